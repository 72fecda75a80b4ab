/*
 * Holds a wallet overview: a list of WalletData balances plus one address string under each of
 * four keys, all filled by Gson from the named keys.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletModel {

    /**
     * Null, not empty, when the key is absent, so iterate only after a null check; an empty JSON
     * array gives an empty list.
     */
    @SerializedName("wallet_balance")
    @Expose
    public List<WalletData> walletBalance = null;
    /**
     * These keys start with a capital letter followed by lowercase, such as "Btcaddress"; any
     * other casing leaves the field null.
     */
    @SerializedName("Btcaddress")
    @Expose
    public String btcaddress;
    @SerializedName("Ethaddress")
    @Expose
    public String ethaddress;
    @SerializedName("Ltcaddress")
    @Expose
    public String ltcaddress;
    @SerializedName("Xrpaddress")
    @Expose
    public String xrpaddress;

    public String getBtcaddress() {
        return btcaddress;
    }

    public String getEthaddress() {
        return ethaddress;
    }

    public String getLtcaddress() {
        return ltcaddress;
    }

    public List<WalletData> getWalletBalance() {
        return walletBalance;
    }

    public String getXrpaddress() {
        return xrpaddress;
    }

    public void setBtcaddress(String btcaddress) {
        this.btcaddress = btcaddress;
    }

    public void setEthaddress(String ethaddress) {
        this.ethaddress = ethaddress;
    }

    public void setLtcaddress(String ltcaddress) {
        this.ltcaddress = ltcaddress;
    }

    public void setWalletBalance(List<WalletData> walletBalance) {
        this.walletBalance = walletBalance;
    }

    public void setXrpaddress(String xrpaddress) {
        this.xrpaddress = xrpaddress;
    }

}
