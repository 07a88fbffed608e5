package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of an app event (key and value); the server answers with the same type, filling
 * success and message (left null in the request, so Gson does not send them).
 */
public class FlyyEvent {

    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;

    public FlyyEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Boxed success stays null until a server answer fills it, and null counts as false, so a
     * request object never reads as successful.
     */
    public boolean isSuccess() {
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }
}
