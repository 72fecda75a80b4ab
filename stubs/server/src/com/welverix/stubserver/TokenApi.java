/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had): the
 * token wallet. The token catalogue comes from the data file ("tokens"); each account has its own
 * token list (catalogue tokens added by contract or from the list, disabled on remove; at first the
 * tokens it holds), one ETH address for ETH and its tokens, and a history per token and for ETH of
 * withdrawals and credited deposits. Balances are the accounts' balances (ETH, token symbols).
 * Withdrawals pay a network fee in ETH (gas times a fixed gas price); type OTP mails a code at the
 * check that the send must carry.
 */
package com.welverix.stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welverix.stubserver.ServerState.Account;
import com.welverix.stubserver.StubServer.Reply;
import com.welverix.stubserver.StubServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

public class TokenApi {

    static final BigDecimal GAS_PRICE = new BigDecimal("0.00000002"); // 20 gwei in ETH
    static final BigDecimal TOKEN_GAS = new BigDecimal(65000);
    static final BigDecimal ETH_GAS = new BigDecimal(21000);
    private static final Map<StubServer, TokenApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    /** A catalogue token; its balance is the account balance named by token_symbol. */
    public static class Token {
        public int id;
        public String token_name;
        public String token_symbol;
        public String contract_address;
        transient String img;
    }

    /** A history row as getWalletTransaction sends it. */
    public static class Transfer {
        public String created_at;
        public String from_addr;
        public String to_addr;
        public String amount;
        public String txtype;
        public String txid;
        public String url;
    }

    /** A checked withdrawal waiting for its send; code is the mailed OTP (null for FINGER/FACE). */
    static class Pending {
        String what;
        String code;
    }

    private final StubServer server;
    private final List<Token> catalogue = new ArrayList<>();
    // per account id: enabled token ids, and history per symbol ("ETH" for ETH), newest first
    private final Map<String, Set<Integer>> wallets = new HashMap<>();
    private final Map<String, Map<String, List<Transfer>>> histories = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();

    private TokenApi(StubServer server) {
        this.server = server;
        if (server.state().tokens != null) {
            Collections.addAll(catalogue, StubServer.GSON.fromJson(server.state().tokens, Token[].class));
        }
    }

    static void register(StubServer server) {
        TokenApi api = new TokenApi(server);
        APIS.put(server, api);
        server.route("getMontexWallet", api::montexWallet);
        server.route("getWalletToken", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Token t : api.catalogue) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", t.id);
                row.put("token_name", t.token_name);
                row.put("token_symbol", t.token_symbol);
                list.add(row);
            }
            return StubServer.ok("token list", Collections.singletonMap("token", list));
        });
        server.route("addCustomToken", api::addByContract);
        server.route("addCustomsToken", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            return api.add(a, api.token(req.field("token_id")));
        });
        server.route("disableToken", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            Token t = api.token(req.field("token_id"));
            if (t == null || !api.wallet(a).remove(t.id)) return StubServer.fail("Token not found in your wallet");
            return StubServer.ok(t.token_name + " removed from your wallet", null);
        });
        server.route("getAllToken", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            Token t = api.owned(a, req.field("token_id"));
            if (t == null) return StubServer.fail("Token not found in your wallet");
            String address = ethAddress(a);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("token_name", t.token_name);
            row.put("address", address);
            row.put("qr_code", qrCode(server, address));
            return StubServer.ok("deposit address", Collections.singletonMap("user_welverix_address", row));
        });
        server.route("withdrawToken", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            Token t = api.owned(a, req.field("token_id"));
            if (t == null) return StubServer.fail("Token not found in your wallet");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("token_name", t.token_name);
            row.put("address", ethAddress(a));
            row.put("balance", server.state().balance(a, t.token_symbol).toPlainString());
            return StubServer.ok("withdraw token", Collections.singletonMap("user_welverix_address", Collections.singletonList(row)));
        });
        server.route("getWalletTransaction", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            Token t = api.token(req.field("token_id"));
            if (t == null) return StubServer.fail("Token not found");
            return StubServer.ok("transactions", Collections.singletonMap("transaction", api.transfers(a.id, t.token_symbol)));
        });
        server.route("getWalletEthTransaction", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            return StubServer.ok("transactions", Collections.singletonMap("transaction", api.transfers(a.id, "ETH")));
        });
        server.route("estimateWithdrawAmount", req -> api.withdraw(req, true, "estimate"));
        server.route("checkCustomWithdraw", req -> api.withdraw(req, true, "check"));
        server.route("sendCustomWithdraw", req -> api.withdraw(req, true, "send"));
        server.route("estimateEthWithdrawAmount", req -> api.withdraw(req, false, "estimate"));
        server.route("checkEthWithdraw", req -> api.withdraw(req, false, "check"));
        server.route("sendEthWithdraw", req -> api.withdraw(req, false, "send"));
    }

    Reply montexWallet(Request req) throws IOException {
        Account a = server.state().account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        List<Map<String, Object>> tokens = new ArrayList<>();
        for (Token t : catalogue) {
            if (!wallet(a).contains(t.id)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("token_id", t.id);
            row.put("token_name", t.token_name);
            row.put("balance", server.state().balance(a, t.token_symbol).toPlainString());
            row.put("img", image(t));
            tokens.add(row);
        }
        Map<String, Object> eth = new LinkedHashMap<>();
        eth.put("eth_address", ethAddress(a));
        eth.put("eth_balance", server.state().balance(a, "ETH"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("welverix", tokens);
        result.put("montex_eth_wallet", Collections.singletonList(eth));
        return StubServer.ok("wallet", result);
    }

    /** A catalogue token by its contract; an unknown contract becomes a new token when named. */
    Reply addByContract(Request req) {
        Account a = server.state().account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        String contract = req.field("contract_address");
        if (contract == null || contract.trim().isEmpty()) return StubServer.invalidParams("The contract address is required.");
        if (!isAddress(contract.trim())) return StubServer.fail("Invalid contract address");
        Token found = null;
        for (Token t : catalogue) {
            if (contract.trim().equalsIgnoreCase(t.contract_address)) found = t;
        }
        String name = req.field("token_name");
        String symbol = req.field("token_symbol");
        if (found == null) {
            if (name == null || name.trim().isEmpty() || symbol == null || symbol.trim().isEmpty()) {
                return StubServer.fail("Unknown contract: enter the token name and symbol");
            }
            found = new Token();
            found.id = catalogue.isEmpty() ? 1 : catalogue.get(catalogue.size() - 1).id + 1;
            found.token_name = name.trim();
            found.token_symbol = symbol.trim().toUpperCase();
            found.contract_address = contract.trim();
            catalogue.add(found);
        }
        return add(a, found);
    }

    Reply add(Account a, Token t) {
        if (t == null) return StubServer.fail("Token not found");
        if (!wallet(a).add(t.id)) return StubServer.fail(t.token_name + " is already in your wallet");
        return StubServer.ok(t.token_name + " added to your wallet", null);
    }

    /**
     * The estimate, check and send of a token (token_id) or ETH withdrawal: the address, a positive
     * amount within the balance, and ETH for the fee (with the amount, for ETH). The check mails
     * an OTP for type OTP; the send needs the check, and the mailed code for OTP.
     */
    Reply withdraw(Request req, boolean isToken, String step) {
        Account a = server.state().account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        Token t = isToken ? owned(a, req.field("token_id")) : null;
        if (isToken && t == null) return StubServer.fail("Token not found in your wallet");
        String coin = isToken ? t.token_symbol : "ETH";
        String address = req.field("address") == null ? "" : req.field("address").trim();
        BigDecimal amount = number(req.field("amount"));
        if (!isAddress(address)) return StubServer.fail("Invalid address");
        if (address.equalsIgnoreCase(ethAddress(a))) return StubServer.fail("You cannot withdraw to your own address");
        if (amount == null || amount.signum() <= 0) return StubServer.fail("Enter an amount greater than zero");
        BigDecimal fee = GAS_PRICE.multiply(isToken ? TOKEN_GAS : ETH_GAS);
        BigDecimal eth = server.state().balance(a, "ETH");
        if (isToken && amount.compareTo(server.state().balance(a, coin)) > 0) {
            return StubServer.fail("Insufficient " + t.token_name + " balance");
        }
        if (fee.add(isToken ? BigDecimal.ZERO : amount).compareTo(eth) > 0) {
            return StubServer.fail(isToken ? "Insufficient ETH for the network fee" : "Insufficient ETH balance");
        }
        if (step.equals("estimate")) {
            return StubServer.ok("estimate", Collections.singletonMap("withdraw_fee", fee.stripTrailingZeros().toPlainString()));
        }
        String type = req.field("type");
        if (!"OTP".equals(type) && !"FINGER".equals(type) && !"FACE".equals(type)) {
            return StubServer.invalidParams("Unknown confirmation type");
        }
        String what = coin + "|" + address + "|" + amount.stripTrailingZeros().toPlainString() + "|" + type;
        if (step.equals("check")) {
            Pending p = new Pending();
            p.what = what;
            if (type.equals("OTP")) {
                p.code = StubServer.newCode();
                server.mail(a.email, "Withdraw verification code",
                        "Your code to withdraw " + amount.toPlainString() + " " + coin + " to " + address + " is " + p.code + ".");
            }
            pending.put(a.id, p);
            return StubServer.ok(type.equals("OTP") ? "OTP sent your mail kindly verify." : "Withdraw confirmed", null);
        }
        Pending p = pending.get(a.id);
        if (p == null || !p.what.equals(what)) return StubServer.fail("Please confirm the withdraw first");
        if (p.code != null && !p.code.equals(req.field("verification_code"))) return StubServer.fail("Invalid verification code");
        pending.remove(a.id);
        server.state().addBalance(a, coin, amount.negate());
        server.state().addBalance(a, "ETH", fee.negate());
        record(a.id, coin, ethAddress(a), address, amount, "withdraw");
        return StubServer.ok("Your withdraw of " + amount.toPlainString() + " " + coin + " has been sent", null);
    }

    // ---- what other areas and tests use ----

    /** Credits a deposit of a token symbol or ETH to the account, from an outside address. */
    public static void credit(StubServer server, String accountId, String coin, BigDecimal amount, String from) {
        TokenApi api = APIS.get(server);
        synchronized (server.state()) {
            Account a = server.state().account(accountId);
            server.state().addBalance(a, coin, amount);
            api.record(a.id, coin, from, ethAddress(a), amount, "deposit");
        }
    }

    /** The account's transfers of a token symbol or ETH, newest first. */
    public static List<Transfer> history(StubServer server, String accountId, String coin) {
        synchronized (server.state()) {
            return new ArrayList<>(APIS.get(server).transfers(accountId, coin));
        }
    }

    /** The account's one ETH address (also its token address): derived from its id. */
    public static String ethAddress(Account a) {
        // The address is the first 40 hex digits of a SHA-256 hash of the account id, so no key
        // pair stands behind it, unlike a real Ethereum address, which is the last 20 bytes of the
        // Keccak-256 hash of a public key.
        return "0x" + sha256("eth-address:" + a.id).substring(0, 40);
    }

    /** A QR code image of the text, stored on the server; returns its URL. */
    public static String qrCode(StubServer server, String text) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return server.url(server.storeFile("qr-" + text + ".png", png.toByteArray()));
    }

    // ---- small parts ----

    /** The account's token list: at first the catalogue tokens it holds. */
    Set<Integer> wallet(Account a) {
        return wallets.computeIfAbsent(a.id, id -> {
            Set<Integer> set = new LinkedHashSet<>();
            for (Token t : catalogue) {
                if (server.state().balance(a, t.token_symbol).signum() > 0) set.add(t.id);
            }
            return set;
        });
    }

    Token token(String id) {
        for (Token t : catalogue) {
            if (String.valueOf(t.id).equals(id)) return t;
        }
        return null;
    }

    Token owned(Account a, String id) {
        Token t = token(id);
        return t != null && wallet(a).contains(t.id) ? t : null;
    }

    List<Transfer> transfers(String accountId, String coin) {
        return histories.computeIfAbsent(accountId, id -> new HashMap<>()).computeIfAbsent(coin, c -> new ArrayList<>());
    }

    void record(String accountId, String coin, String from, String to, BigDecimal amount, String type) {
        Transfer tr = new Transfer();
        tr.created_at = LocalDateTime.now().format(SupportApi.TIME);
        tr.from_addr = from;
        tr.to_addr = to;
        tr.amount = amount.stripTrailingZeros().toPlainString();
        tr.txtype = type;
        // The id is a SHA-256 hash of the row's fields and the clock, not the Keccak-256 hash of a
        // signed transaction as on Ethereum. Nothing goes to any network: a withdraw only changes
        // the stored balances and adds this row.
        tr.txid = "0x" + sha256(accountId + coin + from + to + amount + System.nanoTime());
        tr.url = server.url("explorer/tx/");
        transfers(accountId, coin).add(0, tr);
    }

    /** The token's icon: a small square in a colour of its own, stored on the server once. */
    String image(Token t) throws IOException {
        if (t.img == null) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int colour = sha256(t.token_symbol).hashCode() & 0xFFFFFF;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) image.setRGB(x, y, colour);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            t.img = server.url(server.storeFile("token-" + t.token_symbol + ".png", png.toByteArray()));
        }
        return t.img;
    }

    /** The number in the text, or null when it is none. */
    static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean isAddress(String text) {
        return text.matches("0x[0-9a-fA-F]{40}");
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
