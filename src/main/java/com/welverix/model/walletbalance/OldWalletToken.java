/*
 * Gson fills message and a Result holding one Address object; getters return each value as parsed,
 * and getResult is null when the reply has no result key.
 */
package com.welverix.model.walletbalance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getAllToken: the user's deposit address of one token, with a QR image URL.
 */
public class OldWalletToken {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public Result result;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public class Result {

        /**
         * A single object here, while OldWithdrawToken maps the same key to a list; each class
         * parses only its own shape, so Gson fails if the reply sends the other.
         */
        @SerializedName("user_welverix_address")
        @Expose
        public Address user_welverix_address;

        public Address getUser_welverix_address() {
            return user_welverix_address;
        }

        public class Address {

            @SerializedName("token_name")
            @Expose
            public String token_name;
            /**
             * The deposit address as text, exactly as sent.
             */
            @SerializedName("address")
            @Expose
            public String address;
            @SerializedName("qr_code")
            @Expose
            public String qr_code;

            public String getAddress() {
                return address;
            }

            public String getQr_code() {
                return qr_code;
            }

            public String getToken_name() {
                return token_name;
            }
        }
    }
}
