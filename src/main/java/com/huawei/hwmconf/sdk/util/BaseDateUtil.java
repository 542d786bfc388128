/*
 * Converts between date strings, Date objects, epoch seconds and epoch minutes, and computes day
 * differences and default meeting start times. Every format or parse builds a new
 * SimpleDateFormat, so no formatter instance is shared between threads; most use the system locale
 * from LanguageUtil with either a given zone or the default zone. Helpers such as transTimeZone,
 * getPlusDays and getDateTimeForString chain the string-to-Date parsers with the Date-to-string
 * formatters or with differentDays. Failures come back as return values, whose kind depends on the
 * method: an empty string, null, zero or the current time.
 */
package com.huawei.hwmconf.sdk.util;

import android.text.TextUtils;

import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;

import io.reactivex.rxjava3.annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BaseDateUtil {

    public static final String TAG = BaseDateUtil.class.getSimpleName();

    public static final String FMT_YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static final String FMT_YMD = "yyyy-MM-dd";

    public static final String FMT_YMDHM = "yyyy-MM-dd HH:mm";

    public static final String FMT_YMD_TWO = "yyyy/MM/dd";

    public static final String FMT_MD = "MM-dd";

    public static final String FMT_HM = "HH:mm";

    public static final String FMT_YHMDHM_YWO = "yyyy/MM/dd HH:mm";

    /**
     * Returns an empty string when any argument is missing; otherwise renders the date in the
     * given zone. For example, a Date at 12:00 UTC with HH:mm and a GMT+8 zone gives 20:00.
     */
    public static String convertDateToString(Date date, String dateFormat, TimeZone timeZone) {
        if (date == null || TextUtils.isEmpty(dateFormat) || timeZone == null) {
            return "";
        }
        SimpleDateFormat dateFormatPattern = new SimpleDateFormat(dateFormat,
                LanguageUtil.getSystemLocale(Utils.getResContext()));
        dateFormatPattern.setTimeZone(timeZone);
        return dateFormatPattern.format(date);
    }

    /**
     * Same as the three-argument form but always renders in the device's default zone.
     */
    public static String convertDateToString(Date date, String dateFormat) {
        if (date == null || TextUtils.isEmpty(dateFormat)) {
            return "";
        }
        SimpleDateFormat dateFormatPattern = new SimpleDateFormat(dateFormat,
                LanguageUtil.getSystemLocale(Utils.getResContext()));
        dateFormatPattern.setTimeZone(TimeZone.getDefault());
        return dateFormatPattern.format(date);
    }

    /**
     * Parses in the default zone and returns null for empty input or for text that does not match
     * the pattern, logging the pattern on failure.
     */
    public static Date convertStringToDate(String date, String dateFormat) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(dateFormat)) {
            return null;
        }
        SimpleDateFormat dateFormatPattern =
                new SimpleDateFormat(dateFormat, LanguageUtil.getSystemLocale(Utils.getResContext()));
        dateFormatPattern.setTimeZone(TimeZone.getDefault());
        try {
            return dateFormatPattern.parse(date);
        } catch (ParseException e) {
            HCLog.e(TAG, "convertStringToDate err " + e + " pattern: " + dateFormat);
        }
        return null;
    }

    /**
     * The zone decides which instant the wall-clock text maps to, so the same text yields
     * different Dates under different zones.
     */
    public static Date convertStringToDate(String date, String dateFormat, TimeZone timeZone) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(dateFormat) || timeZone == null) {
            return null;
        }
        SimpleDateFormat dateFormatPattern =
                new SimpleDateFormat(dateFormat, LanguageUtil.getSystemLocale(Utils.getResContext()));
        dateFormatPattern.setTimeZone(timeZone);
        try {
            return dateFormatPattern.parse(date);
        } catch (ParseException e) {
            HCLog.e(TAG, "convertStringToDate err " + e + " pattern: " + dateFormat);
        }
        return null;
    }

    /**
     * Has no empty-input checks. On a parse failure it returns the current time in milliseconds,
     * so a failed parse looks like the present moment.
     */
    public static long convertStringToDateTime(@NonNull String date, @NonNull String dateFormat,
        @NonNull TimeZone timeZone) {
        SimpleDateFormat dateFormatPattern =
                new SimpleDateFormat(dateFormat, LanguageUtil.getSystemLocale(Utils.getResContext()));
        dateFormatPattern.setTimeZone(timeZone);
        try {
            return dateFormatPattern.parse(date).getTime();
        } catch (ParseException e) {
            HCLog.e(TAG, "convertStringToDate err " + e + " pattern: " + dateFormat);
        }
        return new Date().getTime();
    }

    /**
     * Takes epoch seconds, multiplied by 1000 for Date, and falls back to yyyy-MM-dd HH:mm:ss when
     * no pattern is given. The formatter uses the default locale and zone.
     */
    public static String timeStamp2GMTDate(long time, String pattern) {
        String pt = pattern;
        if (pt == null || pt.isEmpty()) {
            pt = "yyyy-MM-dd HH:mm:ss";
        }
        Date date = new Date(time * 1000);
        SimpleDateFormat format = new SimpleDateFormat(pt);
        return format.format(date);
    }

    /**
     * Returns epoch seconds as a decimal string, or an empty string when parsing fails. Parsing
     * uses the default locale and zone.
     */
    public static String date2TimeStamp(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return String.valueOf((sdf.parse(time).getTime() / 1000));
        } catch (ParseException e) {
            HCLog.e(TAG, "date2TimeStamp exception = " + e.toString());
            return "";
        }
    }

    /**
     * Numeric twin of date2TimeStamp: returns epoch seconds, or 0 when the text does not parse.
     */
    public static long dateToTimeStamp(String datetime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(datetime).getTime() / 1000;
        } catch (ParseException e) {
            HCLog.e(TAG, "dateToTimeStamp exception = " + e.toString());
            return 0;
        }
    }

    /**
     * Returns minutes since the epoch for a yyyy-MM-dd HH:mm string, cast to int, or 0 when
     * parsing fails.
     */
    public static int dateToMinute(String dateString) {
        Date date = convertStringToDate(dateString, FMT_YMDHM);
        if (date != null) {
            return (int)(date.getTime() / (1000 * 60));
        } else {
            return 0;
        }
    }

    /**
     * Renders the Date as yyyy-MM-dd HH:mm in the given zone, with no null checks.
     */
    public static String transTimeZone(Date time, TimeZone timeZone) {
        SimpleDateFormat dateFormatPattern = new SimpleDateFormat(FMT_YMDHM,
                LanguageUtil.getSystemLocale(Utils.getResContext()));
        dateFormatPattern.setTimeZone(timeZone);
        return dateFormatPattern.format(time);
    }

    /**
     * Reads the text as GMT wall-clock time and rewrites it in the default zone. For example,
     * 10:00 with HH:mm becomes 18:00 on a device set to GMT+8.
     */
    public static String transTimeByDefaultZone(String time, String dateFmt) {
        return transTimeZone(time, TimeZone.getTimeZone("GMT+00:00"), TimeZone.getDefault(), dateFmt);
    }

    /**
     * Returns null when any argument is empty. It returns an empty string when the source text
     * fails to parse, because the Date overload maps a null Date to an empty string.
     */
    public static String formatTime(String date, String srcfmt, String dstfmt) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(srcfmt) || TextUtils.isEmpty(dstfmt)) {
            return null;
        }

        return formatTime(convertStringToDate(date, srcfmt), dstfmt);
    }

    public static String formatTime(Date date, String dstfmt) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(dstfmt, LanguageUtil.getSystemLocale(Utils.getResContext())).format(date);
    }

    /**
     * Formats a duration in seconds as HH:mm:ss, or as mm:ss when under an hour. %2d pads with
     * spaces, which the final replace turns into zeros: 3725 gives hour 1, remainder 125, minute 2
     * and second 5, so " 1: 2: 5" becomes "01:02:05". Likewise, 65 gives "01:05".
     */
    public static String formatTimeFString(long seconds) {
        // parseLongToInt turns an hour count beyond int range into 0.
        int hour = parseLongToInt(seconds / 60 / 60);
        int minuteTemp = parseLongToInt(seconds % 3600);
        int minute = minuteTemp / 60;
        int second = minuteTemp % 60;
        String format;

        if (hour > 0) {
            format = "%2d:%2d:%2d";
        } else {
            format = "%2d:%2d";
        }

        String timeTick;
        if (hour > 0) {
            timeTick = String.format(format, hour, minute, second);
        } else {
            timeTick = String.format(format, minute, second);
        }

        return timeTick.replace(' ', '0');
    }

    /**
     * Counts calendar days between two dates in the default zone, ignoring time of day. When the
     * years differ it adds 366 or 365 for each year from the start year up to the one before the
     * end year, then adds the day-of-year difference. From day 365 of a common year to day 1 of
     * the next, that gives 365 + (1 - 365) = 1.
     */
    public static int differentDays(Date startDate, Date endDate) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(startDate);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(endDate);

        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);

        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timeDistance;
            // The loop only runs while the start year is below the end year.
            for (timeDistance = 0; year1 < year2; year1++) {
                // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400.
                if ((year1 % 4 == 0 && year1 % 100 != 0) || year1 % 400 == 0) {
                    timeDistance += 366;
                } else
                {
                    timeDistance += 365;
                }
            }
            return timeDistance + (day2 - day1);
        } else {
            return day2 - day1;
        }
    }

    /**
     * Day difference between two yyyy-MM-dd HH:mm strings; returns 0 when either string is empty.
     */
    public static int getPlusDays(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return 0;
        }
        Date startDate = convertStringToDate(startTime, FMT_YMDHM);
        Date endDate = convertStringToDate(endTime, FMT_YMDHM);
        return differentDays(startDate, endDate);
    }

    /**
     * Round-trips through a decimal string, so a value outside int range throws and yields 0
     * instead of wrapping.
     */
    public static int parseLongToInt(long time) {
        try {
            return Integer.parseInt(String.valueOf(time));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when differentDays reports zero, meaning the same calendar day regardless of time.
     */
    public static boolean isSameDays(Date startDate, Date endDate) {
        return differentDays(startDate, endDate) == 0 ? true : false;
    }

    /**
     * Compares calendar years in the default zone and returns false when either date is null.
     */
    public static boolean isSameYear(Date startDate, Date endDate) {
        boolean bSameYear = false;
        if (null == startDate || null == endDate) {
            return bSameYear;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(startDate);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(endDate);

        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);

        bSameYear = (year1 == year2);

        return bSameYear;
    }

    /**
     * Passing false asks for the standard-time short name even while daylight saving is in effect.
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Parses the text as wall-clock time in the source zone and formats the same instant in the
     * destination zone with the same pattern. Returns an empty string on empty input or a failed
     * parse.
     */
    public static String transTimeZone(String sysTime, TimeZone timeZone, TimeZone destTimeZone, String dateFmt) {
        if (TextUtils.isEmpty(sysTime) || TextUtils.isEmpty(dateFmt)) {
            return "";
        }

        Date date = convertStringToDate(sysTime, dateFmt, timeZone);
        if (date != null) {
            return convertDateToString(date, dateFmt, destTimeZone);
        }

        return "";
    }

    /**
     * True only when the yyyy-MM-dd HH:mm time lies after now and falls on a different day-of-year
     * than today.
     */
    public static boolean notSameDay(String time) {
        Date dateTime = convertStringToDate(time, FMT_YMDHM);
        Calendar ca = Calendar.getInstance();
        long now = ca.getTimeInMillis();
        // Today's day-of-year is read before setTime overwrites the calendar with the booked time.
        int day = ca.get(Calendar.DAY_OF_YEAR);
        ca.setTime(dateTime);
        long bookDate = ca.getTimeInMillis();

        return bookDate > now && day != ca.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Advances the passed calendar by one day in place and returns the same object. Calendar's
     * lenient set rolls day 32 into the next month.
     */
    public static Calendar getAfterDay(Calendar cal) {
        int day = cal.get(Calendar.DATE) + 1;
        cal.set(Calendar.DATE, day);
        return cal;
    }

    /**
     * Builds a range label such as 09:00-10:30 from two yyyy-MM-dd HH:mm strings; returns an empty
     * string when either is empty.
     */
    public static String getDateTimeForString(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }

        Date starDate = convertStringToDate(startTime, FMT_YMDHM);
        Date endDate = convertStringToDate(endTime, FMT_YMDHM);
        return convertDateToString(starDate, FMT_HM) + "-" + convertDateToString(endDate, FMT_HM);
    }

    /**
     * Rounds a millisecond timestamp up to the next quarter hour in the default zone and returns
     * null for zero or negative input. For example, 10:07 becomes 10:15, 10:46 becomes 11:00 and
     * 23:50 becomes 00:00 of the next day, while an exact hour such as 10:00 keeps minute 0.
     */
    public static Date getStartTimeFromLong(long timeStamp) {
        if (timeStamp <= 0) {
            return null;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);

        // These fields are captured before getAfterDay because that call moves cal itself to the
        // next day. The final set calls restore the captured date unless the midnight branch
        // replaced it.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        Calendar afterDay = getAfterDay(cal);

        int initMin = 0;

        if (minutes > 0 && minutes <= 15) {
            initMin = 15;
        } else if (minutes > 15 && minutes <= 30) {
            initMin = 30;
        } else if (minutes > 30 && minutes <= 45) {
            initMin = 45;
        } else if ((23 == hour) && (minutes > 45)) {
            initMin = 0;
            hour = 0;
            year = afterDay.get(Calendar.YEAR);
            month = afterDay.get(Calendar.MONTH) + 1;
            day = afterDay.get(Calendar.DATE);
        } else if (minutes > 45) {
            hour += 1;
        }

        cal.set(Calendar.MINUTE, initMin);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return cal.getTime();
    }


    /**
     * Picks the next half-hour slot from now in the default zone: 14:10 becomes 14:30, 14:45
     * becomes 15:00, and 23:40 becomes 00:00 of the next day.
     */
    public static Date getDefaultStartTime() {
        Calendar date = Calendar.getInstance();

        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DATE);
        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);
        // getAfterDay moves the date forward in place, so the set calls below rely on the values
        // captured above.
        Calendar afterDay = getAfterDay(date);

        int initMin = 0;
        if (minute >= 30) {
            initMin = 0;
            if (hour == 23) {
                hour = 0;
                year = afterDay.get(Calendar.YEAR);
                month = afterDay.get(Calendar.MONTH) + 1;
                day = afterDay.get(Calendar.DATE);
            } else {
                hour += 1;
            }
        } else {
            initMin = 30;
        }
        date.set(Calendar.MINUTE, initMin);
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month - 1);
        date.set(Calendar.DAY_OF_MONTH, day);
        date.set(Calendar.HOUR_OF_DAY, hour);
        return date.getTime();
    }


}
