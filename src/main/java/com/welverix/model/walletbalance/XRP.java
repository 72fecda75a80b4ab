/*
 * Holds one currency entry read by Gson: the id, the currency string and its deposit, withdraw,
 * buy, sell, withdraw-limit, decimal and limit-status values, each exposed through a plain getter
 * and setter. It declares the same fields and keys as STOCK1, and a change to one class is not
 * mirrored in the other.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XRP {

    /**
     * Boxed Integer: a missing or null id leaves null, and a fractional number here makes Gson
     * throw while parsing.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("currency")
    @Expose
    public String currency;
    /**
     * Kept as text exactly as it arrives; a JSON number is turned into its string form, so callers
     * parse before comparing or adding amounts.
     */
    @SerializedName("deposit")
    @Expose
    public String deposit;
    @SerializedName("withdraw")
    @Expose
    public String withdraw;
    @SerializedName("buy")
    @Expose
    public String buy;
    @SerializedName("sell")
    @Expose
    public String sell;
    @SerializedName("withdraw_limit")
    @Expose
    public String withdrawLimit;
    @SerializedName("decimal")
    @Expose
    public String decimal;
    @SerializedName("limit_status")
    @Expose
    public String limitStatus;

    public String getBuy() {
        return buy;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDecimal() {
        return decimal;
    }

    public String getDeposit() {
        return deposit;
    }

    public Integer getId() {
        return id;
    }

    public String getLimitStatus() {
        return limitStatus;
    }

    public String getSell() {
        return sell;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public String getWithdrawLimit() {
        return withdrawLimit;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLimitStatus(String limitStatus) {
        this.limitStatus = limitStatus;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public void setWithdrawLimit(String withdrawLimit) {
        this.withdrawLimit = withdrawLimit;
    }
}
