/*
 * Compares dotted numeric version strings part by part. compareVersion parses both strings with
 * parseVersion, which splits on dots via genVersionStrArray and converts each part via
 * genVersionIntArray. Any null, empty or non-numeric input makes the result INCOMPARABLE;
 * otherwise compareVersionNumber walks the longer length. formatPlatformVersionCode is a separate
 * helper that strips everything but digits and dots.
 */
package com.huawei.hwmbiz.util;

import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

public class VersionUtils {

    public static final String TAG = VersionUtils.class.getSimpleName();

    public static Result compareVersion(String versionStr1, String versionStr2) {
        HCLog.i(TAG, " compareVersion versionStr1 : " + versionStr1 + " , versionStr2 : " + versionStr2);
        int[] arr1 = parseVersion(versionStr1);
        int[] arr2 = parseVersion(versionStr2);
        if (arr1 == null || arr1.length == 0 || arr2 == null || arr2.length == 0) {
            return Result.INCOMPARABLE;
        }

        // Missing trailing parts read as 0 through getVersionNum, so "1.2" equals "1.2.0", and
        // "1.10" is GREATER than "1.9".
        return compareVersionNumber(arr1, arr2, Math.max(arr1.length, arr2.length));
    }

    public static int getVersionNum(int[] versionArray, int index) {
        return index < versionArray.length ? versionArray[index] : 0;
    }

    public static Result compareVersionNumber(int[] versionArr1, int[] versionArr2, int maxLength) {
        for (int i = 0; i < maxLength; i++) {
            try {
                int versionNum2 = getVersionNum(versionArr2, i);
                int versionNum1 = getVersionNum(versionArr1, i);
                // The first differing part decides. The result is relative to the first argument,
                // so LESS means versionArr1 is older.
                if (versionNum1 < versionNum2) {
                    return Result.LESS;
                }
                if (versionNum1 > versionNum2) {
                    return Result.GREATER;
                }
            } catch (NumberFormatException e) {
                HCLog.e(TAG, " compareVersion error : " + e);
                return Result.INCOMPARABLE;
            }
        }
        return Result.EQUAL;
    }

    public static int[] parseVersion(String versionStr) {
        String[] versionStrArr = genVersionStrArray(versionStr);
        if (versionStrArr == null) {
            return null;
        }
        return genVersionIntArray(versionStrArr);
    }

    public static String formatPlatformVersionCode(String versionCode) {
        String formatVersionCode;
        if (TextUtils.isEmpty(versionCode)) {
            return "";
        }

        StringBuilder sbVersion = new StringBuilder();
        // Example: "V2.1.3-beta" becomes "2.1.3".
        for (int i = 0; i < versionCode.length(); i++) {
            char c = versionCode.charAt(i);
            if (Character.isDigit(c)) {
                sbVersion.append(c);
            } else if (c == '.') {
                sbVersion.append(c);
            }
        }
        formatVersionCode = sbVersion.toString();
        return formatVersionCode;
    }

    public static int[] genVersionIntArray(String[] versionStrArray) {
        int[] versionIntArr = new int[versionStrArray.length];
        for (int i = 0; i < versionStrArray.length; i++) {
            try {
                // One bad part, such as "3a" or the empty part from "1..2", makes the whole parse
                // null.
                versionIntArr[i] = Integer.parseInt(versionStrArray[i]);

            } catch (NumberFormatException e) {
                HCLog.e(TAG, e.toString());
                return null;
            }
        }
        return versionIntArr;
    }

    public static String[] genVersionStrArray(String versionStr) {
        if (TextUtils.isEmpty(versionStr)) {
            return null;
        }

        // split drops trailing empty strings, so "." gives an empty array and "1.2." gives two
        // parts.
        String[] versionStrArr = versionStr.split("\\.");
        if (versionStrArr == null || versionStrArr.length == 0) {
            return null;
        }
        return versionStrArr;
    }

    /**
     * Outcome of compareVersion, read from the first version's side.
     */
    public enum Result {
        INCOMPARABLE, LESS, EQUAL, GREATER
    }
}
