/*
 * Holds the result of an insure-token check as Gson reads it. Every field is a String, even those
 * that look numeric, such as balances, limits and counts, so any arithmetic needs the caller to
 * parse the text first. It is reached through CheckInsureTokenModel.getResult().
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInsureTokenData1 {

    /**
     * Gson's String adapter also accepts a JSON number, so a value sent as 1.5 arrives here as the
     * text "1.5", and the caller's parser must accept that form.
     */
    @SerializedName("already_insured_token")
    @Expose
    public String alreadyInsuredToken;
    /**
     * Kept as text, so comparing two values with String methods compares characters, not amounts:
     * "10" sorts before "9".
     */
    @SerializedName("max_insure")
    @Expose
    public String maxInsure;
    @SerializedName("num_of_custom_token")
    @Expose
    public String numOfCustomToken;
    @SerializedName("pay")
    @Expose
    public String pay;
    @SerializedName("remaining_balance")
    @Expose
    public String remainingBalance;
    @SerializedName("return_eth")
    @Expose
    public String returnEth;
    /**
     * A String status, unlike the Integer status in InsureTokenHistoryData3, so comparisons must
     * be made against text.
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("total_insure_token")
    @Expose
    public String totalInsureToken;
    /**
     * As with the other amounts, a missing key leaves null, and parsing null text throws, so check
     * for null first.
     */
    @SerializedName("wallet_balance")
    @Expose
    public String walletBalance;

    public String getAlreadyInsuredToken() {
        return this.alreadyInsuredToken;
    }

    public String getMaxInsure() {
        return this.maxInsure;
    }

    public String getNumOfCustomToken() {
        return this.numOfCustomToken;
    }

    public String getPay() {
        return this.pay;
    }

    public String getRemainingBalance() {
        return this.remainingBalance;
    }

    public String getReturnEth() {
        return this.returnEth;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTotalInsureToken() {
        return this.totalInsureToken;
    }

    public String getWalletBalance() {
        return this.walletBalance;
    }

    public void setAlreadyInsuredToken(String alreadyInsuredToken) {
        this.alreadyInsuredToken = alreadyInsuredToken;
    }

    public void setMaxInsure(String maxInsure) {
        this.maxInsure = maxInsure;
    }

    public void setNumOfCustomToken(String numOfCustomToken) {
        this.numOfCustomToken = numOfCustomToken;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setRemainingBalance(String remainingBalance) {
        this.remainingBalance = remainingBalance;
    }

    public void setReturnEth(String returnEth) {
        this.returnEth = returnEth;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalInsureToken(String totalInsureToken) {
        this.totalInsureToken = totalInsureToken;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }
}
