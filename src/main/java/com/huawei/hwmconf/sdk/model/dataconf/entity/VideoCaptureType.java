package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * How a cast screen is captured for the data conference: as textures or as an encoded stream.
 */
public enum VideoCaptureType {
    TEXTURE(0, "texture"),
    ENCODED_STREAM(1, "encoded stream");

    private final int type;
    private final String description;

    VideoCaptureType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
