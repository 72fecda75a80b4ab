/*
 * Stand-in backend area (part of the replacement for the app's server, which can't be had):
 * the app version check.
 */
package com.welverix.stubserver;

class AppApi {

    static void register(StubServer server) {
        server.route("getOSVersion", req -> StubServer.ok("app version", server.state().version));
    }
}
