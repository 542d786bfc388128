/*
 * Wraps a native real-time audio and video conferencing engine behind the HRTCEngine API. Most
 * methods forward to a private native method, passing the handle stored in the static field
 * mNativePtr. The constructor loads the rtc_sdk library, creates the native engine and applies any
 * log settings saved earlier by setLogParam. getInstance keeps one shared engine in the static
 * field instance, and doDestroy releases the native engine and clears both statics so the next
 * getInstance builds a fresh one. Enum arguments cross into native code as ordinals, so the native
 * side depends on each enum's declaration order, and the int results of the wrappers come back to
 * the caller unchanged.
 */
package com.huawei.mmr.internal;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.mmr.HRTCConnection;
import com.huawei.mmr.HRTCEngine;
import com.huawei.mmr.IHRTCConnectionEventHandler;
import com.huawei.mmr.IHRTCEngineEventHandler;
import com.huawei.mmr.IHRTCMediaEngine;
import com.huawei.mmr.models.HRTCImageBufferFormat;
import com.huawei.mmr.models.HRTCLogInfo;
import com.huawei.mmr.models.HRTCMediaOptions;
import com.huawei.mmr.models.HRTCNetworkTestConfig;
import com.huawei.mmr.models.HRTCSubStreamEncParam;
import com.huawei.mmr.models.HRTCUserInfo;
import com.huawei.mmr.models.HRTCVideoEncParam;
import com.huawei.mmr.models.HRTCVideoFrame;
import com.huawei.mmrallplatform.HRTCEnums;

import java.util.List;

/**
 * 音视频会议实例.
 *
 */
public class HRTCEngineImpl extends HRTCEngine {
    /**
     * Shared engine handed out by getInstance. doDestroy clears it so the next getInstance
     * constructs a new engine, and setLogParam reads it to decide whether a live engine should
     * receive new log settings at once.
     */
    public static HRTCEngineImpl instance = null;

    /**
     * Handle returned by jniCreate and passed as the first argument of every instance native call;
     * zero means no native engine exists. Because the field is static, each construction
     * overwrites it, and every instance then uses the most recent handle.
     */
    public static long mNativePtr;

    /**
     * Log settings saved by setLogParam while logging is enabled. The constructor applies them to
     * each newly created native engine, and a null value makes the constructor send logging as
     * disabled.
     */
    public static HRTCLogInfo mLogInfo;

    /**
     * Built lazily by getMediaEngine from the handle current at its first call, then reused for
     * the life of this engine.
     */
    public HRTCMediaEngineImpl mediaEngine = null;

    public HRTCEngineImpl() {
        // The library must be loaded before jniCreate below, otherwise the native methods of this
        // class have nothing to bind to.
        loadLibs();

        mNativePtr = jniCreate();
        // Saved settings take priority. For example, after setLogParam(true, info) where info's
        // level has ordinal 2, a new engine receives jniSetLogParam(handle, true, 2, info's path).
        // If creation returned zero, no log call is made at all.
        if (mNativePtr != 0 && mLogInfo != null) {
            jniSetLogParam(mNativePtr, true, mLogInfo.getLevel().ordinal(), mLogInfo.getPath());
        } else if (mNativePtr != 0) {
            // Without saved settings, the new engine is told explicitly that logging is off, with
            // level 0 and an empty path.
            jniSetLogParam(mNativePtr, false, 0, "");
        }
    }

    /**
     * Lazy singleton guarded by the class lock, so two threads calling at once cannot both
     * construct an engine and each create a native one. The public constructor does not go through
     * this method: constructing directly leaves this field alone but still replaces mNativePtr.
     */
    public static synchronized HRTCEngineImpl getInstance() {
        if (instance == null) {
            instance = new HRTCEngineImpl();
        }
        return instance;
    }

    /**
    * Loads the native rtc_sdk library.
    *
    */
    public static synchronized void loadLibs() {
        // System.loadLibrary ignores a repeat load of the same library in one class loader, so the
        // call made by every constructor has no further effect after the first.
        System.loadLibrary("rtc_sdk");
    }

    /**
     * Needs no engine handle, because the renderer comes from a static native call; it can
     * therefore be used before getInstance.
     */
    public static SurfaceView createRenderer(Context context) {
        return jniCreateRenderer(context);
    }

    /**
     * getVersion.
     *
     * @return string
     */
    public static String getVersion() {
        // Static native call that depends on neither an engine instance nor a handle.
        return jniGetVersion();
    }

    /**
     * setLogParam.
     *
     * @param enable whether logging is enabled
     * @param logInfo value
     * @return int
     */
    public static int setLogParam(boolean enable, HRTCLogInfo logInfo) {
        // A null logInfo also clears the saved settings, so an engine constructed afterwards
        // starts with logging disabled. In that case the call returns 90000005 without reaching
        // native code.
        if (logInfo == null) {
            mLogInfo = null;
            return 90000005;
        }

        // save log param so that a later engine construction applies it
        mLogInfo = enable ? logInfo : null;
        // Only a live engine is updated here; otherwise the saved value waits for the next
        // constructor. When enable is false, the native call still receives logInfo's level and
        // path along with the false flag, while the saved value becomes null.
        if (mNativePtr != 0 && instance != null) {
            instance.jniSetLogParam(mNativePtr, enable, logInfo.getLevel().ordinal(), logInfo.getPath());
        }
        return 0;
    }

    /**
     * doDestroy.
     *
     */
    public void doDestroy() {
        // The order matters. The handle is passed to jniDestroy before it is zeroed, and instance
        // is cleared so that getInstance creates a new engine and handle instead of returning this
        // one.
        jniDestroy(mNativePtr);
        instance = null;
        mNativePtr = 0;
    }

    /**
     * init.
     *
     * @param appContext Context
     * @param appVersion String
     * @param extras String
     * @param engineEventHandler IHRTCEngineEventHandler
     */
    public void init(Context appContext, String appVersion, String extras,
        IHRTCEngineEventHandler engineEventHandler) {
        if (extras != null) {
            extras.trim().equals("");
        }

        // The context, version string, extras and handler all go to native code in one call, and
        // this class keeps no reference to the handler. Construction and init are separate steps,
        // so the handle already exists when this runs.
        jniInit(mNativePtr, appContext, appVersion, extras, engineEventHandler);
    }

    /**
     * createConnection.
     *
     * @param roomId String
     * @param eventHandler IHRTCConnectionEventHandler
     * @return HRTCConnection
     */
    @Override
    public HRTCConnection createConnection(String roomId, IHRTCConnectionEventHandler eventHandler) {
        // The connection receives the shared handle and the room id. If the connection does not
        // report itself ready, it is dropped and null is returned, so callers must check for null.
        HRTCConnectionImpl connection = new HRTCConnectionImpl(mNativePtr, roomId, eventHandler);
        if (connection.isReady()) {
            return connection;
        }
        return null;
    }

    /**
     * getMediaEngine.
     *
     * @return IHRTCMediaEngine
     */
    @Override
    public IHRTCMediaEngine getMediaEngine() {
        // Created on the first call and cached in this instance, so repeated calls return the same
        // object, bound to the handle that was current at creation.
        if (mediaEngine == null) {
            mediaEngine = new HRTCMediaEngineImpl(mNativePtr);
        }

        return mediaEngine;
    }

    /**
     * This single-parameter form goes to the dual-stream native encoder call, while the list form
     * below goes to the multi-profile call.
     */
    @Override
    public int setVideoEncParam(HRTCVideoEncParam param) {
        return jniSetVideoEncoderForDualStream(mNativePtr, param);
    }

    @Override
    public int setVideoEncParam(int maxProfileIndex, List<HRTCVideoEncParam> videoEncParams) {
        // The list is copied into an array of exactly its size, and the size is also passed
        // separately. An empty list yields a zero-length array and a size of 0.
        HRTCVideoEncParam[] defaultVideoEncParams = new HRTCVideoEncParam[videoEncParams.size()];
        videoEncParams.toArray(defaultVideoEncParams);
        return jniSetVideoEncoder(mNativePtr, maxProfileIndex, defaultVideoEncParams, videoEncParams.size());
    }

    @Override
    public int setScreenSmooth(boolean isSmooth) {
        return jniSetScreenSmooth(mNativePtr, isSmooth);
    }

    @Override
    public int setSubStreamEncParam(HRTCSubStreamEncParam encParam) {
        // Fields are unpacked into four ints in the order frame rate, width, height and bitrate,
        // which is the order the native signature expects.
        return jniSetSubStreamEncParam(mNativePtr, encParam.getFrameRate(), encParam.getWidth(), encParam.getHeight(),
            encParam.getBitrate());
    }

    @Override
    public void setLayoutDirect(HRTCEnums.HRTCOrientationMode orientationMode) {
        // The ordinal is passed, so the value native code sees depends on the constant's position
        // in HRTCOrientationMode. The native call returns nothing, so this wrapper is void.
        jniSetLayoutDirect(mNativePtr, orientationMode.ordinal());
    }

    @Override
    public int setVideoEncodeResolutionMode(HRTCEnums.HRTCVideoEncodeResolutionMode mode) {
        return jniSetVideoEncodeResolutionMode(mNativePtr, mode.ordinal());
    }

    @Override
    public int logUpload() {
        return jniLogUpload(mNativePtr);
    }

    /**
     * The string is passed through unparsed; any interpretation of it happens in native code.
     */
    @Override
    public int setParameters(String param) {
        return jniSetParameters(mNativePtr, param);
    }

    /**
     * Enabling and muting local audio are separate native calls with separate flags; the video
     * pair below follows the same split.
     */
    @Override
    public int enableLocalAudio(boolean enable) {
        return jniEnableLocalAudio(mNativePtr, enable);
    }

    @Override
    public int muteLocalAudio(boolean mute) {
        return jniMuteLocalAudio(mNativePtr, mute);
    }

    @Override
    public int enableLocalVideo(boolean enable) {
        return jniEnableLocalVideo(mNativePtr, enable);
    }

    @Override
    public int muteLocalVideo(boolean mute) {
        return jniMuteLocalVideo(mNativePtr, mute);
    }

    @Override
    public int muteAllRemoteVideo(boolean mute) {
        return jniMuteAllRemoteVideo(mNativePtr, mute);
    }

    @Override
    public int muteAllRemoteAudio(boolean mute) {
        return jniMuteAllRemoteAudio(mNativePtr, mute);
    }

    @Override
    public int muteRemoteVideo(String userId, boolean mute) {
        // Per-user calls name the remote user by string id, the same form muteRemoteAudio uses.
        return jniMuteRemoteVideo(mNativePtr, userId, mute);
    }

    @Override
    public int muteRemoteAudio(String userId, boolean mute) {
        return jniMuteRemoteAudio(mNativePtr, userId, mute);
    }

    @Override
    public int switchCamera() {
        return jniSwitchCamera(mNativePtr);
    }

    @Override
    public int startPreview() {
        return jniStartPreview(mNativePtr);
    }

    @Override
    public int stopPreview() {
        return jniStopPreview(mNativePtr);
    }

    @Override
    public int startScreenCapture() {
        return jniStartScreenCapture(mNativePtr);
    }

    @Override
    public int stopScreenCapture() {
        return jniStopScreenCapture(mNativePtr);
    }

    @Override
    public int setLocalViewMirror(HRTCEnums.HRTCVideoMirrorType mirrorType) {
        // Local-view mirroring and encoder mirroring take the same enum but go to different native
        // calls, each receiving the constant's ordinal.
        return jniSetLocalViewMirror(mNativePtr, mirrorType.ordinal());
    }

    @Override
    public int setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType mirrorType) {
        return jniSetVideoEncoderMirror(mNativePtr, mirrorType.ordinal());
    }

    @Override
    public int setLocalViewDisplayMode(HRTCEnums.HRTCVideoDisplayMode renderMode) {
        return jniSetLocalViewDisplayMode(mNativePtr, renderMode.ordinal());
    }

    @Override
    public int setUserRole(HRTCUserInfo.HRTCRoleType roleType) {
        return jniSetUserRole(mNativePtr, roleType.ordinal());
    }

    /**
     * Passes a null user id to the same native call that the per-user overload uses, so the two
     * overloads differ only in that argument.
     */
    @Override
    public int adjustPlaybackVolume(int volume) {
        return jniAdjustPlaybackVolume(mNativePtr, null, volume);
    }

    @Override
    public int adjustPlaybackVolume(String userId, int volume) {
        return jniAdjustPlaybackVolume(mNativePtr, userId, volume);
    }

    @Override
    public int adjustRecordingVolume(int volume) {
        return jniAdjustRecordingVolume(mNativePtr, volume);
    }

    @Override
    public int renewSignature(String signature, long expireTime) {
        // expireTime goes through as a long with no conversion here.
        return jniRenewSignature(mNativePtr, signature, expireTime);
    }

    @Override
    public int changeUserName(String userName) {
        return jniChangeUserName(mNativePtr, userName);
    }

    @Override
    public int setDefaultMuteLocalVideoStreams(boolean mute) {
        return jniSetDefaultMuteLocalVideoStreams(mNativePtr, mute);
    }

    @Override
    public int setRemoteAudioMode(HRTCEnums.HRTCRemoteAudioMode mode) {
        return jniSetRemoteAudioMode(mNativePtr, mode.ordinal());
    }

    @Override
    public int setDefaultMuteAllRemoteAudioStreams(boolean mute) {
        return jniSetDefaultMuteAllRemoteAudioStreams(mNativePtr, mute);
    }

    @Override
    public int setDefaultMuteAllRemoteVideoStreams(boolean mute) {
        return jniSetDefaultMuteAllRemoteVideoStreams(mNativePtr, mute);
    }

    /**
     * The default speaker model and the current speaker model, set further down, are set through
     * separate native calls.
     */
    @Override
    public int setDefaultSpeakerModel(HRTCEnums.HRTCSpeakerModel model) {
        return jniSetDefaultSpeakerModel(mNativePtr, model.ordinal());
    }

    @Override
    public void enableSrtp(boolean enable) {
        // Void wrapper: the native call returns nothing, so the caller gets no status to check.
        // enableTls below is the same.
        jniEnableSrtp(mNativePtr, enable);
    }

    @Override
    public void enableTls(boolean enable) {
        jniEnableTls(mNativePtr, enable);
    }

    @Override
    public int enableVideoBeauty(boolean enable) {
        return jniEnableVideoBeauty(mNativePtr, enable);
    }

    @Override
    public int enableVideoSuperResolution(boolean enable) {
        return jniEnableVideoSuperResolution(mNativePtr, enable);
    }

    @Override
    public int enableUserVolumeNotify(int intervalMs) {
        // intervalMs is forwarded as given; this class applies no range check.
        return jniEnableUserVolumeNotify(mNativePtr, intervalMs);
    }

    @Override
    public int enableHowlingDetect(boolean enable) {
        return jniEnableHowlingDetect(mNativePtr, enable);
    }

    @Override
    public int enableRtcStats(boolean enable) {
        return jniEnableRtcStats(mNativePtr, enable);
    }

    @Override
    public int enableStreamRecvPacketNotify(boolean set, int ssrc) {
        // The set flag is passed as the native enable argument together with ssrc.
        return jniEnableStreamRecvPacketNotify(mNativePtr, set, ssrc);
    }

    @Override
    public int enableSmallVideoStream(boolean enable, HRTCVideoEncParam param) {
        // The encoding parameter object goes to native code whole, not unpacked into fields as
        // setSubStreamEncParam does.
        return jniEnableSmallVideoStream(mNativePtr, enable, param);
    }

    @Override
    public int setPriorRemoteVideoStreamType(HRTCEnums.HRTCVideoStreamType type) {
        return jniSetPriorRemoteVideoStreamType(mNativePtr, type.ordinal());
    }

    @Override
    public int setRemoteVideoStreamType(String userId, HRTCEnums.HRTCVideoStreamType type) {
        return jniSetRemoteVideoStreamType(mNativePtr, userId, type.ordinal());
    }

    @Override
    public int setRemoteVideoAdjustResolution(boolean isAdjustEnable) {
        return jniSetRemoteVideoAdjustResolution(mNativePtr, isAdjustEnable);
    }

    @Override
    public int disableRejoinRoom(boolean disable) {
        return jniDisableRejoinRoom(mNativePtr, disable);
    }

    @Override
    public int setRemoteAudioTopNVoice(int count) {
        return jniSetRemoteAudioTopNVoice(mNativePtr, count);
    }

    @Override
    public int joinRoom(HRTCUserInfo userInfo, String token, HRTCEnums.HRTCMediaType mediaType) {
        // Builds default media options and sets only the media type, then takes the same native
        // path as the overload that accepts full options. Every other option keeps whatever
        // HRTCMediaOptions' constructor sets.
        HRTCMediaOptions mediaOptions = new HRTCMediaOptions();
        mediaOptions.setMediaType(mediaType);
        return jniJoinRoom(mNativePtr, userInfo, token, mediaOptions);
    }

    @Override
    public int joinRoom(HRTCUserInfo userInfo, String token, HRTCMediaOptions mediaOptions) {
        return jniJoinRoom(mNativePtr, userInfo, token, mediaOptions);
    }

    @Override
    public int leaveRoom() {
        return jniLeaveRoom(mNativePtr);
    }

    @Override
    public int setSpeakerModel(HRTCEnums.HRTCSpeakerModel model) {
        return jniSetSpeakerModel(mNativePtr, model.ordinal());
    }

    @Override
    public int startNetworkTest(HRTCNetworkTestConfig networkTestConfig) {
        // The test configuration object is passed whole; stopNetworkTest needs only the handle.
        return jniStartNetworkTest(mNativePtr, networkTestConfig);
    }

    @Override
    public int stopNetworkTest() {
        return jniStopNetworkTest(mNativePtr);
    }

    @Override
    public int pushExternalAudioFrame(byte[] data) {
        // The byte array goes to native code as given; the sample rate and channel count it is
        // read with come from setExternalAudioCapture.
        return jniPushExternalAudioFrame(mNativePtr, data);
    }

    @Override
    public int setExternalAudioCapture(boolean enable, int sampleRate, int channel) {
        return jniSetExternalAudioCapture(mNativePtr, enable, sampleRate, channel);
    }

    @Override
    public int setExternalVideoCapture(boolean enable) {
        return jniSetExternalVideoCapture(mNativePtr, enable);
    }

    @Override
    public int setExternalVideoFrameOutputEnable(boolean enable, boolean isVertical) {
        // A freshly constructed HRTCImageBufferFormat supplies the default format and buffer type,
        // so this overload and the three-argument one share one native path.
        HRTCImageBufferFormat format = new HRTCImageBufferFormat();
        return setExternalVideoFrameOutputEnable(enable, isVertical, format);
    }

    @Override
    public int setExternalVideoFrameOutputEnable(boolean enable, boolean isVertical, HRTCImageBufferFormat format) {
        // The buffer format is encoded through getNumVal and not its ordinal, while the buffer
        // type uses its ordinal, so the two fields are encoded differently on the way to native
        // code.
        return jniSetExternalVideoFrameOutputEnable(mNativePtr, enable, isVertical, format.getFormat().getNumVal(),
            format.getBufferType().ordinal());
    }

    @Override
    public int pushExternalVideoFrame(HRTCVideoFrame videoFrame) {
        // Frame fields are unpacked as the format's ordinal, then the data bytes, then width and
        // height, in the native signature's order.
        return jniPushExternalVideoFrame(mNativePtr, videoFrame.getFormat().ordinal(), videoFrame.getVideoData(),
            videoFrame.getWidth(), videoFrame.getHeight());
    }

    @Override
    public int startRemoteStreamView(String userId, SurfaceView videoView, HRTCEnums.HRTCStreamType streamType) {
        // Defaults isTiny to false and delegates to the four-argument form.
        return startRemoteStreamView(userId, videoView, streamType, false);
    }

    @Override
    public int startRemoteStreamView(String userId, SurfaceView videoView, HRTCEnums.HRTCStreamType streamType,
        boolean isTiny) {
        // The stream type crosses as an ordinal, alongside the view and the isTiny flag.
        return jniStartRemoteStreamView(mNativePtr, userId, videoView, streamType.ordinal(), isTiny);
    }

    @Override
    public int startRemoteSubStreamView(String userId, SurfaceView videoView) {
        // Sub-stream views have their own native start, stop, rotation and display-mode calls,
        // separate from the main-stream view calls.
        return jniStartRemoteSubStreamView(mNativePtr, userId, videoView);
    }

    @Override
    public int setRemoteSubStreamViewRotation(String userId, HRTCEnums.HRTCRotationType rotationType) {
        return jniSetRemoteSubStreamViewRotation(mNativePtr, userId, rotationType.ordinal());
    }

    @Override
    public int setRemoteSubStreamViewDisplayMode(String userId, HRTCEnums.HRTCVideoDisplayMode displayMode) {
        return jniSetRemoteSubStreamViewDisplayMode(mNativePtr, userId, displayMode.ordinal());
    }

    @Override
    public int stopRemoteStreamView(String userId) {
        return jniStopRemoteStreamView(mNativePtr, userId);
    }

    @Override
    public int setRemoteViewDisplayMode(String userId, HRTCEnums.HRTCVideoDisplayMode renderMode) {
        return jniSetRemoteViewDisplayMode(mNativePtr, userId, renderMode.ordinal());
    }

    @Override
    public int setRemoteViewRotation(String userId, int rotation) {
        // Here rotation is a raw int, unlike setRemoteSubStreamViewRotation, which converts an
        // HRTCRotationType to its ordinal.
        return jniSetRemoteViewRotation(mNativePtr, userId, rotation);
    }

    @Override
    public int stopRemoteSubStreamView(String userId) {
        return jniStopRemoteSubStreamView(mNativePtr, userId);
    }

    @Override
    public int setupLocalView(SurfaceView videoView, HRTCEnums.HRTCVideoDisplayMode renderMode) {
        return jniSetupLocalVideo(mNativePtr, videoView, renderMode.ordinal());
    }

    @Override
    public int setupLocalView(SurfaceView videoView) {
        // Defaults the display mode to HRTC_VIDEO_DISPLAY_MODE_HIDDEN, which reaches native code
        // as that constant's ordinal.
        return setupLocalView(videoView, HRTCEnums.HRTCVideoDisplayMode.HRTC_VIDEO_DISPLAY_MODE_HIDDEN);
    }

    @Override
    public int setupRemoteView(String userId, SurfaceView videoView) {
        return jniSetupRemoteView(mNativePtr, userId, videoView);
    }

    @Override
    public int setVideoMuteImage(String muteImagePath, int imageAreaPercentage) {
        // The image path and the area percentage are forwarded without checks in this class.
        return jniSetVideoMuteImage(mNativePtr, muteImagePath, imageAreaPercentage);
    }

    @Override
    public int startAudioFile(String filePath, int concurrentLoops, int audioFilePublishVolume,
                              int audioFilePlayoutVolume, int fileStartPosition) {
        // The public parameters put publish volume before playout volume, but the native signature
        // takes playout first, so the two are swapped here. For example, publish 80 and playout 50
        // arrive in native code as playout 50 and publish 80.
        int ret = jniStartAudioMixing(mNativePtr, filePath, concurrentLoops, audioFilePlayoutVolume,
            audioFilePublishVolume, fileStartPosition);
        // Both branches return the value of ret, so the caller sees the native result, zero or
        // not. The same shape recurs in the audio-file and audio-clip wrappers below.
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int startAudioFile(String filePath, int concurrentLoops, int audioFilePublishVolume,
        int audioFilePlayoutVolume) {
        // Same reordering as the overload above, with a start position of 0.
        int ret = jniStartAudioMixing(mNativePtr, filePath, concurrentLoops, audioFilePlayoutVolume,
            audioFilePublishVolume, 0);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int setAudioFilePosition(int position) {
        // The position is forwarded unchanged, and the native result comes back as is.
        int ret = jniSetAudioMixingPosition(mNativePtr, position);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioFilePosition() {
        // The native return passes straight through: for example, 12000 comes back as 12000 and 0
        // as 0.
        int ret = jniGetAudioMixingPosition(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioFileDuration() {
        // The duration query needs only the handle, because the file was given to startAudioFile.
        int ret = jniGetAudioMixingDuration(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int adjustAudioFileVolume(int volume) {
        // This wrapper and the publish and playout variants below all call
        // jniAdjustAudioMixingVolume with the single volume value.
        int ret = jniAdjustAudioMixingVolume(mNativePtr, volume);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int adjustAudioFilePublishVolume(int volume) {
        // Same native call and argument as adjustAudioFileVolume.
        int ret = jniAdjustAudioMixingVolume(mNativePtr, volume);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int adjustAudioFilePlayoutVolume(int volume) {
        // Same native call and argument as adjustAudioFileVolume.
        int ret = jniAdjustAudioMixingVolume(mNativePtr, volume);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioFileVolume() {
        // This getter and the publish and playout getters below all call jniGetAudioMixingVolume.
        int ret = jniGetAudioMixingVolume(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioFilePublishVolume() {
        int ret = jniGetAudioMixingVolume(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioFilePlayoutVolume() {
        int ret = jniGetAudioMixingVolume(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int pauseAudioFile() {
        // Pause, resume and stop each take only the handle, because only one audio file is
        // addressed by these calls.
        int ret = jniPauseAudioMixing(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int resumeAudioFile() {
        int ret = jniResumeAudioMixing(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int stopAudioFile() {
        int ret = jniStopAudioMixing(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioClipCurrentPosition(int soundId) {
        // Clip calls address a clip by the caller's soundId, except getAudioClipDuration, which
        // takes a file path.
        int ret = jniGetEffectCurrentPosition(mNativePtr, soundId);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioClipDuration(String filePath) {
        // The duration is looked up by file path, not by soundId.
        int ret = jniGetEffectDuration(mNativePtr, filePath);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getAudioClipsVolume() {
        int ret = jniGetEffectsVolume(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int getVolumeOfAudioClip(int soundId) {
        int ret = jniGetVolumeOfEffect(mNativePtr, soundId);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int pauseAllAudioClips() {
        // Acts on all clips through one native call, unlike pauseAudioClip, which takes a soundId.
        int ret = jniPauseAllEffects(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int pauseAudioClip(int soundId) {
        int ret = jniPauseEffect(mNativePtr, soundId);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int playAudioClip(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
        int publish, int startPosition) {
        // integer options are handed to the native layer packed in one array
        int[] intParams = {soundId, loopCount, publish, startPosition};
        // The int array's positions are soundId, loopCount, publish and startPosition, so
        // reordering the array changes what native code reads. The three doubles travel as
        // separate arguments.
        int ret = jniPlayEffect(mNativePtr, filePath, pitch, pan, gain, intParams);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int preloadAudioClip(int soundId, String filePath) {
        // The caller's soundId is the key that later clip calls such as pauseAudioClip,
        // stopAudioClip and unloadAudioClip also take.
        int ret = jniPreloadEffect(mNativePtr, soundId, filePath);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int resumeAllAudioClips() {
        int ret = jniResumeAllEffects(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int resumeAudioClip(int soundId) {
        int ret = jniResumeEffect(mNativePtr, soundId);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int setAudioClipPosition(int soundId, int position) {
        int ret = jniSetEffectPosition(mNativePtr, soundId, position);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int setAudioClipsVolume(double volume) {
        // Clip volumes are doubles, unlike the int volumes of the audio-file wrappers.
        int ret = jniSetEffectsVolume(mNativePtr, volume);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int setVolumeOfAudioClip(int soundId, double volume) {
        int ret = jniSetVolumeOfEffect(mNativePtr, soundId, volume);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int stopAllAudioClips() {
        int ret = jniStopAllEffects(mNativePtr);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int stopAudioClip(int soundId) {
        int ret = jniStopEffect(mNativePtr, soundId);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int unloadAudioClip(int soundId) {
        // Takes the same soundId given to preloadAudioClip or playAudioClip.
        int ret = jniUnloadEffect(mNativePtr, soundId);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    @Override
    public int setExternalAudioFrameOutputEnable(boolean enable, boolean isMix) {
        // isMix goes to native code together with enable; the data-frame variant below has the
        // same shape.
        return jniSetExternalAudioFrameOutputEnable(mNativePtr, enable, isMix);
    }

    @Override
    public int setExternalDataFrameOutputEnable(boolean enable, boolean isMix) {
        return jniSetExternalDataFrameOutputEnable(mNativePtr, enable, isMix);
    }

    /**
     * Returns the engine handle; the constructor treats zero as no engine and then skips log
     * setup.
     */
    private native long jniCreate();

    /**
     * Takes the handle explicitly; doDestroy zeroes the static copy afterwards.
     */
    private native void jniDestroy(long mNativePtr);

    private native void jniInit(long mNativePtr, Context appContext, String appVersion, String extras,
        IHRTCEngineEventHandler engineEventHandler);

    private native int jniJoinRoom(long mNativePtr, HRTCUserInfo userInfo, String token,
        HRTCMediaOptions mediaOptions);

    private native int jniLeaveRoom(long mNativePtr);

    private native int jniLogUpload(long mNativePtr);

    private native int jniSetParameters(long mNativePtr, String parameters);

    private native int jniEnableLocalAudio(long mNativePtr, boolean enable);

    private native int jniMuteLocalAudio(long mNativePtr, boolean mute);

    private native int jniMuteAllRemoteAudio(long mNativePtr, boolean mute);

    private native int jniMuteRemoteAudio(long mNativePtr, String userId, boolean mute);

    private native int jniEnableLocalVideo(long mNativePtr, boolean enable);

    private native int jniMuteLocalVideo(long mNativePtr, boolean mute);

    private native int jniMuteAllRemoteVideo(long mNativePtr, boolean mute);

    private native int jniMuteRemoteVideo(long mNativePtr, String userId, boolean mute);

    private native int jniSwitchCamera(long mNativePtr);

    private native int jniStartPreview(long mNativePtr);

    private native int jniStopPreview(long mNativePtr);

    private native int jniStartScreenCapture(long mNativePtr);

    private native int jniStopScreenCapture(long mNativePtr);

    private native int jniSetLocalViewMirror(long mNativePtr, int mirror);

    private native int jniSetVideoEncoderMirror(long mNativePtr, int mirror);

    private native int jniSetUserRole(long mNativePtr, int initialRole);

    private native int jniAdjustPlaybackVolume(long mNativePtr, String userId, int volume);

    private native int jniAdjustRecordingVolume(long mNativePtr, int volume);

    private native int jniChangeUserName(long mNativePtr, String userName);

    private native int jniRenewSignature(long mNativePtr, String signature, long expireTime);

    private native int jniSetDefaultMuteLocalVideoStreams(long mNativePtr, boolean defaultMuted);

    private native int jniSetRemoteAudioMode(long mNativePtr, int mode);

    private native int jniSetDefaultMuteAllRemoteAudioStreams(long mNativePtr, boolean defaultMuted);

    private native int jniSetDefaultMuteAllRemoteVideoStreams(long mNativePtr, boolean defaultMuted);

    private native int jniSetDefaultSpeakerModel(long mNativePtr, int speakerModel);

    private native void jniEnableSrtp(long mNativePtr, boolean enable);

    private native void jniEnableTls(long mNativePtr, boolean enable);

    private native int jniEnableVideoBeauty(long mNativePtr, boolean enable);

    private native int jniEnableVideoSuperResolution(long mNativePtr, boolean enable);

    private native int jniLoadVideoSuperResolutionModel(long mNativePtr, String modelPath);

    private native int jniUnloadVideoSuperResolutionModel(long mNativePtr);

    private native int jniEnableUserVolumeNotify(long mNativePtr, int intervalMs);

    private native int jniEnableHowlingDetect(long mNativePtr, boolean enable);

    private native int jniEnableRtcStats(long mNativePtr, boolean enable);

    private native int jniEnableStreamRecvPacketNotify(long mNativePtr, boolean enable, int ssrc);

    private native int jniSetPriorRemoteVideoStreamType(long mNativePtr, int type);

    private native int jniSetRemoteVideoStreamType(long mNativePtr, String userId, int type);

    private native int jniSetRemoteVideoAdjustResolution(long mNativePtr, boolean isAdjustEnable);

    private native int jniDisableRejoinRoom(long mNativePtr, boolean disable);

    private native int jniSetRemoteAudioTopNVoice(long mNativePtr, int count);

    private native int jniSetScreenSmooth(long mNativePtr, boolean isSmooth);

    private native void jniSetLayoutDirect(long mNativePtr, int direct);

    private native int jniSetVideoEncodeResolutionMode(long mNativePtr, int mode);

    private native int jniSetSpeakerModel(long mNativePtr, int speakerModel);

    private native int jniStartNetworkTest(long mNativePtr, HRTCNetworkTestConfig networkTestConfig);

    private native int jniStopNetworkTest(long mNativePtr);

    private native int jniPushExternalAudioFrame(long mNativePtr, byte[] data);

    private native int jniSetExternalAudioCapture(long mNativePtr, boolean enable, int samplerate, int channel);

    private native int jniSetExternalVideoCapture(long mNativePtr, boolean enable);

    /**
     * bufferFormat carries a getNumVal value and bufferType an ordinal.
     */
    private native int jniSetExternalVideoFrameOutputEnable(long mNativePtr, boolean enable, boolean isVertical,
        int bufferFormat, int bufferType);

    private native int jniPushExternalVideoFrame(long mNativePtr, int format, byte[] videoData, int width, int height);

    private native int jniEnableSmallVideoStream(long mNativePtr, boolean enable, HRTCVideoEncParam encParam);

    private native int jniStartRemoteStreamView(long mNativePtr, String userId, SurfaceView videoView,
        int streamType, boolean isTiny);

    private native int jniStopRemoteStreamView(long mNativePtr, String userId);

    private native int jniSetRemoteViewDisplayMode(long mNativePtr, String userId, int renderMode);

    private native int jniSetRemoteViewRotation(long mNativePtr, String userId, int rotation);

    private native int jniStartRemoteSubStreamView(long mNativePtr, String userId, SurfaceView videoView);

    private native int jniStopRemoteSubStreamView(long mNativePtr, String userId);

    private native int jniSetRemoteSubStreamViewRotation(long mNativePtr, String userId, int rotation);

    private native int jniSetRemoteSubStreamViewDisplayMode(long mNativePtr, String userId, int displayMode);

    /**
     * An instance method, which is why the static setLogParam calls it through instance.
     */
    private native int jniSetLogParam(long mNativePtr, boolean enable, int level, String path);

    private native int jniSetLocalViewDisplayMode(long mNativePtr, int display_mode);

    /**
     * Static, so it runs without an engine handle.
     */
    public static native SurfaceView jniCreateRenderer(Context context);

    public static native String jniGetVersion();

    private native int jniSetupLocalVideo(long mNativePtr, SurfaceView videoView, int display_mode);

    private native int jniSetupRemoteView(long mNativePtr, String userId, SurfaceView videoView);

    private native int jniSetSubStreamEncParam(long mNativePtr, int frameRate, int width, int height, int bitrate);

    /**
     * size is passed alongside the array even though it equals the array length as built by
     * setVideoEncParam.
     */
    private native int jniSetVideoEncoder(long mNativePtr, int maxProfileIndex,
        HRTCVideoEncParam[] defaultVideoEncParams, int size);

    private native int jniSetVideoEncoderForDualStream(long mNativePtr, HRTCVideoEncParam encoderConfiguration);

    private native int jniSetVideoMuteImage(long mNativePtr, String muteImagePath, int imageAreaPercentage);

    /**
     * Native order is playout volume, then publish volume; the startAudioFile overloads swap their
     * arguments to fit.
     */
    private native int jniStartAudioMixing(long mNativePtr, String filePath, int concurrentLoops,
        int audioFilePlayoutVolume, int audioFilePublishVolume, int fileStartPosition);

    private native int jniSetAudioMixingPosition(long mNativePtr, int position);

    private native int jniGetAudioMixingPosition(long mNativePtr);

    private native int jniGetAudioMixingDuration(long mNativePtr);

    private native int jniAdjustAudioMixingVolume(long mNativePtr, int volume);

    private native int jniGetAudioMixingVolume(long mNativePtr);

    private native int jniPauseAudioMixing(long mNativePtr);

    private native int jniResumeAudioMixing(long mNativePtr);

    private native int jniStopAudioMixing(long mNativePtr);

    private native int jniGetEffectCurrentPosition(long mNativePtr, int soundId);

    private native int jniGetEffectDuration(long mNativePtr, String filePath);

    private native int jniGetEffectsVolume(long mNativePtr);

    private native int jniGetVolumeOfEffect(long mNativePtr, int soundId);

    private native int jniPauseAllEffects(long mNativePtr);

    private native int jniPauseEffect(long mNativePtr, int soundId);

    /**
     * intParams holds soundId, loopCount, publish and startPosition in that order, as built by
     * playAudioClip.
     */
    private native int jniPlayEffect(long mNativePtr, String filePath, double pitch, double pan, double gain,
        int[] intParams);

    private native int jniPreloadEffect(long mNativePtr, int soundId, String filePath);

    private native int jniResumeAllEffects(long mNativePtr);

    private native int jniResumeEffect(long mNativePtr, int soundId);

    private native int jniSetEffectPosition(long mNativePtr, int soundId, int position);

    private native int jniSetEffectsVolume(long mNativePtr, double volume);

    private native int jniSetVolumeOfEffect(long mNativePtr, int soundId, double volume);

    private native int jniStopAllEffects(long mNativePtr);

    private native int jniStopEffect(long mNativePtr, int soundId);

    private native int jniUnloadEffect(long mNativePtr, int soundId);

    private native int jniSetExternalAudioFrameOutputEnable(long mNativePtr, boolean enable, boolean isMix);

    private native int jniSetExternalDataFrameOutputEnable(long mNativePtr, boolean enable, boolean isMix);
}
