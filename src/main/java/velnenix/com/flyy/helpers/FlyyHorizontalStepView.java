/*
 * Rebuilds all of its child columns on every setter call, reading the current steps and every
 * style field each time. The final look therefore does not depend on the order of setter calls,
 * but each call costs a full rebuild. Icons and text colours follow each step's own state, while
 * the colour of the connecting lines follows completingPosition alone.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.model.FlyyStepBean;

/**
 * A row of steps, one column each: the reward (text and icon) of the step, its indicator icon
 * with the line to its neighbours, and its name. Completed steps get the completed icon, the last
 * of them (the completing position) the attention icon, the others the default icon. Every
 * setter redraws the row and returns the view, so calls chain.
 */
public class FlyyHorizontalStepView extends LinearLayout {

    /**
     * Starts empty, so setters called before setStepViewTexts draw nothing; setStepViewTexts keeps
     * the list it is given.
     */
    private List<FlyyStepBean> steps = new ArrayList<>();
    /**
     * The number of steps counted as reached from the start. With 5 steps and a value of 3, the
     * line runs coloured from step 0 to step 2, and step 2 gets the attention icon if it is
     * completed.
     */
    private int completingPosition;
    /**
     * Used as sp for the text and as dp for the reward icon's width and height.
     */
    private int textSize = 12;
    private int completedLineColor = Color.DKGRAY, unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.DKGRAY, unCompletedTextColor = Color.GRAY;
    private Drawable completeIcon, defaultIcon, attentionIcon;

    public FlyyHorizontalStepView(Context context) {
        this(context, null);
    }

    public FlyyHorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public FlyyHorizontalStepView setCompletingPosition(int completingPosition) {
        // Not range-checked: 0 colours no line and gives no attention icon, and a value above the
        // step count colours every line.
        this.completingPosition = completingPosition;
        return redraw();
    }

    public FlyyHorizontalStepView setStepViewTexts(List<FlyyStepBean> steps) {
        // A null list makes the following redraw throw at steps.size().
        this.steps = steps;
        return redraw();
    }

    public FlyyHorizontalStepView setTextSize(int textSize) {
        this.textSize = textSize;
        return redraw();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return redraw();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return redraw();
    }

    public FlyyHorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return redraw();
    }

    public FlyyHorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return redraw();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return redraw();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return redraw();
    }

    public FlyyHorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return redraw();
    }

    private FlyyHorizontalStepView redraw() {
        removeAllViews();
        // Every column gets the same fixed width from an integer resource, so many steps can make
        // the row wider than its parent.
        int width = FlyyUtility.dpToPx(getResources().getInteger(R.integer.steps_view_item_width));
        for (int i = 0; i < steps.size(); i++) {
            FlyyStepBean step = steps.get(i);
            boolean completed = step.getState() == FlyyStepBean.STEP_COMPLETED;
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(column, new LayoutParams(width, LayoutParams.WRAP_CONTENT));

            // A null reward still adds an empty text view, and no icon is attached to it.
            TextView reward = text(step.getReward() != null ? step.getReward() : "", completed);
            if (step.getReward() != null && step.getRewardDrawable() != null) {
                Drawable icon = step.getRewardDrawable();
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set here to the text size in dp.
                icon.setBounds(0, 0, FlyyUtility.dpToPx(textSize), FlyyUtility.dpToPx(textSize));
                reward.setCompoundDrawables(icon, null, null, null);
            }
            column.addView(reward);

            LinearLayout indicator = new LinearLayout(getContext());
            indicator.setGravity(Gravity.CENTER_VERTICAL);
            // Left line: hidden for the first step and coloured when i < completingPosition; the
            // two weighted lines keep the icon centred in its column.
            indicator.addView(line(i > 0, i < completingPosition), new LayoutParams(0, FlyyUtility.dpToPx(2), 1));
            ImageView icon = new ImageView(getContext());
            // Trace: a step that is not completed gets defaultIcon; a completed step at index
            // completingPosition - 1 gets attentionIcon; any other completed step gets
            // completeIcon. A null drawable shows nothing.
            icon.setImageDrawable(!completed ? defaultIcon : i == completingPosition - 1 ? attentionIcon : completeIcon);
            indicator.addView(icon, new LayoutParams(FlyyUtility.dpToPx(24), FlyyUtility.dpToPx(24)));
            // Right line: hidden for the last step and coloured when i + 1 < completingPosition,
            // so it meets the next step's left line in the same colour.
            indicator.addView(line(i < steps.size() - 1, i + 1 < completingPosition), new LayoutParams(0, FlyyUtility.dpToPx(2), 1));
            column.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // The step name takes the same completed or uncompleted colour as the reward above it.
            column.addView(text(step.getName(), completed));
        }
        return this;
    }

    private TextView text(String value, boolean completed) {
        TextView textView = new TextView(getContext());
        textView.setText(value);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(completed ? completedTextColor : unCompletedTextColor);
        return textView;
    }

    private View line(boolean shown, boolean completed) {
        View line = new View(getContext());
        line.setBackgroundColor(completed ? completedLineColor : unCompletedLineColor);
        // INVISIBLE rather than GONE keeps the hidden line's weight, so the end columns line up
        // with the others.
        line.setVisibility(shown ? VISIBLE : INVISIBLE);
        return line;
    }
}
