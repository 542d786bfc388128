/*
 * Shows an open course the user is studying: a header with cover image, course name, organisation
 * and teachers, a detail fragment in the bottom area, and a fourth header line describing how long
 * the course may still be studied, fetched from the server. onCreate reads the course from the
 * intent extras, binds the views in initView, places the fragment, fills the header and then
 * requests the study state. The request toggles a shared loading/empty container between loading,
 * loaded and failed states. The share action builds its share panel once, reusing the cover bitmap
 * captured when the header image finished loading.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import app.callback.ResponseHandler;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import image.ImageLoadListener;

import cn.jiguang.share.android.api.PlatActionListener;

import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;

import app.util.CommonUtils;
import util.ApiUrls;
import app.util.DrawableUtils;

import java.util.Arrays;
import java.util.List;

import sns.ShareHelper;
import sns.ShareManager;
import sns.SnsPlatform;

import org.apache.http.Header;

/**
 * 公开课开课详情
 */

public class OpenClassStudyActivity extends BaseActivity {

    public LinearLayout classDetailLayout;
    public RelativeLayout topIntroduceLayout;
    public RelativeLayout topLayout;

    public ImageView backImage;

    public TextView shareText;
    public ImageView introduceImage;
    public TextView titleText;
    public TextView secondLineText;
    public TextView thirdLineText;
    public TextView fourthLineText;

    public FrameLayout bottomLayout;
    public LinearLayout auditionEnrollLayout;
    public TextView auditionText;
    public TextView enrollText;

    public Button refreshButton;
    public TextView emptyText;
    public ProgressBar loadingBar;
    public RelativeLayout emptyContainer;//加载框布局

    /**
     * Course id read from openLessonData; it keys both the detail fragment and the study-state
     * request.
     */
    public String courseId;
    /**
     * Course passed in under the "myOpenClass" extra; the header and the share content are read
     * from it.
     */
    public MyOpenLessonListBean.DataBean openLessonData;
    public OpenClassListBean.DataBean openClassData;
    public TrainLessonDetailBean.DataBean.CourseBean trainCourse;
    /**
     * Study state passed in under the "myLessonState" extra and handed on to the fragment
     * unchanged.
     */
    public LessonStateBean.DataBean.CourseBean lessonStateCourse;
    public LessonStateBean lessonState;
    /**
     * Study state parsed from the server response; it drives the fourth header line.
     */
    public LessonStateBean.DataBean.CourseBean courseState;

    public int studyTimeState;
    /**
     * Stays -1 when the "myOpenClassTag" extra is absent.
     */
    public int openClassTag = -1;
    public int lessonType;

    public ShareHelper shareHelper;
    /**
     * Set only when the header image loads successfully, so it is null until then and stays null
     * if loading fails.
     */
    public Bitmap coverBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_class_study;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setNavigationEnabled(false);
        setAutoRefreshEnabled(false);
        setSwipeEnabled(true);
        super.onCreate(savedInstanceState);

        //获取从上一个界面传过来的数据
        Intent intent = getIntent();
        openLessonData = intent.getParcelableExtra("myOpenClass");
        lessonStateCourse = intent.getParcelableExtra("myLessonState");
        // Defaults to 1 when the extra is absent.
        lessonType = intent.getIntExtra("lessonType", 1);
        courseId = openLessonData.getCourseId();
        openClassTag = intent.getIntExtra("myOpenClassTag", -1);
        // initView must run first: bindHeaderInfo and loadLessonState both write to view fields
        // that initView assigns.
        initView();
        showClassDetailFragment();

        //填充头部信息
        bindHeaderInfo();

        loadLessonState();

    }

    /**
     * 填充头部信息
     */
    private void bindHeaderInfo() {
        // Loading is asynchronous; play_video_default is passed as the default image, and the
        // success callback converts the drawable into the bitmap that share() attaches.
        ImageLoader.getInstance().loadUrlWithCallback(this, openLessonData.getImagePath(), introduceImage, R.drawable.play_video_default, new ImageLoadListener() {
            @Override
            public void onLoadSuccess(String imageUri, Drawable resource, ImageView view) {
                Bitmap imgbitmap = DrawableUtils.drawableToBitmap(resource);
                coverBitmap = imgbitmap;
            }

            @Override
            public void onLoadFailed(String imageUri, ImageView view, Exception exception) {

            }

            @Override
            public void onLoadStarted(String imageUri, ImageView view) {

            }
        });

        // A null name leaves whatever text the layout already holds.
        if (openLessonData.getOpenCourseName() != null) {
            titleText.setText(openLessonData.getOpenCourseName());
        }

        // Empty optional lines are set to GONE rather than INVISIBLE, so the lines below move up.
        if (!CommonUtils.isEmpty(openLessonData.getOrgName())) {
            secondLineText.setText(openLessonData.getOrgName());
            secondLineText.setVisibility(View.VISIBLE);
        } else {
            secondLineText.setVisibility(View.GONE);
        }

        if (!CommonUtils.isEmpty(openLessonData.getTeachers())) {
            thirdLineText.setText(openLessonData.getTeachers());
            thirdLineText.setVisibility(View.VISIBLE);
        } else {
            thirdLineText.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        classDetailLayout = findViewById(R.id.ll_class_detail);
        topIntroduceLayout = (RelativeLayout) findViewById(R.id.rl_top_introduce);
        introduceImage = (ImageView) findViewById(R.id.iv_introduce);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);

        backImage = (ImageView) findViewById(R.id.iv_back);
        shareText = (TextView) findViewById(R.id.tv_share);
        titleText = (TextView) findViewById(R.id.tv_title);
        secondLineText = (TextView) findViewById(R.id.tv_second_line);
        thirdLineText = (TextView) findViewById(R.id.tv_third_line);
        fourthLineText = (TextView) findViewById(R.id.tv_fourth_line);
        bottomLayout = findViewById(R.id.fl_bottom_layout);
        auditionEnrollLayout = findViewById(R.id.ll_audition_enroll);
        auditionText = (TextView) findViewById(R.id.tv_audition);
        enrollText = (TextView) findViewById(R.id.tv_enroll);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        refreshButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(R.id.default_empty_tip);
        loadingBar = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);
    }

    private void share() {
        // The helper is built only on the first tap and reused afterwards, so the title,
        // description and cover bitmap are captured at that moment. If the image has not loaded
        // yet, coverBitmap is still null when it is captured.
        if (shareHelper == null) {
            shareHelper = new ShareHelper(this);
            List<String> nameArray = Arrays.asList(getResources().getStringArray(R.array.share_name));
            if (nameArray!=null){
                for (String name : nameArray) {
                    SnsPlatform platform = ShareManager.getPlatform(name);
                    // Every platform in the share_name array is offered except these five names.
                    if (!"WechatFavorite".equals(name)
                            && !"QZone".equals(name)
                            && !"SinaWeiboMessage".equals(name)
                            && !"QQ".equals(name)
                            && !"SinaWeibo".equals(name))
                        shareHelper.addPlatform(platform);
                }
            }

            String openDetailShareUrl = ApiUrls.getInstance().openDetailShareUrl(OpenClassStudyActivity.this,openLessonData.getCourseId());
            String shareTitle=openLessonData.getOpenCourseName();
            if (shareTitle!=null){
                // Keeps only the first 30 characters; a 45-character name becomes characters 0 to
                // 29.
                if (shareTitle.length()>30){
                    shareTitle = shareTitle.substring(0, 30);
                }
            }else {
                shareTitle="";
            }
            // The organisation name serves as the description; null or empty becomes "", and
            // anything longer than 30 characters is cut the same way as the title.
            String shareDescription=openLessonData.getOrgName();
            if (shareDescription==null||shareDescription.isEmpty()){
                shareDescription="";
            }else {
                if (shareDescription.length()>30){
                    shareDescription = shareDescription.substring(0, 30);
                }
            }
            String shareImg=openLessonData.getImagePath();

            ShareManager shareManager = new ShareManager();
            // The listener reports share results back through messageHandler.
            PlatActionListener shareCallback = shareManager.createListener(messageHandler);
            shareHelper.setShareInfo(shareManager.createShareInfo(this, 1
                    , 9, shareTitle, shareDescription, openDetailShareUrl, shareImg, coverBitmap, shareCallback));
        }

        shareHelper.show(this);
    }

    /**
     * Created as a field initialiser, so it binds to the looper of the thread that constructs the
     * activity. Messages arriving after the activity has started finishing are dropped.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            String tip;
            // Codes 15 and 16 are both shown as a toast of the String in msg.obj; any other code
            // is ignored.
            switch (msg.what) {
                case 15:
                    tip = (String) msg.obj;
                    CommonUtils.showToast(OpenClassStudyActivity.this, tip);
                    break;
                case 16:
                    tip = (String) msg.obj;
                    CommonUtils.showToast(OpenClassStudyActivity.this, tip);
                    break;
            }
        }
    };

    private void showClassDetailFragment() {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        final FragmentMyClassDetail fragmentMyClassDetail = new FragmentMyClassDetail();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        bundle.putParcelable("myOpenClass", openLessonData);
        bundle.putParcelable("myLessonState", lessonStateCourse);
        bundle.putInt("lessonType", lessonType);
        fragmentMyClassDetail.setArguments(bundle);
        // replace swaps out any fragment already in fl_bottom_layout instead of stacking another
        // on top; the tag lets the fragment be looked up later.
        transaction.replace(R.id.fl_bottom_layout, fragmentMyClassDetail, "FragmentMyClassDetail");
        transaction.commit();
    }

    /**
     * 加载课程学习状态
     */
    private void loadLessonState() {
        // The loading state is shown before the request so that the spinner covers the view until
        // a callback arrives.
        showLoading();
        // The user token is added as the u-token header on the activity's httpClient before the
        // GET.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().lessonDetailStateUrl(this, courseId);
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the activity has closed; returning early avoids
                // touching views that are being torn down.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The overlay actually disappears 300 ms later, so it briefly covers the
                    // detail layout that becomes visible on the next lines.
                    hideLoading();
                    String content = new String(responseBody);
                    // The layout is made visible before parsing, so a malformed body leaves it
                    // shown with the fourth line unchanged; the catch block only prints the error.
                    classDetailLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    lessonState = gson.fromJson(content, LessonStateBean.class);
                    courseState = lessonState.getData().getCourse();

                    studyTimeState = courseState.getStudyTimeState();
                    // A config of 0 means no time limit; 1 means a fixed end time; any other value
                    // shows the "unknown" text without changing visibility, so the line keeps its
                    // layout visibility.
                    if (courseState.getStudyTimeConfig() == 0) {
                        fourthLineText.setVisibility(View.VISIBLE);
                        fourthLineText.setText(R.string.out_of_date_no_limit);
                        fourthLineText.setTextColor(getResources().getColor(R.color.color_ff8800));
                    } else if (courseState.getStudyTimeConfig() == 1) {
                        fourthLineText.setVisibility(View.VISIBLE);
                        // An end time of 0 is treated as unknown.
                        if (courseState.getStudyEndTime() != 0) {
                            String endTime = CommonUtils.formatDate(courseState.getStudyEndTime());
                            fourthLineText.setTextColor(getResources().getColor(R.color.color_ff8800));
                            // For example, remainDay 5 yields the end-date text followed by three
                            // tabs and the "have yet 5 day" strings; remainDay 0 or less shows
                            // only the end date.
                            if (courseState.getRemainDay()>0) {
                                fourthLineText.setText(getString(R.string.out_of_date_time) + endTime + "\t\t\t" + getString(R.string.have_yet) + courseState.getRemainDay() + getString(R.string.day));
                            }else{
                                fourthLineText.setText(getString(R.string.out_of_date_time) + endTime);
                            }
                        } else {
                            fourthLineText.setTextColor(getResources().getColor(R.color.color_ff8800));
                            fourthLineText.setText(R.string.out_of_date_unknown);
                        }
                    } else {
                        fourthLineText.setTextColor(getResources().getColor(R.color.color_ff8800));
                        fourthLineText.setText(R.string.out_of_date_unknown);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The container is shown first because the failure state only changes its
                    // contents.
                    showEmptyContainer();
                    showLoadFailed();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 显示加载异常
     */
    private void showLoadFailed() {
        // Switches the container to the failure view: the detail layout is hidden, the refresh
        // button is shown, the load_fail text is set with the offnet icon above it, and the
        // spinner is hidden.
        if (emptyText != null) {
            classDetailLayout.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无数据页面
     */
    private void showEmptyData() {
        // Shows the container and its text, switches the text to the no-content message and hides
        // the spinner.
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContent();
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }


    /**
     * 隐藏loading控件
     */
    private void hideLoading() {
        // The delay uses a new Handler bound to the calling thread's looper. The runnable stops if
        // emptyText was never found; otherwise it hides the whole container and then the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == emptyText) {
                    return;
                }
                hideEmptyContainer();
                if (null != loadingBar) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }, 300);

    }

    private void showLoading() {
        // Also resets any failure state: the refresh button is hidden, and clearing the compound
        // drawables removes the offnet icon left by an earlier failure.
        refreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示暂无内容
     */
    private void showNoContent() {
        // The icon is placed above the text, matching where the failure view puts its icon.
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 显示加载框布局
     */
    private void showEmptyContainer() {
        // Null checks here and below let these helpers run even when the layout lacks the
        // container.
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载框布局
     */
    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }
}
