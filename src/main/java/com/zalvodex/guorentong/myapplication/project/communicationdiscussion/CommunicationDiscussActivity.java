/*
 * Shows the discussion topics of one examination item as a paged list, with a progress header, a
 * filter popup that picks which topics are listed, and a search-result mode. Each onStart calls
 * loadProgressInfo(7), which updates the title, add icon, projectState and progress views, then
 * resets to page 1 and calls loadDiscussions; scrolling to the end loads later pages with type 9,
 * and pull-to-refresh goes through refreshProgressInfo(8). The state shared by all of these is
 * discussions, pageNum, totalCount, loadingMore, searchTitle and discussType. onResume asks the
 * view model for the study period, and a failed result with code 3005 makes the add icon show a
 * restriction dialog instead of opening the add screen. A non-empty searchTitle hides the filter
 * bar, shows a highlighted summary line, and sends the title with type "0" on each list request.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.ExaminationContent;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyProgressBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import app.api.ApiResponse;
import app.api.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentCallback;
import app.comment.CommentHttpClient;
import app.comment.HomeworkDialogManager;

import org.apache.http.Header;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

/**
 * Acts as the click listener for the list rows, which the intermediary forwards to onItemClick. It
 * is also the click listener for the header icons, the attention icon and the filter bar, which
 * all go to onClick.
 */
public class CommunicationDiscussActivity extends BaseLoadingActivity implements OnItemClickListener ,  android.view.View.OnClickListener{

    /**
     * These two views are not bound from the layout; initHeader inflates them. The progress
     * response later shows or hides addIcon.
     */
    public ImageView addIcon;
    public ImageView searchIcon;
    @BindView(R.id.tv_fliter_menu)
    public TextView tvFliterMenu;
    @BindView(R.id.rl_fliter_menu)
    public RelativeLayout rlFliterMenu;
    @BindView(R.id.pb_rate)
    public CustomProgressBar pbRate;
    @BindView(R.id.tv_rate)
    public TextView tvRate;
    @BindView(R.id.tv_require)
    public TextView tvRequire;
    @BindView(R.id.tv_finish)
    public TextView tvFinish;
    @BindView(R.id.tv_achieve)
    public TextView tvAchieve;
    @BindView(R.id.tv_key)
    public TextView tvKey;
    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;
    @BindView(R.id.view_height_line)
    public View viewHeightLine;
    @BindView(R.id.iv_attention)
    public ImageView ivAttention;

    /**
     * The last dialog is kept so that showTipDialog can dismiss it before it builds a new one,
     * which stops dialogs from stacking.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    public LinearLayoutManager layoutManager;
    /**
     * The intermediary gets discussions, searchTitle and discussType when it is built, and gets
     * them again through setData each time refreshList runs.
     */
    public CommunicationDiscussIntermediary intermediary;
    public RecyclerViewHeaderFooterAdapter adapter ;

    /**
     * itemTitle first comes from the intent and is then replaced by the title in the progress
     * response. title is the item_title format applied to it, and it is also passed to the detail
     * screen.
     */
    public String itemTitle;
    public long segmentId;
    public long itemId;
    public String searchTitle ;
    public ExaminationContent examContent ;
    public String title ;
    public String projectState ;


    /**
     * Holds the most recently parsed list response.
     */
    public CommunicationDiscussListBean discussList ;
    /**
     * Load types 7 and 8 reassign this field to the response's own list. Type 9 appends the new
     * page to it.
     */
    public List<CommunicationDiscussListBean.DataBean> discussions = new ArrayList<CommunicationDiscussListBean.DataBean>();
    public static final int PAGE_SIZE = 10 ;
    /**
     * Pages start at 1. resetAndLoad sets this back to 1, loadNextPage adds one, and a failed
     * type-9 request takes one away again.
     */
    public int pageNum = 1 ;
    /**
     * This flag stops the scroll listener from starting a second page request while one is already
     * running. finishLoadMore clears it.
     */
    public boolean loadingMore = false ;
    /**
     * Parsed from page.totalCount, or 0 when that value is empty. It decides when paging stops and
     * supplies the count in the search summary.
     */
    public int totalCount ;

    /**
     * Inflated once in initFooterView and attached as the adapter's footer row. Its visibility is
     * changed by the show* methods and by finishLoadMore.
     */
    public View footerView;
    public RelativeLayout footerContainer;
    public TextView footerMessage;
    public ProgressBar footerLoader;

    public ArrayList<SearchListBean> filterItems;
    public ThreeLevelLinkagePopup filterMenu;
    /**
     * Sent as the "type" parameter when the screen is not in search mode. Choosing a filter item
     * replaces it with that item's code.
     */
    public String discussType = TYPE_ALL;

    /**
     * These three codes are the filter values set on the popup items and sent to the list request.
     */
    public static final String TYPE_ALL = "0";
    public static final String TYPE_MINE = "1";
    public static final String TYPE_MINE_PARTICIPATE = "2";

    public String errorMessage ;
    public boolean hasError = false ;
    /**
     * Only the study-period observer sets this, to true. Nothing in this class sets it back to
     * false.
     */
    public boolean restricted = false ;

    public StudyPeriodViewModel viewModel ;

    /**
     * Holds the last successful or unsuccessful progress response. It stays null until the first
     * response arrives, and the attention icon checks for that.
     */
    public StudyProgressBean progressBean ;

    /**
     * onResume calls loadStudyPeriod, which uses viewModel, so this must run in onCreate. Both
     * observers are tied to this activity's lifecycle. The first observer ignores its value. In
     * the second, a null result or a successful one changes nothing; only a failure with code 3005
     * records the restriction and its message.
     */
    private void initData() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel.class);

        viewModel.getRawStudyPeriod().observe(this, new Observer<StudyPeriodResponseBean>() {
            @Override
            public void onChanged(@Nullable StudyPeriodResponseBean data) {
            }
        });

        // 监听学习期限结果，3005 时记录限制提示
        viewModel.getStudyPeriodResult().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse result) {
                if (result == null) return;
                if (!result.isSuccess()) {
                    if (result.code() == 3005) {
                        restricted = true;
                        errorMessage = result.getMessage();
                    }
                }
            }
        });
    }

    /**
     * Any open homework dialog is closed before the activity is popped.
     */
    @Override
    public void onBackPressed() {
        HomeworkDialogManager.getInstance().dismissDialog();
        super.onBackPressed();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailEnabled(true);

        super.onCreate(savedInstanceState);

        // The rest of the class reads examContent directly in initViews, loadProgressInfo,
        // loadDiscussions and the click handlers, so it is read here before any of them run.
        Intent intent = getIntent();
        if (intent != null) {
            examContent = getIntent().getParcelableExtra("ExaminationContent_Transmit");
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();
            searchTitle = intent.getStringExtra("searchTitle");
            itemTitle = examContent.getTitle();
            projectState = getIntent().getStringExtra("projectState");
        }

        // This title is short-lived: initViews soon replaces it with the model title, and a
        // successful progress response sets it again.
        if (!CommonUtils.isEmpty(itemTitle)) {
            title = String.format(getString(R.string.item_title), itemTitle);
            titleView.setText(title);
        } else {
            titleView.setText(getString(R.string.course_title_communication));
        }

        // initFooterView must run before initRecyclerView, because the adapter adds footerView as
        // its footer. initRecyclerView also reads searchTitle and discussType, which are already
        // set at this point.
        initViews();
        initFilterItems();
        initFilterMenu();
        initFooterView();
        initRecyclerView();
        // Search mode hides the filter bar and its divider and shows the keyword summary instead.
        // Normal mode does the reverse. onNewIntent and onActivityResult repeat the same switch.
        if (!CommonUtils.isEmpty(searchTitle)) {
            viewHeightLine.setVisibility(View.GONE);
            rlFliterMenu.setVisibility(View.GONE);
            tvKey.setVisibility(View.VISIBLE);
            highlightKeyword();
        } else {
            viewHeightLine.setVisibility(View.VISIBLE);
            rlFliterMenu.setVisibility(View.VISIBLE);
            tvKey.setVisibility(View.GONE);
        }

        initData();


    }

    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_communication_discuss_header ;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_discuss;
    }


    @Override
    public void onDestroy() {
        // The popup is released and the field is cleared before the base class tears down.
        filterMenu.release();
        filterMenu = null;
        super.onDestroy();
    }

    /**
     * Reloads the screen's inputs from the new intent but makes no request. If the extra is
     * missing, examContent becomes null while segmentId, itemId and itemTitle keep their old
     * values. The list picks up the new searchTitle the next time loadDiscussions and refreshList
     * run.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.examContent = intent.getParcelableExtra("ExaminationContent_Transmit");
        if (examContent != null) {
            segmentId = examContent.getSegmentId();
            itemId = examContent.getId();

            itemTitle = examContent.getTitle();
        }
        projectState = intent.getStringExtra("projectState");
        this.searchTitle = intent.getStringExtra("searchTitle");
        if (!CommonUtils.isEmpty(itemTitle)) {
            title = String.format(getString(R.string.item_title), itemTitle);
            titleView.setText(title);
        } else {
            titleView.setText(getString(R.string.course_title_communication));
        }
        if (!CommonUtils.isEmpty(searchTitle)) {
            viewHeightLine.setVisibility(View.GONE);
            rlFliterMenu.setVisibility(View.GONE);
            tvKey.setVisibility(View.VISIBLE);
            highlightKeyword();
        } else {
            viewHeightLine.setVisibility(View.VISIBLE);
            rlFliterMenu.setVisibility(View.VISIBLE);
            tvKey.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the screen becomes visible, so coming back from the add, detail or search
     * screens reloads the progress and then page 1 of the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadProgressInfo(7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // 34 is the request code openSearch uses. Only the search keyword and the header mode
            // change here, and no request is made.
            if (requestCode == 34) {
                searchTitle = data.getStringExtra("searchTitle");
                if (!CommonUtils.isEmpty(searchTitle)) {
                    viewHeightLine.setVisibility(View.GONE);
                    rlFliterMenu.setVisibility(View.GONE);
                    tvKey.setVisibility(View.VISIBLE);
                    highlightKeyword();
                } else {
                    viewHeightLine.setVisibility(View.VISIBLE);
                    rlFliterMenu.setVisibility(View.VISIBLE);
                    tvKey.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The progress views start with zero values until the progress response brings real ones. The
     * title set in onCreate is replaced here by examContent's model title.
     */
    private void initViews() {

        HomeworkDialogManager.getInstance().updateScoreVisibility(this, ivAttention, tvAchieve);

        lineView.setVisibility(View.GONE);
        titleView.setText(examContent.getModelTile());
        ivAttention.setOnClickListener(this);
        rlFliterMenu.setOnClickListener(this);

        HomeworkDialogManager.getInstance().updateProgressViewsByValues(
                this,
                examContent.getType(),
                0,
                0,
                0,
                0,
                2,
                tvRequire,
                tvFinish,
                tvAchieve,
                pbRate,
                tvRate
        );

        initHeader();
    }

    /**
     * Replaces everything in saveLayout with the add and search icons, centred. Both icons route
     * their clicks to onClick.
     */
    private void initHeader() {
        saveLayout.setVisibility(View.VISIBLE);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_communication_discuss, null);
        addIcon = headerView.findViewById(R.id.iv_add_communication);
        searchIcon = headerView.findViewById(R.id.iv_search_communication);

        addIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        saveLayout.removeAllViews();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        saveLayout.addView(headerView, lp);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A repeated click is still reported to tracking, but its action is skipped.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId() ) {
            case R.id.iv_add_communication:
                // The checks run in this order: the study-period restriction, then the
                // projectState string from the intent or progress response, then the user's stored
                // project state. Only a stored state of 1 opens the add screen; 0 and 2 show a
                // toast, and any other value does nothing.
                if (restricted) {
                    showTipDialog(getString(R.string.examination_restriction_period) + errorMessage);
                    break ;
                }

                if (CommonUtils.isEqual(projectState, "2")) {
                    CommonUtils.showToast(this, getString(R.string.stage_end));
                } else {
                    int projectstate = User.getInstance().getProjectState(this);
                    if (1 == projectstate) {
                    openAddCommunication();
                } else if (projectstate == 0) {
                        CommonUtils.showToast(this, getString(R.string.project_no_start));
                    } else if (2 == projectstate) {
                        CommonUtils.showToast(this, getString(R.string.exam_project_end));

                    }
                }
                break;

            case R.id.iv_attention:
                // The tips dialog needs the progress data, so the click does nothing until a
                // progress response has been parsed.
                if (progressBean != null && progressBean.getData() != null) {
                    HomeworkDialogManager.getInstance()
                            .showTipsDialog(this, progressBean.getData().getData(), examContent.getType());
                }
                break;
            case R.id.rl_fliter_menu:

                // Both popup layouts are inflated fresh on every click. The "orderBy" key passed
                // here is the one onValueSelected checks for.
                View pupView = LayoutInflater.from(CommunicationDiscussActivity.this).inflate(R.layout.pup_selectlist, null);
                View param_item = LayoutInflater.from(CommunicationDiscussActivity.this).inflate(R.layout.search_param_item, null);

                filterMenu.showWithAdapter(
                        CommonUtils.getScreenWidth(this),
                        CommonUtils.getScreenHeight(this),
                        new SearchListAdapter(this, filterItems),
                        pupView,
                        param_item,
                        rlFliterMenu,
                        tvFliterMenu,
                        "orderBy",
                        false
                );

                break ;
            case R.id.iv_search_communication:
                openSearch();
                break ;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick((v)) ;
    }

    /**
     * In search mode this screen finishes before it starts the add screen. onActivityResult has no
     * branch for request 35, so the list is refreshed by onStart when this screen comes back.
     */
    private void openAddCommunication() {
        if (!CommonUtils.isEmpty(searchTitle)) {
            finish();
        }

        Intent intent = new Intent(this, AddCommunicationActivity.class);
        intent.putExtra("fromTag", 47);
        intent.putExtra("segId", segmentId);
        intent.putExtra("itemId", itemId);
        intent.putExtra("title", examContent.getModelTile());
        startActivityForResult(intent, 35);
        overridePendingTransition(R.anim.bottom_enter, R.anim.no_anim);
    }



    /**
     * Counts the rows from the first fully visible one to the last visible one, and compares that
     * with every row: totalCount plus header and footer rows. With no header, 3 items and a footer
     * the total is 4; if rows 0 to 3 are visible the result is false. With 25 items and rows 5 to
     * 14 visible, 10 is not 26, so it returns true and the footer is made VISIBLE.
     */
    private boolean isScreenNotFilled() {
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int firstCompletedPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int childCount = lastVisiblePosition - firstCompletedPosition + 1;
        return childCount != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }


    /**
     * Any earlier dialog is dismissed first, so only one tip shows at a time. Touching outside the
     * dialog does not close it; only the positive button does.
     */
    private void showTipDialog(String message) {
        if (dialog != null) {
            dialog.dismiss() ;
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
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
     * Only onValueSelected acts. When the key matches the "orderBy" key from onClick, discussType
     * becomes the chosen item's code and the list reloads from page 1 with the loading view. The
     * intermediary is told the new type once that response reaches refreshList.
     */
    private void initFilterMenu() {
        filterMenu = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {

            @Override
            public void onValueSelected(Object value, String key) {
                System.out.println("======" + value + "=========" + key);
                if (key.equals("orderBy")) {
                    discussType = ((SearchListBean) value).code;
                    resetAndLoad(7);
                }
            }

            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View viewHolder) {

            }

            @Override
            public void onDismissed(String resultCount, boolean cleared) {

            }

            @Override
            public void onCleared() {

            }
        });
        filterMenu.setHighlightColorRes(R.color.white);
        filterMenu.setDismissEnabled(true);
        // "name" and "code" are the two fields that initFilterItems fills on each SearchListBean.
        filterMenu.setLevel1Key("name");
        filterMenu.setLevel2Key("code");
        filterMenu.setNormalTextColorRes(R.color.gray_353535);
        filterMenu.setSelectedTextColorRes(R.color.blue_4D83EF);

        filterMenu.setNormalColorRes(R.color.white);
    }

    /**
     * The popup lists the items in the order they are added: mine, mine-participated, then all,
     * even though TYPE_ALL is the default type.
     */
    private void initFilterItems() {
        filterItems = new ArrayList<SearchListBean>();

        SearchListBean itemAll = new SearchListBean();
        itemAll.setName(getString(R.string.all_theme));
        itemAll.setCode(TYPE_ALL);

        SearchListBean item1 = new SearchListBean();
        item1.setName(getString(R.string.my_theme));
        item1.setCode(TYPE_MINE);

        SearchListBean item2 = new SearchListBean();
        item2.setName(getString(R.string.my_theme_participate));
        item2.setCode(TYPE_MINE_PARTICIPATE);

        filterItems.add(item1);
        filterItems.add(item2);

        filterItems.add(itemAll);
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerContainer = footerView.findViewById(R.id.footer_view);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerLoader = footerView.findViewById(R.id.pb_foot_loader);
    }

    /**
     * The header/footer adapter wraps the intermediary and places the footer after the content
     * rows. Paging depends on layoutManager positions that include any header rows.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new CommunicationDiscussIntermediary(this, discussions, searchTitle, discussType);


        rvDiscuss.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);

        rvDiscuss.setAdapter(adapter);
        rvDiscuss.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A next page is requested only when scrolling has stopped, the last visible row
                // is at or past the last content row, no load is running, the server has more than
                // we hold, and the list is not empty. For example, with 23 in total, 10 held and
                // rows 0 to 9 visible, page 2 is requested.
                int lastCompletePos = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastCompletePos >= itemCount - 1
                        && !loadingMore && totalCount > discussions.size()
                        && discussions.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == discussions.size()) {
                    showFooterNoMore();
                }
            }
        });
        intermediary.setItemClickListener(this);

    }

    /**
     * pageNum is raised before the request. The type-9 failure branch lowers it again, so the next
     * attempt asks for the same page.
     */
    private void loadNextPage() {
        pageNum += 1;
        showFooterLoading();
        loadDiscussions(9);
    }

    /**
     * Whether the footer is VISIBLE or INVISIBLE depends on isScreenNotFilled. INVISIBLE still
     * takes up the footer row's space.
     */
    private void showFooterLoading() {
        if (footerContainer != null) {
            if (isScreenNotFilled()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }

        if (footerLoader != null) {
            footerLoader.setVisibility(View.VISIBLE);
        }
    }

    private void showFooterNoMore() {
        if (footerContainer != null) {
            if (isScreenNotFilled()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }

        if (footerLoader != null) {
            footerLoader.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }


    /**
     * The load type only affects the progress callbacks, where it decides whether to stop a pull
     * refresh and whether to show the network error.
     */
    private void refreshProgressInfo(final int loadType) {
        loadProgressInfo(loadType);
    }

    // loadType：7 重新加载（显示加载框），8 下拉刷新，9 加载下一页
    private void loadDiscussions(final int loadType) {
        if (loadType == 7) {
            showLoading();
        }

        // This replaces the shared httpClient field; loadProgressInfo replaces it as well.
        httpClient = HttpClientManager.getInstance(this).createClient();


        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);

        // Search mode sends the keyword and always type "0", whatever filter is chosen.
        if (!CommonUtils.isEmpty(searchTitle)) {
            params.put("title", searchTitle);
            params.put("type", "0");
        } else {
            params.put("type", discussType);
        }

        params.put("projectId", User.getInstance().getProjectID(this));
        params.put("segId", examContent.getSegmentId());
        params.put("itemId", itemId);

        httpClient.get(ApiUrls.getInstance().communicationListUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                // Once the activity is finishing or destroyed, the response is dropped before any
                // view is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Any exception inside this block, such as a non-numeric total count, ends the
                // handler after whatever steps have already run.
                try {
                    hideLoading();
                    hasError = false;
                    saveLayout.setVisibility(View.VISIBLE);
                    String responseString = new String(body);
                    // JSON解析
                    discussList = JsonUtils.fromJson(responseString, CommunicationDiscussListBean.class);
                    String totalCountStr = discussList.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(totalCountStr)) {
                        totalCount = Integer.parseInt(totalCountStr);
                    } else {
                        totalCount = 0;
                    }

                    // The summary is rebuilt before the empty check, so it shows the new total
                    // count even when a page comes back with no rows.
                    highlightKeyword();
                    stopRefreshing();
                    final List<CommunicationDiscussListBean.DataBean> newData = discussList.getData();
                    // An empty page, whether the first or a later one, shows the error view and
                    // leaves discussions unchanged.
                    if (newData == null || newData.size() == 0) {
                        showErrorView();
                        return;
                    }
                    finishLoadMore();

                    if (discussions != null) {
                        // A reload or refresh replaces the rows, and a next page appends to them.
                        // For example, 10 rows plus page 2 with 10 rows gives 20.
                        if (loadType == 8 || loadType == 7) {
                            discussions = newData;
                        } else {
                            discussions.addAll(newData);
                        }
                    }
                    refreshList();


                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable exception) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // The page number is restored before parsing, so a failed page can be requested
                // again.
                if (loadType == 9) {
                    pageNum -= 1;
                }
                try {
                    if (loadType == 8) {
                        stopRefreshing();
                    }
                    hasError = false;

                    // A body with a message replaces the screen with that message and hides the
                    // header icons. Without a message, a failed next page keeps the current list
                    // on screen and only clears the loading state. A null body makes new String
                    // throw, and the catch then takes the same message-less path.
                    BaseBean baseBean = JsonUtils.fromJson(
                            new String(body),
                            BaseBean.class
                    );
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        hasError = true;
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (loadType != 9) {
                            showNetworkError();
                        }
                        finishLoadMore();
                    }

                } catch (Exception e) {
                    if (loadType != 9) {
                        showNetworkError();
                    }
                    finishLoadMore();
                }

            }
        });

    }

    /**
     * Every list load on this screen starts here. On a successful response, the title, add-icon
     * visibility, projectState and progress views are updated, and the list restarts at page 1.
     * When isSuccess is false, only a pull-refresh indicator is stopped and the list is not loaded. Any open homework
     * dialog is dismissed first.
     */
    private void loadProgressInfo(final int loadType) {
        // The httpClient field is replaced here too, so the list request that follows starts its
        // own client.
        httpClient = HttpClientManager.getInstance(this).createClient();
        HomeworkDialogManager.getInstance().dismissDialog();
        // The item's type is sent as a Long together with the item's id.
        CommentHttpClient.getInstance().fetchComments(
                this,
                httpClient,
                Long.valueOf(examContent.getType()),
                examContent.getId(),
                new CommentCallback() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        if (isFinishing() || isDestroyed()) return;

                        try {
                            String responseString = new String(body);
                            Gson gson = new Gson();
                            progressBean = gson.fromJson(responseString, StudyProgressBean.class);

                            if (progressBean.isSuccess()) {
                                // 设置标题
                                itemTitle = progressBean.getData().getData().getTitle();

                                // A flag of 0 shows the add icon, and any other value hides it.
                                int publishAdminsOnlyFlag = progressBean.getData().getData().getPublishAdminsOnlyFlag();

                                if (!CommonUtils.isEmpty(itemTitle)) {
                                    title = String.format(getString(R.string.item_title), itemTitle);
                                    titleView.setText(title);
                                } else {
                                    titleView.setText(getString(R.string.course_title_communication));
                                }

                                if (publishAdminsOnlyFlag == 0) {
                                    addIcon.setVisibility(View.VISIBLE);
                                } else {
                                    addIcon.setVisibility(View.GONE);
                                }
                                // The progress state is stored as text, and the add-icon check in
                                // onClick compares it with "2".
                                projectState = "" + progressBean.getData().getData().getProgressState();

                                // 更新UI
                                HomeworkDialogManager.getInstance()
                                        .updateProgressViews(CommunicationDiscussActivity.this,
                                                progressBean.getData().getData(),
                                                examContent.getType(),
                                                tvRequire,
                                                tvFinish,
                                                tvAchieve,
                                                pbRate,
                                                tvRate
                                        );

                                // 重新加载列表
                                resetAndLoad(7);
                            } else if (loadType == 8) {
                                stopRefreshing();
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                        if (isFinishing() || isDestroyed()) return;
                        try {
                            if (loadType == 8) {
                                stopRefreshing();
                            }

                            BaseBean baseBean = JsonUtils.fromJson(
                                    new String(body),
                                    BaseBean.class
                            );
                            if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                                showEmptyView();
                                errorTextView.setText(baseBean.getMessage());
                                saveLayout.setVisibility(View.GONE);
                            } else {
                                if (loadType != 9) {
                                    showNetworkError();
                                }
                                finishLoadMore();
                            }

                        } catch (Exception e) {
                            if (loadType != 9) {
                                showNetworkError();
                            }
                            finishLoadMore();
                        }
                    }
                }
        );

    }


    /**
     * The old rows stay on screen until the new response replaces them in loadDiscussions.
     */
    private void resetAndLoad(int loadType) {
        pageNum = 1;
        loadDiscussions(loadType);
    }

    /**
     * Passes the current rows, keyword and filter type to the intermediary, then redraws every
     * row.
     */
    private void refreshList() {
        if (discussions != null) {
            hideLoading();
            intermediary.setData(discussions, searchTitle, discussType);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * Clearing the flag lets the scroll listener page again. The footer is hidden but still takes
     * up its space.
     */
    private void finishLoadMore() {
        loadingMore = false;

        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * A retry from the network-error view reloads the progress first, and the list follows when
     * that succeeds.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);

        refreshProgressInfo(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Pull-to-refresh passes 8, but only a failed or unsuccessful progress response sees it. On success the
        // list reloads through resetAndLoad(7), which shows the loading view, and the list
        // response ends the refresh.
        refreshProgressInfo(8);
    }

    /**
     * The study period is requested on every resume; the observer registered in initData receives
     * the result.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadStudyPeriod();
    }

    private void loadStudyPeriod() {
        String url = ApiUrls.getInstance().studyPeriodUrl(this);
        viewModel.requestStudyPeriod(url, User.getInstance().getProjectID(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * pos is the adapter position, so header rows are subtracted to find the list entry. For
     * example, with one header, pos 3 maps to discussions[2]. The formatted title is sent rather
     * than the raw itemTitle.
     */
    @Override
    public void onItemClick(View itemView, int pos) {

        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }

        CommunicationDiscussListBean.DataBean discuss = discussions.get(pos - adapter.getHeaderCount());
        Intent intent = new Intent(this, CommunicationDescActivity.class);
        intent.putExtra("communicationDiscuss", discuss);
        intent.putExtra("fromTag", 47);
        intent.putExtra("segId", examContent.getSegmentId());
        intent.putExtra("itemId", examContent.getId());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * The progress bar is animated to studyRate, and the three counts are written using their
     * format strings.
     */
    @SuppressLint("StringFormatMatches")
    private void showStats(int studyRate, int shouldFinishPoint, int shouldAchievePoint, int finishPoint) {
        HomeworkDialogManager.getInstance().animateProgressWithText(studyRate, pbRate, tvRate);

        tvRequire.setText(String.format(getString(R.string.exam_count), shouldFinishPoint));
        tvFinish.setText(String.format(getString(R.string.finish_count), finishPoint));
        tvAchieve.setText(String.format(getString(R.string.achieve_hour), shouldAchievePoint));
    }

    /**
     * Keywords longer than 20 characters are cut to 20 and given "...", so a 25-character keyword
     * shows as 23 characters. The colour span covers the first place the shortened keyword appears
     * in the formatted text. Outside search mode the keyword is "", so indexOf returns 0 and the
     * span is empty.
     */
    private void highlightKeyword() {
        String keywrod = "";
        if (!CommonUtils.isEmpty(searchTitle)) {
            if (searchTitle.length() > 20) {
                keywrod = searchTitle.substring(0, 20) + "...";
            } else {
                keywrod = searchTitle;
            }
        }


        String content = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), keywrod, totalCount);

        int start = content.indexOf(keywrod);

        SpannableString spanBuilder = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_f24724));
        spanBuilder.setSpan(foregroundColorSpan, start, start + keywrod.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvKey.setText(spanBuilder);
    }

    /**
     * fromTag tells the search screen whether a search is already active. The result comes back to
     * onActivityResult under request code 34.
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        if (CommonUtils.isEmpty(searchTitle)) {
            intent.putExtra("fromTag", 32);
        } else {
            intent.putExtra("fromTag", 33);
        }

        intent.putExtra("ExaminationContent_Transmit", examContent);
        startActivityForResult(intent, 34);
    }

}
