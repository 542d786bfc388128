/*
 * Shared static touch handling for floating windows: dragging plus tap-to-return to the
 * conference. handleTouchEvent stores pointer positions in static fields, moves the window on each
 * move and hands the release to handleMoveActionUp. That method treats movement under 10 px as a
 * tap, removes every float window and routes back to the conference or call if one is active.
 * Because the state is static, all views using it share one gesture record.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.router.ConfRouter;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;

public class FloatWindowUtils {
    public static final String TAG = FloatWindowUtils.class.getSimpleName();

    /**
     * Static and shared by every caller; reset to 0 at the end of handleMoveActionUp.
     */
    public static float lastX;
    public static float lastY;
    public static float curX;
    public static float curY;

    /**
     * 记录按下坐标，相对于屏幕左上顶点
     */
    public static float xDownInScreen;
    public static float yDownInScreen;

    /**
     * There is no exception handling here, so a null layoutParams or a failed updateViewLayout
     * propagates to the caller.
     */
    public static void handleTouchEvent(View view, MotionEvent event,
                                        WindowManager windowManager, WindowManager.LayoutParams layoutParams,
                                        @Nullable Constants.ViewType viewType) {
        lastX = curX;
        lastY = curY;
        curX = event.getRawX();
        curY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Same delta rule as the control pad: the window moves by the change since the
                // previous event, truncated to int.
                layoutParams.x -= (int) (lastX - curX);
                layoutParams.y -= (int) (lastY - curY);
                windowManager.updateViewLayout(view, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                handleMoveActionUp(view, viewType);
                break;
            default:
                break;
        }
    }

    public static void handleMoveActionUp(View view, @Nullable Constants.ViewType viewType) {
        if (Math.abs(xDownInScreen - curX) < 10 &&
                Math.abs(yDownInScreen - curY) < 10) {
            HCLog.i(TAG, "userClick float window");
            // This branch is taken on MIUI only when the background pop-up permission is missing
            // and the app is not alive; it brings the task to front.
            if (RomUtils.checkIsMiuiRom() && !MiuiUtils.checkBackgroundPopUpWinPermission(Utils.getApp())
                    && !DeviceUtil.isAppAlive(Utils.getApp())) {
                // This return leaves the tap unhandled and also skips the coordinate reset at the
                // end.
                if (FloatWindowsManager.getInstance().isBackgroundTimeShort() && MiuiUtils.getMiuiVersion() >= 12) {
                    return;
                }
                DeviceUtil.moveTaskToFront(view.getContext());
            }
            // A null viewType skips both doBackToVideo here and storing the float window type
            // below.
            if (viewType != null) {
                ConfUI.getInstance().getConfDifferenceHandle().doBackToVideo();
            }
            // All float windows are removed before the conference check, so they disappear even
            // when the conference has ended.
            FloatWindowsManager.getInstance().removeAllFloatWindow(Utils.getApp());
            if (NativeSDK.getConfMgrApi().isInConf() || PrivateNativeSDK.getPrivateCallApi().isInCall()) {
                if (viewType != null) {
                    ConfUIConfig.getInstance().setFloatWindowType(viewType);
                }
                ConfRouter.returnToConf();
            } else {
                HCLog.i(TAG, "current conf already end. do nothing");
            }
        }
        // Cleared so the next gesture starts fresh.
        curX = 0;
        curY = 0;
        lastX = 0;
        lastY = 0;
        xDownInScreen = 0;
        yDownInScreen = 0;
    }
}
