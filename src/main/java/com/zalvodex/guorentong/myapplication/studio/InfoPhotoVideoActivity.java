/*
 * Lets the user take or pick a photo or video, checks its size and returns a file path to the
 * caller. onCreate restores saved URIs, wires the buttons and shows either the photo or the video
 * options based on the "source_type_sp" extra. A tap checks permissions, possibly through an
 * explanatory dialog, and requestPermissions then starts the matching PortraitPicker action.
 * Results come back through onActivityResult or, for cropped photos, pickCallback; both resolve a
 * path with getFilePathFromUri, reject images over 10 MB and videos over 200 MB, and finish with
 * the source type as the result code and the path under "path_sp". The picker's source and crop
 * URIs survive recreation through onSaveInstanceState and restoreUris.
 */
package com.zalvodex.guorentong.myapplication.studio;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.LogUtils2;
import app.util.PermissionDialogs;
import app.util.PortraitPicker;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import app.permission.PermissionHelper;

public class InfoPhotoVideoActivity extends Activity implements View.OnClickListener{
    public static final String PATH_KEY = "path";

    public final static int REQUEST_CODE_PHOTO = 11111;
    public final static int REQUEST_CODE_VIDEO = 11112;

    /**
     * These four codes select the branch in requestPermissions. The video and pick codes are also
     * passed to the picker and come back in onActivityResult, while photo capture passes 1
     * instead.
     */
    public final static int REQUEST_CODE_TAKE_PHOTO = 10001;
    public final static int REQUEST_CODE_TAKE_VIDEO = 10002;
    public final static int REQUEST_CODE_PICK_IMAGE = 10003;
    public final static int REQUEST_CODE_PICK_VIDEO = 10004;

    public View dialogCameraLayout;
    public Button btnTakePhoto, btnTakeVideo;
    public Button btnPickImage, btnPickVideo;
    public LinearLayout llPhoto, llVideo;
    public Button btnCancel;
    /**
     * Built in initSourceLayout with pickCallback and any restored URIs; onDestroy,
     * onSaveInstanceState and every permission callback use it without null checks.
     */
    public PortraitPicker mediaHelper;
    /**
     * Replaced with a new instance on each button tap; requestPermissions uses whichever instance
     * the latest tap created.
     */
    public PermissionHelper permissionHelper;
    public Context context;
    public String filePath;

    public static final int RESULT_CODE_PICK = 110;
    /**
     * Read from the launching Intent. 2 and 5 show the photo options; any other value, including
     * the default -1, shows the video options. The same value is reused as the result code passed
     * to setResult.
     */
    public int sourceType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_photo_video);

        // Must run before initSourceLayout, because the picker is constructed with the restored
        // sourceUri and cropUri.
        restoreUris(savedInstanceState);

        context = this;
        dialogCameraLayout = findViewById(R.id.dialog_camera_layout);

        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakeVideo = (Button) findViewById(R.id.btn_take_video);
        btnPickImage = (Button) findViewById(R.id.btn_pick_photo_imge);
        btnPickVideo = (Button) findViewById(R.id.btn_pick_photo_video);
        llPhoto = (LinearLayout) findViewById(R.id.ll_photo);
        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnTakePhoto.setOnClickListener(this);
        btnTakeVideo.setOnClickListener(this);
        btnPickImage.setOnClickListener(this);
        btnPickVideo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The outer layout also finishes the activity when tapped, so a tap outside the buttons
        // dismisses it.
        dialogCameraLayout.setOnClickListener(this);

        initSourceLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(imageCursor != null){
            imageCursor.close();
        }
        if(videoCursor != null){
            videoCursor.close();
        }

        mediaHelper.deleteCropFile();
        Bitmap bitmap = mediaHelper.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {  // 释放 位图
            bitmap.recycle();
        }
        System.gc();
    }

    private void initSourceLayout() {
        sourceType = this.getIntent().getIntExtra("source_type_sp", -1);
        // pickCallback, sourceUri and cropUri are field initializers, so they are already set when
        // this runs; the URIs are still null unless restoreUris filled them.
        mediaHelper = new PortraitPicker(InfoPhotoVideoActivity.this, pickCallback, sourceUri, cropUri);
        if (sourceType == 2 || sourceType == 5) {
            llPhoto.setVisibility(View.VISIBLE);
            llVideo.setVisibility(View.GONE);
        } else {
            llPhoto.setVisibility(View.GONE);
            llVideo.setVisibility(View.VISIBLE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                /**
                 * 拍照
                 */
                permissionHelper = new PermissionHelper(this);
                // If all three permissions are granted, the explanatory dialog is skipped and the
                // request starts at once; otherwise the dialog's positive button leads to the same
                // request.
                if (permissionHelper.isGranted(CAMERA) && permissionHelper.isGranted(READ_EXTERNAL_STORAGE) && permissionHelper.isGranted(WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_CODE_TAKE_PHOTO);
                } else {
                    PermissionDialogs.showTwoPermissionDialog(this, getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_CODE_TAKE_PHOTO);
                                }
                            });
                }
                break;
            case R.id.btn_take_video:
                /**
                 * 拍视频
                 */
                permissionHelper = new PermissionHelper(this);
                if (permissionHelper.isGranted(CAMERA) && permissionHelper.isGranted(READ_EXTERNAL_STORAGE) && permissionHelper.isGranted(WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_CODE_TAKE_VIDEO);
                } else {
                    PermissionDialogs.showTwoPermissionDialog(this, getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_CODE_TAKE_VIDEO);
                                }
                            });
                }
                break;
            case R.id.btn_pick_photo_imge:
                /**
                 * 从相册选取
                 */
                permissionHelper = new PermissionHelper(this);
                // Picking from the gallery needs only the two storage permissions, not the camera.
                if (permissionHelper.isGranted(READ_EXTERNAL_STORAGE) && permissionHelper.isGranted(WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_CODE_PICK_IMAGE);
                } else {
                    PermissionDialogs.showPermissionDialog(this, getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_CODE_PICK_IMAGE);
                                }
                            });
                }
                break;
            case R.id.btn_pick_photo_video:
                /**
                 * 从相册选取视频
                 */
                permissionHelper = new PermissionHelper(this);
                if (permissionHelper.isGranted(READ_EXTERNAL_STORAGE) && permissionHelper.isGranted(WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(REQUEST_CODE_PICK_VIDEO);
                } else {
                    PermissionDialogs.showPermissionDialog(this, getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestPermissions(REQUEST_CODE_PICK_VIDEO);
                                }
                            });
                }
                break;
            // Both the backdrop and the cancel button close the activity without calling
            // setResult.
            case R.id.dialog_camera_layout:
            case R.id.btn_cancel:
                //退出
                finish();
                break;
        }
        // Reached for every click, including the branches that finish the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Asks for the permissions that requestCode needs and, when the result is true, starts the
     * matching picker action. A false result shows a toast pointing to the system settings, and an
     * error is only logged. Codes other than the four constants do nothing.
     */
    private void requestPermissions(final int requestCode) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                permissionHelper.request(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    // Photo capture is started with 1 rather than
                                    // REQUEST_CODE_TAKE_PHOTO, so its result reaches the picker
                                    // through the request-code check in onActivityResult.
                                    mediaHelper.takePhoto(1);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case REQUEST_CODE_TAKE_VIDEO:
                permissionHelper.request(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    mediaHelper.recordVideo(REQUEST_CODE_TAKE_VIDEO);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case REQUEST_CODE_PICK_IMAGE:
                permissionHelper.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    mediaHelper.pickImage(REQUEST_CODE_PICK_IMAGE);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case REQUEST_CODE_PICK_VIDEO:
                permissionHelper.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    mediaHelper.pickVideo(REQUEST_CODE_PICK_VIDEO);
                                } else {
                                    CommonUtils.showToast(InfoPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtils2.e("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;

        }
    }

    public Cursor imageCursor;
    public Cursor videoCursor;
    /**
     * Size in bytes from the latest MediaStore query, shared by onActivityResult and onCropped. It
     * is never reset between checks, so a query that returns no row leaves the previous value in
     * place for the limit test.
     */
    public long SIZE;
    /**
     * Set only in onCropped, from the MIME type column.
     */
    public String type;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored and the activity stays open.
        if (resultCode != RESULT_OK) return;
        // Results that carry a data URI are handled here. Those without one are forwarded to the
        // picker only when the request code is 1 or 3; all others are dropped.
        if(data != null && data.getData() != null){
            Uri uri = data.getData();
            // The path is resolved before the size check, for every request code that returned a
            // data URI, so a cache copy may be made even for a file that is then rejected.
            String videoPath = getFilePathFromUri(uri);
            LogUtils2.e("TAG", "videoPath000---" + videoPath);
            ContentResolver cr = getContentResolver();
            // Request codes other than the three cases below skip the size check but still return
            // the path.
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE://图库选择图片
                    String[] projection = {MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
                    imageCursor = cr.query(uri, projection, null, null, null);
                    if (imageCursor != null) {
                        if (imageCursor.moveToFirst()) {
                            int columnIndex = imageCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                            SIZE = imageCursor.getLong(columnIndex);
                            LogUtils2.e("video---", SIZE + "");
                        }
                        if(imageCursor != null){
                            imageCursor.close();
                        }
                        // Bytes are converted to megabytes. 11,534,336 bytes gives 11.0 and is
                        // rejected; 10,485,760 gives exactly 10.0 and passes, because the test is
                        // strictly greater. A rejected image shows a toast and leaves the activity
                        // open for another choice.
                        if(SIZE / 1024.0 / 1024 > 10){
                            CommonUtils.showToast(this, "图片不能大于10M哟");
                            return;
                        }
                    }
                    break;
                // Picked and recorded videos share one check with a 200 MB limit. 209,715,200
                // bytes is 200.0 and passes; one more megabyte fails.
                case REQUEST_CODE_PICK_VIDEO:   //视频
                case REQUEST_CODE_TAKE_VIDEO:   //拍摄视频
                    projection = new String[]{MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
                    videoCursor = cr.query(uri, projection, null, null, null);
                    if (videoCursor != null) {
                        if (videoCursor.moveToFirst()) {
                            int columnIndex = videoCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                            SIZE = videoCursor.getLong(columnIndex);
                            LogUtils2.e("video---", SIZE + "");
                        }
                        if(videoCursor != null){
                            videoCursor.close();
                        }
                        // If the video query returned null, this test is skipped and the path is
                        // returned unchecked. The same holds for images above.
                        if(SIZE / 1024.0 / 1024 > 200){
                            CommonUtils.showToast(this, "视频不能大于200M哟");
                            return;
                        }
                    }
                    break;
            }
            Intent intent = new Intent();
            intent.putExtra("path_sp", videoPath);
            // The caller receives sourceType as the result code, not RESULT_OK, together with the
            // resolved path.
            setResult(sourceType, intent);
            finish();
        } else if(requestCode == 1 || requestCode == 3){
            // 其余结果交由 PortraitPicker 处理
            mediaHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    //获取文件路径
    private String getFilePathFromUri(Uri uri) {
        // Asks the provider for its file-system path column. If the query throws or returns no
        // row, the URI's content is copied into the cache and that copy's path is returned.
        String[] projection = { MediaStore.Video.Media.DATA };
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            LogUtils2.e("TAG", "Error getting real path from URI");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCacheFile(uri); // 如果无法获取真实路径，则使用URI创建缓存文件
    }

    private String copyToCacheFile(Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                String mimeType = getUriMimeType(uri);
                String extension = ".tmp";
                if (mimeType != null) {
                    if (mimeType.startsWith("image/")) {
                        extension = ".jpg";
                    } else if (mimeType.startsWith("video/")) {
                        extension = ".mp4";
                    }
                }
                File tempFile = File.createTempFile("temp", extension, getCacheDir());
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                try {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the stream; the loop also stops on a
                    // zero-length read.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    outputStream.close();
                    tempFile.delete();
                    throw e;
                }
                outputStream.close();
                return tempFile.getAbsolutePath();
            }
        } catch (IOException e) {
            LogUtils2.e("TAG", "Error creating temp file from URI");
        } finally {
            // Runs on every exit, success included, so the input stream is closed in all cases.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils2.e("TAG", "Error closing input stream");
                }
            }
        }
        return uri.getPath(); // 如果创建缓存文件失败，则返回原始URI路径
    }

    /**
     * A content URI asks the resolver; a file URI guesses the type from the path's extension, so
     * "a.jpg" gives image/jpeg. Any other scheme returns null, which copyToCacheFile treats as
     * .tmp.
     */
    public String getUriMimeType(Uri uri) {
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getContentResolver();
            return cr.getType(uri);
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            return URLConnection.guessContentTypeFromName(uri.getPath());
        }
        return null;
    }

    //处理请求的回调 PortraitPicker.Callback
    public PortraitPicker.Callback pickCallback = new PortraitPicker.Callback() {

        // Does nothing; only the cropped image is sent back to the caller.
        @Override
        public void onPicked(Uri uri) {

        }

        @Override
        public void onCropped(Uri uri) {
            // Follows the image branch of onActivityResult: resolve the path, check the size
            // against 10 MB, then return the path with sourceType as the result code.
            String videoPath = getFilePathFromUri(uri);
            LogUtils2.e("TAG", "videoPath111---" + videoPath);
            ContentResolver cr = getContentResolver();
            String[] projection = {MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
            imageCursor = cr.query(uri, projection, null, null, null);
            if (imageCursor != null) {
                // The loop body runs at most once because of the break, so only the first row is
                // read.
                while (imageCursor.moveToFirst()) {
                    int columnIndex = imageCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    SIZE = imageCursor.getLong(columnIndex);
                    columnIndex = imageCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                    type = imageCursor.getString(columnIndex);
                    LogUtils2.e("img---", SIZE + "" + type + "");
                    break;
                }
                if(imageCursor != null){
                    imageCursor.close();
                }
                // With the 10 MB limit, 5,242,880 bytes is 5.0 and passes, while a rejection keeps
                // the activity open.
                if(SIZE / 1024.0 / 1024 > 10){
                    CommonUtils.showToast(InfoPhotoVideoActivity.this, "图片不能大于10M哟");
                    return;
                }
            }

            Intent intent = new Intent();
            intent.putExtra("path_sp", videoPath);
            setResult(sourceType, intent);
            finish();
        }
    };


    /**
     * 源文件路径
     */
    public Uri sourceUri = null;
    /**
     * Set by restoreUris before the picker is created, and refreshed from the picker in
     * onSaveInstanceState.
     */
    public Uri cropUri = null;

    /**
     * 保存Uri引用
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the picker's current URIs as strings under "photoUri" and "cropUri", the keys
        // restoreUris reads back. A null URI is simply left out.
        super.onSaveInstanceState(outState);
        sourceUri = mediaHelper.getSourceUri();
        if (sourceUri != null) {
            outState.putString("photoUri", sourceUri.toString());
        }
        cropUri = mediaHelper.getCropUri();
        if (cropUri != null) {
            outState.putString("cropUri", cropUri.toString());
        }
    }

    /**
     * 从保存的实例中恢复uri
     */
    public void restoreUris(Bundle savedInstanceState) {
        // The bundle is null on a first launch; a missing or empty string leaves the matching
        // field null.
        if (savedInstanceState != null) {
            String outCapturePath = savedInstanceState.getString("photoUri");
            if (!TextUtils.isEmpty(outCapturePath)) {
                sourceUri = Uri.parse(outCapturePath);
            }

            String outCropPath = savedInstanceState.getString("cropUri");
            if (!TextUtils.isEmpty(outCropPath)) {
                cropUri = Uri.parse(outCropPath);
            }
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reports the new Intent to the push analytics helper after the framework has handled it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
