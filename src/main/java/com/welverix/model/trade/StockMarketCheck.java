/*
 * Holds a response with success, message, error and a result that has no fixed type, so Gson
 * stores whatever JSON value arrives under "result".
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockMarketCheck {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Gson writes this field directly and may leave a map, list, number or string here, while
     * setResult accepts only a String; read it through getResult and check its type before
     * casting.
     */
    @SerializedName("result")
    @Expose
    public Object result;
    @SerializedName("success")
    @Expose
    public String success;

    public void setResult(String result) {
        this.result = result;
    }

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Object getResult() {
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

    public void setSuccess(String success) {
        this.success = success;
    }
}
