/*
 * Wraps the JSON reply of the insure-token history request: success and message are text, error is
 * untyped, and result leads through InsureTokenHistoryData1 to the paged entries.
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InsureTokenHistoryModel {

    /**
     * Typed as Object, so it holds null, text, a number or a map, depending on the JSON that
     * arrives.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the reply has no "result" object, which also makes the token history behind it
     * unreachable.
     */
    @SerializedName("result")
    @Expose
    public InsureTokenHistoryData1 result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public InsureTokenHistoryData1 getResult() {
        return this.result;
    }

    public String getSuccess() {
        return this.success;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(InsureTokenHistoryData1 result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
