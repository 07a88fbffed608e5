package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A referred friend, with the referral's status and date as display text.
 */
public class FlyyReferral {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The date is kept as display text and never parsed, so it shows exactly as the server sends
     * it.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
