/*
 * Holds a cancel reply as two text fields filled by Gson from the keys named in @SerializedName; a
 * missing key leaves its field null.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the four cancel trade endpoints.
 */
public class CancelTradeModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }
}
