// Stands in for the VAD vendor's licence server (POST /api/v1/license/request) on loopback. It
// issues no licences: every request, whatever its key, is answered 401 Unauthorized. Point the
// SDK at it with ModernLicenseRequest.primaryUrl/backupUrl = url().
package com.obmetor.rsvad.verify;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenseServerStandIn {
    private HttpServer server;
    /** "Authorization header | body" of every request, in arrival order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public LicenseServerStandIn start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/v1/license/request", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestHeaders().getFirst("Authorization") + " | " + body);
            byte[] answer = "{\"code\":401,\"msg\":\"no licence for this key\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(401, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/license/request";
    }

    public void stop() {
        server.stop(0);
    }
}
