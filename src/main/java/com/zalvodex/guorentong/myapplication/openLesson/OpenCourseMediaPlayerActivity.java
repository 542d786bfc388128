/*
 * Plays course videos in one of three modes picked by the intent extra openClassTag: 13 is the
 * audition page (per the code's own comments), 12 is an enrolled open course, and any other value
 * is a required or elective course, with 68 also turning on clock-in checks. handleIntent fills
 * the mode fields, lays out the views, puts FragmentLessonDetail in the bottom frame and sets up
 * StudyTracker; for tags 12 and 13 it also fetches the course detail and binds it into the header
 * and enroll buttons. Play requests from the big play button or the lesson menu go through process
 * and playCatalog into initPlayInfo2, which hands a GrtVideoInfo to GrtPlayer. Player and tracker
 * callbacks then report progress, place clock-in hotspots, show clock-in dialogs and keep the
 * lesson menu selection in step. All of these share state through the public fields, so
 * handleIntent must run before any of them.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import a7.ApiUrls;
import a7.AppInfoUtils;
import a7.BitmapUtils;
import a7.ClickGuard;
import a7.CommonUtils;
import a7.DateFormatUtil;
import a7.EventPoster;
import a7.JsonUtil;
import a7.JsonUtils;
import a7.LogUtils;
import a7.StudyTracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jiguang.share.android.api.PlatActionListener;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.ClockInBean;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.GrtVideoInfo;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ReenrollLessonBean;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentLessonDetail;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentLessonMenu;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;
import com.zalvodex.guorentong.myapplication.widget.video.GrtPlayer;
import com.zalvodex.guorentong.myapplication.widget.video.HotspotSeekBar;

import e8.CustomSnackbar;

import f7.ShareContentBuilder;
import f7.SharePlatform;
import f7.ShareManager;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.Header;

import q4.JsonParser;

import q5.ResponseHandler;

import q6.ClockInListener;

import s5.ImageLoadListener;

import sb.EventBusHelper;

/**
 * 公开课播放器
 */

public class OpenCourseMediaPlayerActivity extends BaseLoadingActivity implements View.OnClickListener, FragmentLessonMenu.LessonMenuListener, GrtPlayer.GrtVideoListener, StudyTracker.StudyTrackerProgressListener, StudyTracker.StudyTrackerEventListener, ClockInListener, ClockInUtils.ClockInDialogListener {

    @BindView(R.id.rl_media_player)
    public RelativeLayout rlMediaPlayer;
    @BindView(R.id.iv_big_play)
    public ImageView ivBigPlay;
    @BindView(R.id.grt_player)
    public GrtPlayer grtPlayer;
    @BindView(R.id.rl_top)
    public RelativeLayout rlTop;

    @BindView(R.id.rl_top_introduce)
    public RelativeLayout rlTopIntroduce;

    @BindView(R.id.iv_introduce)
    public ImageView ivIntroduce;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_second_line)
    public TextView tvSecondLine;
    @BindView(R.id.tv_three_line)
    public TextView tvThreeLine;

    @BindView(R.id.rl_enroll_info)
    public RelativeLayout rlEnrollInfo;
    @BindView(R.id.ll_enroll_info)
    public LinearLayout llEnrollInfo;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_enroll_time)
    public TextView tvEnrollTime;
    @BindView(R.id.ll_four_line)
    public LinearLayout llFourLine;
    @BindView(R.id.tv_four_line_left)
    public TextView tvFourLineLeft;
    @BindView(R.id.tv_four_line_right)
    public TextView tvFourLineRight;
    @BindView(R.id.ll_audition_enroll)
    public LinearLayout llAuditionEnroll;
    @BindView(R.id.rl_top_layout)
    public RelativeLayout rlTopLayout;
    @BindView(R.id.fl_bottom_layout)
    public FrameLayout flBottomLayout;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.iv_desc_back)
    public ImageView ivDescBack;
    @BindView(R.id.iv_play_default_back)
    public ImageView ivPlayDefaultBack;
    @BindView(R.id.tv_audition)
    public TextView tvAudition;
    @BindView(R.id.tv_enroll)
    public TextView tvEnroll;
    @BindView(R.id.ll_bottom_button)
    public LinearLayout llBottomButton;
    @BindView(R.id.rl_play_default_operate)
    public RelativeLayout rlPlayDefaultOperate;
    @BindView(R.id.tv_share)
    public TextView tvShare;

    /**
     * Full parsed course-detail response from loadCourseDetail; null until that request succeeds.
     */
    public TrainLessonDetailBean trainLessonDetail;
    /**
     * Course part of trainLessonDetail; bindCourseInfo, updateEnrollButton, showShareDialog and
     * the study-page intent all read it, so they need a successful detail load first.
     */
    public TrainLessonDetailBean.DataBean.CourseBean course;// 公开课对象
    public String studioId;
    /**
     * Mode selector read by nearly every method; -1 when the intent carries no tag, which routes
     * to the required/elective branches.
     */
    public int openClassTag = -1;
    /**
     * Read only for tag 13 and passed on unchanged to the payment screen in requestPayment.
     */
    public int openClassJumpTag;
    //初始状态（默认没有试听）
    public boolean auditionPlay = false;
    /**
     * Bitmap of the intro image, set only when the image finishes loading in bindCourseInfo;
     * showShareDialog reads it once, when it first builds the share content.
     */
    public Bitmap coverBitmap;
    /**
     * Copied from the course in bindCourseInfo; 0 is the only value that lets startAudition,
     * process and the big play button go on to their publish-state checks.
     */
    public int validityState;//状态
    /**
     * Publish state from bindCourseInfo; the play gates treat 1 as playable, and process also
     * rejects 2.
     */
    public int parentPublishState;//是否发布
    /**
     * Enrollment state that selects the onEnrollClick branch; bindCourseInfo sets it and
     * submitEnroll raises it to 1 after a direct success.
     */
    public int enrollState;// 报名状态
    public int courseState;
    /**
     * 0 is a free course and 1 a paid one, per bindCourseInfo's comment; it decides between
     * submitEnroll and requestPayment and changes enroll button text for states 4 and 5.
     */
    public int freeConfig;
    public int studyTimeConfig;
    public int enrollTimeConfig;
    /**
     * Free preview length of the catalog being played, passed as the third argument of
     * grtPlayer.playVideo; playFirstVideo and playCatalog overwrite it.
     */
    public int freeTime;

    /**
     * Built lazily on the first share tap and reused afterwards, so later course or cover changes
     * do not reach the share content.
     */
    public ShareManager shareManager;
    public String openClassId;
    public EnrollLessonBean enrollLesson;
    public String enrollResult;
    /**
     * Result of requestEnroll: 0 continues straight to enrollment or payment, and any other value
     * opens the re-enroll dialog first.
     */
    public int reenrollState;
    public RequiredElectiveCourse requiredElectiveCourse;
    /**
     * Catalog entry now loaded in the player; playCatalog sets it and initPlayInfo2,
     * reportPlayProgress and onProgressSaved read it, so it stays null until the first play.
     */
    public CourseCatalogObject currentCatalog;
    public CustomSnackbar snackbar;
    public CustomBVideoDialog.DialogBuilder dialogBuilder;
    /**
     * Single error or re-enroll dialog; showErrorDialog and showReenrollDialog dismiss it before
     * building a new one, so only the latest stays on screen.
     */
    public CustomBVideoDialog dialog;
    public StudyTracker studyTracker;
    /**
     * Project parameters from loadClockInConfig or loadProjectParams; timeLimitType, timeLimit and
     * fastForwardFlag are copied out of it.
     */
    public ProjectParamsResponseBean projectParams;

    public int timeLimitType;
    /**
     * Passed to postLessonProgress and StudyTracker.startTimeLimit; it keeps its default 0 until
     * project parameters arrive.
     */
    public int timeLimit;
    public MyOpenLessonListBean.DataBean myOpenLesson;
    /**
     * Set by beginPlayback and never cleared here; once true, playCatalog stops starting new
     * videos through initPlayInfo2.
     */
    public boolean playStarted = false;
    public boolean videoStatus;
    public BaseClockInDialogFragment clockInDialog;
    /**
     * Maps a video id to the clock-in times for that video, filled by onClockInLoaded; a non-empty
     * map also switches onProgressSaved to its clock-in flag.
     */
    public HashMap<String, List<Integer>> videosClockMap;
    public int clockIn;
    public int clockInRule;
    public int clockInType;
    public int clockInCountDown;
    /**
     * Type string from the latest onClockIn, sent back with every hotspot clock submission.
     */
    public String clockInKey;
    /**
     * Clock-in points for the current video, keyed by time so the seek bar gets them in ascending
     * order; updateHotspots rebuilds it per video.
     */
    public TreeMap<Long, String> hotspotMap = new TreeMap<>();
    /**
     * Set only by onVideoStopped; updateHotspots and the hotspot listener use it to match clock-in
     * data to the playing video.
     */
    public String currentVideoId;
    /**
     * Copied from project parameters into the player; a value of 1 also shows the no-fast-forward
     * hint.
     */
    public int fastForwardFlag;
    public CourseCatalogObject pendingCatalog;
    /**
     * Tracks whether the current video has played to the end; onVideoPrepared resets it and the
     * completion and progress callbacks set it.
     */
    public boolean videoFinished = false;
    public boolean autoPlayEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_course_media_player;
    }

    /**
     * Marks playback as started and passes the int on to StudyTracker.startPlayback; onPlayRequest
     * passes its time limit and verifyVideoAccess passes the server error code.
     */
    private void beginPlayback(int timeLimit) {
        playStarted = true;
        studyTracker.startPlayback(this, timeLimit);
    }

    /**
     * Entry point for both onCreate and onNewIntent. The mode fields must be read before initViews
     * and showLessonDetail, which branch on them, and initStudyTracker runs last, so studyTracker
     * is still null during view setup. Fields a new intent does not touch keep their old values.
     */
    private void handleIntent(Intent intent) {
        openClassTag = intent.getIntExtra("openClassTag", -1);
        studioId = intent.getStringExtra("studioId");
        // Audition entry carries a course id and a jump tag for the payment flow.
        if (openClassTag == 13) {
            openClassId = intent.getStringExtra("openClassId");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
        } else if (openClassTag == 12) {
            // Open-course entry carries the course id plus the list item, which gives the cover
            // image and the ids used for progress.
            openClassId = intent.getStringExtra("openClassId");
            myOpenLesson = intent.getParcelableExtra("openCourse");
        } else {
            // 接收必修或选修课列表页的对象
            requiredElectiveCourse = intent.getParcelableExtra("requiredElectiveClicked");
        }
        initViews();
        showLessonDetail();
        initStudyTracker();
    }

    /**
     * 显示公开课详情
     */
    private void showLessonDetail() {
        // Replaces, rather than adds, the bottom fragment, so running handleIntent again swaps the
        // detail page and does not stack a second one. The tag "FragmentLessonDetail" is the key
        // onNetworkResumed, onVideoStarted and onVideoStopped use to find it later.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new FragmentLessonDetail();
        Bundle bundle = new Bundle();
        // The audition bundle also sets auditionTag to 1 and studyProgressTag to 0 for the
        // fragment.
        if (openClassTag == 13) {// 试听
            bundle.putString("openClassId", openClassId);
            bundle.putInt("openClassTag", 13);
            bundle.putInt("auditionTag", 1);
            bundle.putInt("studyProgressTag", 0);
        } else if (openClassTag == 12) {// 公开课
            bundle.putParcelable("openClass", myOpenLesson);
            bundle.putInt("openClassTag", 12);
        } else { // 必修或选修课
            bundle.putString("courseId", requiredElectiveCourse.getId());
            // The segment id is a number on the examination content and is sent as a string;
            // requiredElectiveCourse and its examination content must both be non-null here.
            bundle.putString("segmentId", String.valueOf(requiredElectiveCourse.getExaminationContent().getSegmentId()));
        }
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fl_bottom_layout, fragment, "FragmentLessonDetail");
        // commit schedules the transaction rather than running it at once, so the fragment's view
        // is not available directly after this call.
        fragmentTransaction.commit();
    }

    /**
     * 初始化播放信息
     *
     */
    private void initPlayInfo2() {
        // Turns currentCatalog into a GrtVideoInfo and starts it, so currentCatalog must be set
        // first; playCatalog and onActivityResult are the only callers.
        LogUtils.debug("OpenCourseMediaPlayerActivity", "initPlayInfo()-----1");
        String ccvideoID = currentCatalog.getCCvideoID();
        String siteId = currentCatalog.getCcSiteId();
        String ccKey = currentCatalog.getCcKey();
        String videoId = String.valueOf(currentCatalog.getVideoId());
        String name = currentCatalog.getName();
        GrtVideoInfo grtVideoInfo = new GrtVideoInfo(name, ccvideoID, siteId, ccKey, videoId);
        // Audition playback goes through playVideo with 0 and freeTime, so the player limits it to
        // the free portion; no hotspots or drag limit are set on this path.
        if (auditionPlay) {
            // 播放试看视频
            grtPlayer.playVideo(grtVideoInfo, 0, freeTime, false);

            LogUtils.debug("OpenCourseMediaPlayerActivity", "initPlayInfo()-----2");
        } else {
            // 点播
            grtPlayer.seekBar.setHotspotShown(true);

            grtPlayer.playOnlineVideo(grtVideoInfo, false);
            grtPlayer.setMaxDragProgress(new Pair<>(videoId, currentCatalog.getPlayProgress() * 1000L));
            LogUtils.debug("OpenCourseMediaPlayerActivity", "initPlayInfo()-----3");
        }
    }

    private void initStudyTracker() {
        // getInstance receives the activity's shared httpClient; both listener setters register
        // this activity, so the progress and event callbacks further down receive StudyTracker's
        // reports.
        studyTracker = StudyTracker.getInstance(httpClient);
        studyTracker.setEventListener(this);
        studyTracker.setProgressListener(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Hides the base title bar and turns off its right button, because this page draws its own
        // back buttons over the player and intro.
        rightButton.setEnabled(false);
        titleBar.setVisibility(View.GONE);
        tvAudition.setOnClickListener(this);
        tvEnroll.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        ivDescBack.setOnClickListener(this);
        ivPlayDefaultBack.setOnClickListener(this);
        ivBigPlay.setOnClickListener(this);

        grtPlayer.setOnGrtVideoListener(this);

        // When the seek bar reaches a clock-in hotspot, this submits a hotspot clock for the
        // current project, course and video at that timestamp, with the key, type and countdown
        // taken from the latest clock-in data. It dereferences requiredElectiveCourse, so it
        // expects the required/elective mode.
        grtPlayer.seekBar.setOnHotspotListener(new HotspotSeekBar.HotspotListener() {
            @Override
            public void onHotspotReached(long timestamp) {
                String hotspotStr = "onHotspot: " + timestamp;
                ClockInUtils.getInstance(OpenCourseMediaPlayerActivity.this)
                        .submitHotspotClock("" + User.getInstance().getProjectID(OpenCourseMediaPlayerActivity.this),
                                requiredElectiveCourse.getId(),
                                currentVideoId,
                                timestamp,
                                0,
                                clockInKey,
                                clockInType,
                                clockInCountDown,
                                OpenCourseMediaPlayerActivity.this);
            }
        });

        //默认视图
        if (openClassTag == 13) {// 试听
            //无
        } else if (openClassTag == 12) {// 公开课
            if (myOpenLesson != null) {
                grtPlayer.setCoverImage(myOpenLesson.getImagePath());
            }
        } else if (requiredElectiveCourse != null) {
            grtPlayer.setCoverImage(requiredElectiveCourse.getLogoPath());
        }

        // Open course: the player is shown at once with the big play overlay and the intro and
        // enroll areas are hidden.
        if (openClassTag == 12) {
            rlTopIntroduce.setVisibility(View.GONE);
            llBottomButton.setVisibility(View.GONE);
            rlEnrollInfo.setVisibility(View.GONE);
            rlMediaPlayer.setVisibility(View.VISIBLE);
            ivBigPlay.setVisibility(View.VISIBLE);
            rlPlayDefaultOperate.setVisibility(View.VISIBLE);
            ivPlayDefaultBack.setVisibility(View.VISIBLE);
        } else if (openClassTag == 13) {
            rlTopIntroduce.setVisibility(View.VISIBLE);
            llBottomButton.setVisibility(View.VISIBLE);
            rlEnrollInfo.setVisibility(View.VISIBLE);
            rlMediaPlayer.setVisibility(View.GONE);
            ivBigPlay.setVisibility(View.VISIBLE);
            rlPlayDefaultOperate.setVisibility(View.VISIBLE);
            ivPlayDefaultBack.setVisibility(View.VISIBLE);
        } else {
            rlTopIntroduce.setVisibility(View.GONE);
            llBottomButton.setVisibility(View.GONE);
            rlEnrollInfo.setVisibility(View.GONE);
            rlMediaPlayer.setVisibility(View.VISIBLE);
            ivBigPlay.setVisibility(View.VISIBLE);
            rlPlayDefaultOperate.setVisibility(View.VISIBLE);
            ivPlayDefaultBack.setVisibility(View.VISIBLE);
        }
        // Only tags 12 and 13 have an openClassId, so only they fetch course detail; required
        // courses take their data from the intent object.
        if (openClassTag == 12 || openClassTag == 13) {
            loadCourseDetail();
        }


        // Tag 68 ties ClockInUtils to this activity's lifecycle through the observer adapter and
        // then loads the project parameters and clock-in map.
        if (openClassTag == 68) {

            ClockInUtils.getInstance(this);

            getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)));

            loadClockInConfig();

        }
        // Removes a clock-in dialog left from an earlier intent when handleIntent runs again
        // through onNewIntent.
        if (clockInDialog != null)
            clockInDialog.dismiss();

        /*-----------------其他------------------*/
        String shareUrl = "";
        if (CommonUtils.isEmpty(shareUrl)) {
            tvShare.setVisibility(View.VISIBLE);
        } else {
            tvShare.setVisibility(View.GONE);
        }
    }

    /**
     * Static handler that gets share results as messages; it holds the activity only through a
     * WeakReference, so a late message does not keep a closed activity reachable.
     */
    public static class ToastHandler extends Handler {
        public WeakReference<Activity> activityRef;

        public ToastHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, messages fall through to the default handler
            // and nothing is shown.
            if (activityRef == null || activityRef.get() == null) {
                super.handleMessage(msg);
                return;
            }
            Activity activity = activityRef.get();
            switch (msg.what) {
                // Messages 15 and 16 both toast msg.obj, which must be a String or the cast
                // throws; all other codes go to the default handler.
                case 16:
                case 15:
                    CommonUtils.showToast(activity, (String) msg.obj);
                    break;
                default:
                    super.handleMessage(msg);
                    break;

            }
        }
    }


    /**
     * 请求报名
     */
    private void requestEnroll(String CourseId) {
        // Asks the server whether this course can be enrolled directly. A 0 state goes to
        // submitEnroll for free courses or requestPayment for paid ones, a freeConfig outside 0
        // and 1 shows a data toast, and any other state asks for confirmation through
        // showReenrollDialog.
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(this));
        httpClient.get(ApiUrls.getInstance().getEnrollUrl(this, CourseId), new q5.ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 请求异常后的回调方法
                try {
                    // Callbacks may arrive after the user has left; bailing out here avoids
                    // touching views of a finishing or destroyed activity.
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    // A null body makes the String constructor throw, and the catch then shows the
                    // generic network error view instead of the server message.
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    BaseBean baseBean = parser.parse(result, BaseBean.class);
                    CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, baseBean.getMessage());
                    // After a failed check the enroll button stays disabled until
                    // updateEnrollButton runs again.
                    tvEnroll.setEnabled(false);
                } catch (Exception e) {
                    showNetworkError();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    ReenrollLessonBean reenrollLessonBean = parser.parse(result, ReenrollLessonBean.class);
                    reenrollState = reenrollLessonBean.getData().getState();
                    if (reenrollState == 0) {
                        if (freeConfig == 0) {
                            submitEnroll();
                        } else if (freeConfig == 1) {
                            //付费课，跳转付费流程
                            requestPayment();
                        } else {
                            CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, "数据异常");
                        }
                    } else {
                        showReenrollDialog(OpenCourseMediaPlayerActivity.this, freeConfig);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a missing data object, also disables the button.
                    tvEnroll.setEnabled(false);
                }
            }
        });
    }

    /**
     * 播放当前目录
     *
     * @param courseCatalogObject 播放目录
     * @param playFlag            是否为试听
     */
    private void playCatalog(CourseCatalogObject courseCatalogObject, boolean playFlag) {
        // A null catalog is ignored. A non-null one becomes currentCatalog and sets freeTime
        // before validation, so even an entry rejected for missing video data replaces the current
        // one.
        if (courseCatalogObject != null) {
            currentCatalog = courseCatalogObject;
            freeTime = currentCatalog.getFreeTime();
            // A catalog needs a non-empty CC video id and a videoId other than -1 to be playable.
            if (currentCatalog.getCCvideoID() == null || "".equals(currentCatalog.getCCvideoID()) || currentCatalog.getVideoId() == -1) {
                CommonUtils.showToast(this, getString(R.string.incomplete_data));
            } else {
                // In audition mode the player area is hidden at first, so it is swapped in for the
                // intro header here.
                if (openClassTag == 13) {
                    //隐藏公开课介绍页
                    rlTopIntroduce.setVisibility(View.GONE);
                    rlMediaPlayer.setVisibility(View.VISIBLE);
                }

                // After beginPlayback has set playStarted, later catalog selections are not
                // started from here.
                if (!playStarted) {
                    // Only the audition page marks the play as an audition; other modes leave
                    // auditionPlay as it is, which may be a value playFirstVideo set.
                    if (openClassTag == 13) {// 统计试听
                        auditionPlay = true;
                    }
                    LogUtils.debug("OpenCourseMediaPlayerActivity", "play(CourseCatalogObject courseCatalogObject, boolean playFlag)-----1");
                    initPlayInfo2();
                    LogUtils.debug("OpenCourseMediaPlayerActivity", "play(CourseCatalogObject courseCatalogObject, boolean playFlag)-----1");
                }
            }
        }
    }

    private void loadCourseDetail() {
        // Fetches course detail for openClassId. On success it reveals the top and bottom areas,
        // binds the course and, in audition mode, refreshes the enroll buttons. bindCourseInfo
        // must run first because updateEnrollButton reads freeConfig, which it sets.
        showLoading();
        // The params object is built but the GET below takes only the URL, which already carries
        // the course id.
        RequestParams params = new RequestParams();
        params.put("courseId", openClassId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(OpenCourseMediaPlayerActivity.this));

        String url = ApiUrls.getInstance().getCourseDetailUrl(this, openClassId);

        httpClient.get(url, new q5.ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 请求异常后的回调方法
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    // The retry view comes before the message toast; if the body is missing or
                    // unparsable the catch shows a generic network toast instead.
                    showRetryView();
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    BaseBean baseBean = parser.parse(result, BaseBean.class);
                    CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, baseBean.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, getResources().getString(R.string.net_abnormal));
                    showNetworkError();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String result = new String(responseBody);
                    rlTopLayout.setVisibility(View.VISIBLE);
                    flBottomLayout.setVisibility(View.VISIBLE);
                    trainLessonDetail = JsonUtils.fromJson(result, TrainLessonDetailBean.class);

                    course = trainLessonDetail.getData().getCourse();
                    bindCourseInfo();

                    if (openClassTag == 13) {
                        //试听界面更新Button
                        updateEnrollButton();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed detail response leaves the retry view up, and reload requests
                    // the detail again.
                    showRetryView();
                }
            }
        });
    }

    /**
     * 请求项目参数及打卡配置
     */
    private void loadClockInConfig() {
        // Uses ClockInUtils for the current project and required course, so requiredElectiveCourse
        // must be set. Its three callbacks deliver project parameters, failures and the clock-in
        // configuration on their own.
        ClockInUtils.getInstance(this).fetchClockInInfo(User.getInstance().getProjectID(this), requiredElectiveCourse.getId(), new ClockInUtils.ClockInResponseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Project parameters set the time limit pair and the fast-forward flag; the player
                // gets the flag directly, and a value of 1 also shows the persistent hint.
                projectParams = JsonUtils.fromJson(result, ProjectParamsResponseBean.class);
                timeLimitType = projectParams.getData().getTimeLimitType();
                timeLimit = projectParams.getData().getTimeLimit();
                fastForwardFlag = projectParams.getData().getIsFastForward();
                grtPlayer.setFastForwardFlag(fastForwardFlag);
                if (fastForwardFlag == 1) {
                    showUnlearnedHint();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 请求异常后的回调方法
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    // On failure only a null body, which makes the conversion throw, leads to the
                    // network error view; otherwise nothing is shown.
                    String result = new String(responseBody);

                } catch (Exception e) {
                    showNetworkError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onClockInLoaded(ClockInBean clockInBean) {
                // Stores the per-video clock-in times and the rule, type and countdown; these
                // later feed hotspots, hotspot submissions and onProgressSaved's clock-in flag.
                videosClockMap = clockInBean.getVideosClockMap();
                clockIn = clockInBean.getmClockIn();
                clockInRule = clockInBean.getmClockInRule();
                clockInType = clockInBean.getmClockInType();
                clockInCountDown = clockInBean.getmClockInCountDown();
                LogUtils.debug("ClockInUtils", "videosClockMap------" + videosClockMap.toString());
                LogUtils.debug("ClockInUtils", "videosClockMap------" + videosClockMap.size());
            }

        });
    }

    /**
     * 请求项目参数
     *
     * @param projectId
     * @param trainId
     */
    private void loadProjectParams(long projectId, String trainId) {
        // GETs project parameters for a project and course and fills the same timeLimitType and
        // timeLimit fields as loadClockInConfig, so whichever response arrives last wins.
        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("courseId", trainId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(OpenCourseMediaPlayerActivity.this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(this));

        String url = ApiUrls.getInstance().getProjectParamsUrl(this);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 请求异常后的回调方法
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    String result = new String(responseBody);

                } catch (Exception e) {
                    showNetworkError();
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    String result = new String(responseBody);
                    projectParams = JsonUtils.fromJson(result, ProjectParamsResponseBean.class);
                    timeLimitType = projectParams.getData().getTimeLimitType();
                    timeLimit = projectParams.getData().getTimeLimit();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateHotspots(String currentVideoId) {
        // Rebuilds the hotspot map only when clock-in data has a non-empty list for this video;
        // otherwise the previous video's points stay in the map and are sent again.
        if (videosClockMap != null && videosClockMap.size() > 0) {
            List<Integer> list = videosClockMap.get(currentVideoId);
            if (list != null && list.size() > 0) {
                // The map is cleared before refilling, and times used as keys collapse duplicates
                // and come out sorted, so a list of [30, 120, 30] gives keys 30 and 120.
                hotspotMap.clear();
                for (int i = 0; i < list.size(); i++) {
                    int clockTime = list.get(i);
                    hotspotMap.put((long) clockTime, "打卡点");
                }
            }
        }
        LogUtils.debug("setHotSpotPosition", "map----" + hotspotMap.toString());
        LogUtils.debug("setHotSpotPosition", "mapsize----" + hotspotMap.size());
        //每次都刷新
        grtPlayer.seekBar.setHotSpotPosition(hotspotMap, grtPlayer.getVideoDuration());
    }

    /**
     * 更新按钮信息
     */
    private void updateEnrollButton() {
        // Resets the button to enabled before the switch, so only states 2, 3 and unpaid state 4
        // end up disabled.
        tvEnroll.setEnabled(true);

        // An audition state of 1 shows the audition button; state 1 in the switch below hides it
        // again.
        int openCourseCount = course.getAuditionState();

        if (openCourseCount == 1) {
            tvAudition.setVisibility(View.VISIBLE);
        } else {
            tvAudition.setVisibility(View.GONE);
        }
        tvEnroll.setVisibility(View.VISIBLE);

        // Reads enrollState from the course object; bindCourseInfo stores the same value in the
        // enrollState field that onEnrollClick uses.
        switch (course.getEnrollState()) {
            case 0://未报名
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setText(R.string.online_enroll);
                break;
            case 1:// 已报名审核通过
                tvEnroll.setVisibility(View.VISIBLE);
                tvAudition.setVisibility(View.GONE);
                tvEnroll.setText(R.string.start_study);
                break;
            case 2:// 报名人数已满
                //报名按钮显示，不可点击
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setEnabled(false);
                tvEnroll.setText(R.string.enroll_full);
                break;
            case 3:// 报名已截止
                //报名按钮显示，不可点击
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setEnabled(false);
                tvEnroll.setText(R.string.enroll_end);
                break;
            // For state 4, a paid course stays clickable with the buy text while a free course is
            // disabled; state 5 is clickable either way.
            case 4:// 报名审核中
                if (freeConfig == 1) {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.immediately_buy_audit_in_progress);
                } else {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(false);
                    tvEnroll.setText(R.string.audit_in_progress);
                }
                break;
            case 5:// 报名审核未通过
                if (freeConfig == 1) {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.immediately_buy_audit_no_pass);
                } else {
                    tvEnroll.setVisibility(View.VISIBLE);
                    tvEnroll.setEnabled(true);
                    tvEnroll.setText(R.string.enroll_audit_in_progress);
                }
                break;
            // State 6 and any value not listed hide the enroll button.
            case 6:
                // 直接隐藏
                tvEnroll.setVisibility(View.GONE);
                break;
            case 10:
                tvEnroll.setVisibility(View.VISIBLE);
                tvEnroll.setText(R.string.immediately_buy);
                break;
            default:
                // 直接隐藏
                tvEnroll.setVisibility(View.GONE);
                break;
        }
        // When both buttons end up hidden, the whole bottom button bar is removed so no empty
        // strip remains.
        if (tvAudition.getVisibility() == View.GONE && tvEnroll.getVisibility() == View.GONE) {
            llAuditionEnroll.setVisibility(View.GONE);
            llBottomButton.setVisibility(View.GONE);
        } else {
            llAuditionEnroll.setVisibility(View.VISIBLE);
            llBottomButton.setVisibility(View.VISIBLE);
        }

    }

    private void showShareDialog() {
        // Builds the share sheet once; later taps only show it again, so it keeps the title, cover
        // and link from the first build. The course must already be loaded, since the course
        // fields are read here.
        if (shareManager == null) {
            shareManager = new ShareManager(this);
            List<String> shareNames = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (shareNames != null) {
                for (String name : shareNames) {
                    SharePlatform platform = ShareContentBuilder.getPlatform(name);
                    // These five platform names from the share_name array are skipped; every other
                    // name is added through its mapped platform.
                    if ("WechatFavorite".equals(name) || "QZone".equals(name) || "SinaWeiboMessage".equals(name) ||
                            "QQ".equals(name) || "SinaWeibo".equals(name)) {
                        continue;
                    }
                    shareManager.addPlatform(platform);
                }
            }
            String shareUrl = ApiUrls.getInstance().getShareUrl(this, openClassId);
            String title = course.getName();
            if (title != null) {
                // Title and publisher are cut to 30 characters, so a 45-character title keeps only
                // its first 30; a null title or a null or empty publisher becomes "".
                if (title.length() > 30) {
                    title = title.substring(0, 30).toString();
                }
            } else {
                title = "";
            }
            String providerAndPublisher = course.getOrgName();
            if (providerAndPublisher != null && !providerAndPublisher.isEmpty()) {
                if (providerAndPublisher.length() > 30) {
                    providerAndPublisher = providerAndPublisher.substring(0, 30).toString();
                }
            } else {
                providerAndPublisher = "";
            }
            // The logo URL and the cover bitmap are both passed; the bitmap is null if the intro
            // image had not finished loading by the first share.
            String imgUrl = course.getLogoPath();
            ShareContentBuilder shareContentBuilder = new ShareContentBuilder();

            // 分享回调信息交给handler提示
            PlatActionListener listener = shareContentBuilder.createListener(new ToastHandler(this));
            shareManager.setShareContent(shareContentBuilder
                    .build(
                            this,
                            1,
                            9,
                            title,
                            providerAndPublisher,
                            shareUrl,
                            imgUrl,
                            coverBitmap,
                            listener
                    ));
        }
        shareManager.show(this);
    }

    /**
     * 显示未学习的进度，不允许快进的提示信息
     */
    private void showUnlearnedHint() {
        // -2：一直显示
        snackbar = CustomSnackbar
                .make(flBottomLayout, -2)
                .setText("课程未学习的部分不允许快进，不再提示。");
        // The action only dismisses this snackbar; nothing is saved, so the hint appears again the
        // next time clock-in config loads.
        snackbar.setAction("不再提示",
                getResources().getColor(R.color.color_3b70ff),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    /**
     * Collects the ids for a progress report by mode and forwards them to postStudyProgress. Open
     * courses use the course id both as courseId and segId with itemId 0; audition sends nothing.
     * Required courses need the course, its examination content and currentCatalog all non-null,
     * or nothing is sent.
     */
    private void reportPlayProgress(long currentPosition, boolean isVideoFinish) {
        if (openClassTag == 12) {//公开课学习模式
            String courseId = myOpenLesson.getCourseId();
            long itemId = 0;
            // Long.valueOf throws on a non-numeric course id; the only caller here runs inside a
            // try block that catches it.
            long segId = Long.valueOf(courseId);
            long videoId = currentCatalog.getVideoId();
            long playProgress = currentPosition;
            postStudyProgress(courseId, itemId, segId, videoId, playProgress, isVideoFinish);
        } else if (openClassTag == 13) {//试听直接跳过
        } else if (requiredElectiveCourse != null && requiredElectiveCourse.getExaminationContent() != null && currentCatalog != null) {
            // 必修或选修模式_学习时间
            ExaminationContent examinationContent = requiredElectiveCourse.getExaminationContent();
            String courseId = requiredElectiveCourse.getId();
            long itemId = examinationContent.getId();
            long segId = examinationContent.getSegmentId();
            long videoId = currentCatalog.getVideoId();
            long playProgress = currentPosition;
            postStudyProgress(courseId, itemId, segId, videoId, playProgress, isVideoFinish);
        }
    }

    /**
     * Checks video access before reporting progress. Error code 0 goes on to reportPlayProgress,
     * while codes 1100 to 1104 call beginPlayback with that code and stop the player. Any other
     * code does nothing.
     */
    public void verifyVideoAccess(final Activity act, final String courseId, final long currentPosition, final boolean isVideoFinish) {
        RequestParams params = new RequestParams();
        String platformId = "13145854983311";
        params.put("platformId", platformId);
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(act));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(act));
        httpClient.get(ApiUrls.getInstance().getVideoAccessUrl(act), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    String result = new String(responseBody);

                    int errorCode = JsonUtil.getErrorCode(result);
                    if (errorCode == 0) {
                        reportPlayProgress(currentPosition, isVideoFinish);
                    } else if (errorCode == 1102 || errorCode == 1103 || errorCode == 1101 || errorCode == 1100 || errorCode == 1104) {
                        beginPlayback(errorCode);
                        grtPlayer.pausePlayer();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    int code = -1;
                    // On failure the error code is read only from a non-empty body with HTTP
                    // status 400; any other failure leaves code at -1 and nothing happens.
                    if (responseBody != null && responseBody.length > 0 && statusCode == 400) {
                        String result = new String(responseBody);
                        code = JsonUtil.getErrorCode(result);
                    }
                    if (code == 1102 || code == 1103 || code == 1101 || code == 1100 || code == 1104) {
                        beginPlayback(code);
                        grtPlayer.togglePlayPause();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Posts one progress record. Open courses send type "2" and no itemId, and other modes send
     * itemId without type. Audition returns before any request. Both branches parse courseId with
     * Long.parseLong, so a non-numeric id throws out of this method. The response does not change
     * any state here.
     */
    private void postStudyProgress(String courseId, long itemId,
                                   long segId, long videoId, long playProgress, final boolean isFinish) {
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        if (openClassTag == 12) {// 公开课学习状态
            params.put("courseId", Long.parseLong(courseId));
            params.put("segId", segId);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("type", "2");
            params.put("playProgress", playProgress);
        } else if (openClassTag == 13) {
            // 此处不处理课程进度
            return;
        } else {// 必修或选修课学习时间
            params.put("courseId", Long.parseLong(courseId));
            params.put("itemId", itemId);
            params.put("segId", segId);
            params.put("videoId", videoId);
            params.put("isFinish", isFinish);
            params.put("playProgress", playProgress);
        }

        httpClient.post(ApiUrls.getInstance().getStudyProgressUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }


    /**
     * Audition button handler for tags 12 and 13. Playback starts only when validityState is 0 and
     * parentPublishState is 1; every other combination shows the same lesson_error dialog.
     */
    private void startAudition() {
        if (openClassTag == 13 || openClassTag == 12) {
            //服务器返回判断规则，有效性，发布
            if (validityState == 0) {
                if (parentPublishState == 0) {
                    showErrorDialog(this, R.string.lesson_error);
                } else if (parentPublishState == 1) {
                    playAudition();
                } else {
                    showErrorDialog(this, R.string.lesson_error);
                }
            } else {
                showErrorDialog(this, R.string.lesson_error);
            }
        }
    }

    /**
     * Audition starts from the first playable lesson in the menu, with auditionPlay set to true.
     */
    private void playAudition() {
        playFirstVideo(true);
    }

    /**
     * Both back icons and onBackPressed2 come here, and every mode ends by finishing the activity.
     */
    private void exitPage() {
        if (openClassTag == 13) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * 付费课流程
     */
    private void requestPayment() {
        // Creates an order for openClassId. When the server reports success, it opens the payment
        // screen by class name with request code 24, passing the course id, studio id and jump
        // tag.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("courseId", openClassId);
        String url;
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(this));
        url = ApiUrls.getInstance().getCreateOrderUrl(this, openClassId);
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 请求异常后的回调方法
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    BaseBean baseBean = parser.parse(result, BaseBean.class);
                    CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, baseBean.getMessage());
                    tvEnroll.setEnabled(false);
                    // After a failed order the course detail is reloaded, so the enroll button
                    // shows the server's current state again.
                    if (openClassTag == 12 || openClassTag == 13) {
                        loadCourseDetail();
                    }
                } catch (Exception e) {
                    showNetworkError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    BaseBean2 payment = parser.parse(result, BaseBean2.class);
                    if (payment.isSuccess()) {
                        // Class.forName throws if that class is missing; the catch then disables
                        // the enroll button.
                        Intent intent = new Intent(OpenCourseMediaPlayerActivity.this, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
                        intent.putExtra("dataID", openClassId);
                        intent.putExtra("studioId", studioId);
                        intent.putExtra("openClassJumpTag", openClassJumpTag);
                        OpenCourseMediaPlayerActivity.this.startActivityForResult(intent, 24);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvEnroll.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void process(CourseCatalogObject courseCatalogObject, boolean playFlag) {
        // Called by the lesson menu through LessonMenuListener and by playFirstVideo. Only
        // audition mode checks states first; all other modes pass straight to playCatalog.
        LogUtils.debug("OpenCourseMediaPlayerActivity", "process(CourseCatalogObject courseCatalogObject, boolean playFlag)-----1");
        // Audition playback needs validityState 0 and a parentPublishState other than 0 or 2. This
        // is looser than startAudition, so a state of 3 plays here but is rejected there.
        if (openClassTag == 13) {//公开课试听
            switch (validityState) {
                case 0://有效
                    switch (parentPublishState) {
                        case 0:
                            showErrorDialog(this, R.string.lesson_abnormal);
                            break;
                        case 2://下架
                            showErrorDialog(this, R.string.lesson_abnormal);
                            break;
                        default:
                            playCatalog(courseCatalogObject, playFlag);
                            LogUtils.debug("OpenCourseMediaPlayerActivity", "process(CourseCatalogObject courseCatalogObject, boolean playFlag)-----2");
                            break;
                    }
                    break;
                default:
                    showErrorDialog(this, R.string.lesson_abnormal);
                    break;
            }
        } else {
            playCatalog(courseCatalogObject, playFlag);
            LogUtils.debug("OpenCourseMediaPlayerActivity", "process(CourseCatalogObject courseCatalogObject, boolean playFlag)-----3");
        }
    }

    /**
     * 播放第一个可播放视频
     *
     */
    private void playFirstVideo(boolean isAudition) {
        // Scans the menu's static displayedLessons in order and plays the first lesson with
        // transState "2", a non-empty CC video id and site id, and type "3". For lessons [type
        // "1"; type "3" with transState "1"; type "3" with transState "2" and both ids], the third
        // is chosen. With no match, or an empty list, it toasts have_enabled_video.
        if (FragmentLessonMenu.displayedLessons != null && FragmentLessonMenu.displayedLessons.size() > 0) {
            for (int i = 0; i < FragmentLessonMenu.displayedLessons.size(); i++) {
                String ccvideoID = FragmentLessonMenu.displayedLessons.get(i).getCcVideoId();
                String siteId = FragmentLessonMenu.displayedLessons.get(i).getCcSiteId();
                String ccKey = FragmentLessonMenu.displayedLessons.get(i).getCcKey();
                String videoId = FragmentLessonMenu.displayedLessons.get(i).getVideoId();
                int videoType = FragmentLessonMenu.displayedLessons.get(i).getVideoType();
                // freeTime and auditionPlay are written for every lesson scanned, so after a scan
                // with no match they hold the last lesson's values.
                freeTime = FragmentLessonMenu.displayedLessons.get(i).getOpencourseFreetime();
                long playProgress = FragmentLessonMenu.displayedLessons.get(i).getStudyProgress();
                auditionPlay = isAudition;

                long videoIdLong = 0;
                // A null or empty video id becomes 0; a non-numeric one makes Long.valueOf throw.
                if (videoId == null || TextUtils.isEmpty(videoId)) {
                } else {
                    videoIdLong = Long.valueOf(videoId);
                }
                String name = FragmentLessonMenu.displayedLessons.get(i).getName();
                String transState = FragmentLessonMenu.displayedLessons.get(i).getTransState();
                // In audition mode, lessons with no free time (0 or less) are skipped, because
                // there is nothing to preview.
                if (isAudition && freeTime <= 0) {
                } else if (transState != null && "2".equals(transState) && ccvideoID != null && !ccvideoID.equals("") && siteId != null && !siteId.equals("") && FragmentLessonMenu.displayedLessons.get(i).getType().equals("3")) {
                    CourseCatalogObject catalogObject = new CourseCatalogObject();
                    catalogObject.setCCvideoID(ccvideoID);
                    catalogObject.setName(name);
                    catalogObject.setCcSiteId(siteId);
                    catalogObject.setCcKey(ccKey);
                    catalogObject.setVideoId(videoIdLong);
                    catalogObject.setFreeTime(freeTime);
                    catalogObject.setVideoType(videoType);
                    catalogObject.setPlayProgress(playProgress);
                    // Reads the user's stored video status before handing the new catalog to
                    // process with playFlag true; process still applies the audition gate.
                    videoStatus = User.getInstance().getVideoStatus(this);

                    process(catalogObject, true);
                    return;
                }
            }
            CommonUtils.showToast(this, getString(R.string.have_enabled_video));
        } else {
            CommonUtils.showToast(this, getString(R.string.have_enabled_video));
        }

    }

    /**
     * 信息绑定
     */
    @SuppressLint("StringFormatMatches")
    private void bindCourseInfo() {
        // Copies the course states into fields that the play gates, enroll handling and
        // updateEnrollButton read later. The header is filled only when the intro header is
        // visible, which initViews arranges only for tag 13.
        enrollState = course.getEnrollState();//报名状态
        courseState = course.getState();// 课程状态
        parentPublishState = course.getParentPublishState();// 发布状态
        validityState = course.getValidityState();// 有效性

        freeConfig = course.getFreeConfig();//公开课类型(0：免费课  1：付费课)
        studyTimeConfig = course.getStudyTimeConfig();// 学习时间配置(0：长期有效，1：N天内有效，2：指定日期范围)
        enrollTimeConfig = course.getEnrollTimeConfig();// 报名时间配置(0:无需设置，1:需要设置)

        if (rlTopIntroduce.getVisibility() == View.VISIBLE) {
            // Loads the course logo into the intro image with a default placeholder; a completed
            // load also converts it to a bitmap for sharing.
            ImageLoader.getInstance().displayImage(this, course.getLogoPath(), ivIntroduce, R.drawable.play_video_default, new ImageLoadListener() {

                @Override
                public void onLoadingCancelled(String imageUri, ImageView view) {
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              Drawable loadedBitmap, ImageView view) {
                    //分享用的封面图
                    Bitmap drawableToBitmap = BitmapUtils.drawableToBitmap(loadedBitmap);
                    coverBitmap = drawableToBitmap;
                }

                @Override
                public void onLoadingFailed(String imageUri, ImageView view,
                                            Exception exception) {
                }


            });
            tvTitle.setText(course.getName());
            tvSecondLine.setText(course.getOrgName());

            // The organisation and teacher lines are hidden when empty, so the header closes up
            // instead of leaving blank rows.
            if (!CommonUtils.isEmpty(course.getOrgName())) {
                tvSecondLine.setVisibility(View.VISIBLE);
                tvSecondLine.setText(course.getOrgName());
            } else {
                tvSecondLine.setVisibility(View.GONE);
            }
            if (!CommonUtils.isEmpty(course.getTeachers())) {
                tvThreeLine.setVisibility(View.VISIBLE);
                tvThreeLine.setText(course.getTeachers());
            } else {
                tvThreeLine.setVisibility(View.GONE);
            }

            String enrollStartTime = "";
            String enrollEndTime = "";
            String studyStartTime = "";
            String studyEndTime = "";
            // Times of 0 or less are left as empty strings instead of being formatted.
            if (course.getEnrollStartTime() > 0) {
                enrollStartTime = DateFormatUtil.format(course.getEnrollStartTime());
            }
            if (course.getEnrollEndTime() > 0) {
                enrollEndTime = DateFormatUtil.format(course.getEnrollEndTime());
            }

            int opencoursetype = course.getEnrollType();//课程类型
            // Enrollment info is shown only when enrollState is not -1 and the enroll type is not
            // 1.
            if (enrollState != -1 && opencoursetype != 1) {
                rlEnrollInfo.setVisibility(View.VISIBLE);
                llEnrollInfo.setVisibility(View.VISIBLE);
                if (freeConfig == 0) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(R.string.free_price);
                } else if (freeConfig == 1) {
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText("¥" + course.getPrice());
                } else {
                    tvPrice.setVisibility(View.GONE);
                }
                // The enroll time line appears only when enrollTimeConfig is 1 and at least one
                // date is set; a start date with no end date gives the start, "至" and nothing
                // after it.
                if (enrollTimeConfig == 0) {
                    tvEnrollTime.setVisibility(View.GONE);

                } else if (enrollTimeConfig == 1) {
                    if (CommonUtils.isEmpty(enrollStartTime) && CommonUtils.isEmpty(enrollEndTime)) {
                        tvEnrollTime.setVisibility(View.GONE);
                    } else {
                        tvEnrollTime.setVisibility(View.VISIBLE);
                        tvEnrollTime.setText(getString(R.string.enroll_time_colon) + enrollStartTime + "至" + enrollEndTime);
                    }
                } else {
                    tvEnrollTime.setVisibility(View.GONE);
                }
            } else {
                rlEnrollInfo.setVisibility(View.GONE);
            }
            // Study time follows the config comment above: 0 long-term, 1 a number of days
            // formatted into study_time_days, 2 a date range, and any other value the
            // study_time_known text.
            if (studyTimeConfig == 0) {
                tvFourLineLeft.setText(R.string.study_time_long_time);
            } else if (studyTimeConfig == 1) {
                tvFourLineLeft.setText(String.format(getString(R.string.study_time_days), course.getStudyDays()));
            } else if (studyTimeConfig == 2) {
                if (course.getStudyStartTime() > 0) {
                    studyStartTime = DateFormatUtil.format(course.getStudyStartTime());
                }
                if (course.getStudyEndTime() > 0) {
                    studyEndTime = DateFormatUtil.format(course.getStudyEndTime());
                }
                if (CommonUtils.isEmpty(studyStartTime) && CommonUtils.isEmpty(studyEndTime)) {
                    tvFourLineLeft.setText(R.string.study_time_known);
                } else {
                    tvFourLineLeft.setText(getString(R.string.study_time_colon) + studyStartTime + "至" + studyEndTime);
                }
            } else {
                tvFourLineLeft.setText(R.string.study_time_known);
            }

            // 学习人数
            if (course.getStudentNum() > 9999) {
                tvFourLineRight.setVisibility(View.VISIBLE);
                tvFourLineRight.setText(R.string.ten_thousand_people_study);
            } else if (course.getStudentNum() <= 0) {
                tvFourLineRight.setVisibility(View.GONE);
            } else {
                tvFourLineRight.setVisibility(View.VISIBLE);
                tvFourLineRight.setText(course.getStudentNum() + getString(R.string.people_study));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard treats as too fast are dropped, so a double tap cannot send two
        // enroll or order requests.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_share:
                // 弹出分享窗口
                showShareDialog();
                break;
            case R.id.tv_audition: //试听
                startAudition();
                break;
            case R.id.tv_enroll: //报名
                onEnrollClick();
                break;
            case R.id.iv_desc_back:
                exitPage();
                break;
            case R.id.iv_play_default_back:
                exitPage();
                break;
            case R.id.iv_big_play: //针对公开课，（试听，学习）
                // Required and elective courses skip the state checks and play the first playable
                // lesson at once.
                if (openClassTag != 13 && openClassTag != 12) {
                    playFirstVideo(false);
                    return;
                }
                //服务器返回判断规则，有效性，发布
                if (validityState == 0) {//有效
                    switch (parentPublishState) {
                        case 0:
                            showErrorDialog(this, R.string.not_publish_lesson);
                            break;
                        case 1://发布
                            playFirstVideo(false);
                            break;
                        default:
                            showErrorDialog(this, R.string.undercarriage_lesson);
                            break;
                    }
                } else {
                    showErrorDialog(this, R.string.lesson_exceed);
                }
                break;
        }
    }

    /**
     * 报名操作，调用接口进行报名
     */
    private void onEnrollClick() {
        // States 0, 5 and 10 always call requestEnroll, whatever freeConfig is. State 4 calls it
        // only for paid courses. State 1 opens the study page, and any other state does nothing.
        switch (enrollState) {
            case 0://未报名
                if (freeConfig == 1) {//付费课
                    requestEnroll(openClassId);
                } else {//免费课
                    requestEnroll(openClassId);
                }
                break;
            case 4:// 报名审核中
                // 免费课审核中不处理
                if (freeConfig == 1) {
                    requestEnroll(openClassId);
                }
                break;
            case 5:// 报名审核未通过
                if (freeConfig == 1) {//付费课
                    requestEnroll(openClassId);
                } else {//免费课
                    requestEnroll(openClassId);
                }
                break;
            case 10:
                if (freeConfig == 1) {//付费课
                    requestEnroll(openClassId);
                } else {
                    //免费课
                    requestEnroll(openClassId);
                }
                break;
            case 1://已报名（审核通过），跳转学习页
                // A course state of 1 means classes are suspended, so the button is disabled
                // instead of opening the study page.
                if (courseState == 1) {
                    //暂停
                    CommonUtils.showToast(this, getString(R.string.suspend_classes_dialog_str));
                    tvEnroll.setEnabled(false);
                } else {
                    showLoading();
                    httpClient.addHeader("u-token", User.getInstance().getUserToken(OpenCourseMediaPlayerActivity.this));
                    httpClient.get(ApiUrls.getInstance().getLessonStateUrl(this, openClassId), new ResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            try {
                                if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                                    return;
                                }
                                hideLoading();
                                String result = new String(responseBody);
                                JsonParser parser = new JsonParser();
                                BaseBean baseBean = parser.parse(result, BaseBean.class);
                                CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, baseBean.getMessage());
                            } catch (Exception e) {
                                showNetworkError();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                                    return;
                                }
                                hideLoading();
                                String result = new String(responseBody);
                                JsonParser parser = new JsonParser();
                                LessonStateBean lessonState = parser.parse(result, LessonStateBean.class);
                                // A publish state of 2 in the fresh lesson state blocks entry with
                                // a taken-down toast.
                                if (lessonState.getData().getCourse().getPublishState() == 2) {
                                    CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, getString(R.string.course_undercarriage));
                                } else {
                                    Intent intent = new Intent(OpenCourseMediaPlayerActivity.this, OpenClassStudyActivity.class);
                                    // The study page receives a list item built from the loaded
                                    // course, the fresh lesson state and myOpenClassTag 4.
                                    MyOpenLessonListBean.DataBean myOpenLessonTemp = new MyOpenLessonListBean.DataBean();
                                    myOpenLessonTemp.setCourseId(course.getId());
                                    myOpenLessonTemp.setOpenCourseName(course.getName());
                                    myOpenLessonTemp.setOrgName(course.getOrgName());
                                    myOpenLessonTemp.setImagePath(course.getLogoPath());
                                    myOpenLessonTemp.setStudyEndTime(course.getStudyEndTime());
                                    myOpenLessonTemp.setTeachers(course.getTeachers());
                                    myOpenLessonTemp.setStudyTimeConfig(course.getStudyTimeConfig());
                                    myOpenLessonTemp.setTerm(course.getTerm());
                                    intent.putExtra("myOpenClass", myOpenLessonTemp);
                                    intent.putExtra("myLessonState", lessonState.getData().getCourse());
                                    intent.putExtra("myOpenClassTag", 4);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }


    }

    /**
     * 请求报名
     */
    private void submitEnroll() {
        // Posts the enrollment for openClassId. A returned state of "0" counts as enrolled:
        // enrollState becomes 1 and the button turns into start-study. A state of "1" is pending
        // review and the button is disabled with the audit text. Any other state, or an
        // unsuccessful response, leaves the buttons as they were.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("courseId", openClassId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(OpenCourseMediaPlayerActivity.this));
        httpClient.addHeader("User-Agent", AppInfoUtils.getUserAgent(this));

        String url;
        url = ApiUrls.getInstance().getSubmitEnrollUrl(this, openClassId);
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 请求异常后的回调方法
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }
                    hideLoading();
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    BaseBean baseBean = parser.parse(result, BaseBean.class);
                    CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, baseBean.getMessage());
                    tvEnroll.setEnabled(false);
                } catch (Exception e) {
                    showNetworkError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (OpenCourseMediaPlayerActivity.this.isFinishing() || OpenCourseMediaPlayerActivity.this.isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    String result = new String(responseBody);
                    JsonParser parser = new JsonParser();
                    enrollLesson = parser.parse(result, EnrollLessonBean.class);
                    if (enrollLesson.isSuccess()) {
                        enrollResult = enrollLesson.getData().getState(); //返回的状态
                        if (enrollResult != null && enrollResult.equals("0")) {
                            enrollState = 1;
                            CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, getString(R.string.enroll_success));
                            // Each outer branch has already fixed enrollResult, so only the inner
                            // branch with the matching value can run.
                            if (enrollResult != null && enrollResult.equals("0")) {
                                tvEnroll.setVisibility(View.VISIBLE);
                                tvEnroll.setEnabled(true);
                                tvEnroll.setText(R.string.start_study);
                                tvAudition.setVisibility(View.GONE);
                            } else if (enrollResult != null && enrollResult.equals("1")) {
                                tvEnroll.setVisibility(View.VISIBLE);
                                tvEnroll.setEnabled(false);
                                tvEnroll.setText(getString(R.string.audit_in_progress));
                            }
                        } else if (enrollResult != null && enrollResult.equals("1")) {
                            CommonUtils.showToast(OpenCourseMediaPlayerActivity.this, getString(R.string.waiting_auddit));
                            if (enrollResult != null && enrollResult.equals("0")) {
                                tvEnroll.setVisibility(View.VISIBLE);
                                tvEnroll.setEnabled(true);
                                tvEnroll.setText(R.string.start_study);
                                tvAudition.setVisibility(View.GONE);
                            } else if (enrollResult != null && enrollResult.equals("1")) {
                                tvEnroll.setVisibility(View.VISIBLE);
                                tvEnroll.setEnabled(false);
                                tvEnroll.setText(getString(R.string.audit_in_progress));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvEnroll.setEnabled(false);
                }

            }
        });

    }

    @Override
    public BaseClockInDialogFragment getClockInDialog() {
        return clockInDialog;
    }

    @Override
    public void onClockInTime(int time) {
        // Posts the clock-in time as an EventMessage with code 12 on the event bus.
        LogUtils.debug("onEvent", "onClockInTime----" + time);
        EventMessage eventMessage = new EventMessage<Integer>(12, time);
        EventBusHelper.getInstance().post(eventMessage);
    }

    @Override
    public void onPlayReset() {
        ivBigPlay.setVisibility(View.VISIBLE);
        rlPlayDefaultOperate.setVisibility(View.VISIBLE);
        ivPlayDefaultBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClockIn(ClockInBean clockInBean, String type, String videoId, boolean isVideoFinished) {
        clockInKey = type;
        LogUtils.debug("onClockIn", "--------------------isvideoFinish---------------------" + isVideoFinished);
        videoFinished = isVideoFinished;
        ClockInUtils.getInstance(this).showClockInDialog(clockInBean.getmClockInRule(), clockInBean.getmClockInType(), videoId, type, clockInBean.getmClockInCountDown(), true, this);
    }

    public boolean isVideoFinished() {
        return videoFinished;
    }

    @Override
    public void onPlayRequested() {
        ivBigPlay.setVisibility(View.GONE);
        rlPlayDefaultOperate.setVisibility(View.GONE);
        ivPlayDefaultBack.setVisibility(View.GONE);
    }


    @Override
    public void onVideoFinished() {
        // Posts an EventMessage with code 13 and value true when the player reports the video
        // finished.
        EventMessage eventMessage = new EventMessage<Boolean>(13, true);
        EventBusHelper.getInstance().post(eventMessage);
    }

    /**
     * Shows one error dialog with a single OK button. Any earlier dialog is dismissed first, and
     * an outside touch does not close it. OK closes it and posts an EventMessage with code 0.
     */
    public void showErrorDialog(Activity act, int message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(act);
        dialogBuilder.setTitle(getResources().getString(message));
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                EventPoster.post(new EventMessage<>(0));
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onPlayRequest(int timeLimit) {
        if (!playStarted) {
            beginPlayback(timeLimit);
        }
        grtPlayer.pausePlayer();

    }

    @Override
    public void onTogglePlayRequested() {
        grtPlayer.togglePlayPause();
    }

    @Override
    public void onBackRequested() {
        onBackPressed();
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles; the
     * clock-in dialog is then refreshed for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debug("onConfigurationChanged", "--newConfig--" + newConfig.orientation);
        ClockInUtils.getInstance(this).updateClockInDialog(this, clockInDialog);
    }

    public GrtPlayer getGrtPlayer() {
        return grtPlayer;
    }

    /**
     * Confirms a re-enrollment. Confirm follows the same route as a 0 state in requestEnroll,
     * using the freeConfig passed in, and cancel only closes the dialog.
     */
    public void showReenrollDialog(final Activity act, final int freeConfig) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.DialogBuilder(act);
        dialogBuilder.setTitle(getString(R.string.reenroll_dialog_title));
        dialogBuilder.setPositiveButton(getString(R.string.reenroll), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (freeConfig == 0) {
                    //免费课
                    submitEnroll();
                } else if (freeConfig == 1) {
                    //付费课,跳转付费流程
                    requestPayment();
                } else {
                    CommonUtils.showToast(act, getString(R.string.data_error));
                }
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Refreshes the lesson list after the network returns. It reaches the menu through the detail
     * fragment's ViewPager page 0, so that fragment's view must exist; instantiateItem hands back
     * the page's fragment.
     */
    @Override
    public void onNetworkResumed() {
        // 刷新视频目录列表
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment lessonDetailFragment = fragmentManager.findFragmentByTag("FragmentLessonDetail");
        View contentView = lessonDetailFragment.getView();
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.main_vp);
        FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
        FragmentLessonMenu lessonMenu = (FragmentLessonMenu) pagerAdapter.instantiateItem(viewPager, 0);
        lessonMenu.lessonAdapter.refresh();
    }

    @Override
    public void setClockInDialog(BaseClockInDialogFragment dialog) {
        this.clockInDialog = dialog;
    }

    /**
     * The retry view calls this; it requests data again for the same modes that loaded it in
     * initViews.
     */
    @Override
    public void reload(View view) {
        super.reload(view);
        if (openClassTag == 12 || openClassTag == 13) {
            loadCourseDetail();
        }
        if (openClassTag == 68) {
            loadClockInConfig();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class flags are set before super.onCreate. Passing null there discards saved
        // state, so fragments are not restored and handleIntent rebuilds the page from the intent.
        setFullScreen(false);
        setBackEnabled(true);
        backHandled = false;
        super.onCreate(null);
        handleIntent(getIntent());
    }

    @Override
    public void onProgressSaved(String message, String ccVideoId, long currentPosition, boolean isVideoFinished) {
        String logMessage = "onTimeKeep: ccVideoId========" + message + "=========currentPosition======" + currentPosition + "========isVideoFinish=========isVideoFinish";
        LogUtils.debug("onTimeKeep", "isVideoFinish-------" + isVideoFinished + "----this.isVideoFinish-----" + videoFinished);
        videoFinished = isVideoFinished;
        if (auditionPlay) {
            //试看，不对接口进行统计
        } else {
            if (openClassTag == 12) {//公开课学习模式
                String courseId = myOpenLesson.getCourseId();
                long itemId = 0;
                long segId = Long.valueOf(courseId);
                long videoId = currentCatalog.getVideoId();
                StudyTracker.getInstance(httpClient).postCourseProgress(this, openClassTag, currentPosition, itemId, courseId, segId, videoId, isVideoFinished);
            } else if (openClassTag == 13) {//试听直接跳过
                // do nothing
            } else {
                //培训计划-学习时间
                if (requiredElectiveCourse != null && requiredElectiveCourse.getExaminationContent() != null && currentCatalog != null) {
                    ExaminationContent examinationContent = requiredElectiveCourse.getExaminationContent();
                    String courseId = requiredElectiveCourse.getId();
                    long itemId = examinationContent.getId();
                    long segId = examinationContent.getSegmentId();
                    long videoId = currentCatalog.getVideoId();
                    if (videosClockMap != null && videosClockMap.size() > 0) {
                        StudyTracker.getInstance(httpClient)
                                .postLessonProgress(this, openClassTag, currentPosition / 1000, itemId, courseId, segId, videoId, isVideoFinished, timeLimit, true, currentPosition, clockInRule);
                    } else {
                        StudyTracker.getInstance(httpClient)
                                .postLessonProgress(this, openClassTag, currentPosition / 1000, itemId, courseId, segId, videoId, isVideoFinished, timeLimit, false, currentPosition, clockInRule);
                    }
                }
            }
        }
    }

    @Override
    public void onVideoCompleted(String message, String ccVideoId) {
        // Clears the keep-screen-on flag so the screen can turn off after the video ends.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoFinished = true;
    }

    @Override
    public void onVideoStarted(String message, String ccVideoId) {
        // Highlights the menu lesson whose CC video id matches the started video; this relies on
        // the detail fragment and its ViewPager already being in place.
        if (FragmentLessonMenu.displayedLessons != null && FragmentLessonMenu.displayedLessons.size() > 0) {
            for (int i = 0; i < FragmentLessonMenu.displayedLessons.size(); i++) {
                if (CommonUtils.isEqual(ccVideoId, FragmentLessonMenu.displayedLessons.get(i).getCcVideoId())) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag("FragmentLessonDetail");
                    View lessonDetailView = fragment.getView();
                    ViewPager viewPager = (ViewPager) lessonDetailView.findViewById(R.id.main_vp);
                    FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
                    FragmentLessonMenu fragmentLessonMenu = (FragmentLessonMenu) pagerAdapter.instantiateItem(viewPager, 0);
                    fragmentLessonMenu.lessonAdapter.selectLesson(i, FragmentLessonMenu.displayedLessons);
                    break;
                }
            }
        }
    }

    @Override
    public void onVideoStopped(String ccVideoId, String videoId) {
        try {
            LogUtils.debug("setHotSpotPosition", "videoId----" + videoId + "-------ccvideoId---" + ccVideoId);
            // Stores the player's video id here, because onVideoPrepared and the hotspot listener
            // rely on this value.
            currentVideoId = videoId;
            if (FragmentLessonMenu.displayedLessons != null && FragmentLessonMenu.displayedLessons.size() > 0) {
                for (int i = 0; i < FragmentLessonMenu.displayedLessons.size(); i++) {
                    // Matches by videoId, not CC id, and any failure while looking up the fragment
                    // is only logged.
                    if (CommonUtils.isEqual(videoId, FragmentLessonMenu.displayedLessons.get(i).getVideoId())) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        Fragment fragment = fragmentManager.findFragmentByTag("FragmentLessonDetail");
                        View lessonDetailView = fragment.getView();
                        ViewPager viewPager = (ViewPager) lessonDetailView.findViewById(R.id.main_vp);
                        FragmentStatePagerAdapter pagerAdapter = (FragmentStatePagerAdapter) viewPager.getAdapter();
                        FragmentLessonMenu fragmentLessonMenu = (FragmentLessonMenu) pagerAdapter.instantiateItem(viewPager, 0);
                        fragmentLessonMenu.lessonAdapter.selectLesson(i, FragmentLessonMenu.displayedLessons);
                        break;
                    }


                }
            }
        } catch (Exception e) {
            LogUtils.debug("setHotSpotPosition", "e---" + e.toString());
        }
    }

    @Override
    public void onPreviewEnded(String message, String ccVideoId) {
        // The audition preview reached its free limit, so the audition_end dialog is shown.
        showErrorDialog(this, R.string.audition_end);
    }

    @Override
    public void onVideoPrepared() {
        // Keeps the screen on during playback, adding the flag only if it is not already set.
        int flag = getWindow().getAttributes().flags;
        if ((flag & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Places the current video's clock-in hotspots and marks the new video as not finished.
        updateHotspots(currentVideoId);
        videoFinished = false;
    }

    @Override
    public void onTimeLimitCheck(int code, boolean tag) {
        LogUtils.debug("tokenstr", "onTimeLimittag------" + tag);
        // A false tag pauses the player through handlePlayPause(4) and starts the tracker's
        // time-limit handling with the project's limit and type.
        if (!tag) {
            grtPlayer.handlePlayPause(4);
            StudyTracker.getInstance(httpClient).startTimeLimit(this, timeLimit, timeLimitType);
        }
    }


    @Override
    public void onBackPressed2(boolean isFullScreenVisible) {
        // 全屏直接还原竖屏；竖屏直接退出
        if (isFullScreenVisible) {
            grtPlayer.setPortrait();
        } else {
            exitPage();
        }

    }

    @Override
    public void onExitFullScreen() {
        grtPlayer.seekBar.setHotspotShown(true);
    }

    @Override
    public void onEnterFullScreen() {
        // Both enter and exit keep hotspots visible; entering full screen also dismisses the
        // fast-forward hint.
        grtPlayer.seekBar.setHotspotShown(true);
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public void setVideoFinished(boolean videoFinished) {
        this.videoFinished = videoFinished;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 38 with RESULT_OK and a true video status starts the current catalog, so
        // currentCatalog must already be set.
        if (requestCode == 38 && resultCode == Activity.RESULT_OK && User.getInstance().getVideoStatus(OpenCourseMediaPlayerActivity.this)) {
            //开始播放公开课
            initPlayInfo2();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only handleIntent sees the new intent; getIntent still returns the first one because
        // setIntent is not called.
        handleIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the shared tracker to stop tracking once the page is no longer visible.
        StudyTracker.getInstance(httpClient).isTracking = false;
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same full-screen check as the player's own back
        // callback.
        onBackPressed2(grtPlayer.isFullScreen());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video and stops its progress-record timer while the activity is in the
        // background; onResume restarts both.
        if (grtPlayer != null) {
            grtPlayer.pausePlayer();
            grtPlayer.cancelPlayRecordTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (grtPlayer != null) {
            grtPlayer.resumePlayer();
            grtPlayer.startPlayRecordTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player before the base teardown, then clears keep-screen-on in case the
        // video never completed.
        if (grtPlayer != null) {
            grtPlayer.release();
        }
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
