/*
 * saveToGallery picks its route by SDK level, and both routes stream the source through copy.
 * getPath maps the returned uri back to a file path. File uris give their path directly. Content
 * uris are resolved by querying MediaStore's DATA column. The other two public methods only
 * delegate.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a downloaded picture into the phone's gallery under Pictures/&lt;album&gt;/&lt;name&gt; and
 * tells where it went. From Android 10 on through MediaStore, before that as a plain file that is
 * then announced to the media scanner. Blocking: call it off the main thread.
 */
public class MediaSaver {
    private static final String TAG = "MediaSaver";

    /** The saved picture's uri, or null when the file is missing or could not be written. */
    public static Uri saveToGallery(File file, Context context, String fileName, String album) {
        // A null or missing source returns null before any MediaStore row is created.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            // From Android 10 on, the new row's RELATIVE_PATH places the picture under
            // Pictures/album, so no directory is created and no scan broadcast is sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album);
                ContentResolver resolver = context.getContentResolver();
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Insert may return null; in that case nothing is written.
                if (uri == null) {
                    return null;
                }
                // Try-with-resources closes both streams even when copy throws. That IOException
                // reaches the outer catch, which returns null.
                try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
                    copy(in, out);
                }
                return uri;
            }
            // Before Android 10 the picture goes straight into the public Pictures/album
            // directory. If the directory is missing and mkdirs fails, the method gives null.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album);
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // A picture already saved under the same name is overwritten.
            File target = new File(dir, fileName);
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
                copy(in, out);
            }
            Uri uri = Uri.fromFile(target);
            // The broadcast asks the media scanner to index the new file so the gallery shows it.
            context.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return uri;
        } catch (IOException e) {
            LogUtils2.e(TAG, "saveToGallery: " + e);
            return null;
        }
    }

    public static Uri saveImageToGallery(File file, Context context, String fileName, String album) {
        return saveToGallery(file, context, fileName, album);
    }

    /** The file path a saved picture's uri stands for ("" when it can't be told). */
    public static String getPath(Uri uri, Context context) {
        // File uris, as the pre-Android-10 route returns, already carry the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor, no row or a null column all end in "". A RuntimeException from the query
        // is logged rather than thrown.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                return path != null ? path : "";
            }
        } catch (RuntimeException e) {
            LogUtils2.e(TAG, "getPath: " + e);
        }
        return "";
    }

    public static String getFilePath(Uri uri, Context context) {
        return getPath(uri, context);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KiB chunks until read returns -1. Only read bytes are written, since a chunk
        // may be partly filled.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
