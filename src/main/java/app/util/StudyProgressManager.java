/*
 * Checks the user's login token with the server before it reports video study progress or study
 * timing events, and shows dialogs for an invalid token or a study time limit.
 * checkAndUploadProgress and checkAndStartStudy first send a GET to the login-status URL. Only on
 * result code 0 do they go on to postVideoProgress or sendStudyEvent. Codes 1100 to 1104 go to the
 * progress listener's onTokenError, or to a toast when no listener is set. A successful progress
 * upload broadcasts the server's video progress on the event bus and then notifies the listener of
 * valid progress or a clock-in. The single instance shares one HTTP client, its listeners and the
 * continued flag across all callers, and each response callback returns early once the activity is
 * finishing or destroyed.
 */
package app.util;

import app.callback.ResponseHandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.util.text.TextUtilsKt;
import crypto.AesUtil;
import app.api.HttpClientManager;
import app.listener.TjzjActionListener;

import java.net.URLEncoder;

import org.apache.http.Header;

public class StudyProgressManager {
    /**
     * Receives token errors, valid-progress updates and clock-in prompts. When it is null, token
     * errors become a toast and the other two events are dropped.
     */
    public ProgressListener2 progressListener;
    public AsyncHttpClient httpClient;
    public ContinueListener continueListener;
    public CustomBVideoDialog timeLimitDialog;
    public CustomBVideoDialog.Builder timeLimitDialogBuilder;
    public CustomBVideoDialog loginDialog;
    public CustomBVideoDialog.Builder loginDialogBuilder;
    /**
     * Set to true when the user taps continue in the time-limit dialog. While it is true, later
     * continue-type dialogs are not shown, and it is passed to onProgressUpdate as hasAlive.
     */
    public boolean continued = false;
    public int dialogState;
    /**
     * Volatile, so the double-checked locking in getInstance never publishes a half-built object
     * to another thread.
     */
    public volatile static StudyProgressManager instance;
    public static final String TYPE_STUDY = "study";
    public static final String EVENT_STUDY_BEGIN = "studyBegin";
    public static final String EVENT_STUDY_PAUSE = "studyPause";
    public static final String EVENT_STUDY_END = "studyEnd";
    public static final String EVENT_CLOCK_BEGIN = "clockBegin";
    public static final String EVENT_CLOCK_END = "clockEnd";
    public StudyProgressManager(AsyncHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * The client argument is used only by the first call that creates the instance; later calls
     * get the existing instance with its original client, whatever client they pass.
     */
    public static StudyProgressManager getInstance(AsyncHttpClient client) {
        if (instance == null) {
            synchronized (StudyProgressManager.class) {
                if (instance == null) {
                    instance = new StudyProgressManager(client);
                }
            }
        }
        return instance;
    }

    public void setProgressListener(ProgressListener2 listener) {
        this.progressListener = listener;
    }

    public void setContinueListener(ContinueListener listener) {
        continueListener = listener;
    }

    /**
     * Clears the stored token before the dialog appears, so the token is already gone whether or
     * not the user taps OK.
     */
    public void showTokenInvalidDialog(final Activity activity, int result_code) {
        // Any earlier login dialog is dismissed first, so repeated token errors replace the dialog
        // instead of stacking them.
        User.getInstance().clearUserToken(activity);
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        loginDialogBuilder = new CustomBVideoDialog.Builder(activity);

        // 1102 gets the "login outdated" title; every other code, such as 1100, 1101, 1103 or
        // 1104, gets the "login invalid" title.
        if (result_code == 1102) {
            loginDialogBuilder.setTitle(activity.getString(R.string.my_login_outdate));
        } else {
            loginDialogBuilder.setTitle(activity.getString(R.string.my_login_invalid));
        }
        // Tapping OK is the only way to close this dialog, because touches outside it are ignored;
        // the tap starts the re-login flow and records the click with the analytics helper.
        loginDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                User.getInstance().tokenInvalidAndReLogin(activity);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        loginDialog = loginDialogBuilder.create(1);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /**
     * A timeLimit of -1 means no limit, so no dialog is shown. With tokenTag 0, the dialog only
     * offers to close the activity. Any other tokenTag offers close or continue, and continue
     * calls the continue listener.
     */
    public void showTimeLimitDialog(final Activity activity, int timeLimit, int tokenTag) {
        if (timeLimit == -1)
            return;
        // The duplicate check only runs for activities that implement TjzjActionListener; for any
        // other activity a new dialog is built even while one is showing.
        if (activity instanceof TjzjActionListener) {
            if (timeLimitDialog != null) {
                if (timeLimitDialog.isShowing()) {
                    return;
                } else {
                    timeLimitDialog.dismiss();
                }
            }
        }
        timeLimitDialogBuilder = new CustomBVideoDialog.Builder(activity);

        // The time-limit-reached text is formatted with timeLimit in both of its placeholders.
        if (tokenTag == 0) {
            timeLimitDialogBuilder.setTitle(String.format(activity.getString(R.string.time_limit_tips_2),timeLimit,timeLimit)
            );
            timeLimitDialogBuilder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            timeLimitDialog = timeLimitDialogBuilder.create(1);
            // Resets the title view inside the builder's dialog view to a normal typeface.
            TextView statusView = ((TextView) timeLimitDialogBuilder.dialogView
                    .findViewById(butterknife.R.id.title));

            Typeface typeFace;
            typeFace = Typeface.defaultFromStyle(Typeface.NORMAL);
            statusView.setTypeface(typeFace);
        } else {
            LogUtils2.logDebug("tokenstr", "continueTag--------" + continued);
            // Once the user has chosen to continue, later calls return here without a dialog; in
            // this class the flag is cleared only when a continue dialog is built below.
            if (continued) {
                return;
            } else {
                timeLimitDialogBuilder.setTitle(String.format(activity.getString(R.string.time_limit_continue_tips_1),timeLimit)
                );
                timeLimitDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                // continued is set, and the listener is told, only when a continue listener is
                // registered; without one, the tap just closes the dialog.
                timeLimitDialogBuilder.setPositiveButton(R.string.continue_study, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (continueListener != null) {
                            continued = true;
                            continueListener.onContinue();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                timeLimitDialog = timeLimitDialogBuilder.create(0);
                // Resets the flag for each new continue dialog, so it becomes true only after the
                // user taps continue on this dialog.
                continued = false;
            }
        }
        // Back closes the dialog and also finishes the activity, so back cannot leave the user on
        // the screen past the limit; returning false does not mark the key event as consumed.
        timeLimitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    activity.finish();
                    dialog.dismiss();
                }
                return false;
            }
        });
        // The dialog cannot be cancelled by back or by an outside touch, so it closes only through
        // its buttons or the key listener above.
        timeLimitDialog.setCancelable(false);
        timeLimitDialog.setCanceledOnTouchOutside(false);
        timeLimitDialog.setCancelable(false);
        timeLimitDialog.show();
    }

    /**
     * Only reports problems; a valid token (result 0) causes no callback and no toast.
     */
    public void checkLoginStatus(final Activity activity) {
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new ResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    String str = new String(arg2);
                    LogUtils2.logDebug("tokenstr", "str--------" + str);
                    int results = ResponseParser.getResultCode(str);
                    if (results == 0) {
                        return;
                    }
                    // The codes 1100 to 1104 are the token-error set, handled the same way in
                    // every method here; any other nonzero code shows the "abnormal" toast.
                    if (results == 1102 || results == 1103 || results == 1101 || results == 1100 || results == 1104) {
                        if (progressListener != null) {
                            progressListener.onTokenError(results);
                        } else {
                            CommonUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                        }
                    } else {
                        CommonUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(activity, "");
                }
            }


            @Override
            public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    LogUtils2.logDebug("tokenstr", "strfalsearg0--------" + arg0);
                    LogUtils2.logDebug("tokenstr", "strfalse--------" + (arg2 == null ? "" : new String(arg2)));
                    int results = -1;
                    // Only an HTTP 400 response with a body is parsed for a result code. Any other
                    // failure leaves -1 and gets the abnormal toast.
                    if (arg2 != null && arg2.length > 0) {
                        if (arg0 == 400) {
                            results = ResponseParser.getResultCode(new String(arg2));
                        }
                    }
                    if (results == 1102 || results == 1103 || results == 1101 || results == 1100 || results == 1104) {
                        if (progressListener != null) {
                            progressListener.onTokenError(results);
                        } else {
                            CommonUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                        }
                    } else {
                        CommonUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(activity, "");
                }
            }

        });
    }

    /***
     * @param type 视频类型
     * @param finalProgress  已观看时长
     * @param courseId 课程Id
     * @param isFinish 是否结束
     * @param timeLimit 时间限制
     */
    public void checkAndUploadProgress(final Activity activity, final int type, final long finalProgress, final long videoId, final String courseId,
                                       final long clockInDot, final long clockInRule, final boolean isFinish, final int timeLimit, boolean needExtra,
                                       final String isUseSoftWare, final long videoDuration, final int gradeId) {
        // Checks the login token first and uploads progress only when the result code is 0, so an
        // expired token produces a token error instead of a progress post.
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        httpClient.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new ResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    String str = new String(arg2);
                    LogUtils2.logDebug("tokenstr", "str--------" + str);
                    int results = ResponseParser.getResultCode(str);
                    if (results == 0) {
                        // Arguments bind by position: postVideoProgress's clockInDot parameter
                        // receives videoId, extraValue receives clockInDot, videoId receives
                        // clockInRule, videoDuration receives the project ID, and videoDuration1
                        // and gradeId receive videoDuration and gradeId.
                        if (needExtra) {
                            postVideoProgress(
                                    activity,
                                    type,
                                    courseId,
                                    videoId,
                                    clockInDot,
                                    clockInRule,
                                    finalProgress,
                                    isFinish,
                                    User.getInstance().getProjectID(activity),
                                    timeLimit,
                                    isUseSoftWare,
                                    videoDuration,
                                    gradeId);
                        } else {
                            // Passing -1 for the last two arguments makes postVideoProgress leave
                            // out its clockInDot and clockInRule fields.
                            postVideoProgress(
                                    activity,
                                    type,
                                    courseId,
                                    videoId,
                                    clockInDot,
                                    clockInRule,
                                    finalProgress,
                                    isFinish,
                                    User.getInstance().getProjectID(activity),
                                    timeLimit,
                                    isUseSoftWare,
                                    -1L,
                                    -1);
                        }

                    } else if (results == 1102 || results == 1103 || results == 1101 || results == 1100 || results == 1104) {
                        // An exception thrown from postVideoProgress, such as a non-numeric
                        // courseId, is caught by the catch below, which logs it and shows a toast.
                        if (progressListener != null) {
                            progressListener.onTokenError(results);
                        } else {
                            CommonUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                        }
                    } else {
                        CommonUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(activity, "");
                }
            }


            @Override
            public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    LogUtils2.logDebug("tokenstr", "strfalsearg0--------" + arg0);
                    LogUtils2.logDebug("tokenstr", "strfalse--------" + (arg2 == null ? "" : new String(arg2)));
                    int results = -1;
                    if (arg2 != null && arg2.length > 0) {
                        if (arg0 == 400) {
                            results = ResponseParser.getResultCode(new String(arg2));
                        }
                    }
                    if (results == 1102 || results == 1103 || results == 1101 || results == 1100 || results == 1104) {
                        if (progressListener != null) {
                            progressListener.onTokenError(results);
                        } else {
                            CommonUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                        }
                    } else {
                        CommonUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(activity, "");
                }
            }

        });
    }

    /***
     * @param type 视频类型
     * @param activity 上下文
     * @param finalProgress 视频已播放时长(打开页面重新记时)
     * @param videoId 视频Id
     * @param courseId 课程Id
     * @param isFinish 是否播放完毕
     * @param timeLimit 时间限制
     */
    private void postVideoProgress(final Activity activity, int type, final String courseId, long clockInDot, long extraValue,
                                   final long videoId, long finalProgress, final boolean isFinish, long videoDuration, final int timeLimit,
                                   String isUseSoftWare, long videoDuration1, int gradeId) {
        // Builds the progress form for the given type, adds a verification value, and posts it.
        // Only a response with valid progress, or one that carries a clock-in id, reaches the
        // listener.
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        String verification = "";
        // Type 12 uses the course id as sourceId and sends type "2". Type 13 sends nothing, and
        // every other type sends the full set of fields.
        if (type == 12) {
            params.put("courseId", Long.parseLong(courseId));
            params.put("", extraValue);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("type", "2");
            params.put("sourceId", Long.parseLong(courseId));
            params.put("playProgress", finalProgress);
        } else if (type == 13) {
            return;
        } else {
            params.put("courseId", Long.parseLong(courseId));
            params.put("itemId", clockInDot);
            params.put("", extraValue);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("playProgress", finalProgress);
            params.put("sourceId", videoDuration);
            params.put("timeLimit", timeLimit);
            params.put("eventType", isUseSoftWare);
            // -1 is the marker for an optional value that is left out; any other value is sent.
            if (videoDuration1 != -1) {
                params.put("clockInDot", videoDuration1);
            }
            if (gradeId != -1) {
                params.put("clockInRule", gradeId);

            }
        }
        // The plaintext is the current time in milliseconds and the course id joined by a comma,
        // for example "<millis>,42". If encryption or encoding throws, verification keeps its
        // initial value and the request is still sent.
        try {
            verification =
                    URLEncoder.encode(AesUtil.encrypt(System.currentTimeMillis() + "," + Long.parseLong(courseId), ""), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("verification", TextUtilsKt.encodeText(verification));

        // Everything after this point runs in the response callbacks, after this method has
        // returned.
        httpClient.post(ApiUrls.getInstance().courseStudyProgressUrl(activity), params, new ResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    String str = new String(arg2);
                    LogUtils2.logDebug("tokenstr", "uploadVideoProgress--------" + str);
                    int validProgress;
                    StudyProgressResponseBean mStudyProgressResponseBean = JsonUtils.fromJson(str, StudyProgressResponseBean.class);
                    // A response whose data is missing or cannot be parsed throws here. The catch
                    // below only logs it, so the listener gets no callback.
                    validProgress = mStudyProgressResponseBean.getData().getValidProgress();
                    String progress = mStudyProgressResponseBean.getData().getVideoProgress();
                    // A progress of 0 or more is broadcast as event code 15, carrying the videoId
                    // parameter as a string, the progress value and the overall progress as a
                    // double.
                    if (!CommonUtils.isEmpty(progress)) {
                        long l = Long.parseLong(progress);
                        if (l >= 0) {
                            EventMessage<VideoProgressChangeBean> eventMessage = new EventMessage<VideoProgressChangeBean>(15,
                                    new VideoProgressChangeBean("" + videoId, l, Double.valueOf(mStudyProgressResponseBean.getData().getProgress())));
                            EventBusUtils.postEvent(eventMessage);
                        }
                    }
                    // A valid-progress update takes priority over a clock-in, and it is sent only
                    // when a time limit is set and validProgress equals 1. When these conditions
                    // fail, a clock-in is still checked.
                    if (progressListener != null && timeLimit != -1&&validProgress==1) {
                        progressListener.onProgressUpdate(validProgress, continued);

                        return;
                    } else {
                        if (!CommonUtils.isEmpty(mStudyProgressResponseBean.getData().getId())) {
                            ClockInBean mClockInBean = new ClockInBean();
                            mClockInBean.setmClockInType(mStudyProgressResponseBean.getData().getClockinType());
                            // The server's countDown is multiplied by 60, so 5 becomes 300.
                            mClockInBean.setmClockInCountDown(mStudyProgressResponseBean.getData().getCountDown() * 60);
                            if (progressListener!=null){
                                progressListener.onClockIn(mClockInBean, mStudyProgressResponseBean.getData().getId(), mStudyProgressResponseBean.getData().getImageCode(), isFinish);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    LogUtils2.logDebug("tokenstr", "uploadVideoProgressfalsearg0--------" + arg0 + "-----arg2----" + (arg2 == null ? "" : new String(arg2)));
                    // Any failed upload, whatever its status, shows the same "time keeping error"
                    // toast, and the response body is only logged.
                    CommonUtils.showToast(activity, activity.getString(R.string.time_keep_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /***
     * @param activity 上下文
     * @param courseId 课程Id
     */
    public void checkAndStartStudy(final Activity activity, final int nIntentType, final String courseId, final String clockInDot,
                                   final String clockInRule, final long isBegin) {
        // Checks the login token and, on result 0, sends the study event. Token-error handling
        // matches the other login checks, except that exceptions in the failure path are ignored.
        RequestParams params = new RequestParams();
        params.put("platformId", "");
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(activity));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        // The GET goes through a client created by HttpClientManager. The headers above are set on
        // the shared client, which sendStudyEvent uses later.
        HttpClientManager.getInstance(activity).createClient().get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params,
                new ResponseHandler() {

                    @Override
                    public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                        try {
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            String str = new String(arg2);
                            int results = ResponseParser.getResultCode(str);
                            if (results == 0) {
                                sendStudyEvent(activity, nIntentType, courseId, clockInDot, clockInRule, isBegin);
                            } else if (results == 1102 || results == 1103 || results == 1101 || results ==  1100 || results ==  1104) {
                                if (progressListener != null) {
                                    progressListener.onTokenError(results);
                                } else {
                                    CommonUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                                }
                            } else {
                                CommonUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
                        try {
                            if (activity.isFinishing() || activity.isDestroyed()) {
                                return;
                            }
                            int results = -1;
                            if (arg2 != null && arg2.length > 0) {
                                if (arg0 == 400) {
                                    results = ResponseParser.getResultCode(new String(arg2));
                                }
                            }
                            if (results == 1102 || results == 1103 || results == 1101 || results ==  1100 || results ==  1104) {
                                if (progressListener != null) {
                                    progressListener.onTokenError(results);
                                } else {
                                    CommonUtils.showToast(activity, activity.getString(R.string.time_keep_failure));
                                }
                            } else {
                                CommonUtils.showToast(activity, activity.getString(R.string.time_keep_alnormal));
                            }
                        } catch (Exception e) {
                        }
                    }

                });
    }

    /***
     * @param activity 上下文
     * @param courseId 课程Id
     */
    private void sendStudyEvent(final Activity activity, int nIntentType, final String courseId, final String clockInDot,
                                final String clockInRule, final long isBegin) {
        // Posts a timing event to the live-timing URL for this course. Success is ignored, and
        // failure shows a toast.
        RequestParams params = new RequestParams();

        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));
        // A non-numeric courseId throws here. When this is called from checkAndStartStudy's
        // success callback, that callback's catch absorbs it.
        params.put("courseId", Long.parseLong(courseId));
        params.put("sourceId", clockInDot);
        params.put(UserAgentUtils.KEY_EVENT_TYPE, clockInRule);
        // itemId is sent only when clockInRule, which is sent as the event type, equals "1".
        if (CommonUtils.isEqual(clockInRule, "1")) {
            params.put("itemId", isBegin);
        }

        httpClient.post(ApiUrls.getInstance().liveTimingUrl(activity, courseId), params, new ResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] arg2) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onFailure(int arg0, Header[] headers, byte[] arg2, Throwable arg3) {
                try {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    CommonUtils.showToast(activity, activity.getString(R.string.time_keep_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /***
     * @param activity 上下文
     * @param nIntentType 视频类型
     * @param videoId 视频Id
     * @param courseId 课程Id
     * @param isFinish 是否播放完毕
     * @param timeLimit 时间限制
     */
    public void reportVideoProgressSilently(final Activity activity, int nIntentType, String courseId, long clockInRule, long extraValue,
                                            long videoId, long clockInDot, boolean isFinish, long sourceId, int timeLimit, String taskType) {
        // Posts the same form as postVideoProgress without a login check and ignores the response,
        // so neither success nor failure reaches the listener or the user. Here the arguments keep
        // their own names: itemId takes clockInRule, and playProgress takes clockInDot.
        RequestParams params = new RequestParams();
        String verification = "";
        httpClient.addHeader("u-token", User.getInstance().getUserToken(activity));

        // A non-numeric courseId throws NumberFormatException from this method before any request
        // is made.
        if (nIntentType == 12) {
            params.put("courseId", Long.parseLong(courseId));
            params.put("", extraValue);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("type", "2");
            params.put("sourceId", Long.parseLong(courseId));
            params.put("playProgress", clockInDot);
        } else if (nIntentType == 13) {
            return;
        } else {
            params.put("courseId", Long.parseLong(courseId));
            params.put("itemId", clockInRule);
            params.put("", extraValue);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("playProgress", clockInDot);
            params.put("sourceId", sourceId);
            params.put("timeLimit", timeLimit);
            params.put("eventType", taskType);
        }
        try {
            // Unlike in postVideoProgress, the time and the course id are joined with no
            // separator, for example "<millis>42".
            verification =
                    URLEncoder.encode(AesUtil.encrypt(System.currentTimeMillis() + "" + Long.parseLong(courseId), ""), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("verification", TextUtilsKt.encodeText(verification));
        httpClient.post(ApiUrls.getInstance().courseStudyProgressUrl(activity), params, new ResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }

    /**
     * Called from the time-limit dialog's continue button, right after continued is set to true.
     */
    public interface ContinueListener {
        void onContinue();
    }

    /**
     * Every method here is called from the network response callbacks of this class.
     */
    public interface ProgressListener2 {
        /**
         * In the code shown, studyTime always receives the validProgress value 1, and hasAlive
         * receives the continued flag.
         */
        void onProgressUpdate(int studyTime, boolean hasAlive);

        /**
         * Receives one of the token-error codes 1100 to 1104.
         */
        void onTokenError(int errorCode);

        /**
         * sequence is the id from the progress response; imageCode and isFinish are passed through
         * as given.
         */
        void onClockIn(ClockInBean mClockInBean, String sequence, String imageCode, boolean isFinish);
    }
}
