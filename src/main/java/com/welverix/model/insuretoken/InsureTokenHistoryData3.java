/*
 * Holds one insure-token history entry. It is typed more tightly than CreateInsureTokenData1:
 * amounts and ids are numbers here, so the same JSON keys yield different Java types in the two
 * classes.
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsureTokenHistoryData3 {

    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("custom_token_name")
    @Expose
    public String customTokenName;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Double, so a JSON value of either 3 or 3.5 parses; a quoted number also parses, but other
     * text makes Gson fail.
     */
    @SerializedName("insured_token")
    @Expose
    public Double insuredToken;
    /**
     * Integer, so a fractional JSON value such as 2.5 cannot be read as an int, and parsing of the
     * whole reply fails.
     */
    @SerializedName("paid_amount")
    @Expose
    public Integer paidAmount;
    @SerializedName("pay")
    @Expose
    public String pay;
    /**
     * Integer status, unlike the String status in CheckInsureTokenData1.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    /**
     * Integer uid, whereas CreateInsureTokenData1 reads the same key as a String.
     */
    @SerializedName("uid")
    @Expose
    public Integer uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getCustomTokenName() {
        return this.customTokenName;
    }

    public Integer getId() {
        return this.id;
    }

    public Double getInsuredToken() {
        return this.insuredToken;
    }

    public Integer getPaidAmount() {
        return this.paidAmount;
    }

    public String getPay() {
        return this.pay;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getUid() {
        return this.uid;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomTokenName(String customTokenName) {
        this.customTokenName = customTokenName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInsuredToken(Double insuredToken) {
        this.insuredToken = insuredToken;
    }

    public void setPaidAmount(Integer paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
