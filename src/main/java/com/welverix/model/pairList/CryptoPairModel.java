/*
 * Top-level envelope for the pair-list response: a success flag and message beside a
 * CryptoPairResult that holds the actual lists.
 */
package com.welverix.model.pairList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoPairModel {

    /**
     * Typed as Object, so Gson builds whatever shape arrives: a JSON object becomes a map, an
     * array a list, and a number such as 5 a Double 5.0.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public CryptoPairResult result;
    /**
     * A String, not a boolean, so a JSON true arrives as the text "true" and callers compare
     * strings.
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

    public CryptoPairResult getResult() {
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

    public void setResult(CryptoPairResult result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

}
