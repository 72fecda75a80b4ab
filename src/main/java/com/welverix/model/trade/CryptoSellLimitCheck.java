/*
 * Models the response to a sell limit check. The outer class is the envelope with error, message,
 * success and result, and result is parsed into the nested CryptoSellLimitData. Every field of the
 * nested data, id and status included, is a String, so Gson accepts numbers or text for it and
 * keeps numbers as their literal digits. Field names keep the JSON's snake_case, so the accessors
 * read getFee_type and getSell_commission.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoSellLimitCheck {

    /**
     * A non-static inner class, so code that builds one by hand needs an enclosing instance, as in
     * check.new CryptoSellLimitData(). Gson fills it from the "result" key.
     */
    public class CryptoSellLimitData{

        @SerializedName("coinone")
        @Expose
        public String coinone;

        @SerializedName("cointwo")
        @Expose
        public String cointwo;

        @SerializedName("fee_type")
        @Expose
        public String fee_type;

        @SerializedName("fees")
        @Expose
        public String fees;

        /**
         * Text here, so a JSON 15 is kept as "15". Comparing it with a numeric id needs a parse
         * first.
         */
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("order_type")
        @Expose
        public String order_type;

        @SerializedName("pair")
        @Expose
        public String pair;

        /**
         * Kept as the raw string from the JSON, so 0.002 stays "0.002". Nothing here applies it to
         * the sell amounts.
         */
        @SerializedName("sell_commission")
        @Expose
        public String sell_commission;

        /**
         * sellprice, selltotal and sellvolume are stored as sent. This class does not check that
         * selltotal matches sellprice times sellvolume.
         */
        @SerializedName("sellprice")
        @Expose
        public String sellprice;

        @SerializedName("selltotal")
        @Expose
        public String selltotal;

        @SerializedName("sellvolume")
        @Expose
        public String sellvolume;

        /**
         * A String, so a JSON 1 or true arrives as "1" or "true", and checks must compare text.
         */
        @SerializedName("status")
        @Expose
        public String status;

        public String getCoinone() {
            return coinone;
        }

        public String getCointwo() {
            return cointwo;
        }

        public String getFee_type() {
            return fee_type;
        }

        public String getFees() {
            return fees;
        }

        public String getId() {
            return id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getPair() {
            return pair;
        }

        public String getSell_commission() {
            return sell_commission;
        }

        public String getSellprice() {
            return sellprice;
        }

        public String getSelltotal() {
            return selltotal;
        }

        public String getSellvolume() {
            return sellvolume;
        }

        public String getStatus() {
            return status;
        }

        public void setCoinone(String coinone) {
            this.coinone = coinone;
        }

        public void setCointwo(String cointwo) {
            this.cointwo = cointwo;
        }

        public void setFee_type(String fee_type) {
            this.fee_type = fee_type;
        }

        public void setFees(String fees) {
            this.fees = fees;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setPair(String pair) {
            this.pair = pair;
        }

        public void setSell_commission(String sell_commission) {
            this.sell_commission = sell_commission;
        }

        public void setSellprice(String sellprice) {
            this.sellprice = sellprice;
        }

        public void setSelltotal(String selltotal) {
            this.selltotal = selltotal;
        }

        public void setSellvolume(String sellvolume) {
            this.sellvolume = sellvolume;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }


    @SerializedName("error")
    @Expose
    public Object error;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Typed as the inner data class. When the key is absent or null this stays null, so getResult
     * callers must check before reading fields.
     */
    @SerializedName("result")
    @Expose
    public CryptoSellLimitData result;

    /**
     * Text, so a boolean true in the JSON is read as "true".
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

    public CryptoSellLimitData getResult() {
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

    public void setResult(CryptoSellLimitData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
