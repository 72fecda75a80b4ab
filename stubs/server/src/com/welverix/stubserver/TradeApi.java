/*
 * Stand-in backend area (part of the replacement for the app's backend, which can't be had):
 * crypto and stock trading. Pairs, commissions and ETH rates come from the data file's "pairs"
 * and "stock_pairs" markets; open orders and trades live here. An order holds what it pays and
 * its fee out of the balances; a limit order rests in the book and fills against crossing orders
 * of the other side at the resting order's price, a market order fills from the book at its
 * prices or fails when the book is too thin. userWallet answers each account's balances with what
 * its open orders hold.
 */
package com.welverix.stubserver;

import com.welverix.stubserver.ServerState.Account;
import com.welverix.stubserver.ServerState.Market;
import com.welverix.stubserver.ServerState.Pair;
import com.welverix.stubserver.StubServer.Reply;
import com.welverix.stubserver.StubServer.Request;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TradeApi {

    static final BigDecimal MIN_FEE = new BigDecimal("0.0001");
    static final BigDecimal HUNDRED = new BigDecimal(100);
    static final int SCALE = 8;

    /** One order. side buy/sell, kind crypto/stock, ordertype 1 limit / 2 market. */
    public static class Order {
        public int id;
        public String uid;
        public int pair;
        public String pair_name;
        public String side;
        public String kind;
        public String ordertype;
        /** Per unit: in the quote currency (crypto) or in ETH (stock). */
        public BigDecimal price;
        public BigDecimal eur_price;
        public BigDecimal volume;
        public BigDecimal remaining;
        public BigDecimal fees;
        public String fee_type;
        /** Stock only: ETH or MON paid (buy) or received (sell). */
        public String currency;
        /** 0 pending, 1 completed, 2 cancelled. */
        public int status;
        public String date;
        // Taken out of the balances until filled or cancelled.
        String hold_coin;
        BigDecimal hold = BigDecimal.ZERO;
        BigDecimal fee_hold = BigDecimal.ZERO;

        /** The stored row, as the place endpoints answer it. */
        public Map<String, Object> record() {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("id", id);
            r.put("uid", uid);
            r.put("pair", pair);
            r.put("order_type", ordertype);
            r.put("price", plain(price));
            r.put("volume", plain(volume));
            r.put("remaining", plain(remaining));
            r.put("value", plain(price.multiply(volume)));
            r.put("fees", plain(fees));
            r.put("fee_type", fee_type);
            r.put("status", status);
            r.put("created_at", date);
            r.put("updated_at", date);
            return r;
        }
    }

    /** One fill between a buy and a sell order. */
    public static class Trade {
        public int id;
        public int buy_order;
        public int sell_order;
        public String kind;
        public int pair;
        public BigDecimal price;
        public BigDecimal volume;
        public String date;
    }

    private static final Map<StubServer, TradeApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    final ServerState state;
    final List<Order> orders = new ArrayList<>();
    final List<Trade> trades = new ArrayList<>();

    TradeApi(ServerState state) {
        this.state = state;
    }

    /** The trading state of a running server. */
    public static TradeApi of(StubServer server) {
        return APIS.get(server);
    }

    static void register(StubServer server) {
        TradeApi api = new TradeApi(server.state());
        APIS.put(server, api);
        server.route("getTradePair", req -> StubServer.ok("pair list", api.pairList("crypto")));
        server.route("getStockPair", req -> StubServer.ok("pair list", api.pairList("stock")));
        server.route("userWallet", api::userWallet);
        server.route("checkTraderBalances", req -> api.limit(req, "crypto", "buy", false));
        server.route("buyCryptoLimit", req -> api.limit(req, "crypto", "buy", true));
        server.route("checkSellerBalances", req -> api.limit(req, "crypto", "sell", false));
        server.route("sellCryptoLimit", req -> api.limit(req, "crypto", "sell", true));
        server.route("checkCryptoBuyerMarketBalance", req -> api.market(req, "crypto", "buy", false));
        server.route("buyCryptoMarket", req -> api.market(req, "crypto", "buy", true));
        server.route("checkCryptoSellerMarketBalance", req -> api.market(req, "crypto", "sell", false));
        server.route("sellCryptoMarket", req -> api.market(req, "crypto", "sell", true));
        server.route("checkAvailableStockTrade", req -> api.quote(req, "buy"));
        server.route("checkAvailableStockSellTrade", req -> api.quote(req, "sell"));
        server.route("checkStockBuyerBalance", req -> api.limit(req, "stock", "buy", false));
        server.route("buyStockTradeLimit", req -> api.limit(req, "stock", "buy", true));
        server.route("checkStockSellerBalance", req -> api.limit(req, "stock", "sell", false));
        server.route("sellStockTradeLimit", req -> api.limit(req, "stock", "sell", true));
        server.route("checkBuyerStockMarket", req -> api.market(req, "stock", "buy", false));
        server.route("buyStockTradeMarket", req -> api.market(req, "stock", "buy", true));
        server.route("checkStockSellerMarketBalanceData", req -> api.market(req, "stock", "sell", false));
        server.route("sellStockTradeMarket", req -> api.market(req, "stock", "sell", true));
    }

    // ---- what the history screens use ----

    /** The account's orders, newest first. */
    public List<Order> orders(String uid) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.uid.equals(uid)) list.add(0, o);
        return list;
    }

    /** The fills of an order. */
    public List<Trade> trades(Order order) {
        List<Trade> list = new ArrayList<>();
        for (Trade t : trades) if (t.kind.equals(order.kind) && (t.buy_order == order.id || t.sell_order == order.id)) list.add(t);
        return list;
    }

    /** Cancels the account's pending order and gives back what it holds; null when there is none. */
    public Order cancel(String uid, int orderId) {
        for (Order o : orders) {
            if (o.id == orderId && o.uid.equals(uid) && o.status == 0) {
                Account a = state.account(uid);
                state.addBalance(a, o.hold_coin, o.hold);
                state.addBalance(a, o.fee_type, o.fee_hold);
                o.hold = BigDecimal.ZERO;
                o.fee_hold = BigDecimal.ZERO;
                o.status = 2;
                return o;
            }
        }
        return null;
    }

    // ---- reads ----

    Map<String, Object> pairList(String kind) {
        Market m = market(kind);
        List<Map<String, Object>> details = new ArrayList<>();
        for (Pair p : m.pair_details) {
            Map<String, Object> d = new LinkedHashMap<>();
            d.put(kind.equals("crypto") ? "id" : "pair_id", p.id);
            d.put("pair", p.pair);
            d.put("price", p.price);
            d.put("pair_status", p.pair_status);
            d.put("sell_trade", rows(book(kind, p.id, "sell")));
            d.put("buytrade", rows(book(kind, p.id, "buy")));
            details.add(d);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pair_details", details);
        result.put("commission", m.commission);
        result.put("eth_price_data", prices(m.eth_price.keySet(), c -> m.eth_price.get(c)));
        if (kind.equals("crypto")) {
            result.put("live_price_in_eth", prices(currencies(), c -> plain(inEth(c))));
        }
        return result;
    }

    Reply userWallet(Request req) {
        Account a = state.account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        Map<String, BigDecimal> escrow = new LinkedHashMap<>();
        for (Order o : orders) {
            if (o.uid.equals(a.id) && o.status == 0) {
                escrow.merge(o.hold_coin, o.hold, BigDecimal::add);
                escrow.merge(o.fee_type, o.fee_hold, BigDecimal::add);
            }
        }
        Set<String> coins = currencies();
        for (Pair p : state.stock_pairs.pair_details) Collections.addAll(coins, p.pair.split("/"));
        coins.addAll(a.balances.keySet());
        List<Map<String, Object>> balance = new ArrayList<>();
        for (String coin : coins) {
            BigDecimal free = state.balance(a, coin);
            BigDecimal held = escrow.getOrDefault(coin, BigDecimal.ZERO);
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("name", coin);
            b.put("type", type(coin));
            b.put("balance", plain(free));
            b.put("escrow_balance", plain(held));
            b.put("pending_balance", "0");
            b.put("total_balance", plain(free.add(held)));
            b.put("img", "");
            b.put("enable_status", 1);
            b.put("lockstatus", 1);
            balance.add(b);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("balance", balance);
        result.put("insurance", InsureApi.rows(state, a));
        result.put("welverix", new ArrayList<>());
        return StubServer.ok("wallet", result);
    }

    /** A stock quote: volume (from the typed one, or a percent of the balance), ETH price, total and both fees. */
    Reply quote(Request req, String side) {
        Account a = state.account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        Market m = state.stock_pairs;
        Pair p = pair(m, req.field("pair"));
        BigDecimal price = ethPrice(m, number(req.field("eur_price")));
        BigDecimal percent = number(req.field("percent_value"));
        BigDecimal volume = number(first(req, "buyvolume", "sellvolume"));
        if (p == null || !positive(price) || (percent == null && volume == null)) {
            return StubServer.invalidParams("Enter a valid price and amount");
        }
        if (percent != null && side.equals("buy")) {
            // the share of the ETH balance buys the volume and, when paid in ETH, its fee
            BigDecimal unit = price;
            if ("ETH".equals(req.field("fee_type"))) unit = price.multiply(HUNDRED.add(percent(m, "ETH", side))).divide(HUNDRED);
            volume = state.balance(a, "ETH").multiply(percent).divide(HUNDRED).divide(unit, SCALE, RoundingMode.DOWN);
        } else if (percent != null) {
            volume = state.balance(a, p.pair.split("/")[0]).multiply(percent).divide(HUNDRED).setScale(SCALE, RoundingMode.DOWN);
        }
        BigDecimal total = scale(price.multiply(volume));
        BigDecimal monFee = fee(m, side, total, "MON");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("price", plain(price));
        result.put("volume", plain(volume));
        result.put("total", plain(total));
        result.put("eth_fees", plain(fee(m, side, total, "ETH")));
        result.put("mon_fees", plain(monFee));
        result.put("mon_fees_data", " ( " + plain(monFee.divide(rate(m, "MON"), SCALE, RoundingMode.HALF_UP)) + " ETH ) ");
        return StubServer.ok("Trade details", result);
    }

    // ---- checks and orders ----

    /** A limit check (place false) or a limit order (place true). */
    Reply limit(Request req, String kind, String side, boolean place) {
        Account a = state.account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        Market m = market(kind);
        Pair p = pair(m, first(req, "pair_id", "pair"));
        // a stock price is typed in EUR; the ETH price the app sends is the quote's, so it is recomputed
        BigDecimal price = kind.equals("crypto") ? number(first(req, "buyprice", "sellprice")) : ethPrice(m, number(req.field("eur_price")));
        BigDecimal volume = number(first(req, "buyvolume", "sellvolume"));
        String feeType = first(req, "fee_type", "sell_fee_type");
        String currency = first(req, "paid_currency_type", "received_currency_type");
        Reply invalid = invalid(kind, p, price, volume, feeType, currency, place);
        if (invalid != null) return invalid;
        if (p.pair_status != 1) return StubServer.fail("Trading of " + p.pair + " is paused");
        Order o = order(a, m, p, kind, side, "1", price, volume, scale(price.multiply(volume)), feeType, currency);
        if (kind.equals("stock")) o.eur_price = number(req.field("eur_price"));
        return afford(a, m, o, place);
    }

    /** A market check (place false) or a market order (place true), priced from the book. */
    Reply market(Request req, String kind, String side, boolean place) {
        Account a = state.account(req.field("id"));
        if (a == null) return StubServer.unauthorized();
        Market m = market(kind);
        Pair p = pair(m, first(req, "buypair", "pair"));
        BigDecimal volume = number(first(req, "stock_buymarketvolume", "buymarketvolume", "sellmarketvolume"));
        String feeType = first(req, "fee_type", "sell_market_fee_type");
        String currency = first(req, "paid_currency_type", "received_currency_type");
        Reply invalid = invalid(kind, p, BigDecimal.ONE, volume, feeType, currency, place);
        if (invalid != null) return invalid;
        if (p.pair_status != 1) return StubServer.fail("Trading of " + p.pair + " is paused");
        BigDecimal left = volume;
        BigDecimal cost = BigDecimal.ZERO;
        for (Order r : book(kind, p.id, opposite(side))) {
            BigDecimal q = left.min(r.remaining);
            cost = cost.add(q.multiply(r.price));
            left = left.subtract(q);
            if (left.signum() == 0) break;
        }
        if (left.signum() > 0) {
            return StubServer.fail("Not enough open orders to fill " + plain(volume) + " " + p.pair.split("/")[0]);
        }
        cost = scale(cost);
        Order o = order(a, m, p, kind, side, "2", cost.divide(volume, SCALE, RoundingMode.HALF_UP), volume, cost, feeType, currency);
        if (kind.equals("stock")) o.eur_price = scale(o.price.multiply(rate(m, "EUR")));
        return afford(a, m, o, place);
    }

    private Reply invalid(String kind, Pair p, BigDecimal price, BigDecimal volume, String feeType, String currency, boolean place) {
        if (p == null || !positive(price) || !positive(volume)) return StubServer.invalidParams("Enter a valid pair, price and amount");
        // the stock market buy check alone sends no fee type; every order names one
        if (feeType == null ? place : !isEthOrMon(feeType)) return StubServer.invalidParams("Choose ETH or MON for the fee");
        // a stock order names the currency it pays or receives; its checks come before that choice
        if (currency == null ? place && kind.equals("stock") : !isEthOrMon(currency)) return StubServer.invalidParams("Choose ETH or MON");
        return null;
    }

    /** Answers the check, or places the order when the account can cover it. */
    private Reply afford(Account a, Market m, Order o, boolean place) {
        String lack = lack(a, o);
        if (lack != null && o.currency == null && o.kind.equals("stock") && o.side.equals("buy")) {
            // the stock buy check comes before the payment currency is picked: paying in MON also does
            Order mon = order(a, m, pair(m, String.valueOf(o.pair)), o.kind, o.side, o.ordertype, o.price, o.volume,
                    o.hold, o.fee_type, "MON"); // held in ETH, so o.hold is the value
            if (lack(a, mon) == null) lack = null;
        }
        if (lack != null) return StubServer.fail(lack);
        if (!place) return StubServer.ok("Balance available", null);
        o.id = orders.size() + 1;
        o.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        state.addBalance(a, o.hold_coin, o.hold.negate());
        state.addBalance(a, o.fee_type, o.fee_hold.negate());
        orders.add(o);
        match(o);
        return StubServer.ok(placed(o), o.record());
    }

    /** The success text each place endpoint's caller compares, exactly. */
    static String placed(Order o) {
        if (o.ordertype.equals("1")) {
            if (o.side.equals("buy")) return "Buy Trade Placed Successfully.";
            return o.kind.equals("crypto") ? "Sell Trade Placed Successfully" : "Sell Trade Placed Successfully.";
        }
        return o.kind.equals("stock") && o.side.equals("sell") ? "Trade Completed Successfully" : "Trade Completed Successfully.";
    }

    /** An order as priced: value is price × volume in the quote currency (crypto) or ETH (stock). */
    Order order(Account a, Market m, Pair p, String kind, String side, String type, BigDecimal price, BigDecimal volume,
                BigDecimal value, String feeType, String currency) {
        Order o = new Order();
        o.uid = a.id;
        o.pair = p.id;
        o.pair_name = p.pair;
        o.kind = kind;
        o.side = side;
        o.ordertype = type;
        o.price = price;
        o.volume = volume;
        o.remaining = volume;
        o.fee_type = feeType;
        o.currency = currency;
        String[] c = p.pair.split("/");
        // the fee base in ETH: crypto buys the value in the quote currency, crypto sells the volume
        BigDecimal ethValue = value;
        if (kind.equals("crypto")) ethValue = side.equals("buy") ? value.multiply(factor(c[1])) : volume.multiply(factor(c[0]));
        o.fees = feeType == null ? BigDecimal.ZERO : fee(m, side, ethValue, feeType);
        o.fee_hold = o.fees;
        if (side.equals("buy")) {
            o.hold_coin = kind.equals("crypto") ? c[1] : currency == null ? "ETH" : currency;
            o.hold = scale(value.multiply(conv(m, kind, o.hold_coin)));
        } else {
            o.hold_coin = c[0];
            o.hold = volume;
        }
        return o;
    }

    /** Why the account can't cover what the order holds, or null when it can. */
    String lack(Account a, Order o) {
        Map<String, BigDecimal> need = new LinkedHashMap<>();
        need.merge(o.hold_coin, o.hold, BigDecimal::add);
        if (o.fee_type != null) need.merge(o.fee_type, o.fee_hold, BigDecimal::add);
        for (Map.Entry<String, BigDecimal> e : need.entrySet()) {
            if (state.balance(a, e.getKey()).compareTo(e.getValue()) < 0) return "Insufficient " + e.getKey() + " balance";
        }
        return null;
    }

    /** Fills the order against the other side's open orders, best price first, while they cross. */
    void match(Order o) {
        for (Order r : book(o.kind, o.pair, opposite(o.side))) {
            if (o.remaining.signum() == 0) break;
            boolean crosses = o.ordertype.equals("2")
                    || (o.side.equals("buy") ? r.price.compareTo(o.price) <= 0 : r.price.compareTo(o.price) >= 0);
            if (!crosses) break;
            fill(o, r, o.remaining.min(r.remaining));
        }
    }

    /** Trades q at the resting order's price, moving balances of both accounts. */
    void fill(Order taker, Order maker, BigDecimal q) {
        Market m = market(taker.kind);
        Order buy = taker.side.equals("buy") ? taker : maker;
        Order sell = buy == taker ? maker : taker;
        String[] c = taker.pair_name.split("/");
        BigDecimal px = maker.price;
        Account buyer = state.account(buy.uid);
        Account seller = state.account(sell.uid);
        BigDecimal paid = scale(q.multiply(px).multiply(conv(m, buy.kind, buy.hold_coin)));
        buy.hold = buy.hold.subtract(paid);
        if (buy.ordertype.equals("1")) {
            // a limit buy held its own price; what it saves at a lower one goes back
            BigDecimal saved = scale(q.multiply(buy.price.subtract(px)).multiply(conv(m, buy.kind, buy.hold_coin)));
            buy.hold = buy.hold.subtract(saved);
            state.addBalance(buyer, buy.hold_coin, saved);
        }
        state.addBalance(buyer, c[0], q);
        sell.hold = sell.hold.subtract(q);
        String gets = sell.kind.equals("crypto") ? c[1] : sell.currency;
        state.addBalance(seller, gets, scale(q.multiply(px).multiply(conv(m, sell.kind, gets))));
        for (Order o : new Order[]{buy, sell}) {
            o.fee_hold = o.fee_hold.subtract(scale(o.fees.multiply(q).divide(o.volume, SCALE, RoundingMode.HALF_UP))).max(BigDecimal.ZERO);
            o.remaining = o.remaining.subtract(q);
            if (o.remaining.signum() == 0) {
                // done: the fee is spent, any rest of the hold goes back
                o.status = 1;
                state.addBalance(state.account(o.uid), o.hold_coin, o.hold);
                o.hold = BigDecimal.ZERO;
                o.fee_hold = BigDecimal.ZERO;
            }
        }
        Pair p = pair(m, String.valueOf(taker.pair));
        p.price = plain(taker.kind.equals("crypto") ? px : maker.eur_price);
        state.movePrice(p.pair, new BigDecimal(p.price));
        Trade t = new Trade();
        t.id = trades.size() + 1;
        t.buy_order = buy.id;
        t.sell_order = sell.id;
        t.kind = taker.kind;
        t.pair = taker.pair;
        t.price = px;
        t.volume = q;
        t.date = taker.date;
        trades.add(t);
    }

    /** Open orders of one side of a pair, best price first, older first at one price. */
    List<Order> book(String kind, int pair, String side) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.status == 0 && o.kind.equals(kind) && o.pair == pair && o.side.equals(side)) list.add(o);
        }
        Comparator<Order> byPrice = Comparator.comparing(o -> o.price);
        list.sort(side.equals("sell") ? byPrice : byPrice.reversed());
        return list;
    }

    static List<Map<String, String>> rows(List<Order> book) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Order o : book) {
            Map<String, String> r = new LinkedHashMap<>();
            r.put("price", plain(o.price));
            r.put("volume", plain(o.remaining));
            r.put("value", plain(o.price.multiply(o.remaining)));
            r.put("eur_price", o.eur_price == null ? null : plain(o.eur_price));
            rows.add(r);
        }
        return rows;
    }

    // ---- fees and prices ----

    /**
     * The fee in feeType of a trade worth ethValue ETH: the ETH percent of it, at least 0.0001 ETH
     * for a trade of any worth; in MON, the MON percent of that ETH fee at the MON rate.
     */
    BigDecimal fee(Market m, String side, BigDecimal ethValue, String feeType) {
        if (ethValue.signum() <= 0) return BigDecimal.ZERO;
        BigDecimal fee = percent(m, "ETH", side).multiply(ethValue).divide(HUNDRED).max(MIN_FEE);
        if (feeType.equals("MON")) fee = fee.multiply(percent(m, "MON", side)).divide(HUNDRED).multiply(rate(m, "MON"));
        return scale(fee);
    }

    static BigDecimal percent(Market m, String currency, String side) {
        for (ServerState.Commission c : m.commission) {
            if (c.currency.equals(currency)) return new BigDecimal(side.equals("buy") ? c.buy_trade_fee : c.sell_trade_fee);
        }
        return BigDecimal.ZERO;
    }

    /** Units of the currency per 1 ETH. */
    static BigDecimal rate(Market m, String currency) {
        String rate = m.eth_price.get(currency);
        return rate == null ? BigDecimal.ONE : new BigDecimal(rate);
    }

    /** Units of the hold currency per unit of the order's price: MON per ETH for stock paid in MON. */
    static BigDecimal conv(Market m, String kind, String coin) {
        return kind.equals("stock") && !coin.equals("ETH") ? rate(m, coin) : BigDecimal.ONE;
    }

    static BigDecimal ethPrice(Market m, BigDecimal eur) {
        return eur == null ? null : eur.divide(rate(m, "EUR"), SCALE, RoundingMode.HALF_UP);
    }

    /** Price of 1 unit of a crypto currency in ETH, from the pairs quoted in or against ETH; 0 when unknown. */
    BigDecimal inEth(String coin) {
        if (coin.equals("ETH")) return BigDecimal.ONE;
        for (Pair p : state.pairs.pair_details) {
            String[] c = p.pair.split("/");
            if (c[0].equals(coin) && c[1].equals("ETH")) return new BigDecimal(p.price);
            if (c[1].equals(coin) && c[0].equals("ETH")) return BigDecimal.ONE.divide(new BigDecimal(p.price), SCALE, RoundingMode.HALF_UP);
        }
        String rate = state.pairs.eth_price.get(coin);
        return rate == null ? BigDecimal.ZERO : BigDecimal.ONE.divide(new BigDecimal(rate), SCALE, RoundingMode.HALF_UP);
    }

    /** As the app does, an unknown ETH price leaves the fee base as it is. */
    private BigDecimal factor(String coin) {
        BigDecimal inEth = inEth(coin);
        return inEth.signum() == 0 ? BigDecimal.ONE : inEth;
    }

    /** ETH, MON, and every currency of the crypto pairs. */
    Set<String> currencies() {
        Set<String> coins = new LinkedHashSet<>();
        coins.add("ETH");
        coins.add("MON");
        for (Pair p : state.pairs.pair_details) Collections.addAll(coins, p.pair.split("/"));
        return coins;
    }

    String type(String coin) {
        for (Pair p : state.stock_pairs.pair_details) {
            String[] c = p.pair.split("/");
            if (c[0].equals(coin)) return "stock";
            if (c[1].equals(coin)) return "currency";
        }
        return "coin";
    }

    static List<Map<String, String>> prices(Set<String> currencies, java.util.function.Function<String, String> price) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String c : currencies) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("currency", c);
            row.put("price", price.apply(c));
            list.add(row);
        }
        return list;
    }

    // ---- small parts ----

    Market market(String kind) {
        return kind.equals("crypto") ? state.pairs : state.stock_pairs;
    }

    static Pair pair(Market m, String id) {
        for (Pair p : m.pair_details) if (String.valueOf(p.id).equals(id)) return p;
        return null;
    }

    static String first(Request req, String... names) {
        for (String n : names) if (req.field(n) != null) return req.field(n);
        return null;
    }

    static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean positive(BigDecimal n) {
        return n != null && n.signum() > 0;
    }

    static boolean isEthOrMon(String coin) {
        return coin.equals("ETH") || coin.equals("MON");
    }

    static String opposite(String side) {
        return side.equals("buy") ? "sell" : "buy";
    }

    static BigDecimal scale(BigDecimal n) {
        return n.setScale(SCALE, RoundingMode.HALF_UP);
    }

    static String plain(BigDecimal n) {
        return n.signum() == 0 ? "0" : scale(n).stripTrailingZeros().toPlainString();
    }
}
