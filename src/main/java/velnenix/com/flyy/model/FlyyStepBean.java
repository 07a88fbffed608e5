package velnenix.com.flyy.model;

import android.graphics.drawable.Drawable;

/**
 * One step (day) of the check-in step view: its label, its state and, for a day with a reward,
 * the reward text and icon.
 */
public class FlyyStepBean {

    /**
     * Values for state: STEP_UNDO for a step not yet done, STEP_COMPLETED for a done one. The
     * constructor does not check the value.
     */
    public static final int STEP_UNDO = -1;
    public static final int STEP_COMPLETED = 1;

    private String name;
    private int state;
    private String reward;
    private Drawable rewardDrawable;

    public FlyyStepBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    /**
     * Null for a day without a reward.
     */
    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public Drawable getRewardDrawable() {
        return rewardDrawable;
    }

    public void setRewardDrawable(Drawable rewardDrawable) {
        this.rewardDrawable = rewardDrawable;
    }
}
