/*
 * Envelope of the sell limit update response, in which Gson reads error, message and success and
 * maps the result object into CrtyptoSellLimitUpdateData.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrtyptoSellLimitUpdateModel {
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Holds a single object, not a list. A JSON array under "result" makes Gson fail the whole
     * parse, and an absent key leaves null.
     */
    @SerializedName("result")
    @Expose
    public CrtyptoSellLimitUpdateData result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public CrtyptoSellLimitUpdateData getResult() {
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

    public void setResult(CrtyptoSellLimitUpdateData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
