/*
 * Envelope of the sign-up response: Gson reads "error", "message" and "success" here and builds a
 * SignupData from the nested "result" object, leaving result null when that key is absent or null.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupModel {

    @SerializedName("error")
    @Expose
    public Object error;
    /**
     * Keeps whatever text the response sends; because the field is a String, a JSON object under
     * this key would make parsing fail.
     */
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public SignupData result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public SignupData getResult() {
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

    public void setResult(SignupData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
