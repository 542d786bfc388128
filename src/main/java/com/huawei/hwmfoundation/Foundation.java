/*
 * Holds process-wide static references to injected services (crash reporting, logging, thread
 * pool, API client, file provider, permissions, Java logger, foreground service, UT) and to app
 * settings (version, OS name, appid, log retention days). The init method assigns every service
 * handle in one call, and individual setters can later replace the logger, thread handle, Java
 * logger and the settings. Getters for the file provider, foreground service, API client and
 * permission handles throw IllegalStateException while their field is null. The other getters
 * return null without a check, so callers must handle that themselves. All fields are plain public
 * statics read and written without synchronization, so init should run before any checked getter
 * is used.
 */
package com.huawei.hwmfoundation;

import com.huawei.hwmfoundation.depency.ICrashReportHandle;
import com.huawei.hwmfoundation.depency.IFileProvider;
import com.huawei.hwmfoundation.depency.IForegroundServiceHandle;
import com.huawei.hwmfoundation.depency.IHuaweiApiClientHandle;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IPermissionHandle;
import com.huawei.hwmfoundation.depency.IThreadpoolHandle;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.foregroundservice.HWForegroundServiceManager;

public class Foundation {

    public static ILoggerHandle loggerHandle;

    public static IThreadpoolHandle threadpoolHandle;

    public static ICrashReportHandle crashReportHandle;

    public static IPermissionHandle permissionHandle;

    public static IUTHandle utHandle;

    public static IHuaweiApiClientHandle huaweiApiClientHandle;

    public static IFileProvider fileProvider;

    public static IJavaLoggerHandler javaLoggerHandler;

    public static String version;

    public static String oSName;

    /**
     * Stays 0, the default for an int static, until setLogKeepDays is called; init does not set
     * it.
     */
    public static int logKeepDays;

    public static String appid;

    public static IForegroundServiceHandle foregroundServiceHandle;

    public static String getAppid() {
        return appid;
    }

    public static ICrashReportHandle getCrashReporter() {
        return crashReportHandle;
    }

    /**
     * Fails fast instead of returning null when init has not run or was given a null provider.
     */
    public static IFileProvider getFileProvider() {
        if (fileProvider == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject fileProvider");
        }
        return fileProvider;
    }

    public static IForegroundServiceHandle getForegroundServiceHandle() {
        if (foregroundServiceHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject foregroundServiceHandle");
        }
        return foregroundServiceHandle;
    }

    public static IHuaweiApiClientHandle getHuaweiApiClientHandle() {
        if (huaweiApiClientHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject huaweiApiClientHandle");
        }
        return huaweiApiClientHandle;
    }

    public static IJavaLoggerHandler getJavaLoggerHandler() {
        return javaLoggerHandler;
    }

    public static int getLogKeepDays() {
        return logKeepDays;
    }

    /**
     * Returns the same field as getLoggerHandle, and either may return null before init or
     * setLogger.
     */
    public static ILoggerHandle getLogger() {
        return loggerHandle;
    }

    public static ILoggerHandle getLoggerHandle() {
        return loggerHandle;
    }

    public static String getOSName() {
        return oSName;
    }

    public static IPermissionHandle getPermissionHandle() {
        if (permissionHandle == null) {
            throw new IllegalStateException("you must call 'Injection.init' first, to inject permissionHandle");
        }
        return permissionHandle;
    }

    /**
     * Returns null when no thread handle was injected. AbsCache.checkLoadData dereferences the
     * result, so this handle must be set before a cache is loaded.
     */
    public static IThreadpoolHandle getThreadHandle() {
        return threadpoolHandle;
    }

    public static IUTHandle getUTHandle() {
        return utHandle;
    }

    public static String getVersion() {
        return version;
    }

    /**
     * Overwrites each service field with its argument, so a null argument clears a previously set
     * handle. The exception is foregroundServiceHandle, which gets a fallback value. Version,
     * oSName, appid and logKeepDays are left untouched.
     */
    public static void init(ICrashReportHandle crashReportHandle, ILoggerHandle loggerHandle, IThreadpoolHandle threadpoolHandle,
                            IHuaweiApiClientHandle gmsHandle, IFileProvider fileProvider, IPermissionHandle permissionHandle,
                            IJavaLoggerHandler javaLoggerHandler, IForegroundServiceHandle foregroundServiceHandle,
                            IUTHandle utHandle) {
        Foundation.crashReportHandle = crashReportHandle;
        Foundation.loggerHandle = loggerHandle;
        Foundation.threadpoolHandle = threadpoolHandle;
        Foundation.huaweiApiClientHandle = gmsHandle;
        Foundation.fileProvider = fileProvider;
        Foundation.permissionHandle = permissionHandle;
        Foundation.javaLoggerHandler = javaLoggerHandler;
        // Substituting the HWForegroundServiceManager singleton for a null argument means
        // getForegroundServiceHandle never throws once init has run.
        Foundation.foregroundServiceHandle = foregroundServiceHandle == null ? HWForegroundServiceManager.getInstance() : foregroundServiceHandle;
        Foundation.utHandle = utHandle;
    }

    public static void setAppid(String appId) {
        appid = appId;
    }

    public static void setJavaLoggerHandler(IJavaLoggerHandler javaLoggerHandler) {
        Foundation.javaLoggerHandler = javaLoggerHandler;
    }

    public static void setLogKeepDays(final int logKeepDays) {
        Foundation.logKeepDays = logKeepDays;
    }

    /**
     * Has the same effect as setLoggerHandle; both write loggerHandle.
     */
    public static void setLogger(ILoggerHandle loggerHandle) {
        Foundation.loggerHandle = loggerHandle;
    }

    public static void setLoggerHandle(ILoggerHandle loggerHandle) {
        Foundation.loggerHandle = loggerHandle;
    }

    public static void setThreadHandle(IThreadpoolHandle threadHandle) {
        Foundation.threadpoolHandle = threadHandle;
    }

    public static void setVersion(String version) {
        Foundation.version = version;
    }

    public static void setoSName(String oSName) {
        Foundation.oSName = oSName;
    }
}
