/*
 * Models the response to a sell market check. The outer envelope carries error, message, success
 * and a result that Gson parses into the nested CryptoSellMarketData. The nested fields are all
 * Strings, so numbers in the JSON keep their exact digits and each value must be parsed before use
 * in arithmetic. The snake_case field names carry through to accessors such as getFee_type and
 * getOrder_type.
 */
package com.welverix.model.trade;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoSellMarketCheck {

    /**
     * Non-static inner class, so a hand-built instance needs an outer object, as in check.new
     * CryptoSellMarketData(). Gson fills it from the "result" key.
     */
    public class CryptoSellMarketData {

        /**
         * String, so an amount such as 0.00100000 keeps all its digits as "0.00100000".
         */
        @SerializedName("buyvolume")
        @Expose
        public String buyvolume;

        @SerializedName("coinone")
        @Expose
        public String coinone;

        @SerializedName("cointwo")
        @Expose
        public String cointwo;

        @SerializedName("commission")
        @Expose
        public String commission;

        /**
         * decimalplaceone and decimalplacetwo are kept as text, so a caller wanting a number must
         * parse them: Integer.parseInt("8") gives 8.
         */
        @SerializedName("decimalplaceone")
        @Expose
        public String decimalplaceone;

        @SerializedName("decimalplacetwo")
        @Expose
        public String decimalplacetwo;

        @SerializedName("fee_type")
        @Expose
        public String fee_type;

        @SerializedName("order_type")
        @Expose
        public String order_type;

        @SerializedName("pair")
        @Expose
        public String pair;

        /**
         * Text, so a JSON 1 is stored as "1", and comparisons must use string equality.
         */
        @SerializedName("status")
        @Expose
        public String status;

        /**
         * A String here, so a numeric uid in the JSON is kept as its digits.
         */
        @SerializedName("uid")
        @Expose
        public String uid;

        public String getBuyvolume() {
            return buyvolume;
        }

        public String getCoinone() {
            return coinone;
        }

        public String getCointwo() {
            return cointwo;
        }

        public String getCommission() {
            return commission;
        }

        public String getDecimalplaceone() {
            return decimalplaceone;
        }

        public String getDecimalplacetwo() {
            return decimalplacetwo;
        }

        public String getFee_type() {
            return fee_type;
        }

        public String getOrder_type() {
            return order_type;
        }

        public String getPair() {
            return pair;
        }

        public String getStatus() {
            return status;
        }

        public String getUid() {
            return uid;
        }

        public void setBuyvolume(String buyvolume) {
            this.buyvolume = buyvolume;
        }

        public void setCoinone(String coinone) {
            this.coinone = coinone;
        }

        public void setCointwo(String cointwo) {
            this.cointwo = cointwo;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public void setDecimalplaceone(String decimalplaceone) {
            this.decimalplaceone = decimalplaceone;
        }

        public void setDecimalplacetwo(String decimalplacetwo) {
            this.decimalplacetwo = decimalplacetwo;
        }

        public void setFee_type(String fee_type) {
            this.fee_type = fee_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public void setPair(String pair) {
            this.pair = pair;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    @SerializedName("error")
    @Expose
    public Object error;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * Null when the response has no "result" key or sends null for it, so getResult callers must
     * check first. A JSON array here fails the parse.
     */
    @SerializedName("result")
    @Expose
    public CryptoSellMarketData result;

    /**
     * Stored as text, so a JSON true becomes "true".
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

    public CryptoSellMarketData getResult() {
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

    public void setResult(CryptoSellMarketData result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
