package com.huawei.media.video.gles;

import android.opengl.EGLSurface;

/**
 * Stand-in for the media engine's offscreen EGL surface (package com.huawei.media.video.gles, part
 * of a native engine the tree does not hold): a pbuffer of the given size that makes the context
 * current.
 */
public class OffscreenSurface {
    private final EglCore eglCore;
    private EGLSurface surface;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        this.eglCore = eglCore;
        surface = eglCore.createOffscreenSurface(width, height);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(surface);
    }

    public void release() {
        if (surface != null) {
            eglCore.releaseSurface(surface);
            surface = null;
        }
    }
}
