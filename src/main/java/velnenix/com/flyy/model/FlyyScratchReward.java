package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of scratching a card: the card as it now stands, its reward_text telling what was won.
 */
public class FlyyScratchReward {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * The card as the server now holds it. Its ref identifies which card of the user's list it is.
     */
    @Expose
    @SerializedName("user_offer")
    private FlyyUserOffer flyyUserOffer;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FlyyUserOffer getFlyyUserOffer() {
        return flyyUserOffer;
    }
}
