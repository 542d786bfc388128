/*
 * Runs one cast share session through two phases. The caller's intent and config are stored, the
 * data conference view is created and a share token is requested. Capture starts only when
 * handleCastShareStateChanged later receives TYPE_START: SCREEN goes through a bound screen
 * recorder service, and the wireless and wired types go through the cast share handle's video and
 * audio capture. Any other event stops capture and notifies listeners, and an explicit stop also
 * releases the conference view and the token. The sharing flag, current config and service binding
 * are shared state; start and stop transitions run under one write lock.
 */
package com.huawei.hwmconf.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.ImageFormat;
import android.os.IBinder;
import android.util.Size;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.dataconf.entity.CastShareConfig;
import com.huawei.hwmconf.sdk.model.dataconf.entity.CastType;
import com.huawei.hwmconf.sdk.model.dataconf.entity.VideoCaptureType;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.huawei.hwmfoundation.utils.TimerUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.ConfServerType;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.media.data.ConfInstance;

import java.util.TimerTask;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CastShareManager {
    public static final String TAG = "CastShareManager";

    public static final String KEY_FOR_CAST_SHARE_INTENT = "KEY_FOR_CAST_SHARE_INTENT";

    public static final String KEY_FOR_CAST_SHARE_CONFIG = "KEY_FOR_CAST_SHARE_CONFIG";

    /**
     * Only the write lock is taken, by the internal start and stop methods; the flag check done
     * inside it turns a repeated start or stop event into a no-op.
     */
    public final ReadWriteLock mCastLock = new ReentrantReadWriteLock();

    /**
     * Set only by startCastShareInternal and cleared only by stopCastShareInternal, so it stays
     * false between the token request in startCastShare and the TYPE_START event.
     */
    public boolean mIsCastSharing = false;

    /**
     * Live config, replaced by changeCastShareConfig; stopping does not clear it, so
     * getCastShareType still reports the last type after sharing ends.
     */
    public CastShareConfig mCastShareConfig;

    /**
     * Handed unchanged to the screen recorder service under KEY_FOR_CAST_SHARE_INTENT.
     */
    public Intent mCastShareIntent;

    public TimerUtil mNotifyTimer;

    /**
     * Set when a stop arrives before the service connection has delivered its binder, so
     * onServiceConnected unbinds at once; reset on each service start.
     */
    public boolean mIsWaitingServiceStop = false;

    public VisionScreenRecorderService mScreenRecorderService;

    /**
     * Result of bindService; unbinding is attempted only while this is true.
     */
    public boolean mIsVisionScreenRecorderServiceBound;

    private CastShareManager() {
        HCLog.i(TAG, " new CastShareManager " + this);
    }

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily
     * and JVM class initialisation makes that creation thread-safe.
     */
    public static CastShareManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final CastShareManager INSTANCE = new CastShareManager();
    }

    /**
     * Only prepares the share; no capture starts here. A null config, or a share already running,
     * makes the call a no-op and keeps the previous intent and config.
     */
    public void startCastShare(Intent intent, CastShareConfig shareConfig) {
        if (isCastSharing()) {
            HCLog.w(TAG, " startCastScreen already sharing ");
            return;
        }
        if (shareConfig == null) {
            HCLog.w(TAG, " startCastScreen shareConfig is null ");
            return;
        }
        HCLog.i(TAG, "startCastShare: " + shareConfig);
        mCastShareConfig = shareConfig;
        mCastShareIntent = intent;
        DataConfManager.getIns().setDataCodecVersion();
        setDataConfAsViewCreate(mCastShareConfig);
        DataConfManager.getIns().requestScreenShareToken();
    }

    /**
     * TYPE_STOP is the one event that also releases the conference view and token; the reported
     * reason becomes TOKEN_SNATCHED, since only TYPE_NETWORK_ERROR maps to NETWORK_ERROR.
     */
    public void stopCastShare() {
        stopCastShareInternal(DataConfConstant.ShareEvent.TYPE_STOP);
    }

    public boolean isCastSharing() {
        return mIsCastSharing;
    }

    public void changeCastShareConfig(CastShareConfig shareConfig) {
        if (shareConfig == null) {
            HCLog.e(TAG, " changeCastShareConfig shareConfig is null ");
            return;
        }

        if (!isCastSharing()) {
            HCLog.w(TAG, " changeCastShareConfig not sharing ");
            return;
        }

        HCLog.i(TAG, " changeCastShareConfig shareConfig " + shareConfig);

        // With no previous config, the old width, height and fps read as 0, so any nonzero new
        // value counts as a change.
        final int oldWidth = (mCastShareConfig == null) ? 0 : mCastShareConfig.getWidth();

        final int oldHeight = (mCastShareConfig == null) ? 0 : mCastShareConfig.getHeight();

        final int oldFps = (mCastShareConfig == null) ? 0 : mCastShareConfig.getFrameRate();

        // Old audio defaults to true, so a first config with audio off counts as an audio change.
        final boolean oldAudio = (mCastShareConfig == null) || mCastShareConfig.isShareAudio();

        mCastShareConfig = shareConfig;

        // For example, 15 fps moving to 30 fps pushes 30 to the conference, while an equal rate
        // sends nothing.
        if (oldFps != mCastShareConfig.getFrameRate()) {
            setFps(mCastShareConfig.getFrameRate());
        }

        changeResolution(mCastShareConfig, oldWidth, oldHeight);

        // An audio toggle reaches only the screen recorder service, and only once it is connected;
        // the wired and wireless audio capture is not restarted here.
        if (oldAudio != mCastShareConfig.isShareAudio() && mCastShareConfig.getCastType() ==
                CastType.SCREEN && mScreenRecorderService != null) {
            mScreenRecorderService.changeScreenCastShareConfig(null, mCastShareConfig.isShareAudio());
        }
    }

    /**
     * Every event other than TYPE_START is treated as a stop, and that event decides both whether
     * resources are released and which reason is reported.
     */
    public void handleCastShareStateChanged(DataConfConstant.ShareEvent event) {
        if (event == DataConfConstant.ShareEvent.TYPE_START) {
            if (isCastSharing()) {
                return;
            }
            startCastShareInternal();
        } else {
            if (!isCastSharing()) {
                return;
            }
            stopCastShareInternal(event);
        }
    }

    /**
     * An MCU conference server yields TEXTURE capture; any other server type yields
     * ENCODED_STREAM.
     */
    public VideoCaptureType getVideoCaptureType() {
        return RenderManager.getIns().getConfServerType() == ConfServerType.MCU ?
                VideoCaptureType.TEXTURE : VideoCaptureType.ENCODED_STREAM;
    }

    public CastType getCastShareType() {
        return (mCastShareConfig != null) ? mCastShareConfig.getCastType() : null;
    }

    /**
     * Returns a field-by-field copy, so a caller that edits the result does not alter the live
     * config.
     */
    public CastShareConfig getCastShareConfig() {
        if (mCastShareConfig == null) {
            return null;
        }

        CastShareConfig config = new CastShareConfig();
        config.setCastType(mCastShareConfig.getCastType());
        config.setCastCameraId(mCastShareConfig.getCastCameraId());
        config.setWidth(mCastShareConfig.getWidth());
        config.setHeight(mCastShareConfig.getHeight());
        config.setFrameRate(mCastShareConfig.getFrameRate());
        config.setShareAudio(mCastShareConfig.isShareAudio());
        config.setCaptureType(mCastShareConfig.getCaptureType());
        return config;
    }

    private void setDataConfAsViewCreate(CastShareConfig shareConfig) {
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null) {
            HCLog.i(TAG, " startDataConfAsShare conf is null ");
            return;
        }

        HCLog.i(TAG, " enter setDataConfAsViewCreate width: " +
                shareConfig.getWidth() + " height: " + shareConfig.getHeight());

        // The third argument is the per-pixel bit count that Android's ImageFormat reports for
        // YUV_420_888.
        conf.asViewCreate(shareConfig.getWidth(), shareConfig.getHeight(), ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888));
    }

    /**
     * Order matters: the flag is set first, then the conference parameters are pushed and asStart
     * is called, and only then does capture begin.
     */
    private void startCastShareInternal() {
        HCLog.i(TAG, " enter startCastShare mIsCastSharing: " + mIsCastSharing);
        mCastLock.writeLock().lock();
        try {
            if (mIsCastSharing) {
                return;
            }

            mIsCastSharing = true;
            setCastShareParams();
            startCapture();

            // SCREEN reports the start immediately, while every other type, including a null
            // config, reports it after the notify timer fires.
            if (mCastShareConfig != null && mCastShareConfig.getCastType() == CastType.SCREEN) {
                DataConfManager.getIns().notifyCastShareStarted();
            } else {

                startNotifyTimer();
            }
        } finally {
            mCastLock.writeLock().unlock();
        }
    }

    private void stopCastShareInternal(DataConfConstant.ShareEvent event) {
        mCastLock.writeLock().lock();
        try {
            if (!mIsCastSharing) {
                return;
            }

            // For network-error or snatched events, the conference view and token are left in
            // place and only capture stops.
            if (event == DataConfConstant.ShareEvent.TYPE_STOP) {
                releaseCastShareResource();
            }

            stopCapture();

            mIsCastSharing = false;

            // For example, TYPE_NETWORK_ERROR reports NETWORK_ERROR, while TYPE_STOP or any other
            // event reports TOKEN_SNATCHED.
            SharingStopReason reason = (event == DataConfConstant.ShareEvent.TYPE_NETWORK_ERROR) ?
                    SharingStopReason.NETWORK_ERROR : SharingStopReason.TOKEN_SNATCHED;

            // Cancelling the timer here keeps a delayed started notification from arriving after
            // the stopped one.
            stopNotifyTimer();

            DataConfManager.getIns().notifyCastShareStopped(reason);
        } finally {
            mCastLock.writeLock().unlock();
        }
    }

    private void startCapture() {
        if (mCastShareConfig == null) {
            HCLog.e(TAG, " startCapture mCastShareConfig is null ");
            return;
        }
        HCLog.i(TAG, " startCapture mCastShareConfig : " + mCastShareConfig);
        if (mCastShareConfig.getCastType() == CastType.SCREEN) {
            startScreenProjectionService();
        } else {
            // Cast types other than SCREEN and these three start no capture at all.
            if ((mCastShareConfig.getCastType() == CastType.WIRELESS) ||
                    (mCastShareConfig.getCastType() == CastType.WIRED_HDMI) ||
                    (mCastShareConfig.getCastType() == CastType.WIRED_TYPEC)) {
                startVideoCapture();
                startAudioCapture();
            }
        }
    }

    /**
     * Stops every capture path whatever the cast type, so each stop helper must cope with nothing
     * running.
     */
    private void stopCapture() {
        HCLog.i(TAG, " stopCapture mCastShareConfig : " + mCastShareConfig);
        stopScreenProjectionService();
        stopVideoCapture();
        stopAudioCapture();
    }

    private void startVideoCapture() {
        HCLog.i(TAG, " enter startVideoCapture ");
        if (mCastShareConfig == null) {
            HCLog.e(TAG, " startVideoCapture mCastShareConfig is null ");
            return;
        }

        if (TupConfig.getCastShareHandle() != null) {
            TupConfig.getCastShareHandle().startVideoCapture(mCastShareConfig.getCastType(),
                    mCastShareConfig.getCastCameraId(),
                    mCastShareConfig.getWidth(),
                    mCastShareConfig.getHeight(),
                    new HwmCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                        }
                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            // The write lock is reentrant, so if the handle fails synchronously
                            // inside startCastShareInternal, this stop runs on the same thread
                            // without deadlocking.
                            stopCastShareInternal(DataConfConstant.ShareEvent.TYPE_STOP);
                        }
                    });
        }
        HCLog.i(TAG, " leave startVideoCapture ");
    }

    private void stopVideoCapture() {
        HCLog.i(TAG, " enter stopVideoCapture ");
        if (TupConfig.getCastShareHandle() != null) {
            TupConfig.getCastShareHandle().stopVideoCapture();
        }
    }

    private void startAudioCapture() {
        HCLog.i(TAG, " enter startAudioCapture ");
        // Skipped when there is no config or audio sharing is off.
        if (mCastShareConfig == null || !mCastShareConfig.isShareAudio()) {
            HCLog.i(TAG, " startAudioCapture not share audio ");
            return;
        }

        if (TupConfig.getCastShareHandle() != null) {
            TupConfig.getCastShareHandle().startAudioCapture(mCastShareConfig.getCastType(),
                    new HwmCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {

                        }
                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                        }
                    });
        }
        HCLog.i(TAG, " leave startAudioCapture ");
    }

    private void stopAudioCapture() {
        HCLog.i(TAG, " enter stopAudioCapture ");
        if (TupConfig.getCastShareHandle() != null) {
            TupConfig.getCastShareHandle().stopAudioCapture();
        }
    }

    private void startNotifyTimer() {
        HCLog.i(TAG, " enter startNotifyTimer ");
        // Cancels any earlier timer first, so at most one delayed notification is pending.
        stopNotifyTimer();
        // 3 * 1000 gives a 3000 ms delay before the single started notification is posted to the
        // main thread.
        final int timerMs = 3 * 1000;
        mNotifyTimer = new TimerUtil("cast_share_notify_timer");
        mNotifyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HwmContext.getInstance().runOnMainThread(() -> DataConfManager.getIns().notifyCastShareStarted());
            }
        }, timerMs);
    }

    private void stopNotifyTimer() {
        HCLog.i(TAG, " enter stopNotifyTimer ");
        if (mNotifyTimer != null) {
            mNotifyTimer.purge();
            mNotifyTimer.cancel();
            // Nulling the field lets repeated stops skip the cancel.
            mNotifyTimer = null;
        }
    }

    private void setCastShareParams() {
        HCLog.i(TAG, " enter setCastShareParams ");
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null) {
            HCLog.i(TAG, " setCastShareParams conf is null ");
            return;
        }

        // The codec version is set again here, since the conference instance may differ from the
        // one present at startCastShare.
        DataConfManager.getIns().setDataCodecVersion();
        if (mCastShareConfig != null) {
            setCastType(mCastShareConfig.getCastType());
            setCaptureType(mCastShareConfig.getCaptureType());
            setFps(mCastShareConfig.getFrameRate());
        }

        // asStart comes after the parameters, so the share starts with the configured type,
        // capture type and rate.
        conf.asStart();
    }

    private void changeResolution(int width, int height) {
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null) {
            HCLog.i(TAG, " changeResolution conf is null ");
            return;
        }

        conf.asResolutionChanged(width, height,
                32,
                1);
    }

    /**
     * Reverses the startup in order, asStop then asViewDestroy, and releases the token last; when
     * no conference instance exists nothing is released, including the token.
     */
    private void releaseCastShareResource() {
        HCLog.i(TAG, " enter releaseCastShareResource ");
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null) {
            HCLog.i(TAG, " releaseCastShareResource conf is null ");
            return;
        }

        conf.asStop();

        conf.asViewDestroy();

        DataConfManager.getIns().releaseScreenShareToken();
    }

    private void restartVideoCapture(int width, int height) {
        HCLog.i(TAG, " enter restartVideoCapture width : " + width + " , height : " + height);
        if (TupConfig.getCastShareHandle() != null) {
            TupConfig.getCastShareHandle().restartVideoCapture(width, height);
        }
    }

    private void setCaptureType(VideoCaptureType captureType) {
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null || captureType == null) {
            HCLog.i(TAG, " setCaptureType param is null.");
            return;
        }
        conf.asSetParam(43, captureType.getType());
    }

    private void setCastType(CastType castType) {
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null || castType == null) {
            HCLog.i(TAG, " setCastType param is null.");
            return;
        }
        conf.asSetParam(44, castType.getType());
    }

    private void setFps(int fps) {
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null) {
            HCLog.i(TAG, " setFps conf is null ");
            return;
        }

        conf.asSetParam(40, fps);
    }

    /**
     * For example, 1280x720 changing to 1920x1080 restarts hardware capture, or resizes the screen
     * service, at 1920x1080 and then tells the conference the new size; if both dimensions match,
     * it returns early.
     */
    private void changeResolution(final CastShareConfig shareConfig, final int oldWidth, final int oldHeight) {
        if (oldWidth == shareConfig.getWidth() && oldHeight == shareConfig.getHeight()) {
            return;
        }
        if (shareConfig.getCastType() == CastType.WIRELESS ||
                shareConfig.getCastType() == CastType.WIRED_HDMI ||
                shareConfig.getCastType() == CastType.WIRED_TYPEC) {
            restartVideoCapture(shareConfig.getWidth(), shareConfig.getHeight());
        } else if (shareConfig.getCastType() == CastType.SCREEN && mScreenRecorderService != null) {
            Size size = new Size(shareConfig.getWidth(), shareConfig.getHeight());
            mScreenRecorderService.changeScreenCastShareConfig(size, null);
        }
        changeResolution(shareConfig.getWidth(), shareConfig.getHeight());
    }

    private void startScreenProjectionService() {
        //启动服务启动画面共享采集
        HCLog.i(TAG, " startScreenCaptureService ");
        // Cleared so a stop from an earlier session does not make the new connection unbind at
        // once.
        mIsWaitingServiceStop = false;
        Context context = Utils.getApp();
        Intent intent = new Intent(context, VisionScreenRecorderService.class);
        intent.putExtra(KEY_FOR_CAST_SHARE_INTENT, mCastShareIntent);
        intent.putExtra(KEY_FOR_CAST_SHARE_CONFIG, mCastShareConfig);
        // BIND_AUTO_CREATE creates the service if it is not running; a false result means the bind
        // failed and no unbind will be tried.
        mIsVisionScreenRecorderServiceBound = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void stopScreenProjectionService() {
        HCLog.i(TAG, " stopScreenProjectionService ");
        Intent intent = new Intent(Utils.getApp(), VisionScreenRecorderService.class);
        // If the binder has not arrived yet, unbinding is deferred to onServiceConnected through
        // mIsWaitingServiceStop; stopService is called either way.
        if (mScreenRecorderService != null) {
            unbindVisionScreenRecorderService();
        } else {
            mIsWaitingServiceStop = true;
            HCLog.i(TAG, " stopScreenProjectionService mService is null , waiting service stop ");
        }
        Utils.getApp().stopService(intent);
    }

    private void unbindVisionScreenRecorderService() {
        if (mIsVisionScreenRecorderServiceBound) {
            try {
                // Exceptions from unbindService are logged, and the finally block clears the bound
                // flag either way, so a second unbind is not attempted.
                Utils.getApp().unbindService(mServiceConnection);
            } catch (Exception e) {
                HCLog.e(TAG, " unbindVisionScreenRecorderService error : " + e);
            } finally {
                mIsVisionScreenRecorderServiceBound = false;
            }
        }
    }

    public final ServiceConnection mServiceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className,
                        IBinder service) {
                    if (service != null) {
                        // The binder is cast to the recorder's own binder type to reach the
                        // service instance used for later config changes.
                        mScreenRecorderService = ((VisionScreenRecorderService.VisionScreenRecorderBinder) service).getService();
                        if (mIsWaitingServiceStop) {
                            unbindVisionScreenRecorderService();
                        }
                    } else {
                        HCLog.e(TAG, " onServiceConnected IBinder is null ");
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // After a disconnect, config changes skip the service; the bound flag is left
                    // as it was.
                    mScreenRecorderService = null;
                }
            };
}
