package com.huawei.media.video.gles;

import android.opengl.GLES20;

/**
 * Stand-in for the media engine's frame buffer (package com.huawei.media.video.gles, part of a
 * native engine the tree does not hold): an offscreen RGBA texture of a size, drawn into while
 * bound, with mipmaps when asked.
 */
public class EglFrameBuffer {
    private final boolean enableMipmap;
    private int width;
    private int height;
    private int textureId;
    private int frameBufferId;

    public EglFrameBuffer(int width, int height, boolean enableMipmap) {
        this.enableMipmap = enableMipmap;
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBufferId = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        allocate(width, height);
    }

    private void allocate(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                enableMipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                textureId, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /** Gives the texture the new size (its content is lost) when the size changed. */
    public void resize(int newWidth, int newHeight) {
        if (newWidth != width || newHeight != height) {
            allocate(newWidth, newHeight);
        }
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferId);
        GLES20.glViewport(0, 0, width, height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void generateMipmap() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public int getTextureId() {
        return textureId;
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
        GLES20.glDeleteFramebuffers(1, new int[] {frameBufferId}, 0);
        textureId = 0;
        frameBufferId = 0;
    }
}
