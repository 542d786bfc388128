/*
 * Static bridge between a native RTC engine and Android services: the jni* native methods carry
 * network, audio-route, error, screen-capture and external-frame data into native code, while the
 * Java methods wrap audio routing, camera orientation, renderer surfaces and screen capture. State
 * is shared through static fields: the context stored by setContext is the one initAudioRoute
 * hands to the audio manager, a counter gates in-call audio mode, and a flag array records which
 * renderer indices own a surface. setContext must run before initAudioRoute, and each unregister
 * or remove call acts on the object stored by the matching register or init call.
 */
package com.huawei.mmrallplatform;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceView;

import com.huawei.media.video.ViERenderer;
import com.huawei.mmrallplatform.audiorouter.AudioRouterChangeReceiver;
import com.huawei.mmrallplatform.audiorouter.HWAudioManager;
import com.huawei.mmrallplatform.network.NetworkChangeManager;
import com.huawei.mmrallplatform.network.NetworkChangeReceiver;
import com.huawei.mmrallplatform.network.NetworkUtils;
import com.huawei.mmrallplatform.screencapture.HRTCScreenCaptureManager;

import java.nio.ByteBuffer;

public class HRTCPlatFormAndroid {
    public static Context mContext;

    public static AudioRouterChangeReceiver audioRouterChangeReceiver;
    /**
     * Flags renderer indices below 100 that surfaceToIndex has looked up; setSurfaceNullFromIndex
     * acts only on indices flagged here, so higher indices are never cleared through this class.
     */
    public static boolean[] surfaceViewIndex = new boolean[100];

    //number of rooms currently joined; in-call audio mode is switched on for the first
    //join and switched off only when the last room is left.
    public static int joinedRoomCount = 0;

    public static native void jniNetworkChanged(int networkType);

    public static NetworkChangeManager networkManager;
    /**
     * The manager created here is kept in networkManager because rtcUnregisterNetworkChange
     * removes that same observer, so the two calls are meant to be paired.
     */
    public static void rtcRegisterNetworkChanged(Context context) {
        networkManager = new NetworkChangeManager();
        NetworkChangeReceiver.registerObserver(networkManager);
        NetworkChangeReceiver.registerReceiver(context);
    }
    public static void rtcUnregisterNetworkChange(Context context) {
        NetworkChangeReceiver.unregisterObserver(networkManager);
        NetworkChangeReceiver.unregisterReceiver(context);
    }

    public static void setContext(Context context) {
        mContext=context;
    }
    public static Context getContext() {
        return mContext;
    }
    public static String getRouteIPAddress() {
        return NetworkUtils.getRouteIPAddress();
    }
    /**
     * Gathers network type, carrier, "android " plus the OS release, and brand-model joined by a
     * hyphen, then formats them with basicTrackInfoToString.
     */
    public static String getBasicTrackInfo(Context context) {
        String access = NetworkUtils.getNetworkType(context).toString();
        String carrier = NetworkUtils.getCarrier(context);
        String system = "android " + android.os.Build.VERSION.RELEASE;
        String useragent = android.os.Build.BRAND + "-" + android.os.Build.MODEL;
        return basicTrackInfoToString(access, carrier, system, useragent);
    }

    /**
     * Places each value verbatim between fixed tags inside rtc and basicTrackInfo, plus a constant
     * newUseragent element; a null argument appends the text "null", as StringBuilder does.
     */
    public static String basicTrackInfoToString(String access, String carrier,
                                                String system, String useragent) {
        StringBuilder sb = new StringBuilder();
        sb.append("<rtc>");
        sb.append("<basicTrackInfo>");
        sb.append("<accessNet>").append(access).append("</accessNet>");
        sb.append("<carrier>").append(carrier).append("</carrier>");
        sb.append("<platform>").append(system).append("</platform>");
        sb.append("<useragent>").append(useragent).append("</useragent>");
        sb.append("<newUseragent>native-android</newUseragent>");
        sb.append("</basicTrackInfo>");
        sb.append("</rtc>");
        return sb.toString();
    }

    public native static void jniStartScreenCapture();
    public native static void jniStopScreenCapture();
    public native static void jniOnError(int error,String msg);
    public native static void jniOnRouteChanged(int route);
    /**
     * These relays hand each event unchanged to the matching native method.
     */
    public static void onAudioRouteChange(int routeChanged) {
        jniOnRouteChanged(routeChanged);
    }
    public static void networkChanged(int type) {
        jniNetworkChanged(type);
    }
    public static void onError(int error,String msg) {
        jniOnError(error, msg);
    }

    public static void startScreenCaptureNative() {
        jniStartScreenCapture();
    }

    public static void stopScreenCaptureNative() {
        jniStopScreenCapture();
    }

    public static SurfaceView createRenderer(Context context) {
        return ViERenderer.createRenderer(context, true);
    }

    // index is the ordinal of HRTCOrientationMode
    public static void setLayoutDirect(int index) {
        // An index outside 0..3 throws ArrayIndexOutOfBoundsException, since it indexes the enum's
        // values directly.
        HRTCEnums.HRTCOrientationMode mode =HRTCEnums.HRTCOrientationMode.values()[index];
        HRTCVideoOrientation.getInstance().setLayoutDirect(mode);
    }

    // 1:front
    public static void setCurCameraIndexFront(String cid) {
        // The camera index is set before addOrientationEvent so that its immediate orientation
        // recalculation already uses camera 1.
        HRTCVideoOrientation.getInstance().setCurCameraIndex(1);
        addOrientationEvent(cid);
    }
    public static void addOrientationEvent(String cid) {
        HRTCVideoOrientation.getInstance().addOrientationEvent(cid);
        // Recomputes orientation right after registering cid, with flags (true, false), unlike
        // switchCamera's (false, true).
        HRTCVideoOrientation.getInstance().orientationChanged(true, false);
    }
    public static void removeOrientationEvent(String cid) {
        HRTCVideoOrientation.getInstance().removeOrientationEvent(cid);
    }
    public static int switchCamera() {
        HRTCVideoOrientation vo =HRTCVideoOrientation.getInstance();
        // Toggles between indices 0 and 1: index 1 gives (1 + 1) % 2 = 0 and index 0 gives 1; the
        // orientation update's result is returned.
        vo.setCurCameraIndex((vo.getCurCameraIndex() + 1) % 2);
        return vo.orientationChanged(false, true);
    }

    public static void enableAudioRouteInCall(boolean joinRoom) {
        if (joinRoom) {
            if (joinedRoomCount == 0) {
                HWAudioManager.getInstance().setInCall(0, true);
            }
            joinedRoomCount++;
        } else {
            // The clamp keeps a surplus leave from driving the count negative; for example join,
            // join, leave leaves the count at 1 and in-call mode on, and only the second leave
            // turns it off. A leave at count 0 still calls setInCall(0, false).
            joinedRoomCount--;
            if (joinedRoomCount < 0) {
                joinedRoomCount = 0;
            }
            if (joinedRoomCount == 0) {
                HWAudioManager.getInstance().setInCall(0, false);
            }
        }
    }

    public static void initAudioRoute() {
        // Depends on mContext, so setContext must run first; each call stores a new receiver, and
        // removeAudioRoute removes only the latest one.
        HWAudioManager.getInstance().init(mContext, 0);
        audioRouterChangeReceiver = new AudioRouterChangeReceiver(){
            @Override
            public void onAudioRouterChanged(int routeChanged) {
                HRTCPlatFormAndroid.onAudioRouteChange(routeChanged);
            }
        };
        HWAudioManager.getInstance().addRouterChangeListener(audioRouterChangeReceiver);
    }
    public static void removeAudioRoute() {
        HWAudioManager.getInstance().removeRouterChangeListener(audioRouterChangeReceiver);
    }
    public static int startScreenCapture() {
        // Below API 21 (LOLLIPOP) all four screen-capture methods return 90000001 without calling
        // the capture manager.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 90000001 : HRTCScreenCaptureManager.startScreenCapture();
    }
    public static int stopScreenCapture(boolean b) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 90000001 : HRTCScreenCaptureManager.stopScreenCapture(b);
    }

    public static int startScreenCaptureService() {
        return  Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 90000001 :HRTCScreenCaptureManager.getInstance().start();
    }
    public static int stopScreenCaptureService() {
        return  Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 90000001 : HRTCScreenCaptureManager.getInstance().stop();
    }
    public static int surfaceToIndex(SurfaceView surface) {
        // A null surface maps to index 0 without flagging anything; any other index is returned
        // even when it is too large to be flagged.
        if (surface == null) return 0;
        int index = ViERenderer.getIndexOfSurface(surface);
        if (index < surfaceViewIndex.length) {
            surfaceViewIndex[index] = true;
        }
        return index;
    }
    public static void setSurfaceNullFromIndex(int index) {
        // Requiring the flag makes a repeated call, or one for an index never flagged, do nothing.
        if (index < surfaceViewIndex.length && surfaceViewIndex[index]) {
            ViERenderer.setSurfaceNullFromIndex(index);
            surfaceViewIndex[index] = false;
        }
    }

    public static int setSpeakerModel(int mode) {
        // Only the SPEAKER ordinal selects hands-free; every other value, including out-of-range
        // ones, routes as earpiece.
        boolean isHandFree= (mode == HRTCEnums.HRTCSpeakerModel.HRTC_SPEAKER_MODE_SPEAKER.ordinal());
        int ret= HWAudioManager.getInstance().changeAudioRouter(isHandFree);
        return ret;
    }

    public static int setDefaultSpeakerModel(int mode) {
        // mode is an HRTCSpeakerModel ordinal; values outside 0..1 throw
        // ArrayIndexOutOfBoundsException.
        int ret=HWAudioManager.getInstance().setDefaultSpeakerMode(HRTCEnums.HRTCSpeakerModel.values()[mode]);
        return ret;
    }

    public native static int jniPushExternalDataFrameBuffer(int type, ByteBuffer buffer, int length, int dataCategory);
    public native static int jniPushExternalDataFrame(int type, byte[] data, int length, int dataCategory);

    /**
     * The overloads pick the native entry by data holder: a ByteBuffer goes to the buffer variant
     * and a byte array to the array variant; the native return value is discarded.
     */
    public static void pushExternalDataFrame(int type, ByteBuffer buffer, int length, int dataCategory) {
        jniPushExternalDataFrameBuffer(type, buffer, length, dataCategory);
    }

    public static void pushExternalDataFrame(int type, byte[] data, int length, int dataCategory) {
        jniPushExternalDataFrame(type, data, length, dataCategory);
    }
}
