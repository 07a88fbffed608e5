/*
 * Receives fetched leaderboard data, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyyLeaderboardData;

public interface FlyyFetchLeaderboardDataListner {
    void onSuccess(FlyyLeaderboardData data);
    void onFailure(String message);
}
