/*
 * Leaderboard section of the fetch response: a participant count plus two lists of FlyyParticipant
 * entries, read from the winners and previous_winners keys. A missing key leaves the count at 0
 * and the lists null. The getters return the parsed lists themselves, not copies.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyLeaderboardData {
    @Expose
    @SerializedName("participants_count")
    int participantsCount;
    @Expose
    @SerializedName("previous_winners")
    List<FlyyParticipant> previousWinners;
    @Expose
    @SerializedName("winners")
    List<FlyyParticipant> winners;

    public int getParticipantsCount() {
        return participantsCount;
    }

    public List<FlyyParticipant> getPreviousWinners() {
        return previousWinners;
    }

    public List<FlyyParticipant> getWinners() {
        return winners;
    }
}
