// Stands in for the unpublished helper library com.rsung.dhbplugin: exact decimal add and
// subtract (the same arithmetic as NumberUtil's).
package com.rsung.dhbplugin.math;

public final class DoubleUtil {

    private DoubleUtil() {
    }

    public static double add(double a, double b) {
        return NumberUtil.add2(a, b);
    }

    public static double subtract(double a, double b) {
        return NumberUtil.subtract2(a, b);
    }
}
