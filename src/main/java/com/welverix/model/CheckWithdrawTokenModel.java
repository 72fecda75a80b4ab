/*
 * Gson fills error, message and the nested Result from the reply's keys; CheckWithdrawETHModel
 * subclasses this, so both estimates parse the same way.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of estimateWithdrawAmount: the network fee, in ETH, for a token withdrawal.
 */
public class CheckWithdrawTokenModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public class Result {

        /**
         * Text, not a number, so the caller parses it; null when the reply has no result or no
         * withdraw_fee key.
         */
        @SerializedName("withdraw_fee")
        @Expose
        public String withdraw_fee;

        public String getWithdraw_fee() {
            return withdraw_fee;
        }
    }
}
