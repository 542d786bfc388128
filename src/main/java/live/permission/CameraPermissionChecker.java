package live.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Checks of the camera permission before the room opens the camera.
 */
public class CameraPermissionChecker {

    /** A request can be shown: runtime permissions exist and the activity is still open. */
    public static boolean canRequest(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null && !activity.isFinishing();
    }

    public static boolean lacksCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /** The device has no camera to open. */
    public static boolean isCameraUnavailable() {
        return Camera.getNumberOfCameras() == 0;
    }

}
