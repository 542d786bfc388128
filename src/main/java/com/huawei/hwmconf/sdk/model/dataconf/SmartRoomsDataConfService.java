/*
 * Specializes DataConfService's share handling with fixed render and device types and a capture
 * type taken from CastShareManager. Most annotation and whiteboard overrides branch on TupConfig's
 * annotation type: in meeting-annotation mode they defer to the base class. Otherwise they set
 * local whiteboard flags, fire callbacks and use a raw whiteboard message path. getAnnotationBg
 * starts a retry chain that asks the conference instance to refresh the annotation page once a
 * second until it succeeds or reaches the retry limit. Within this class, retryToken and failCount
 * are only touched while holding this object's lock.
 */
package com.huawei.hwmconf.sdk.model.dataconf;

import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.hwmconf.sdk.CastShareManager;
import com.huawei.hwmconf.sdk.constant.DataConfConstant;
import com.huawei.hwmconf.sdk.model.dataconf.entity.AnnotationType;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.common.DataConfManager;
import com.huawei.hwmsdk.enums.ShareType;
import com.huawei.media.data.ConfExtendDataMsg;
import com.huawei.media.data.ConfExtendMsg;
import com.huawei.media.data.ConfInstance;
import com.huawei.media.data.ConfMsg;

import io.reactivex.rxjava3.core.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 专业会议室共享业务处理类
 *
 */
public class SmartRoomsDataConfService extends DataConfService {

    public static final String TAG = "SmartRoomsDataConfService";

    /**
     * Counts failed refresh attempts in the current retry chain; it is reset to 0 when a new chain
     * starts and when the limit is reached.
     */
    public int failCount = 0;

    /**
     * With this limit a chain makes at most six refresh attempts: the first call plus five timed
     * retries.
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Identifies the retry chain whose timer may still call forceGetAnnotationBg.
     */
    private Object retryToken;

    public SmartRoomsDataConfService(DataConfCallback notification) {
        super(notification);
    }

    @Override
    public int getRenderType() {
        return 1;
    }

    @Override
    public int getDeviceType() {
        return 14;
    }

    @Override
    public int getComponentFlag() {
        if (TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION) {
            return 0x0202;
        } else {
            return 0x0402;
        }
    }

    @Override
    public void loseWhiteBoardTokenSelf() {
        if (TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION) {
            super.loseWhiteBoardTokenSelf();
        } else {
            // Outside meeting annotation, losing the token only clears the local flag and sends no
            // state notification, unlike the obtain path below.
            setStartWhiteBoardShare(false);
        }
    }

    @Override
    public void obtainWhiteBoardTokenSelf() {
        if (TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION) {
            super.obtainWhiteBoardTokenSelf();
        } else {
            setStartWhiteBoardShare(true);
            notifyWhiteBoardShareStateChange(DataConfConstant.ShareEvent.TYPE_START);
        }
    }

    @Override
    public void obtainWhiteBoardTokenOther() {
        if (TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION) {
            super.obtainWhiteBoardTokenOther();
        } else {
            // Outside meeting annotation, a remote whiteboard start is reported to the callback
            // when one is set, and the whiteboard annotation state is marked active either way.
            if (confNotification != null) {
                confNotification.onStartReceivingWhiteBoard();
            }
            notifyAnnotStateChange(ShareType.SHARE_TYPE_WHITEBOARD, 1L);
        }
    }

    @Override
    public int getEncodeDataType() {
        return CastShareManager.getInstance().getVideoCaptureType().getType();
    }

    @Override
    public void notifyScreenShareStateChange(DataConfConstant.ShareEvent shareEvent) {
        // Without a callback, the cast state change is logged and dropped.
        if (confNotification == null) {
            HCLog.w(TAG, "confNotification is null");
            return;
        }
        HCLog.i(TAG, "enter notifyScreenShareStateChange state: " + shareEvent);
        confNotification.onCastShareStateChange(shareEvent);
    }

    @Override
    public int getASBgColor() {
        return 0;
    }

    @Override
    public boolean isNotifyRecvKeyFrameSuccess() {
        // Returns the callback's answer, so with no callback it reports false; when the callback
        // asks for a forced key frame, it is also told that the screen data changed.
        boolean needForceIframe = false;
        if (confNotification != null) {
            needForceIframe = confNotification.onStartReceivingScreen();
            if (needForceIframe) {
                confNotification.onScreenDataChanged();
            }
        }
        return needForceIframe;
    }

    @Override
    public int getAnnotationType() {
        return TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION ? 0 : 1;
    }

    @Override
    public int getScreenShareMethod() {
        return TupConfig.getScreenShareMethod();
    }

    @Override
    public int getDataRenderIndex() {
        return RenderManager.getIns().getDataRenderIndex();
    }

    @Override
    public synchronized void getAnnotationBg() {
        if (TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION) {
            return;
        }
        // Clearing the token first makes any timer still pending from an earlier chain skip its
        // retry, and resetting failCount gives the new chain its full retry budget.
        retryToken = null;
        failCount = 0;
        forceGetAnnotationBg();
    }

    @Override
    public boolean handleWbShareMsg(ConfMsg confMsg, ConfExtendMsg object) {
        if (TupConfig.getAnnotationType() == AnnotationType.MEETING_ANNOTATION) {
            return super.handleWbShareMsg(confMsg, object);
        } else if (confMsg.getMsgType() == 2833) {
            if (object instanceof ConfExtendDataMsg) {
                notifyWhiteBoardRecv(((ConfExtendDataMsg) object).getUserData());
            }
            return true;
        }
        return false;
    }

    @Override
    public void stopWhiteboardShare() {
        HCLog.i(TAG, " enter stopWhiteboardShare ");
        setStartWhiteBoardShare(false);
        releaseWhiteBoardToken();
    }

    private synchronized void forceGetAnnotationBg() {
        HCLog.i(TAG, " forceGetAnnotationBg start");
        // isAnnotStart is inherited state; once annotation stops, any pending retry ends here
        // without touching the conference.
        if (!isAnnotStart) {
            HCLog.i(TAG, " forceGetAnnotationBg not Annot return ");
            return;
        }
        ConfInstance conf = DataConfManager.getIns().getConfInstance();
        if (conf == null) {
            HCLog.i(TAG, " forceGetAnnotationBg conf is null ");
            return;
        }
        int ret = conf.asViewUpdatePageDe();
        HCLog.i(TAG, " forceGetAnnotationBg end result: " + ret);
        // A zero result from asViewUpdatePageDe ends the chain without scheduling anything.
        if (ret == 0) {
            return;
        }
        // Trace: after the first failure failCount goes from 0 to 1 and a retry is queued; the
        // sixth failing attempt sees 5, resets to 0 and stops.
        if (failCount >= MAX_RETRY_COUNT) {
            failCount = 0;
            return;
        }
        // Each retry gets a fresh token. The timer callback takes the same lock as the
        // synchronized methods and goes on only if its token is still current, so a newer chain or
        // a call to getAnnotationBg cancels it.
        final Object token = new Object();
        retryToken = token;
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribe((tick) -> {
                    synchronized (SmartRoomsDataConfService.this) {
                        if (retryToken == token) {
                            forceGetAnnotationBg();
                        }
                    }
                }, (error) -> {
                    HCLog.e(TAG, "forceGetAnnotationBg fail:" + error.toString());
                });
        // The increment after scheduling still lands before the retry runs, because the callback
        // waits for this method to release the lock.
        failCount++;
    }
    private void notifyWhiteBoardRecv(byte[] data) {
        // A null payload or a missing callback is logged and dropped; otherwise the array and its
        // length go to the callback.
        if (data == null) {
            HCLog.e(TAG, " notifyWhiteBoardRecv content is null ");
            return;
        }
        if (confNotification == null) {
            HCLog.w(TAG, " notifyWhiteBoardRecv confNotification is null");
            return;
        }
        HCLog.i(TAG, " notifyWhiteBoardRecv length: " + data.length);
        confNotification.onWhiteboardRecvNotify(data, data.length);
    }
}
