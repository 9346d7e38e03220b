// Stands in for the unpublished helper library com.rsung.dhbplugin: text tests, numbers in text
// and in text views, escaping for LIKE patterns (ESCAPE '/'), and objects kept as text (Java
// serialization in Base64).
package com.rsung.dhbplugin.text;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.regex.Pattern;

public final class StringUtil {

    private static final Pattern NUMERIC = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** A plain decimal number, e.g. "12", "-3.5", "0.25" (no spaces, no exponent). */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return isNumeric(text);
    }

    /** Throws NumberFormatException when the text is not a number. */
    public static double toDouble(String text) {
        return Double.parseDouble(text.trim());
    }

    public static double toDoubleOrZero(String text) {
        return text != null && isNumeric(text.trim()) ? Double.parseDouble(text.trim()) : 0;
    }

    /**
     * The number a text view shows; with stripSymbols, signs such as "¥" or "+" and spaces around
     * the digits are dropped first. 0 when there is no number.
     */
    public static double getDouble(TextView view, boolean stripSymbols) {
        String text = view == null || view.getText() == null ? "" : view.getText().toString();
        if (stripSymbols) {
            text = text.replaceAll("[^0-9.\\-]", "");
        }
        return toDoubleOrZero(text);
    }

    public static double readAmount(TextView view, boolean stripSymbols) {
        return getDouble(view, stripSymbols);
    }

    /** Makes "/", "%", "_", "[" and "]" literal in a LIKE pattern that uses ESCAPE '/'. */
    public static String escapeSql(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("/", "//").replace("%", "/%").replace("_", "/_")
                .replace("[", "/[").replace("]", "/]");
    }

    public static String joinList(String separator, List<String> items) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
