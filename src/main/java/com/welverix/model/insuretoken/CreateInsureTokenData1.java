/*
 * Holds the record returned after an insure token is created, as Gson reads it, and is reached
 * through CreateInsureTokenModel.getResult(). Apart from the Integer id, every field, including
 * amounts and uid, is a String.
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateInsureTokenData1 {

    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("custom_token_name")
    @Expose
    public String customTokenName;
    /**
     * The only numeric field here; Gson fails to parse the whole reply if this value cannot be
     * read as an int.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Stored as text, whereas InsureTokenHistoryData3 maps the same key to Double, so code that
     * handles both must convert between them.
     */
    @SerializedName("insured_token")
    @Expose
    public String insuredToken;
    /**
     * Text here but Integer in InsureTokenHistoryData3; a JSON number such as 25 arrives as "25".
     */
    @SerializedName("paid_amount")
    @Expose
    public String paidAmount;
    @SerializedName("pay")
    @Expose
    public String pay;
    /**
     * A String uid, whereas ChatData and InsureTokenHistoryData3 read uid as Integer.
     */
    @SerializedName("uid")
    @Expose
    public String uid;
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

    public String getInsuredToken() {
        return this.insuredToken;
    }

    public String getPaidAmount() {
        return this.paidAmount;
    }

    public String getPay() {
        return this.pay;
    }

    public String getUid() {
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

    public void setInsuredToken(String insuredToken) {
        this.insuredToken = insuredToken;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
