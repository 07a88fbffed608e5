/*
 * Receives fetched advanced check-in data, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.customview.FlyyAdvancedCheckinData;

public interface FlyyFetchAdvancedCheckinDataListener {
    void onSuccess(FlyyAdvancedCheckinData data);
    void onFailure(String message);
}
