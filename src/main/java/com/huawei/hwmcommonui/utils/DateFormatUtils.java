package com.huawei.hwmcommonui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the pickers' date strings into times and back: "yyyy-MM-dd HH:mm" when the time of day is
 * shown, "yyyy-MM-dd" otherwise.
 */
public class DateFormatUtils {
    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";
    private static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";

    private DateFormatUtils() {
    }

    /** Returns 0 when the string does not parse. */
    public static long str2Long(String dateStr, boolean isPreciseTime) {
        if (dateStr == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern(isPreciseTime), Locale.getDefault()).parse(dateStr);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return new SimpleDateFormat(pattern(isPreciseTime), Locale.getDefault()).format(new Date(timestamp));
    }

    private static String pattern(boolean isPreciseTime) {
        return isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
