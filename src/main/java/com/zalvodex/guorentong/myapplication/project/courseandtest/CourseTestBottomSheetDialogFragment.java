/*
 * Bottom sheet that describes one course test and lets the user start it or open a past attempt.
 * newInstance packs the test and a reference time into arguments. onCreateView looks up the views,
 * and onActivityCreated, which runs after it, reads the arguments and fills in the attempt count,
 * time limit, scores, a tappable history of attempt scores and a final score, then tints the start
 * button. onClick repeats the button's checks in the same order to choose between a toast and
 * CourseAndTestActivity.startExam. The final-score row opens the chosen attempt through
 * openExamDetail.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoExam;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoMemberScoreListResponseData;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BottomSheetDialogFragmentListView;

import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.LogUtils2;

import app.util.text.TextUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class CourseTestBottomSheetDialogFragment extends BaseFullBottomSheetFragment implements View.OnClickListener {

    public RelativeLayout rlClose;
    public TextView tvName;
    public TextView tvCourseName;
    public TextView tvTestNum;
    public TextView tvTestNumValue;
    public TextView tvLimitTime;
    public TextView tvLimitTimeValue;
    public LinearLayout llLimitTime;
    public TextView tvTotalScore;
    public TextView tvPassScore;
    public TextView tvCompleteNum;
    public TextView tvHistoricalScore;
    public TextView tvHistoricalScoreValue;
    public TextView tvFinalScore;
    public TextView tvFinalScoreValue;
    public TextView tvComment;
    public TextView tvGotIt;

    public LinearLayout llFinalScore;

    /**
     * Copied from the test; the start button is disabled when neither state equals 1.
     */
    public int projectState;
    public int segmentState;

    public View rootView;

    public ArrayList<String> idList;
    public String memberScoreId = "";//最终成绩对应的测试记录id
    public CourseTestExamInfoExam exam;
    public String courseName;
    public int examNum;//考试次数
    /**
     * Only the value "0" disables the start button; when the test has no state, the value falls
     * back to "1".
     */
    public String submitState = "1";
    public int memberNum;//已测验次数
    /**
     * Reference time from newInstance; it is compared with the test's start and end times instead
     * of the device clock.
     */
    public long nowTime = 0;

    public BottomSheetDialogFragmentListView listView;

    public TextView tvOther;

    public TextView tvExtra;


    /**
     * Arguments travel in a Bundle so they are restored if the fragment is re-created; the initial
     * state and ratio are handed to the base bottom-sheet class.
     */
    public static CourseTestBottomSheetDialogFragment newInstance(CourseTestExamInfoExam courseTestListData, long nowTime) {
        CourseTestBottomSheetDialogFragment fragment = new CourseTestBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("courseTestListData", courseTestListData);
        bundle.putLong("nowTime", nowTime);
        fragment.setArguments(bundle);
        fragment.setInitialState(3);
        fragment.setRatio(0.579);
        return fragment;
    }

    private void close() {
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments nothing is filled in, but the click listeners below are still
        // attached.
        Bundle arguments = getArguments();
        if (arguments != null) {
            nowTime = arguments.getLong("nowTime", 0);
            exam = arguments.getParcelable("courseTestListData");
            projectState = exam.getProjectState();
            segmentState = exam.getSegmentState();
            courseName = exam.getCourseName();
            tvName.setText(exam.getName());
            tvCourseName.setText("课程：" + courseName);
            examNum = exam.getExamNum() == null ? 0 : exam.getExamNum();
            int scoreMode = exam.getScoreMode() == null ? 0 : exam.getScoreMode();//0 取最后一次成绩作为最终成绩，其他的用最高成绩
            // For examNum 3 and scoreMode 0 the text reads "3次 ，取最后得分作为最终成绩".
            tvTestNumValue.setText(examNum + ""+"次" + " ，取" + (scoreMode == 0 ? "最后得分" : "最高得分") + "作为最终成绩");
            int duration = exam.getDuration() == null ? 0 : exam.getDuration();
            // A duration of 0 or less, or none at all, hides the limit row and sets the value to
            // the unlimited label.
            if (duration <= 0) {
                llLimitTime.setVisibility(View.GONE);
                tvLimitTimeValue.setText("不限时");
            } else {
                llLimitTime.setVisibility(View.VISIBLE);
                tvLimitTimeValue.setText(duration + "分钟");
            }
            String score = exam.getScore() == null ? "0" : exam.getScore();//总分
            tvTotalScore.setText("总分：" + score);
            String passScore = exam.getPassScore() == null ? "0" : exam.getPassScore();//及格分
            tvPassScore.setText("及格分：" + passScore);
            memberNum = exam.getMemberNum() == null ? 0 : exam.getMemberNum();//已测试次数
            submitState = exam.getSubmitState() == null ? "1" : exam.getSubmitState();
            tvCompleteNum.setText("已测验次数：" + memberNum + "次");
            List<CourseTestExamInfoMemberScoreListResponseData> memberScoreList = exam.getMemberScoreList();
            List<Pair<Integer, Integer>> rangeList = new ArrayList<>();
            List<Integer> rangeIndexList = new ArrayList<>();
            // temp stays "--" unless every attempt score passes the format check further down.
            String temp = "--";
            if (memberScoreList != null && memberScoreList.size() > 0) {
                //补齐考试次数
                if (memberScoreList.size() < memberNum) {
                    // At most one placeholder record is added, even when the gap is larger; the
                    // final-score pass below sees it as well.
                    memberScoreList.add(new CourseTestExamInfoMemberScoreListResponseData("0.0", 1, null, 1, 0, null, "待评阅"));
                }
                String historicalScore = "";//历史得分
                for (int i = 0; i < memberScoreList.size(); i++) {
                    String memberScore1 = memberScoreList.get(i).getMemberScoreStr();
                    // The format check below gets the raw score, which may be null, not this
                    // display text.
                    String displayScore = memberScore1 == null ? "0.0" : memberScore1;
                    // startIndex is the history length before this score and endIndex is the
                    // score's own length, so each span covers only that score. For "80" then
                    // "90.5" the text becomes "80/90.5" with ranges (0,2) and (3,7); the +1 skips
                    // the slash.
                    int startIndex = historicalScore.length();
                    int endIndex = displayScore.length();
                    if (i == 0) {
                        historicalScore = historicalScore + displayScore;
                        //将需要变色的部分存入集合
                        if (TextUtilsKt.isMatchingFormat(memberScore1)) {
                            rangeList.add(new Pair<>(startIndex, startIndex + endIndex));
                            // rangeIndexList keeps the record position for each range, because
                            // skipped scores make the range order differ from the list position.
                            rangeIndexList.add(i);
                        }
                    } else {
                        historicalScore = historicalScore + "/" + displayScore;
                        //将需要变色的部分存入集合
                        if (TextUtilsKt.isMatchingFormat(memberScore1)) {
                            rangeList.add(new Pair<>(startIndex + 1, startIndex + 1 + endIndex));
                            rangeIndexList.add(i);
                        }
                    }
                }
                SpannableString spannableString = new SpannableString(historicalScore);
                LogUtils2.e("CourseTestBottomSheetDialogFragment", "historicalScore::" + historicalScore);
                for (int i = 0; i < rangeList.size(); i++) {
                    Pair<Integer, Integer> range = rangeList.get(i);
                    // The list position of range i is copied into an effectively final local so
                    // each lambda captures its own record.
                    int index = rangeIndexList.get(i);
                    // Each span colors one score. When tapped, it looks up its own record through
                    // index and opens that record from the hosting CourseAndTestActivity if the
                    // state check below passes.
                    spannableString = TextUtilsKt.setClickableSpan(spannableString, getActivity().getResources().getColor(R.color.color_ff3e7efe), (Integer) range.first, (Integer) range.second, view -> {
                        LogUtils2.e("CourseTestBottomSheetDialogFragment", "memberScore:" + "spannableString");
                        //仅当 submitState 与 readState 均为 0 时打开该次测试记录
                        if (getActivity() != null && getActivity() instanceof CourseAndTestActivity) {
                            CourseTestExamInfoMemberScoreListResponseData data = memberScoreList.get(index);
                            Integer submitState = data.getSubmitState();
                            // If either state is null, the tap opens nothing.
                            Integer readState = data.getReadState();
                            if (submitState != null && readState != null && submitState == 0 && readState == 0) {
                                ((CourseAndTestActivity) getActivity()).openExamDetail(exam, data.getId());
                            }
                        }
                        return null;
                    });
                }

                tvHistoricalScoreValue.setText(spannableString);
                // 设置 TextView 支持点击事件
                tvHistoricalScoreValue.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                //待评阅处理
                String value = memberNum > 0 ? "待评阅" : "--";
                tvHistoricalScoreValue.setText(value);
            }
            //最终得分
            boolean flag = false;
            if (memberScoreList != null && memberScoreList.size() > 0) {
                for (int i = 0; i < memberScoreList.size(); i++) {
                    String memberScore = memberScoreList.get(i).getMemberScoreStr();
                    if (!TextUtilsKt.isMatchingFormat(memberScore)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    if (scoreMode == 0 && memberScoreList.size() > 0) {
                        // The last record's raw score is shown, not its display string, and its id
                        // becomes the record that the final-score row opens.
                        temp = memberScoreList.get(memberScoreList.size() - 1).getMemberScore();
                        memberScoreId = memberScoreList.get(memberScoreList.size() - 1).getId();//测试记录id
                    } else {
                        // Starts from 0 and switches records only on a strictly higher score, so
                        // ties keep the earlier attempt; an all-zero list leaves memberScoreId
                        // empty and shows "0.0".
                        double temp1 = 0;
                        for (int i = 0; i < memberScoreList.size(); i++) {
                            CourseTestExamInfoMemberScoreListResponseData data = memberScoreList.get(i);
                            String memberScore = data.getMemberScore();
                            try {
                                if (memberScore != null) {
                                    double temp2 = Double.parseDouble(memberScore);
                                    if (temp1 < temp2) {
                                        temp1 = temp2;
                                        memberScoreId = data.getId();
                                    }
                                }
                            } catch (Exception e) {
                                memberScoreId = "";
                                e.printStackTrace();
                                temp1 = 0;
                            }
                        }
                        // Concatenating a double adds a decimal point, so a best score of 85 shows
                        // as "85.0".
                        temp = temp1 + "";
                    }
                }
            }
            exam.getReadState();
            tvFinalScoreValue.setText(temp);
            // The checks run in a fixed order, and onClick repeats them in the same order, so the
            // first failing check decides both the grey button here and the toast there. A missing
            // end time counts as 0 and so lies before any positive nowTime; a missing start time
            // counts as 0 and never blocks.
            if (projectState != 1 && segmentState != 1) {
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
            } else if ((exam.getEndTime() == null ? 0 : exam.getEndTime()) < nowTime) {//结束时间小于当前时间
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
            } else if ((exam.getStartTime() == null ? 0 : exam.getStartTime()) > nowTime) {//开始时间大于当前时间
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
            } else if ("0".equals(submitState)) {
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
            } else {
                tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_enabled));
            }
        }
        rlClose.setOnClickListener(this);
        tvGotIt.setOnClickListener(this);
        llFinalScore.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_close:
                // A repeated tap still reports the click to tracking before returning, because the
                // early return skips the tracking call at the end.
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                close();
                break;
            case R.id.tv_got_it://知道了
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Each blocked case also re-applies the grey background before showing its toast.
                if (projectState != 1 && segmentState != 1) {
                    tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                    CommonUtils.showToast(getActivity(), "测验时间已结束");
                } else if ((exam.getEndTime() == null ? 0 : exam.getEndTime()) < nowTime) {//结束时间小于当前时间
                    tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                    CommonUtils.showToast(getActivity(), "测验时间已结束");
                } else if ((exam.getStartTime() == null ? 0 : exam.getStartTime()) > nowTime) {//开始时间大于当前时间
                    tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                    CommonUtils.showToast(getActivity(), "测验时间未开始");
                }else if ("0".equals(submitState)) {
                    tvGotIt.setBackground(getResources().getDrawable(R.drawable.bg_submit_course_test_disabled));
                    CommonUtils.showToast(getActivity(), "测验已完成！如果测验次数未用完，请等待3-5分钟再重新测验");
                } else {
                    // The sheet closes after passing the checks even when the host is not
                    // CourseAndTestActivity and nothing was started.
                    if (getActivity() != null && getActivity() instanceof CourseAndTestActivity) {
                        ((CourseAndTestActivity) getActivity()).startExam(exam);
                    }
                    close();
                }
                break;
            case R.id.llFinalScore:
                if (DoubleClickGuard.isDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (getActivity() != null && getActivity() instanceof CourseAndTestActivity) {
                    // memberScoreId is empty unless a final attempt was chosen; in that case the
                    // row opens nothing and the sheet stays open.
                    if (!CommonUtils.isEmpty(memberScoreId)) {
                        ((CourseAndTestActivity) getActivity()).openExamDetail(exam, memberScoreId);
                        close();
                    }
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with container only for layout parameters and does not attach. Every view that
        // onActivityCreated and onClick later use is found here.
        rootView = inflater.inflate(R.layout.dialog_go_course_test, container, false);
        tvName = rootView.findViewById(R.id.tv_name);
        tvCourseName = rootView.findViewById(R.id.tvCourseName);
        tvTestNum = rootView.findViewById(R.id.tvTestNum);
        tvTestNumValue = rootView.findViewById(R.id.tvTestNumValue);
        tvLimitTime = rootView.findViewById(R.id.tvLimitTime);
        tvLimitTimeValue = rootView.findViewById(R.id.tvLimitTimeValue);
        llLimitTime = rootView.findViewById(R.id.llLimitTime);
        tvTotalScore = rootView.findViewById(R.id.tv_total_score);
        tvPassScore = rootView.findViewById(R.id.tvPassScore);
        tvCompleteNum = rootView.findViewById(R.id.tvCompleteNum);
        tvHistoricalScore = rootView.findViewById(R.id.tvHistoricalScore);
        tvHistoricalScoreValue = rootView.findViewById(R.id.tvHistoricalScoreValue);
        tvFinalScore = rootView.findViewById(R.id.tvFinalScore);
        tvFinalScoreValue = rootView.findViewById(R.id.tvFinalScoreValue);

        rlClose = rootView.findViewById(R.id.rl_close);
        tvComment = rootView.findViewById(R.id.tv_comment);
        tvGotIt = rootView.findViewById(R.id.tv_got_it);
        llFinalScore = rootView.findViewById(R.id.llFinalScore);
        return rootView;
    }


}
