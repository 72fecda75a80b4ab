/*
 * Holds the account record that a sign-up response nests under "result", mapped by Gson from each
 * @SerializedName key. It carries the same keys as SigninData except "email2fa_app_otp" and
 * "unique_device_id"; if a sign-up response includes them, Gson skips them because no field
 * matches.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignupData {

    @SerializedName("created_at")
    @Expose
    public String createdAt;
    /**
     * Boxed Integer flags keep null distinct from 0, so a missing "developer_mode" is null, not 0,
     * and unboxing it into an int throws NullPointerException.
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
    /**
     * Any JSON string is accepted as is, and no format check happens during parsing.
     */
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("email2fa_otp")
    @Expose
    public Integer email2faOtp;
    /**
     * Object lets this key hold a JSON value of any type; with default Gson a string stays a
     * String and null stays null, while an object becomes a map.
     */
    @SerializedName("email2fa_secret")
    @Expose
    public Object email2faSecret;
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
    /**
     * Gson's Integer reading accepts a quoted number, so "id": "42" gives 42, but a value above
     * 2147483647 throws and aborts the enclosing parse.
     */
    @SerializedName("id")
    @Expose
    public Integer id;

    /**
     * kyc_status and kyc_verify are separate keys held in separate fields, and each may be null
     * independently.
     */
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
    /**
     * A String field, so a JSON number here is read as its text, for example 123 becomes "123".
     */
    @SerializedName("passphrase")
    @Expose
    public String passphrase;
    @SerializedName("premium_user_status")
    @Expose
    public Integer premiumUserStatus;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("verifyToken")
    @Expose
    public Object verifyToken;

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

    public String getPassphrase() {
        return passphrase;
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

    /**
     * Stores the String as given, including null; nothing here trims or checks it.
     */
    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setPremiumUserStatus(Integer premiumUserStatus) {
        this.premiumUserStatus = premiumUserStatus;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Accepts any Object, and Gson serializes it by its runtime type, so a map is written as a
     * JSON object.
     */
    public void setVerifyToken(Object verifyToken) {
        this.verifyToken = verifyToken;
    }
}
