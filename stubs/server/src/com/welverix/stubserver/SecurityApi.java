/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * email two-factor enrolment. The code goes out by mail only; the confirm step checks the
 * server's own copy, not the one the app sends back.
 */
package com.welverix.stubserver;

import java.util.HashMap;
import java.util.Map;

class SecurityApi {

    static void register(StubServer server) {
        // the code mailed to each account, until it is confirmed
        Map<String, String> sentCodes = new HashMap<>();

        server.route("EmailTwoFactor", req -> {
            ServerState.Account a = server.state().account(String.valueOf(req.field("id")));
            if (a == null || !"enable".equals(req.field("option"))) {
                return StubServer.invalidParams("Invalid user or option");
            }
            String code = StubServer.newCode();
            sentCodes.put(a.id, code);
            server.mail(a.email, "Your verification code", "Your email two-factor verification code is " + code);
            return StubServer.ok("Verification code sent. Please check your Inbox/Spam folder.", new HashMap<>());
        });

        server.route("confirmEmailTwoFactor", req -> {
            ServerState.Account a = server.state().account(String.valueOf(req.field("id")));
            if (a == null) {
                return StubServer.invalidParams("Invalid user");
            }
            String code = sentCodes.get(a.id);
            String given = req.field("user_email_code");
            if (code == null || given == null || !code.equals(given.trim())) {
                return StubServer.fail("Invalid verification code");
            }
            sentCodes.remove(a.id);
            a.email2fa_app_otp = 1;
            return StubServer.ok("Successfully Enabled 2FA!", null);
        });
    }
}
