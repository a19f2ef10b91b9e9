package com.jalvania.exam;

import stubserver.StubServer;

/**
 * Starts the backend stand-in once and points the app at it: system property app.server = its
 * address. Call it before the app's classes read the property (e.g. in @BeforeClass). Under
 * Robolectric each sandbox class loader holds its own copy of this class, so a second sandbox
 * starts a second server.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            server = new StubServer().start(0);
        }
        System.setProperty("app.server", server.url());
        return server;
    }
}
