package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the stock buy and sell balance checks.
 */
public class StockLimitCheck {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
