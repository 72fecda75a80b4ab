/*
 * Gson fills error, message and a Result holding a list of WalletHistory rows; EthTransaction
 * subclasses this class, so the ETH history reuses the same nesting. Every value is kept as text
 * and returned unchanged by its getter.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getWalletTransaction: the transfers of one token. created_at holds date and time
 * separated by a space, and url is the explorer prefix the txid is appended to.
 */
public class OldWalletHistory {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;

    public Object getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public class Result {

        /**
         * Null when the reply has no transaction key and possibly empty, so check both before
         * reading rows.
         */
        @SerializedName("transaction")
        @Expose
        public List<WalletHistory> transaction;

        public List<WalletHistory> getTransaction() {
            return transaction;
        }

        public class WalletHistory {

            /**
             * To get the two parts, split on the space: for "D T", split(" ") yields ["D", "T"].
             */
            @SerializedName("created_at")
            @Expose
            public String createdAt;
            @SerializedName("from_addr")
            @Expose
            public String from_addr;
            @SerializedName("to_addr")
            @Expose
            public String to_addr;
            @SerializedName("amount")
            @Expose
            public String amount;
            /**
             * Text as sent by the reply; no fixed set of values is checked here.
             */
            @SerializedName("txtype")
            @Expose
            public String txtype;
            @SerializedName("txid")
            @Expose
            public String txid;
            /**
             * Build the link as url + txid: with url "P" and txid "T" the result is "PT", so no
             * separator is added.
             */
            @SerializedName("url")
            @Expose
            public String url;

            public String getAmount() {
                return amount;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getFrom_addr() {
                return from_addr;
            }

            public String getTo_addr() {
                return to_addr;
            }

            public String getTxid() {
                return txid;
            }

            public String getTxtype() {
                return txtype;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
