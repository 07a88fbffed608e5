/*
 * Receives fetched referral details, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyReferralDetails;

public interface FlyyReferralDataFetchedListener {
    void onReferralDetailsFetched(FlyyReferralDetails referralDetails);
    void onFailure(String message);
}
