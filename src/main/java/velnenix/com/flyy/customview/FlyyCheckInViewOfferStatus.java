/*
 * Listener the check-in view notifies with the offer's live state and its errors.
 */
package velnenix.com.flyy.customview;

public interface FlyyCheckInViewOfferStatus {
        void isFlyyCheckInOfferLive(boolean isLive);
        void flyyCheckInError(String msg);
        }
