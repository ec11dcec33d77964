/*
 * Test support shared by the activity tests. A LocalServer binds an HttpServer to a free loopback
 * port and answers every path with one fixed status and body. It records each request body in
 * arrival order and points the two app URL system properties at itself until stop() clears them.
 * The static helpers set all four ad ids and drive the Robolectric main looper until a condition
 * holds.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.fail;

import com.jalverix.intensephotoeffect.ads.AdManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support: a server on 127.0.0.1 that the two server settings point at, answering every
 * request with one status and body and keeping the request bodies; and waiting on the main looper.
 */
final class LocalServer {
    /**
     * The server's handler thread adds to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    final List<String> bodies = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    LocalServer(int status, String reply) throws IOException {
        // Port 0 lets the system pick any free port; the real port is read back from getAddress
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // With HttpServer a length of 0 means a chunked reply, so an empty reply body still
            // works and the status is always sent first.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("intense.applist.url", url + "/Applist");
        System.setProperty("intense.advertapps.url", url + "/AdvertAppList");
    }

    void stop() {
        server.stop(0);
        System.clearProperty("intense.applist.url");
        System.clearProperty("intense.advertapps.url");
    }

    /** Sets the four ad ids as the splash takes them from the server ("" = none). */
    static void adIds(String id) {
        AdManager.fbBannerAdId = AdManager.fbInterstitialAdId = id;
        AdManager.admobBannerAdId = AdManager.admobInterstitialAdId = id;
    }

    /** Runs the main looper, moving its clock on by stepMillis each round, until done holds. */
    static void waitFor(BooleanSupplier done, long stepMillis) {
        // The limit is 15 seconds of wall-clock time, separate from the looper's clock. Each round
        // idles the main looper with its clock moved on by stepMillis (0 runs only due tasks and
        // moves no time), then sleeps 20 ms so that server and background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
