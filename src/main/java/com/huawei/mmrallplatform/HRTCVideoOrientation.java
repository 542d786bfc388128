/*
 * Turns the device's physical tilt into a camera rotation and a local display rotation and hands
 * both to a native camera call. An OrientationEventListener records each raw angle in
 * curOrientation and, while at least one event name is registered, calls orientationChanged. That
 * method buckets the angle into one of four directions, using lastDirection as hysteresis so small
 * wobbles near a boundary keep the previous direction. It then picks a lookup table by
 * layoutDirect, reads the window's current rotation, computes the camera rotation from the
 * direction and the camera index, and passes the pair to jniSwitchCamera.
 */
package com.huawei.mmrallplatform;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public final class HRTCVideoOrientation {
    public static final int FRONT_CAMERA = 1;

    public static final int ORIENTATION_LANDSCAPE_LEFT = 3;

    public static final int ORIENTATION_LANDSCAPE_RIGHT = 1;

    public static final int ORIENTATION_PORTRAIT_DOWN = 2;

    public static final int ORIENTATION_PORTRAIT_UP = 0;

    public static final int ORIENTATION_UNKNOWN = -1;

    public static final int WND_TYPE_LOCAL = 1;

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static HRTCVideoOrientation instance;

    // deviceDirection : viewRotation : result
    public static final int[][] SENSORLANDSCAPETABLE = {{0, 1, 3}, {0, 3, 1}, {1, 1, 0}, {1, 3, 0}, {2, 1, 1}, {2, 3, 3},
        {3, 1, 0}};

    // deviceDirection : viewRotation : result
    public static final int[][] SENSORTABLE = {
        {0, 1, 0}, {0, 3, 0}, {1, 0, 0}, {1, 3, 0}, {1, 1, 0}, {2, 0, 2}, {2, 1, 1}, {2, 3, 3}, {3, 0, 0},
        {3, 1, 0}, {3, 3, 0}};

    // deviceDirection : viewRotation : result
    public final static int[][] PORTRAITTABLE = {{0, 0, 0}, {1, 0, 3}, {2, 0, 2}, {3, 0, 1},

    };

    // deviceDirection : viewRotation : result
    public final static int[][] LANDSCAPETABLE = {{0, 1, 3}, {1, 1, 2}, {2, 1, 1}, {3, 1, 0},

    };

    /**
     * Last raw sensor angle in degrees; the listener never stores the -1 value, and it starts at
     * 0.
     */
    public int curOrientation;

    /**
     * Compared with FRONT_CAMERA in isFrontCamera, which changes the camera rotation for the two
     * portrait directions.
     */
    public int curCameraIndex = FRONT_CAMERA;

    public OrientationEventListener orientationEventListener;

    /**
     * Registered event names; the listener is enabled while this list is non-empty.
     */
    public final List<Object> orientationEventList = new ArrayList<>();

    /**
     * Direction last sent to the native layer; -1 means none yet, which also turns off the
     * hysteresis in getOrientation.
     */
    public int lastDirection = -1;

    /**
     * Builds the listener without enabling it, so HRTCPlatFormAndroid.getContext() must already
     * return a context here.
     */
    public HRTCVideoOrientation() {
        initVideoRotation();
    }

    /**
     * Scans the rows for one whose first two columns equal (deviceDirection, viewRotation) and
     * returns its third column. For example, PORTRAITTABLE with direction 1 and viewRotation 0
     * yields 3. If no row matches, or a row does not hold exactly three entries, it returns 0.
     */
    private int calLocalDisplayRotation(int[][] table, int deviceDirection, int viewRotation) {
        for (int i = 0; i < table.length; i++) {
            if (table[i].length != 3) {
                return 0;
            }

            int cmp0 = table[i][0];
            int cmp1 = table[i][1];

            if (deviceDirection == cmp0 && viewRotation == cmp1) {
                return table[i][2];
            }
        }

        String errmsg = "no suitable display rotation found! deviceDirection:" + deviceDirection
            + ", viewRotation:" + viewRotation;

        return 0;
    }

    private int dealOrentation(int cameraRotation, int localDisplayRotation) {
        // The current camera index and WND_TYPE_LOCAL are added here, so callers only supply the
        // two rotations.
        int result = switchCamera(curCameraIndex, cameraRotation, WND_TYPE_LOCAL, localDisplayRotation);
        return result;
    }

    /**
     * Portrait directions depend on the camera: portrait-up gives 3 for the front camera and 1
     * otherwise, and portrait-down gives the reverse. Landscape-right maps to 2 and landscape-left
     * to 0 whatever the camera, and any other value gives 0.
     */
    private int getCameraRotation(int deviceDirection) {
        int rotation;

        switch (deviceDirection) {
            case ORIENTATION_PORTRAIT_UP:
                rotation = isFrontCamera() ? ORIENTATION_LANDSCAPE_LEFT : ORIENTATION_LANDSCAPE_RIGHT;
                break;

            case ORIENTATION_LANDSCAPE_RIGHT:
                rotation = ORIENTATION_PORTRAIT_DOWN;
                break;

            case ORIENTATION_PORTRAIT_DOWN:
                rotation = isFrontCamera() ? ORIENTATION_LANDSCAPE_RIGHT : ORIENTATION_LANDSCAPE_LEFT;
                break;

            case ORIENTATION_LANDSCAPE_LEFT:
                rotation = ORIENTATION_PORTRAIT_UP;
                break;

            default:
                String errmsg = "layout direct not supported:" + deviceDirection;
                rotation = 0;
                break;
        }
        return rotation;
    }

    public static HRTCVideoOrientation getInstance() {
        if (instance == null) {
            instance = new HRTCVideoOrientation();
        }
        return instance;
    }

    /**
     * Picks the table that matches layoutDirect. LANDSCAPETABLE holds only viewRotation 1, so in
     * landscape mode any other window rotation falls through to 0. Modes without a table also give
     * 0.
     */
    private int getLocalDisplayRotation(int deviceDirection, int viewRotation) {
        int result;
        switch (layoutDirect) {
            case HRTC_ORIENTATION_MODE_PORTRAIT:
                result = calLocalDisplayRotation(PORTRAITTABLE, deviceDirection, viewRotation);
                break;

            case HRTC_ORIENTATION_MODE_LANDSCAPE:
                result = calLocalDisplayRotation(LANDSCAPETABLE, deviceDirection, viewRotation);
                break;

            case HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE:
                result = calLocalDisplayRotation(SENSORLANDSCAPETABLE, deviceDirection, viewRotation);
                break;

            case HRTC_ORIENTATION_MODE_SENSOR:
                result = calLocalDisplayRotation(SENSORTABLE, deviceDirection, viewRotation);
                break;

            default:
                String errmsg = "layout direct not supported:" + layoutDirect;
                result = 0;
                break;
        }

        return result;
    }

    /**
     * Hysteresis: if the angle is still inside the widened band of lastDirection, that direction
     * is kept. Example: with lastDirection 0, an angle of 60 stays 0 even though plain bucketing
     * would give 1, while 80 leaves the band and becomes 1.
     */
    private int getOrientation(int orientation) {
        // Keep the last direction while the angle stays within its wider range
        boolean bIsSameDirection = false;
        if (lastDirection == ORIENTATION_PORTRAIT_UP) {
            bIsSameDirection = orientation < 70 || orientation > 290;
        } else if (lastDirection == ORIENTATION_LANDSCAPE_RIGHT) {
            bIsSameDirection = orientation > 20 && orientation < 160;
        } else if (lastDirection == ORIENTATION_PORTRAIT_DOWN) {
            bIsSameDirection = orientation > 110 && orientation < 250;
        } else if (lastDirection == ORIENTATION_LANDSCAPE_LEFT) {
            bIsSameDirection = orientation < 340 && orientation > 200;
        }

        if (bIsSameDirection) {
            return lastDirection;
        }

        // Plain 90-degree buckets centred on 0, 90, 180 and 270; only angles above 360 reach the
        // -1 branch.
        if (orientation < 45 || (orientation >= 315 && orientation <= 360)) {
            orientation = 0;
        } else if (orientation < 135) {
            orientation = 1;
        } else if (orientation < 225) {
            orientation = 2;
        } else if (orientation < 315) {
            orientation = 3;
        } else {
            orientation = -1;
        }
        return orientation;
    }

    private void initVideoRotation() {
        orientationEventListener = new OrientationEventListener(HRTCPlatFormAndroid.getContext(),
            SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The platform reports -1 when the device lies too flat to tell its orientation,
                // so that reading is ignored and the last angle is kept.
                if (orientation != -1) {
                    curOrientation = orientation;
                    if (!orientationEventList.isEmpty()) {
                        // With both flags false, a direction that has not changed returns early
                        // without calling the native layer.
                        orientationChanged(false, false);
                    }
                }
            }
        };
    }

    private boolean isFrontCamera() {
        return FRONT_CAMERA == curCameraIndex;
    }

    private boolean isLayoutPortrait() {
        return layoutDirect == HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_PORTRAIT;
    }

    /**
     * Selects the lookup table, and in landscape modes it lets orientationChanged force
     * landscape-left.
     */
    public HRTCEnums.HRTCOrientationMode layoutDirect = HRTCEnums.HRTCOrientationMode.HRTC_ORIENTATION_MODE_PORTRAIT;

    private native int jniSwitchCamera(int cameraIndex, int cameraRotation, int viewType, int localDisplayRotation);

    private int switchCamera(int cameraIndex, int cameraRotation, int viewType, int localDisplayRotation) {
        int result = jniSwitchCamera(cameraIndex, cameraRotation, viewType, localDisplayRotation);
        return result;
    }

    /**
     * The listener is enabled before the duplicate check, so the first name turns sensing on.
     * Adding a name that is already registered changes nothing.
     */
    public void addOrientationEvent(String orientationEventName) {
        if (orientationEventList.isEmpty()) {
            orientationEventListener.enable();
        }

        if (!orientationEventList.contains(orientationEventName)) {
            orientationEventList.add(orientationEventName);
        }
    }

    public int getCurCameraIndex() {
        return curCameraIndex;
    }

    /**
     * Returns the constant 90000005 without any native call when the direction is unchanged and
     * neither flag is set. Otherwise it returns the native call's result.
     */
    public int orientationChanged(boolean bIsLandscape, boolean bOrentationSwitch) {
        int deviceDirection = getOrientation(curOrientation);
        if (!bIsLandscape && deviceDirection == lastDirection && !bOrentationSwitch) {
            return 90000005;
        }

        if (bIsLandscape) {
            // A forced landscape request only overrides the sensed direction in the two landscape
            // modes; other modes keep the sensed value.
            switch (layoutDirect) {
                case HRTC_ORIENTATION_MODE_LANDSCAPE:
                case HRTC_ORIENTATION_MODE_SENSOR_LANDSCAPE:
                    deviceDirection = ORIENTATION_LANDSCAPE_LEFT;
                    break;

                default:
                    break;
            }
        }

        // Stored before the lookups so the next sensor callback compares against the direction
        // actually sent, including a forced one.
        lastDirection = deviceDirection;

        // Display.getRotation returns 0 to 3 for 0, 90, 180 and 270 degrees, which matches the
        // middle column of the tables.
        int viewRotation = ((WindowManager)HRTCPlatFormAndroid.getContext().getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getRotation();

        int localDisplayRotation = getLocalDisplayRotation(deviceDirection, viewRotation);
        int cameraRotation = getCameraRotation(deviceDirection);

        String log = "orientationChanged, deviceDir:" + deviceDirection + ", viewRot:" + viewRotation + ", layoutDir:"
            + layoutDirect + ", localDispRot:" + localDisplayRotation;

        return dealOrentation(cameraRotation, localDisplayRotation);
    }

    public void removeOrientationEvent(String orientationEventName) {
        // Resetting lastDirection means the next orientationChanged is never skipped as a repeat.
        // The reset happens even if the name was not registered.
        lastDirection = -1;
        orientationEventList.remove(orientationEventName);
        if (orientationEventList.isEmpty()) {
            orientationEventListener.disable();
        }
    }

    /**
     * Only stores the index; the native side sees it at the next orientationChanged call that gets
     * past the early return.
     */
    public void setCurCameraIndex(int curCameraIndex) {
        this.curCameraIndex = curCameraIndex;
    }

    /**
     * Takes effect at the next orientationChanged call; pass true for bOrentationSwitch so an
     * unchanged direction is not skipped.
     */
    public void setLayoutDirect(HRTCEnums.HRTCOrientationMode layoutDirect) {
        this.layoutDirect = layoutDirect;
    }
}
