/*
 * Describes one trade entry in a trade history response; TradeData holds lists of these for
 * completed, pending and cancelled trades. Gson fills each field from the key named in its
 * @SerializedName, and here the Java names keep the snake_case form of the keys, so accessors such
 * as getPaid_amount follow the JSON. Amounts, prices, fees, refunds and cancelled are strings,
 * while id and status are boxed integers that stay null when absent.
 */
package com.welverix.model.tradehistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryValue {

    @SerializedName("cancelled")
    @Expose
    public String cancelled;
    @SerializedName("date")
    @Expose
    public String date;
    @SerializedName("eur_price")
    @Expose
    public String eur_price;
    @SerializedName("fees")
    @Expose
    public String fees;
    @SerializedName("id")
    @Expose
    public Integer id;
    /**
     * Paid and received amounts stay as text, so sums or comparisons need parsing first, for
     * example new BigDecimal(paid_amount); a null value throws NullPointerException and
     * non-numeric text throws NumberFormatException.
     */
    @SerializedName("paid_amount")
    @Expose
    public String paid_amount;
    @SerializedName("price")
    @Expose
    public String price;
    @SerializedName("received_amount")
    @Expose
    public String received_amount;
    /**
     * The refund fields are likewise strings and are null whenever the response leaves them out.
     */
    @SerializedName("refund_fee_amount")
    @Expose
    public String refund_fee_amount;
    @SerializedName("refund_price_amount")
    @Expose
    public String refund_price_amount;
    @SerializedName("remaining")
    @Expose
    public String remaining;
    /**
     * Integer rather than int lets a missing status stay null; compare with equals, or unbox only
     * after a null check.
     */
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("volume")
    @Expose
    public String volume;

    public String getCancelled() {
        return cancelled;
    }

    public String getDate() {
        return date;
    }

    public String getEur_price() {
        return eur_price;
    }

    public String getFees() {
        return fees;
    }

    public Integer getId() {
        return id;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getPrice() {
        return price;
    }

    public String getReceived_amount() {
        return received_amount;
    }

    public String getRefund_fee_amount() {
        return refund_fee_amount;
    }

    public String getRefund_price_amount() {
        return refund_price_amount;
    }

    public String getRemaining() {
        return remaining;
    }

    public Integer getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Setters assign the given value with no checks.
     */
    public void setCancelled(String cancelled) {
        this.cancelled = cancelled;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEur_price(String eur_price) {
        this.eur_price = eur_price;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReceived_amount(String received_amount) {
        this.received_amount = received_amount;
    }

    public void setRefund_fee_amount(String refund_fee_amount) {
        this.refund_fee_amount = refund_fee_amount;
    }

    public void setRefund_price_amount(String refund_price_amount) {
        this.refund_price_amount = refund_price_amount;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
