/*
 * Gson maps the reply's status fields and its nested result, one bank account record, by their
 * @SerializedName keys. The Java names use camelCase where the JSON keys use underscores, so a
 * field may be renamed only as long as its annotation keeps the key.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of BankDetails. ifsc carries the bank code that updateBank sends as bank_code.
 */
public class BankViewModel {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;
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

    /**
     * Holds the account details; result is null when the reply has no result key, so check it
     * before reading.
     */
    public class Result {

        /**
         * id is an Integer, so an absent key gives null rather than 0.
         */
        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("account_name")
        @Expose
        public String accountName;
        /**
         * Read as a string, so the digits are kept as sent, leading zeros included.
         */
        @SerializedName("account_num")
        @Expose
        public String accountNum;
        @SerializedName("bank_name")
        @Expose
        public String bankName;
        @SerializedName("branch")
        @Expose
        public String branch;
        @SerializedName("branch_code")
        @Expose
        public String branchCode;
        @SerializedName("bankaddress")
        @Expose
        public String bankaddress;
        @SerializedName("remark")
        @Expose
        public String remark;
        @SerializedName("ifsc")
        @Expose
        public String ifsc;

        public String getAccountName() {
            return accountName;
        }

        public String getAccountNum() {
            return accountNum;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankaddress() {
            return bankaddress;
        }

        public String getBranch() {
            return branch;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public Integer getId() {
            return id;
        }

        public String getIfsc() {
            return ifsc;
        }

        public String getRemark() {
            return remark;
        }
    }
}
