package velnenix.com.flyy.helpers;

/**
 * An interface for handling custom actions for Advanced Checkin Dialog Scratch Card States
 */
public interface CustomCheckinListener {
    /**
     * Implements the functionality when the user clicks on Start Event Action Button.
     */
    void onStartEventActionButtonClicked();

    /**
     * Implements the functionality when the user clicks on Reward Won Claim Action Button.
     */
    void onCongratulationActionButtonClicked();

    /**
     * Implements the functionality when the user clicks on Rewards Already Claimed Action Button.
     */
    void onRewardClaimedActionButtonClicked();

    /**
     * Implements the functionality when the user clicks on Streak Broken Action Button.
     */
    void onStreakBrokenActionButtonClicked();

    /**
     * Implements the functionality when the user clicks on Continue Event Action Button.
     */
    void onContinueEventActionButtonClicked();
}
