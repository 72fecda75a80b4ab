/*
 * Holds the result part of a two-factor reply: an emailed code, a free-form profile and a ticket
 * count, each left null when its key is absent.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoFactorData {

    /**
     * Read as a number, so a leading zero is lost: "0042" becomes 42. A missing code gives null,
     * and unboxing that to int throws.
     */
    @SerializedName("email_code")
    @Expose
    public Integer emailCode;
    @SerializedName("profile")
    @Expose
    public Object profile;
    @SerializedName("ticket_count")
    @Expose
    public Integer ticketCount;

    public Integer getEmailCode() {
        return emailCode;
    }

    public Object getProfile() {
        return profile;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setEmailCode(Integer emailCode) {
        this.emailCode = emailCode;
    }

    public void setProfile(Object profile) {
        this.profile = profile;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

}
