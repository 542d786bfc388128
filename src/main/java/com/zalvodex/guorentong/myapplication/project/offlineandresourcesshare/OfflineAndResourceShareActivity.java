/*
 * Shows an offline-activity or do-at-PC item passed in through the launching Intent, sets the
 * screen title, and fills progress views from a study-progress request. onCreate runs initView,
 * which reads the ExaminationContent extra, sets the title and type-specific text for types "7"
 * and "8", draws initial progress values, then calls loadStudyProgress; onRefresh repeats that
 * request. A successful response is stored in studyProgress, which renders the progress views and
 * is later read by onClick on the attention icon to open a tips dialog. The HomeworkDialogManager
 * singleton does the dialog and progress rendering, and its dialog is dismissed before each
 * request and in onDestroy.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineAssessmentDescriptionActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.api.HttpClientManager;

import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import org.apache.http.Header;

/**
 * Describe:离线和分享的页面
 */

public class OfflineAndResourceShareActivity extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(R.id.do_atpc_change_textview)
    public TextView do_atpc_change_textview;
    @BindView(R.id.offlineactivity_webview)
    public MyWebView offlineWebView;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;
    public static final String OFFLINE_SHARE_TAG = "OfflineAndShare";
    public Context context22;
    /**
     * Item read from the launching Intent; stays null when the extra is missing, and then initView
     * returns before any request is made.
     */
    public ExaminationContent examinationContent;
    /**
     * Null until a progress response with isSuccess() true arrives, or setStudyProgress is called.
     */
    public StudyProgressBean studyProgress;
    public String title;
    public String itemTitle;


    @Override
    public int getContentLayoutId() {
        return R.layout.offline_share_layout;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // The right-top button is configured only for type "8" in initView; the item id is passed
        // as a string.
        OfflineAssessmentDescriptionActivity.Companion.start(this, String.valueOf(examinationContent.getId()));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context22 = this;
        // initView must run first because it reads the item and starts the request; initListeners
        // and initData are empty.
        initView();
        initListeners();
        initData();

    }


    private void initData() {
    }

    private void initListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared singleton's dialog so it does not stay tied to this closing window.
        HomeworkDialogManager.getInstance().dismissDialog();
    }

    /**
     * Keeps link navigation inside the WebView, cancels loads that hit TLS errors, and enables
     * JavaScript while turning off file access. Only type "7" loads a page, with a URL built from
     * the item id; the same URL is also passed to the analytics SDK's JS bridge hook.
     */
    private void initWebView() {

        offlineWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView load the navigated URL itself.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // cancel() aborts the load instead of proceeding past the certificate error.
                sslErrorHandler.cancel();
            }
        });
        offlineWebView.getSettings().setJavaScriptEnabled(true);
        offlineWebView.getSettings().setAllowFileAccess(false);
        offlineWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        offlineWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        if ("7".equals(examinationContent.getType())) {
            String url = ApiUrls.getInstance().offlineActivityItemUrl(this, examinationContent.getId());
            offlineWebView.loadUrl(url);
            JSHookAop.loadUrl(offlineWebView, url);
        }
    }

    private void loadStudyProgress() {
        // Creates a new client on every call, including each refresh, and stores it in the
        // inherited httpClient field.
        httpClient = HttpClientManager.getInstance(this).createClient();
        HomeworkDialogManager.getInstance().dismissDialog();
        CommentHttpClient.getInstance().fetchComments(
                this,
                httpClient,
                Long.valueOf(examinationContent.getType()),
                examinationContent.getId(),
                new CommentCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {

                        // Responses can arrive after the activity has finished, so the views are
                        // not touched in that case.
                        if (isFinishing() || isDestroyed())
                            return;

                        try {
                            // A failure body that parses to a non-empty message is shown as error
                            // text, and the save layout is hidden. An empty message, an unparsable
                            // body or a null body (new String(null) throws) ends in the generic
                            // network error.
                            BaseBean baseBean = JsonUtils.fromJson(new String(responseBody), BaseBean.class);

                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                showErrorView();

                                String template = baseBean.getMessage();
                                emptyTextView.setText(template);

                                saveLayout.setVisibility(View.GONE);
                            } else {
                                showNetworkError();
                            }
                        } catch (Exception e) {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        if (isFinishing() || isDestroyed())
                            return;

                        try {
                            String jsonResult = new String(responseBody);
                            Gson gson = new Gson();
                            // Only a response whose isSuccess() is true replaces the stored
                            // progress. onClick reads whatever was stored last.
                            StudyProgressBean result = gson.fromJson(jsonResult, StudyProgressBean.class);
                            if (result.isSuccess()) {
                                studyProgress = result;

                                // The attention icon starts hidden in initView and is shown only
                                // when the user's score flag is set.
                                if (User.getInstance().getShowScoreFlag(OfflineAndResourceShareActivity.this)) {
                                    ivAttention.setVisibility(View.VISIBLE);
                                }
                                // Reads the just-stored progress back through the static accessors
                                // and renders its nested data according to the item type.
                                HomeworkDialogManager.getInstance().updateProgressViews(OfflineAndResourceShareActivity.this,
                                        getStudyProgress(OfflineAndResourceShareActivity.this).getData().getData(),
                                        getExaminationContent(OfflineAndResourceShareActivity.this).getType(),
                                        tvRequire, tvFinish, tvAchieve, pbRate, tvRate
                                );
                            }
                        } catch (Exception ignored) {
                        }

                    }
                });
    }

    public static StudyProgressBean getStudyProgress(OfflineAndResourceShareActivity activity) {
        return activity.studyProgress;
    }

    /**
     * Assigns the progress and returns the value that was assigned.
     */
    public static StudyProgressBean setStudyProgress(OfflineAndResourceShareActivity activity, StudyProgressBean studyProgress) {
        return activity.studyProgress = studyProgress;
    }

    public static ExaminationContent getExaminationContent(OfflineAndResourceShareActivity activity) {
        return activity.examinationContent;
    }

    private void initView() {
        Intent intent = getIntent();
        examinationContent = intent.getParcelableExtra("ExaminationContent_Transmit");
        // Hiding the icon and attaching the click listener happen before the null check, so they
        // also apply when the extra is absent.
        ivAttention.setVisibility(View.GONE);
        ivAttention.setOnClickListener(this);
        if (null == examinationContent) {
            return;
        }
        title = examinationContent.getTitle();
        if (!CommonUtils.isEmpty(title)) {
            // A non-empty title is inserted into the item_title format string; otherwise the model
            // title is shown.
            itemTitle = String.format(getString(R.string.item_title), title);
            titleView.setText(itemTitle);
        } else {
            titleView.setText(examinationContent.getModelTile());
        }


        // Draws the progress views with fixed initial values, so they have content before the
        // response arrives.
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this,
                examinationContent.getType(),
                0, 0, 0, 0, 2,
                tvRequire, tvFinish, tvAchieve, pbRate, tvRate
        );

        offlineWebView.getProgressbar().setVisibility(View.GONE);

        // Types "7" and "8" both hide the WebView and get their own label; only "8" sets up the
        // right-top assessment-description button. Other types keep the layout's defaults.
        if ("7".equals(examinationContent.getType())) {
            do_atpc_change_textview.setText(getResources().getString(R.string.offline_activity));
            offlineWebView.setVisibility(View.GONE);
        } else if ("8".equals(examinationContent.getType())) {
            do_atpc_change_textview.setText(getResources().getString(R.string.do_at_pc));
            offlineWebView.setVisibility(View.GONE);

            saveLayout.setVisibility(View.VISIBLE);
            rightTopText.setText(getString(R.string.assessment_description));
            int padding_0 = (int) getResources().getDimension(R.dimen.dp_0);
            int padding_2 = (int) getResources().getDimension(R.dimen.dp_2);
            rightTopText.setPadding(padding_0, padding_2, padding_0, padding_2);
            rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
            rightTopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Drawable drawable = null;
            // Passing null on all four sides removes any compound drawables from the button.
            rightTopText.setCompoundDrawables(drawable, drawable, drawable, drawable);
        }
        // Reached only when the item extra was present.
        loadStudyProgress();
    }


    @Override
    public void onRefresh() {
        loadStudyProgress();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap is still reported to analytics but does nothing else.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                // Relies on studyProgress having been set by an earlier successful response.
                if (studyProgress.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(this, studyProgress.getData().getData(), examinationContent.getType());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
