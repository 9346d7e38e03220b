// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The shop's state, in memory: the seed's lists (company, accounts, categories, brands, goods, promotions, clients,
 * addresses, staff) as JSON, changed by the actions, and the open sessions. Used from the server's one thread.
 */
public final class Shop {
    public static final String SEED = "/dhb/backend/seed.json";

    /** The whole state: each top-level member of the seed, e.g. {@code list("goods")}. */
    public final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Shop(JsonObject data) {
        this.data = data;
    }

    /** A new shop from the seed on the class path. */
    static Shop seeded() throws IOException {
        InputStream in = Shop.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IOException("The backend seed is not on the class path at " + SEED);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Shop(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** A top-level list of the state (made empty when the seed has none). */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first record of a list whose {@code key} is {@code value}, or null. */
    public JsonObject find(String list, String key, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** One more than the largest numeric {@code key} in a list, as text: the id of a new record. */
    public String nextId(String list, String key) {
        long max = 0;
        for (JsonElement e : list(list)) {
            JsonElement id = e.getAsJsonObject().get(key);
            if (id != null && id.isJsonPrimitive()) {
                try {
                    max = Math.max(max, Long.parseLong(id.getAsString()));
                } catch (NumberFormatException ignored) {
                    // not a numeric id
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /** Page {@code page} (1-based) of {@code step} items; an empty array past the end. */
    public static JsonArray page(JsonArray items, int page, int step) {
        JsonArray out = new JsonArray();
        int from = Math.max(page - 1, 0) * Math.max(step, 1);
        for (int i = from; i < items.size() && i < from + step; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** Now as the seed's update_time is written ("yyyy-MM-dd HH:mm:ss", this machine's time zone). */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Marks a record (a goods item, one of its options, a client, an address...) as changed now. */
    public void touch(JsonObject record) {
        record.addProperty("update_time", now());
    }

    /**
     * Removes the records of a list whose {@code key} is {@code value} and remembers the removal in the list
     * "deleted" ({@code list}, {@code id}, {@code time}), so that a sync can hand on the ids deleted since a time.
     */
    public void delete(String list, String key, String value) {
        for (Iterator<JsonElement> it = list(list).iterator(); it.hasNext(); ) {
            JsonObject o = it.next().getAsJsonObject();
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                it.remove();
            }
        }
        JsonObject gone = new JsonObject();
        gone.addProperty("list", list);
        gone.addProperty("id", value);
        gone.addProperty("time", now());
        list("deleted").add(gone);
    }

    /** Opens a session for a seed account ({@code side} is "client" or "manager") and returns it. */
    public Session open(JsonObject account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder skey = new StringBuilder();
        for (byte b : bytes) {
            skey.append(String.format("%02x", b));
        }
        Session s = new Session(skey.toString(), account.get("side").getAsString(), account);
        sessions.put(s.skey, s);
        return s;
    }

    /** The session of a key, or null when the key is missing, unknown or ended. */
    public Session session(String skey) {
        return skey == null ? null : sessions.get(skey);
    }

    public void close(Session s) {
        sessions.remove(s.skey);
    }

    /** A signed-in account: its key, its side ("client" or "manager") and its seed record. */
    public static final class Session {
        public final String skey;
        public final String side;
        public final JsonObject account;

        Session(String skey, String side, JsonObject account) {
            this.skey = skey;
            this.side = side;
            this.account = account;
        }
    }
}
