/*
 * Single-method callback for notice that the SDK has closed.
 */
package velnenix.com.flyy.helpers;

public interface FlyySDKClosedListener {
    void onSDKClosed();
}
