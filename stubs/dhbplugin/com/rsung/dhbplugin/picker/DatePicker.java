// Stands in for the unpublished helper library com.rsung.dhbplugin: a date wheel of three
// number pickers (year, month 1-12, day), set to today; its views are built in code.
package com.rsung.dhbplugin.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DatePicker extends LinearLayout {

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        yearPicker = addPicker(year - 10, year + 10, year);
        monthPicker = addPicker(1, 12, today.get(Calendar.MONTH) + 1);
        dayPicker = addPicker(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), today.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
    }

    private NumberPicker addPicker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** 1 to 12. */
    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDay() {
        return dayPicker.getValue();
    }
}
