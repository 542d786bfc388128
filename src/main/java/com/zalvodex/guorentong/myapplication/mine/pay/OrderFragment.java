/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list and handles each row's
 * actions. loadOrders sends pageNum and tradeStatusFilter through the inherited HTTP client, then
 * replaces or extends orderList and passes it through MineOrderIntermediary into the header/footer
 * adapter. Scrolling to the end raises pageNum and fetches again until orderList reaches
 * totalCount. Row taps lead to cancel or delete after a confirm dialog, to a pay check, to course
 * or project detail after a state check, or to invoice and refund queries run by view models whose
 * LiveData is observed in onActivityCreated. Most changing outcomes end by reloading from page 1.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.callback.ResponseHandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLazyFragment;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CancelOrderBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.OrderValidBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ApplyRefundDescViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderItemInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.ResponseParser;

import app.util.text.TextUtilsKt;

import app.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as its own swipe-refresh listener and as the callback target of the bill dialog, so pull
 * gestures, dialog actions and the retry tap all end in a reload from page 1.
 */
public class OrderFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.FragmentCallback {
    @BindView(R.id.rv_order)
    public RecyclerView rvOrder;
    @BindView(R.id.srl_order)
    public SwipeRefreshLayout srlOrder;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerProgress;
    /**
     * Which list this fragment shows. onActivityCreated replaces it from the arguments, where 19,
     * 20 and 21 map to tradeStatusFilter -1, 0 and 1, and it is passed to the intermediary with
     * every list update.
     */
    public int orderTag = 19;
    /**
     * Backing rows for the adapter. Page 1 replaces this reference with the parsed page list and
     * later pages append to it, so the intermediary is handed the list again on each update.
     */
    public List<MineOrderListBean.DataBean> orderList = new ArrayList<MineOrderListBean.DataBean>();
    /**
     * Set when a scroll starts the next page and cleared only in hideFooterLoading, which stops a
     * second idle scroll from starting an overlapping request.
     */
    public boolean loadingMore = false;
    /**
     * 1-based page index sent to the server: reset to 1 on refresh, raised by one per scroll load
     * and lowered again when a later page fails.
     */
    public int pageNum = 1;
    public static final int PAGE_SIZE = 10;
    /**
     * -1 means no tradeStatus parameter is sent, so orders of every status are listed.
     */
    public int tradeStatusFilter = -1;
    public RecyclerViewHeaderFooterAdapter orderAdapter;
    public MineOrderIntermediary orderIntermediary;
    public LinearLayoutManager layoutManager;
    public RelativeLayout footerLayout;
    public PopupWindow popupWindow;
    public MineOrderListBean orderListBean;
    /**
     * Total order count from the last page response, compared with orderList.size() to decide
     * whether more pages exist.
     */
    public int totalCount;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * The single confirm dialog on screen; both dialog builders dismiss the previous instance
     * before replacing it.
     */
    public CustomBVideoDialog actionDialog;
    public GenerateOrderViewModel generateOrderViewModel;
    public CartAddCommodityViewModel cartViewModel;
    public OrderItemInvoiceInfoViewModel invoiceViewModel;
    public ApplyRefundDescViewModel refundViewModel;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.recycle_view_layoutid)
    public RelativeLayout rl_content;
    /**
     * Stores the list kind under the same key that onActivityCreated reads, which falls back to 19
     * when the key is absent.
     */
    public static OrderFragment newInstance(int tag) {
        OrderFragment frag = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("orderTag", tag);
        frag.setArguments(bundle);
        return frag;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_order;

    }
    /**
     * Shows the network-failure view in the state frame and hides the loading and empty views; a
     * failed list page request uses it.
     */
    private void showLoadingState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows the loading view in the state frame. loadOrders calls it only while the list is empty,
     * so later pages load behind the rows already on screen.
     */
    private void showLoadingPlaceholder() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The null check covers calls made before the swipe layout is bound.
     */
    private void stopRefreshing() {
        if (null != srlOrder) {
            srlOrder.setRefreshing(false);
        }
    }

    /**
     * Requests page pageNum of PAGE_SIZE rows, optionally filtered by trade status. Example: with
     * totalCount 25, pages 1, 2 and 3 bring 10, 10 and 5 rows, and page 3 makes orderList reach
     * 25.
     */
    private void loadOrders() {
        if (orderList == null || orderList.size() == 0) {
            showLoadingPlaceholder();
        }
        // With no client nothing is sent, and the placeholder stays until the next load.
        if (null == this.httpClient) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        if (tradeStatusFilter != -1) {
            params.put("tradeStatus", tradeStatusFilter);
        }
        String url = ApiUrls.getInstance().orderMemListUrl(this.getActivity());
        // Every request in this fragment sets the current user token as a header on the shared
        // client before sending.
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        this.httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Callbacks can arrive after the fragment is detached; returning here keeps them
                // from touching views or getActivity.
                if (!isAdded()) {
                    return;
                }
                // A failed later page rolls pageNum back so the next scroll asks for the same page
                // again: page 3 failing leaves pageNum at 2, and the next scroll raises it to 3
                // once more. Page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                // Shows the failure view and clears loadingMore through hideFooterLoading, so a
                // later scroll can try again.
                showLoadingState();
                hideFooterLoading();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String responseStr = new String(responseBody);
                    rl_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    orderListBean = gson.fromJson(responseStr, MineOrderListBean.class);
                    // The total arrives as text and is parsed here; a missing or non-numeric value
                    // throws, the catch below absorbs it, and orderList is left unchanged.
                    totalCount = Integer.parseInt(orderListBean.getPage().getTotalCount());
                    List<MineOrderListBean.DataBean> tempOrderList = orderListBean.getData();
                    // An empty page shows the empty view only for page 1; later pages keep the
                    // rows on screen. hideFooterLoading runs either way, so loadingMore is cleared.
                    if (null == tempOrderList || tempOrderList.size() == 0) {
                        hideFooterLoading();
                        if (pageNum == 1) {
                            showEmptyStateView();
                        }
                        return;
                    }
                    hideFooterLoading();
                    // Page 1 swaps in the parsed list, which drops the rows held before a refresh;
                    // every other page appends.
                    if (null != orderList) {
                        if (pageNum == 1) {
                            orderList = tempOrderList;
                        } else {
                            orderList.addAll(tempOrderList);
                        }
                    }
                    updateAdapterList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Also runs after a parse exception, so the state frame is cleared even when the
                // page was not applied; only the empty-page branch returns before it.
                hideNetState();
            }
        });
    }

    /**
     * Hands the current rows and orderTag to the intermediary and redraws all rows; a null list
     * shows the empty view instead.
     */
    private void updateAdapterList() {
        if (null != orderList) {
            flNetState.setVisibility(View.GONE);
            orderIntermediary.setOrders(orderList, orderTag);
            orderAdapter.notifyDataSetChanged();
        } else {
            showEmptyStateView();
        }
    }

    /**
     * Changes one row's tradeStatus in place and redraws only that row. index must be a valid
     * position in orderList, as passed by the row click listener.
     */
    private void updateOrderStatus(int index, int status) {
        MineOrderListBean.DataBean orderBean = orderList.get(index);
        orderBean.setTradeStatus(status);
        orderIntermediary.updateOrder(orderBean, orderTag, index);
        orderAdapter.notifyItemChanged(index);
    }

    /**
     * Posts the order id to the delete endpoint behind the loading dialog. On success the list
     * reloads from page 1 instead of removing the row locally. On a failure response the server's
     * message is shown when the body parses as a BaseBean that reports failure; otherwise a
     * generic network toast is shown.
     */
    private void deleteOrder(String orderId, final int orderPosition) {

        showLoading();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        this.httpClient.post(ApiUrls.getInstance().deleteOrderUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }

                // The body may be null or not JSON on a transport failure; any exception then
                // falls through to the generic network toast.
                try {
                    String errorJson = new String(responseBody);
                    BaseBean bean = new Gson().fromJson(errorJson, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), bean.getMessage());
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                // The loading dialog is dismissed before parsing, so a parse exception cannot
                // leave it on screen.
                dismissLoading();
                try {
                    String responseStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean deleteOrderBean = gson.fromJson(responseStr, BaseBean.class);
                    if (deleteOrderBean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.delete_order_success));
                        reloadOrders();
                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.delete_order_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the deleteOrder flow against the cancel endpoint, but the success response also
     * carries a count of cancelled orders.
     */
    private void cancelOrder(String orderId, final int orderPositon) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        this.httpClient.post(ApiUrls.getInstance().cancelOrderUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String errorJson = new String(responseBody);
                    BaseBean bean = new Gson().fromJson(errorJson, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), bean.getMessage());
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                dismissLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                try {
                    String responseStr = new String(responseBody);
                    Gson gson = new Gson();
                    CancelOrderBean bean = gson.fromJson(responseStr, CancelOrderBean.class);
                    if (bean.isSuccess()) {
                        // Only a count of exactly 1 sets the row to status 2 at once, the status
                        // the confirm dialog treats as deletable. The list then reloads from page
                        // 1 in both branches, so the server's state wins.
                        if (bean.getData().getCount() == 1) {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_cancelled));
                            updateOrderStatus(orderPositon, 2);
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                        }
                        reloadOrders();
                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.cancel_order_fault));
                }
            }
        });
    }

    /**
     * Rows whose order id is null or empty are ignored; otherwise confirmation is asked using the
     * row's current tradeStatus.
     */
    private void confirmOrderAction(final MineOrderListBean.DataBean orderBean, final int orderPosition, final String orderId) {
        if (CommonUtils.isEmptyString(orderId)) {
            return;
        }
        showOrderActionDialog(orderId, orderBean.getTradeStatus(), orderPosition);

    }

    /**
     * Shows the loading text and spinner in the footer. The footer becomes visible only when
     * isListNotFull is true; when every row already fits on screen it is made invisible.
     */
    private void showFooterLoading() {
        if (footerLayout != null) {
            if (isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Title and OK action follow tradeStatus: 0 cancels, while 2 and 3 delete. Any other status
     * gets no title and an OK button that only closes the dialog.
     */
    private void showOrderActionDialog(final String orderId, final int tradeStatus, final int orderPosition) {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        if (tradeStatus == 0) {
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_cancel_order));
        } else if (tradeStatus == 2) {
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_order));
        } else if (tradeStatus == 3) {
            dialogBuilder.setTitle(getActivity().getString(R.string.confirm_delete_order));
        }
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (tradeStatus == 0) {
                    cancelOrder(orderId, orderPosition);
                } else if (tradeStatus == 2) {
                    deleteOrder(orderId, orderPosition);
                } else if (tradeStatus == 3) {
                    deleteOrder(orderId, orderPosition);
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Outside taps are turned off, so the dialog closes only through its buttons.
        actionDialog = dialogBuilder.create(0);
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.show();


    }

    /**
     * Called only from the scroll listener after it has set loadingMore. The page is raised before
     * loading so loadOrders requests the next page.
     */
    private void loadNextPageFromScroll() {
        pageNum = pageNum + 1;
        showFooterLoading();
        loadOrders();
    }

    /**
     * Uses the same footer visibility rule as showFooterLoading, but hides the spinner and shows
     * the end-of-list text.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (isListNotFull()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerMessage != null) {
            footerMessage.setText(R.string.no_more_data);
        }
    }

    /**
     * Clears the load-more guard and hides the footer; both list callbacks call it on their normal
     * paths.
     */
    private void hideFooterLoading() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Connects pull-to-refresh to onRefresh and paging to the list's scroll state. The listener
     * reads layoutManager and orderAdapter, so this runs after initRecyclerView.
     */
    private void setupListeners() {

        srlOrder.setOnRefreshListener(this);


        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                // Adapter positions include the header rows, so itemCount adds the header count to
                // the content count. The footer is not counted, so reaching the last order row is
                // enough.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int itemCount = orderAdapter.getContentItemCount() + orderAdapter.getHeaderCount();
                // load the next page once the list rests at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition >= itemCount - 1
                        && !loadingMore && totalCount > orderList.size() && orderList.size() > 0) {
                    // A load starts only when scrolling stops on the last order row, no load is
                    // running, the server has more rows and the list is not empty. Example: 20 of
                    // 25 loaded asks for page 3.
                    loadingMore = true;

                    loadNextPageFromScroll();
                } else if (totalCount == orderList.size()) {
                    showNoMoreData();
                }


            }
        });
    }
    private void hideNetState() {
        flNetState.setVisibility(View.GONE);
    }
    /**
     * Puts the three inherited state views into one frame, and the show methods then switch which
     * one is visible. onCreateView calls it once, before any of those methods run.
     */
    private void initNetStateViews() {
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }
    /**
     * Shows only the empty view; used for an empty first page or a null list.
     */
    private void showEmptyStateView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    /**
     * The intermediary draws rows from orderList and reports taps, the header/footer adapter wraps
     * it, and the footer from initFooterView is appended, so initFooterView must run first.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        orderIntermediary = new MineOrderIntermediary(getActivity(), orderList, orderTag);
        orderIntermediary.setItemListener(new MineOrderIntermediary.MineOrderListener() {
            @Override
            public void onOrderClick(View v, MineOrderListBean.DataBean orderBean, int position) {
                // Repeated taps inside the guard's window are dropped, so one tap cannot send two
                // requests.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // Holds the id of the tapped view, which tells the row's buttons apart.
                int commodityId = v.getId();
                if (commodityId == R.id.tv_cancel_order ||
                        commodityId == R.id.tv_delete_order) {
                    String orderId = orderBean.getId();
                    confirmOrderAction(orderBean, position, orderId);

                } else if (commodityId == R.id.tv_pay_order) {
                    validateOrder(orderBean, position);
                }
            }

            @Override
            public void onCommodityClick(View v, MineOrderListBean.DataBean.OrderListBean orderListBean, int orderPosition, int commodityPosition) {
                // Dispatches on the tapped view inside an item: the description area opens by
                // productType, the invoice area queries invoice info, and the refund button
                // depends on refundState.
                int commodityId = v.getId();
                if (commodityId == R.id.clDesc) {
                    int productType = orderListBean.getProductType();
                    String targetCommodityId = orderListBean.getDataId();
                    // Types 0 and 1 are checked with the server before opening; types 2, 3 and any
                    // other type show only a toast.
                    if (productType == 0) {
                        checkCourseState(targetCommodityId);

                    } else if (productType == 1) {
                        checkProjectEntrance(targetCommodityId);

                    } else if (productType == 2) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_look_certification));
                    } else if (productType == 3) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_look_party_fee));
                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.no_look));
                    }
                } else if (commodityId == R.id.llInvoiceInfo) {
                    // The invoice result comes back through the view model's LiveData, and the
                    // observer in onActivityCreated opens the bill bottom sheet.
                    invoiceViewModel.queryOrderItemInvoiceInfo(ApiUrls.getInstance().orderItemInvoiceInfoUrl(getContext()), orderListBean.getId());
                } else if (commodityId == R.id.tvApplyRefund) {
                    // refundState 1 opens the refund request screen with the parent order's number
                    // and trade price, looked up by orderPosition. States 2, 3 and 4 fetch the
                    // refund description, which the refund observer shows. Other states do
                    // nothing.
                    if (orderListBean.getRefundState() == 1) {
                        RequestRefundActivity.Launcher.start(
                                getActivity(),
                                orderListBean,
                                orderList.get(orderPosition).getOrderNo(),
                                orderList.get(orderPosition).getTradePrice()
                        );
                    } else if (orderListBean.getRefundState() == 2 ||
                            orderListBean.getRefundState() == 3 ||
                            orderListBean.getRefundState() == 4) {
                        showLoading();
                        refundViewModel.requestApplyRefundDesc(ApiUrls.getInstance().applyRefundDescUrl(getActivity(), orderListBean.getId()));
                    }
                }
            }
        });
        orderAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, orderIntermediary);
        if (null != orderAdapter) {
            orderAdapter.addFooterView(this.footerView);
        }
        if (null != this.rvOrder) {
            this.rvOrder.setLayoutManager(layoutManager);
            this.rvOrder.setAdapter(orderAdapter);
        }
        if (null != srlOrder) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }
    }


    private void openCourseDesc(String courseId) {
        OpenCourseDescActivity.Companion.start(getActivity(), courseId);
    }
    private void initFooterView() {
        // Inflated without a parent because the adapter hosts it; the three child views are kept
        // for the footer show and hide methods.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = (TextView) footerView.findViewById(R.id.tv_foot_message);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = (RelativeLayout) footerView.findViewById(R.id.footer_view);
    }


    /**
     * Compares rows on screen with all rows, meaning server orders plus header and footer rows.
     * Example: first fully visible 0 and last visible 3 give 4 rows; totalCount 3 with no header
     * and one footer also gives 4, so the list counts as full and the footer stays invisible.
     */
    private boolean isListNotFull() {
        return layoutManager.findLastVisibleItemPosition()
                - layoutManager.findFirstCompletelyVisibleItemPosition() + 1 !=
                totalCount + orderAdapter.getHeaderCount() + orderAdapter.getFooterCount();
    }


    private void reloadOrders() {
        //先停止刷新
        stopRefreshing();
        // Resetting to page 1 makes loadOrders replace orderList instead of appending; deletes,
        // cancels, visibility changes and the retry tap come through here.
        pageNum = 1;
        loadOrders();
    }


    /**
     * Fetches the course detail with the loading view shown. State 1 shows a toast instead of
     * opening the course, and any other state opens it. Failures show the server message when the
     * body parses, else a network toast.
     */
    private void checkCourseState(final String courseId) {
        showLoadingPlaceholder();
        RequestParams params = new RequestParams();
        params.put("courseId", courseId);
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = ApiUrls.getInstance().trainLessonDetailUrl(getActivity(), courseId);
        this.httpClient.get(url, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {
                    String errorJson = new String(responseBody);
                    BaseBean bean = new Gson().fromJson(errorJson, BaseBean.class);
                    CommonUtils.showToast(getActivity(), bean.getMessage());
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {
                    String responseStr = new String(responseBody);
                    TrainLessonDetailBean bean = new Gson().fromJson(responseStr, TrainLessonDetailBean.class);
                    // A missing data or course object throws here and is caught, so nothing opens.
                    int courseState = bean.getData().getCourse().getState();

                    if (courseState == 1) {
                        CommonUtils.showToast(getActivity(), getString(R.string.suspend_classes_dialog_str));
                    } else {
                        openCourseDesc(courseId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fetches the project's entry state, with the project id formatted into the URL. Types 6 and 7
     * show a toast instead of entering, any other type opens the project page, and a response
     * without data does nothing.
     */
    private void checkProjectEntrance(final String projectId) {
        showLoadingPlaceholder();
        RequestParams param = new RequestParams();
        param.put("platformId", "13145854983311");
        param.put("projectId", projectId);
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        String url = String.format(ApiUrls.getInstance().projectEnrollIndexHandleUrl(getActivity()), projectId);
        this.httpClient.get(url, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                try {
                    String errorJson = new String(responseBody);
                    String errorMessage = ResponseParser.parseErrorMessage(errorJson);
                    if (errorMessage != null && !errorMessage.isEmpty()) {
                        CommonUtils.showToast(getActivity(), errorMessage);
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The attached check sits inside the try, so a detached fragment returns
                    // before hideNetState as well.
                    if (!isAdded()) {
                        return;
                    }
                    String responseStr = new String(responseBody);
                    ProjectEntranceStateBean bean = new Gson().fromJson(responseStr, ProjectEntranceStateBean.class);
                    if (bean.getData() != null) {
                        int state = bean.getData().getType();
                        switch (state) {
                            case 6:
                                CommonUtils.showToast(getActivity(), getString(R.string.item_delete));
                                break;
                            case 7:
                                CommonUtils.showToast(getActivity(), getString(R.string.project_under_carriage));
                                break;
                            default:
                                openProjectH5(projectId);
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideNetState();
            }
        });
    }


    // 去支付操作，调用订单验证接口，验证订单是否有效
    private void validateOrder(final MineOrderListBean.DataBean orderBean, final int position) {

        // Asks the server whether the order can still be paid. msg 0 opens the order page with the
        // order id the server returns, 15 and 16 offer the invalid-goods dialog, and every other
        // value shows a toast.
        final String orderId = orderBean.getId();

        showLoadingPlaceholder();
        this.httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        this.httpClient.get(String.format(ApiUrls.getInstance().orderPayUrl(getActivity()), orderId), new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String errorJson = new String(responseBody);
                    BaseBean bean = new Gson().fromJson(errorJson, BaseBean.class);
                    CommonUtils.showToast(getActivity(), bean.getMessage());
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
                hideNetState();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                hideNetState();
                // Starts at -1, so a parse failure before the status is read still counts as not
                // payable and triggers the reload below.
                int validStatus = -1;
                try {
                    String responseStr = new String(responseBody);
                    rl_content.setVisibility(View.VISIBLE);
                    OrderValidBean validBean = new Gson().fromJson(responseStr, OrderValidBean.class);
                    validStatus = validBean.getData().getMsg();
                    switch (validStatus) {
                        //有效
                        case 0:
                            CommonUtils.openOrderPage(getActivity(), validBean.getData().getOrderId(), false);
                            break;
                        //订单内商品已下架，删除
                        case 1:
                            CommonUtils.showToast(getActivity(), getString(R.string.goods_undercarriage_delete));
                            break;
                        //报名时间已结束
                        case 2:
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_time_end));
                            break;
                        //报名人数已满
                        case 3:
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_people_num_max));
                            break;
                        //项目已重复加入
                        case 4:
                            CommonUtils.showToast(getActivity(), getString(R.string.project_joined_in));
                            break;
                        //课程已重复加入
                        case 5:
                            CommonUtils.showToast(getActivity(), getString(R.string.course_joined_in));
                            break;
                        //订单已过期，系统自动取消商品
                        case 7:
                            CommonUtils.showToast(getActivity(), "订单已过期自动关闭");
                            break;
                        //无效订单
                        case 8:
                            CommonUtils.showToast(getActivity(), getString(R.string.order_invalid));
                            break;
                        //报名未开始
                        case 9:
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_time_not_start));
                            break;
                        //报名未开启
                        case 10:
                            CommonUtils.showToast(getActivity(), getString(R.string.enroll_not_open));
                            break;
                        //订单已支付
                        case 11:
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_payed_success));
                            break;
                        case 12:
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_invalid_purchase_again));
                            break;
                        case 13:
                            CommonUtils.showToast(getActivity(), "商品已被机构移除");
                            break;
                        case 14:
                            CommonUtils.showToast(getActivity(), getString(R.string.study_end));
                            break;
                        case 15:
                            showInvalidGoodsDialog(0, orderBean.getTenantId(), validBean.getData().getIds());
                            break;
                        case 16:
                            showInvalidGoodsDialog(1, orderBean.getTenantId(), validBean.getData().getIds());
                            break;
                        case 17:
                            CommonUtils.showToast(getActivity(), "商品非同一商家");
                            break;
                        case 18:
                            CommonUtils.showToast(getActivity(), "订单已取消");
                            break;
                        default:
                            CommonUtils.showToast(getActivity(), getString(R.string.data_error));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any result other than 0 reloads from page 1, so the rows show the server's
                // current state.
                if (validStatus != 0) {
                    onRefresh();
                }
            }
        });
    }

    /**
     * Opens the project detail page with the id passed as the openProjectId extra.
     */
    private void openProjectH5(String projectId) {
        Intent projectH5 = new Intent(getActivity(), ProjectDetailH5Activity.class);
        projectH5.putExtra("openProjectId", projectId);
        startActivity(projectH5);
    }

    /**
     * Opens the URL in any app that handles ACTION_VIEW; a null or empty URL shows a failure toast
     * instead.
     */
    private void openBillUrl(String url) {
        if (!CommonUtils.isEmptyString(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }
    }



    /**
     * Offers a next step when some (type 0) or all (type 1) goods in an order are invalid. Type 0
     * shows content with a clickable link that adds the ids to the cart, and an OK button that
     * places a new order for the same tenant and ids. Type 1 only offers adding the ids to the
     * cart. Cart results open the shopping cart through the cart observer.
     */
    private void showInvalidGoodsDialog(int type, String tenantId, String ids) {
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        String operate = "返回购物车";
        if (type == 0) {
            dialogBuilder.setTitle("部分商品已失效");
            SpannableString spannableString = TextUtilsKt.toClickableColorSpan(
                    "商品查看 返回购物车",
                    getResources().getColor(R.color.color_3b70ff),
                    "返回购物车",
                    view -> {
                // actionDialog is read when the link is tapped, and by then it holds this dialog.
                cartViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(getActivity()), ids);
                actionDialog.dismiss();
                return null;
            }
            );
            dialogBuilder.setContent(spannableString);
            dialogBuilder.setContentClickable(true);
            operate = "支付有效商品";
        } else if (type == 1) {
            dialogBuilder.setTitle("全部商品已失效");
            dialogBuilder.setContent(null);
        } else {
            dialogBuilder.setTitle("全部商品已失效");
        }
        dialogBuilder.setPositiveButton(operate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 0) {
                    // The new order's result is handled by the generate-order observer in
                    // onActivityCreated.
                    generateOrderViewModel.requestGenerateOrder(
                            ApiUrls.getInstance().productContinueOrderUrl(getActivity()),
                            tenantId,
                            ids,
                            -1);
                } else if (type == 1) {
                    cartViewModel.requestCartAddCommodity(ApiUrls.getInstance().shoppingCartUrl(getActivity()), ids);
                }

                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        actionDialog = dialogBuilder.create(0);
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the list kind from the arguments and maps it to the server filter: 20 sends
        // tradeStatus 0, 21 sends 1, and 19 or any other value sends none.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderTag = bundle.getInt("orderTag", 19);
        }
        switch (orderTag) {
            case 19:
                tradeStatusFilter = -1;
                break;
            case 20:
                tradeStatusFilter = 0;
                break;
            case 21:
                tradeStatusFilter = 1;
                break;
            default:
                tradeStatusFilter = -1;
                break;
        }

        // Observers are tied to the view's lifecycle owner, so they stop when the view is
        // destroyed. The view models they read were created in onCreateView, which runs before
        // this method.
        generateOrderViewModel.getResultLiveData().observe(this.getViewLifecycleOwner(), new Observer<GenerateOrderResponseBean>() {
            @Override
            public void onChanged(@Nullable GenerateOrderResponseBean generateOrderResponseBean) {
                if (generateOrderResponseBean == null) {
                    return;
                }
                final String dataIds = generateOrderResponseBean.getData().getDataIds();
                final String orderId = generateOrderResponseBean.getData().getOrderId();
                // Both ids must be non-empty, or the result is ignored.
                if (CommonUtils.isEmptyString(dataIds) || CommonUtils.isEmptyString(orderId)) {
                    return;
                }
                int tradeStatus = generateOrderResponseBean.getData().getTradeStatus(); //1已付款， 0未付款
                // A paid result with a single data id looks for the matching order whose item list
                // has exactly one item and opens the result screen in mode 1 with that item's
                // product type; otherwise mode 2 with -1. An unpaid result opens the order page.
                if (tradeStatus == 1) {
                    if (!CommonUtils.isEmptyString(dataIds) && !dataIds.contains(",")) {
                        //查找下单的商品
                        MineOrderListBean.DataBean.OrderListBean currentOrderBean = null;
                        if (null != orderList) {
                            // Every row is checked with no early exit, so the last matching row
                            // decides.
                            for (int i = 0; i < orderList.size(); i++) {
                                MineOrderListBean.DataBean orderListBean = orderList.get(i);
                                if (CommonUtils.isSameId(orderId, orderListBean.getId())) {
                                    List<MineOrderListBean.DataBean.OrderListBean> orderItemList = orderListBean.getOrderList();
                                    if (null != orderItemList && orderItemList.size() == 1) {
                                        currentOrderBean = orderItemList.get(0);
                                    }
                                }
                            }
                        }
                        if (currentOrderBean != null) {
                            int productType = currentOrderBean.getProductType();
                            OrderResultActivity.start(getActivity(), dataIds, 1, productType);
                        } else {
                            OrderResultActivity.start(getActivity(), dataIds, 2, -1);
                        }
                    } else {
                        OrderResultActivity.start(getActivity(), dataIds, 2, -1);
                    }
                } else {
                    CommonUtils.openOrderPage(getActivity(), orderId, false);
                }
            }
        });
        generateOrderViewModel.getMessageLiveData().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {

            }
        });
        // Any cart result closes the loading dialog and opens the shopping cart; the cart message
        // LiveData only closes the loading dialog.
        cartViewModel.getResultLiveData().observe(this.getViewLifecycleOwner(), new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse response) {
                dismissLoading();
                ShoppingCartActivity.Companion.start(getActivity());
            }
        });
        cartViewModel.getMessageLiveData().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                dismissLoading();
            }
        });
        invoiceViewModel.getInvoice().observe(this.getViewLifecycleOwner(), new Observer<InvoiceDescResponseBean.DataBean.InvoiceBean>() {
            @Override
            public void onChanged(@Nullable InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean) {
                dismissLoading();
                BaseDialogFragment dialog = BillBottomDialog.newInstanceWithBean(3, invoiceBean);
                // The bill sheet reports back through this fragment's FragmentCallback, and
                // onFragmentAction reloads the list.
                dialog.setDialogCallback(OrderFragment.this);
                dialog.show(getChildFragmentManager(), BillBottomDialog.TAG);
            }
        });
        invoiceViewModel.getMessage().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                dismissLoading();
            }
        });
        refundViewModel.getResultLiveData().observe(this.getViewLifecycleOwner(), new Observer<ApplyRefundDescResponseBean>() {
            @Override
            public void onChanged(@Nullable ApplyRefundDescResponseBean applyRefundDescResponseBean) {
                // showLoading was called at the refund tap; both refund observers dismiss it.
                dismissLoading();
                ApplyRefundStateDialog.newInstance(applyRefundDescResponseBean.getData().getData())
                        .show(getChildFragmentManager(), "ApplyRefundStateDialog");
            }
        });
        refundViewModel.getMessageLiveData().observe(this.getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child screen that returns result code 25 triggers a reload from page 1; the request
        // code is not checked.
        if (resultCode == 25) {
            onRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views, including the state frame, are used only after super.onCreateView
        // returns.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initNetStateViews();
        // Each view model is scoped to this fragment through the plain factory and must exist
        // before onActivityCreated observes it.
        generateOrderViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel.class);
        cartViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel.class);
        invoiceViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(OrderItemInvoiceInfoViewModel.class);
        refundViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ApplyRefundDescViewModel.class);

        // Order matters: the footer must exist before initRecyclerView adds it, and the scroll
        // listener needs the layout manager and adapter that initRecyclerView creates.
        initFooterView();
        initRecyclerView();
        setupListeners();

        hideNetState();
        return rootView;
    }

    @Override
    public void onRefresh() {
        //先停止刷新
        stopRefreshing();
        // Resetting to the first page makes loadOrders replace orderList instead of appending.
        pageNum = 1;
        loadOrders();

    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Reloads on every visibility change, whether visible is true or false.
        reloadOrders();
    }

    @Override
    public void onFragmentAction(BaseDialogFragment dialog, int action) {
        // Any bill dialog action reloads the list; the action code is not checked.
        onRefresh();
    }

    @Override
    public void onFragmentDismissed(BaseDialogFragment dialog) {}

    @Override
    public void onNetRefreshClick(View v) {
        // The retry tap on the state frame reloads from page 1.
        reloadOrders();
    }
}
