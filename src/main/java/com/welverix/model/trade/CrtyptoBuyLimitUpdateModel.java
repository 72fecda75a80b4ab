package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the crypto buy checks and buy orders; the result is not read.
 */
public class CrtyptoBuyLimitUpdateModel {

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
