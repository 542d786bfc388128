package com.huawei.hwmcommonui.ui.popup.loading;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hwmlogger.HCLog;

/**
 * show loading
 *
 */
public class GlobalLoadingBuilder {

    public static final String TAG = GlobalLoadingBuilder.class.getSimpleName();

    public GlobalLoading dialog;

    /**
     * Applied on show, after and over any text given through setDesc.
     */
    public String mDesc;

    /**
     * GlobalLoadingBuilder
     *
     * @param context context
     */
    public GlobalLoadingBuilder(Context context) {
        dialog = new GlobalLoading(context);
    }

    /**
     * GlobalLoadingBuilder
     *
     * @param context context
     * @param mDesc   描述
     */
    public GlobalLoadingBuilder(Context context, String mDesc) {
        dialog = new GlobalLoading(context);
        this.mDesc = mDesc;
    }

    /**
     * GlobalLoadingBuilder
     *
     * @param context    context
     * @param mDesc      描述
     * @param isNeedFous 是否需要focus
     */
    public GlobalLoadingBuilder(Context context, String mDesc, boolean isNeedFous) {
        dialog = new GlobalLoading(context, isNeedFous);
        this.mDesc = mDesc;
    }

    /**
     * set cancelable
     *
     * @param cancelable cancelable
     *
     * @return this
     */
    public GlobalLoadingBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * setCanceledOnTouchOutside
     *
     * @param canceledOnTouchOutside canceledOnTouchOutside
     *
     * @return this
     */
    public GlobalLoadingBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * setDesc
     *
     * @param desc desc
     *
     * @return this
     */
    public GlobalLoadingBuilder setDesc(String desc) {
        // Empty or null text is ignored, keeping the layout's default text.
        if (!TextUtils.isEmpty(desc)) {
            dialog.setDesc(desc);
        }
        return this;
    }

    /**
     * create loading
     *
     * @return loading
     */
    public GlobalLoading create() {
        // Returns the dialog without showing it or adding it to the queue; same as getLoading.
        return this.dialog;
    }

    /**
     * return loading
     *
     * @return loading
     */
    public GlobalLoading getLoading() {
        return this.dialog;
    }

    /**
     * show loading
     *
     * @return loading
     */
    public GlobalLoading show() {
        try {
            if (dialog == null) {
                return dialog;
            }
            if (!TextUtils.isEmpty(mDesc)) {
                dialog.setDesc(mDesc);
            }
            // Only one loading is shown at a time: if another is queued, this dialog is neither
            // shown nor queued but is still returned.
            if (GlobalLoadingController.getLoadingSize() == 0) {
                // Queued before show, so later calls see a non-empty queue.
                GlobalLoadingController.addLoading(dialog);
                dialog.show();
            }

        } catch (Exception e) {
            HCLog.e(TAG, "[show]: " + e.toString());
        }
        return this.dialog;
    }

    /**
     * dismiss loading
     */
    public void dismiss() {
        // Dismisses the head of the shared queue, which may be a dialog from another builder.
        GlobalLoadingController.dismissLoading();
    }

}
