/*
 * Receives the order record returned after a sell limit update; its fields and keys match the
 * buy-side record, and Gson maps each one by @SerializedName. Price, volume, value, remaining and
 * fees arrive as text and are never converted here, so callers parse them before any calculation.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrtyptoSellLimitUpdateData {
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("fee_type")
    @Expose
    public String feeType;
    /**
     * Typed as Object, so it may hold null, a String such as "0.1", or a Double when the JSON has
     * a bare 0.1. Code reading it must check which one it got.
     */
    @SerializedName("feepersentage")
    @Expose
    public Object feepersentage;
    @SerializedName("fees")
    @Expose
    public String fees;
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
    /**
     * Stored exactly as sent, so a JSON 1.50000000 stays "1.50000000" instead of being shortened
     * to 1.5.
     */
    @SerializedName("remaining")
    @Expose
    public String remaining;
    /**
     * Text, so a numeric uid in the JSON, such as 7, is kept as "7".
     */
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
