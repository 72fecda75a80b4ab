/*
 * Gson fills the reply's error, message, success and a nested Result holding the submitted KYC
 * form; every getter returns its field as parsed, with no checks or conversions.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of kyc/kycDetails. status is "0" pending, "1" approved, "2" rejected, or null when no KYC
 * was sent; the three images are full URLs or null.
 */
public class KycViewModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the reply has no result key, so check it before reading any KYC detail.
     */
    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    public class Result {

        /**
         * Integer rather than int, so a missing id reads as null, and unboxing that null into an
         * int throws NullPointerException.
         */
        @SerializedName("kyc_id")
        @Expose
        public Integer kycId;
        @SerializedName("fname")
        @Expose
        public String fname;
        @SerializedName("lname")
        @Expose
        public String lname;
        /**
         * Kept as text; the date is not parsed here, so its format is whatever the reply sends.
         */
        @SerializedName("dob")
        @Expose
        public String dob;
        @SerializedName("country")
        @Expose
        public String country;
        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("address")
        @Expose
        public String address;
        /**
         * Free text from the form; no fixed set of values is enforced here.
         */
        @SerializedName("id_type")
        @Expose
        public String idType;
        @SerializedName("id_number")
        @Expose
        public String idNumber;
        /**
         * Same as dob: unparsed text.
         */
        @SerializedName("id_exp")
        @Expose
        public String idExp;
        @SerializedName("front_img")
        @Expose
        public String frontImg;
        @SerializedName("back_img")
        @Expose
        public String backImg;
        /**
         * Unlike the other fields, this one keeps the snake_case key as its Java name.
         */
        @SerializedName("identification_card_img")
        @Expose
        public String identification_card_img;
        /**
         * Compare with "1".equals(status) rather than status.equals("1"): status is null when no
         * KYC was sent, and the second form would throw.
         */
        @SerializedName("status")
        @Expose
        public String status;

        public String getAddress() {
            return address;
        }

        public String getBackImg() {
            return backImg;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getDob() {
            return dob;
        }

        public String getFname() {
            return fname;
        }

        public String getFrontImg() {
            return frontImg;
        }

        public String getIdExp() {
            return idExp;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getIdType() {
            return idType;
        }

        public String getIdentification_card_img() {
            return identification_card_img;
        }

        public Integer getKycId() {
            return kycId;
        }

        public String getLname() {
            return lname;
        }

        public String getStatus() {
            return status;
        }
    }
}
