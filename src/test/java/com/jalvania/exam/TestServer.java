package com.jalvania.exam;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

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

    /**
     * Runs the main looper (replies from the stand-in land there) until the condition holds,
     * for at most ten seconds; returns whether it held.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }
}
