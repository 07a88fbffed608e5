/*
 * Gson model for a raffle leaderboard response: a success flag and message, a label for an extra
 * attribute with a flag for showing it, the ranked entry list and the current user's own entry.
 * Every field has a plain getter and setter.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyRaffleLeaderBoardData {
    /**
     * A boxed Boolean, so a missing success key leaves null rather than false. Unboxing
     * getSuccess() in a condition would then throw a NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("attribute_label")
    @Expose
    private String attributeLabel;
    /**
     * A primitive boolean, so it reads as false when show_attribute is absent.
     */
    @SerializedName("show_attribute")
    @Expose
    private boolean showAttribute;
    @SerializedName("leaderboard")
    @Expose
    private List<FlyyRaffleLeaderboard> leaderboard = null;
    /**
     * Uses the same FlyyRaffleLeaderboard type as the list entries and is null when user_data is
     * absent.
     */
    @SerializedName("user_data")
    @Expose
    private FlyyRaffleLeaderboard userData;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    public boolean isShowAttribute() {
        return showAttribute;
    }

    public void setShowAttribute(boolean showAttribute) {
        this.showAttribute = showAttribute;
    }

    public List<FlyyRaffleLeaderboard> getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(List<FlyyRaffleLeaderboard> leaderboard) {
        this.leaderboard = leaderboard;
    }

    public FlyyRaffleLeaderboard getUserData() {
        return userData;
    }

    public void setUserData(FlyyRaffleLeaderboard userData) {
        this.userData = userData;
    }
}
