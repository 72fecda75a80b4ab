/*
 * Describes one trading pair from the pairs list in TradeResult, with the two coin names,
 * timestamps, a status number and a price. Gson fills it from the keys named in each
 * @SerializedName, and the accessors read and write the same public fields.
 */
package com.welverix.model.tradehistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PairsData {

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
     * The only floating-point field in these classes: Gson reads the JSON number into a Double, so
     * it carries binary rounding, for example 0.1 is stored as the nearest double, and it stays
     * null when the key is absent.
     */
    @SerializedName("price_in_eth")
    @Expose
    public Double priceInEth;
    /**
     * Integer, not int, so a missing status reads as null; compare with equals or unbox only after
     * a null check.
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

    public Double getPriceInEth() {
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

    public void setPriceInEth(Double priceInEth) {
        this.priceInEth = priceInEth;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
