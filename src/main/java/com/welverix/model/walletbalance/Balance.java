/*
 * Gson fills one balance row from the userWallet reply; getters return each field as parsed, and
 * four setters let name, type, balance and img be replaced afterwards, for example to build or
 * adjust a row by hand.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coin, currency or stock balance of the userWallet reply. Amounts are numeric text. type is
 * "coin", "currency" or another kind; enable_status 1 allows deposits and lockstatus 1 allows
 * withdrawals.
 */
public class Balance {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("balance")
    @Expose
    public String balance;
    @SerializedName("escrow_balance")
    @Expose
    public String escrowBalance;
    @SerializedName("pending_balance")
    @Expose
    public String pendingBalance;
    /**
     * Taken from the reply as given; nothing here sums balance, escrow and pending.
     */
    @SerializedName("total_balance")
    @Expose
    public String totalBalance;
    @SerializedName("img")
    @Expose
    public String img;
    /**
     * Integer, so compare with Integer.valueOf(1).equals(...) or check null first: a missing key
     * leaves null and unboxing it throws NullPointerException.
     */
    @SerializedName("enable_status")
    @Expose
    public Integer enableStatus;
    /**
     * Nullable like enableStatus; guard before unboxing.
     */
    @SerializedName("lockstatus")
    @Expose
    public Integer lockstatus;

    public String getBalance() {
        return balance;
    }

    public Integer getEnableStatus() {
        return enableStatus;
    }

    public String getEscrowBalance() {
        return escrowBalance;
    }

    public String getImg() {
        return img;
    }

    public Integer getLockstatus() {
        return lockstatus;
    }

    public String getName() {
        return name;
    }

    public String getPendingBalance() {
        return pendingBalance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces only this text; the other amounts are left as they were, so they can disagree with
     * it afterwards.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
