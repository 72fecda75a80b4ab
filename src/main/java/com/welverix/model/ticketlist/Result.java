/*
 * Result block of the ticket-list response, which groups a Profile, the SupportTicket list, a
 * count and a user string. Both nested types are the classes of this package, not the support-list
 * ones with the same names.
 */
package com.welverix.model.ticketlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("profile")
    @Expose
    public Profile profile;
    /**
     * Null unless the JSON has the key, and an empty array yields an empty list. The getter can
     * return either, and ticketCount is stored on its own, not derived from this list.
     */
    @SerializedName("support_ticket")
    @Expose
    public List<SupportTicket> supportTicket = null;
    @SerializedName("ticket_count")
    @Expose
    public Integer ticketCount;
    @SerializedName("user")
    @Expose
    public String user;

    public Profile getProfile() {
        return profile;
    }

    public List<SupportTicket> getSupportTicket() {
        return supportTicket;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public String getUser() {
        return user;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSupportTicket(List<SupportTicket> supportTicket) {
        this.supportTicket = supportTicket;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
