/*
 * Builds and shows two informational dialogs about how course study hours are earned, and fills
 * caller-supplied progress views with an animated percentage and highlighted counts. One shared
 * instance holds the current dialog, its builder and the last started progress animator, so each
 * show call first dismisses whatever dialog is current, and animateProgressWithText ends the
 * stored animator before starting another. Counts and hours are formatted into string resources,
 * and a span is then set from offset 2 over the length of the inserted number. The course type
 * string chooses which resources and which views are used, and the final visibility of the hours
 * line comes from the score flag read through User.
 */
package app.comment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan;

import app.util.CommonUtils;
import app.util.LogUtils2;

/**
 * 学时达成逻辑   CustomBVideoDialog builder
 */
public class HomeworkDialogManager {
    /**
     * The single shared instance is created when the class loads and returned by getInstance. The
     * methods here also reach it through getInstance, so the dialog, builder and animator fields
     * are shared by every caller.
     */
    public static HomeworkDialogManager instance = new HomeworkDialogManager();
    /**
     * Holds the dialog shown by showScoreDialog or showTipsDialog. Both methods replace it, so
     * only one of their dialogs is tracked at a time. It is set to null by dismissDialog or by the
     * matching dismiss listener.
     */
    public CustomBVideoDialog dialog;
    /**
     * Reassigned on each show call and cleared again on dismissal or by dismissDialog.
     */
    public CustomBVideoDialog.Builder builder;

    public static HomeworkDialogManager getInstance() {
        return instance;
    }

    /**
     * Holds the animator last started by animateProgress or animateProgressWithText. Only this one
     * can be ended through cancelProgressAnimation.
     */
    public ValueAnimator progressAnimator;  // 定义一个 ValueAnimator 引用

    /**
     * Does nothing when no animator is stored, so it can be called before any animation has
     * started.
     */
    public void cancelProgressAnimation() {
        if  (progressAnimator != null) {
            LogUtils2.e("setProgressAnimation","clearProgressAnimation");
            // ValueAnimator.end finishes at the end value instead of stopping wherever the sweep
            // was. The reference is then dropped, so a second call finds null and returns.
            progressAnimator.end();  // 停止当前动画
            progressAnimator = null;  // 清除引用，以便后续重新创建
        }


    }

    /**
     *  课程达标弹窗
     */
    @SuppressLint("StringFormatMatches")
    public void showScoreDialog(Context context,int isCredit,int creditFlag,int assessmentFlag,int deadlineFlag,int creditConfiguration ){
        // Only one dialog is tracked, so a dialog already showing from either show method is
        // dismissed before its reference is overwritten.
        if (dialog != null) {
            dialog.dismiss();
        }
        builder = new CustomBVideoDialog.Builder(context);
        // 加载自定义布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_homework, null);

        LinearLayout llDialog =  dialogView.findViewById(R.id.ll_dialog);
        TextView tvScore =  dialogView.findViewById(R.id.tv_score_desc);
        TextView tvStudyTime =  dialogView.findViewById(R.id.tv_study_time_desc);
        tvStudyTime.setVisibility(View.GONE);
        tvScore.setVisibility(View.VISIBLE);
        // The message is assembled from three flags. Example: creditFlag 80, deadlineFlag 1,
        // assessmentFlag 1 and creditConfiguration 1 give
        // "单门课程时长完成80%，并且课后测验及格可获得课程学时，达到考核要求不再累计". With deadlineFlag 0 the middle clause uses 提交
        // instead of 及格. With creditConfiguration 0 the last clause is left off.
        String text ="单门课程时长完成"+creditFlag+"%";

        if (deadlineFlag == 1){
            text=text+"，并且课后测验及格可获得课程学时";
        }else {
            text=text+"，并且课后测验提交可获得课程学时";
        }

        // The closing clause needs both conditions: assessmentFlag exactly 1 and any hour config
        // other than 0.
        if (assessmentFlag == 1 && creditConfiguration != 0){
            text=text+"，达到考核要求不再累计";
        }
        tvScore.setText(text);
        builder.setCustomView(dialogView);

        builder.setPositiveButton(context.getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The field is assigned before the listener is attached. The listener compares against
        // this field to tell whether the dialog being dismissed is still the tracked one.
        dialog = builder.create(1);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the builder on dismissal, and the dialog reference while it is still
                // the current one.
                builder = null;
                // If a later show call has already stored a newer dialog, the comparison fails and
                // the newer reference is kept. The builder, however, is cleared in either case.
                if (dialog == dialogInterface) {
                    dialog = null;
                }
            }
        });
        // 设置点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        // Taps outside do not close it, so it closes through the positive button or through
        // dismissDialog.
        dialog.show();
    }

    public void dismissDialog(){
        // Ends the progress animator too, so a caller tearing down the screen stops both the
        // dialog and the view updates in one call.
        cancelProgressAnimation();
        if (dialog != null) {
            // Dismisses a showing dialog before dropping the reference.
            dialog.dismiss();
            // Cleared directly here. When the dismiss listener runs afterward, its identity
            // comparison no longer matches, so it leaves this field alone.
            dialog = null;
        }
        builder = null;
    }

    /**
     *  显示已达成学时并播放进度动画
     */
    public void showAchievedHours(Context context,int creditFlag, int startName, int creditConfiguration,
                                  TextView tvHours,
                                  TextView tvStudyTimeDesc,
                                  TextView tvScore,
                                  CustomProgressBar projectProgressBar,
                                  TextView tv_progress_bar) {

        // Starts the sweep from 0 to creditFlag on the bar and its percentage label. Any earlier
        // sweep is ended inside that call.
        getInstance().animateProgressWithText(creditFlag, projectProgressBar,
                tv_progress_bar);

        //达成学时
        String text = String.format(context.getString(R.string.achieved_hour), "" + startName);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The highlight assumes the formatted number begins at offset 2 of the achieved_hour text.
        // Example: startName 12 gives "12", so the span covers offsets 2 to 4. If the resource
        // placed its placeholder elsewhere, other characters would be styled.
        int start = 2;

        style.setSpan(new SearchStyleSpan(0),
                start,
                start + ("" + startName).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tvHours.setText(style);
        //学时得分
        setScoreVisibility(context, null, tvScore, creditConfiguration);
        // These assignments run after setScoreVisibility, so tvScore and tvStudyTimeDesc always
        // end INVISIBLE whatever the score flag is. The earlier call's result on tvScore does not
        // survive.
        tvScore.setVisibility(View.INVISIBLE);
        tvStudyTimeDesc.setVisibility(View.INVISIBLE);
    }


    /**
     * Sweeps projectProgressBar from 0 to targetValue over displayValue milliseconds and touches
     * no text view.
     */
    public void animateProgress(int targetValue,CustomProgressBar projectProgressBar,int displayValue) {
        // Stores the new animator without first ending the one stored before. Afterward,
        // cancelProgressAnimation can reach only this latest one.
        progressAnimator = ValueAnimator.ofInt(0, targetValue);
        // displayValue is the duration in milliseconds. ValueAnimator throws
        // IllegalArgumentException for a negative duration.
        progressAnimator.setDuration(displayValue);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                projectProgressBar.setProgress(progress);  // 更新进度条的进度
            }
        });

        progressAnimator.start();
    }

    /**
     *   自定义动画加载
     */
    public void animateProgressWithText(int targetValue,CustomProgressBar projectProgressBar,TextView tv_progress_bar) {
        // Any previous sweep is ended first, so only one animator writes the views.
        cancelProgressAnimation();
        // Runs an integer sweep from 0 to targetValue in 1000 ms. With targetValue 75, the bar
        // climbs through intermediate values to 75 and the label ends as "75%". A target of 0
        // stays at 0 throughout.
        progressAnimator = ValueAnimator.ofInt(0, targetValue);
        progressAnimator.setDuration(1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LogUtils2.e("setProgressAnimation","onAnimationUpdate: "+(int) animation.getAnimatedValue());
                // Writes to the views only while the animator reports running. Updates delivered
                // outside that state leave the bar and label unchanged.
                if (animation.isRunning()) {
                    int progress = (int) animation.getAnimatedValue();
                    projectProgressBar.setProgress(progress);  // 更新进度条的进度
                    tv_progress_bar.setText(animation.getAnimatedValue() + "%");
                }
            }
        });

        progressAnimator.start();
    }

    @SuppressLint("StringFormatMatches")
    public void updateProgressViews(Context context,
                                     StudyProgressBean.DataBeanX.DataBean data,
                                     String courserType,
                                     TextView tvTest,
                                     TextView tvTestPeriod,
                                     TextView tvHours,
                                     CustomProgressBar projectProgressBar,
                                    TextView tv_progress_bar) {
        // The counts and hours arrive as strings and are inserted as-is. Only creditFlag, these
        // three strings, the hour config and, for types 11 and 13, checkAssessment affect the
        // views.
        int creditFlag = data.getUserPercentage(); // 项目进度
        String userNumTimes = data.getAssessNumTimes(); // 已考勤次数
        String userHour = data.getUserHour(); // 已获得学时
        String userFinishNum = data.getUserFinishNum(); // 已完成次数
        int creditConfiguration = data.getHourConfig(); // 学时配置 (0: 固定学时, 1: 累计学时, 2: 不累计学时)
        data.getCumulativeHour();
        data.getFixedHour();

        // The animation starts before any text is set. It runs even when courserType is empty or
        // matches no case.
        getInstance().animateProgressWithText(creditFlag,
                projectProgressBar,
                tv_progress_bar);

        String test ="";
        // When CommonUtils.isEmpty reports the course type empty, the text views keep whatever
        // they showed before.
        if (!CommonUtils.isEmpty(courserType)){

            // Built once before the switch. Only the two groups that may show tvHours use it, and
            // they skip it when creditConfiguration is 2.
            String text = String.format(context.getString(R.string.achieve_hour), ""+userHour);
            // Course types fall into three groups. Types 1, 2, 10 and 12 use the minute-based exam
            // and finish strings, types 3 to 9 use the count-based ones, and types 11 and 13 show
            // hours. Any other value changes no text.
            switch (courserType) {
                case "1":
                case "2":
                case "10":
                case "12":
                    test = String.format(context.getString(R.string.exam_minute), ""+userNumTimes);
                    SpannableStringBuilder style = new SpannableStringBuilder(test);
                    int start1 = 2;
                    style.setSpan(new SearchStyleSpan(0),
                            start1,
                            start1 + ("" + userNumTimes).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTest.setText(style);
                    String test1 = String.format(context.getString(R.string.finish_minute), ""+userFinishNum);
                    SpannableStringBuilder style1 = new SpannableStringBuilder(test1);

                    style1.setSpan(new SearchStyleSpan(0),
                            start1,
                            start1 + ("" + userFinishNum).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTestPeriod.setText(style1);
                    // Hour config 2 hides the achieved-hours line. Any other config shows it, with
                    // the number highlighted from offset 2.
                    if (creditConfiguration ==2) {
                        tvHours.setVisibility(View.INVISIBLE);
                    }else{
                        tvHours.setVisibility(View.VISIBLE);
                        SpannableStringBuilder hstyle = new SpannableStringBuilder(text);
                        hstyle.setSpan(new SearchStyleSpan(0),
                                start1,
                                start1 + ("" + userHour).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        tvHours.setText(hstyle);
                    }
                    // Runs after the branch above and decides the final visibility of tvHours:
                    // GONE when the score flag is off, INVISIBLE for config 2, VISIBLE otherwise.
                    // So with the flag off, the line is hidden even though the branch just made it
                    // visible.
                    setScoreVisibility(context, null, tvHours, creditConfiguration);
                    break;
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                    // Same layout as the minute group, but built from the count-based exam_count
                    // and finish_count resources.
                    test = String.format(context.getString(R.string.exam_count), ""+userNumTimes);
                    SpannableStringBuilder style11 = new SpannableStringBuilder(test);
                    int start11 = 2;
                    style11.setSpan(new SearchStyleSpan(0),
                            start11,
                            start11 + ("" + userNumTimes).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTest.setText(style11);
                    String test111 = String.format(context.getString(R.string.finish_count), ""+userFinishNum);
                    SpannableStringBuilder style111 = new SpannableStringBuilder(test111);

                    style111.setSpan(new SearchStyleSpan(0),
                            start11,
                            start11 + ("" + userFinishNum).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTestPeriod.setText(style111);

                    if (creditConfiguration ==2) {
                        tvHours.setVisibility(View.INVISIBLE);
                    }else{
                        tvHours.setVisibility(View.VISIBLE);
                        SpannableStringBuilder hstyle = new SpannableStringBuilder(text);
                        hstyle.setSpan(new SearchStyleSpan(0),
                                start11,
                                start11 + ("" + userHour).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        tvHours.setText(hstyle);
                    }
                    setScoreVisibility(context, null, tvHours, creditConfiguration);
                    break;
                case "11":
                case "13":
                    // checkAssessment 1 shows the required hours plus achieved hours in two lines. Any
                    // other value shows only achieved hours in tvTest and hides tvTestPeriod.
                    if (data.getCheckAssessment()==1){
                       test = String.format(context.getString(R.string.exam_hour),""+userNumTimes);
                       SpannableStringBuilder style3 = new SpannableStringBuilder(test);
                       int start3 = 2;
                        style3.setSpan(new SearchStyleSpan(0),
                                start3,
                                start3 + ("" + userNumTimes).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTest.setText(style3);
                        String test3 = String.format(context.getString(R.string.achieved_hour), ""+userHour);
                        SpannableStringBuilder style4 = new SpannableStringBuilder(test3);
                        style4.setSpan(new SearchStyleSpan(0),
                                start3,
                                start3 + ("" + userHour).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTestPeriod.setText(style4);
                        setScoreVisibility(context, null, tvHours, creditConfiguration);
                        // setScoreVisibility is called first and then overridden, so tvHours
                        // always ends INVISIBLE for these types. The achieved hours appear in
                        // tvTestPeriod instead.
                        tvHours.setVisibility(View.INVISIBLE);
                        tvTestPeriod.setVisibility(View.VISIBLE);
                    }else{
                        // When checkAssessment is not 1, the achieved hours move up into tvTest.
                        test = String.format(context.getString(R.string.achieved_hour), ""+userHour);
                        SpannableStringBuilder style4 = new SpannableStringBuilder(test);
                        int start = 2;
                        style4.setSpan(new SearchStyleSpan(0),
                                start,
                                start + ("" + userHour).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        tvTest.setText(style4);
                        setScoreVisibility(context, null, tvHours, creditConfiguration);
                        tvHours.setVisibility(View.INVISIBLE);
                        tvTestPeriod.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }


    /**
     *   更新ui
     * @param userNumTimes //已考勤次数
     * @param userHour  //已获得学时
     * @param userFinishNum //已完成次数
     * @param creditConfiguration //学时配置 (0: 固定学时, 1: 累计学时, 2: 不累计学时)
     */
    @SuppressLint("StringFormatMatches")
    public void updateProgressViewsByValues(Context context,
                                    String courserType,
                                    int creditFlag,
                                    int userNumTimes, // 已考勤次数
                                    int userHour, // 已获得学时
                                    int userFinishNum, // 已完成次数
                                    int creditConfiguration,
                                    TextView tvTest,
                                    TextView tvTestPeriod,
                                    TextView tvHours,
                                    CustomProgressBar projectProgressBar,
                                    TextView tv_progress_bar) {
        // Renders the same way as updateProgressViews for types 1, 2, 10, 12 and 3 to 9, but from
        // plain ints. Each int becomes text through "" + value, so the highlight length is its
        // digit count; for example, 150 gives a span from 2 to 5.
        getInstance().animateProgressWithText(creditFlag,
                projectProgressBar,
                tv_progress_bar);

        String test = "";
        if (!CommonUtils.isEmpty(courserType)) {

            String text = String.format(context.getString(R.string.achieve_hour), "" + userHour);
            // This switch has no case for 11 or 13. Those types get only the animation here, and
            // their text views keep earlier content.
            switch (courserType) {
                case "1":
                case "2":
                case "10":
                case "12":
                    test = String.format(context.getString(R.string.exam_minute), "" + userNumTimes);
                    SpannableStringBuilder style = new SpannableStringBuilder(test);
                    int start1 = 2;
                    style.setSpan(new SearchStyleSpan(0),
                            start1,
                            start1 + ("" + userNumTimes).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTest.setText(style);
                    String test1 = String.format(context.getString(R.string.finish_minute), "" + userFinishNum);
                    SpannableStringBuilder style1 = new SpannableStringBuilder(test1);

                    style1.setSpan(new SearchStyleSpan(0),
                            start1,
                            start1 + ("" + userFinishNum).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTestPeriod.setText(style1);
                    if (creditConfiguration == 2) {
                        tvHours.setVisibility(View.INVISIBLE);
                    } else {
                        tvHours.setVisibility(View.VISIBLE);
                        SpannableStringBuilder hstyle = new SpannableStringBuilder(text);
                        hstyle.setSpan(new SearchStyleSpan(0),
                                start1,
                                start1 + ("" + userHour).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        tvHours.setText(hstyle);
                    }
                    setScoreVisibility(context, null, tvHours, creditConfiguration);
                    break;
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                    test = String.format(context.getString(R.string.exam_count), "" + userNumTimes);
                    SpannableStringBuilder style11 = new SpannableStringBuilder(test);
                    int start11 = 2;
                    style11.setSpan(new SearchStyleSpan(0),
                            start11,
                            start11 + ("" + userNumTimes).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTest.setText(style11);
                    String test111 = String.format(context.getString(R.string.finish_count), "" + userFinishNum);
                    SpannableStringBuilder style111 = new SpannableStringBuilder(test111);

                    style111.setSpan(new SearchStyleSpan(0),
                            start11,
                            start11 + ("" + userFinishNum).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    tvTestPeriod.setText(style111);

                    if (creditConfiguration == 2) {
                        tvHours.setVisibility(View.INVISIBLE);
                    } else {
                        tvHours.setVisibility(View.VISIBLE);
                        SpannableStringBuilder hstyle = new SpannableStringBuilder(text);
                        hstyle.setSpan(new SearchStyleSpan(0),
                                start11,
                                start11 + ("" + userHour).length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                        tvHours.setText(hstyle);
                    }
                    setScoreVisibility(context, null, tvHours, creditConfiguration);
                    break;
            }
        }
    }


    /**
     * This is the two-state variant: with the score flag on, both views become VISIBLE, otherwise
     * GONE. A null view is skipped, so a caller may pass just one of them.
     */
    public void updateScoreVisibility(Context context, ImageView ivScore, TextView tvScore) {
        if (User.getInstance().getShowScoreFlag(context)) {
            if (ivScore != null) ivScore.setVisibility(View.VISIBLE);
            if (tvScore != null) tvScore.setVisibility(View.VISIBLE);
        } else {
            if (ivScore != null) ivScore.setVisibility(View.GONE);
            if (tvScore != null) tvScore.setVisibility(View.GONE);
        }
    }

    /**
     * This is the three-state variant for an hour line: flag off gives GONE, and flag on gives
     * INVISIBLE for config 2 and VISIBLE otherwise. INVISIBLE keeps the line's space in the
     * layout, while GONE removes it.
     */
    public void setScoreVisibility(Context context, ImageView ivScore, TextView tvStudyTime, int creditConfiguration) {
        if (User.getInstance().getShowScoreFlag(context)) {
            if (ivScore != null) ivScore.setVisibility(View.VISIBLE);
            if (tvStudyTime != null) {
                // The check is only reached with the flag on, so config 2 never produces GONE
                // here.
                if (creditConfiguration == 2) { //不累计学时
                    tvStudyTime.setVisibility(View.INVISIBLE);
                } else {
                    tvStudyTime.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (ivScore != null) ivScore.setVisibility(View.GONE);
            if (tvStudyTime != null) tvStudyTime.setVisibility(View.GONE);
        }
    }


    /**
     * 展示考核要求
     */
    @SuppressLint("StringFormatMatches")
    public void showTipsDialog(Context context,
                               StudyProgressBean.DataBeanX.DataBean data,
                               String courserType) {
        int creditConfiguration = data.getHourConfig(); // 学时配置 (0: 固定学时, 1: 累计学时, 2: 不累计学时)
        // The bean getters take local names. getCumulativeHour becomes assessmentFlag and
        // getFixedHour becomes the fixed-total text. getConvertNum and getConvertHour supply the
        // count and hours for the accumulation strings.
        int assessmentFlag = data.getCumulativeHour();
        String studyTimeDesc = data.getFixedHour();
        String studyTime = data.getConvertNum();
        String hour = data.getConvertHour();
        int checkAssessment = data.getCheckAssessment();
        // 创建 Builder 并设置参数
        if (dialog != null) {
            // Replaces any dialog currently tracked, including one opened by showScoreDialog.
            dialog.dismiss();
        }
        builder = new CustomBVideoDialog.Builder(context);
        // 加载自定义布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_homework, null);

        LinearLayout llDialog = dialogView.findViewById(R.id.ll_dialog);
        TextView tvScore = dialogView.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = dialogView.findViewById(R.id.tv_study_time_desc);

        // Types not handled below, such as 11, leave tvScore with its text from the layout, and
        // tvStudyTimeDesc keeps its layout visibility.
        if (!CommonUtils.isEmpty(courserType)) {

            switch (courserType) {
                case "1":
                case "2":
                case "10":
                case "12":
                    tvStudyTimeDesc.setVisibility(View.GONE);
                    // Config 0 shows the fixed total. Config 1 picks the _end or _no_end time
                    // string depending on assessmentFlag. Any other config shows the
                    // no-accumulation text, centered, with 20 pixels of vertical padding.
                    if (creditConfiguration == 0) {
                        tvScore.setText(String.format(context.getString(R.string.tips_project_total_time), studyTimeDesc));
                    } else if (creditConfiguration == 1) {
                        if (assessmentFlag == 0) {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_accumulation_time_no_end), studyTime, hour));
                        } else {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_accumulation_time_end), studyTime, hour));
                        }
                    } else {
                        tvScore.setText(context.getString(R.string.tips_project_no_accumulation));
                        llDialog.setGravity(Gravity.CENTER);
                        tvScore.setPadding(0,20,0,20);
                    }
                    break;
                // Type 13 uses literal text rather than resources. With checkAssessment 1, the
                // hours clause is added, and the stop-accumulating clause only when assessmentFlag
                // is not 0. Otherwise a short centered line is shown.
                case "13":
                    tvStudyTimeDesc.setVisibility(View.GONE);
                    if (checkAssessment == 1) {
                        if (assessmentFlag == 0) {
                            tvScore.setText("单门课程完成考勤，可获得课程学时");
                        } else {
                            tvScore.setText("单门课程完成考勤，可获得课程学时，达到考核要求不再累计");
                        }
                    } else {
                        llDialog.setGravity(Gravity.CENTER);
                        tvScore.setPadding(0,20,0,20);
                        tvScore.setText("单门课程完成考勤");
                    }
                    break;
                // Same choice as the time group but with the count-based strings. Type 6 is absent
                // here because its message also depends on getCreditRule.
                case "3":
                case "4":
                case "5":
                case "7":
                case "8":
                case "9":
                    tvStudyTimeDesc.setVisibility(View.GONE);
                    tvScore.setVisibility(View.VISIBLE);
                    if (creditConfiguration == 0) {
                        tvScore.setText(String.format(context.getString(R.string.tips_project_total_time), studyTimeDesc));
                    } else if (creditConfiguration == 1) {
                        if (assessmentFlag == 0) {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_accumulation_num_no_end), studyTime, hour));
                        } else {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_accumulation_num_end), studyTime, hour));
                        }
                    } else {
                        tvScore.setText(context.getString(R.string.tips_project_no_accumulation));
                        llDialog.setGravity(Gravity.CENTER);
                        tvScore.setPadding(0,20,0,20);
                    }
                    break;
                case "6":
                    // A creditRule of 1 selects the exam_pass strings, and any other value selects
                    // the plain exam strings. Under config 1 only the _no_end variants are used,
                    // so assessmentFlag has no effect for this type.
                    int isCredit = data.getCreditRule();
                    tvStudyTimeDesc.setVisibility(View.GONE);
                    tvScore.setVisibility(View.VISIBLE);

                    if (creditConfiguration == 0) {
                        if (isCredit == 1) {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_exam_pass_total_time), studyTimeDesc));
                        } else {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_exam_total_time), studyTimeDesc));
                        }

                    } else if (creditConfiguration == 1) {
                        if (isCredit == 1) {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_exam_pass_accumulation_num_no_end), studyTime, hour));
                        } else {
                            tvScore.setText(String.format(context.getString(R.string.tips_project_exam_accumulation_num_no_end), studyTime, hour));
                        }
                    } else {
                        tvScore.setText(context.getString(R.string.tips_project_no_accumulation));
                        llDialog.setGravity(Gravity.CENTER);
                        tvScore.setPadding(0,20,0,20);
                    }
                    break;
            }
        }
        builder.setCustomView(dialogView);

        builder.setPositiveButton(context.getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dismiss listener clears the references while this dialog is still the current one.
        dialog = builder.create(1);

        // Unlike the listener in showScoreDialog, this one leaves the builder alone when the
        // dismissed dialog has already been replaced.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog == dialogInterface) {
                    dialog = null;
                    builder = null;
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Outside taps are disabled, so only the positive button or dismissDialog closes it.
        dialog.show();
    }
}
