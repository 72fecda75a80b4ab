/*
 * Gson fills the four fields from the reply; getMessage and getResult expose two of them, and
 * error and success are read only through the public fields.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of depositHistory: the coin asked for and its deposits.
 */
public class DepositHistoryModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the reply has no result key.
     */
    @SerializedName("result")
    @Expose
    public DepositHistoryData1 result;
    @SerializedName("success")
    @Expose
    public String success;

    public String getMessage() {
        return message;
    }

    public DepositHistoryData1 getResult() {
        return result;
    }
}
