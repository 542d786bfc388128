/*
 * Shows a progress dialog for the dynamic model download when the download manager asks for one,
 * at most once while the ConfUIState shown-flag stays set. The cancel and background buttons and a
 * progress listener are all wired to the DynamicModelManager singleton. Listener callbacks post
 * their dialog updates onto the main thread. The cancel, background and finish paths each clear
 * the listener, so the manager stops feeding a dismissed dialog.
 */
package com.huawei.hwmconf.presentation.interactor;

import android.app.Activity;
import android.view.View;

import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmbiz.util.ResourceUtils;
import com.huawei.hwmcommonui.ui.popup.dialog.progressbar.ProgressBarDialog;
import com.huawei.hwmconf.presentation.ConfUIState;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmlogger.HCLog;

public class DynamicModelHelper {
    public static final String TAG = DynamicModelHelper.class.getSimpleName();

    public static void checkModelDynamicDownload(final Activity aty) {
        // The checks run in order: the manager says no dialog is wanted, there is no activity, or
        // the dialog was already marked shown. Any of them returns before the dialog is built or
        // the flag is touched.
        if (!DynamicModelManager.getInstance().isShowProgressDialog()) {
            HCLog.i(TAG, "<DynamicModel> do not show dialog");
            return;
        }
        if (aty == null) {
            return;
        }
        if (ConfUIState.getInstance().hasDynamicDownloadDialogShown()) {
            return;
        }
        // 模型依然在下载，弹出提示框
        HCLog.i(TAG, "show dynamic download dialog");
        // The flag is set before the dialog exists, so a second call returns at the check above
        // even while this dialog is open. Nothing in this method resets it.
        ConfUIState.getInstance().setDynamicDownloadDialogShown(true);
        final ProgressBarDialog dialog = new ProgressBarDialog(aty, false, null);
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed before cancelling, so later progress or finish callbacks
                // no longer target this dialog.
                DynamicModelManager.getInstance().setOnDownloadProgressChangedListener(null);
                DynamicModelManager.getInstance().cancel();
                dialog.dismiss();
                HCLog.i(TAG, "<DynamicModel> user cancel model downloading");
            }
        });
        dialog.setDownloadBackgroundButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 继续后台下载，关闭监听
                DynamicModelManager.getInstance().setOnDownloadProgressChangedListener(null);
                // Only the listener is dropped here; the manager is not cancelled, so the download
                // keeps running without updating this dialog.
                dialog.dismiss();
            }
        });
        // 设置进度监听
        DynamicModelManager.getInstance().setOnDownloadProgressChangedListener(new DynamicModelManager.OnDownloadProgressChangedListener() {
            @Override
            public void onDownloadingModelsChanged(String fileNameAreDownloading) {
                // The name reported by the manager is used as a string-resource name in the given
                // package. The lookup runs on the callback's thread, and only the setter is posted
                // to the main thread.
                final String fileNameAreDownloadingCopy = ResourceUtils.getStringResByName(fileNameAreDownloading,
                        "com.huawei.CloudLink");
                HwmContext.getInstance().runOnMainThread(() -> dialog.setDownloadedFileName(fileNameAreDownloadingCopy));
            }

            @Override
            public void onCurProgressChanged(final int curProgress) {
                // Each progress value is posted to the main thread before the dialog is updated.
                HwmContext.getInstance().runOnMainThread(() -> dialog.setProgress(curProgress));
            }

            @Override
            public void onFinish() {
                HCLog.i(TAG, "<DynamicModel> pre meeting check onFinish");
                DynamicModelManager.getInstance().setOnDownloadProgressChangedListener(null);
                // The listener is cleared right away, and the dismiss is posted to the main
                // thread.
                HwmContext.getInstance().runOnMainThread(dialog::dismiss);
            }
        });
        // The dialog is shown only after the listener is registered.
        dialog.show();
    }
}
