/*
 * Turns date strings, timestamps and time ranges into localized UI text, using inherited parsing
 * and formatting helpers together with string resources read through Utils.getResContext().
 * Date-only inputs use the pattern yyyy-MM-dd and date-time inputs use yyyy-MM-dd HH:mm. Weekday
 * names come from Sunday-first resource arrays indexed 0 to 6. Relative labels (today, tomorrow,
 * yesterday) and the choice between same-year and other-year formats come from comparing the input
 * with the current device time, so results depend on the clock and the default time zone.
 */
package com.huawei.hwmcommonui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmconf.sdk.util.BaseDateUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.sdk.util.timezone.TimeZoneUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil extends BaseDateUtil {
    public static final String TAG = "DateUtil";
    public static final String FMT_Y = "yyyy";
    /**
     * Seconds in a 365-day year (31,536,000) with no leap day; the int product fits before it is
     * widened to long.
     */
    public static final long ONE_YEAR_LONG = 365 * 24 * 60 * 60;
    public static final long ONE_DAY_SECONDS = 24 * 60 * 60;

    /**
     * Puts a prefix before the weekday name of dateString, and playParenthesis wraps that weekday
     * in parentheses. The prefix is a relative label when the day difference from now is 0, 1 or
     * -1. Otherwise it is the date in the same-year or other-year resource format. Null or empty
     * input gives an empty string.
     */
    public static String getDateStringForUi(String dateString, boolean playParenthesis) {
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }

        String dateTimeWithParenthesis;
        if (playParenthesis) {
            dateTimeWithParenthesis = "(" + dateToWeek(dateString) + ")";
        } else {
            dateTimeWithParenthesis = dateToWeek(dateString);
        }

        Date date = convertStringToDate(dateString, "yyyy-MM-dd");
        Date now = new Date();
        // A result of 1 is shown as tomorrow and -1 as yesterday; any other value falls through to
        // a formatted date.
        int diff = differentDays(now, date);
        if (diff == 0) {
            return Utils.getResContext()
                    .getString(R.string.hwmconf_today) + " " + dateTimeWithParenthesis;
        } else if (diff == 1) {
            return Utils.getResContext()
                    .getString(R.string.hwmconf_tomorrow) + " " + dateTimeWithParenthesis;
        } else if (diff == -1) {
            return Utils.getResContext()
                    .getString(R.string.hwmconf_yesterday) + " " + dateTimeWithParenthesis;
        } else if (isSameYear(now, date)) {
            return formatTime(date, Utils.getResContext()
                    .getString(R.string.hwmconf_date_format_six)) + " " + dateTimeWithParenthesis;
        } else {
            return formatTime(date, Utils.getResContext()
                    .getString(R.string.hwmconf_date_format_five)) + " " + dateTimeWithParenthesis;
        }
    }

    /**
     * Maps a 0-based weekday (0 = Sunday to 6 = Saturday) to its full name, and values outside 0
     * to 6 fall back to Sunday. For example, a getWeekToday result of 1 must become 0 first to
     * mean Sunday.
     */
    public static String dateNumToWeek(int day) {
        int[] dayInt = {
                R.string.hwmconf_sunday,
                R.string.hwmconf_monday,
                R.string.hwmconf_tuesday,
                R.string.hwmconf_wednesday,
                R.string.hwmconf_thursday,
                R.string.hwmconf_friday,
                R.string.hwmconf_saturday};
        if (day >= 0 && day < 7 && dayInt.length == 7) {
            return Utils.getResContext().getString(dayInt[day]);
        }
        return Utils.getResContext().getString(R.string.hwmconf_sunday);
    }

    /**
     * Same indexing and Sunday fallback as dateNumToWeek, but reads the recurring-week resource
     * names.
     */
    public static String dateNumToSimplifiedWeek(int day) {
        int[] dayInt = {
                R.string.hwmconf_recurring_week_sunday,
                R.string.hwmconf_recurring_week_monday,
                R.string.hwmconf_recurring_week_tuesday,
                R.string.hwmconf_recurring_week_wednesday,
                R.string.hwmconf_recurring_week_thursday,
                R.string.hwmconf_recurring_week_friday,
                R.string.hwmconf_recurrin_week_saturday};
        if (day >= 0 && day < 7 && dayInt.length == 7) {
            return Utils.getResContext().getString(dayInt[day]);
        }
        return Utils.getResContext().getString(R.string.hwmconf_recurring_week_sunday);
    }

    /**
     * Returns the weekday name of a yyyy-MM-dd string. Calendar.DAY_OF_WEEK runs from 1 (Sunday)
     * to 7 (Saturday), so subtracting one indexes the Sunday-first array.
     */
    public static String dateToWeek(String datetime) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        int[] dayInt = {
                R.string.hwmconf_sunday, R.string.hwmconf_monday, R.string.hwmconf_tuesday,
                R.string.hwmconf_wednesday, R.string.hwmconf_thursday, R.string.hwmconf_friday,
                R.string.hwmconf_saturday
        };
        Calendar cal = Calendar.getInstance();
        // If parsing fails, the Calendar keeps the current time it got from getInstance, so
        // today's weekday is returned instead of an error.
        try {
            cal.setTime(f.parse(datetime));
        } catch (ParseException e) {
            HCLog.e(TAG, "[dateToWeek]: " + e.toString());
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return Utils.getResContext().getString(dayInt[w]);
    }

    /**
     * Builds "start-endHH:mm" with the start in a locale-specific date format: format_four within
     * the current year, format_three otherwise. When the day count between start and end is N > 0,
     * "+N" is appended. For example, 23:00 to 01:30 with a count of 1 ends in "-01:30+1". Either
     * input empty gives an empty string.
     */
    public static String getDateTimeStringForUi(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }

        Date startDate = convertStringToDate(startTime, "yyyy-MM-dd HH:mm");
        Date endDate = convertStringToDate(endTime, "yyyy-MM-dd HH:mm");
        String dateFmtType = Utils.getResContext().getString(R.string.hwmconf_date_format_four);


        Date curDate = new Date();
        // Parsed again only for the year comparison; it holds the same value as startDate.
        Date startDateTmp = convertStringToDate(startTime, "yyyy-MM-dd HH:mm");
        if (!isSameYear(curDate, startDateTmp)) {
            dateFmtType = Utils.getResContext().getString(R.string.hwmconf_date_format_three);
        }

        SimpleDateFormat formatter = new SimpleDateFormat(dateFmtType, LanguageUtil.getSystemLocale(
                Utils.getResContext()));
        String startDateStr = formatter.format(startDate);
        int diffDay = differentDays(startDate, endDate);
        String endDateStr = convertDateToString(endDate, "HH:mm");

        return startDateStr + "-" + endDateStr + (diffDay > 0 ? "+" + diffDay : "");
    }

    /**
     * Formats the timestamp as a GMT+00:00 date-time string, then shifts that text to the device's
     * default zone, giving yyyy-MM-dd HH:mm in local time.
     */
    public static String getLocalTimeString(long timestamp) {
        String time = timeStamp2GMTDate(timestamp, "yyyy-MM-dd HH:mm");
        time = transTimeZone(time, TimeZone.getTimeZone("GMT+00:00"), TimeZone.getDefault(), "yyyy-MM-dd HH:mm");
        return time;
    }

    /**
     * Takes the local string from getLocalTimeString and reads it back with the date-only pattern.
     * The result is rendered with the caller's pattern in the system locale, and an empty local
     * string yields an empty result.
     */
    public static String timeToFormatString(long timestamp, String format) {
        String dateString = getLocalTimeString(timestamp);
        if (TextUtils.isEmpty(dateString)) {
            return "";
        }
        Date date = convertStringToDate(dateString, "yyyy-MM-dd");
        SimpleDateFormat formatter = new SimpleDateFormat(format, LanguageUtil.getSystemLocale(
                Utils.getResContext()));
        return formatter.format(date);
    }

    /**
     * Produces "date HH:mm - [date ]HH:mm  zone" and ends with the description of the default time
     * zone from TimeZoneUtil. The end date appears only when getPlusDays reports a positive day
     * count. Empty start or end gives an empty string.
     */
    public static String getConfTimeString(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return "";
        }

        int defaultTimeZonePos = TimeZoneUtil.getInstance().getDefaultTimeZonePos();
        int days = getPlusDays(startTime, endTime);

        StringBuilder builder = new StringBuilder();
        builder.append(formatTime(startTime, "yyyy-MM-dd", "yyyy-MM-dd"))
                .append(" ")
                .append(formatTime(startTime, "yyyy-MM-dd HH:mm", "HH:mm"))
                .append(" - ")
                .append(days > 0 ? formatTime(endTime, "yyyy-MM-dd", "yyyy-MM-dd") + " " : "")
                .append(formatTime(endTime, "yyyy-MM-dd HH:mm", "HH:mm"))
                .append("  ")
                .append(TimeZoneUtil.getInstance().getTimeZoneDesByPos(defaultTimeZonePos));
        return builder.toString();
    }

    /**
     * Turns the minutes between two yyyy-MM-dd HH:mm strings into hours and minutes, with seconds
     * dropped by integer division. For example, 90 minutes gives hours 1 and mins 30 for
     * format_one, 120 gives format_three with 2, and 45 gives format_two with 45. A null
     * conversion of either string gives an empty string.
     */
    public static String getConfTimeLength(String startTime, String endTime) {
        Date startDate = convertStringToDate(startTime, "yyyy-MM-dd HH:mm");
        Date endDate = convertStringToDate(endTime, "yyyy-MM-dd HH:mm");
        if (startDate == null || endDate == null) {
            return "";
        }
        long length = (endDate.getTime() - startDate.getTime()) / 60 / 1000;
        long hours = length / 60;
        long mins = length % 60;
        Context context = Utils.getResContext();
        // Whole hours are tested first, so a zero-length range prints format_three with 0 hours,
        // not 0 minutes.
        if (mins == 0) {
            return context.getString(R.string.hwmconf_duration_format_three, hours);
        }

        if (hours == 0) {
            return context.getString(R.string.hwmconf_duration_format_two, mins);
        }
        return context.getString(R.string.hwmconf_duration_format_one, hours, mins);
    }

    /**
     * Day of the month (1 to 31) in the default time zone.
     */
    public static int getDateToday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.DATE);
    }

    /**
     * Calendar weekday, 1 for Sunday through 7 for Saturday; this is one more than the index
     * dateNumToWeek expects.
     */
    public static int getWeekToday() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.DAY_OF_WEEK);
    }
}
