package com.welverix.model.pairList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entry of the "live_price_in_eth" list: the price of one unit of currency in ETH.
 */
public class CryptoLivePriceToETH {

    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("price")
    @Expose
    public String price;

    public String getCurrency() {
        return currency;
    }

    public String getPrice() {
        return price;
    }
}
