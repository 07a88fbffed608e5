package velnenix.com.flyy.helpers;

/**
 * A Data callback that will be invoked when referrer data is received
 */
public interface FlyyReferrerDataListener {
    /**
     * Method that will be called when referral code with data is received
     * @param referralCode  received referral code and data
     */
    void onReferralCodeWithDataReceived(String[] referralCode);

    /**
     * Receives the referral code alone, unlike the array variant above.
     */
    void onReferrerDataReceived(String referralCode);

}
