/*
 * Hosts a SliderCaptcha in a dialog with a transparent window and forwards image, text and
 * visibility setters to it. The one-argument constructor and the (Context, boolean, listener)
 * constructor both run init, which inflates the layout and finds the captcha view. The themeResId
 * constructor skips init and leaves mRootView and mSliderCaptcha null. Because of that, the
 * forwarding methods need a dialog built through one of the first two constructors.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.slider;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmcommonui.ui.view.verifycode.SliderCaptcha;
import com.mapp.hccommonui.R;

public class SliderDialog extends ShowInterceptDialog {

    public SliderCaptcha mSliderCaptcha;

    public View mRootView;

    public SliderDialog(@NonNull Context context) {
        // Defaults to cancelable with no cancel listener.
        this(context, true, null);
    }

    public SliderDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        // The window is checked for null before it is made transparent, so only the slider layout
        // is visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        init();
    }

    public SliderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void init() {
        mRootView = getLayoutInflater().inflate(R.layout.hwmconf_commonui_dialog_slider, null);
        setContentView(mRootView);
        // The dialog's findViewById only finds the view after setContentView, so this must follow
        // it.
        mSliderCaptcha = findViewById(R.id.dialog_slider_view);
    }

    public SliderCaptcha getSliderCaptcha() {
        return mSliderCaptcha;
    }

    public void resetSeekbar() {
        // Always resets with the fixed hwmconf_commonui_slider drawable and true as the second
        // argument.
        mSliderCaptcha.resetSeekbar(R.drawable.hwmconf_commonui_slider, true);
    }

    public void setPointY(int px) {
        mSliderCaptcha.setPointY(px);
    }

    public void setSeekbarThumbVisibility(int visibility) {
        mSliderCaptcha.setSeekbarThumbVisibility(visibility);
    }

    public void setShadowImage(Bitmap bitmap) {
        mSliderCaptcha.setShadowImage(bitmap);
    }

    public void setSliderImage(Bitmap bitmap, float radius) {
        mSliderCaptcha.setSliderImage(bitmap, radius);
    }

    public void setSliderSeekbarResultVisibility(int visibility) {
        mSliderCaptcha.setSliderSeekbarResultVisibility(visibility);
    }

    public void setSliderVerifyResultImage(Drawable sliderVerifyResultImage) {
        mSliderCaptcha.setSliderVerifyResultImage(sliderVerifyResultImage);
    }

    public void setSliderVerifyResultText(String sliderVerifyResultText) {
        mSliderCaptcha.setSliderVerifyResultText(sliderVerifyResultText);
    }

    public void setSliderVerifyResultTextColor(int color) {
        mSliderCaptcha.setSliderVerifyResultTextColor(color);
    }
}
