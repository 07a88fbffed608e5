/*
 * Gson model read from one server answer about an offer. Gson fills all five fields through their
 * serialized names, and there are no setters, so an instance does not change after parsing.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer for one offer or challenge; when success is false, message and icon describe why.
 */
public class FlyyOfferDetail {

    /**
     * This is a primitive boolean, so a missing "success" key parses as false.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("button_text")
    private String buttonText;
    @Expose
    @SerializedName("offer")
    private FlyyOffers offer;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    public String getButtonText() {
        return buttonText;
    }

    public FlyyOffers getOffer() {
        return offer;
    }
}
