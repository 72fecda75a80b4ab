/*
 * Wraps a two-factor reply in the common envelope of error, message, result and success, with
 * result parsed into TwoFactorData and nothing checked here.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoFactorModel {

    /**
     * Typed as Object, so Gson builds whatever JSON arrives for it: a map, list, string, number,
     * boolean or null.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public TwoFactorData result;
    /**
     * Held as text, so a JSON true is read as the string "true".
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

    public TwoFactorData getResult() {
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

    public void setResult(TwoFactorData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
