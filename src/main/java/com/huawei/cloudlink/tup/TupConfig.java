/*
 * Holds process-wide settings as mutable static fields that callers set and later code reads.
 * These cover feature switches for camera, encoded stream, VO, external capture, feedback, chat
 * and screen share, and also the IdeaHub code table, annotation type, screen share method,
 * terminal type, background resource path and three handler objects. Each field has a plain static
 * getter and setter with no validation, and four of the setters also log the new value. The fields
 * are neither volatile nor guarded by locks, so visibility across threads depends on the callers'
 * own ordering.
 */
package com.huawei.cloudlink.tup;

import com.huawei.hwmconf.sdk.dependency.ICastShareHandle;
import com.huawei.hwmconf.sdk.dependency.IScreenShareNotificationHandle;
import com.huawei.hwmconf.sdk.dependency.IWhiteBoardHandle;
import com.huawei.hwmconf.sdk.model.dataconf.entity.AnnotationType;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmsdk.enums.AndroidAppIdeaHubCodeTableType;

public class TupConfig {

    public static final String TAG = "TupConfig";

    /**
     * Read through isEnableCamera2() and changed through setIsEnableCamera2, which logs each new
     * value.
     */
    public static boolean isEnableCamera2 = false;

    public static boolean isEnableEncodedStream = false;

    //是否启用VO模块
    public static boolean isEnableVO = true;

    public static boolean isEnableExternalCapture = false;

    /**
     * Stays null until setVirtualBackgroundResourcePath is called, and the getter passes that null
     * on to callers.
     */
    public static String virtualBackgroundResourcePath;

    //是否需要反馈流程
    public static boolean needFeedback = false;

    //是否需要会议聊天
    public static boolean needConfChat = false;

    //android版IdeaHub码流类型
    public static AndroidAppIdeaHubCodeTableType androidAppIdeaHubCodeTableType = AndroidAppIdeaHubCodeTableType.CODE_TABLE_TYPE_01;

    /**
     * Null until setTvTerminalType is called.
     */
    public static String tvTerminalType;

    /**
     * Holds 0 until setScreenShareMethod is called; the setter stores any int as given with no
     * range check, so the meaning of each value is decided by the readers.
     */
    public static int screenShareMethod;

    /**
     * Starts as MEETING_ANNOTATION, but setAnnotationType may replace it with any value, null
     * included.
     */
    public static AnnotationType annotationType = AnnotationType.MEETING_ANNOTATION;

    //是否需要屏幕共享流程相关功能
    public static boolean needScreenShare = true;

    /**
     * This handler and the two below start as null and are filled only by their setters, so
     * callers of their getters must allow for null.
     */
    public static ICastShareHandle castShareHandle;

    public static IWhiteBoardHandle whiteBoardHandle;

    public static IScreenShareNotificationHandle screenShareNotificationHandle;

    public static AndroidAppIdeaHubCodeTableType getAndroidAppIdeaHubCodeTableType() {
        return androidAppIdeaHubCodeTableType;
    }

    public static AnnotationType getAnnotationType() {
        return annotationType;
    }

    public static ICastShareHandle getCastShareHandle() {
        return castShareHandle;
    }

    public static int getScreenShareMethod() {
        return screenShareMethod;
    }

    public static IScreenShareNotificationHandle getScreenShareNotificationHandle() {
        return screenShareNotificationHandle;
    }

    public static String getTvTerminalType() {
        return tvTerminalType;
    }

    public static String getVirtualBackgroundResourcePath() {
        return virtualBackgroundResourcePath;
    }

    public static IWhiteBoardHandle getWhiteBoardHandle() {
        return whiteBoardHandle;
    }

    public static boolean isEnableCamera2() {
        return isEnableCamera2;
    }

    public static boolean isEnableEncodedStream() {
        return isEnableEncodedStream;
    }

    public static boolean isIsEnableExternalCapture() {
        return isEnableExternalCapture;
    }

    public static boolean isIsEnableVO() {
        return isEnableVO;
    }

    public static boolean isNeedConfChat() {
        return needConfChat;
    }

    public static boolean isNeedFeedback() {
        return needFeedback;
    }

    public static boolean isNeedScreenShare() {
        return needScreenShare;
    }

    /**
     * Stores the argument with no null check, so getAndroidAppIdeaHubCodeTableType can return null
     * even though the field starts as CODE_TABLE_TYPE_01.
     */
    public static void setAndroidAppIdeaHubCodeTableType(AndroidAppIdeaHubCodeTableType androidAppIdeaHubCodeTableType) {
        TupConfig.androidAppIdeaHubCodeTableType = androidAppIdeaHubCodeTableType;
    }

    public static void setAnnotationType(AnnotationType annotationType) {
        TupConfig.annotationType = annotationType;
    }

    /**
     * Replaces any earlier handler, so only one cast share handler is held at a time.
     */
    public static void setCastShareHandle(ICastShareHandle castShareHandle) {
        TupConfig.castShareHandle = castShareHandle;
    }

    /**
     * Logs the value before storing it; setIsEnableEncodedStream, setIsEnableVO and
     * setScreenShareMethod also log, while the other setters store without logging.
     */
    public static void setIsEnableCamera2(boolean isEnableCamera2) {
        HCLog.i(TAG, " setIsEnableCamera2 isEnableCamera2: " + isEnableCamera2);
        TupConfig.isEnableCamera2 = isEnableCamera2;
    }

    public static void setIsEnableEncodedStream(boolean isEnableEncodedStream) {
        HCLog.i(TAG, " setIsEnableEncodedStream isEnableEncodedStream: " + isEnableEncodedStream);
        TupConfig.isEnableEncodedStream = isEnableEncodedStream;
    }

    public static void setIsEnableExternalCapture(boolean isEnableExternalCapture) {
        TupConfig.isEnableExternalCapture = isEnableExternalCapture;
    }

    public static void setIsEnableVO(boolean isEnableVO) {
        HCLog.i(TAG, " setIsEnableVO isEnableVO: " + isEnableVO);
        TupConfig.isEnableVO = isEnableVO;
    }

    public static void setNeedConfChat(boolean needConfChat) {
        TupConfig.needConfChat = needConfChat;
    }

    public static void setNeedFeedback(boolean needFeedback) {
        TupConfig.needFeedback = needFeedback;
    }

    public static void setNeedScreenShare(boolean needScreenShare) {
        TupConfig.needScreenShare = needScreenShare;
    }

    public static void setScreenShareMethod(int screenShareMethod) {
        HCLog.i(TAG, " setScreenShareMethod screenShareMethod : " + screenShareMethod);
        TupConfig.screenShareMethod = screenShareMethod;
    }

    public static void setScreenShareNotificationHandle(IScreenShareNotificationHandle screenShareNotificationHandle) {
        TupConfig.screenShareNotificationHandle = screenShareNotificationHandle;
    }

    public static void setTvTerminalType(String tvTerminalType) {
        TupConfig.tvTerminalType = tvTerminalType;
    }

    public static void setVirtualBackgroundResourcePath(String virtualBackgroundResourcePath) {
        TupConfig.virtualBackgroundResourcePath = virtualBackgroundResourcePath;
    }

    public static void setWhiteBoardHandle(IWhiteBoardHandle whiteBoardHandle) {
        TupConfig.whiteBoardHandle = whiteBoardHandle;
    }
}
