/*
 * Wraps the JSON reply of the insure-token creation request: success and message are text, error
 * is untyped, and result is parsed into CreateInsureTokenData1.
 */
package com.welverix.model.insuretoken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateInsureTokenModel {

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
     * Null when the reply has no "result" object, so check it before reading fields.
     */
    @SerializedName("result")
    @Expose
    public CreateInsureTokenData1 result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public CreateInsureTokenData1 getResult() {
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

    public void setResult(CreateInsureTokenData1 result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
