/*
 * Gson models for one entry of the leaderboard history: its id, title, start and end times, live
 * flag and the user's own result, with the nested UserScoreData holding rank, score and prize.
 * There are only getters, so values come solely from parsing. Missing JSON keys leave numbers at
 * 0, isLive false and references null, so getUserScoreData can return null.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One leaderboard (game) of the history list, with the user's own result in it.
 */
public class FlyyLeaderBoardHistoryData {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * Start and end are kept as the raw strings from the JSON; no date parsing happens in these
     * classes.
     */
    @Expose
    @SerializedName("starts_at")
    private String startsAt;
    @Expose
    @SerializedName("ends_at")
    private String endsAt;
    @Expose
    @SerializedName("is_live")
    private boolean isLive;
    @Expose
    @SerializedName("user_score_data")
    private UserScoreData userScoreData;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public boolean isLive() {
        return isLive;
    }

    public UserScoreData getUserScoreData() {
        return userScoreData;
    }

    /**
     * The user's rank, score and prize (display text) in this leaderboard.
     */
    public static class UserScoreData {

        @Expose
        @SerializedName("rank")
        private int rank;
        @Expose
        @SerializedName("score")
        private int score;
        @Expose
        @SerializedName("prize")
        private String prize;

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public String getPrize() {
            return prize;
        }
    }
}
