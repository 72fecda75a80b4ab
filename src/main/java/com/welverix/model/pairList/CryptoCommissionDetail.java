/*
 * Holds one commission entry from a Gson-decoded pair-list response: buy, sell and withdraw fees
 * plus a decimal setting for one currency. All of them are kept as the raw JSON strings, with no
 * parsing or checks. Each field is public and also has a plain getter and setter, so reading
 * either way gives the same value.
 */
package com.welverix.model.pairList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoCommissionDetail {

    @SerializedName("buy_trade_fee")
    @Expose
    public String buy_trade_fee;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("currency")
    @Expose
    public String currency;
    @SerializedName("decimal")
    @Expose
    public String decimal;
    /**
     * Integer rather than int, so a missing or null id stays null; unboxing it into an int would
     * then throw a NullPointerException.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("sell_trade_fee")
    @Expose
    public String sell_trade_fee;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("withdraw_fee")
    @Expose
    public String withdraw_fee;

    public String getBuy_trade_fee() {
        return buy_trade_fee;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDecimal() {
        return decimal;
    }

    public Integer getId() {
        return id;
    }

    public String getSell_trade_fee() {
        return sell_trade_fee;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWithdraw_fee() {
        return withdraw_fee;
    }

    public void setBuy_trade_fee(String buy_trade_fee) {
        this.buy_trade_fee = buy_trade_fee;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSell_trade_fee(String sell_trade_fee) {
        this.sell_trade_fee = sell_trade_fee;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWithdraw_fee(String withdraw_fee) {
        this.withdraw_fee = withdraw_fee;
    }
}
