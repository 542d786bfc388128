/*
 * Enum singleton that exposes one static, process-wide HashMap from string keys to Downloader
 * objects, shared by every caller.
 */
package com.zalvodex.guorentong.myapplication.project.drm.util;

import com.bokecc.sdk.mobile.download.Downloader;

import java.util.HashMap;

public enum DownloaderHelper {
    INSTANCE;
    public static HashMap<String, Downloader> mDownloaderHashMap = new HashMap<String, Downloader>();
}
