/*
 * Data model of a single milestone. Gson fills it from JSON, and it is rebuilt from a Parcel when
 * its owning offer is unparcelled; the setters let code build or change one by hand.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One check-in milestone: the day it falls on (value, as text) and its reward. Parcelable because
 * it travels inside FlyyOffers.
 */
public class FlyyOfferMilestones implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    /**
     * Day number as text, e.g. "3"; callers parse it with Integer.parseInt.
     */
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("max_price")
    private int maxPrice;
    @Expose
    @SerializedName("has_reward")
    private boolean hasReward;

    /**
     * Empty constructor for Gson and for code that fills the fields through the setters.
     */
    public FlyyOfferMilestones() {
    }

    /**
     * Reads the four fields in the order writeToParcel writes them: id, value, maxPrice, then
     * hasReward as one byte. Changing the order in only one of the two methods corrupts every
     * field after the change.
     */
    protected FlyyOfferMilestones(Parcel in) {
        id = in.readInt();
        value = in.readString();
        maxPrice = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        hasReward = in.readByte() != 0;
    }

    /**
     * FlyyOffers passes this CREATOR to Parcel.createTypedArrayList to rebuild its milestone list.
     */
    public static final Creator<FlyyOfferMilestones> CREATOR = new Creator<FlyyOfferMilestones>() {
        @Override
        public FlyyOfferMilestones createFromParcel(Parcel in) {
            return new FlyyOfferMilestones(in);
        }

        @Override
        public FlyyOfferMilestones[] newArray(int size) {
            return new FlyyOfferMilestones[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isHasReward() {
        return hasReward;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeInt(maxPrice);
        dest.writeByte((byte) (hasReward ? 1 : 0));
    }
}
