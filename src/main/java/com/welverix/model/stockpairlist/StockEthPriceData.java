/*
 * Holds one currency's price record for the stock pair list, with currency, price and timestamps
 * kept as unparsed strings. It reads the same JSON keys as CryptoETHPriceData but uses camel-case
 * fields, so either class can decode the same record shape.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockEthPriceData {
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("currency")
    @Expose
    public String currency;
    /**
     * A String, so a price like "0.05" is stored as text, and a numeric comparison needs parsing
     * first.
     */
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
