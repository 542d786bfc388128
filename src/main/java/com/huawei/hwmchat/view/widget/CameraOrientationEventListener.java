/*
 * Watches sensor orientation readings and, when the device moves between orientation buckets,
 * re-reads the display rotation and passes a camera orientation to CameraUtils.
 * onOrientationChanged filters readings in float-window mode, unknown angles, unchanged buckets
 * and unchanged rotations before calling checkRotation. checkRotation caches the display rotation
 * in mMyVideoRotation and sends either that value or a fixed-offset value, depending on the
 * auto-direction setting.
 */
package com.huawei.hwmchat.view.widget;

import android.content.Context;
import android.view.OrientationEventListener;

import com.huawei.hwmchat.util.CameraUtils;
import com.huawei.hwmconf.presentation.util.RotationUtil;
import com.huawei.hwmconf.presentation.view.floatwindow.FloatWindowsManager;
import com.huawei.hwmconf.sdk.model.conf.entity.DisplayRotation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmlogger.HCLog;

/**
 * 处理方向变化的监听类
 */
public class CameraOrientationEventListener extends OrientationEventListener {
    public static final String TAG = CameraOrientationEventListener.class.getSimpleName();

    public Context mContext;
    /**
     * Starts as unknown, so the first known reading falls into a different bucket and is not
     * dropped by the bucket check.
     */
    public int mLastDegree = OrientationEventListener.ORIENTATION_UNKNOWN;
    /***
     * 本端视频旋转方向
     */
    public int mMyVideoRotation = -1;

    public CameraOrientationEventListener(Context context) {
        super(context);
        this.mContext = context;
    }

    public CameraOrientationEventListener(Context context, int rate) {
        super(context, rate);
        this.mContext = context;
    }

    @Override
    public void onOrientationChanged(int orientation) {

        // 小窗口模式直接return
        if (FloatWindowsManager.getInstance().isVideoFloatMode()) {
            return;
        }

        if (ORIENTATION_UNKNOWN == orientation) {
            return;
        }
        // 不是横屏竖屏变化，不做处理
        int lastOrientation = LayoutUtil.getOrientation(mLastDegree);
        int orientationTemp = LayoutUtil.getOrientation(orientation);
        // Updated before the early return, so each call compares against the immediately preceding
        // reading.
        mLastDegree = orientation;
        // Stops only when both readings share the same known bucket; an unknown bucket lets the
        // reading through.
        if (lastOrientation == orientationTemp && ORIENTATION_UNKNOWN != orientationTemp) {
            return;
        }

        // 屏幕角度没变化，不做处理
        int rotation = RotationUtil.getRotation(orientation);
        // Compares the sensor-derived rotation with the cached one; checkRotation then compares
        // the actual display rotation.
        if (rotation == mMyVideoRotation) {
            return;
        }

        checkRotation();
    }

    /**
     * 设备旋转检查，方向改变时处理对应旋转角度
     */
    public void checkRotation() {

        // 屏幕角度没变化，不处理
        int displayRotation = LayoutUtil.getDisplayRotation(mContext);
        if (displayRotation == mMyVideoRotation) {
            return;
        }

        if (HCActivityManager.getInstance().getCurActivity() != null) {
            LayoutUtil.setKeepScreenOn(HCActivityManager.getInstance().getCurActivity());
        }

        // Cached before the camera update, so a repeated check with the same display rotation
        // returns early.
        mMyVideoRotation = displayRotation;
        HCLog.i(TAG, "check rotation:" + mMyVideoRotation);

        if (RotationUtil.isAutoCameraDirection()) {
            // 开启了自动同步摄像头方向，使用本端视频方向设置
            CameraUtils.modifyCameraOrient(mMyVideoRotation);
        } else {
            // Manual mode adds the fixed rotation offset to the cached value.
            CameraUtils.modifyCameraOrient(getCurrentRotation());
        }
    }

    /**
     * 获取新的旋转角度值
     *
     * @return 旋转角度值
     */
    private int getCurrentRotation() {
        // A cached -1 counts as 0. The sum wraps by 4 when it exceeds ROTATION_270's index; for
        // example, with that index at 3, a fixed rotation of 2 plus 3 gives 5, which becomes 1.
        int orienta = RotationUtil.getFixedRotation() + Math.max(mMyVideoRotation, 0);

        return orienta > DisplayRotation.ROTATION_270.getIndex() ? orienta - 4 : orienta;
    }
}
