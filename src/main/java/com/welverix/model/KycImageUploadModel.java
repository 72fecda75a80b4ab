/*
 * Gson fills message, success and the nested Result from the reply; getResult is null when the
 * reply carries no result key.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the three KYC image uploads. Each upload fills the URL of its own image.
 */
public class KycImageUploadModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("success")
    @Expose
    public String success;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * Holds all three image keys so one type parses every upload; a key the reply leaves out stays
     * null, so read only the getter of the image just sent.
     */
    public class Result {

        @SerializedName("front_img")
        @Expose
        public String frontImg;
        @SerializedName("back_img")
        @Expose
        public String backImg;
        /**
         * Field and getter keep the snake_case key name.
         */
        @SerializedName("identification_card_img")
        @Expose
        public String identification_card_img;

        public String getBackImg() {
            return backImg;
        }

        public String getFrontImg() {
            return frontImg;
        }

        public String getIdentification_card_img() {
            return identification_card_img;
        }
    }
}
