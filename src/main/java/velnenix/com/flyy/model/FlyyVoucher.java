/*
 * Represents a voucher that Gson reads from JSON and that Android can carry between components as
 * a Parcelable. writeToParcel writes all twelve fields in a fixed order and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so any field added,
 * removed or reordered must change in both places together. Accessors store and return values with
 * no checks; expiry information arrives as strings plus two flags.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyVoucher implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("details")
    private String details;

    /**
     * expiry_date and expires_in are both kept as raw strings; nothing here parses them as dates
     * or compares them.
     */
    @Expose
    @SerializedName("expiry_date")
    private String expiryDate;

    @Expose
    @SerializedName("card_title")
    private String cardTitle;

    @Expose
    @SerializedName("is_expired")
    private boolean isExpired;

    @Expose
    @SerializedName("expires_in")
    private String expiresIn;

    @Expose
    @SerializedName("is_expiring")
    private boolean isExpiring;


    @Expose
    @SerializedName("button_text")
    private String buttonText;

    @Expose
    @SerializedName("open_with")
    private String openWith;

    @Expose
    @SerializedName("redemption_url")
    private String redemptionUrl;

    /**
     * Parcel stores values without names, so reads must match writes in order and type: swapping
     * the reads of code and title would put each string into the other field, and reading a string
     * where an int was written misaligns every later read.
     */
    protected FlyyVoucher(Parcel in) {
        id = in.readInt();
        code = in.readString();
        title = in.readString();
        details = in.readString();
        expiryDate = in.readString();
        cardTitle = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        isExpired = in.readByte() != 0;
        expiresIn = in.readString();
        isExpiring = in.readByte() != 0;
        buttonText = in.readString();
        openWith = in.readString();
        redemptionUrl = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild vouchers; newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<FlyyVoucher> CREATOR = new Creator<FlyyVoucher>() {
        @Override
        public FlyyVoucher createFromParcel(Parcel in) {
            return new FlyyVoucher(in);
        }

        @Override
        public FlyyVoucher[] newArray(int size) {
            return new FlyyVoucher[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public boolean isExpiring() {
        return isExpiring;
    }

    public void setExpiring(boolean expiring) {
        isExpiring = expiring;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getOpenWith() {
        return openWith;
    }

    public void setOpenWith(String openWith) {
        this.openWith = openWith;
    }

    public String getRedemptionUrl() {
        return redemptionUrl;
    }

    public void setRedemptionUrl(String redemptionUrl) {
        this.redemptionUrl = redemptionUrl;
    }

    /**
     * 0 means no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so a voucher with missing JSON
        // strings comes back with those fields still null.
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(title);
        dest.writeString(details);
        dest.writeString(expiryDate);
        dest.writeString(cardTitle);
        dest.writeByte((byte) (isExpired ? 1 : 0));
        dest.writeString(expiresIn);
        dest.writeByte((byte) (isExpiring ? 1 : 0));
        dest.writeString(buttonText);
        dest.writeString(openWith);
        dest.writeString(redemptionUrl);
    }
}
