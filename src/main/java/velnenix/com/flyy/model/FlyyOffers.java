/*
 * Data model of one offer, built either by Gson from the server JSON or from a Parcel. It has
 * getters only, so an offer does not change after it is built. Booleans travel as single bytes and
 * the milestones as a typed list of FlyyOfferMilestones. Adding a field therefore means adding it
 * to both Parcel methods at the same position.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An offer (challenge, custom refer and earn or check-in). Parcelable, so screens pass it as the
 * "flyy_offer_data" extra and the terms sheet as the "offer" argument; the Parcel constructor
 * reads the fields in the order writeToParcel writes them.
 */
public class FlyyOffers implements Parcelable {

    /**
     * This is a primitive int, so a missing "id" key parses as 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("currency_icon_url")
    private String currencyIconUrl;
    @Expose
    @SerializedName("currency_label")
    private String currencyLabel;
    /**
     * Dates as sent, in the format FlyyUtility.inputFormat parses.
     */
    @Expose
    @SerializedName("starts_at")
    private String startsAt;
    @Expose
    @SerializedName("ends_at")
    private String endsAt;
    /**
     * Like tncAccepted, showReferralButton, showBanner and checkedIn, this is a primitive boolean
     * and parses as false when its key is absent.
     */
    @Expose
    @SerializedName("is_live")
    private boolean isLive;
    @Expose
    @SerializedName("offer_terms")
    private String offerTerms;
    @Expose
    @SerializedName("offer_details")
    private String offerDetails;
    @Expose
    @SerializedName("button_text")
    private String buttonText;
    @Expose
    @SerializedName("deeplink")
    private String deeplink;
    /**
     * How the deeplink opens, as FlyyUtility.openDeeplinkWith takes it.
     */
    @Expose
    @SerializedName("click_sub_action")
    private String clickSubAction;
    /**
     * Terms text of the terms sheet.
     */
    @Expose
    @SerializedName("tnc")
    private String tnc;
    @Expose
    @SerializedName("tnc_accepted")
    private boolean tncAccepted;
    @Expose
    @SerializedName("show_referral_button")
    private boolean showReferralButton;
    @Expose
    @SerializedName("offer_type_title")
    private String offerTypeTitle;
    /**
     * Null for a check-in offer that the user checks in to directly.
     */
    @Expose
    @SerializedName("event_id")
    private String eventId;
    @Expose
    @SerializedName("show_banner")
    private boolean showBanner;
    @Expose
    @SerializedName("checked_in")
    private boolean checkedIn;
    /**
     * The check-in screen passes this value to the step view's setCompletingPosition.
     */
    @Expose
    @SerializedName("streak")
    private int streak;
    /**
     * Null when the JSON has no "milestones" key. writeTypedList writes a null list as a marker,
     * and createTypedArrayList reads that marker back as null.
     */
    @Expose
    @SerializedName("milestones")
    private List<FlyyOfferMilestones> milestones;

    /**
     * Protected, so CREATOR is the normal way to build an offer from a Parcel. Each read consumes
     * the next value, so one read out of place shifts every field after it.
     */
    protected FlyyOffers(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        currencyIconUrl = in.readString();
        currencyLabel = in.readString();
        startsAt = in.readString();
        endsAt = in.readString();
        // readByte() != 0 turns the byte written by writeToParcel back into a boolean.
        isLive = in.readByte() != 0;
        offerTerms = in.readString();
        offerDetails = in.readString();
        buttonText = in.readString();
        deeplink = in.readString();
        clickSubAction = in.readString();
        tnc = in.readString();
        tncAccepted = in.readByte() != 0;
        showReferralButton = in.readByte() != 0;
        offerTypeTitle = in.readString();
        eventId = in.readString();
        showBanner = in.readByte() != 0;
        checkedIn = in.readByte() != 0;
        streak = in.readInt();
        // The milestones come last. createTypedArrayList rebuilds each element with
        // FlyyOfferMilestones.CREATOR, so that class's own Parcel order must match as well.
        milestones = in.createTypedArrayList(FlyyOfferMilestones.CREATOR);
    }

    /**
     * getParcelableExtra("flyy_offer_data") in the check-in screen uses this CREATOR to rebuild
     * the offer.
     */
    public static final Creator<FlyyOffers> CREATOR = new Creator<FlyyOffers>() {
        @Override
        public FlyyOffers createFromParcel(Parcel in) {
            return new FlyyOffers(in);
        }

        @Override
        public FlyyOffers[] newArray(int size) {
            return new FlyyOffers[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public boolean isLive() {
        return isLive;
    }

    public String getOfferTerms() {
        return offerTerms;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getClickSubAction() {
        return clickSubAction;
    }

    public String getTnc() {
        return tnc;
    }

    public boolean isTncAccepted() {
        return tncAccepted;
    }

    public boolean isShowReferralButton() {
        return showReferralButton;
    }

    public String getOfferTypeTitle() {
        return offerTypeTitle;
    }

    public String getEventId() {
        return eventId;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public int getStreak() {
        return streak;
    }

    public List<FlyyOfferMilestones> getMilestones() {
        return milestones;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order. writeString also carries null, so a null eventId
     * survives the trip, and the check-in screen's click handler relies on that null to choose a
     * direct check-in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(currencyIconUrl);
        dest.writeString(currencyLabel);
        dest.writeString(startsAt);
        dest.writeString(endsAt);
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeString(offerTerms);
        dest.writeString(offerDetails);
        dest.writeString(buttonText);
        dest.writeString(deeplink);
        dest.writeString(clickSubAction);
        dest.writeString(tnc);
        dest.writeByte((byte) (tncAccepted ? 1 : 0));
        dest.writeByte((byte) (showReferralButton ? 1 : 0));
        dest.writeString(offerTypeTitle);
        dest.writeString(eventId);
        dest.writeByte((byte) (showBanner ? 1 : 0));
        dest.writeByte((byte) (checkedIn ? 1 : 0));
        dest.writeInt(streak);
        // Each milestone is written by its own writeToParcel, after the list's count.
        dest.writeTypedList(milestones);
    }
}
