/*
 * Wraps the response to a sell limit update, with success and message as strings, an untyped
 * error, and result built by Gson as a nested StockSellLimitUpdateData. Since success is text,
 * callers compare strings rather than test a boolean.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockSellLimitUpdateModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when "result" is absent or null in the JSON, so guard it before reading the order
     * inside.
     */
    @SerializedName("result")
    @Expose
    public StockSellLimitUpdateData result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public StockSellLimitUpdateData getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(StockSellLimitUpdateData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
