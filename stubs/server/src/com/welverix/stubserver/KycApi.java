/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * KYC records, their form data and the three document photos. A record is pending ("0") once
 * the form and all three photos are in; approving or rejecting it is the admin's, not the app's.
 */
package com.welverix.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

class KycApi {

    static void register(StubServer server) {
        server.route("kyc/kycDetails", req -> {
            ServerState.Account a = server.state().account(String.valueOf(req.field("id")));
            if (a == null) {
                return StubServer.invalidParams("Invalid user");
            }
            ServerState.Kyc k = server.state().kyc.get(a.id);
            Map<String, Object> result = new LinkedHashMap<>();
            if (k != null) {
                result.put("kyc_id", k.kyc_id);
                result.put("fname", k.fname);
                result.put("lname", k.lname);
                result.put("dob", k.dob);
                result.put("country", k.country);
                result.put("city", k.city);
                result.put("address", k.address);
                result.put("id_type", k.id_type);
                result.put("id_number", k.id_number);
                result.put("id_exp", k.id_exp);
                result.put("front_img", k.front_img == null ? null : server.url(k.front_img));
                result.put("back_img", k.back_img == null ? null : server.url(k.back_img));
                result.put("identification_card_img", k.identification_card_img == null ? null : server.url(k.identification_card_img));
                result.put("status", k.status);
            }
            // no form yet: the account's own names fill it
            result.putIfAbsent("fname", a.fname);
            result.putIfAbsent("lname", a.lname);
            return StubServer.ok("listing success", result);
        });

        server.route("updateKycData", req -> {
            ServerState.Account a = server.state().account(String.valueOf(req.field("user_id")));
            if (a == null) {
                return StubServer.invalidParams("Invalid user");
            }
            for (String name : new String[]{"first_name", "last_name", "dob", "city", "country", "id_number", "id_type", "id_exp"}) {
                if (req.field(name) == null || req.field(name).trim().isEmpty()) {
                    return StubServer.invalidParams("The " + name.replace('_', ' ') + " field is required.");
                }
            }
            ServerState.Kyc k = server.state().kyc.get(a.id);
            if (k != null && "1".equals(k.status)) {
                return StubServer.fail("KYC already approved");
            }
            boolean isNew = k == null || k.fname == null;
            k = record(server, a.id);
            k.fname = req.field("first_name");
            k.lname = req.field("last_name");
            k.dob = req.field("dob");
            k.city = req.field("city");
            k.country = req.field("country");
            k.id_number = req.field("id_number");
            k.id_type = req.field("id_type");
            k.id_exp = req.field("id_exp");
            settle(k);
            return StubServer.ok(isNew ? "kyc submitted" : "Kyc updated", null);
        });

        upload(server, "uploadFrontImage", "front_img");
        upload(server, "uploadBackImage", "back_img");
        upload(server, "uploadProofImage", "identification_card");
    }

    /** A multipart photo upload: part "id" and the file part; answers the photo's public URL. */
    static void upload(StubServer server, String path, String part) {
        server.route(path, req -> {
            ServerState.Account a = server.state().account(String.valueOf(req.field("id")));
            StubServer.Part file = req.parts.get(part);
            if (a == null || file == null || file.filename == null || file.data.length == 0) {
                return StubServer.invalidParams("A user and an image are required.");
            }
            ServerState.Kyc k = record(server, a.id);
            if ("1".equals(k.status)) {
                return StubServer.fail("KYC already approved");
            }
            String stored = server.storeFile(a.id + "-" + file.filename, file.data);
            String key = part.equals("identification_card") ? "identification_card_img" : part;
            if (key.equals("front_img")) k.front_img = stored;
            if (key.equals("back_img")) k.back_img = stored;
            if (key.equals("identification_card_img")) k.identification_card_img = stored;
            settle(k);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put(key, server.url(stored));
            return StubServer.ok("file uploaded", result);
        });
    }

    static ServerState.Kyc record(StubServer server, String accountId) {
        ServerState.Kyc k = server.state().kyc.get(accountId);
        if (k == null) {
            k = new ServerState.Kyc();
            k.kyc_id = server.state().kyc.size() + 1;
            server.state().kyc.put(accountId, k);
        }
        return k;
    }

    /** Pending once the form and the three photos are in. */
    static void settle(ServerState.Kyc k) {
        if (k.fname != null && k.front_img != null && k.back_img != null && k.identification_card_img != null) {
            k.status = "0";
        }
    }
}
