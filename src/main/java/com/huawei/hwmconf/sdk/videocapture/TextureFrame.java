/*
 * Carries an OpenGL texture ID with the EGL context that owns it and the frame size;
 * ProcessFrameWithQueue passes all four values unchanged to the native texture overload of
 * pushCastVideoFrame.
 */
package com.huawei.hwmconf.sdk.videocapture;

import android.opengl.EGLContext;

/**
 * TextureFrame : 视频帧 纹理数据
 */
public class TextureFrame extends VideoFrame{
    public EGLContext eglContext;
    public int textureId;
    public int width;
    public int height;

    public TextureFrame(EGLContext mEglBaseContext,int textureId,int width,int height) {
        this.eglContext = mEglBaseContext;
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public EGLContext getEglContext() {
        return eglContext;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getWidth() {
        return width;
    }
}
