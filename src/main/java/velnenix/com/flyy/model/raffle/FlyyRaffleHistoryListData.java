/*
 * Gson model of a raffle history answer: success and message give the outcome, and historyDataList
 * holds one nested HistoryData per raffle. Neither class has setters.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's raffle history.
 */
public class FlyyRaffleHistoryListData {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Gson leaves this list null when "history_data" is missing, so a caller has to check it
     * before iterating.
     */
    @Expose
    @SerializedName("history_data")
    private List<HistoryData> historyDataList;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<HistoryData> getHistoryDataList() {
        return historyDataList;
    }

    /**
     * One raffle; ld_date is its draw date as "yyyy-MM-dd".
     */
    public static class HistoryData {

        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("ld_date")
        private String ldDate;
        /**
         * This is a primitive boolean, so a missing "is_live" key reads as false.
         */
        @Expose
        @SerializedName("is_live")
        private boolean isLive;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLdDate() {
            return ldDate;
        }

        public boolean isLive() {
            return isLive;
        }
    }
}
