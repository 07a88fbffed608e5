/*
 * Gson model of the app info reply. FlyyUtility keeps it as JSON in preferences and decodes it on
 * each lookup of the theme colours, the currency-list flag and the wallet. Fields missing from the
 * JSON stay null or false.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * App info for the current user: name, theme colours, wallet balances and whether the offers
 * screen lists the currencies.
 */
public class FlyyAppInfoData {

    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("user_name")
    private String userName;
    /**
     * A colour string for Color.parseColor; when it is null, FlyyUtility falls back to "#1CAFFD".
     */
    @Expose
    @SerializedName("theme_color")
    private String themeColor;
    /**
     * Colour of the scratch cards.
     */
    @Expose
    @SerializedName("sc_theme_color")
    private String scThemeColor;
    @Expose
    @SerializedName("show_currency_list_offers")
    private boolean showCurrencyListOffers;
    /**
     * Null when the reply has no wallet, in which case getWalletData returns null.
     */
    @Expose
    @SerializedName("wallet")
    private FlyyWalletModel wallet;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getScThemeColor() {
        return scThemeColor;
    }

    public boolean isShowCurrencyListOffers() {
        return showCurrencyListOffers;
    }

    public FlyyWalletModel getWallet() {
        return wallet;
    }
}
