package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One winner row of a raffle.
 */
public class FlyyRaffleLeaderboard {

    /**
     * Position in the winner list as sent. Gson leaves it 0 when rank is absent, so a 0 can mean
     * the field was missing.
     */
    @Expose
    @SerializedName("rank")
    private int rank;
    @Expose
    @SerializedName("user_name")
    private String userName;
    /**
     * Amount won as sent (e.g. "100.00"); FlyyUtility.checkAmount trims it for the podium.
     */
    @Expose
    @SerializedName("prize")
    private String prize;
    @Expose
    @SerializedName("attribute")
    private String attribute;

    public int getRank() {
        return rank;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrize() {
        return prize;
    }

    public String getAttribute() {
        return attribute;
    }
}
