package com.gensee.utils;

/* Stand-in for the Gensee streaming SDK class StringUtil, which no registry serves: only the members the app calls. */
public class StringUtil {
    public static boolean isEmpty(String s) { return s == null || s.trim().length() == 0; }
}
