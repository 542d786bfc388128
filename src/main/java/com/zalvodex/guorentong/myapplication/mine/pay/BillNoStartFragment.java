/*
 * Shows a paged list of orders that the user can tick and send for invoicing, with the selection
 * count and total shown in a bottom bar. fetchOrderList loads pages of PAGE_SIZE orders and
 * computes each order's invoice price. Pull-to-refresh, the EventBus event, dialog actions,
 * visibility changes and result code 25 all go back to page 1. Ticking rows updates selectedCount,
 * totalPrice and selectedOrders together. The invoicing button checks the selection and then asks
 * projectInvoiceViewModel for invoice details; the LiveData observers set up in onActivityCreated
 * then open the matching bottom dialog.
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
import android.widget.LinearLayout;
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
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescData;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CancelOrderBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ApplyRefundDescViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderItemInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderProjectInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Refresh gestures and dialog actions both come back to this class and lead to onRefresh, which
 * reloads the list from page 1.
 */
@BindEventBus
public class BillNoStartFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseDialogFragment.FragmentCallback {
    /**
     * Sent as pageSize on every list request. It is also the step that pageNum moves by when more
     * pages load.
     */
    public static final int PAGE_SIZE = 10;
    @BindView(R.id.srl_order)
    public SwipeRefreshLayout srlOrder;
    @BindView(R.id.rv_order)
    public RecyclerView rvOrder;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.recycle_view_layoutid)
    public LinearLayout ll_content;

    @BindView(R.id.llInvoicing)
    public LinearLayout llInvoicing;

    @BindView(R.id.tvOrderNumValue)
    public TextView tvOrderNumValue;
    @BindView(R.id.tvOrderPriceKey)
    public TextView tvOrderPriceKey;
    @BindView(R.id.tvOrderPriceValue)
    public TextView tvOrderPriceValue;

    /**
     * Holds the orders shown in the list, and the selected flag of each order is stored in its
     * bean. A page-1 response replaces this list and later pages are appended to it, so keep it in
     * step with intermediary.setOrders.
     */
    public List<MineOrderListBean.DataBean> dataList = new ArrayList<>();
    /**
     * The last parsed list response. Its page info gives totalCount.
     */
    public MineOrderListBean orderListBean;
    public RecyclerViewHeaderFooterAdapter adapter;
    public MineBillNoStartIntermediary intermediary;
    public LinearLayoutManager layoutManager;
    /**
     * Set by the scroll listener before it asks for the next page and cleared by hideLoadingMore,
     * so only one load-more request starts at a time.
     */
    public boolean isLoadingMore = false;
    public View footerView;
    public TextView footerMessage;
    public ProgressBar footerProgress;
    public RelativeLayout footerLayout;
    /**
     * The next page to request, starting at 1. loadNextPage raises it before the request, and a
     * failed request on a later page lowers it again.
     */
    public int pageNum = 1;
    /**
     * The total number of orders the server reports. Comparing it with dataList.size() decides
     * whether another page exists and when the footer shows the no-more-data message.
     */
    public int totalCount;
    /**
     * The number of ticked orders. It must match the entries in selectedOrders and the amounts
     * added into totalPrice.
     */
    public int selectedCount = 0;
    /**
     * The sum of the selected orders' amounts, held as a BigDecimal so money values don't gain
     * binary rounding errors. The bottom bar shows it after a "￥" sign.
     */
    public BigDecimal totalPrice = new BigDecimal("0");
    public PopupWindow popupWindow;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * One dialog shared by showConfirmDialog and showResultDialog. Each of them dismisses the old
     * dialog before building a new one.
     */
    public CustomBVideoDialog dialog;
    /**
     * The intermediary is built in onCreateView, before onActivityCreated reads this from the
     * arguments. It reads the value from the arguments directly.
     */
    public int orderTag = 23;
    //选中订单的订单id:订单物品
    public Map<String, MineOrderListBean.DataBean> selectedOrders = new HashMap<>();
    /**
     * Created in onCreateView and observed in onActivityCreated, so each must exist before that
     * observer code runs.
     */
    public OrderProjectInvoiceInfoViewModel projectInvoiceViewModel; // 发票抬头信息
    public OrderItemInvoiceInfoViewModel itemInvoiceViewModel; // 发票抬头信息
    public ApplyRefundDescViewModel refundViewModel;//退款弹窗

    /**
     * Reads orderTag from the arguments and then attaches observers to the three ViewModels. Each
     * observer hides the loading state, and each success observer also opens a dialog.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The fallback here is 19, not the field's starting value of 23, so arguments without
            // "orderTag" give 19.
            orderTag = arguments.getInt("orderTag", 19);
        }

        // Project-level invoice info loaded after the invoicing button passes its checks opens
        // BillBottomDialog in mode 1. Setting this fragment as the callback is what makes a dialog
        // action call onFragmentAction and reload the list.
        projectInvoiceViewModel.getInvoice().observe(getViewLifecycleOwner(), new Observer<InvoiceDescResponseBean.DataBean.InvoiceBean>() {
            @Override
            public void onChanged(@Nullable InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean) {
                dismissLoading();
                BaseDialogFragment beans = BillBottomDialog.newInstanceWithBean(1, invoiceBean);
                beans.setDialogCallback(BillNoStartFragment.this);
                beans.show(getChildFragmentManager(),BillBottomDialog.TAG);
            }
        });
        projectInvoiceViewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                dismissLoading();
            }
        });

        // Invoice info for a single item (the llInvoiceInfo click) opens the same dialog class in
        // mode 3.
        itemInvoiceViewModel.getInvoice().observe(getViewLifecycleOwner(), new Observer<InvoiceDescResponseBean.DataBean.InvoiceBean>() {
            @Override
            public void onChanged(@Nullable InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean) {
                dismissLoading();
                BaseDialogFragment beans = BillBottomDialog.newInstanceWithBean(3, invoiceBean);
                beans.setDialogCallback(BillNoStartFragment.this);
                beans.show(getChildFragmentManager(),BillBottomDialog.TAG);
            }
        });
        itemInvoiceViewModel.getMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                dismissLoading();
            }
        });

        // Answers the refund-detail request made for refund states 2 to 4 and shows
        // ApplyRefundStateDialog with the proof data.
        refundViewModel.getResultLiveData().observe(getViewLifecycleOwner(),
                new Observer<ApplyRefundDescResponseBean>() {
                    @Override
                    public void onChanged(@Nullable ApplyRefundDescResponseBean applyRefundDescResponseBean) {
                        dismissLoading();
                        // The nested data is read without a null check, so a response without data
                        // would throw here.
                        ApplyRefundDescData proofJson = applyRefundDescResponseBean
                                .getData().getData();
                        ApplyRefundStateDialog dialog = ApplyRefundStateDialog.newInstance(proofJson);
                        dialog.show(getChildFragmentManager(), "ApplyRefundStateDialog");
                    }
                }
        );
        refundViewModel.getMessageLiveData().observe(getViewLifecycleOwner(),
                new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_bill_no_start;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 25 reloads the list. Other result codes leave it unchanged.
        if(resultCode == 25) {
            onRefresh();
        }
    }

    @Override
    public void onFragmentDismissed(BaseDialogFragment dialog) {

    }

    @Override
    public void onFragmentAction(BaseDialogFragment dialog, int action) {
        onRefresh();
    }

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The super call returns the inflated view. The steps below then use the bound views
        // (flNetState, rvOrder, srlOrder) and the netState views at once, so they must be ready
        // after this call.
        View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        addNetStateViews();
        // A NewInstanceFactory scoped to this fragment keeps the ViewModels for the fragment's
        // lifetime. Creating them here is required because onActivityCreated observes them.
        projectInvoiceViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(OrderProjectInvoiceInfoViewModel.class);
        itemInvoiceViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(OrderItemInvoiceInfoViewModel.class);
        refundViewModel = new ViewModelProvider(this,
                new ViewModelProvider.NewInstanceFactory()).get(ApplyRefundDescViewModel.class);
        // The footer must exist before initRecyclerView, which adds it to the adapter. The adapter
        // must exist before bindListeners, whose scroll listener reads it.
        initFooterView();
        initRecyclerView();
        bindListeners();
        hideNetState();
        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Only event type 64 reloads the list. The MAIN thread mode lets onRefresh touch views
        // directly.
        if (eventMessage.getEventType() == 64) {
            //刷新列表
            onRefresh();
        }
    }


    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once rather than when the response arrives. Resetting pageNum
        // to 1 makes the response replace dataList instead of appending to it.
        stopRefreshing();
        pageNum = 1;
        fetchOrderList();
    }

    @Override
    public void onStart() {
        super.onStart();
        //恢复选中状态
        if (selectedOrders != null) {
            // The map is cleared in place rather than replaced, because updateSelectionSummary
            // below gets this same map back.
            selectedOrders.clear();
        } else {
            selectedOrders = new HashMap<>();
        }
        totalPrice = new BigDecimal("0");
        //已选个数重新校验
        if (dataList != null && dataList.size() > 0) {
            // The count is rebuilt from zero, so earlier toggles can't be counted twice.
            selectedCount = 0;
            for (int d = 0; d < dataList.size(); d++) {
                if (dataList.get(d).isSelected()) {
                    selectedCount++;
                    // tradePrice is used when present, and an empty one counts as 0.00. Only a
                    // null tradePrice falls back to invoicePrice, with empty meaning 0.00. For
                    // example, selected orders with tradePrice "12.50" and with a null tradePrice
                    // and invoicePrice "7.50" give a total of 20.00.
                    String turnover = dataList.get(d).getTradePrice();
                    String amount = dataList.get(d).getInvoicePrice();
                    if (turnover == null) {
                        if (CommonUtils.isEmpty(amount)) {
                            amount = "0.00";
                        }
                        totalPrice = totalPrice.add(new BigDecimal(amount));
                    } else {
                        if (turnover.isEmpty())
                            turnover = "0.00";
                        totalPrice = totalPrice.add(new BigDecimal(turnover));
                    }
                    // Keyed by order id, so the same order can't appear twice in the selection.
                    selectedOrders.put(dataList.get(d).getId(), dataList.get(d));
                }
            }
        } else {
            selectedCount = 0;
        }
        // Passing the rebuilt map back through the common update also redraws the count, the total
        // and the button background.
        updateSelectionSummary(selectedCount, totalPrice, selectedOrders);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Runs on every visibility change, whether the fragment is shown or hidden, and each time
        // it reloads page 1.
        reloadFirstPage();
    }

    /**
     * Shows the network-failure view and hides the loading and empty views inside flNetState.
     */
    private void showNetErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void bindListeners() {
        srlOrder.setOnRefreshListener(this);

        // The scroll listener does paging. When scrolling stops on the last content row, it loads
        // the next page.
        rvOrder.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                int adapterItemCount = adapter.getContentCount() + adapter.getHeaderCount();
                // All five conditions must hold. The scroll has to be idle, the last visible
                // position has to reach the last content row (header rows are counted, the footer
                // is not), no load can be running, the server must report more orders than are
                // held, and the list can't be empty. With totalCount 23 and 10 rows loaded,
                // stopping on the tenth row loads page 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition >= adapterItemCount - 1
                        && !isLoadingMore
                        && totalCount > dataList.size()
                        && dataList.size() > 0
                ) {
                    isLoadingMore = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    updateFooterNoMore();
                }
            }
        });

        llInvoicing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are ignored, so the invoice request isn't sent twice.
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                // With nothing selected the button does nothing. The grey background set in
                // updateSelectionSummary shows this state.
                if (selectedCount <= 0) {
                    return;
                }
                // orderId, projectDataId and commodityDataId become comma-joined id lists, for
                // example "a,b,c", and go to the invoice query as they are.
                StringBuilder orderId = new StringBuilder();
                //每个明细是否提供发票
                List<Boolean> products = new ArrayList<>();
                //明细的退款状态
                List<Integer> refundList = new ArrayList<>();
                StringBuilder projectDataId = new StringBuilder();
                StringBuilder commodityDataId = new StringBuilder();

                // selectedCount > 0 was already checked above, so this else branch only runs if
                // the count and the map disagree.
                if (selectedOrders.size() > 0) {
                    //验证同一个机构 组装数据
                    String tenantId = "";
                    boolean productTypeAll = true;//机构是否支持开票
                    //为0时有明细暂不可开票
                    int invoiceOpen = 1;
                    // One pass over the selected orders collects the ids and the per-item flags.
                    // All the rules are applied after the loop, except the tenant check, which
                    // stops early.
                    for (Map.Entry<String, MineOrderListBean.DataBean> entry : selectedOrders.entrySet()) {
                        String id = entry.getKey();
                        MineOrderListBean.DataBean value = entry.getValue();
                        if (orderId.length() == 0) {
                            orderId = new StringBuilder(id);
                        } else {
                            orderId.append(",").append(id);
                        }
                        // The first order sets the tenant id. Any later order with a different
                        // tenant shows a toast and returns before a request is sent.
                        if (tenantId.isEmpty()) {
                            tenantId = value.getTenantId();
                        } else if (!tenantId.equals(value.getTenantId())) {
                            //不是同一个机构 不可以开票
                            CommonUtils.showToast(getActivity(), "请选择同一机构的订单开具发票");
                            return;
                        }

                        // Once any order reports false, productTypeAll stays false and the later
                        // orders can't reset it.
                        if (productTypeAll)
                            productTypeAll = value.isOrgInvoiceFlag();
                        List<MineOrderListBean.DataBean.OrderListBean> orderListBeans = value.getOrderList();

                        // The item list is looped over without a null check, so each selected
                        // order must have a non-null orderList.
                        for (MineOrderListBean.DataBean.OrderListBean item : orderListBeans) {

                            String itemId = item.getDataId();
                            int provideInvoiceFlag = item.getProvideInvoiceFlag();
                            int isPayInvoiceFlag = item.getPayInvoiceFlag();
                            int refundState = item.getRefundState();
                            if (projectDataId.length() == 0) {
                                projectDataId = new StringBuilder(itemId);
                            } else {
                                projectDataId.append(",").append(itemId);
                            }

                            // A provideInvoiceFlag of 0 is counted as true in products, and any
                            // other value as false. Only the count of false entries is used later.
                            if (provideInvoiceFlag == 0) {
                                //商品 提供发票
                                products.add(true);
                            } else {
                                //商品未 提供发票
                                products.add(false);
                            }

                            // invoiceOpen becomes 0 when any item has provideInvoiceFlag 0 and
                            // payInvoiceFlag 1. It then stays 0 for the rest of the loop.
                            if (provideInvoiceFlag == 0 && isPayInvoiceFlag == 1) {
                                invoiceOpen = 0;
                            }

                            //明细金额 > 0 才有退款
                            String itemAmuntStr = item.getSalePrice();
                            // An empty sale price counts as 0, so that item adds no refund state.
                            // A non-numeric value would throw NumberFormatException here.
                            double itemAmount = CommonUtils.isEmpty(itemAmuntStr) ? 0 : Double.valueOf(itemAmuntStr);
                            if (itemAmount > 0) {
                                // Only priced items with both flags 0 add a refund state. States 1
                                // to 4 are kept as they are and any other value becomes 0.
                                if (provideInvoiceFlag == 0 && isPayInvoiceFlag == 0) {
                                    switch (refundState) {
                                        case 1:
                                            refundList.add(1);
                                            break;
                                        case 2:
                                            refundList.add(2);
                                            break;
                                        case 3:
                                            refundList.add(3);
                                            break;
                                        case 4:
                                            refundList.add(4);
                                            break;
                                        default:
                                            refundList.add(0);
                                            break;
                                    }
                                }
                            }

                            //过滤数据 是否提供发票 是否已经开票 退款状态
                            if (provideInvoiceFlag == 0 && isPayInvoiceFlag == 0 && refundState != 3) {
                                // Items with both flags 0 and refund state not 3 become
                                // commodityDataId, the subset of projectDataId passed as the third
                                // query argument.
                                if (commodityDataId.length() == 0) {
                                    commodityDataId = new StringBuilder(itemId);
                                } else {
                                    commodityDataId.append(",").append(itemId);
                                }
                            }
                        }
                    }

                    // The checks run in a fixed order, and only the first one that fails shows its
                    // toast. The order is: the organisation flag, then whether every item is
                    // unflagged, then whether every refund entry is 3, then whether any entry is
                    // 2, then invoiceOpen.
                    if (!productTypeAll) {
                        //机构不支持开票
                        CommonUtils.showToast(getActivity(), "该机构的订单暂不支持开票");
                    } else {
                        // tipRefundForbid counts the items whose provideInvoiceFlag isn't 0.
                        // refundAlready and refundQueue count the refund entries equal to 3 and to
                        // 2.
                        int tipRefundForbid = 0;
                        int refundAlready = 0;
                        int refundQueue = 0;
                        for (Boolean value : products) {
                            if (!value) {
                                tipRefundForbid++;
                            }
                        }
                        for (Integer value : refundList) {
                            if (value == 3) {
                                refundAlready++;
                            }
                            if (value == 2) {
                                refundQueue++;
                            }
                        }

                        // Each "all" check needs a non-zero count equal to the list size. For
                        // example, three items with refund entries [3,3,3] block invoicing,
                        // [3,0,3] passes this check, and an empty refund list never matches.
                        if (tipRefundForbid != 0 && tipRefundForbid == products.size()) {
                            //全部商品都不提供开票
                            CommonUtils.showToast(getActivity(), "订单商品不提供发票");
                        } else if (refundAlready != 0 && refundAlready == refundList.size()) {
                            //全部商品都已退款 不提供开票
                            CommonUtils.showToast(getActivity(), "订单商品已同意退款不可开票");
                        } else if (refundQueue != 0 && refundList.size() > 0) {
                            //订单存在商品正在申请退款没有处理完 申请退款中不可开具发票
                            CommonUtils.showToast(getActivity(), "订单中有商品正在申请退款，请等待组织方处理退款商品后才可开具");
                        } else {
                            // Reaching this point means the selection passed every check above.
                            // The query result comes back through the projectInvoiceViewModel
                            // observer, which opens the mode-1 dialog.
                            if (invoiceOpen == 0) {
                                CommonUtils.showToast(getActivity(), "该订单中有商品暂不可开票，请等待组织方开放商品发票后才可开具");
                            } else {
                                //可以正常开票
                                projectInvoiceViewModel.queryOrderProjectInvoiceInfo(ApiUrls.getInstance()
                                        .orderInvoiceByDataIdsInfoUrl(getContext()), projectDataId.toString(), orderId.toString(), commodityDataId.toString());
                            }
                        }
                    }
                } else {
                    CommonUtils.showToast(getActivity(), "请选择订单");
                }
            }
        });
    }


    //取消订单
    private void cancelOrder(String orderId, String itemId, int position) {
        // Posts orderId and dataId with the user token in the u-token header. The callbacks return
        // early once the fragment is detached, so no toast or view update runs against a missing
        // activity.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("dataId", itemId);
        String userToken = User.getInstance().getUserToken(getActivity());
        // The header is added on the shared httpClient before each request, so the current token
        // goes with this post.
        httpClient.addHeader("u-token", userToken);
        httpClient.post(ApiUrls.getInstance().cancelOrderUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String jsonString = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jsonString, BaseBean.class);
                    // A failure body that parses shows the server's own message only when it
                    // reports no success. A body that can't be parsed, including a null body,
                    // falls to the generic network message.
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), baseBean.getMessage());
                    }
                } catch (Exception e) {
                    String message = getString(R.string.net_abnormal);
                    CommonUtils.showToast(getActivity(), message);
                }
                dismissLoading();
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                try {
                    String jsonString = new String(responseBody);
                    Gson gson = new Gson();
                    CancelOrderBean cancelOrderBean = gson.fromJson(jsonString, CancelOrderBean.class);
                    if (cancelOrderBean.isSuccess()) {
                        // Only a count of exactly 1 counts as cancelled. That marks the row's
                        // trade status 2 in place, without a reload. Any other count shows the
                        // failure toast.
                        if (cancelOrderBean.getData().getCount() == 1) {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.order_cancelled));
                            updateTradeStatus(position, 2);
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.cancel_order_fault));
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.cancel_order_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.cancel_order_fault));
                }
            }
        });
    }

    //删除订单
    private void deleteOrder(String orderId, String itemId, int position) {
        // Same request shape as cancelOrder, against the delete endpoint.
        showLoading();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("dataId", itemId);
        String userToken = User.getInstance().getUserToken(getActivity());
        httpClient.addHeader("u-token", userToken);
        httpClient.post(ApiUrls.getInstance().deleteOrderUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                try {
                    String jsonString = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jsonString, BaseBean.class);
                    if (!baseBean.isSuccess())
                        CommonUtils.showToast(getActivity(), baseBean.getMessage());
                } catch (Exception e) {
                    String message = getString(R.string.net_abnormal);
                    CommonUtils.showToast(getActivity(), message);
                }
                dismissLoading();
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                try {
                    String jsonString = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(jsonString, BaseBean.class);
                    // On success it reloads page 1 instead of removing the row by position, so the
                    // position passed in isn't used to change the list.
                    if (baseBean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.delete_order_success));
                        reloadFirstPage();

                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.delete_order_fault));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshOrderList() {

        // A non-null list is handed to the intermediary and the whole adapter is redrawn. A null
        // list shows the empty view.
        if (dataList != null) {
            flNetState.setVisibility(View.GONE);
            intermediary.setOrders(dataList);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyState();
        }
    }

    /**
     * The footer is shown only when the list doesn't fit on screen. Otherwise it is INVISIBLE, so
     * the no-more-data message doesn't float under a short list.
     */
    private void updateFooterNoMore() {
        if (footerLayout != null) {
            if (isNotAllItemsVisible()) {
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
     * Clears the load-more guard so the scroll listener may ask for another page.
     */
    private void hideLoadingMore() {
        isLoadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void hideNetState() {
        flNetState.setVisibility(View.GONE);
    }

    private void initFooterView() {
        // Inflated without a parent because RecyclerViewHeaderFooterAdapter places it as a footer
        // row.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_footer_view, null);
        footerMessage = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        //绑定适配器
        intermediary = new MineBillNoStartIntermediary(getActivity(), dataList, getArguments() != null ? getArguments().getInt("orderTag", 19) : orderTag);
        // The bound views are null-checked here, although onCreateView used flNetState without a
        // check.
        if(rvOrder !=null) {
            rvOrder.setLayoutManager(layoutManager);
        }
        // Row clicks come back through this listener. Tapping an order's info area toggles its
        // selection, and item buttons open a refund or invoice action.
        intermediary.setItemListener(new MineBillNoStartIntermediary.MineBillOrderListener() {
            @Override
            public void onOrderClick(View view, MineOrderListBean.DataBean orderData, int adapterPosition) {
                // adapterPosition includes header rows. toggleSelection subtracts the header count
                // to find the dataList index.
                if (view.getId() == R.id.ll_order_info) {
                    toggleSelection(adapterPosition);
                }
            }

            @Override
            public void onCommodityClick(View view, MineOrderListBean.DataBean.OrderListBean orderDataBean, int orderPosition, int commodityPosition) {
                switch (view.getId()) {
                    case R.id.tvApplyRefund:

                        // Refund state 1 opens the refund request screen with the parent order's
                        // number and trade price. States 2 to 4 load refund details for
                        // ApplyRefundStateDialog. Any other state does nothing.
                        int refundState = orderDataBean.getRefundState();
                        switch (refundState) {
                            case 1:
                                //申请退款
                                RequestRefundActivity.Launcher.start(getActivity(), orderDataBean, dataList.get(orderPosition).getOrderNo(), dataList.get(orderPosition).getTradePrice());
                                break;
                            case 2:
                            case 3:
                            case 4:
                                //查看退款详情
                                showLoading();
                                // showLoading is hidden again by one of the refundViewModel
                                // observers, whether the request succeeds or fails.
                                refundViewModel.requestApplyRefundDesc(ApiUrls.getInstance()
                                        .applyRefundDescUrl(getActivity(), orderDataBean.getId()));
                                break;
                        }
                        break;
                    // The item invoice query result arrives at the itemInvoiceViewModel observer,
                    // which opens the mode-3 dialog.
                    case R.id.llInvoiceInfo:
                        //获取开票信息
                        itemInvoiceViewModel.queryOrderItemInvoiceInfo(ApiUrls.getInstance().orderItemInvoiceInfoUrl(getContext()), orderDataBean.getId());
                        break;
                    default:
                }
            }
        });
        // The adapter wraps the intermediary and adds the footer row. Its header and footer counts
        // are used in every position calculation in this class.
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        if(adapter !=null) {
            adapter.addFooterView(footerView);
        }
        if(rvOrder !=null) {
            rvOrder.setAdapter(adapter);
        }
        if(srlOrder !=null) {
            srlOrder.setColorSchemeResources(R.color.colorPrimary);
        }
    }

    /**
     * 更新订单选中情况
     */
    private void updateSelectionSummary(int selectedCount, BigDecimal totalPrice,
                                        Map<String, MineOrderListBean.DataBean> selectedOrders) {
        // Copies the given count and total into the fields, so they take over completely from the
        // earlier values.
        this.selectedCount = selectedCount;
        this.totalPrice = totalPrice;
        // A non-empty map replaces the field by reference, while null or empty clears the current
        // map. After a call with null, the same map object is still used.
        if (selectedOrders != null && selectedOrders.size() != 0) {
            this.selectedOrders = selectedOrders;
        } else {
            this.selectedOrders.clear();
        }

        String selectedCountText ="" + selectedCount;
        tvOrderNumValue.setText(selectedCountText);
        String totalPriceText ="￥" + totalPrice.toString();
        tvOrderPriceValue.setText(totalPriceText);
        // The button background shows whether invoicing can go ahead: grey when nothing is
        // selected and blue otherwise.
        if (selectedCount <= 0) {
            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_d3d3d3));
        } else {

            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_3e7efe));

        }
    }

    /**
     * The empty, failure and loading views from the base class are stacked in flNetState. The
     * show…State methods then switch between them by visibility.
     */
    private void addNetStateViews() {
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
    }

    /**
     * Counts the rows on screen from the first fully visible to the last visible one, and compares
     * that with every row the adapter would have. For example, 5 rows on screen against 23 orders
     * plus one footer gives true, so the footer is shown.
     */
    private boolean isNotAllItemsVisible() {
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        return visibleItemCount != totalCount + adapter.getHeaderCount() + adapter.getFooterCount();
    }

    private void toggleSelection(int adapterPosition) {
        //选中状态从dataList里取
        MineOrderListBean.DataBean orderData = dataList.get(adapterPosition - adapter.getHeaderCount());
        // Orders that have any item with productType 3 can't be selected. A toast is shown and
        // nothing changes.
        List<MineOrderListBean.DataBean.OrderListBean> orderList = orderData.getOrderList();
        if (orderList != null) {
            for (int i = 0; i < orderList.size(); i++) {
                if (orderList.get(i).getProductType() == 3) {
                    CommonUtils.showToast(getActivity(), "包含党费的订单不支持开发票");
                    return;
                }
            }
        }
        // The flag is flipped in the bean inside dataList, so onStart can rebuild the selection
        // from it later.
        orderData.setSelected(!orderData.isSelected());

        // Selecting adds the order's tradePrice, or its invoicePrice when tradePrice is null.
        // Deselecting subtracts the same field, so the total comes back to where it was. For
        // example, 0 plus 12.50 gives 12.50, and deselecting gives 0.00.
        if (orderData.isSelected()) {
            //选中 总数加一 总价格加上这个商品金额
            selectedCount++;
            // A parse exception is caught, which leaves totalPrice as it was while the count and
            // the map still change.
            try {
                String turnover = orderData.getTradePrice();
                if (turnover == null) {
                    totalPrice = totalPrice.add(new BigDecimal(orderData.getInvoicePrice()));
                } else {
                    totalPrice = totalPrice.add(new BigDecimal(turnover));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedOrders.put(orderData.getId(), orderData);
        } else {
            //不选中 总数减一 总价格减去这个商品金额
            selectedCount--;
            // Deselection reads the same price field that selection added, keeping totalPrice in
            // step with the selected set.
            try {
                String turnover = orderData.getTradePrice();
                if (turnover == null) {
                    totalPrice = totalPrice.subtract(new BigDecimal(orderData.getInvoicePrice()));
                } else {
                    totalPrice = totalPrice.subtract(new BigDecimal(turnover));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            selectedOrders.remove(orderData.getId());
        }

        if (selectedCount <= 0) {
            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_d3d3d3));
        } else {

            llInvoicing.setBackground(getResources().getDrawable(R.drawable.bg_rect_round_solid_3_3e7efe));

        }
        String selectedCountText = "" +selectedCount;
        tvOrderNumValue.setText(selectedCountText);
        String totalPriceText = "￥" + totalPrice.toString();
        tvOrderPriceValue.setText(totalPriceText);

        // Only the toggled row is redrawn, using the same adapter position the click reported.
        intermediary.updateOrder(orderData, adapterPosition);
        adapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Raises pageNum first so fetchOrderList asks for the next page and the response appends to
     * dataList.
     */
    private void loadNextPage() {
        pageNum++;
        updateFooterLoading();
        fetchOrderList();
    }

    private void openBillUrl(String downloadUrl) {
        if (!CommonUtils.isEmpty(downloadUrl)) {
            Intent intent = new Intent();
            // Uses the standard VIEW action, so the system chooses an app to open the URL. An
            // empty URL shows a toast instead.
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.look_bill_fault));
        }
    }



    /**
     * Does the same as onRefresh. It is used by visibility changes, delete success and the retry
     * button.
     */
    private void reloadFirstPage() {
        stopRefreshing();
        pageNum = 1;
        fetchOrderList();
    }

    /**
     * Stores orderTag in the arguments, where onActivityCreated and initRecyclerView read it back.
     */
    public static BillNoStartFragment newInstance(int orderTag) {
        BillNoStartFragment fragment = new BillNoStartFragment();
        Bundle args = new Bundle();
        args.putInt("orderTag", orderTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The retry action on the network views reloads page 1.
     */
    @Override
    public void onNetRefreshClick(View view) {
        reloadFirstPage();
    }

    /**
     * Shows only the empty view inside flNetState.
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Null-checked because reloads can start before the views are bound.
     */
    private void stopRefreshing() {
        if (srlOrder != null) {
            srlOrder.setRefreshing(false);
        }
    }

    //刷新订单列表
    private void fetchOrderList() {
        // The loading view is shown only while there are no rows yet, so later pages and refreshes
        // keep the current list on screen.
        if (dataList == null || dataList.size() == 0) {
            showLoadFailedState();
        }
        // With no client yet, nothing is sent and the loading view stays.
        if (httpClient == null) {
            return;
        }
        RequestParams params = new RequestParams();
        // The page is captured so the callbacks can spot stale responses. If pageNum changed while
        // the request was running, the old response or failure is ignored.
        final int requestPage = pageNum;
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        String userToken = User.getInstance().getUserToken(getActivity());
        httpClient.addHeader("u-token", userToken);
        httpClient.get(ApiUrls.getInstance().invoiceNoStartListUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // An earlier page's response that arrives after a refresh is dropped, so it
                    // can't overwrite or append to the newer list.
                    if (requestPage != pageNum) {
                        return;
                    }
                    String jsonString = new String(responseBody);
                    ll_content.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    // getPage() and totalCount are used without checks. A missing page or a
                    // non-numeric count throws and goes to the catch below.
                    orderListBean = gson.fromJson(jsonString, MineOrderListBean.class);
                    //从服务器获取数据总数
                    totalCount = Integer.parseInt(orderListBean.getPage().getTotalCount());
                    //获取订单数据
                    List<MineOrderListBean.DataBean> newbean = orderListBean.getData();
                    // An empty page shows the empty view and resets the selection, on any page
                    // number.
                    if (newbean == null || newbean.size() == 0) {
                        showEmptyState();
                        //未刷新到数据 不选中任何订单
                        updateSelectionSummary(0, new BigDecimal(0.0), null);
                        return;
                    } else {
                        // Clears the load-more guard before the new rows are added, so the next
                        // scroll can ask for more.
                        hideLoadingMore();
                        if (dataList != null) {
                            //计算每个订单的开票金额
                            for (int d = 0; d < newbean.size(); d++) {
                                // invoicePrice is the order's turnover minus the sale price of
                                // items with provideInvoiceFlag 1 and refund state not 3. For
                                // example, turnover 100.00 with items 30.00 (flag 1, state 0) and
                                // 20.00 (flag 0) gives 70.00. An empty turnover or sale price
                                // counts as 0.00.
                                MineOrderListBean.DataBean dataBean = newbean.get(d);
                                String turnover = dataBean.getTurnover();
                                if (CommonUtils.isEmpty(turnover)) {
                                    turnover = "0.00";
                                }
                                //前端计算 订单维度总价
                                BigDecimal amount = new BigDecimal(turnover);
                                List<MineOrderListBean.DataBean.OrderListBean> orderList = dataBean.getOrderList();
                                // orderList is read without a null check, so an order without an
                                // item list throws and the whole page is skipped.
                                for (int i = 0; i < orderList.size(); i++) {
                                    MineOrderListBean.DataBean.OrderListBean orderListBean = orderList.get(i);
                                    int payInvoiceFlag = orderListBean.getPayInvoiceFlag();
                                    int provideInvoiceFlag = orderListBean.getProvideInvoiceFlag();
                                    int refundState = orderListBean.getRefundState();

                                    //数据没提供发票 不计算到总价 组织方提供发票的数据计算到总价
                                    if (provideInvoiceFlag == 1
                                            && refundState != 3) {
                                        String orderItemAmount = orderListBean.getSalePrice();
                                        if (CommonUtils.isEmpty(orderItemAmount)) {
                                            orderItemAmount = "0.00";
                                        }
                                        BigDecimal orderItem = new BigDecimal(orderItemAmount);
                                        amount = amount.subtract(orderItem);
                                    }
                                }
                                // Stored as a string and read back by onStart and toggleSelection
                                // when tradePrice is null.
                                dataBean.setInvoicePrice(amount.toString());
                            }
                            // Page 1 replaces the list and clears the selection, because the new
                            // beans carry no selected flags. Later pages append and keep the
                            // current selection.
                            if (pageNum == 1) {
                                dataList = newbean;
                                //第一页 不选中任何订单
                                updateSelectionSummary(0, new BigDecimal(0.0), null);
                            } else {
                                dataList.addAll(newbean);
                            }

                        }
                        // Hands the merged list to the intermediary and redraws it.
                        refreshOrderList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, even on early returns inside it except the isAdded and
                // stale-page ones. This hides the empty view shown for an empty page straight
                // away.
                hideNetState();

            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure also returns early when the fragment is detached or the request is
                // stale.
                try {
                    if (!isAdded()) {
                        return;
                    }
                    // Takes back the page increment from loadNextPage, so the next scroll asks for
                    // the same page again. A failure on page 1 leaves pageNum at 1.
                    if (requestPage == pageNum && pageNum > 1) {
                        pageNum--;
                    }
                    //未刷新到数据 不选中任何订单
                    if (dataList != null) {
                        // Every row is deselected and the bottom bar is reset, so the display
                        // can't show a selection that doesn't match the rows.
                        for (MineOrderListBean.DataBean order : dataList) {
                            order.setSelected(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    updateSelectionSummary(0, new BigDecimal("0.00"), null);
                    showNetErrorState();
                    hideLoadingMore();

                } catch (Exception ex) {

                }
            }


        });
    }

    /**
     * Updates the bean in place and redraws one row. It indexes dataList directly, so position has
     * to be a dataList index.
     */
    private void updateTradeStatus(int position, int tradeStatus) {
        MineOrderListBean.DataBean orderData = dataList.get(position);
        orderData.setTradeStatus(tradeStatus);
        intermediary.updateOrder(orderData, position);
        adapter.notifyItemChanged(position);
    }

    //删除和取消确认框
    private void showConfirmDialog(final String orderId, final String itemId, final int type, final int position) {

        // Any open shared dialog is closed first, so only one is on screen at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());
        // Type 0 asks to cancel. Types 2 and 3 both ask to delete with the same title. Other types
        // get no title and the OK button does nothing.
        if (type == 0) {
            dialogBuilder.setTitle(getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.confirm_cancel_order));
        } else if (type == 2) {
            dialogBuilder.setTitle(getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.confirm_delete_order));
        } else if (type == 3) {
            dialogBuilder.setTitle(getActivity().getString(com.zalvodex.guorentong.myapplication.R.string.confirm_delete_order));
        }
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirm button runs the action for the type and then closes the dialog.
                // Outside touches can't dismiss it, because setCanceledOnTouchOutside is false.
                if (type == 0) {
                    cancelOrder(orderId, itemId, position);
                } else if (type == 2) {
                    deleteOrder(orderId, itemId, position);
                } else if (type == 3) {
                    deleteOrder(orderId, itemId, position);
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
        // Built with style 0 here, while showResultDialog uses 1.
        dialog = dialogBuilder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void updateFooterLoading() {
        if (footerLayout != null) {
            if (isNotAllItemsVisible()) {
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

    //结果提示框
    private void showResultDialog(String message, int type, String openId) {

        // Like showConfirmDialog, it replaces any open dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(getActivity());

        dialogBuilder.setTitle(message);
        String posiButtonText;
        // Types 0 and 1 use the same re-enroll label. Any other type shows a close label.
        if (type == 0) {
            posiButtonText = getString(com.zalvodex.guorentong.myapplication.R.string.afresh_enroll);
        } else if (type == 1) {
            posiButtonText = getString(com.zalvodex.guorentong.myapplication.R.string.afresh_enroll);
        } else {
            posiButtonText = getString(com.zalvodex.guorentong.myapplication.R.string.close);
        }
        dialogBuilder.setPositiveButton(posiButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every positive click reloads page 1. Type 1 then opens the project page and type
                // 0 the course page, both with openId.
                dialog.dismiss();
                //刷新数据
                onRefresh();
                //项目跳转对应项目 课程跳转课程详情
                if (type == 1) {
                    Intent it = new Intent(getActivity(), ProjectDetailH5Activity.class);
                    it.putExtra("openProjectId", openId);
                    startActivity(it);
                } else if (type == 0) {
                    OpenCourseDescActivity.Companion.start(getActivity(), openId);
                }
            }
        });

        // Outside touches are ignored, so the dialog closes only through its button.
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Despite its name, this shows the loading view in flNetState and hides the failure and empty
     * views. fetchOrderList calls it while the list is empty.
     */
    private void showLoadFailedState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

}
