package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.zalvodex.guorentong.myapplication.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files behind the pictures and videos a user picks, takes or crops: the path a uri stands for,
 * a fresh file name, the app's media folder, copying and saving.
 */
public class UriPathHelper {
    private static final String TAG = "UriPathHelper";

    /**
     * The file path a picked uri stands for. A content uri that names no readable file is copied
     * into the app's cache first, so the caller always gets a file it can open ("" on failure).
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA, OpenableColumns.DISPLAY_NAME};
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = data >= 0 ? cursor.getString(data) : null;
                if (path != null && new File(path).canRead()) {
                    return path;
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = display >= 0 ? cursor.getString(display) : null;
                if (name != null) {
                    name = new File(name).getName();
                    if (name.isEmpty() || name.equals(".") || name.equals("..")) {
                        name = null;
                    }
                }
            }
        } catch (RuntimeException e) {
            LogUtils2.e(TAG, "getPath: " + e);
        }
        File copy = new File(context.getCacheDir(), name != null ? name : generateFileName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            copy(in, out);
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            LogUtils2.e(TAG, "getPath copy: " + e);
            return "";
        }
    }

    /** A name from the current time, such as "IMG_20261216_013012_345". */
    public static String generateFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Appends the app's picture folder (with a trailing separator) to dir and gives 0, or gives
     * the id of the message to show when there is no storage to write to.
     */
    public static int prepareMediaDir(Context context, StringBuilder dir) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!base.exists() && !base.mkdirs()) {
            return R.string.no_sdcard_found;
        }
        dir.append(base.getAbsolutePath()).append(File.separator);
        return 0;
    }

    /** The file's extension without the dot ("jpg" when it has none). */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "jpg";
    }

    public static boolean copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils2.e(TAG, "copyFile: " + e);
            return false;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Saves the bitmap as JPEG in the app's cache and gives its uri (null on failure). */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), generateFileName() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            LogUtils2.e(TAG, "saveBitmap: " + e);
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
