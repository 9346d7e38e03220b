// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** One posted request: the form fields, its parsed {@code val}, the shop and (for signed-in actions) the session. */
public final class Request {
    public final Shop shop;
    public final String c;
    public final String a;
    /** The parsed {@code val} field: {@code skey}, {@code version} and the screen's values. */
    public final JsonObject val;
    /** Every form field as posted, {@code c}, {@code a} and {@code val} included. */
    public final Map<String, String> fields;
    /** The caller's session; null only for open actions such as sign-in. */
    public final Shop.Session session;

    Request(Shop shop, String c, String a, JsonObject val, Map<String, String> fields, Shop.Session session) {
        this.shop = shop;
        this.c = c;
        this.a = a;
        this.val = val;
        this.fields = fields;
        this.session = session;
    }

    /** A value of {@code val} as text (numbers too), or null when absent, JSON null or not a plain value. */
    public String str(String key) {
        JsonElement e = val.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** A value of {@code val} that must be there and not empty; otherwise the request is refused. */
    public String need(String key) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            throw new Answer.Refused("Missing " + key);
        }
        return s;
    }

    /** A whole number from {@code val} (sent as "10" or "10.0"), or {@code def} when absent or empty. */
    public int num(String key, int def) {
        String s = str(key);
        if (s == null || s.trim().isEmpty()) {
            return def;
        }
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Answer.Refused("Not a number: " + key);
        }
    }
}
