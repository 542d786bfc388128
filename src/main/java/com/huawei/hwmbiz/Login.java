/*
 * Holds process-wide login settings as static fields: whether to save login info and records,
 * whether to release caches on logout, the push API, a user-deleted flag, a cached self nickname,
 * the Application and the server certificate handle. HWMBizSdk.init fills the push API and, in its
 * listener overload, the save-info and release-cache flags; the others are set by callers through
 * the setters.
 */
package com.huawei.hwmbiz;

import android.app.Application;

import com.huawei.hwmbiz.dependency.IServerCaHandle;
import com.huawei.hwmbiz.push.PushApi;
import com.huawei.hwmbiz.setting.SiteType;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

public class Login  {

    public static final String TAG = "Login";

    public static IServerCaHandle serverCaHandle;
    /**
     * Set only through setApplication; neither HWMBizSdk.init overload assigns it, so setSiteType
     * needs setApplication to have run first.
     */
    public static Application application;
    /**
     * The save and release flags start true, so without an explicit setter call login info and
     * records are kept and caches are released on logout.
     */
    public static boolean sSaveLoginInfo = true;
    public static boolean sReleaseCacheWhileLogout = true;
    public static boolean sSaveLoginRecord = true;
    public static PushApi pushApi;
    /**
     * volatile so a nickname written on one thread is seen by readers on other threads.
     */
    public static volatile String cacheSelfNickname;
    public static boolean sUserDelete;

    public static boolean issUserDelete() {
        return sUserDelete;
    }

    public static void setsUserDelete(boolean sUserDelete) {
        Login.sUserDelete = sUserDelete;
    }

    public static boolean isSaveLoginInfo() {
        return sSaveLoginInfo;
    }

    public static boolean isSaveLoginRecord() {
        return sSaveLoginRecord;
    }

    public static void setSaveLoginInfo(boolean isSaveLoginInfo) {
        sSaveLoginInfo = isSaveLoginInfo;
    }

    public static void setSaveLoginRecord(boolean isSaveLoginRecord) {
        sSaveLoginRecord = isSaveLoginRecord;
    }

    public static boolean isReleaseCacheWhileLogout() {
        return sReleaseCacheWhileLogout;
    }

    public static void setReleaseCacheWhileLogout(boolean releaseCacheWhileLogout) {
        sReleaseCacheWhileLogout = releaseCacheWhileLogout;
    }

    public static void setApplication(Application application) {
        Login.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static PushApi getPushApi() {
        return pushApi;
    }

    public static void setPushApi(PushApi pushApi) {
        Login.pushApi = pushApi;
    }

    /**
     * Lazily installs a fallback handle reporting no CA path and not verified; synchronized so
     * concurrent first calls share one instance. Passing null to setServerCaHandle makes the next
     * call install a fresh fallback.
     */
    public static synchronized IServerCaHandle getServerCaHandle() {
        if (serverCaHandle == null) {
            serverCaHandle = new IServerCaHandle() {
                @Override
                public String getCaPath() {
                    return null;
                }

                // 站点的证书是否已经校验通过
                @Override
                public boolean isVerified() {
                    return false;
                }
            };
        }
        return serverCaHandle;
    }

    public static synchronized void setServerCaHandle(IServerCaHandle serverCaHandle) {
        Login.serverCaHandle = serverCaHandle;
    }

    public static void setSiteType(SiteType siteType) {
        // A null site type only logs a warning and leaves the stored edition unchanged.
        if (siteType != null) {
            HCLog.i(TAG, "setSiteType: " + siteType.getDescription());
            // Persists the site type's description string rather than the enum, so readers of this
            // preference get the description text back.
            PreferenceUtils.save("mjet_preferences", "app_edition", siteType.getDescription(),
                    getApplication());
        } else {
            HCLog.w(TAG, "siteType is null.");
        }
    }

    public static String getCacheSelfNickname() {
        return cacheSelfNickname;
    }

    public static void setCacheSelfNickname(String cacheSelfNickname) {
        Login.cacheSelfNickname = cacheSelfNickname;
    }
}
