/*
 * Receives the fetched referral count as an int, or a failure message.
 */
package velnenix.com.flyy.helpers;

public interface FlyyReferralCountFetchedListener {

        void onReferralCountFetched(int count);

        void onFailure(String message);


}
