/*
 * Holds the profile record that a profile-view response nests under "result", read by Gson from
 * the snake_case keys named in each @SerializedName, while Java code reads and writes it through
 * the public fields or the matching accessors. Fields whose JSON type varies are declared Object,
 * the numeric flags are boxed Integer, and the timestamps stay as unparsed strings.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileViewData {

    /**
     * Declared Object, unlike the String address in ProfileUpdateData, so any JSON value is
     * accepted: Gson's default handling gives a String for text, a Double for a number, a map for
     * an object, a list for an array and null for null, and callers must check the runtime type
     * before casting.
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
    /**
     * Kept as the raw text from the response; no date parsing happens here, so nothing checks its
     * format.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * Boxed Integer, so an absent key leaves null rather than 0; a quoted number such as "1" is
     * still read as 1, while a value past 2147483647 fails the whole parse.
     */
    @SerializedName("developer_mode")
    @Expose
    public Integer developerMode;
    @SerializedName("device_id")
    @Expose
    public String deviceId;
    @SerializedName("device_type")
    @Expose
    public String deviceType;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("email2fa_otp")
    @Expose
    public Integer email2faOtp;
    /**
     * Object-typed like the other fields whose JSON type varies, so a number here comes back as a
     * Double, for example 5 becomes 5.0.
     */
    @SerializedName("email2fa_secret")
    @Expose
    public Object email2faSecret;
    @SerializedName("email2fa_app_otp")
    @Expose
    public Integer email2fa_app_otp;
    @SerializedName("email_verify")
    @Expose
    public Integer emailVerify;
    @SerializedName("enable_status")
    @Expose
    public Integer enableStatus;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("google2fa_secret")
    @Expose
    public Object google2faSecret;
    @SerializedName("google2fa_status")
    @Expose
    public Object google2faStatus;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * A String, so the value arrives as whatever text the response holds, with no further handling
     * here.
     */
    @SerializedName("img")
    @Expose
    public String img;
    @SerializedName("kyc_status")
    @Expose
    public Integer kycStatus;
    @SerializedName("kyc_verify")
    @Expose
    public Integer kycVerify;
    @SerializedName("lname")
    @Expose
    public String lname;
    @SerializedName("login_status")
    @Expose
    public Integer loginStatus;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("premium_user_status")
    @Expose
    public Integer premiumUserStatus;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("verifyToken")
    @Expose
    public Object verifyToken;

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

    public Integer getDeveloperMode() {
        return developerMode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEmail() {
        return email;
    }

    public Integer getEmail2faOtp() {
        return email2faOtp;
    }

    public Object getEmail2faSecret() {
        return email2faSecret;
    }

    public Integer getEmail2fa_app_otp() {
        return email2fa_app_otp;
    }

    public Integer getEmailVerify() {
        return emailVerify;
    }

    public Integer getEnableStatus() {
        return enableStatus;
    }

    public String getFname() {
        return fname;
    }

    public Object getGoogle2faSecret() {
        return google2faSecret;
    }

    public Object getGoogle2faStatus() {
        return google2faStatus;
    }

    public Integer getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public Integer getKycStatus() {
        return kycStatus;
    }

    public Integer getKycVerify() {
        return kycVerify;
    }

    public String getLname() {
        return lname;
    }

    public Integer getLoginStatus() {
        return loginStatus;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getPremiumUserStatus() {
        return premiumUserStatus;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getVerifyToken() {
        return verifyToken;
    }

    /**
     * Accepts any Object; when this instance is serialized with Gson, the value's runtime type
     * decides the JSON that is written.
     */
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

    public void setDeveloperMode(Integer developerMode) {
        this.developerMode = developerMode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail2faOtp(Integer email2faOtp) {
        this.email2faOtp = email2faOtp;
    }

    public void setEmail2faSecret(Object email2faSecret) {
        this.email2faSecret = email2faSecret;
    }

    public void setEmail2fa_app_otp(Integer email2fa_app_otp) {
        this.email2fa_app_otp = email2fa_app_otp;
    }

    public void setEmailVerify(Integer emailVerify) {
        this.emailVerify = emailVerify;
    }

    public void setEnableStatus(Integer enableStatus) {
        this.enableStatus = enableStatus;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGoogle2faSecret(Object google2faSecret) {
        this.google2faSecret = google2faSecret;
    }

    public void setGoogle2faStatus(Object google2faStatus) {
        this.google2faStatus = google2faStatus;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKycStatus(Integer kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setKycVerify(Integer kycVerify) {
        this.kycVerify = kycVerify;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public void setLoginStatus(Integer loginStatus) {
        this.loginStatus = loginStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPremiumUserStatus(Integer premiumUserStatus) {
        this.premiumUserStatus = premiumUserStatus;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVerifyToken(Object verifyToken) {
        this.verifyToken = verifyToken;
    }
}
