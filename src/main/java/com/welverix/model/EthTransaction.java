package com.welverix.model;

import com.welverix.model.walletbalance.OldWalletHistory;

/**
 * Reply of getWalletEthTransaction. It has the same shape as the token history, so
 * EthTransaction.Result.WalletHistory is OldWalletHistory.Result.WalletHistory.
 */
public class EthTransaction extends OldWalletHistory {
}
