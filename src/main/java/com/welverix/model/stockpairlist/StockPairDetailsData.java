/*
 * Describes one stock trading pair: its id, pair text, pair_id, price, upper limit, a price in ETH
 * and timestamps, plus buy and sell order lists of the shared OpenOrderData type. Compared with
 * CryptoPairDetail, it adds pairId, upperLimit and eurPriceInEth and has no status field. Every
 * price-like value stays a string as received.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welverix.model.OpenOrderData;

import java.util.List;

public class StockPairDetailsData {
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("pair")
    @Expose
    public String pair;
    /**
     * pairId and id are separate Integers read from separate keys; each stays null when its key is
     * absent.
     */
    @SerializedName("pair_id")
    @Expose
    public Integer pairId;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * Kept as text, so any check of price against upperLimit needs both values parsed into numbers
     * first.
     */
    @SerializedName("upper_limit")
    @Expose
    public String upperLimit;

    /**
     * The explicit null initializer matches the default for a String field; Gson overwrites it
     * only when eur_price_in_eth is present.
     */
    @SerializedName("eur_price_in_eth")
    @Expose
    public String eurPriceInEth = null;
    /**
     * A missing key leaves the list null, while an empty array gives an empty list.
     */
    @SerializedName("buytrade")
    @Expose
    public List<OpenOrderData> buytrade = null;
    @SerializedName("sell_trade")
    @Expose
    public List<OpenOrderData> sell_trade = null;

    public List<OpenOrderData> getBuytrade() {
        return buytrade;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEurPriceInEth() {
        return eurPriceInEth;
    }

    public Integer getId() {
        return id;
    }

    public String getPair() {
        return pair;
    }

    public Integer getPairId() {
        return pairId;
    }

    public String getPrice() {
        return price;
    }

    public List<OpenOrderData> getSell_trade() {
        return sell_trade;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUpperLimit() {
        return upperLimit;
    }

    public void setBuytrade(List<OpenOrderData> buytrade) {
        this.buytrade = buytrade;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEurPriceInEth(String eurPriceInEth) {
        this.eurPriceInEth = eurPriceInEth;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPairId(Integer pairId) {
        this.pairId = pairId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSell_trade(List<OpenOrderData> sell_trade) {
        this.sell_trade = sell_trade;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUpperLimit(String upperLimit) {
        this.upperLimit = upperLimit;
    }

}
