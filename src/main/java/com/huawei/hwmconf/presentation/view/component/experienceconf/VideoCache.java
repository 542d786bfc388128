/*
 * Caches experience-conference videos under a VideoCache folder in the app's files directory.
 * getVideoUri returns a file URI when a readable file named by the SHA-256 of the URL exists.
 * Otherwise it starts a background download into a temp file and returns the remote URL. The
 * outcome of each download is posted as FileDownLoadState. A per-URL playback position is also
 * kept in memory only.
 */
package com.huawei.hwmconf.presentation.view.component.experienceconf;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hwmconf.presentation.eventbus.FileDownLoadState;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tf.d;

public class VideoCache {
    public static final String TAG = VideoCache.class.getSimpleName();

    public String path;
    /**
     * Keyed by URL and never written to disk, so positions last only as long as the process.
     */
    public Map<String, Integer> positionMap = new HashMap<>();

    /**
     * Holds the file names of downloads in progress; the set is synchronized because entries are
     * added on the caller's thread and removed in the download callbacks.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public static class Holder {
        public static final VideoCache INSTANCE = new VideoCache();
    }

    public static VideoCache getInstance() {
        return Holder.INSTANCE;
    }

    private VideoCache() {
        path = FileUtil.getFileDirPath(Utils.getApp()) + "/VideoCache";
    }

    // Downloads into a ".tmp" file first and renames it to the final name once complete
    private void download(@NonNull String url, @NonNull String savePath, @NonNull String fileName) {
        // add returns false when the name is already present, so a second request for the same URL
        // while the first is still running does nothing.
        if (!downloading.add(fileName)) {
            return;
        }
        String name = fileName + ".tmp";
        File tmpFile = new File(savePath, name);
        // A temp file left by an earlier download is deleted, so the new download starts from an
        // empty file.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        d.J(url).p(tmpFile.getPath(), progress -> {
                    String message = "download file " + url + " process: " + progress.getProgress();
                })
                .subscribeOn(Foundation.getThreadHandle().getSubThreadSchedule())
                .subscribe(tmpPath -> {
                    // The finished temp file is renamed to the SHA-256 name that getVideoUri looks
                    // for; the delete afterwards removes the temp path.
                    FileUtil.fileRename(new File(tmpPath), savePath + File.separator + fileName);
                    FileUtil.deleteFile(tmpPath);
                    // Clearing the in-progress entry lets a later cache miss start a new download.
                    downloading.remove(fileName);
                    EventBus.getDefault().post(new FileDownLoadState(url, true));
                }, thro -> {
                    HCLog.e(TAG, "download file " + url + " failed " + thro.getMessage());
                    // A failure clears the entry too, so the next getVideoUri call for this URL
                    // retries the download.
                    downloading.remove(fileName);
                    EventBus.getDefault().post(new FileDownLoadState(url, false));
                });
    }

    public int getPosition(String url) {
        // A URL with no stored position starts at 0.
        if (positionMap.containsKey(url)) {
            return positionMap.get(url);
        } else {
            return 0;
        }
    }

    public void setPosition(String url, int position) {
        // A null URL is ignored and is never stored as a key.
        if (url != null) {
            positionMap.put(url, position);
        }
    }

    // Cached files are named by the SHA-256 of their URL; falls back to streaming while downloading
    public Uri getVideoUri(@NonNull String url) {
        // The same URL always hashes to the same name, so the cache lookup and the download target
        // match.
        String urlSha256 = FileUtil.encryptSHA256(url.getBytes(StandardCharsets.UTF_8));
        File file = new File(path, urlSha256);
        if (file.exists() && file.canRead()) {
            return Uri.fromFile(file);
        }
        // On a cache miss a download starts unless one is already running. Meanwhile the remote
        // URL is returned for streaming.
        download(url, path, urlSha256);
        return Uri.parse(url);
    }
}
