/*
 * Shows a paged, searchable list of a project's classes, lets the user pick one and join it, then
 * asks the server how to enter the project. onCreate reads the intent extras, and only selectTag 4
 * builds the list; other tags show a fixed empty message. fetchClassList loads a page into
 * classList. applyFilterAndRefresh narrows that list for offline courses and pushes it to the
 * intermediary and adapter. The scroll listener and the refresh paths share pageNum, totalCount
 * and loadingMore. A row tap stores selectedClassId, opens a confirm dialog and calls joinClass.
 * On success, joinClass calls enterProjectWithInfo or enterProject, and the entrance state's type
 * decides the next screen.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.JoinClassResultBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.SelectClassListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.adapter.SelectClassIntermediary;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineCourseDescActivity;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.EventBusUtils;
import app.util.EmojiFilter;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;
import app.util.LogUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.http.Header;

/**
 * Serves as the click listener for the back and retry views, the recycler listener, the
 * swipe-refresh listener and the row click listener of the intermediary.
 */
public class SelectClassActivity extends BaseActivity implements View.OnClickListener, RecyclerView.RecyclerListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    /**
     * Sent as the pageSize parameter; the scroll listener compares the loaded count against the
     * server total to decide whether another page of this size is requested.
     */
    public static final int PAGE_SIZE = 10;
    private SelectClassIntermediary intermediary;
    /**
     * pageNum is 1-based: reloadList and onRefresh reset it to 1 and loadNextPage increments it
     * before fetching. totalCount and cardRestrict come from each list response, and cardRestrict
     * is handed to the intermediary with the data.
     */
    private int pageNum = 1, totalCount, cardRestrict;
    /**
     * Read from the intent; only 4 enables loading, while 3 and 5 pick specific empty messages in
     * showEmptyMessage and anything else, including the default -1, shows the generic one.
     */
    private int selectTag = -1;
    /**
     * Stays -1 when the extra is absent, and fetchClassList then omits the projectId parameter.
     */
    private long projectId = -1;
    private LinearLayout titleBack;
    private RelativeLayout recycleContainer;
    private TextView titleText;
    private TextView emptyText;
    private ProgressBar emptyProgress;
    private RelativeLayout emptyContainer;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout headerLayout, footerContainer;
    private View footerView;
    private Button netFreshButton;
    /**
     * Holds the rows on screen: page 1 replaces it, later pages append to it, and in offline mode
     * it is replaced by a filtered copy.
     */
    private List<SelectClassListBean.DataBean> classList = new ArrayList<>();
    private TextView footerText;
    private ProgressBar footerProgress;
    private LinearLayoutManager layoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Blocks a second page request while one is pending; set true by the scroll listener and
     * cleared only by hideFooter.
     */
    private boolean loadingMore = false;
    private CustomEditText searchEdit;
    private EditText searchInput;
    /**
     * searchKeyword is sent as the name parameter and is null until the first search;
     * selectedClassId is set on a row tap and read by the join request and by storeProject.
     */
    private String searchKeyword, selectedClassId;
    private SelectClassListBean classListBean;
    /**
     * When true, rows are filtered to classIdList and a successful entrance opens the offline
     * course screen instead of ProjectActivity.
     */
    private Boolean offlineCourse = false;
    private ArrayList<String> classIdList;
    /**
     * courseId, orgId and classId are only forwarded to the offline course launcher; onCreate
     * replaces a missing extra with an empty string.
     */
    private String courseId;
    private String orgId;
    private String classId;
    private CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so that showEntranceDialog can dismiss a dialog still open before building a new one.
     */
    private CustomBVideoDialog dialog;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The retry button reloads from page 1 and the back view closes the screen; every click is
        // reported to the SensorsData auto-track helper after it is handled.
        switch (view.getId()) {
            case R.id.net_fresh:
                reloadList();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        selectTag = intent.getIntExtra("selectClassTag", -1);

        // Project extras are read only for tag 4, and null values are replaced so the offline
        // filter and launcher never receive null.
        if (selectTag == 4) {
            projectId = intent.getLongExtra("projectID", -1);
            LogUtils2.debug("TAG", "----222projectId----" + projectId);
            offlineCourse = intent.getBooleanExtra("isOfflineCourse", false);
            classIdList = intent.getStringArrayListExtra("classIdList");
            this.courseId= intent.getStringExtra("courseId");
            this.orgId= intent.getStringExtra("orgId");
            this.classId = intent.getStringExtra("classID");
            if (classIdList == null) {
                classIdList = new ArrayList<>();
            }
            if (this.courseId == null) {
                this.courseId = "";
            }
            if (this.orgId == null) {
                this.orgId = "";
            }
            if (this.classId == null) {
                this.classId = "";
            }
        }

        // Runs for every tag because showEmptyMessage needs the views found here.
        initView();
        // Other tags stop here, so no footer, recycler, listeners or request are set up for them.
        if (selectTag != 4) {
            showEmptyMessage(selectTag);
            return;
        }
        // Order matters: the footer must exist before initRecycler adds it to the adapter, and
        // initRecycler creates the intermediary that initListeners registers the row click on.
        initFooter();
        initRecycler();
        initListeners();
        reloadList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_class;
    }

    private void initFooter() {
        // Inflated without a parent because the header/footer adapter attaches it; its container's
        // visibility is switched by showNoMoreData, updateFooter and hideFooter.
        footerView = LayoutInflater.from(this).inflate(R.layout.include_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }

    private void initView() {
        headerLayout = (RelativeLayout) findViewById(R.id.top_relative_header);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        // Adds the status bar height as a top margin to the header.
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        headerLayout.setLayoutParams(layoutParams);

        titleText = (TextView) findViewById(R.id.title_name);
        titleBack = (LinearLayout) findViewById(R.id.title_back);
        recycleContainer = (RelativeLayout) findViewById(R.id.recycle_view_layoutid);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_class);
        recyclerView = (RecyclerView) findViewById(R.id.rv_class);
        netFreshButton = (Button) findViewById(R.id.net_fresh);
        emptyText = (TextView) findViewById(R.id.tv_empty_message);
        emptyProgress = (ProgressBar) findViewById(R.id.pb_empty_loader);
        emptyContainer = (RelativeLayout) findViewById(R.id.vg_empty_container);
        searchEdit = (CustomEditText) findViewById(R.id.ce_search);

        titleText.setText(R.string.select_class);
        titleBack.setOnClickListener(this);

        initSearch();
    }

    /**
     * 初始化搜索功能
     */
    private void initSearch() {
        searchInput = searchEdit.getEditText();
        // The search action plus single-line mode make the keyboard's action key fire the listener
        // below instead of inserting a new line.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setSingleLine(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int searchId, KeyEvent event) {
                // Reads the current text into searchKeyword and reloads from page 1; returning
                // false leaves the event unconsumed.
                if (searchId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = searchEdit.getContentText();
                    reloadList();
                }
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //失去焦点则隐藏键盘
                if (!hasFocus) {
                    // Hides the keyboard once the input loses focus.
                    hideKeyboard(SelectClassActivity.this, view);
                }
            }
        });
        //清除搜索框清除搜索内容
        searchEdit.setOnCustomClickListener(new CustomEditText.OnCustomClickListener() {
            @Override
            public void onClear(CustomEditText editText) {
                // Clearing resets the keyword to an empty string, not null, so the next request
                // still sends an empty name.
                searchKeyword = "";
                reloadList();
            }
        });
    }

    /**
     * 隐藏键盘
     *
     * @param context 当前context
     * @param view    键盘所在view
     */
    private void hideKeyboard(Context context, View view) {
        // Uses the view's window token, so the call is skipped when the view or the input method
        // service is missing.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        // At this point cardRestrict is still its initial value; later responses pass the updated
        // value through setData.
        intermediary = new SelectClassIntermediary(this, classList, cardRestrict);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        // Wraps the intermediary so a footer row can follow the class rows.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null) {
            adapter.addFooterView(footerView);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        if (refreshLayout != null) {
            refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    private void initListeners() {
        netFreshButton.setOnClickListener(this);
        recyclerView.setRecyclerListener(this);
        refreshLayout.setOnRefreshListener(this);

        // When scrolling stops, another page is requested only if none is pending, the server
        // total exceeds the loaded count and at least one row is loaded. For example, with
        // totalCount 25 and 20 rows loaded, page 3 is requested. When the counts are equal, the
        // no-more-data footer is shown instead.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int action) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With one footer and no header this count is 1, so the position check below
                // passes for any visible item from position 0.
                int headerAndFooterCount = adapter.getFooterCount() + adapter.getHeaderCount();
                if (action == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem >= headerAndFooterCount - 1
                        && loadingMore == false
                        && (totalCount > classList.size())
                        && classList.size() > 0) {
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == classList.size()) {
                    showNoMoreData();
                }
            }
        });
        // Needs the intermediary created in initRecycler.
        intermediary.setItemClickListener(this);
        emptyText.setOnClickListener(this);
    }

    /**
     * The API level is required by the stream filter; classIdList is copied into a HashSet so each
     * row's id is checked in constant time.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void applyFilterAndRefresh() {
        if (classList != null) {
            hideEmptyContainer();
            if (offlineCourse) {
                Set<String> existedIds = new HashSet<>(classIdList);
                // For example, with classIdList ["7","9"] and page ids 7 and 8, only 7 is kept;
                // the filtered list replaces classList, so later pages are appended to it.
                classList = classList.stream().filter(bean -> existedIds.contains(bean.getId())).collect(Collectors.toList());
                intermediary.setData(classList, cardRestrict);
            } else {
                intermediary.setData(classList, cardRestrict);
            }
            // Redraws through the wrapper adapter so the footer row is included.
            adapter.notifyDataSetChanged();
        } else {
            showEmptyContainer();
        }
    }

    /**
     * Returns true when the rows on screen differ from all rows. The on-screen count runs from the
     * first completely visible position to the last visible one. The full count is the server
     * total plus the adapter's header and additional counts. For example, with positions 0 to 5
     * visible the count is 6. With totalCount 5, no header and an additional count of 1, the full
     * count is also 6. The result is false and the footer stays invisible.
     */
    private boolean needsMoreContent() {
        int currentChildrenCount = layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition()
                + 1;
        int allChildrenCount = totalCount + adapter.getHeaderCount() + adapter.getAdditionalCount();
        return currentChildrenCount != allChildrenCount;
    }

    /**
     * Ends any swipe indicator and starts again from page 1, which makes the response replace
     * classList rather than append.
     */
    private void reloadList() {
        stopRefreshing();
        pageNum = 1;
        fetchClassList();
    }

    private void loadNextPage() {
        // Incremented before the request so that the next page is fetched, and the footer switches
        // to its loading state.
        pageNum++;
        updateFooter();
        fetchClassList();
    }

    private void fetchClassList() {
        // The full-screen loading view appears only when nothing is loaded yet; later pages rely
        // on the footer instead.
        if (classList == null || classList.size() == 0) {
            showLoading();
        }
        // Without a client no request is made, and a loading view shown above stays on screen.
        if (httpClient == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("name", searchKeyword);
        // The project filter is sent only for tag 4 with a known project id.
        if (selectTag == 4 && projectId != -1) {
            params.put("projectId", projectId);
        }

        // The user token header is set on the shared client before every request in this class.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(SelectClassActivity.this));
        httpClient.get(ApiUrls.getInstance().projectClassListUrl(this), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Skips UI updates once the activity is closing, since the views may already be
                // gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    // Shows the error text with the retry button, then hides the loading view
                    // after its delay.
                    showLoadError();
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String jsonString = new String(responseBody);
                    // Restores the list container, which showLoadError sets to GONE.
                    recycleContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    classListBean = gson.fromJson(jsonString, SelectClassListBean.class);
                    // The extra block is optional, and cardRestrict keeps its previous value when
                    // it is missing.
                    SelectClassListBean.ExtraBean extra = classListBean.getExtra();
                    if (extra != null) {
                        cardRestrict = extra.getCardRestrict();
                    }
                    // A missing page or a non-numeric total count throws here. The catch below
                    // shows the load error with its retry button.
                    totalCount = Integer.valueOf(classListBean.getPage().getTotalCount());
                    List<SelectClassListBean.DataBean> list = classListBean.getData();
                    // An empty page shows the no-content view and returns before classList, the
                    // filter or the adapter are touched.
                    if (list == null || list.size() == 0) {
                        showNoContent();
                        return;
                    } else {
                        // hideFooter also clears loadingMore, so scrolling can request the next
                        // page again.
                        hideFooter();
                    }

                    if (classList != null) {
                        // Page 1 replaces the list and later pages append to it; for example, a
                        // second page of 10 rows brings a list of 10 to 20.
                        if (pageNum == 1) {
                            classList = list;
                        } else {
                            classList.addAll(list);
                        }
                    }

                    // Filters and redraws before the loading view is hidden.
                    applyFilterAndRefresh();

                    hideLoading();
                } catch (Exception e) {
                    // Any parse or view error, including the page parsing above, ends in the
                    // load-error view.
                    e.printStackTrace();
                    showLoadError();
                }
            }
        });
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Required by RecyclerListener; nothing is released when a row is recycled.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps that come too quickly after another are ignored, so the dialog is not opened twice.
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }
        // The position is used directly as an index into classList.
        selectedClassId = classList.get(position).getId();
        showEntranceDialog();
    }

    @Override
    public void onRefresh() {
        stopRefreshing();
        pageNum = 1;
        fetchClassList();
    }

    /**
     * 加入班级提示
     */
    public void showEntranceDialog() {
        // Replaces any dialog still open, since the field keeps only the latest one.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.entrance_class));
        dialogBuilder.setPositiveButton(getString(R.string.select_class_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins with the class stored by the last row tap.
                        joinClass(projectId, selectedClassId);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.select_class_cancel), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = dialogBuilder.create(0);
        // Touching outside does not close it, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 加入班级
     */
    private void joinClass(long projectId, String classId) {
        // classId must be a numeric string, because Long.valueOf throws on anything else.
        showLoading();

        RequestParams params = new RequestParams();
        params.put("projectId", projectId);
        params.put("classId", Long.valueOf(classId));
        httpClient.addHeader("u-token", User.getInstance().getUserToken(SelectClassActivity.this));
        httpClient.post(ApiUrls.getInstance().projectClassJoinUrl(this), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // A failed join shows the list's load-error view with the retry button and
                    // hides the footer.
                    showLoadError();
                    hideFooter();
                } catch (Exception e) {
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    String jsonString = new String(responseBody);
                    recycleContainer.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    JoinClassResultBean resultBean = gson.fromJson(jsonString, JoinClassResultBean.class);
                    // Nothing happens beyond hiding the loading view when the server reports no
                    // success.
                    if (resultBean.isSuccess()) {
                        CommonUtils.showToast(SelectClassActivity.this, getString(R.string.join_class_success));
                        long[] knownIds = EmojiFilter.knownIds;
                        boolean isKnownId = false;
                        // Scans every entry of EmojiFilter.knownIds. A match routes to
                        // enterProjectWithInfo, which also handles entrance type 10, and any other
                        // project goes to enterProject.
                        for (int i = 0; i < knownIds.length; i++) {
                            if (knownIds[i] == projectId) {
                                isKnownId = true;
                            }
                        }
                        if (isKnownId) {
                            enterProjectWithInfo();
                        } else {
                            enterProject();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both branches, unless the activity is closing.
                hideLoading();
            }
        });
    }

    /**
     * Requests the project's entrance state, then acts on the returned type. The URL template from
     * ApiUrls gets the project id through String.format.
     */
    private void enterProjectWithInfo() {
        showLoading();

        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(SelectClassActivity.this));
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId + "");
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    // The loading view is hidden before the server's error message or the
                    // load_fail text is shown as a toast.
                    hideLoading();
                    // With no response body, for example on a network error, load_fail is shown.
                    String errorMessage = responseBody != null ? ResponseParser.parseErrorMessage(new String(responseBody)) : getString(R.string.load_fail);
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        CommonUtils.showToast(SelectClassActivity.this, errorMessage);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();

                    String jsonString = new String(responseBody);

                    ProjectEntranceStateBean statusBean = new Gson().fromJson(jsonString, ProjectEntranceStateBean.class);

                    // A response without data ends silently after the loading view has been
                    // hidden.
                    if (statusBean.getData() == null) {
                        return;
                    }
                    switch (statusBean.getData().getType()) {
                        case 0:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                            break;
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                            // Offline courses post event 67, open the offline course screen with
                            // the ids from the intent rather than the tapped row, and close this
                            // screen. Other courses store the project and selected class on User
                            // and open ProjectActivity, keeping this screen in the back stack.
                            if (offlineCourse) {
                                EventBusUtils.postEvent(new EventMessage<>(67));
                                OfflineCourseDescActivity.OfflineCourseLauncher.startWithOrg(SelectClassActivity.this, courseId, String.valueOf(projectId), orgId, classId);
                                SelectClassActivity.this.finish();
                            } else {
                                User.getInstance().storeProject(SelectClassActivity.this, projectId, Long.valueOf(selectedClassId));
                                Intent intent = new Intent(SelectClassActivity.this, ProjectActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.dont_join_item));
                            break;
                        case 6:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.item_delete));
                            break;
                        case 7:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.project_under_carriage));
                            break;
                        case 9:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.no_item_student));
                            break;
                        case 10:
                            // Passes the project, the selected class and the id and name from the
                            // response to ProjectInfoActivity.
                            ProjectInfoActivity.start(SelectClassActivity.this, projectId, selectedClassId,
                                    statusBean.getData().getId(), statusBean.getData().getName());
                            break;
                        // Unknown types show the same message as type 0.
                        default:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 进入项目
     */
    private void enterProject() {
        showLoading();

        RequestParams params = new RequestParams();
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(SelectClassActivity.this));
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(this), projectId + "");
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();
                    String errorMessage = responseBody != null ? ResponseParser.parseErrorMessage(new String(responseBody)) : getString(R.string.load_fail);
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        CommonUtils.showToast(SelectClassActivity.this, errorMessage);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    hideLoading();

                    String jsonString = new String(responseBody);

                    ProjectEntranceStateBean statusBean = new Gson().fromJson(jsonString, ProjectEntranceStateBean.class);
                    if (statusBean.getData() == null) {
                        return;
                    }
                    switch (statusBean.getData().getType()) {
                        case 0:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                            break;
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                            if (offlineCourse) {
                                EventBusUtils.postEvent(new EventMessage<>(67));
                                OfflineCourseDescActivity.OfflineCourseLauncher.startWithOrg(SelectClassActivity.this, courseId, String.valueOf(projectId), orgId, classId);
                                SelectClassActivity.this.finish();
                            } else {
                                User.getInstance().storeProject(SelectClassActivity.this, projectId, Long.valueOf(selectedClassId));
                                Intent intent = new Intent(SelectClassActivity.this, ProjectActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.dont_join_item));
                            break;
                        case 6:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.item_delete));
                            break;
                        case 7:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.project_under_carriage));
                            break;
                        case 9:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.no_item_student));
                            break;
                        default:
                            CommonUtils.showToast(SelectClassActivity.this, getString(R.string.process_fault));
                            break;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Focuses the input and asks the window to show the soft keyboard.
     */
    private void focusSearchInput(EditText searchInput) {
        searchInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Hides the list, shows the retry button, and shows the load_fail text with the offline icon
     * above it.
     */
    private void showLoadError() {
        if (emptyText != null) {
            recycleContainer.setVisibility(View.GONE);
            netFreshButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the empty container as a loading view: the retry button is hidden, the waiting text
     * shows no icon and the spinner runs.
     */
    private void showLoading() {
        netFreshButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the empty container and spinner 300 ms later through a Handler bound to the calling
     * thread's looper, so a view shown in between is hidden too.
     */
    private void hideLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) {
                    return;
                }
                hideEmptyContainer();
                if (emptyProgress != null) {
                    emptyProgress.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Shows the empty container with the no-content text and icon, and stops the spinner.
     */
    private void showNoContent() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showNoContentText();
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The footer shows only when the rows overflow the screen; it stops its spinner and says there
     * is no more data.
     */
    private void showNoMoreData() {
        if (footerContainer != null) {
            if (needsMoreContent()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * Uses the same visibility rule as showNoMoreData, but shows the loading text with a running
     * spinner while the next page is fetched.
     */
    private void updateFooter() {
        if (footerContainer != null) {
            if (needsMoreContent()) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables scroll paging as well as hiding the footer; it is called once a non-empty page
     * arrives.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerContainer != null) {
            footerContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the empty text to no_content_new with the no_content icon above it.
     */
    private void showNoContentText() {
        if (emptyText != null) {
            emptyText.setText(R.string.no_content_new);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * 暂无内容界面显示页面
     *
     * @param tag 页面标识
     */
    private void showEmptyMessage(int tag) {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        if (emptyText != null) {
            if (tag == 3) {
                emptyText.setText(getString(R.string.no_create_class));
            } else if (tag == 5) {
                emptyText.setText(getString(R.string.no_divide_class));
            } else {
                emptyText.setText(getString(R.string.no_content_new));
            }
        }
        if (emptyProgress != null) {
            emptyProgress.setVisibility(View.GONE);
        }
    }

}
