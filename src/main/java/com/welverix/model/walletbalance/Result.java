/*
 * Groups the nested pieces of one JSON response: lists of Balance, Insurance and OldWallet
 * records, a UserData and a Coins object, and plain strings and counters, all bound by Gson
 * through the keys in each @SerializedName. Callers reach the parts through the getters, and
 * nothing here validates or links them, so every accessor can return null.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    /**
     * The explicit null matches the default; a missing key leaves the list null rather than empty,
     * so callers must check before iterating.
     */
    @SerializedName("balance")
    @Expose
    public List<Balance> balance = null;
    @SerializedName("user_data")
    @Expose
    public UserData userData;
    @SerializedName("coins")
    @Expose
    public Coins coins;
    @SerializedName("return_currency")
    @Expose
    public List<String> returnCurrency = null;
    @SerializedName("insurance")
    @Expose
    public List<Insurance> insurance = null;
    @SerializedName("ticket_count")
    @Expose
    public Integer ticketCount;
    @SerializedName("stock_pair_enable")
    @Expose
    public Integer stockPairEnable;
    /**
     * The JSON key is welverix while the field and its accessors say wallet; only the annotation
     * value decides the binding.
     */
    @SerializedName("welverix")
    @Expose
    public List<OldWallet> wallet = null;
    /**
     * Declared Object rather than Profile, so Gson does not build a Profile here; by default a
     * JSON object arrives as a map of keys to raw values.
     */
    @SerializedName("profile")
    @Expose
    public Object profile;

    public List<Balance> getBalance() {
        return balance;
    }

    public Coins getCoins() {
        return coins;
    }

    public List<Insurance> getInsurance() {
        return insurance;
    }

    public Object getProfile() {
        return profile;
    }

    public List<String> getReturnCurrency() {
        return returnCurrency;
    }

    public Integer getStockPairEnable() {
        return stockPairEnable;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public UserData getUserData() {
        return userData;
    }

    public List<OldWallet> getWallet() {
        return wallet;
    }

    public void setBalance(List<Balance> balance) {
        this.balance = balance;
    }

    public void setCoins(Coins coins) {
        this.coins = coins;
    }

    public void setInsurance(List<Insurance> insurance) {
        this.insurance = insurance;
    }

    public void setProfile(Object profile) {
        this.profile = profile;
    }

    public void setReturnCurrency(List<String> returnCurrency) {
        this.returnCurrency = returnCurrency;
    }

    public void setStockPairEnable(Integer stockPairEnable) {
        this.stockPairEnable = stockPairEnable;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setWallet(List<OldWallet> wallet) {
        this.wallet = wallet;
    }
}
