/*
 * Prompts a clock-in whose mode comes from the clockInFlag argument. Types 1–2 upload a plain
 * record at once, 3–4 take a face photo with the camera, and 5–6 record a video after permission
 * checks. initData copies the arguments into inherited fields and fits the layout to the type.
 * onPositiveClick starts the chosen action. A saved plain record leads to
 * CompleteClockInDialogFragment. A photo or video result returns through onActivityResult and
 * opens PreviewClockInDialogFragment through showReplacing, carrying the same state forward.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.TimeView;
import com.zalvodex.guorentong.myapplication.widget.camera.RecordActivity;

import app.util.CommonUtils;
import app.util.EmojiFilter;
import app.util.Logger2;
import app.util.PermissionDialogs;

import io.reactivex.rxjava3.functions.Consumer;

import picker.PictureSelector;

import com.tbruyelle.rxpermissions3.RxPermissions;

import org.apache.http.Header;

public class GeneralClockInDialogFragment extends BaseClockInDialogFragment {
    public static final String TAG = "GeneralClockInDialog";
    /**
     * Created anew in onPositiveClick for types 5–6; requestPermissionsAndRecord uses it and so
     * must run only after that assignment.
     */
    public RxPermissions permissionHelper;
    /**
     * Server-side clock-in id from the arguments, passed on to the record upload and to the
     * preview dialog.
     */
    public String clockinId;

    /**
     * The keys written here must match the ones initData reads back. recordVideoTimeTjzj ends up
     * in elapsedSeconds, which feeds the recording hint and RecordActivity.
     */
    public static GeneralClockInDialogFragment newInstance(int flag, boolean isSpotCheck, int countdownSeconds, String clockinId, int outDateType,int recordVideoTimeTjzj) {
        GeneralClockInDialogFragment dialog = new GeneralClockInDialogFragment();
        Bundle data = new Bundle();
        data.putInt("clockInFlag", flag);
        data.putBoolean("clockInSpotCheck", isSpotCheck);
        data.putInt("clockInTime", countdownSeconds);
        data.putString("clockinId", clockinId);
        data.putInt(EmojiFilter.OUT_DATE_TYPE, outDateType);
        data.putInt("recordVideoTimeTjzj", recordVideoTimeTjzj);
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the inherited fields keep whatever values they already hold.
        if(bundle != null){
            clockInType = bundle.getInt("clockInFlag");
            isSpotCheck = bundle.getBoolean("clockInSpotCheck", false);
            countdownSeconds = bundle.getInt("clockInTime");
            clockinId = bundle.getString("clockinId");
            outDateType = bundle.getInt(EmojiFilter.OUT_DATE_TYPE, 0);
            // Defaults to 0 when absent, which leaves the video hint text empty.
            elapsedSeconds = bundle.getInt("recordVideoTimeTjzj", 0);
        }
        TimeView tvClockInTips = contentView.findViewById(R.id.tvClockInTips);
        TextView tvTimeTips = contentView.findViewById(R.id.tvTimeTips);
        LinearLayout llFacialTips = contentView.findViewById(R.id.llFacialTips);

        // Shows the countdown through the inherited bindTimeView, using the seconds and spot-check
        // flag from the arguments.
        bindTimeView(tvClockInTips, countdownSeconds, isSpotCheck);
        // Only the positive button is used; its label is set per type in the switch below.
        negativeButton.setVisibility(View.GONE);
        subTitleView.setVisibility(View.VISIBLE);
        // Any type outside 1–6 leaves both tip views as the layout defines them and keeps the
        // default subtitle.
        switch (clockInType) {
            case 1:
            case 2:
                tvTimeTips.setVisibility(View.GONE);
                llFacialTips.setVisibility(View.GONE);
                subTitleView.setText("打卡");
                break;
            case 3:
            case 4:
                tvTimeTips.setVisibility(View.GONE);
                llFacialTips.setVisibility(View.VISIBLE);
                subTitleView.setText("人脸打卡");
                break;
            case 5:
            case 6:
                tvTimeTips.setVisibility(View.VISIBLE);
                llFacialTips.setVisibility(View.GONE);
                subTitleView.setText("视频打卡");
                String str = "";
                // Worked cases: elapsedSeconds 0 gives an empty hint, 60 gives the fixed 60-second
                // sentence, and 30 gives the range form "请录制30-60秒…".
                if(elapsedSeconds != 0) {
                    if (elapsedSeconds == 60) {
                        str = "请录制60秒学习影像，用于监管学习情况。";
                    } else {
                        str = "请录制" + elapsedSeconds + "-60秒学习影像，用于监管学习情况。";
                    }
                }
                tvTimeTips.setText(str);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.e(TAG, "onActivityResult: requestCode：" + requestCode + "    resultCode：" + resultCode);
        // Request code 101 is the face-photo result. PictureSelector handles it, and its callback hands the
        // image path to the preview.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            PictureSelector
                    .with(getActivity())
                    .onActivityResult(requestCode, resultCode, data, new PictureSelector.OnResultCallback() {
                        @Override
                        public void onResult(Bitmap result, String imagePath) {
                          showPreview(GeneralClockInDialogFragment.this,imagePath);
                        }
                    });
        } else if (requestCode == 16 && resultCode == 2) {
            String videoPath = data.getStringExtra("videoPath");
            openPreview(videoPath);
        }
    }

    /**
     * Used for both the photo path and the video path; the preview replaces this dialog and
     * receives every current field, elapsedSeconds included.
     */
    private void openPreview(String videoPath) {
        PreviewClockInDialogFragment dialog = PreviewClockInDialogFragment.newInstance(clockInType, isSpotCheck, countdownSeconds, videoPath, clockinId, outDateType, elapsedSeconds);
        showReplacing(dialog, "PreviewClockInDialogFragment");
    }

    @Override
    public void onPositiveClick(View view) {
        // Uses the same type groups as initData, so the button action matches the label shown.
        switch (clockInType) {
            case 1:
            case 2:
                // Types 1–2 send no media, so both media arguments are null. The dialog is swapped
                // for the completion dialog only if it is still added and visible. The failure
                // callback does nothing, so the dialog stays as it is.
                ClockInUtils.getInstance((AppCompatActivity) mActivity).uploadClockInRecord(GeneralClockInDialogFragment.this, clockinId, null, null, isOutDated, new ClockInUtils.SaveClockInListener() {
                    @Override
                    public void onSaved(String message) {
                        if ((GeneralClockInDialogFragment.this.isAdded()) && GeneralClockInDialogFragment.this.isVisible()) {
                            GeneralClockInDialogFragment.this.dismiss();
                            showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    }

                    @Override
                    public void onSaveFailure(int code, Header[] header, byte[] errorResponse, Throwable throwable) {

                    }
                });
                break;
            case 3:
            case 4:
                // Opens the camera with this fragment as the result target; the captured photo is
                // handled in onActivityResult.
                PictureSelector.with(mActivity).openCamera(this, mActivity);
                break;
            case 5:
            case 6:
                // Bound to the host activity; if all four permissions are already granted, the
                // request below completes without asking the user.
                permissionHelper = new RxPermissions(getActivity());
                if(permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        &&permissionHelper.isGranted(Manifest.permission.CAMERA)
                        &&permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)){
                    requestPermissionsAndRecord();
                }else {
                    String messageCamera = "";
                    String cameraDescription = "";
                    String messageAudio = "";
                    String filesDescription = "";
                    String messageRecord="";
                    String recordPermissions="";

                    // Each text pair is filled only for a missing permission group; a granted
                    // group keeps its empty strings in the explanation dialog.
                    if(!permissionHelper.isGranted(Manifest.permission.CAMERA)){
                        messageCamera = getString(R.string.camera_permission_description);
                        cameraDescription = getString(R.string.camera_permissions_description);
                    }
                    if(!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)){
                        messageAudio = getString(R.string.microphone_permission_description);
                        filesDescription = getString(R.string.microphone_permissions_description);
                    }
                    // Storage text is shown if either the read or the write permission is missing.
                    if(!permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                            ||!permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){

                            messageRecord = getString(R.string.storage_permission_description);
                            recordPermissions = getString(R.string.storage_permissions_description);

                    }
                    // The actual system request is made only after the user confirms this
                    // explanation dialog.
                    PermissionDialogs.showPermissionDialog(getActivity(),messageCamera,cameraDescription,messageAudio,filesDescription,messageRecord,recordPermissions,new PermissionDialogs.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            requestRecordPermission(GeneralClockInDialogFragment.this);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Static bridge to the private method, called from the anonymous dialog listener above.
     */
    public static void requestRecordPermission(GeneralClockInDialogFragment dialog) {
        dialog.requestPermissionsAndRecord();
    }

    /**
     * RxPermissions request emits one Boolean that is true only when all four permissions are
     * granted. Then RecordActivity starts with request code 16 and elapsedSeconds, and its result
     * comes back in onActivityResult. A denial shows a toast asking the user to enable permissions
     * in settings. An error is only logged.
     */
    private void requestPermissionsAndRecord() {
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    RecordActivity.startRecordActivityFromFragment(GeneralClockInDialogFragment.this, 16, elapsedSeconds);
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger2.e("GeneralClockInDialogFragment", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * Static bridge used from the PictureSelector callback, which hands over the image path.
     */
    public static void showPreview(GeneralClockInDialogFragment dialog,String imagePath) {
        dialog.openPreview(imagePath);
    }

    @Override
    public int getContentLayoutId() {
        // Supplies the layout that holds tvClockInTips, tvTimeTips and llFacialTips, which
        // initData looks up.
        return R.layout.framelayout_clock_in_general;
    }
}
