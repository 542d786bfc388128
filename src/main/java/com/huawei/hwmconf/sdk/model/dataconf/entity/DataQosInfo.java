/*
 * Converts a data-stream parameter message into a quality record for display: frame rate, byte
 * rate, size, codec version and type, resolution, packet loss, delay and jitter. transform builds
 * the whole record in one pass, and the nested enum turns the numeric decoder version into a
 * label.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

import com.huawei.media.data.ConfExtendAsParamMsg;

/**
 * 数据流质量实体类
 *
 */
public class DataQosInfo {
    public String frameRate;

    public long byteRate;

    public String width;

    public String height;

    public String codecVersion;

    public String codecType;

    public String resolution;

    public long packetLoss;

    public long delay;

    public long jitter;

    /**
     * Returns null for a null message, so callers must check the result. The generic parameters
     * map by position: 1 frame rate, 2 byte rate, 3 width, 4 height, 5 decoder version, 6 codec
     * type, 7 packet loss, 8 delay and 9 jitter.
     */
    public static DataQosInfo transform(ConfExtendAsParamMsg msg) {
        if (msg == null) {
            return null;
        }
        DataQosInfo info = new DataQosInfo();
        // Appending an empty string turns each numeric parameter into its decimal text, so 30
        // becomes "30".
        info.setFrameRate(msg.getUlParam1() + "");
        info.setByteRate(msg.getUlParam2());
        info.setWidth(msg.getUlParam3() + "");
        info.setHeight(msg.getUlParam4() + "");
        long version = msg.getUlParam5();
        String codecVersion = DataConfDecodeVersionEnum.versionOfDesc(version);
        info.setCodecVersion(codecVersion);
        info.setCodecType(msg.getUlParam6() + "");
        // Width and height are joined with an asterisk, so 1920 and 1080 give "1920*1080".
        info.setResolution(msg.getUlParam3() + "*" + msg.getUlParam4());
        info.setPacketLoss(msg.getUlParam7());
        info.setDelay(msg.getUlParam8());
        info.setJitter(msg.getUlParam9());
        return info;
    }

    public void setFrameRate(String frameRate) {
        this.frameRate = frameRate;
    }

    public void setByteRate(long byteRate) {
        this.byteRate = byteRate;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setCodecVersion(String codecVersion) {
        this.codecVersion = codecVersion;
    }

    public void setCodecType(String codecType) {
        this.codecType = codecType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setPacketLoss(long packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setJitter(long jitter) {
        this.jitter = jitter;
    }

    public String getFrameRate() {
        return this.frameRate;
    }

    public long getByteRate() {
        return this.byteRate;
    }

    public String getWidth() {
        return this.width;
    }

    public String getHeight() {
        return this.height;
    }

    public String getCodecVersion() {
        return this.codecVersion;
    }

    public String getCodecType() {
        return this.codecType;
    }

    public String getResolution() {
        return this.resolution;
    }

    public long getPacketLoss() {
        return this.packetLoss;
    }

    public long getDelay() {
        return this.delay;
    }

    public long getJitter() {
        return this.jitter;
    }

    /**
     * Maps decoder version codes to display labels; codes 0 and 2 share the same "--" label.
     */
    public enum DataConfDecodeVersionEnum {
        CONF_DECODE_VER_1_0(0, "--"),
        CONF_DECODE_VER_BOARD(2, "--"),
        CONF_DECODE_VER_H264(3, "H.264"),
        CONF_DECODE_VER_H265(4, "H.265"),
        CONF_DECODE_VER_H265_SCC(5, "H.265 SCC");

        public long decodeVersion;
        public String decodeVersionDesc;

        DataConfDecodeVersionEnum(long decodeVersion, String decodeVersionDesc) {
            this.decodeVersion = decodeVersion;
            this.decodeVersionDesc = decodeVersionDesc;
        }

        /**
         * Searches the constants linearly and falls back to CONF_DECODE_VER_1_0 for any unknown
         * code, so 4 gives "H.265" while 7 gives "--".
         */
        public static String versionOfDesc(long version) {
            DataConfDecodeVersionEnum versionEnum = DataConfDecodeVersionEnum.CONF_DECODE_VER_1_0;
            for (DataConfDecodeVersionEnum ver : DataConfDecodeVersionEnum.values()) {
                if (ver.decodeVersion == version) {
                    versionEnum = ver;
                    break;
                }
            }
            return versionEnum.decodeVersionDesc;
        }

    }
}
