package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletSubmitWithdrawModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Result is read into WalletWithdrawData, so only the keys that class maps are filled and any
     * others are dropped.
     */
    @SerializedName("result")
    @Expose
    public WalletWithdrawData result;
    /**
     * Success is text, not a boolean, so compare it as a string.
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

    public WalletWithdrawData getResult() {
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

    public void setResult(WalletWithdrawData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
