/*
 * Static helpers that the activity and keyboard tests call directly. serve() changes the static
 * CipherKeys.PART1, which its callers reset after each test.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.CipherKeys;

/** Waiting for background tasks, a server on 127.0.0.1, and word files. */
class TestHelp {

    /** Runs the main looper until done holds (background tasks post their results there). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about five seconds in all, before the
        // final assertion fails with timed out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to finish and post their results before the
            // next idle.
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Serves these paths' bytes (others get 404) and points CipherKeys.PART1 at the server. */
    static HttpServer serve(Map<String, byte[]> files) throws Exception {
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
        // A backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body. A 200 sends exactly the mapped bytes.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null)
                    out.write(body);
            }
        });
        server.start();
        // Map keys must be request paths starting with a slash, since the request path is looked
        // up as is.
        CipherKeys.PART1 = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    static void write(String path, String text) throws Exception {
        File file = new File(path);
        // Creates any missing parent folders, such as dictionaries or gif, before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
