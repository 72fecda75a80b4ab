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
        // Profile fields beyond the names and email (address, country, phone, img, ...), answered by personalDetails.
        public Map<String, Object> profile = new LinkedHashMap<>();
        // 1 once email two-factor is on (SecurityApi); the profile answers it
        public int email2fa_app_otp;
    }

    /** Fee percents and decimal places of one currency, as getTradePair/getStockPair list them. */
    public static class Commission {
        public String currency;
        public String buy_trade_fee;
        public String sell_trade_fee;
        public String decimal;
    }

    /** A pair "BASE/QUOTE" with its last price in QUOTE; pair_status 1 lets limit orders trade. */
    public static class Pair {
        public int id;
        public String pair;
        public String price;
        public int pair_status = 1;
    }

    /** One market (crypto or stock): its pairs, commissions and units of a currency per 1 ETH. */
    public static class Market {
        public Map<String, String> eth_price = new LinkedHashMap<>();
        public List<Commission> commission = new ArrayList<>();
        public List<Pair> pair_details = new ArrayList<>();
    }

    /** Live price of one pair: every price it has had, oldest first (the last is the price now). */
    public static class Price {
        public String pair;
        public List<String> history = new ArrayList<>();
    }

    /** Live prices of the crypto pairs and of the stock pairs. */
    public static class Prices {
        public List<Price> crypto = new ArrayList<>();
        public List<Price> stock = new ArrayList<>();
    }

    /** A news item; image names a file beside the data file until the server serves it. */
    public static class Announcement {
        public int id;
        public String title;
        public String description;
        public String image;
        public String updated_at;
    }

    /** A token the insure screens offer: ETH returned and MON premium per insured token. */
    public static class InsureToken {
        public String custom_token_name;
        public String return_eth;
        public String premium;
        public String img;
    }

    /** A KYC record; status "0" pending, "1" approved, "2" rejected, null until complete. Images are stored paths. */
    public static class Kyc {
        public int kyc_id;
        public String fname, lname, dob, country, city, address, id_type, id_number, id_exp;
        public String front_img, back_img, identification_card_img;
        public String status;
    }

    public Version version;
    // Trading markets (TradeApi).
    public Market pairs;
    public Market stock_pairs;
    // Insurable tokens (InsureApi).
    public List<InsureToken> insure_tokens = new ArrayList<>();
    // Deposit and withdraw settings per coin and currency (WalletApi).
    public List<WalletApi.WalletCoin> wallet_coins = new ArrayList<>();
    // Market data: live prices, the token catalogue (TokenApi reads it) and the announcements.
    public Prices prices;
    public JsonArray tokens;
    public List<Announcement> announcements = new ArrayList<>();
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

    /** The live price of a crypto or stock pair, or null. */
    public Price price(String pair) {
        for (Price p : prices.crypto) if (p.pair.equals(pair)) return p;
        for (Price p : prices.stock) if (p.pair.equals(pair)) return p;
        return null;
    }

    /** A trade at this price moves the pair's live price. */
    public void movePrice(String pair, BigDecimal price) {
        Price p = price(pair);
        if (p != null) p.history.add(price.stripTrailingZeros().toPlainString());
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
