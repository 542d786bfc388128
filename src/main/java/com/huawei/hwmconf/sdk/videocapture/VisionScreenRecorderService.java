/*
 * Runs a foreground Android service that captures the screen through a MediaProjection into a
 * virtual display, copies each displayed frame on a GL context into an offscreen framebuffer, and
 * queues TextureFrame objects on mFrameQueue for a ProcessFrameWithQueue worker. When enabled on
 * API 29 and above, it also records playback audio and forwards it to the native SDK's audio mix.
 * onBind stores the cast config and permission intent, then startProjection starts a HandlerThread
 * and posts MESSAGE_START_CAPTURE followed by MESSAGE_VIDEO_CAPTURE_DISPLAY. From then on all
 * capture work runs as messages on CaptureHandler. mCaptureStarted gates sending and handling,
 * mEglLock guards the EGL objects, and mLastSendFrameTime is shared with a frame-detection thread.
 * onDestroy posts MESSAGE_STOP_CAPTURE before quitting the thread so teardown still runs.
 */
package com.huawei.hwmconf.sdk.videocapture;

import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_AUDIO_CAPTURE;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_AUDIO_CAPTURE_RECORDER;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_START_CAPTURE;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_STOP_CAPTURE;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_VIDEO_CAPTURE;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_VIDEO_CAPTURE_DETECTION;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_VIDEO_CAPTURE_DISPLAY;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.MESSAGE_VIDEO_CAPTURE_RESOLUTION;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.NOTIFICATION_CHANNEL_DESC;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.NOTIFICATION_CHANNEL_ID;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.NOTIFICATION_ID;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.NOTIFICATION_NAME;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.RECORDER_AUDIO_ENCODING;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.RECORDER_CHANNELS;
import static com.huawei.hwmconf.sdk.videocapture.VisionScreenRecorderService.VisionScreenRecorderSettings.RECORDER_MAX_FRAME;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.opengl.GLES20;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.hwmconf.sdk.model.dataconf.entity.CastShareConfig;
import com.huawei.hwmconf.sdk.model.dataconf.entity.CastType;
import com.huawei.hwmconf.sdk.util.FpsHelper;
import com.huawei.hwmconf.sdk.util.FpsHelper.TaskInDurationListener;
import com.huawei.hwmconf.sdk.util.UTHandleForCast;
import com.huawei.hwmconf.sdk.util.UTHandleForCast.CastUtExecuteType;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.huawei.media.video.gles.EglCore;
import com.huawei.media.video.gles.EglFrameBuffer;
import com.huawei.media.video.gles.FullFrameRect;
import com.huawei.media.video.gles.GlUtil;
import com.huawei.media.video.gles.OffscreenSurface;
import com.huawei.media.video.gles.Texture2dProgram;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * vision screen recorder service
 */
public class VisionScreenRecorderService extends Service {
    public static final String TAG = "VisionScreenRecorderService";

    /**
     * Milliseconds used both as the detection thread's sleep and as the staleness threshold after
     * which the last frame is pushed again.
     */
    public static final int FRAME_DETECTION_INTERVAL = 500;

    /**
     * Set by recreateVirtualDisplay just before releasing the display, so
     * VirtualDisplayCallback.onStopped rebuilds the display instead of treating the stop as final.
     */
    public final AtomicBoolean mReloadingVirtualDisplay = new AtomicBoolean(false);

    /**
     * True from the end of startCaptureThread until the join in stopCaptureThread; sendMessage,
     * removeMessages and handleMessage all silently drop work while it is false.
     */
    public final AtomicBoolean mCaptureStarted = new AtomicBoolean(false);

    /**
     * Serializes EGL setup, teardown and texture copying; in this file all three run on the
     * capture thread.
     */
    public final ReentrantLock mEglLock = new ReentrantLock();

    /**
     * FpsHelper callback that forwards first-frame and fps statistics to UTHandleForCast; it is
     * added in createVirtualDisplay and removed in stopProjection.
     */
    public final TaskInDurationListener mTaskInDurationListener = new TaskInDurationListener() {

        @Override
        public void taskForFirstFrame() {
            UTHandleForCast.instance().execute(CastUtExecuteType.TYPE_FIRST_FRAME);
        }

        @Override
        public void taskForFps(int fps, long totalCount) {
            UTHandleForCast.instance().setFps(fps).execute(CastUtExecuteType.TYPE_FPS);
        }
    };

    /**
     * Bounded to RECORDER_MAX_FRAME (20); putFrame clears it when full, so the capture thread
     * normally never blocks on put.
     */
    public final LinkedBlockingQueue<VideoFrame> mFrameQueue = new LinkedBlockingQueue<>(RECORDER_MAX_FRAME);

    /**
     * Invoked on mCaptureHandler's looper (registered in initEglCap) whenever the virtual display
     * produces a frame, turning it into a MESSAGE_VIDEO_CAPTURE.
     */
    public final SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener = surfaceTexture ->
            sendEmptyMessage(MESSAGE_VIDEO_CAPTURE);

    /**
     * Permission result data passed to getMediaProjection together with RESULT_OK.
     */
    public Intent mCastShareIntent;

    /**
     * Holds width, height and the share-audio flag; resolution and audio changes mutate this
     * object in place.
     */
    public CastShareConfig mCastShareConfig;

    public MediaProjection mMediaProjection;

    public CaptureHandler mCaptureHandler;

    public HandlerThread mCaptureThread;

    public AudioRecord mAudioRecord;

    /**
     * Bytes per AudioRecord read, computed in initAudioCaptureData as 10 ms of 16-bit mono
     * samples.
     */
    public int mAudioBufferSize = 0;

    public VirtualDisplay mVirtualDisplay;

    public EglCore mEglCore;

    public OffscreenSurface mOffscreenSurface;

    public FullFrameRect mFullFrameBlitExt;

    /**
     * Surface wrapping mTexture; the virtual display renders into it, so it must exist before
     * createVirtualDisplay runs.
     */
    public Surface mGlSurface;

    public SurfaceTexture mTexture;

    public EglFrameBuffer mFrameBuffer;

    /**
     * GL name of the external texture fed by mTexture; zero means no texture is allocated.
     */
    public int mTextureId;

    public boolean mEnableMipmap = true;

    public Thread mFrameDetectionThread;

    /**
     * Wall-clock time of the last MESSAGE_VIDEO_CAPTURE; zero keeps the detection thread idle.
     */
    public volatile long mLastSendFrameTime = 0L;

    public volatile boolean isFrameDetectionStart = false;

    public ProcessFrameWithQueue mProcessFrameWithQueue;

    public VisionScreenRecorderService() {

    }

    /**
     * Runs on the capture thread for MESSAGE_VIDEO_CAPTURE_RESOLUTION. Example: with the config at
     * 1280x720, a request for 1920x1080 updates the config and releases the display, and onStopped
     * then builds a new one at the new size; a request for 1280x720 changes nothing. If no display
     * exists yet, only the config changes and the next createVirtualDisplay uses it.
     */
    private void changeCastResolutionIfNeed(Size resolution) {
        HCLog.i(TAG, " enter changeCastResolutionIfNeed resolution : " + resolution);
        if (resolution.getWidth() <= 0 || resolution.getHeight() <= 0) {
            HCLog.e(TAG, " changeCastResolutionIfNeed invalid resolution ");
            return;
        }
        // The framebuffer picks up the new size on its own in updateTexture, and the texture
        // buffer in createVirtualDisplay.
        if (mCastShareConfig.getWidth() != resolution.getWidth() ||
                mCastShareConfig.getHeight() != resolution.getHeight()) {
            mCastShareConfig.setWidth(resolution.getWidth());
            mCastShareConfig.setHeight(resolution.getHeight());
            recreateVirtualDisplay();
        }
        HCLog.i(TAG, " leave changeCastResolutionIfNeed ");
    }

    /**
     * Runs on the caller's thread and acts only on a change of the flag. Switching on (API 29+)
     * starts the self-reposting audio loop. Switching off removes pending audio messages, and
     * processAudioCaptureMsg also rechecks the flag, so a message already running does not repost.
     */
    private void changeCastShareAudioIfNeed(boolean shareAudio) {
        HCLog.i(TAG, " enter changeCastShareAudioIfNeed shareAudio : " + shareAudio);
        if (mCastShareConfig.isShareAudio() != shareAudio) {
            mCastShareConfig.setShareAudio(shareAudio);
            if (shareAudio && isAudioCaptureApiSupported()) {
                HCLog.i(TAG, " changeCastShareAudioIfNeed sendEmptyMessage ");
                sendEmptyMessage(MESSAGE_AUDIO_CAPTURE);
            } else {
                HCLog.i(TAG, " changeCastShareAudioIfNeed removeMessages ");
                removeMessages(MESSAGE_AUDIO_CAPTURE);
            }
        }
        HCLog.i(TAG, " leave changeCastShareAudioIfNeed ");
    }

    /**
     * Builds the notification that startForeground requires, registering its channel first when
     * the NotificationManager is available.
     */
    private Notification createDefaultNotification() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(NOTIFICATION_CHANNEL_DESC);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setOnlyAlertOnce(true);
        return builder.build();
    }

    /**
     * Obtains the projection from the stored permission intent. If the manager is unavailable,
     * mMediaProjection stays null, and createVirtualDisplay and initAudioCaptureData later return
     * early.
     */
    private void createMediaProjection() {
        MediaProjectionManager projectionManager = (MediaProjectionManager)
                Utils.getApp().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (projectionManager == null) {
            HCLog.e(TAG, " createMediaProjection projectionManager is null ");
            return;
        }
        mMediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, mCastShareIntent);
    }

    /**
     * Handles MESSAGE_VIDEO_CAPTURE_DISPLAY, first from startProjection and again from onStopped
     * after a resolution change. It relies on MESSAGE_START_CAPTURE having run earlier on the same
     * looper, so that mGlSurface and mTexture exist. The display uses the config size and the real
     * screen density, renders only its own content into mGlSurface, and delivers callbacks on
     * mCaptureHandler. Failures are logged and reported as a cast error.
     */
    private void createVirtualDisplay() {
        HCLog.i(TAG, " enter createVirtualDisplay ");
        if (mMediaProjection == null) {
            HCLog.e(TAG, " createVirtualDisplay mMediaProjection is null ");
            return;
        }
        if (mCastShareConfig == null) {
            HCLog.e(TAG, " createVirtualDisplay mCastShareConfig is null ");
            return;
        }
        UTHandleForCast.instance().setCastType(CastType.SCREEN)
                .setOptimalSize(new Size(mCastShareConfig.getWidth(), mCastShareConfig.getHeight()));
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            //create virtual display depending on mCastShareConfig
            if (mTexture != null) {
                // After a resolution change the texture's buffer must match the new display size;
                // initEglCap only set it to the size at startup.
                mTexture.setDefaultBufferSize(mCastShareConfig.getWidth(), mCastShareConfig.getHeight());
            }
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                    "ScreenSharing",
                    mCastShareConfig.getWidth(), mCastShareConfig.getHeight(),
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY,
                    mGlSurface, new VirtualDisplayCallback(), mCaptureHandler);
            UTHandleForCast.instance().execute(CastUtExecuteType.TYPE_START);
            FpsHelper.instance().start();
            FpsHelper.instance().addTask(mTaskInDurationListener);
            // Cleared so the detection thread stays idle until the new display delivers a frame.
            mLastSendFrameTime = 0L;
        } catch (Exception e) {
            HCLog.e(TAG, " createVirtualDisplay error : " + e);
            UTHandleForCast.instance().setErrorMsg(e.toString())
                    .execute(UTHandleForCast.CastUtExecuteType.TYPE_ERROR);
        }
        HCLog.i(TAG, " leave createVirtualDisplay ");
    }

    /**
     * Returns a value in 0..999, or 0 if no SecureRandom algorithm is available; it is used only
     * in the worker and detection thread names.
     */
    private int getRandomNumber() {
        int number = 0;
        try {
            SecureRandom instance;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instance = SecureRandom.getInstanceStrong();
            } else {
                instance = SecureRandom.getInstance("SHA1PRNG");
            }
            number = instance.nextInt(1000);
        } catch (NoSuchAlgorithmException e) {
            HCLog.e(TAG, " getRandomNumber error " + e);
        }
        return number;
    }

    /**
     * Called on the capture thread with the sample rate reported by the native audio mix. It needs
     * API 29, a nonzero rate and a projection. It records media, game and unknown-usage playback
     * as 16-bit mono PCM, and starts the read loop only if audio sharing is currently on.
     */
    private void initAudioCaptureData(int audioSampleRate) {
        if (!isAudioCaptureApiSupported()) {
            HCLog.e(TAG, " initAudioCaptureData isAudioCaptureApiSupported false ");
            return;
        }
        if (audioSampleRate == 0) {
            HCLog.e(TAG, " initAudioCaptureData audioSampleRate is 0 ");
            return;
        }
        if (mMediaProjection == null) {
            HCLog.e(TAG, " initAudioCaptureData mMediaProjection is null ");
            return;
        }
        HCLog.i(TAG, " enter initAudioCaptureData audioSampleRate : " + audioSampleRate);
        // Ten milliseconds of 16-bit mono: for 48000 Hz, 48000 / 100 = 480 samples × 2 bytes = 960
        // bytes per read.
        mAudioBufferSize = (audioSampleRate / 100) * 2;
        AudioPlaybackCaptureConfiguration config =
                new AudioPlaybackCaptureConfiguration.Builder(mMediaProjection)
                        .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                        .addMatchingUsage(AudioAttributes.USAGE_GAME)
                        .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                        .build();
        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setSampleRate(audioSampleRate)
                .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                .build();
        // Uses the same mono and 16-bit constants as the AudioFormat above; the builder receives
        // twice this minimum.
        int bufferSizeInBytes =
                AudioRecord.getMinBufferSize(audioSampleRate, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
        try {
            mAudioRecord = new AudioRecord.Builder()
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(2 * bufferSizeInBytes)
                    .setAudioPlaybackCaptureConfig(config)
                    .build();
            // startRecording is bracketed by prepareCaptureAudio(true) and
            // prepareCaptureAudio(false) on the audio router.
            HWAudioManager.getInstance().prepareCaptureAudio(true);
            mAudioRecord.startRecording();
            HWAudioManager.getInstance().prepareCaptureAudio(false);
            // With sharing off, the recorder keeps running but nothing reads it until
            // changeCastShareAudioIfNeed posts MESSAGE_AUDIO_CAPTURE.
            if (mCastShareConfig != null && mCastShareConfig.isShareAudio()) {
                HCLog.i(TAG, " initAudioCaptureData sendEmptyMessage MESSAGE_AUDIO_CAPTURE ");
                sendEmptyMessage(MESSAGE_AUDIO_CAPTURE);
            }
        } catch (Exception e) {
            HCLog.e(TAG, " initAudioCaptureData error : " + e);
        }
        HCLog.i(TAG, " leave initAudioCaptureData ");
    }

    /**
     * The context is created before the capture objects because initEglCap uses mFullFrameBlitExt.
     * On an exception, objects already created stay assigned, and releaseEgl's null checks release
     * them later.
     */
    private void initEgl() {
        HCLog.i(TAG, " enter initEgl ");
        if (mCastShareConfig == null) {
            HCLog.e(TAG, " initEgl mCastShareConfig is null ");
            return;
        }
        mEglLock.lock();
        try {
            initEglContext();
            initEglCap(mCastShareConfig.getWidth(), mCastShareConfig.getHeight());
        } catch (Exception e) {
            HCLog.e(TAG, "initEgl error " + e);
        } finally {
            mEglLock.unlock();
        }
        HCLog.i(TAG, " leave initEgl ");
    }

    /**
     * 307200 is 640×480, and the comparison is strict. For example, 1280x720 gives 921600 and
     * enables mipmaps, while 640x480 does not. The frame listener is bound to mCaptureHandler, so
     * frame callbacks arrive on the capture thread.
     */
    private void initEglCap(int width, int height) {
        HCLog.i(TAG, " enter initEglCap ");
        // mipmaps only above 640x480 pixels
        mEnableMipmap = width * height > 307200;
        mFrameBuffer = new EglFrameBuffer(width, height, mEnableMipmap);
        mTextureId = mFullFrameBlitExt.createTextureObject();
        mTexture = new SurfaceTexture(mTextureId);
        mTexture.setDefaultBufferSize(width, height);
        mTexture.setOnFrameAvailableListener(mFrameAvailableListener, mCaptureHandler);
        mGlSurface = new Surface(mTexture);
        HCLog.i(TAG, " leave initEglCap ");
    }

    /**
     * A small offscreen surface is made current so that later GL calls on the capture thread have
     * a context. The TEXTURE_EXT program draws the external texture that SurfaceTexture fills.
     */
    private void initEglContext() {
        HCLog.i(TAG, " enter initEglContext ");
        mEglCore = new EglCore(null, 1);
        mOffscreenSurface = new OffscreenSurface(mEglCore, 180, 180);
        mOffscreenSurface.makeCurrent();
        Texture2dProgram program = new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT);
        mFullFrameBlitExt = new FullFrameRect(program);
        HCLog.i(TAG, " leave initEglContext ");
    }

    /**
     * Playback capture (AudioPlaybackCaptureConfiguration) exists only from API 29, Android Q.
     */
    private boolean isAudioCaptureApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Keeps the newest frame when the consumer falls behind: with 20 frames waiting, the whole
     * queue is discarded and only the new frame is enqueued.
     */
    private void putFrame(VideoFrame frame) {
        if (mFrameQueue.size() >= RECORDER_MAX_FRAME) {
            HCLog.w(TAG, " putFrame the queue is full ");
            mFrameQueue.clear();
        }
        try {
            mFrameQueue.put(frame);
        } catch (InterruptedException e) {
            HCLog.e(TAG, " putFrame error " + e);
        }
    }

    /**
     * The flag is set before release so the resulting onStopped callback re-posts
     * MESSAGE_VIDEO_CAPTURE_DISPLAY. With no current display nothing happens and the flag stays
     * false.
     */
    private void recreateVirtualDisplay() {
        if (mVirtualDisplay != null) {
            mReloadingVirtualDisplay.set(true);
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
    }

    /**
     * Releases the capture objects before the context they were created in, under the same lock
     * that updateTexture holds.
     */
    private void releaseEgl() {
        HCLog.i(TAG, " enter releaseEgl ");
        mEglLock.lock();
        try {
            releaseEglCap();
            releaseEglContext();
        } catch (Exception e) {
            HCLog.e(TAG, " releaseEgl error " + e);
        } finally {
            mEglLock.unlock();
        }
        HCLog.i(TAG, " leave releaseEgl ");
    }

    /**
     * Makes the offscreen surface current so that GL deletions apply to this context. The frame
     * listener is detached before the texture is released, so no further MESSAGE_VIDEO_CAPTURE
     * arrives for it. The texture is deleted only when an id was allocated.
     */
    private void releaseEglCap() {
        HCLog.i(TAG, " enter releaseEglCap ");
        if (mOffscreenSurface != null) {
            mOffscreenSurface.makeCurrent();
        }
        if (mTexture != null) {
            mTexture.setOnFrameAvailableListener(null);
        }
        if (mGlSurface != null) {
            mGlSurface.release();
            mGlSurface = null;
        }
        if (mTexture != null) {
            mTexture.release();
            mTexture = null;
        }
        if (mFrameBuffer != null) {
            mFrameBuffer.destroy();
            mFrameBuffer = null;
        }
        if (mTextureId > 0) {
            if (mFullFrameBlitExt != null) {
                mFullFrameBlitExt.deleteTextureObject(mTextureId);
            }
            mTextureId = 0;
        }
        HCLog.i(TAG, " leave releaseEglCap ");
    }

    /**
     * The program is released while the context is still current; the context is unbound before
     * the surface and then the core are released.
     */
    private void releaseEglContext() {
        HCLog.i(TAG, " enter releaseEglContext ");
        if (mFullFrameBlitExt != null) {
            mFullFrameBlitExt.release(true);
            mFullFrameBlitExt = null;
        }
        if (mEglCore != null) {
            mEglCore.makeNothingCurrent();
        }
        if (mOffscreenSurface != null) {
            mOffscreenSurface.release();
            mOffscreenSurface = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        HCLog.i(TAG, " leave releaseEglContext ");
    }

    /**
     * Does nothing before startCaptureThread or after stopCaptureThread, matching sendMessage.
     */
    private void removeMessages(int what) {
        if (!mCaptureStarted.get()) {
            return;
        }
        if (mCaptureHandler != null) {
            mCaptureHandler.removeMessages(what);
        }
    }

    private void sendEmptyMessage(int what) {
        sendMessage(what, null);
    }

    /**
     * Messages are silently dropped unless capture has started. A null payload sends an empty
     * message, and anything else is attached as msg.obj.
     */
    private void sendMessage(int what, Object obj) {
        if (!mCaptureStarted.get()) {
            return;
        }
        if (mCaptureHandler != null) {
            if (obj == null) {
                mCaptureHandler.sendEmptyMessage(what);
            } else {
                Message msg = new Message();
                msg.what = what;
                msg.obj = obj;
                mCaptureHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Asynchronous: on success the native side reports its sample rate, which is posted to the
     * capture thread so the AudioRecord is built there. On failure only a log is written and no
     * audio is captured.
     */
    private void startAudioMix() {
        if (isAudioCaptureApiSupported()) {
            HCLog.i(TAG, " enter startAudioMix ");
            PrivateNativeSDK.getPrivateDeviceMgrApi().startAudioMix(new SdkCallback<Integer>() {

                @Override
                public void onSuccess(Integer sampleRate) {
                    HCLog.i(TAG, " startAudioMix onSuccess sampleRate : " + sampleRate);
                    sendMessage(MESSAGE_AUDIO_CAPTURE_RECORDER, sampleRate);
                }

                @Override
                public void onFailed(SDKERR error) {
                    HCLog.e(TAG, " startAudioMix onFailed error : " + error);
                }
            });
            HCLog.i(TAG, " leave startAudioMix ");
        }
    }

    /**
     * Stops any previous thread first, so only one capture looper exists. The started flag is set
     * last, after mCaptureHandler is assigned.
     */
    private void startCaptureThread() {
        HCLog.i(TAG, " enter startCaptureThread ");
        stopCaptureThread();
        mCaptureThread = new HandlerThread("VisionScreenCaptureThread");
        mCaptureThread.start();
        mCaptureHandler = new CaptureHandler(mCaptureThread.getLooper());
        mCaptureStarted.set(true);
        HCLog.i(TAG, " leave startCaptureThread ");
    }

    /**
     * Replaces any earlier worker and detector, then creates the worker on the shared mFrameQueue.
     * Every 500 ms the detector checks whether a frame has been seen and the last one is older
     * than 500 ms; if so, it posts MESSAGE_VIDEO_CAPTURE_DETECTION, which copies the current
     * texture again. Example: last frame at t=1000 and a check at t=1600 give 600 > 500, so the
     * frame is resent. Detection does not refresh mLastSendFrameTime, so a static screen keeps
     * being resent about every 500 ms.
     */
    private void startProcessFrameThread() {
        HCLog.i(TAG, " enter startProcessFrameThread ");
        stopProcessFrameThread();
        int randomNumber = getRandomNumber();
        String processName = "ProcessFrameWithQueue-" + randomNumber;
        mProcessFrameWithQueue = new ProcessFrameWithQueue(mFrameQueue, processName);
        HCLog.i(TAG, " leave startProcessFrameThread name : " + processName);
        isFrameDetectionStart = true;
        mFrameDetectionThread = new Thread("FrameDetection-" + randomNumber) {
            @Override
            public void run() {
                HCLog.i(TAG, " start FrameDetection thread name: " + getName());
                while (isFrameDetectionStart) {
                    if (mLastSendFrameTime != 0L &&
                            System.currentTimeMillis() - mLastSendFrameTime > FRAME_DETECTION_INTERVAL) {
                        sendEmptyMessage(MESSAGE_VIDEO_CAPTURE_DETECTION);
                    }
                    try {
                        Thread.sleep(FRAME_DETECTION_INTERVAL);
                    } catch (InterruptedException e) {
                        HCLog.e(TAG, " FrameDetection error " + e);
                    }
                }
                HCLog.i(TAG, " stop FrameDetection thread name: " + getName());
            }
        };
        mFrameDetectionThread.start();
    }

    /**
     * Needs both values from onBind. START is queued before DISPLAY so that the projection and EGL
     * surface exist when the display is created.
     */
    private void startProjection() {
        HCLog.i(TAG, " enter startProjection ");
        if (mCastShareConfig != null && mCastShareIntent != null) {
            startCaptureThread();
            sendEmptyMessage(MESSAGE_START_CAPTURE);
            sendEmptyMessage(MESSAGE_VIDEO_CAPTURE_DISPLAY);
        }
        HCLog.i(TAG, " leave startProjection ");
    }

    /**
     * quitSafely still delivers messages that are already due, such as the MESSAGE_STOP_CAPTURE
     * posted by onDestroy, and join waits up to 3 s for them. mCaptureStarted is cleared only
     * after the join, so that pending stop still passes the check in handleMessage.
     */
    private void stopCaptureThread() {
        HCLog.i(TAG, " enter stopCaptureThread ");
        if (mCaptureThread != null) {
            mCaptureThread.quitSafely();
            try {
                mCaptureThread.join(3000);
                mCaptureStarted.set(false);
                if (mCaptureHandler != null) {
                    mCaptureHandler.removeCallbacksAndMessages(null);
                    mCaptureHandler = null;
                }
            } catch (Exception e) {
                HCLog.e(TAG, " stopCaptureThread error : " + e);
            } finally {
                mCaptureThread = null;
            }
        }
        HCLog.i(TAG, " leave stopCaptureThread ");
    }

    /**
     * Empties the queue and enqueues an EmptyFrame for the worker. The detector is only signalled
     * through its flag and is not joined, so it may run one more check after its current sleep.
     */
    private void stopProcessFrameThread() {
        HCLog.i(TAG, " enter stopProcessFrameThread ");
        String threadName = "";
        if (mProcessFrameWithQueue != null) {
            threadName = mProcessFrameWithQueue.getName();
            mFrameQueue.clear();
            putFrame(new EmptyFrame());
            mProcessFrameWithQueue = null;
        }
        if (mFrameDetectionThread != null) {
            isFrameDetectionStart = false;
            mFrameDetectionThread = null;
        }
        HCLog.i(TAG, " leave stopProcessFrameThread name : " + threadName);
    }

    /**
     * Stops the native mix and the recorder, then releases the display and the projection. The
     * reload flag is not set here, so onStopped does not rebuild the display. Resetting
     * mLastSendFrameTime idles the detector.
     */
    private void stopProjection() {
        HCLog.i(TAG, " enter stopProjection ");
        if (isAudioCaptureApiSupported()) {
            HCLog.i(TAG, " stopProjection isSupportAudioCaptureApi true ");
            PrivateNativeSDK.getPrivateDeviceMgrApi().stopAudioMix();
            if (mAudioRecord != null) {
                try {
                    mAudioRecord.stop();
                    mAudioRecord.release();
                } catch (Exception e) {
                    HCLog.e(TAG, " stopProjection stop mAudioRecord error : " + e);
                }
                mAudioRecord = null;
            }
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        FpsHelper.instance().removeTask(mTaskInDurationListener);
        FpsHelper.instance().stop();
        mLastSendFrameTime = 0L;
        HCLog.i(TAG, " leave stopProjection ");
    }

    /**
     * Runs on the capture thread for both new frames and detection resends. It latches the latest
     * image into the external texture, resizes the framebuffer to the current config (which is how
     * resolution changes reach it), and draws the texture with identity matrices. It then builds
     * mipmaps if enabled and queues a TextureFrame that carries the shared EGL context and the
     * framebuffer's texture id. Every frame reuses that same framebuffer texture. Any exception
     * drops the frame after logging.
     */
    private void updateTexture() {
        mEglLock.lock();
        try {
            if (mCastShareConfig == null) {
                HCLog.e(TAG, " updateTexture mCastShareConfig is null ");
                return;
            }
            FpsHelper.instance().addFrame();
            mTexture.updateTexImage();
            mFrameBuffer.resize(mCastShareConfig.getWidth(), mCastShareConfig.getHeight());
            mFrameBuffer.bind();
            GLES20.glViewport(0, 0, mCastShareConfig.getWidth(), mCastShareConfig.getHeight());
            mFullFrameBlitExt.drawFrame(mTextureId, GlUtil.getIdEntityMatrix(), GlUtil.getIdEntityMatrix());
            if (mEnableMipmap) {
                mFrameBuffer.generateMipmap();
            }
            mFrameBuffer.unbind();
            putFrame(new TextureFrame(mEglCore.getEglContext(), mFrameBuffer.getTextureId(),
                    mCastShareConfig.getWidth(), mCastShareConfig.getHeight()));
        } catch (Exception e) {
            HCLog.e(TAG, " updateTexture error : " + e.getMessage());
        } finally {
            mEglLock.unlock();
        }
    }

    /**
     * changeScreenCastShareConfig
     *
     * @param resolution resolution
     * @param shareAudio shareAudio
     */
    public void changeScreenCastShareConfig(Size resolution, Boolean shareAudio) {
        HCLog.i(TAG, " enter changeScreenCastShareConfig resolution : " + resolution +
                " , shareAudio : " + shareAudio);
        if (mCastShareConfig == null) {
            HCLog.e(TAG, " changeCastShareConfig mCastShareConfig is null ");
            return;
        }
        if (mCaptureHandler == null) {
            HCLog.e(TAG, " changeCastShareConfig mCaptureHandler is null ");
            return;
        }
        if (resolution != null) {
            sendMessage(MESSAGE_VIDEO_CAPTURE_RESOLUTION, resolution);
        }
        if (shareAudio != null) {
            changeCastShareAudioIfNeed(shareAudio);
        }
        HCLog.i(TAG, " leave changeScreenCastShareConfig ");
    }

    /**
     * create notification
     */
    public void createNotification() {
        HCLog.i(TAG, " enter createNotification ");
        // Called from onCreate, so the service is in the foreground before onBind starts the
        // projection.
        startForeground(NOTIFICATION_ID, createDefaultNotification());
        HCLog.i(TAG, " leave createNotification ");
    }

    @Override
    public IBinder onBind(Intent intent) {
        HCLog.i(TAG, " enter onBind ");
        Serializable configObj = intent.getSerializableExtra("KEY_FOR_CAST_SHARE_CONFIG");
        if (configObj instanceof CastShareConfig) {
            mCastShareConfig = (CastShareConfig) configObj;
            HCLog.i(TAG, " onBind mCastShareConfig : " + mCastShareConfig);
        } else {
            HCLog.e(TAG, " onBind mCastShareConfig is invalid ");
        }
        Parcelable intentObj = intent.getParcelableExtra("KEY_FOR_CAST_SHARE_INTENT");
        if (intentObj instanceof Intent) {
            mCastShareIntent = (Intent) intentObj;
            HCLog.i(TAG, " onBind mCastShareIntent : " + mCastShareIntent);
        } else {
            HCLog.e(TAG, " onBind mCastShareIntent is invalid ");
        }
        startProjection();
        HCLog.i(TAG, " leave onBind ");
        return new VisionScreenRecorderBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HCLog.i(TAG, " enter onCreate ");
        createNotification();
        HCLog.i(TAG, " leave onCreate ");
    }

    @Override
    public void onDestroy() {
        HCLog.i(TAG, " enter onDestroy ");
        // Posted while capture is still marked started, so the drain in stopCaptureThread runs the
        // full teardown on the capture thread.
        sendEmptyMessage(MESSAGE_STOP_CAPTURE);
        stopCaptureThread();
        stopForeground(true);
        super.onDestroy();
        HCLog.i(TAG, " leave onDestroy ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        HCLog.i(TAG, " onStartCommand ");
        // The system will not recreate this service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * vision screen recorder settings
     */
    public static final class VisionScreenRecorderSettings {
        public static final String NOTIFICATION_CHANNEL_ID = "VisionScreenCapture";

        public static final String NOTIFICATION_CHANNEL_DESC = "NotificationForVisionScreenCapture";

        public static final String NOTIFICATION_NAME = "VisionScreenCaptureNotification";

        public static final int NOTIFICATION_ID = 120;

        /**
         * Message codes dispatched by CaptureHandler.handleMessage.
         */
        public static final int MESSAGE_AUDIO_CAPTURE = 1;

        public static final int MESSAGE_VIDEO_CAPTURE = 2;

        public static final int MESSAGE_AUDIO_CAPTURE_RECORDER = 3;

        public static final int MESSAGE_VIDEO_CAPTURE_DISPLAY = 4;

        public static final int MESSAGE_VIDEO_CAPTURE_RESOLUTION = 5;

        public static final int MESSAGE_START_CAPTURE = 6;

        public static final int MESSAGE_STOP_CAPTURE = 7;

        public static final int MESSAGE_VIDEO_CAPTURE_DETECTION = 8;

        public static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;

        public static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

        /**
         * Capacity of mFrameQueue and the threshold at which putFrame discards the backlog.
         */
        public static final int RECORDER_MAX_FRAME = 20;
    }

    /**
     * vision screen recorder binder
     *
     */
    public class VisionScreenRecorderBinder extends Binder {
        /**
         * get vision screen recorder service
         *
         * @return vision screen recorder service
         */
        public VisionScreenRecorderService getService() {
            // Bound clients use this to call changeScreenCastShareConfig directly.
            return VisionScreenRecorderService.this;
        }
    }

    /**
     * virtual display callback
     *
     */
    public class VirtualDisplayCallback extends VirtualDisplay.Callback {
        /**
         * Instances are created per display in createVirtualDisplay, and their callbacks arrive on
         * mCaptureHandler.
         */
        private VirtualDisplayCallback() {
            HCLog.i(TAG, " VirtualDisplayCallback constructor ");
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onResumed() {

        }

        @Override
        public void onStopped() {
            HCLog.i(TAG, " VirtualDisplayCallback onStopped mReloadingVirtualDisplay : " +
                    mReloadingVirtualDisplay.get());
            // Only a stop caused by recreateVirtualDisplay triggers a rebuild; the flag is cleared
            // first so that a later release does not rebuild the display again.
            if (mReloadingVirtualDisplay.get()) {
                mReloadingVirtualDisplay.set(false);
                sendEmptyMessage(MESSAGE_VIDEO_CAPTURE_DISPLAY);
            }
        }
    }

    /**
     * capture handler
     *
     */
    public class CaptureHandler extends Handler {
        /**
         * Counter for failed audio reads, used to limit logging; successful reads do not reset it.
         */
        public int mErrorTimes = 0;

        /**
         * constructor
         *
         * @param looper looper
         */
        public CaptureHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops any message still queued once capture is stopped, because
            // removeCallbacksAndMessages runs only after the join.
            if (!mCaptureStarted.get()) {
                HCLog.i(TAG, " handleMessage capture had been stopped ");
                return;
            }
            int what = msg.what;
            if (what == MESSAGE_AUDIO_CAPTURE) {
                processAudioCaptureMsg();
            } else if (what == MESSAGE_VIDEO_CAPTURE) {
                // Recorded before copying so the detector measures from when the frame arrived.
                mLastSendFrameTime = System.currentTimeMillis();
                updateTexture();
            } else if (what == MESSAGE_AUDIO_CAPTURE_RECORDER) {
                Object obj = msg.obj;
                if (obj instanceof Integer) {
                    initAudioCaptureData((Integer) obj);
                }
            } else if (what == MESSAGE_VIDEO_CAPTURE_DISPLAY) {
                createVirtualDisplay();
            } else if (what == MESSAGE_VIDEO_CAPTURE_RESOLUTION) {
                Object obj = msg.obj;
                if (obj instanceof Size) {
                    changeCastResolutionIfNeed((Size) obj);
                }
            } else if (what == MESSAGE_START_CAPTURE) {
                // The projection must exist before audio capture or the display can use it; the
                // EGL setup runs last, and MESSAGE_VIDEO_CAPTURE_DISPLAY is already queued behind
                // this message.
                createMediaProjection();
                startProcessFrameThread();
                startAudioMix();
                initEgl();
            } else if (what == MESSAGE_STOP_CAPTURE) {
                // Stops the sources before releasing the EGL objects, then stops the worker and
                // the detector.
                stopProjection();
                releaseEgl();
                stopProcessFrameThread();
            } else if (what == MESSAGE_VIDEO_CAPTURE_DETECTION) {
                updateTexture();
            }
        }

        /**
         * Reads one buffer, forwards only the bytes actually read, and re-posts itself even after
         * an error, so the loop runs until the guard in processAudioCaptureMsg fails. Error
         * logging: a failure at count 0 logs and resets, the count then climbs to 50 over the next
         * 49 failures, and the next failure logs again, giving one log per 50 failures.
         */
        private void handleAudioCapture() {
            byte[] audioData = new byte[mAudioBufferSize];
            int result = mAudioRecord.read(audioData, 0, mAudioBufferSize);
            if (result > 0) {
                PrivateNativeSDK.getPrivateDeviceMgrApi().sendShareAudioMixData(audioData, result);
            } else {
                if (mErrorTimes % 50 == 0) {
                    HCLog.e(TAG, " handleMessage read error result : " + result);
                    mErrorTimes = 0;
                }
                ++mErrorTimes;
            }
            sendEmptyMessage(MESSAGE_AUDIO_CAPTURE);
        }

        /**
         * When the recorder is missing or uninitialized, or sharing is off, nothing is read and no
         * message is re-posted, which ends the audio loop.
         */
        private void processAudioCaptureMsg() {
            if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED &&
                    mCastShareConfig != null && mCastShareConfig.isShareAudio()) {
                handleAudioCapture();
            }
        }
    }
}
