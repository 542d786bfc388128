/*
 * Lets the user take a photo or pick one from the album, crops it through a PortraitPicker and
 * returns the cropped file's path to the calling activity. onCreate restores any saved URIs, wires
 * the take, pick and cancel buttons and the outer layout, and builds the picker. A take or pick
 * tap checks permissions, showing an explanation dialog when they are not held, then requests them
 * and starts the picker with request code 1 or 2. Activity results go to the picker, whose crop
 * callback sets the result and finishes. Cancel, or a tap on the outer layout, finishes without
 * setting a result.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.Logger2;
import app.util.PermissionDialogs;
import app.util.PortraitPicker;
import app.util.UriPathHelper;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionHelper;

public class SelectPhotoActivity extends Activity implements View.OnClickListener {
    public static final String LOG_TAG = "OfflineClassesLeaveActivity";
    public static final String EXTRA_PATH = "path";
    public static final int REQUEST_CAMERA_PERMISSION = 111;
    public static final int REQUEST_STORAGE_PERMISSION = 112;
    /**
     * Sent as the result code on success instead of RESULT_OK, so a caller must check for 110 and
     * read the path from the EXTRA_PATH extra.
     */
    public static final int RESULT_PHOTO_PATH = 110;
    public String source;
    /**
     * 上下文 context
     */
    public Context context;
    /**
     * Restored from saved state in onCreate and handed to the picker when it is built, so a
     * recreated activity carries on with the same capture and crop.
     */
    public Uri photoUri = null;
    public Uri cropUri = null;
    public PortraitPicker imagePicker;
    public PermissionHelper permissionHelper;

    public View cameraLayout;
    public Button takePhotoButton;
    public Button pickPhotoButton;
    public Button cancelButton;

    /**
     * A true result means all three permissions were granted and opens the camera with request
     * code 1. False shows the system-settings hint, and an error is only logged.
     */
    private void requestCameraPermissions() {
        permissionHelper
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            imagePicker.takePhoto(1);
                        } else {
                            CommonUtils.showMessage(SelectPhotoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger2.error("SelectPhotoActivity", "accept: " + throwable.getMessage());
                    }
                });
    }
    /**
     * Logs the outcome, then either opens the album with request code 2 on a grant or shows the
     * system-settings hint on a refusal.
     */
    private void requestStoragePermissions() {
        permissionHelper
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        Logger2.error("SelectPhotoActivity", "accept:aBoolean： "+aBoolean);
                        if (aBoolean) {
                            imagePicker.pickImage(2);
                        } else {
                            CommonUtils.showMessage(SelectPhotoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger2.error("SelectPhotoActivity", "accept: " + throwable.getMessage());
                    }
                });
    }
    public PortraitPicker.Callback pickerCallback = new PortraitPicker.Callback() {
        @Override
        public void onPicked(Uri uri) {

        }
        @Override
        public void onCropped(Uri uri) {
            // The crop URI is turned into a file path through UriPathHelper using the activity
            // context. The activity then finishes, so control returns to the caller with that
            // result.
            Intent mIntent = new Intent();
            mIntent.putExtra(EXTRA_PATH, UriPathHelper.getPath(context, uri));
            setResult(RESULT_PHOTO_PATH, mIntent);
            finish();
        }
    };
    public void initImagePicker() {
        // source is read from the launching intent's extra of the same name. The picker then gets
        // the URIs that restoreUris filled in, or nulls on first launch.
        source = getIntent().getStringExtra("source");
        imagePicker = new PortraitPicker(this, pickerCallback, photoUri, cropUri);
    }
    /**
     * Only non-empty saved strings are parsed, so a missing key leaves its URI as it was.
     */
    public void restoreUris(@Nullable Bundle inState) {
        if (inState != null) {
            String photoUriString = inState.getString("photoUri");
            if (!TextUtils.isEmpty(photoUriString)) {
                photoUri = Uri.parse(photoUriString);
            }

            String cropUriString = inState.getString("cropUri");
            if (!TextUtils.isEmpty(cropUriString)) {
                cropUri = Uri.parse(cropUriString);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK returns, such as a cancelled camera or gallery, are dropped before the picker
        // sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // A new PermissionHelper is made on each tap. If all three permissions are already
                // held, the request is made straight away; otherwise the explanation dialog runs
                // first, and only its positive button leads to the request.
                permissionHelper = new PermissionHelper(this);
                if (permissionHelper.hasPermission(Manifest.permission.CAMERA) &&
                        permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestCameraPermissions();
                } else {
                    PermissionDialogs.showTwoPermissionDialog(this,
                            context.getString(R.string.camera_permission_description),
                            context.getString(R.string.camera_permissions_description),
                            context.getString(R.string.storage_permission_description),
                            context.getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestCameraPermissions();
                                }
                            });
                }

                break;
            case R.id.btn_pick_photo:
                // Same flow for the album, but checking only the two storage permissions.
                permissionHelper = new PermissionHelper(this);

                if (permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermissions();
                } else {
                    PermissionDialogs.showStoragePermissionDialog(this,
                            context.getString(R.string.storage_permission_description),
                            context.getString(R.string.storage_permissions_description),
                            new PermissionDialogs.PositiveButtonListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                    requestStoragePermissions();
                                }
                            });
                }
                break;
            case R.id.btn_cancel:
                finish();
                break;
            // Tapping the surrounding layout closes the screen the same way as cancel, with no
            // result set.
            case R.id.dialog_camera_layout:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned before any click can read it. restoreUris runs before
        // initImagePicker because the picker takes the URIs only at construction.
        setContentView(R.layout.activity_select_photo);
        context = this;
        restoreUris(savedInstanceState);
        cameraLayout = findViewById(R.id.dialog_camera_layout);
        takePhotoButton = findViewById(R.id.btn_take_photo);
        pickPhotoButton = findViewById(R.id.btn_pick_photo);
        cancelButton = findViewById(R.id.btn_cancel);
        takePhotoButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        initImagePicker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the crop file and frees the picker's bitmap unless it is null or already
        // recycled.
        imagePicker.deleteCropFile();
        Bitmap bitmap = imagePicker.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults)
    {
        // Collects the names of denied permissions, and only whether the list is empty is used.
        // For example, CAMERA granted and READ_EXTERNAL_STORAGE denied leaves one name, so code
        // 111 shows the hint instead of opening the camera.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                names.add(permissions[i]);
            }
        }
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                if (names.size()==0) {
                    imagePicker.takePhoto(1);
                } else {
                    CommonUtils.showMessage(SelectPhotoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                }
                return;
            }
            case REQUEST_STORAGE_PERMISSION:  {
                if (names.size() ==0) {
                    imagePicker.pickImage(2);
                } else {
                    CommonUtils.showMessage(SelectPhotoActivity.this, getResources().getString(R.string.system_setting_open_permission));
                }
                return;
            }

            // Any other request code goes to the default handling.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker's current URIs are saved instead of the fields, and a null URI writes no key,
        // which restoreUris treats as absent.
        photoUri = imagePicker.getSourceUri();
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.toString());
        }

        cropUri = imagePicker.getCropUri();
        if (cropUri != null) {
            outState.putString("cropUri", cropUri.toString());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the push tracking helper after the default handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
