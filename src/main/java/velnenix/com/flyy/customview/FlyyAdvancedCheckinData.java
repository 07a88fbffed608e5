/*
 * Holds a check-in response that Gson fills from JSON, binding each field to the key named in its
 * @SerializedName. @Expose keeps a field when Gson is configured to skip fields that lack it. Keys
 * missing from the JSON leave the field defaults: 0 for counts, false for flags, and null for
 * strings and milestones.
 */
package velnenix.com.flyy.customview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import velnenix.com.flyy.model.FlyyOfferMilestones;

public class FlyyAdvancedCheckinData {
    @Expose
    @SerializedName("todays_reward")
    private int todaysReward;
    @Expose
    @SerializedName("events_done")
    private int eventsDone;
    @Expose
    @SerializedName("total_events")
    private int totalEvents;
    @Expose
    @SerializedName("streak_broken")
    private boolean streak_broken;
    @Expose
    @SerializedName("total_streak")
    private int totalStreak;
    @Expose
    @SerializedName("checked_in")
    private boolean checkedIn;
    /**
     * The raw streak exactly as received, with no clamping. FACAdapter raises any streak it is
     * given below 1 up to 1.
     */
    @Expose
    @SerializedName("streak")
    private int streak;
    @Expose
    @SerializedName("currency_icon_url")
    private String currencyIconUrl;
    @Expose
    @SerializedName("action")
    private String action;
    @Expose
    @SerializedName("deeplink")
    private String deeplink;
    /**
     * Starts as null and stays null unless the JSON provides a milestones list, so callers must
     * check for null before iterating over it or taking its size.
     */
    @Expose
    @SerializedName("milestones")
    private List<FlyyOfferMilestones> milestones = null;

    public int getTodaysReward() {
        return todaysReward;
    }

    public void setTodaysReward(int todaysReward) {
        this.todaysReward = todaysReward;
    }

    public int getEventsDone() {
        return eventsDone;
    }

    public void setEventsDone(int eventsDone) {
        this.eventsDone = eventsDone;
    }

    public int getTotalEvents() {
        return totalEvents;
    }

    public void setTotalEvents(int totalEvents) {
        this.totalEvents = totalEvents;
    }

    public boolean isStreak_broken() {
        return streak_broken;
    }

    public void setStreak_broken(boolean streak_broken) {
        this.streak_broken = streak_broken;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<FlyyOfferMilestones> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<FlyyOfferMilestones> milestones) {
        this.milestones = milestones;
    }
}
