/*
 * Gson model of the scratch-card list answer: success and message give the outcome, and userOffers
 * holds one FlyyUserOffer per card.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's scratch cards.
 */
public class FlyyUserOffersResponse {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("user_offers")
    private List<FlyyUserOffer> userOffers;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The getter's name differs from the field, which follows the "user_offers" key.
     */
    public List<FlyyUserOffer> getFlyyUserOffers() {
        return userOffers;
    }
}
