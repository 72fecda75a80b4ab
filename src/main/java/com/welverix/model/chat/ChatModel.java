/*
 * Wraps the JSON reply of a chat request: success and message are plain text, error is left
 * untyped, and result holds the paged message list as a ChatResult.
 */
package com.welverix.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatModel {

    /**
     * Typed as Object, so it can hold null, text, a number or a map, depending on the JSON that
     * arrives.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Gson builds this nested object from the "result" key, and leaves it null when that key is
     * absent or null.
     */
    @SerializedName("result")
    @Expose
    public ChatResult result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public ChatResult getResult() {
        return this.result;
    }

    public String getSuccess() {
        return this.success;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ChatResult chatResult) {
        this.result = chatResult;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
