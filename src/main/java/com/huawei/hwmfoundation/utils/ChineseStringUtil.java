package com.huawei.hwmfoundation.utils;

/**
 * Counts and tells Chinese characters (the CJK unified ideographs), which text length limits weigh
 * as two.
 */
public final class ChineseStringUtil {
    private ChineseStringUtil() {
    }

    private static boolean isChinese(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    public static int getChineseCount(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (isChinese(str.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    /** True when the text is not empty and all Chinese characters. */
    public static boolean isChineseStr(String str) {
        return str != null && !str.isEmpty() && getChineseCount(str) == str.length();
    }
}
