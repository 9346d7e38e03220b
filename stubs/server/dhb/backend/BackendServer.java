// Stands in for the shop's server, which can't be had: a small working backend on the JDK's own HTTP server.
// It answers the form posts of the app's HttpRequestUtils (fields c, a, val) with {"code", "message", "data"},
// computed from a shop kept in memory and seeded from seed.json beside this file.
package dhb.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The backend stand-in: start it in-process on a port (0 = a free one), or run {@link #main}. */
public final class BackendServer {
    private final HttpServer http;
    private final Shop shop;
    private final Routes routes;

    private BackendServer(HttpServer http, Shop shop, Routes routes) {
        this.http = http;
        this.shop = shop;
        this.routes = routes;
    }

    /** Starts a server with a freshly seeded shop on the loopback address; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        Shop shop = Shop.seeded();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, shop, Routes.all());
        http.createContext("/", server::handle);
        http.setExecutor(null); // one thread: actions never run at the same time
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    /** The shop's state, for a test to look at what the app's requests changed. */
    public Shop shop() {
        return shop;
    }

    public void stop() {
        http.stop(0);
    }

    /** Port from args[0], else the setting dhb.backend.port, else 8750. */
    public static void main(String[] args) {
        String port = args.length > 0 ? args[0] : System.getProperty("dhb.backend.port", "8750");
        try {
            System.out.println(start(Integer.parseInt(port.trim())).baseUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            answer = answer(form(exchange));
        } catch (Answer.Refused e) {
            answer = Answer.error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = Answer.error(Answer.FAULT, "Backend stand-in fault: " + e);
        }
        byte[] body = answer.toJson().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Answer answer(Map<String, String> fields) {
        String c = fields.get("c");
        String a = fields.get("a");
        Routes.Route route = routes.get(c, a);
        if (route == null) {
            return Answer.error(Answer.UNKNOWN, "Unknown action: c=" + c + " a=" + a);
        }
        JsonObject val = val(fields.get("val"));
        Shop.Session session = null;
        if (!Routes.OPEN.equals(route.who)) {
            JsonElement skey = val.get("skey");
            session = shop.session(skey != null && skey.isJsonPrimitive() ? skey.getAsString() : null);
            if (session == null) {
                return Answer.error(Answer.SESSION_END, "Your session has ended; please sign in again");
            }
            if (!Routes.ANY.equals(route.who) && !route.who.equals(session.side)) {
                return Answer.error(Answer.REFUSED, "This account may not use " + c + "/" + a);
            }
        }
        return route.action.run(new Request(shop, c, a, val, fields, session));
    }

    private static JsonObject val(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
            // refused below
        }
        throw new Answer.Refused("The val field is not a JSON object");
    }

    /** The url-encoded fields of the query string and the body (the app posts a url-encoded form). */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
        }
        decode(new String(body.toByteArray(), StandardCharsets.UTF_8), fields);
        return fields;
    }

    private static void decode(String text, Map<String, String> fields) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
