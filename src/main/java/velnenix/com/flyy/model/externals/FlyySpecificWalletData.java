package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Hold details of user's wallet
 */
public class FlyySpecificWalletData {
    /**
     * Stored as int, so fractional amounts cannot be represented, and a missing key reads as 0.
     */
    @Expose
    @SerializedName("total_credit")
    int totalCredit;
    /**
     * Balance is taken from the response and never computed from credit minus debit here.
     */
    @Expose
    @SerializedName("total_debit")
    int totalDebit;
    @Expose
    @SerializedName("balance")
    int balance;

    /**
     * @return balance of user in wallet
     */
    public int getBalance() {
        return balance;
    }

    /**
     * @return get total credit balance of user
     */
    public int getTotalCredit() {
        return totalCredit;
    }

    /**
     * @return total debit balance of user
     */
    public int getTotalDebit() {
        return totalDebit;
    }
}
