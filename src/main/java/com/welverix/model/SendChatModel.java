/*
 * Holds the send-chat reply; Gson fills message from its key and getMessage returns it, null if
 * absent.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendChatModel {

    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }
}
