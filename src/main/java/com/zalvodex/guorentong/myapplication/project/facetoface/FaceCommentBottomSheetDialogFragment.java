/*
 * Shows a bottom sheet with an exam result and an optional remark. newInstance packs the remark,
 * the result text and a type into the arguments and picks the sheet's mode from whether the remark
 * is empty. onCreateView inflates the layout and looks up the views. The fragment lifecycle runs
 * onActivityCreated after onCreateView, and it reads the arguments back and fills those views. The
 * close row is the only handled control, and tapping it dismisses the sheet.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;

import app.util.CommonUtils;

public class FaceCommentBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {
    public View rootView;
    public RelativeLayout closeLayout;
    public TextView scoreText;
    public TextView commentText;
    public TextView teacherCommentText;
    public FragmentActivity activity;
    public String pendingComment;
    public String reviewResult;
    public int reviewType;
    public String examRemark;
    public TextView titleText;
    public TextView scoreKeyText;
    public RelativeLayout userScoreLayout;

    private void closeDialog() {
        dismiss();
    }

    /**
     * The argument keys written here must match the ones read in onActivityCreated. Mode 2 is
     * chosen when content is empty according to CommonUtils.isEmpty, and mode 0 otherwise. The
     * initial state is 3 in both cases.
     */
    public static FaceCommentBottomSheetDialogFragment newInstance(String content, String score, int type) {
        Bundle arg = new Bundle();
        FaceCommentBottomSheetDialogFragment commentBottomSheetDialogFragment = new FaceCommentBottomSheetDialogFragment();
        arg.putString("examRemark", content);
        arg.putString("reviewResult", score);
        arg.putInt("reviewType", type);
        commentBottomSheetDialogFragment.setArguments(arg);
        commentBottomSheetDialogFragment.setInitialState(3);
        if (CommonUtils.isEmpty(content)) {
            commentBottomSheetDialogFragment.setMode(2);
        } else {
            commentBottomSheetDialogFragment.setMode(0);
        }
        return commentBottomSheetDialogFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults: a null remark, a null result and type
        // 0, so the score-style branch below runs.
        if (null != arguments) {
            examRemark = arguments.getString("examRemark");
            // When a key is missing, the result falls back to an empty string and the type to 0.
            reviewResult = arguments.getString("reviewResult", "");
            reviewType = arguments.getInt("reviewType", 0);
        }
        // Type 0 uses the score title and label and gives the score box a fixed width and a framed
        // background. Type 1 uses the grade wording, stretches the box to full width and removes
        // its background. Any other type only sets the score wording and leaves the box as the
        // layout defines it.
        if (reviewType == 0) {
            titleText.setText("得分及评语");
            scoreKeyText.setText("总得分");
            ViewGroup.LayoutParams layoutParams = userScoreLayout.getLayoutParams();
            layoutParams.width = activity.getResources().getDimensionPixelOffset(R.dimen.dp_93);
            userScoreLayout.setLayoutParams(layoutParams);
            userScoreLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_round_stroke_1_4d83ef_solid_f2f5fd));
        } else if (reviewType == 1) {
            titleText.setText("等级及评语");
            scoreKeyText.setText("成绩");
            ViewGroup.LayoutParams layoutParams = userScoreLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            userScoreLayout.setLayoutParams(layoutParams);
            userScoreLayout.setBackground(null);
        } else {
            titleText.setText("得分及评语");
            scoreKeyText.setText("总得分");
        }
        scoreText.setText(reviewResult);
        // With no remark, the heading is made INVISIBLE so it still keeps its space, while the
        // remark text is GONE. Otherwise both are shown and the remark fills the text.
        if (CommonUtils.isEmpty(examRemark)) {
            teacherCommentText.setVisibility(View.INVISIBLE);
            commentText.setVisibility(View.GONE);
        } else {
            teacherCommentText.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            commentText.setText(examRemark);
        }
        closeLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close row is handled. Tracking is recorded for every click, after any dismiss.
        int i = v.getId();
        if (i == R.id.rl_close) {
            closeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up here so they exist before onActivityCreated uses them. A missing
        // id would leave a field null and fail there.
        rootView = inflater.inflate(R.layout.dialog_face_teacher_comment, container, false);
        closeLayout = rootView.findViewById(R.id.rl_close);
        scoreText = rootView.findViewById(R.id.tv_score);
        commentText = rootView.findViewById(R.id.tv_comment);
        teacherCommentText = rootView.findViewById(R.id.tv_teacher_comment);
        titleText = rootView.findViewById(cn.jzvd.R.id.tv_title);
        scoreKeyText = rootView.findViewById(R.id.tv_score_key);
        userScoreLayout = rootView.findViewById(R.id.rl_user_score);
        return rootView;
    }
}
