/*
 * Holds the withdraw record returned after a withdraw is submitted: target address, amounts,
 * timestamps, numeric ids and codes, as parsed by Gson from the named keys.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletSubmitWithdrawData {

    @SerializedName("address")
    @Expose
    public String address;
    /**
     * Money values here are strings, so the text the reply sends is kept as is; parse them before
     * any arithmetic.
     */
    @SerializedName("amount")
    @Expose
    public String amount;
    /**
     * Timestamps are plain strings; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("fee")
    @Expose
    public String fee;
    /**
     * Integer objects rather than int, so a missing key gives null and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * A numeric string such as "2" is also accepted, while non-numeric text makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("total_deducted_amount")
    @Expose
    public String totalDeductedAmount;
    @SerializedName("type")
    @Expose
    public Integer type;
    /**
     * uid is a string, unlike the integer id, so the two can't be compared directly.
     */
    @SerializedName("uid")
    @Expose
    public String uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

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

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTotalDeductedAmount() {
        return totalDeductedAmount;
    }

    public Integer getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalDeductedAmount(String totalDeductedAmount) {
        this.totalDeductedAmount = totalDeductedAmount;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
