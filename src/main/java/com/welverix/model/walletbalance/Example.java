package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of userWallet: the user's balances and insurances.
 */
public class Example {

    @SerializedName("result")
    @Expose
    public Result result;

    public Result getResult() {
        return result;
    }
}
