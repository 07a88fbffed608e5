/*
 * Gson model for a fetch response that groups five nested sections under their JSON keys: wallet,
 * leaderboard, scratch card counts, referrer and offer counts. The fields are private and have
 * getters but no setters or constructor, so their values come from deserialization. A section
 * whose key is absent stays null.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import velnenix.com.flyy.model.FlyyOffersCount;

public class FlyyFetchData {
    @Expose
    @SerializedName("wallet")
    private FlyySpecificWalletData flyySpecificWalletData;
    @Expose
    @SerializedName("leaderboard")
    private FlyyLeaderboardData flyyLeaderboardData;
    @Expose
    @SerializedName("scratch_card_counts")
    private FlyyScrachCardCount flyyScrachCardCount;
    @Expose
    @SerializedName("referrer")
    private FlyyReferrerDetails flyyReferrerDetails;
    /**
     * Kept in velnenix.com.flyy.model rather than this package, so moving either class means
     * updating the import.
     */
    @Expose
    @SerializedName("offer_counts")
    private FlyyOffersCount flyyOffersCount;

    /**
     * Returns null when the response carried no leaderboard key. The other four getters behave the
     * same way for their own keys.
     */
    public FlyyLeaderboardData getFlyyLeaderboardData() {
        return flyyLeaderboardData;
    }

    public FlyyScrachCardCount getFlyyScrachCardCount() {
        return flyyScrachCardCount;
    }

    public FlyySpecificWalletData getFlyySpecificWalletData() {
        return flyySpecificWalletData;
    }

    public FlyyReferrerDetails getFlyyReferrerDetails() {
        return flyyReferrerDetails;
    }

    public FlyyOffersCount getFlyyOffersCount() {
        return flyyOffersCount;
    }
}
