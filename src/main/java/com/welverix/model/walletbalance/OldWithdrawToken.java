/*
 * Gson fills error, message, success and a Result holding a list of Address rows, each a token
 * name, address and balance as text; getters return everything as parsed.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of withdrawToken, checkCustomWithdraw and sendCustomWithdraw. Only withdrawToken fills
 * result, a list whose first entry is the token's address and balance.
 */
public class OldWithdrawToken {

    @SerializedName("error")
    @Expose
    public Object error;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null on replies that carry no result, so check it before calling getUser_welverix_address.
     */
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

    public class Result {

        /**
         * A list where OldWalletToken maps this key to one object; reading the first entry needs a
         * non-empty list, since get(0) on an empty list throws IndexOutOfBoundsException.
         */
        @SerializedName("user_welverix_address")
        @Expose
        public List<Address> user_welverix_address;

        public List<Address> getUser_welverix_address() {
            return user_welverix_address;
        }

        public class Address {

            @SerializedName("token_name")
            @Expose
            public String token_name;
            @SerializedName("address")
            @Expose
            public String address;
            /**
             * Text, so callers parse it before comparing it with an amount.
             */
            @SerializedName("balance")
            @Expose
            public String balance;

            public String getAddress() {
                return address;
            }

            public String getBalance() {
                return balance;
            }

            public String getToken_name() {
                return token_name;
            }
        }
    }
}
