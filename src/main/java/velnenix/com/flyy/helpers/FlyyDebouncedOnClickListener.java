package velnenix.com.flyy.helpers;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on a click only when the last one it passed on is at least the
 * given number of milliseconds old (1000 by default), so a double tap acts once.
 */
public abstract class FlyyDebouncedOnClickListener implements View.OnClickListener {

    private final long minimumIntervalMillis;
    private Long lastClickTime;

    public FlyyDebouncedOnClickListener() {
        this(1000L);
    }

    public FlyyDebouncedOnClickListener(long minimumIntervalMillis) {
        this.minimumIntervalMillis = minimumIntervalMillis;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        // Uptime is unaffected by changes to the wall clock.
        long now = SystemClock.uptimeMillis();
        // Example with 1000 ms: clicks at 0, 400 and 1000 ms let through those at 0 and 1000. A
        // blocked click does not move lastClickTime.
        if (lastClickTime == null || now - lastClickTime >= minimumIntervalMillis) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }
}
