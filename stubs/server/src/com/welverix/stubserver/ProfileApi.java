/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * the account's profile (address, country, phone, chat name, avatar) kept in Account.profile,
 * which personalDetails (AccountApi) answers with the names and email, its bank details and the
 * password change.
 */
package com.welverix.stubserver;

import com.welverix.stubserver.ServerState.Account;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class ProfileApi {

    private final StubServer server;
    // per account id: the bank details as updateBank received them
    private final Map<String, Map<String, String>> banks = new HashMap<>();

    private ProfileApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        ProfileApi api = new ProfileApi(server);
        server.route("profileupdate", api::profileUpdate);
        server.route("imageUpload", api::imageUpload);
        server.route("BankDetails", api::bankDetails);
        server.route("updateBank", api::updateBank);
        server.route("updatePassword", api::updatePassword);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private StubServer.Reply profileUpdate(StubServer.Request req) {
        Account a = server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.invalidParams("User not found");
        }
        for (String name : new String[]{"first_name", "last_name", "phone", "country", "address"}) {
            if (blank(req.field(name))) {
                return StubServer.invalidParams("The " + name.replace('_', ' ') + " field is required.");
            }
        }
        if (!req.field("phone").matches("(\\+\\d+)?[0-9\\s()-]*")) {
            return StubServer.invalidParams("The phone format is invalid.");
        }
        a.fname = req.field("first_name");
        a.lname = req.field("last_name");
        Map<String, Object> profile = a.profile;
        profile.put("address", req.field("address"));
        profile.put("country", req.field("country"));
        profile.put("phone", req.field("phone"));
        profile.put("chat_name", blank(req.field("chatname")) ? a.fname : req.field("chatname"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", Integer.valueOf(a.id));
        result.put("address", profile.get("address"));
        result.put("chat_name", profile.get("chat_name"));
        result.put("country", profile.get("country"));
        result.put("phone", profile.get("phone"));
        result.put("picture", profile.get("img"));
        return StubServer.ok("profile updated", result);
    }

    private StubServer.Reply imageUpload(StubServer.Request req) {
        Account a = server.state().account(req.field("id"));
        StubServer.Part avatar = req.parts.get("avatar");
        if (a == null) {
            return StubServer.fail("User not found");
        }
        if (avatar == null || avatar.filename == null || avatar.data.length == 0) {
            return StubServer.fail("The avatar must be an image.");
        }
        String path = server.storeFile(a.id + "-" + avatar.filename, avatar.data);
        a.profile.put("img", path);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("picture", path);
        return StubServer.envelope(200, "success", "file uploaded", null, result);
    }

    private StubServer.Reply bankDetails(StubServer.Request req) {
        Account a = server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.invalidParams("User not found");
        }
        Map<String, String> bank = banks.get(a.id);
        if (bank == null) {
            return StubServer.fail("No bank details yet");
        }
        // the names read by the app differ from the names updateBank sends
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", Integer.valueOf(a.id));
        result.put("account_name", bank.get("account_name"));
        result.put("account_num", bank.get("account_no"));
        result.put("bank_name", bank.get("bank_name"));
        result.put("branch", bank.get("bank_branch"));
        result.put("branch_code", bank.get("bank_branch_code"));
        result.put("bankaddress", bank.get("bank_address"));
        result.put("remark", bank.get("remark"));
        result.put("ifsc", bank.get("bank_code"));
        return StubServer.ok("listing success", result);
    }

    private StubServer.Reply updateBank(StubServer.Request req) {
        Account a = server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.invalidParams("User not found");
        }
        Map<String, String> bank = new LinkedHashMap<>();
        for (String name : new String[]{"account_name", "account_no", "bank_name", "bank_branch", "bank_branch_code",
                "bank_code", "bank_address", "remark"}) {
            if (blank(req.field(name))) {
                return StubServer.invalidParams("The " + name.replace('_', ' ') + " field is required.");
            }
            bank.put(name, req.field(name));
        }
        if (!bank.get("account_no").matches("[0-9\\s]+")) {
            return StubServer.invalidParams("The account no must be a number.");
        }
        banks.put(a.id, bank);
        return StubServer.ok("Bank Details Updated Successfully!", null);
    }

    private StubServer.Reply updatePassword(StubServer.Request req) {
        Account a = server.state().account(req.field("id"));
        if (a == null) {
            return StubServer.invalidParams("User not found");
        }
        String current = req.field("current_password"), next = req.field("new_password");
        if (blank(current) || blank(next) || next.length() < 8) {
            return StubServer.invalidParams("The new password must be at least 8 characters.");
        }
        if (!next.equals(req.field("confirm_password"))) {
            return StubServer.invalidParams("The confirm password and new password must match.");
        }
        if (!current.equals(a.password)) {
            return StubServer.fail("Your current password is incorrect.");
        }
        a.password = next;
        return StubServer.ok("Password updated", null);
    }
}
