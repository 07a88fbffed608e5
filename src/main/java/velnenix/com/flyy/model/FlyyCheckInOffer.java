/*
 * Holds one check-in offer that Gson reads from JSON, each field bound to a snake_case key through
 * @SerializedName, with getters and setters that pass values through unchanged. It carries display
 * text, links and images, a list of milestone entries, and streak counters with a flag for whether
 * the user has checked in. A key absent from the JSON leaves its int at 0, its boolean at false
 * and its String or list at null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlyyCheckInOffer {
    @SerializedName("id")
    int id;

    /**
     * Kept as the String the JSON sends, so any numeric use needs parsing by the caller.
     */
    @SerializedName("reward_on_every")
    String rewardOnEvery;

    @SerializedName("event_id")
    String eventId;

    /**
     * The accessors drop the prefix (isLive and setLive), but Gson matches this field by the
     * is_live key, not by its name.
     */
    @SerializedName("is_live")
    boolean isLive;

    @SerializedName("description")
    String description;

    /**
     * deepLink is only the Java name for the deeplink key; renaming the field leaves parsing
     * unchanged, while editing the annotation changes which key is read.
     */
    @SerializedName("deeplink")
    String deepLink;

    @SerializedName("show_banner")
    boolean showBanner;

    @SerializedName("offer_type_title")
    String offerTypeTitle;

    @SerializedName("currency_icon_url")
    String currencyIconUrl;

    @SerializedName("button_text")
    String buttonText;

    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("offer_terms")
    String offerTerms;

    /**
     * Built from the milestones JSON array; a missing key leaves it null rather than empty, so
     * iterating without a check throws NullPointerException.
     */
    @SerializedName("milestones")
    ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList;

    /**
     * streak and total_streak are stored as two separate ints; nothing here derives one from the
     * other or checks their order.
     */
    @SerializedName("streak")
    int streak;

    @SerializedName("checked_in")
    boolean checkedIn;

    @SerializedName("total_streak")
    int totalStreak;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRewardOnEvery() {
        return rewardOnEvery;
    }

    public void setRewardOnEvery(String rewardOnEvery) {
        this.rewardOnEvery = rewardOnEvery;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public void setOfferTypeTitle(String offerTypeTitle) {
        this.offerTypeTitle = offerTypeTitle;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<FlyyOfferMilestones> getFlyyOfferMilestonesArrayList() {
        return flyyOfferMilestonesArrayList;
    }

    public void setFlyyOfferMilestonesArrayList(ArrayList<FlyyOfferMilestones> flyyOfferMilestonesArrayList) {
        this.flyyOfferMilestonesArrayList = flyyOfferMilestonesArrayList;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public void setOfferTerms(String offerTerms) {
        this.offerTerms = offerTerms;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }
}
