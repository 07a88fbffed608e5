/*
 * Receives fetched referrer details, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyyReferrerDetails;

public interface FlyyFetchReferrerDetailsListener {
    void onSuccess(FlyyReferrerDetails data);
    void onFailure(String message);
}
