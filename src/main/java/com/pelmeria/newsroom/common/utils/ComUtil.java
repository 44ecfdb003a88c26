/*
 * Stateless helpers for truncating text by GBK byte length, building date and time strings,
 * measuring and formatting file sizes, reading the app version and indenting paragraphs.
 * makeTitleLength relies on subStr, and getCustomDateStr relies on getDaysBetween. getFileSizes
 * and getFileListSize build on getFileSize, and getFileListSize formats its total with
 * FormatFileSize. Times are read through Calendar and SimpleDateFormat in the default time zone at
 * the moment of the call.
 */
package com.pelmeria.newsroom.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pelmeria.newsroom.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

public class ComUtil {
    /**
     * 按GBK字节长度截取标题，超出时追加省略号
     */
    public static String makeTitleLength(String titleText, int limitLength) {
        // Example: with limit 10, a title of 8 Chinese characters (2 GBK bytes each, 16 bytes) is
        // cut by subStr to 5 characters and gets "..." appended. Any exception, such as a null
        // title, yields an empty string.
        try {
            int titleLength = titleText.getBytes("GBK").length;
            if (titleLength > limitLength) {
                titleText = ComUtil.subStr(titleText, limitLength) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
            titleText = "";
        }
        return titleText;
    }

    /**
     * 按照字节长度获取字符串
     * 
     * @param str 要截取的字符串
     * @param limitByte 最大字节长度
     * @return String
     */
    public static String subStr(String str, int limitByte) throws UnsupportedEncodingException {
        String result = null;

        if (str == null) {
            return "";
        }

        // Start from at most limitByte characters, since every character takes at least one GBK
        // byte. Then drop one character at a time until the byte length fits.
        int iLen =
            str.length() < limitByte
                ? str.length()
                : limitByte;
        result = str.substring(0, iLen);

        int byteLen = result.getBytes("GBK").length;
        while (byteLen > limitByte) {
            iLen -= 1;
            iLen =
                iLen > str.length()
                    ? str.length()
                    : iLen;
            result = str.substring(0, iLen);
            byteLen = result.getBytes("GBK").length;
        }

        return result;
    }

    /**
     * format is a SimpleDateFormat pattern, applied in the default time zone.
     */
    public static String getDateTime(String format, long timeInMills) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMills);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * return current data and time with the format yyyy/mm/dd hh:mm:ss
     * 
     * @return
     */
    public static String getNowDateTimeString() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1. Each field below 10 gets a leading zero, so
        // 5 minutes becomes "05".
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuffer sb = new StringBuffer();
        sb.append(year).append("/").append((month < 10 ? "0" : "") + month);
        sb.append("/").append((day < 10 ? "0" : "") + day).append(" ");
        sb.append((hour < 10 ? "0" : "") + hour).append(":");
        sb.append((minute < 10 ? "0" : "") + minute).append(":");
        sb.append((second < 10 ? "0" : "") + second);

        return sb.toString();
    }

    /**
     * return current data and time with the format yyyy/mm/dd hh:mm
     * 
     * @return
     */
    public static String getNowDateTimeString2() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        StringBuffer sb = new StringBuffer();
        sb.append(year).append("/").append((month < 10 ? "0" : "") + month);
        sb.append("/").append((day < 10 ? "0" : "") + day).append(" ");
        sb.append((hour < 10 ? "0" : "") + hour).append(":");
        sb.append((minute < 10 ? "0" : "") + minute);

        return sb.toString();
    }

    /**
     * 替换连续空格为单个空格
     */
    public static String replaceSpace(String str) {
        // Only runs of the space character are collapsed; tabs and other whitespace are left
        // alone.
        return str.replaceAll(" +", " ");
    }

    /**
     * 获取文件的扩展名
     * 
     * @param strFilePath
     * @return
     */
    public static String getFileExtension(String strFilePath) {
        String fileName = new File(strFilePath).getName();
        // With no dot, lastIndexOf gives -1 and the whole file name is returned in lowercase; a
        // name ending in a dot gives an empty string.
        int dotIndex = fileName.lastIndexOf(".");
        // no extension name(then print out directly)
        return fileName.substring(dotIndex + 1).toLowerCase();
    }

    /**
     * 格式化显示时间：当天显示时分，昨天显示“昨天”，今年显示月日，否则显示年月日
     * 
     * @param context
     * @param timeInMills 时间的毫秒数
     */
    public static String getCustomDateStr(Context context, long timeInMills) {
        SimpleDateFormat formatA = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat formatB = new SimpleDateFormat("MM/dd");
        SimpleDateFormat formatC = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMills);
        Date nowDate = new Date();
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTime(nowDate);
        // The same calendar day gives HH:mm. Otherwise a distance of exactly one day gives the
        // localized yesterday string, the same year gives MM/dd, and anything else gives
        // yyyy/MM/dd.
        if (cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)
                && cal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH)
                && cal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)) {
            return formatC.format(cal.getTime());
        } else {
            if (ComUtil.getDaysBetween(cal, nowCal) == 1) {
                return context.getString(R.string.yesterday);
            } else if (cal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                return formatB.format(cal.getTime());
            } else {
                return formatA.format(cal.getTime());
            }
        }
    }

    /**
     * 计算两个时间相隔天数，不考虑时分秒
     */
    public static int getDaysBetween(java.util.Calendar d1, java.util.Calendar d2) {
        // Swapping makes d1 the earlier of the two, so the count below does not go negative.
        if (d1.after(d2)) {
            java.util.Calendar swap = d1;
            d1 = d2;
            d2 = swap;
        }
        // Across years, the day-of-year difference is corrected by adding the length of every year
        // from d1's year up to the one before d2's. For example, from the last day of a 365-day
        // year to the first day of the next gives 1 - 365 + 365 = 1. d1 is cloned first because
        // add would otherwise change the caller's Calendar.
        int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
        int y2 = d2.get(Calendar.YEAR);
        if (d1.get(Calendar.YEAR) != y2) {
            d1 = (Calendar)d1.clone();
            do {
                days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1.add(Calendar.YEAR, 1);
            } while (d1.get(Calendar.YEAR) != y2);
        }
        return days;
    }

    /**
     * 取得文件夹大小
     * 
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSizes(File f) throws Exception {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable directory, which counts as 0.
        // Subdirectories are summed recursively.
        File flist[] = f.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFileSizes(flist[i]);
                } else {
                    size = size + getFileSize(flist[i]);
                }
            }
        }
        return size;
    }

    /**
     * 取得文件大小
     * 
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        // A missing file counts as 0. Otherwise the size is what available reports on a freshly
        // opened stream, and a failure to open propagates as the declared Exception.
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        }
        return size;
    }

    /**
     * 转换文件大小(B-K-M-G)
     * 
     * @param fileS
     */
    public static String FormatFileSize(long fileS) {
        // Thresholds are 1024, 1<<20 and 1<<30 bytes, with two decimals: 1536 gives "1.50K" and
        // 500 gives "500.00B". Zero is special-cased to "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double)fileS) + "B";
        } else if (fileS < (1 << 20)) {
            fileSizeString = df.format((double)fileS / 1024) + "K";
        } else if (fileS < (1 << 30)) {
            fileSizeString = df.format((double)fileS / (1 << 20)) + "M";
        } else {
            fileSizeString = df.format((double)fileS / (1 << 30)) + "G";
        }
        return fileSizeString;
    }

    /**
     * 取得目录下所有文件的总大小
     * 
     * @param files 目录下文件集
     * @return String 目录下所有文件的总大小
     */
    public static String getFileListSize(File[] files) {
        String ret = "";

        // Null or empty input gives an empty string rather than "0B".
        if (files == null || files.length <= 0) {
            return ret;
        }

        long size = 0;

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            try {
                // A file whose size can't be read is logged and adds nothing to the total.
                size += getFileSize(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ret = FormatFileSize(size);

        return ret;
    }

    /**
     * 获取APP的versioncode
     * 
     * @param ctx
     * @return APP的versioncode
     * @throws PackageManager.NameNotFoundException
     */
    public static int getVeisionCode(Context ctx) throws PackageManager.NameNotFoundException {
        // Without a context no package can be queried, so the fixed value is returned instead of
        // throwing.
        if (ctx == null) {
            // 无效版本号
            return 999999;
        }
        // Flags 0 request no extra package details, and NameNotFoundException propagates to the
        // caller.
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
    }

    /**
     * 获取APP的versionname
     * 
     * @param ctx
     * @return APP的versionname
     * @throws PackageManager.NameNotFoundException
     */
    public static String getVersionName(Context ctx) throws PackageManager.NameNotFoundException {
        if (ctx == null) {
            // 无效版本号
            return "999999";
        }
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
    }

    /**
     * 文章内容缩进处理
     */
    public static String formatIndentationStr(String str) {
        if (str == null || "".equals(str)) {
            return "";
        }
        // Two U+3000 ideographic spaces follow each newline, so every line after the first is
        // indented while the first line stays as it is.
        return str.replace("\n", "\n\u3000\u3000");
    }

    /**
     * 将Date类型转化为ISO8601Time
     * 
     * @param date
     * @return
     */
    public static String getISO8601Time(Date date) {
        String dateStr = "";
        if (date != null) {
            // SSS adds milliseconds and Z adds the numeric zone offset in the form +hhmm.
            dateStr = DateFormatUtils.format(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        }
        return dateStr;
    }
}
