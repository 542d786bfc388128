/*
 * Shows the detail page of one open-class course: a short notice list, the study-time summary, and
 * rows for the class video, homework, exam, discussion and graduation requirements.
 * onActivityCreated reads the course id and state objects from the fragment arguments, binds the
 * views, then wires the notice RecyclerView. Each onStart sends two GETs, one for the notices and
 * one for study minutes, and each callback fills its own views. A tap on a row is first checked
 * against the local lessonType, then against the server through checkLessonState. For the class
 * row that check goes on into openAiCourse, which picks the screen to open. Every request adds the
 * user token header to the shared httpClient first, and each callback drops its result once the
 * fragment is no longer added.
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonStateBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonListBean;
import com.zalvodex.guorentong.myapplication.bean.MyOpenLessonNoticeListBean;
import com.zalvodex.guorentong.myapplication.bean.NoticeBulletinTitle;
import com.zalvodex.guorentong.myapplication.bean.OpenClassListBean;
import com.zalvodex.guorentong.myapplication.bean.OpenClassStudyTotalMinuteBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean;
import com.zalvodex.guorentong.myapplication.openLesson.adapter.OpenClassDetailNoticeIntermediary;
import com.zalvodex.guorentong.myapplication.project.ICourseActivity;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves as its own click listener for the rows and the "more" link, and as the item-click
 * listener of the notice adapter. So onClick and onItemClick receive every tap on this page.
 */
public class FragmentMyClassDetail extends BaseFragment implements View.OnClickListener, OnItemClickListener {

    public static final String TAG = "FragmentMyClassDetail";


    public TextView tvNoticeTitle;
    public TextView tvClass;
    public TextView tvClassScore;
    public TextView tvHomework;
    public TextView tvExam;
    public TextView tvCommunication;
    public TextView tvRequireCondition;
    public ImageView ivHomeworkDetail;
    public ImageView ivExamDetail;
    public ImageView ivCommunicationDetail;
    public ImageView ivRequireConditionDetail;
    public TextView tvHomeworkScore;
    public TextView tvExamScore;
    public TextView tvCommunicationScore;
    public TextView tvNoticeMore;
    public RelativeLayout rlClass;
    public RelativeLayout rlHomework;
    public RelativeLayout rlExam;
    public RelativeLayout rlCommunication;
    public RelativeLayout rlRequireCondition;
    public RelativeLayout rlNotice;
    public RecyclerView rvNotice;

    /**
     * Wraps noticeAdapter so it can hold header rows. Positions it reports include those headers,
     * which onItemClick subtracts.
     */
    public RecyclerViewHeaderFooterAdapter headerFooterAdapter;
    public OpenClassDetailNoticeIntermediary noticeAdapter;
    /**
     * The adapter is built around this starting empty list. loadNotices later swaps the field for
     * the parsed list and hands the new list to the adapter through setNoticeTitles.
     */
    public List<NoticeBulletinTitle> noticeList = new ArrayList<>();
    /**
     * Total notice count parsed from the last notice response. It is stored separately from the
     * list, which holds at most one page.
     */
    public int noticeTotal;
    public MyOpenLessonNoticeListBean noticeListBean;

    /**
     * Page numbers start at 0 and are sent as pageNum. With PAGE_SIZE 3, only the first three
     * notices are requested.
     */
    public static final int PAGE_START = 0;
    public static final int PAGE_SIZE = 3;

    /**
     * Taken from the "courseId" argument. It is appended to the study-minute URL, sent as a
     * request parameter, and parsed as a long in openAiCourse.
     */
    public String courseId;

    public FragmentActivity hostActivity;
    public LinearLayoutManager layoutManager;
    public ImageView ivClassDetail;

    public MyOpenLessonListBean.DataBean openLessonData;

    public int auditState;
    public int publishState;
    /**
     * Snapshot of the course state passed in through the arguments. onClick reads it for the class
     * row before it asks the server for fresh state.
     */
    public LessonStateBean.DataBean.CourseBean courseState;
    /**
     * The default 1 is overwritten in onActivityCreated. Bundle.getInt returns 0 when the key is
     * missing, which onClick treats as "not started".
     */
    public int lessonType=1;
    public OpenClassListBean.DataBean classDataBean;

    public OpenClassStudyTotalMinuteBean studyMinuteBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_class_detail;
    }

    /**
     * Arguments are read here, so getArguments() must be non-null. openLessonData must also be
     * present, because its audit and publish states are read straight away.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        courseId = getArguments().getString("courseId");
        openLessonData = getArguments().getParcelable("myOpenClass");
        courseState = getArguments().getParcelable("myLessonState");
        lessonType = getArguments().getInt("lessonType");

        auditState = openLessonData.getAuditState();
        publishState = openLessonData.getPublishState();

        // findViews must run before initNoticeList. Otherwise rvNotice is still null, the null
        // checks there skip it, and the adapter never gets attached.
        findViews();
        initNoticeList();
    }


    public boolean requesting = false;

    /**
     * 加载学习时长
     */
    private void loadStudyMinutes() {
        // The endpoint is formed by appending courseId directly to the base URL returned by
        // ApiUrls.
        String studyMinuteUrl = ApiUrls.getInstance().openClassStudyTotalMinuteUrl(hostActivity) + courseId;
        // The token header is added again before each request on the shared client.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostActivity));
        httpClient.get(studyMinuteUrl, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A response that arrives after the fragment is detached is discarded, since
                // getResources and the views need an attached fragment.
                if (!isAdded()) return;
                try {
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    studyMinuteBean = gson.fromJson(result, OpenClassStudyTotalMinuteBean.class);
                    // A missing data or course object throws here. The catch only logs it, so
                    // tvClassScore keeps its previous text.
                    OpenClassStudyTotalMinuteBean.DataBean.CourseBean studyBean = studyMinuteBean.getData().getCourse();
                    showStudyMinutes(studyBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the class score row keeps the default text from the layout.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });


    }

    /**
     * 设置成绩提示内容
     */
    private void showStudyMinutes(OpenClassStudyTotalMinuteBean.DataBean.CourseBean studyBean) {
        // Both counts are in seconds and integer division drops the remainder. For example,
        // totalNum 3600 gives 60, and finishNum 150 gives 2 rather than 2.5. A value that is not
        // numeric throws, and loadStudyMinutes catches it.
        long minutes = Long.valueOf(studyBean.getTotalNum()) / 60;
        long finishMinute = Long.valueOf(studyBean.getFinishNum()) / 60;
        // The format string gets the total minutes first and the finished minutes second, so its
        // placeholders must follow that order.
        String desc = String.format(getResources().getString(R.string.score_desc_minute), minutes, finishMinute);
        tvClassScore.setText(desc);
    }

    /**
     * Makes both the list and its container visible, then pushes noticeList into the inner
     * adapter. notifyDataSetChanged is called on the wrapping adapter, because that is the one
     * attached to rvNotice.
     */
    private void refreshNoticeView() {
        if (noticeList!= null) {
            rvNotice.setVisibility(View.VISIBLE);
            rlNotice.setVisibility(View.VISIBLE);
            noticeAdapter.setNoticeTitles(noticeList);
            headerFooterAdapter.notifyDataSetChanged();
        }else{
            rvNotice.setVisibility(View.GONE);
            rlNotice.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the layout manager and both adapters once. The header/footer wrapper takes the same
     * layout manager that rvNotice uses.
     */
    private void initNoticeList() {
        layoutManager = new LinearLayoutManager(hostActivity);
        noticeAdapter = new OpenClassDetailNoticeIntermediary(hostActivity, noticeList);
        noticeAdapter.setItemClickListener(this);
        if (rvNotice != null) {
            rvNotice.setLayoutManager(layoutManager);
        }
        headerFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, noticeAdapter);
        if (rvNotice != null) {
            rvNotice.setAdapter(headerFooterAdapter);
        }
    }



    /**
     * Looks up every view from rootView, which the base fragment inflates from getLayoutId. It
     * then hides the notice section and registers this fragment on the clickable rows.
     */
    private void findViews() {
        rlNotice = (RelativeLayout) rootView.findViewById(R.ViewIds.rl_notice);
        tvNoticeTitle = (TextView) rootView.findViewById(R.ViewIds.tv_notice_title);
        tvNoticeMore = (TextView) rootView.findViewById(R.ViewIds.tv_notice_more);
        rvNotice = (RecyclerView) rootView.findViewById(R.ViewIds.rv_notice);
        tvClass = (TextView) rootView.findViewById(R.ViewIds.tv_class);
        tvClassScore = (TextView) rootView.findViewById(R.ViewIds.tv_class_score);
        ivClassDetail = (ImageView) rootView.findViewById(R.ViewIds.iv_class_detail);
        tvHomework = (TextView) rootView.findViewById(R.ViewIds.tv_homework);
        ivHomeworkDetail = (ImageView) rootView.findViewById(R.ViewIds.iv_homework_detail);
        tvHomeworkScore = (TextView) rootView.findViewById(R.ViewIds.tv_homework_score);
        tvExam = (TextView) rootView.findViewById(R.ViewIds.tv_exam);
        ivExamDetail = (ImageView) rootView.findViewById(R.ViewIds.iv_exam_detail);
        tvExamScore = (TextView) rootView.findViewById(R.ViewIds.tv_exam_score);
        tvCommunication = (TextView) rootView.findViewById(R.ViewIds.tv_communication);
        ivCommunicationDetail = (ImageView) rootView.findViewById(R.ViewIds.iv_communication_detail);
        tvCommunicationScore = (TextView) rootView.findViewById(R.ViewIds.tv_communication_score);
        tvRequireCondition = (TextView) rootView.findViewById(R.ViewIds.tv_require_condition);
        ivRequireConditionDetail = (ImageView) rootView.findViewById(R.ViewIds.iv_require_condition_detail);
        rlClass = (RelativeLayout) rootView.findViewById(R.ViewIds.rl_class);
        rlHomework = (RelativeLayout) rootView.findViewById(R.ViewIds.rl_homework);
        rlExam = (RelativeLayout) rootView.findViewById(R.ViewIds.rl_exam);
        rlCommunication = (RelativeLayout) rootView.findViewById(R.ViewIds.rl_communication);
        rlRequireCondition = (RelativeLayout) rootView.findViewById(R.ViewIds.rl_require_condition);


        // The notice section starts hidden and only becomes visible when loadNotices receives at
        // least one item.
        rvNotice.setVisibility(View.GONE);
        rlNotice.setVisibility(View.GONE);


        // The notice "more" link and the five rows all go to onClick. Notice items go to
        // onItemClick through the adapter instead.
        tvNoticeMore.setOnClickListener(this);
        rlClass.setOnClickListener(this);
        rlHomework.setOnClickListener(this);
        rlExam.setOnClickListener(this);
        rlCommunication.setOnClickListener(this);
        rlRequireCondition.setOnClickListener(this);

        // Homework, exam and discussion keep this fixed description. Only the class score row is
        // filled later, from the study-minute response.
        tvHomeworkScore.setText(getResources().getString(R.string.score_desc_ge));
        tvExamScore.setText(getResources().getString(R.string.score_desc_ge));
        tvCommunicationScore.setText(getResources().getString(R.string.score_desc_ge));
    }

    /**
     * Each row first checks the local lessonType: 1 continues to a server check, 2 shows the
     * out-of-date toast, and any other value shows the not-started toast. The notice link and the
     * requirement row open their screens without these checks.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.tv_notice_more: {//更多公告
                Intent intent1 = new Intent(hostActivity, NoticeBulletinListActivity.class);
                intent1.putExtra("notice_from_firstPage", 7);
                intent1.putExtra("courseId", courseId);
                hostActivity.startActivity(intent1);
                break;
            }
            case R.ViewIds.rl_class: {//公开课学习内容-课程视频
                if (lessonType == 1){//进行中
                    // For the class row, the cached courseState must be valid (validityState 0)
                    // and its parent published (parentPublishState 1) before the server is asked.
                    // Any other combination shows the same lesson-error toast.
                    if (courseState.getValidityState()==0){//未失效
                        if (courseState.getParentPublishState()==1){//上架
                            // The first argument 1 selects the study-content branch in
                            // checkLessonState, and -1 means no notice position is involved.
                            checkLessonState(1, v.getId(),-1);
                        } else if (courseState.getParentPublishState()==0){//下架
                            AppUtils.showToast(hostActivity,hostActivity.getString(R.string.lesson_error));
                        }else {//未知异常
                            AppUtils.showToast(hostActivity,hostActivity.getString(R.string.lesson_error));
                        }
                    }else {//课程失效,给予提示
                        AppUtils.showToast(hostActivity,hostActivity.getString(R.string.lesson_error));
                    }
                }else if(lessonType==2){
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                }else {
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                }

                break;
            }
            case R.ViewIds.rl_homework: {//公开课学习内容-作业
                if (lessonType == 1){//进行中
                    // Homework, exam and discussion skip the cached state check and rely only on
                    // the server state in checkLessonState.
                    checkLessonState(1, v.getId(),-1);
                }else if(lessonType==2){//已结束
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                }else {
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                }


                break;
            }
            case R.ViewIds.rl_exam: {//公开课学习内容-考试
                if (lessonType == 1){//进行中
                    checkLessonState(1, v.getId(),-1);
                }else if(lessonType==2){
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                }else {
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                }

                break;
            }
            case R.ViewIds.rl_communication: {//公开课学习内容-交流讨论
                if (lessonType == 1){//进行中
                    checkLessonState(1, v.getId(),-1);
                }else if(lessonType == 2){
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                }else{
                    AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                }

                break;
            }
            // Tag 11 matches the tag checkLessonState uses for this row, but here the screen opens
            // without any state check.
            case R.ViewIds.rl_require_condition: {//公开课学习内容-毕业要求
                Intent conditionIntent = new Intent(hostActivity, RequireConditionActivity.class);
                conditionIntent.putExtra("openCLassEmptyTag", 11);
                startActivity(conditionIntent);
                break;
            }
        }
        // Runs after the switch for every click, including ids no case handles, so every tap is
        // reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Opens the detail page for the tapped notice, passing the notice id and the course id to the
     * web-content activity.
     */
    @Override
    public void onItemClick(View view, int position) {
        // A tap counted as a repeat by DoubleClickGuard is ignored, so two quick taps open only
        // one detail page.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // Adapter positions count the header rows. With one header, position 1 maps to noticeList
        // index 0.
        int postsPosition = position - headerFooterAdapter.getHeaderCount();
        NoticeBulletinTitle http5Title = noticeList.get(postsPosition);
        Intent intent2title = new Intent(hostActivity, Html5CurrencyActivity.class);
        intent2title.putExtra("Events", R.string.noticebulletin_detail);
        intent2title.putExtra("noticeFlag", 18);
        intent2title.putExtra("noticeId", http5Title.getId());
        intent2title.putExtra("openClassId", courseId);
        hostActivity.startActivity(intent2title);
    }


    /**
     * Colors the last nums characters of tip blue and sets the result on tv. For example, tip
     * "Score 80" with nums 2 colors "80". nums must lie between 0 and tip.length(), or setSpan
     * gets a negative start and throws.
     */
    private void highlightSuffix(String tip, TextView tv,int nums) {
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        int lengh = tip.length();
        // EXCLUSIVE_INCLUSIVE lets text later inserted at the end of the span take the same color.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_4D83EF)), lengh - nums, lengh, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(style);
    }


    /**
     * Both loads run on every start, including a return from a screen opened here, so the notices
     * and minutes refresh each time. The two requests run independently, and either callback can
     * finish first.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadNotices();
        loadStudyMinutes();
    }

    /**
     * 加载公告信息
     */

    private void loadNotices() {
        // Always asks for page 0 with three items for this course. The "more" link leads to the
        // full list.
        RequestParams params = new RequestParams();
        params.put("pageNum", PAGE_START);
        params.put("pageSize", PAGE_SIZE);
        params.put("courseId", courseId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostActivity));
        String url = ApiUrls.getInstance().openClassNoticeListUrl(hostActivity);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                try {
                    String response = new String(responseBody);
                    // The total is stored before the list is checked, so it is updated even when
                    // the page comes back empty.
                    noticeTotal = ResponseParser.parseTotalCount(response);
                    List<NoticeBulletinTitle> list = ResponseParser.parseNoticeBulletins(response);
                    // An empty or missing list returns early and leaves the section hidden or
                    // showing the previous notices.
                    if(list == null || list.size() == 0) {
                        return;
                    }
                    rlNotice.setVisibility(View.VISIBLE);

                    // The field is replaced by the new list rather than appended to, so each load
                    // shows only the latest first page.
                    if (noticeList != null) {
                        noticeList = list;
                    }
                    refreshNoticeView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 打开AI课程
     */
    private void openAiCourse() {
        // Asks the server whether the course has an external course URL. It ends the loading
        // indicator that checkLessonState left showing for the class row, on every path that gets
        // past the isAdded check.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostActivity));
        String openUrl = ApiUrls.getInstance().judgeAiCourseUrl(hostActivity, courseId);
        httpClient.get(openUrl, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                try {
                    String result = new String(responseBody);
                    Gson gson = new Gson();
                    Logger2.e("judgeAiCourse", result);
                    JudgeAiCourseBean aiCourseBean = gson.fromJson(result, JudgeAiCourseBean.class);
                    // Gson returns null for an empty body. That case only hides the loading
                    // indicator.
                    if (aiCourseBean == null) {
                        dismissLoading();
                        return;
                    }
                    // A missing data object throws here. The catch below hides the loading
                    // indicator, and nothing opens.
                    String icourseUrl = aiCourseBean.getData().getIcourseUrl();
                    if (!AppUtils.isEmpty(icourseUrl)) {
                        dismissLoading();
                        // A non-empty URL opens the external course page. It carries a timing
                        // parameter object built from the course id with zeroed item and video
                        // ids.
                        Intent intent = new Intent(getActivity(), ICourseActivity.class);
                        intent.putExtra("title", R.string.third_course);
                        intent.putExtra("fromTag", 71);
                        intent.putExtra("htmlUrl", icourseUrl);
                        VideoTimingParamBean videoTimingParamBean = new VideoTimingParamBean();
                        videoTimingParamBean.setCourseId(courseId);
                        videoTimingParamBean.setItemId(0L);
                        // courseId is reused as the segment id, so it must be numeric. Otherwise
                        // parseLong throws before startActivity, and the catch only hides the
                        // loading indicator.
                        videoTimingParamBean.setSegId(Long.parseLong(courseId));
                        videoTimingParamBean.setVideoIdLong(0L);
                        videoTimingParamBean.setOpenClassTag(12);
                        intent.putExtra("aiCourseTimingParam", videoTimingParamBean);
                        startActivity(intent);
                    } else {
                        dismissLoading();
                        // When there is no external URL, the course opens in the app's own study
                        // screen instead.
                        OpenCourseStudyActivity.Companion.start(hostActivity,courseId);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Shows the server's message when the error body parses to a BaseBean with a
                // message, and the generic network toast otherwise. A null body makes new String
                // throw, which also leads to the network toast.
                if (!isAdded()) return;
                try {
                    dismissLoading();
                    String result = new String(responseBody);
                    String message = new Gson().fromJson(result, BaseBean.class).getMessage();
                    if (!AppUtils.isEmpty(message)) {
                        AppUtils.showToast(hostActivity, message);
                    } else {
                        AppUtils.showToast(hostActivity, hostActivity.getString(R.string.net_abnormal));
                    }
                } catch (Exception e) {
                    AppUtils.showToast(hostActivity, hostActivity.getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * 检测课程状态
     */
    private void checkLessonState(final int lessonType, int viewId, int position) {
        // Shows the loading indicator, then fetches the course state from the server and routes
        // the original tap by viewId. Every branch hides the indicator itself, except the one that
        // hands off to openAiCourse. The parameter lessonType hides the field of the same name.
        showLoading();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(hostActivity));
        String openUrl = ApiUrls.getInstance().lessonDetailStateUrl(hostActivity, courseId);
        httpClient.get(openUrl, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) return;
                try {
                    String result = new String(responseBody);
                    LessonStateBean lessonState = new Gson().fromJson(result, LessonStateBean.class);
                    // Publish state 2 stops every kind of tap with the removed-course toast,
                    // before studyTimeState is read.
                    if (lessonState.getData().getCourse().getPublishState()==2){//已下架
                        dismissLoading();
                        AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_undercarriage));
                        return;
                    }
                    // onClick always passes 1 here, so taps from the rows take this branch. The
                    // else branch handles a notice position.
                    if (lessonType == 1) {//学习内容
                        int studyTimeState = lessonState.getData().getCourse().getStudyTimeState();
                        // studyTimeState  1/学习时间中  2/超过学习时间
                        if (viewId == R.ViewIds.rl_homework) {//作业

                            // studyTimeState 1 opens the shared requirement screen. Homework,
                            // exam, discussion and requirements differ only in the tag: 8, 9, 10
                            // and 11. State 2 shows out-of-date, and any other value shows
                            // not-started.
                            if (studyTimeState == 1) {
                                Intent intentHomework = new Intent(hostActivity, RequireConditionActivity.class);
                                intentHomework.putExtra("openCLassEmptyTag", 8);
                                startActivity(intentHomework);
                            } else if (studyTimeState == 2) {
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                            }else{
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                            }
                            dismissLoading();
                        } else if (viewId == R.ViewIds.rl_exam) {//考试
                            if (studyTimeState == 1) {
                                Intent intentExam = new Intent(hostActivity, RequireConditionActivity.class);
                                intentExam.putExtra("openCLassEmptyTag", 9);
                                startActivity(intentExam);
                            } else if (studyTimeState == 2) {
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                            }else{
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                            }
                            dismissLoading();
                        } else if (viewId == R.ViewIds.rl_communication) {//交流讨论
                            if (studyTimeState == 1) {
                                Intent intentComm = new Intent(hostActivity, RequireConditionActivity.class);
                                intentComm.putExtra("openCLassEmptyTag", 10);
                                startActivity(intentComm);
                            } else if (studyTimeState == 2) {
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                            }else{
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                            }
                            dismissLoading();
                        } else if (viewId == R.ViewIds.rl_require_condition) {//毕业要求
                            if (studyTimeState == 1) {
                                Intent conditionIntent = new Intent(hostActivity, RequireConditionActivity.class);
                                conditionIntent.putExtra("openCLassEmptyTag", 11);
                                startActivity(conditionIntent);
                            } else if (studyTimeState == 2) {
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                            }else{
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                            }
                            dismissLoading();
                        } else if (viewId == R.ViewIds.rl_class) {//打开AI课程
                            if (studyTimeState == 1) {
                                // 课程是否有效
                                if (lessonState.getData().getCourse().getValidityState() == 0){
                                    // The server's validity and parent publish states are checked
                                    // again here, since the copy passed in the arguments may be
                                    // stale.
                                    if (lessonState.getData().getCourse().getParentPublishState() == 1) {
                                        openAiCourse();
                                    } else {
                                        dismissLoading();
                                        AppUtils.showToast(hostActivity, getString(R.string.lesson_error));
                                    }
                                } else{
                                    dismissLoading();
                                    AppUtils.showToast(hostActivity, getString(R.string.lesson_error));
                                }
                            } else if (studyTimeState == 2) {
                                dismissLoading();
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                            }else{
                                dismissLoading();
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                            }
                        } else if (viewId == R.ViewIds.tv_notice_more) {//公告
                            // This tests the field, through FragmentMyClassDetail.this, not the
                            // parameter. So the notice list opens only while the course is in
                            // progress locally and the server reports study time 1.
                            if (FragmentMyClassDetail.this.lessonType == 1 && studyTimeState == 1) {
                                Intent intent1 = new Intent(hostActivity, NoticeBulletinListActivity.class);
                                intent1.putExtra("notice_from_firstPage", 7);
                                intent1.putExtra("courseId", courseId);
                                hostActivity.startActivity(intent1);
                            } else if (studyTimeState == 2) {
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.out_of_date));
                            }else{
                                AppUtils.showToast(hostActivity,hostActivity.getString(R.string.course_no_start));
                            }
                            dismissLoading();
                        }
                    } else {
                        // position -1 means no notice was tapped, so there is nothing to open.
                        // Otherwise position indexes noticeList directly, without the header
                        // offset that onItemClick subtracts.
                        dismissLoading();
                        if (position == -1) return;
                        NoticeBulletinTitle http5Title = noticeList.get(position);
                        Intent intent2title = new Intent(hostActivity, Html5CurrencyActivity.class);
                        intent2title.putExtra("Events", R.string.noticebulletin_detail);
                        intent2title.putExtra("noticeFlag", 18);
                        intent2title.putExtra("noticeId", http5Title.getId());
                        intent2title.putExtra("openClassId", courseId);
                        hostActivity.startActivity(intent2title);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same error handling as in openAiCourse, except that a parsed but empty message
                // shows the lesson-error toast. A body that cannot be read or parsed shows the
                // network toast.
                if (!isAdded()) return;
                try {
                    dismissLoading();
                    String result = new String(responseBody);
                    String message = new Gson().fromJson(result, BaseBean.class).getMessage();
                    if (!AppUtils.isEmpty(message)) {
                        AppUtils.showToast(hostActivity, message);
                    } else {
                        AppUtils.showToast(hostActivity, hostActivity.getString(R.string.lesson_error));
                    }
                } catch (Exception e) {
                    AppUtils.showToast(hostActivity, hostActivity.getString(R.string.net_abnormal));
                }
            }
        });
    }
}
