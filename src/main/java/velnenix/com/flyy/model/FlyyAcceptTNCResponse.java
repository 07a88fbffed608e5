/*
 * Gson fills the success and message fields from the reply's JSON keys of the same names; with no
 * setters, the object is read-only after parsing.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server answer to accepting an offer's terms.
 */
public class FlyyAcceptTNCResponse {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
