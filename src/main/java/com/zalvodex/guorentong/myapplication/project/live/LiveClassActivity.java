/*
 * Shows one live-class assessment item passed in through the intent and refreshes its progress
 * from the server. onCreate fills the header text and progress bar from the parcelable
 * ExaminationContent. loadStudyProgress then requests study progress for that item's type and id.
 * A successful reply is parsed into studyProgressBean, rewrites the same text views and progress
 * bar, and reveals the attention icon. Pull-to-refresh repeats the request, and the icon's click
 * opens a tips dialog from the loaded bean, so that dialog depends on state set only by a
 * successful load.
 */
package com.zalvodex.guorentong.myapplication.project.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import org.apache.http.Header;

/**
 * Acts as its own click listener for the back view and the attention icon, and as the refresh
 * listener of the swipe layout.
 */
public class LiveClassActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Not bound by annotation: initView looks it up by id.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    //header
    @BindView(R.id.setting_top)
    public View headerView;
    //课程完成进度
    @BindView(R.id.blue_course_layout)
    public View courseProgressView;
    //返回键
    @BindView(R.id.title_back)
    public View backView;
    //课程名称
    @BindView(R.id.title_name)
    public TextView courseTitleTextView;
    //当前完成度
    @BindView(R.id.current_progress_textview)
    public TextView current_progress_textview;
    //考核要求
    @BindView(R.id.assessment_requirements)
    public TextView assessment_requirementsTextView;
    //进度条
    @BindView(R.id.progress_bar_id)
    public ProgressBar progressBar;
    //点我去pc端修改
    @BindView(R.id.do_atpc_change_textview)
    public TextView do_atpc_change_textview;

    //没有内容提示的文案
    @BindView(R.id.tv_empty)
    public TextView mTvEmpty;
    //进度
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    //要求
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    //完成值
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    //百分比
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    //进度条
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;

    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    //内容实体类
    public ExaminationContent examinationContent;
    /**
     * Holds this activity once onCreate runs, and is used to measure the screen width for the
     * progress header.
     */
    public Context context19;
    public static final String TAG = LiveClassActivity.class.getSimpleName();
    /**
     * Null until the first successful load, and replaced on each later success; the attention-icon
     * click reads it.
     */
    public StudyProgressBean studyProgressBean;


    @Override
    public int getLayoutId() {
        return R.layout.live_class_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context19 must be set before initView, which measures the screen through it, and
        // initView also reads the bound view fields, so they must already be set when
        // super.onCreate returns.
        context19 = this;

        //首先初始化View
        initView();
        //设置刷新控件颜色和监听
        setRefreshColors();
        // Runs after initView, which assigns the swipeRefreshLayout this call uses.
        setupRefreshListener();
    }

    private void initView() {
        // 沉浸式状态栏，设置高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // The top margin equals the status bar height, so the header starts below the status bar
        // when content draws behind it.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerView.setLayoutParams(layoutParams);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.requiredElective_swipeRefreshLayout);
        // Kept hidden until a reply with non-null progress data arrives, so its click handler runs
        // only after studyProgressBean has been set.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        //接受传递的值刷新页面
        examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
        // Without the extra, the header keeps its layout text, no request is made, and onRefresh
        // just stops the spinner.
        if (null != examinationContent) {
            // 课程完成度进度条
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) courseProgressView.getLayoutParams();
            // Height follows the screen width in an 11:81 ratio using integer arithmetic; for a
            // screen 1080 pixels wide, 1080 * 11 = 11880, and 11880 / 81 gives 146 pixels.
            layoutParams2.height = CommonUtils.getScreenWidth(context19) * 11 / 81;
            courseProgressView.setLayoutParams(layoutParams2);
            //课程名称
            courseTitleTextView.setText(examinationContent.getModelTile());
            //程度名称
            current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
            //考核要求
            assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "分钟，" +
                    "已完成" + examinationContent.getUserScore() + "分钟，" +
                    "获得" + examinationContent.getUserHour() + "学时");
            // 更新工作量进度View
            HomeworkDialogManager.getInstance().updateProgressViewsByValues(this,examinationContent.getType(),
                    0,0,0,0,2,
                    tvRequire,tvFinish,tvAchieve,pbRate,tvRate);
            //进度条
            progressBar.setProgress((int) examinationContent.getUserPercentage());
            //返回按钮
            backView.setOnClickListener(this);
            // Only type "10" replaces the hint text; every other type keeps the text set by the
            // layout.
            if ("10".equals(examinationContent.getType())) {
                //点击去pc端修改
                do_atpc_change_textview.setText(getResources().getString(R.string.do_at_pc));
            }
            // 加载工作量
            loadStudyProgress();
        }

        // Runs whether or not the extra was present.
        if(mTvEmpty != null){
            mTvEmpty.setText(getString(R.string.no_content_new));
        }
    }

    /**
     * 设置SwipeRefreshLayout的颜色
     */
    private void setRefreshColors() {
        if (swipeRefreshLayout != null) {
            // 在这里设置下拉刷新的颜色
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 设置SwipeRefreshLayout的刷新监听
     */
    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 停止刷新动画
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The type string is parsed with Long.valueOf, so a non-numeric type throws
     * NumberFormatException before any request is sent. Both callback paths call stopRefreshing,
     * so the spinner ends on success and on failure alike.
     */
    private void loadStudyProgress() {
        CommentHttpClient.getInstance().fetchComments(this, httpClient,
                Long.valueOf(examinationContent.getType()),
                examinationContent.getId(),
                new CommentCallback() {
            @Override
            public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
                stopRefreshing();
                // Decodes the body with the platform default charset before Gson maps it onto the
                // bean.
                String json = new String(responseBody);
                Gson gson = new Gson();
                studyProgressBean = gson.fromJson(json, StudyProgressBean.class);
                // With no inner data, the header keeps its earlier values and the icon keeps its
                // earlier visibility; the click handler's own null check covers an icon left
                // visible by a previous load.
                if (studyProgressBean.getData().getData() == null) {
                    return;
                }
                // Server values replace the ones from the intent; the finished-minutes slot takes
                // getUserFinishNum here, where the intent path uses getUserScore.
                updateProgressFromBean();

                ivAttention.setVisibility(View.VISIBLE);
                // 更新进度View
                HomeworkDialogManager.getInstance().updateProgressViews(LiveClassActivity.this,
                        studyProgressBean.getData().getData(),
                        examinationContent.getType(),
                        tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
            }

            @Override
            public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only stops the spinner; the views keep whatever they last showed.
                stopRefreshing();
            }
        });
    }

    /**
     * 从studyProgressBean更新进度
     */
    private void updateProgressFromBean() {
        // 课程完成度
        current_progress_textview.setText("当前进度" + studyProgressBean.getData().getData().getUserPercentage() + "%");
        //考核要求
        assessment_requirementsTextView.setText("考核要求" + studyProgressBean.getData().getData().getAssessNumTimes() + "分钟，" +
                "已完成" + studyProgressBean.getData().getData().getUserFinishNum() + "分钟，" +
                "获得" + studyProgressBean.getData().getData().getUserHour() + "学时");
        // 固定进度条
        progressBar.setProgress(studyProgressBean.getData().getData().getUserPercentage());
    }

    /**
     * 从examinationContent更新进度
     */
    private void updateProgressFromContent() {
        //课程完成度
        current_progress_textview.setText("当前进度" + examinationContent.getUserPercentage() + "%");
        //考核要求
        assessment_requirementsTextView.setText("考核要求" + examinationContent.getAssessNumTimes() + "分钟，" +
                "已完成" + examinationContent.getUserScore() + "分钟，" +
                "获得" + examinationContent.getUserHour() + "学时");
        // 固定进度条
        progressBar.setProgress((int) examinationContent.getUserPercentage());
    }

    /**
     * Each click is reported to the analytics helper exactly once, on both the guarded early
     * return and the normal path.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //双击事件屏蔽
        if(DoubleClickGuard.isDoubleClick()){
            // A click that comes too soon after the previous one is dropped but still tracked.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Reachable only once the icon is visible, which happens after studyProgressBean is
            // set; the inner-data check covers a later reply that carried no data.
            case R.id.iv_attention:
                // 显示提示弹窗
                if (studyProgressBean.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(LiveClassActivity.this,
                            studyProgressBean.getData().getData(),examinationContent.getType());
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onRefresh() {
        // With no content there is nothing to reload, so the spinner started by the pull is
        // stopped at once.
        if (examinationContent == null) {
            stopRefreshing();
            return;
        }
        loadStudyProgress();
    }
}
