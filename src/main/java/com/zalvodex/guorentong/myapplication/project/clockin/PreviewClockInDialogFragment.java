/*
 * Shows a clock-in photo or video preview inside a dialog, lets the user retake it, and on
 * confirmation hands the media on to a loading dialog for submission. Arguments packed by
 * newInstance are read back in initData, which binds the views and loads the first preview through
 * setupPreviewMedia. Clock-in types 3 and 4 take the photo path (camera through PictureSelector,
 * then GeneralLoadingDialogFragment), and types 5 and 6 take the video path (RecordActivity, then
 * VideoLoadingDialogFragment). Every media action first checks storage permissions, shows an
 * explanation dialog if they are missing, and then issues the runtime request itself. The
 * isLoading flag and mediaPath are the shared state that the click handlers and the result
 * callbacks read.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.FullScreenPlayerActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.RoundedImageView;
import com.zalvodex.guorentong.myapplication.widget.TimeView;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.EmojiFilter;
import app.util.FileUtils;
import app.util.Logger2;
import app.util.PermissionDialogs;

import io.reactivex.rxjava3.functions.Consumer;

import app.permission.PermissionHelper;

import picker.PictureSelector;

/**
 * Fragment for displaying clock-in photo/video preview.
 * Allows user to preview, replace, or confirm the submission.
 */
public class PreviewClockInDialogFragment extends BaseClockInDialogFragment {

    public static final String TAG = "PreviewClockInDialogFragment";
    /**
     * Set by showPreviewState and showLoadingState; while true, both dialog buttons return at
     * once.
     */
    public boolean isLoading = false;
    public LinearLayout facialTipsLayout;
    public String clockinId;
    /**
     * Path of the media currently previewed; setupPreviewMedia overwrites it each time new media
     * arrives, and the submit, play and preview callbacks read it when they fire.
     */
    public String mediaPath;
    public ConstraintLayout previewLayout;
    public ImageView playImageView;
    public RoundedImageView photoView;
    /**
     * Reassigned by setupPreviewMedia and by the preview click, so it is already set by the time
     * onPositiveClick or playFullScreen use it.
     */
    public PermissionHelper storagePermissions;
    /**
     * Created lazily by onNegativeClick or onPositiveClick; submitClockInMedia requests
     * permissions through it.
     */
    public PermissionHelper cameraPermissions;
    public ConstraintLayout loadingLayout;
    public BaseClockInDialogFragment baseDialog;

    /**
     * Packs every value under a string key that initData reads back, so a key renamed here must be
     * renamed there too.
     */
    public static PreviewClockInDialogFragment newInstance(int clockInType, boolean isSpotCheck,
                                                           int countdownSeconds, String mediaPath,
                                                           String clockinId, int outDateType,
                                                           int elapsedSeconds) {
        PreviewClockInDialogFragment fragment = new PreviewClockInDialogFragment();
        Bundle args = new Bundle();
        args.putInt("clockInFlag", clockInType);
        args.putBoolean("clockInSpotCheck", isSpotCheck);
        args.putInt("clockInTime", countdownSeconds);
        args.putString("mediaPath", mediaPath);
        args.putString("clockinId", clockinId);
        // The out-date type uses the EmojiFilter.OUT_DATE_TYPE constant as its key rather than a
        // literal.
        args.putInt(EmojiFilter.OUT_DATE_TYPE, outDateType);
        args.putInt(EmojiFilter.OUT_DATE_TYPE, outDateType);
        args.putInt("recordVideoTimeTjzj", elapsedSeconds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.mActivity = getActivity();

        // With no arguments, every field keeps its default; clockInType then stays 0, which
        // matches no switch case, so the clicks and preview updates below do nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.clockInType = bundle.getInt("clockInFlag");
            this.isSpotCheck = bundle.getBoolean("clockInSpotCheck", false);
            this.countdownSeconds = bundle.getInt("clockInTime");
            this.mediaPath = bundle.getString("mediaPath");
            this.clockinId = bundle.getString("clockinId");
            // Missing out-date type and elapsed time fall back to 0.
            this.outDateType = bundle.getInt(EmojiFilter.OUT_DATE_TYPE, 0);
            this.elapsedSeconds = bundle.getInt("recordVideoTimeTjzj", 0);
        }

        facialTipsLayout = contentView.findViewById(R.id.llFacialTips);
        TimeView tvClockInTips = contentView.findViewById(R.id.tvClockInTips);
        previewLayout = contentView.findViewById(R.id.clPreview);
        photoView = contentView.findViewById(R.id.rivPhoto);
        playImageView = contentView.findViewById(R.id.ivPlay);
        loadingLayout = contentView.findViewById(R.id.clLoading);

        // Starts in the preview state, so isLoading is false and both buttons respond.
        showPreviewState();
        bindTimeView(tvClockInTips, countdownSeconds, isSpotCheck);
        // Loads the media passed in as an argument; if storage is not yet granted, this shows the
        // permission dialog before anything is displayed.
        setupPreviewMedia(playImageView, photoView, mediaPath);
        negativeButton.setTextColor(getResources().getColor(R.color.color_ff8c00));

        // Tapping the preview shows the facial tips for photo types, or opens the media full
        // screen for video types once storage access is available.
        previewLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Rapid repeat taps skip the action, but the analytics call after the
                        // guard still runs for every tap.
                        if (!DoubleClickGuard.isDoubleClick()) {
                            switch (clockInType) {
                                case 3:
                                case 4:
                                    facialTipsLayout.setVisibility(
                                            View.VISIBLE);
                                    break;
                                case 5:
                                case 6:
                                    facialTipsLayout.setVisibility(
                                            View.GONE);
                                    storagePermissions = new PermissionHelper(mActivity);
                                    if (storagePermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && storagePermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        playFullScreen();
                                    } else {
                                        // The dialog only explains the need; its positive button
                                        // calls playFullScreen, which makes the real runtime
                                        // request.
                                        PermissionDialogs.showPermissionDialog(
                                                mActivity,
                                                mActivity.getString(R.string.storage_permission_description),
                                                mActivity.getString(R.string.storage_permissions_description),
                                                new PermissionDialogs.PositiveButtonListener() {
                                                    @Override
                                                    public void onPositiveButtonClick() {
                                                        playFullScreen();
                                                    }
                                                });
                                    }
                                    break;
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    /**
     * Receives two kinds of results, a camera photo (request 101) and a recorded video (request 16
     * with result code 2), and both rebuild the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // PictureSelector decodes the camera result and passes back a bitmap and a file path;
            // only the path is used, to refresh the preview.
            PictureSelector.with(getActivity()).onActivityResult(
                    requestCode,
                    resultCode,
                    intent,
                    new PictureSelector.OnResultCallback() {
                        @Override
                        public void onResult(Bitmap bitmap, String filePath) {
                            setupPreviewMedia(
                                    playImageView,
                                    photoView,
                                    filePath);
                        }
                    });
        } else if (requestCode == 16 && resultCode == 2) {
            String videoPath = intent.getStringExtra("videoPath");
            setupPreviewMedia(playImageView, photoView, videoPath);
        }
    }

    /**
     * Hides the loading overlay and shows the preview; isLoading is cleared in the same step so
     * the button guards stay in sync with what is on screen.
     */
    private void showPreviewState() {
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
        previewLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingState() {
        isLoading = true;
        loadingLayout.setVisibility(View.VISIBLE);
        previewLayout.setVisibility(View.GONE);
    }

    /**
     * The negative button retakes the media: the camera for photo types, the recorder for video
     * types.
     */
    @Override
    public void onNegativeClick(View view) {
        if (isLoading) {
            return;
        }
        switch (clockInType) {
            case 3:
            case 4:
                // Passing the fragment lets the camera result arrive in this fragment's
                // onActivityResult.
                PictureSelector.with(mActivity).openCamera(this, mActivity);
                break;
            case 5:
            case 6:
                // Permission checks and getString need an attached fragment, so a detached
                // fragment ignores the click.
                if (isAdded()) {
                    cameraPermissions = new PermissionHelper(getActivity());
                    if (cameraPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && cameraPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && cameraPermissions.isGranted(Manifest.permission.CAMERA) && cameraPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        startRecordActivity();
                    } else {
                        // Each title and description pair is filled in only for a permission still
                        // missing; for example, with camera and storage granted but audio denied,
                        // only the microphone pair is set.
                        String storageTitle = "";
                        String storageDescription = "";
                        String microphoneTitle = "";
                        String microphoneDescription = "";
                        String cameraTitle = "";
                        String cameraDescription = "";
                        if (!cameraPermissions.isGranted(Manifest.permission.CAMERA)) {
                            cameraTitle = getString(R.string.camera_permission_description);
                            cameraDescription = getString(R.string.camera_permissions_description);
                        }
                        if (!cameraPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            microphoneTitle = getString(R.string.microphone_permission_description);
                            microphoneDescription = getString(R.string.microphone_permissions_description);
                        }
                        if (!cameraPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) || !cameraPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            storageTitle = getString(R.string.storage_permission_description);
                            storageDescription = getString(R.string.storage_permissions_description);
                        }
                        PermissionDialogs.showPermissionDialog(
                                getActivity(),
                                cameraTitle,
                                cameraDescription,
                                microphoneTitle,
                                microphoneDescription,
                                storageTitle,
                                storageDescription,
                                new PermissionDialogs.PositiveButtonListener() {
                                    @Override
                                    public void onPositiveButtonClick() {
                                        startRecordActivity();
                                    }
                                });
                        // Returns here because the dialog's positive button continues the flow
                        // with startRecordActivity.
                        return;
                    }
                }
                break;
        }
    }

    /**
     * The positive button confirms the current media and goes on to submit it once storage access
     * is available.
     */
    @SuppressLint({"CheckResult"})
    @Override
    public void onPositiveClick(View view) {
        if (isLoading) {
            return;
        }
        // submitClockInMedia requests permissions through cameraPermissions, so it must exist even
        // if the user never tapped retake.
        if (cameraPermissions == null) {
            cameraPermissions = new PermissionHelper(this.mActivity);
        }
        if (storagePermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && storagePermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            submitClockInMedia();
        } else {
            PermissionDialogs.showPermissionDialog(
                    this.mActivity,
                    this.mActivity.getString(R.string.storage_permission_description),
                    this.mActivity.getString(R.string.storage_permissions_description),
                    new PermissionDialogs.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            submitClockInMedia();
                        }
                    });
        }
    }

    /**
     * Stores the path before the permission check, so a preview deferred behind the dialog still
     * loads the newest media.
     */
    private void setupPreviewMedia(final ImageView PlayImageView, final RoundedImageView ivPhoto, final String path) {
        mediaPath = path;
        storagePermissions = new PermissionHelper(this.mActivity);
        if (storagePermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && storagePermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            loadMediaWithPermission(PlayImageView, ivPhoto);
            return;
        }
        PermissionDialogs.showPermissionDialog(
                this.mActivity,
                this.mActivity.getString(R.string.storage_permission_description),
                this.mActivity.getString(R.string.storage_permissions_description),
                new PermissionDialogs.PositiveButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        loadMediaWithPermission(PlayImageView, ivPhoto);
                    }
                });
    }

    /**
     * Runs the runtime storage request, then checks that the file still exists before replacing
     * this dialog with the loading dialog for the clock-in type.
     */
    private void submitClockInMedia() {
        cameraPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            if (FileUtils.isPathExists(mediaPath)) {
                                // For example, type 5 with an existing file logs a message and
                                // replaces this dialog with VideoLoadingDialogFragment; a type
                                // outside 3 to 6 does nothing.
                                switch (clockInType) {
                                    case 3:
                                    case 4:
                                        Logger2.e(TAG, "提交随机拍照");
                                        Logger2.e(TAG, "提交定时拍照");
                                        Logger2.e(TAG, "提交定时录像");
                                        // showReplacing swaps this dialog for the next one under
                                        // the given tag, carrying the same clock-in values and
                                        // media path forward.
                                        showReplacing(GeneralLoadingDialogFragment.newInstance(clockInType, isSpotCheck, countdownSeconds, mediaPath, clockinId, outDateType), "GeneralLoadingDialogFragment");
                                        break;
                                    case 5:
                                    case 6:
                                        Logger2.e(TAG, "提交定时录像");
                                        showReplacing(VideoLoadingDialogFragment.newInstance(clockInType, isSpotCheck, countdownSeconds, mediaPath, clockinId, outDateType), "VideoLoadingDialogFragment");
                                        break;
                                }
                            } else {
                                CommonUtils.showToast(getActivity(), "文件不存在");
                            }
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger2.e(TAG, "accept: " + throwable.getMessage());
                    }
                });
    }

    /**
     * The recorder needs storage, camera and microphone together, and it starts only if the
     * combined request is granted.
     */
    private void startRecordActivity() {
        new PermissionHelper(mActivity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            // Request code 16 routes the recording back to onActivityResult;
                            // elapsedSeconds is passed through to the recorder.
                            RecordActivity.startRecordActivityFromFragment(PreviewClockInDialogFragment.this, 16, elapsedSeconds);
                        } else {
                            CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                        }
                    }
                });
    }

    /**
     * On grant, the preview is redrawn from mediaPath; on denial, the toast tells the user whether
     * the file is missing or the permission must be enabled in settings.
     */
    private void loadMediaWithPermission(final ImageView imageView, final RoundedImageView roundedImageView) {
        storagePermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    updatePreviewUi(imageView, roundedImageView, mediaPath);
                } else if (!FileUtils.isPathExists(mediaPath)) {
                    CommonUtils.showToast(getActivity(), "文件不存在");
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger2.e(TAG, "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Opens the full-screen player only when access is granted and the file exists; a granted
     * request for a missing file does nothing.
     */
    private void playFullScreen() {
        storagePermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    if (FileUtils.isPathExists(mediaPath)) {
                        FullScreenPlayerActivity.start(getActivity(), mediaPath);
                    }
                } else if (!FileUtils.isPathExists(mediaPath)) {
                    CommonUtils.showToast(getActivity(), "文件不存在");
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger2.e(TAG, "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Switches the subtitle, the retake label and the overlay icons between photo and video modes;
     * both modes load the path into the rounded view with the same argument 9.
     */
    private void updatePreviewUi(final ImageView imageView, final RoundedImageView roundedImageView, final String path) {
        switch (clockInType) {
            case 3:
            case 4:
                subTitleView.setText("提交照片");
                negativeButton.setText("重新拍照");
                ImageLoader.getInstance().loadFragmentImage(this, path, roundedImageView, 9);
                // Photos hide the play icon and show the facial tips; the video branch below does
                // the reverse.
                imageView.setVisibility(View.GONE);
                facialTipsLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
                subTitleView.setText("提交视频");
                negativeButton.setText("重新拍摄");
                ImageLoader.getInstance().loadFragmentImage(this, path, roundedImageView, 9);
                imageView.setVisibility(View.VISIBLE);
                facialTipsLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Supplies the preview layout that holds the view IDs looked up in initData.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.framelayout_clock_in_preview;
    }
}
