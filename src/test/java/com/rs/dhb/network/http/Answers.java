package com.rs.dhb.network.http;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.base.app.AppUtils;
import com.rsung.dhbplugin.common.PreferenceUtils;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.robolectric.RuntimeEnvironment;

import dhb.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a callback that records what comes back, a local server giving one fixed answer, sign-ins and the server's cart. */
public class Answers implements NetworkCallback {
    /**
     * Results are kept in the order they arrive. Nothing here clears them, so callers clear them
     * between posts.
     */
    public final List<Object> successes = new ArrayList<>();
    public final List<Object> failures = new ArrayList<>();

    @Override
    public void networkSuccess(int what, Object result) {
        successes.add(result);
    }

    @Override
    public void networkFailure(int what, Object error) {
        failures.add(error);
    }

    /** Runs the main looper until done holds (the request's answer was handled) or 10 s have passed. */
    public static void runMainLooperUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // There is a 10 s limit. On timeout it returns without failing, so the caller's own assert
        // reports what went wrong.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each idle runs what the OkHttp threads posted to the main looper. The sleep gives
            // those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted just as done became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A server on this machine that answers every post with {"code": code, "message": message}. */
    public static HttpServer answering(String code, String message) throws IOException {
        // Bound to loopback on a free port. Backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The body is built once. Code and message go in as they are, so they must hold no quote
        // or backslash. For example, ("400", "refused") gives
        // {"code":"400","message":"refused","data":null}.
        byte[] body = ("{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
            // The length is known in advance, so the answer is sent whole, not chunked.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** Signs the seeded customer in the way LoginActivity keeps the key (pref p_skey and AppUtils.channelCode). */
    public static void signIn(BackendServer backend) {
        // The key comes from opening a session for the seeded account on the server.
        String skey = backend.shop().open(backend.shop().find("accounts", "login_name", "client01")).skey;
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "p_skey", skey);
        AppUtils.channelCode = skey;
    }

    /** Signs the seeded salesperson in the way LoginActivity keeps the key (pref p_mskey and AppUtils.deviceToken). */
    public static void signInSalesperson(BackendServer backend) {
        String skey = backend.shop().open(backend.shop().find("accounts", "login_name", "sales01")).skey;
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "p_mskey", skey);
        AppUtils.deviceToken = skey;
    }

    /** The seeded customer's lines of the server's cart as "price_id x quantity". */
    public static List<String> serverCart(BackendServer backend) {
        // An empty suffix keeps each line as just "price_id x quantity".
        return serverCart(backend, line -> "");
    }

    /** The same, each followed by what more says of its line. */
    public static List<String> serverCart(BackendServer backend, Function<JsonObject, String> more) {
        List<String> out = new ArrayList<>();
        JsonObject carts = backend.shop().data.getAsJsonObject("carts");
        // No carts, or no cart for customer 2001, gives an empty list.
        if (carts != null && carts.has("2001")) {
            for (JsonElement e : carts.getAsJsonObject("2001").getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                // The quantity is stored as a decimal string and truncated. For example, "2.00"
                // becomes 2.
                out.add(line.get("price_id").getAsString() + " x "
                        + Double.valueOf(line.get("quantity").getAsString()).intValue() + more.apply(line));
            }
        }
        return out;
    }
}
