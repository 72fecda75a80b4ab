/*
 * Groups trades into three lists of HistoryValue, one each for completed, pending and cancelled
 * trades, which Gson fills from the matching JSON arrays.
 */
package com.welverix.model.tradehistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeData {

    /**
     * Each list starts null and stays null if its key is absent, while an empty JSON array gives
     * an empty list, so test for null before iterating or calling size().
     */
    @SerializedName("completed_trade")
    @Expose
    public List<HistoryValue> completed_trade = null;
    @SerializedName("pending_trade")
    @Expose
    public List<HistoryValue> pending_trade = null;
    @SerializedName("cancelled_trade")
    @Expose
    public List<HistoryValue> cancelled_trade = null;


    public List<HistoryValue> getCancelled_trade() {
        return cancelled_trade;
    }

    public List<HistoryValue> getCompleted_trade() {
        return completed_trade;
    }

    public List<HistoryValue> getPending_trade() {
        return pending_trade;
    }

    public void setCancelled_trade(List<HistoryValue> cancelled_trade) {
        this.cancelled_trade = cancelled_trade;
    }

    public void setCompleted_trade(List<HistoryValue> completed_trade) {
        this.completed_trade = completed_trade;
    }

    public void setPending_trade(List<HistoryValue> pending_trade) {
        this.pending_trade = pending_trade;
    }
}
