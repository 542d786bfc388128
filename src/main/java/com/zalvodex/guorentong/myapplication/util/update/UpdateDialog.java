/*
 * Builds the update prompt in code: a vertical layout with a title, a description and a row
 * holding a cancel and a confirm button, all filled from the DataBean that newInstance stores.
 * Taps on either button go only to the listener set with setOnUpdateDialogClickListener. The
 * dialog neither closes itself nor starts a download, so the listener has to do both.
 */
package com.zalvodex.guorentong.myapplication.util.update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

/**
 * Tells that a new version is out (its name and what it brings) and asks whether to update now.
 * A forced update (updateInstall 0) cannot be put off by back or an outside touch.
 */
public class UpdateDialog extends DialogFragment {

    public interface OnUpdateDialogClickListener {
        void onConfirmClick(View view);

        void onCancelClick(View view);
    }

    /**
     * Set only by newInstance; when it is null, onCreateView shows an empty name and description
     * and leaves the dialog cancellable.
     */
    private VersionUpdateBean.DataBean data;
    private OnUpdateDialogClickListener listener;

    public static UpdateDialog newInstance(VersionUpdateBean.DataBean data) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.data = data;
        return dialog;
    }

    public void setOnUpdateDialogClickListener(OnUpdateDialogClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        VersionUpdateBean.DataBean.VoBean version = data == null ? null : data.getVo();
        // The dialog can be cancelled unless a version is present and its updateInstall is 0, so a
        // missing version counts as an optional update.
        setCancelable(version == null || version.getUpdateInstall() != 0);
        // Turns 20dp into pixels; for example, a density of 2.0 gives 40px of padding on each
        // side.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(requireContext());
        // With no version, the title is just the prefix followed by a trailing space.
        title.setText("发现新版本 " + (version == null ? "" : version.getVersionName()));
        root.addView(title);
        TextView desc = new TextView(requireContext());
        desc.setText(version == null ? "" : version.getVersionDesc());
        root.addView(desc);
        LinearLayout buttons = new LinearLayout(requireContext());
        Button cancel = new Button(requireContext());
        cancel.setText(R.string.cancle);
        // If no listener has been set, neither button does anything.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(v);
            }
        });
        Button confirm = new Button(requireContext());
        confirm.setText(R.string.update_immediately);
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick(v);
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        return root;
    }
}
