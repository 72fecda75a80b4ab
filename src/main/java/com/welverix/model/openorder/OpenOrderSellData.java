package com.welverix.model.openorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One open sell order: price and the volume still remaining, as numeric text.
 */
public class OpenOrderSellData {

    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("remaining")
    @Expose
    public String remaining;

    public String getPrice() {
        return price;
    }

    public String getRemaining() {
        return remaining;
    }
}
