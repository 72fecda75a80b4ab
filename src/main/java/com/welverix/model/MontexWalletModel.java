/*
 * Gson fills a nested Result holding two lists: token rows parsed as OldWallet and ETH wallet rows
 * parsed as the inner EthWallet.
 */
package com.welverix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welverix.model.walletbalance.OldWallet;

import java.util.List;

/**
 * Reply of getMontexWallet: the token list, under the same key as in the userWallet result, and
 * the user's ETH wallet.
 */
public class MontexWalletModel {

    @SerializedName("result")
    @Expose
    public Result result;

    public Result getResult() {
        return result;
    }

    public class Result {

        /**
         * The Java name differs from the key; only the annotation's string decides which key fills
         * it.
         */
        @SerializedName("welverix")
        @Expose
        public List<OldWallet> wallet;
        /**
         * A list, so take rows only after checking it is non-null and non-empty.
         */
        @SerializedName("montex_eth_wallet")
        @Expose
        public List<EthWallet> montex_eth_wallet;

        public List<EthWallet> getMontex_eth_wallet() {
            return montex_eth_wallet;
        }

        public List<OldWallet> getWallet() {
            return wallet;
        }

        public class EthWallet {

            @SerializedName("eth_address")
            @Expose
            public String eth_address;
            /**
             * A Double, unlike the text balances elsewhere; a missing balance is null, and
             * unboxing it to double throws NullPointerException.
             */
            @SerializedName("eth_balance")
            @Expose
            public Double eth_balance;

            public String getEth_address() {
                return eth_address;
            }

            public Double getEth_balance() {
                return eth_balance;
            }
        }
    }
}
