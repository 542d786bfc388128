/*
 * Runs a product checkout screen that also receives WeChat Pay callbacks. On creation it reads the
 * product and order ids from the intent and fetches the order detail to fill the product card and
 * the price. The user picks Alipay or WeChat and submits; the server answers with a status code
 * and, when payment may go ahead, a payment string for the chosen SDK. Alipay runs on a worker
 * thread and posts its result to the main-thread handler, while WeChat reports back through
 * onResp. Both paths end in checkOrderStatus, which asks the server for the final state and opens
 * the result screen on success. The orderId, dataId, tenantId and productType fields are shared
 * state that each step reads and may overwrite.
 */
package com.zalvodex.guorentong.teachcommune.wxapi;

import http.ResponseCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderCheckBean;
import com.zalvodex.guorentong.myapplication.bean.OrderDetailBean;
import com.zalvodex.guorentong.myapplication.bean.PayDetailFromProductBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean;
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.widget.MySwipeRefreshLayout;

import app.util.CommonUtils;
import util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 *微信支付回调
 * 产品
 */
public class WXPayEntryActivity2 extends BaseActivity
        implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 1;
    public static final int MODE_THREE = 2;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    /**
     * Created and registered in onCreate, then used by onNewIntent to route WeChat callbacks and
     * by payWithWechat to send the payment request.
     */
    public IWXAPI wxApi;

    /**
     * Payment method picked in onClick: -1 means none picked yet, 1 means Alipay and 2 means
     * WeChat. It is separate from the payforType code sent to the server, where 0 is WeChat and 1
     * is Alipay.
     */
    public int payMethod = -1;

    /**
     * Starts as the intent's "orderID" extra. It is replaced by any non-empty order id from the
     * detail or pay response and is the id checkOrderStatus queries after payment.
     */
    public String orderId;
    /**
     * Product id, substituted into both the detail and the pay URLs; it can be replaced by a
     * non-empty dataId from the pay response.
     */
    public String dataId;
    /**
     * Picks the product card layout in initView: 2 shows the vertical block and any other value
     * shows the horizontal one.
     */
    public int productInfoStyleFlag;
    /**
     * Passed on to OrderResultActivity only when the order status is 1.
     */
    public String studioId;
    /**
     * Filled from the order detail response and sent as the tenantId parameter in submitOrder; it
     * stays null until the detail loads.
     */
    public String tenantId;
    /**
     * Product type from the order detail. It picks the placeholder image, whether the study period
     * line shows, the wording of some error toasts and the dialog button label.
     */
    public int productType;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * The goods-changed dialog currently on screen, if any; showEnrollDialog dismisses it before
     * building a new one.
     */
    public CustomBVideoDialog dialog;
    /**
     * Read from the intent with -1 as the default and forwarded unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Receives the Alipay result on the main thread, because payWithAlipay runs the SDK on a
     * worker thread and posts the map here with what = 1.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // The raw result map from PayTask.payV2 is wrapped in PayResult. The
                            // outcome shown to the user comes from the server's order status, not
                            // from this map.
                            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                            payResult.getResult();
                            payResult.getResultStatus();

                            // Called for every Alipay result, including cancel or failure, so the
                            // screen shown afterwards follows the server's record of the order.
                            checkOrderStatus(orderId); //查询支付结果
                            break;
                        default:
                            break;
                    }
                }
            };


    @Override
    public int getLayoutId() {
        // Shares the order confirmation layout; every @BindView field above must exist in it.
        return R.layout.activity_order_confirm;
    }

    /**
     * Builds image options with RGB_565 bitmaps and memory and disk caching, and picks the
     * placeholder by product type. For example, flag 1 shows project_default for an empty URI or a
     * failed load, flag 2 shows certification_default, and 0 or any unknown value shows
     * play_video_default.
     */
    private DisplayImageOptions buildDisplayOptions(int flag) {
        DisplayImageOptions.Builder builder =
                new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .cacheInMemory(true)
                        .cacheOnDisk(true);

        // The flag passed in is the productType from the order detail, so an unknown type falls
        // back to the video placeholder.
        if (flag == 0) {
            builder.showImageForEmptyUri(R.drawable.play_video_default)
                    .showImageOnFail(R.drawable.play_video_default);
        } else if (flag == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (flag == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(R.drawable.play_video_default)
                    .showImageOnFail(R.drawable.play_video_default);
        }

        return builder.build();
    }

    /**
     * 跳转至订单确认页面
     *
     * @param ctx             上下文
     * @param productInfoStyleFlag 商品信息展示样式,2为竖向布局
     * @param dataId          数据id
     */
    public static void launch(Context ctx, int productInfoStyleFlag, String dataId) {
        Intent intent =
                null;
        try {
            // The target activity is looked up by its fully qualified name at run time instead of
            // by a class literal; if the lookup throws, the stack trace is printed.
            intent = new Intent(ctx, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The key names here must match what onCreate reads: "productInfoStyleFlag" and "dataID".
        // No "orderID" is sent, so orderId stays null until the detail response supplies one.
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is created before handleIntent so that, when WeChat opens this activity
        // with a payment result, the intent is routed to onResp straight away.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Extras are read after handleIntent, so a WeChat callback intent that lacks these keys
        // leaves orderId and dataId null.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // Missing extras fall back to productInfoStyleFlag 1, which means the horizontal
            // layout, and to openClassJumpTag -1.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // Order matters: initView must add the state views to flNetState before loadOrderDetail
        // calls showLoading, which toggles them.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    private void initView() {
        // When CommonUtils.isEqual reports the two values as equal, the WeChat row and its divider
        // are hidden, which leaves Alipay as the only visible option.
        if (CommonUtils.isEqual("teach",
                "minzheng")) {
            rlWechatPay.setVisibility(View.GONE); //隐藏微信支付方式
            viewAlipayLine.setVisibility(View.GONE); //隐藏支付宝分隔线
        } else {
            rlWechatPay.setVisibility(View.VISIBLE); //显示微信支付方式
            viewAlipayLine.setVisibility(View.VISIBLE);//显示支付宝分隔线
        }

        // The empty, network-failure and loading views are stacked in one frame. The show and hide
        // helpers below toggle them, so this container must hold all three before any of them is
        // called.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast requires the header's parent to be a LinearLayout; another parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);

        // Pushes the header down by the status bar height, so with a 24 px status bar the title
        // bar starts 24 px from the top and is not drawn under it.
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);

        // Only the value 2 selects the vertical product card; any other value, including the
        // default 1, shows the horizontal card.
        if (productInfoStyleFlag == 2) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        // The null check lets the same code run with a layout that has no swipe-refresh view.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // Re-enabled on each view setup because handlePayDetail disables the button for any server
        // code other than 0.
        tvSubmitPay.setEnabled(true);

        // Uses the same equality test as the WeChat row. When it holds, the Alipay row is hidden
        // as well, so the user may have no method row to tap.
        if (CommonUtils.isEqual("teach",
                "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        // The two pay rows set payMethod and tvSubmitPay starts the payment; all four clicks go to
        // the shared onClick switch.
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail(String dataId) {
        // Covers the screen with the loading view until the request ends. The success path hides
        // it and the failure path swaps it for the retry view.
        showLoading();

        RequestParams params = new RequestParams();
        // The user token header is set on the shared client before each request, so a token
        // refreshed since the last call is the one sent.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The detail URL is a format string with one placeholder filled by dataId; a null dataId
        // is formatted as "null".
        httpClient.get(String.format(ApiUrls.getInstance().orderDetailUrl(this), dataId), params,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(
                            int statusCode, Header[] headers, byte[] responseBody) {
                        // Callbacks can arrive after the user leaves, so views are not touched
                        // once the activity is finishing or destroyed.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Hidden before parsing, so a parse error or a response flagged as failed
                        // still removes the loading overlay and leaves the screen blank instead of
                        // stuck.
                        hideLoading();
                        try {
                            tvSubmitPay.setEnabled(true);
                            String value = new String(responseBody);
                            Gson gson = new Gson();

                            OrderDetailBean orderDetailBean =
                                    gson.fromJson(value, OrderDetailBean.class);
                            // A response not flagged as successful, or one without voEntity,
                            // returns with no message and leaves the card empty.
                            if (!orderDetailBean.isSuccess()) {
                                return;
                            }

                            if (orderDetailBean.getData() != null) {
                                OrderDetailBean.VoEntity voEntity =
                                        orderDetailBean.getData().getVoEntity();

                                // Missing entity data stops here, before orderId, tenantId and
                                // productType are touched, so earlier values are kept.
                                if (voEntity == null) {
                                    return;
                                }

                                String productName = voEntity.getProductName(); //商品名称
                                // An empty order id from the server does not overwrite the one
                                // taken from the intent.
                                if(!CommonUtils.isEmpty(voEntity.getOrderId())){
                                    orderId = voEntity.getOrderId(); //订单id
                                }
                                // Saved for submitOrder, which sends it unchanged as the tenantId
                                // parameter.
                                tenantId = voEntity.getTenantId();
                                String logo = voEntity.getLogo();
                                String sellerName = voEntity.getSellerName();
                                String daysExpire = voEntity.getDaysExpire();
                                String salePrice = voEntity.getSalePrice();
                                int studyTimeConfig = voEntity.getStudyTimeConfig();

                                // Saved for submitOrder and handlePayDetail, which use it to word
                                // messages and label the dialog.
                                productType =  voEntity.getProductType();
                                tvName.setText(productName); //商品名称
                                tvOrg.setText(sellerName); //销售方
                                tvPrice.setText("¥" + salePrice); //商品售价
                                tvConfirmPrice.setText("¥" + salePrice);

                                // The placeholder image depends on productType through
                                // buildDisplayOptions.
                                imageLoader.displayImage(
                                        logo, ivProduct,
                                        buildDisplayOptions(productType));

                                // The study period line is shown only for product types 0 and 1
                                // and hidden for every other type.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    // studyTimeConfig 0 shows a long-term label; 1 formats
                                    // daysExpire into a days template, so "30" fills the string's
                                    // placeholder; 2 shows daysExpire as sent; any other value
                                    // shows the fallback label.
                                    if (studyTimeConfig == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                    } else if (studyTimeConfig == 2) {
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }

                                tvProductName.setText(productName);
                                // The vertical card uses its own name and amount views, so both
                                // layouts are filled and whichever one is visible is correct.
                                tvPriceV.setText("应缴金额：¥" + salePrice);
                            }
                        } catch (Exception e) {
                            // Any exception while binding is only printed; the overlay is already
                            // hidden, so the user sees a partly filled card.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // Shows the retry view, whose tap reaches onNetRefreshClick and reloads
                        // the same dataId.
                        showNetError();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once, and the reload shows progress through the
        // full-screen loading view instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // Retries the detail request after a network failure with the dataId read in onCreate.
        loadOrderDetail(dataId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // DoubleClickGuard drops a second tap in quick succession, so a double tap closes
                // the screen only once.
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
            case R.id.rl_ali_pay:
                // Marks Alipay as checked and clears the WeChat mark; the two rows act as a pair
                // of radio buttons.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);

                // Only the choice is stored here; nothing is sent until the submit button is
                // tapped.
                payMethod = 1;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);

                // WeChat is stored as 2 here but sent to the server as payforType 0 in the submit
                // branch below.
                payMethod = 2;
                break;
            case R.id.tv_submit_pay:
                if (!DoubleClickGuard.isDoubleClick()) {
                    // Maps the UI choice to the server code: payMethod 1 sends payforType 1 for
                    // Alipay, and payMethod 2 sends 0 for WeChat once the app is found. For
                    // example, choosing WeChat without the app installed shows a toast and sends
                    // nothing.
                    if (payMethod == 1) {
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == 2) {
                        //验证微信是否安装
                        if (CommonUtils.isWeChatInstalled(this)) {
                            // orderId and tenantId may still be null here if the detail request
                            // failed or has not returned.
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        // A submit tap with payMethod still -1 only shows a toast asking for a
                        // payment method.
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each of the three state helpers shows the frame and exactly one child view; hideLoading
     * simply hides the whole frame.
     */
    private void showNetError() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Used for the detail request, while payment and status requests use showLoading2 and
     * dismissLoading.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Hiding the frame hides whichever child was visible, so the children's own visibility is left
     * as it was.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Sets the frame to show only the empty view.
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 支付并返回结果
     */
    private void submitOrder(String dataId, String orderId, String tenantId, int payforType, int productType) {
        // This loading indicator is paired with dismissLoading in both callbacks below.
        showLoading2();

        final RequestParams params = new RequestParams();
        // The token header is set again because this request can follow a token change since the
        // detail load.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        // payforType 0 asks the server for WeChat payment data and 1 for Alipay data;
        // handlePayDetail receives the same value to choose the SDK.
        params.put("payforType", payforType);//0为微信,1为支付宝
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Skips the SDK call and any UI change if the user has already left the screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Any exception from parsing or from the SDK calls in handlePayDetail is
                    // caught and printed, so a bad response leaves the screen open with no
                    // message.
                    handlePayDetail(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(
                    int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // A null response body makes new String throw, and a body that is not JSON
                    // makes Gson throw; both fall into the catch and show the network error toast.
                    String value = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(value, BaseBean.class);

                    // A failure body that parses and is flagged as failed shows the server's
                    // message; one flagged as successful shows nothing.
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    // Shown whenever the failure body cannot be read as a BaseBean.
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * 支付完成后查询订单支付状态
     */
    private void checkOrderStatus(String orderId) {
        // Reached after both SDK flows, from the handler for Alipay and from onResp for WeChat, so
        // it may run on a return from either app.
        showLoading2();

        final RequestParams params = new RequestParams();
        // Sent as a query parameter; a null orderId, for example on a WeChat callback intent
        // without extras, is sent as given.
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // Unlike the detail and pay calls, this URL has no placeholder; the order is named only by
        // the parameter.
        httpClient.get(ApiUrls.getInstance().orderStatusUrl(this), params,
                new ResponseCallback() {

                    @Override
                    public void onSuccess(
                            int statusCode, Header[] headers, byte[] responseBody) {
                        // The result screen is not opened if this activity is already going away.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        try {
                            String value = new String(responseBody);
                            Gson gson = new Gson();

                            OrderCheckBean orderCheckBean =
                                    gson.fromJson(value, OrderCheckBean.class);
                            // An unsuccessful response or a null data block returns without a
                            // message.
                            if (!orderCheckBean.isSuccess()) {
                                return;
                            }

                            OrderCheckBean.DataBean data = orderCheckBean.getData();

                            if (data != null) {
                                // Statuses 1 and 2 both open OrderResultActivity, 3 shows an
                                // expired-order toast, and any other status does nothing. For
                                // example, status 2 opens the result screen without studioId. This
                                // activity stays open underneath the result screen.
                                switch (data.getStatus()) {
                                    case 1:
                                        // Status 1 is the only branch that forwards studioId.
                                        Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                        intent.putExtra("dataID", data.getDataId());
                                        intent.putExtra("dataType", data.getDataType());
                                        intent.putExtra("studioId", studioId);
                                        intent.putExtra("openClassJumpTag", openClassJumpTag);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        // Reuses the intent variable declared in case 1, which is
                                        // in scope across the whole switch body.
                                        intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                        intent.putExtra("dataID", data.getDataId());
                                        intent.putExtra("dataType", data.getDataType());
                                        intent.putExtra("openClassJumpTag", openClassJumpTag);
                                        startActivity(intent);
                                        break;
                                    case 3: //已失效
                                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                        break;
                                    // Any other status leaves the screen as it is, so the user can
                                    // try paying again.
                                    default:
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(
                            int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        // onNewIntent runs when WeChat returns to an instance of this activity that already
        // exists, instead of a new one.
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this callback rather than
        // the one the activity was first started with.
        setIntent(intent);
        // Passes the callback to the SDK, which calls onResp on this activity.
        wxApi.handleIntent(intent, this);
    }

    /**
     * WeChat requests sent to this app are received but ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any pay response starts the status check, whatever its error code, so success, cancel
        // and failure are all settled by the server record.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { //发起支付请求的返回
            checkOrderStatus(orderId); //查询支付结果
        }
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(final String payInfo) {
        // PayTask.payV2 waits for the Alipay flow to finish, so it runs off the main thread; its
        // result map comes back through the handler.
        Runnable payRunnable =
                new Runnable() {
                    @Override
                    public void run() {
                        // The SDK is given this activity as its context.
                        PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                        Map<String, String> result = alipay.payV2(payInfo, true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        // what = 1 matches the only case handleMessage acts on, which then calls
                        // checkOrderStatus on the main thread.
                        handler.sendMessage(msg);
                    }
                };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // A new thread is started for each payment, and no reference to it is kept.
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void payWithWechat(String p) {
        // The p string from the pay response is read as JSON holding the fields WeChat needs to
        // open its payment page.
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(p, WxPayDataBean.class);
        PayReq payReq = new PayReq();
        // The same app id string is used in onCreate to create and register wxApi.
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = wxPayDataBean.getPartnerid();
        payReq.prepayId = wxPayDataBean.getPrepayid();
        payReq.timeStamp = wxPayDataBean.getTimestamp();
        payReq.packageValue = wxPayDataBean.getPackageX();
        payReq.sign = wxPayDataBean.getSign();
        payReq.extData = "app data";
        payReq.nonceStr = wxPayDataBean.getNoncestr();

        // Hands the request to the WeChat app; the result comes back through onNewIntent or
        // onCreate, then handleIntent, then onResp.
        wxApi.sendReq(payReq);
    }

    /**
     * 处理支付详情
     */
    private void handlePayDetail(byte[] responseBody, int payforType, int productType) {
        // The body is parsed with Gson into the pay detail bean; a null bean makes the next line
        // throw, and submitOrder's catch handles it.
        String value = new String(responseBody);
        Gson gson = new Gson();

        PayDetailFromProductBean bean = gson.fromJson(value,
                PayDetailFromProductBean.class);
        // A response not flagged as successful, or one with no data block, changes nothing, and
        // the submit button keeps its state.
        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = bean.getData();

            if (data != null) {
                // The msg field is a status code; only 0 allows payment, and every other code
                // explains why the purchase cannot go ahead.
                int msg = data.getMsg();
                switch (msg) {
                    case 0: //可以进行支付
                        // Non-empty ids from the server replace the stored ones, so the following
                        // status check uses the order this payment belongs to.
                        if(!CommonUtils.isEmpty(data.getDataId())){
                            dataId = data.getDataId();
                        }
                        if(!CommonUtils.isEmpty(data.getOrderId())){
                            orderId = data.getOrderId();
                        }
                        //支付方式处理
                        if (payforType == 0) { //0为微信
                            // WeChat data is passed on without an emptiness check, unlike the
                            // Alipay branch below.
                            String p = data.getP();
                            payWithWechat(p);
                        } else if (payforType == 1) {
                            // The same p field carries the Alipay order string when payforType is
                            // 1.
                            String payInfo = data.getP();
                            if (!CommonUtils.isEmpty(payInfo)) {
                                payWithAlipay(payInfo);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                // The early return skips the enable step after the switch, so the
                                // button stays disabled until the screen is set up again.
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    // Codes 1 to 5 and 8 to 14 each show their own toast, set result code 25 and
                    // close the screen; the caller receives the same code whichever reason
                    // applied.
                    case 1: //已删除
                        CommonUtils.showToast(this,
                                getString(R.string.goods_undercarriage_delete));

                        // Result code 25 is the value every closing branch in this method returns
                        // to the caller.
                        setResult(25);
                        finish();
                        break;
                    case 2: //报名结束
                        CommonUtils.showToast(this,
                                getString(R.string.enroll_time_end));

                        setResult(25);
                        finish();
                        break;
                    case 3: //报名人数已满
                        CommonUtils.showToast(this,
                                getString(R.string.enroll_people_num_max));

                        setResult(25);
                        finish();
                        break;
                    case 4: //该认证已加入
                        CommonUtils.showToast(this,
                                getString(R.string.project_joined_in));

                        setResult(25);
                        finish();
                        break;
                    case 5: //该课程已加入
                        CommonUtils.showToast(this,
                                getString(R.string.course_joined_in));

                        setResult(25);
                        finish();
                        break;
                    case 6: //商品信息发生更改
                        // Code 6 keeps the screen open and shows a dialog whose button closes it,
                        // with the same result code 25.
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8: //订单已失效
                        CommonUtils.showToast(this,
                                getString(R.string.order_invalid));

                        setResult(25);
                        finish();
                        break;
                    case 9: //报名未开始
                        CommonUtils.showToast(this,
                                getString(R.string.enroll_time_not_start));

                        setResult(25);
                        finish();
                        break;
                    case 10://报名未开启
                        CommonUtils.showToast(this,
                                getString(R.string.enroll_not_open));

                        setResult(25);
                        finish();
                        break;
                    case 11:// 您已购买商品，请勿重复购买
                        CommonUtils.showToast(this,
                                getString(R.string.order_payed_success));

                        setResult(25);
                        finish();
                        break;
                    case 12://您存在重复未失效订单，本次购物无效，可刷新页面重试
                        CommonUtils.showToast(this,
                                getString(R.string.order_invalid_purchase_again));

                        setResult(25);
                        finish();
                        break;
                    case 13://机构学员已经被删除
                        // Code 13 picks its message by productType: 0 has its own wording, 1 has
                        // its own, and any other type gets a general message.
                        if (productType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {
                            CommonUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14://认证/课程/某件商品继续学习时间到期
                        // Code 14 follows the same productType split as code 13, with messages
                        // about the study period ending.
                        if (productType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (productType == 1) {
                            CommonUtils.showToast(this, getString(R.string.item_study_end));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.thing_end));
                        }

                        setResult(25);
                        finish();
                        break;
                    // Any code without its own case, such as 7 or 15, is treated as a data error
                    // and closes the screen.
                    default:
                        CommonUtils.showToast(this,
                                getString(R.string.data_error));

                        setResult(25);
                        finish();

                        break;
                }

                // The button stays enabled only for code 0. For example, code 6 leaves it disabled
                // while the dialog is shown.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 商品信息变更提示弹窗
     */
    private void showEnrollDialog(String hint, int productType) {
        // Dismissing the earlier dialog first keeps a second code 6 response from stacking two
        // dialogs.
        if (dialog != null) {
            dialog.dismiss();
        }

        // A new builder is made on each call, so the title and button always match the current
        // hint.
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(hint);
        String negativeButtonMessage;

        // Product types 0 and 1 label the button with the enroll-again text and other types use
        // the close text; the button behaves the same either way.
        if (productType == 0) {
            negativeButtonMessage = getString(R.string.enroll_again);
        } else if (productType == 1) {
            negativeButtonMessage = getString(R.string.enroll_again);
        } else {
            negativeButtonMessage = getString(R.string.close);
        }
        // The only button is set as the positive one even though its label is held in
        // negativeButtonMessage.
        dialogBuilder.setPositiveButton(negativeButtonMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before finish, and the same result code 25 as the toast
                // branches is returned.
                dialog.dismiss();
                setResult(25);
                finish();
            }


        });

        // The argument to create is passed to CustomBVideoDialog.Builder as it stands.
        dialog = dialogBuilder.create(1);
        // A touch outside the dialog does not close it, so the screen stays open until the button
        // is pressed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
