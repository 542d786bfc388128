/*
 * Shows a paged list of exams for one project item and turns taps on each row into toasts,
 * confirmation dialogs or a launch of HomeworkDescActivity. A full load runs in two steps.
 * loadStudyProgress fetches the item's progress, stores progressState and fills the header views,
 * then calls loadExaminationList, which requests five exams and runs them through
 * assignCustomItemTypes so each row carries one ITEM_TYPE constant. An integer tag passed through
 * both requests tells initial load (7), pull-to-refresh (8) and load-more (9) apart; it decides
 * whether the loading view shows, whether rows are replaced or appended, and how failures are
 * reported. The click handlers read only each row's stored customItemType, while the scroll
 * listener and the footer helpers share pageNum, totalCount and loadingMore.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.ExaminationListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.homework.HomeworkDescActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;
import util.Logger2;

import app.api.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;

import org.apache.http.Header;

/**
 * Acts as the click listener for ivAttention, which setupListeners registers; row taps arrive
 * separately through the intermediary's OnExamClickListener.
 */
@SuppressWarnings({"FieldCanBeLocal", "unchecked"})
public class ExaminationActivity extends BaseLoadingActivity implements View.OnClickListener {

    // Shared by both requests: each call to loadStudyProgress or loadExaminationList creates a new
    // client from HttpClientManager and overwrites this field, so it refers to the most recent
    // request's client.
    public AsyncHttpClient httpClient5;
    // Read from the launching Intent in onCreate. Its type, id, segment id and title feed the
    // request parameters, the progress views and the extras in openExamPage, so most methods
    // assume it is non-null.
    public ExaminationContent examinationContent;
    // Set only by a successful loadStudyProgress response; the attention click reads its nested
    // data to show the tips dialog.
    public StudyProgressBean studyProgress;
    // Last parsed page response; only its page total and data list are used, in
    // loadExaminationList's success callback.
    public ExaminationListBean examinationList;

    // The exam list. Its adapter is the header/footer wrapper built in initRecyclerView, so
    // adapter positions include the footer row.
    @BindView(R.id.rv_discuss)
    public RecyclerView rvExamination;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;


    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_require)
    public TextView tvRequire;

    public ImageView imageView;
    public ImageView secondImageView;

    // Starts as the title from the Intent and is replaced by the title in each successful progress
    // response; formattedTitle holds it after insertion into the item_title format.
    public String itemTitle;
    public String formattedTitle;
    // Project id as a string, read from the User store in onCreate and sent both as a query
    // parameter and as an extra to HomeworkDescActivity.
    public String projectId;
    // Copied from examinationContent. openExamPage turns both into strings with "" + before
    // putting them in the intent, while itemId is also sent as a numeric request parameter.
    public long segmentId, itemId;
    // Rows currently bound to the intermediary. The server's list replaces it on tags 7 and 8 and
    // is appended to it on tag 9, which is why bindItems hands the reference to the intermediary
    // again each time.
    public List<ExaminationListBean.DataBean> dataList = new ArrayList<>();


    // Row classifications that assignCustomItemTypes and assignResitItemType write into each bean
    // and that handleItemClick and onFinalScoreClick read back. ITEM_TYPE_22 is the fallback for
    // any state combination the classifier does not match; neither click handler lists it, so a
    // title tap on such a row falls through to the unknown-exam toast.
    public static final int ITEM_TYPE_0 = 0x000;
    public static final int ITEM_TYPE_1 = 0x001;
    public static final int ITEM_TYPE_2 = 0x002;
    public static final int ITEM_TYPE_3 = 0x003;
    public static final int ITEM_TYPE_4 = 0x004;
    public static final int ITEM_TYPE_5 = 0x005;
    public static final int ITEM_TYPE_6 = 0x006;
    public static final int ITEM_TYPE_7 = 0x007;
    public static final int ITEM_TYPE_8 = 0x008;
    public static final int ITEM_TYPE_9 = 0x009;
    public static final int ITEM_TYPE_10 = 0x00A;
    public static final int ITEM_TYPE_11 = 0x00B;
    public static final int ITEM_TYPE_12 = 0x00C;
    public static final int ITEM_TYPE_13 = 0x00D;
    public static final int ITEM_TYPE_14 = 0x00E;
    public static final int ITEM_TYPE_15 = 0x00F;
    public static final int ITEM_TYPE_16 = 0x010;
    public static final int ITEM_TYPE_17 = 0x011;
    public static final int ITEM_TYPE_18 = 0x012;
    public static final int ITEM_TYPE_19 = 0x013;
    public static final int ITEM_TYPE_20 = 0x014;
    public static final int ITEM_TYPE_21 = 0x015;
    public static final int ITEM_TYPE_22 = 0x016;
    public static final int ITEM_TYPE_23 = 0x017;
    public static final int ITEM_TYPE_24 = 0x018;
    public static final int ITEM_TYPE_25 = 0x019;
    public static final int ITEM_TYPE_26 = 0x01A;

    // Modes for openExamPage: 0 to 2 open the answering page (questionState 48), ACTION_3 the
    // answer review (49) and ACTION_4 the final score (51); any other value only shows a toast.
    public static final int ACTION_0 = 0x000;
    public static final int ACTION_1 = 0x001;
    public static final int ACTION_2 = 0x002;
    public static final int ACTION_3 = 0x003;
    public static final int ACTION_4 = 0x004;
    public static final int ACTION_5A = 0x005;
    public static final int ACTION_5B = 0x005;

    public static final int MODE_1 = 0x001;
    public static final int MODE_2 = 0x002;


    // Item-wide progress state from the last successful progress response. assignCustomItemTypes
    // branches on 0, 1 and 2 for rows whose examType is not 2, and the intermediary receives it
    // through setDisplayMode.
    public int progressState;


    /******* 分页 *******/
    public View footerView;
    // Views inside the inflated footer; the footer helpers toggle them and null-check each one
    // before use.
    public RelativeLayout footerLayout;
    public TextView footerMessage;
    public ProgressBar footerLoader;
    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    // Row adapter built around dataList. The header/footer adapter wraps it, and it forwards row
    // taps through setExamListener.
    public ExaminationIntermediary intermediary;
    // 1-based page requested by loadExaminationList. reloadData resets it to 1, requestNextPage
    // increments it, and a failed load-more decrements it so the same page is asked for next time.
    public int pageNum = 1;
    // Server-reported total exam count, parsed from each page response; paging stops once
    // dataList.size() reaches it.
    public int totalCount;
    // Blocks overlapping load-more requests. The scroll listener sets it before requestNextPage,
    // and hideFooterLayout clears it after a successful page or on the failure paths of the list
    // request.
    public boolean loadingMore = false;

    public CustomBVideoDialog.Builder dialogBuilder;
    // The single dialog currently open from this screen; both dialog builders dismiss the previous
    // one first, so at most one stays open.
    public CustomBVideoDialog dialog;
    public boolean isFirstLoad3 = true;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_course_header;
    }


    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // Tag 7 is the initial-load path: it shows the loading view and replaces the list.
        reloadData(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Tag 8 marks a pull-to-refresh: no loading view is shown, the list is replaced, and
        // finishRefresh runs on failure as well as on success.
        reloadData(8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid second tap is ignored, but it is still reported to the analytics helper before
        // returning, just as the normal path reports it at the end.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_attention:
                // studyProgress is filled in by loadStudyProgress's success callback; the tips
                // dialog receives its inner data and the item type.
                if (studyProgress.getData().getData() != null) {
                    HomeworkDialogManager.getInstance().showTipsDialog(ExaminationActivity.this, studyProgress.getData().getData(),
                            examinationContent.getType());
                }
                break;

            case R.id.tv_big_operator:
                // Opens HomeworkDescActivity with only fromTag 45, unlike openExamPage, which adds
                // the project, item and exam extras.
                Intent intent = new Intent(ExaminationActivity.this, HomeworkDescActivity.class);
                intent.putExtra("fromTag", 45);
                startActivity(intent);
                break;


        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailEnabled(true);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        projectId = String.valueOf(User.getInstance().getProjectID(this));


        if (intent != null) {
            // The launcher must supply an ExaminationContent parcel under this key; the segment
            // id, item id and fallback title are copied from it right away.
            examinationContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examinationContent.getSegmentId();
            itemId = examinationContent.getId();
            itemTitle = examinationContent.getTitle();
        }
        // Order matters: initFooterView must inflate footerView before initRecyclerView adds it to
        // the adapter, and initRecyclerView must create intermediary before setupListeners
        // registers the row listener on it.
        initView();
        initFooterView();
        initRecyclerView();
        setupListeners();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every onStart fetches progress and list again when the user returns from
        // HomeworkDescActivity, so states changed there show without a manual refresh.
        reloadData(7);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // Lets HomeworkDialogManager set the initial visibility of the attention icon and the
        // achievement text.
        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);
        lineView.setVisibility(View.GONE);
        // The title first comes from the Intent, before any network data, with the generic exam
        // title as fallback when it is empty.
        if (!CommonUtils.isEmpty(itemTitle)) {
            formattedTitle = String.format(getString(R.string.item_title), itemTitle);
            titleView.setText(formattedTitle);
        } else {
            titleView.setText(getString(R.string.course_title_exam));
        }

        // Fills the progress header with zero values until loadStudyProgress replaces them through
        // updateProgressViews.
        HomeworkDialogManager.getInstance().updateProgressViewsByValues(this, examinationContent.getType(), 0,
                0, 0, 0, 2, tvRequire, tvFinish, tvAchieve, pbRate, tvRate);


    }


    /**
     * 初始化底部页尾
     */
    private void initFooterView() {
        // Inflated without a parent because the header/footer adapter attaches it as a footer row.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerLayout = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * 初始化控件
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        intermediary = new ExaminationIntermediary(this, dataList);
        rvExamination.setLayoutManager(layoutManager);
        // Wraps the intermediary so the footer takes one extra adapter position after the rows;
        // the scroll listener and isRecyclerNotFull count it through getFooterCount.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        rvExamination.setAdapter(adapter);
    }


    // Classifies a row whose exam can be retaken and writes the result into resultList at
    // position. When examNum is greater than maxNum, btnType 0 and 2 give ITEM_TYPE_8 or
    // ITEM_TYPE_7 for displayState 0 or 1, and btnType 1 gives ITEM_TYPE_3 or ITEM_TYPE_4. Any
    // other value gives ITEM_TYPE_22. Example: examNum 3, maxNum 2, btnType 2 and displayState 0
    // yield ITEM_TYPE_8, whose title tap opens the category dialog with category 1.
    private void assignResitItemType(List<ExaminationListBean.DataBean> resultList, int position, int btnType, int displayState,
                                     int examNum, int maxNum) {
        if (examNum > maxNum) {
            switch (btnType) {
                case 0:

                    switch (displayState) {
                        case 0:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_8);
                            break;
                        case 1:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_7);
                            break;
                        default:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_22);
                            break;
                    }

                    break;
                case 1:
                    switch (displayState) {
                        case 0:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_3);
                            break;
                        case 1:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_4);
                            break;
                        default:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_22);
                            break;
                    }

                    break;
                case 2:


                    switch (displayState) {
                        case 0:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_8);
                            break;
                        case 1:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_7);
                            break;
                        default:
                            resultList.get(position).setCustomItemType(ITEM_TYPE_22);
                            break;
                    }

                    break;
                default:
                    resultList.get(position).setCustomItemType(ITEM_TYPE_22);
                    break;
            }
        } else {
            // examNum not above maxNum, for example 2 and 2: only displayState counts, giving the
            // same types as a passed exam in assignCustomItemTypes. That is ITEM_TYPE_6 for 0,
            // whose tap opens the final score, and ITEM_TYPE_5 for 1, which shows a toast.
            switch (displayState) {
                case 0:
                    resultList.get(position).setCustomItemType(ITEM_TYPE_6);
                    break;
                case 1:
                    resultList.get(position).setCustomItemType(ITEM_TYPE_5);
                    break;
                default:
                    resultList.get(position).setCustomItemType(ITEM_TYPE_22);
                    break;
            }

        }
    }

    /**
     * 初始化监听事件
     */
    private void setupListeners() {
        ivAttention.setOnClickListener(this);
        // Drives paging: when scrolling settles with the last row or the footer visible, the next
        // page is requested.
        rvExamination.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // Adapter item count rebuilt from the rows plus the wrapper's header and footer.
                // With 5 rows, no header and one footer it is 6, so lastItem must reach position
                // 5, the footer.
                int listSize = dataList.size() + adapter.getHeaderCount() + adapter.getFooterCount();
                // All conditions must hold: scrolling has stopped, the end is visible, no page is
                // in flight, the server has more rows than are loaded, and at least one row
                // exists. Example: totalCount 12 with 10 rows loaded requests page 3; with 12 rows
                // the else branch runs instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastItem >= listSize - 1
                        && !loadingMore && totalCount > dataList.size()
                        && dataList.size() > 0) {
                    loadingMore = true;
                    requestNextPage();
                } else if (totalCount == dataList.size()) {
                    showNoMoreFooter();
                }
            }
        });

        // Row taps arrive with the tapped child view, its bean and its position; the bean's
        // customItemType, set when its page was loaded, decides the outcome.
        intermediary.setExamListener(new ExaminationIntermediary.OnExamClickListener() {
            @Override
            public void onExamClick(View convertView, ExaminationListBean.DataBean bean, int position) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }

                int btnDisplay = bean.getBtnDisplay();
                int examState = bean.getExamState();
                int examType = bean.getExamType();
                int viewDetailsMode = bean.getViewDetailsMode();
                int customItemType = bean.getCustomItemType();

                // The title and the main button share one behaviour; the time area opens the
                // attempts dialog, and the final-score area has its own mapping in
                // onFinalScoreClick.
                switch (convertView.getId()) {
                    case cn.jzvd.R.id.tv_title:
                    case R.id.tv_big_operator:
                        //Title or btn
                        handleItemClick(bean, customItemType);
                        break;
                    case R.id.ll_exam_time:
                        //显示考试时间
                        showExamTimeDialog(bean.getExamNum(), bean.getMemberNum(), bean.getResitMode(), bean.getScoreMode());
                        break;
                    case R.id.tv_final_score:
                        onFinalScoreClick(bean, customItemType);
                        break;
                }
            }
        });
    }


    // Maps a row's classification to what a tap does. Types 2, 7, 8 and 16 ask for confirmation
    // through showExamCategoryDialog with category 0, 1, 1 and 2. Types 3, 11 and 18 open the
    // answer review (ACTION_3), and types 6, 12, 20, 24 and 25 open the final score (ACTION_4).
    // The rest show a toast explaining why nothing opens. Example: ITEM_TYPE_12 calls openExamPage
    // with ACTION_4, which starts HomeworkDescActivity with questionState 51.
    private void handleItemClick(ExaminationListBean.DataBean bean, int customItemType) {
        switch (customItemType) {
            case ITEM_TYPE_0:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.project_no_start));
                break;
            case ITEM_TYPE_1:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_start));
                break;
            case ITEM_TYPE_2:
                showExamCategoryDialog(bean, 0);
                break;
            case ITEM_TYPE_3:
                openExamPage(bean, ACTION_3);
                break;
            case ITEM_TYPE_4:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_5:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_6:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_7:
                showExamCategoryDialog(bean, 1);
                break;
            case ITEM_TYPE_8:
                showExamCategoryDialog(bean, 1);
                break;

            case ITEM_TYPE_9:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_end));
                break;
            case ITEM_TYPE_10:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_11:
                openExamPage(bean, ACTION_3);
                break;
            case ITEM_TYPE_12:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_13:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;

            case ITEM_TYPE_14:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_project_end));
                break;

            case ITEM_TYPE_15:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.make_up_exam_no_start));
                break;
            case ITEM_TYPE_16:
                showExamCategoryDialog(bean, 2);
                break;

            case ITEM_TYPE_17:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_18:
                openExamPage(bean, ACTION_3);
                break;
            case ITEM_TYPE_19:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_20:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_21:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.make_up_exam_end));
                break;


            case ITEM_TYPE_23:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;

            case ITEM_TYPE_24:
                openExamPage(bean, ACTION_4);
                break;

            case ITEM_TYPE_25:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_26:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            // Also reached by ITEM_TYPE_22, the classifier's fallback, since it has no case of its
            // own.
            default:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_unknow));
                break;
        }
    }

    // Asks the user to confirm before starting an attempt. The category word inserted into
    // exam_category_tips differs for examCategory 0, 1 and 2, and any other value sets no title.
    // On confirm, examCategory goes straight to openExamPage; because 0, 1 and 2 equal ACTION_0 to
    // ACTION_2, a confirmed start opens the answering page with questionState 48.
    private void showExamCategoryDialog(ExaminationListBean.DataBean bean, int examCategory) {
        int examType = bean.getExamType();

        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(ExaminationActivity.this);
        switch (examCategory) {
            case 0:
                dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "考试"));
                break;
            case 1:
                dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "重考"));
                break;
            case 2:
                dialogBuilder.setTitle(String.format(getString(R.string.exam_category_tips), "补考"));
                break;
        }

        // The listener captures this row's bean, so the page opens for the row that was tapped
        // even if dataList is replaced while the dialog is open.
        dialogBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                openExamPage(bean, examCategory);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @SuppressLint("StringFormatMatches")
    private void showExamTimeDialog(int examNum, int maxNum, int resitMode, int mode) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(ExaminationActivity.this);
        View contentView = LayoutInflater.from(ExaminationActivity.this).inflate(R.layout.dialog_homework, null);

        TextView tvScoreDesc = contentView.findViewById(R.id.tv_score_desc);
        TextView tvStudyTimeDesc = contentView.findViewById(R.id.tv_study_time_desc);
        tvStudyTimeDesc.setVisibility(View.VISIBLE);

        tvScoreDesc.setText(String.format(getString(R.string.exam_time_attention), examNum, maxNum));
        if (examNum == 1) {
            tvStudyTimeDesc.setVisibility(View.GONE);
        } else {
            String tips = getString(R.string.important_tips);
            switch (resitMode) {
                case 0:
                    tips += getString(R.string.no_pass_can_resit_exam);
                    break;
                default:
                    tips += getString(R.string.random_can_resit_exam);
                    break;
            }

            switch (mode) {
                case 0:
                    tips += getString(R.string.final_score_act_as_final_score);
                    break;
                default:
                    tips += getString(R.string.highest_score_act_as_final_score);
                    break;
            }
            tvStudyTimeDesc.setText(tips);
            tvStudyTimeDesc.setVisibility(View.VISIBLE);
        }
        dialogBuilder.setCustomView(contentView);

        dialogBuilder.setPositiveButton(getString(R.string.know), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();


    }

    /**
     * 绑定适配器
     */
    private void bindItems() {
        // Passes the current list reference to the intermediary before notifying. onSuccess may
        // have replaced dataList with a new list object, and the intermediary was built with the
        // original one.
        if (null != dataList) {
            intermediary.setDataList(dataList);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * 隐藏底部视图
     */
    private void hideFooterLayout() {
        // Clearing loadingMore here is what lets the scroll listener request another page after a
        // load finishes or fails.
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 检查recycler视图填充屏幕
     */
    private boolean isRecyclerNotFull() {
        // Compares how many positions are on screen (first fully visible to last visible) with the
        // total the adapter would hold once every server row, the footer and any extra positions
        // are present; any difference returns true. Example: positions 0 to 4 give 5, while
        // totalCount 12 plus one footer and no extras gives 13, so the footer is shown.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // recyclerSize, the number of children currently in the recycler
        int recyclerSize = last - first + 1;
        // total list size, including footer and extra counts of the adapter
        int totalSize = totalCount + adapter.getFooterCount() + adapter.getExtraCount();

        return recyclerSize != totalSize;
    }

    // Starts HomeworkDescActivity for one exam row. Every action shares fromTag 45, the item type,
    // the project, segment and item ids, the bean itself and its resource id. The action then sets
    // questionState and the submit id, exam state and type; an unrecognised action starts nothing
    // and only shows a toast.
    private void openExamPage(ExaminationListBean.DataBean bean, int action) {
        Intent intent = new Intent(ExaminationActivity.this, HomeworkDescActivity.class);
        intent.putExtra("fromTag", 45);
        intent.putExtra("itemType", examinationContent.getType());
        intent.putExtra("projectId", projectId);
        // Segment and item ids are sent as strings here, while the request in loadExaminationList
        // sends itemId as a number.
        intent.putExtra("segId", "" + segmentId);
        intent.putExtra("itemId", "" + itemId);
        intent.putExtra("examItemBean", bean);
        intent.putExtra("examResourceId", bean.getExamResourceId());
        intent.putExtra("submitExamId", bean.getId());
        switch (action) {
            case ACTION_0:
            case ACTION_1:
            case ACTION_2:
                // 请答题
                intent.putExtra("questionState", 48);
                intent.putExtra("submitExamId", bean.getId());
                intent.putExtra("examSubmitState", bean.getExamState());
                intent.putExtra("examType", bean.getExamType());
                startActivity(intent);
                break;

            case ACTION_3:
                // 看答题
                intent.putExtra("questionState", 49);
                intent.putExtra("submitExamId", bean.getId());
                intent.putExtra("examSubmitState", bean.getExamState());
                intent.putExtra("examType", bean.getExamType());

                startActivity(intent);
                break;
            case ACTION_4:
                // 查看总成绩
                intent.putExtra("questionState", 51);
                // Replaces the submitExamId put above with the final score id, since putExtra with
                // the same key overwrites; the other actions put bean.getId() again.
                intent.putExtra("submitExamId", bean.getFinalScoreId());
                intent.putExtra("examSubmitState", bean.getExamState());
                intent.putExtra("examType", bean.getExamType());


                startActivity(intent);
                break;
            default:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.out_date_no_response));
                break;
        }
    }


    // Final-score taps use a narrower mapping than handleItemClick: types with no case here, such
    // as 0, 2, 9, 16 or 22, do nothing. The retake pair also differs: ITEM_TYPE_8 opens the final
    // score and ITEM_TYPE_7 only shows a toast, whereas a title tap on either opens the retake
    // dialog.
    private void onFinalScoreClick(ExaminationListBean.DataBean bean, int mode) {
        switch (mode) {
            case ITEM_TYPE_3:
                openExamPage(bean, ACTION_3);
                break;
            case ITEM_TYPE_4:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_5:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_6:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_7:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_8:
                openExamPage(bean, ACTION_4);
                break;


            case ITEM_TYPE_10:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_11:
                openExamPage(bean, ACTION_3);
                break;
            case ITEM_TYPE_12:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_13:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;

            case ITEM_TYPE_17:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_18:
                openExamPage(bean, ACTION_3);
                break;
            case ITEM_TYPE_19:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;
            case ITEM_TYPE_20:
                openExamPage(bean, ACTION_4);
                break;

            case ITEM_TYPE_23:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;

            case ITEM_TYPE_24:
                openExamPage(bean, ACTION_4);
                break;

            case ITEM_TYPE_25:
                openExamPage(bean, ACTION_4);
                break;
            case ITEM_TYPE_26:
                CommonUtils.showToast(ExaminationActivity.this, getString(R.string.exam_no_allow_look));
                break;

        }
    }

    /**
     * 加载下一页
     */
    private void requestNextPage() {
        // Advances pageNum before the request; a failed tag-9 request undoes this in onFailure.
        pageNum++;
        showLoadingFooter();
        loadExaminationList(9);
    }

    /**
     * 停止刷新
     */
    private void dismissRefresh() {
        // Stops the pull-to-refresh spinner when refreshLayout is present.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }


    /**
     * 显示获取更多的页面
     */
    private void showLoadingFooter() {
        // show footer view only if retrieved item count fill the entire screen
        if (footerLayout != null) {
            // The footer is visible only while isRecyclerNotFull returns true. Otherwise it is
            // INVISIBLE, which keeps its space in the layout.
            if (isRecyclerNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }

        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无更多的页面
     */
    private void showNoMoreFooter() {
        // show footer view only if retrieved item count fill the entire screen
        if (footerLayout != null) {
            // Same visibility rule as showLoadingFooter, but the spinner is hidden and the no-more
            // message is shown.
            if (isRecyclerNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }

        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    // Classifies each bean in place and returns the same list. Rows with examType 2 are decided by
    // examState, resitState, btnDisplay and viewDetailsMode alone. All other rows start from the
    // item-wide progressState, then look at examState, btnDisplay and viewDetailsMode. Any
    // unmatched combination gets ITEM_TYPE_22. The parameter hides the dataList field, so only the
    // server page passed in is changed.
    private List<ExaminationListBean.DataBean> assignCustomItemTypes(List<ExaminationListBean.DataBean> dataList, int progressState) {


        for (int i = 0; i < dataList.size(); i++) {
            ExaminationListBean.DataBean bean = dataList.get(i);
            int examState = bean.getExamState();
            int examType = bean.getExamType();

            int btnDisplay = bean.getBtnDisplay();
            int displayState = bean.getViewDetailsMode();
            int resitMode = bean.getResitMode();
            int resitState = bean.getResitState();


            // examType 为 2 时单独判断，不看 progressState
            if (examType == 2) {
                // examType 2 rows. examState 0 gives ITEM_TYPE_15 for btnDisplay 0 or -1, or 24/23
                // for btnDisplay 2 or 5 depending on displayState. Example: examState 0,
                // btnDisplay 5 and displayState 0 yield ITEM_TYPE_24, which opens the final score.
                switch (examState) {
                    case 0:

                        // btnDisplay -1 is handled like 0, giving ITEM_TYPE_15, whose tap shows
                        // make_up_exam_no_start.
                        switch (btnDisplay) {
                            case 0:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_15);
                                break;
                            case 2:
                            case 5:
                                switch (displayState) {
                                    case 0:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_24);
                                        break;
                                    case 1:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_23);
                                        break;
                                    default:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;

                            case -1:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_15);
                                break;
                            default:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                break;
                        }
                        break;

                    case 1:
                        // examState 1 with resitState 1: btnDisplay 4 and 5 choose review (18/17)
                        // or final score (20/19) by displayState. Any other btnDisplay, like every
                        // row whose resitState is not 1, becomes ITEM_TYPE_16, the confirmation
                        // dialog with category 2.
                        if (resitState == 1) {
                            switch (btnDisplay) {
                                case 4:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_18);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_17);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 5:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_20);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_19);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                default:
                                    dataList.get(i).setCustomItemType(ITEM_TYPE_16);
                                    break;
                            }
                        } else {
                            dataList.get(i).setCustomItemType(ITEM_TYPE_16);
                        }


                        break;
                    case 2:
                        // examState 2: btnDisplay 0 gives ITEM_TYPE_21, 2 gives 25/26 and 4 gives
                        // 18/17 whatever the resitState. btnDisplay 5 gives 20/19 when resitState
                        // is 1 but 25/26 otherwise. Types 20 and 25 both open the final score,
                        // while 19 and 26 only show a toast.
                        if (resitState == 1) {

                            switch (btnDisplay) {
                                case 0:

                                    dataList.get(i).setCustomItemType(ITEM_TYPE_21);

                                    break;
                                case 2:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_25);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_26);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 4:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_18);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_17);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 5:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_20);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_19);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                default:
                                    dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                    break;
                            }
                        } else {

                            switch (btnDisplay) {
                                case 0:

                                    dataList.get(i).setCustomItemType(ITEM_TYPE_21);

                                    break;
                                case 2:
                                case 5:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_25);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_26);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                case 4:
                                    switch (displayState) {
                                        case 0:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_18);
                                            break;
                                        case 1:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_17);
                                            break;
                                        default:
                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                            break;
                                    }
                                    break;
                                default:
                                    dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                    break;
                            }

                        }
                        break;
                    default:
                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                        break;
                }

            } else {
                // Other exam types: progressState 0 marks each row ITEM_TYPE_0 regardless of its
                // own fields, while 1 and 2 look further at the row.
                switch (progressState) {
                    case 0:
                        dataList.get(i).setCustomItemType(ITEM_TYPE_0);
                        break;
                    case 1:
                        // Within progressState 1, examState 0 gives ITEM_TYPE_1. examState 1
                        // depends on btnDisplay: 0 gives the start dialog, 1 gives review 3/4, and
                        // 2 runs the pass check. examState 2 gives 9, 11/10 or 12/13.
                        switch (examState) {
                            case 0:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_1);
                                break;
                            case 1:
                                switch (btnDisplay) {

                                    case 0:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_2);
                                        break;
                                    case 1:
                                        switch (displayState) {
                                            case 0:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_3);
                                                break;
                                            case 1:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_4);
                                                break;
                                            default:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    // btnDisplay 2 compares the final score with passScore. An
                                    // empty passScore counts as 0, so any finalScore of 0 or more
                                    // passes; a non-numeric one makes Double.valueOf throw out of
                                    // this method. Example: passScore "60", finalScore 72.5,
                                    // resitMode 0 and displayState 0 give ITEM_TYPE_6, while
                                    // finalScore 45 goes to assignResitItemType instead.
                                    case 2:
                                        int examNum = bean.getExamNum();
                                        int maxNum = bean.getMemberNum();
                                        double finalScore = bean.getFinalScore();
                                        String passScore = bean.getPassScore();
                                        Double aDouble = 0d;
                                        if (!CommonUtils.isEmpty(passScore)) {
                                            aDouble = Double.valueOf(passScore);
                                        }
                                        // resitMode 1 skips the pass check and always uses the
                                        // retake rules; resitMode 0 uses them only below the pass
                                        // score.
                                        switch (resitMode) {
                                            case 0:
                                                if (finalScore >= aDouble) {
                                                    switch (displayState) {
                                                        case 0:
                                                            dataList.get(i).setCustomItemType(ITEM_TYPE_6);
                                                            break;
                                                        case 1:
                                                            dataList.get(i).setCustomItemType(ITEM_TYPE_5);
                                                            break;
                                                        default:
                                                            dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                                            break;
                                                    }
                                                } else {
                                                    assignResitItemType(dataList, i, btnDisplay, displayState, examNum, maxNum);
                                                }
                                                break;
                                            case 1:
                                                assignResitItemType(dataList, i, btnDisplay, displayState, examNum, maxNum);
                                                break;
                                            default:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    default:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            case 2:
                                switch (btnDisplay) {

                                    case 0:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_9);
                                        break;
                                    case 1:
                                        switch (displayState) {
                                            case 0:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_11);
                                                break;
                                            case 1:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_10);
                                                break;
                                            default:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    case 2:
                                        switch (displayState) {
                                            case 0:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_12);
                                                break;
                                            case 1:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_13);
                                                break;
                                            default:
                                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                                break;
                                        }
                                        break;
                                    default:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            default:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                break;
                        }
                        break;
                    // progressState 2 mirrors examState 2 above, except that btnDisplay 0 gives
                    // ITEM_TYPE_14 instead of 9 and -1 is also matched.
                    case 2:
                        switch (btnDisplay) {

                            case 0:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_14);
                                break;
                            case 1:
                                switch (displayState) {
                                    case 0:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_11);
                                        break;
                                    case 1:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_10);
                                        break;
                                    default:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;
                            case 2:
                                switch (displayState) {
                                    case 0:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_12);
                                        break;
                                    case 1:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_13);
                                        break;
                                    default:
                                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                        break;
                                }
                                break;

                            // -1 gets the same ITEM_TYPE_14 as 0, whose tap shows
                            // exam_project_end.
                            case -1:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_14);
                                break;
                            default:
                                dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                                break;
                        }
                        break;
                    default:
                        dataList.get(i).setCustomItemType(ITEM_TYPE_22);
                        break;
                }
            }
        }


        // Returns the argument itself, so the caller's data and resultList are the same object.
        return dataList;
    }


    /**
     * 重新加载
     */
    private void reloadData(int tag) {
        // Restarts paging at page 1 and begins with the progress request, whose success callback
        // then loads the list with the same tag.
        pageNum = 1;
        loadStudyProgress(tag);
    }

    // Requests page pageNum of the exam list for the current project and item. tag 7 shows the
    // loading view and tag 8 stops the refresh on failure. tag 9 (load more) rolls pageNum back on
    // failure, skips the network-error screen and appends rows instead of replacing them.
    private void loadExaminationList(int tag) {
        if (tag == 7) {
            showLoading();
        }

        httpClient5 = HttpClientManager.getInstance(this).createClient();
        RequestParams params = new RequestParams();
        // requestNextPage only changes pageNum, so the page size stays at 5 for every request.
        params.put("pageNum", pageNum);
        params.put("pageSize", 5);
        params.put("projectId", projectId);
        params.put("itemId", itemId);


        String token = User.getInstance().getUserToken(ExaminationActivity.this);
        // The user token goes in the u-token header of this client only.
        httpClient5.addHeader("u-token", token);
        httpClient5.get(ApiUrls.getInstance().projectCenterExamUrl(this), params, new ResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // Callbacks can arrive after the activity closes; returning early keeps them off
                // its views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Undoing the increment from requestNextPage makes the next scroll to the end
                    // request the same page again; for example, a failed page 3 leaves pageNum at
                    // 2.
                    if (tag == 9) {
                        pageNum--;
                    }
                    if (tag == 8) {
                        finishRefresh();
                    }
                    // The failure body is parsed as a BaseBean, and a server message replaces the
                    // page with the empty view showing that text. A null body makes new String
                    // throw, which lands in the catch below.
                    String remoteProgress = new String(arg2);
                    Logger2.e("examination", "remoteProgressfail--" + remoteProgress);
                    BaseBean remoteData = JsonUtils.fromJson(remoteProgress, BaseBean.class);
                    if (!CommonUtils.isEmpty(remoteData.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(remoteData.getMessage());
                        saveLayout.setVisibility(View.GONE);
                        hideFooterLayout();
                    } else {
                        // During load-more the rows already shown stay on screen instead of the
                        // network-error view.
                        if (tag != 9) {
                            showNetworkError();
                        }
                        hideFooterLayout();
                    }
                } catch (Exception e) {
                    // Reached when the body is missing or cannot be parsed; only the status code
                    // and the throwable's message are logged.
                    Logger2.e("examination", "remoteProgressfail--arg0--" + arg0);
                    Logger2.e("examination", "remoteProgressfail--arg3--" + (arg3 == null ? null : arg3.getMessage()));
                    if (tag != 9) {
                        showNetworkError();
                    }
                    hideFooterLayout();
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Loading and refresh indicators are cleared before parsing, so they stop even
                    // if parsing throws.
                    hideLoading();
                    finishRefresh();

                    String remoteProgress = new String(arg2);

                    Logger2.e("examination", "remoteProgress--" + remoteProgress);

                    examinationList = JsonUtils.fromJson(remoteProgress, ExaminationListBean.class);
                    // totalCount is refreshed from every page, and the scroll listener compares it
                    // with dataList.size().
                    totalCount = Integer.parseInt(examinationList.getPage().getTotalCount());
                    List<ExaminationListBean.DataBean> data = examinationList.getData();
                    // An empty page, including an empty load-more page, shows the error view and
                    // returns before the footer is hidden or any rows change.
                    if (data == null || data.size() == 0) {
                        showErrorView();
                        return;
                    }
                    //成功获取
                    hideFooterLayout();
                    if (dataList != null) {
                        // Rows are classified with the progressState stored by the preceding
                        // progress request; for load-more pages it is the value from the last full
                        // reload.
                        List<ExaminationListBean.DataBean> resultList = assignCustomItemTypes(data, progressState);

                        // 7 初始加载、8 下拉刷新时替换列表，其余（加载更多）追加
                        if (tag == 8 || tag == 7) {
                            // The field now points at the server's list object, not the one the
                            // intermediary was created with, and bindItems passes the new
                            // reference on.
                            dataList = resultList;
                        } else {
                            dataList.addAll(resultList);
                        }

                    }

                    //刷新页面
                    bindItems();


                } catch (Exception e) {
                    // Any parse or classification error here is only printed, with no error view
                    // shown.
                    e.printStackTrace();
                }

            }

        });
    }


    // First step of a full load. It fetches the item's progress through CommentHttpClient using
    // the item type and id, and updates the title, score icon and progress views. Only on success
    // does it go on to loadExaminationList with the same tag.
    private void loadStudyProgress(int tag) {
        if (tag == 7) {
            showLoading();
        }
        httpClient5 = HttpClientManager.getInstance(this).createClient();
        // Up to 3 retries with a 20000 ms timeout, as set on the AsyncHttpClient.
        httpClient5.setMaxRetriesAndTimeout(3, 20000);
        // Closes any dialog HomeworkDialogManager still shows before new progress data arrives.
        HomeworkDialogManager.getInstance().dismissDialog();
        CommentHttpClient.getInstance().fetchComments(this, httpClient5, (long) examinationContent.getType(), examinationContent.getId(), new CommentCallback() {

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {


                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    if (tag == 8) {
                        finishRefresh();
                    }
                    // Failure handling follows loadExaminationList: a message in the BaseBean body
                    // becomes the empty view's text, and otherwise the network-error view is
                    // shown.
                    String remoteProgress = new String(bytes);
                    Logger2.e("examination", "remoteProgressfail--" + remoteProgress);
                    BaseBean remoteData = JsonUtils.fromJson(remoteProgress, BaseBean.class);
                    if (!CommonUtils.isEmpty(remoteData.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(remoteData.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (tag != 9) {
                            showNetworkError();
                        }
                        hideFooterLayout();
                    }
                } catch (Exception e) {
                    Logger2.e("examination", "remoteProgressfail--arg0--" + i);
                    Logger2.e("examination", "remoteProgressfail--arg3--" + (throwable == null ? null : throwable.getMessage()));
                    if (tag != 9) {
                        showNetworkError();
                    }
                    hideFooterLayout();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {

                    String remoteProgress = new String(bytes);

                    Logger2.e("examination", "remoteProgress--" + remoteProgress);

                    Gson gson = new Gson();
                    // Parsed with a plain Gson instance rather than JsonUtils. If any nested
                    // getData() returns null, the code throws and ends in the catch below, which
                    // shows the error view.
                    studyProgress = gson.fromJson(remoteProgress, StudyProgressBean.class);
                    if (studyProgress.isSuccess()) {
                        itemTitle = studyProgress.getData().getData().getTitle();
                        // The title is recomputed on each successful progress response, so the
                        // server's title overrides the one from the Intent.
                        if (!CommonUtils.isEmpty(itemTitle)) {
                            formattedTitle = String.format(getString(R.string.item_title), itemTitle);
                            titleView.setText(formattedTitle);
                        } else {
                            titleView.setText(getString(R.string.course_title_exam));
                        }
                        studyProgress.getData().getData().getUserPercentage();
                        // The attention icon is only ever made visible here, when the user's score
                        // flag is set; this callback never hides it.
                        if (User.getInstance().getShowScoreFlag(ExaminationActivity.this)) {
                            ivAttention.setVisibility(View.VISIBLE);
                        }
                        // progressState must be stored before loadExaminationList runs, because
                        // assignCustomItemTypes reads it when the page arrives.
                        progressState = studyProgress.getData().getData().getProgressState();
                        HomeworkDialogManager.getInstance().updateProgressViews(ExaminationActivity.this, studyProgress.getData().getData(), examinationContent.getType(),
                                tvRequire, tvFinish, tvAchieve, pbRate, tvRate);
                        intermediary.setDisplayMode(progressState);
                        // Chains the list request with the same tag, so an initial load or refresh
                        // replaces the rows only after progress is known.
                        loadExaminationList(tag);
                    } else {
                        // An unsuccessful progress response stops both indicators and shows the
                        // error view without requesting the list.
                        hideLoading();
                        finishRefresh();
                        showErrorView();
                    }

                } catch (Exception e) {
                    // Any exception while reading the progress response ends the same way as an
                    // unsuccessful one, and the list is not requested.
                    hideLoading();
                    finishRefresh();
                    showErrorView();
                }
            }

        });
    }

}
