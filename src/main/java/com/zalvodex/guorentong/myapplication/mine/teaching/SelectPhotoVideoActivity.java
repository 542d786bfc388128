/*
 * Shows a chooser that lets the user take a photo or video with the camera, or pick an image or
 * video from the gallery, and hands the chosen file's path, size and MIME type back to the caller.
 * The launch intent's source_type_ta sets the layout: REQUEST_VIDEO hides the photo and video pick
 * buttons and shows only the standalone video pick. A click checks the needed permissions and, if
 * any is missing, shows an explanation dialog first; requestPermission then asks for them and, if
 * they are granted, has the PortraitPicker open the matching screen. onActivityResult receives the
 * file, looks up its size and type for the gallery request codes, and returns the result only if
 * the file is at most 500 MB.
 */
package com.zalvodex.guorentong.myapplication.mine.teaching;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.Logger2;
import app.util.PermissionDialogs;
import app.util.PortraitPicker;

import io.reactivex.rxjava3.functions.Consumer;

import app.permission.PermissionHelper;

/**
 * 教学设计选中对象对应的 照片和视频
 */
public class SelectPhotoVideoActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes handed to the picker for gallery picks and matched in onActivityResult;
     * REQUEST_VIDEO is also the source_type_ta value that switches the screen to video-only.
     */
    public static final int REQUEST_IMAGE = 11111;  //申请照片
    public static final int REQUEST_VIDEO = 11112;  //申请视频
    /**
     * Internal action codes routed from onClick through startAction to requestPermission; the two
     * capture codes are also passed to the picker as its request codes, so their results fall
     * through to the default branch in onActivityResult.
     */
    public static final int ACTION_TAKE_PHOTO = 1;   //拍照
    public static final int ACTION_TAKE_VIDEO = 2;   //摄像
    public static final int ACTION_PICK_PHOTO = 3;   //图片
    public static final int ACTION_PICK_VIDEO = 4;   //视频
    public static final int ACTION_PICK_VIDEO_TWO = 5;   //视频  单独功能

    public View dialogCameraLayout;
    public Button btnTakePhoto, btnTakeVideo, btnPickPhoto, btnPickVideo, btnPickVideoTwo, btnCancel;
    public View viewPickPhoto;

    /**
     * Built in initData and used by requestPermission to launch the camera or gallery, and by
     * onDestroy to delete its crop file and recycle its bitmap.
     */
    public PortraitPicker mediaPicker;
    /**
     * Still null when passed to the PortraitPicker constructor, since nothing in this class
     * assigns them.
     */
    public Uri takePhotoUri = null;
    public Uri takeVideoUri = null;

    public int sourceType;
    public  String dictId;
    public Context context;

    /**
     * Held as fields so onDestroy can close them too; onActivityResult closes each one right after
     * reading it.
     */
    public Cursor imageCursor;
    public Cursor videoCursor;
    /**
     * Set by the last successful lookup and not reset between results, so a result whose lookup is
     * skipped or finds no row reuses earlier values (0 and null before any lookup).
     */
    public String fileType;
    public long fileSize;

    /**
     * Passed to the picker in initData; both hooks are empty, so this activity acts on picked
     * media only in onActivityResult.
     */
    public PortraitPicker.Callback mediaCallback = new PortraitPicker.Callback() {
        @Override
        public void onCropped(Uri uri) {
        }
        @Override
        public void onPicked(Uri uri) {

        }

    };
    /**
     * Created fresh in onClick before any requestPermission call; requestPermission reads it
     * without a null check, so a click must come first.
     */
    public PermissionHelper permissions;

    /**
     * Binds the buttons and the outer layout to this activity's onClick, then calls initData,
     * which needs those views already found to set their visibility.
     */
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo_video);
        context = this;
        dialogCameraLayout = findViewById(R.id.dialog_camera_layout);
        btnTakePhoto = (Button) findViewById(R.id.btn_take_photo);
        btnTakeVideo = (Button) findViewById(R.id.btn_take_vedeo);
        btnPickPhoto = (Button) findViewById(R.id.btn_pick_photo_imge);
        btnPickVideo = (Button) findViewById(R.id.btn_pick_photo_video);
        btnPickVideoTwo = (Button) findViewById(R.id.btn_pick_photo_video_two);
        viewPickPhoto = findViewById(R.id.view_pick_photo);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnTakePhoto.setOnClickListener(this);
        btnTakeVideo.setOnClickListener(this);
        btnPickPhoto.setOnClickListener(this);
        btnPickVideo.setOnClickListener(this);
        btnPickVideoTwo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Tapping the surrounding layout finishes the activity just like the cancel button,
        // without setting a result.
        dialogCameraLayout.setOnClickListener(this);

        initData();
    }

    /**
     * 初始化数据
     */
    public void initData() {
        Intent intent = getIntent();
        dictId = intent.getStringExtra("dictId");
        // Defaults to -1 when the extra is missing; the value is sent back as the result code in
        // onActivityResult.
        sourceType = intent.getIntExtra("source_type_ta", -1);

        // Built once per activity instance; onDestroy uses it without a null check, relying on
        // onCreate having run.
        mediaPicker = new PortraitPicker(this, mediaCallback, takePhotoUri, takeVideoUri);
        // Only REQUEST_VIDEO gives the video-only layout; any other value, including the -1
        // default, shows the photo and video pick buttons and hides the standalone one.
        if (sourceType == REQUEST_VIDEO) {
            viewPickPhoto.setVisibility(View.GONE);
            btnPickPhoto.setVisibility(View.GONE);
            btnPickVideo.setVisibility(View.GONE);
            btnPickVideoTwo.setVisibility(View.VISIBLE);
        } else {
            viewPickPhoto.setVisibility(View.VISIBLE);
            btnPickPhoto.setVisibility(View.VISIBLE);
            btnPickVideo.setVisibility(View.VISIBLE);
            btnPickVideoTwo.setVisibility(View.GONE);
        }
    }



    /**
     * Releases what this screen may still hold: both cursors, the picker's crop file, and its
     * bitmap if not yet recycled, then requests a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageCursor != null) {
            imageCursor.close();
        }
        if (videoCursor != null) {
            videoCursor.close();
        }
        mediaPicker.deleteCropFile();

        Bitmap bm = mediaPicker.getBitmap();
        if (bm != null) {
            if (!bm.isRecycled()) {
                bm.recycle();
            }
        }
        // System.gc only asks the runtime to collect and gives no guarantee that memory is freed
        // before it returns.
        System.gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns early without setResult, leaving the chooser open; a
        // null data Intent is likewise ignored.
        if (resultCode != RESULT_OK) {

            return;
        }
        if (data != null) {
            Uri uri = data.getData();
            // The path is resolved before the switch, so it is returned for every request code,
            // including the capture codes that skip the size lookup.
            String videoPath = getRealPath(uri);
            Logger2.error("TAG","videoPath---"+videoPath);
            ContentResolver contentResolver = getContentResolver();
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Queries just the size and MIME type columns of the picked item; if the
                    // cursor has no row, fileSize and fileType keep their earlier values.
                    imageCursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
                    if (imageCursor != null) {
                        if (imageCursor.moveToFirst()) {
                            int imageSizeIndex = imageCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                            fileSize = imageCursor.getLong(imageSizeIndex);
                            int imageTypeIndex = imageCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                            fileType =  imageCursor.getString(imageTypeIndex);
                            Logger2.error("img---",fileSize +fileType);
                        }
                        if (imageCursor!=null) {imageCursor.close();}
                    }
                    break;
                case REQUEST_VIDEO:
                    // Same lookup as for images; both video pick actions use this request code.
                    videoCursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE}, null, null, null);
                    if (videoCursor != null) {
                        if (videoCursor.moveToFirst()) {
                            int sizeIndex = videoCursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                            fileSize = videoCursor.getLong(sizeIndex);
                            int videoTypeIndex = videoCursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                            fileType =  videoCursor.getString(videoTypeIndex);
                            Logger2.error("video---",fileSize +fileType);
                        }
                        if (videoCursor!=null) {videoCursor.close();}
                    }
                    break;
                default:
                    break;
            }
            // Bytes to megabytes: 524288000 bytes / 1048576 = 500.0, which passes; 524288001 bytes
            // gives about 500.000001 and fails. A skipped lookup with fileSize 0 gives 0.0 and
            // passes.
            double imgSize = (double) fileSize/(1024 * 1024);
            if (imgSize <= 500) {
                // The reply carries the path, size, MIME type and the dictId received at launch.
                Intent intent = new Intent();
                intent.putExtra("path_ta", videoPath);
                intent.putExtra("fileSize_ta", fileSize);
                intent.putExtra("fileType_ta", fileType);
                intent.putExtra("dictId",dictId);
                // The result code is sourceType rather than RESULT_OK, so the caller tells this
                // reply apart by the source type it sent, or -1 if it sent none.
                setResult(sourceType, intent);
                finish();
            }else {
                // An oversized file shows a toast and the activity stays open for another choice.
                CommonUtils.showToast(this,"图片大小超过500MB");
            }

        }
    }

    /**
     * Returns the MediaStore DATA column of the first row. If the resolver returns no cursor, or
     * the cursor has no DATA column or no row, it returns the URI's own path.
     */
    private  String getRealPath(Uri uri){
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri,proj,null,null,null);
        if (cursor != null){
            // try/finally closes the cursor even if reading the column throws.
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst()) {
                    res = cursor.getString(column_index);
                } else {
                    res = uri.getPath();
                }
            } finally {
                cursor.close();
            }
        }else {
            res = uri.getPath();
        }
        return res;
    }

    /**
     * Each capture or pick button stores a new PermissionHelper in permissions, then either
     * requests the needed permissions at once when all are held or first shows an explanation
     * dialog whose positive button resumes the same action through startAction. Camera actions
     * need CAMERA plus read and write storage; gallery actions need only storage. Cancel and the
     * outer layout finish without a result.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_take_photo:
                //拍照
                permissions = new PermissionHelper(this);
                // If any one of the three is missing the dialog comes first; with all three held,
                // requestPermission runs directly.
                if (!permissions.hasPermission(Manifest.permission.CAMERA) || !permissions.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !permissions.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showCameraPermissionDialog(this,
                            getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startAction(SelectPhotoVideoActivity.this, ACTION_TAKE_PHOTO);
                                }
                            });
                } else {
                    requestPermission(ACTION_TAKE_PHOTO);
                }
                break;
            // Video capture checks the same three permissions as photo capture and differs only in
            // the action code.
            case R.id.btn_take_vedeo:
                //摄像
                permissions = new PermissionHelper(this);
                if (!permissions.hasPermission(Manifest.permission.CAMERA) || !permissions.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !permissions.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showCameraPermissionDialog(this,
                            getString(R.string.camera_permission_description),
                            getString(R.string.camera_permissions_description),
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startAction(SelectPhotoVideoActivity.this, ACTION_TAKE_VIDEO);
                                }
                            });
                } else {
                    requestPermission(ACTION_TAKE_VIDEO);
                }
                break;
            case R.id.btn_pick_photo_imge:
                //相册（图片）
                permissions = new PermissionHelper(this);
                // Gallery picks check only the two storage permissions, so they use
                // showPermissionDialog with just the storage texts.
                if (!permissions.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !permissions.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showPermissionDialog(this,
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startAction(SelectPhotoVideoActivity.this, ACTION_PICK_PHOTO);
                                }
                            });
                } else {
                    requestPermission(ACTION_PICK_PHOTO);
                }
                break;
            case R.id.btn_pick_photo_video:
                //相册（视频）
                permissions = new PermissionHelper(this);
                if (!permissions.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !permissions.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showPermissionDialog(this,
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startAction(SelectPhotoVideoActivity.this, ACTION_PICK_VIDEO);
                                }
                            });
                } else {
                    requestPermission(ACTION_PICK_VIDEO);
                }
                break;
            // Same flow as the gallery video pick but with ACTION_PICK_VIDEO_TWO; this is the
            // button shown in the video-only layout.
            case R.id.btn_pick_photo_video_two:
                permissions = new PermissionHelper(this);
                if (!permissions.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !permissions.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionDialogs.showPermissionDialog(this,
                            getString(R.string.storage_permission_description),
                            getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    startAction(SelectPhotoVideoActivity.this, ACTION_PICK_VIDEO_TWO);
                                }
                            });
                } else {
                    requestPermission(ACTION_PICK_VIDEO_TWO);
                }
                break;
            case R.id.btn_cancel:
                //取消
                finish();
                break;
            case R.id.dialog_camera_layout:
                finish();
                break;
            default:

                break;
        }
        // Runs after every branch, including those that call finish, so each click is reported to
        // the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Forwards any action code, despite the parameter name, to the activity's requestPermission;
     * the dialog listeners call it to resume the chosen action after the explanation.
     */
    public static void startAction(SelectPhotoVideoActivity activity, int actionPickVideo) {
        activity.requestPermission(actionPickVideo);
    }

    /**
     * Returns the picker built in initData, which is null until onCreate has run.
     */
    public static PortraitPicker getMediaPicker(SelectPhotoVideoActivity activity) {
        return activity.mediaPicker;
    }

    /**
     * Each case requests that action's permission set and subscribes; true launches the picker,
     * false shows a toast pointing to system settings, and an error is only logged. The request
     * codes decide what onActivityResult does: ACTION_TAKE_PHOTO (1) and ACTION_TAKE_VIDEO (2)
     * match neither lookup case, while REQUEST_IMAGE and REQUEST_VIDEO get the size and MIME
     * lookup.
     */
    private void requestPermission(int action) {
        switch (action) {
            case ACTION_TAKE_PHOTO:
                this.permissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    getMediaPicker(SelectPhotoVideoActivity.this).takePhotoLegacy(ACTION_TAKE_PHOTO);
                                } else {
                                    // A denial does not close the chooser, so the user can tap the
                                    // button again.
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger2.error("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case ACTION_TAKE_VIDEO:
                this.permissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {
                                    getMediaPicker(SelectPhotoVideoActivity.this).recordVideo(ACTION_TAKE_VIDEO);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger2.error("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case ACTION_PICK_PHOTO:
                this.permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                Logger2.error("SelectPhotoVideoActivity", "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    getMediaPicker(SelectPhotoVideoActivity.this).pickImage(REQUEST_IMAGE);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger2.error("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            case ACTION_PICK_VIDEO:
                this.permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                Logger2.error("SelectPhotoVideoActivity", "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    getMediaPicker(SelectPhotoVideoActivity.this).pickVideo(REQUEST_VIDEO);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger2.error("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            // Identical to ACTION_PICK_VIDEO, including the REQUEST_VIDEO code, so both video
            // buttons produce the same result path.
            case ACTION_PICK_VIDEO_TWO:
                this.permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                Logger2.error("SelectPhotoVideoActivity", "accept:aBoolean： " + aBoolean);
                                if (aBoolean) {
                                    getMediaPicker(SelectPhotoVideoActivity.this).pickVideo(REQUEST_VIDEO);
                                } else {
                                    CommonUtils.showToast(SelectPhotoVideoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger2.error("SelectPhotoVideoActivity", "accept: " + throwable.getMessage());
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Only forwards the new intent to push tracking; initData is not rerun, so dictId and
     * sourceType stay as read from the launching intent.
     */
    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
