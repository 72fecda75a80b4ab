/*
 * Gson fills one token row, as in MontexWalletModel's token list, from its keys; getters return
 * the fields as parsed and setters let callers replace each of them afterwards.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One token of the user's token wallet. img is an image URL.
 */
public class OldWallet {

    /**
     * Integer, so null when the key is missing; unboxing that to int throws NullPointerException.
     */
    @SerializedName("token_id")
    @Expose
    public Integer token_id;
    @SerializedName("token_name")
    @Expose
    public String token_name;
    /**
     * Text, so callers parse it before any arithmetic.
     */
    @SerializedName("balance")
    @Expose
    public String balance;
    @SerializedName("img")
    @Expose
    public String img;

    public String getBalance() {
        return balance;
    }

    public String getImg() {
        return img;
    }

    public Integer getToken_id() {
        return token_id;
    }

    public String getToken_name() {
        return token_name;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setToken_id(Integer token_id) {
        this.token_id = token_id;
    }

    public void setToken_name(String token_name) {
        this.token_name = token_name;
    }
}
