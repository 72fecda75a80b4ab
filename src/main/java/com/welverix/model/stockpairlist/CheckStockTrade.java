/*
 * Decodes the reply to a stock trade check: a success flag, message and error beside a nested
 * Result with price, volume, total, status and three fee values. All Result values are strings as
 * received, so any arithmetic on them needs parsing first. Result is declared inside
 * CheckStockTrade and is reached through the result field.
 */
package com.welverix.model.stockpairlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckStockTrade {

    /**
     * Object-typed, so its runtime type follows the JSON: a map for an object, a String for text,
     * a Double for a number.
     */
    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;
    /**
     * Kept as text; a JSON boolean would arrive as "true" or "false".
     */
    @SerializedName("success")
    @Expose
    public String success;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public class Result {

        /**
         * The three fee fields are declared first, but their getters and setters come after those
         * of price, status, total and volume. The JSON keys eth_fees, mon_fees and mon_fees_data
         * stay fixed by the annotations wherever the members sit.
         */
        @SerializedName("eth_fees")
        @Expose
        public String eth_fees;

        @SerializedName("mon_fees")
        @Expose
        public String mon_fees;

        @SerializedName("mon_fees_data")
        @Expose
        public String mon_fees_data;

        @SerializedName("price")
        @Expose
        public String price;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("total")
        @Expose
        public String total;
        @SerializedName("volume")
        @Expose
        public String volume;

        public String getPrice() {
            return price;
        }

        public String getStatus() {
            return status;
        }

        public String getTotal() {
            return total;
        }

        public String getVolume() {
            return volume;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public String getEth_fees() {
            return eth_fees;
        }

        public String getMon_fees() {
            return mon_fees;
        }

        public String getMon_fees_data() {
            return mon_fees_data;
        }

        public void setEth_fees(String eth_fees) {
            this.eth_fees = eth_fees;
        }

        public void setMon_fees(String mon_fees) {
            this.mon_fees = mon_fees;
        }

        public void setMon_fees_data(String mon_fees_data) {
            this.mon_fees_data = mon_fees_data;
        }
    }

}
