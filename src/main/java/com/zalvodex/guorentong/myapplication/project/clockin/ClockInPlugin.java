/*
 * Runs the clock-in (attendance check) flow for course and video screens and follows the host
 * activity's lifecycle. fetchClockInParams loads the server configuration into the plugin's
 * fields. postClockInDot then reports a clock-in point and keeps the returned id. It calls
 * showDialogWithDelay, which maps the rule and type to a dialog, pauses playback and starts a
 * countdown through showDialog. The submit methods post the user's answer, and a successful
 * clock-in swaps the prompt for a completion dialog. The fields are shared by these steps:
 * postClockInDot reads clockInRule that the config sets, and onStop sets a flag that makes late
 * responses be ignored. The host activity is cast to TjzjActionListener throughout, which holds
 * the current dialog.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import app.callback.ResponseHandler;

import android.hardware.SensorManager;
import android.os.Handler;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.JsonUtils;
import app.util.JsonMapUtils;
import app.util.LogUtils2;
import app.util.KeepAliveTimer;

import app.api.HttpClientManager;

import app.player.PlayerHost;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.TjzjActionListener;

import org.apache.http.Header;

/**
 * 打卡插件：
 * - 生命周期感知
 * - 倒计时管理
 * - 打卡逻辑
 * - 弹窗管理
 * - 网络请求封装
 */
public class ClockInPlugin implements FullLifecycleObserver {
    /**
     * Log tag used by the orientation listener's log lines; lifecycle logs use their own tag.
     */
    public static final String TAG = "ClockInPlugin";

    // ==================== 基础属性定义 ====================
    public boolean stopped = false;
    /**
     * Guard for startCountdown so that a second countdown cannot start while one runs;
     * stopCountdown and the finish callback set it back to false.
     */
    public boolean countingDown = false;
    /**
     * Host activity; every dialog, URL lookup and cast to TjzjActionListener goes through it.
     */
    public AppCompatActivity activity;
    /**
     * Replaced by initHttpClient before each request, so each call works on a newly created
     * client.
     */
    public AsyncHttpClient httpClient;
    /**
     * Only logs orientation changes; it is enabled in the constructor when the sensor allows it
     * and disabled in onDestroy.
     */
    public final OrientationEventListener orientationListener;

    // 打卡配置相关
    public int clockIn;
    /**
     * The config fields here are overwritten by fetchClockInParams on each successful load.
     */
    public int clockInNum;
    public int clockInType;
    /**
     * Minutes, not seconds: showDialog passes countDown * 60 to startCountdown, so 2 becomes a
     * 120-second countdown; showDialogWithDelay also overwrites it and submitClockIn sends it.
     */
    public int countDown;
    public int clockInTiming;
    /**
     * Sent with postClockInDot; a value of 0 selects the odd dialog types in showDialogWithDelay,
     * and any other value selects the even ones.
     */
    public int clockInRule;

    // 课程和视频的打卡点配置
    public List<Integer> iCourseClockInList;
    /**
     * Keys come from the "video" JSON object, each mapped to a list of integers; it stays
     * unchanged when the config has no such object and becomes null if parsing fails.
     */
    public HashMap<String, List<Integer>> videosClockMap;
    /**
     * Passed unchanged into every clock-in and out-of-date dialog that is created.
     */
    public int forceClock;  // 是否强制打卡
    /**
     * Refreshed from the activity before each show, so the activity's stored dialog is the value
     * that counts.
     */
    public BaseClockInDialogFragment currentDialog;

    /**
     * Set by postClockInDot and sent back by submitClockIn, so a submit reports the course type of
     * the last dot posted.
     */
    public int thirdCourse;
    /**
     * Filled from the dot response in postClockInDot.
     */
    public String clockInId;
    public ProjectParamsResponseBean projectParams;
    /**
     * Shared instance; onDestroy resets it to null so the next getInstance builds a plugin for the
     * new activity.
     */
    public static ClockInPlugin instance;

    /**
     * Lazily creates the shared plugin; once it exists, the activity argument is ignored until
     * onDestroy clears the instance.
     */
    public static ClockInPlugin getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new ClockInPlugin(activity);
        }
        return instance;
    }

    // ==================== 初始化 ====================
    public ClockInPlugin(AppCompatActivity activity) {
        this.activity = activity;
        countingDown = false;
        // Picks up a dialog the activity may already hold; the cast throws if the activity does
        // not implement TjzjActionListener.
        currentDialog = ((TjzjActionListener) activity).getClockInDialog();

        // SENSOR_DELAY_NORMAL is the usual sampling rate for the listener.
        orientationListener = new OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtils2.e(TAG, "onOrientationChanged: " + orientation);
            }
        };

        // On devices without an orientation sensor the listener is disabled rather than enabled.
        if (orientationListener.canDetectOrientation()) {
            LogUtils2.e(TAG, "Can detect orientation");
            orientationListener.enable();
        } else {
            LogUtils2.e(TAG, "Cannot detect orientation");
            orientationListener.disable();
        }

        initHttpClient();
    }

    private void initHttpClient() {
        // Each call returns a client from the manager; callers rely on this running before every
        // request.
        httpClient = HttpClientManager.getInstance(activity).createClient();
    }

    // ==================== 倒计时相关方法 ====================
    public interface CountdownCallback {
        /**
         * leftSeconds is the remaining time reported on each tick of a countdown started with
         * countDown * 60 seconds.
         */
        void onTick(int leftSeconds);
        void onFinish();
    }

    /**
     * Receives the raw response text of the clock-in update, or the failure details after this
     * plugin has already handled the known result codes.
     */
    public interface ClockInCallback {
        void onSuccess(String response);
        void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
    }

    /**
     * Both methods pass the server's response straight through; nothing is parsed here.
     */
    public interface VerificationCodeCallback {
        void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
        void onSuccess(String response);
    }

    public interface ImageCodeCallback {
        void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
        void onSuccess(String response);
    }

    /**
     * onParamsLoaded is called first on each successful load; onClockInConfig follows only when
     * the config's clockIn value is 0.
     */
    public interface ClockInConfigCallback {
        void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
        void onClockInConfig(ClockInBean clockInBean);
        void onParamsLoaded(ProjectParamsResponseBean params);
    }

    /**
     * Does nothing while a countdown runs or when startSeconds is 0 or less; for example, a
     * countDown of 0 minutes shows the dialog without any countdown.
     */
    public void startCountdown(int startSeconds, CountdownCallback callback) {
        // 开始倒计时
        if (!countingDown && startSeconds > 0) {
            countingDown = true;
            // The lambdas return null because the countdown utility expects functions that return
            // a value.
            CountdownUtil.INSTANCE.countSeconds(activity, startSeconds, integer -> {
                countingDown = true;
                callback.onTick(integer);
                return null;
            }, () -> {
                countingDown = false;
                callback.onFinish();
                return null;
            });
        }
    }

    /**
     * Clears the flag before cancelling, so the next startCountdown is accepted even if cancel
     * does not invoke the finish callback.
     */
    public void stopCountdown() {
        // 停止倒计时
        countingDown = false;
        CountdownUtil.INSTANCE.cancel();
    }


    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Re-arms response handling when the owner is created again after a stop.
        stopped = false;
        LogUtils2.e("lifeclockIn", "onCreate: ");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        stopped = false;
        LogUtils2.e("lifeclockIn", "onStart: ");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onResume: ");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onPause: ");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // While stopped, the success handlers of fetchClockInParams and postClockInDot return
        // early, so no prompt opens over a screen that is no longer visible.
        stopped = true;
        LogUtils2.e("lifeclockIn", "onStop: ");
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onDestroy: ");
        // Stops sensor callbacks so the listener does not keep running after the activity ends.
        orientationListener.disable();
        // 清理所有回退栈
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The count is taken once; popBackStack is asynchronous, so the loop queues one pop per
        // entry that existed at this moment.
        int stackCount = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < stackCount; i++) {
            fragmentManager.popBackStack();
        }
        // Drops the plugin's and the activity's dialog references together, then clears the shared
        // instance.
        currentDialog = null;
        ((TjzjActionListener) activity).setClockInDialog(null);
        instance = null;
    }

    // ==================== 打卡相关方法 ====================
    /**
     * 重新显示弹窗
     */
    public void reshowDialog(AppCompatActivity activity, BaseClockInDialogFragment fragment) {
        // Acts only when the dialog is currently showing; it is dismissed and shown again under
        // the tag for its class, and any other subclass is dismissed without being shown again.
        if (fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing()) {
            // 关闭原有弹窗
            fragment.dismiss();
            // 按类型重新显示
            ((TjzjActionListener) activity).setClockInDialog(fragment);
            if (fragment instanceof VerifyCodeClockInDialogFragment) {
                fragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
            } else if (fragment instanceof GeneralClockInDialogFragment) {
                fragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
            }
        }
    }

    /**
     * Returns true when a clock-in dialog is already showing; in that case no new dialog or
     * countdown is created, although playback has already been paused. Returns false after showing
     * a new dialog.
     */
    private boolean showDialog(String imageCode, final String clockInId, final int countDown,
                               final boolean hideCancel, CountdownCallback callback, int type) {
        // 视频播放页面的需要特殊处理
        if (activity instanceof PlayerHost) {
            ((PlayerHost) activity).getPlayer().pause();

        } else if (activity instanceof ICourseActivity) {
            ((ICourseActivity) activity).getRecordChronometer().pauseMeter();
            // 取消计时任务
            KeepAliveTimer.getInstance(activity).cancelTasks();
        }

        // 已有弹窗显示时不再创建
        currentDialog = ((TjzjActionListener) activity).getClockInDialog();
        // Re-reads the activity's dialog first, so a dialog set elsewhere also blocks a duplicate.
        if (currentDialog != null && currentDialog.getDialog() != null && currentDialog.getDialog().isShowing()) {
            return true;
        }
        BaseClockInDialogFragment mClockInDialog;
        // Types 7 and 8 both come from clockInType 3 and open the verify-code dialog, which is
        // always given type 7; the countdown is converted from minutes to seconds.
        if (type == 7 || type == 8) {
            mClockInDialog = VerifyCodeClockInDialogFragment.newInstance(7,
                    hideCancel, countDown * 60, clockInId, imageCode, forceClock);
            currentDialog = mClockInDialog;
            ((TjzjActionListener) activity).setClockInDialog(currentDialog);
            mClockInDialog.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
        } else {
            // Every other mapped type, 1 to 6 or 9, opens the general dialog with that type and a
            // trailing argument of 0.
            mClockInDialog = GeneralClockInDialogFragment.newInstance(type,
                    hideCancel, countDown * 60, clockInId, forceClock, 0);
            currentDialog = mClockInDialog;
            ((TjzjActionListener) activity).setClockInDialog(currentDialog);
            mClockInDialog.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
        }

        // Starts the countdown after the dialog is shown; startCountdown ignores it if one is
        // already running.
        startCountdown(countDown * 60, callback);
        return false;
    }

    // 解析视频打卡map
    public HashMap<String, List<Integer>> parseVideoMap(com.google.gson.JsonObject jsonObject1) {
        // Converts the video JSON into a map of string keys to integer lists through Gson's
        // TypeToken; any exception during parsing makes the method return null.
        try {
            HashMap<String, List<Integer>> hashMap = (HashMap<String, List<Integer>>) JsonUtils.fromJsonWithType(
                    jsonObject1.toString(),
                    new TypeToken<HashMap<String, List<Integer>>>() {}.getType());
            LogUtils2.e("parseVideoStr", "map---" + hashMap.toString());
            LogUtils2.e("parseVideoStr", "map---" + hashMap.size());

            // JSON转Map
            HashMap<String, List<Integer>> videoClockInMap = new HashMap<>();
            // The second conversion only logs each entry; the map returned is the one Gson
            // produced.
            Map<String, Object> map = JsonMapUtils.toMap(jsonObject1);
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = entry.getKey();
                    List<Integer> value = (List<Integer>) entry.getValue();
                    System.out.println(key + ":" + value);

                    videoClockInMap.put(key, value);
                }
            }
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取图片验证码
     *
     * @param clockInId 打卡记录ID
     * @param callback  回调接口
     */
    public void fetchVerificationCode(String clockInId, VerificationCodeCallback callback) {
        // GET request with the project id, the fixed flag tjzj=1 and the clock-in id; the new
        // image code comes back as raw text.
        initHttpClient();

        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", User.getInstance().getProjectID(activity));
        requestParams.put("tjzj", 1);
        requestParams.put("clockinId", clockInId);

        String url = ApiUrls.getInstance().clockInRefreshVerificationCodeUrl(activity);

        httpClient.get(url, requestParams, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // Decodes the body with the platform default charset, like the other handlers
                // here.
                String str = new String(bytes);
                LogUtils2.e("verificationCode", str);
                // 响应成功回调
                if (callback != null) {
                    callback.onSuccess(str);
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 响应失败回调
                if (callback != null) {
                    callback.onFailure(i, headers, bytes, throwable);
                }
            }
        });
    }

    /**
     * 提交打卡
     *
     * @param fragment   当前的Fragment
     * @param clockInId  打卡ID
     * @param photoPath  照片路径
     * @param clockinState 打卡状态
     * @param callback   回调
     */
    public void submitClockIn(Fragment fragment, String clockInId, String photoPath, boolean clockinState, ClockInCallback callback) {
        // Posts the final state of clock-in id: 1 when clockinState is true, 0 otherwise, along
        // with the current countDown and thirdCourse.
        initHttpClient();

        RequestParams requestParams = new RequestParams();
        requestParams.put("id", clockInId);

        if (clockinState) {
            requestParams.put("clockinState", 1); // 打卡成功状态
        } else {
            requestParams.put("clockinState", 0); // 打卡失败状态
        }

        requestParams.put("countDown", countDown);

        // The photo path is sent only when it is not empty.
        if (!CommonUtils.isEmpty(photoPath)) {
            requestParams.put("photoPath", photoPath);
        }
        requestParams.put("thirdCourse", thirdCourse);
        // 获取更新打卡状态URL
        String url = ApiUrls.getInstance().projectCourseClockInUpdateUrl(activity);

        httpClient.post(url, requestParams, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // Responses that arrive after the activity starts finishing are dropped before any
                // dialog work.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Fragment状态检查
                if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                    return;
                }
                String jsonStr = new String(bytes);
                LogUtils2.e("verificationCode", jsonStr);

                // The caller hears of success first; then the open dialog is dismissed, the
                // countdown stopped, and a completion dialog is stored as the current dialog and
                // shown.
                if (callback != null) {
                    callback.onSuccess(jsonStr);
                }

                // 关闭当前打卡弹窗
                BaseClockInDialogFragment dialog = ((TjzjActionListener) activity).getClockInDialog();
                if (dialog != null && !dialog.isHidden()) {
                    dialog.dismiss();
                }
                stopCountdown();
                BaseClockInDialogFragment mComplete = CompleteClockInDialogFragment.newInstance();
                // 显示打卡完成弹窗
                ((TjzjActionListener) activity).setClockInDialog(mComplete);
                mComplete.show(activity.getSupportFragmentManager(), "CompleteClockInDialogFragment");
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Fragment状态检查
                if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                    return;
                }

                // Reads the error body as BaseBean. Code 3014 swaps the fragment for the
                // completion dialog and 3015 for the out-of-date dialog, in both cases only when
                // the fragment is a clock-in dialog. If reading or parsing throws, a toast is
                // shown instead, chosen by whether the throwable has a message. The failure
                // callback runs afterwards in every case.
                try {
                    String str = new String(bytes);
                    BaseBean baseBean = JsonUtils.fromJson(str, BaseBean.class);
                    int resultCode = baseBean.getResultCode();
                    if (resultCode == 3014) {
                        // 显示打卡完成弹窗
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) fragment).dismiss();
                            ((BaseClockInDialogFragment) fragment).showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    } else if (resultCode == 3015) {
                        // 显示打卡过期弹窗
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment) fragment).dismiss();
                            ((BaseClockInDialogFragment) fragment).showReplacing(OutDateClockInDialogFragment.newInstance(forceClock), "OutDateClockInDialogFragment");
                        }
                    }
                } catch (Exception e) {
                    // 处理解析异常
                    if (throwable != null && !CommonUtils.isEmpty(throwable.getMessage())) {
                        CommonUtils.showToast(activity, "网络异常");
                    } else {
                        CommonUtils.showToast(activity, "打卡失败");
                    }
                }

                // 响应失败回调
                if (callback != null) {
                    callback.onFailure(i, headers, bytes, throwable);
                }
            }
        });
    }

    /**
     * Posts the code the user typed for the image challenge, with the clock-in id, project id and
     * tjzj=1; the raw response goes to the callback.
     */
    public void submitImageCode(String clockInId, String verificationCode, ImageCodeCallback callback) {
        initHttpClient();

        RequestParams requestParams = new RequestParams();
        requestParams.put("clockinId", clockInId);
        requestParams.put("imgCode", verificationCode);
        requestParams.put("projectId", User.getInstance().getProjectID(activity));
        requestParams.put("tjzj", 1);

        String url = ApiUrls.getInstance().clockInCheckVerificationCodeUrl(activity);
        httpClient.post(url, requestParams, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                LogUtils2.e("verificationCode", str);
                if (callback != null) {
                    callback.onSuccess(str);
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 响应失败回调
                if (callback != null) {
                    callback.onFailure(i, headers, bytes, throwable);
                }
            }
        });
    }

    /**
     * Reports that playback reached a clock-in point. The clockInType and countDown parameters go
     * into the request, but clockInRule comes from the field, so fetchClockInParams should have
     * run first. The method also remembers thirdCourse for submitClockIn.
     */
    public void postClockInDot(String id, String courseId, String videoId, long clockInDot, int thirdCourse, String uid, int clockInType, int countDown, final CountdownCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initHttpClient();
        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", id);
        requestParams.put("courseId", courseId);
        requestParams.put("videoId", videoId);
        requestParams.put("clockInDot", clockInDot);
        this.thirdCourse = thirdCourse;
        requestParams.put("thirdCourse", thirdCourse);
        requestParams.put("tjzj", 1);
        requestParams.put("clockInRule", clockInRule);
        requestParams.put("clockInType", clockInType);
        // An empty uid is sent as clockManageId -1.
        if (!CommonUtils.isEmpty(uid)) {
            requestParams.put("clockManageId", uid);
        } else {
            requestParams.put("clockManageId", -1);
        }
        requestParams.put("countDown", countDown);

        String url = ApiUrls.getInstance().projectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        // 发送POST请求
        httpClient.post(url, requestParams, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    // After onStop the response is ignored, so no dialog is scheduled.
                    if (stopped) return;
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtils.fromJson(str, ProjectClockInDotResponseBean.class);
                    // A response without data or without an id ends quietly and no dialog appears.
                    if (projectClockInDotResponseBean == null || projectClockInDotResponseBean.getData() == null
                            || CommonUtils.isEmpty(projectClockInDotResponseBean.getData().getId())) {
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
                    // 保存打卡ID
                    clockInId = data.getId();
                    // 显示打卡对话框
                    showDialogWithDelay(clockInRule, clockInType, data.getImageCode(), clockInId, countDown, false, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are only logged; the callback is not told.
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // 请求失败处理
                LogUtils2.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils2.e("requestProjectCourseClockInDot", "str-----" + i);
            }
        });
    }

    // ==================== 配置相关打卡方法 ====================
    public void fetchClockInParams(long projectId, String courseId, ClockInConfigCallback callback) {
        // GET request for the course's clock-in parameters. On success the plugin caches the
        // response, the sorted iCourse list, the video map and the config values before it builds
        // a ClockInBean.
        initHttpClient();

        RequestParams requestParams = new RequestParams();
        requestParams.put("projectId", projectId);
        requestParams.put("courseId", courseId);

        String url = ApiUrls.getInstance().projectCourseParamsUrl(activity);
        httpClient.get(url, requestParams, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    if (stopped) return;
                    String str = new String(bytes);
                    // Kept in projectParams so later code can read the whole response.
                    projectParams = JsonUtils.fromJson(str, ProjectParamsResponseBean.class);
                    if (callback != null) {
                        // onParamsLoaded runs before the config is read. If a later step throws,
                        // the catch below reports it through onFailure and onClockInConfig never runs.
                        callback.onParamsLoaded(projectParams);
                    }

                    // 缓存打卡参数
                    iCourseClockInList = projectParams.getData().getICourse();
                    com.google.gson.JsonObject jsonObject = projectParams.getData().getVideo();
                    if (jsonObject != null) {
                        // A missing video object leaves videosClockMap at its previous value.
                        videosClockMap = parseVideoMap(jsonObject);
                    }
                    if (iCourseClockInList != null) {
                        Collections.sort(iCourseClockInList);
                    }

                    // 解析打卡配置
                    ProjectParamsResponseBean.DataBean.ClockInConfigBean clockInConfig = projectParams.getData().getClockInConfig();
                    // A missing config object makes this line throw, and the catch below reports
                    // that through onFailure.
                    clockIn = clockInConfig.getClockIn();
                    clockInNum = clockInConfig.getClockInNum();
                    clockInType = clockInConfig.getClockInType();
                    countDown = clockInConfig.getCountDown();
                    clockInTiming = clockInConfig.getTiming();
                    forceClock = clockInConfig.getForceClock();
                    clockInRule = clockInConfig.getClockInRule();

                    ClockInBean clockInBean = new ClockInBean();
                    clockInBean.setmClockIn(clockIn);
                    clockInBean.setmClockInCountDown(countDown);
                    clockInBean.setmClockInNum(clockInNum);
                    clockInBean.setmClockInRule(clockInRule);
                    clockInBean.setmForceClock(forceClock);
                    clockInBean.setmClockInTiming(clockInTiming);
                    clockInBean.setmClockInType(clockInType);
                    clockInBean.setmICourseClockInList(iCourseClockInList);
                    clockInBean.setVideosClockMap(videosClockMap);
                    // 打卡配置回调
                    if (clockIn == 0 && callback != null) {
                        callback.onClockInConfig(clockInBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The nested try keeps an exception thrown by the caller's onFailure from
                    // escaping the handler.
                    try {
                        if (callback != null) {
                            callback.onFailure(i, headers, bytes, e);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // Failures that arrive after onStop are not reported.
                    if (stopped) return;
                    if (callback != null) {
                        callback.onFailure(i, headers, bytes, throwable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the rule and clockInType to a dialog type. With rule 0, types 0 to 3 give 1, 3, 5 and
     * 7, and any other type gives 1. With any other rule they give 2, 4, 6 and 8, and any other
     * type gives 9. For example, rule 1 with type 2 gives 6, a general dialog, and rule 0 with
     * type 3 gives 7, the verify-code dialog.
     */
    public void showDialogWithDelay(final int clockInRule, final int clockInType, String imageCode, String clockInId, int countDown, boolean hideCancel, final CountdownCallback callback) {
        // Saving countDown here makes submitClockIn send the value this dialog used, not only the
        // config value.
        this.countDown = countDown;
        this.clockInType = clockInType;
        int type = 0;
        if (clockInRule == 0) {
            if (clockInType == 0) {
                type = 1;
            } else if (clockInType == 1) {
                type = 3;
            } else if (clockInType == 2) {
                type = 5;
            } else if (clockInType == 3) {
                type = 7;
            } else {
                type = 1;
            }
        } else {
            if (clockInType == 0) {
                type = 2;
            } else if (clockInType == 1) {
                type = 4;
            } else if (clockInType == 2) {
                type = 6;
            } else if (clockInType == 3) {
                type = 8;
            } else {
                type = 9;
            }
        }

        // A final copy lets the delayed Runnable capture the computed type.
        final int type1 = type;
        // In landscape the activity leaves landscape and the dialog is shown at once; otherwise
        // the dialog is shown after 500 ms, with a second landscape check first in case the screen
        // rotated during the wait.
        if (CommonUtils.isLandscape(activity)) {
            ((TjzjActionListener) activity).exitLandscape();
            showDialog(imageCode, clockInId, countDown, hideCancel, callback, type1);
        } else {
            // 延迟500毫秒后显示弹窗
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isLandscape(activity)) {
                        ((TjzjActionListener) activity).exitLandscape();
                    }
                    showDialog(imageCode, clockInId, countDown, hideCancel, callback, type1);
                }
            }, 500);
        }
    }
}
