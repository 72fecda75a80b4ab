package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of depositHistory, shaped like WithdrawHistoryData1: the coin and its deposit rows.
 */
public class DepositHistoryData1 {

    @SerializedName("coin")
    @Expose
    public String coin;
    @SerializedName("crypto_transaction")
    @Expose
    public List<DepositHistoryData2> cryptoTransaction;

    public String getCoin() {
        return coin;
    }

    public List<DepositHistoryData2> getCryptoTransaction() {
        return cryptoTransaction;
    }
}
