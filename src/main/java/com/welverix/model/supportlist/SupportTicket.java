/*
 * Models one entry of the support_ticket array, with Gson filling each field through its
 * @SerializedName key. Numeric keys are boxed Integers and the timestamps stay raw text, so no
 * date parsing happens here.
 */
package com.welverix.model.supportlist;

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
     * Boxed Integer, so a missing status is null. A non-numeric JSON string such as "open" makes
     * Gson throw a JsonSyntaxException and fail the whole response.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("subject")
    @Expose
    public String subject;
    /**
     * Kept as a String, so a JSON number here is stored as its literal digits: 42 becomes "42". It
     * is read from a separate key from the Integer id.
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

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
