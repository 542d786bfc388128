/*
 * Shows a bottom-sheet confirmation and, when confirmed, posts a revoke request with three ids to
 * the server. newInstance stores the segment, item and exam ids in the arguments, and
 * onActivityCreated reads them back and wires both buttons. onClick either dismisses the sheet or
 * calls submitWithdraw, which shows a loading overlay. Either response path hides the overlay,
 * dismisses the sheet, shows a toast and finally calls OnFinishListener.onFinish, unless the
 * fragment is no longer added.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import app.callback.ResponseHandler;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean2;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import app.api.HttpClientManager;

import org.apache.http.Header;

public class WithDrawBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    @BindView(R.id.tv_famous_remark)
    public TextView tvFamousRemark;
    @BindView(R.id.rl_famous_remark)
    public RelativeLayout rlFamousRemark;
    @BindView(R.id.tv_give_up)
    public TextView tvGiveUp;
    @BindView(R.id.tv_withdraw)
    public TextView tvWithdraw;
    @BindView(R.id.pb_empty_loader)
    public CircularProgressBar pbEmptyLoader;
    @BindView(R.id.rl_loading)
    public RelativeLayout rlLoading;
    public Unbinder unbinder;
    public View rootView;
    public int requestCode;
    public int stateCode;
    public int resultCode;
    /**
     * The three ids are sent as form parameters. Each is "" when its argument key is absent, and
     * null if the fragment had no arguments at all.
     */
    public String segmentId;
    public String itemId;
    public String examId;
    /**
     * Notified after every response handled while the fragment is added, whether it succeeded or
     * failed. May be null.
     */
    public OnFinishListener callback;
    /**
     * A new client is created on each submit and stored here, replacing any earlier one.
     */
    public AsyncHttpClient httpClient;

    /**
     * The third argument is stored under "examId" and later sent as the examId parameter.
     */
    public static WithDrawBottomSheetDialogFragment newInstance(String segmentId, String itemId, String rytId) {
        Bundle args = new Bundle();
        WithDrawBottomSheetDialogFragment fragment = new WithDrawBottomSheetDialogFragment();
        args.putString("segmentId", segmentId);
        args.putString("itemId", itemId);
        args.putString("examId", rytId);
        fragment.setArguments(args);
        fragment.setInitialState(3);
        fragment.setMode(1);
        return fragment;
    }

    private void showLoading() {
        rlLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        rlLoading.setVisibility(View.GONE);
    }

    private void closeDialog() {
        dismiss();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public void setCallback(OnFinishListener callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Same window setup as the other sheet: animation style, 0.3 dim and a transparent
        // background, applied together through setAttributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetNoExitAnimDialogAnim;
        WindowManager.LayoutParams windowParams = getDialog().getWindow().getAttributes();
        windowParams.dimAmount = 0.3f;
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setAttributes(windowParams);

        Bundle bundle = getArguments();
        tvGiveUp.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        if (bundle != null) {
            segmentId = bundle.getString("segmentId", "");
            itemId = bundle.getString("itemId", "");
            examId = bundle.getString("examId", "");
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A click that DoubleClickGuard treats as a double click is ignored, so a repeated tap
        // cannot post a second revoke request. Tracking still runs before the early return.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_give_up:
                closeDialog();
                break;
            case R.id.tv_withdraw:
                submitWithdraw();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the overlay, then POSTs segmentId, examId and itemId to the revoke URL. The handlers
     * below run when the request completes.
     */
    private void submitWithdraw() {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("segmentId", segmentId);
        params.put("examId", examId);
        params.put("itemId", itemId);
        httpClient = HttpClientManager.getInstance(getActivity()).createClient();
        httpClient.post(ApiUrls.getInstance().projectCenterExamRevokeUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // If the fragment has been detached, this returns before any UI work, so no toast
                // appears and onFinish is not called.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The overlay is hidden and the sheet dismissed before parsing, so both happen
                    // even if parsing throws.
                    hideLoading();
                    closeDialog();
                    // Example: a body whose parsed message is non-empty shows that message. An
                    // empty or null body, an empty message, or a parse exception all show the
                    // fixed failure text.
                    if (responseBody != null && responseBody.length != 0) {
                        String result = new String(responseBody);
                        BaseBean data = JsonUtils.fromJson(result, BaseBean.class);
                        if (!CommonUtils.isEmpty(data.getMessage())) {
                            CommonUtils.showToast(getActivity(), data.getMessage());
                        } else {
                            CommonUtils.showToast(getActivity(), "撤回失败");
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), "撤回失败");
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), "撤回失败");
                } finally {
                    // The finally block makes onFinish run on every failure path once the fragment
                    // is added, including after an exception.
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                try {
                    hideLoading();
                    closeDialog();
                    // A null body makes new String throw NullPointerException, and the catch turns
                    // that into the failure toast.
                    String data = new String(responseBody);
                    BaseBean2 bean = JsonUtils.fromJson(data, BaseBean2.class);
                    // Only isSuccess() picks the toast, so an HTTP success whose bean reports
                    // failure still shows the failure text.
                    if (bean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), "撤回成功");
                    } else {
                        CommonUtils.showToast(getActivity(), "撤回失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), "撤回失败");
                } finally {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setDialogTheme(R.style.NoExitAnimBottomSheetStyle);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the view itself. The Unbinder is kept
        // for onDestroyView.
        rootView = inflater.inflate(R.layout.dialog_with_draw, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, including rlLoading. A second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
