/*
 * Runs a checkout screen that loads a product's order detail, lets the user pick Alipay or WeChat
 * Pay, asks the server for payment parameters and hands them to the chosen payment SDK. onCreate
 * reads the launch extras and calls loadOrderDetail, which fills the shared fields orderId,
 * tenantId and productType. The submit click then calls submitPayOrder, whose response goes
 * through handlePayDetail: either a payment is started, or a message is shown and the screen
 * finishes with result code 25. Both payment paths end in queryOrderStatus(orderId). Alipay
 * reaches it through a worker thread and the main-thread handler, and WeChat through onResp.
 * Because these fields are written by one response and read by later calls, submitting before the
 * detail load completes sends whatever orderId and tenantId the intent supplied.
 */
package com.zalvodex.guorentong.artteach.wxapi;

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

import util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 * Serves as the order confirmation page and also as the WeChat SDK event handler, the click
 * listener for its own views and the pull-to-refresh listener.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Value 1 is used both as the selectedPayMethod code and as the payforType sent for Alipay,
     * whereas WeChat is selected as 2 but sent as 0.
     */
    public static final int PAY_TYPE_ALIPAY = 1; // 支付宝

    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    /**
     * Stays -1 until one of the two payment rows is tapped, and while it is -1 the submit button
     * only shows the select_pay_method toast.
     */
    public int selectedPayMethod = -1; // 未选择支付方式
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    /**
     * Created in onCreate, so it must exist before onNewIntent or payWithWechat can use it.
     */
    public IWXAPI wxApi;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    public static final int PAY_TYPE_WECHAT = 2; // 微信支付
    /**
     * Seeded from the "orderID" extra and replaced by a non-empty orderId from loadOrderDetail or
     * handlePayDetail. It is the id that queryOrderStatus checks after payment.
     */
    public String orderId; // 确认订单页订单ID
    public String dataId; // 产品ID
    public String tenantId;
    /**
     * Read with a default of 1, and only the value 2 shows the vertical product block instead of
     * the horizontal one.
     */
    public int productInfoStyleFlag; // 产品信息布局样式标记（2 为竖版）
    public static final int ORDER_STATUS_PAID = 1; // 已支付
    /**
     * Set from the detail response, where 0 and 1 are treated as course and project. It also
     * selects the placeholder images in createDisplayOptions and the wording of several messages.
     */
    public int productType;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Kept so that a dialog still on screen can be dismissed before a new one is built.
     */
    public CustomBVideoDialog payFailDialog;
    public String studioId;
    /**
     * Defaults to -1 when absent and is passed through unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    public static final int ORDER_RESULT_SUCCESS = 1;
    public static final int ORDER_RESULT_FAILED = 2;

    /**
     * Builds image options keyed by productType, with caching in memory and on disk. RGB_565
     * stores 2 bytes per pixel instead of 4, which halves bitmap memory. For example, type 1 gives
     * project_default for empty or failed URIs, type 2 gives certification_default, and 0 or any
     * other value gives play_video_default.
     */
    private DisplayImageOptions createDisplayOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else { // 默认
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        return builder.build();
    }

    // 网络请求失败
    private void showNetErrorView() {
        // The container holds the three state views added in initView, and this method leaves only
        // the network-failure one visible.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread and must
        // not run on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map is wrapped in a Message with what=1, the only code the handler
                // acts on, so that result handling happens on the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付详情
     */
    private void submitPayOrder(String dataId, String orderId, String tenantId, int payforType, final int productType) {
        // Validates the order on the server and, if the product is unchanged, returns the payment
        // parameters string used by either SDK.
        showLoading2();
        RequestParams params = new RequestParams();
        // The user token header is set on the shared client before each request rather than once.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        // The product id is substituted into the URL template with String.format; orderId and
        // tenantId go in the form body.
        String url = String.format(ApiUrls.getInstance().productsPayUrl(WXPayEntryActivity2.this),dataId);
        // 0 微信 1 支付宝
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);

        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks that arrive after the screen is finishing or destroyed are dropped, so
                // they do not touch views or start dialogs on a dead activity.
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                dismissLoading();

                // 获取数据
                try {
                    // Any exception while parsing or acting on the response, including one thrown
                    // from the SDK launch methods, ends here as a data_error toast.
                    handlePayDetail(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                dismissLoading();

                try {
                    // An error body is parsed for a server message. A null body, unparsable JSON
                    // or a null result throws and falls to the net_abnormal toast, and a body that
                    // reports success shows nothing.
                    String response = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * 微信支付
     */
    private void payWithWechat(String responseBody) {
        // Takes the "p" string from the pay-detail response, maps its fields into a PayReq and
        // sends it. sendReq returns at once, and the outcome arrives later through onResp.
        WxPayDataBean wxPayData = JsonUtils.fromJson(responseBody, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = wxPayData.getPartnerid();
        req.prepayId = wxPayData.getPrepayid();
        req.timeStamp = wxPayData.getTimestamp();
        req.packageValue = wxPayData.getPackageX();
        req.sign = wxPayData.getSign();
        req.extData = "app data"; // optional
        req.nonceStr = wxPayData.getNoncestr();
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
        wxApi.sendReq(req);
    }

    /**
     * Routes all four clickable views to onClick; it is called from onCreate after initView.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    // 启动当前Activity
    public static void start2(Context context, int productInfoStyleFlag,
                              String dataID) {
        // Builds the intent from a class looked up by name rather than this class, passing the
        // style flag and dataID under the same extra keys this activity reads in onCreate.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        context.startActivity(intent);
    }

    /**
     * 支付完成后检查订单状态
     */
    private void queryOrderStatus(String orderId) {
        // Asks the server for the order's status and acts only when the response succeeds with
        // data. Status 1 or 2 opens OrderResultActivity, status 3 shows an invalid-order toast,
        // and any other status leaves the page as it is.
        showLoading2();

        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(WXPayEntryActivity2.this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                dismissLoading();

                try {
                    String response = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(response, OrderCheckBean.class);
                    if (!orderCheckBean.isSuccess()) { // 订单检查异常，继续显示支付页
                        return;
                    }
                    OrderCheckBean.DataBean orderData = orderCheckBean.getData();
                    if (orderData != null) {
                        int status = orderData.getStatus();
                        // Only status 1 forwards studioId. Status 2 opens the same result screen
                        // without it.
                        if (status == ORDER_STATUS_PAID) {
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", orderData.getDataId());
                            intent.putExtra("dataType", orderData.getDataType());
                            intent.putExtra("studioId", studioId);
                            intent.putExtra("openClassJumpTag",openClassJumpTag);
                            startActivity(intent);
                        } else if (status == 2) {
                            Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                            intent.putExtra("dataID", orderData.getDataId());
                            intent.putExtra("dataType", orderData.getDataType());
                            intent.putExtra("openClassJumpTag",openClassJumpTag);
                            startActivity(intent);
                        } else if (status == 3) { // 已失效
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, so the user stays on the payment page with no
                    // message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                // A failed status query only removes the loading indicator; nothing else changes
                // on screen.
                dismissLoading();

            }
        });
    }

    /**
     * 获取支付详情结果处理
     */
    private void handlePayDetail(byte[] responseBody, int payType, int productType) {
        // Nothing happens when the response is not successful, and the loading indicator was
        // already dismissed by the caller.
        String response = new String(responseBody);

        PayDetailFromProductBean payDetailBean = new Gson().fromJson(response, PayDetailFromProductBean.class);
        if (payDetailBean.isSuccess()) {
            // 1、	提示该商品已下架，并删除。
            // 2、	提示报名已结束
            // 3、	提示报名人数已满。
            // 4、	提示您已参加该项目，不可重复报名。
            // 5、	提示您已参加该课程，不可重复购买。
            // 6、	提示商品购买信息有改变。正在帮您重新购买
            // 8、	提示订单已失效。提交失败
            // 9、	提示报名未开始
            // 10、	提示未开放报名
            // 11、	订单已付款
            // 12、	订单已失效，请重新购买
            // 13、	存在未退学的组织/机构，正在帮您退学
            // 14、	课程已学习完成
            PayDetailFromProductBean.DataBean data = payDetailBean.getData();
            if (data != null) {
                // Only code 0 leads to a payment. Code 6 opens a dialog, and every other code,
                // including unlisted ones such as 7, shows a toast and finishes with result 25.
                int msg = data.getMsg();
                switch (msg) { // 可进行支付
                    case 0: // 商品未变化，可以进行支付
                        // Both ids are replaced only with non-empty values, so a blank field in
                        // the response keeps the ids already known.
                        if (!CommonUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!CommonUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        } // 订单id
                        // 发起支付
                        if (payType == 0) { // 微信支付
                            payWithWechat(data.getP());
                        } else if (payType == PAY_TYPE_ALIPAY) { // 支付宝支付
                            final String payInfo = data.getP();
                            // An empty parameter string disables submit and returns early, which
                            // skips the button update below so the button stays disabled.
                            if (!CommonUtils.isEmpty(payInfo)) {
                                payWithAlipay(payInfo);
                            } else {
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1: // 该商品不存在或已下架
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2: // 报名已结束
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3: // 报名人数已满
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4: // 您已参加该项目，不可重复报名。
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5: // 提示您已参加该课程，不可重复购买。
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6: // 提示商品购买信息有改变。正在帮您重新购买
                        // Code 6 does not finish immediately; the dialog's button does that.
                        showPayFailDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8: // 提示订单已失效。提交失败
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9: // 提示报名未开始
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10: // 提示未开放报名
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11: // 订单已付款
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12: // 订单已失效，请重新购买
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13: // 存在未退学的组织/机构，正在帮您退学
                        // The same server code produces different text for courses (0), projects
                        // (1) and other products.
                        if (productType == 0) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14: // 课程已学完
                        if (productType == 0) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                        } else if (productType == 1) {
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

                // After the switch, code 0 re-enables submit and any other code disables it. For
                // example, msg 6 leaves the dialog open with submit disabled, so the same order
                // cannot be paid again from this screen.
                if (msg != 0) { // 商品属性变化，隐藏付款按钮
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 加载确认订单页详情
     */
    private void loadOrderDetail(String dataId) {
        // Uses the full-screen loading state in the flNetState container, unlike the payment
        // calls, which use showLoading2.
        showLoading();

        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        String url = String.format(ApiUrls.getInstance().productDetailUrl(WXPayEntryActivity2.this), dataId);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                hideLoading();

                try {
                    // Submit is enabled before the body is checked, so it stays enabled even when
                    // the response reports failure or has no data.
                    tvSubmitPay.setEnabled(true);
                    String response = new String(responseBody);

                    OrderDetailBean orderDetailBean = new Gson().fromJson(response, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() != null) {
                        OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                        if (voEntity != null) {
                            String productName = voEntity.getProductName();
                            String orderId = voEntity.getOrderId();
                            // Keeps the orderId from the intent if the detail response does not
                            // carry one.
                            if (!CommonUtils.isEmpty(orderId)) {
                                WXPayEntryActivity2.this.orderId = orderId;
                            }

                            // tenantId and productType are replaced unconditionally, so a null
                            // from the server clears them for the next submit.
                            tenantId = voEntity.getTenantId();
                            String logo = voEntity.getLogo();
                            String sellerName = voEntity.getSellerName();
                            String daysExpire = voEntity.getDaysExpire();
                            String salePrice = voEntity.getSalePrice();
                            int studyTimeConfig = voEntity.getStudyTimeConfig();
                            productType = voEntity.getProductType();
                            tvName.setText(productName);
                            tvOrg.setText(sellerName);
                            tvPrice.setText("¥" + salePrice);
                            tvConfirmPrice.setText("¥" + salePrice);

                            // productType decides which placeholder is shown while the logo loads
                            // or when it fails.
                            imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));

                            // 学习期限（课程与普通产品展示不一致）
                            if (productType == 0 || productType == 1) { // 课程或项目
                                tvDate.setVisibility(View.VISIBLE);
                                // 学习期限 0：长期有效，1：天数，2：指定日期
                                if (studyTimeConfig == 0) {
                                    // For example, studyTimeConfig 1 with daysExpire "30" formats
                                    // "30" into study_time_days_order, while 2 shows daysExpire as
                                    // given.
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

                            // Both the horizontal and the vertical views are filled, so either
                            // layout chosen in initView shows the data.
                            tvProductName.setText(productName);
                            tvPriceV.setText("应缴金额：¥" + salePrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (WXPayEntryActivity2.this.isFinishing() || WXPayEntryActivity2.this.isDestroyed()) {
                    return;
                }

                // The network-failure view offers retry through onNetRefreshClick, which reloads
                // the detail.
                showNetErrorView();
            }
        });
    }

    /**
     * 显示支付失败对话框 进行提示
     */
    private void showPayFailDialog(String title, int productType) {
        // Any earlier dialog is dismissed first so that two dialogs are never stacked.
        if (payFailDialog != null) {
            payFailDialog.dismiss();
        }

        dialogBuilder = new CustomBVideoDialog.Builder(WXPayEntryActivity2.this);
        dialogBuilder.setTitle(title);

        // Courses and projects both get the enroll_again label, and other types get close.
        // Whatever the label, the button does the same thing.
        String buyStr = "";
        if (productType == 0) { // 课程
            buyStr = getString(R.string.enroll_again);
        } else if (productType == 1) { // 项目
            buyStr = getString(R.string.enroll_again);
        } else {
            buyStr = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(buyStr,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The button always dismisses the dialog, sets result 25 and finishes; the
                        // analytics call then records the click.
                        dialogInterface.dismiss();
                        setResult(25);
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                });

        payFailDialog = dialogBuilder.create(1);
        payFailDialog.setCanceledOnTouchOutside(false); // 点击外部区域不可取消
        payFailDialog.show();
    }



    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The order is confirmed by asking the server, regardless of resultStatus, so a
                // cancelled or failed Alipay attempt also triggers a status query.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 获取交易状态码，具体状态代码请参考文档
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();

                // 支付宝支付完成后，需要查询支付结果
                queryOrderStatus(orderId);
            }
        }
    };

    /**
     * Must run before loadOrderDetail, because it adds the empty, failure and loading views into
     * flNetState that the state methods toggle.
     */
    private void initView() {
        // Under this app match, WeChat Pay and its divider are hidden, and the check further down
        // hides Alipay as well, leaving no payment row.
        if (CommonUtils.isAppMatch("teach", "minzheng")) {
            // 隐藏微信支付
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            // 显示微信支付
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        // The three state views are stacked in one container, and each state method makes exactly
        // one of them visible.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);


        // 调整状态栏高度
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // Adds a top margin equal to the status bar height so the header sits below the status
        // bar.
        ll.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(ll);
        tvTitleName.setText(R.string.settle_account);

        // Only one of the two product layouts is shown, based on the launch flag.
        if(productInfoStyleFlag == 2){
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        }else{
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        // The null check covers layouts where the refresh view is not bound.
        if (null != msrl) {
            // 设置下拉进度的主题颜色
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isAppMatch("teach", "minzheng")) { // 不显示支付宝支付
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示正在加载视图
     */
    private void showLoading() {
        // Shows only the loading view inside the state container.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        // Hides the whole state container, which reveals the page content whichever child was
        // visible.
        flNetState.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onNetRefreshClick(View view) {
        // Retries the detail load after the base class handles the click.
        super.onNetRefreshClick(view);
        loadOrderDetail(dataId);
    }

    /**
     * 没有数据时
     */
    private void showEmptyView() {
        // Shows only the empty-data view inside the state container.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same app id is used both to create the API object and to register the app, and this
        // happens before any WeChat request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passes the launch intent to the SDK so that a WeChat result delivered by starting this
        // activity is dispatched to onResp.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        // 数据
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // If the extra is missing, the flag falls back to 1 and the horizontal layout is
            // shown.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag",1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must come before bindClickListeners and loadOrderDetail, since those rely on
        // the views and state container it prepares.
        initView();
        bindClickListeners();
        hideLoading();

        loadOrderDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest one, then lets
        // the SDK dispatch any WeChat result it carries.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are not handled on this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled, and errCode is not inspected, so the server's order
        // status alone decides what comes next.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) { // 微信支付回调
            // 重新检查订单状态，并更新UI
            queryOrderStatus(orderId);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back: // 返回
                // The guard drops rapid repeat taps, so a double tap cannot finish the screen
                // twice or send two payment requests.
                if (!DoubleClickGuard.isDoubleClick()) {
                    WXPayEntryActivity2.this.finish();
                }
                break;
            case R.id.tv_submit_pay: // 提交支付
                if (!DoubleClickGuard.isDoubleClick()) {
                    // Maps the selection to the server's payforType: Alipay selection 1 sends 1,
                    // WeChat selection 2 sends 0.
                    if (selectedPayMethod == PAY_TYPE_ALIPAY) { // 选择支付宝支付
                        submitPayOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (selectedPayMethod == PAY_TYPE_WECHAT) {
                        // WeChat Pay is requested only when WeChat is installed; otherwise a toast
                        // is shown and no request is sent.
                        if (CommonUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                            submitPayOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay: // 选择支付宝支付
                // The two rows act like radio buttons: the tapped one gets the checked background
                // and the other is reset.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_ALIPAY;
                break;
            case R.id.rl_wechat_pay: // 选择微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);

                selectedPayMethod = PAY_TYPE_WECHAT;
                break;
            default:
                break;
        }
        // Every click, handled or not, is reported to the analytics helper after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRefresh() {
        // Stops the pull spinner at once and relies on the full-screen loading view from
        // loadOrderDetail instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
