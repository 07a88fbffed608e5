package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a tracked session; the server answers with the same type, filling success and
 * message (left null in the request, so Gson does not send them).
 */
public class FlyyUserTracker {

    @Expose
    @SerializedName("ext_uid")
    private String extUid;
    @Expose
    @SerializedName("partner")
    private String partner;
    @Expose
    @SerializedName("model")
    private String model;
    @Expose
    @SerializedName("platform")
    private String platform;
    /**
     * Sent as text in whatever form the caller builds it. This class neither formats nor checks
     * it.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;

    public FlyyUserTracker(String extUid, String partner, String model, String platform, String timestamp) {
        this.extUid = extUid;
        this.partner = partner;
        this.model = model;
        this.platform = platform;
        this.timestamp = timestamp;
    }

    /**
     * A null success, as in a freshly built request, counts as false. Only an answer with success
     * true returns true.
     */
    public boolean isSuccess() {
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }
}
