package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyUIEvent;

/**
 * Callback invoked when a Flyy UI event occurs.
 */
public interface FlyyUIEventsListener {
    /**
     * The notification handler creates a "reward_won" event and calls sendCallback on it.
     */
    public void onEventDone(FlyyUIEvent flyyUIEvent);
}
