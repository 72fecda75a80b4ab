/*
 * Holds one wallet balance entry: balance, coin, image and type as strings, read by Gson from the
 * keys given in each annotation.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletData {

    /**
     * Keys "Balance" and "Image" are capitalized while "coin" and "type" are not; Gson matches
     * case exactly, so each must match the reply's spelling.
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
