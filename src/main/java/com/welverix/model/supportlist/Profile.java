/*
 * Holds the profile block of a support-list response, which Gson maps field by field from JSON.
 * Each @SerializedName gives the snake_case key the field is read from and written to. @Expose
 * keeps the field included when Gson is built with excludeFieldsWithoutExposeAnnotation. The
 * fields are public, so the getters and setters only pass values through and add no checks.
 */
package com.welverix.model.supportlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    /**
     * Declared as Object, so the runtime type follows the JSON. null stays null, a string becomes
     * a String, an object becomes a map, and a number becomes a Double, so 12 arrives as 12.0.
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
    /**
     * Boxed Integer rather than int, so an absent or null "id" key leaves null here and callers
     * must check before unboxing.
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

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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
