/*
 * Shows an exam confirmation screen that either submits or saves answers, depending on an examFlag
 * passed in the starting intent. onCreate reads the flag, exam state, ids and answer list from the
 * intent, then initView picks which buttons and tips appear. A tap on the action button, or on the
 * link inside the tips text, posts the answers through the base activity's httpClient, and the
 * response handlers show a toast and may finish the screen. Every handler returns early once the
 * activity is finishing or destroyed, so late responses touch no views.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.ResponseHandler;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamAnswerUpdateBean;
import com.zalvodex.guorentong.myapplication.bean.QuestionListV2Bean;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TwoConfirmActivity extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_go_on)
    public TextView tvGoOn;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(R.id.tv_tips)
    public TextView tvTips;
    @BindView(R.id.ll_bottom_tips)
    public LinearLayout llBottomTips;
    /**
     * Values copied from the starting intent in onCreate; they keep Java defaults (0 and null) if
     * the intent is null.
     */
    public int examFlag;
    public int questionState;
    public String memExamId;
    public ArrayList<QuestionListV2Bean> examList;
    public String itemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults apply when an extra is absent: examFlag 9 gives the plain submit layout,
            // and questionState 0x30 passes the check in submitExamAnswers; the list is read under
            // the key examListFlag.
            examFlag = intent.getIntExtra("examFlag", 9);
            questionState = intent.getIntExtra("questionState", 0x30);
            memExamId = intent.getStringExtra("memExamId");
            examList = intent.getParcelableArrayListExtra("examListFlag");
            itemId = intent.getStringExtra("itemId");
        }
        initView();
    }

    /**
     * saveType selects what happens on success: 16 and 19 show the server message or a default
     * toast, 16 and 17 close the screen; onClick only passes 16, so a save shows a toast and
     * finishes.
     */
    private void submitExamAnswers(final int saveType) {
        // Only states 0x30 and 0x35 may save; any other state returns silently, before the loading
        // indicator appears.
        if (questionState != 0x30 && questionState != 0x35)
            return;
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        List<ExamAnswerUpdateBean> answers = new ArrayList<>();
        // Every question in the list becomes one answer entry; a null or empty list still sends an
        // empty JSON array.
        if (examList != null && examList.size() > 0) {
            for (int i = 0; i < examList.size(); i++) {
                QuestionListV2Bean itemBean = examList.get(i);
                String questionsId = itemBean.getQuestionsId();
                String itemId = itemBean.getItemId();
                // Each item id must parse as a long, otherwise Long.valueOf throws here and no
                // request is sent.
                answers.add(new ExamAnswerUpdateBean(Long.valueOf(itemId), questionsId, itemBean.getMyAnswer()));
            }
        }
        params.put("answers", JsonUtils.toJson(answers));
        httpClient.post(ApiUrls.getInstance().projectCenterExamSaveUrl(this), params, new ResponseHandler() {
            @Override
            public void handleSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    BaseBean baseBean = JsonUtils.fromJson(new String(response), BaseBean.class);
                    if (baseBean.isSuccess()) {
                        if (saveType == 16 || saveType == 19) {
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                            } else {
                                CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_success));
                            }
                        }
                        if (saveType == 17 || saveType == 16) {
                            finish();
                        }
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (saveType == 17 || saveType == 16) {
                        finish();
                    }
                }
            }

            @Override
            public void handleFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    dismissLoading();
                    // A null or unparseable error body throws inside the try and is dropped
                    // without any toast, but the finally block still runs.
                    BaseBean baseBean = JsonUtils.fromJson(new String(errorResponse), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.save_fail));
                    }
                } catch (Exception ignored) {
                } finally {
                    if (saveType == 17 || saveType == 16) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Builds a clickable tips text from the two strings through CommonUtils; LinkMovementMethod is
     * set so a tap on the span reaches the listener, which submits the current item directly.
     */
    private void showSubmitTips() {
        SpannableString spannableString3 = CommonUtils.getInstance().createClickableText(this, getString(R.string.exam_submit_tips), getString(R.string.exam_no_finish_tips) + getString(R.string.exam_submit_tips), new CommonUtils.OnSpanClickListener() {
            @Override
            public void onClick(View v) {
                submitCurrentItem();//提交弹框逻辑
            }
        });
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spannableString3);
    }

    private void initView() {
        tvGoOn.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        // Only flags 9 to 14 change the layout; any other value keeps the layout defaults. Flag 11
        // hides and disables the action button, leaving the tips link as the way to submit; 9 and
        // 10 label it submit; 12 to 14 label it save and continue, with 12 adding the tips and 13
        // and 14 making the continue button visible.
        switch (examFlag) {
            case 11:
                tvWithdraw.setVisibility(View.INVISIBLE);
                tvWithdraw.setEnabled(false);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 9:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 10:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.exam_submit);
                tvTips.setVisibility(View.GONE);
                break;
            case 12:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvTips.setVisibility(View.VISIBLE);
                showSubmitTips();
                break;
            case 13:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
            case 14:
                tvWithdraw.setVisibility(View.VISIBLE);
                tvWithdraw.setEnabled(true);
                tvWithdraw.setText(R.string.save_next_go_on);
                tvGoOn.setVisibility(View.VISIBLE);
                tvTips.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Submits only the first question of the list; the request's top-level itemId comes from the
     * intent field, while the answer's item id comes from that question, because the local
     * variable below shadows the field.
     */
    public void submitCurrentItem() {
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("memExamId", memExamId);
        params.put("itemId", itemId);
        List<ExamAnswerUpdateBean> answers = new ArrayList<>();
        if (examList != null && examList.size() > 0) {
            QuestionListV2Bean itemBean = examList.get(0);
            String questionsId = itemBean.getQuestionsId();
            String itemId = itemBean.getItemId();
            answers.add(new ExamAnswerUpdateBean(Long.valueOf(itemId), questionsId, itemBean.getMyAnswer()));
        }
        params.put("answers", JsonUtils.toJson(answers));
        httpClient.post(ApiUrls.getInstance().projectCenterExamSubmitUrl(this), params, new ResponseHandler() {
            @Override
            public void handleSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    BaseBean baseBean = JsonUtils.fromJson(new String(response), BaseBean.class);
                    // Success toasts the server message or a default and finishes; a failed body
                    // keeps the screen open with a failure toast.
                    if (baseBean.isSuccess()) {
                        if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                            CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                        } else {
                            CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_success));
                        }
                        finish();
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loading is dismissed after the try, so it also closes when parsing throws; on
                // success this runs after finish() has been requested.
                dismissLoading();
            }

            @Override
            public void handleFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Loading closes before parsing. If the error body is missing or cannot be
                    // parsed, the generic failure toast is shown.
                    dismissLoading();
                    BaseBean baseBean = JsonUtils.fromJson(new String(errorResponse), BaseBean.class);
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        CommonUtils.showToast(TwoConfirmActivity.this, baseBean.getMessage());
                    } else {
                        CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                    }
                } catch (Exception ignored) {
                    CommonUtils.showToast(TwoConfirmActivity.this, getString(R.string.submit_fail));
                }
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_two_confirm;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A tap that DoubleClickGuard flags as a double click is still reported to analytics but
        // does nothing else.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_go_on:
                // Continue leaves through the normal back handling, without saving or submitting.
                onBackPressed();
                break;
            case R.id.tv_withdraw:
                // Flags 9 and 10 submit the current item, 12 to 14 save all answers with saveType
                // 16; flag 11 has no case here, matching its disabled button.
                switch (examFlag) {
                    case 9:
                        submitCurrentItem();
                        break;
                    case 10:
                        submitCurrentItem();
                        break;
                    case 12:
                        submitExamAnswers(16);
                        break;
                    case 13:
                        submitExamAnswers(16);
                        break;
                    case 14:
                        submitExamAnswers(16);
                        break;
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
