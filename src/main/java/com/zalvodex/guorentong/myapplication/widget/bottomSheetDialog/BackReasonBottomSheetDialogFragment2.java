/*
 * Shows a bottom sheet with a title and a reason text, both filled from fragment arguments, and
 * closes it from either of two buttons. The factories put the reason, and optionally a title, into
 * the arguments Bundle. onCreateView inflates the layout and binds the four views.
 * onActivityCreated runs after that: it reads the arguments, fills the views and attaches the
 * click handling. Through the base class, the sheet height is fixed at 0.579 of the screen height.
 */
package com.zalvodex.guorentong.myapplication.widget.bottomSheetDialog;

import utils.CommonUtils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

/**
 * The view fields are null until onCreateView runs, and onActivityCreated needs them bound by
 * then.
 */
public class BackReasonBottomSheetDialogFragment2 extends BaseBottomSheetFragment2 implements View.OnClickListener {
    public View rootView;
    public RelativeLayout closeButton;
    public TextView commentView;
    public TextView gotItButton;
    public TextView titleView;
    public String backReason;
    public String title;

    private void dismissDialog() {
        dismiss();
    }

    public BackReasonBottomSheetDialogFragment2() {
        // The base class reads this ratio in onStart; on a 2000 px tall screen it gives a sheet
        // 1158 px tall.
        setHeightRatio(0.579);
    }

    public static BackReasonBottomSheetDialogFragment2 newInstance(String backReason) {
        Bundle args = new Bundle();
        final BackReasonBottomSheetDialogFragment2 fragment = new BackReasonBottomSheetDialogFragment2();
        // This key must match the one read back in onActivityCreated, or the reason will show as
        // empty.
        args.putString("homeWorkBackReason", backReason);
        fragment.setArguments(args);
        fragment.setHeightRatio(0.579);
        return fragment;
    }

    public static BackReasonBottomSheetDialogFragment2 newInstanceWithTitle(String backReason, String title) {
        Bundle args = new Bundle();
        final BackReasonBottomSheetDialogFragment2 fragment = new BackReasonBottomSheetDialogFragment2();
        args.putString("homeWorkBackReason", backReason);
        // A null title is stored as a null entry, so the sheet later falls back to the default
        // title.
        args.putString("title", title);
        fragment.setArguments(args);
        fragment.setHeightRatio(0.579);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            backReason = bundle.getString("homeWorkBackReason");
            title = bundle.getString("title");
        }
        // A null title and an empty title both get the fixed default title.
        if (title != null && !title.isEmpty()) {
            titleView.setText(title);
        } else {
            titleView.setText("审核原因");
        }
        if (!CommonUtils.isEmpty(backReason)) {
            commentView.setText(backReason);
            commentView.setGravity(Gravity.NO_GRAVITY);
        } else {
            // With no reason, the placeholder text is pushed down by the dp_50 dimension and
            // centred, so the body is not blank.
            commentView.setPadding(0, (int) getResources().getDimension(R.dimen.dp_50), 0, 0);
            commentView.setText("无");
            commentView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        closeButton.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close area and the confirm button both only dismiss the sheet; no result is passed
        // back.
        switch (v.getId()) {
            case R.id.rl_close:
                dismissDialog();
                break;
            case R.id.tv_got_it:
                dismissDialog();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_back_reason, container, false);
        closeButton = rootView.findViewById(R.id.rl_close);
        commentView = rootView.findViewById(R.id.tv_comment);
        gotItButton = rootView.findViewById(R.id.tv_got_it);
        titleView = rootView.findViewById(R.id.tv_title);
        return rootView;
    }
}
