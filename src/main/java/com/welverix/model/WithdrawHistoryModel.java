/*
 * Wraps a withdraw history reply in the error, message, result and success envelope, with result
 * parsed into WithdrawHistoryData1.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WithdrawHistoryModel {

    /**
     * Object, so Gson builds whatever JSON value is sent for it.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * A single object holding one coin's history list, not an array of them.
     */
    @SerializedName("result")
    @Expose
    public WithdrawHistoryData1 result;
    /**
     * Text, so a JSON boolean arrives as "true" or "false".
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

    public WithdrawHistoryData1 getResult() {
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

    public void setResult(WithdrawHistoryData1 result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
