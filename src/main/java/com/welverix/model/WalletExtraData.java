/*
 * Holds the same four balance fields under the same JSON keys as WalletData, so one JSON object
 * parses into either class, but the two types can't be assigned to each other.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletExtraData
{

    /**
     * Capitalized keys must match exactly, as Gson's key matching is case-sensitive.
     */
    @SerializedName("Balance")
    @Expose
    public String balance;
    @SerializedName("coin")
    @Expose
    public String coin;
    @SerializedName("Image")
    @Expose
    public String image;
    @SerializedName("type")
    @Expose
    public String type;

    public String getBalance() {
        return balance;
    }

    public String getCoin() {
        return coin;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

}
