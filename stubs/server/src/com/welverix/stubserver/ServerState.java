/*
 * Stand-in backend's state (part of the replacement for the app's server, which can't be had):
 * loaded from the data file stubs/server/data.json (or the file named by the system property
 * "stubserver.data"), then changed by the requests the server answers.
 */
package com.welverix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ServerState {

    public static final String DATA_PROPERTY = "stubserver.data";
    public static final String DATA_FILE = "stubs/server/data.json";

    /** The app version block served by getOSVersion. */
    public static class Version {
        public String android_version;
        public String trade_status;
        public String stock_status;
    }

    public Version version;
    // Market data and the demo account; later areas give these their own types.
    public JsonArray pairs;
    public JsonArray stock_pairs;
    public JsonArray prices;
    public JsonArray tokens;
    public JsonArray announcements;
    public JsonObject demo_account;

    public static ServerState load() throws IOException {
        String file = System.getProperty(DATA_PROPERTY, DATA_FILE);
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return StubServer.GSON.fromJson(json, ServerState.class);
    }

    public void setAndroidVersion(String androidVersion) {
        version.android_version = androidVersion;
    }
}
