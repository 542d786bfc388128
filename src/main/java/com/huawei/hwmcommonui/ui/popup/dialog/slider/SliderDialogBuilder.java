/*
 * Builds a SliderDialog with its one-argument constructor, so the captcha view is already inflated
 * when the setters run. Each setter returns the builder. Some setters reach the captcha directly
 * through getSliderCaptcha, others go through the dialog's own forwarding methods. show displays
 * the dialog and returns it.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.huawei.hwmcommonui.ui.view.verifycode.SliderCaptcha;

public class SliderDialogBuilder {
    public SliderDialog mDialog;

    public SliderDialogBuilder(Context context) {
        mDialog = new SliderDialog(context);
    }

    /**
     * mDialog is a public field that may be nulled from outside, so only dismiss and show guard
     * against null.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public SliderDialogBuilder setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public SliderDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Goes straight to the captcha; this has the same effect as SliderDialog.setPointY.
     */
    public SliderDialogBuilder setPointY(int px) {
        mDialog.getSliderCaptcha().setPointY(px);
        return this;
    }

    /**
     * SliderDialog has no setter for the thumb, so the captcha is called directly.
     */
    public SliderDialogBuilder setSeekbarThumb(Drawable drawable) {
        mDialog.getSliderCaptcha().setSeekbarThumb(drawable);
        return this;
    }

    public SliderDialogBuilder setShadowImage(Bitmap bitmap) {
        mDialog.getSliderCaptcha().setShadowImage(bitmap);
        return this;
    }

    public SliderDialogBuilder setSliderImage(Bitmap bitmap, float radius) {
        mDialog.getSliderCaptcha().setSliderImage(bitmap, radius);
        return this;
    }

    /**
     * Within these files, this is the only place the captcha's listener is set.
     */
    public SliderDialogBuilder setSliderListener(SliderCaptcha.Listener listener) {
        mDialog.getSliderCaptcha().setListener(listener);
        return this;
    }

    /**
     * Routed through the dialog's forwarding method, which passes the drawable on to the same
     * captcha.
     */
    public SliderDialogBuilder setSliderVerifyResultImage(Drawable sliderVerifyResultImage) {
        mDialog.setSliderVerifyResultImage(sliderVerifyResultImage);
        return this;
    }

    public SliderDialogBuilder setSliderVerifyResultText(String sliderVerifyResultText) {
        mDialog.setSliderVerifyResultText(sliderVerifyResultText);
        return this;
    }

    /**
     * Returns mDialog even when it is null and nothing was shown.
     */
    public SliderDialog show() {
        if (mDialog != null) {
            mDialog.show();
        }
        return mDialog;
    }
}
