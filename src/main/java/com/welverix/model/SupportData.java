/*
 * Holds one support record as Gson reads it from JSON, with each field filled from the key named
 * in its @SerializedName and exposed again through plain accessors. Times arrive in two forms, as
 * "created_at" and as separate date and time strings for creation and update, all kept as unparsed
 * text.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SupportData {

    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * createdDate and createdTime are independent fields, and nothing here keeps them consistent
     * with createdAt, so each holds only what the response sent.
     */
    @SerializedName("created_date")
    @Expose
    public String createdDate;
    @SerializedName("created_time")
    @Expose
    public String createdTime;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Object rather than String, so a JSON array or object under "message" is accepted and arrives
     * as a list or map, and callers must check the runtime type before use.
     */
    @SerializedName("message")
    @Expose
    public Object message;
    @SerializedName("reference_no")
    @Expose
    public String referenceNo;
    /**
     * Boxed Integer, so a missing "status" gives null, and comparisons should use equals or a null
     * check rather than unboxing.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("updated_date")
    @Expose
    public String updatedDate;
    @SerializedName("updated_time")
    @Expose
    public String updatedTime;
    @SerializedName("user_id")
    @Expose
    public Integer userId;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Integer getId() {
        return id;
    }

    public Object getMessage() {
        return message;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
