/*
 * Drives the in-course clock-in flow for one activity. It loads the course's clock-in
 * configuration, asks the server for a clock-in dot while the user studies, opens a
 * verification-code or general dialog with an optional countdown, and posts the result back.
 * Configuration from requestCourseParams and values recorded by the request and submit methods
 * live in shared fields that later calls read, so saveClockIn and uploadClockInRecord depend on a
 * dot request having run first. While a dialog or countdown is active the player or record
 * chronometer is paused, and the non-legacy dot handlers resume the chronometer when no dot id
 * comes back. As a lifecycle observer it sets stopped on stop, which the non-legacy dot handlers
 * and requestCourseParams check, and onDestroy clears the static instance.
 */
package com.zalvodex.guorentong.myapplication.project.clockin;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import app.callback.ResponseHandler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ProjectClockInDotResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity;
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.TimingTjzjViewModel;
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver;

import org.greenrobot.eventbus.EventBus;

import app.listener.TjzjActionListener;

import app.api.HttpClientManager;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import com.google.gson.JsonObject;

import app.player.PlayerHost;

import com.google.gson.reflect.TypeToken;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.JsonMapUtils;
import app.util.JsonUtils;
import app.util.KeepAliveTimer;
import app.util.LogUtils2;

/**
 * Per-activity clock-in controller and lifecycle observer. The activity must implement
 * TjzjActionListener because every dialog step casts to it. The stopped flag set in onStop makes
 * response handlers drop late results.
 */
public class ClockInUtils implements FullLifecycleObserver {
    /**
     * Host activity, also used as the Context for URLs, user data and the HTTP client, and as the
     * owner of the fragment manager every dialog is shown on.
     */
    public AppCompatActivity activity;
    /**
     * Shared by getInstance and reset to null in onDestroy, so one controller is reused until the
     * activity is destroyed.
     */
    public static ClockInUtils instance;
    /**
     * Replaced by initHttpClient at the start of every request method, so a header such as the
     * u-token added in uploadClockInRecord goes on the client obtained for that call.
     */
    public AsyncHttpClient httpClient;


    /**
     * Last dialog this controller showed; showClockInDialog refreshes it from the activity before
     * deciding whether a new dialog is needed, and onDestroy clears it.
     */
    public BaseClockInDialogFragment dialogFragment;
    /**
     * clockIn through clockInRule are copied from the server configuration in requestCourseParams;
     * a non-zero clockIn keeps onParamsLoaded from firing.
     */
    public int clockIn;
    public int clockInNum;
    public int clockInType;
    /**
     * Holds the configured value times 60 after requestCourseParams (2 becomes 120);
     * computeClockInType later overwrites it with whatever countDown its caller passes, and
     * saveClockIn sends the current value.
     */
    public int countDown;
    public int timing;
    public int forceClock;
    /**
     * Set only from the configuration; both dot request methods send this field rather than a
     * parameter, so before requestCourseParams has loaded they send the default 0.
     */
    public int clockInRule;
    /**
     * Kept in ascending order by requestCourseParams.
     */
    public List<Integer> iCourseClockInList;
    /**
     * Map parsed from the configuration's video object; left unchanged when that object is absent
     * from a response.
     */
    public HashMap<String, List<Integer>> videosClockMap;
    public ProjectParamsResponseBean paramsBean;
    /**
     * True between onStop and the next onStart or onCreate.
     */
    public boolean stopped = false;

    /**
     * 1 after a requestCourseClockInDot call, 0 after a submitCourseClockIn call;
     * uploadClockInRecord goes through the upload endpoints only for 0.
     */
    public int clockInMode = 1;
    /**
     * Passed to the general dialog when it is created.
     */
    public int recordVideoTime = 0;
    /**
     * bizCode, chapterId, videoStudyTime, orgId and courseId are recorded by the submit methods
     * and sent by uploadClockInRecord; videoStudyTime holds the clockInDot value.
     */
    public String bizCode = "";
    public String chapterId = "";
    public long videoStudyTime = 0L;
    public String orgId = "";
    public String courseId = "";
    /**
     * Sent by saveClockIn; copied from the caller by the request methods and forced to 0 by the
     * submit methods.
     */
    public int thirdCourse;


    /**
     * Id of the latest dot from the server, set only when a response carries a non-empty id.
     */
    public String clockInDotId;
    /**
     * Guards startCountdown against running two countdowns; cleared when the countdown finishes or
     * stopCountdown runs.
     */
    public boolean countingDown = false;

    /**
     * The constructor casts to TjzjActionListener and throws ClassCastException for any other
     * activity.
     */
    public ClockInUtils(AppCompatActivity activity) {
        this.activity = activity;
        countingDown = false;
        // The dialog already registered on the activity, possibly null, becomes the starting value
        // of the field.
        dialogFragment = ((TjzjActionListener) activity).getClockInDialog();
        // A client exists as soon as the controller is built, though each request obtains its own
        // through the same method.
        initHttpClient();
    }

    /**
     * Returns the existing controller when there is one, ignoring the activity passed in; a new
     * one is built only after onDestroy has set instance back to null.
     */
    public static ClockInUtils getInstance(AppCompatActivity activity) {
        if (instance == null) {
            instance = new ClockInUtils(activity);
        }
        return instance;
    }

    /**
     * Obtains a client from HttpClientManager for the current activity; every request method calls
     * this first and then uses the field.
     */
    private void initHttpClient() {
        httpClient = HttpClientManager.getInstance(activity)
                .createClient();
    }

    /**
     * Broadcasts a ClockInStateBean carrying the dot id and operation over the default EventBus
     * with event code 44; showClockInDialog sends operation 1 before opening any dialog.
     */
    private void sendClockInState(int operation, String clockInId) {
        LogUtils2.e("ClockInUtils", "------------发送到页面打卡状态------------");
        EventMessage eventMessage = new EventMessage(44, new ClockInStateBean(clockInId, operation));
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Returns true when a clock-in dialog is already showing, in which case nothing new is shown
     * and no countdown starts; otherwise it shows a new dialog, registers it on the activity,
     * starts the countdown and returns false.
     */
    private boolean showClockInDialog(String imageCode, String clockInDotId, int countDown, boolean isRestartClock,
                      CountdownListener countdownListener, int computeClockInType) {
        // Playback is paused before the check for an existing dialog, so a repeated call still
        // pauses the player or chronometer even when it returns early.
        sendClockInState(1, clockInDotId);
        //暂停播放
        if (activity instanceof PlayerHost) {
            ((PlayerHost) activity).getPlayer().pause();
        } else if (activity instanceof ICourseActivity) {
            ((ICourseActivity) activity).getRecordChronometer().pauseMeter();
            //关闭计时任务
            KeepAliveTimer.getInstance(activity).cancelTasks();
        }
        // The activity's registered dialog, not this object's field, decides whether one is
        // already up.
        dialogFragment = ((TjzjActionListener) activity).getClockInDialog();
        //已经有dialog在显示，不再重复创建
        if (dialogFragment != null && dialogFragment.getDialog() != null && dialogFragment.getDialog().isShowing()) {
            //保证一个打卡情况只有一个打卡dialog在显示
            return true;
        }
        // Types 7 and 8 are the verification-code kinds from computeClockInType; the fragment is
        // created with 7 either way, so rule 1 type 3 (computed 8) gets the same dialog as rule 0
        // type 3 (computed 7).
        if (computeClockInType == 7 || computeClockInType == 8) {
            dialogFragment = VerifyCodeClockInDialogFragment.newInstance(7,
                    isRestartClock, countDown, clockInDotId, imageCode, forceClock);
            ((TjzjActionListener) activity).setClockInDialog(dialogFragment);
            // The tag differs per dialog kind, and restoreDialog reuses the same tags.
            dialogFragment.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
        }else {
            // Every other computed type goes to the general dialog, which also receives
            // recordVideoTime.
            dialogFragment = GeneralClockInDialogFragment.newInstance(computeClockInType, isRestartClock,
                    countDown, clockInDotId, forceClock, recordVideoTime);
            ((TjzjActionListener) activity).setClockInDialog(dialogFragment);
            dialogFragment.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
        }

        //开启倒计时
        startCountdown(countDown, countdownListener);
        return false;
    }

    /**
     * Re-shows a dialog that is currently showing: it is dismissed, registered on the given
     * activity and shown again with the tag for its kind. A dialog that is not showing is left
     * alone, and a showing one of neither kind is dismissed and registered but not shown again.
     */
    public void restoreDialog(AppCompatActivity activity, BaseClockInDialogFragment dialog){
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            ((BaseClockInDialogFragment)dialog).dismiss();
            ((TjzjActionListener) activity).setClockInDialog(dialog);
            if (dialog instanceof VerifyCodeClockInDialogFragment) {
                dialog.show(activity.getSupportFragmentManager(), "VerifyCodeClockInDialogFragment");
            } else if (dialog instanceof GeneralClockInDialogFragment){
                dialog.show(activity.getSupportFragmentManager(), "GeneralClockInDialog");
            }
        }
    }

    /**
     * Maps the server's rule and type to a dialog kind: rule 0 gives 3, 5 and 7 for types 1, 2 and
     * 3 and 1 for anything else; any other rule gives 2, 4, 6 and 8 for types 0 to 3 and 9
     * otherwise. For example rule 1 with type 2 yields 6. It also stores countDown and clockInType
     * in the fields that saveClockIn and uploadClockInRecord read later.
     */
    public int computeClockInType(int clockInRule, int clockInType, int countDown) {
        this.countDown = countDown;
        this.clockInType = clockInType;
        int computeClockInType;
        if (clockInRule == 0) {
            if (clockInType == 1) {
                computeClockInType = 3;
            } else if (clockInType == 2) {
                computeClockInType = 5;
            } else if (clockInType == 3) {
                computeClockInType = 7;
            } else {
                computeClockInType = 1;
            }
        } else {
            if (clockInType == 0) {
                computeClockInType = 2;
            } else if (clockInType == 1) {
                computeClockInType = 4;
            } else if (clockInType == 2) {
                computeClockInType = 6;
            } else if (clockInType == 3) {
                computeClockInType = 8;
            } else {
                computeClockInType = 9;
            }
        }
        return computeClockInType;
    }

    /**
     * Converts the video object into a map of string keys to integer lists; any exception,
     * including one from a null argument, is printed and null is returned.
     */
    public HashMap<String, List<Integer>> parseVideoMap(JsonObject videoJSONObject) {
        try {
            // The anonymous TypeToken subclass captures the full generic type at runtime, which a
            // plain class literal cannot express.
            Type type = new TypeToken<HashMap<String, List<Integer>>>() {
            }.getType();
            HashMap<String, List<Integer>> map = JsonUtils.fromJsonWithType(videoJSONObject.toString(), type);
            // map.toString() throws when the conversion returned null, which ends in the catch and
            // a null result.
            LogUtils2.e("parseVideoStr", "map---" + map.toString());
            LogUtils2.e("parseVideoStr", "map---" + map.size());

            HashMap<String, List<Integer>> mapIntArray = new HashMap<String, List<Integer>>();
            Map<String, Object> myMap = JsonMapUtils.toMap(videoJSONObject);
            if (myMap != null && myMap.size() > 0) {
                for (Map.Entry<String, Object> entry : myMap.entrySet()) {
                    String key = entry.getKey();
                    List<Integer> intArray = (List<Integer>) entry.getValue();
                    System.out.println(key + ":" + intArray);
                    mapIntArray.put(key, intArray);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the server for a fresh verification code for a dot with a GET carrying the project id,
     * tjzj 1 and the dot id; the raw response body goes to onSuccess unparsed. The listener may be
     * null, and neither handler checks stopped.
     */
    public void requestVerificationCode(String clockInId, VerificationCodeListener verificationCodeListener) {
        initHttpClient();
        RequestParams params = new RequestParams();
        String projectId = String.valueOf(User.getInstance().getProjectID(activity));
        params.put("projectId", projectId);
        params.put("tjzj", 1);
        params.put("clockinId", clockInId);
        String clockInRefreshVerificationCodeUrl = ApiUrls.getInstance().clockInRefreshVerificationCodeUrl(activity);
        httpClient.get(clockInRefreshVerificationCodeUrl, params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                LogUtils2.e("verificationCode", str);
                if (verificationCodeListener != null) {
                    verificationCodeListener.onSuccess(str);
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (verificationCodeListener != null) {
                    verificationCodeListener.onFailure(i, headers, bytes, throwable);
                }
            }
        });
    }

    /**
     * Same request as requestCourseClockInDot but reports through a ClockInLegacyCallback instead
     * of showing a dialog, and does not check stopped. Both handlers call the callback without a
     * null check, so callers must pass one.
     */
    public void requestCourseClockInDotLegacy(String projectId, String courseId, String videoId, long clockInDot, int thirdCourse, String clockManageId, int clockInType, int countDown, ClockInLegacyCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        // Marks that uploadClockInRecord should save directly instead of going through the upload
        // endpoints.
        clockInMode = 1;
        initHttpClient();
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        this.thirdCourse = thirdCourse;
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 1);
        params.put("clockInRule", clockInRule);
        params.put("clockInType", clockInType);
        // A missing manage id is sent as -1.
        if (!CommonUtils.isEmpty(clockManageId)) {
            params.put("clockManageId", clockManageId);
        } else {
            params.put("clockManageId", -1);
        }
        params.put("countDown", countDown);
        String url = ApiUrls.getInstance().projectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                callback.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtils.fromJson(str, ProjectClockInDotResponseBean.class);
                    // A response that fails to parse, has no data or has an empty id is reported
                    // by onComplete alone and leaves clockInDotId unchanged.
                    if (projectClockInDotResponseBean == null) {
                        callback.onComplete();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
                    if (data == null) {
                        callback.onComplete();
                        return;
                    }
                    String strId = data.getId();
                    if (CommonUtils.isEmpty(strId)) {
                        callback.onComplete();
                        return;
                    }
                    clockInDotId = data.getId();
                    // The type is computed from the requested clockInType. The callback is
                    // handed the parameter clockInType, and countDown is passed through unscaled.
                    int type = computeClockInType(clockInRule, clockInType, countDown);
                    callback.onClockInSuccess(type, clockInRule, clockInType, data.getImageCode(), clockInDotId, countDown, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the video position clockInDot to the server and, if the response returns a dot id,
     * starts the clock-in dialog through startClockIn with countDown as given; if not, the
     * chronometer resumes and onDotSuccess fires. A failed request calls onDotComplete.
     * dotListener is called without a null check.
     */
    public void requestCourseClockInDot(String projectId, String courseId, String videoId, long clockInDot, int thirdCourse,
                                        String clockManageId, int clockInType, int countDown,
                                        ClockInUtils.CountdownListener countdownListener, ClockInUtils.ClockInDotListener dotListener) {
        LogUtils2.e("requestProjectCourseClockInDot", "123-----");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123-----");
        clockInMode = 1;
        initHttpClient();
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        this.thirdCourse = thirdCourse;
        params.put("thirdCourse", thirdCourse);
        params.put("tjzj", 1);
        // The rule comes from the configuration field, the type from the caller.
        params.put("clockInRule", clockInRule);
        params.put("clockInType", clockInType);
        if (!CommonUtils.isEmpty(clockManageId)) {
            params.put("clockManageId", clockManageId);
        } else {
            params.put("clockManageId", -1);
        }
        params.put("countDown", countDown);
        String url = ApiUrls.getInstance().projectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456-----");
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils2.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils2.e("requestProjectCourseClockInDot", "i-----" + i);
                dotListener.onDotComplete();
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789-----");
                    // A response arriving after onStop only resumes the chronometer; no dialog is
                    // shown and the listener is not called.
                    if(stopped){
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        return;
                    }
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtils.fromJson(str, ProjectClockInDotResponseBean.class);
                    // Each of the three early exits resumes the chronometer and calls onDotSuccess
                    // without touching clockInDotId.
                    if (projectClockInDotResponseBean == null) {
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        dotListener.onDotSuccess();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
                    if (data == null) {
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        dotListener.onDotSuccess();
                        return;
                    }
                    String strId = data.getId();
                    if (CommonUtils.isEmpty(strId)) {
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        dotListener.onDotSuccess();
                        return;
                    }
                    clockInDotId = data.getId();
                    // countDown is passed through unscaled here, unlike submitCourseClockIn, which
                    // multiplies it by 60 first.
                    startClockIn(clockInRule, clockInType, data.getImageCode(), clockInDotId, countDown, false, countdownListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Loads the course's clock-in configuration, stores it in the shared fields and builds a
     * ClockInBean for the listener. onRawResponse runs before parsing, so the listener gets the
     * body even if parsing later fails; onParamsLoaded fires only when clockIn is 0.
     */
    public void requestCourseParams(long projectId, String courseId, CourseParamsListener paramsListener) {
        initHttpClient();
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        String projectCourseParamsUrl = ApiUrls.getInstance().projectCourseParamsUrl(activity);
        httpClient.get(projectCourseParamsUrl, params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Responses after onStop are dropped entirely, including the onRawResponse
                    // call.
                    if(stopped){
                        return;
                    }
                    String str = new String(bytes);
                    LogUtils2.e("ClockInUtils", "requestProjectCourseParams----" + str);
                    if (paramsListener != null) {
                        paramsListener.onRawResponse(str);
                    }
                    paramsBean = JsonUtils.fromJson(str, ProjectParamsResponseBean.class);
                    // A missing data object throws here and is caught below, leaving the clock-in
                    // fields from the previous load in place.
                    iCourseClockInList = paramsBean.getData().getICourse();
                    JsonObject videoJSONObject = paramsBean.getData().getVideo();
                    if (videoJSONObject != null) {
                        videosClockMap = parseVideoMap(videoJSONObject);
                    }
                    // Sorting happens in place, so the list stored in the bean is the sorted one.
                    if (iCourseClockInList != null) {
                        //正序排列
                        Collections.sort(iCourseClockInList);
                    }
                    ProjectParamsResponseBean.DataBean.ClockInConfigBean paramsBeanClockInConfig = paramsBean.getData().getClockInConfig();
                    clockIn = paramsBeanClockInConfig.getClockIn();
                    clockInNum = paramsBeanClockInConfig.getClockInNum();
                    clockInType = paramsBeanClockInConfig.getClockInType();
                    // Example: a configured countDown of 3 is stored as 180, and the bean receives
                    // the same scaled value.
                    countDown = paramsBeanClockInConfig.getCountDown() * 60;
                    timing = paramsBeanClockInConfig.getTiming();
                    forceClock = paramsBeanClockInConfig.getForceClock();
                    clockInRule = paramsBeanClockInConfig.getClockInRule();
                    ClockInBean clockInBean = new ClockInBean();
                    clockInBean.setmClockIn(clockIn);
                    clockInBean.setmClockInCountDown(countDown);
                    clockInBean.setmClockInNum(clockInNum);
                    clockInBean.setmClockInRule(clockInRule);
                    clockInBean.setmForceClock(forceClock);
                    clockInBean.setmClockInTiming(timing);
                    clockInBean.setmClockInType(clockInType);
                    clockInBean.setmICourseClockInList(iCourseClockInList);
                    clockInBean.setVideosClockMap(videosClockMap);
                    // A non-zero clockIn still leaves paramsBean and the fields updated but skips
                    // onParamsLoaded.
                    if (clockIn != 0) {
                        return;
                    }
                    if (paramsListener != null) {
                        paramsListener.onParamsLoaded(clockInBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // The failure path also ignores results after onStop.
                    if(stopped){
                        return;
                    }
                if (paramsListener != null) {
                    paramsListener.onFailure(i, headers, bytes, throwable);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Legacy counterpart of submitCourseClockIn: same request and recorded fields, but a
     * ClockInLegacyCallback receives the outcome instead of a dialog being started, and stopped is
     * not checked.
     */
    public void submitCourseClockInLegacy(String projectId, String courseId, String videoId, int clockInRule, long clockInDot, String clockManageId, int clockInType, int countDown, String chapterId, String bizCode, final int recordVideoTime, final String orgId, final ClockInLegacyCallback callback) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initHttpClient();
        // Mode 0 routes uploadClockInRecord through the upload endpoints, and thirdCourse 0 is
        // what saveClockIn later sends.
        clockInMode = 0;
        thirdCourse = 0;
        this.orgId = orgId;
        this.bizCode = bizCode;
        this.courseId = courseId;
        this.chapterId = chapterId;
        // The dot position doubles as the study time that uploadClockInRecord sends.
        this.videoStudyTime = clockInDot;
        this.recordVideoTime = recordVideoTime;
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        params.put("clockInRule", clockInRule);
        params.put("thirdCourse", 0);
        params.put("tjzj", 0);
        params.put("clockInType", clockInType);
        // Unlike the dot request methods, an empty manage id is sent as given rather than replaced
        // by -1.
        params.put("clockManageId", clockManageId);
        params.put("countDown", countDown);
        params.put("chapterId", chapterId);
        params.put("bizCode", bizCode);
        params.put("recordVideoTime", recordVideoTime);
        String url = ApiUrls.getInstance().projectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                callback.onFailure(i, headers, bytes, throwable);

            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtils.fromJson(str, ProjectClockInDotResponseBean.class);
                    if (projectClockInDotResponseBean == null) {
                        callback.onComplete();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
                    if (data == null) {
                        callback.onComplete();
                        return;
                    }
                    String strId = data.getId();
                    if (CommonUtils.isEmpty(strId)) {
                        callback.onComplete();
                        return;
                    }
                    clockInDotId = data.getId();
                    int type = computeClockInType(clockInRule, clockInType, countDown);
                    // The callback gets countDown times 60, so 2 arrives as 120, while
                    // computeClockInType just above stored the unscaled 2 in the countDown field.
                    callback.onClockInSuccess(type, clockInRule, clockInType, data.getImageCode(), clockInDotId, countDown * 60, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the dot with the extra study fields and, when a dot id comes back, starts the
     * clock-in dialog with countDown multiplied by 60. Any other response reports the study-begin
     * timing event on a ProjectCourseStudyTJZJActivity, resumes the chronometer and calls
     * onDotSuccess; a failed request calls onDotComplete.
     */
    public void submitCourseClockIn(String projectId, String courseId, String videoId, int clockInRule, long clockInDot, String clockManageId, int clockInType, int countDown, String chapterId, String bizCode, final int recordVideoTime, final String orgId, final ClockInUtils.CountdownListener countdownListener, final ClockInUtils.ClockInDotListener dotListener) {
        LogUtils2.e("requestProjectCourseClockInDot", "123");
        LogUtils2.e("requestProjectCourseClockInDot", "clickPositive----------123");
        initHttpClient();
        clockInMode = 0;
        thirdCourse = 0;
        this.orgId = orgId;
        this.bizCode = bizCode;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.videoStudyTime = clockInDot;
        this.recordVideoTime = recordVideoTime;
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", courseId);
        params.put("videoId", videoId);
        params.put("clockInDot", clockInDot);
        params.put("clockInRule", clockInRule);
        params.put("thirdCourse", 0);
        params.put("tjzj", 0);
        params.put("clockInType", clockInType);
        params.put("clockManageId", clockManageId);
        params.put("countDown", countDown);
        params.put("chapterId", chapterId);
        params.put("bizCode", bizCode);
        params.put("recordVideoTime", recordVideoTime);
        String url = ApiUrls.getInstance().projectCourseClockInDotUrl(activity);
        LogUtils2.e("requestProjectCourseClockInDot", "456");
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                LogUtils2.e("requestProjectCourseClockInDot", "throwable-----" + throwable.getMessage());
                LogUtils2.e("requestProjectCourseClockInDot", "str-----" + i);
                dotListener.onDotComplete();
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    LogUtils2.e("requestProjectCourseClockInDot", "789");
                    // As in requestCourseClockInDot, a response after onStop only resumes the
                    // chronometer.
                    if(stopped){
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        return;
                    }

                    String str = new String(bytes);
                    LogUtils2.e("requestProjectCourseClockInDot", "str-----" + str);
                    ProjectClockInDotResponseBean projectClockInDotResponseBean = JsonUtils.fromJson(str, ProjectClockInDotResponseBean.class);
                    if (projectClockInDotResponseBean == null) {
                        // In each of the three no-dot branches the timing event is reported before
                        // the chronometer resumes.
                        if (activity instanceof ProjectCourseStudyTJZJActivity) {
                            ((ProjectCourseStudyTJZJActivity)activity).reportTimingEvent(TimingTjzjViewModel.Companion.getSTUDY_BEGIN_EVENT());
                        }
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        dotListener.onDotSuccess();
                        return;
                    }
                    ProjectClockInDotResponseBean.DataBean data = projectClockInDotResponseBean.getData();
                    if (data == null) {
                        if (activity instanceof ProjectCourseStudyTJZJActivity) {
                            ((ProjectCourseStudyTJZJActivity)activity).reportTimingEvent(TimingTjzjViewModel.Companion.getSTUDY_BEGIN_EVENT());
                        }
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        dotListener.onDotSuccess();
                        return;
                    }
                    String strId = data.getId();
                    if (CommonUtils.isEmpty(strId)) {
                        if (activity instanceof ProjectCourseStudyTJZJActivity) {
                            ((ProjectCourseStudyTJZJActivity)activity).reportTimingEvent(TimingTjzjViewModel.Companion.getSTUDY_BEGIN_EVENT());
                        }
                        if (activity instanceof ICourseActivity) {
                            ((ICourseActivity)activity).getRecordChronometer().resumeMeter();
                        }
                        dotListener.onDotSuccess();
                        return;
                    }
                    clockInDotId = data.getId();
                    // Example: countDown 2 becomes 120 here, and computeClockInType inside
                    // startClockIn stores 120 in the countDown field that saveClockIn later sends.
                    startClockIn(clockInRule, clockInType, data.getImageCode(), clockInDotId, countDown * 60, false, countdownListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Computes the dialog kind and shows the dialog at once when the activity is in the
     * foreground, letting the activity prepare first. Otherwise it tries once more after 1000 ms,
     * preparing only if the activity has come to the foreground but showing the dialog either way.
     */
    public void startClockIn(int clockInRule, int clockInType, String imageCode, String clockInDotId,
                  int countDown, boolean isRestartClock, ClockInUtils.CountdownListener countdownListener) {
        final int computeClockInType = computeClockInType(clockInRule, clockInType, countDown);
        if (CommonUtils.isForeground(activity)) {
            ((TjzjActionListener) activity).prepareClockInDialog();
            if (showClockInDialog(imageCode, clockInDotId, countDown, isRestartClock, countdownListener, computeClockInType)) {
                return;
            }
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so this branch needs a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.isForeground(activity)) {
                        ((TjzjActionListener) activity).prepareClockInDialog();
                    }
                    showClockInDialog(imageCode, clockInDotId, countDown, isRestartClock, countdownListener, computeClockInType);
                }
            }, 1000);
        }
    }


    /**
     * Starts the shared countdown unless one is already running or countDown is zero or negative.
     * Each tick forwards the value to onTick and pauses playback again, so resuming the player
     * mid-countdown lasts only until the next tick; the finish callback clears countingDown before
     * onFinish.
     */
    public void startCountdown(int countDown, ClockInUtils.CountdownListener countdownListener) {
        if (!countingDown && countDown > 0) {
            countingDown = true;
            // CountdownUtil.INSTANCE is one shared object, so stopCountdown cancels whichever
            // countdown it is running.
            CountdownUtil.INSTANCE.countSeconds(activity, countDown, second -> {
                countingDown = true;
                countdownListener.onTick(second);

                //暂停播放
                if (activity instanceof PlayerHost) {
                    ((PlayerHost) activity).getPlayer().pause();
                } else if (activity instanceof ICourseActivity) {
                    ((ICourseActivity) activity).getRecordChronometer().pauseMeter();
                    //关闭计时任务
                    KeepAliveTimer.getInstance(activity).cancelTasks();
                }
                return null;
            }, () -> {
                countingDown = false;
                countdownListener.onFinish();
                return null;
            });
        }

    }

    /**
     * Clears the flag so a later startCountdown is allowed, then cancels the shared countdown.
     */
    public void stopCountdown() {
        countingDown = false;
        CountdownUtil.INSTANCE.cancel();
    }

    /**
     * Receives checkVerificationCode's raw body on success or the client's failure arguments.
     */
    public interface CheckCodeListener {
        void onSuccess(String s);

        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);
    }

    /**
     * Callbacks for requestCourseParams; none of them run for responses that arrive after onStop.
     */
    public interface CourseParamsListener {
        void onRawResponse(String s);
        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);

        void onParamsLoaded(ClockInBean paramsBean);
    }

    /**
     * onTick receives each value from the shared countdown, and onFinish runs from its finish
     * callback.
     */
    public interface CountdownListener {
        void onTick(int second);

        void onFinish();
    }

    /**
     * onDotSuccess covers responses with no dot id, and onDotComplete covers failed requests.
     */
    public interface ClockInDotListener {
        void onDotSuccess();

        void onDotFailure();

        void onDotComplete();
    }

    /**
     * Receives requestVerificationCode's raw body on success or the client's failure arguments.
     */
    public interface VerificationCodeListener {
        void onSuccess(String s);

        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);
    }

    /**
     * Used by the legacy methods: onFailure for request failures, onComplete when no dot id comes
     * back, onClockInSuccess with the computed dialog kind when one does.
     */
    public interface ClockInLegacyCallback {
        void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);

        void onComplete();

        void onClockInSuccess(int type, int clockInRule, int clockInType, String imageCode, String clockInDotId, int countDown, boolean isRestartClock);
    }

        /**
         * Reports saveClockIn's result: the raw body on success, the client's failure arguments
         * otherwise.
         */
        public interface SaveClockInListener {
            void onSaved(String s);

            void onSaveFailure(int i, Header[] headers, byte[] bytes, Throwable throwable);
        }
    /**
     * Posts the clock-in result for dot strId. On success, unless the activity is finishing or the
     * fragment is gone, it calls onSaved, dismisses the current dialog, stops the countdown and
     * shows the completion dialog. On failure it maps two result codes to dialogs and then calls
     * onSaveFailure.
     */
    public void saveClockIn(final Fragment fragment, String strId, String photoPath, boolean isMateriaSuccess, final ClockInUtils.SaveClockInListener saveClockInListener) {
        initHttpClient();
        RequestParams params = new RequestParams();
        params.put("id", strId);
        if (isMateriaSuccess) {
            params.put("clockinState", 1);
        } else {
            params.put("clockinState", 0);
        }
        // A negative countDown is sent as -1; zero or positive values go as stored, which is the
        // value last set by requestCourseParams or computeClockInType.
        if (countDown < 0) {
            params.put("countDown", -1);
        } else {
            params.put("countDown", countDown);
        }
        if (!CommonUtils.isEmpty(photoPath)) {
            params.put("photoPath", photoPath);
        }
        params.put("thirdCourse", thirdCourse);
        String projectCourseClockInUpdateUrl = ApiUrls.getInstance().projectCourseClockInUpdateUrl(activity);
        httpClient.post(projectCourseClockInUpdateUrl, params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // Results for a finishing or destroyed activity are dropped so no dialog is shown
                // on it.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // This returns only when the fragment is neither added nor visible.
                if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                    return;
                }
                String s = new String(bytes);
                LogUtils2.e("ClockInUtils", "saveClockIn----"+s);
                if (saveClockInListener != null) {
                    saveClockInListener.onSaved(s);
                }
                // Looks up the dialog registered on the activity rather than the fragment
                // argument, so whatever dialog is up is replaced by the completion dialog.
                BaseClockInDialogFragment dialogFragment = ((TjzjActionListener) activity).getClockInDialog();
                if (dialogFragment != null && !dialogFragment.isHidden()) {
                    dialogFragment.dismiss();
                }
                stopCountdown();
                BaseClockInDialogFragment clockInDialogFragment = CompleteClockInDialogFragment.newInstance();
                ((TjzjActionListener) activity).setClockInDialog(clockInDialogFragment);
                clockInDialogFragment.show(activity.getSupportFragmentManager(), "CompleteClockInDialogFragment");
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                    return;
                }
                // Only result codes 3014 and 3015 change the dialog, and only when the fragment
                // argument is a BaseClockInDialogFragment; other codes fall through to
                // onSaveFailure.
                try {
                    String str = new String(bytes);
                    BaseBean baseBean = JsonUtils.fromJson(str, BaseBean.class);
                    int resultCode = baseBean.getResultCode();
                    if (resultCode == 3014) {
                        //提交打卡任务已经完成
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment)fragment).dismiss();
                            ((BaseClockInDialogFragment)fragment).showReplacing(CompleteClockInDialogFragment.newInstance(), "CompleteClockInDialogFragment");
                        }
                    } else if (resultCode == 3015) {
                        //打卡任务已过期
                        if (fragment instanceof BaseClockInDialogFragment) {
                            ((BaseClockInDialogFragment)fragment).dismiss();
                            ((BaseClockInDialogFragment)fragment).showReplacing(OutDateClockInDialogFragment.newInstance(forceClock), "OutDateClockInDialogFragment");
                        }
                    }
                } catch (Exception e) {
                    // A body that is null or fails to parse ends here: the toast is chosen by
                    // whether the throwable has a message, and onSaveFailure still runs
                    // afterwards.
                    if (throwable != null && !CommonUtils.isEmpty(throwable.getMessage())) {
                        CommonUtils.showToast(activity, "网络异常");
                    } else {
                        CommonUtils.showToast(activity, "打卡失败");
                    }
                }
                if (saveClockInListener != null) {
                    saveClockInListener.onSaveFailure(i, headers, bytes, throwable);
                }
            }
        });
    }

    /**
     * In mode 0 it sends the clock-in evidence: with an empty videoUrl it does nothing and calls
     * no listener; otherwise it posts to the face-compare or record-video endpoint chosen by
     * clockInType and saves the clock-in only after the server reports success. In mode 1 it saves
     * straight away.
     */
    public void uploadClockInRecord(final Fragment fragment, String clockInId,
                                    String photoPath, String videoUrl,
                                    boolean isMateriaSuccess,
                                    final ClockInUtils.SaveClockInListener saveClockInListener) {
        if (clockInMode == 0) {
            if (!CommonUtils.isEmpty(videoUrl)) {
                initHttpClient();
                // The token header goes on the client just obtained by initHttpClient.
                httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
                RequestParams params = new RequestParams();
                params.put("bizCode", bizCode);
                params.put("courseId", courseId);
                params.put("chapterId", chapterId);
                params.put("videoStudyTime", videoStudyTime);
                params.put("userId", User.getInstance().getId(activity));
                params.put("projectId", User.getInstance().getProjectID(activity));
                // orgId is also appended to whichever URL is chosen below.
                params.add("orgId", orgId);
                String url;
                // clockInType is the value last stored by computeClockInType or
                // requestCourseParams; 1 sends photoPath as the face-compare target, any other
                // value sends videoUrl.
                if (clockInType == 1) {
                    params.put("target", photoPath);
                    url = ApiUrls.getInstance().tjzjThirdFaceCompareUrl(activity) + orgId;
                } else {
                    params.put("recordVideoUrl", videoUrl);
                    url = ApiUrls.getInstance().tjzjSubmitRecordVideoUrl(activity) + orgId;
                }
                httpClient.post(url, params, new ResponseHandler() {
                    @Override
                    public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                            return;
                        }
                        //隐藏打卡弹窗
                        BaseClockInDialogFragment dialogFragment = ((TjzjActionListener) activity).getClockInDialog();
                        // Failures close the registered dialog and post event code 48 with a text
                        // picked by whether the throwable has a message.
                        if (dialogFragment != null && !dialogFragment.isHidden()) {
                            dialogFragment.dismiss();
                        }

                        String errorTip;
                        if (throwable != null && !CommonUtils.isEmpty(throwable.getMessage())) {
                            errorTip = "网络异常";
                        } else {
                            errorTip = "打卡失败";
                        }
                        EventMessage errorMessageEvent = new EventMessage(48, errorTip);
                        EventBus.getDefault().post(errorMessageEvent);
                    }

                    @Override
                    public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
                            return;
                        }
                        String str = new String(bytes);
                        LogUtils2.e("verificationCodeTjzj===", str);
                        BaseBean baseBean = JsonUtils.fromJson(str, BaseBean.class);
                        // saveClockIn receives videoUrl in its photoPath argument, so the saved
                        // record carries the video URL rather than photoPath.
                        if (baseBean != null && baseBean.isSuccess()) {
                            //直接保存打卡结果
                            saveClockIn(fragment, clockInId, videoUrl, isMateriaSuccess, saveClockInListener);
                        } else {
                            //关闭打卡弹窗
                            BaseClockInDialogFragment dialogFragment = ((TjzjActionListener) activity).getClockInDialog();
                            if (dialogFragment != null && !dialogFragment.isHidden()) {
                                dialogFragment.dismiss();
                            }
                            //弹窗提示
                            EventMessage errorMessageEvent = new EventMessage(48, baseBean != null ? baseBean.getMessage() : "打卡失败");
                            EventBus.getDefault().post(errorMessageEvent);
                        }
                    }
                });
            }
        } else {
            saveClockIn(fragment, clockInId, videoUrl, isMateriaSuccess, saveClockInListener);
        }
    }

    /**
     * Checks the user's code for a dot with a POST of dot id, code, project id and tjzj 1; the raw
     * response goes to the listener, which may be null.
     */
    public void checkVerificationCode(final String clockInId, final String imageCode, final ClockInUtils.CheckCodeListener checkCodeListener) {
        initHttpClient();
        RequestParams params = new RequestParams();
        params.put("clockinId", clockInId);
        params.put("imgCode", imageCode);
        params.put("projectId", User.getInstance().getProjectID(activity));
        params.put("tjzj", 1);
        String clockInCheckVerificationCodeUrl = ApiUrls.getInstance().clockInCheckVerificationCodeUrl(activity);//验证码核查接口
        httpClient.post(clockInCheckVerificationCodeUrl, params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                LogUtils2.e("ClockInUtils", "checkVerificationCode----"+str);
                if (checkCodeListener != null) {
                    checkCodeListener.onSuccess(str);
                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (checkCodeListener != null) {
                    checkCodeListener.onFailure(i, headers, bytes, throwable);
                }
            }
        });
    }

    /**
     * onCreate and onStart clear stopped so responses to requests made after the activity returns
     * are handled again.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        stopped = false;
        LogUtils2.e("lifeclockIn", "onCreate: ");
    }

    /**
     * Pops every back-stack entry with one popBackStack call per counted entry, clears the dialog
     * references here and on the activity, and resets instance so the next getInstance builds a
     * controller for a new activity.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onDestroy: ");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for(int i = 0; i < backStackEntryCount; ++i) {
            fragmentManager.popBackStack();
        }
        dialogFragment = null;
        ((TjzjActionListener) activity).setClockInDialog(null);
        instance = null;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onPause: ");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogUtils2.e("lifeclockIn", "onResume: ");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        stopped = false;
        LogUtils2.e("lifeclockIn", "onStart: ");
    }

    /**
     * Sets stopped so the dot and params handlers ignore responses that arrive while the activity
     * is stopped.
     */
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopped = true;
        LogUtils2.e("lifeclockIn", "onStop: ");
    }
}
