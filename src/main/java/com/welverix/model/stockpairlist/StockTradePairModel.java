/*
 * Top-level envelope for the stock pair-list response, shaped like CryptoPairModel but carrying a
 * StockTradePairResult in result.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockTradePairModel {
    /**
     * Object-typed, so Gson picks the runtime type from the JSON: an object becomes a map, an
     * array a list, and a number a Double.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public StockTradePairResult result;
    /**
     * Text, not a boolean; a JSON true is read as "true".
     */
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public StockTradePairResult getResult() {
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

    public void setResult(StockTradePairResult result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
