/*
 * Runs a bound foreground service that captures the screen and, on Android 10 and later, the audio
 * other apps play, through a MediaProjection, and feeds both to the conference SDK.
 * startProjection builds the projection from result data held by ScreenShareManager. A dedicated
 * looper thread then creates two ImageReaders and a VirtualDisplay, and each frame arrives in
 * ImageAvailableListener, where it is throttled, stripped of row padding and handed to the
 * ConfInstance. Audio is set up asynchronously once the native audio mix starts, and
 * CaptureHandler reads PCM blocks on its own thread while setInAudioShare is on. stopProjection
 * and onDestroy tear down audio first, then the display, the projection and the readers.
 */
package com.huawei.hwmconf.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmbiz.eventbus.LanguageChangeEvent;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.foregroundservice.HWNotificationManager;
import com.huawei.hwmfoundation.foregroundservice.entity.Message;
import com.huawei.hwmfoundation.foregroundservice.service.PhoneStatListener;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.SystemPermissionCheckUtil;
import com.huawei.hwmfoundation.utils.route.RouterMap;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.huawei.media.data.ConfInstance;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.concurrent.locks.ReadWriteLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreenRecorderService extends Service {
    public static final String TAG = ScreenRecorderService.class.getSimpleName();

    /**
     * Both notification paths pass this same id to startForeground, so a later call replaces the
     * notification shown earlier instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 120;

    /**
     * The only message CaptureHandler posts to itself, so removeMessages with this value cancels
     * the pending read loop.
     */
    public static final int MESSAGE_AUDIO_CAPTURE = 1;

    public static final String BROADCAST_PERMISSION_DISC = "com.huawei.permission.BACK_TO_WELINK";

    /**
     * Mono 16-bit PCM is used both in the AudioFormat and in the minimum-buffer query, and the
     * bufferSize formula in initAudioCaptureData assumes 2 bytes per frame, so these two constants
     * and that formula must change together.
     */
    public static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;

    public static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Set only by reCreateVirtualDisplay, so that VirtualDisplayCallback.onStopped builds a
     * replacement display instead of treating the stop as final.
     */
    public boolean mReloadingVirtualDisplay = false;

    public MediaProjection mMediaProjection;

    public MediaProjectionManager mProjectionManager;

    public VirtualDisplay mVirtualDisplay;

    public VirtualDisplayCallback mVirtualDisplayCallback;

    public ImageReader mImageReader;

    /**
     * Holds the same pixel count as mImageReader with width and height swapped, so a rotation can
     * reuse it without allocating a new reader.
     */
    public ImageReader mImageReaderRotated;

    public ImageAvailableListener mImageAvailableListener;

    /**
     * Bound to the looper of ScreenShareThread, so image and virtual-display callbacks run on that
     * thread; quitting its looper in releaseProjectionLocked ends the thread.
     */
    public Handler mHandler;

    /**
     * Comes from ScreenShareManager; frame processing holds the read side, so any holder of the
     * write side on the same lock waits until the frame is done.
     */
    public ReadWriteLock mImageLock;

    /**
     * Time of the last frame that passed the throttle, in milliseconds; 0 after release, so the
     * first frame of a new share always passes.
     */
    public long mLastTimeInMilis = 0;

    public ScreenShareManager screenShareManager;

    public BroadcastReceiver mScreenBroadcastReceiver;

    public PhoneStatListener mPhoneStatReceiver;

    /**
     * Bytes per audio read, set in initAudioCaptureData; CaptureHandler allocates a buffer of this
     * size on every pass.
     */
    public int bufferSize = 0;

    public AudioRecord audioRecord;

    /**
     * True between startProjection and stopProjection; the language handler checks it to decide
     * whether to rebuild the notification.
     */
    public boolean isInShare;

    /**
     * Gates the read loop in CaptureHandler; it is written from the caller's thread and read on
     * the capture thread.
     */
    public boolean isInAudioShare = false;

    public CaptureHandler captureHandler;

    public HandlerThread handlerThread;

    /**
     * Clients that bind receive this binder and call startProjection, stopProjection and
     * setInAudioShare directly on the returned service instance.
     */
    public class MyBinder extends Binder {
        public ScreenRecorderService getService() {
            return ScreenRecorderService.this;
        }
    }

    // onBind 返回后台服务
    @Override
    public IBinder onBind(Intent arg0) {
        HCLog.i(TAG, " start onBind ");
        return new MyBinder(); //返回自定义Binder实例
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it; the
        // service is driven through binding.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        HCLog.i(TAG, "onCreate");

        // From Android O on, a service started in the foreground must call startForeground soon
        // after it starts, so the notification is posted here before any projection exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotification();
        }
        screenShareManager = ScreenShareManager.getInstance();
        mImageLock = screenShareManager.getImageLock();
        // EventBus registration depends on the same condition as the unregister in onDestroy; the
        // two must stay matched, or unregister runs for a subscriber that was never registered.
        if (TupConfig.getScreenShareNotificationHandle() != null) {
            EventBus.getDefault().register(this);
        }
        registerPhoneStatListener(getApplicationContext());

    }

    private void clearCaptureData() {
        // Below Android 10 no audio capture is ever started, so there is nothing to stop.
        if (!isSupportAudioCaptureApi()) {
            HCLog.i(TAG, "isSupportAudioCaptureApi false");
            return;
        }

        HCLog.i(TAG, "stop capture audio");
        isInAudioShare = false;

        // The native mix is stopped and sending disabled before the AudioRecord is released, so
        // the SDK stops expecting audio data first.
        PrivateNativeSDK.getPrivateDeviceMgrApi().stopAudioMix();
        PrivateNativeSDK.getPrivateDeviceMgrApi().enableSendShareAudioMixData(false);

        if (audioRecord != null) {
            // stop throws IllegalStateException if recording never started, for example after a
            // failed startRecording; the catch still lets the field be cleared.
            try {
                audioRecord.stop();
                audioRecord.release();
            } catch (IllegalStateException e) {
                HCLog.e(TAG, "stop audioRecord error:" + e.toString());
            }
            audioRecord = null;
        }

        // Pending reads are removed before the thread quits; captureHandler is nulled either way,
        // so a later setInAudioShare(true) builds a fresh one.
        if (captureHandler != null) {
            captureHandler.removeMessages(MESSAGE_AUDIO_CAPTURE);
            captureHandler = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    @Override
    public void onDestroy() {
        // Audio capture depends on mMediaProjection, so it is stopped before
        // releaseProjectionLocked stops the projection.
        clearCaptureData();

        stopForeground(true);
        releaseProjectionLocked();
        unregisterPhoneStatListener();
        super.onDestroy();
        if (TupConfig.getScreenShareNotificationHandle() != null) {
            EventBus.getDefault().unregister(this);
        }
        HCLog.i(TAG, "onDestroy");

    }

    /**
     * Switches the audio read loop on or off; a call with the current value returns early and
     * leaves the thread and the native send flag untouched.
     */
    public void setInAudioShare(boolean inAudioShare) {
        if (isInAudioShare == inAudioShare) {
            HCLog.w(TAG, "isInAudioShare not change");
            return;
        }

        isInAudioShare = inAudioShare;

        // Any earlier loop is always torn down first, so turning the loop on never leaves two
        // capture threads reading the same AudioRecord.
        if (captureHandler != null) {
            captureHandler.removeMessages(MESSAGE_AUDIO_CAPTURE);
            captureHandler = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }

        if (inAudioShare) {
            handlerThread = new HandlerThread("AudioCaptureManager");
            handlerThread.start();
            captureHandler = new CaptureHandler(handlerThread.getLooper());
            captureHandler.sendEmptyMessage(MESSAGE_AUDIO_CAPTURE);
        }
        // The native side is told to start or stop accepting mixed share audio to match the new
        // state.
        PrivateNativeSDK.getPrivateDeviceMgrApi().enableSendShareAudioMixData(inAudioShare);
    }

    /**
     * Reads one block of captured audio per message and re-posts itself, so reading repeats on the
     * capture thread until removeMessages and quit in setInAudioShare or clearCaptureData stop it.
     */
    public class CaptureHandler extends Handler {
        public int errorTimes = 0;

        public CaptureHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            byte[] buffer = new byte[bufferSize];
            // Copied to a local so a concurrent clearCaptureData, which nulls the field, cannot
            // make it null between the check and the read.
            AudioRecord record = audioRecord;
            if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED && isInAudioShare) {
                int result = record.read(buffer, 0, buffer.length);
                if (result > 0) {
                    PrivateNativeSDK.getPrivateDeviceMgrApi().sendShareAudioMixData(buffer, result);
                } else {
                    // Errors are logged once per 50 failed reads: the first failure logs with
                    // errorTimes at 0 and leaves it at 1, and the next log comes when it reaches
                    // 50 again, on the 51st failure.
                    if (errorTimes % 50 == 0) {
                        HCLog.e(TAG, "read error result: " + result);
                        errorTimes = 0;
                    }
                    errorTimes++;
                }
            }

            // Posted on every pass, even when no read happened, so the loop keeps polling until
            // audioRecord is ready and isInAudioShare is set.
            sendEmptyMessage(MESSAGE_AUDIO_CAPTURE);
        }
    }

    public void startProjection() {
        // Called again even though onCreate may already have posted the notification; this
        // rebuilds it and keeps the service in the foreground while the projection runs.
        createNotification();
        isInShare = true;
        startProjectionLocked();
    }

    public void stopProjection() {
        clearCaptureData();
        releaseProjectionLocked();
        isInShare = false;
    }

    private void releaseProjectionLocked() {
        HCLog.i(TAG, " enter releaseProjectionLocked ");
        // Synchronized on the service, as ScreenShareThread is, so the display cannot be created
        // while it is being released; if release wins, the thread sees a null projection and
        // exits.
        synchronized (this) {
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
                mVirtualDisplay = null;
            }

            if (mMediaProjection != null) {
                mMediaProjection.stop();
                mMediaProjection = null;
            }

            if (mHandler != null) {
                // quitSafely ends Looper.loop in ScreenShareThread once queued callbacks finish,
                // so that thread exits.
                mHandler.getLooper().quitSafely();
                mHandler = null;
            }
        }
        if (mScreenBroadcastReceiver != null) {
            Application application = Utils.getApp();
            application.unregisterReceiver(mScreenBroadcastReceiver);
            mScreenBroadcastReceiver = null;
        }
        // The readers are closed outside the lock after the display that renders into them has
        // been released.
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mImageReaderRotated != null) {
            mImageReaderRotated.close();
            mImageReaderRotated = null;
        }
        mProjectionManager = null;
        mLastTimeInMilis = 0;
        screenShareManager.mIsScreenAnnotating = false;
    }

    private void startProjectionLocked() {
        HCLog.i(TAG, " enter startProjectionLocked");
        mImageAvailableListener = new ImageAvailableListener();
        mVirtualDisplayCallback = new VirtualDisplayCallback();
        mProjectionManager = (MediaProjectionManager) Utils.getApp().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mProjectionManager != null) {
            // The projection is built from the permission result data held in ScreenShareManager,
            // always with RESULT_OK; that data must be set before startProjection is called.
            mMediaProjection = mProjectionManager.getMediaProjection(Activity.RESULT_OK,
                    screenShareManager.mScreenInfoData);
            // The virtual display is created on its own looper thread so that frame callbacks stay
            // off the caller's thread.
            Thread thread = new ScreenShareThread();
            thread.setName("screenshare");
            thread.start();
            // Called right after the thread starts, while mMediaProjection is already set, because
            // audio playback capture is built on the same projection.
            initShareAudio();
        }
    }

    public class ScreenShareThread extends Thread {
        public ScreenShareThread() {
            HCLog.i(TAG, "screen share thread init");
        }

        @Override
        public void run() {
            // Looper.prepare must come before new Handler() so that the handler, and with it every
            // reader and display callback, is bound to this thread's looper.
            Looper.prepare();
            synchronized (ScreenRecorderService.this) {
                if (mMediaProjection == null) {
                    HCLog.i(TAG, "projection already released");
                    return;
                }
                mHandler = new Handler();
                createVirtualDisplay();
            }
            Looper.loop();
        }
    }

    public class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
        private ImageAvailableListener() {
            HCLog.i(TAG, "image availablelister init");
        }

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            if (mImageLock == null) {
                HCLog.e(TAG, "mImageLock is null");
                return;
            }
            mImageLock.readLock().lock();

            try {
                // Frames are dropped while ScreenShareManager reports no active sharing; with
                // maxImages 1, acquireLatestImage takes the single buffered frame.
                if (imageReader != null && screenShareManager.mIsScreenSharing) {
                    Image image = imageReader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }

                    // When screenRotated reports a change for the reader's size, this frame is
                    // discarded and the display is rebuilt.
                    if (screenShareManager.screenRotated(imageReader.getWidth(), imageReader.getHeight())) {
                        // 如果旋转需要将当前的Virtual Display释放，并创建一个新的对象。
                        reCreateVirtualDisplay();
                        // The image must be closed, or the reader, which buffers only one image,
                        // cannot deliver the next frame.
                        image.close();
                    } else {
                        processImage(image);
                    }
                } else {
                    HCLog.e(TAG, "onImageAvailable: imageReader is null or mIsScreenSharing is false ");
                }
            } catch (RuntimeException runtimeException) {
                HCLog.e(TAG, " onImageAvailable error " + runtimeException.toString());
            } finally {
                mImageLock.readLock().unlock();
            }
        }
    }

    public class VirtualDisplayCallback extends VirtualDisplay.Callback {
        private VirtualDisplayCallback() {
            HCLog.i(TAG, "virtualDisplay init");
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResumed() {

        }

        /**
         * onStopped recreates the display only after a rotation-triggered release; after a plain
         * release the flag is false and nothing is rebuilt.
         */
        @Override
        public void onStopped() {
            HCLog.i(TAG, " onStopped: " + mReloadingVirtualDisplay);
            if (mReloadingVirtualDisplay) {
                mReloadingVirtualDisplay = false;
                createVirtualDisplay();
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void createImageReader() {
        // The metrics are refreshed first, so the size checks below compare against the current
        // orientation.
        screenShareManager.adjustDisplayMetrics();
        // If the new metrics match either reader, both readers are kept. For example, readers of
        // 1080x2340 and 2340x1080 with metrics of 2340x1080 after rotation match the rotated
        // reader, so nothing is reallocated.
        if (mImageReader != null && mImageReaderRotated != null) {
            if (screenShareManager.mWidthPixels == mImageReader.getWidth() && screenShareManager.mHeightPixels == mImageReader.getHeight()) {
                return;
            } else if (screenShareManager.mWidthPixels == mImageReaderRotated.getWidth() && screenShareManager.mHeightPixels == mImageReaderRotated.getHeight()) {
                return;
            } else {
                mImageReader.close();
                mImageReaderRotated.close();
                mImageReader = null;
                mImageReaderRotated = null;
            }
        }
        if (mImageReader == null) {
            // 参数3：图像格式
            // 参数4：最多缓存的图像个数，个数越大内存消耗越大
            mImageReader = ImageReader.newInstance(screenShareManager.mWidthPixels, screenShareManager.mHeightPixels, PixelFormat.RGBA_8888, 1);
            // Listeners are posted to mHandler, so this must run after mHandler is set on the
            // share thread.
            mImageReader.setOnImageAvailableListener(mImageAvailableListener, mHandler);
        }
        if (mImageReaderRotated == null) {
            mImageReaderRotated = ImageReader.newInstance(screenShareManager.mHeightPixels, screenShareManager.mWidthPixels, PixelFormat.RGBA_8888, 1);
            mImageReaderRotated.setOnImageAvailableListener(mImageAvailableListener, mHandler);
        }
    }

    private void createVirtualDisplay() {
        if (mMediaProjection == null) {
            HCLog.e(TAG, " mMediaProjection is null ");
            return;
        }

        createImageReader();
        try {
            // The reader is chosen by width: with metrics of 2340x1080, mImageReader is 1080 wide,
            // so the rotated 2340x1080 reader's surface is used. The display itself always takes
            // the current metrics.
            if (mImageReader.getWidth() == screenShareManager.mWidthPixels) {
                mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing", screenShareManager.mWidthPixels, screenShareManager.mHeightPixels, screenShareManager.mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mImageReader.getSurface(), mVirtualDisplayCallback, mHandler);
            } else {
                mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenSharing", screenShareManager.mWidthPixels, screenShareManager.mHeightPixels, screenShareManager.mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY, mImageReaderRotated.getSurface(), mVirtualDisplayCallback, mHandler);
            }
        } catch (RuntimeException runtimeException) {
            HCLog.e(TAG, " createVirtualDisplay error. " + runtimeException.toString());
        }
    }

    /**
     * Returns true when the frame should be dropped. At 15 fps the interval is 1000/15 = 66 ms, so
     * a frame 40 ms after the last accepted one is dropped. Only accepted frames update
     * mLastTimeInMilis, and a zero or negative gap is always accepted.
     */
    private boolean isNeedControlFrameRate() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - mLastTimeInMilis > 0) {
            if ((currentTime - mLastTimeInMilis) < 1000 / ConfConfig.getScreenShareFrameRate()) {
                return true;
            }
        }
        mLastTimeInMilis = currentTime;
        return false;

    }

    private void processImage(Image image) {
        if (image == null) {
            HCLog.e(TAG, " processImage image is null");
            return;
        }

        if (isNeedControlFrameRate()) {
            image.close();
            return;
        }

        // Frames are dropped while screen annotation is active.
        if (ScreenShareManager.getInstance().isScreenAnnotating()) {
            image.close();
            return;
        }

        // 获取数据并处理,将Image转换为Bitmap
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Rows can be wider than the image. For example, width 1080, pixelStride 4 and rowStride
        // 4352 give rowPadding = 4352 - 4320 = 32 bytes, or 8 pixels, so the bitmap is created
        // 1088 wide to take the whole buffer.
        int rowPadding = rowStride - pixelStride * screenShareManager.mWidthPixels;
        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(screenShareManager.mWidthPixels + rowPadding / pixelStride, screenShareManager.mHeightPixels, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        // 除去rowPadding的剩余数据区
        Bitmap bmpRotated = Bitmap.createBitmap(bmp, 0, 0, screenShareManager.mWidthPixels, screenShareManager.mHeightPixels);

        int width = bmpRotated.getWidth();
        int height = bmpRotated.getHeight();
        int[] pixelsBytes = BitmapUtil.getPixelsBytes(bmpRotated);
        ConfInstance confMgr = DataConfManager.getIns().getConfInstance();
        if ((width * height) == 0) {
            HCLog.e(TAG, "[processImage] bitmap width: " + width + " height: " + height);
        }
        // The SDK is told about a size change only when the size differs from the last one sent
        // and is non-zero; the bit depth is pixelStride << 3, so 4 bytes per pixel gives 32.
        if ((screenShareManager.mCurrentBufferWidth != width || screenShareManager.mCurrentBufferHeight != height)
                && width * height != 0) {
            screenShareManager.mCurrentBufferWidth = width;
            screenShareManager.mCurrentBufferHeight = height;
            screenShareManager.mCurrentBufferBytesPixel = pixelStride;
            if (confMgr != null) {
                confMgr.asResolutionChanged(width, height, pixelStride << 3, 1);
            }
        }

        if (confMgr != null) {
            // Frame data is sent with the stored buffer size and depth, which the check above has
            // just updated to this frame when it changed.
            confMgr.asViewUpdateData(pixelsBytes, screenShareManager.mCurrentBufferWidth, screenShareManager.mCurrentBufferHeight, screenShareManager.mCurrentBufferBytesPixel << 3, 0, 0);
        }
        // Only the cropped bitmap is recycled here; image.close below returns the buffer to the
        // reader.
        if (bmpRotated != null) {
            bmpRotated.recycle();
        }
        image.close();
    }

    private void reCreateVirtualDisplay() {
        if (mVirtualDisplay != null) {
            // The flag must be set before release, because onStopped reads it to decide whether to
            // build the replacement display.
            mReloadingVirtualDisplay = true;
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    private void registerPhoneStatListener(Context context) {
        HCLog.i(TAG, "registerPhoneStatListener");
        // Before Android M, permissions are granted at install time, so only the manifest
        // declaration is checked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !SystemPermissionCheckUtil.hasPermissionInManifest(context, "android.permission.READ_PHONE_STATE")) {
            HCLog.e(TAG, "registerPhoneStatListener failed, do not have phone permission in manifest");
            return;
        }

        // Apps targeting Android 12 or later need READ_PHONE_STATE granted at runtime to listen
        // for call state, so registration is skipped without it.
        if ((context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S)
                && context.checkPermission(Manifest.permission.READ_PHONE_STATE,
                android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            HCLog.e(TAG, "cannot registerPhoneStatListener no READ_PHONE_STATE permission in android 12+");
            return;
        }

        // The existing listener is reused if one exists, so registering twice does not leave an
        // earlier listener attached.
        if (mPhoneStatReceiver == null) {
            mPhoneStatReceiver = new PhoneStatListener();
        }
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            @SuppressWarnings("deprecation")
            int flags = PhoneStateListener.LISTEN_CALL_STATE;
            tm.listen(mPhoneStatReceiver, flags);
        }
    }

    private void unregisterPhoneStatListener() {
        HCLog.i(TAG, "unregisterPhoneStatListener");
        // Mirrors the manifest check in registerPhoneStatListener, so unregistering is skipped in
        // the same case where registering was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !SystemPermissionCheckUtil.hasPermissionInManifest(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            HCLog.e(TAG, "unregisterPhoneStatListener failed, do not have phone permission in manifest");
            return;
        }

        if (mPhoneStatReceiver != null) {
            TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // LISTEN_NONE detaches this listener from all telephony events.
                tm.listen(mPhoneStatReceiver, PhoneStateListener.LISTEN_NONE);
            }
            mPhoneStatReceiver = null;
        }
    }

    public void createNotification() {
        HCLog.i(TAG, "Screen Record createNotification start " + System.currentTimeMillis());
        // Without a notification handle, a plain default notification is posted at once so the
        // service still enters the foreground.
        if (TupConfig.getScreenShareNotificationHandle() == null) {
            HCLog.i(TAG, " createNotification getScreenShareNotificationHandle is null ");
            startForeground(NOTIFICATION_ID, createDefaultNotification());
            return;
        }

        String activityName = RouterMap.getInstance().getActivityPackageName("cloudlink://hwmeeting/conf?action=inmeeting");
        HCLog.i(TAG, "activity Name : " + activityName);
        // If the route has no activity name, the method returns without calling startForeground.
        if (TextUtils.isEmpty(activityName)) {
            return;
        }
        try {
            Message message = TupConfig.getScreenShareNotificationHandle().configNotification();
            if (message == null) {
                HCLog.e(TAG, "Screen Record createNotification message is null");
                return;
            }

            // Class.forName resolves the activity name from the route map; an unknown name throws
            // ClassNotFoundException, which the catch below logs.
            Intent intent = new Intent(this, Class.forName(activityName));
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentTitle(message.getContentTitle());
            builder.setContentText(message.getContentText());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists only from Android M on, so older versions get
                // FLAG_UPDATE_CURRENT alone; both branches use request code 1, so the pending
                // intent is updated rather than duplicated.
                PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pi);
            } else {
                PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(pi);
            }
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(message.getSmallIcon());
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setCategory(Notification.CATEGORY_CALL);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O on, a notification needs a channel id to be shown.
                builder.setChannelId(HWNotificationManager.notificationChannelMeeting);
            }

            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;

            startForeground(NOTIFICATION_ID, notification);

        } catch (ClassNotFoundException e) {
            HCLog.e(TAG, " create notification error " + e.toString());
        }

    }

    private Notification createDefaultNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists with the same id does nothing, so repeated
            // calls are harmless.
            NotificationChannel channel = new NotificationChannel("ScreenCapture", "Foreground Service Notification", importance);
            channel.setDescription("Channel description");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.setChannelId("ScreenCapture");
        }
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }

    /**
     * Because the subscription is sticky, the last LanguageChangeEvent is delivered as soon as the
     * service registers, not only on later changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subscriberLanguageChangeEvent(LanguageChangeEvent languageEvent) {
        if (TupConfig.getScreenShareNotificationHandle() == null) {
            return;
        }
        if (isInShare) {
            // The notification is rebuilt after a 500 ms delay, and isInShare is checked again
            // inside because the share may end during that delay.
            HwmContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (isInShare) {
                        createNotification();
                    } else {
                        HCLog.i(TAG, "no need to rebuild share notification since share end after delay");
                    }
                }
            }, 500);
        }
    }

    private boolean isSupportAudioCaptureApi() {
        // AudioPlaybackCaptureConfiguration needs API 29, so audio sharing is disabled on older
        // versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    private void initAudioCaptureData(int audioSampleRate) {
        if (!isSupportAudioCaptureApi()) {
            return;
        }

        if (audioSampleRate == 0) {
            HCLog.w(TAG, "audioSampleRate is 0");
            return;
        }

        if (mMediaProjection == null) {
            HCLog.w(TAG, "mMediaProjection is null");
            return;
        }

        // Holds 10 ms of mono 16-bit audio: 48000 Hz gives 48000 / 100 = 480 samples, times 2
        // bytes, for 960 bytes per read.
        bufferSize = audioSampleRate / 100 * 2;  // 10ms，1帧=采样数×采样大小×通道数
        // Captures other apps' playback with media, game or unknown usage through the projection.
        final AudioPlaybackCaptureConfiguration configure = new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(RECORDER_AUDIO_ENCODING)
                .setSampleRate(audioSampleRate)
                .setChannelMask(RECORDER_CHANNELS)
                .build();
        int minBufferSize = AudioRecord.getMinBufferSize(audioSampleRate, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

        try {
            audioRecord = new AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(minBufferSize * 2)
                    .setAudioPlaybackCaptureConfig(configure)
                    .build();
            // prepareCaptureAudio is switched on just around startRecording and off right after.
            HWAudioManager.getInstance().prepareCaptureAudio(true);
            audioRecord.startRecording();
            HWAudioManager.getInstance().prepareCaptureAudio(false);
            PrivateNativeSDK.getPrivateDeviceMgrApi().enableSendShareAudioMixData(true);
            HCLog.i(TAG, "init audioRecord ok");
        } catch (UnsupportedOperationException exception) {
            HCLog.e(TAG, "init audioRecord error : " + exception.toString());
        } catch (IllegalStateException exception) {
            HCLog.e(TAG, "init audioRecord error : " + exception.toString());
        }
    }

    /**
     * The sample rate comes from the native audio mix: recording is set up only in its onSuccess
     * callback, and a failure is logged with no AudioRecord created.
     */
    public void initShareAudio() {
        if (!isSupportAudioCaptureApi()) {
            return;
        }

        PrivateNativeSDK.getPrivateDeviceMgrApi().startAudioMix(new SdkCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                HCLog.i(TAG, "startAudioMix onSuccess " + integer);
                initAudioCaptureData(integer);
            }

            @Override
            public void onFailed(SDKERR sdkerr) {
                HCLog.e(TAG, "startAudioMix onFailed"
                        + (sdkerr != null ? sdkerr.getValue() + sdkerr.getDescription() : ""));
            }
        });
    }
    
}
