package live.permission;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.live.genseelib.glivesdk.permission.PermissionFail;
import com.live.genseelib.glivesdk.permission.PermissionSucceed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks of the camera, microphone and storage permissions before the room opens a device, and
 * the hand-off of a permission request's result to the method of the requester annotated with
 * {@link PermissionSucceed} or {@link PermissionFail} for its request code. Where the system has
 * no runtime permissions, a denial shows only when the device is tried: the no-argument checks
 * try it.
 */
public class CameraPermissionChecker {

    /** Permissions are asked for at run time (Android 6 on). */
    public static boolean needsRuntimeRequest() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** A request can be shown: runtime permissions exist and the activity is still open. */
    public static boolean canRequest(Activity activity) {
        return needsRuntimeRequest() && activity != null && !activity.isFinishing();
    }

    /** The camera can be asked for: the activity is open and the device has a camera. */
    public static boolean canOpenCamera(Activity activity) {
        return canRequest(activity) && !isCameraUnavailable();
    }

    public static boolean lacksCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean lacksAudioPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return !lacksCameraPermission(context);
    }

    public static boolean hasMicPermission(Context context) {
        return !lacksAudioPermission(context);
    }

    public static boolean needsCameraPermission(Context context) {
        return lacksCameraPermission(context);
    }

    public static boolean needsRecordPermission(Context context) {
        return lacksAudioPermission(context);
    }

    /** The documents to share can be read: the storage permission is held. */
    public static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Storage is held but cannot be read all the same. */
    public static boolean isPermanentlyDenied() {
        return !Environment.getExternalStorageDirectory().canRead();
    }

    /** The device has no camera to open. */
    public static boolean isCameraUnavailable() {
        return Camera.getNumberOfCameras() == 0;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** No device policy turns the camera off. */
    public static boolean isCameraEnabled(Context context) {
        DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return policy == null || !policy.getCameraDisabled(null);
    }

    /** The camera cannot be opened. */
    public static boolean isCameraDenied() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera == null;
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public static boolean isPermissionDenied() {
        return isCameraDenied();
    }

    public static boolean isPermissionBlocked() {
        return isCameraDenied();
    }

    public static boolean isCameraPermissionDenied() {
        return isCameraDenied();
    }

    public static boolean isCameraPermissionBlocked() {
        return isCameraDenied();
    }

    /** The microphone cannot record. */
    public static boolean isRecordPermissionDenied() {
        int rate = 44100;
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            record.startRecording();
            boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            record.stop();
            return !recording;
        } catch (RuntimeException e) {
            return true;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /** The activity behind a requester: an activity, a fragment or a context wrapping one. */
    public static Activity getActivity(Object requester) {
        if (requester instanceof Activity) {
            return (Activity) requester;
        } else if (requester instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) requester).getActivity();
        } else if (requester instanceof android.app.Fragment) {
            return ((android.app.Fragment) requester).getActivity();
        } else if (requester instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) requester).getBaseContext());
        }
        return null;
    }

    public static List<String> findDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static void dispatchGranted(Object requester, int requestCode) {
        dispatch(requester, requestCode, true);
    }

    public static void dispatchDenied(Object requester, int requestCode) {
        dispatch(requester, requestCode, false);
    }

    /** Runs the requester's methods annotated for this request code and outcome. */
    private static void dispatch(Object requester, int requestCode, boolean granted) {
        if (requester == null) {
            return;
        }
        for (Class<?> type = requester.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Annotation annotation = granted ? method.getAnnotation(PermissionSucceed.class) : method.getAnnotation(PermissionFail.class);
                if (annotation == null) {
                    continue;
                }
                int code = granted ? ((PermissionSucceed) annotation).requestCode() : ((PermissionFail) annotation).requestCode();
                if (code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(requester);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
