/*
 * Gson fills the four fields of one insurance row from its @SerializedName keys; the two amounts
 * stay text, so callers parse them, and there are no setters.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One insurable token of the userWallet reply: insured amount (MON) and return amount (ETH).
 */
public class Insurance {

    @SerializedName("custom_token_name")
    @Expose
    public String customTokenName;
    @SerializedName("insurance_amount")
    @Expose
    public String insuranceAmount;
    @SerializedName("return_amount_in_eth")
    @Expose
    public String returnAmountInEth;
    /**
     * Image of the token; null when the row has no img key.
     */
    @SerializedName("img")
    @Expose
    public String img;

    public String getCustomTokenName() {
        return customTokenName;
    }

    public String getImg() {
        return img;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public String getReturnAmountInEth() {
        return returnAmountInEth;
    }
}
