/*
 * Holds the profile that arrives under "profile" in TradeResult, with chat name, country, phone,
 * picture, timestamps and two numeric ids. Gson maps each field from the key named in its
 * @SerializedName, and any key the response leaves out stays null.
 */
package com.welverix.model.tradehistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileData {

    /**
     * Typed as Object, so Gson keeps whatever shape the server sends here, such as a string, a map
     * for a JSON object, or null; check the type before using it.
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
     * id and uid come from separate keys, and both are boxed Integers that stay null when missing.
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
    /**
     * uid is an Integer here, while the order records in the trade package store uid as a String,
     * so comparing the two needs a conversion first.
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
