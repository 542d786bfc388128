/*
 * Converts between UTF-8 strings and single-line Base64 text. Null input yields an empty string,
 * and malformed Base64 is logged and decoded as zero bytes instead of throwing.
 */
package com.huawei.hwmfoundation.utils;

import android.util.Base64;

import com.huawei.hwmlogger.HCLog;

import java.nio.charset.Charset;

public class Base64Utils {
    public static final String TAG = Base64Utils.class.getSimpleName();

    /**
     * Base64解码方法。
     */
    public static String decodeString(String str) {
        if (str == null) {
            return "";
        }
        // Malformed input decodes to an empty array, so the result is an empty string rather than
        // an exception.
        return new String(decodeStringSafe(str, Base64.NO_WRAP), Charset.forName("utf-8"));
    }

    /**
     * Base64编码方法。
     */
    public static String encodeString(String decodeStr) {
        if (decodeStr == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line without trailing line breaks.
        return Base64.encodeToString(decodeStr.getBytes(Charset.forName("utf-8")), Base64.NO_WRAP);
    }

    /**
     * 安全的Base64解码，不会抛出异常
     */
    public static byte[] decodeStringSafe(String str, int flag) {
        try {
            return Base64.decode(str, flag);
        } catch (IllegalArgumentException e) {
            HCLog.e(TAG, "decodeStringSafe failed:" + e);
            return new byte[0];
        }
    }
}
