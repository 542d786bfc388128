/*
 * Shows a confirmation screen for withdrawing an exam submission identified by segmentId, itemId
 * and examId from the launching intent. The give-up button only goes back. The withdraw button
 * posts those three ids with the user token to the revoke endpoint and leaves the screen through
 * onBackPressed when the response reports success. On failure it shows the server's message when
 * there is one, and otherwise a fixed failure toast or the network-error view.
 */
package com.zalvodex.guorentong.myapplication.project.homework;

import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

public class WithDrawActivity  extends BaseLoadingActivity implements View.OnClickListener {
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_give_up)
    public TextView tvGiveUp;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;

    public String segmentId;
    public String itemId;
    public String examId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen has nothing to reload, so pull-to-refresh is turned off.
        refreshLayout.setEnabled(false);
        Intent intent = getIntent();
        // The ids are read once here, and a missing extra leaves its field null.
        segmentId = intent.getStringExtra("segmentId");
        itemId = intent.getStringExtra("itemId");
        examId = intent.getStringExtra("examId");
        initView();
    }

    private void initView() {
        // Hides the top bar provided by the base activity.
        settingTopLayout.setVisibility(View.GONE);
        tvGiveUp.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit, including the onBackPressed calls after a successful withdrawal, uses this
        // exit animation.
        overridePendingTransition(R.anim.no_anim, R.anim.alpha_exit);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap is dropped but is still tracked, so each tap is recorded whether or not
        // it acts.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_give_up:
                onBackPressed();
                break;
            case R.id.tv_withdraw:
                submitWithdraw();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitWithdraw() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("segmentId",segmentId);
        params.put("examId",examId);
        params.put("itemId",itemId);
        // The token header is set on the shared client before each post.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(ApiUrls.getInstance().projectCenterExamRevokeUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                // The reply can arrive after the screen is closing, so UI work is skipped then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // The loading view is dismissed before parsing, so a parse error does not
                    // leave it showing.
                    dismissLoading();
                    String response = new String(responseBody);
                    BaseBean2 bean=JsonUtils.fromJson(response,BaseBean2.class);
                    // Only a success flag in the body closes the screen; a 2xx reply without it
                    // shows the failure toast.
                    if(bean.isSuccess()){
                        onBackPressed();
                    }else{
                        CommonUtils.showToast(WithDrawActivity.this,"撤回失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WithDrawActivity.this,"撤回失败");
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
                                  Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    hideLoading();
                    // An empty body means there is no server message to read, so the network-error
                    // view is shown instead.
                    if (responseBody == null || responseBody.length == 0) {
                        showNetworkError();
                        return;
                    }
                    String responseString = new String(responseBody);
                    BaseBean baseBean = JsonUtils.fromJson(responseString, BaseBean.class);
                    // The server's own message is preferred, and the fixed toast is used when the
                    // message is empty.
                    if(!CommonUtils.isEmpty(baseBean.getMessage())){
                        CommonUtils.showToast(WithDrawActivity.this,baseBean.getMessage());
                    }else{
                        CommonUtils.showToast(WithDrawActivity.this,"撤回失败");
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed is treated as a network error.
                    showNetworkError();
                }
            }
        });
    }
}
