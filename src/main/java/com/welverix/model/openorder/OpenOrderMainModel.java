package com.welverix.model.openorder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of openTrade. Nothing in the app calls that endpoint, so no accessors.
 */
public class OpenOrderMainModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
}
