/*
 * Holds one chat message record as Gson reads it from a JSON object, one field per JSON key named
 * in each @SerializedName. Instances normally arrive inside the data list of ChatResult, which
 * sits under ChatModel, and the getters and setters only read or replace the matching public
 * field.
 */
package com.welverix.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatData {

    /**
     * Kept as the raw JSON text, with no date parsing; any conversion to a time value is left to
     * the caller.
     */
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
     * Declared as Object, so Gson fills it with whatever JSON shape arrives: null stays null, a
     * string becomes a String, a number a Double, and an object a map.
     */
    @SerializedName("reply")
    @Expose
    public Object reply;
    @SerializedName("ticketid")
    @Expose
    public String ticketid;
    @SerializedName("uid")
    @Expose
    public Integer uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * Boxed Integer, so a missing or null key leaves null, and callers must check for null before
     * unboxing.
     */
    @SerializedName("user_status")
    @Expose
    public Integer userStatus;
    /**
     * Boxed like userStatus, so a missing key leaves null.
     */
    @SerializedName("admin_status")
    @Expose
    public Integer adminStatus;

    public Integer getAdminStatus() {
        return this.adminStatus;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public Integer getId() {
        return this.id;
    }

    public String getMessage() {
        return this.message;
    }

    public Object getReply() {
        return this.reply;
    }

    public String getTicketid() {
        return this.ticketid;
    }

    public Integer getUid() {
        return this.uid;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public Integer getUserStatus() {
        return this.userStatus;
    }

    public void setAdminStatus(Integer adminStatus) {
        this.adminStatus = adminStatus;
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

    public void setReply(Object reply) {
        this.reply = reply;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }
}
