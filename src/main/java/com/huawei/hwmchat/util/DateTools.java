/*
 * Date helpers for chat views. compareChatTime tests whether two timestamps are more than three
 * minutes apart. getConvertStringDate labels a date with only its time for today, a yesterday
 * prefix for the previous day, and the full year/month/day and time otherwise, building its
 * strings through the synchronized format helper.
 */
package com.huawei.hwmchat.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.huawei.cloudlink.permission.R;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {
    public static final String FMT_YMD_HM = "yyyy/MM/dd HH:mm";

    public static boolean compareChatTime(Timestamp t1, Timestamp t2) {
        // True only when both are non-null and t1 is more than 180000 ms later than t2; a gap of
        // exactly three minutes gives false.
        return t1 != null && t2 != null && t1.getTime() - t2.getTime() > 3 * 60 * 1000L;
    }

    public static synchronized String format(Date date, String fmtString) {
        // A new formatter is built on each call with the default locale and time zone.
        SimpleDateFormat fmt = new SimpleDateFormat();
        fmt.applyPattern(fmtString);
        return fmt.format(date);
    }

    @SuppressLint("GetStringDetector")
    public static String getConvertStringDate(Resources res, Date date) {

        // A null date yields an empty string instead of throwing.
        if (date == null) {
            return "";
        }

        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(System.currentTimeMillis());
        int nowYear = nowCal.get(Calendar.YEAR);
        int nowDay = nowCal.get(Calendar.DAY_OF_YEAR);

        Calendar  cal = Calendar.getInstance();
        cal.setTime(date);
        if (nowYear == cal.get(Calendar.YEAR)) {
            if (nowDay == cal.get(Calendar.DAY_OF_YEAR)) {
                return format(date, "HH:mm");
            } else if(nowDay == cal.get(Calendar.DAY_OF_YEAR) + 1) {
                return res.getString(R.string.hwmconf_yesterday)+" " + format(date, "HH:mm");
            } else {
                return format(date, FMT_YMD_HM);
            }
        }else {
            // Across a year boundary, yesterday can only be the last day of the previous year.
            // Today is cloned, stepped back one day, and compared on both year and day-of-year.
            Calendar yesterdayCal = (Calendar) nowCal.clone();
            yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);
            if (yesterdayCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && yesterdayCal.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                return res.getString(R.string.hwmconf_yesterday)+" " + format(date, "HH:mm");
            }
            return format(date, FMT_YMD_HM);
        }
    }
}
