/*
 * Stand-in for the carrier's billing server, for tries and tests on this machine: a small JDK
 * HTTP server on a loopback port. It knows no paid players, so it answers every
 * order-relationship check (GET /ro?appId=...) with "cmcc_emag_<appId>_false", and it takes the
 * statistics request (GET /sta?appId=...) and answers "OK".
 */
package cn.cmgame.billing.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingServerStandIn {
    private final HttpServer server;
    /** How many statistics requests it took. */
    public final AtomicInteger staRequests = new AtomicInteger();

    public BillingServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ro", exchange -> answer(exchange, "cmcc_emag_" + appId(exchange) + "_false"));
        server.createContext("/sta", exchange -> {
            staRequests.incrementAndGet();
            answer(exchange, "OK");
        });
        server.start();
    }

    /** The address to give GameBilling, such as http://127.0.0.1:40123. */
    public String address() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String appId(HttpExchange exchange) {
        String query = exchange.getRequestURI().getQuery();
        return query != null && query.startsWith("appId=") ? query.substring(6) : "";
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
