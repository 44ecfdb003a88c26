package com.pelmeria.newsroom.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getStringFormatCurrentTime(String pattern) {
        return getStringFormatDateTime(new Date(), pattern);
    }

    public static String getStringFormatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
