/*
 * Formats, converts, compares and measures dates, given either as epoch milliseconds or as strings
 * in caller-supplied SimpleDateFormat patterns. Each method builds its own formatter on every
 * call, so no formatter state is shared between calls. Guarded inputs such as empty arguments,
 * negative times or text that fails to parse return an empty string, zero or null, depending on
 * the method.
 */
package com.zenmelia.util.datetime;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 格式化日期显示
     *
     * @param time    时间戳以毫秒为单位【传入的参数，自行算好】
     * @param pattern 日期显示格式, 例"yyyy-MM-dd"将显示为"2010-09-12"
     * @return 按pattern格式化后的日期字符串
     */
    public static String format(long time, String pattern) {
        String date = "";
        // A negative time or an empty pattern returns an empty string, while zero is accepted and
        // formats the epoch itself.
        if (time < 0 || TextUtils.isEmpty(pattern)) {
            return date;
        }
        // Locale.CHINA decides month and weekday names for patterns such as MMM or EEE, and the
        // time zone stays the device default.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date dt = new Date(time);
        date = sdf.format(dt);
        return date;

    }


    /**
     * 将一种格式的日期时间转换为另一种格式的日期
     */
    public static String format(String time, String previous, String pattern) {
        String strdate = "";
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return strdate;
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(previous, Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat(pattern, Locale.CHINA);
        Date dt;
        // A parse failure prints the stack trace and leaves the empty string, for example text
        // with slashes read against a pattern that uses dashes.
        try {
            dt = sdf1.parse(time);
            strdate = sdf2.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strdate;
    }

    /**
     * 计算指定时间与当前时间的时间差
     *
     * @param date   时间 yyyy-MM-dd HH:mm:ss
     * @param format 传入格式
     * @return 毫秒为单位
     */
    public static long getIntervalTime(String date, String format) {
        long difference = 0;
        // Locale.ENGLISH is used here, unlike the other methods, so English month and weekday
        // names in the input parse.
        DateFormat df = new SimpleDateFormat(format, Locale.ENGLISH);
            Date date1 = null;
            try {
                date1 = df.parse(date);
                // The result is positive when the date lies ahead of now, so a time one hour ahead
                // gives about 3600000; a parse failure leaves 0.
                difference = date1.getTime() - System.currentTimeMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return difference;
    }


    /**
     * 将毫秒数转换为几天几时几分几秒
     *
     * @param time 毫秒
     */
    public static String calculateTimeBySec(long time) {
        if (time < 0) {
            // Negative input returns null rather than an empty string, so callers must check for
            // null.
            return null;
        }
        int days;
        int hours;
        int minute;
        int sec;

        String duration = "";
        // Worked example: 90061000 ms is 1 day (86400000), and the remaining 3661000 ms split into
        // 1 hour, 1 minute and 1 second.
        days = (int) (time / (24 * 60 * 60 * 1000L));
        // hours stays below 24 and minute below 60, so these int products fit without overflow.
        // For example, 23*3600000 = 82800000.
        hours = (int) ((time - (days * 24 * 60 * 60 * 1000L)) / (60 * 60 * 1000));
        minute = (int) ((time - (days * 24 * 60 * 60 * 1000L) - (hours * 60 * 60 * 1000)) / (60 * 1000));
        sec = (int) ((time - (days * 24 * 60 * 60 * 1000L)
                - (hours * 60 * 60 * 1000) - (minute * 60 * 1000)) / (1000));
        // Zero units are dropped only from the front. So 3661000 gives 1小时1分1秒, 61000 gives 1分1秒
        // and 0 gives 0秒, while inner zeros stay, as in 3600000 giving 1小时0分0秒.
        if (days < 1) {
            if (hours < 1) {
                if (minute < 1) {
                    duration = sec + "秒";
                } else {
                    duration = minute + "分" + sec + "秒";
                }
            } else {
                duration = hours + "小时" + minute + "分" + sec + "秒";
            }
        } else {
            duration = days + "天" + hours + "小时" + minute + "分" + sec + "秒";
        }
        return duration;
    }

    /**
     * 比较两个固定格式日期的大小
     *
     * @param time1   日期字符串
     * @param format1 第一个日期的格式
     * @param time2   日期字符串
     * @param format2 第二个日期的格式
     * @return 如time1>time2返回1，time1=time2返回0，time1<time2返回-1
     */
    public static int compareDates(String time1, String format1, String time2,
                                   String format2) {
        int cResult = 0;
        // Any empty argument returns 0, the same answer as for equal dates.
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2) || TextUtils.isEmpty(format1) || TextUtils.isEmpty(format2)) {
            return cResult;
        }
        // Each string is read with its own pattern, so the two formats may differ. Any exception,
        // including a parse failure, is swallowed and also returns 0.
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(format1, Locale.CHINA);
            SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.CHINA);
            Date d1 = sdf1.parse(time1);
            Date d2 = sdf2.parse(time2);
            if (d1.after(d2)) {
                cResult = 1;
            } else if (d1.before(d2)) {
                cResult = -1;
            } else {
                cResult = 0;
            }
        } catch (Exception e) {
        }
        return cResult;
    }


    public static String dateFormat(long milliseconds, String dataFormat) {
        // Values up to 9999999999, the largest ten-digit number, are taken as seconds and
        // multiplied into milliseconds: 1500000000 becomes 1500000000000, while a thirteen-digit
        // millisecond value passes through unchanged.
        if(milliseconds<=9999999999L){
            milliseconds=milliseconds*1000;
        }
        if(TextUtils.isEmpty(dataFormat)){
            dataFormat="yyyy-MM-dd HH:mm:ss";
        }
        Date date=new Date(milliseconds);
        // Unlike the other formatters here, this one uses the device's default locale.
        SimpleDateFormat formatter=new SimpleDateFormat(dataFormat);
        return formatter.format(date);
    }

}
