/*
 * Carries the state of one download as public fields that also have getters and setters: bytes
 * received, total bytes, a progress value, the local save path and the source URL.
 */
package com.zalvodex.guorentong.myapplication.bean;

public class DownloadProgressBean {

    public long downloadSize;
    public long totalSize;
    /**
     * Stored as given; nothing here recomputes it from downloadSize and totalSize, so the caller
     * keeps the three consistent.
     */
    public float progress;
    public String savePath;
    public String downloadURL;

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
