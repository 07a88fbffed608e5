/*
 * Mutable Gson model describing one raffle: its text fields, timing, live flag, banners and
 * currency, plus nested prize, event and previous-winner data. Every field has a getter and a
 * setter that read or replace it directly, so a parsed object can be edited in place. Some fields
 * keep the JSON snake_case spelling, which is why the accessors read like getStarts_at and
 * isIs_live.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyRaffleInfoData {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("rules")
    @Expose
    private String rules;
    /**
     * Start and end times stay as the raw JSON strings. Nothing here parses them, so callers have
     * to turn them into dates themselves.
     */
    @SerializedName("starts_at")
    @Expose
    private String starts_at;
    @SerializedName("ends_at")
    @Expose
    private String ends_at;
    /**
     * A primitive boolean, so a missing is_live key reads as false rather than unknown.
     * hide_previous_winners below behaves the same way.
     */
    @SerializedName("is_live")
    @Expose
    private boolean is_live;
    @SerializedName("banner_url")
    @Expose
    private String banner_url;
    @SerializedName("currency_label")
    @Expose
    private String currency_label;
    @SerializedName("currency_icon")
    @Expose
    private String currency_icon;
    /**
     * The three nested values prizes, raffleEvents and previousWinners start as null and keep that
     * value when their keys are absent. As a result, getPrizes, getRaffleEvents and
     * getPreviousWinners can all return null.
     */
    @SerializedName("prizes")
    @Expose
    private List<FlyyRafflePrize> prizes = null;
    @SerializedName("reward_title")
    @Expose
    private String rewardTitle;
    @SerializedName("events")
    @Expose
    private List<FlyyRaffleEvents> raffleEvents = null;
    @SerializedName("previous_winners")
    @Expose
    private FlyyRafflePreviousWinners previousWinners = null;
    @SerializedName("hide_previous_winners")
    @Expose
    private boolean hidePreviousWinners;
    @SerializedName("show_theme")
    @Expose
    private String showTheme;

    @SerializedName("raffle_banner1")
    @Expose
    private String raffleBanner1;

    @SerializedName("raffle_banner2")
    @Expose
    private String raffleBanner2;


    /**
     * The id is 0 when the JSON has no id key, because the field is a primitive int.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public void setStarts_at(String starts_at) {
        this.starts_at = starts_at;
    }

    public String getEnds_at() {
        return ends_at;
    }

    public void setEnds_at(String ends_at) {
        this.ends_at = ends_at;
    }

    public boolean isIs_live() {
        return is_live;
    }

    public void setIs_live(boolean is_live) {
        this.is_live = is_live;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getCurrency_label() {
        return currency_label;
    }

    public void setCurrency_label(String currency_label) {
        this.currency_label = currency_label;
    }

    public String getCurrency_icon() {
        return currency_icon;
    }

    public void setCurrency_icon(String currency_icon) {
        this.currency_icon = currency_icon;
    }

    public List<FlyyRafflePrize> getPrizes() {
        return prizes;
    }

    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through getPrizes. setRaffleEvents works the same way.
     */
    public void setPrizes(List<FlyyRafflePrize> prizes) {
        this.prizes = prizes;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public List<FlyyRaffleEvents> getRaffleEvents() {
        return raffleEvents;
    }

    public void setRaffleEvents(List<FlyyRaffleEvents> raffleEvents) {
        this.raffleEvents = raffleEvents;
    }

    public FlyyRafflePreviousWinners getPreviousWinners() {
        return previousWinners;
    }

    /**
     * Setting previousWinners leaves hidePreviousWinners unchanged; the two fields are set
     * independently.
     */
    public void setPreviousWinners(FlyyRafflePreviousWinners previousWinners) {
        this.previousWinners = previousWinners;
    }

    public boolean isHidePreviousWinners() {
        return hidePreviousWinners;
    }

    public void setHidePreviousWinners(boolean hidePreviousWinners) {
        this.hidePreviousWinners = hidePreviousWinners;
    }

    public String getShowTheme() {
        return showTheme;
    }

    public void setShowTheme(String showTheme) {
        this.showTheme = showTheme;
    }

    public String getRaffleBanner1() {
        return raffleBanner1;
    }

    public void setRaffleBanner1(String raffleBanner1) {
        this.raffleBanner1 = raffleBanner1;
    }

    public String getRaffleBanner2() {
        return raffleBanner2;
    }

    public void setRaffleBanner2(String raffleBanner2) {
        this.raffleBanner2 = raffleBanner2;
    }
}
