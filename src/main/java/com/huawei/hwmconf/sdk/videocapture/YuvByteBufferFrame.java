/*
 * Describes one frame as three separate Y, U and V planes, each a ByteBuffer with its pixel stride
 * and row stride, plus the frame size. Instances are built only through Builder, since the
 * constructor is private. ProcessFrameWithQueue hands every field to the native YUV overload of
 * pushCastVideoFrame.
 */
package com.huawei.hwmconf.sdk.videocapture;

import java.nio.ByteBuffer;

/**
 * YuvByteBufferFrame : 视频帧 YUV数据
 */
public class YuvByteBufferFrame extends VideoFrame{
    /**
     * Width and height are only stored; nothing checks them against buffer capacity.
     */
    public int width;
    public int height;
    public ByteBuffer yBuffer;
    /**
     * Each plane keeps its own pixel and row stride, so the U and V planes may use different
     * layouts from Y.
     */
    public int yPixelStride;
    public int yRowStride;
    public ByteBuffer uBuffer;
    public int uPixelStride;
    public int uRowStride;
    public ByteBuffer vBuffer;
    public int vPixelStride;
    public int vRowStride;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public ByteBuffer getuBuffer() {
        return uBuffer;
    }

    public int getuPixelStride() {
        return uPixelStride;
    }

    public int getuRowStride() {
        return uRowStride;
    }

    public ByteBuffer getvBuffer() {
        return vBuffer;
    }

    public int getvPixelStride() {
        return vPixelStride;
    }

    public int getvRowStride() {
        return vRowStride;
    }

    public ByteBuffer getyBuffer() {
        return yBuffer;
    }

    public int getyPixelStride() {
        return yPixelStride;
    }

    public int getyRowStride() {
        return yRowStride;
    }

    /**
     * Copies the builder's values, so later builder changes do not affect this frame; buffers are
     * copied by reference, so the frame shares their contents and position with the producer.
     */
    private YuvByteBufferFrame(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.yBuffer = builder.yBuffer;
        this.yPixelStride = builder.yPixelStride;
        this.yRowStride = builder.yRowStride;
        this.uBuffer = builder.uBuffer;
        this.uPixelStride = builder.uPixelStride;
        this.uRowStride = builder.uRowStride;
        this.vBuffer = builder.vBuffer;
        this.vPixelStride = builder.vPixelStride;
        this.vRowStride = builder.vRowStride;
    }

    /**
     * Fields left unset stay 0 or null; build performs no checks, so a missing plane reaches the
     * native call as null.
     */
    public static class Builder {
        public int width;
        public int height;
        public ByteBuffer yBuffer;
        public int yPixelStride;
        public int yRowStride;
        public ByteBuffer uBuffer;
        public int uPixelStride;
        public int uRowStride;
        public ByteBuffer vBuffer;
        public int vPixelStride;
        public int vRowStride;

        /**
         * Each setter returns this so calls can be chained before build.
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setyBuffer(ByteBuffer yBuffer) {
            this.yBuffer = yBuffer;
            return this;
        }

        public Builder setyPixelStride(int yPixelStride) {
            this.yPixelStride = yPixelStride;
            return this;
        }

        public Builder setyRowStride(int yRowStride) {
            this.yRowStride = yRowStride;
            return this;
        }

        public Builder setuBuffer(ByteBuffer uBuffer) {
            this.uBuffer = uBuffer;
            return this;
        }

        public Builder setuPixelStride(int uPixelStride) {
            this.uPixelStride = uPixelStride;
            return this;
        }

        public Builder setuRowStride(int uRowStride) {
            this.uRowStride = uRowStride;
            return this;
        }

        public Builder setvBuffer(ByteBuffer vBuffer) {
            this.vBuffer = vBuffer;
            return this;
        }

        public Builder setvPixelStride(int vPixelStride) {
            this.vPixelStride = vPixelStride;
            return this;
        }

        public Builder setvRowStride(int vRowStride) {
            this.vRowStride = vRowStride;
            return this;
        }

        /**
         * The same Builder may be reused; each build takes a snapshot of its current values.
         */
        public YuvByteBufferFrame build() {
            return new YuvByteBufferFrame(this);
        }
    }
}
