/*
 * Describes one trading pair in the pair-list response: its id, pair text, status code, price and
 * timestamps, plus the buy and sell order lists it carries. Prices stay strings. The order lists
 * reuse OpenOrderData from the parent model package, so this pair type and StockPairDetailsData
 * share one order type.
 */
package com.welverix.model.pairList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welverix.model.OpenOrderData;

import java.util.List;

public class CryptoPairDetail {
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
     * Integer, not int: an absent pair_status decodes to null, so compare with equals or check for
     * null before unboxing.
     */
    @SerializedName("pair_status")
    @Expose
    public Integer pair_status;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    /**
     * Both order lists start null, and Gson leaves them null when the key is absent, so callers
     * must tell a missing list apart from an empty JSON array, which decodes to an empty list. The
     * keys also differ in form, buytrade against sell_trade.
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

    public Integer getId() {
        return id;
    }

    public String getPair() {
        return pair;
    }

    public Integer getPair_status() {
        return pair_status;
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

    public void setBuytrade(List<OpenOrderData> buytrade) {
        this.buytrade = buytrade;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPair_status(Integer pair_status) {
        this.pair_status = pair_status;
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

}
