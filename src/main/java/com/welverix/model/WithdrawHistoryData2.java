/*
 * Holds one withdraw history entry: address, amount, fee and total deducted as strings, a creation
 * time string and an integer status.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WithdrawHistoryData2 {

    @SerializedName("address")
    @Expose
    public String address;
    /**
     * Amounts stay strings with the reply's text, so sorting or summing them needs numeric parsing
     * first; as text, "10" sorts before "9".
     */
    @SerializedName("amount")
    @Expose
    public String amount;
    /**
     * Plain text timestamp, not parsed into a date here.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("fee")
    @Expose
    public String fee;
    /**
     * Integer object: null when missing, and a numeric string like "1" also parses, while other
     * text throws JsonSyntaxException.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("total_deducted_amount")
    @Expose
    public String totalDeductedAmount;

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFee() {
        return fee;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTotalDeductedAmount() {
        return totalDeductedAmount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalDeductedAmount(String totalDeductedAmount) {
        this.totalDeductedAmount = totalDeductedAmount;
    }

}
