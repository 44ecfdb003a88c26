// Stand-in for haibin CalendarView: a month grid (Sunday first) with ‹ › month paging. Setting the
// select listener reports the selected day (today at first); a tapped day is reported with isClick true,
// a paged-to month selects its first day (today in the current month) with isClick false.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private int shownYear, shownMonth;
    private Calendar selected = day(java.util.Calendar.getInstance());
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarInterceptListener interceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = row(column);
        // The title and arrow cells belong to this stub; the library's view shows no title or
        // arrows and pages months by swiping.
        cell(row, "‹").setOnClickListener(v -> page(-1));
        title = cell(row, "");
        ((LinearLayout.LayoutParams) title.getLayoutParams()).weight = 5;
        cell(row, "›").setOnClickListener(v -> page(1));
        row = row(column);
        for (char w : "日一二三四五六".toCharArray()) {
            cell(row, String.valueOf(w));
        }
        for (int i = 0; i < cells.length; i++) {
            if (i % 7 == 0) {
                row = row(column);
            }
            cells[i] = cell(row, "");
            cells[i].setOnClickListener(v -> onDayClick((Calendar) v.getTag()));
        }
        addView(column);
        show(selected.getYear(), selected.getMonth());
    }

    private static Calendar day(java.util.Calendar c) {
        return new Calendar(c);
    }

    private static LinearLayout row(LinearLayout column) {
        LinearLayout row = new LinearLayout(column.getContext());
        column.addView(row);
        return row;
    }

    private static TextView cell(LinearLayout row, String text) {
        TextView tv = new TextView(row.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        row.addView(tv, new LinearLayout.LayoutParams(0, (int) (40 * row.getResources().getDisplayMetrics().density), 1));
        return tv;
    }

    private void onDayClick(Calendar calendar) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(calendar)) {
            interceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        selected = calendar;
        show(calendar.getYear(), calendar.getMonth());
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }

    private void page(int delta) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        Calendar today = day(c);
        c.clear();
        c.set(shownYear, shownMonth - 1 + delta, 1);
        Calendar first = day(c);
        select(first.getYear() == today.getYear() && first.getMonth() == today.getMonth() ? today : first);
    }

    private void select(Calendar calendar) {
        selected = calendar;
        show(calendar.getYear(), calendar.getMonth());
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, false);
        }
    }

    private void show(int year, int month) {
        if (yearChangeListener != null && shownYear != 0 && year != shownYear) {
            yearChangeListener.onYearChange(year);
        }
        shownYear = year;
        shownMonth = month;
        title.setText(year + "年" + month + "月");
        String today = day(java.util.Calendar.getInstance()).toString();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (TextView cell : cells) {
            Calendar d = day(c);
            cell.setTag(d);
            cell.setText(String.valueOf(d.getDay()));
            boolean isSelected = d.toString().equals(selected.toString());
            // Colours are fixed here; the library reads them from the view's XML attributes.
            cell.setBackgroundColor(isSelected ? 0xFF518CF7 : 0);
            cell.setTextColor(isSelected ? 0xFFFFFFFF : d.toString().equals(today) ? 0xFFE1324F
                    : d.getMonth() == month ? 0xFF333333 : 0xFFCCCCCC);
            // A scheme only turns its day bold here; the library hands it to the month view in
            // use, which draws it.
            cell.setTypeface(schemes.containsKey(d.toString()) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        interceptListener = listener;
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        show(shownYear, shownMonth);
    }

    public void scrollToCurrent() {
        select(day(java.util.Calendar.getInstance()));
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called here, as this stub has no date range; the library calls it when a tapped
         * day lies outside its range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
