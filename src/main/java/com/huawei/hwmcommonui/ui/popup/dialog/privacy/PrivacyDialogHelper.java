/*
 * Chooses which privacy dialog to show and wires its buttons to the caller's agree and disagree
 * callbacks. show() opens the main consent dialog. Its reject button goes through
 * PrivacyDialogHelper$1 to showPrivacyReConfirmDialog, where the exit button calls the disagree
 * callback. showRegisterPrivacyDialog opens a registration variant whose cancel button calls the
 * disagree callback directly. The context, URLs and callbacks passed to the constructor are shared
 * by all three dialogs. Both public entry points show nothing when any of them is missing.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.privacy;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.cloudlink.permission.R;
import com.huawei.hwmcommonui.ui.popup.dialog.base.ButtonParams;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmlogger.HCLog;

public class PrivacyDialogHelper {
    public static final String TAG = "PrivacyDialogHelper";

    public Activity mContext;
    /**
     * These empty defaults are overwritten by the constructor, possibly with null.
     * TextUtils.isEmpty treats both null and "" as missing.
     */
    public String mServiceUrl = "";
    public String mPrivacyUrl = "";
    public ButtonParams.OnDialogButtonClick mDisagreeCallback;
    public ButtonParams.OnDialogButtonClick mAgreeCallback;

    public PrivacyDialogHelper(Activity context, String serviceUrl, String privacyUrl,
                               ButtonParams.OnDialogButtonClick disagreeCallback,
                               ButtonParams.OnDialogButtonClick agreeCallback) {
        this.mContext = context;
        this.mServiceUrl = serviceUrl;
        this.mPrivacyUrl = privacyUrl;
        this.mDisagreeCallback = disagreeCallback;
        this.mAgreeCallback = agreeCallback;
    }

    /**
     * 显示隐私声明
     */
    public void show(boolean cancel) {
        // The cancel flag becomes the dialog's cancelable setting. When the context or either
        // callback is null, or either URL is null or empty, only an error is logged.
        if (null == mContext || null == mDisagreeCallback || null == mAgreeCallback) {
            HCLog.e(TAG, "callback param is null");
            return;
        }
        if (TextUtils.isEmpty(mServiceUrl) || TextUtils.isEmpty(mPrivacyUrl)) {
            HCLog.e(TAG, "param is null");
            return;
        }
        // The reject button gets the helper's own listener rather than mDisagreeCallback, so
        // refusing leads to the confirmation dialog. The agree button calls mAgreeCallback
        // directly.
        new PrivacyDialogBuilder(mContext, cancel, mServiceUrl, mPrivacyUrl)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_launcher_refuse),
                com.mapp.hccommonui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                com.mapp.hccommonui.R.id.hwmconf_privacyalert_reject, new PrivacyDialogHelper$1(this))
            .addAction(Utils.getResContext().getString(R.string.hwmconf_launcher_agree), -1,
                com.mapp.hccommonui.R.id.hwmconf_privacyalert_agree, mAgreeCallback)
            .show();
    }

    /**
     * Has no null or empty checks of its own. It is reached from the reject listener created in
     * show(), after show() has checked every field.
     */
    final void showPrivacyReConfirmDialog() {
        new PrivacyReConfirmDialogBuilder(mContext, mServiceUrl, mPrivacyUrl)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_exit),
                com.mapp.hccommonui.R.style.hwmconf_ClBtnTransBgGrayTxt, mDisagreeCallback)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_launcher_agree), mAgreeCallback)
            .show();
    }

    public void showRegisterPrivacyDialog() {
        if (null == mContext || null == mDisagreeCallback || null == mAgreeCallback) {
            HCLog.w(TAG, "showRegisterPrivacyDialog param is null");
            return;
        }
        if (TextUtils.isEmpty(mServiceUrl) || TextUtils.isEmpty(mPrivacyUrl)) {
            HCLog.w(TAG, "showRegisterPrivacyDialog param is null");
            return;
        }
        // Here the cancel button calls mDisagreeCallback directly, with no confirmation step in
        // between.
        new RegisterPrivacyDialogBuilder(mContext, mServiceUrl, mPrivacyUrl)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_dialog_cancle_btn_str),
                com.mapp.hccommonui.R.style.hwmconf_ClBtnTransBgGrayTxt,
                com.mapp.hccommonui.R.id.hwmconf_privacyalert_reject, mDisagreeCallback)
            .addAction(Utils.getResContext().getString(R.string.hwmconf_accept), -1,
                com.mapp.hccommonui.R.id.hwmconf_privacyalert_agree, mAgreeCallback)
            .show();
    }
}
