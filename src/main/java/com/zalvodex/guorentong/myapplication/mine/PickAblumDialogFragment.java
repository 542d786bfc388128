/*
 * Shows a full-screen, frameless dialog with three choices: pick from the album, take a photo, or
 * cancel. The chosen image is handed to a PortraitPicker for picking and cropping. A tap on album
 * or camera first checks permissions; if they are already held the request is made at once,
 * otherwise an explanation dialog is shown and its positive button makes the request. A granted
 * request starts the picker with code 2 for the album or 1 for the camera, results come back
 * through onActivityResult, and a finished crop dismisses the dialog. The picker's source and crop
 * URIs are saved with the instance state and fed into a new picker on restore.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;

import app.util.CommonUtils;
import app.util.Logger2;
import app.util.PermissionDialogs;
import app.util.PortraitPicker;

import io.reactivex.rxjava3.functions.Consumer;

import app.permission.PermissionHelper;

public class PickAblumDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    @BindView(R.id.tv_from_album)
    public TextView tvFromAlbum;
    @BindView(R.id.tv_from_camera)
    public TextView tvFromCamera;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    public PermissionHelper permissionHelper;

    public PortraitPicker imagePicker;
    public Uri photoUri = null;
    public Uri cropUri = null;
    public static final int REQUEST_CAMERA_PERMISSION = 111;
    public static final int REQUEST_STORAGE_PERMISSION = 112;
    public static PickAblumDialogFragment newInstance() {
        return new PickAblumDialogFragment();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pick_ablum;
    }

    /**
     * Runs from onActivityCreated, once the dialog exists and the views are bound; in onCreate
     * there is no dialog yet.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a dialog there is no window to size, so setup stops here and no picker or click
        // listeners are created.
        Dialog dialog = getDialog();
        if (getDialog() == null) {
            return;
        }
        // 处理弹窗宽度
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Width and height are set to the full display size so that, with the transparent
        // full-screen style from onCreate, the dialog covers the whole screen.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.height = display.getHeight();
        dialog.getWindow().setAttributes(layoutParams);
        // restoreUris must run before initImagePicker, because the picker receives photoUri and
        // cropUri only when it is constructed.
        restoreUris(savedInstanceState);
        initImagePicker();
        bindClickListeners();
    }

    /**
     * onCropped posts dismiss to a Handler on the current thread's looper, so the dialog closes
     * 100 ms after the crop is reported rather than inside the callback.
     */
    public PortraitPicker.Callback pickerCallback = new PortraitPicker.Callback() {
        @Override
        public void onPicked(Uri uri) {

        }
        @Override
        public void onCropped(Uri uri) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 100L);
        }
    };

    /**
     * Builds a fresh PermissionHelper on each tap. If camera, read storage and write storage are
     * all held, it goes straight to the request. Otherwise the camera and storage explanation is
     * shown, and the request follows only from its positive button.
     */
    private void checkCameraPermissions() {
        permissionHelper = new PermissionHelper(getActivity());
        if (permissionHelper.hasPermission(Manifest.permission.CAMERA) &&
                permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestCameraAndStoragePermissions();
        } else {
            PermissionDialogs.showTwoPermissionDialog(getActivity(),
                    getActivity().getString(R.string.camera_permission_description),
                    getActivity().getString(R.string.camera_permissions_description),
                    getActivity().getString(R.string.storage_permission_description),
                    getActivity().getString(R.string.storage_permissions_description),
                    new PermissionDialogs.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestCameraAndStoragePermissions();
                        }
                    });
        }
    }

    /**
     * Same pattern as the camera check, but for the two storage permissions only, leading to the
     * album picker.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void checkStoragePermissions() {
        permissionHelper = new PermissionHelper(getActivity());

        if (permissionHelper.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestStoragePermissions();
        } else {
            PermissionDialogs.showStoragePermissionDialog(getActivity(),
                    getActivity().getString(R.string.storage_permission_description),
                    getActivity().getString(R.string.storage_permissions_description),
                    new PermissionDialogs.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestStoragePermissions();
                        }
                    });
        }
    }

    /**
     * The request emits one Boolean. True starts the camera through the picker with request code
     * 1, and false shows the message asking the user to enable the permission in system settings.
     * An error is only logged, so nothing visible happens.
     */
    private void requestCameraAndStoragePermissions() {
        permissionHelper
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            imagePicker.takePhoto(1);
                        } else {
                            CommonUtils.showMessage(getActivity(), getResources().getString(R.string.system_setting_open_permission));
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
     * Like the camera request but for storage only: the outcome is logged first, and a grant opens
     * the album through the picker with request code 2.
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
                            CommonUtils.showMessage(getActivity(), getResources().getString(R.string.system_setting_open_permission));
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
     * A null bundle, as on first creation, leaves both URIs null. A missing or empty string also
     * leaves its field unchanged, so only saved values are parsed.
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

    /**
     * Only RESULT_OK results reach the picker; cancelled or failed camera and album returns are
     * dropped here and leave the dialog open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_from_album:
                checkStoragePermissions();
                break;
            case R.id.tv_from_camera:
                checkCameraPermissions();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
        // Reports every click to the analytics helper after it has been handled, including cancel,
        // which has already called dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the frameless transparent
        // full-screen look to take effect.
        setStyle(STYLE_NO_FRAME, R.style.Transparent_full_screen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the picker's crop file and recycles its bitmap. A null bitmap, when nothing was
        // picked, is skipped, and the isRecycled check keeps a bitmap from being recycled twice.
        imagePicker.deleteCropFile();
        Bitmap bitmap = imagePicker.getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the URIs from the picker rather than the fields, since the picker may hold URIs it
        // created after construction. A null URI writes no key, so restoreUris later leaves that
        // field null.
        photoUri = imagePicker.getSourceUri();
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.toString());
        }

        cropUri = imagePicker.getCropUri();
        if (cropUri != null) {
            outState.putString("cropUri", cropUri.toString());
        }
    }

    public void bindClickListeners() {
        tvCancel.setOnClickListener(this);
        tvFromAlbum.setOnClickListener(this);
        tvFromCamera.setOnClickListener(this);
    }

    public void initImagePicker() {

        imagePicker = new PortraitPicker(this, pickerCallback, photoUri, cropUri);
    }
}
