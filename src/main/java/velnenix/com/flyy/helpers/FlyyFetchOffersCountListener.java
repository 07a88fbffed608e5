/*
 * Receives a fetched offers count, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyOffersCount;

public interface FlyyFetchOffersCountListener {
    void onSuccess(FlyyOffersCount data);
    void onFailure(String message);
}
