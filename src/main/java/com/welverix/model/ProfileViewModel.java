/*
 * Envelope of the profile-view response: Gson fills error, message and success directly and parses
 * the "result" object into a ProfileViewData, leaving it null when the key is missing.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileViewModel {

    /**
     * Object-typed, so its runtime type follows the JSON: a string stays a String, an object
     * becomes a map, and null stays null.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public ProfileViewData result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public ProfileViewData getResult() {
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

    public void setResult(ProfileViewData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
