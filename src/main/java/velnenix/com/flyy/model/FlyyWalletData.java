package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Balance of one wallet currency, with the label and icon it is shown with.
 */
public class FlyyWalletData {

    @Expose
    @SerializedName("label")
    private String label;
    /**
     * Amount as sent (e.g. "120.50"), for FlyyUtility.checkAmount.
     */
    @Expose
    @SerializedName("balance")
    private String balance;
    @Expose
    @SerializedName("icon_url")
    private String iconUrl;

    public String getLabel() {
        return label;
    }

    /**
     * Returned untouched. Nothing here parses it, so a non-numeric balance passes through to the
     * display code.
     */
    public String getBalance() {
        return balance;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
