/*
 * Stand-in backend's state (part of the replacement for the app's server, which can't be had):
 * loaded from the data file stubs/server/data.json (or the file named by the system property
 * "stubserver.data"), then changed by the requests the server answers.
 */
package com.welverix.stubserver;

import com.google.gson.JsonArray;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerState {

    public static final String DATA_PROPERTY = "stubserver.data";
    public static final String DATA_FILE = "stubs/server/data.json";

    /** The app version block served by getOSVersion. */
    public static class Version {
        public String android_version;
        public String trade_status;
        public String stock_status;
    }

    /** A user. Balances are per coin or currency name, as plain decimal strings. */
    public static class Account {
        public String id;
        public String fname;
        public String lname;
        public String email;
        public String password;
        public Map<String, String> balances = new LinkedHashMap<>();
        // 1 once email two-factor is on (SecurityApi); the profile answers it
        public int email2fa_app_otp;
    }

    /** A KYC record; status "0" pending, "1" approved, "2" rejected, null until complete. Images are stored paths. */
    public static class Kyc {
        public int kyc_id;
        public String fname, lname, dob, country, city, address, id_type, id_number, id_exp;
        public String front_img, back_img, identification_card_img;
        public String status;
    }

    public Version version;
    // Market data; later areas give these their own types.
    public JsonArray pairs;
    public JsonArray stock_pairs;
    public JsonArray prices;
    public JsonArray tokens;
    public JsonArray announcements;
    // The demo account and every account made since.
    public List<Account> accounts = new ArrayList<>();
    // KYC records by account id (KycApi)
    public Map<String, Kyc> kyc = new LinkedHashMap<>();

    public Account account(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    public Account accountByEmail(String email) {
        for (Account a : accounts) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    public Account newAccount(String fname, String lname, String email, String password) {
        Account a = new Account();
        a.id = String.valueOf(accounts.size() + 1);
        a.fname = fname;
        a.lname = lname;
        a.email = email;
        a.password = password;
        accounts.add(a);
        return a;
    }

    public BigDecimal balance(Account a, String coin) {
        return new BigDecimal(a.balances.getOrDefault(coin, "0"));
    }

    /** Adds delta (negative to take) to a balance. */
    public void addBalance(Account a, String coin, BigDecimal delta) {
        a.balances.put(coin, balance(a, coin).add(delta).stripTrailingZeros().toPlainString());
    }

    public static ServerState load() throws IOException {
        String file = System.getProperty(DATA_PROPERTY, DATA_FILE);
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return StubServer.GSON.fromJson(json, ServerState.class);
    }

    public void setAndroidVersion(String androidVersion) {
        version.android_version = androidVersion;
    }
}
