/*
 * Holds one order record returned after a buy limit order is updated, which Gson fills from a JSON
 * object using the key named in each @SerializedName. Every field is public and also has a plain
 * getter and setter, so reading or writing either way has the same effect. Price, volume, value,
 * remaining and fees are kept as strings, so callers parse them before doing any arithmetic.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockBuyLimitUpdateData {

    /**
     * The JSON key decides which value lands here, not the Java name: "created_at" fills
     * createdAt, and a key missing from the response leaves the field null.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("fee_type")
    @Expose
    public String feeType;
    /**
     * Typed as Object, so Gson keeps whatever JSON shape arrives; with default settings a number
     * becomes a Double, a string a String and an object a map, so check the runtime type before
     * casting.
     */
    @SerializedName("feepersentage")
    @Expose
    public Object feepersentage;
    @SerializedName("fees")
    @Expose
    public String fees;
    /**
     * Boxed Integer rather than int, so an absent or null id stays null instead of becoming 0;
     * unboxing it without a check throws a NullPointerException.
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
     * Setters only assign, with no check on format or range.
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
