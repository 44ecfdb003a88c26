// Stand-in for Android-PickerView's TimePickerView: year, month and day wheels kept within the range
// date; confirm hands the date (at 00:00) to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final NumberPicker year, month, day;
    private final Calendar start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : date(1900, 1, 1);
        end = options.endDate != null ? options.endDate : date(2100, 12, 31);
        // Only year, month and day wheels exist here, all NumberPickers; the library's picker
        // draws its own wheel views and can also show hour, minute and second wheels, as the
        // builder's setType chooses.
        year = addWheel();
        month = addWheel();
        day = addWheel();
        Calendar c = options.date != null ? options.date : Calendar.getInstance();
        update(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener listener = (p, oldVal, newVal) -> {
            update(year.getValue(), month.getValue(), day.getValue());
            if (options.timeSelectChangeListener != null) {
                options.timeSelectChangeListener.onTimeSelectChanged(getTime());
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        day.setOnValueChangedListener(listener);
    }

    private static Calendar date(int y, int m, int d) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d);
        return c;
    }

    private static void set(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    private void update(int y, int m, int d) {
        int sy = start.get(Calendar.YEAR), sm = start.get(Calendar.MONTH) + 1;
        int ey = end.get(Calendar.YEAR), em = end.get(Calendar.MONTH) + 1;
        set(year, sy, ey, y);
        y = year.getValue();
        set(month, y == sy ? sm : 1, y == ey ? em : 12, m);
        m = month.getValue();
        int last = date(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        set(day, y == sy && m == sm ? start.get(Calendar.DAY_OF_MONTH) : 1,
                y == ey && m == em ? Math.min(last, end.get(Calendar.DAY_OF_MONTH)) : last, d);
    }

    private Date getTime() {
        return date(year.getValue(), month.getValue(), day.getValue()).getTime();
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
