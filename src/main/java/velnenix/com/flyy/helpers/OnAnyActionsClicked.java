package velnenix.com.flyy.helpers;

/**
 * Implemented by the stamps screen; its adapters call it.
 */
public interface OnAnyActionsClicked {
    /**
     * Every stamp logo of the grid has finished loading.
     */
    void onAllStampsLoaded();

    /**
     * campaignId arrives as a String, while FlyyUtility stores the live campaign id as an int.
     */
    void onLinkSuccess(String uri, String campaignId);
}
