// Stands in for the unpublished helper library com.rsung.dhbplugin: an input filter that lets a
// field hold at most the given number of decimal places (none: no decimal point).
package com.rsung.dhbplugin.view;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {

    private final int digits;

    public DecimalInputFilter(int digits) {
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end <= start) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point < 0) {
            return null;
        }
        if (digits <= 0 || result.indexOf('.', point + 1) >= 0 || result.length() - point - 1 > digits) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
