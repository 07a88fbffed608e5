/*
 * Receives fetched wallet data, or a failure message instead.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyySpecificWalletData;

public interface FlyyFetchWalletDataListener {
    void onSuccess(FlyySpecificWalletData data);
    void onFailure(String message);
}
