// Stands in for the shop's server, which can't be had: part of a small working backend that the app's
// HttpRequestUtils posts to (see BackendServer).
package dhb.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The answer {"code", "message", "data"} as HttpRequestUtils reads it. Codes: "100" success; "119" the session
 * is over (no, unknown or ended skey: the app clears its key and goes to sign-in); any other code is an error
 * the app shows as a toast with the message ("300" a refused request, "404" an unknown c/a, "500" a fault here).
 */
public final class Answer {
    public static final String OK = "100";
    public static final String SESSION_END = "119";
    public static final String REFUSED = "300";
    public static final String UNKNOWN = "404";
    public static final String FAULT = "500";

    private static final Gson DATA = new Gson();
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final String code;
    public final String message;
    public final Object data;
    /** Members beside code, message and data (see {@link #with}). */
    private final JsonObject top = new JsonObject();

    private Answer(String code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static Answer ok(Object data) {
        return new Answer(OK, "OK", data);
    }

    public static Answer ok(Object data, String message) {
        return new Answer(OK, message, data);
    }

    public static Answer error(String code, String message) {
        return new Answer(code, message, null);
    }

    /** This answer with one more top-level member beside code, message and data (e.g. a sync's action_time). */
    public Answer with(String key, String value) {
        top.addProperty(key, value);
        return this;
    }

    String toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : DATA.toJsonTree(data));
        for (String key : top.keySet()) {
            o.add(key, top.get(key));
        }
        return ENVELOPE.toJson(o);
    }

    /** Thrown by an action (or a helper it calls) to refuse the request with a code and a message. */
    public static final class Refused extends RuntimeException {
        public final String code;

        public Refused(String message) {
            this(REFUSED, message);
        }

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
