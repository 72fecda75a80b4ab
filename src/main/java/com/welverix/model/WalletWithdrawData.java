/*
 * Holds withdraw details as strings: address, balance, coin, a commission and the coin it is named
 * in, and warning text, read by Gson from the named keys.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletWithdrawData {

    @SerializedName("address")
    @Expose
    public String address;
    /**
     * Unlike WalletData, this key is lowercase "balance"; Gson won't fill it from "Balance".
     */
    @SerializedName("balance")
    @Expose
    public String balance;
    @SerializedName("coin")
    @Expose
    public String coin;
    /**
     * The commission amount and the coin it is named in come as two separate strings; parse the
     * amount before comparing it with balance.
     */
    @SerializedName("commission")
    @Expose
    public String commission;
    @SerializedName("commission_coin")
    @Expose
    public String commissionCoin;
    /**
     * Null when absent, so callers showing it must check for null.
     */
    @SerializedName("warning")
    @Expose
    public String warning;

    public String getAddress() {
        return address;
    }

    public String getBalance() {
        return balance;
    }

    public String getCoin() {
        return coin;
    }

    public String getCommission() {
        return commission;
    }

    public String getCommissionCoin() {
        return commissionCoin;
    }

    public String getWarning() {
        return warning;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCommissionCoin(String commissionCoin) {
        this.commissionCoin = commissionCoin;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

}
