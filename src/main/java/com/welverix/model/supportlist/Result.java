/*
 * Carries the result block of a support-list response: the Profile, the list of SupportTicket
 * entries, a ticket count and a user string, each filled by Gson from its @SerializedName key.
 * Profile and SupportTicket resolve to the classes in this same package.
 */
package com.welverix.model.supportlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("profile")
    @Expose
    public Profile profile;
    /**
     * Stays null when the key is absent, while an empty JSON array gives an empty list, so callers
     * must handle both cases. Nothing here ties ticketCount to this list's size.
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

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<SupportTicket> getSupportTicket() {
        return supportTicket;
    }

    public void setSupportTicket(List<SupportTicket> supportTicket) {
        this.supportTicket = supportTicket;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
