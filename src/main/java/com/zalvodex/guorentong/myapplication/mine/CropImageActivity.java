/*
 * Lets the user crop an image given by URI and hands the saved crop's URI back to the caller. On
 * create it reads the source URI and the output size from the intent, wires the two buttons and
 * starts LoadImageTask, which decodes a downsampled bitmap, applies any EXIF rotation and puts it
 * into the CutAvatarView. Pressing save runs CropImageTask, which takes the view's crop, rescales
 * it to the output size, saves it and returns the saved URI under the same "mCropUri" extra with
 * RESULT_OK. Both tasks show one of two loading dialogs kept in static fields, and isCropping
 * keeps a second crop from starting while one runs.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CutAvatarView;

import task.BackgroundTask;
import app.util.CommonUtils;
import app.util.DrawableUtils;
import app.util.LogUtils2;
import app.util.PortraitPicker;
import app.util.UriPathHelper;
import app.util.ViewUtils;

import java.io.File;
import java.io.InputStream;

/**
 * 图片裁切界面
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both dialogs are built once in the static block below and shared by every instance of this
     * activity; getCropDialog and getLoadingDialog hand them to the dialog builders.
     */
    public static CropImageLoadingDialogFragment cropDialog;
    public static CropImageLoadingDialogFragment loadingDialog3;

    static {
        cropDialog = CropImageLoadingDialogFragment.newInstance(R.string.mine_pic_croping);
        loadingDialog3 = CropImageLoadingDialogFragment.newInstance(R.string.mine_pic_loading);
    }

    /**
     * Set only by measureStatusBarHeight, to the top offset of the window's visible frame.
     */
    public int statusBarHeight = 0;
    public boolean isLoaded = false;
    /**
     * Decoded and possibly rotated image shown in the crop view; recycled in onDestroy.
     */
    public Bitmap sourceBitmap = null;
    public Uri sourceUri;
    public Uri resultUri;
    /**
     * Requested size of the saved crop in pixels; outputX and outputY both default to
     * PortraitPicker.OUTPUT_SIZE when the intent gives none.
     */
    public int outputX;
    public int outputY;
    public Button saveButton;
    public Button cancelButton;
    public CutAvatarView avatarView;
    public BackgroundTask cropTask;
    /**
     * Set in CropImageTask.onPreExecute and cleared by its error or cancel callback; while it is
     * set and a task exists, save presses are ignored.
     */
    public boolean isCropping = false;
    /**
     * Upper bound that decodeSampledBitmap compares with the image's height and width to choose a
     * power-of-two sample size.
     */
    public final int maxSize = 720;


    /**
     * 初始化 mView
     */
    private void initViews() {

        avatarView = (CutAvatarView) findViewById(R.id.src_img);
        // The source URI arrives as the string extra "mCropUri"; without that extra a toast is
        // shown and finish() is requested.
        if (getIntent() == null || !getIntent().hasExtra("mCropUri")) {
            CommonUtils.showToast(this, "portrait_no_picture");
            finish();
        }

        if (getIntent().getStringExtra("mCropUri") != null) {
            sourceUri = Uri.parse(getIntent().getStringExtra("mCropUri"));
        }
        outputX = getIntent().getIntExtra("outputX", PortraitPicker.OUTPUT_SIZE);
        outputY = getIntent().getIntExtra("outputY", PortraitPicker.OUTPUT_SIZE);
        saveButton = (Button) findViewById(R.id.btn_crop_save);
        saveButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_crop_cancle);
        cancelButton.setOnClickListener(this);

        // Decoding starts only after the view and buttons are set, because the task's post step
        // puts the bitmap into avatarView.
        new LoadImageTask().execute();
    }

    private Bitmap decodeSampledBitmap(Uri srcImage) {
        try {
            InputStream inputStream = this.getContentResolver().openInputStream(srcImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the dimensions, so no pixel memory is allocated; it
            // consumes the stream, which is why the stream is reopened for the second decode.
            options.inJustDecodeBounds = true;//只获取图片的尺寸
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();

            //计算图片的SampleSize
            int samplesize = 1;
            int height = options.outHeight;
            int width = options.outWidth;

            if (height > maxSize || width > maxSize) {

                // Example: a 3000x2000 image gives ratio 720/3000 = 0.24, and log base 0.5 of 0.24
                // is about 2.06, which rounds to 2, so samplesize is 4 and the decode is 750x500;
                // because of the rounding the result can be somewhat larger than maxSize.
                double ratio = maxSize / (double) Math.max(height, width);
                int precise_factor = (int) Math.round(Math.log(ratio) / Math.log(0.5));
                samplesize = (int) Math.pow(2.0, precise_factor);
            }

            //解析图片到指定尺寸
            options = new BitmapFactory.Options();
            // BitmapFactory divides each dimension by this factor; 1, used when both sides are
            // within maxSize, decodes at full size.
            options.inSampleSize = samplesize;
            inputStream = this.getContentResolver().openInputStream(srcImage);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure to open or decode is logged and yields null, which LoadImageTask treats
            // as a failed load.
            LogUtils2.logError("CropImageActivity", e);
        }
        return null;
    }

    /**
     * Maps the file's EXIF orientation tag to clockwise degrees; any other tag value, or a file
     * that cannot be read, gives 0.
     */
    private int readExifRotation(String path) {

        int orientation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (Exception e) {
        }

        int rotation = 0;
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

    private void measureStatusBarHeight() {

        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge sits below the status bar, so its offset is taken as the
        // bar's height.
        statusBarHeight = frame.top;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_portrait_crop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void dismissCropDialog() {
        try {
            if (cropDialog != null) cropDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int rotation) {

        // A rotation of 0 returns the same bitmap object unchanged.
        if (rotation == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // On success the input is recycled, so callers must use only the returned bitmap; if
            // the rotated copy cannot be allocated, the original is returned untouched.
            bitmap.recycle();
        } catch (OutOfMemoryError error) {
            return bitmap;
        }

        return result;
    }

    private void showCropDialog() {
        try {
            // The builder returns the shared static cropDialog; the tag suffix "1" keeps it apart
            // from the loading dialog's tag ending in "2" in the fragment manager.
            ViewUtils.showDialogFragment(getSupportFragmentManager(), new ViewUtils.FragmentBuilder<CropImageLoadingDialogFragment>() {
                @Override
                public CropImageLoadingDialogFragment build() {
                    return getCropDialog();
                }
            }, CropImageLoadingDialogFragment.class.getSimpleName() + "1");
        } catch (Exception ignored) {
        }
    }

    private void hideLoading() {
        try {
            if (loadingDialog3 != null) loadingDialog3.dismiss();
        } catch (Exception ignored) {

        }
    }

    private void showLoading() {
        try {
            ViewUtils.showDialogFragment(getSupportFragmentManager(), new ViewUtils.FragmentBuilder<CropImageLoadingDialogFragment>() {
                @Override
                public CropImageLoadingDialogFragment build() {
                    return getLoadingDialog();
                }
            }, CropImageLoadingDialogFragment.class.getSimpleName() + "2");
        } catch (Exception ignored) {
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_crop_save) {
            // A press during a running crop returns early but still reports the click to the
            // tracking helper, as every path through this method does.
            if (cropTask != null && isCropping) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            cropTask = new CropImageTask();
            cropTask.execute();

        } else if (viewId == R.id.btn_crop_cancle) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the decoded source's pixel memory; the null and isRecycled checks make this do
        // nothing when loading failed or never ran.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    public class LoadImageTask extends BackgroundTask<Integer> {
        @Override
        public void onError(Exception ex) throws RuntimeException {
            hideLoading();
            CommonUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_load_fail));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, (long) 200);
        }

        @Override
        public void onCancel() throws RuntimeException {
            hideLoading();
        }

        @Override
        public void onPreExecute() throws Exception {
            showLoading();
        }

        /**
         * Returns 0 when a bitmap was decoded and -1 when there is no source URI or decoding
         * returned null; onPostExecute branches on this code.
         */
        @Override
        public Integer call() throws Exception {
            if (sourceUri == null) return -1;
            sourceBitmap = decodeBitmapOf(CropImageActivity.this, sourceUri);
            if (sourceBitmap != null) {
                // Rotation is applied only when the URI resolves to an existing file, because the
                // EXIF data is read from that file path; otherwise the decoded bitmap is used as
                // is.
                File clipImage = new File(UriPathHelper.getPath(CropImageActivity.this, sourceUri));
                if (clipImage.exists()) {
                    int rotation = DrawableUtils.getExifRotation(clipImage.getAbsolutePath());
                    if (rotation > 0)
                        sourceBitmap = DrawableUtils.rotateBitmap(sourceBitmap, rotation);
                }
                return 0;
            } else return -1;
        }

        @Override
        public void onPostExecute(Integer result) throws Exception {

            hideLoading();
            // On success the bitmap goes into the crop view; on failure a toast is shown and the
            // activity closes.
            if (result == 0) {
                avatarView.setImageBitmap(sourceBitmap);
            } else {
                CommonUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_load_fail));
                finish();
            }
        }
    }

    public class CropImageTask extends BackgroundTask<Integer> {

        @Override
        public void onError(Exception ex) throws RuntimeException {
            super.onError(ex);
            // Clearing the flag lets the user press save again after a failed crop.
            isCropping = false;
            dismissCropDialog();
            CommonUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_crop_fail));
        }

        @Override
        public void onCancel() throws RuntimeException {
            super.onCancel();
            isCropping = false;
        }

        @Override
        public void onPreExecute() throws Exception {
            super.onPreExecute();
            isCropping = true;
            showCropDialog();
        }

        @Override
        public Integer call() throws Exception {
            Bitmap bitmap;

            // A null crop from the view returns -1, which onPostExecute shows as a crop failure.
            bitmap = avatarView.createCroppedBitmap(false);
            if (bitmap == null) {
                return -1;
            }
              /* 判断裁剪后的图片的大小*/
            if (bitmap.getHeight() != outputY
                    && bitmap.getWidth() != outputX) {
                // Scaling happens only when neither the height nor the width already matches the
                // requested output; the unscaled crop is recycled once the scaled copy exists.
                Bitmap bitmapTemp = UriPathHelper.scaleBitmap(bitmap,
                        outputX,
                        outputY);
                bitmap.recycle();
                bitmap = bitmapTemp;
            }
            // The saved file's URI is kept in resultUri for onPostExecute to return; the bitmap is
            // recycled afterwards because only the file is still needed.
            resultUri = UriPathHelper.saveBitmap(getApplication(), bitmap);
            LogUtils2.logDebug("CropImageActivity", "crop_uri:" + resultUri);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer result) throws Exception {
            dismissCropDialog();
            super.onPostExecute(result);
            if (result == 0) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The result uses the same "mCropUri" key the activity read its input
                        // from, now holding the saved crop's URI.
                        intent.putExtra("mCropUri", resultUri.toString());
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }, 200);
            } else {
                CommonUtils.showToast(CropImageActivity.this, getResources().getString(R.string.mine_pic_crop_fail));
            }
        }
    }

    public static CropImageLoadingDialogFragment getCropDialog() {
        return cropDialog;
    }

    /**
     * The static helpers from here on give access to an instance's private methods and fields;
     * each setter returns the value it stored.
     */
    public static Bitmap decodeBitmapOf(CropImageActivity instance, Uri uri) {
        return instance.decodeSampledBitmap(uri);
    }

    public static void showLoadingOf(CropImageActivity instance) {
        instance.showLoading();
    }

    public static void hideLoadingOf(CropImageActivity instance) {
        instance.hideLoading();
    }

    public static CropImageLoadingDialogFragment getLoadingDialog() {
        return loadingDialog3;
    }

    public static CutAvatarView getAvatarViewOf(CropImageActivity instance) {
        return instance.avatarView;
    }

    public static Uri getResultUriOf(CropImageActivity instance) {
        return instance.resultUri;
    }

    public static Uri setResultUriOf(CropImageActivity instance, Uri val) {
        return instance.resultUri = val;
    }

    public static boolean setCroppingOf(CropImageActivity instance, boolean val) {
        return instance.isCropping = val;
    }

    public static void showCropDialogOf(CropImageActivity instance) {
        instance.showCropDialog();
    }

    public static void dismissCropDialogOf(CropImageActivity instance) {
        instance.dismissCropDialog();
    }

    public static Uri getSourceUriOf(CropImageActivity instance) {
        return instance.sourceUri;
    }

    public static Bitmap getSourceBitmapOf(CropImageActivity instance) {
        return instance.sourceBitmap;
    }

    public static Bitmap setSourceBitmapOf(CropImageActivity instance, Bitmap val) {
        return instance.sourceBitmap = val;
    }
}
