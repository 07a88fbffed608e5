/*
 * Passes the interval straight to the parent constructor, so callers of the older name behave
 * exactly alike.
 */
package velnenix.com.flyy.helpers;

/**
 * The older name of FlyyDebouncedOnClickListener.
 */
public abstract class DebouncedOnClickListener extends FlyyDebouncedOnClickListener {

    public DebouncedOnClickListener(long minimumIntervalMillis) {
        super(minimumIntervalMillis);
    }
}
