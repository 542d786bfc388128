/*
 * Media helpers: building paths for cache files in a fixed folder on external storage, checking
 * whether such a file exists, and taking a frame from a video. The frame grab looks up
 * MediaMetadataRetriever by name through reflection, and every failure is printed and turned into
 * a null result.
 */
package app.videoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class MediaFiles {
    public static final String MP4_SUFFIX = ".mp4";
    public static final String PCM_SUFFIX = ".pcm";

    /**
     * Returns null when external storage is not mounted ("mounted" is the value of
     * Environment.MEDIA_MOUNTED). Otherwise it returns the path name+suffix in the CCDownloadk
     * folder, for example clip.mp4 for ("clip", MP4_SUFFIX). Only the path is built, never the
     * file itself.
     */
    public static File getCacheFile(String name, String suffix) {
        File file = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File directory = new File(externalStorageDirectory + "/CCDownloadk");
            // mkdir creates a single level, and its result is ignored, so a folder that cannot be
            // created is not reported here.
            if (!directory.exists()) {
                directory.mkdir();
            }
            file = new File(directory + "/" + name.concat(suffix));
        }
        return file;
    }

    /**
     * Returns a representative frame chosen by the no-argument getFrameAtTime, or null if any
     * reflective step or the retriever itself throws.
     */
    public static Bitmap getVideoFrame(Context context, Uri uri) {
        Bitmap bitmap;
        Object retriever = null;
        try {
            retriever = Class.forName("android.media.MediaMetadataRetriever").newInstance();
            Class.forName("android.media.MediaMetadataRetriever").getMethod("setDataSource", Context.class, Uri.class).invoke(retriever, context, uri);
            bitmap = (Bitmap)Class.forName("android.media.MediaMetadataRetriever").getMethod("getFrameAtTime", new Class[0]).invoke(retriever);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            // Releases the retriever whenever it was created, including after a failed
            // setDataSource or frame call.
            if (retriever != null) {
                try {
                    Class.forName("android.media.MediaMetadataRetriever").getMethod("release").invoke(retriever);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Uses the same path as getCacheFile but never creates the folder. It returns false when
     * storage is not mounted or the folder is missing.
     */
    public static boolean cacheFileExists(String name, String suffix) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            File directory = new File(externalStorageDirectory + "/CCDownloadk");
            if (directory.exists()) {
                File target = new File(directory + "/" + name.concat(suffix));
                return target.exists();
            }
        }
        return false;
    }
}
