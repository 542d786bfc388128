/*
 * Estimates how capable the device is from total RAM and maximum CPU clock, reading Android's
 * ActivityManager and Linux files under /proc and /sys. Low-level parsers (extractValue,
 * parseFileForValue, getCoresFromFileString) turn raw file bytes or lines into integers and return
 * DEVICEINFO_UNKNOWN (-1) on failure. Above them, getTotalMemory, getNumberOfCPUCores and
 * getCPUMaxFreqKHz each try several sources in turn. judgeMemoryLevel and judgeCPULevel then
 * bucket those readings, and judgeDevicePerformanceLevel combines the two buckets into low, mid or
 * high.
 */
package com.huawei.hwmfoundation.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.huawei.hwmlogger.HCLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class DevicePerformanceLevelUtil {
    public static final int DEVICEINFO_UNKNOWN = -1;

    public static final int DEVICE_LEVEL_LOW = 0;

    public static final int DEVICE_LEVEL_MID = 1;

    public static final int DEVICE_LEVEL_HIGH = 2;

    /**
     * The log info of this class name
     */
    public static final String TAG = DevicePerformanceLevelUtil.class.getSimpleName();

    /**
     * Accepts names made of "cpu" followed by digits only, so "cpu0" and "cpu12" pass while
     * "cpufreq" and "cpuidle" fail on their first non-digit character.
     */
    public static final FileFilter CPU_FILTER = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            if (pathname == null) {
                return false;
            }
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 函数获取剩余内存。
     *
     * @param activity 上下文
     * @return 返回内存空间大小（单位是 Byte）
     */
    public static long getAvailMemory(Context activity) {
        // Snapshot of free memory in bytes as reported by the system at call time.
        ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        long result = mi.availMem;
        return result;
    }

    /**
     * 函数获取总内存。
     *
     * @param activity 上下文
     * @return 返回内存空间大小（单位是 Byte）
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context activity) {
        long result;
        // On Jelly Bean and later the framework reports total memory directly, so /proc/meminfo is
        // read only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(mi);
                return mi.totalMem;
            } else {
                HCLog.w(TAG, "getTotalMemory, am is null");
                return -1;
            }
        }

        result = -1;
        try (FileInputStream fis = new FileInputStream("/proc/meminfo")) {
            // /proc/meminfo lists MemTotal in kB, so, for example, "MemTotal: 3882644 kB" gives
            // 3882644 * 1024 bytes.
            result = parseFileForValue("MemTotal", fis) * 1024L;
        } catch (IOException e) {
            HCLog.e(TAG, "IOException ");
        }
        return result;
    }

    /** 提取数字 */
    public static int extractValue(byte[] buffer, int pos) {
        // Starting at pos, scans forward within the current line for the first run of digits and
        // parses it; returns -1 if a newline or the buffer end comes first.
        for (; pos < buffer.length; pos++) {
            if (buffer[pos] == '\n') {
                break;
            }
            if (Character.isDigit(buffer[pos])) {
                int start = pos;
                pos++;
                for (; pos < buffer.length; pos++) {
                    if (!Character.isDigit(buffer[pos])) {
                        break;
                    }
                }
                // This byte constructor uses 0 as the high byte of each char, which is enough
                // because only ASCII digits reach it.
                String str = new String(buffer, 0, start, pos - start);
                try {
                    return Integer.parseInt(str);
                } catch (NumberFormatException e) {
                    HCLog.e(TAG, "parseInt failed NumberFormatException " + e.toString());
                }

            }

        }
        return -1;
    }

    /**
     * 从文件中解析数字
     */
    public static int parseFileForValue(String searchToken, FileInputStream fis) {
        // Only a single read of up to 1024 bytes is examined, so a token that appears later in the
        // file is not found.
        byte[] buffer = new byte[1024];
        try {
            int length = fis.read(buffer);
            for (int i = 0; i < length; i++) {
                // Token matching is tried only at the start of the buffer or right after a
                // newline, so a token in the middle of a line never matches.
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    for (int j = i; j < length; j++) {
                        int text = j - i;
                        if (buffer[j] != searchToken.charAt(text)) {
                            break;
                        }
                        if (text == searchToken.length() - 1) {
                            // j is on the token's last character, so the number is taken from what
                            // follows it on the same line; for example, "cpu MHz : 1800.000"
                            // yields 1800.
                            return extractValue(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            // ignore  CSOFF
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * 获取硬件名
     */
    public static String getHardWare() {
        // 通过 /proc/cpuinfo 解析  CSOFF
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String line;
            String hardWareStr = "";
            // Keeps only the final line of the file; the Hardware value is taken from it only when
            // that line contains "Hardware".
            while ((line = br.readLine()) != null) {
                hardWareStr = line;
            }
            if (hardWareStr.contains("Hardware")) {
                String hardWare = "";
                // Splits on the first colon plus whitespace, so "Hardware : Qualcomm" returns
                // "Qualcomm", and a line with nothing after the colon returns an empty string.
                String[] strings = hardWareStr.split(":\\s+", 2);
                if (strings.length > 1) {
                    hardWare = strings[1];
                }
                return hardWare;
            }
        } catch (FileNotFoundException e) {
            HCLog.e(TAG, "read file failed");
        } catch (IOException e) {
            HCLog.e(TAG, "IOException ");
        }
        // Falls back to the build's hardware string when the file cannot be read or its last line
        // has no Hardware label.
        return Build.HARDWARE;
    }

    /**
     * Method for getting the maximum CPU frequency of devices
     * @return 最大频率（kHz），获取失败返回 -1
     */
    public static int getCPUMaxFreqKHz() {
        int maxFreq = DEVICEINFO_UNKNOWN;

        try {
            // Keeps the highest cpuinfo_max_freq across all cores; an unknown core count of -1
            // skips the loop entirely.
            for (int i = 0; i < getNumberOfCPUCores(); ++i) {
                maxFreq = getMaxFreq(maxFreq, i);
            }
            if (maxFreq != DEVICEINFO_UNKNOWN) {
                return maxFreq;
            }
            try (FileInputStream stream = new FileInputStream("/proc/cpuinfo")) {
                // Fallback source in MHz, scaled by 1000 to match the kHz unit of the sysfs files.
                int freq = parseFileForValue("cpu MHz", stream) * 1000;
                if (freq > maxFreq) {
                    maxFreq = freq;
                }
            }
            return maxFreq;
        } catch (IOException e) {
            return DEVICEINFO_UNKNOWN;
        }
    }

    /**
     * Returns the larger of maxFreq and this core's sysfs maximum in kHz; if the file is missing,
     * unreadable or unparsable, maxFreq is returned unchanged.
     */
    public static int getMaxFreq(int maxFreq, int i) {
        int value = maxFreq;
        String filename = "/sys/devices/system/cpu/" + "cpu" + i + "/cpufreq/" + "cpuinfo_max_freq";
        File cpuInfoMaxFreqFile = new File(filename);
        if (!cpuInfoMaxFreqFile.exists() || !cpuInfoMaxFreqFile.canRead()) {
            return value;
        }

        byte[] buffer = new byte[128];
        try (FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile)) {
            int length = stream.read(buffer);
            if (length != -1) {
                int pos = 0;
                // Takes only the leading digits, which drops the trailing newline the kernel
                // writes after the number.
                while (Character.isDigit(buffer[pos]) && pos < 128) {
                    pos += 1;
                }
                String str = new String(buffer, 0, pos, StandardCharsets.UTF_8);
                Integer freqBound = Integer.parseInt(str);

                if (freqBound > value) {
                    value = freqBound;
                }
            } else {
                HCLog.w(TAG, "stream.read len is -1 ");
            }
        } catch (NumberFormatException e) {
            // Ignore CSOFF
        } catch (IOException e) {
            HCLog.e(TAG, "IOException ");
        }
        return value;
    }

    public static int getNumberOfCPUCores() {
        // Gingerbread MR1 and older are treated as single-core without reading any files.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Gingerbread 及更低版本按单核处理
            return 1;
        }

        int cores = DEVICEINFO_UNKNOWN;
        try {
            // Tries the "possible" range first, then "present", then counts cpuN folders, stopping
            // at the first source that gives a known count.
            cores = getCoresFromFileInfo("/sys/devices/system/cpu/possible");
            if (cores == DEVICEINFO_UNKNOWN) {
                cores = getCoresFromFileInfo("/sys/devices/system/cpu/present");
            }
            if (cores == DEVICEINFO_UNKNOWN) {
                File[] cpuList = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER);
                cores = (cpuList != null) ? cpuList.length : DEVICEINFO_UNKNOWN;
            }
        } catch (SecurityException e) {
            // 无权限读取时返回未知
        }
        return cores;
    }

    public static int getCoresFromFileInfo(String filePath) {
        try (BufferedReader br = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), StandardCharsets.UTF_8))) {
            String line = br.readLine();
            int result = getCoresFromFileString(line);
            return result;

        } catch (IOException | NumberFormatException e) {
            // 读取失败时返回未知
        }
        return DEVICEINFO_UNKNOWN;
    }

    public static int getCoresFromFileString(String str) {
        // Only the exact form "0-N" is accepted; a single "0" or a list such as "0-3,6" returns
        // -1.
        if (str == null || !str.matches("0-[\\d]+$")) {
            return DEVICEINFO_UNKNOWN;
        }

        try {
            // The range is inclusive and starts at zero, so "0-7" means 8 cores.
            return Integer.parseInt(str.substring(2)) + 1;
        } catch (NumberFormatException e) {
            HCLog.e(TAG, "getCoresFromFileString parseInt failed NumberFormatException" + e.toString());
        }
        return DEVICEINFO_UNKNOWN;
    }

    /**
     * 根据 cpu 频率的高低 返回 0，1，2，3
     * @return cpu 级别
     */
    public static int judgeCPULevel() {
        String cpuName = getHardWare();
        // Converts kHz to MHz; an unknown frequency of -1 becomes 0 and so falls into the low
        // bucket.
        int cpuFreq = DevicePerformanceLevelUtil.getCPUMaxFreqKHz() / 1000;
        HCLog.i(TAG, "judgeCPU freq: " + cpuFreq + ", cpuName: " + cpuName);

        // Buckets in MHz: up to 1600 is 0, up to 2100 is 1, up to 2500 is 2, and anything faster
        // is 3.
        if (cpuFreq <= 1600) {
            return DEVICE_LEVEL_LOW;
        } else if (cpuFreq <= 2100) {
            return DEVICE_LEVEL_MID;
        } else if (cpuFreq <= 2500) {
            return DEVICE_LEVEL_HIGH;
        } else {
            return 3;
        }
    }

    /**
     * 根据 ram 的多少 返回 0，1，2，3，4
     * @param context 上下文
     * @return 内存级别
     */
    public static int judgeMemoryLevel(Context context) {
        // Converts bytes to MiB; for example, 3,976,200,192 bytes gives 3792 and level 2. A result
        // of -1 becomes 0 and lands in level 0.
        long ram = getTotalMemory(context) / (1024 * 1024);
        HCLog.i(TAG, "judgeMemory ram: " + ram);
        // Thresholds are in decimal-looking MiB steps, so a device sold as 4 GB that reports
        // slightly under 4000 MiB still lands in level 2.
        if (ram <= 2000) {
            return 0;
        } else if (ram <= 3000) {
            return 1;
        } else if (ram <= 4000) {
            return 2;
        } else if (ram <= 6000) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * 根据 ram 和 cpu 的级别 返回 0，1，2 即低中高
     * @param context 上下文
     * @return 设备性能级别
     */
    public static int judgeDevicePerformanceLevel(Context context) {
        int ramLevel = judgeMemoryLevel(context);
        int cpuLevel = judgeCPULevel();
        int deviceLevel;
        // A RAM level of 0 or 1, or a CPU level of 0, forces the overall level to low regardless
        // of the other reading.
        if (ramLevel == DEVICE_LEVEL_LOW || ramLevel == DEVICE_LEVEL_MID || cpuLevel == DEVICE_LEVEL_LOW) {
            deviceLevel = DEVICE_LEVEL_LOW;
        } else if (ramLevel == DEVICE_LEVEL_HIGH && cpuLevel >= DEVICE_LEVEL_MID) {
            deviceLevel = DEVICE_LEVEL_MID;
        } else if (ramLevel > DEVICE_LEVEL_HIGH) {
            // RAM level 3 or 4 needs CPU level 2 or 3 to reach high; with CPU level 1 it gives
            // mid.
            if (cpuLevel > DEVICE_LEVEL_MID) {
                deviceLevel = DEVICE_LEVEL_HIGH;
            } else {
                deviceLevel = DEVICE_LEVEL_MID;
            }
        } else {
            deviceLevel = DEVICE_LEVEL_LOW;
        }
        HCLog.i(TAG, "out judgeDeviceLevel DeviceLevel: " + deviceLevel + ", ramLevel: " + ramLevel
                + ", cpuLevel: " + cpuLevel);
        return deviceLevel;
    }
}
