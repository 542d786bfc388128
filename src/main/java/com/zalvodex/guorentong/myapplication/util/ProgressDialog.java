/*
 * progress and message are kept in fields, so the setters can be called before or after the view
 * exists. onCreateView builds the layout in code and then applies the stored values. The dialog
 * cannot be cancelled by the user.
 */
package com.zalvodex.guorentong.myapplication.util;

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
 * The progress shown while a screen gets ready to open an exam or a certificate: a message over a
 * bar that the caller moves from 0 to 100. It can't be cancelled; the caller dismisses it at 100.
 */
public class ProgressDialog extends DialogFragment {
    private ProgressBar progressBar;
    private TextView messageView;
    /**
     * Kept for a view that does not exist yet: setProgress(40) before the dialog is shown makes
     * the bar start at 40 once it is built.
     */
    private int progress;
    private String message = "";

    public static ProgressDialog newInstance() {
        return new ProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With this off, neither back nor a touch outside dismisses the dialog.
        setCancelable(false);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels: at density 2 this is 48 px of padding on each side.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageView = new TextView(requireContext());
        root.addView(messageView);
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the value passed to setProgress reads directly as a per cent.
        progressBar.setMax(100);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies whatever the setters stored before the view existed.
        setMessage(message);
        setProgress(progress);
        return root;
    }

    /** Percent, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = progress;
        // Before onCreateView has run, the value is only stored; onCreateView applies it.
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
