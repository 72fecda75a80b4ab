/*
 * Stand-in backend area (part of the replacement for the app's backend, which can't be had):
 * order history and its cancels, read from the orders TradeApi keeps. Each history endpoint lists
 * the account's orders of its own kind (crypto/stock) and of the side (buy/sell) the posted type
 * names (the endpoint's own side when none is posted) for one market and one order type (1 limit,
 * 2 market), split by status; a cancel takes back the account's own pending
 * order of that kind and side, and TradeApi releases what it holds. The deposit and withdraw
 * histories list, per coin or currency, what WalletApi records for the account.
 */
package com.welverix.stubserver;

import com.welverix.stubserver.StubServer.Reply;
import com.welverix.stubserver.StubServer.Request;
import com.welverix.stubserver.TradeApi.Order;
import com.welverix.stubserver.TradeApi.Trade;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HistoryApi {

    static void register(StubServer server) {
        server.route("cryptoBuyHistory", req -> history(server, req, "crypto", "buy"));
        server.route("cyptoSellTradehistory", req -> history(server, req, "crypto", "sell"));
        server.route("stockBuyTradehistory", req -> history(server, req, "stock", "buy"));
        server.route("stockSellTradehistory", req -> history(server, req, "stock", "sell"));
        server.route("cancelCryptoBuyTrade", req -> cancel(server, req, "crypto", "buy"));
        server.route("cancelStockBuyTrade", req -> cancel(server, req, "stock", "buy"));
        server.route("cancelCryptoSellTrade", req -> cancel(server, req, "crypto", "sell"));
        server.route("cancelStockSellTrade", req -> cancel(server, req, "stock", "sell"));
        server.route("depositHistory", req -> funds(server, req, true));
        server.route("withdrawHistory", req -> funds(server, req, false));
    }

    /** The account's deposits or withdrawals of the posted coin; result.coin is there whatever the answer. */
    static Reply funds(StubServer server, Request req, boolean deposits) {
        String uid = req.field("id");
        if (server.state().account(uid) == null) return StubServer.unauthorized();
        String coin = req.field("coin");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("coin", coin);
        if (coin == null) return StubServer.envelope(200, "Invalid Params", "", "Choose a coin or currency", result);
        result.put("crypto_transaction", deposits ? WalletApi.deposits(server, uid, coin) : WalletApi.withdrawals(server, uid, coin));
        return StubServer.ok(deposits ? "Deposit history" : "Withdraw history", result);
    }

    static Reply history(StubServer server, Request req, String kind, String side) {
        if (server.state().account(req.field("id")) == null) return StubServer.unauthorized();
        String market = req.field("market");
        String orderType = req.field("order_type");
        if (req.field("type") != null) side = req.field("type");
        if (market == null || !("1".equals(orderType) || "2".equals(orderType))) {
            return StubServer.invalidParams("Choose a market and an order type");
        }
        TradeApi trade = TradeApi.of(server);
        String[] keys = {"pending_trade", "completed_trade", "cancelled_trade"};
        Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
        for (String key : keys) lists.put(key, new ArrayList<>());
        for (Order o : trade.orders(req.field("id"))) {
            if (o.kind.equals(kind) && o.side.equals(side) && o.ordertype.equals(orderType)
                    && o.pair_name.equals(market.replace('_', '/'))) {
                lists.get(keys[o.status]).add(row(trade, o));
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("trade", lists);
        return StubServer.ok("Trade history", result);
    }

    /** One order as the history lists show it; refund_* is what a cancel would give back now. */
    static Map<String, Object> row(TradeApi trade, Order o) {
        BigDecimal filled = BigDecimal.ZERO;
        for (Trade t : trade.trades(o)) {
            filled = filled.add(t.volume.multiply(t.price).multiply(TradeApi.conv(trade.market(o.kind), o.kind, coin(o))));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", o.id);
        r.put("date", o.date);
        r.put("price", TradeApi.plain(o.price));
        r.put("eur_price", o.eur_price == null ? "" : TradeApi.plain(o.eur_price));
        r.put("volume", TradeApi.plain(o.volume));
        r.put("value", TradeApi.plain(o.price.multiply(o.volume)));
        r.put("fees", TradeApi.plain(o.fees) + " " + o.fee_type);
        r.put("status", o.status);
        r.put("remaining", o.status == 0 ? TradeApi.plain(o.remaining) : "");
        r.put("cancelled", o.status == 2 ? TradeApi.plain(o.remaining) : "");
        r.put(o.side.equals("buy") ? "paid_amount" : "received_amount", TradeApi.plain(filled) + " " + coin(o));
        r.put("refund_price_amount", TradeApi.plain(o.hold) + " " + o.hold_coin);
        r.put("refund_fee_amount", TradeApi.plain(o.fee_hold) + " " + o.fee_type);
        return r;
    }

    /** What the order pays (buy) or receives (sell) in: the quote coin, or a stock order's ETH/MON. */
    static String coin(Order o) {
        if (o.kind.equals("stock")) return o.currency == null ? "ETH" : o.currency;
        return o.pair_name.split("/")[1];
    }

    static Reply cancel(StubServer server, Request req, String kind, String side) {
        String uid = req.field("id");
        if (server.state().account(uid) == null) return StubServer.unauthorized();
        String id = req.field(side + "_trade_id");
        TradeApi trade = TradeApi.of(server);
        for (Order o : trade.orders(uid)) {
            if (String.valueOf(o.id).equals(id) && o.kind.equals(kind) && o.side.equals(side)) {
                if (trade.cancel(uid, o.id) == null) return StubServer.fail("Only a pending order can be cancelled");
                return StubServer.ok(side.equals("buy") ? "Buy Trade Cancelled Successfully" : "Sell Trade Cancelled Successfully", null);
            }
        }
        return StubServer.fail("Order not found");
    }
}
