package com.gensee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/* Stand-in for the Gensee streaming SDK class DateUtil, which no registry serves: only the members the app calls. */
public class DateUtil {
    /** "yyyy-MM-dd HH:mm:ss" of a time in seconds (callers cut the clock part off at 11). */
    public static String getStringDateShort(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
