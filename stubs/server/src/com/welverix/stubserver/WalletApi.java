/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had): the
 * exchange wallet's deposits and withdrawals. Each coin or currency's settings come from the data
 * file ("wallet_coins": deposits and withdrawals open or not, commission and the coin it is paid
 * in, network of its addresses). Deposit addresses are derived per account (one exchange address
 * with a tag per account on tag networks); withdrawals are checked against the balances (amount,
 * and the commission in its coin), confirmed by a mailed code for type OTP, then debited and
 * recorded as pending. Recorded withdrawals and credited deposits are kept per account.
 */
package com.welverix.stubserver;

import com.welverix.stubserver.ServerState.Account;
import com.welverix.stubserver.StubServer.Reply;
import com.welverix.stubserver.StubServer.Request;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class WalletApi {

    private static final Map<StubServer, WalletApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    /** A coin's (network set) or currency's (no network) deposit and withdraw settings. */
    public static class WalletCoin {
        public String coin;
        /** "eth", "btc" or "xrp" (addresses with a destination tag); null for a currency. */
        public String network;
        public boolean deposit;
        public boolean withdraw;
        public String commission;
        public String commission_coin;
        public String warning;
        /** The exchange's one address on a tag network. */
        public String deposit_address;
    }

    private final StubServer server;
    // per account id: withdrawals and deposits, newest first; the checked withdrawal waiting to be sent
    private final Map<String, List<Map<String, Object>>> withdrawals = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> deposits = new HashMap<>();
    private final Map<String, String[]> pending = new HashMap<>();
    private int lastId;

    private WalletApi(StubServer server) {
        this.server = server;
    }

    static void register(StubServer server) {
        WalletApi api = new WalletApi(server);
        APIS.put(server, api);
        server.route("userDeposit", api::depositAddress);
        server.route("withdraw", req -> api.withdrawData(req, req.field("coin"), false));
        server.route("currencywithdraw", req -> api.withdrawData(req, req.field("currency"), true));
        server.route("checkWithdrawRequest", req -> api.request(req, false));
        server.route("sendWithdrawRequest", req -> api.request(req, true));
    }

    Reply depositAddress(Request req) throws Exception {
        Account a = server.state().account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        if (req.field("coin") == null) return StubServer.invalidParams("The coin field is required.");
        WalletCoin c = coin(req.field("coin"));
        if (c == null) return StubServer.fail("No wallet for " + req.field("coin"));
        if (!c.deposit) return StubServer.envelope(200, "Coming up soon", "", "Deposits of " + c.coin + " are coming up soon", null);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coin", c.coin);
        result.put("address", address(a, c));
        result.put("destination_tag", "xrp".equals(c.network) ? tag(a) : null);
        result.put("qr_code", TokenApi.qrCode(server, address(a, c)));
        return StubServer.ok("deposit address", result);
    }

    /** The withdraw form's figures of a coin (withdraw) or currency (currencywithdraw). */
    Reply withdrawData(Request req, String name, boolean currency) {
        Account a = server.state().account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        if (name == null) return StubServer.invalidParams("The " + (currency ? "currency" : "coin") + " field is required.");
        WalletCoin c = coin(name);
        if (c == null || (c.network == null) != currency) return StubServer.fail("No " + (currency ? "currency" : "coin") + " wallet for " + name);
        if (!c.withdraw) return StubServer.envelope(200, "coming up soon", "", "Withdrawals of " + c.coin + " are coming up soon", null);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coin", c.coin);
        result.put("balance", server.state().balance(a, c.coin).toPlainString());
        result.put("warning", c.warning);
        result.put("commission", c.commission);
        result.put("commission_coin", c.commission_coin);
        result.put("address", c.network == null ? null : address(a, c));
        return StubServer.ok("withdraw", result);
    }

    /**
     * checkWithdrawRequest and sendWithdrawRequest: the amount with the server's own commission
     * within the balances, a valid address for a coin, then (send) the check's confirmation.
     */
    Reply request(Request req, boolean send) {
        Account a = server.state().account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        WalletCoin c = req.field("coin") == null ? null : coin(req.field("coin"));
        if (c == null) return StubServer.invalidParams("Choose a coin or currency");
        if (!c.withdraw) return StubServer.envelope(200, "Coming up soon", "", "Withdrawals of " + c.coin + " are coming up soon", null);
        BigDecimal amount = TokenApi.number(req.field("amount"));
        if (amount == null || amount.signum() <= 0) return StubServer.fail("Enter an amount greater than zero");
        String address = c.network == null || req.field("address") == null ? "" : req.field("address").trim();
        String tag = "xrp".equals(c.network) && req.field("destination_tag") != null ? req.field("destination_tag").trim() : "";
        if (c.network != null && !address.matches(pattern(c.network))) return StubServer.fail("Invalid " + c.coin + " address");
        if (c.network != null && address.equals(address(a, c)) && tag.equals("xrp".equals(c.network) ? tag(a) : "")) {
            return StubServer.fail("You cannot withdraw to your own address");
        }
        BigDecimal fee = new BigDecimal(c.commission);
        BigDecimal total = c.commission_coin.equals(c.coin) ? amount.add(fee) : amount;
        if (total.compareTo(server.state().balance(a, c.coin)) > 0) return StubServer.fail("Insufficient " + c.coin + " balance");
        if (!c.commission_coin.equals(c.coin) && fee.compareTo(server.state().balance(a, c.commission_coin)) > 0) {
            return StubServer.fail("Insufficient " + c.commission_coin + " balance for the commission");
        }
        String type = req.field("type");
        if (!"OTP".equals(type) && !"FINGER".equals(type) && !"FACE".equals(type)) return StubServer.invalidParams("Unknown confirmation type");
        String what = c.coin + "|" + address + "|" + tag + "|" + amount.stripTrailingZeros().toPlainString() + "|" + type;
        if (!send) {
            String code = null;
            if (type.equals("OTP")) {
                code = StubServer.newCode();
                server.mail(a.email, "Withdraw verification code", "Your code to withdraw " + amount.toPlainString() + " " + c.coin
                        + (address.isEmpty() ? "" : " to " + address) + " is " + code + ".");
            }
            pending.put(a.id, new String[]{what, code});
            return StubServer.ok(type.equals("OTP") ? "OTP sent your mail kindly verify." : "Withdraw confirmed", null);
        }
        String[] p = pending.get(a.id);
        if (p == null || !p[0].equals(what)) return StubServer.fail("Please confirm the withdraw first");
        if (p[1] != null && !p[1].equals(req.field("verification_code"))) return StubServer.fail("Invalid verification code");
        pending.remove(a.id);
        server.state().addBalance(a, c.coin, total.negate());
        if (!c.commission_coin.equals(c.coin)) server.state().addBalance(a, c.commission_coin, fee.negate());
        String now = LocalDateTime.now().format(SupportApi.TIME);
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", ++lastId);
        w.put("uid", a.id);
        w.put("coin", c.coin);
        w.put("type", c.network == null ? "currency" : "coin");
        w.put("address", address);
        w.put("destination_tag", tag);
        w.put("amount", amount.stripTrailingZeros().toPlainString());
        w.put("fee", fee.stripTrailingZeros().toPlainString());
        w.put("total_deducted_amount", total.stripTrailingZeros().toPlainString());
        w.put("status", 0);
        w.put("created_at", now);
        w.put("updated_at", now);
        list(withdrawals, a.id).add(0, w);
        return StubServer.ok("Your withdraw request of " + amount.toPlainString() + " " + c.coin + " has been received and is waiting for approval.", null);
    }

    // ---- what other areas and tests use ----

    /** The account's withdrawals of the coin or currency, newest first (status 0 pending, 1 done, 2 cancelled). */
    public static List<Map<String, Object>> withdrawals(StubServer server, String accountId, String coin) {
        synchronized (server.state()) {
            return byCoin(APIS.get(server).withdrawals, accountId, coin);
        }
    }

    /** Credits a deposit of the coin or currency to the account, from the sender. */
    public static void deposit(StubServer server, String accountId, String coin, BigDecimal amount, String sender) {
        WalletApi api = APIS.get(server);
        synchronized (server.state()) {
            Account a = server.state().account(accountId);
            WalletCoin c = api.coin(coin);
            server.state().addBalance(a, coin, amount);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("coin", coin);
            d.put("receipient", c == null || c.network == null ? a.fname + " " + a.lname : api.address(a, c));
            d.put("sender", sender);
            d.put("amount", amount.stripTrailingZeros().toPlainString());
            d.put("txid", TokenApi.sha256(accountId + coin + sender + amount + System.nanoTime()));
            d.put("created_at", LocalDateTime.now().format(SupportApi.TIME));
            list(api.deposits, a.id).add(0, d);
        }
    }

    /** The account's credited deposits of the coin or currency, newest first. */
    public static List<Map<String, Object>> deposits(StubServer server, String accountId, String coin) {
        synchronized (server.state()) {
            return byCoin(APIS.get(server).deposits, accountId, coin);
        }
    }

    // ---- small parts ----

    WalletCoin coin(String name) {
        for (WalletCoin c : server.state().wallet_coins) {
            if (c.coin.equals(name)) return c;
        }
        return null;
    }

    /** The account's deposit address of the coin: its ETH address on "eth", derived on "btc", the exchange's on "xrp". */
    String address(Account a, WalletCoin c) {
        if ("eth".equals(c.network)) return TokenApi.ethAddress(a);
        if ("btc".equals(c.network)) return "bc1q" + TokenApi.sha256("btc-address:" + a.id).substring(0, 38);
        return c.deposit_address;
    }

    /** The account's destination tag on a tag network. */
    static String tag(Account a) {
        return String.valueOf(100000 + Integer.parseInt(a.id));
    }

    static String pattern(String network) {
        if (network.equals("eth")) return "0x[0-9a-fA-F]{40}";
        if (network.equals("btc")) return "bc1[0-9a-z]{25,59}|[13][1-9A-HJ-NP-Za-km-z]{25,34}";
        return "r[1-9A-HJ-NP-Za-km-z]{24,34}";
    }

    static List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> all, String accountId) {
        return all.computeIfAbsent(accountId, id -> new ArrayList<>());
    }

    static List<Map<String, Object>> byCoin(Map<String, List<Map<String, Object>>> all, String accountId, String coin) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : all.getOrDefault(accountId, new ArrayList<>())) {
            if (row.get("coin").equals(coin)) rows.add(row);
        }
        return rows;
    }
}
