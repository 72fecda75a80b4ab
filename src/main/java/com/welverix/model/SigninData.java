/*
 * Holds the account record that a sign-in response nests under "result", filled by Gson from the
 * keys given in each @SerializedName. Its keys overlap most of ProfileViewData's, adding
 * "passphrase" and "unique_device_id" and lacking the address, chat name, country, image and phone
 * keys; keys with no matching field are skipped during parsing.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SigninData {

    /**
     * The timestamp text is kept as sent, and nothing here converts it to a date type.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("developer_mode")
    @Expose
    public Integer developerMode;
    /**
     * device_id and unique_device_id are separate keys mapped to separate fields, so a response
     * that carries only one leaves the other null.
     */
    @SerializedName("device_id")
    @Expose
    public String deviceId;
    @SerializedName("device_type")
    @Expose
    public String deviceType;
    @SerializedName("email")
    @Expose
    public String email;
    /**
     * Integer, so a JSON null and an absent key both give null, and a fractional number such as
     * 1.5 fails the parse rather than being truncated.
     */
    @SerializedName("email2fa_otp")
    @Expose
    public Integer email2faOtp;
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
    /**
     * Object-typed, so Gson's default reading gives a String, Double, Boolean, map, list or null
     * depending on the JSON value, and code that expects one type must check it first.
     */
    @SerializedName("google2fa_secret")
    @Expose
    public Object google2faSecret;
    @SerializedName("google2fa_status")
    @Expose
    public Object google2faStatus;
    @SerializedName("id")
    @Expose
    public Integer id;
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
    @SerializedName("passphrase")
    @Expose
    public String passphrase;
    @SerializedName("premium_user_status")
    @Expose
    public Integer premiumUserStatus;
    @SerializedName("unique_device_id")
    @Expose
    public String unique_device_id;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    /**
     * The only camelCase key in this class; Gson matches keys case-sensitively, so "verifytoken"
     * would not fill it.
     */
    @SerializedName("verifyToken")
    @Expose
    public Object verifyToken;

    /**
     * Accessors read and write the public fields directly, and Gson fills those fields by
     * reflection without calling any setter, so validation placed in a setter is bypassed during
     * parsing.
     */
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

    public String getPassphrase() {
        return passphrase;
    }

    public Integer getPremiumUserStatus() {
        return premiumUserStatus;
    }

    public String getUnique_device_id() {
        return unique_device_id;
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

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setPremiumUserStatus(Integer premiumUserStatus) {
        this.premiumUserStatus = premiumUserStatus;
    }

    public void setUnique_device_id(String unique_device_id) {
        this.unique_device_id = unique_device_id;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Accepts any Object, and on serialization Gson writes it according to its runtime type, so a
     * String is written as a JSON string.
     */
    public void setVerifyToken(Object verifyToken) {
        this.verifyToken = verifyToken;
    }
}
