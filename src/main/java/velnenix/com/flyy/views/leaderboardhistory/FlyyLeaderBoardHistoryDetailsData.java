/*
 * Gson models for the details answer of one past leaderboard: a wrapper with success and message,
 * FLHDData under "data", and FLHDLeaderboard used both for each ranked row and for the user's own
 * row. There are only getters, so values come solely from parsing. Missing keys leave ints at 0
 * and references null; getFlyyLHDData, getFlhdUserData and getFlhdLeaderboard can each return
 * null.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a past leaderboard: its banner, the user's own row and the ranked rows.
 */
public class FlyyLeaderBoardHistoryDetailsData {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private FLHDData flyyLHDData;

    /**
     * The getter is getSuccess, not isSuccess as on FlyyLeaderBoardHistory, so callers of both
     * models use different names.
     */
    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FLHDData getFlyyLHDData() {
        return flyyLHDData;
    }

    public static class FLHDData {

        /**
         * Field and getter keep the JSON key's snake_case spelling, as user_name does below.
         */
        @Expose
        @SerializedName("banner_url")
        private String banner_url;
        /**
         * The user's own row, shaped like a leaderboard row.
         */
        @Expose
        @SerializedName("user_data")
        private FLHDLeaderboard flhdUserData;
        @Expose
        @SerializedName("leaderboard")
        private List<FLHDLeaderboard> flhdLeaderboard;

        public String getBanner_url() {
            return banner_url;
        }

        public FLHDLeaderboard getFlhdUserData() {
            return flhdUserData;
        }

        public List<FLHDLeaderboard> getFlhdLeaderboard() {
            return flhdLeaderboard;
        }
    }

    /**
     * One ranked row; the prize is display text.
     */
    public static class FLHDLeaderboard {

        @Expose
        @SerializedName("rank")
        private int rank;
        @Expose
        @SerializedName("user_name")
        private String user_name;
        @Expose
        @SerializedName("score")
        private int score;
        @Expose
        @SerializedName("prize")
        private String prize;

        public int getRank() {
            return rank;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getScore() {
            return score;
        }

        public String getPrize() {
            return prize;
        }
    }
}
