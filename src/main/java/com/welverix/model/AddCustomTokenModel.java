/*
 * Gson fills the three fields by their JSON names; error is typed Object, so any JSON value is
 * accepted for it, and success is read as a string, not a boolean.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of addCustomToken, addCustomsToken and disableToken.
 */
public class AddCustomTokenModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }
}
