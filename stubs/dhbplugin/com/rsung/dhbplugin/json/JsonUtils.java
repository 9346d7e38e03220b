// Stands in for the unpublished helper library com.rsung.dhbplugin: JSON on Gson. Objects to
// JSON text (text that is already a String passes unchanged), JSON text to model classes (null
// when the text doesn't parse), and single values read from a response by their keys.
package com.rsung.dhbplugin.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class JsonUtils {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return object instanceof String ? (String) object : GSON.toJson(object);
    }

    public static String serialize(Object object) {
        return toJson(object);
    }

    public static String toJsonString(Map<?, ?> map) {
        return toJson(map);
    }

    public static String mapToJson(Map<?, ?> map) {
        return toJson(map);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJsonOrNull(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseBean(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T deserializeTo(String json, Class<T> type) {
        return fromJson(json, type);
    }

    /** An object of objects of texts, e.g. {"12": {"box": "30.00"}}; null when it doesn't parse. */
    public static Map<String, Map<String, String>> parseNestedMap(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<Map<String, Map<String, String>>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The value under the keys, one level each: a String, Boolean or Number for a plain value, the
     * element itself for an object or array (its toString is the JSON); null when it is missing.
     */
    public static Object getValue(String json, String... keys) {
        JsonElement element = find(json, keys);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            return primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
        }
        return element;
    }

    public static Object getNestedValue(String json, String... keys) {
        return getValue(json, keys);
    }

    public static Object getField(Object json, String... keys) {
        return json == null ? null : getValue(json.toString(), keys);
    }

    /** The value under the keys as text, null when it is missing. */
    public static String getNestedString(String json, String... keys) {
        Object value = getValue(json, keys);
        return value == null ? null : value.toString();
    }

    public static String getJsonField(String json, String key) {
        return getNestedString(json, key);
    }

    /** Whether a server response says it succeeded (its code is "100"). */
    public static boolean isSuccess(String json) {
        return "100".equals(getJsonField(json, "code"));
    }

    @SuppressWarnings("deprecation")
    private static JsonElement find(String json, String... keys) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            for (String key : keys) {
                if (element == null || !element.isJsonObject()) {
                    return null;
                }
                element = element.getAsJsonObject().get(key);
            }
            return element;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
