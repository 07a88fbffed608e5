/*
 * Gson model of the wallet answer. Its only field maps the "balances" array, and it stays null
 * when that key is absent.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's wallet: one balance per currency.
 */
public class FlyyWalletModel {

    @Expose
    @SerializedName("balances")
    private List<FlyyWalletData> flyyWalletData;

    public List<FlyyWalletData> getFlyyWalletData() {
        return flyyWalletData;
    }
}
