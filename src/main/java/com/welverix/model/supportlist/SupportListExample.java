/*
 * Top-level envelope of the support-list response, in which Gson fills error, message, success and
 * the nested Result from the matching JSON keys.
 */
package com.welverix.model.supportlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportListExample {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;
    /**
     * A String, so Gson stores a JSON true as "true" and a number 1 as "1". Checks on it must
     * compare text, not booleans.
     */
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
