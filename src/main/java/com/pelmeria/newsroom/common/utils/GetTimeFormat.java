/*
 * Formats how long ago a date was as a short Chinese phrase in years, months, days, hours or
 * minutes, and extracts the two-digit month or day of a date.
 */
package com.pelmeria.newsroom.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 告诉你当前时间的差为几年前，几个月前，或者几天前
 * 
 */
public class GetTimeFormat {
	// 一年的毫秒数
	private final static long year = 32140800000l;
	// 一个月的毫秒数
	private final static long month = 2678400000l;
	// 一天的毫秒数
	private final static long day = 86400000l;
	// 一小时的毫秒数
	private final static long hour = 3600000l;
	// 一分钟的毫秒数
	private final static long minute = 60000l;
	//输出月
	private static SimpleDateFormat getMonth = new SimpleDateFormat("MM", Locale.getDefault());
	//输出日
	private static SimpleDateFormat getDate = new SimpleDateFormat("dd", Locale.getDefault());
	
	public static String getTimeFormat(Date date) {
		if (date == null)
			return null;

		Date nowTime = new Date();
		// Units are tried from the largest down and the count is truncated: 40 days exceeds the
		// 31-day month and gives 1个月前. Under a minute, exactly one minute, or a future date gives
		// 刚刚.
		long timeDifference = nowTime.getTime() - date.getTime();
		if (timeDifference > year)
			return timeDifference / year + "年前";
		if (timeDifference > month)
			return timeDifference / month + "个月前";
		if (timeDifference > day)
			return timeDifference / day + "天前";
		if (timeDifference > hour)
			return timeDifference / hour + "小时前";
		if (timeDifference > minute)
			return timeDifference / minute + "分钟前";
		return "刚刚";
	}
	public static String getTimeMonth(Date date){
		return getMonth.format(date);
	}
	public static String getTimeDate(Date date){
		return getDate.format(date);
	}
}
