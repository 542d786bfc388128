package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalvodex.guorentong.myapplication.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The files behind picked and cropped images: where a content or file URI lies on disk, the app's
 * media folder that copies and crops are written to, and the names they get there.
 */
public class UriPathHelper {

    /** The file path of a file: URI, or of a content: URI that the media store can resolve. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                Logger2.log("UriPathHelper", "no path for " + uri + ": " + e);
            }
            // A provider without a data column: the picked content is copied into the media folder.
            StringBuilder dir = new StringBuilder();
            if (prepareMediaDir(context, dir) == 0) {
                File copy = new File(dir.append(generateFileName()).toString());
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in != null && copy(in, new FileOutputStream(copy))) {
                        return copy.getAbsolutePath();
                    }
                } catch (Exception e) {
                    Logger2.log("UriPathHelper", "copy of " + uri + " failed: " + e);
                }
            }
        }
        return uri.getPath() == null ? "" : uri.getPath();
    }

    /** A name from the current time, unique to the millisecond. */
    public static String generateFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    /**
     * Writes the app's media folder, ending in a separator, into builder and answers 0; or answers
     * the string resource that says why there is none.
     */
    public static int prepareMediaDir(Context context, StringBuilder builder) {
        File dir = new File(context.getExternalFilesDir(null), FileUtils.MEDIA_DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return R.string.no_sdcard_found;
        }
        builder.append(dir.getAbsolutePath()).append(File.separator);
        return 0;
    }

    /** The extension of the file's name without its dot, "jpg" when it has none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "jpg" : name.substring(dot + 1);
    }

    public static boolean copyFile(File source, File target) {
        try {
            return copy(new FileInputStream(source), new FileOutputStream(target));
        } catch (Exception e) {
            Logger2.log("UriPathHelper", "copy of " + source + " failed: " + e);
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves the bitmap as a JPEG in the media folder; null when it can't be written. */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        StringBuilder dir = new StringBuilder();
        if (prepareMediaDir(context, dir) != 0) {
            return null;
        }
        File file = new File(dir.append(generateFileName()).append(".jpg").toString());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (Exception e) {
            Logger2.log("UriPathHelper", "saving the crop failed: " + e);
            return null;
        }
    }

    private static boolean copy(InputStream in, OutputStream out) throws Exception {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
            }
            return true;
        }
    }
}
