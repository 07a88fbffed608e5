package velnenix.com.flyy.helpers;

/**
 * this Interface implements a callback that will be invoked when referrer data is received
 */
public interface FlyyReferrerReceivedListener {
    /**
     * Method that will be called when referral code is received
     *
     * @param isReceived    flag to indicate whether referral code is received
     * @param referralCode  received referral code
     */
    void onReferrerReceived(boolean isReceived, String referralCode);
}
