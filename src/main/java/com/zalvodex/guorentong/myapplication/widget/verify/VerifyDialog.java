/*
 * Shows a slider captcha in a non-cancelable dialog and reports the outcome to a
 * VerifyResultListener. onActivityCreated sets up the window and the close button, creates the
 * view model and observes its four results. Once the verify view has been laid out, initView sizes
 * it and requests a picture. The picture response sets both images and captchaCode. When the user
 * drags the slider, the horizontal offset and the trail go to the server with that code. A
 * successful check dismisses the dialog and calls onSuccess. A failed check marks the view,
 * refreshes it after a delay and calls onFailed.
 */
package com.zalvodex.guorentong.myapplication.widget.verify;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import app.util.LogUtils2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class VerifyDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = VerifyDialog.class.getSimpleName();

    @BindView(R.id.fl_close)
    public FrameLayout flClose;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.vertifyView)
    public VerifyView verifyView;
    public String presetValue = "dz0xMDgwJmg9MTEwMCZ4PTUxNCZ5PTUzMyZwPVBpYzEwLmpwZyZ0PWJn";
    public String altPresetValue = "dz0xMDgwJmg9MTEwMCZ4PTUxNCZ5PTUzMyZwPVBpYzEwLmpwZyZ0PWRn";
    /**
     * Measured width of the background view in pixels; bgHeight is derived from it at the same
     * 290:150 ratio that is sent with each picture request.
     */
    public int bgWidth;
    public int bgHeight;
    public VerifyResultListener resultListener;
    /**
     * Set by each picture response; while it is null, slider tracks are ignored and nothing is
     * sent.
     */
    public String captchaCode;
    public BehaviorVerifyViewModel viewModel;

    private void initView() {
        // Posted so the width is read after layout, when getWidth returns the real size; the
        // runnable also runs after onActivityCreated has assigned viewModel, which it needs.
        verifyView.post(new Runnable() {
            @Override
            public void run() {
                bgWidth = verifyView.getBgView().getWidth();
                // Integer division keeps the 290x150 aspect ratio, truncating, e.g. a width of
                // 1080 gives 1080*150/290 = 558.
                bgHeight = bgWidth * 150 / 290;
                LogUtils2.e(TAG, "initView:bgWidth:" + bgWidth + ",bgHeight:" + bgHeight);
                verifyView.setWidthAndHeight(bgWidth, bgHeight);
                viewModel.requestBehaviorVerify(ApiUrls.getInstance().behaviorVerifyPicUrl(getActivity()), 290, 150, "YOUR_CAPTCHA_APP_ID");
            }
        });
        verifyView.setRemoteVerifyListener(new VerifyView.RemoteVerifyListener() {
            @Override
            public void onVerifyTrack(long time, int moveX, @NotNull ArrayList<Integer> trailList) {
                LogUtils2.e(TAG, "initView:Success:time:" + time + "---moveX:" + moveX);

                // A drag made before any picture has arrived has no code to be checked against, so
                // it is dropped.
                if (captchaCode != null) {
                    String s = JsonUtils.toJson(trailList);
                    LogUtils2.e("verifyDialog", "onResult:trailList:" + s);
                    // The trail is sent as a JSON array, together with the offset and the code of
                    // the picture currently shown.
                    viewModel.requestVerify(ApiUrls.getInstance().behaviorVerifyPositionUrl(getActivity()), moveX, captchaCode, s);
                }
            }

            @Override
            public void onRefresh() {
                // Requests a new picture; its response replaces both images and captchaCode
                // through the observer registered in onActivityCreated.
                viewModel.requestBehaviorVerify(ApiUrls.getInstance().behaviorVerifyPicUrl(getActivity()), 290, 150, "YOUR_CAPTCHA_APP_ID");
            }
        });
    }

    /**
     * 显示对话框
     */
    public static void show2(AppCompatActivity activity, VerifyResultListener listener) {
        // The argument bundle is empty, and the listener is set directly on the instance rather
        // than passed through the arguments.
        VerifyDialog fragment = new VerifyDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setResultListener(listener);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_verify;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public int getAnimationStyle() {
        return R.style.DialogAnimFade;
    }

    private void setupWindow() {
        // getDialog is only available once the dialog exists, which is why this runs from
        // onActivityCreated.
        Window window = getDialog().getWindow();
        //去除window内容以外的灰色区域
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
    }

    private void bindCloseListener() {
        flClose.setOnClickListener(this);
    }

    public void setResultListener(VerifyResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Together with setCancelable(false), this means the shown code closes the dialog only
        // through the close frame or a successful verification.
        dialog.setCanceledOnTouchOutside(false);
        //点击返回键和触摸外部不关闭对话框
        dialog.setCancelable(false);
        setupWindow();

        initView();

        bindCloseListener();
        // Created after initView but before its posted runnable runs, and before the observers
        // below are registered on it.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(BehaviorVerifyViewModel.class);
        viewModel.getPicResponse().observe(this, new Observer<BehaviorVerifyPicResponseBean>() {
            @Override
            public void onChanged(@Nullable BehaviorVerifyPicResponseBean response) {
                if (response == null) {
                    return;
                }

                // Both image URLs combine the support host with the slider picture path; the new
                // code replaces any earlier one, so later tracks are checked against this picture.
                verifyView.setBg(ApiUrls.supportHost + "/captcha/slider/pic/" + response.getData().getBgUrl());
                verifyView.setSlider(ApiUrls.supportHost + "/captcha/slider/pic/" + response.getData().getDgUrl());
                captchaCode = response.getData().getCode();
            }
        });

        viewModel.getPicError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // An empty or null message falls back to a fixed toast text.
                if (CommonUtils.isEmpty(s)) {
                    CommonUtils.showToast(getActivity(), "获取图片失败");
                } else {
                    CommonUtils.showToast(getActivity(), s);
                }
            }
        });

        viewModel.getResultResponse().observe(this, new Observer<BehaviorVerifyResultResponseBean>() {
            @Override
            public void onChanged(@Nullable BehaviorVerifyResultResponseBean verifyResultResponse) {
                if (verifyResultResponse == null) {
                    return;
                }
                LogUtils2.e("mBehaviorVerifyViewModel", "onChanged:token received");

                // Status 1 is shown first, then the dialog is dismissed, and only after that does
                // the listener receive the response.
                verifyView.showStatus(1);
                dismiss();
                if (resultListener != null) {
                    resultListener.onSuccess(verifyResultResponse);
                }
            }
        });
        viewModel.getResultError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Status 2 is shown right away, and the view refreshes 500 ms later so the failure
                // stays visible for a moment; the listener is notified at once rather than after
                // the refresh.
                verifyView.showStatus(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyView.refreshWithAnimation();
                    }
                }, 500);
                if (resultListener != null) {
                    resultListener.onFailed(s);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated tap is still reported to the tracking helper but has no other effect.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Only the close frame is given this listener, so this is the one click that closes the
        // dialog.
        if (v.getId() == R.id.fl_close) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for it to take effect.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);
        //获取传递的数据
        getArguments();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public interface VerifyResultListener {
        void onSuccess(BehaviorVerifyResultResponseBean result);
        void onFailed(String errorStr);
    }

}
