package com.welverix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welverix.helper.Utils;
import com.welverix.stubserver.StubServer;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the replacement server for a test and waits for the app's answers. */
public final class TestServer {

    public static StubServer start() {
        StubServer server;
        try {
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Utils.BASE_URL = "http://127.0.0.1:" + server.port() + "/api/";
        Utils.BASE_IMAGE_URL = "http://127.0.0.1:" + server.port() + "/";
        Utils.CHART_URL = "http://127.0.0.1:" + server.port() + "/chart/";
        return server;
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits as waitFor does, moving the clock 50 ms a step: with the choreographer paused, frames (and the messages queued behind them) come only so. */
    public static void waitAsTheClockMoves(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Posts a form to the server as another user's app would; returns the answer's body. */
    public static String post(StubServer server, String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/api/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }
}
