package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of imageUpload. picture is the path of the new avatar below Utils.BASE_IMAGE_URL.
 */
public class ProfileImageUploadModel {

    @SerializedName("result")
    @Expose
    public Result result;
    @SerializedName("success")
    @Expose
    public String success;

    public Result getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    public class Result {

        @SerializedName("picture")
        @Expose
        public String picture;

        public String getPicture() {
            return picture;
        }
    }
}
