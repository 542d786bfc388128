/*
 * Shows the result page reached after a card-binding or order step, and lets the user go on to
 * study the bound project. onCreate copies the launch extras into fields, then initView picks a
 * layout variant from `from` and wires the two action buttons. Tapping the learn button runs
 * checkAndStartLearning. It asks the server for the project's entry state under the user's token,
 * then either opens the project's detail page with the same dataId or shows a toast and hides the
 * button. The `from` value also decides whether the hardware back key is honoured.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard;

import app.callback.ResponseHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import org.apache.http.Header;

public class BindStudyResultActivity extends BaseLoadingActivity implements View.OnClickListener {

    /**
     * Project id read from the "dataID" extra. It is used as the request parameter and URL
     * argument for the entry-state request, and as the "openProjectId" extra for the detail page.
     */
    public String dataId;
    public int dataType;
    public int openClassJumpTag;
    public String studioId;
    public boolean payType = true;

    /**
     * This default lasts only until onCreate. There, with a non-null intent, a missing "from"
     * extra becomes 1, so the bind-card variant needs 2 passed explicitly.
     */
    public int from = 2;
    @BindView(R.id.title_name)
    public TextView titleName;
    @BindView(R.id.title_back)
    public LinearLayout titleBack;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.iv_result)
    public ImageView ivResult;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.tv_review_order)
    public TextView tvReviewOrder;
    @BindView(R.id.tv_instant_learning)
    public TextView tvInstantLearning;
    /**
     * Static bridge used by the response handler; it only forwards to openProjectDetail on the
     * given activity.
     */
    public static void jumpToProjectDetail(BindStudyResultActivity activity) {
        activity.openProjectDetail();
    }


    private void checkAndStartLearning() {


        // Loading is shown here and hidden at the end of both callbacks, except when the activity
        // is already finishing or destroyed.
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("platformId", "YOUR_PLATFORM_ID");
        requestParams.put("projectId", dataId);
        // The server resolves the caller from this token header.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));


        // The template from ApiUrls is filled with dataId through String.format. A template with
        // more than one argument slot would make this call throw.
        String urlFormated = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), dataId);

        httpClient.get(urlFormated, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Returning here also skips hideLoading, which only happens on a screen that is
                // closing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    // A null body makes new String throw. That, like any parse failure, lands in
                    // the catch and shows the generic network toast.
                    String errorMsg = ResponseParser.parseErrorMessage(new String(responseBody));
                    // Only a server-supplied message is treated as final: the learn button is
                    // hidden and disabled so it cannot be retried. Without such a message the
                    // button stays usable for another attempt.
                    if (errorMsg != null && !errorMsg.isEmpty()) {
                        CommonUtils.showToast(BindStudyResultActivity.this, errorMsg);
                        tvInstantLearning.setVisibility(View.INVISIBLE);
                        tvInstantLearning.setEnabled(false);
                    } else {
                        CommonUtils.showToast(BindStudyResultActivity.this, "网络异常");
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(BindStudyResultActivity.this, "网络异常");
                }
                hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    String str = new String(responseBody);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectJudgeStateInfo = gson.fromJson(str, ProjectEntranceStateBean.class);
                    // With no data object nothing on screen changes except that loading is hidden.
                    if (projectJudgeStateInfo.getData() != null) {
                        // Types 1, 3, 4, 5 and 8 open the detail page. Types 0, 2, 6, 7, 9 and any
                        // other value show a matching message and hide and disable the learn
                        // button. For example, type 6 toasts item_delete and leaves the user on
                        // this page with no learn button.
                        switch (projectJudgeStateInfo.getData().getType()) {
                            case 0:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.deal_fault));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 1:
                                jumpToProjectDetail(BindStudyResultActivity.this);
                                break;
                            case 2:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.dont_join_item));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 3:
                                jumpToProjectDetail(BindStudyResultActivity.this);
                                break;
                            case 4:
                                jumpToProjectDetail(BindStudyResultActivity.this);
                                break;
                            case 5:
                                jumpToProjectDetail(BindStudyResultActivity.this);
                                break;
                            case 6:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.item_delete));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 7:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.project_under_carriage));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            case 8:
                                jumpToProjectDetail(BindStudyResultActivity.this);
                                break;
                            case 9:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.no_item_student));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                                break;
                            default:
                                CommonUtils.showToast(BindStudyResultActivity.this, getString(R.string.deal_fault));
                                tvInstantLearning.setVisibility(View.INVISIBLE);
                                tvInstantLearning.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideLoading();
            }
        });

    }
    /**
     * Only the back button gets this activity as listener here; the two result buttons are wired
     * in initView.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
    }


    /**
     * dataId goes to the detail page under "openProjectId", passed through as is even when null.
     */
    private void openProjectDetail() {
        Intent projectDetailIntent = new Intent(this, ProjectDetailH5Activity.class);
        projectDetailIntent.putExtra("openProjectId", dataId);
        BindStudyResultActivity.this.startActivity(projectDetailIntent);
    }

    /**
     * 跳转到绑卡学习结果界面
     */
    public static void launch(Context context, String dataId, int dataType, boolean payType, int from) {
        // These keys match the ones read in onCreate. openClassJumpTag and studioId are not set
        // here, so the screen sees -1 and null for them.
        Intent intent = new Intent(context, BindStudyResultActivity.class);
        intent.putExtra("dataID", dataId);
        intent.putExtra("dataType", dataType);
        intent.putExtra("payType", payType);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * The default variant shows both buttons and hides the back button. from == 2 switches to the
     * bind-card variant: review-order hidden, back button shown, a restyled go-learning button,
     * and the bind-success text.
     */
    private void initView() {
        refreshLayout.setEnabled(false);
        backButton.setVisibility(View.GONE);
        titleView.setText(R.string.order_result);
        tvReviewOrder.setOnClickListener(this);
        tvInstantLearning.setOnClickListener(this);
        tvReviewOrder.setVisibility(View.VISIBLE);
        tvInstantLearning.setVisibility(View.VISIBLE);
        tvInstantLearning.setText(getResources().getString(R.string.instant_learning));
        if (from == 2) {
            tvReviewOrder.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            tvInstantLearning.setText(getResources().getString(R.string.go_learning));
            tvInstantLearning.setBackground(getResources().getDrawable(R.drawable.bg_submit_order_pay));
            tvInstantLearning.setTextColor(getResources().getColor(R.color.white));
            titleView.setText(getString(R.string.bind_card_study));
            tvResult.setText(R.string.bind_success);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With from other than 2, every back key event is consumed by returning true, so the user
        // can leave only through the on-screen buttons. With from == 2 the key behaves normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (from != 2) {
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_study_result;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is dropped but still reported to tracking, so each tap is tracked
        // exactly once on either path.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.title_back) {
            finish();
        } else if (id == R.id.tv_instant_learning) {
            checkAndStartLearning();
        } else if (id == R.id.tv_review_order) {
            // Opens the order screen without any extras.
            Intent intent = new Intent(this, OrderActivity.class);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If reading the extras throws, finish is requested, but initView and bindListeners still
        // run later in this call.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // The key "dataID", with capital ID, must match the one written in launch.
                dataId = intent.getStringExtra("dataID");
                dataType = intent.getIntExtra("dataType", 0);
                openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
                studioId = intent.getStringExtra("studioId");
                payType = intent.getBooleanExtra("payType", true);
                from = intent.getIntExtra("from", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        initView();
        bindListeners();
    }

}
