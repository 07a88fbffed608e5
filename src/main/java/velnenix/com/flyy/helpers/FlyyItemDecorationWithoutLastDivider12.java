/*
 * Draws a divider below every row except the adapter's last item, and reserves space only where it
 * draws. getItemOffsets and onDraw both ask isLast, so the gap and the line stay in step. The
 * margin is used as pixels as given, without dp conversion. With no adapter attached every view
 * counts as last, so nothing is drawn or reserved.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the given divider below every item but the last, inset by the margin on both sides.
 */
public class FlyyItemDecorationWithoutLastDivider12 extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int margin;

    public FlyyItemDecorationWithoutLastDivider12(Context context, int dividerRes, int margin) {
        this.divider = ContextCompat.getDrawable(context, dividerRes);
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!isLast(view, parent))
            outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent))
                continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    /**
     * Example: with 5 items only the view at adapter position 4 is last; positions come from
     * getChildAdapterPosition, not from the child's index on screen.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return adapter == null || parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1;
    }
}
