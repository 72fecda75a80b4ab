package com.welverix.model.openorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One open buy order: price and the volume still remaining, as numeric text.
 */
public class OpenOrderBuyData {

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
