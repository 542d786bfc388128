/*
 * Implements the phone-verification view callbacks for an activity, posting each UI change to the
 * main thread through runOnUiThread. One slider captcha dialog is kept in sliderDialog.
 * showSliderDialog builds it on the first call and refills it on later calls, and
 * setSliderCheckResult swaps its seek bar for a success or failure result. dismissSliderDialog
 * closes it and clears the field, so the next show builds a new one. The loading dialog is held in
 * mGlobalLoadingBuilder between showLoadingDialog and hideLoadingDialog, while the layout and init
 * hooks are left empty.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import java.util.Objects;

import com.huawei.hwmcommonui.ui.popup.dialog.slider.SliderDialog;
import com.huawei.hwmcommonui.ui.popup.dialog.slider.SliderDialogBuilder;
import com.huawei.hwmcommonui.ui.popup.loading.GlobalLoadingBuilder;
import com.huawei.hwmcommonui.ui.view.verifycode.SliderCaptcha;
import com.huawei.hwmcommonui.utils.DensityUtil;
import com.huawei.hwmconf.presentation.view.PhoneVerificationBaseView;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.BitmapUtil;
import com.huawei.hwmfoundation.utils.route.Router;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;
import com.huawei.hwmsdk.model.result.GetSliderResultInfo;

public class BasePhoneVerificationActivity extends ConfBaseActivity implements PhoneVerificationBaseView {
    public static final String TAG = BasePhoneVerificationActivity.class.getSimpleName();

    /**
     * Target on-screen width of the captcha images in dp; getScale converts it to pixels and
     * divides by the decoded shadow image width.
     */
    public static final int SLIDER_DIALOG_WIDTH = 312;

    public SliderDialog sliderDialog = null;

    /**
     * Refers to the most recently built loading dialog, which is the one hideLoadingDialog
     * dismisses.
     */
    public GlobalLoadingBuilder mGlobalLoadingBuilder;

    @Override
    public void dismissSliderDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the field after dismissal makes the next showSliderDialog build a fresh
                // dialog instead of resetting this one.
                if (sliderDialog != null) {
                    sliderDialog.dismiss();
                    sliderDialog = null;
                }
            }
        });
    }

    @Override
    public void goRouteAnonymousJoinConfActivity(String desId) {
        HCLog.i(TAG, " goRouteAnonymousJoinConfActivity ");
        runOnUiThread(() -> {
            // Finishes this screen first, then passes the conference id to the router's
            // anonymous-join route so the join screen replaces it.
            finish();
            Router.openUrl("cloudlink://hwmeeting/conf?action=anonymousjoinconf&confId=" + desId);
        });
    }

    @Override
    public void hideLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGlobalLoadingBuilder != null) {
                    mGlobalLoadingBuilder.dismiss();
                }
            }
        });
    }

    @Override
    public boolean isSliderDialogShowing() {
        // Runs on the calling thread; a finishing or destroyed activity reports false so callers
        // don't treat a dialog on a dead window as visible.
        if (isFinishing() || isDestroyed()) {
            return false;
        }
        if (sliderDialog != null && sliderDialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void justFinish() {
        runOnUiThread(() -> {
            finish();
        });
    }

    @Override
    public void setSliderCheckResult(boolean result) {
        runOnUiThread(() -> {
            // A result arriving after dismissal, or before any dialog was built, is dropped.
            if (sliderDialog == null) {
                return;
            }

            // Hides the draggable thumb and shows the result row. True picks the success image,
            // text and lighter gray, and false picks the failure image, a drag-again prompt and
            // darker gray.
            sliderDialog.setSeekbarThumbVisibility(View.GONE);
            sliderDialog.setSliderSeekbarResultVisibility(View.VISIBLE);
            sliderDialog.setSliderVerifyResultImage(result ? Utils.getApp().getDrawable(R.drawable.hwmconf_slider_vertification_success) :
                    Utils.getApp().getDrawable(R.drawable.hwmconf_slider_vertification_failed));
            sliderDialog.setSliderVerifyResultText(result ? Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_successful_verification) :
                    Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_drag_again));
            sliderDialog.setSliderVerifyResultTextColor(result ? Utils.getApp().getResources().getColor(R.color.hwmconf_color_gray_cccccc) :
                    Utils.getApp().getResources().getColor(R.color.hwmconf_color_gray_333333));
            if (!sliderDialog.isShowing()) {
                sliderDialog.show();
            }
        });
    }

    @Override
    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new loading dialog that cannot be dismissed by tapping
                // outside it, replacing the reference hideLoadingDialog uses.
                mGlobalLoadingBuilder = new GlobalLoadingBuilder(BasePhoneVerificationActivity.this);
                mGlobalLoadingBuilder.setCanceledOnTouchOutside(false).show();
            }
        });
    }

    @Override
    public void showSliderDialog(GetSliderResultInfo getSliderResultInfo, SliderCaptcha.Listener sliderListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    HCLog.i(TAG, "cur activity is finish:");
                    return;
                }
                if (sliderDialog == null) {
                    sliderDialog = createSliderDialog(BasePhoneVerificationActivity.this, getSliderResultInfo, sliderListener);
                } else {
                    resetSliderDialog(getSliderResultInfo);
                }
            }
        });
    }

    /**
     * Decodes the slider piece and the shadow image from the strings in the result and scales both
     * by the same factor. It then shows the dialog before setting the vertical offset and slider
     * piece on it.
     */
    private SliderDialog createSliderDialog(Activity activity, GetSliderResultInfo getSliderResultInfo, SliderCaptcha.Listener sliderListener) {
        // Objects.toString with a null default passes null, rather than the text "null", when the
        // name is missing.
        Bitmap sliderIconBitmap = BitmapUtil.stringToBitmap(Objects.toString(
                getSliderResultInfo.getSliderImageName(), null));
        Bitmap shadowBitmap = BitmapUtil.stringToBitmap(Objects.toString(
                getSliderResultInfo.getShadowImageName(), null));
        // The shadow image width sets the scale so the background fills the dialog width; the same
        // factor goes with the slider piece so both stay aligned.
        float scale = getScale(shadowBitmap);
        HCLog.i(TAG, "createSliderDialog: scale:" + scale);
        Bitmap shadowBlockBitmap = BitmapUtil.createBlockBitmap(shadowBitmap, scale);
        SliderDialog sliderDialog = new SliderDialogBuilder(activity)
                .setShadowImage(shadowBlockBitmap)
                .setSliderListener(sliderListener).show();
        sliderDialog.setCancelable(true);
        sliderDialog.setPointY(getSliderResultInfo.getPointY());
        sliderDialog.setSliderImage(sliderIconBitmap, scale);
        return sliderDialog;
    }

    /**
     * Refills the existing dialog for a new attempt: it rewinds the seek bar, swaps in the new
     * images and vertical offset, and shows it again. A null result leaves the dialog untouched.
     */
    private void resetSliderDialog(GetSliderResultInfo getSliderResultInfo) {
        if (getSliderResultInfo == null) {
            HCLog.e(TAG, " resetSliderDialog getSliderResultInfo is null ");
            return;
        }
        Bitmap sliderIconBitmap = BitmapUtil.stringToBitmap(Objects.toString(
                getSliderResultInfo.getSliderImageName(), null));
        Bitmap shadowBitmap = BitmapUtil.stringToBitmap(Objects.toString(
                getSliderResultInfo.getShadowImageName(), null));
        float scale = getScale(shadowBitmap);
        HCLog.i(TAG, "resetSliderDialog: scale:" + scale);
        Bitmap shadowBlockBitmap = BitmapUtil.createBlockBitmap(shadowBitmap, scale);
        if (sliderDialog != null) {
            sliderDialog.resetSeekbar();
            sliderDialog.setShadowImage(shadowBlockBitmap);
            sliderDialog.setCancelable(true);
            sliderDialog.setPointY(getSliderResultInfo.getPointY());
            sliderDialog.setSliderImage(sliderIconBitmap, scale);
            sliderDialog.show();
        }
    }

    /**
     * Example: if dp2px(312) gives 936 pixels and the shadow image is 468 pixels wide, the scale
     * is 936 / 468 = 2.0. The 1f factor keeps the division in floating point, and a missing image
     * gives 0.
     */
    private float getScale(Bitmap shadowBitmap) {
        if (shadowBitmap == null) {
            HCLog.e(TAG, " getScale shadowBitmap is null");
            return 0;
        }
        return 1f * DensityUtil.dp2px((float) SLIDER_DIALOG_WIDTH) / shadowBitmap.getWidth();
    }

    @Override
    public int bindLayout() {
        return 0;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNavigation() {

    }

    @Override
    public void initParamsFromIntent(Bundle sis) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setPresenter() {

    }
}
