/*
 * Holds a parsed reply with a message and a list of SupportData entries, filled by Gson from the
 * JSON keys named in the annotations.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SupportModel {

    /**
     * The key is "Message" with a capital M, and Gson matches keys by exact case, so a lowercase
     * "message" key leaves this null.
     */
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("user_ticket_list")
    @Expose
    public List<SupportData> userTicketList = null;

    public String getMessage() {
        return message;
    }

    public List<SupportData> getUserTicketList() {
        return userTicketList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserTicketList(List<SupportData> userTicketList) {
        this.userTicketList = userTicketList;
    }
}
