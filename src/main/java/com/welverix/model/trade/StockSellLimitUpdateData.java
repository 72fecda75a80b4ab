/*
 * Holds one order record returned after a sell limit order is updated, with the same keys and
 * types as the buy-side record. Gson fills each public field from the key named in its
 * @SerializedName, and the getters and setters read and write those same fields. Amounts such as
 * price, volume, value, remaining and fees are strings and need parsing before arithmetic.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockSellLimitUpdateData {

    /**
     * The annotation links the JSON key to the field: "created_at" fills createdAt, and
     * "updated_at" fills updatedAt in the same way; a missing key leaves its field null.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("fee_type")
    @Expose
    public String feeType;
    /**
     * As an Object this holds whatever Gson reads; with default settings a number arrives as a
     * Double, text as a String and an object as a map, so inspect the type before use.
     */
    @SerializedName("feepersentage")
    @Expose
    public Object feepersentage;
    @SerializedName("fees")
    @Expose
    public String fees;
    /**
     * Integer, not int, so a missing id reads as null rather than 0.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("order_type")
    @Expose
    public String orderType;
    @SerializedName("pair")
    @Expose
    public String pair;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("remaining")
    @Expose
    public String remaining;
    @SerializedName("uid")
    @Expose
    public String uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("volume")
    @Expose
    public String volume;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFeeType() {
        return feeType;
    }

    public Object getFeepersentage() {
        return feepersentage;
    }

    public String getFees() {
        return fees;
    }

    public Integer getId() {
        return id;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPair() {
        return pair;
    }

    public String getPrice() {
        return price;
    }

    public String getRemaining() {
        return remaining;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getValue() {
        return value;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Setters assign the given value as is, with no validation.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setFeepersentage(Object feepersentage) {
        this.feepersentage = feepersentage;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
