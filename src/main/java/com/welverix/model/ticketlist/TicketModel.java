/*
 * Top-level envelope of the ticket-list response: error, message and success sit beside the nested
 * Result, and Gson fills all of them from the keys in @SerializedName.
 */
package com.welverix.model.ticketlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketModel {
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;
    /**
     * Stored as text, so a JSON true becomes "true", and any test on it has to compare strings.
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

    public Result getResult() {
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

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
