package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body that sets the user; the server answers with the same type, filling success and
 * message (left null in the request, so Gson does not send them).
 */
public class FlyySetUserId {

    @Expose
    @SerializedName("ext_uid")
    private String extUid;
    @Expose
    @SerializedName("referral_code")
    private String referralCode;
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;

    public FlyySetUserId(String extUid, String referralCode) {
        this.extUid = extUid;
        this.referralCode = referralCode;
    }

    /**
     * A null success, as in a request before any answer, counts as false. Only an answer with
     * success true returns true.
     */
    public boolean isSuccess() {
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }
}
