package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Offers list answer of the refer and earn screen; the screen shows the first two offers as tabs.
 */
public class FlyyOfferResponse {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the answer has no offers field. It may also hold fewer than the two offers shown
     * as tabs.
     */
    @Expose
    @SerializedName("offers")
    private List<FlyyOffersReferAndEarnResponse> offers;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyOffersReferAndEarnResponse> getOffers() {
        return offers;
    }
}
