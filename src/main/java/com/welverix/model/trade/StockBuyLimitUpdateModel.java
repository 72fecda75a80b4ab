/*
 * Wraps the response to a buy limit update, with success and message as strings, an untyped error,
 * and the updated order in result, which Gson builds as a nested StockBuyLimitUpdateData. Because
 * success is a String and not a boolean, callers compare its text.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockBuyLimitUpdateModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the response omits "result" or sends it as null, so check it before reading any
     * order field.
     */
    @SerializedName("result")
    @Expose
    public StockBuyLimitUpdateData result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public StockBuyLimitUpdateData getResult() {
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

    public void setResult(StockBuyLimitUpdateData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
