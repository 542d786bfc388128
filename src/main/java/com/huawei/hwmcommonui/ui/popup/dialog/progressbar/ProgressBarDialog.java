/*
 * Shows a download progress dialog with a percentage label, a progress bar, a file-name line and
 * two buttons. Every constructor ends in the (Context, int) one, which calls init to inflate the
 * layout into a transparent window and bind its views to the public fields. Callers then attach
 * button listeners and push progress and file-name updates through the setters. The setters use
 * those fields without null checks, so each view id must exist in the layout.
 */
package com.huawei.hwmcommonui.ui.popup.dialog.progressbar;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwmcommonui.ui.popup.dialog.base.ShowInterceptDialog;
import com.huawei.hwmconf.sdk.util.Utils;
import com.mapp.hccommonui.R;

public class ProgressBarDialog extends ShowInterceptDialog {

    public TextView textProgressPercentage;

    public ProgressBar progressBar;

    public TextView textDownloadedFileNumber;

    public TextView btnCancel;

    public TextView btnDownloadBackground;

    public ProgressBarDialog(@NonNull Context context) {
        this(context, R.style.hwmconf_mBaseDoalogTheme);
    }

    /**
     * Runs the theme constructor first, so the views are already bound before the cancel settings
     * are applied.
     */
    public ProgressBarDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        this(context, R.style.hwmconf_mBaseDoalogTheme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public ProgressBarDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // getWindow can return null, so the transparent background is only set when a window
        // exists; it lets the layout's own background show through.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        View contentView = getLayoutInflater().inflate(R.layout.hwmconf_progressbar_dialog, null);
        setContentView(contentView);
        textProgressPercentage = contentView.findViewById(R.id.text_progress_percentage);
        progressBar = contentView.findViewById(R.id.progressbar);
        textDownloadedFileNumber = contentView.findViewById(R.id.text_file_number_downloaded);
        btnCancel = contentView.findViewById(R.id.hwmconf_dialog_button_left);
        btnDownloadBackground = contentView.findViewById(R.id.hwmconf_dialog_button_right);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setDownloadBackgroundButtonClickListener(View.OnClickListener listener) {
        btnDownloadBackground.setOnClickListener(listener);
    }

    public void setDownloadedFileName(String downloadedFileName) {
        // The format string comes from Utils.getResContext() rather than the dialog's context, and
        // downloadedFileName fills its placeholder.
        textDownloadedFileNumber.setText(String.format(Utils.getResContext().getString(R.string.hwmconf_resource_package_download), downloadedFileName));
    }

    /**
     * The same value drives both views, e.g. 42 shows "42%" and moves the bar to 42. ProgressBar
     * clamps to its own range, but the text is not clamped, so 120 would read "120%".
     */
    public void setProgress(int progressValue) {
        textProgressPercentage.setText(progressValue +"%");
        progressBar.setProgress(progressValue);
    }
}
