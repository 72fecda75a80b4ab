package com.welverix.model.walletbalance;

/**
 * The "coins" object of the userWallet result. Nothing reads its content, so it maps no keys.
 */
public class Coins {
}
