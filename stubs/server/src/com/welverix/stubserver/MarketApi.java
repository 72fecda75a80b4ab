/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * live prices of the crypto and stock pairs with their change since the previous price, the
 * chart page of a pair drawn from its price history, and the announcements with their images.
 */
package com.welverix.stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MarketApi {

    static void register(StubServer server) throws java.io.IOException {
        ServerState state = server.state();
        // the announcement images are files beside the data file, served like uploads
        for (ServerState.Announcement a : state.announcements) {
            if (a.image != null && !a.image.startsWith(StubServer.FILES)) {
                byte[] data = Files.readAllBytes(Paths.get(System.getProperty(ServerState.DATA_PROPERTY,
                        ServerState.DATA_FILE)).resolveSibling(a.image));
                a.image = server.storeFile(a.image, data);
            }
        }
        server.route("getLivePrice", req -> StubServer.ok("live price", livePrices(state.prices.crypto)));
        server.route("getStockLivePrice", req -> StubServer.ok("live price", livePrices(state.prices.stock)));
        server.route("getAnnouncementList", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (ServerState.Announcement a : state.announcements) {
                list.add(announcement(server, a, false));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("announcement", list);
            return StubServer.ok("announcement list", result);
        });
        server.route("announcementView", req -> {
            for (ServerState.Announcement a : state.announcements) {
                if (String.valueOf(a.id).equals(req.field("id"))) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("announcement", announcement(server, a, true));
                    return StubServer.ok("announcement view", result);
                }
            }
            return StubServer.fail("Announcement not found");
        });
        server.page("chart/", pair -> chart(state.price(pair)));
    }

    /** pair, price now and its change in percent since the previous price ("+x", "-x" or "0"). */
    static List<Map<String, Object>> livePrices(List<ServerState.Price> prices) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerState.Price p : prices) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pair", p.pair);
            row.put("price", p.history.get(p.history.size() - 1));
            row.put("exchange_percentage", change(p.history));
            rows.add(row);
        }
        return rows;
    }

    static String change(List<String> history) {
        if (history.size() < 2) {
            return "0";
        }
        BigDecimal now = new BigDecimal(history.get(history.size() - 1));
        BigDecimal before = new BigDecimal(history.get(history.size() - 2));
        if (before.signum() == 0) {
            return "0";
        }
        BigDecimal percent = now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP);
        if (percent.signum() == 0) {
            return "0";
        }
        return (percent.signum() > 0 ? "+" : "") + percent.toPlainString();
    }

    static Map<String, Object> announcement(StubServer server, ServerState.Announcement a, boolean withImage) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", a.id);
        item.put("title", a.title);
        item.put("description", a.description);
        item.put("updated_at", a.updated_at);
        if (withImage) {
            item.put("image", a.image == null ? null : server.url(a.image));
        }
        return item;
    }

    /** A small page with the pair's price history as a line, newest at the right. */
    static String chart(ServerState.Price price) {
        if (price == null) {
            return "<html><body style='background:#11151F;color:#FFFFFF'>No such pair</body></html>";
        }
        BigDecimal min = null, max = null;
        for (String h : price.history) {
            BigDecimal v = new BigDecimal(h);
            min = min == null || v.compareTo(min) < 0 ? v : min;
            max = max == null || v.compareTo(max) > 0 ? v : max;
        }
        double span = max.subtract(min).doubleValue();
        StringBuilder points = new StringBuilder();
        int n = price.history.size();
        for (int i = 0; i < n; i++) {
            double x = n == 1 ? 300 : 300.0 * i / (n - 1);
            double y = span == 0 ? 50 : 100 - 100 * new BigDecimal(price.history.get(i)).subtract(min).doubleValue() / span;
            points.append(n == 1 ? "0," + y + " " : "").append(x).append(',').append(y).append(' ');
        }
        return "<html><body style='background:#11151F;color:#FFFFFF;font-family:sans-serif'>"
                + "<div>" + price.pair + " " + price.history.get(n - 1) + "</div>"
                + "<svg viewBox='-5 -5 310 110' width='100%' height='160'>"
                + "<polyline fill='none' stroke='#FFB300' stroke-width='2' points='" + points.toString().trim() + "'/>"
                + "</svg></body></html>";
    }
}
