package com.google.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The server stand-in at ApiConstants.BASE_URL for the tests, and a wait for the app's network
 * answers: OkHttp calls back on its own threads, then the app posts to the main looper.
 */
public final class Backend {
    /**
     * One server for every test in the JVM; start and stop are synchronized around it.
     */
    private static StubServer server;

    private Backend() {
    }

    /** Starts the server on port 8080 with the given encode setting, once per setting. */
    public static synchronized StubServer start(boolean encode) {
        // Reusing the server keeps the port bound across tests; one with the other setting is
        // stopped first, because both need the same port.
        if (server != null && server.isEncode() == encode) {
            return server;
        }
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(StubServer.DEFAULT_PORT, encode);
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper's tasks one by one until none is left; returns how many ran. */
    public static int runPosts() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        int ran = 0;
        // Capped at 100, so a chain that keeps posting can't loop forever; a result of 100 means
        // the cap was hit.
        while (!looper.isIdle() && ran < 100) {
            looper.runOneTask();
            ran++;
        }
        return ran;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check, so posts that arrived during the sleep run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // The sleep gives OkHttp's threads time to answer; the next pass idles the looper
                // again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
