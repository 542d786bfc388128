package com.huawei.hwmsdk.applicationdi;

import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmlogger.HCLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Keeps the errors the Java side reports in java_error.log of the SDK's log folder, besides the
 * system log.
 */
public class DefaultJavaLoggerHandler implements IJavaLoggerHandler {
    private final File logFile;

    public DefaultJavaLoggerHandler(String logFolderPath) {
        this.logFile = new File(logFolderPath, "java_error.log");
    }

    @Override
    public synchronized void e(String tag, String msg) {
        HCLog.e(tag, msg);
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            HCLog.w("DefaultJavaLoggerHandler", "log file not writable: " + e.getMessage());
        }
    }
}
