/*
 * Envelope of the sign-in response: Gson reads "error", "message" and "success" into this object
 * and the nested "result" object into a SigninData, which is null when the response has no result.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SigninModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public SigninData result;
    /**
     * A JSON number or boolean here is kept as text, so 1 becomes "1" and true becomes "true".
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

    public SigninData getResult() {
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

    public void setResult(SigninData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
