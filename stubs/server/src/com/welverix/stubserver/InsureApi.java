/*
 * Stand-in backend area (part of the replacement for the app's backend, which can't be had):
 * insure tokens. The insurable tokens come from the data file's "insure_tokens": per token the
 * ETH it returns per insured token and the premium per insured token, paid in MON and rounded up
 * to whole MON. An account may insure up to what it holds of the token and not yet insured; an
 * insurance takes its premium from the MON balance and is kept here per account.
 */
package com.welverix.stubserver;

import com.welverix.stubserver.ServerState.Account;
import com.welverix.stubserver.ServerState.InsureToken;
import com.welverix.stubserver.StubServer.Reply;
import com.welverix.stubserver.StubServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class InsureApi {

    static final String PAY_COIN = "MON";
    private static final Map<ServerState, InsureApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    /** One insurance, as insureView lists it. */
    static class Insured {
        int id;
        int uid;
        String custom_token_name;
        BigDecimal insured_token;
        int paid_amount;
        String pay;
        int status;
        String created_at;
        String updated_at;
    }

    final ServerState state;
    // insurances per account id, newest first
    final Map<String, List<Insured>> insured = new HashMap<>();
    int lastId;

    InsureApi(ServerState state) {
        this.state = state;
    }

    static void register(StubServer server) {
        InsureApi api = new InsureApi(server.state());
        APIS.put(server.state(), api);
        server.route("insureView", req -> {
            Account a = server.state().account(req.field("id"));
            if (a == null) return StubServer.unauthorized();
            List<Insured> list = api.insured.getOrDefault(a.id, new ArrayList<>());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("current_page", 1);
            page.put("data", list);
            page.put("last_page", 1);
            page.put("total", list.size());
            return StubServer.ok("insurance history", Collections.singletonMap("token_history", page));
        });
        server.route("checkAvailableinsureToken", req -> api.check(req, req.field("num_of_token"), false));
        server.route("insureToken", req -> api.check(req, req.field("num_of_custom_token"), true));
    }

    /** The wallet's insurance rows of an account: each insurable token with the MON paid and ETH insured. */
    public static List<Map<String, Object>> rows(ServerState state, Account a) {
        InsureApi api = APIS.get(state);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (InsureToken t : state.insure_tokens) {
            BigDecimal paid = BigDecimal.ZERO;
            BigDecimal tokens = BigDecimal.ZERO;
            for (Insured i : api.insured.getOrDefault(a.id, new ArrayList<>())) {
                if (!i.custom_token_name.equals(t.custom_token_name)) continue;
                paid = paid.add(new BigDecimal(i.paid_amount));
                tokens = tokens.add(i.insured_token);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("custom_token_name", t.custom_token_name);
            row.put("insurance_amount", TradeApi.plain(paid));
            row.put("return_amount_in_eth", TradeApi.plain(tokens.multiply(new BigDecimal(t.return_eth))));
            row.put("img", t.img);
            rows.add(row);
        }
        return rows;
    }

    /** Figures the cost and limits of insuring number tokens; create takes the premium and records it. */
    Reply check(Request req, String number, boolean create) {
        Account a = state.account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        InsureToken token = null;
        for (InsureToken t : state.insure_tokens) if (t.custom_token_name.equals(req.field("custom_token_name"))) token = t;
        if (token == null) return StubServer.fail(req.field("custom_token_name") + " cannot be insured");
        BigDecimal num = TradeApi.number(number);
        if (!TradeApi.positive(num)) return StubServer.invalidParams("Enter a valid number of tokens");
        BigDecimal already = BigDecimal.ZERO;
        for (Insured i : insured.getOrDefault(a.id, new ArrayList<>())) {
            if (i.custom_token_name.equals(token.custom_token_name)) already = already.add(i.insured_token);
        }
        BigDecimal balance = state.balance(a, token.custom_token_name);
        BigDecimal max = balance.subtract(already).max(BigDecimal.ZERO);
        BigDecimal pay = num.multiply(new BigDecimal(token.premium)).setScale(0, RoundingMode.CEILING);
        BigDecimal payBalance = state.balance(a, PAY_COIN);
        if (num.compareTo(max) > 0) {
            return StubServer.fail("You can insure at most " + TradeApi.plain(max) + " " + token.custom_token_name);
        }
        if (pay.compareTo(payBalance) > 0) {
            return StubServer.fail("Your " + PAY_COIN + " balance is too low to pay " + pay + " " + PAY_COIN);
        }
        String returnEth = TradeApi.plain(num.multiply(new BigDecimal(token.return_eth)));
        if (create) {
            state.addBalance(a, PAY_COIN, pay.negate());
            Insured i = new Insured();
            i.id = ++lastId;
            i.uid = Integer.parseInt(a.id);
            i.custom_token_name = token.custom_token_name;
            i.insured_token = num;
            i.paid_amount = pay.intValueExact();
            i.pay = returnEth;
            i.created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            i.updated_at = i.created_at;
            insured.computeIfAbsent(a.id, k -> new ArrayList<>()).add(0, i);
            return StubServer.ok(TradeApi.plain(num) + " " + token.custom_token_name + " insured", i);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("return_eth", returnEth);
        result.put("wallet_balance", TradeApi.plain(balance));
        result.put("max_insure", TradeApi.plain(max));
        result.put("pay", pay.toPlainString());
        result.put("already_insured_token", TradeApi.plain(already));
        result.put("remaining_balance", TradeApi.plain(payBalance.subtract(pay)));
        result.put("total_insure_token", TradeApi.plain(already.add(num)));
        result.put("num_of_custom_token", TradeApi.plain(num));
        return StubServer.ok("insurance checked", result);
    }
}
