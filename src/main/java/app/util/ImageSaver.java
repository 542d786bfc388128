/*
 * Saves an image, either downloaded from a URL or decoded from Base64 text, into the device's
 * picture storage. Each public entry point checks the SDK level. On Android 11 and later it
 * inserts a pending MediaStore entry under Pictures/<album>. On older versions it writes a PNG
 * file into a folder named after albumName under the external storage root. Legacy writes run in
 * an AsyncTask, so the callback arrives on the main thread. MediaStore writes run on a plain
 * Thread, so the callback runs on that worker thread. The callback fires only on success; failures
 * are logged and nothing is reported back.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片保存到相册
 */
public class ImageSaver {
    /**
     * Shared mutable state: the legacy entry points read it directly when building the folder path
     * at call time. The background workers read it again through getAlbumName when they build file
     * names, so a change in between splits folder and name.
     */
    public static String albumName = "SampleAlbum";

    public static String getAlbumName() {
        return albumName;
    }

    /**
     * Receives an absolute file path from the legacy routes, but the relative string
     * "Pictures/<album>/<name>" from the MediaStore routes; it is never called on failure.
     */
    public interface SaveCallback {
        void onImageSaved(String filePath);
    }

    /**
     * 网络图片保存到本地
     * @param context
     * @param imageUrl
     */
    public static void saveImageFromUrl(final Context context, final String imageUrl, final SaveCallback callback) {

        // Determine the storage directory based on Android version
        String storageDirectory;
        // Both branches create a directory, but only the legacy branch passes it on; the
        // MediaStore route places the image through RELATIVE_PATH instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (R) or higher
            storageDirectory = StorageDirHelper.INSTANCE.getImageDirPath(context) + File.separator;
        } else {
            // Android 10 (Q) or lower: use legacy storage
            storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + albumName; // Use external storage directory
        }

        // Create the storage directory if it doesn't exist
        File storageDir = new File(storageDirectory);
        // If mkdirs fails, opening the output file later throws inside the worker, which catches
        // it, so the callback simply never fires.
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // Save the image to the storage directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveUrlToMediaStore(context, imageUrl, callback);
        } else {
            downloadImageToFile(storageDir.getPath(), imageUrl, callback);
        }
    }

    /**
     * base64图片保存到本地
     * @param context
     * @param base64
     */
    public static void saveImageFromBase64(final Context context, final String base64, final SaveCallback callback) {

        // Determine the storage directory based on Android version
        String storageDirectory;
        // Same directory choice and dispatch as saveImageFromUrl, but feeding the Base64 workers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (R) or higher
            storageDirectory = StorageDirHelper.INSTANCE.getImageDirPath(context) + File.separator;
        } else {
            // Android 10 (Q) or lower: use legacy storage
            storageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + albumName; // Use external storage directory
        }

        // Create the storage directory if it doesn't exist
        File storageDir = new File(storageDirectory);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        // Save the image to the storage directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveBase64ToMediaStore(context, base64, callback);
        } else {
            decodeBase64ToFile(storageDir.getPath(), base64, callback);
        }
    }

    /**
     * 下载文件保存到本地
     * @param dirPath
     * @param fileUrl
     */
    public static void downloadImageToFile(String dirPath, String fileUrl, final SaveCallback callback) {
        // The streams are kept as fields so the finally block can close whichever of them was
        // opened.
        new AsyncTask<Void, Void, String>() {
            public OutputStream output;
            public InputStream input;
            @Override
            public String doInBackground(Void... params) {
                Long currentTimeMillis = System.currentTimeMillis ();
                Date date = new Date(currentTimeMillis);
                // The stamp has second resolution, and the same stamp is reused for every suffixed
                // candidate below.
                String format = new SimpleDateFormat("yyyyMMdd-HHmmss").format(date);
                // Names follow the pattern "<album>_yyyyMMdd-HHmmss.png". Timestamps have
                // one-second resolution, so two saves in the same second would get the same name.
                String filename = String.format(getAlbumName() + "_%s.png", format);
                File file = new File(dirPath, filename);
                // If a same-second file already exists, a numeric suffix is added to the name.
                for (int i = 1; file.exists(); i++) {
                    file = new File(dirPath, String.format(getAlbumName() + "_%s_%d.png", format, i));
                }
                try {
                    // openStream follows the URL's own protocol; any connection or HTTP failure
                    // surfaces as an exception and takes the catch path.
                    URL url = new URL(fileUrl);
                    input = url.openStream();
                    if (input == null) {
                        return null;
                    }
                    // The output file is opened only after the input stream exists, so a failed
                    // connection never leaves an empty file behind.
                    output = new FileOutputStream(file);
                    // Raw bytes are copied in 1024-byte chunks without decoding, so the file gets
                    // a .png name whatever format the server actually sent.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                } catch (Exception e) {
                    // Any failure, including one mid-copy, removes the partly written file and
                    // returns null, which suppresses the callback.
                    e.printStackTrace();
                    file.delete();
                    return null;
                } finally {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output be closed; close errors are only logged.
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Reached only after the finally block has closed both streams, so the returned
                // file is complete.
                return file.getPath();
            }
            @Override
            public void onPostExecute(String filepath) {
                super.onPostExecute(filepath);
                // A null result means the save failed, and the caller hears nothing.
                if (filepath != null) {
                    callback.onImageSaved(filepath);
                }
            }
        }.execute();
    }

    /**
     * base64保存到文件
     * @param dirPath
     * @param fileUrl
     * @param callback
     */
    public static void decodeBase64ToFile(String dirPath, String fileUrl, final SaveCallback callback) {
        // Unlike downloadImageToFile, this decodes the bytes into a Bitmap and re-encodes them, so
        // the stored file is always a real PNG; the fileUrl parameter carries the Base64 text.
        new AsyncTask<Void, Void, String>() {
            public OutputStream output;
            public InputStream input;
            @Override
            public String doInBackground(Void... params) {
                Long currentTimeMillis = System.currentTimeMillis ();
                Date date = new Date(currentTimeMillis);
                String format = new SimpleDateFormat("yyyyMMdd-HHmmss").format(date);
                String filename = String.format(getAlbumName() + "_%s.png", format);
                File file = new File(dirPath, filename);
                for (int i = 1; file.exists(); i++) {
                    file = new File(dirPath, String.format(getAlbumName() + "_%s_%d.png", format, i));
                }
                try {
                    // Malformed Base64 throws IllegalArgumentException here, which the catch below
                    // handles like any other failure.
                    byte[] decodedBytes = Base64.decode(fileUrl, Base64.DEFAULT);
                    // decodeByteArray returns null for bytes it cannot read as an image; the
                    // compress call then throws NullPointerException, which deletes the empty
                    // file.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                    try (FileOutputStream output = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        // 将文件写入本地
                        output.flush();
                    }
                    return file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                }

                // Reached only through the catch, after the target file has been deleted.
                return null;
            }
            @Override
            public void onPostExecute(String filepath) {
                super.onPostExecute(filepath);
                if (filepath != null) {
                    callback.onImageSaved(filepath);
                }
            }
        }.execute();
    }

    /**
     * Runs on a new Thread, so the callback is invoked off the main thread; callers that touch
     * views must switch threads themselves.
     */
    public static void saveUrlToMediaStore(Context context, String imageUrl, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A download failure is only logged and leaves bitmap null; the null check before
                // compressing then throws, so the row inserted below is removed again.
                try (InputStream inputStream = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // MediaStore date columns hold seconds, hence the divisions by 1000 below.
                Long currentTimeMillis = System.currentTimeMillis ();
                Date date = new Date(currentTimeMillis);
                String format = new SimpleDateFormat("yyyyMMdd-HHmmss").format(date);
                // No collision suffix is added here, unlike the file-based routes.
                String filename = String.format(getAlbumName() + "_%s.png", format);

                // 创建ContentValues对象
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getAlbumName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis/1000);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis/1000);
                // DAY_IN_MILLIS is 86,400,000, so the expiry lands 86,400 seconds after
                // DATE_ADDED, bounding how long an abandoned pending row can linger.
                values.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTimeMillis + DateUtils.DAY_IN_MILLIS)/1000);
                // Pending keeps the entry hidden from other apps until the bytes are fully
                // written.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                // 获得ContentResolver对象
                ContentResolver resolver = context.getContentResolver();
                // 获取插入图片后的Uri
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // Any IOException from opening, writing or failing to compress lands in the catch,
                // which deletes the inserted row.
                try {
                    // 获取插入图片的输出流
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        // 将Bitmap压缩成指定格式的图片并写入输出流
                        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            // Turning a null bitmap or a failed compress into an IOException
                            // routes both through the same cleanup as write errors.
                            throw new IOException("Failed to compress");
                        }
                    }
                    // Clearing first makes the update touch only the pending flag and the expiry,
                    // not the name or path again.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    // The expiry is removed so the finished image is not cleaned up along with
                    // abandoned pending entries.
                    values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                    resolver.update(uri, values, null, null);
                    // A relative location under the shared Pictures directory, not a filesystem
                    // path; callers cannot open it as a File.
                    String filepath = Environment.DIRECTORY_PICTURES + File.separator + getAlbumName() + "/" + filename;
                    callback.onImageSaved(filepath);
                } catch (IOException e) {
                    // 异常处理
                    resolver.delete(uri, null, null);
                    // Failures are only logged; the callback is not invoked.
                    Logger2.e("TAG", "Exception:--" + e.toString());
                }
            }
        }).start();
    }

    /**
     * Base64保存图片到Picture中
     * @param context
     * @param base64
     * @param callback
     */
    public static void saveBase64ToMediaStore(Context context, String base64, final SaveCallback callback) {
        // Same MediaStore flow as saveUrlToMediaStore, with the bitmap coming from Base64 text
        // instead of a download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通过异步线程将Base64码转化为Bitmap对象
                byte[] decodedBytes;
                // Bad Base64 ends the thread before any MediaStore row is inserted, so there is
                // nothing to clean up and no callback.
                try {
                    decodedBytes = Base64.decode(base64, Base64.DEFAULT);
                } catch (IllegalArgumentException e) {
                    Logger2.e("TAG", "Exception:--" + e.toString());
                    return;
                }
                // A null result, for bytes that are not an image, is caught by the compress check
                // below and rolls back the inserted row.
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                Long currentTimeMillis = System.currentTimeMillis ();
                Date date = new Date(currentTimeMillis);
                String format = new SimpleDateFormat("yyyyMMdd-HHmmss").format(date);
                String filename = String.format(getAlbumName() + "_%s.png", format);

                // 创建ContentValues对象
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getAlbumName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.DATE_ADDED, currentTimeMillis/1000);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTimeMillis/1000);
                values.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTimeMillis + DateUtils.DAY_IN_MILLIS)/1000);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);

                // 获得ContentResolver对象
                ContentResolver resolver = context.getContentResolver();
                // 获取插入图片后的Uri
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    // 获取插入图片的输出流
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        // 将Bitmap压缩成指定格式的图片并写入输出流
                        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                            // Null bitmaps and failed compression share the IOException cleanup
                            // path.
                            throw new IOException("Failed to compress");
                        }
                    }
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
                    resolver.update(uri, values, null, null);
                    String filepath = Environment.DIRECTORY_PICTURES + File.separator + getAlbumName() + "/" + filename;
                    // Called on this worker thread, not the main thread.
                    callback.onImageSaved(filepath);
                } catch (IOException e) {
                    // 异常处理
                    resolver.delete(uri, null, null);
                    Logger2.e("TAG", "Exception:--" + e.toString());
                }
            }
        }).start();
    }


}
