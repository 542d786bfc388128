package com.huawei.hwmfoundation.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * 字符串工具类: empty checks, number parsing, and the masking the logs use for names, numbers
 * and tokens.
 */
public class StringUtil {
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern CHINESE_MOBILE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Also counts the text "null" as empty, as JSON fields often carry it.
     */
    public static boolean isEmptyOrNullStr(String str) {
        return isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static long string2Long(String str, long defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int stringToInt(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Splits a server address list ("a;b", "a,b" or "a b"); null when there is nothing to split.
     */
    public static String[] splitString(String str) {
        if (isBlank(str)) {
            return null;
        }
        return str.trim().split("[;,\\s]+");
    }

    public static boolean onlyContainNum(String str) {
        return !isEmpty(str) && str.matches("\\d+");
    }

    public static boolean onlyContainNumOrLetter(String str) {
        return !isEmpty(str) && str.matches("[0-9A-Za-z]+");
    }

    /** An email is optional: only a given one must be of the right form. */
    public static boolean checkEmail(String email) {
        return isEmpty(email) || EMAIL_PATTERN.matcher(email).matches();
    }

    public static boolean isChineseCountryCode(String countryCode) {
        return "+86".equals(countryCode) || "86".equals(countryCode) || "0086".equals(countryCode);
    }

    public static boolean isChinesePhoneNumber(String countryCode, String number) {
        return isChineseCountryCode(countryCode) && number != null
                && CHINESE_MOBILE_PATTERN.matcher(trimPhoneNumber(number)).matches();
    }

    /**
     * Drops the spaces, dashes and brackets an address book puts into a number.
     */
    public static String trimPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        return number.replaceAll("[\\s\\-()]", "");
    }

    public static String optJsonString(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return defaultValue;
        }
        return jsonObject.optString(key, defaultValue);
    }

    /**
     * The int between the first begin and the following end tag, else defaultValue.
     */
    public static int findIntElement(String content, String beginTag, String endTag, int defaultValue) {
        if (content == null) {
            return defaultValue;
        }
        int begin = content.indexOf(beginTag);
        if (begin < 0) {
            return defaultValue;
        }
        begin += beginTag.length();
        int end = content.indexOf(endTag, begin);
        if (end < 0) {
            return defaultValue;
        }
        return stringToInt(content.substring(begin, end), defaultValue);
    }

    /**
     * A digit string of the given length, used as a device id that is not tied to the hardware.
     */
    public static String getRandomNum(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * The sum of the string's chars, which picks a stable colour theme per name.
     */
    public static int getUnicode(String str) {
        int sum = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                sum += str.charAt(i);
            }
        }
        return Math.abs(sum);
    }

    public static String formatContent(String content) {
        return content == null ? "" : content;
    }

    /**
     * Masks the middle of a value for the logs: the first and the last quarter stay.
     */
    public static String formatString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int keep = str.length() / 4;
        StringBuilder builder = new StringBuilder(str.substring(0, keep));
        for (int i = keep; i < str.length() - keep; i++) {
            builder.append('*');
        }
        return builder.append(str.substring(str.length() - keep)).toString();
    }

    /**
     * Names show only their first character in the logs.
     */
    public static String formatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name.charAt(0) + "**";
    }

    /**
     * A conference id or password as users read and share it: unmasked.
     */
    public static String formatConfId(String confId) {
        return formatContent(confId);
    }

    public static String formatPhoneNum(String phoneNum) {
        return formatString(phoneNum);
    }

    public static String formatTokenString(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return token.length() <= 8 ? "****" : token.substring(0, 4) + "****" + token.substring(token.length() - 4);
    }

    public static String formatSignature(String signature) {
        return formatTokenString(signature);
    }
}
