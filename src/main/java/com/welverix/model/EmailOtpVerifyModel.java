package com.welverix.model;

/**
 * Reply of otpverify. It has the same shape as the sign-in reply: result is the signed-in account.
 */
public class EmailOtpVerifyModel extends SigninModel {
}
