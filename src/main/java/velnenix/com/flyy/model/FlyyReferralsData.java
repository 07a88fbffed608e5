/*
 * Gson model of the answer that lists referrals: success and message report the outcome, and
 * referrals holds one FlyyReferral per friend.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The friends the user referred under one offer.
 */
public class FlyyReferralsData {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Gson leaves this null when the "referrals" key is missing.
     */
    @Expose
    @SerializedName("referrals")
    private List<FlyyReferral> referrals;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyReferral> getReferrals() {
        return referrals;
    }
}
