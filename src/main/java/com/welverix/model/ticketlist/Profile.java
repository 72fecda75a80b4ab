/*
 * Holds the profile block of the ticket-list response in the same shape as the support-list
 * profile, but as its own class in this package. Result here therefore refers to this class. Gson
 * fills each public field from its @SerializedName key, and the accessors only pass values
 * through.
 */
package com.welverix.model.ticketlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * Object, so the stored value depends on what the JSON carries: null, a String, a map for an
     * object, or a Double for a number, so 3 becomes 3.0. Callers must test the type before
     * casting.
     */
    @SerializedName("address")
    @Expose
    public Object address;
    @SerializedName("chat_name")
    @Expose
    public String chatName;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("picture")
    @Expose
    public String picture;
    /**
     * Boxed Integer, so an absent key gives null, and a quoted numeric string such as "9" is still
     * parsed to 9.
     */
    @SerializedName("uid")
    @Expose
    public Integer uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    public Object getAddress() {
        return address;
    }

    public String getChatName() {
        return chatName;
    }

    public String getCountry() {
        return country;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPicture() {
        return picture;
    }

    public Integer getUid() {
        return uid;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
