/*
 * Shows a single alert about an incoming phone call on the current activity and relays call-state
 * changes to one registered listener, through a lazily created singleton. The show and dismiss
 * paths share the dialog reference, and it is cleared whenever the dialog is closed.
 */
package com.huawei.hwmconf.presentation.util;

import android.app.Activity;
import android.app.Dialog;

import com.huawei.hwmconf.presentation.ConfUI;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.utils.route.HCActivityManager;
import com.huawei.hwmmobileconfui.R;

/**
 * calling status help class
 */
public class SimCallStateHelper {
    public Dialog mSimCallDialog;

    public volatile static SimCallStateHelper mInstance;

    public static SimCallStateHelper getInstance() {
        if (mInstance == null) {
            synchronized (SimCallStateHelper.class) {
                if (mInstance == null) {
                    mInstance = new SimCallStateHelper();
                }
            }
        }
        return mInstance;
    }

    public Listener mListener;

    public interface Listener {
        void onSimInComingStateChanged();
    }

    /**
     * Only a dialog that is still showing is dismissed and forgotten; a hidden one stays
     * referenced.
     */
    public void dismissInSimCallDialog() {
        if (mSimCallDialog != null && mSimCallDialog.isShowing()) {
            mSimCallDialog.dismiss();
            mSimCallDialog = null;
        }
    }

    public void showInSimCallDialog() {
        Activity activity = HCActivityManager.getInstance().getCurrentActivity();
        if (activity != null) {
            // Dismissing first keeps at most one dialog open when the alert is shown again.
            dismissInSimCallDialog();
            mSimCallDialog = ConfUI.getiBaseDailogHandle()
                    .confirmAlertDialog(Utils.getResContext().getString(
                            R.string.hwmconf_sep_95),
                            false, (dia, btn, id) -> {
                                dia.dismiss();
                                mSimCallDialog = null;
                            }, activity);
        }
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and null clears it.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void notifySimInComingStateChanged() {
        if (mListener != null) {
            mListener.onSimInComingStateChanged();
        }
    }
}
