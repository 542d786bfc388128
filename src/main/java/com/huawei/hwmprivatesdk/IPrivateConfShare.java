/*
 * Relays cast sharing, whiteboard sharing, annotation, mouse input and video frames to shared
 * singletons. Cast calls go to CastShareManager; listener, whiteboard, annotation, mouse and frame
 * calls go to DataConfManager. The class keeps no state of its own, so any number of instances act
 * on the same managers. Only startCastShare checks its input before delegating.
 */
package com.huawei.hwmprivatesdk;

import android.content.Intent;
import android.opengl.EGLContext;

import com.huawei.hwmconf.sdk.CastShareManager;
import com.huawei.hwmconf.sdk.model.dataconf.entity.CastShareConfig;
import com.huawei.hwmconf.sdk.model.dataconf.entity.CastType;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.callback.simple.PrivateConfShareNotifyCallback;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.ShareType;

import java.nio.ByteBuffer;

public class IPrivateConfShare {
    public static final String TAG = "IPrivateConfShare";

    public IPrivateConfShare() {
        // Logging the instance identity tells separate instances apart in the log.
        HCLog.i(TAG, " enter IPrivateConfShare " + this);
    }

    public void addPrivateConfShareNotifyCallback(PrivateConfShareNotifyCallback dataConfNotifyListener) {
        // The listener is stored by DataConfManager, not by this object, so listeners are shared
        // across all instances.
        DataConfManager.getIns().addPrivateListener(dataConfNotifyListener);
    }

    public void changeCastShareConfig(CastShareConfig shareConfig) {
        CastShareManager.getInstance().changeCastShareConfig(shareConfig);
    }

    public CastType getCastShareType() {
        return CastShareManager.getInstance().getCastShareType();
    }

    public ShareType getWatchingShareType() {
        return DataConfManager.getIns().getWatchingShareType();
    }

    public boolean isAnnotationAvailable() {
        return DataConfManager.getIns().canDoAnnotation();
    }

    public boolean isCastSharing() {
        return CastShareManager.getInstance().isCastSharing();
    }

    public boolean isWhiteBoardSharing() {
        return DataConfManager.getIns().isWhiteBoardSharing();
    }

    /**
     * Planar YUV frame: each of the three planes comes with its own buffer, row stride and size,
     * all passed on unchanged.
     */
    public void pushCastVideoFrame(int width, int height, ByteBuffer yBuffer, int yStride, int ySize,
        ByteBuffer uBuffer, int uStride, int uSize, ByteBuffer vBuffer, int vStride, int vSize) {
        DataConfManager.getIns().pushCastVideoFrame(width, height, yBuffer, yStride, ySize, uBuffer, uStride, uSize,
            vBuffer, vStride, vSize);
    }

    public void removePrivateConfShareNotifyCallback(PrivateConfShareNotifyCallback dataConfNotifyListener) {
        DataConfManager.getIns().removePrivateListener(dataConfNotifyListener);
    }

    public void sendMouseInfo(int posX, int posY, int operatorState, int touchCount, int keyState) {
        DataConfManager.getIns().sendMouseInfo(posX, posY, operatorState, touchCount, keyState);
    }

    public void sendWhiteboardContent(byte[] dataContent, int contentSize) {
        DataConfManager.getIns().sendWhiteboardContent(dataContent, contentSize);
    }

    public void startCastShare(Intent mediaProjectionPermissionResultData, CastShareConfig shareConfig) {
        HCLog.i(TAG, " enter shareConfig : " + shareConfig + " , intent : " + mediaProjectionPermissionResultData);
        // A null config ends the call silently; nothing is returned or logged beyond the entry
        // line.
        if (shareConfig == null) {
            return;
        }
        // Screen casting needs the media projection permission result Intent, and without it the
        // call returns quietly. Other cast types proceed even when the Intent is null.
        if (shareConfig.getCastType() == CastType.SCREEN && mediaProjectionPermissionResultData == null) {
            return;
        }
        CastShareManager.getInstance().startCastShare(mediaProjectionPermissionResultData, shareConfig);
    }

    public void startWhiteboardShare() {
        HCLog.i(TAG, " startWhiteboardShare ");
        DataConfManager.getIns().startWhiteboardShare();
    }

    public void stopCastShare() {
        HCLog.i(TAG, " enter stopCastShare ");
        CastShareManager.getInstance().stopCastShare();
    }

    public void stopWhiteboardShare() {
        HCLog.i(TAG, " stopWhiteboardShare ");
        DataConfManager.getIns().stopWhiteboardShare();
    }

    /**
     * Texture overload: the frame stays a GL texture, named by textureId within the given EGL
     * context, instead of CPU-side buffers.
     */
    public void pushCastVideoFrame(EGLContext eglContext, int textureId, int width, int height) {
        DataConfManager.getIns().pushCastVideoFrame(eglContext, textureId, width, height);
    }

}
