/*
 * The callbacks through which the data conference reports to the code that owns it. Connection
 * loss, reconnection and leaving come first, then screen sharing, cast sharing, whiteboard sharing
 * and annotations. Start, stop and error transitions of each share arrive as a
 * DataConfConstant.ShareEvent, while content changes arrive through the separate data-changed
 * calls.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.media.data.ConfExtendAsParamMsg;

/**
 * What the data conference reports to its owner: connection changes, shared screens and
 * whiteboards starting, changing and stopping, and annotations.
 */
public interface DataConfCallback {
    void onConfLeave(int reason);

    void onDisconnect();

    void onReconnect();

    void onReconnectTimeout();

    void onAsComponentLoaded();

    void onAsGetCodecInfo(ConfExtendAsParamMsg paramMsg);

    /**
     * ShareType is the SDK's enum, and the same type tells annotation changes which share they
     * belong to.
     */
    void onShareTypeChanged(ShareType type);

    boolean onStartReceivingScreen();

    void onStopReceivingScreen();

    void onScreenDataChanged();

    /**
     * The event is one of start, stop, network error, user ejected, or TYPE_NULL.
     */
    void onScreenShareStateChange(DataConfConstant.ShareEvent shareEvent);

    void onCastShareStateChange(DataConfConstant.ShareEvent shareEvent);

    boolean onStartReceivingWhiteBoard();

    void onStopReceivingWhiteBoard();

    void onWhiteBoardDataChanged();

    void onWhiteBoardShareStateChange(DataConfConstant.ShareEvent shareEvent);

    /**
     * The whiteboard payload comes as a byte array with a separate length.
     */
    void onWhiteboardRecvNotify(byte[] data, int length);

    void onAnnotStateChange(ShareType sharedType, long action);

    void updateAnnotationDrawingView();
}
