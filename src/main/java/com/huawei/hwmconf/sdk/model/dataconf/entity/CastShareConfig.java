/*
 * Holds the settings for a cast share: camera ID, cast type, whether app sharing carries audio,
 * video size and frame rate, and capture type. Fields are public and also have getters and
 * setters, and nothing is validated. Width, height and frame rate stay 0 and the object references
 * stay null until set. The class is Serializable with a fixed serialVersionUID, so serialized
 * instances stay readable after compatible changes to the class.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

import java.io.Serializable;

/**
 * 投屏配置信息
 *
 */
public class CastShareConfig implements Serializable {
    public static final long serialVersionUID = 4869094625081612900L;
    /**
     * 投屏时传输的Camera标识（唯一）
     */
    public String castCameraId;

    /**
     * 投屏类型
     */
    public CastType castType;

    /**
     * 设置分享应用时是否分享音频
     */
    public boolean isShareAudio;

    /**
     * 视频宽度
     */
    public int width;
    /**
     * 视频高度
     */
    public int height;
    /**
     * 视频帧率
     */
    public int frameRate;

    /**
     * 采集类型
     */
    public VideoCaptureType captureType;

    public VideoCaptureType getCaptureType() {
        return captureType;
    }

    public void setCaptureType(VideoCaptureType captureType) {
        this.captureType = captureType;
    }

    public String getCastCameraId() {
        return castCameraId;
    }

    public void setCastCameraId(String castCameraId) {
        this.castCameraId = castCameraId;
    }

    public CastType getCastType() {
        return castType;
    }

    public void setCastType(CastType castType) {
        this.castType = castType;
    }

    public boolean isShareAudio() {
        return isShareAudio;
    }

    /**
     * The setter follows the bean naming for a boolean property called shareAudio, while the field
     * keeps the is prefix.
     */
    public void setShareAudio(boolean shareAudio) {
        isShareAudio = shareAudio;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    @Override
    public String toString() {
        // Prints all seven fields; unset references appear as null.
        return "CastShareConfig{" +
                "castCameraId='" + castCameraId + '\'' +
                ", castType=" + castType +
                ", isShareAudio=" + isShareAudio +
                ", width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                ", captureType=" + captureType +
                '}';
    }
}
