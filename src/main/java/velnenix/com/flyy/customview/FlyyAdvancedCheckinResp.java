/*
 * A Gson-mapped answer with a success flag, a message and FlyyAdvancedCheckinData, readable only
 * through getters. Its fields are filled only by deserialization.
 */
package velnenix.com.flyy.customview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Advanced check-in answer as the host receives it; FlyyAdvancedCheckInView shows its data.
 */
public class FlyyAdvancedCheckinResp {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private FlyyAdvancedCheckinData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FlyyAdvancedCheckinData getData() {
        return data;
    }
}
