package com.rs.dhb.network.http;

import android.os.Looper;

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

import org.robolectric.RuntimeEnvironment;

import dhb.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: a callback that records what comes back, and a local server giving one fixed answer. */
public class Answers implements NetworkCallback {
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
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A server on this machine that answers every post with {"code": code, "message": message}. */
    public static HttpServer answering(String code, String message) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = ("{\"code\":\"" + code + "\",\"message\":\"" + message + "\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/", exchange -> {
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
        String skey = backend.shop().open(backend.shop().find("accounts", "login_name", "client01")).skey;
        PreferenceUtils.put(RuntimeEnvironment.getApplication(), "p_skey", skey);
        AppUtils.channelCode = skey;
    }
}
