/*
 * Gson model for the leaderboard history answer: a success flag, a message and the list under
 * "data". Each field takes the JSON key named in its SerializedName; keys absent from the JSON
 * leave false or null, so the list can be null.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the leaderboard history list.
 */
public class FlyyLeaderBoardHistory {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private List<FlyyLeaderBoardHistoryData> flyyLeaderBoardHistoryData;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyLeaderBoardHistoryData> getFlyyLeaderBoardHistoryData() {
        return flyyLeaderBoardHistoryData;
    }
}
