/*
 * Asks the user for Android runtime permissions (camera, microphone, storage) and reacts to the
 * outcome in the live room. Some static helpers first register success and failure callbacks on a
 * BaseActivity; all of them then build a request. Each request is a small builder: forActivity or
 * forFragment creates it, setRequestCode and setPermissions configure it, and request() fires it.
 * request() asks only for permissions not yet held; otherwise it dispatches a granted result
 * through CameraPermissionChecker at once. Several helpers also store a preference flag recording
 * that a request was issued.
 */
package live.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;

import androidx.core.app.ActivityCompat;

import com.gensee.utils.GenseeLog;
import com.gensee.view.beauty.IGSLocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;

import java.util.List;

public class RuntimePermissions {

    public static final String TAG = "PermissionsHelper";
    /**
     * Holds either an Activity or a Fragment. request() turns it into an Activity through
     * CameraPermissionChecker.getActivity and stops with a logged error when that yields null.
     */
    public Object context;
    /**
     * Every helper in this class passes 1000, so results from different helpers share one code.
     */
    public int requestCode;
    /**
     * Set through setPermissions before request(), which passes it to findDeniedPermissions to
     * pick out the ones still missing.
     */
    public String[] permissions;

    public RuntimePermissions(Object context) {
        this.context = context;
    }

    public static void requestCameraAndRecord(final BaseActivity activity, final IGSLocalVideoView localVideoView) {
        // Posted to the UI thread, so callback registration and the fallback message run on the
        // main thread whatever thread the caller is on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //请求相机权限和录音权限
                if (CameraPermissionChecker.needsRuntimeRequest()) {
                    // The primary callback carries the camera outcome: on success the local
                    // preview is reopened, which is skipped when no view was given. The callbacks
                    // are stored on the activity before the request fires, and nothing in this
                    // class invokes them.
                    activity.setPrimaryCallback(new BaseActivity.PrimaryCallback() {
                        @Override
                        public void onFail() {
                            GenseeLog.w(TAG, "requestCameraPermission fail!");
                        }

                        @Override
                        public void onSuccess() {
                            GenseeLog.w(TAG, "requestCameraPermission success!");
                            if (localVideoView != null) {
                                localVideoView.reOpenCamera();
                            }
                        }
                    });

                    // The secondary callback carries the microphone outcome: on success the room's
                    // mic is closed first and then opened again through the SDK.
                    activity.setSecondaryCallback(new BaseActivity.SecondaryCallback() {
                        @Override
                        public void onFail() {
                            GenseeLog.w(TAG, "requestRecordPermission fail!");
                        }

                        @Override
                        public void onSuccess() {
                            GenseeLog.w(TAG, "requestRecordPermission success!");
                            RtLiveRoom.getInstance().closeMic();
                            RtLiveRoom.getInstance().getRtSdk().audioOpenMic(null);
                        }
                    });
                    // Both permissions go in one request with code 1000. request() drops any that
                    // are already granted, so if the camera is held only RECORD_AUDIO is asked
                    // for.
                    forActivity(activity)
                            .setRequestCode(1000)
                            .setPermissions(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO)
                            .request();
                } else {
                    // When needsRuntimeRequest() is false nothing is requested; a missing camera
                    // permission only produces a message for the user.
                    if (!GenseeUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
                        activity.showMessage(activity.getString(R.string.gl_package_no_camera_perssmion),
                                activity.getString(R.string.gl_i_known));
                    }
                }
            }
        });
    }

    public static void openCamera(BaseActivity activity, final IGSLocalVideoView localVideoView) {
        requestCameraThenOpen(activity, localVideoView);
    }

    public static void requestCameraOnly(Activity activity) {
        forActivity(activity)
                .setRequestCode(1000)
                .setPermissions(
                        Manifest.permission.CAMERA)
                .request();
        // The flag is written once request() returns, whether or not a dialog appeared or anything
        // was granted, so it records that the question was asked, not its answer.
        WebcastPrefs.getInstance().putBoolean2("isCameraPermissionRequested", true);

    }

    /**
     * Unlike the camera, audio and read-storage helpers, this one writes no preference flag.
     */
    public static void requestWriteStorage(Activity activity) {
        forActivity(activity)
                .setRequestCode(1000)
                .setPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    public static void requestRecordAudio(Activity activity) {
        forActivity(activity)
                .setRequestCode(1000)
                .setPermissions(
                        Manifest.permission.RECORD_AUDIO)
                .request();
        WebcastPrefs.getInstance().putBoolean2("isRecordPermissionRequested", true);
    }

    public static void requestReadStorage(BaseActivity activity, BaseActivity.ResultCallback callback) {
        // The result callback is stored on the activity before request() runs.
        activity.setCallback(callback);
        forActivity(activity)
                .setRequestCode(1000)
                .setPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .request();
        WebcastPrefs.getInstance().putBoolean2("isReadPermissionRequested", true);
    }

    public static RuntimePermissions forActivity(Activity activity) {
        return new RuntimePermissions(activity);
    }

    /**
     * Takes the framework android.app.Fragment, not an AndroidX one; request() still has to
     * resolve an Activity from it.
     */
    public static RuntimePermissions forFragment(Fragment fragment) {
        return new RuntimePermissions(fragment);
    }

    /**
     * Registers the camera callback first, then calls requestCameraOnly, which also sets
     * isCameraPermissionRequested. On success the given view reopens its camera; on failure only a
     * warning is logged.
     */
    public static void requestCameraThenOpen(final BaseActivity activity, final IGSLocalVideoView cameraView) {
        activity.setPrimaryCallback(new BaseActivity.PrimaryCallback() {
            @Override
            public void onFail() {
                GenseeLog.w(TAG, "requestCameraPermission fail!");
            }

            @Override
            public void onSuccess() {
                GenseeLog.w(TAG, "requestCameraPermission success!");
                if (cameraView != null) {
                    cameraView.reOpenCamera();
                }
            }
        });
        requestCameraOnly(activity);
    }

    public static void reopenCameraIfAllowed(final BaseActivity activity, final IGSLocalVideoView localVideoView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The camera is requested and reopened only when a runtime request is needed and
                // canOpenCamera approves; if canOpenCamera returns false, nothing happens at all.
                if (CameraPermissionChecker.needsRuntimeRequest()) {
                    if (CameraPermissionChecker.canOpenCamera(activity)) {
                        RuntimePermissions.openCamera(activity, localVideoView);
                    }
                } else {
                    if (!GenseeUtils.hasPermission(activity, Manifest.permission.CAMERA)) {
                        activity.showMessage(activity.getString(R.string.gl_package_no_camera_perssmion), activity.getString(R.string.gl_i_known));
                    }
                }
            }
        });
    }

    public static void requestMicrophone(final BaseActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the same microphone callback as in requestCameraAndRecord, registered
                // before requestRecordAudio fires the request and sets its flag.
                activity.setSecondaryCallback(new BaseActivity.SecondaryCallback() {
                    @Override
                    public void onFail() {
                        GenseeLog.w(TAG, "requestRecordPermission fail!");
                    }

                    @Override
                    public void onSuccess() {
                        GenseeLog.w(TAG, "requestRecordPermission success!");
                        RtLiveRoom.getInstance().closeMic();
                        RtLiveRoom.getInstance().getRtSdk().audioOpenMic(null);
                    }
                });
                requestRecordAudio(activity);
            }
        });
    }

    public RuntimePermissions setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RuntimePermissions setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        // When needsRuntimeRequest() returns false, the granted result is dispatched immediately,
        // with no permission check.
        if (!CameraPermissionChecker.needsRuntimeRequest()) {
            CameraPermissionChecker.dispatchGranted(context, requestCode);
            return;
        }

        Activity activity = CameraPermissionChecker.getActivity(context);
        if (activity == null) {
            GenseeLog.e("Runtimen permision object is not context");
            return;
        }

        //过滤没有授予的权限
        List<String> unauthorizedPermissions = CameraPermissionChecker.findDeniedPermissions(activity, permissions);
        // When nothing is missing, for example CAMERA already held for a CAMERA-only request,
        // granted is reported straight away and no system dialog is shown.
        if (unauthorizedPermissions.size() == 0) {
            CameraPermissionChecker.dispatchGranted(context, requestCode);
            return;
        }

        // Only the missing permissions are asked for. The answer arrives later through the
        // activity under requestCode, not through this method.
        ActivityCompat.requestPermissions(activity, unauthorizedPermissions.toArray(new String[unauthorizedPermissions.size()]), requestCode);
    }


    public static void requestPermissionsNoCallback(Object context, int requestCode, String[] permissions) {
        requestPermissionsWithCallback(context, requestCode, null, permissions);
    }

    /**
     * Checks and reports without ever prompting. If every permission is held, onSuccess runs and
     * then dispatchGranted; a single missing one, such as RECORD_AUDIO out of CAMERA and
     * RECORD_AUDIO, gives onFail and then dispatchDenied. The callback always runs before the
     * dispatch.
     */
    public static void requestPermissionsWithCallback(Object context, int requestCode, BaseActivity.ResultCallback permissionGrantedCallback, String... permissions) {
        Activity activity = CameraPermissionChecker.getActivity(context);
        if (activity == null) {
            GenseeLog.e("Runtime permission object is not context");
            return;
        }
        List<String> unauthorizedPermissions = CameraPermissionChecker.findDeniedPermissions(activity, permissions);
        if (unauthorizedPermissions.size() == 0) {
            if (permissionGrantedCallback != null) {
                permissionGrantedCallback.onSuccess();
            }
            CameraPermissionChecker.dispatchGranted(context, requestCode);
        } else {
            if (permissionGrantedCallback != null) {
                permissionGrantedCallback.onFail();
            }
            CameraPermissionChecker.dispatchDenied(context, requestCode);
        }
    }
}
