/*
 * Top-level shape of the profile-update response: Gson reads "error", "message" and "success" into
 * this object and nests the "result" object into a ProfileUpdateData, which stays null when that
 * key is absent or null.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdateModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public ProfileUpdateData result;
    /**
     * Because success is a String, a JSON boolean or number is kept as its text, so true becomes
     * "true".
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

    public ProfileUpdateData getResult() {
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

    public void setResult(ProfileUpdateData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
