package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One live price row: pair "BASE/QUOTE", price and the signed change as numeric text.
 */
public class HomeData {

    @SerializedName("pair")
    @Expose
    public String pair;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("exchange_percentage")
    @Expose
    public String exchangePercentage;

    public String getExchangePercentage() {
        return exchangePercentage;
    }

    public String getPair() {
        return pair;
    }

    public String getPrice() {
        return price;
    }
}
