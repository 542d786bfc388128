/*
 * Keeps one IM messaging-server login in step with the account data supplied from outside.
 * loginInfoChanged compares the old and new IMLoginInfo on the caller's thread and chooses logout,
 * login, a token refresh or a full re-login. Login results come back through onLoginError and
 * onLoginSuccess; an error arms a timer whose task logs in again, and a success cancels it.
 * mLoginInfo, mReLoginTimer and mDisplayName are shared between the caller, the timer thread and a
 * one-thread pool that runs the queued login work in submit order.
 */
package com.huawei.hwmconf.sdk.model.im;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.cloudlink.db.DBConfig;
import com.huawei.cloudlink.tup.TupHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LanguageUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmfoundation.utils.StringUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.imsdk.HwMClient;
import com.huawei.imsdk.HwMLoginCallBack;
import com.huawei.imsdk.HwMServerInfo;
import com.huawei.imsdk.HwMUserInfo;

import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChatLoginLogic {

    public static final String TAG = ChatLoginLogic.class.getSimpleName();
    /**
     * In seconds; startReLoginTimer multiplies it by 1000, so a failed login is retried after
     * 15000 ms.
     */
    public static final int RE_LOGIN_TIMEOUT = 15;
    /**
     * In seconds; passed to hwMSetWaitResendTime as 150 * 1000 = 150000 ms.
     */
    public static final int RE_SEND_TIMEOUT = 150;
    /**
     * Queue capacity of the pool. With one worker, one task runs and up to 20 wait; a further task
     * is refused by the executor's default AbortPolicy, which throws RejectedExecutionException.
     */
    public static final int MAX_QUEUE_SIZE = 20;
    /**
     * Seconds the worker may stay idle before it ends. Because the core size is 0, a new worker is
     * started for the next task.
     */
    public static final int THREAD_KEEP_ALIVE_TIME = 30;
    /**
     * Replaced on each start and set to null on each stop. It is volatile so the caller, pool and
     * timer threads all read the latest reference.
     */
    public volatile Timer mReLoginTimer = null;
    /**
     * Sent as the display name in HwMUserInfo at every login; it starts empty.
     */
    public String mDisplayName = "";
    public IMLoginInfo mLoginInfo;
    public HwMLoginCallBack mLoginCallBack;
    /**
     * At most one worker thread, so queued tasks run one after another in the order they were
     * submitted.
     */
    public ThreadPoolExecutor threadPool = new ThreadPoolExecutor(0, 1, THREAD_KEEP_ALIVE_TIME, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(MAX_QUEUE_SIZE), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            if (r == null) {
                return null;
            }
            return new Thread(r, "ChatLoginLogic-thread");
        }
    });

    public ChatLoginLogic(HwMLoginCallBack callBack) {
        mLoginCallBack = callBack;
    }

    /**
     * Account and token go through StringUtil format helpers before logging, while maaUri is
     * logged unchanged.
     */
    private String buildLoginInfo(IMLoginInfo imLoginInfo) {
        if (imLoginInfo == null) {
            return " imLoginInfo is null ";
        }

        StringBuilder dataLog = new StringBuilder();
        dataLog.append(" account: ").append(StringUtil.formatString(imLoginInfo.getAccount()));
        dataLog.append(" token: ").append(StringUtil.formatTokenString(imLoginInfo.getToken()));
        dataLog.append(" maaUri: ").append(imLoginInfo.getMaaUri());
        return dataLog.toString();
    }

    private synchronized void doClearLoginInfo() {
        HCLog.i(TAG, " clearLoginInfo ");
        // Captures the info that is current at call time, so the queued task can tell whether
        // loginInfoChanged replaced it in the meantime.
        final IMLoginInfo clearedInfo = mLoginInfo;
        threadPool.execute(() -> {
            // Info set by loginInfoChanged after this call belongs to a newer session; keep it.
            if (mLoginInfo != clearedInfo) {
                return;
            }
            stopReLoginTimer();
            logout();
            mLoginInfo = null;
        });
    }

    /**
     * IMManager calls this both for first-login failures and for re-login failures.
     */
    private synchronized void doOnLoginError(int statusCode, String description) {
        HCLog.i(TAG, " onLoginError errorId: " + statusCode + " desc: " + description);
        // no automatic re-login for these error codes
        if (statusCode == 1102 || statusCode == 1110) {
            return;
        }
        // Any other code schedules a retry 15 s later. The timer is started from the pool thread.
        threadPool.execute(() -> startReLoginTimer(RE_LOGIN_TIMEOUT));
    }

    /**
     * Both success paths do nothing except cancel a pending retry.
     */
    private synchronized void doOnLoginSuccess() {
        threadPool.execute(() -> stopReLoginTimer());
    }

    private synchronized void doOnReLoginSuccess() {
        threadPool.execute(() -> stopReLoginTimer());
    }

    /**
     * Forces a fresh session on the pool thread: it cancels any pending retry, then logs out and
     * back in. When the stored info is incomplete, it only cancels the retry.
     */
    private synchronized void doStartReLogin() {
        HCLog.i(TAG, " startReLogin ");
        threadPool.execute(() -> {
            stopReLoginTimer();
            if (isCanLogin(mLoginInfo)) {
                logout();
                login(mLoginInfo);
            }
        });
    }

    /**
     * Null info also counts as not loggable.
     */
    private boolean isCanLogin(IMLoginInfo imLoginInfo) {
        //账号、mma地址和token都不能为空
        return imLoginInfo != null && !TextUtils.isEmpty(imLoginInfo.getAccount())
                && !TextUtils.isEmpty(imLoginInfo.getMaaUri()) &&
                !TextUtils.isEmpty(imLoginInfo.getToken());
    }

    /**
     * The token is not compared, so a change of token alone returns false and the caller can
     * refresh it in place. Both arguments need non-null account and maaUri, which isCanLogin has
     * already checked.
     */
    private boolean isNeedReLogin(IMLoginInfo oldLoginInfo, IMLoginInfo newLoginInfo) {
        boolean need = false;
        if (!oldLoginInfo.getAccount().equals(newLoginInfo.getAccount())
                || !oldLoginInfo.getMaaUri().equals(newLoginInfo.getMaaUri())
                || oldLoginInfo.isGrayUser() != newLoginInfo.isGrayUser()) {
            need = true;
        }
        return need;
    }

    /**
     * Unlike isNeedReLogin, this also compares the token; a difference in any of the four fields
     * gives false.
     */
    private boolean isSameLoginInfo(IMLoginInfo oldLoginInfo, IMLoginInfo newLoginInfo) {
        boolean isSame = true;
        if (!(oldLoginInfo.getAccount().equals(newLoginInfo.getAccount())
                && oldLoginInfo.getMaaUri().equals(newLoginInfo.getMaaUri())
                && oldLoginInfo.getToken().equals(newLoginInfo.getToken())
                && oldLoginInfo.isGrayUser() == newLoginInfo.isGrayUser())) {
            isSame = false;
        }
        return isSame;
    }

    private void login(IMLoginInfo loginInfo) {
        HCLog.i(TAG, " start login ");
        // maaUri is read as host:port. A value without ':' yields a single part and login stops
        // here without any callback.
        String[] mmaSequence = loginInfo.getMaaUri().split(":");
        if (mmaSequence == null || mmaSequence.length < 2) {
            HCLog.e(TAG, " login error mma is not valid ");
            return;
        }

        String maaIp = mmaSequence[0];
        // 27443 is the fallback value handed to stringToInt for the port part.
        int maaPort = StringUtil.stringToInt(mmaSequence[1], 27443);

        HwMServerInfo imcsInfo = new HwMServerInfo(maaIp, maaPort, "");
        // The SNI server name from DBConfig is set only for gray users; other users get an empty
        // name.
        imcsInfo.setSniServerName(loginInfo.isGrayUser() ? DBConfig.Default.getInstance().getSniServerName() :
                "");
        // Reads a stored android_id from mjet_preferences, with the system ANDROID_ID as the
        // default. An empty result stops login; it only counts a UT event and gives no callback.
        String androidId = PreferenceUtils.read("mjet_preferences",
                "android_id",
                Settings.Secure.getString(Utils.getApp().getContentResolver(),
                        Settings.Secure.ANDROID_ID), Utils.getApp());
        if (TextUtils.isEmpty(androidId)) {
            Foundation.getUTHandle().addUTActionCounter("ut_event_device_id_empty", null);
            return;
        }
        // The device serial sent to the server is the SHA-256 of the id's UTF-8 bytes, not the raw
        // id.
        String deviceSn = FileUtil.encryptSHA256(androidId.getBytes(StandardCharsets.UTF_8));
        String language = LanguageUtil.getSelectedLanguage(TupHelper.getInstance().getApp()).toLowerCase();
        String account = loginInfo.getAccount();
        String token = loginInfo.getToken();
        String deviceType = "2";
        String phoneModel = Build.MODEL;
        byte appType = 0x01;
        // Tablets send app type 0x03; other devices keep 0x01.
        if (LayoutUtil.isTablet(Utils.getApp())) {
            appType = 0x03;
        }
        HwMUserInfo userInfo = new HwMUserInfo(account, mDisplayName, token, deviceType, deviceSn, language, phoneModel, appType);

        // Both times are in milliseconds: 150000 for the resend wait and 10 * 1000 = 10000 for the
        // login call.
        HwMClient.getInstance().hwMSetWaitResendTime(RE_SEND_TIMEOUT * 1000);
        HwMClient.getInstance().hwMLoginMsgServer(imcsInfo, userInfo, 10 * 1000, mLoginCallBack);
    }

    private void logout() {
        HCLog.i(TAG, " start logout ");
        HwMClient.getInstance().hwMLogoutMsgServer();
    }

    /**
     * Cancels the earlier timer first, so only the newest timer stays scheduled. The TimerTask
     * does no login work itself; it queues that work on the pool so it runs on the same thread as
     * the other login tasks.
     */
    private synchronized void startReLoginTimer(int delay) {
        HCLog.i(TAG, " startReLoginTimer ");
        stopReLoginTimer();
        mReLoginTimer = new Timer("im_chat_relogin_timer");
        mReLoginTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                threadPool.execute(() -> {
                    HCLog.i(TAG, " relogin delayed ");
                    if (isCanLogin(mLoginInfo)) {
                        logout();
                        login(mLoginInfo);
                    }
                });
            }
        }, delay * 1000);
    }

    private synchronized void stopReLoginTimer() {
        HCLog.i(TAG, " enter stopReLoginTimer ");
        if (mReLoginTimer != null) {
            // A Timer can't be scheduled again once cancelled, so the reference is dropped and
            // startReLoginTimer builds a new one.
            mReLoginTimer.purge();
            mReLoginTimer.cancel();
            mReLoginTimer = null;
        }
    }

    /**
     * Returns at once. Logout and clearing of mLoginInfo happen later on the pool thread, and they
     * are skipped if loginInfoChanged supplies new info first.
     */
    public void clearLoginInfo() {
        doClearLoginInfo();
    }

    public String getAccount() {
        String account = "";
        if (mLoginInfo != null) {
            account = mLoginInfo.getAccount();
        }
        return account;
    }

    /**
     * Picks an action from whether the old and new info each have a non-empty account, maaUri and
     * token. For example, a null old info with a complete new one leads to login. A complete old
     * info whose replacement lacks a token leads to logout. When both are complete, the client
     * login status and a field comparison decide.
     */
    public void loginInfoChanged(IMLoginInfo newLoginInfo) {

        HCLog.i(TAG, " loginInfoChanged: " + buildLoginInfo(newLoginInfo));
        IMLoginInfo oldLoginInfo = mLoginInfo;
        // Stored before any action, so tasks already queued on the pool, such as a pending retry
        // or clear, act on the new info.
        mLoginInfo = newLoginInfo;
        boolean oldCanLogin = isCanLogin(oldLoginInfo);
        boolean newCanLogin = isCanLogin(newLoginInfo);
        HCLog.i(TAG, " loginInfoChanged oldCanLogin: " + oldCanLogin + " newCanLogin: " + newCanLogin);
        if (oldCanLogin && !newCanLogin) {
            //logout
            HCLog.i(TAG, " logout ");
            stopReLoginTimer();
            logout();
        } else if (!oldCanLogin && newCanLogin) {
            stopReLoginTimer();
            login(newLoginInfo);

        } else if (oldCanLogin && newCanLogin) {
            // Status values 3 and 6 come from HwMClient as they are; any other status falls
            // through to the full four-field comparison further down.
            HCLog.i(TAG, " login status: " + HwMClient.getInstance().currentLoginStatus());
            if (HwMClient.getInstance().currentLoginStatus() == 3
                    || HwMClient.getInstance().currentLoginStatus() == 6) {
                // 判断账号或者mma地址是否有变化，无变化则刷token即可
                stopReLoginTimer();
                if (!isNeedReLogin(oldLoginInfo, newLoginInfo)) {
                    HCLog.i(TAG, " no need relogin refrash token ");
                    HwMClient.getInstance().refreshLoginToken(newLoginInfo.getToken());
                } else {
                    HCLog.i(TAG, " mma or account is changed. need relogin ");
                    logout();
                    login(newLoginInfo);
                }
            } else if (!isSameLoginInfo(oldLoginInfo, newLoginInfo)) {
                // 其他状态新旧token或者其他信息有变化，全部调用重登
                HCLog.i(TAG, " login info is not same need relogin ");
                stopReLoginTimer();
                logout();
                login(newLoginInfo);
            } else {
                HCLog.i(TAG, " login info is same ");
                // 信息没有变化不进行登陆/登出操作
            }
        } else {
            HCLog.w(TAG, " old and new info not support login, do nothing.");
        }
    }

    public void onLoginError(int statusCode, String description) {
        doOnLoginError(statusCode, description);
    }

    public void onLoginSuccess() {
        doOnLoginSuccess();
    }

    public void onReLoginSuccess() {
        doOnReLoginSuccess();
    }

    /**
     * A null name is ignored. The new name is used only at the next login; the current session is
     * not updated.
     */
    public void setDisplayName(String displayName) {
        if (displayName == null) {
            return;
        }

        if (!displayName.equals(mDisplayName)) {
            mDisplayName = displayName;
        }
    }

    /**
     * IMManager calls this when the meeting's IM group id changes.
     */
    public void startReLogin() {
        doStartReLogin();
    }
}
