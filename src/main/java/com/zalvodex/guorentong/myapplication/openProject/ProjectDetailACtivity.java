/*
 * Shows the details of one training project and lets the user start enrolling. onCreate takes the
 * Project from the intent, looks up the views and places a lesson-detail fragment in the bottom
 * frame. It then requests the project detail over HTTP, with the user's token in a header. A
 * successful reply is parsed into detailBean, and its info part is stored in infoBean and written
 * into the header texts, the image and the enroll button. A failed request or a failed parse shows
 * a failure message with a retry button that repeats the request. infoBean is set only after a
 * successful load, so the enroll click handling depends on that load having happened.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import util.ApiUrls;
import util.DateFormatUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.Project;
import com.zalvodex.guorentong.myapplication.bean.TrainProjectDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentLessonDetail;

import org.apache.http.Header;

import json.JsonParser;

import http.ResponseHandler;

public class ProjectDetailACtivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout classDetailLayout;
    public ImageView backImage;
    public ImageView introImage;
    public TextView shareText;
    public TextView titleText;
    public TextView secondLineText;
    public TextView thirdLineText;
    public TextView fourthLineText;
    public RelativeLayout topLayout;
    public RelativeLayout topIntroLayout;
    public FrameLayout bottomLayout;
    public TrainProjectDetailBean detailBean;
    public TrainProjectDetailBean.DataBean.InfoBean infoBean;
    public LinearLayout auditionEnrollLayout;
    public TextView auditionText;
    public TextView enrollText;
    public Button retryButton;

    // 无内容
    public TextView emptyText;
    public ProgressBar loadingBar;
    public RelativeLayout emptyContainer;

    public long projectId;
    public Project project;

    private void updateEnrollButton(){
        // The button can show only when the enroll state is 1; within that case the button state
        // picks the label. For example, enroll state 1 with button state 2 shows a disabled button
        // with the full text, while button state 7 or enroll state 0 hides the button.
        if (infoBean.getEnrollState() == 1) {     //能报名
            switch (infoBean.getEnrollBtnState()) {
                case 0:
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setText(R.string.enroll);
                    break;
                case 1:
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setText(R.string.come_item);
                    break;
                case 2:
                    enrollText.setVisibility(View.VISIBLE);
                    // Cases 2, 3 and 4 disable the button. Nothing in this method enables it
                    // again, and the other cases leave the enabled flag as it was.
                    enrollText.setEnabled(false);
                    enrollText.setText(R.string.enroll_full);
                    break;
                case 3:
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setEnabled(false);
                    enrollText.setText(R.string.enroll_enroll_end);
                    break;
                case 4:
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setEnabled(false);
                    enrollText.setText(R.string.audit_in_progress);
                    break;
                case 5:
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setText(R.string.enroll_audit_in_progress);
                    break;
                case 6:
                    enrollText.setVisibility(View.VISIBLE);
                    enrollText.setText(R.string.enroll_dont_start);
                    break;
                default:
                    enrollText.setVisibility(View.GONE);
                    break;
            }
        } else {
            enrollText.setVisibility(View.GONE);
        }

        // auditionText is set GONE in initViews and is not shown anywhere here, so whenever the
        // enroll button is hidden the whole audition and enroll row is hidden too.
        if (auditionText.getVisibility() == View.GONE && enrollText.getVisibility() == View.GONE) {
            auditionEnrollLayout.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // The retry button is hidden while a request runs, and the text drawable is cleared to
        // remove any failure or empty icon left from an earlier state.
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadFailed() {
        if (emptyText != null) {
            // The failure view is applied only when the empty text view exists; in that case the
            // detail content is hidden and the retry button is shown.
            classDetailLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);

            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void bindDetail(){
        // Stores the info part in a field so that updateEnrollButton and onClick read the same
        // data.
        infoBean = detailBean.getData().getInfo();
        ImageLoader.getInstance().displayImage(this, infoBean.getImagePath(), introImage, 1);
        titleText.setText(infoBean.getName());

        String startDate = DateFormatUtil.formatDate(infoBean.getStartTime());
        String endDate = DateFormatUtil.formatDate(infoBean.getEndTime());
        // The time line joins the time label, the formatted start, the till word and the formatted
        // end; no separator is added here.
        String firstLine = getString(R.string.item_time_colon)+startDate+getString(R.string.till)+endDate;
        secondLineText.setText(firstLine);

        // A null or empty organisation name still shows the host label, with nothing after it.
        if (infoBean.getOrgName() == null || infoBean.getOrgName().isEmpty()) {
            thirdLineText.setText(getString(R.string.host_unit_colon));
        } else {
            thirdLineText.setText(getString(R.string.host_unit_colon)+infoBean.getOrgName());
        }

        // Unlike the organisation line, a missing person limit hides the fourth line entirely.
        if (infoBean.getMaxPersonNum() == null || infoBean.getMaxPersonNum().isEmpty()) {
            fourthLineText.setVisibility(View.GONE);
        } else {
            String fourLine = getString(R.string.item_scope_colon)+infoBean.getMaxPersonNum();
            fourthLineText.setText(fourLine);
        }

        updateEnrollButton();
    }

    private void initViews() {
        classDetailLayout = (LinearLayout) findViewById(R.id.ll_class_detail);
        topIntroLayout = (RelativeLayout) findViewById(R.id.rl_top_introduce);
        introImage = (ImageView) findViewById(R.id.iv_introduce);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        backImage = (ImageView) findViewById(R.id.iv_back);
        shareText = (TextView) findViewById(R.id.tv_share);
        titleText = (TextView) findViewById(R.id.tv_title);
        secondLineText = (TextView) findViewById(R.id.tv_second_line);
        thirdLineText = (TextView) findViewById(R.id.tv_third_line);
        fourthLineText = (TextView) findViewById(R.id.tv_fourth_line);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom_layout);
        auditionEnrollLayout = (LinearLayout) findViewById(R.id.ll_audition_enroll);
        auditionText = (TextView) findViewById(R.id.tv_audition);
        enrollText = (TextView) findViewById(R.id.tv_enroll);
        retryButton = (Button) findViewById(R.id.net_fresh);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        loadingBar = (ProgressBar) findViewById(R.id.pb_empty_loader);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);

        // The audition control starts hidden; when the enroll button is also hidden,
        // updateEnrollButton collapses their row.
        auditionText.setVisibility(View.GONE);
        auditionText.setOnClickListener(this);
        enrollText.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    private void loadLessonDetailFragment() {
        FragmentLessonDetail fgLessonDetail;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        fgLessonDetail = new FragmentLessonDetail();

        Bundle bundle = new Bundle();
        // The fragment receives the whole Project and the tag 14 as arguments; replace swaps out
        // anything already held in the bottom frame.
        bundle.putSerializable("openProject", project);
        bundle.putInt("openProjectTag", 14);
        fgLessonDetail.setArguments(bundle);

        ft.replace(R.id.fl_bottom_layout,fgLessonDetail,"FragmentLessonDetail");
        ft.commit();
    }



    private void openEnrollInfo() {
        Intent intent = new Intent(this, EnrollInfo2Activity.class);
        intent.putExtra("projectID", projectId);
        // Request code 2 marks the enrollment screen; its result reaches onActivityResult, which
        // only passes it to the base class.
        startActivityForResult(intent, 2);
    }

    private void showNoContent() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContentText();
        if (loadingBar != null) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void showNoContentText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.no_content, 0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The retry button reruns the whole load, including the loading view.
        if (v.getId() == R.id.net_fresh) {
            loadProjectDetail();
            return;
        }
        if (v.getId() == R.id.tv_enroll) {
            int status = infoBean.getEnrollBtnState();
            // Only button states 0 and 5 open enrollment. States 1 and 6 also show an enabled
            // button, but a click on them does nothing here.
            if (status == 0 || status == 5) {
                openEnrollInfo();
            }
        }
    }

    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.play_video_default)
                .showImageOnFail(R.drawable.play_video_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .build();
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    private void hideLoadingDelayed() {
        // After a success the loading view stays up for 300 ms before the empty container and the
        // progress bar are hidden; if emptyText is null, nothing is hidden.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) {
                    return;
                }
                hideEmptyContainer();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    private void loadProjectDetail() {
        showLoading();
        // The token header is added to the shared client before each request, and the URL is built
        // by appending the numeric project id to the detail endpoint.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().getProjectDetailUrl(this)+projectId;
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks that arrive after the activity is finishing or destroyed are dropped,
                // so no views of a closed screen are touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                showLoadFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    // The body is decoded with the platform's default charset.
                    String response = new String(responseBody);
                    // The content is made visible before parsing, so after a parse failure it is
                    // left to showLoadFailed to hide it again, which happens only when emptyText
                    // exists.
                    classDetailLayout.setVisibility(View.VISIBLE);

                    JsonParser jsonParser = new JsonParser();
                    detailBean = jsonParser.fromJson(response, TrainProjectDetailBean.class);
                    bindDetail();
                    // bindDetail has already run updateEnrollButton; this second call reads the
                    // same infoBean and gives the same result.
                    updateEnrollButton();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadFailed();
                    return;
                }

                // Reached only when parsing and binding succeeded; any exception returns earlier
                // with the failure view instead.
                hideLoadingDelayed();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These display options are set before super.onCreate, so any base setup that reads them
        // sees these values.
        setShowTitleBar(false);
        setSwipeBackEnable(false);
        setStatusBarTranslucent(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The intent must carry a Project under "openProject"; its id is read at once and later
        // used to build the request URL.
        project = (Project) intent.getSerializableExtra("openProject");
        projectId = project.getId();

        initViews();
        // The fragment is added before the request starts, so the bottom frame is filled whether
        // or not the detail load succeeds.
        loadLessonDetailFragment();
        loadProjectDetail();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail_activity;
    }
}
