/*
 * One ticket from the support_ticket array of the ticket-list response, with Gson mapping each
 * field through its @SerializedName key. Timestamps are left as the raw strings the server sent,
 * and numeric keys are boxed so absence shows up as null.
 */
package com.welverix.model.ticketlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportTicket {

    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Integer, so a JSON null or a missing key leaves null here. A non-numeric string makes Gson
     * throw a JsonSyntaxException for the whole parse.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("subject")
    @Expose
    public String subject;
    /**
     * Text, unlike the numeric id, so a JSON 1001 is stored as "1001", and leading zeros in a
     * quoted value are kept.
     */
    @SerializedName("ticket_id")
    @Expose
    public String ticketId;
    @SerializedName("uid")
    @Expose
    public Integer uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getTicketId() {
        return ticketId;
    }

    public Integer getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
