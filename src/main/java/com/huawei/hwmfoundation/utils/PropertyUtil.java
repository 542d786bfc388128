package com.huawei.hwmfoundation.utils;

import android.content.Context;

import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads one value of a properties file among the app's assets.
 */
public final class PropertyUtil {
    public static final String TAG = "PropertyUtil";

    private PropertyUtil() {
    }

    /**
     * @return the value of the key, or "" when the file or the key is missing
     */
    public static String getValue(Context context, String fileName, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            HCLog.w(TAG, "no " + fileName);
        }
        return properties.getProperty(key, "");
    }
}
