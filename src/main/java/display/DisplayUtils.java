package display;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/** Screen and camera orientation helpers. */
public class DisplayUtils {

    /**
     * The clockwise turn the camera's preview needs so that it shows upright on the activity's
     * screen, for the camera facing front or back (Camera.CameraInfo.CAMERA_FACING_*).
     */
    public static int getDisplayOrientation(Activity activity, int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == cameraFacing) {
                break;
            }
        }
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // the front camera's image is mirrored
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
