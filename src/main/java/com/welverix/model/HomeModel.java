package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getLivePrice and getStockLivePrice: result is the list of pairs.
 */
public class HomeModel {

    @SerializedName("result")
    @Expose
    public List<HomeData> result;

    public List<HomeData> getResult() {
        return result;
    }
}
