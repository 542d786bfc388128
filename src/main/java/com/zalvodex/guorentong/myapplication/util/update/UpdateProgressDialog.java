/*
 * Builds a download dialog in code, with a title above a horizontal progress bar and a percent
 * label, and lets the caller push new values through setProgress at any time. The last value is
 * kept in a field, so a value set before the views exist is shown once onCreateView builds them.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows how far the APK download has got while an update installs; it cannot be cancelled.
 */
public class UpdateProgressDialog extends DialogFragment {
    private ProgressBar progressBar;
    private TextView percentView;
    private int progress;

    public static UpdateProgressDialog newInstance() {
        return new UpdateProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside touches do not close it, so the caller must dismiss it when the
        // download ends.
        setCancelable(false);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(requireContext());
        title.setText("正在下载新版本");
        root.addView(title);
        // The horizontal style gives a determinate bar, and with a max of 100 the value reads
        // directly as a percent.
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        percentView = new TextView(requireContext());
        root.addView(percentView);
        setProgress(progress);
        return root;
    }

    /** Percent, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = progress;
        // Before onCreateView runs the views are null, so the value is only stored and shown
        // later.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            percentView.setText(progress + "%");
        }
    }
}
