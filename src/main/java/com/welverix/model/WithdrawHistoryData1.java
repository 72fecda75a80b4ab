/*
 * Holds withdraw history for one coin: the coin, a free-form profile and a list of
 * WithdrawHistoryData2 entries parsed from the "crypto_transaction" array.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithdrawHistoryData1 {

    @SerializedName("coin")
    @Expose
    public String coin;
    /**
     * Object type, so its shape depends on the JSON sent: map, list, plain value or null.
     */
    @SerializedName("profile")
    @Expose
    public Object profile;
    /**
     * Null when the key is missing; an empty array gives an empty list.
     */
    @SerializedName("crypto_transaction")
    @Expose
    public List<WithdrawHistoryData2> cryptoTransaction = null;

    public String getCoin() {
        return coin;
    }

    public List<WithdrawHistoryData2> getCryptoTransaction() {
        return cryptoTransaction;
    }

    public Object getProfile() {
        return profile;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCryptoTransaction(List<WithdrawHistoryData2> cryptoTransaction) {
        this.cryptoTransaction = cryptoTransaction;
    }

    public void setProfile(Object profile) {
        this.profile = profile;
    }

}
