/*
 * Gson-bound record of one currency entry: an id, the currency string and its deposit, withdraw,
 * buy, sell, limit and decimal settings, with getters and setters that only read or write the
 * matching public field. Its fields and JSON keys are the same as XRP's, so one payload entry fits
 * either class.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class STOCK1 {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("currency")
    @Expose
    public String currency;
    /**
     * These values are kept as strings; Gson's String adapter also accepts a JSON number or
     * boolean here and stores its text, so any arithmetic needs parsing by the caller.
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
    /**
     * Decimal is a String too, not a number, and nothing here applies it to the other amounts.
     */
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
