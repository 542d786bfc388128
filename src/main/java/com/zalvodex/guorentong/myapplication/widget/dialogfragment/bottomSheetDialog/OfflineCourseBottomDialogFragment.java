/*
 * Non-cancelable bottom sheet that collects a sign-in or sign-out message. newInstance stores the
 * sign type, onCreateView binds the close row, input, button and counter, and onActivityCreated
 * reads the type and wires the listeners. While the user types, a counter shows the raw text
 * length out of 200. On submit, trimmed non-empty text is posted as event 62 and the sheet closes.
 * Empty text instead shows a prompt that depends on the sign type.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import app.util.CommonUtils;
import app.util.EventBusUtils;

/**
 * 签到/签退留言弹窗
 */

public class OfflineCourseBottomDialogFragment extends BaseBottomSheetFragment2 implements View.OnClickListener {


    public RelativeLayout closeLayout;
    public TextView gotItButton;
    public View rootView;
    /**
     * Any value other than 0 takes the sign-out prompt branch in onClick.
     */
    public int signType = 0;//0.签到1.签退
    public EditText contentInput;
    public TextView submitButton;
    public TextView sizeCounter;

    public OfflineCourseBottomDialogFragment() {
        super();
    }

    /**
     * The signType key must match the one read in onActivityCreated.
     */
    public static OfflineCourseBottomDialogFragment newInstance(int signIn) {
        Bundle args = new Bundle();
        OfflineCourseBottomDialogFragment instance = new OfflineCourseBottomDialogFragment();
        args.putInt("signType", signIn);
        instance.setArguments(args);
        instance.setRatio(0.579);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet cannot be dismissed by back press or outside touch, only by the close row or a
        // successful submit.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_back_offline_course, container, false);
        // Obtain view references
        closeLayout = rootView.findViewById(R.id.rl_close);

        contentInput = rootView.findViewById(R.id.etOfflineCourseContent);

        gotItButton = rootView.findViewById(R.id.tv_got_it);

        sizeCounter = rootView.findViewById(R.id.tvSize);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists only once the dialog is showing, so the mode is set here and guarded
        // against a missing dialog. ADJUST_RESIZE shrinks the window for the keyboard, which keeps
        // the input in view.
        if (getDialog() != null) {
            getDialog().getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    private void close() {
        // 关闭当前弹窗
        dismiss();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, signType stays 0.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            signType = bundle.getInt("signType", 0);
        }

        closeLayout.setOnClickListener(this);
        gotItButton.setOnClickListener(this);

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable theMsg) {
                // Counts the untrimmed text, so "  hi " shows "5/200" while a submit would send
                // "hi". The 200 is fixed display text. Before the first edit, the counter text
                // comes from the layout.
                int char_num = theMsg.length();
                sizeCounter.setText(char_num + "/" + 200);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                close(); // 关闭对话框或界面
                break;

            case R.id.tv_got_it:
                // Whitespace-only input trims to empty, so it shows the prompt, posts nothing and
                // leaves the sheet open.
                String content = contentInput.getText().toString().trim();
                if (content.isEmpty()) {
                    if (signType == 0) {
                        CommonUtils.showMessage(getActivity(), "请填写签到留言");
                    } else {
                        CommonUtils.showMessage(getActivity(), "请填写签退留言");
                    }
                } else {
                    EventBusUtils.postEvent(new EventMessage<>(62, content));
                    close();
                }
                break;
        }
        // Tracking runs for every click after the switch, including clicks that dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
