/*
 * Shows a paged list of finished invoices with pull-to-refresh and scroll-to-load paging.
 * onCreateView builds the state overlay, the footer and the recycler adapter. onRefresh,
 * reloadList and nextPage each set pageNum and call loadBillList, which fetches one page of
 * PAGE_SIZE items, replaces dataList on page 1 and appends on later pages, then hands the list to
 * the intermediary and refreshes the adapter. The loading flag, totalCount and dataList together
 * gate the scroll listener, so a further page is requested only when the end is visible, no page
 * request is in flight and the server reports more items. Row clicks open invoice details, a
 * failure reason, the invoice file or a re-invoice bottom dialog whose action triggers a refresh.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.callback.ResponseHandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineInvoiceFinishListBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.JsonUtils;
import app.util.ResponseParser;
import app.util.LogUtils2;

import app.api.HttpClientManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 已完成
 */
public class BillFinishFragment extends BaseLazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.FragmentCallback {
    /**
     * Page size sent with each list request; with totalCount 23, pages 1 to 3 hold 10, 10 and 3
     * items.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Stores orderTag in the arguments bundle, where onActivityCreated reads it back.
     */
    public static BillFinishFragment newInstance(int orderTag) {
        BillFinishFragment newFragment = new BillFinishFragment();
        Bundle args = new Bundle();
        args.putInt("orderTag", orderTag);
        newFragment.setArguments(args);
        return newFragment;
    }
    /**
     * The four bound views are assigned by the binding class from the inflated layout and are only
     * non-null between binding and unbind.
     */
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.srl_order)
    SwipeRefreshLayout srlOrder;
    @BindView(R.id.fl_net_state)
    FrameLayout flNetState;
    /**
     * Wraps the list area and is made visible on every successful list response.
     */
    @BindView(R.id.recycle_view_layoutid)
    RelativeLayout ll_content;
    private LinearLayoutManager layoutManager;
    private View footerView;
    private TextView footerText;
    private ProgressBar footerProgress;
    private RelativeLayout footerLayout;
    private RecyclerViewHeaderFooterAdapter adapter;
    private MineBillFinishIntermediary intermediary;
    /**
     * Backing list for the rows; on page 1 it is replaced by the response's list object, so the
     * intermediary must be handed the new reference through setDataList.
     */
    private List<MineInvoiceFinishListBean.DataBean> dataList = new ArrayList<MineInvoiceFinishListBean.DataBean>();
    /**
     * Set by the scroll listener when it asks for the next page and cleared by resetFooterState
     * after a response, so repeated idle scrolls do not fire duplicate page requests.
     */
    private boolean loading = false;
    /**
     * 1-based page index sent as pageNum; every refresh, retry and visibility change resets it to
     * 1.
     */
    private int pageNum = 1;
    private CustomBVideoDialog videoDialog;
    private CustomBVideoDialog.Builder videoDialogBuilder;
    private MineInvoiceFinishListBean invoiceListBean;
    /**
     * Total item count from the response's page info; compared with dataList.size() to decide
     * whether more pages exist.
     */
    private int totalCount;
    private PopupWindow popupWindow;
    /**
     * Value kept when the fragment has no arguments bundle.
     */
    private int orderTag = 22;
    public BillFinishFragment() {
    }
    /**
     * Adds the base class's empty, failure and loading views to the hidden overlay container; the
     * show*State methods then toggle which one is visible, so this must run before any of them.
     */
    private void initNetStateViews() {
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Falls back to 19 when the bundle lacks the key.
            orderTag = bundle.getInt("orderTag", 19);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 25 from a started activity reloads the list from page 1.
        if (resultCode == 25) {
            onRefresh();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of the init steps matters: the footer must be inflated before initRecyclerView
        // adds it to the adapter, and the layout manager and adapter must exist before the scroll
        // listener reads them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNetStateViews();
        initFooterView();
        initRecyclerView();
        initScrollListener();
        hideNetState();
        return view;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_bill_finish;
    }
    private void initScrollListener() {
        // Pull-to-refresh goes to onRefresh, while the scroll listener below drives paging.
        srlOrder.setOnRefreshListener(this);
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: 10 rows, no header, so itemCount is 10; when the footer at position 10
                // is visible, 10 >= 9 holds, and if the list is idle, not loading and totalCount
                // 23 > 10, page 2 is requested.
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                int itemCount = adapter.getDataCount() + adapter.getHeaderCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePos >= itemCount - 1
                        && !loading && totalCount > dataList.size() && dataList.size() > 0) {
                    loading = true;
                    nextPage();
                } else if (totalCount == dataList.size()) {
                    showNoMoreFooter();
                }
            }
        });
    }
    /**
     * Whether the visible items differ from the whole list including header and footer.
     *
     * @return
     */
    private boolean shouldShowFooter() {
        // Counts rows from the first fully visible to the last partly visible one; when that
        // equals all rows (totalCount plus header and footer) the whole list fits on screen and
        // the footer stays invisible. Example: totalCount 3, no header, one footer, four rows
        // visible gives false.
        int firstPos = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();
        int visibleCount = (lastPos - firstPos + 1);
        return visibleCount != (totalCount + adapter.getHeaderCount() + adapter.getFooterCount());
    }
    /**
     * Runs after each list response, clearing the paging lock so the next scroll can request more.
     */
    private void resetFooterState() {
        loading = false;
        if (footerLayout != null)
            footerLayout.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onRefresh() {
        // The spinner stops at once rather than when the response arrives; the data then reloads
        // from page 1.
        stopRefreshing();
        pageNum = 1;
        loadBillList();
    }
    private void stopRefreshing() {
        if (srlOrder != null)
            srlOrder.setRefreshing(false);
    }
    private void initFooterView() {
        // Inflated without a parent because it is added to the adapter as its footer row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerText = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        // The intermediary is given the current dataList reference and renders the rows.
        intermediary = new MineBillFinishIntermediary(getActivity(), dataList);
        //设置布局管理器
        if (rvOrder != null)
            rvOrder.setLayoutManager(layoutManager);
        intermediary.setInvoiceClickListener(new MineBillFinishIntermediary.InvoiceClickListener() {
            @Override
            public void onInvoiceClick(View view, final MineInvoiceFinishListBean.DataBean dataBean, int position) {
                // Dispatches on the id of the clicked child view within the row.
                int i = view.getId();
                if (i == R.id.tvInvoicingAgain) {//重新开票
                    LogUtils2.log("BillFinishFragment", "重新开票");
                    showLoading();
                    // Fetches the invoice detail by id through a new client from
                    // HttpClientManager, not the shared httpClient, and then opens
                    // BillBottomDialog in mode 2 with that invoice.
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("id", dataBean.getId());
                    HttpClientManager.getInstance(getActivity()).createClient().get(ApiUrls.getInstance().invoiceDetailUrl(getActivity()), requestParams, new ResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // Skips UI work if the fragment was detached while the request ran.
                            if (!isAdded())
                                return;
                            dismissLoading();
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            if (!isAdded())
                                return;
                            dismissLoading();
                            // A parse failure or a null in the response's data lands in the catch
                            // and shows a network error toast instead of the dialog.
                            try {
                                InvoiceDescResponseBean bean = JsonUtils.fromJson(new String(responseBody), InvoiceDescResponseBean.class);
                                BaseDialogFragment dialogFragment = BillBottomDialog.newInstanceWithBean(2, bean.getData().getInvoice());
                                // This fragment is the dialog's callback, so an action in the
                                // dialog refreshes the list through onFragmentAction.
                                dialogFragment.setDialogCallback(BillFinishFragment.this);
                                dialogFragment.show(getChildFragmentManager(), BillBottomDialog.TAG);
                            } catch (Exception e) {
                                CommonUtils.showToast(getActivity(),"网络异常");
                            }
                        }
                    });
                } else if (i == R.id.tv_look_bill_fault) {
                    LogUtils2.log("BillFinishFragment", "失败原因");
                    // Shows the row's error info in a bottom sheet titled with the failure-reason
                    // text.
                    BackReasonBottomSheetDialogFragment2.createWithReasonAndTitle(dataBean.getErrorInfo(), "失败原因").show(getChildFragmentManager(), "Dialog");
                }else  if (i == R.id.tv_bill_info) {
                    LogUtils2.log("BillFinishFragment", "发票信息");
                    BillDescActivity.Companion.start(getActivity(),dataBean.getId());
                }else  if (i == R.id.tv_bill_info2) {
                    LogUtils2.log("BillFinishFragment", "发票信息");
                    BillDescActivity.Companion.start(getActivity(),dataBean.getId());
                }else if (i == R.id.ivInvoice){
                    // The file is opened only when the row has a non-empty invoice URL.
                    String stringUrl = dataBean.getInvoiceUrl();
                    LogUtils2.log("BillFinishFragment", "发票图片----"+stringUrl);
                    if(!CommonUtils.isEmpty(stringUrl))
                        CommonUtils.getInstance().openFile(getActivity(),stringUrl);
                }
            }
        });
        // Wraps the intermediary so header and footer rows are counted alongside data rows, which
        // the scroll and footer checks rely on.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if (adapter != null)
            adapter.addFooterView(footerView);
        if (rvOrder != null)
            rvOrder.setAdapter(adapter);
        if (srlOrder != null)
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
    }
    @Override
    public void onFragmentDismissed(BaseDialogFragment fragment) {
    }
    @Override
    public void onFragmentAction(BaseDialogFragment fragment, int action) {
        // Any action from a dialog reloads the list from page 1.
        onRefresh();
    }
    /**
     * Looks up a course's detail; state 1 shows a paused-enrollment toast and any other state
     * opens the course notice screen. On failure the server's message is toasted, or a generic
     * network text if the body cannot be parsed.
     */
    private void checkCourseState(final String courseId) {
        showLoadingState();
        RequestParams requestParams = new RequestParams();
        requestParams.put("courseId", courseId);
        // Adds the user token header to the shared client before the request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().trainLessonDetailUrl(getActivity(), courseId);
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded())
                    return;
                hideNetState();
                try {
                    String responseStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean object = gson.fromJson(responseStr, BaseBean.class);
                    CommonUtils.showToast(getActivity(), object.getMessage());
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded())
                    return;
                hideNetState();
                try {
                    String responseStr = new String(responseBody);
                    Gson gson = new Gson();
                    TrainLessonDetailBean object = gson.fromJson(responseStr, TrainLessonDetailBean.class);
                    // A response without data or course throws here and is only logged, so nothing
                    // opens.
                    int state = object.getData().getCourse().getState();
                    if (state == 1) {//已暂停报名
                        CommonUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                    } else {
                        callOpenCourseDesc(courseId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 开课须知
     */
    private void callOpenCourseDesc(String openCourseId) {
        OpenCourseDescActivity.Companion.start(getActivity(), openCourseId);
    }
    /**
     * Advances the page and shows the footer spinner before requesting; the caller has already set
     * loading.
     */
    private void nextPage() {
        pageNum += 1;
        showFooterLoading();
        loadBillList();
    }
    private void showFooterLoading() {
        if (footerLayout != null) {
            // The footer is shown only when the list overflows the screen, as judged by
            // shouldShowFooter.
            if (shouldShowFooter())
                footerLayout.setVisibility(View.VISIBLE);
            else
                footerLayout.setVisibility(View.INVISIBLE);
        }
        if (footerText != null)
            footerText.setText(R.string.loading);
        if (footerProgress != null)
            footerProgress.setVisibility(View.VISIBLE);
    }
    /**
     * 展示无更多数据
     */
    private void showNoMoreFooter() {
        // Uses the same visibility rule as showFooterLoading, but hides the progress bar and shows
        // the no-more-data text.
        if (footerLayout != null) {
            if (shouldShowFooter())
                footerLayout.setVisibility(View.VISIBLE);
            else
                footerLayout.setVisibility(View.INVISIBLE);
        }
        if (footerProgress != null)
            footerProgress.setVisibility(View.GONE);
        if (footerText != null)
            footerText.setText(R.string.no_more_data);
    }
    @Override
    public void onNetRefreshClick(View v) {
        // Retry from the failure view restarts at page 1.
        reloadList();
    }
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Reloads page 1 on every visibility change, whether the fragment became visible or
        // hidden.
        reloadList();
    }
    private void reloadList() {
        stopRefreshing();
        pageNum = 1;
        loadBillList();
    }
    private void loadBillList() {
        // The full-screen loading view appears only when nothing is listed yet; later pages rely
        // on the footer spinner instead.
        if (dataList == null || dataList.size() == 0)
            showLoadingState();
        // With no client no request is sent and the loading overlay stays as set above.
        if (httpClient == null)
            return;
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNum", pageNum);
        requestParams.put("pageSize", PAGE_SIZE);
        // The token header is added to the shared client on every call.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.get(ApiUrls.getInstance().invoiceFinishListUrl(getActivity()), requestParams, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded())
                    return;
                showErrorState();
                resetFooterState();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded())
                    return;
                try {
                    String responseStr = new String(responseBody);
                    ll_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    invoiceListBean = gson.fromJson(responseStr, MineInvoiceFinishListBean.class);
                    // The total arrives as a string and is parsed; a non-numeric value throws into
                    // the catch and leaves dataList unchanged.
                    totalCount = Integer.parseInt(invoiceListBean.getPage().getTotalCount());
                    List<MineInvoiceFinishListBean.DataBean> data = invoiceListBean.getData();
                    // An empty page shows the empty view and returns early, skipping hideNetState
                    // below so the empty view stays on screen.
                    if (data == null || data.size() == 0) {
                        showEmptyState();
                        return;
                    }
                    resetFooterState();
                    if (dataList != null) {
                        // Page 1 replaces the list object and later pages append to it; after two
                        // full pages of 10, dataList holds 20 rows.
                        if (pageNum == 1) {
                            dataList = data;
                        } else {
                            dataList.addAll(data);
                        }
                    }
                    showDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after a successful update or a parse failure, hiding the overlay in both
                // cases.
                hideNetState();
            }
        });
    }
    private void showErrorState() {
        // Each of the state methods shows the overlay with exactly one of the three state views.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }
    private void showDataList() {
        if (dataList != null) {
            flNetState.setVisibility(View.GONE);
            // The possibly replaced list is passed to the intermediary before notifying, so a
            // page-1 replacement actually reaches the rows.
            intermediary.setDataList(dataList);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    private void showLoadingState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }
    private void hideNetState() {
        flNetState.setVisibility(View.GONE);
    }
    /**
     * 检测项目状态
     *
     * @param projectId
     */
    private void checkProjectState(final String projectId) {
        // Queries the project's enrollment state and, after the checks below, opens the project
        // detail page; on failure only a non-empty parsed server message is toasted.
        showLoadingState();
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("projectId", projectId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        // The project id is formatted into the URL template.
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(getActivity()), projectId);
        httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded())
                    return;
                hideNetState();
                try {
                    String message = ResponseParser.parseErrorMessage(new String(responseBody));
                    if (message != null && !message.isEmpty()) {
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                }
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded())
                        return;
                    String string = new String(responseBody);
                    Gson gson = new Gson();
                    ProjectEntranceStateBean projectEntranceStateBean = gson.fromJson(string, ProjectEntranceStateBean.class);
                    // When data is null nothing happens apart from hiding the overlay below.
                    if (projectEntranceStateBean.getData() != null) {
                        int type = projectEntranceStateBean.getData().getType();
                        // 6: deleted, 7: taken off the shelf, otherwise open the project
                        if (type == 6) {
                            CommonUtils.showToast(getActivity(), getString(R.string.item_delete));
                        } else if (type == 7) {
                            CommonUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                        } else {
                            callOpenProjectDetail(projectId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideNetState();
            }
        });
    }
    private void callOpenProjectDetail(String projectId) {
        // Opens the web project detail screen with the id under the openProjectId extra.
        Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
        intent.putExtra("openProjectId", projectId);
        startActivity(intent);
    }
    private void openUrl(String url){
        // A non-empty URL is opened with a VIEW intent; an empty one shows the look_bill_fault
        // text instead.
        if(!CommonUtils.isEmpty(url)){
            Intent intent= new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }else
            CommonUtils.showToast(getActivity(),getActivity().getString(R.string.look_bill_fault));
    }
    // type 0: course, type 1: project, anything else only closes the dialog
    private void showDialog(String title,final int type,final String id) {
        // Dismisses any earlier dialog so only one is on screen; the builder field is replaced on
        // each call.
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        videoDialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        videoDialogBuilder.setTitle(title);
        String positiveButton = null;
        // Types 0 and 1 both get the re-enroll label.
        if (type == 0)
            positiveButton = getString(R.string.afresh_enroll);
        else if (type == 1)
            positiveButton = getString(R.string.afresh_enroll);
        else
            positiveButton = getString(R.string.close);
        videoDialogBuilder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The list is refreshed before the project or course screen opens for types 1 and
                // 0, and the analytics helper records the click last.
                onRefresh();
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), ProjectDetailH5Activity.class);
                    intent.putExtra("openProjectId", id);
                    startActivity(intent);
                } else if (type == 0) {
                    OpenCourseDescActivity.Companion.start(getActivity(),id);
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        videoDialog = videoDialogBuilder.create(1);
        // The dialog can only be closed through its button, not by touching outside.
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }
}
