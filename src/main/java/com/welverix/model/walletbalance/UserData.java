/*
 * Maps a user record onto fields through Gson, from identity and contact values to verification
 * flags, two-factor fields, device details and timestamps. Getters and setters do nothing beyond
 * reading or writing the public field, and nothing checks or combines values, so every accessor
 * may return null when its key is missing or null in the JSON.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * Flags such as this are boxed Integers: null when absent, and Gson rejects a fractional
     * number here with a parse error rather than rounding it.
     */
    @SerializedName("kyc_verify")
    @Expose
    public Integer kycVerify;
    @SerializedName("fname")
    @Expose
    public String fname;
    @SerializedName("lname")
    @Expose
    public String lname;
    /**
     * Device type and id are plain strings; their contents are not checked or normalised here.
     */
    @SerializedName("device_type")
    @Expose
    public String deviceType;
    @SerializedName("device_id")
    @Expose
    public String deviceId;
    @SerializedName("login_status")
    @Expose
    public Integer loginStatus;
    @SerializedName("email_verify")
    @Expose
    public Integer emailVerify;
    @SerializedName("kyc_status")
    @Expose
    public Integer kycStatus;
    /**
     * The two-factor status and secrets are typed Object, so Gson keeps whatever shape arrives: a
     * String, by default a Double for any number, a Boolean, a map, a list or null; callers must
     * test the runtime type before casting.
     */
    @SerializedName("google2fa_status")
    @Expose
    public Object google2faStatus;
    @SerializedName("google2fa_secret")
    @Expose
    public Object google2faSecret;
    @SerializedName("email2fa_secret")
    @Expose
    public Object email2faSecret;
    /**
     * Unlike the email secret above, this value is bound as an Integer, so a numeric string still
     * parses but non-numeric text fails the whole read.
     */
    @SerializedName("email2fa_otp")
    @Expose
    public Integer email2faOtp;
    @SerializedName("premium_user_status")
    @Expose
    public Integer premiumUserStatus;
    @SerializedName("developer_mode")
    @Expose
    public Integer developerMode;
    /**
     * The JSON key is camelCase here, unlike the snake_case keys elsewhere, so the annotation
     * value must keep that exact spelling.
     */
    @SerializedName("verifyToken")
    @Expose
    public Object verifyToken;
    /**
     * Creation and update times stay as raw strings, so ordering or comparing them needs parsing
     * by the caller.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * Gson fills fields by key, not by position, so this field's place in the declaration order
     * has no effect on binding.
     */
    @SerializedName("enable_status")
    @Expose
    public Integer enableStatus;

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

    public Integer getPremiumUserStatus() {
        return premiumUserStatus;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getVerifyToken() {
        return verifyToken;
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
