/*
 * Tears down local login state after logout as static helpers. First a synchronous reset of the
 * in-memory login flags, then an RxJava chain that clears records, push registration, avatar,
 * token and databases. It ends in resetLoginStatus, which posts LogoutState. The chain reads
 * shared flags from Login (issUserDelete, isReleaseCacheWhileLogout) before resetLoginStatus
 * clears the user-delete flag, so that flag still affects this logout.
 */
package com.huawei.hwmbiz.login;

import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.db.impl.PrivateDB;
import com.huawei.cloudlink.db.impl.PublicDB;
import com.huawei.cloudlink.tup.model.TupResult;
import com.huawei.hwmbiz.HWMBizSdk;
import com.huawei.hwmbiz.Login;
import com.huawei.hwmbiz.contact.api.impl.HeadPortraitInfoImpl;
import com.huawei.hwmbiz.contact.cache.MyInfoCache;
import com.huawei.hwmbiz.contact.cache.model.CorporateContactInfoModel;
import com.huawei.hwmbiz.contact.db.impl.HeadPortraitInfoDBImpl;
import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmbiz.eventbus.LogoutState;
import com.huawei.hwmbiz.login.api.impl.UpgradeImpl;
import com.huawei.hwmbiz.login.cache.LoginStatusCache;
import com.huawei.hwmbiz.login.impl.LoginSettingImpl;
import com.huawei.hwmbiz.login.model.LoginRecord;
import com.huawei.hwmconf.sdk.dao.impl.ConfSysDaoImpl;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.hook.api.ApiFactory;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import org.json.JSONException;

public class LogoutUtil
{
    public static final String TAG = "LogoutUtil";

    /**
     * Runs before the asynchronous chain starts, so in-memory login state is already reset when
     * the first database step runs. The auto-login flag is saved false asynchronously to the
     * mjet_preferences file, so the write may finish after this method returns.
     */
    public static void clearLoginCacheAndStopUndoTasks()
    {
        Login.setCacheSelfNickname(null);

        LoginStatusCache.setLoginAccountInfo(null);
        LoginStatusCache.setIsInLogout(false);
        LoginStatusCache.setIsAnonymousConfLogin(true);

        PreferenceUtils.asyncSave("mjet_preferences", "is_auto_login", false, Utils.getApp()
                .getApplicationContext());

        DynamicModelManager.getInstance().clear();

        UpgradeImpl.getInstance(Utils.getApp()).stopDownloadFile();
    }

    public static Observable<Boolean> cancelAutoLogin(List<LoginRecord> loginRecords)
    {
        return LoginSettingImpl.getInstance(Utils.getApp()).cancelAutoLogin(loginRecords);
    }

    /**
     * Whatever count is passed in, it returns the refresh-token deletion from ConfSysDaoImpl.
     */
    public static Observable<Boolean> deleteRefreshToken(Integer deleteLoginRecordCount)
    {
        return ConfSysDaoImpl.getInstance(Utils.getApp()).deleteRefreshToken();
    }

    /**
     * The avatar file is deleted right away, when the chain reaches this step. Only the database
     * row removal is deferred to the returned Observable, whose Integer result is passed on to
     * deleteRefreshToken.
     */
    public static Observable<Integer> deleteHeadPortraitInfo(String accountId)
    {
        FileUtil.deleteFile(HeadPortraitInfoImpl.getInstance(Utils.getApp()).getAvatarPathSyn(accountId));
        return HeadPortraitInfoDBImpl.getInstance(Utils.getApp()).deleteHeadPortraitInfo(accountId);
    }

    /**
     * The cached instances are released before the shared database is uninitialized, and only when
     * Login.isReleaseCacheWhileLogout() is true. A JSONException thrown here inside the flatMap
     * goes to the chain's error consumer, which still calls resetLoginStatus.
     */
    public static Observable<TupResult> releaseSQLiteDB() throws JSONException
    {
        if (Login.isReleaseCacheWhileLogout())
        {
            ApiFactory.getInstance().releaseCacheInstance();
        }

        return PublicDB.getInstance(Utils.getApp()).uninitSQliteDB();
    }

    public static Observable<Boolean> deleteLoginRecord(String accountId)
    {
        HCLog.i(TAG," deleteLoginRecord issUserDelete : " + Login.issUserDelete());
        // The login record is removed only when Login.issUserDelete() is set and there is an
        // account id. Otherwise it emits false, and resetPrivateDBInit then keeps the user's
        // files.
        if (Login.issUserDelete() && !TextUtils.isEmpty(accountId)) {
            HCLog.i(TAG," deleteLoginRecord deleteLoginRecord ");
            return LoginSettingImpl.getInstance(HWMBizSdk.getApplication()).deleteLoginRecord(accountId);
        }
        else
        {
            return Observable.just(false);
        }

    }

    public static Observable<Boolean> resetPrivateDBInit(String accountId, Boolean deleteLoginRecordCount) throws JSONException
    {
        // Unboxing the Boolean means a null argument throws NullPointerException. When true, it
        // removes the account's folder under the database path plus UserData: for account u1 that
        // is the database path followed by /UserData/u1. It also removes the external files
        // directory path with the account id appended directly. The private database reset runs in
        // every case.
        if (deleteLoginRecordCount && !TextUtils.isEmpty(accountId))
        {
            FileUtil.deleteDirOrFile(DBConfig.getDbPath(HWMBizSdk.getApplication()) + "/" + "UserData" + "/" + accountId);
            FileUtil.deleteDirOrFile(FileUtil.getExternalFilesDir(HWMBizSdk.getApplication()) + accountId);

        }
        return PrivateDB.getInstance(Utils.getApp(), accountId).resetPrivateDBInit();
    }

    public static Observable<Boolean> unregisterW3Push()
    {
        // Push unregistration happens only when a push API is set and the DeviceUtil device check
        // passes. Otherwise the step emits true so the chain goes on.
        if (Login.getPushApi() != null && DeviceUtil.isHuawei())
            return Login.getPushApi().unRegisterW3Push();

        return Observable.just(true);
    }

    public static void resetLoginStatus()
    {
        if (Login.issUserDelete()) {
            Login.setsUserDelete(false);
        }

        // The second removal below drops any sticky event posted by the steps in between, so
        // LogoutState goes out with no sticky login events left. This includes the LoginFailState
        // posted by LoginCallbackWrapper.
        EventBus.getDefault().removeAllStickyEvents();

        LoginStatusCache.resetLoginStatus();

        if (Login.isReleaseCacheWhileLogout())
        {
            ApiFactory.getInstance().releaseApiInstanceReleasable();
        }

        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().post(new LogoutState());
    }

    public static void logoutClearData()
    {
        // The account id is read before any cache is cleared and kept for the whole chain. With no
        // cached info it is the empty string. Then deleteLoginRecord emits false and
        // resetPrivateDBInit deletes no directories.
        CorporateContactInfoModel corporateContactInfoModel = MyInfoCache.getInstance(Utils.getApp()).getMyInfoCacheSyn();
        String accountId = corporateContactInfoModel == null ? "" : corporateContactInfoModel.getAccount();

        clearLoginCacheAndStopUndoTasks();
        final String accountIdCopy = accountId;
        // The steps run strictly in order through flatMap. An error in any step skips the remaining
        // steps; it is logged and resetLoginStatus still runs. The order matters: deleteLoginRecord's
        // result decides whether resetPrivateDBInit deletes the user's files.
        LoginSettingImpl.getInstance(Utils.getApp()).queryAllLoginRecord().flatMap(loginRecords ->
        {
            HCLog.i(TAG, " logoutClearData queryAllLoginRecord done ");
            return cancelAutoLogin(loginRecords);
        }).flatMap(aBoolean ->
        {
            HCLog.i(TAG, " logoutClearData cancelAutoLogin done result : " + String.valueOf(aBoolean));
            return unregisterW3Push();
        }).flatMap(aBoolean ->
        {
            HCLog.i(TAG, " logoutClearData unregisterW3Push done result : " + String.valueOf(aBoolean));
            return deleteHeadPortraitInfo(accountIdCopy);
        }).flatMap(integer -> {
            HCLog.i(TAG, " logoutClearData deleteHeadPortraitInfo done result : " + String.valueOf(integer));
            return deleteRefreshToken(integer);
        }).flatMap(aBoolean ->
        {
            HCLog.i(TAG, " logoutClearData deleteRefreshToken done result : " + String.valueOf(aBoolean));
            return releaseSQLiteDB();
        }).flatMap(resultCode ->
        {
            HCLog.i(TAG, " logoutClearData uninitSQLiteDB done result : " + String.valueOf(resultCode));
            return deleteLoginRecord(accountIdCopy);
        }).flatMap((aBoolean) -> {
            HCLog.i(TAG, " logoutClearData deleteLoginRecord done result : " + String.valueOf(aBoolean));
            return resetPrivateDBInit(accountIdCopy, aBoolean);
        }).subscribe((aBoolean) -> {
                    HCLog.i(TAG, " logoutClearData resetPrivateDBInit done result : " + String.valueOf(aBoolean));
                    // resetLoginStatus runs on both the success and the error path, so LogoutState
                    // is always posted once the chain ends, whichever way it ends.
                    resetLoginStatus();
                }
                , (Throwable throwable) -> {
                    HCLog.e(TAG, " logoutClearData error : " + throwable);
                    resetLoginStatus();
                });
    }
}
