/*
 * Shows an order-confirmation screen for one product, lets the user choose Alipay or WeChat Pay,
 * and carries the payment through to a server-side order check. onCreate reads the product id,
 * order id and layout style from the launching intent, then calls loadOrderDetail, which fills the
 * product views and stores orderId, tenantId and productType in fields. Tapping submit calls
 * submitOrder, and its response goes to handlePayDetail, which starts the chosen payment SDK.
 * Alipay returns through messageHandler and WeChat through onResp, and both end in
 * checkOrderStatus. Submit sends whatever the shared fields hold at that moment, so it relies on
 * the detail load having filled them.
 */
package com.zalvodex.guorentong.civil.wxapi;

import app.callback.ResponseHandler;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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
 * Acts as the WeChat SDK event handler (onReq/onResp), the click listener for the back button,
 * both payment rows and the submit button, and the pull-to-refresh listener. All these callbacks
 * run on this one instance and share its fields.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound to the layout ids named in each annotation; initView and bindClickListeners
     * dereference these fields, so binding must already have happened when onCreate calls them.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    public final static int PAY_RESULT_CANCEL_CODE = 1;
    public final static int PAY_RESULT_FAIL_CODE = 2;
    /**
     * Passed to the dialog builder's create call in showEnrollDialog.
     */
    public final static int ENROLL_STATE_ACTIVE = 1;
    public final static int STUDY_TIME_DEFAULT = 1;
    public final static int STUDY_TIME_DAYS = 2;


    /**
     * Starts from the "orderID" intent extra and is replaced by any non-empty order id from the
     * detail or pay-detail response; checkOrderStatus sends this field after either payment SDK
     * returns.
     */
    public String orderId;
    /**
     * Read from the intent with default -1 and only forwarded to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Forwarded to OrderResultActivity only when the order status is 1.
     */
    public String studioId;
    /**
     * Set from the detail response; it chooses the placeholder image and whether the study-period
     * row shows, and it is passed to submitOrder as productType1.
     */
    public int productType;
    /**
     * Stays -1 until a payment row is tapped; 1 means Alipay and 2 WeChat, which submit maps to
     * the server's payforType 1 and 0. While it is -1, submit only shows a toast asking for a
     * method.
     */
    public int payMethod = -1;
    /**
     * Overwritten on every successful detail load, even with null, and sent as tenantId on submit.
     */
    public String tenantId;
    /**
     * Product id from the "dataID" extra; it is formatted into the detail and pay URLs and reused
     * by refresh and by onNetRefreshClick, and a non-empty id in a pay-detail response replaces
     * it.
     */
    public String dataId;
    /**
     * Value 2 selects the vertical product block in initView and any other value the horizontal
     * one; it defaults to 1 when the extra is missing.
     */
    public int productInfoStyleFlag;

    /**
     * Created first in onCreate; onNewIntent and startWechatPay both dereference it.
     */
    public IWXAPI wxApi;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so that showEnrollDialog can dismiss a previous dialog before showing a new one.
     */
    public CustomBVideoDialog enrollDialog;

    /**
     * Receives the Alipay result that the worker thread in startAliPay posts with what == 1. It is
     * created with the no-argument constructor during field initialisation, so it belongs to the
     * looper of the thread that constructs the activity, and handleMessage runs there rather than
     * on the payment thread. Whatever the SDK map holds, the outcome the user sees comes from the
     * server through checkOrderStatus.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Uses the orderId field, which handlePayDetail updated before starting the
                // payment.
                checkOrderStatus(orderId);
            }
        }
    };

    /**
     * Builds image-loader options with RGB_565 bitmaps and both memory and disk caching. The
     * placeholder for an empty URI or a failed load depends on type: 1 gives the project image, 2
     * the certification image, and 0 or any other value the video default. It is called with
     * productType, so a product of type 2 whose logo fails to load shows the certification
     * placeholder.
     */
    private DisplayImageOptions createDisplayOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }


    /**
     * Switches the overlay frame to its network-failure child. Like showLoading and
     * showEmptyState, it makes exactly one of the three children that initView added visible.
     */
    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Re-requests the product detail with the current dataId after the base class has handled the
     * click.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        loadOrderDetail(dataId);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result
     * map is handed to messageHandler rather than touching views from that thread. Each call
     * starts its own thread, so repeated submits are held back only by DoubleClickGuard in
     * onClick.
     */
    private void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                // messageHandler acts only on what == 1, so this value and the check there must
                // change together.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Asks the server to create the payment for dataId with the given pay type (0 WeChat, 1
     * Alipay); productType1 is only carried through to handlePayDetail. The loading dialog shown
     * first is dismissed in both callbacks, unless the activity is already finishing or destroyed,
     * in which case the callback returns before touching any view.
     */
    private void submitOrder(String dataId, String orderId, String tenantId, final int payType, final int productType1) {
        showLoading2();
        //获取网络参数
        RequestParams params = new RequestParams();
        //获取header
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // The pay URL template is filled with dataId through String.format, so it is expected to
        // hold a single placeholder.
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        // Carries the payType argument as mapped in onClick: 0 for WeChat, 1 for Alipay.
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        //网络请求
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int responseCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // A response can arrive after the user has left, and returning here keeps the
                // callback away from the views of a dead activity.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                // Parses the error body as a BaseBean so the server's own message can be shown. A
                // null body makes new String throw, and that or any parse error falls back to the
                // generic network toast. A body that parses with success true shows nothing.
                try {
                    String json = new String(errorResponse);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        String message = baseBean.getMessage();
                        CommonUtils.showToast(WXPayEntryActivity2.this, message);
                    }
                } catch (Exception e1) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onRequestSuccess(int responseCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Exceptions from parsing or from starting a payment are printed and
                    // swallowed, and the submit button keeps whatever state it had.
                    handlePayDetail(responseBody, payType, productType1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns the JSON string from the pay-detail response into a WeChat PayReq. The app id is the
     * same literal passed to createWXAPI and registerApp in onCreate, and the remaining fields are
     * copied from WxPayDataBean. sendReq hands control to WeChat, and the outcome comes back
     * through handleIntent into onResp.
     */
    private void startWechatPay(String p) {
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(p, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBean.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * Only these four views go through onClick; the refresh listener is wired separately in
     * initView.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Static entry point that resolves an activity class by its fully qualified name at runtime
     * and starts it with the style flag and product id, under the same extra keys this class's
     * onCreate reads. No "orderID" extra is added, so onCreate here leaves orderId null until the
     * detail response supplies one.
     */
    public static void openPayPage(Context context, int styleFlag, String dataId) {
        Class<?> wxClass;
        Intent intent = null;
        try {
            wxClass = Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity");
            intent = new Intent(context, wxClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", styleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * 查询订单状态
     */
    private void checkOrderStatus(String orderId) {
        // Asks the server for the order's state after either payment SDK returns. Status 1 opens
        // OrderResultActivity with the product id, data type, studioId and openClassJumpTag;
        // status 2 opens it without studioId; status 3 shows the invalid-order toast. Any other
        // status, an unsuccessful response or a failed request only closes the loading dialog, and
        // this activity stays open in every case.
        showLoading2();
        //请求参数对象
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        //获取header中的信息
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int responseCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();

            }

            @Override
            public void onRequestSuccess(int responseCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean orderCheckBean = gson.fromJson(json, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = orderCheckBean.getData();
                    if (data != null) {
                        int status = data.getStatus();
                        switch (status) {
                            case 1:
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            case 2:
                                intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            case 3:
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理支付详情数据
     */
    private void handlePayDetail(byte[] responseBody, int payType, int productType1) {
        // Reads the pay-detail response and branches on data.msg, and only 0 goes on to payment.
        // In that case it first stores any non-empty dataId and orderId from the response, so
        // checkOrderStatus later queries the right order, and then starts WeChat for payType 0 or
        // Alipay for payType 1. Codes 1–5, 8–14 and any unlisted code, 7 included, show a toast,
        // set result 25 and finish; code 6 shows the re-enroll dialog instead.
        String json = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(json, PayDetailFromProductBean.class);
        if (!payDetailFromProductBean.isSuccess()) {
            return;
        }
        PayDetailFromProductBean.DataBean data = payDetailFromProductBean.getData();
        if (data != null) {
            int msg = data.getMsg();
            switch (msg) {
                case 0:
                    if (!CommonUtils.isEmpty(data.getDataId())) {
                        dataId = data.getDataId();
                    }
                    if (!CommonUtils.isEmpty(data.getOrderId())) {
                        WXPayEntryActivity2.this.orderId = data.getOrderId();
                    }

                    if (payType == 0) {
                        startWechatPay(data.getP());//getP() 为微信支付参数的 JSON
                    } else if (payType == 1) {
                        String payInfo = data.getP();
                        // An empty Alipay order string returns before the button update at the end
                        // of the method, so the submit button stays disabled.
                        if (!CommonUtils.isEmpty(payInfo)) {
                            startAliPay(payInfo);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                            return;
                        }
                    }
                    break;
                case 1:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                    setResult(25);
                    finish();
                    break;
                case 2:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                    setResult(25);
                    finish();
                    break;
                case 3:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                    setResult(25);
                    finish();
                    break;
                case 4:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 5:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 6:
                    showEnrollDialog(getString(R.string.goods_info_change), productType1);
                    break;
                case 8:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                    setResult(25);
                    finish();
                    break;
                case 9:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                    setResult(25);
                    finish();
                    break;
                case 10:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 11:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                    setResult(25);
                    finish();
                    break;
                case 12:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                case 13:
                    // Codes 13 and 14 choose their toast by productType1: 0, 1, or any other
                    // value.
                    if (productType1 == 0) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                    } else if (productType1 == 1) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                    }
                    setResult(25);
                    finish();
                    break;
                case 14:
                    if (productType1 == 0) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                    } else if (productType1 == 1) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                    }
                    setResult(25);
                    finish();
                    break;
                default:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    setResult(25);
                    finish();
                    break;
            }
            // Runs after every branch except the empty-Alipay return. For example, msg 3 finishes
            // the activity and disables submit, msg 6 disables it while the dialog is open, and
            // msg 0 re-enables it while the payment SDK runs.
            if (msg != 0) {
                tvSubmitPay.setEnabled(false);
            } else {
                tvSubmitPay.setEnabled(true);
            }
        }
    }

    /**
     * 加载订单详情
     */
    private void loadOrderDetail(final String dataId) {
        // Fetches the detail for dataId, fills both the horizontal and the vertical product
        // blocks, and stores orderId (only when non-empty), tenantId and productType for a later
        // submit. A failed request switches the overlay to the network-failure view. A successful
        // one hides the overlay and re-enables submit before parsing, so even a response with
        // success false leaves the button enabled.
        showLoading();
        //请求参数对象
        RequestParams params = new RequestParams();
        //获取header中的信息
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this), dataId), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int responseCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                showErrorState();
            }

            @Override
            public void onRequestSuccess(int responseCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    tvSubmitPay.setEnabled(true);
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean orderDetailBean = gson.fromJson(json, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() != null) {
                        OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                        if (voEntity != null) {
                            final String productName = voEntity.getProductName();
                            //订单ID
                            if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                WXPayEntryActivity2.this.orderId = voEntity.getOrderId();
                            }
                            WXPayEntryActivity2.this.tenantId = voEntity.getTenantId();
                            final String logo = voEntity.getLogo();
                            final String sellerName = voEntity.getSellerName();
                            String daysExpire = voEntity.getDaysExpire();
                            String salePrice = voEntity.getSalePrice();
                            int studyTimeConfig = voEntity.getStudyTimeConfig();
                            // Assigned before createDisplayOptions reads the field a few lines
                            // below, so the placeholder matches this product.
                            WXPayEntryActivity2.this.productType = voEntity.getProductType();
                            tvName.setText(productName);
                            tvOrg.setText(sellerName);
                            tvPrice.setText("¥" + salePrice);
                            tvConfirmPrice.setText("¥" + salePrice);
                            imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));
                            // The study-period row exists only for product types 0 and 1.
                            // studyTimeConfig 0 shows the long-term text, 1 formats daysExpire
                            // into the days template (for example "30" into its placeholder), 2
                            // shows daysExpire as given, and any other value shows the fallback
                            // string.
                            if (productType == 0 || productType == 1) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (studyTimeConfig == 0) {//长期学习
                                    tvDate.setText(R.string.study_time_long_time_order);
                                } else if (studyTimeConfig == 1) {//固定时间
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
                            tvPriceV.setText("应缴金额：" + "¥" + salePrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a dialog titled msg whose single button dismisses it, sets result 25 and finishes the
     * activity. The button reads re-enroll for product types 0 and 1 and close otherwise. Any open
     * dialog is dismissed first so that at most one is on screen, and touches outside it do not
     * cancel it.
     */
    private void showEnrollDialog(String msg, int productType1) {
        if (enrollDialog != null) {
            enrollDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(msg);
        String ok;
        if (productType1 == 0) {
            ok = getString(R.string.enroll_again);
        } else if (productType1 == 1) {
            ok = getString(R.string.enroll_again);
        } else {
            ok = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WXPayEntryActivity2.this.setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        enrollDialog = dialogBuilder.create(ENROLL_STATE_ACTIVE);
        enrollDialog.setCanceledOnTouchOutside(false);
        enrollDialog.show();
    }

    /**
     * Hides only the overlay frame and leaves its children as they are; every show helper sets all
     * three children explicitly, so no stale state leaks through.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Sets up the static parts of the screen. The three state views are added to flNetState here,
     * so the show helpers depend on this having run. The header gets a top margin equal to the
     * status bar height, and the cast requires its layout params to be LinearLayout.LayoutParams.
     * The visibility of the payment rows and the Alipay divider comes from CommonUtils.isEqual on
     * two fixed strings.
     */
    private void initView() {
        if (CommonUtils.isEqual("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        // Style flag 2 shows the vertical product block and any other value shows the horizontal
        // one; loadOrderDetail fills both blocks either way.
        if (this.productInfoStyleFlag == 2) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isEqual("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is set up and handleIntent is called before the extras are read, so any
        // SDK payload in the launching intent reaches this handler first.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves orderId, dataId and studioId null, productInfoStyleFlag at 1
            // and openClassJumpTag at -1.
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView has to run before hideLoading and loadOrderDetail, because it adds the
        // overlay's child views.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }


    /**
     * Replacing the stored intent and passing the new one to the SDK lets a result delivered to an
     * existing instance reach onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    public void onResp(BaseResp resp) {
        // Only responses of type 5 start a server check of the current orderId. The response's
        // error code is not read, so what the user sees depends solely on checkOrderStatus.
        if (resp.getType() == 5) {
            checkOrderStatus(orderId);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Stops the swipe spinner at once; progress is then shown by the overlay's loading view, which
     * loadOrderDetail turns on.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * Tapping a payment row marks it checked, unmarks the other row and records payMethod; submit
     * maps that to the server pay type (Alipay 1 → 1, WeChat 2 → 0). WeChat is submitted only when
     * the app is installed. Submit and back both go through DoubleClickGuard, so a quick second
     * tap is ignored.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_ali_pay) {
            ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
            ivPayWechat.setBackgroundResource(R.drawable.choose_course);
            payMethod = 1;
        } else if (i == R.id.rl_wechat_pay) {
            ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
            ivPayAli.setBackgroundResource(R.drawable.choose_course);
            payMethod = 2;
        } else if (i == R.id.tv_submit_pay) {
            if (!DoubleClickGuard.isDoubleClick()) {
                if (payMethod == 1) {
                    submitOrder(dataId, orderId, tenantId, 1, productType);
                } else if (payMethod == 2) {
                    if (CommonUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                        submitOrder(dataId, orderId, tenantId, 0, productType);
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                    }
                } else {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.select_pay_method));
                }
            }
        } else if (i == R.id.title_back) {
            if (!DoubleClickGuard.isDoubleClick()) {
                finish();
            }
        }
        // Analytics tracking runs for every click, including double taps that were ignored above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
