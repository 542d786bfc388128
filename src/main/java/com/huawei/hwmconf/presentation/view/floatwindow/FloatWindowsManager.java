/*
 * Keeps one process-wide manager that adds, tracks and removes the overlay windows used while a
 * conference or call goes on outside the main screen: audio, video, waiting-room, control-pad and
 * screen-share windows, plus an annotation toolbar manager. Each create method builds a view, gets
 * its WindowManager.LayoutParams from a matching param factory, adds the view, then passes the
 * view and factory to a shared screen-orientation listener that rebuilds the params on rotation.
 * The remove methods release a view and drop that shared listener. showFloatWindow first checks
 * overlay permission, then reads conference or call state from the native SDKs to choose which
 * window to create. A separate sensor listener pushes device rotation to the camera once the video
 * window has been created, and an EventBus subscription ends the call or conference and removes
 * windows when it receives a close action.
 */
package com.huawei.hwmconf.presentation.view.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hwmchat.util.CameraUtils;
import com.huawei.hwmconf.presentation.ConfUIConfig;
import com.huawei.hwmconf.presentation.constant.Constants;
import com.huawei.hwmconf.presentation.interactor.ConfRoleStrategyFactory;
import com.huawei.hwmconf.presentation.util.RotationUtil;
import com.huawei.hwmconf.presentation.view.floatwindow.factory.AudioFloatWindowParamFactory;
import com.huawei.hwmconf.presentation.view.floatwindow.factory.ControlPadFloatWindowParamFactory;
import com.huawei.hwmconf.presentation.view.floatwindow.factory.FloatWindowParamFactory;
import com.huawei.hwmconf.presentation.view.floatwindow.factory.ScreenShareFloatWindowParamFactory;
import com.huawei.hwmconf.presentation.view.floatwindow.factory.VideoFloatWindowParamFactory;
import com.huawei.hwmconf.presentation.view.floatwindow.factory.WaitingRoomFloatWindowParamFactory;
import com.huawei.hwmconf.sdk.util.ConfRoleUtil;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.eventbus.FloatWindowState;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.rom.HuaweiUtils;
import com.huawei.hwmfoundation.utils.rom.MeizuUtils;
import com.huawei.hwmfoundation.utils.rom.MiuiUtils;
import com.huawei.hwmfoundation.utils.rom.OppoUtils;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmfoundation.utils.rom.VivoUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.NativeSDK;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.enums.ConfMediaType;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.model.result.ConfBaseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor registers the instance on the default EventBus, and nothing here unregisters it,
 * so the singleton stays subscribed for the life of the process.
 */
public class FloatWindowsManager {

    public static final String TAG = FloatWindowsManager.class.getSimpleName();

    /**
     * getInstance creates this lazily under the class lock; volatile lets threads outside that
     * lock see the published instance.
     */
    public static volatile FloatWindowsManager mInstance;

    /**
     * getWindowManager fills this from the first context it is given, and later calls reuse it
     * whatever context they pass; the screen-share paths look up the application context's
     * WindowManager instead.
     */
    public WindowManager mWindowManager;

    /**
     * The window that the shared screen-orientation listener relays out.
     * registerScreenOrientationChangeListener sets it and
     * unregisterScreenOrientationChangeListener clears it, so only one window is tracked at a
     * time.
     */
    public FloatWindowInterface currentFloatWindow;

    /**
     * A non-null field marks that window as created. The is...FloatMode checks and the guards in
     * the create methods test these fields, so a second create for the same kind does nothing
     * until its remove method nulls the field.
     */
    public AudioFloatWindowView audioFloatWindow;
    public VideoFloatWindowView videoFloatWindow;
    public WaitingRoomFloatWindowView waitingRoomFloatWindow;
    public ControlPadFloatWindowView controlPadFloatWindow;
    public ScreenShareFloatWindowView screenShareFloatWindow;
    /**
     * mOrientationEventListener follows the device sensor to rotate the camera for the video
     * window. screenOrientationChangeListener watches the configuration orientation to relayout
     * whichever window is in currentFloatWindow.
     */
    public OrientationEventListener mOrientationEventListener;
    public OrientationEventListener screenOrientationChangeListener;

    /**
     * The last configuration orientation seen by the screen listener; callbacks that leave it
     * unchanged are skipped.
     */
    public int screenOrientation;

    public AnnotationWinManager annotToolbarManager;

    /**
     * removeAllScreenShareFloatWindow resets this to false; apart from that it changes only
     * through the setter.
     */
    public boolean isEnableAudioShare = false;

    /**
     * openOrCloseFloatingWindowPrompt stores this flag whether or not an audio window exists, so
     * hadAddVideoPrompt still reports the last action.
     */
    public boolean haveAddVideoPrompt = false;

    /**
     * The last rotation sent to the camera through setVideoOrient; it stays -1 until the first
     * push.
     */
    public int mMyVideoRotation = -1;

    public boolean isEnableAudioShare() {
        return isEnableAudioShare;
    }

    public void setEnableAudioShare(boolean enableAudioShare) {
        isEnableAudioShare = enableAudioShare;
    }

    public FloatWindowsManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * synchronized makes concurrent first calls share one instance instead of each building and
     * registering its own.
     */
    public static synchronized FloatWindowsManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatWindowsManager();

        }
        return mInstance;
    }

    /**
     * Epoch milliseconds from the last setBackgroundStartTime call; 0 until that call is made.
     */
    public long backgroundStartTime = 0L;
    public void setBackgroundStartTime() {
        backgroundStartTime = System.currentTimeMillis();
    }

    /**
     * Returns true only when the start lies in the past and less than 6000 ms ago. With a start of
     * 10,000 and now at 15,000 the gap is 5,000, so true; now at 16,000 gives false. If the clock
     * now reads earlier than the start, the result is false. With the initial 0 the gap is far
     * above 6000, so false.
     */
    public boolean isBackgroundTimeShort() {
        final long now = System.currentTimeMillis();
        if (now > backgroundStartTime && (now - backgroundStartTime < 6 * 1000)) {
            return true;
        }

        return false;
    }

    private WindowManager getWindowManager(Context context){
        if (mWindowManager == null){
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public boolean isAudioFloatMode(){
        return audioFloatWindow != null ;
    }

    public boolean isVideoFloatMode(){
        return videoFloatWindow != null;
    }

    public boolean isWaitingRoomFloatMode() {
        return waitingRoomFloatWindow != null;
    }

    /**
     * 创建音频悬浮窗口
     * @param context
     */
    public void createAudioFloatWindow(Context context, long time){
        // The view receives time as its starting call duration; showFloatWindow passes the whole
        // seconds elapsed since the stored start time. Nothing happens if an audio window already
        // exists.
        HCLog.i(TAG, "create AudioFloatWindow start");
        WindowManager windowManager = getWindowManager(context);
        if (audioFloatWindow == null) {
            audioFloatWindow = new AudioFloatWindowView(context,time);
            AudioFloatWindowParamFactory factory = new AudioFloatWindowParamFactory(audioFloatWindow);
            WindowManager.LayoutParams params = factory.create(context);
            audioFloatWindow.setParams(params);
            try {
                // addView may throw when the window token is bad or the display is invalid. The
                // catch resets the field so that a later create can try again.
                windowManager.addView(audioFloatWindow, params);
            } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                HCLog.e(TAG, "create audioFloatWindow end with exception " + e.getMessage());
                // The view's constructor started its call timer; it is stopped with the view.
                audioFloatWindow.onRelease();
                audioFloatWindow = null;
                return;
            }
            // Keeps the device screen on while this window is attached.
            audioFloatWindow.setKeepScreenOn(true);
            // Makes this window the one relaid out on rotation, replacing any earlier
            // registration.
            registerScreenOrientationChangeListener(context, audioFloatWindow, factory);
            HCLog.i(TAG, "create AudioFloatWindow end");
        }
    }

    /**
     * 创建控制面板悬浮窗口
     */
    public void createControlPadFloatWindow(Context context, ControlPadFloatType holdingLogic) {
        WindowManager windowManager = getWindowManager(context);
        // holdingLogic is handed to the view. As with the other kinds, this window is built only
        // once until removeControlPadFloatWindow nulls the field.
        if (controlPadFloatWindow == null) {
            controlPadFloatWindow = new ControlPadFloatWindowView(context, holdingLogic);
            ControlPadFloatWindowParamFactory factory = new ControlPadFloatWindowParamFactory(controlPadFloatWindow);
            WindowManager.LayoutParams params = factory.create(context);
            controlPadFloatWindow.setParams(params);
            windowManager.addView(controlPadFloatWindow, params);
            controlPadFloatWindow.setKeepScreenOn(true);
            registerScreenOrientationChangeListener(context, controlPadFloatWindow, factory);
            HCLog.i(TAG, "create ControlPadFloatWindow end");
        }
    }
    /**
     * 创建视频悬浮窗口
     * @param context
     * @param  isOpenMic 麦克风是否开启
     * @param  isHide 是否主动隐藏
     * @param viewType
     *
     */
    public void createVideoFloatWindow(Context context, boolean isOpenMic,
                                  boolean isHide, Constants.ViewType viewType){
        HCLog.i(TAG, "create VideoFloatWindow start");
        WindowManager windowManager = getWindowManager(context);
        if (videoFloatWindow == null) {
            // isOpenMic, isHide and viewType go straight to the view; a field set here but failing
            // in addView is reset by the catch below.
            videoFloatWindow = new VideoFloatWindowView(context, isOpenMic,isHide, viewType);

            VideoFloatWindowParamFactory factory = new VideoFloatWindowParamFactory(videoFloatWindow);
            WindowManager.LayoutParams params = factory.create(context);
            videoFloatWindow.setParams(params);
            try {
                windowManager.addView(videoFloatWindow, params);
            } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                HCLog.e(TAG, "create VideoFloatWindow end with exception " + e.getMessage());
                videoFloatWindow = null;
                return;
            }
            videoFloatWindow.setKeepScreenOn(true);
            // The listener is added only after a successful add; removeVideoFloatWindow undoes it
            // with removeListener.
            videoFloatWindow.addListener();
            HCLog.i(TAG, "create VideoFloatWindow end");
            // Starts sensor tracking so the camera rotation follows the device.
            initOrientationEventListener(context);
            // 请求多流
            if (viewType != Constants.ViewType.WAIT_ROOM && viewType != Constants.ViewType.DATA) {
                startMultiStreamScanRequest();
            }
            // Registered last, so this video window replaces any earlier window as the rotation
            // target.
            registerScreenOrientationChangeListener(context, videoFloatWindow, factory);
        }
    }

    /**
     * 创建等待悬浮窗口
     *
     * @param context   运行环境
     */
    public void createWaitingRoomFloatWindow(Context context) {
        HCLog.i(TAG, "create waitingRoomFloatWindow start");
        WindowManager windowManager = getWindowManager(context);
        // Unlike the audio, video, control-pad and screen-share windows, this window gets no
        // keep-screen-on flag.
        if (waitingRoomFloatWindow == null) {
            waitingRoomFloatWindow = new WaitingRoomFloatWindowView(context);
            WaitingRoomFloatWindowParamFactory factory =
                    new WaitingRoomFloatWindowParamFactory(waitingRoomFloatWindow);
            WindowManager.LayoutParams params = factory.create(context);
            waitingRoomFloatWindow.setParams(params);
            try {
                windowManager.addView(waitingRoomFloatWindow, params);
            } catch (WindowManager.BadTokenException | WindowManager.InvalidDisplayException e) {
                HCLog.e(TAG, "create waitingRoomFloatWindow  end with exception " + e.getMessage());
                waitingRoomFloatWindow = null;
                return;
            }
            registerScreenOrientationChangeListener(context, waitingRoomFloatWindow, factory);
            HCLog.i(TAG, "create waitingRoomFloatWindow end");
        }
    }


    /**
     * 移除语音悬浮窗
     * @param context
     */
    public void removeAudioFloatWindow(Context context){
        HCLog.i(TAG, "remove AudioFloatWindow start " + audioFloatWindow);
        // onRelease runs before removeView. If removeView throws IllegalArgumentException, the
        // catch only logs, so the field stays set and the rotation listener stays registered.
        if (audioFloatWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                audioFloatWindow.onRelease();
                windowManager.removeView(audioFloatWindow);
                audioFloatWindow = null;
                unregisterScreenOrientationChangeListener();
                HCLog.i(TAG, "remove AudioFloatWindow end ");
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, "catch not attached to window manager");
            }
        }

    }

    /**
     * 移除控制面板悬浮窗
     */
    public void removeControlPadFloatWindow(Context context) {
        HCLog.i(TAG, "remove ControlPadFloatWindow start " + controlPadFloatWindow);
        // Same order as the audio window: the view is released first, then detached, then the
        // field and the shared listener are cleared.
        if (controlPadFloatWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                controlPadFloatWindow.onRelease();
                windowManager.removeView(controlPadFloatWindow);
                controlPadFloatWindow = null;
                unregisterScreenOrientationChangeListener();
                HCLog.i(TAG, "remove ControlPadFloatWindow end ");
            } catch (IllegalArgumentException e) {
                HCLog.e(TAG, "catch not attached to window manager");
            }
        }
    }

    /**
     * 移除视频悬浮窗
     * @param context
     */
    public void removeVideoFloatWindow(Context context){
        HCLog.i(TAG, "remove VideoFloatWindow start " + videoFloatWindow);
        if (videoFloatWindow != null) {
            try{
                WindowManager windowManager = getWindowManager(context);
                // Here the view is detached before it is released, and the listener added at
                // creation is removed afterwards.
                windowManager.removeView(videoFloatWindow);
                videoFloatWindow.onRelease();
                videoFloatWindow.removeListener();
                videoFloatWindow = null;
                HCLog.i(TAG, "remove VideoFloatWindow end ");
                // The sensor listener is only disabled, not nulled, so
                // initOrientationEventListener reuses the same instance and enables it again on
                // the next video window.
                if (mOrientationEventListener != null) {
                    mOrientationEventListener.disable();
                }
                unregisterScreenOrientationChangeListener();
            }catch (IllegalArgumentException e){
                HCLog.i(TAG, "catch not attached to window manager");
            }
        }
    }

    /**
     * removeWaitingRoomFloatWindow移除等待悬浮窗
     * @param context
     */
    public void removeWaitingRoomFloatWindow(Context context) {
        HCLog.i(TAG, "remove WaitingRoomFloatWindow start " + videoFloatWindow);
        if (waitingRoomFloatWindow != null) {
            try {
                WindowManager windowManager = getWindowManager(context);
                // Detached first, then released and its listeners removed, mirroring the video
                // window.
                windowManager.removeView(waitingRoomFloatWindow);
                waitingRoomFloatWindow.onRelease();
                waitingRoomFloatWindow.removeListener();
                waitingRoomFloatWindow = null;
                unregisterScreenOrientationChangeListener();
                HCLog.i(TAG, "remove waitingRoomFloatWindow end ");
            } catch (IllegalArgumentException e) {
                HCLog.i(TAG, "catch not attached to window manager");
            }
        }
    }

    /**
     * 移除所有悬浮窗
     * @param context
     */
    public void  removeAllFloatWindow(Context context){
        // Only the audio, video and waiting-room windows are removed here; the control-pad and
        // screen-share windows have their own remove methods.
        removeAudioFloatWindow(context);
        removeVideoFloatWindow(context);
        removeWaitingRoomFloatWindow(context);
    }




    /**
     * Does nothing when no audio window exists; otherwise the view restarts its displayed call
     * time.
     */
    public void resetAudioFloatWindowCallTime(){
        HCLog.i(TAG, "reset AudioFloatWindow start " + audioFloatWindow);
        if(audioFloatWindow != null){
            audioFloatWindow.resetCallTime();
            HCLog.i(TAG, "reset AudioFloatWindow end ");
        }
    }

    /**
     * Does nothing unless the video window exists.
     */
    public void startMultiStreamScanRequest(){
        if (isVideoFloatMode()) {
           videoFloatWindow.startMultiStreamScanRequest();
        }
    }


    public void initOrientationEventListener(Context context){
        // The listener is built once and kept; later calls only enable or disable it again.
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
                @Override
                public void onOrientationChanged(int orientation) {

                    // Skips readings the sensor reports as unknown, such as when the device lies
                    // flat.
                    if (ORIENTATION_UNKNOWN == orientation) {

                        return;
                    }

                    // LayoutUtil maps degrees to a coarse orientation mode. When the mode is the
                    // same as last time and is not -1, the reading is ignored, so small tilts
                    // trigger no camera work. mLastDegree starts at -1, so the first reading is
                    // compared against that.
                    int oldMode = LayoutUtil.getOrientation(mLastDegree);
                    int newMode = LayoutUtil.getOrientation(orientation);
                    mLastDegree = orientation;
                    if (oldMode == newMode && newMode != -1) {
                        return;
                    }

                    // Even after a mode change, nothing is sent if the mapped rotation equals the
                    // one last pushed to the camera.
                    int videoOrient = RotationUtil.getRotation(orientation);
                    if (videoOrient == mMyVideoRotation) {
                        return;
                    }
                    // In magic-window mode the display rotation replaces the sensor-derived value,
                    // and it is pushed only when it differs from the last rotation.
                    if (LayoutUtil.isUseMagicWindow(context)) {
                        int disPlayRotation = LayoutUtil.getDisplayRotation(context);
                        if (mMyVideoRotation != disPlayRotation) {
                            setVideoOrient(disPlayRotation);
                        }
                    } else {
                        setVideoOrient(videoOrient);
                    }

                }
            };
        }
        // canDetectOrientation is false when the device has no usable sensor; the listener is then
        // kept disabled.
        if (mOrientationEventListener.canDetectOrientation()) {
            HCLog.i(TAG,"Can detect orientation");
            mOrientationEventListener.enable();
        } else {
            HCLog.i(TAG,"Cannot detect orientation");
            mOrientationEventListener.disable();
        }
    }

    private void setVideoOrient(int videoOrient) {
        // Recorded before the push so the listener's duplicate check compares against what the
        // camera last received.
        mMyVideoRotation = videoOrient;
        mobileOrientationChanged(videoOrient);
    }

    private void mobileOrientationChanged(int orientation) {
        // When automatic camera direction is off, the camera gets RotationUtil's fixed rotation
        // and the device orientation is ignored.
        CameraUtils.modifyCameraOrient(RotationUtil.isAutoCameraDirection() ? orientation : RotationUtil.getFixedRotation());
    }

    /**
     * Degree from the previous sensor reading; only the sensor listener reads and writes it, and
     * it is -1 before the first reading.
     */
    public int mLastDegree = -1;

    public boolean hadAddVideoPrompt() {
        return haveAddVideoPrompt;
    }

    /**
     * 打开或关闭邀请提示框
     */
    public void openOrCloseFloatingWindowPrompt(int action) {
        HCLog.i(TAG, " enter openOrCloseFloatWindowPrompt: " + action + ". (0 is close, 1 is open)");
        // Any action other than 1 closes the prompt. Only the audio window's invite image is
        // updated here; a video window is not touched.
        if (action == 1) {
            haveAddVideoPrompt = true;
        } else {
            haveAddVideoPrompt = false;
        }
        if (null == audioFloatWindow) {
            return;
        }
        audioFloatWindow.setInviteOperateImageVisibility(haveAddVideoPrompt ? View.VISIBLE : View.GONE);
    }

    /**
     * Vendor-ROM helpers that applyPermission and checkPermission use below Android 6.0, where
     * Settings.canDrawOverlays is not available.
     */
    private void huaweiROMPermissionApply(Context context) {
        HuaweiUtils.applyPermission(context);
    }

    private void meizuROMPermissionApply(Context context) {
        MeizuUtils.applyPermission(context);
    }

    private void miuiROMPermissionApply(Context context) {
        MiuiUtils.applyMiuiPermission(context);
    }

    private void oppoROMPermissionApply(Context context) {
        OppoUtils.applyOppoPermission(context);
    }

    private boolean checkHuaweiPermission(Context context) {
        return HuaweiUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMeizuPermission(Context context) {
        return MeizuUtils.checkFloatWindowPermission(context);
    }

    private boolean checkMiuiPermission(Context context) {
        return MiuiUtils.checkFloatWindowPermission(context);
    }

    private boolean oppoROMPermissionCheck(Context context) {
        return OppoUtils.checkFloatWindowPermission(context);
    }

    /**
     * applyPermission calls this only on Android 6.0 or later, so the SDK check below always
     * passes from there. ROMs matched by checkIsMeizuRom keep their own request path; all others
     * open the system overlay-permission screen.
     */
    private void commonROMPermissionApply(Activity activity, int requestCode) {
        // 魅族单独申请
        if (RomUtils.checkIsMeizuRom()) {
            meizuROMPermissionApply(activity);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Any exception, such as no activity handling the settings intent, is logged and
                // swallowed, so the caller gets no signal that the request failed.
                try {
                    commonROMPermissionApplyInternal(activity, requestCode);
                } catch (Exception e) {
                    HCLog.e(TAG, " commonROMPermissionApply Exception");
                }
            }
        }
    }

    /**
     * checkPermission reaches this on Android 6.0 and above, and below 6.0 on ROMs it did not
     * match. For example, on a ROM matched by checkIsVivoRomLowerThanV4 running 6.0 or later,
     * VivoUtils is asked first, and if it says no, Settings.canDrawOverlays decides. Below 6.0 on
     * an unmatched ROM the result is true.
     */
    private boolean commonROMPermissionCheck(Context context) {
        // 魅族单独适配
        if (RomUtils.checkIsMeizuRom()) {
            return checkMeizuPermission(context);
        } else {
            if (RomUtils.checkIsVivoRomLowerThanV4()) {
                boolean isCanDraw = vivoPermissionCheck(context);
                if (!isCanDraw) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        isCanDraw = Settings.canDrawOverlays(context);
                        return isCanDraw;
                    } else {
                        return isCanDraw;
                    }
                } else {
                    return isCanDraw;
                }
            } else {
                Boolean result = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return Settings.canDrawOverlays(context);
                } else {
                    return result;
                }
            }
        }
    }

    private void commonROMPermissionApplyInternal(Activity activity, int requestCode) throws NoSuchFieldException, IllegalAccessException {
        // The package URI opens this app's own overlay settings page. The request code comes back
        // in the activity's onActivityResult, where the caller can check permission again.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    // vivo权限
    private boolean vivoPermissionCheck(Context context) {
        return VivoUtils.checkFloatWindowPermission(context);
    }

    public void applyPermission(Activity activity, int requestCode) {
        HCLog.i(TAG, "enter apply floatwindow permission ");
        if (activity == null) {
            HCLog.e(TAG, "applyPermission activity is null ");
            return;
        }
        // Below 6.0 only the four ROM kinds matched by RomUtils get a request, and on any other
        // ROM nothing opens. From 6.0 up, commonROMPermissionApply handles every ROM.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.checkIsMiuiRom()) {
                miuiROMPermissionApply(activity);
            } else if (RomUtils.checkIsMeizuRom()) {
                meizuROMPermissionApply(activity);
            } else if (RomUtils.checkIsHuaweiRom()) {
                huaweiROMPermissionApply(activity);
            } else if (RomUtils.checkIsOppoRom()) {
                oppoROMPermissionApply(activity);
            }
        } else {
            commonROMPermissionApply(activity, requestCode);
        }
    }

    public boolean checkPermission(Context context) {
        boolean result = true;
        // Each early branch needs both pre-6.0 and a matching ROM; everything else, including
        // every 6.0+ device, falls through to commonROMPermissionCheck. The initial true is always
        // overwritten.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsMiuiRom()) {
            result = checkMiuiPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsMeizuRom()) {
            result = checkMeizuPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsHuaweiRom()) {
            result = checkHuaweiPermission(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && RomUtils.checkIsOppoRom()) {
            result = oppoROMPermissionCheck(context);
        } else {
            result = commonROMPermissionCheck(context);
        }
        HCLog.i(TAG, "checkFloatWindowPermission: " + result);
        return result;
    }

    public boolean isShowDataInFloatWindow() {
        // False when no video window exists; otherwise the video view decides.
        if (null != videoFloatWindow) {
            return videoFloatWindow.isShowDataInFloatWindow();
        }
        return false;
    }


    private void showFloatWindowConf() {
        HCLog.i(TAG, " showFloatWindowConf ");
        boolean isConfAllowAudienceJoin = NativeSDK.getConfStateApi().getConfIsAllowAudienceJoin();
        boolean isConfPaused = NativeSDK.getConfStateApi().getConfIsPaused();
        // An audience member counts as waiting when the conference admits no audience or is
        // paused, and so is offered the waiting-room window.
        boolean isAudienceIn = ConfUIConfig.getInstance().isAudience()
                && (!isConfAllowAudienceJoin || isConfPaused);
        boolean isWaitingRoom = ConfRoleUtil.isWaitingRoleSelf() || isAudienceIn;
        // A lost connection blocks only users who are not waiting; waiting users go on to the
        // waiting-room branch.
        boolean isConfNoConnected = !isWaitingRoom && !NativeSDK.getConfStateApi().getConfIsConnected();
        // While a screen share is active, no conference float window is created.
        if (isConfNoConnected || NativeSDK.getConfShareApi().getSharingInfo().getIsSharing()) {
            HCLog.i(TAG, " showFloatWindowConf conf is not connect or is screen share ");
            return;
        }
        // Waiting users who are connected skip this branch and get the audio or video choice
        // below.
        boolean isNotConnectedInWaitingRoom = isWaitingRoom && !NativeSDK.getConfStateApi().getConfIsConnected();
        if (isNotConnectedInWaitingRoom) {
            if (isWaitingRoomFloatMode()) {
                HCLog.i(TAG, " createWaitingRoomFloatWindow now is already in waiting room window mode ");
                return;
            }
            createWaitingRoomFloatWindow(Utils.getResContext());
            return;
        }

        ConfBaseInfo confBaseInfo = NativeSDK.getConfStateApi().getMeetingInfo();
        // Missing meeting info is treated as a video conference.
        boolean isVideoConf = confBaseInfo == null
                || confBaseInfo.getMediaType() == ConfMediaType.CONF_MEDIA_VIDEO;

        if (!isVideoConf) {
            if (isAudioFloatMode()) {
                HCLog.i(TAG, " createAudioFloatWindow now is already in audio float window mode ");
                return;
            }
            // Whole seconds since the stored start time, so a start 90,500 ms ago gives 90.
            long timeLengthCount = (System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime()) / 1000;
            createAudioFloatWindow(Utils.getApp(), timeLengthCount);
        } else {
            if (isVideoFloatMode()) {
                HCLog.i(TAG, " createVideoFloatWindow now is already in video float window mode ");
                return;
            }
            Constants.ViewType viewType = ConfUIConfig.getInstance().getViewType();
            // The role strategy builds the video window and receives the current view type from
            // ConfUIConfig.
            ConfRoleStrategyFactory.getStrategy().createVideoFloatWindow(viewType);
        }
    }
    private void showFloatWindowCall() {
        // Nothing is shown until the call is connected.
        if (!PrivateNativeSDK.getPrivateCallApi().isCallConnected()) {
            return;
        }

        boolean isVideoCall = PrivateNativeSDK.getPrivateCallApi().isVideoCall();
        if (!isVideoCall) {
            if (isAudioFloatMode()) {
                HCLog.i(TAG, " createAudioFloatWindow now is already in audio float window mode ");
                return;
            }
            long timeLengthCount = (System.currentTimeMillis() - ConfUIConfig.getInstance().getStartTime()) / 1000;
            createAudioFloatWindow(Utils.getApp(), timeLengthCount);
        } else {
            if (isVideoFloatMode()) {
                HCLog.i(TAG, " createVideoFloatWindow now is already in video float window mode ");
                return;
            }

            // A video call always opens with the mic and hide flags false and the VIDEO view type,
            // so the multi-stream scan request is made.
            createVideoFloatWindow(Utils.getApp(), false, false,
                    Constants.ViewType.VIDEO);
        }
    }

    /**
     * Entry point. Without overlay permission nothing is created, and a conference is checked
     * before a call, so it takes priority when both are reported.
     */
    public void showFloatWindow() {
        if (!checkPermission(Utils.getApp())) {
            return;
        }
        if (NativeSDK.getConfMgrApi().isInConf()) {
            showFloatWindowConf();
        } else if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            showFloatWindowCall();
        }
    }

    private boolean isShowTips() {
        // True if ConfUIConfig holds any pending camera, share or record request, a help request,
        // a breakout-join invitation, or an open-mic invite type.
        boolean isShowInviteTips = ConfUIConfig.getInstance().isInviteCamera()
                || ConfUIConfig.getInstance().isInviteShare()
                || (ConfUIConfig.getInstance().isRequestRecord()
                || isShowBreakoutConfTips()
                || ConfUIConfig.getInstance().getInviteOpenMicType() != null);
        return isShowInviteTips;
    }

    private boolean isShowBreakoutConfTips() {
        return ConfUIConfig.getInstance().getReceivedHelpRequest() != null
                || ConfUIConfig.getInstance().getReceivedInviteJoinBreakoutConf() != null;
    }

    public void refreshInviteOperateImageVisibility() {
        setInviteOperateImageVisibility(isShowTips() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only one window is updated: the audio window when present, otherwise the video window.
     */
    public void setInviteOperateImageVisibility(int visibility) {
        if (null != audioFloatWindow) {
            audioFloatWindow.setInviteOperateImageVisibility(visibility);
        } else if (null != videoFloatWindow) {
            videoFloatWindow.setInviteOperateImageVisibility(visibility);
        }
    }

    public void refreshVideoFloatWinView() {
        // Does nothing without a video window.
        if (null != videoFloatWindow) {
            videoFloatWindow.refreshView();
        }
    }

    /**
     * 创建标注工具栏管理器
     */
    public void createAnnotToolbarManager() {
        HCLog.i(TAG, " enter createAnnotToolbarManager");
        // Any existing manager is destroyed first, so at most one is held.
        removeAnnotToolbarManager();
        annotToolbarManager = new AnnotationWinManager();
        HCLog.i(TAG, " leave createAnnotToolbarManager");
    }

    /**
     * 创建屏幕共享悬浮窗
     *
     * @param context
     */
    public void createScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "create ScreenShareFloatWindow start");
        removeScreenShareFloatWindow(context);  // 先销毁，确保只有一个屏幕共享悬浮窗
        if (screenShareFloatWindow == null) {
            screenShareFloatWindow = new ScreenShareFloatWindowView(context);
            ScreenShareFloatWindowParamFactory factory = new ScreenShareFloatWindowParamFactory(screenShareFloatWindow);
            WindowManager.LayoutParams params = factory.create(context);
            screenShareFloatWindow.setParams(params);
            // The keep-screen-on flag is set before the add here, unlike the other windows.
            screenShareFloatWindow.setKeepScreenOn(true);
            // Uses the application context's WindowManager rather than the cached one, matching
            // removeScreenShareFloatWindow.
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(screenShareFloatWindow, params);
            // The screen-share window becomes the rotation target, replacing any window registered
            // earlier.
            registerScreenOrientationChangeListener(context, screenShareFloatWindow, factory);
            HCLog.i(TAG, "create ScreenShareFloatWindow end");
        }
    }

    public void removeScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "remove ScreenShareFloatWindow start " + screenShareFloatWindow);
        if (screenShareFloatWindow != null) {
            try {
                screenShareFloatWindow.onRelease();
                WindowManager windowManager =
                        (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                // removeViewImmediate detaches the view synchronously. The finally block clears
                // the field and the shared listener even if release or removal throws, so the next
                // create always starts fresh.
                windowManager.removeViewImmediate(screenShareFloatWindow);
            } catch (Exception e) {
                HCLog.e(TAG, "removeScreenShareFloatWindow e: " + e.toString());
            } finally {
                screenShareFloatWindow = null;
                unregisterScreenOrientationChangeListener();
                HCLog.i(TAG, "remove ScreenShareFloatWindow end");
            }
        }
    }

    /**
     * 显示标注工具栏
     */
    public void showAnnotationToolbar() {
        HCLog.i(TAG, " enter showAnnotationToolbar ");
        if (annotToolbarManager != null) {
            annotToolbarManager.showAnnotationToolbar();
        }
        HCLog.i(TAG, " leave showAnnotationToolbar ");
    }

    /**
     * 删除标注工具栏
     */
    public void removeAnnotToolbarManager() {
        HCLog.i(TAG, " enter removeAnnotToolbarManager ");
        if (annotToolbarManager != null) {
            annotToolbarManager.destroy();
            annotToolbarManager = null;
        }
        HCLog.i(TAG, " leave removeAnnotToolbarManager ");
    }

    /**
     * 移除所屏幕相关的所有悬浮框
     */
    public void removeAllScreenShareFloatWindow(Context context) {
        HCLog.i(TAG, "enter removeAllScreenShareFloatWindow ");
        // The audio-share flag is cleared along with the window and the toolbar.
        isEnableAudioShare = false;
        removeScreenShareFloatWindow(context);
        removeAnnotToolbarManager();
        HCLog.i(TAG, "leave removeAllScreenShareFloatWindow ");
    }

    /**
     * Every create method calls this. The new window replaces currentFloatWindow and the old
     * listener is disabled, so only the most recently created window is relaid out on rotation.
     * The current configuration orientation is recorded so the callbacks that follow are ignored
     * until it changes.
     */
    private void registerScreenOrientationChangeListener(Context context, FloatWindowInterface window, FloatWindowParamFactory factory) {
        HCLog.i(TAG, "registerScreenOrientationChangeListener window: " + window);
        currentFloatWindow = window;
        screenOrientation = Utils.getApp().getResources().getConfiguration().orientation;
        if (screenOrientationChangeListener != null) {
            screenOrientationChangeListener.disable();
        }
        screenOrientationChangeListener = new OrientationEventListener(Utils.getApp()) {
            @Override
            public void onOrientationChanged(int i) {
                // Sensor callbacks arrive often, so the work is posted to the main thread and
                // dropped when the configuration orientation has not changed. For example, with
                // portrait recorded, a turn to landscape makes the factory build new params that
                // updateViewLayout applies, and later callbacks in landscape return early.
                HwmContext.getInstance().runOnMainThread(() -> {
                    if (Utils.getApp().getResources().getConfiguration().orientation == screenOrientation) {
                        return;
                    }

                    if (currentFloatWindow == null) {
                        HCLog.w(TAG, "currentFloatWindow is null, just return");
                        return;
                    }
                    screenOrientation = Utils.getApp().getResources().getConfiguration().orientation;
                    HCLog.i(TAG, "onOrientationChanged current orientation is "
                            + screenOrientation);
                    WindowManager.LayoutParams newParams = factory.create(context);
                    currentFloatWindow.setParams(newParams);
                    WindowManager systemWindowManager = (WindowManager) Utils.getResContext().getApplicationContext()
                            .getSystemService(Context.WINDOW_SERVICE);
                    try {
                        // updateViewLayout throws IllegalArgumentException when the view is not
                        // attached; that is logged and ignored.
                        systemWindowManager.updateViewLayout((View) currentFloatWindow, newParams);
                    } catch (IllegalArgumentException e) {
                        HCLog.e(TAG, e.toString());
                    }
                });
            }
        };
        screenOrientationChangeListener.enable();
    }

    /**
     * Every remove method calls this, so removing any window stops rotation relayout for whichever
     * window was registered last.
     */
    private void unregisterScreenOrientationChangeListener() {
        HCLog.i(TAG, "unregisterScreenOrientationChangeListener window: " + currentFloatWindow);
        currentFloatWindow = null;
        if (screenOrientationChangeListener != null) {
            screenOrientationChangeListener.disable();
            screenOrientationChangeListener = null;
        }
    }

    /**
     * EventBus delivers this on the main thread. Only the close-and-end action is handled: the
     * call or conference is ended first, then the audio, video and waiting-room windows are
     * removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeFloatWindowState(FloatWindowState floatWindowState) {
        if (floatWindowState == null) {
            return;
        }
        if ("close_float_window_and_end_conf_action".equals(floatWindowState.action)) {
            endCallOrLeaveConf();
            removeAllFloatWindow(Utils.getApp());
        }
    }

    /**
     * The two checks are independent, so both a call and a conference can be ended. The end-call
     * result is ignored, and the leave result is only logged.
     */
    private void endCallOrLeaveConf() {
        // 结束呼叫
        if (PrivateNativeSDK.getPrivateCallApi().isInCall()) {
            PrivateNativeSDK.getPrivateCallApi().endCall(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onFailed(SDKERR sdkErr) {
                }
            });
        }
        // 离开会议
        if (NativeSDK.getConfMgrApi().isInConf()) {
            NativeSDK.getConfCtrlApi().leaveConf(new SdkCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    HCLog.i(TAG, " leaveConf onSuccess ");
                }

                @Override
                public void onFailed(SDKERR sdkErr) {
                    HCLog.e(TAG, " leaveConf onFailed ");
                }
            });
        }
    }
}
