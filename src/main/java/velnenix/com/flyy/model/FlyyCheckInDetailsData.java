package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the check-in calls: the check-in offer with the user's streak, as it stands after the
 * call.
 */
public class FlyyCheckInDetailsData {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * JSON key "offer". checkin treats a missing offer as a failure, even when success is true.
     */
    @Expose
    @SerializedName("offer")
    private FlyyOffers flyyOffers;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FlyyOffers getFlyyOffers() {
        return flyyOffers;
    }
}
