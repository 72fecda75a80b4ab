/*
 * Holds the record that a profile-update response carries under its "result" key, filled by Gson
 * from the key named in each @SerializedName and reachable again through plain getters and
 * setters.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileUpdateData {

    /**
     * Typed String here, so Gson accepts a JSON string or null for it, while a JSON object or
     * array under this key makes parsing fail.
     */
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("chat_name")
    @Expose
    public String chatName;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * Integer rather than int lets an absent or null "id" stay null, so callers that unbox it must
     * check for null first.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("picture")
    @Expose
    public String picture;
    @SerializedName("uid")
    @Expose
    public Integer uid;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    /**
     * Gson writes the public fields by reflection and never calls these accessors, so logic added
     * to a getter or setter does not run while parsing.
     */
    public String getAddress() {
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

    public void setAddress(String address) {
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
