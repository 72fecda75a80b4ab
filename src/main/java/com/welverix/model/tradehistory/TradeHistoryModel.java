/*
 * Top-level envelope for the trade history response: Gson reads success and message as strings,
 * error as an untyped value, and result as a nested TradeResult that carries the pairs, the
 * profile and the trade lists.
 */
package com.welverix.model.tradehistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TradeHistoryModel {
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null if the response has no result, so every path into the profile, the pairs or the trade
     * data starts with a check here.
     */
    @SerializedName("result")
    @Expose
    public TradeResult result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public TradeResult getResult() {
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

    public void setResult(TradeResult result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
