// Stand-in for haibin CalendarView's Calendar: one day (month 1-12, week 0 = Sunday), toString "yyyyMMdd".
package com.haibin.calendarview;

public class Calendar {
    private final int year, month, day, week;

    /**
     * Package-private here; the library's Calendar has a public no-argument constructor and
     * setters.
     */
    Calendar(java.util.Calendar c) {
        year = c.get(java.util.Calendar.YEAR);
        month = c.get(java.util.Calendar.MONTH) + 1;
        day = c.get(java.util.Calendar.DAY_OF_MONTH);
        week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%d%02d%02d", year, month, day);
    }
}
