package net.galletro;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Progress from ProgressResponseBody always passes null for e.
 */
public interface ProgressListener2 {
    //url: 返回图片的http地址
    //bytesRead: 下载的字节
    //totalBytes：图片总字节数
    //isDone: 下载完成？
    void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, GlideException e);
}
