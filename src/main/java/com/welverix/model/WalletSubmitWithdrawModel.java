/*
 * Wraps the reply to a withdraw submission in the error, message, result and success envelope; the
 * result holds the created withdraw record.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletSubmitWithdrawModel {

    /**
     * Held as Object, so the error arrives as whatever JSON value the reply sends, from null to a
     * nested map.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Result is read into WalletSubmitWithdrawData, the withdraw record, so only the keys that
     * class maps are filled and any others are dropped.
     */
    @SerializedName("result")
    @Expose
    public WalletSubmitWithdrawData result;
    /**
     * Text field; a JSON boolean or number is read into its string form.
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

    public WalletSubmitWithdrawData getResult() {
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

    public void setResult(WalletSubmitWithdrawData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
