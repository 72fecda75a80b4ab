/*
 * Describes one pair record: coinone and cointwo text values, an id, a status code, timestamps and
 * a numeric price_in_eth.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockTradePairData {
    @SerializedName("coinone")
    @Expose
    public String coinone;
    @SerializedName("cointwo")
    @Expose
    public String cointwo;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Unlike the string prices in the other models, this one is decoded as a Float. A non-numeric
     * value makes Gson fail the whole parse, and precision is single: 0.123456789 is held as about
     * 0.12345679.
     */
    @SerializedName("price_in_eth")
    @Expose
    public Float priceInEth;
    /**
     * Integer, so a missing status is null; comparing it with == against an int unboxes it and
     * throws on null.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getCoinone() {
        return coinone;
    }

    public String getCointwo() {
        return cointwo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public Float getPriceInEth() {
        return priceInEth;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCoinone(String coinone) {
        this.coinone = coinone;
    }

    public void setCointwo(String cointwo) {
        this.cointwo = cointwo;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPriceInEth(Float priceInEth) {
        this.priceInEth = priceInEth;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
