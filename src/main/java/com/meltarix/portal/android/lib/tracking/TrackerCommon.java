/*
 * Sends queued tracking-pixel GET requests on one background daemon thread. addToWorkQueue records
 * each URI with the cookie setting current at that moment, and spawnWorkerThread starts a worker
 * only when none runs and work is waiting, so callers queue first and spawn afterwards. The worker
 * drains the queue, then clears its reference so the next spawn starts a new thread. One in-memory
 * cookie store is shared by all pixels and is lost with the process.
 */
package com.meltarix.portal.android.lib.tracking;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.config.EndpointSettings;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Process-wide queue of tracking-pixel URLs and the worker thread that sends them, one HTTP GET
 * each (the response body is ignored), to the server of {@link EndpointSettings} when it is set. The cookie flag is taken per URL when it is queued. A URL
 * whose request fails (no answer) is logged and dropped.
 */
public final class TrackerCommon {

    private static final int TIMEOUT_MILLIS = 15_000;

    /**
     * Its monitor also guards worker.
     */
    private static final ArrayDeque<Pixel> QUEUE = new ArrayDeque<>();
    private static final CookieManager COOKIES = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private static volatile boolean useCookies = true;
    private static Thread worker;

    private TrackerCommon() {
    }

    /**
     * Applies to the URLs queued after this call.
     */
    public static void setUseCookies(boolean use) {
        useCookies = use;
    }

    public static void addToWorkQueue(URI uri) {
        synchronized (QUEUE) {
            QUEUE.add(new Pixel(uri, useCookies));
        }
    }

    /**
     * Starts the worker unless it is already running or nothing is queued.
     */
    public static void spawnWorkerThread(Context context) {
        synchronized (QUEUE) {
            if (worker != null || QUEUE.isEmpty()) {
                return;
            }
            // The null check and the assignment both happen under the queue lock, so two callers
            // cannot start two workers.
            worker = new Thread(TrackerCommon::sendQueued, "TrackerCommon");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private static void sendQueued() {
        while (true) {
            Pixel pixel;
            synchronized (QUEUE) {
                pixel = QUEUE.poll();
                if (pixel == null) {
                    // Cleared under the same lock as the empty check, so a racing spawn sees
                    // either a worker that will still poll its URI or null, in which case it
                    // starts a new one.
                    worker = null;
                    return;
                }
            }
            try {
                send(pixel);
            } catch (IOException | RuntimeException e) {
                Timber.w(e, "Sending pixel failed: %s", pixel.uri);
            }
        }
    }

    private static void send(Pixel pixel) throws IOException {
        // Cookies are looked up and stored under the URI that EndpointSettings.apply returns, not
        // under the queued one.
        URI uri = URI.create(EndpointSettings.apply(pixel.uri.toString()));
        HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            if (pixel.withCookies) {
                Map<String, List<String>> cookies = COOKIES.get(uri, Collections.emptyMap());
                for (Map.Entry<String, List<String>> header : cookies.entrySet()) {
                    for (String value : header.getValue()) {
                        connection.addRequestProperty(header.getKey(), value);
                    }
                }
            }
            int code = connection.getResponseCode();
            if (pixel.withCookies) {
                // Keeps the response's Set-Cookie headers, so later cookie-enabled pixels to the
                // same host send them back.
                COOKIES.put(uri, connection.getHeaderFields());
            }
            // Status 400 and above use the error stream; the body is only opened and closed, never
            // read.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (body != null) {
                body.close();
            }
            Timber.v("Pixel sent (%d): %s", code, uri);
        } finally {
            connection.disconnect();
        }
    }

    private static final class Pixel {
        final URI uri;
        final boolean withCookies;

        Pixel(URI uri, boolean withCookies) {
            this.uri = uri;
            this.withCookies = withCookies;
        }
    }
}
