/*
 * Lets an Activity or Fragment user take a photo, record a video or pick an image or video, then
 * sends camera and gallery photos to CropImageActivity and reports the cropped URI through
 * Callback.onCropped. The host must forward its onActivityResult calls here, and the same instance
 * must receive the result, because state passes between calls in public fields. sourceUri holds
 * the camera's output location or the gallery pick. cropUri is what the crop screen reads and
 * later returns. cropFile is a temporary gallery copy that is deleted after cropping. The Bitmap
 * and Uri constructors only load bitmap, and on failure they send an empty message 0 to the
 * handler.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.CropImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PortraitPicker {

    public static final String TAG = "PortraitModify";

    /**
     * Request identifier for camera
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * Request identifier for gallery
     */
    public static final int REQUEST_GALLERY = 2;
    /* Request identifier for cropping*/
    public static final int REQUEST_CROP = 3;
    /**
     * Results with these codes, or any other code not handled in onActivityResult, reach its
     * default branch, which only deletes cropFile.
     */
    public static final int REQUEST_VIDEO = 4;
    public static final int REQUEST_VIDEO_PICK = 5;

    /**
     * Passed as both outputX and outputY to the crop screen, so crops are requested at 640 by 640.
     * The field is static and not final, so changing it affects every instance.
     */
    public static int OUTPUT_SIZE = 640;

    public static int MAX_SIZE = 1920;

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int MEDIA_TYPE_NONE = 0;

    /**
     * Every launch goes through activity.startActivityForResult, so results arrive at the activity
     * even when the picker was built from a Fragment.
     */
    public Activity activity;
    public Dialog dialog;
    public Fragment fragment;

    /**
     * onCropped receives the URI that the crop screen returns under the "mCropUri" extra.
     */
    public interface Callback {
        void onPicked(Uri capturedImageUri);

        void onCropped(Uri croppedImageUri);
    }

    public Callback listener;

    /**
     * Original source file
     */
    public File sourceFile = null;
    /**
     * Original crop file
     */
    public File cropFile = null;
    public String lastPath = null;

    /**
     * Set by the Bitmap and Uri constructors and cleared when a crop result arrives.
     */
    public Bitmap bitmap = null;

    public Uri sourceUri = null;
    public Uri cropUri = null;
    public Uri pendingUri = null;
    /**
     * Receives an empty message with what 0 when a constructor cannot get a bitmap.
     */
    public Handler handler;

    public PortraitPicker(Activity act, Callback callback, Uri sourceUri, Uri cropUri) {
        activity = act;
        listener = callback;
        this.sourceUri = sourceUri;
        this.cropUri = cropUri;
    }

    public PortraitPicker(Activity act, Dialog dialog, Callback callback, Uri sourceUri, Uri cropUri) {
        activity = act;
        listener = callback;
        this.dialog = dialog;
        this.sourceUri = sourceUri;
        this.cropUri = cropUri;
    }

    /**
     * activity is assigned before decodeUri runs because decoding uses its content resolver. The
     * sourceUri argument is only checked for null and is never stored. When either URI is null or
     * decoding fails, bitmap stays null and message 0 is sent.
     */
    public PortraitPicker(Activity activity, Uri uri, Uri sourceUri, Handler handler) {
        this.handler = handler;
        this.activity = activity;
        if (uri == null || sourceUri == null) {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(0);
            }
            return;
        }

        Bitmap localBitmap = decodeUri(uri);
        if (localBitmap == null) {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(0);
            }
            return;
        }
        this.bitmap = Bitmap.createBitmap(localBitmap);
    }

    /**
     * fragment.getActivity() is null when the fragment is not attached, and then every launch
     * method and onActivityResult returns at once.
     */
    public PortraitPicker(Fragment fragment, Callback callback, Uri sourceUri, Uri cropUri) {
        activity = fragment.getActivity();
        this.fragment = fragment;
        listener = callback;
        this.sourceUri = sourceUri;
        this.cropUri = cropUri;
    }

    /**
     * activity and listener are assigned only after the bitmap check passes, so a rejected bitmap
     * leaves both null and makes the picker inert.
     */
    public PortraitPicker(Activity activity, Callback callback, Bitmap bitmap, Bitmap thumb, Handler handler) {
        this.handler = handler;
        if (bitmap == null || bitmap.getHeight() < 0) {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(0);
            }
            return;
        }

        this.activity = activity;
        this.listener = callback;

        this.bitmap = Bitmap.createBitmap(bitmap);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. A read failure, a missing tag or any
     * other orientation, including the mirrored ones, gives 0.
     */
    private int readExifRotation(String path) {
        int rotation = 0;
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);// 读取图片中相机方向信息
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (Exception e) {
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
        }
        return rotation;
    }

    private void clearBitmap() {
        bitmap = null;
    }

    public Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        try (InputStream in = activity.getContentResolver().openInputStream(selectedImage)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Angle 0 returns the same object. Otherwise it returns a new, filtered, rotated bitmap and
     * recycles the input, so callers must not use bmp afterward. For example, 90 degrees turns a
     * 400x300 bitmap into 300x400. On OutOfMemoryError the input comes back unrotated and not
     * recycled.
     */
    private Bitmap rotateBitmap(Bitmap bmp, int angle) {
        if (angle == 0) {
            return bmp;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            Bitmap retBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            bmp.recycle();
            return retBmp;
        } catch (OutOfMemoryError exception) {
            return bmp;
        }
    }

    /**
     * cropFile is not reset to null, so later calls try the delete again on the same path.
     */
    public void deleteCropFile() {
        if (cropFile != null) {
            Logger2.log(TAG, "mCropCameraFile is delete ");
            cropFile.delete();
        }
    }

    /**
     * cropUri must be non-null here, or toString throws. Both callers assign it just before
     * building the intent.
     */
    private Intent buildCropIntent(int outputX, int outputY) {
        Intent intent = new Intent();
        intent.setClass(activity, CropImageActivity.class);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("mCropUri", cropUri.toString());
        return intent;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getCropUri() {
        return cropUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    /**
     * Cancelled or failed results are ignored, as is any call on a picker whose listener or
     * activity is null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (listener == null || activity == null) {
            return;
        }
        switch (requestCode) {
            // The finally block deletes cropFile after every crop result, including after
            // onCropped has run and when the extra is missing.
            case REQUEST_CROP:
                try {
                    clearBitmap();
                    if (!data.hasExtra("mCropUri")) {
                        return;
                    } else {
                        // The crop screen returns its output under the same key it was given, and
                        // that value replaces cropUri. A null data intent throws a
                        // NullPointerException, which the catch below logs.
                        cropUri = Uri.parse(data.getStringExtra("mCropUri"));
                        if (listener != null) {
                            listener.onCropped(cropUri);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    deleteCropFile();
                } finally {
                    deleteCropFile();
                }
                break;
            // The data intent is not read, because the camera was told to write to sourceUri in
            // takePhoto. That same URI is handed to the crop screen as its input.
            case REQUEST_CAMERA:
                if (sourceUri == null) {
                    return;
                }
                try {
                    cropUri = sourceUri;
                    Intent cropIntent = buildCropIntent(OUTPUT_SIZE, OUTPUT_SIZE);
                    activity.startActivityForResult(cropIntent, REQUEST_CROP);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    deleteCropFile();
                }
                break;
            // The picked file is resolved to a path and copied into the media directory, and the
            // crop screen works on the copy. Every failure path below ends with cropFile deleted
            // or never created.
            case REQUEST_GALLERY:
                try {
                    sourceUri = data.getData();
                    if (sourceUri == null) {
                        return;
                    }
                    // If the helper returns null, new File throws a NullPointerException, and the
                    // catch block handles it.
                    String filePath = UriPathHelper.getPath(activity, sourceUri);
                    Logger2.log(TAG, "photo path: " + filePath);
                    sourceFile = new File(filePath);
                    if (!sourceFile.exists()) {
                        CommonUtils.showToast(activity, activity.getString(R.string.mine_pic_please_select_image_file));
                        return;
                    }
                    StringBuilder fileDirBuilder = new StringBuilder();
                    String fileName = UriPathHelper.generateFileName();
                    // Judging by its use, this appends the media directory path to the builder and
                    // returns 0 on success, or otherwise a string resource id to show as a toast.
                    int ret = UriPathHelper.prepareMediaDir(activity, fileDirBuilder);
                    if (ret != 0) {
                        CommonUtils.showToast(activity, activity.getString(ret));
                        return;
                    }
                    // The copy gets a freshly generated name with the source file's extension.
                    fileDirBuilder.append(fileName)
                            .append(".")
                            .append(UriPathHelper.getExtension(sourceFile));
                    cropFile = new File(fileDirBuilder.toString());
                    if (UriPathHelper.copyFile(sourceFile, cropFile)) {
                        cropUri = Uri.fromFile(cropFile);
                        Intent cropIntent = buildCropIntent(OUTPUT_SIZE, OUTPUT_SIZE);
                        activity.startActivityForResult(cropIntent, REQUEST_CROP);
                    } else {
                        deleteCropFile();
                        CommonUtils.showToast(activity, activity.getString(R.string.mine_pic_please_select_image_file));
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    deleteCropFile();
                }
                break;
            // Video codes and any other request code end here, so no callback runs for them.
            default:
                deleteCropFile();
                break;
        }
    }

    /**
     * Request taking photo
     *
     * @param requestCode request code
     */
    public void takePhoto(int requestCode) {
        // All launch methods share these guards: they need a listener and an activity, and they
        // need external storage mounted.
        if (listener == null || activity == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }
        try {
            // From API 24 the file goes in the app-specific external directory and is shared
            // through FileProvider. The authority packageName + ".fileProvider" must match the
            // provider declared in the manifest. This branch does not set sourceFile, so it keeps
            // its previous value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context context = activity.getApplicationContext();
                // The result of mkdirs is not checked. If the directory cannot be created, the
                // failure surfaces later, when the camera tries to write.
                File currentPhotoFile = new File(context.getExternalFilesDir(null), FileUtils.MEDIA_DIR_NAME);
                if (!currentPhotoFile.exists()) {
                    currentPhotoFile.mkdirs();
                }
                File fileTime = new File(currentPhotoFile, UriPathHelper.generateFileName() + ".jpg");
                // When the authority or the path is not covered by the declared provider,
                // getUriForFile throws, and the catch below only logs it.
                sourceUri = FileProvider.getUriForFile(context, activity.getApplicationInfo().packageName + ".fileProvider", fileTime);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                activity.startActivityForResult(intent, requestCode);
            } else {
                StringBuilder fileDirBuilder = new StringBuilder();
                int ret = UriPathHelper.prepareMediaDir(activity, fileDirBuilder);
                if (ret != 0) {
                    CommonUtils.showToast(activity, activity.getString(ret));
                    return;
                }
                fileDirBuilder.append(UriPathHelper.generateFileName()).append(".jpg");
                sourceFile = new File(fileDirBuilder.toString());
                sourceUri = Uri.fromFile(sourceFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Request taking photo
    public void takePhotoLegacy(int requestCode) {
        if (listener == null || activity == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }

        try {
            StringBuilder fileDirBuilder = new StringBuilder();
            int ret = UriPathHelper.prepareMediaDir(activity, fileDirBuilder);
            if (ret != 0) {
                CommonUtils.showToast(activity, activity.getString(ret));
                return;
            }
            fileDirBuilder.append(UriPathHelper.generateFileName())
                    .append(".jpg");
            sourceFile = new File(fileDirBuilder.toString());
            sourceUri = Uri.fromFile(sourceFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Request recording video
    public void recordVideo(int requestCode) {
        if (listener == null || activity == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context context = activity.getApplicationContext();
                File currentPhotoFile = new File(context.getExternalFilesDir(null), FileUtils.MEDIA_DIR_NAME);
                if (!currentPhotoFile.exists()) {
                    currentPhotoFile.mkdirs();
                }
                File fileTime = new File(currentPhotoFile, UriPathHelper.generateFileName() + ".mp4");
                sourceUri = FileProvider.getUriForFile(context, activity.getApplicationInfo().packageName + ".fileProvider", fileTime);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //指定开启系统相机的Action
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                //设置输出质量
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                //设置最长录制 60秒
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

                activity.startActivityForResult(intent, requestCode);
            } else {
                StringBuilder fileDirBuilder = new StringBuilder();
                int ret = UriPathHelper.prepareMediaDir(activity, fileDirBuilder);
                if (ret != 0) {
                    CommonUtils.showToast(activity, activity.getString(ret));
                    return;
                }
                fileDirBuilder.append(UriPathHelper.generateFileName()).append(".mp4");
                sourceFile = new File(fileDirBuilder.toString());
                sourceUri = Uri.fromFile(sourceFile);
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //指定开启系统相机的Action
                intent.putExtra(MediaStore.EXTRA_OUTPUT, sourceUri);
                //设置输出质量
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.5);
                //设置最长录制 60秒
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);

                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Request selection image
     *
     * @param requestCode request code
     */
    public void pickImage(int requestCode) {
        if (listener == null || activity == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }
        // Records whether the ACTION_PICK launch threw, for example when no app handles it. In
        // that case the generic ACTION_GET_CONTENT chooser is tried next.
        boolean flag = true;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = false;
        }
        if (!flag) {
            try {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Request selection video
     *
     * @param requestCode request code
     */
    public void pickVideo(int requestCode) {
        if (listener == null || activity == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            CommonUtils.showToast(activity, activity.getString(R.string.no_sdcard_found));
            return;
        }
        boolean flag = true;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/video");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = false;
        }
        if (!flag) {
            try {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
