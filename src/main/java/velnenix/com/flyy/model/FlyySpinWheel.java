/*
 * Result of a spin-wheel request as parsed from JSON: a success flag, the wheel URL, an open_with
 * value and a message, each with a plain getter and setter.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyySpinWheel {

    /**
     * The field is wheelURL but the key is wheel_url; editing the annotation, not the field name,
     * changes what is read.
     */
    @SerializedName("wheel_url")
    String wheelURL;

    @SerializedName("success")
    boolean success;

    @SerializedName("open_with")
    String openWith;

    @SerializedName("message")
    String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getWheelURL() {
        return wheelURL;
    }

    public void setWheelURL(String wheelURL) {
        this.wheelURL = wheelURL;
    }

    public String getOpenWith() {
        return openWith;
    }

    public void setOpenWith(String openWith) {
        this.openWith = openWith;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
