/*
 * Shows a live camera preview on a TextureView, records a video with MediaRecorder while the
 * record button is held, and returns the saved file path to the caller. onCreate reads the
 * optional minimum-time extra, shifts views clear of the system bars, and checks four permissions,
 * showing an explanation dialog first if any are missing. Once granted, requestPermissionsAndInit
 * creates the output file and initView wires the listeners. When the surface exists, openCamera
 * opens the chosen camera, configures it and starts preview. startRecord unlocks the camera into a
 * MediaRecorder, and onRecordFinish stops it and sets the result; onPause and surface destruction
 * stop recording and release the recorder, then the camera.
 */
package com.zalvodex.guorentong.myapplication.widget.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleVideoButtonView;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.PermissionDialogs;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.permission.PermissionHelper;

import display.DisplayUtils;

/**
 * The fields camera, mediaRecorder, surfaceTexture, status and recordFailed are shared by the
 * preview, recording and release paths below.
 */
public class RecordActivity extends AppCompatActivity implements TextureView.SurfaceTextureListener, View.OnClickListener {
    public static final String TAG = "RecordActivity";
    @SuppressLint("CheckResult")
    public static void startRecordActivity(Activity activity, int request){
        Intent intent = new Intent(activity, RecordActivity.class);
        activity.startActivityForResult(intent, request);
    }

    @SuppressLint("CheckResult")
    public static void startRecordActivityFromFragment(Fragment fragment, int request, int recordVideoTime){
        Intent intent = new Intent(fragment.getContext(), RecordActivity.class);
        // This key must match the one read in onCreate, or the value falls back to 0.
        intent.putExtra("recordVideoTimeTjzj",recordVideoTime);
        fragment.startActivityForResult(intent, request);
    }

    public TextureView textureView;
    public ImageView switchCameraButton;
    public ImageView backButton;
    public RelativeLayout bottomLayout;
    public CircleVideoButtonView recordButton;
    public String videoPath;
    public PermissionHelper permissionHelper;
    /**
     * Custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0); the path travels
     * in the "videoPath" extra.
     */
    public static final int RESULT_RECORDED = 2;
    public SurfaceTexture surfaceTexture;
    /**
     * Holds a Camera.CameraInfo facing constant (0 is CAMERA_FACING_BACK), not a camera id;
     * findCameraId maps it to an id.
     */
    public int cameraFacing = 0;
    public Camera camera;
    public Camera.Size previewSize;
    public int displayOrientation;
    public MediaRecorder mediaRecorder;
    /**
     * Starting as RELEASED makes the first configureRecorder create a new MediaRecorder instead of
     * resetting a null one.
     */
    public RecorderStatus status = RecorderStatus.RELEASED;
    /**
     * Set by startRecord or stopRecord when the recorder fails, and read by onRecordFinish to
     * choose the cancelled result.
     */
    private boolean recordFailed;

    /**
     * Resets the recorder so it can be configured again; status is not changed here, so a later
     * configureRecorder takes the reset branch.
     */
    public MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int i, int i1) {

            try {
                if (RecordActivity.this.mediaRecorder != null)
                    RecordActivity.this.mediaRecorder.reset();
            } catch (Exception e) {
                Toast.makeText(RecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    };
    /**
     * Filled by configureCameraParameters from the preview fps ranges; it stays 0 if no range
     * starts at 20 fps or more.
     */
    public int frameRate;
    public int recordSeconds = 0;
    //录制时长多少
    public int recordVideoTime = 0;
    /**
     * 是否有导航栏
     */
    public boolean hasNavigationBar;
    /**
     * 导航栏高度
     */
    public int navigationBarHeight;
    /**
     * 状态栏高度
     */
    public int statusBarHeight;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be found before applyWindowInsets, which reads the back button, switch button
        // and bottom layout params.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record);
        setTranslucentStatus(this);
        textureView = findViewById(R.id.surface);
        recordButton = findViewById(R.id.recordRound);
        backButton = findViewById(R.id.ivVideoBack);
        switchCameraButton = findViewById(R.id.ivSelectCamera);
        bottomLayout = findViewById(R.id.rlBottom);
        // Defaults to 0 when the activity was started through startRecordActivity.
        recordVideoTime = getIntent().getIntExtra("recordVideoTimeTjzj",0);
        recordButton.setRecordVideoTimeTjzj(recordVideoTime);
        applyWindowInsets();
        permissionHelper = new PermissionHelper(this);
        //判断权限是否开启，开启直接初始化相机
        if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && permissionHelper.isGranted(Manifest.permission.CAMERA)
                && permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
            //拥有权限，开启页面，获取保存文件地址并初始化页面
            requestPermissionsAndInit();
        } else {
            //启动dialog说明open camrea权限
            String cameraTip = "", cameraDeniedTip = "", micTip = "", micDeniedTip = "", storageTip = "", storageDeniedTip = "";
            // Each tip pair is filled only for a permission group still missing; granted groups
            // pass empty strings to the dialog.
            if (!permissionHelper.isGranted(Manifest.permission.CAMERA)) {
                cameraTip = getString(R.string.camera_permission_description);
                cameraDeniedTip = getString(R.string.camera_permissions_description);
            }
            if (!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                micTip = getString(R.string.microphone_permission_description);
                micDeniedTip = getString(R.string.microphone_permissions_description);
            }
            if (!permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                storageTip = getString(R.string.storage_permission_description);
                storageDeniedTip = getString(R.string.storage_permissions_description);
            }
            // Initialization runs only from this positive-button callback, so nothing is set up
            // until the user accepts the dialog.
            PermissionDialogs.showPermissionDialog(this, cameraTip, cameraDeniedTip, micTip, micDeniedTip, storageTip, storageDeniedTip, new PermissionDialogs.PositiveButtonListener() {
                @Override
                public void onPositiveButtonClick() {
                    //权限没开，申请权限
                    requestPermissionsAndInit();
                }
            });
        }

    }

    //计算第一次合适合适的预览大小
    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> sizeList) {
        //记录尺寸比最接近的的position
        int bestPosition = 0;
        // Starts above any realistic ratio difference, so the first size always becomes the
        // initial best.
        float smallestDiffWHRatio = 100f;
        if (sizeList != null && sizeList.size() > 0) {
            for (int i = 0; i < sizeList.size(); ++i) {
                Camera.Size item = sizeList.get(i);
                //计算当前size和16:9的尺寸偏差
                float diffWHRatio = 16f / 9f - ((float) item.width / (float) item.height);
                if (Math.abs(diffWHRatio) < smallestDiffWHRatio) {
                    bestPosition = i;
                    smallestDiffWHRatio = Math.abs(diffWHRatio);
                }
            }
            return sizeList.get(bestPosition);
        }
        // A null or empty list yields null, and configureCameraParameters then leaves the preview
        // size unchanged.
        return null;
    }

    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the preview draw under the status bar; applyWindowInsets then pushes the top
            // buttons down by the status bar height.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Runs only after permissions are granted and videoPath is set, so any recording started from
     * these listeners has an output path.
     */
    private void initView() {
        switchCameraButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        // A plain tap is given an empty handler; only the long-press listener starts recording.
        recordButton.setOnClickListener(new CircleVideoButtonView.TapListener() {
            @Override
            public void onClick() {

            }
        });
        recordButton.setOnLongClickListener(new CircleVideoButtonView.RecordListener() {
            @Override
            public void onRecordStart() {
                // Permissions are checked again at record time because they can change while the
                // screen is open.
                permissionHelper = new PermissionHelper(RecordActivity.this);
                //判断权限是否开启
                if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && permissionHelper.isGranted(Manifest.permission.CAMERA)
                        && permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    //拥有权限，开启录制并保存
                    requestPermissionsAndStartRecord();
                } else {
                    //启动dialog说明open camrea权限
                    String cameraTip = "", cameraDeniedTip = "", micTip = "", micDeniedTip = "", storageTip = "", storageDeniedTip = "";
                    if (!permissionHelper.isGranted(Manifest.permission.CAMERA)) {
                        cameraTip = getString(R.string.camera_permission_description);
                        cameraDeniedTip = getString(R.string.camera_permissions_description);
                    }
                    if (!permissionHelper.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        micTip = getString(R.string.microphone_permission_description);
                        micDeniedTip = getString(R.string.microphone_permissions_description);
                    }
                    if (!permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                            || !permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        storageTip = getString(R.string.storage_permission_description);
                        storageDeniedTip = getString(R.string.storage_permissions_description);
                    }
                    PermissionDialogs.showPermissionDialog(RecordActivity.this, cameraTip, cameraDeniedTip, micTip, micDeniedTip, storageTip, storageDeniedTip, new PermissionDialogs.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            //申请权限
                            requestPermissionsAndStartRecord();
                        }
                    });
                }

            }

            @Override
            public void onRecordTooShort(int recordSecond) {
                // Chooses the hint by the required time: 0 asks for 15-60 s, 60 asks for exactly
                // 60 s, and any other value, e.g. 30, asks for "30-60" s.
                if(recordVideoTime==0){
                    CommonUtils.showMessage(RecordActivity.this,"视频不足15秒，请录制15-60秒");
                }else if(recordVideoTime==60){
                    CommonUtils.showMessage(RecordActivity.this,"请录制60秒学习影像，用于监管学习情况。");
                }else {
                    CommonUtils.showMessage(RecordActivity.this,"请录制"+recordVideoTime+"-60秒学习影像，用于监管学习情况。");
                }
                // stopRecord leaves status as RECORDING, so the next startRecord resets the
                // existing recorder instead of creating a new one.
                stopRecord();
            }

            @Override
            public void onRecordFinish() {
                // Stopping comes before the check because a failing stop is what sets
                // recordFailed.
                stopRecord();
                if (recordFailed) {
                    Toast.makeText(RecordActivity.this, "录制失败", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                Intent intent = new Intent();
                // The caller reads the recorded file path from this extra key.
                intent.putExtra("videoPath",videoPath);
                setResult(RESULT_RECORDED,intent);
                finish();
            }
        });
        //初始化相机
        openCamera();

    }

    /**
     * Requires surfaceTexture, which is set only in onSurfaceTextureAvailable; until then this is
     * a no-op. Any open camera is released first, so every call, including the one in startRecord,
     * reopens the camera and restarts preview.
     */
    private void openCamera() {
        if (surfaceTexture == null) {
            return;
        }
        if (camera != null) {
            releaseCamera();
        }

        // The facing value is mapped to the id of a camera with that facing.
        try {
            // An id that does not exist or a camera in use makes open throw; this is caught and
            // treated as no camera.
            camera = Camera.open(findCameraId(cameraFacing));
        } catch (RuntimeException e) {
            LogUtils2.e(TAG, "openCamera------" + e.getMessage());
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "没有可用相机", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            camera.setPreviewTexture(surfaceTexture);
            // Stored so configureRecorder can derive the orientation hint for the video file.
            displayOrientation = DisplayUtils.getDisplayOrientation(this, cameraFacing);
            camera.setDisplayOrientation(displayOrientation);

            // Parameters are applied before startPreview, so the preview starts at the chosen size
            // and focus mode.
            configureCameraParameters(camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "initCamera------" + e.getMessage());
        }

    }

    /**
     * Returns the index of the first camera whose facing matches. If none matches, the facing
     * value itself is returned, e.g. 1 for front, and Camera.open fails in openCamera if that id
     * does not exist.
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return facing;
    }

    private void configureCameraParameters(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<int[]> previewFps = parameters.getSupportedPreviewFpsRange();
        for (int[] fps : previewFps) {
            // Ranges are in fps times 1000, so the first range in device order whose minimum is at
            // least 20000, e.g. [30000, 30000], gives frameRate 30.
            if (fps[0] >= 20000) {
                frameRate = fps[0] / 1000;
                break;
            }
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Only the back camera gets a focus mode, trying continuous video, then continuous
        // picture, then auto; the front camera keeps its default.
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }

        previewSize = chooseOptimalPreviewSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // Resizes the view to match the new preview aspect so the image is not stretched.
            adjustTextureViewSize();
        }
        parameters.setRecordingHint(true);

        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        // All changes are applied in one setParameters call at the end.
        camera.setParameters(parameters);
    }

    //动态调整预览view尺寸
    private void adjustTextureViewSize() {
        if (previewSize != null && textureView != null) {
            float textureViewHwRatio = (float) previewSize.width / (float) previewSize.height;
            int textureViewParentH = textureView.getMeasuredHeight();
            int textureViewParentW = textureView.getMeasuredWidth();
            float textureViewWidth = textureViewParentH / textureViewHwRatio;

            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            if (layoutParams == null) {
                // Used only when the view has no params yet, already sized to the computed width
                // and the measured height.
                layoutParams = new ViewGroup.LayoutParams((int) textureViewWidth, textureViewParentH);
            }
            // 宽度不合理或者屏幕比例失调时采取调整
            if (textureViewWidth > 800 && Math.abs(textureViewWidth - textureViewParentW) > 0.1f * textureViewWidth) {
                layoutParams.width = (int) textureViewWidth;
            }
            ViewGroup.LayoutParams finalLayoutParams = layoutParams;
            // Posted to the view's message queue so the layout change runs on the main thread
            // after the current work.
            textureView.post(new Runnable() {
                @Override
                public void run() {
                    if (textureView != null && finalLayoutParams != null) {
                        //异步主线程设置属性
                        textureView.setLayoutParams(finalLayoutParams);
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        this.surfaceTexture = surfaceTexture;
        // Stores the texture first because openCamera returns early while it is null.
        openCamera();
        LogUtils2.e("圆圈时间","SurfaceTexture------"+System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the preview after onPause released the camera, but only when the texture view
        // still has a surface.
        if (camera == null && textureView != null && textureView.isAvailable()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Recording is stopped before release so the file is finalized before the recorder is
        // reset.
        stopRecord();
        releaseAll();
        super.onPause();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stopRecord();
        releaseAll();
        // Returning false leaves releasing the SurfaceTexture to the app rather than the view; the
        // field keeps a reference to it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Looks for any camera facing the other way; if none exists, nothing changes. cameraFacing is
     * updated between release and open because openCamera reads it.
     */
    public void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    releaseCamera();
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    openCamera();
                    return;
                }
            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    releaseCamera();
                    cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                    openCamera();
                    return;
                }
            }
        }
    }

    private void prepareRecorder() {
        openCamera();
        //允许其他进程使用camera
        camera.unlock();
        configureRecorder();

        try {
            // Prepares the recorder without starting it.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "initRecord--------" + e.getMessage());
        }
    }

    public void toggleRecording() {
        if (status == RecorderStatus.RECORDING) {
            //停止录制
            mediaRecorder.stop();
            switchCameraButton.setVisibility(View.VISIBLE);
            status = RecorderStatus.RELEASED;
        } else {
            //开启录制
            startRecord();

        }
    }

    /**
     * Setter order follows the MediaRecorder state rules: camera and sources before output format,
     * format before encoders and sizes, and output file before prepare.
     */
    private void configureRecorder() {
        if (status == RecorderStatus.RELEASED) {
            mediaRecorder = new MediaRecorder();
        } else {
            mediaRecorder.reset();
        }

        mediaRecorder.setCamera(camera);
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera is mirrored, so its hint is the complement; e.g. displayOrientation
            // 90 gives 270.
            mediaRecorder.setOrientationHint(360 - displayOrientation);
        } else {
            mediaRecorder.setOrientationHint(displayOrientation);
        }
        mediaRecorder.setOnErrorListener(errorListener);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        setRecorderParameters();

        // Reuses the preview texture so the preview keeps showing while recording.
        mediaRecorder.setPreviewDisplay(new Surface(surfaceTexture));
        mediaRecorder.setOutputFile(videoPath);
    }

    /**
     * 从6,5,4当中选择一种设备支持的分辨率，然后应用到视频输出参数当中
     */
    private void applyCamcorderProfile() {
        // Picks the first profile the device supports from 1080p, 720p and 480p; with none, the
        // recorder is left as is.
        CamcorderProfile profile = null;
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_1080P);
        } else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        }else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        }
        if (profile != null) {
            mediaRecorder.setProfile(profile);
        }
    }


    private void setRecorderParameters() {
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);// 设置将要使用的音频编码格式。
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioChannels(1);
        // Caps a recording at 61000 ms (61 seconds).
        mediaRecorder.setMaxDuration(61 * 1000);
        // Audio bitrate of 22050 bits per second, mono from the previous line.
        mediaRecorder.setAudioEncodingBitRate(22050);
        // Uses the rate chosen in configureCameraParameters, which is 0 if no range reached 20
        // fps.
        mediaRecorder.setVideoFrameRate(frameRate);
        mediaRecorder.setVideoEncodingBitRate(2048 * 1000);//设置将要使用的视频编码比特率，单位为bps
        // Output is fixed at 1280x720 regardless of the preview size picked earlier.
        mediaRecorder.setVideoSize(1280, 720);

    }

    private void startRecord() {
        // Cleared at each start so an earlier failure does not mark a new recording as failed.
        recordFailed = false;
        // Reopens the camera, which releases and restarts the preview before the recorder takes it
        // over.
        openCamera();
        if (camera == null) {
            // With no camera there is nothing to record, and onRecordFinish will report failure.
            recordFailed = true;
            return;
        }
        camera.unlock();
        configureRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            switchCameraButton.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "startRecord--------" + e.getMessage());
            recordFailed = true;
        }
        // Set even when prepare or start threw, so a later stopRecord still calls stop and its
        // failure keeps recordFailed true.
        status = RecorderStatus.RECORDING;
        LogUtils2.e("圆圈时间","初始化------"+System.currentTimeMillis());

    }

    /**
     * The switch button is shown again before stopping. A failing stop, e.g. when no valid data
     * was recorded, marks the recording as failed; status is not changed here.
     */
    private void stopRecord() {
        try {
            switchCameraButton.setVisibility(View.VISIBLE);
            if (status == RecorderStatus.RECORDING) {
                mediaRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils2.e(TAG, "stopRecord--------" + e.getMessage());
            recordFailed = true;
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // Returns early when status is RELEASED, even if a recorder object exists.
            if (status == RecorderStatus.RELEASED) {
                return;
            }
            // Listener and preview surface are cleared before reset and release so the released
            // recorder holds no references back to this activity.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            status = RecorderStatus.RELEASED;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Clearing the field lets openCamera and onResume see that a new camera must be
            // opened.
            camera = null;
        }
    }

    private void releaseAll() {
        // The recorder goes first because it was using the camera unlocked to it.
        releaseRecorder();
        releaseCamera();
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // A repeated click is still reported to the tracker but does nothing else.
        if (DoubleClickGuard.isDoubleClick()) {
            //防抖
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (id == R.id.ivSelectCamera) {
            switchCamera();
        } else if (id == R.id.ivVideoBack) {
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }



    private void requestPermissionsAndStartRecord() {
        // On true recording starts; on false the screen is left through onBackPressed; errors are
        // only logged.
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            startRecord();
                        } else {
                            // User didn't grant all permissions.
                            onBackPressed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils2.e(TAG, "accept: " + throwable.getMessage());

                    }
                });
    }
    private void requestPermissionsAndInit() {
        permissionHelper.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            //拥有权限，开启页面，获取保存文件地址并初始化页面
                            FileUtils.initMediaDir(RecordActivity.this);
                            File videoMp4File = FileUtils.newMp4File(RecordActivity.this);
                            videoPath = videoMp4File.getAbsolutePath();
                            initView();
                        } else {
                            // User didn't grant all permissions.
                            onBackPressed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils2.e("MainActivity", "accept: " + throwable.getMessage());

                    }
                });
    }

    private void applyWindowInsets() {
        // navigationBarHeight stays 0 without a navigation bar, so the bottom padding below
        // becomes 0.
        hasNavigationBar = CommonUtils.hasNavigationBar(this);
        if (hasNavigationBar) {
            //底部导航栏高度
            navigationBarHeight = CommonUtils.getNavigationBarHeight(this);
        }
        //状态栏高度
        statusBarHeight = CommonUtils.getStatusBarHeight(this);

        // 顶部导航栏重新调整布局高度
        ConstraintLayout.LayoutParams topLayoutParams = (ConstraintLayout.LayoutParams) backButton.getLayoutParams();
        // The cast requires the button's parent to be a ConstraintLayout; the top margin becomes
        // the status bar height, keeping the buttons below the translucent bar.
        topLayoutParams.setMargins(topLayoutParams.leftMargin,statusBarHeight,topLayoutParams.rightMargin,topLayoutParams.bottomMargin);


        ConstraintLayout.LayoutParams switchLayoutParams = (ConstraintLayout.LayoutParams) switchCameraButton.getLayoutParams();
        switchLayoutParams.setMargins(switchLayoutParams.leftMargin,statusBarHeight,switchLayoutParams.rightMargin,switchLayoutParams.bottomMargin);

        // 底部布局需要调整底部高度
        bottomLayout.setPadding(
                bottomLayout.getPaddingLeft(),
                bottomLayout.getPaddingTop(),
                bottomLayout.getPaddingRight(),
                navigationBarHeight
        );
    }
}
