/*
 * Stand-in for the real-time media engine library (com.huawei.mmr, whose native rtc_sdk is not
 * here): the engine's API as its implementation in the tree (internal.HRTCEngineImpl) serves it.
 */
package com.huawei.mmr;

import android.content.Context;
import android.view.SurfaceView;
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

public abstract class HRTCEngine {
    public abstract HRTCConnection createConnection(String roomId, IHRTCConnectionEventHandler eventHandler);

    public abstract IHRTCMediaEngine getMediaEngine();

    public abstract int setVideoEncParam(HRTCVideoEncParam param);

    public abstract int setVideoEncParam(int maxProfileIndex, List<HRTCVideoEncParam> videoEncParams);

    public abstract int setScreenSmooth(boolean isSmooth);

    public abstract int setSubStreamEncParam(HRTCSubStreamEncParam encParam);

    public abstract void setLayoutDirect(HRTCEnums.HRTCOrientationMode orientationMode);

    public abstract int setVideoEncodeResolutionMode(HRTCEnums.HRTCVideoEncodeResolutionMode mode);

    public abstract int logUpload();

    public abstract int setParameters(String param);

    public abstract int enableLocalAudio(boolean enable);

    public abstract int muteLocalAudio(boolean mute);

    public abstract int enableLocalVideo(boolean enable);

    public abstract int muteLocalVideo(boolean mute);

    public abstract int muteAllRemoteVideo(boolean mute);

    public abstract int muteAllRemoteAudio(boolean mute);

    public abstract int muteRemoteVideo(String userId, boolean mute);

    public abstract int muteRemoteAudio(String userId, boolean mute);

    public abstract int switchCamera();

    public abstract int startPreview();

    public abstract int stopPreview();

    public abstract int startScreenCapture();

    public abstract int stopScreenCapture();

    public abstract int setLocalViewMirror(HRTCEnums.HRTCVideoMirrorType mirrorType);

    public abstract int setVideoEncoderMirror(HRTCEnums.HRTCVideoMirrorType mirrorType);

    public abstract int setLocalViewDisplayMode(HRTCEnums.HRTCVideoDisplayMode renderMode);

    public abstract int setUserRole(HRTCUserInfo.HRTCRoleType roleType);

    public abstract int adjustPlaybackVolume(int volume);

    public abstract int adjustPlaybackVolume(String userId, int volume);

    public abstract int adjustRecordingVolume(int volume);

    public abstract int renewSignature(String signature, long expireTime);

    public abstract int changeUserName(String userName);

    public abstract int setDefaultMuteLocalVideoStreams(boolean mute);

    public abstract int setRemoteAudioMode(HRTCEnums.HRTCRemoteAudioMode mode);

    public abstract int setDefaultMuteAllRemoteAudioStreams(boolean mute);

    public abstract int setDefaultMuteAllRemoteVideoStreams(boolean mute);

    public abstract int setDefaultSpeakerModel(HRTCEnums.HRTCSpeakerModel model);

    public abstract void enableSrtp(boolean enable);

    public abstract void enableTls(boolean enable);

    public abstract int enableVideoBeauty(boolean enable);

    public abstract int enableVideoSuperResolution(boolean enable);

    public abstract int enableUserVolumeNotify(int intervalMs);

    public abstract int enableHowlingDetect(boolean enable);

    public abstract int enableRtcStats(boolean enable);

    public abstract int enableStreamRecvPacketNotify(boolean set, int ssrc);

    public abstract int enableSmallVideoStream(boolean enable, HRTCVideoEncParam param);

    public abstract int setPriorRemoteVideoStreamType(HRTCEnums.HRTCVideoStreamType type);

    public abstract int setRemoteVideoStreamType(String userId, HRTCEnums.HRTCVideoStreamType type);

    public abstract int setRemoteVideoAdjustResolution(boolean isAdjustEnable);

    public abstract int disableRejoinRoom(boolean disable);

    public abstract int setRemoteAudioTopNVoice(int count);

    public abstract int joinRoom(HRTCUserInfo userInfo, String token, HRTCEnums.HRTCMediaType mediaType);

    public abstract int joinRoom(HRTCUserInfo userInfo, String token, HRTCMediaOptions mediaOptions);

    public abstract int leaveRoom();

    public abstract int setSpeakerModel(HRTCEnums.HRTCSpeakerModel model);

    public abstract int startNetworkTest(HRTCNetworkTestConfig networkTestConfig);

    public abstract int stopNetworkTest();

    public abstract int pushExternalAudioFrame(byte[] data);

    public abstract int setExternalAudioCapture(boolean enable, int sampleRate, int channel);

    public abstract int setExternalVideoCapture(boolean enable);

    public abstract int setExternalVideoFrameOutputEnable(boolean enable, boolean isVertical);

    public abstract int setExternalVideoFrameOutputEnable(boolean enable, boolean isVertical, HRTCImageBufferFormat format);

    public abstract int pushExternalVideoFrame(HRTCVideoFrame videoFrame);

    public abstract int startRemoteStreamView(String userId, SurfaceView videoView, HRTCEnums.HRTCStreamType streamType);

    public abstract int startRemoteStreamView(String userId, SurfaceView videoView, HRTCEnums.HRTCStreamType streamType, boolean isTiny);

    public abstract int startRemoteSubStreamView(String userId, SurfaceView videoView);

    public abstract int setRemoteSubStreamViewRotation(String userId, HRTCEnums.HRTCRotationType rotationType);

    public abstract int setRemoteSubStreamViewDisplayMode(String userId, HRTCEnums.HRTCVideoDisplayMode displayMode);

    public abstract int stopRemoteStreamView(String userId);

    public abstract int setRemoteViewDisplayMode(String userId, HRTCEnums.HRTCVideoDisplayMode renderMode);

    public abstract int setRemoteViewRotation(String userId, int rotation);

    public abstract int stopRemoteSubStreamView(String userId);

    public abstract int setupLocalView(SurfaceView videoView, HRTCEnums.HRTCVideoDisplayMode renderMode);

    public abstract int setupLocalView(SurfaceView videoView);

    public abstract int setupRemoteView(String userId, SurfaceView videoView);

    public abstract int setVideoMuteImage(String muteImagePath, int imageAreaPercentage);

    public abstract int startAudioFile(String filePath, int concurrentLoops, int audioFilePublishVolume, int audioFilePlayoutVolume, int fileStartPosition);

    public abstract int startAudioFile(String filePath, int concurrentLoops, int audioFilePublishVolume, int audioFilePlayoutVolume);

    public abstract int setAudioFilePosition(int position);

    public abstract int getAudioFilePosition();

    public abstract int getAudioFileDuration();

    public abstract int adjustAudioFileVolume(int volume);

    public abstract int adjustAudioFilePublishVolume(int volume);

    public abstract int adjustAudioFilePlayoutVolume(int volume);

    public abstract int getAudioFileVolume();

    public abstract int getAudioFilePublishVolume();

    public abstract int getAudioFilePlayoutVolume();

    public abstract int pauseAudioFile();

    public abstract int resumeAudioFile();

    public abstract int stopAudioFile();

    public abstract int getAudioClipCurrentPosition(int soundId);

    public abstract int getAudioClipDuration(String filePath);

    public abstract int getAudioClipsVolume();

    public abstract int getVolumeOfAudioClip(int soundId);

    public abstract int pauseAllAudioClips();

    public abstract int pauseAudioClip(int soundId);

    public abstract int playAudioClip(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, int publish, int startPosition);

    public abstract int preloadAudioClip(int soundId, String filePath);

    public abstract int resumeAllAudioClips();

    public abstract int resumeAudioClip(int soundId);

    public abstract int setAudioClipPosition(int soundId, int position);

    public abstract int setAudioClipsVolume(double volume);

    public abstract int setVolumeOfAudioClip(int soundId, double volume);

    public abstract int stopAllAudioClips();

    public abstract int stopAudioClip(int soundId);

    public abstract int unloadAudioClip(int soundId);

    public abstract int setExternalAudioFrameOutputEnable(boolean enable, boolean isMix);

    public abstract int setExternalDataFrameOutputEnable(boolean enable, boolean isMix);
}
