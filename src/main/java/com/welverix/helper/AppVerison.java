/*
 * Holds a JSON response as Gson binds it: a top-level error, message and success value plus a
 * nested Result carrying android_version, stock_status and trade_status strings. Gson fills the
 * public fields from the keys named in @SerializedName, and the getters and setters read and write
 * those same fields.
 */
package com.welverix.helper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVerison {

    /**
     * Typed as Object, so Gson accepts any JSON shape for this key and yields a String, Double,
     * List or LinkedTreeMap depending on the payload.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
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

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Result is a non-static inner class, so creating one by hand needs an enclosing instance, as
     * in outer.new Result().
     */
    public class Result {

        @SerializedName("android_version")
        @Expose
        public String android_version;
        @SerializedName("stock_status")
        @Expose
        public String stock_status;

        @SerializedName("trade_status")
        @Expose
        public String trade_status;


        public String getAndroid_version() {
            return android_version;
        }

        public String getStock_status() {
            return stock_status;
        }

        public String getTrade_status() {
            return trade_status;
        }

        public void setAndroid_version(String android_version) {
            this.android_version = android_version;
        }

        public void setStock_status(String stock_status) {
            this.stock_status = stock_status;
        }

        public void setTrade_status(String trade_status) {
            this.trade_status = trade_status;
        }
    }
}
