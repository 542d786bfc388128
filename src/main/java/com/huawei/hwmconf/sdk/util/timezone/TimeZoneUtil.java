/*
 * Loads a localized time-zone list from a JSON asset once, when the singleton is built, and
 * answers lookups by list position. timezoneNames holds each entry's description in list order, so
 * an index into it is a valid position for the other getters. getDefaultTimeZonePos instead
 * indexes the hard-coded timeOffset table by the device's current UTC offset. The conversion
 * methods turn a position into a Java TimeZone and shift a time by the offset it has now.
 */
package com.huawei.hwmconf.sdk.util.timezone;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.GsonUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmlogger.HCLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZoneUtil {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile TimeZoneUtil instance;

    public static final String USG_TIME_ZONE_ZH_FILE_NAME = "hwmconf_usg_timezone_zh_rcn.json";

    public static final String USG_TIME_ZONE_FILE_NAME = "hwmconf_usg_timezone.json";

    public static final String TAG = "TimeZoneUtil";

    public List<String> timezoneNames = new ArrayList<>();

    public List<TimeZoneInfo> timeZoneInfoList = new ArrayList<>();

    /**
     * Hour offsets read only by getDefaultTimeZonePos; indexOf takes the first match, so 8.0 maps
     * to index 30.
     */
    public List<Double> timeOffset = Arrays.asList(0.0, 0.0,
        1.0, 1.0, 1.0, 1.0, 1.0,
        2.0, 2.0, 2.0, 2.0, 2.0, 2.0,
        3.0, 3.0, 3.0, 3.0,
        4.0, 4.0, 4.5, 5.0, 5.0,
        5.5, 5.5, 5.75, 6.0, 6.0, 6.5,
        7.0, 7.0,
        8.0, 8.0, 8.0, 8.0, 8.0,
        9.0, 9.0, 9.0, 9.5, 9.5,
        10.0, 10.0, 10.0, 10.0, 10.0, 11.0,
        12.0, 12.0, 12.0, 13.0,
        -1.0, -1.0, -2.0, -3.0, -3.0, -3.0, -3.5,
        -4.0, -4.0, -4.0, -5.0, -5.0, -5.0,
        -6.0, -6.0, -6.0, -6.0,
        -7.0, -7.0,
        -8.0, -9.0, -10.0, -11.0, -12.0);

    public TimeZoneUtil() {
        initTimeZoneData();
    }

    public static TimeZoneUtil getInstance() {
        if (instance == null) {
            synchronized (TimeZoneUtil.class) {
                if (instance == null) {
                    instance = new TimeZoneUtil();
                }
            }
        }
        return instance;
    }

    private void initTimeZoneData() {
        String fileName;
        String currentLanguage = LanguageUtil.getSelectedLanguage(Utils.getApp());
        // Exact tag match: zh-CN loads the Chinese file, en-US the English one, and any other tag,
        // such as en-GB, falls back to the Chinese file.
        if (currentLanguage.equals(Locale.SIMPLIFIED_CHINESE.toLanguageTag())) {
            fileName = USG_TIME_ZONE_ZH_FILE_NAME;
        } else if (currentLanguage.equals(Locale.US.toLanguageTag())) {
            fileName = USG_TIME_ZONE_FILE_NAME;
        } else {
            fileName = USG_TIME_ZONE_ZH_FILE_NAME;
        }

        // On IOException both lists stay empty, so the by-position getters return -1 or the empty
        // string.
        try (InputStream inputStream = Utils.getResContext().getResources().getAssets().open(fileName)) {
            timeZoneInfoList = GsonUtil.fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8),
                new TypeToken<List<TimeZoneInfo>>() {
                }.getType());
            // A null parse leaves the field null, which those getters check, and leaves
            // timezoneNames empty.
            if (null == timeZoneInfoList) {
                HCLog.e(TAG, "parse time zone json file failed!");
                return;
            }

            for (TimeZoneInfo info : timeZoneInfoList) {
                timezoneNames.add(info.getTimeZoneDesc());
            }
        } catch (IOException e) {
            HCLog.e(TAG, "IOException");
        }
    }

    public int getDefaultTimeZonePos() {
        Date date = new Date();
        // getTimezoneOffset gives minutes behind UTC at the current date, so UTC+8 gives -480,
        // which becomes 8.0; an offset absent from timeOffset makes this return -1.
        double localTimeZoneDiff = -date.getTimezoneOffset() / 60.0;
        return timeOffset.indexOf(localTimeZoneDiff);
    }

    public int getTimeZoneIdByPos(int pos) {
        if (null == timeZoneInfoList || pos < 0 || pos >= timeZoneInfoList.size()) {
            return -1;
        }

        // Throws NumberFormatException unless the ID is a decimal integer.
        return Integer.parseInt(timeZoneInfoList.get(pos).getTimeZoneID());
    }

    /**
     * Empty id and no match both return 0, the first position, not an error value.
     */
    public int getTimeZonePosById(String id) {
        int pos = 0;

        if (TextUtils.isEmpty(id)) {
            return pos;
        }

        for (int i = 0; i < timeZoneInfoList.size(); i++) {
            TimeZoneInfo info = timeZoneInfoList.get(i);
            if (null != info && info.getTimeZoneID().equals(id)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public List<String> getTimezoneNames() {
        return timezoneNames;
    }

    public String getTimeZoneByPos(int pos) {
        if (null == timeZoneInfoList || pos < 0 || pos >= timeZoneInfoList.size()) {
            return "";
        }

        return timeZoneInfoList.get(pos).getTimeZone();
    }

    public String getTimeZoneDesByPos(int pos) {
        if (null == timeZoneInfoList || pos < 0 || pos >= timeZoneInfoList.size()) {
            return "";
        }

        return timeZoneInfoList.get(pos).getTimeZoneDesc();
    }

    public String getTimeZoneNameByPos(int pos) {
        if (null == timeZoneInfoList || pos < 0 || pos >= timeZoneInfoList.size()) {
            return "";
        }

        return timeZoneInfoList.get(pos).getTimeZoneName();
    }

    // convert UTC Time to Target Time Zone(unit: second)
    public long convertUTCToTargetTimeZone(long utcTime, int selectTimeZonePos) {
        TimeZone tz = TimeZone.getTimeZone(TimeZoneUtil.getInstance().getTimeZoneNameByPos(selectTimeZonePos));
        // The offset is in milliseconds, hence /1000, and is the one in effect now, not at
        // utcTime; with a +8h zone 1000 becomes 29800, and an empty or unknown name resolves to
        // GMT, leaving the time unchanged.
        return utcTime + tz.getOffset(System.currentTimeMillis()) / 1000;
    }

    // convert Target Time Zone to UTC Time(unit: second)
    public long convertTargetTimeZoneToUTC(long targetTime, int selectTimeZonePos) {
        TimeZone _targetTimeZone = TimeZone.getTimeZone(TimeZoneUtil.getInstance().getTimeZoneNameByPos(selectTimeZonePos));
        int timeOffSet = _targetTimeZone.getOffset(System.currentTimeMillis());
        // Inverse of the method above, so a +8h zone maps 29800 back to 1000.
        return targetTime - timeOffSet / 1000;
    }

    public long getTimeInTargetTimeZone(int selectTimeZonePos) {
        TimeZone targetTimeZone = TimeZone.getTimeZone(TimeZoneUtil.getInstance().getTimeZoneNameByPos(selectTimeZonePos));
        Date date = new Date();
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // Epoch milliseconds shifted to read as wall-clock time in the target zone: on a UTC+8
        // device with a UTC+1 target, this is now minus 8h plus 1h.
        long targetTimeZoneTime = date.getTime() - defaultTimeZone.getOffset(System.currentTimeMillis()) + targetTimeZone.getOffset(System.currentTimeMillis());
        return targetTimeZoneTime;
    }
}
