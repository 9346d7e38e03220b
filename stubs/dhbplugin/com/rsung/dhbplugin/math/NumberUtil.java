// Stands in for the unpublished helper library com.rsung.dhbplugin: numbers read from text (0 when
// the text is not a number), decimal arithmetic without binary rounding errors, and formatting to
// a fixed number of decimals (half up).
package com.rsung.dhbplugin.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtil {

    private NumberUtil() {
    }

    /** The number in the value's text; 0 for null or text that is not a number. */
    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return 0d;
        }
        try {
            return Double.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double parseDouble(String text) {
        return toDouble(text);
    }

    public static Number parseNumber(String text) {
        return toDouble(text);
    }

    /** Throws NumberFormatException (or NullPointerException) when the text is not a number. */
    public static int toInt(String text) {
        return new BigDecimal(text.trim()).intValue();
    }

    public static String formatDecimal(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String format(double value, int decimals) {
        return formatDecimal(value, decimals);
    }

    /** Text that is not a number comes back unchanged. */
    public static String formatDecimalString(String text, int decimals) {
        try {
            return new BigDecimal(text.trim()).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return text;
        }
    }

    public static double round(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).doubleValue();
    }

    public static double add2(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double subtract2(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    /** What is left of a after taking out whole b's (2.5 mod 0.5 is 0); 0 when b is 0. */
    public static double mod(double a, double b) {
        if (b == 0) {
            return 0;
        }
        return BigDecimal.valueOf(a).remainder(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double remainder(double a, double b) {
        return mod(a, b);
    }
}
