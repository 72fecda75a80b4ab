package com.welverix.model;

/**
 * Reply of estimateEthWithdrawAmount. It has the same shape as the token estimate.
 */
public class CheckWithdrawETHModel extends CheckWithdrawTokenModel {
}
