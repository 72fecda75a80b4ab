/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * accounts, sign-up with a recovery passphrase, login with an e-mailed one-time code, password
 * reset by e-mailed code, the profile read by the drawer header, and logout.
 */
package com.welverix.stubserver;

import com.welverix.stubserver.ServerState.Account;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AccountApi {

    private static final String[] WORDS = {
            "apple", "river", "stone", "cloud", "tiger", "maple", "ocean", "piano", "candle", "forest",
            "silver", "garden", "rocket", "pepper", "winter", "yellow", "bridge", "castle", "dragon", "feather",
            "harbor", "island", "jungle", "kettle", "lemon", "marble", "needle", "orange", "planet", "quartz",
            "saddle", "tunnel", "valley", "window", "zebra", "anchor", "basket", "coffee", "desert", "engine",
            "falcon", "guitar", "hammer", "insect", "jacket", "ladder", "meadow", "nickel", "oyster", "parrot",
            "rabbit", "salmon", "ticket", "velvet", "walnut", "button", "copper", "dinner", "empire", "fabric",
            "galaxy", "helmet", "violet", "summer"};

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    // per account id: the recovery passphrase, the last login code, the logins recorded (type)
    private final Map<String, String> passphrases = new HashMap<>();
    private final Map<String, String> loginCodes = new HashMap<>();
    private final Map<String, List<String>> logins = new HashMap<>();
    // reset code -> account id
    private final Map<String, String> resetCodes = new HashMap<>();

    private AccountApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        AccountApi api = new AccountApi(server);
        server.route("register", api::register);
        server.route("login", api::login);
        server.route("otpverify", api::otpVerify);
        server.route("checkValidLogin", api::checkValidLogin);
        server.route("password/email", api::passwordEmail);
        server.route("password/reset", api::passwordReset);
        server.route("personalDetails", api::personalDetails);
        server.route("userLogout", api::userLogout);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The account fields the app reads as SigninData / ProfileViewData, with the profile's extras. */
    private Map<String, Object> user(Account a) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", Integer.valueOf(a.id));
        result.put("fname", a.fname);
        result.put("lname", a.lname);
        result.put("email", a.email);
        result.put("email2fa_app_otp", a.email2fa_app_otp);
        // KYC: 1 approved, 2 rejected, 0 none or waiting
        ServerState.Kyc kyc = server.state().kyc.get(a.id);
        String status = kyc == null ? null : kyc.status;
        result.put("kyc_verify", "1".equals(status) ? 1 : "2".equals(status) ? 2 : 0);
        result.putAll(a.profile);
        return result;
    }

    private StubServer.Reply register(StubServer.Request req) {
        String fname = req.field("first_name"), lname = req.field("last_name"), email = req.field("email");
        String password = req.field("password");
        if (blank(fname) || blank(lname) || blank(email) || blank(password) || password.length() < 8) {
            return StubServer.invalidParams("First name, last name, email and a password of 8 or more characters are required.");
        }
        if (!password.equals(req.field("password_confirmation"))) {
            return StubServer.invalidParams("The password confirmation does not match.");
        }
        if (server.state().accountByEmail(email.trim()) != null) {
            return StubServer.invalidParams("The email has already been taken.");
        }
        Account a = server.state().newAccount(fname.trim(), lname.trim(), email.trim().toLowerCase(), password);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 12; i++) words.add(WORDS[random.nextInt(WORDS.length)]);
        passphrases.put(a.id, String.join(" ", words));
        Map<String, Object> result = user(a);
        result.put("passphrase", passphrases.get(a.id));
        return StubServer.ok("Registration success", result);
    }

    private StubServer.Reply login(StubServer.Request req) {
        Account a = blank(req.field("email")) ? null : server.state().accountByEmail(req.field("email").trim());
        if (a == null || !a.password.equals(req.field("password"))) {
            return StubServer.unauthorized();
        }
        String code = StubServer.newCode();
        loginCodes.put(a.id, code);
        server.mail(a.email, "Your login code", "Your login verification code is " + code);
        return StubServer.ok("OTP sent your mail kindly verify.", user(a));
    }

    private StubServer.Reply otpVerify(StubServer.Request req) {
        Account a = blank(req.field("id")) ? null : server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.fail("User not found.");
        }
        String code = loginCodes.get(a.id);
        if (code == null || !code.equals(req.field("otp"))) {
            return StubServer.fail("Invalid OTP.");
        }
        loginCodes.remove(a.id);
        return StubServer.ok("logged in", user(a));
    }

    private StubServer.Reply checkValidLogin(StubServer.Request req) {
        Account a = blank(req.field("id")) ? null : server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.fail("User not found.");
        }
        logins.computeIfAbsent(a.id, k -> new ArrayList<>()).add(String.valueOf(req.field("type")));
        return StubServer.ok("login recorded", null);
    }

    private StubServer.Reply passwordEmail(StubServer.Request req) {
        if (blank(req.field("email"))) {
            return StubServer.invalidParams("The email field is required.");
        }
        Account a = server.state().accountByEmail(req.field("email").trim());
        if (a == null) {
            return StubServer.envelope(200, "Email Not Registered", "", "We can't find a user with that e-mail address.", null);
        }
        resetCodes.values().remove(a.id);
        String code = StubServer.newCode();
        resetCodes.put(code, a.id);
        server.mail(a.email, "Your password reset code", "Your password reset code is " + code);
        return StubServer.ok("We have e-mailed your password reset code!", null);
    }

    private StubServer.Reply passwordReset(StubServer.Request req) {
        String password = req.field("password");
        if (blank(req.field("reset_code")) || blank(password) || password.length() < 8
                || !password.equals(req.field("password_confirmation"))) {
            return StubServer.invalidParams("A reset code and a confirmed password of 8 or more characters are required.");
        }
        String id = resetCodes.remove(req.field("reset_code").replaceAll("\\s", ""));
        if (id == null) {
            return StubServer.envelope(200, "failed", "", "Invalid reset code.", null);
        }
        server.state().account(id).password = password;
        return StubServer.ok("Password Reset Successfully!", null);
    }

    private StubServer.Reply personalDetails(StubServer.Request req) {
        Account a = blank(req.field("id")) ? null : server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.invalidParams("User not found.");
        }
        return StubServer.ok("listing success", user(a));
    }

    private StubServer.Reply userLogout(StubServer.Request req) {
        Account a = blank(req.field("id")) ? null : server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.fail("User not found.");
        }
        return StubServer.ok("logged out", null);
    }
}
