package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One open order of a pair (its buytrade or sell_trade list). eur_price is set for stock pairs.
 */
public class OpenOrderData {

    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("volume")
    @Expose
    public String volume;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("eur_price")
    @Expose
    public String eur_price;

    public String getEur_price() {
        return eur_price;
    }

    public String getPrice() {
        return price;
    }

    public String getValue() {
        return value;
    }

    public String getVolume() {
        return volume;
    }
}
