/*
 * Carries settings for a floating action button as Gson reads them from JSON: size, color,
 * position, icon URL, a deeplink with its type, num_days and num_times counts, and a show_to_user
 * flag. Every field has @Expose with its defaults, so each is both read and written even when Gson
 * is built to skip fields lacking that annotation.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyFABConfiguration {
    @Expose
    @SerializedName("size")
    private int size;
    @Expose
    @SerializedName("color")
    private String color;
    @Expose
    @SerializedName("deeplink")
    private String deeplink;
    /**
     * num_days and num_times are plain ints with no range check, left at 0 when their keys are
     * absent.
     */
    @Expose
    @SerializedName("num_days")
    private int numDays;
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("num_times")
    private int numTimes;
    @Expose
    @SerializedName("deeplink_type")
    private String deeplinkType;
    @Expose
    @SerializedName("icon_url")
    private String iconUrl;
    /**
     * A missing show_to_user key leaves this false, the same as an explicit false.
     */
    @Expose
    @SerializedName("show_to_user")
    private boolean showToUser;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * The color stays the raw JSON string; nothing here parses or checks it.
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public int getNumDays() {
        return numDays;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getNumTimes() {
        return numTimes;
    }

    public void setNumTimes(int numTimes) {
        this.numTimes = numTimes;
    }

    public String getDeeplinkType() {
        return deeplinkType;
    }

    public void setDeeplinkType(String deeplinkType) {
        this.deeplinkType = deeplinkType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isShowToUser() {
        return showToUser;
    }

    public void setShowToUser(boolean showToUser) {
        this.showToUser = showToUser;
    }
}
