package com.huawei.hwmsdk.common;

import android.opengl.EGLContext;

import com.huawei.hwmconf.sdk.model.dataconf.entity.AnnotationToolType;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.callback.simple.PrivateConfShareNotifyCallback;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.media.data.ConfInstance;

import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the meeting SDK's data conference manager (package com.huawei.hwmsdk.common, which
 * the tree does not hold): the data conference that carries screen shares, whiteboards and
 * annotations beside a conference. It keeps whether that conference is joined and connected, the
 * screen share token, the whiteboard share and the annotation tool, and tells the private share
 * listeners when a share starts or annotation becomes possible. The engine instance of the joined
 * data conference (ConfInstance) is made when the data conference is joined. With no media server,
 * frames, mouse moves and whiteboard content go nowhere.
 */
public final class DataConfManager {
    private static final DataConfManager INSTANCE = new DataConfManager();

    private final CopyOnWriteArrayList<PrivateConfShareNotifyCallback> privateListeners = new CopyOnWriteArrayList<>();
    private volatile ConfInstance confInstance;
    private volatile boolean dataConfJoined;
    private volatile boolean disconnected;
    private volatile boolean screenShareToken;
    private volatile boolean screenSharing;
    private volatile boolean castSharing;
    private volatile boolean whiteBoardSharing;
    private volatile boolean annotating;
    private volatile AnnotationToolType toolType = AnnotationToolType.ANNO_TOOL_TYPE_PEN;
    private volatile int toolColor;
    private volatile boolean dataCodecVersionSet;

    private DataConfManager() {
    }

    public static DataConfManager getIns() {
        return INSTANCE;
    }

    public void addPrivateListener(PrivateConfShareNotifyCallback listener) {
        if (listener != null && !privateListeners.contains(listener)) {
            privateListeners.add(listener);
        }
    }

    public void removePrivateListener(PrivateConfShareNotifyCallback listener) {
        privateListeners.remove(listener);
    }

    /** The engine instance of the joined data conference, or null while none is joined. */
    public ConfInstance getConfInstance() {
        return confInstance;
    }

    public boolean isDataConfJoined() {
        return dataConfJoined;
    }

    public synchronized void setDataConfJoined(boolean joined) {
        dataConfJoined = joined;
        if (joined && confInstance == null) {
            confInstance = new ConfInstance();
        } else if (!joined) {
            confInstance = null;
        }
    }

    public boolean isDisconnected() {
        return disconnected;
    }

    public void setDisconnected(boolean isDisconnected) {
        disconnected = isDisconnected;
    }

    /** Leaves the data conference: every share of the user ends with it. */
    public synchronized void leaveDataConference() {
        setDataConfJoined(false);
        screenShareToken = false;
        screenSharing = false;
        castSharing = false;
        whiteBoardSharing = false;
        annotating = false;
    }

    /** The codec version is set once the data conference's encoder is chosen. */
    public void setDataCodecVersion() {
        dataCodecVersionSet = true;
    }

    /** The screen share token: only one participant shares at a time. */
    public boolean requestScreenShareToken() {
        if (!dataConfJoined) {
            return false;
        }
        screenShareToken = true;
        return true;
    }

    public boolean releaseScreenShareToken() {
        boolean held = screenShareToken;
        screenShareToken = false;
        return held;
    }

    public void notifyStartScreenShare() {
        screenSharing = true;
        for (PrivateConfShareNotifyCallback listener : privateListeners) {
            listener.onScreenShareStarted();
            listener.onAnnotationAvailableChanged(ShareType.SHARE_TYPE_SCREEN, canDoAnnotation());
        }
    }

    public void notifyStopScreenShare(SharingStopReason reason) {
        screenSharing = false;
        annotating = false;
        NativeSDK.getConfShareApi().stopShare();
        for (PrivateConfShareNotifyCallback listener : privateListeners) {
            listener.onAnnotationAvailableChanged(ShareType.SHARE_TYPE_SCREEN, false);
        }
    }

    public void notifyCastShareStarted() {
        castSharing = true;
        for (PrivateConfShareNotifyCallback listener : privateListeners) {
            listener.onScreenShareStarted();
        }
    }

    public void notifyCastShareStopped(SharingStopReason reason) {
        castSharing = false;
        NativeSDK.getConfShareApi().stopShare();
    }

    /** What the user watches being shared: the user's own share, or none. */
    public ShareType getWatchingShareType() {
        if (whiteBoardSharing) {
            return ShareType.SHARE_TYPE_WHITEBOARD;
        }
        return screenSharing ? ShareType.SHARE_TYPE_SCREEN : null;
    }

    /** Annotation needs a joined data conference and something shared to draw on. */
    public boolean canDoAnnotation() {
        return dataConfJoined && !disconnected && (screenSharing || whiteBoardSharing);
    }

    public boolean isWhiteBoardSharing() {
        return whiteBoardSharing;
    }

    public void startWhiteboardShare() {
        if (dataConfJoined) {
            whiteBoardSharing = true;
        }
    }

    public void stopWhiteboardShare() {
        whiteBoardSharing = false;
        annotating = false;
    }

    public SDKERR startAnnotation() {
        if (!canDoAnnotation()) {
            return SDKERR.SDKERR_UNKOWN;
        }
        annotating = true;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR stopAnnotation() {
        annotating = false;
        return SDKERR.SDKERR_SUCCESS;
    }

    public boolean isAnnotating() {
        return annotating;
    }

    public SDKERR setToolType(AnnotationToolType type) {
        toolType = type;
        return SDKERR.SDKERR_SUCCESS;
    }

    public SDKERR setToolColor(int color) {
        toolColor = color;
        return SDKERR.SDKERR_SUCCESS;
    }

    /** Clears the drawings; there must be an annotation going on. */
    public SDKERR clearAnnotation() {
        return annotating ? SDKERR.SDKERR_SUCCESS : SDKERR.SDKERR_UNKOWN;
    }

    // The data of a share: with no media server, it goes nowhere.

    public void pushCastVideoFrame(int width, int height, ByteBuffer yBuffer, int yStride, int ySize,
            ByteBuffer uBuffer, int uStride, int uSize, ByteBuffer vBuffer, int vStride, int vSize) {
    }

    public void pushCastVideoFrame(EGLContext eglContext, int textureId, int width, int height) {
    }

    public void sendMouseInfo(int posX, int posY, int operatorState, int touchCount, int keyState) {
    }

    public void sendWhiteboardContent(byte[] dataContent, int contentSize) {
    }
}
