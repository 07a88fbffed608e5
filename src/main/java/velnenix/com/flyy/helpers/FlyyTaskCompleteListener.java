package velnenix.com.flyy.helpers;

/**
 * Told once when a set-user or extra-event call that the host waits on has completed.
 */
public interface FlyyTaskCompleteListener {
    /**
     * Takes no argument. The listener learns only that the call has finished.
     */
    void onComplete();
}
