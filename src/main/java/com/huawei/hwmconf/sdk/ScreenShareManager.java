/*
 * Runs screen sharing in a data conference. It measures the display to size an RGBA capture
 * buffer, declares that buffer to the conference instance, requests a share token, and when
 * sharing starts it signals the conference and binds ScreenRecorderService, which runs the
 * projection. startShareScreen(Intent, callback) must run first, because it stores the callback
 * that the no-argument startShareScreen later reports to. handleScreenShareStateChanged turns
 * share events into start or stop calls. Start, stop and the annotation toggles change the sharing
 * and annotating flags while holding the write side of mImageLock, and getImageLock exposes that
 * lock to other code.
 */
package com.huawei.hwmconf.sdk;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.dataconf.ConfShareUtHelper;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.media.data.ConfInstance;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShareManager {
    public static final String TAG = "ScreenShareManager";

    /**
     * Volatile, so getInstance's double-checked locking never hands out a partly built instance.
     */
    public static volatile ScreenShareManager mInstance = null;

    /**
     * adjustDisplayMetrics halves the capture size at once only when half of the shorter screen
     * side is still at least this many pixels.
     */
    public static final int MIN_CAPTURE_RESOTION = 540;

    public static final String BROADCAST_LONGPRESS_BACK_KEY = "android.intent.action.LONGPRESS_BACK_KEY";

    /**
     * setDataConfAsViewCreate copies the buffer size from mWidthPixels and mHeightPixels, and
     * passes it to asViewCreate.
     */
    public int mCurrentBufferWidth;

    public int mCurrentBufferHeight;

    // RGBA
    public int mCurrentBufferBytesPixel;

    /**
     * Capture size computed by adjustDisplayMetrics, either the real screen size or half of it;
     * screenRotated compares a caller's size against these.
     */
    public int mWidthPixels;
    public int mHeightPixels;
    public int mScreenDensity;

    public static final int VIRTUAL_DISPLAY_FLAGS = 8;

    public Intent mScreenInfoData;
    /**
     * Set by the connection once the bind completes and cleared on disconnect; while it is null,
     * releaseProjectionLockedService, initShareAudio and setInAudioShare cannot reach the service.
     */
    public ScreenRecorderService mService;

    /**
     * Write-locked by start, stop and the annotation calls, so the two flags below change one
     * caller at a time.
     */
    public final ReadWriteLock mImageLock = new ReentrantReadWriteLock();
    public boolean mIsScreenSharing = false;
    public boolean mIsScreenAnnotating = false;
    /**
     * Stored by startShareScreen(Intent, callback) and reported to later by the no-argument
     * startShareScreen, once per call.
     */
    public SdkCallback<Void> mStartShareCallBack = null;

    /**
     * Set when a release happens before the service bind has completed, so onServiceConnected
     * unbinds instead of starting a projection; startProjectionLockedService clears it.
     */
    public boolean waitingStop = false;

    public ReadWriteLock getImageLock() {
        return mImageLock;
    }

    public boolean isScreenSharing() {
        return mIsScreenSharing;
    }

    public boolean isScreenAnnotating() {
        return mIsScreenAnnotating;
    }

    /**
     * ScreenShareManager实例。
     *
     * @return ScreenShareManager实例
     */
    public static ScreenShareManager getInstance() {
        // The volatile field is read once into a local; the class lock is taken only when no
        // instance exists yet.
        ScreenShareManager instance = mInstance;
        if (instance == null) {
            synchronized (ScreenShareManager.class) {
                instance = mInstance;
                if (instance == null) {
                    instance = new ScreenShareManager();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName className, IBinder binder) {
            if (binder != null) {
                mService = ((ScreenRecorderService.MyBinder) binder).getService();
                // The bind is asynchronous, so a stop may already have come in; projection starts
                // only if no release arrived in the meantime.
                if (waitingStop) {
                    Utils.getApp().unbindService(connection);
                } else {
                    mService.startProjection();
                }
            } else {
                HCLog.e(TAG, "bind ScreenRecorderService return null binder");
            }
        }

        @Override public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    private void startProjectionLocked() {
        startProjectionLockedService();
    }

    public void releaseProjectionLocked() {
        releaseProjectionLockedService();
    }

    private void startProjectionLockedService() {
        HCLog.i(TAG, "startProjectionLockedService");
        waitingStop = false;
        Context context = Utils.getApp();
        context.bindService(new Intent(context, ScreenRecorderService.class), connection,
            Context.BIND_AUTO_CREATE);
    }

    /**
     * If the service is connected, its projection is stopped and it is unbound; otherwise
     * waitingStop defers the unbind to onServiceConnected. stopService runs in both cases.
     */
    private void releaseProjectionLockedService() {
        HCLog.i(TAG, "releaseProjectionLockedService");
        Intent intent = new Intent(Utils.getApp(), ScreenRecorderService.class);
        if (mService != null) {
            mService.stopProjection();
            Utils.getApp().unbindService(connection);
        } else {
            waitingStop = true;
            HCLog.i(TAG, "releaseProjectionLockedService mService is null");
        }
        Utils.getApp().stopService(intent);
    }


    /**
     * 通知UC层共享已经停止，UC层结束数据共享。
     */
    private void releaseScreenShareLocked() {
        HCLog.i(TAG, " enter releaseScreenShareLocked ");

        // With no conference instance nothing is released, and the share token stays held.
        final ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (null == conf) {
            HCLog.i(TAG, " releaseScreenShareLocked conf is null ");
            return;
        }
        // Undoes the start path in reverse: sharing stops, the view declared by asViewCreate is
        // destroyed, then the token is released.
        conf.asStop();
        conf.asViewDestroy();
        DataConfManager.getIns().releaseScreenShareToken();
    }

    /**
     * 通知对端开启数据共享。
     */
    private void startDataConfAsShareLocked() {
        HCLog.i(TAG, " enter startDataConfAsShareLocked");
        final ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (null == conf) {
            HCLog.i(TAG, " startDataConfAsShareLocked conf is null ");
            return;
        }
        // The codec version is set again before the share parameters and the start signal go out.
        DataConfManager.getIns().setDataCodecVersion();
        conf.asSetParam(9L, 6L);
        conf.asSetParam(40L, 8L);

        // 发送开启数据共享的信令
        conf.asStart();
    }

    /**
     * 获取当前设备的屏幕属性。
     */
    public void adjustDisplayMetrics() {
        // Fills metrics with the real screen size. On tablets from API 23, in magic window or PC
        // freeform mode, it uses the display mode's physical size instead, longer side as width,
        // so the result is always landscape there.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager localWindowManagerTmp =
            (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        // Returning here leaves mWidthPixels and mHeightPixels at their previous values, which
        // start at zero.
        if (localWindowManagerTmp == null) {
            HCLog.e(TAG, "localWindowManager is null");
            return;
        }

        if (LayoutUtil.isTablet(Utils.getApp()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display display = localWindowManagerTmp.getDefaultDisplay();
            Display.Mode mode = display.getMode();
            display.getRealMetrics(metrics);
            if (LayoutUtil.isUseMagicWindow(Utils.getApp())) {
                metrics.widthPixels = Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight());
                metrics.heightPixels = Math.min(mode.getPhysicalWidth(), mode.getPhysicalHeight());
            } else if (LayoutUtil.isUsePcfreeform(Utils.getApp())) {
                metrics.widthPixels = Math.max(mode.getPhysicalWidth(), mode.getPhysicalHeight());
                metrics.heightPixels = Math.min(mode.getPhysicalWidth(), mode.getPhysicalHeight());
            } else {
                localWindowManagerTmp.getDefaultDisplay().getRealMetrics(metrics);
            }
        } else {
            localWindowManagerTmp.getDefaultDisplay().getRealMetrics(metrics);
        }

        mScreenDensity = metrics.densityDpi;
        // For example, 1080x2340 at density 3 gives 1080/2 = 540, which is not below 540, so
        // capture is 540x1170. For 720x1600 at density 2, 360 is below 540, so the memory class
        // decides.
        if ((Math.min(metrics.widthPixels, metrics.heightPixels) / 2 >= MIN_CAPTURE_RESOTION)
            && (metrics.density >= 2)) {
            mWidthPixels = metrics.widthPixels / 2;
            mHeightPixels = metrics.heightPixels / 2;
        } else {
            ActivityManager mAm = (ActivityManager) Utils.getApp()
                .getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass is in megabytes; at 128 or less the size is halved anyway, so
            // 720x1600 becomes 360x800. Otherwise capture uses the full resolution.
            if (mAm != null && 128 >= mAm.getMemoryClass()) {
                mWidthPixels = metrics.widthPixels / 2;
                mHeightPixels = metrics.heightPixels / 2;
                HCLog.i(TAG, "memoryClass=" + mAm.getMemoryClass());
            } else {
                mWidthPixels = metrics.widthPixels;
                mHeightPixels = metrics.heightPixels;
            }
        }
    }


    /**
     * 告知UC层进行视频采集准备工作。
     */
    public void setDataConfAsViewCreate() {
        HCLog.i(TAG, " enter setDataConfAsViewCreate ");

        // Without a conference instance the display is not measured and the buffer size is left
        // unchanged.
        final ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (null == conf) {
            HCLog.i(TAG, " startDataConfAsShare conf is null ");
            return;
        }

        adjustDisplayMetrics();
        mCurrentBufferWidth = mWidthPixels;
        // Four bytes per pixel; the shift below turns that into bits, 4 << 3 = 32, for
        // asViewCreate.
        mCurrentBufferBytesPixel = 4;
        mCurrentBufferHeight = mHeightPixels;
        HCLog.i(TAG, " mCurrentBufferWidth: " + mCurrentBufferWidth
            + " mCurrentBufferHeight: " + mCurrentBufferHeight);
        // A zero product means no measurement has succeeded yet, so no view is declared.
        if (mCurrentBufferWidth * mCurrentBufferHeight != 0) {
            // 对UC声明数据采集的工作已经就绪
            conf.asViewCreate(mCurrentBufferWidth, mCurrentBufferHeight,
                mCurrentBufferBytesPixel << 3);
        }
    }

    /**
     * A null projection intent fails the callback at once and stores nothing, so a later
     * no-argument start would report to an older callback.
     */
    public void startShareScreen(Intent data, SdkCallback<Void> callback) {
        if (null == data) {
            if (null != callback) {
                callback.onFailed(SDKERR.SDKERR_UNKOWN);
            }
            return;
        }

        mStartShareCallBack = callback;
        mScreenInfoData = data;
        // The codec version is set and the capture view declared before the token request, so both
        // are in place when sharing actually starts.
        DataConfManager.getIns().setDataCodecVersion();
        setDataConfAsViewCreate();
        DataConfManager.getIns().requestScreenShareToken();
    }

    /**
     * 启动屏幕共享。
     */
    public void startShareScreen() {
        HCLog.i(TAG, " enter startShareScreen mIsScreenSharing: " + mIsScreenSharing);
        // The flag test and the start run under the write lock, so concurrent starts begin sharing
        // only once.
        mImageLock.writeLock().lock();
        try {
            if (!mIsScreenSharing) {
                mIsScreenSharing = true;
                // 通知UC层开启数据共享
                startDataConfAsShareLocked();

                // 开启屏幕捕获
                startProjectionLocked();
                // The start is announced only after the signal and the projection bind have been
                // issued.
                DataConfManager.getIns().notifyStartScreenShare();
            }
            // Success is reported even when sharing was already on. On a RuntimeException a
            // failure track is recorded, the sharing flag is cleared and the callback gets a failure.
            if (mStartShareCallBack != null) {
                mStartShareCallBack.onSuccess(null);
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, " startShareScreen error " + e.toString());
            ConfShareUtHelper.addStartShareScreenFailedTrack(DataConfConstant.ConfShareErrorCode.START_MEDIA_PROJECTION_FAILED.getErrorCode());
            mIsScreenSharing = false;
            if (mStartShareCallBack != null) {
                mStartShareCallBack.onFailed(SDKERR.SDKERR_UNKOWN);
            }
        } finally {
            mImageLock.writeLock().unlock();
        }
    }

    /**
     * 停止共享屏幕。
     */
    public SDKERR stopShareScreen() {
        // Returns success both after a real stop and when nothing was sharing; only a
        // RuntimeException gives SDKERR_UNKOWN.
        HCLog.i(TAG, " enter stopShareScreen mIsScreenSharing: " + mIsScreenSharing);
        mImageLock.writeLock().lock();
        try {
            if (mIsScreenSharing) {
                // 释放资源
                releaseProjectionLocked();
                releaseScreenShareLocked();
                mIsScreenSharing = false;
                DataConfManager.getIns().notifyStopScreenShare(SharingStopReason.TOKEN_SNATCHED);
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, " stopShareScreen error " + e.toString());
            return SDKERR.SDKERR_UNKOWN;
        } finally {
            mImageLock.writeLock().unlock();
        }
        return SDKERR.SDKERR_SUCCESS;
    }

    /**
     * Event-driven stop. The projection is always released, but the conference share is ended only
     * for TYPE_STOP. isStopShare decides whether the stop is announced, with NETWORK_ERROR for a
     * network-error event and TOKEN_SNATCHED otherwise. Exceptions are logged and not reported.
     */
    public void stopShareScreen(DataConfConstant.ShareEvent state, boolean isStopShare) {
        HCLog.i(TAG,
            " enter stopShareScreen mIsScreenSharing: " + mIsScreenSharing + " state: " + state);
        mImageLock.writeLock().lock();
        try {
            if (mIsScreenSharing) {
                // 释放资源
                releaseProjectionLocked();
                if (DataConfConstant.ShareEvent.TYPE_STOP == state) {
                    releaseScreenShareLocked();
                }
                mIsScreenSharing = false;
                if (isStopShare) {
                    final SharingStopReason reason =
                        state == DataConfConstant.ShareEvent.TYPE_NETWORK_ERROR ? SharingStopReason.NETWORK_ERROR
                            : SharingStopReason.TOKEN_SNATCHED;
                    DataConfManager.getIns().notifyStopScreenShare(reason);
                }
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, " stopShareScreen error " + e.toString());
        } finally {
            mImageLock.writeLock().unlock();
        }
    }

    public void asBeginAnnot() {
        HCLog.i(TAG, " enter asBeginAnnotation ");
        mImageLock.writeLock().lock();
        try {
            final ConfInstance conf = DataConfManager.getIns().getConfInstance();
            if (null != conf) {
                // The annotating flag is set only when a conference instance exists, so it matches
                // what was sent.
                mIsScreenAnnotating = true;
                conf.asBeginAnnot();
            } else {
                HCLog.e(TAG, "conf is null ");
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, " asBeginAnnotation error " + e.toString());
            return;
        } finally {
            mImageLock.writeLock().unlock();
        }
    }

    public void asEndAnnot() {
        HCLog.i(TAG, " enter asEndAnnotation ");
        mImageLock.writeLock().lock();
        try {
            final ConfInstance conf = DataConfManager.getIns().getConfInstance();
            if (null != conf) {
                mIsScreenAnnotating = false;
                conf.asEndAnnot();
            } else {
                HCLog.e(TAG, "conf is null ");
            }
        } catch (RuntimeException e) {
            HCLog.e(TAG, " asEndAnnotation error " + e.toString());
            return;
        } finally {
            mImageLock.writeLock().unlock();
        }
    }

    /**
     * Measures the display again, updating mWidthPixels and mHeightPixels, and reports a change
     * when either side differs. A 540x1170 buffer against a new 1170x540 capture gives true.
     */
    public boolean screenRotated(int currentWidth, int currentHeight) {
        adjustDisplayMetrics();
        return !(currentWidth == mWidthPixels && currentHeight == mHeightPixels);
    }

    /**
     * 初始化共享音频。
     */
    public void initShareAudio() {
        if (mService != null) {
            mService.initShareAudio();
        }
    }

    /**
     * 设置是否开启音频共享。
     *
     * @param isShareAudio 是否开启音频共享
     */
    public void setInAudioShare(boolean isShareAudio) {
        if (mService != null) {
            mService.setInAudioShare(isShareAudio);
        }
    }

    /**
     * Stops sharing through the singleton when the long-press-back broadcast arrives, using the
     * same path as a user stop.
     */
    public static class LongPressBackBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if ((context != null || intent != null)
                    && BROADCAST_LONGPRESS_BACK_KEY.equals(intent.getAction())) {
                HCLog.i(TAG, " Receive android.intent.action.LONGPRESS_BACK_KEY");
                ScreenShareManager.getInstance().stopShareScreen();
            }
        }
    }

    /**
     * TYPE_START starts only when not sharing. TYPE_USER_EJECTED stops without an announcement.
     * Every other event stops with an announcement, and the event decides whether the conference
     * share is released.
     */
    public void handleScreenShareStateChanged(DataConfConstant.ShareEvent state) {
        switch (state) {
            case TYPE_START:
                if (!isScreenSharing()) {
                    startShareScreen();
                }
                break;
            case TYPE_USER_EJECTED:
                if (isScreenSharing()) {
                    stopShareScreen(state, false);
                }
                break;
            default:
                if (isScreenSharing()) {
                    stopShareScreen(state, true);
                }
                break;
        }
    }
}
