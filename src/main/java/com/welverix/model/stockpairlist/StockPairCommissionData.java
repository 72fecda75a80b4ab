/*
 * Holds one commission entry for the stock pair list: buy, sell and withdraw fees and a decimal
 * setting for a currency, all as unparsed strings. It reads the same JSON keys as
 * CryptoCommissionDetail but names its fields in camel case, so the getters differ between the
 * two, for example getBuyTradeFee here against getBuy_trade_fee there.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StockPairCommissionData {
    @SerializedName("buy_trade_fee")
    @Expose
    public String buyTradeFee;
    @SerializedName("created_at")
    @Expose
    public String createdAt;
    @SerializedName("currency")
    @Expose
    public String currency;
    /**
     * decimal is text, not a number, so a value such as "8" must be parsed before it is used as a
     * number.
     */
    @SerializedName("decimal")
    @Expose
    public String decimal;
    /**
     * A boxed Integer that is null when the key is missing, so unboxing it without a check throws
     * a NullPointerException.
     */
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("sell_trade_fee")
    @Expose
    public String sellTradeFee;
    @SerializedName("updated_at")
    @Expose
    public String updatedAt;
    @SerializedName("withdraw_fee")
    @Expose
    public String withdrawFee;

    public String getBuyTradeFee() {
        return buyTradeFee;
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

    public String getSellTradeFee() {
        return sellTradeFee;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWithdrawFee() {
        return withdrawFee;
    }

    public void setBuyTradeFee(String buyTradeFee) {
        this.buyTradeFee = buyTradeFee;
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

    public void setSellTradeFee(String sellTradeFee) {
        this.sellTradeFee = sellTradeFee;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWithdrawFee(String withdrawFee) {
        this.withdrawFee = withdrawFee;
    }
}
