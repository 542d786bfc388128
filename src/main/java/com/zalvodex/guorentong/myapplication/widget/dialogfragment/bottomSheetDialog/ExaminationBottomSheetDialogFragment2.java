/*
 * Non-cancelable bottom sheet that shows exam instructions, either as a fixed block or as a
 * caller-supplied remark. newInstance stores the type and remark as arguments, and onCreateView
 * binds the views. onActivityCreated then reads the arguments, picks which block to show and wires
 * the clicks, so it depends on the views already being bound. A row toggles an agree flag that
 * enables or disables the confirm button. Confirm posts event 61 through EventBusUtils and
 * dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import app.util.CommonUtils;
import app.util.EventBusUtils;

public class ExaminationBottomSheetDialogFragment2 extends BaseBottomSheetFragment2 implements View.OnClickListener {


    public RelativeLayout closeLayout;
    public TextView commentView;
    public TextView gotItButton;
    public View rootView;
    public TextView titleView;
    public TextView subtitleView;
    public String tip;
    public String hintText;


    public ImageView secretTipIcon;
    /**
     * Starts true, so the first tap on the select row flips it to false and disables the button.
     * Until that tap, the button and icon keep whatever state the layout gives them.
     */
    public Boolean agreed = true;
    public ConstraintLayout selectLayout;
    public int instructionType = 0;
    public TextView customText;
    public String instructionRemark = "";
    public LinearLayout fixedLayout;

    public ExaminationBottomSheetDialogFragment2() {
        super();
    }

    /**
     * The argument keys must match the ones read back in onActivityCreated. A null remark falls
     * back to "" there, because Bundle.getString with a default returns the default for a null
     * value.
     */
    public static ExaminationBottomSheetDialogFragment2 newInstance(int type, String remark) {
        Bundle args = new Bundle();
        ExaminationBottomSheetDialogFragment2 instance = new ExaminationBottomSheetDialogFragment2();
        args.putInt("examInstructions", type);
        args.putString("examInstructionsRemark", remark);
        instance.setArguments(args);
        instance.setRatio(0.579);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss the sheet, so it closes only through the
        // close row or the confirm button.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_back_examination, container, false);
        // Obtain view references
        closeLayout = rootView.findViewById(R.id.rl_close);
        commentView = rootView.findViewById(R.id.tv_comment);
        gotItButton = rootView.findViewById(R.id.tv_got_it);
        titleView = rootView.findViewById(R.id.tv_title);
        subtitleView = rootView.findViewById(R.id.tv_subtitle);
        secretTipIcon = rootView.findViewById(R.id.ivSecretTips);
        selectLayout = rootView.findViewById(R.id.clSelected);
        selectLayout = (ConstraintLayout) rootView.findViewById(R.id.clSelected);
        customText = (TextView) rootView.findViewById(R.id.tvCustom);
        fixedLayout = (LinearLayout) rootView.findViewById(R.id.llFixed);


        return rootView;
    }

    private void close() {
        // 关闭当前弹窗
        dismiss();
    }

    /**
     * Keeps the button's enabled state and the tick icon in step with the flag.
     */
    private void updateAgreeState(Boolean agreeStatus) {
        if (agreeStatus) {
            gotItButton.setEnabled(true);
            secretTipIcon.setImageResource(R.drawable.ic_course_select);
        } else {
            gotItButton.setEnabled(false);
            secretTipIcon.setImageResource(R.drawable.ic_course_not_select);
        }
    }

    /**
     * Returns true, after showing the read-the-agreement reminder, when isAgree is false, and
     * returns false otherwise. Callers therefore treat true as "stop".
     */
    public boolean checkAgreement(Context activity, boolean isAgree) {
        if (!isAgree) {
            CommonUtils.showMessage(activity, activity.getString(R.string.remind_user_read_protocol));
            return true;
        }
        return false;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, the type stays 0 and the remark stays "", so the fixed instructions
        // are shown.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            instructionType = bundle.getInt("examInstructions", 0);
            instructionRemark = bundle.getString("examInstructionsRemark", "");
        }

        // Only type 0 shows the fixed block; any other value, such as 1 or -1, shows the remark
        // text instead.
        if (instructionType == 0) {
            customText.setVisibility(View.GONE);
            fixedLayout.setVisibility(View.VISIBLE);
        } else {
            customText.setVisibility(View.VISIBLE);
            fixedLayout.setVisibility(View.GONE);
            customText.setText(instructionRemark);
        }

        closeLayout.setOnClickListener(this);
        gotItButton.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                close(); // 关闭对话框或界面
                break;
            case R.id.clSelected:
                // Each tap inverts the flag, so two taps restore the original state.
                agreed = !agreed;
                updateAgreeState(agreed);
                break;
            case R.id.tv_got_it:
                // 发送确认事件
                EventBusUtils.postEvent(new EventMessage<>(61));
                close();
                break;
        }
        // Runs after every case, including those that dismiss the sheet, so each click is tracked
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


}
