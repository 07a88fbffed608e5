/*
 * Receives a fetched scratch card count, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyyScrachCardCount;

public interface FlyyFetchScratchCardCountListener {
    void onSuccess(FlyyScrachCardCount data);
    void onFailure(String message);
}
