/*
 * Stand-in for the app's backend server, which can't be had: a small working replacement that
 * serves the ApiInterface paths under /api/ on 127.0.0.1 and computes every answer from its own
 * state (ServerState, loaded from stubs/server/data.json). Mail goes to an outbox printed on the
 * console. Each area of the API adds its routes from one class (see AppApi).
 */
package com.welverix.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String BASE = "/api/";
    private static final SecureRandom RANDOM = new SecureRandom();
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Answers one request; runs while holding the server's state, one request at a time. */
    public interface Handler {
        Reply handle(Request req) throws Exception;
    }

    /** One incoming call. fields holds url-encoded form fields, query params and multipart text parts. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, Part> parts = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        public String field(String name) {
            return fields.get(name);
        }
    }

    /** One multipart part; filename is null for plain text parts. */
    public static class Part {
        public String name;
        public String filename;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public static class Reply {
        public final int status;
        public final String json;

        public Reply(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    public static class Mail {
        public final String to;
        public final String subject;
        public final String body;

        Mail(String to, String subject, String body) {
            this.to = to;
            this.subject = subject;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final ServerState state;
    private final List<Mail> outbox = new ArrayList<>();
    private boolean logRequests;

    private StubServer(int port, ServerState state) throws IOException {
        this.state = state;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::serve);
        http.createContext("/" + FILES, this::serveFile);
        http.setExecutor(pool);
        AppApi.register(this);
        HistoryApi.register(this);
        InsureApi.register(this);
        SupportApi.register(this);
        TradeApi.register(this);
        AccountApi.register(this);
        MarketApi.register(this);
        ProfileApi.register(this);
        SecurityApi.register(this);
        KycApi.register(this);
        TokenApi.register(this);
        WalletApi.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with state read from the data file. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, ServerState.load());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public ServerState state() {
        return state;
    }

    /** Adds the handler for an ApiInterface path, given without the base and leading slash. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Serves an HTML page for each path under /prefix (outside the API), made from the rest of the path. */
    public void page(String prefix, java.util.function.Function<String, String> html) {
        http.createContext("/" + prefix, ex -> {
            String rest = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(prefix.length() + 1), StandardCharsets.UTF_8);
            byte[] out;
            synchronized (state) {
                out = html.apply(rest).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    // ---- uploaded files, served back under /uploads/ (the app prefixes Utils.BASE_IMAGE_URL) ----

    public static final String FILES = "uploads/";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int fileCount;

    /** Keeps an uploaded file; returns its path relative to the server root, e.g. "uploads/3-a.jpg". */
    public synchronized String storeFile(String filename, byte[] data) {
        String path = FILES + (++fileCount) + "-" + filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return path;
    }

    /** The server's public URL of a stored path. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        byte[] data = files.get(ex.getRequestURI().getPath().substring(1));
        ex.sendResponseHeaders(data == null ? 404 : 200, data == null ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (data != null) os.write(data);
        }
    }

    /** A fresh six-digit code to mail (OTP, reset and confirmation codes). */
    public static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    // ---- outbox ----

    public synchronized void mail(String to, String subject, String body) {
        outbox.add(new Mail(to, subject, body));
        System.out.println("[mail] to: " + to + "\n[mail] subject: " + subject + "\n" + body + "\n[mail] end");
    }

    /** The body of the newest mail sent to the address, or null if none was sent. */
    public synchronized String lastMail(String to) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(to)) {
                return outbox.get(i).body;
            }
        }
        return null;
    }

    public synchronized List<Mail> mails() {
        return new ArrayList<>(outbox);
    }

    // ---- replies in the envelope the app reads ----

    public static Reply envelope(int status, String message, String success, Object error, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("message", message);
        body.put("success", success);
        body.put("error", error);
        body.put("result", result);
        return new Reply(status, GSON.toJson(body));
    }

    /** message "success", the given success text and result. */
    public static Reply ok(String success, Object result) {
        return envelope(200, "success", success, null, result);
    }

    /** message "failure" with the error text shown by the app. */
    public static Reply fail(String error) {
        return envelope(200, "failure", "", error, null);
    }

    /** message "Invalid Params" with the error text shown by the app. */
    public static Reply invalidParams(String error) {
        return envelope(200, "Invalid Params", "", error, null);
    }

    public static Reply unauthorized() {
        return envelope(401, "failure", "", "Unauthorized", null);
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = read(ex);
            Handler handler = routes.get(req.path);
            if (handler == null) {
                reply = envelope(404, "Not Found", "", "No such path: " + req.path, null);
            } else {
                synchronized (state) {
                    reply = handler.handle(req);
                }
            }
            if (logRequests) {
                System.out.println(req.method + " " + req.path + " " + req.fields.keySet() + " -> " + reply.status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope(500, "failure", "", String.valueOf(e), null);
        }
        byte[] out = reply.json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath().substring(BASE.length());
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k, v.isEmpty() ? "" : v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), req.fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = req.headers.getOrDefault("Content-Type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.fields);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), req);
            }
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

    /** Splits a multipart body into parts; text parts without a filename also go into fields. */
    private static void parseMultipart(byte[] body, String boundary, Request req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            Matcher m = PART_NAME.matcher(head);
            part.name = m.find() ? m.group(1) : "";
            m = PART_FILE.matcher(head);
            part.filename = m.find() ? m.group(1) : null;
            m = PART_TYPE.matcher(head);
            part.contentType = m.find() ? m.group(1).trim() : null;
            int dataStart = headEnd + blank.length;
            part.data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, next - 2));
            req.parts.put(part.name, part);
            if (part.filename == null) {
                req.fields.put(part.name, part.text());
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.logRequests = true;
        System.out.println("Stub server listening on http://127.0.0.1:" + server.port() + BASE);
    }
}
