/*
 * Plain holder for one record of a JSON payload, filled by Gson from the snake_case keys named in
 * each @SerializedName and read back through the getters or the public fields directly. Nothing is
 * checked or derived, and every field stays null when its key is missing.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * Boxed Integer, so an absent or null key leaves null instead of zero; the separate id below
     * comes from its own key and is not tied to this one.
     */
    @SerializedName("uid")
    @Expose
    public Integer uid;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("country")
    @Expose
    public String country;
    /**
     * Typed Object, so Gson keeps whatever shape arrives: by default a map for an object, a list
     * for an array, a String, a Boolean, a Double for any number, or null.
     */
    @SerializedName("address")
    @Expose
    public Object address;
    @SerializedName("chat_name")
    @Expose
    public String chatName;
    @SerializedName("picture")
    @Expose
    public String picture;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Both timestamps stay as the raw strings from the payload; no date parsing happens here.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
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
