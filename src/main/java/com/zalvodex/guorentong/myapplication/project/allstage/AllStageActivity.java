/*
 * Shows a project's stages as swipeable cards, one card per ProjectStage from the "allStage"
 * intent extra. The header above the pager shows the date range and name of the stage on the
 * current page, refreshed from onPageSelected. Each card lists its stage's examination contents
 * through a ProjectStageAdapter; a stage whose get flag is 0 is requested from the server when its
 * card is built, and the reply replaces that entry in the shared stages list and fills the card's
 * adapter. The list is saved under "key" and, on restore, read back before the views are set up
 * again.
 */
package com.zalvodex.guorentong.myapplication.project.allstage;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ProjectStage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.widget.CardTransformer;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentHttpClient;
import app.comment.CommentCallback;

import app.project.stage.ProjectStageAdapter;

import org.apache.http.Header;

public class AllStageActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

    @BindView(R.id.vp_card)
    public ViewPager mViewPager;
    @BindView(R.id.title_name)
    public TextView titleTextView;
    @BindView(R.id.title_back)
    public View backView;
    @BindView(R.id.every_stage_startend)
    public TextView start_end_textView;
    @BindView(R.id.every_stage_score)
    public TextView score_textView;
    @BindView(R.id.stage_name_textview)
    public TextView stage_name_textView;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.top_relative_login)
    public RelativeLayout rlTitle;
    @BindView(R.id.view_line)
    public View viewLine;

    /**
     * The same object as this, kept for use as a context inside anonymous callbacks.
     */
    public Activity activity;
    /**
     * Shared by the pager adapter, the header and the fetch callbacks; null when the extra is
     * missing, in which case the pager has no pages.
     */
    public ArrayList<ProjectStage> stages;
    public ViewGroup decorView;
    public TextView statusBarView;
    public RelativeLayout titleLayout;


    @Override
    public int getLayoutId() {
        return R.layout.all_stage_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = AllStageActivity.this;

        stages = getIntent().getParcelableArrayListExtra("allStage");
        initStatusBar();
        initView();
    }

    /**
     * Adds a view as tall as the status bar to the window's decor view with the gradient
     * background, so the area behind the status bar matches the gradient title bar; initView
     * pushes the title layout down by the same height.
     */
    private void initStatusBar(){

        statusBarView=new TextView(this);
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.getStatusBarHeight(activity));
        // Replaced by the gradient drawable set at the end of this method, which is the background
        // that shows.
        statusBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
        statusBarView.setLayoutParams(linearParams);
        decorView=(ViewGroup)getWindow().getDecorView();
        decorView.addView(statusBarView);
        statusBarView.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
    }

    private void initView(){
        // The score line follows the current user's stored show-score flag.
        if (User.getInstance().getShowScoreFlag(this)) {
            score_textView.setVisibility(View.VISIBLE);
        } else {
            score_textView.setVisibility(View.GONE);
        }

        titleLayout = findViewById(R.id.title_layout_layout);
        // The cast expects the title layout to sit in a LinearLayout; its top margin equals the
        // status-bar height so it sits below the view added in initStatusBar.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        linearParams.setMargins(0, CommonUtils.getStatusBarHeight(activity),0,0);
        titleLayout.setLayoutParams(linearParams);
        titleTextView.setText("我的课堂");
        titleTextView.setTextColor(getResources().getColor(R.color.white));
        backView.setOnClickListener(this);
        ivBack.setBackgroundResource(R.drawable.iv_back_white);
        rlTitle.setBackground(getResources().getDrawable(R.drawable.shape_gradient));
        viewLine.setVisibility(View.GONE);


        mViewPager = (ViewPager) findViewById(R.id.vp_card);
        mViewPager.setAdapter(new StagePagerAdapter());
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setPageMargin(30);
        // With clipping off, neighbouring cards can draw outside their page bounds, so they show
        // beside the current card across the 30-pixel page margin.
        mViewPager.setClipChildren(false);
        mViewPager.setPageTransformer(true, new CardTransformer());
        mViewPager.setOnPageChangeListener(this);
        // The first stage is bound by hand because onPageSelected does not fire for the page shown
        // at start.
        if(stages != null&&stages.size()>0){
            bindStage(stages.get(0));
        }

    }

    private void bindStage(ProjectStage stage){
        // Shows as "<start> 至 <end>", each end formatted by CommonUtils.formatDate.
        start_end_textView.setText(CommonUtils.formatDate(stage.getStartTime())+" 至 "+CommonUtils.formatDate(stage.getEndTime()));
        stage_name_textView.setText(stage.getName());
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A repeat tap within the guard's window is still recorded by the tracker but does nothing
        // else.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds one card per stage; the card view itself is the page key, so isViewFromObject
     * compares identity and destroyItem removes that view.
     */
    public class StagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null or empty list gives zero pages.
            if(stages ==null||stages.size() == 0){
                return 0;
            }
            return stages.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Reads the current entry, which may already be a stage replaced by an earlier fetch.
            ProjectStage projectStage = stages.get(position);
            String stageProcess = projectStage.getProgressState();
            final List<ExaminationContent> examinationContentList = projectStage.getExaminationContentList();
            // viewpager每个内容
            final View view = getLayoutInflater().inflate(R.layout.item_task_viewcard, null);
            final TextView startTextView = (TextView) view.findViewById(R.id.stage_not_startTextView);
            /**
             * 每个卡片的ListView的headerView。
             需要按ListView.addHeaderView-》ListView.setAdapter()的顺序调用
             */
            View headerView = getLayoutInflater().inflate(R.layout.allstage_headerlayout, null, false);
            TextView stage_name_view = (TextView) headerView.findViewById(R.id.stage_name_textview);
            TextView stageTv = headerView.findViewById(R.id.stageTv);
            // Numbered from 1: position 0 shows "阶段1".
            stage_name_view.setText("阶段" +(position+1));
            // For position 1 of 5 stages this gives "2/5"; the span runs from the "/" to the end,
            // colouring "/5" in h4_black and leaving the current number in the default colour.
            String allStageText = String.format("%s/%s", (position+1), stages.size());
            SpannableString ss = new SpannableString(allStageText);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.h4_black)), allStageText.indexOf("/"), allStageText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stageTv.setText(ss);
            // 卡片内任务ListView
            final ListView allstage_listView = (ListView) view.findViewById(R.id.all_stage_listview);
            allstage_listView.setDivider(null);
            allstage_listView.addHeaderView(headerView);

            // 显示卡片内容
            final ProjectStageAdapter adapter = new ProjectStageAdapter(activity);
            // Progress state "0" shows the not-started text and leaves the list empty; any other
            // value fills the adapter with the stage's contents.
            if("0".equals(stageProcess)){
                startTextView.setVisibility(View.VISIBLE);
            }else{
                startTextView.setVisibility(View.GONE);
                adapter.setProjectStage(projectStage);
                adapter.addContents(examinationContentList);
            }
            allstage_listView.setAdapter(adapter);
            container.addView(view);

            // 阶段内容未加载时从服务端获取
            if(projectStage.getGetFlag() == 0) {
                CommentHttpClient.getInstance().fetchReplies(AllStageActivity.this, httpClient, projectStage.getSegmentId(),
                        position, new CommentCallback() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                Toast.makeText(activity, "阶段内容加载失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                String response = new String(responseBody);
                                ProjectStage projectStage = ResponseParser.parseProjectStage(response);
                                // Puts the fetched stage at the same index so later binds and
                                // onPageSelected see it; the size check skips the swap if the list
                                // no longer reaches that index.
                                if(stages != null&&stages.size()>position){
                                    stages.remove(position);
                                    stages.add(position,projectStage);
                                }
                                // This card's adapter is filled even when the list entry was not
                                // replaced.
                                adapter.setProjectStage(projectStage);
                                adapter.addContents(projectStage.getExaminationContentList());
                            }
                        });
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the card view returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only called once the pager has pages, which needs stages to be non-null and non-empty.
        bindStage(stages.get(position));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "key", the name onRestoreInstanceState reads back.
        outState.putParcelableArrayList("key",stages);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState!=null){
            stages = savedInstanceState.getParcelableArrayList("key");
            // Rebuilds the views from the restored list, including a new pager adapter.
            initView();
        }
    }
}
