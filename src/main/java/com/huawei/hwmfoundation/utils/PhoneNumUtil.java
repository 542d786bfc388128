package com.huawei.hwmfoundation.utils;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Checks and shows phone numbers: a Chinese mobile number is eleven digits starting with 1; a phone
 * number in general is digits (6 to 20, an international "+" allowed in front).
 */
public final class PhoneNumUtil {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{6,20}$");

    private PhoneNumUtil() {
    }

    /** A Chinese mobile number. */
    public static boolean checkFormat(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    /** Any phone number: a mobile number, or digits as a telephone number is dialled. */
    public static boolean checkFormatPhone(String number) {
        return number != null && (checkFormat(number) || PHONE.matcher(number.trim()).matches());
    }

    public static String formatPhoneNumber(Context context, String number) {
        return formatPhoneNumber(context, number, false);
    }

    /**
     * A mobile number in groups of 3, 4 and 4 digits ("138 1234 5678"), its middle group hidden when
     * asked ("138****5678"); other numbers are shown as they are.
     */
    public static String formatPhoneNumber(Context context, String number, boolean hideMiddle) {
        if (!checkFormat(number)) {
            return number;
        }
        String digits = number.trim();
        if (hideMiddle) {
            return digits.substring(0, 3) + "****" + digits.substring(7);
        }
        return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
    }
}
