/*
 * Draws a horizontal divider below each visible row of a RecyclerView and reserves room for it.
 * The constructor converts the margin from dp to pixels once and fixes the divider height.
 * getItemOffsets adds that height under every item, and onDraw paints the drawable into exactly
 * that gap, so both must use the same height.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider drawable under every row, inset on both sides by a margin given in dp.
 */
public class FlyyItemDecorationWithMargin extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private final int margin;

    public FlyyItemDecorationWithMargin(Context context, int dividerRes, int marginDp) {
        divider = ContextCompat.getDrawable(context, dividerRes);
        // A drawable without a size still gets a one-pixel line.
        height = Math.max(1, divider.getIntrinsicHeight());
        margin = FlyyUtility.convertDip2Pixels(context, marginDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Example: a 16 dp margin at density 2 is 32 px, so on a 1080 px wide list without padding
        // the divider spans from 32 to 1048.
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starting below the child's bottom margin puts the line inside the space
            // getItemOffsets added, not over the row.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(c);
        }
    }
}
