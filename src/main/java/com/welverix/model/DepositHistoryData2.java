/*
 * Gson fills one deposit row per entry of DepositHistoryData1's crypto_transaction list; every
 * value stays text, so callers parse amounts and dates themselves.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One deposit row. created_at holds date and time separated by a space; sender is "" when unknown.
 */
public class DepositHistoryData2 {

    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * The annotation's key must match the reply's key letter for letter; edit it and this field
     * stays null.
     */
    @SerializedName("receipient")
    @Expose
    public String receipient;
    @SerializedName("sender")
    @Expose
    public String sender;
    @SerializedName("amount")
    @Expose
    public String amount;
    @SerializedName("txid")
    @Expose
    public String txid;

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getReceipient() {
        return receipient;
    }

    public String getSender() {
        return sender;
    }

    public String getTxid() {
        return txid;
    }
}
