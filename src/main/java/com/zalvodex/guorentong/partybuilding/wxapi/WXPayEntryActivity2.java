/*
 * Runs a checkout screen that pays for one product with Alipay or WeChat Pay. onCreate reads the
 * product id from the intent, and loadOrderDetail fetches the product and fills either the
 * horizontal or the vertical summary layout. A click on submit sends the chosen pay method to the
 * server through submitOrder. handlePayDetail then either hands the returned payload to the
 * matching payment SDK or reports a blocking status and finishes. Each SDK's result comes back
 * through payHandler or onResp, and both call checkOrderStatus, which asks the server for the
 * final state and opens OrderResultActivity. The fields orderId, dataId, tenantId and productType
 * are shared state that these server responses overwrite and later requests reuse.
 */
package com.zalvodex.guorentong.partybuilding.wxapi;

import app.callback.ResponseHandler;

import android.annotation.SuppressLint;
import android.content.Context;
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
 * 支付页面
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * These are the selection values stored in selectedPayType by onClick. They differ from the
     * payforType sent to the server, where Alipay is sent as 1 and WeChat as 0.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    /**
     * Has the same value as the literal 1 that startAliPay puts in msg.what and payHandler
     * switches on.
     */
    public static final int SDK_PAY_FLAG = 1;
    public IWXAPI wxApi;
    /**
     * orderId starts from the "orderID" extra and may be null. It is replaced by non-empty order
     * ids from the detail and pay responses, and checkOrderStatus reads it. dataId is the product
     * id put into the detail and pay URLs, and tenantId is copied from the detail response before
     * submitOrder sends it.
     */
    public String orderId, dataId, tenantId;
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog currentDialog;
    public int productInfoStyleFlag,  productType, openClassJumpTag;
    public String studioId;
    /**
     * A value of -1 means no method is chosen yet, so a submit only shows the select-pay-method
     * toast until a payment row is tapped.
     */
    public int selectedPayType = -1;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(2131302234)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(2131302072)
    public TextView tvDate;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(2131301707)
    public TextView tvProductName;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    //支付页面展示的样式
    public final static int LEARN_STYLE_ONE = 0x01;
    /**
     * Only LEARN_STYLE_TWO selects the vertical layout in initView. Any other value, including the
     * LEARN_STYLE_ONE default taken from the intent, shows the horizontal one.
     */
    public final static int LEARN_STYLE_TWO = 0x02;

    /**
     * 获取图片加载配置
     */
    private DisplayImageOptions buildDisplayOptions(int resourceType) {
        // RGB_565 uses two bytes per pixel instead of four, with both memory and disk caching on.
        // The branches below only choose the placeholder shown for an empty URI or a failed load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        // resourceType is the productType from the detail response. For example, 1 gives the
        // project placeholder, 2 the certification placeholder, and 0 or any unknown value such as
        // 7 the video placeholder.
        if (resourceType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (resourceType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (resourceType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * 显示网络异常状态
     */
    private void showNetErrorState() {
        // flNetState hosts the empty, net-failure and loading views that initView added. Each
        // state helper shows the frame with exactly one child visible.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 发起阿里支付
     */
    private void startAliPay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread instead of
        // the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                // The raw result map is posted to payHandler, which was created on the main
                // thread, so the follow-up status check and any UI work run there.
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 提交订单到服务器
     */
    private void submitOrder(String dataId, String orderId, String tenantId, int payType, int projectType) {
        // The u-token header is set on the shared httpClient before each request, so it carries
        // the token that is current at call time. The URL is productsPayUrl with dataId filled in
        // by String.format.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        String userToken = User.getInstance().getUserToken(this);
        httpClient.addHeader("u-token", userToken);
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        // payType is the server code (0 = WeChat, 1 = Alipay), not selectedPayType. projectType is
        // passed only so handlePayDetail can pick toast and dialog texts.
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Every callback in this class returns early once the activity is finishing or
                // destroyed, so late responses never touch views that are gone.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    handlePayDetail(responseBody, payType, projectType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // A failure body is parsed as BaseBean so the server's message can be shown. A
                    // null or non-JSON body throws, and the catch turns that into the generic
                    // network-error toast.
                    String str = new String(responseBody);
                    BaseBean newsBean = new Gson().fromJson(str, BaseBean.class);
                    if (!newsBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, newsBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }

            }
        });
    }

    /**
     * 发起微信支付
     */
    private void startWechatPay(String response) {
        // response is the string field P from the pay response, parsed as JSON. Its partner id,
        // prepay id, timestamp, package, sign and nonce are copied unchanged into the PayReq. The
        // result arrives later through onResp.
        WxPayDataBean resp = JsonUtils.fromJson(response, WxPayDataBean.class);
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = resp.getPartnerid();
        req.prepayId = resp.getPrepayid();
        req.timeStamp = resp.getTimestamp();
        req.packageValue = resp.getPackageX();
        req.sign = resp.getSign();
        req.extData = "app data";
        req.nonceStr = resp.getNoncestr();
        wxApi.sendReq(req);
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        // Refresh and retry are wired in initView and by the base class. Only these four views go
        // through onClick.
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }


    public static void launchPayEntry( final Context context, final int productInfoStyleFlag,
                                         final String dataId) {
        // The target class is found by name at run time. Only the product id and layout style are
        // passed, so the opened screen starts with no order id.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag",productInfoStyleFlag);
        intent.putExtra("dataID",dataId);
        context.startActivity(intent);
    }

    /**
     * 检查订单支付状态
     */
    private void checkOrderStatus(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        String userToken = User.getInstance().getUserToken(this);
        httpClient.addHeader("u-token", userToken);
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String str = new String(responseBody);
                    OrderCheckBean newsBean = new Gson().fromJson(str, OrderCheckBean.class);

                    if (!newsBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = newsBean.getData();

                    if (data != null) {
                        switch (data.getStatus()) {
                            case 1:
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent it = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                it.putExtra("dataID", data.getDataId());
                                it.putExtra("dataType", data.getDataType());
                                it.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(it);
                                break;
                            case 3:
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed status check only removes the loading dialog. The user stays on this
                // screen with no message.
                if (isFinishing() || isDestroyed()) return;
                dismissLoading();
            }
        });
    }

    /**
     * 处理支付详情
     */
    private void handlePayDetail(byte[] responseBody,  int payType, int projectType) {
        // data.getMsg() is the server's verdict. Only 0 proceeds to payment; 6 shows a dialog;
        // every other value shows a toast, sets result code 25 and finishes. Values with no case,
        // such as 7, fall to the data-error default.
        String str = new String(responseBody);
        PayDetailFromProductBean newsBean = new Gson().fromJson(str, PayDetailFromProductBean.class);

        if (newsBean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = newsBean.getData();
            if (data != null) {
                switch (data.getMsg()) {
                    //未失效
                    case 0:
                        // Non-empty ids from the pay response replace the stored ones, so the next
                        // submit and the later status check use the server's ids.
                        if(!CommonUtils.isEmpty(data.getDataId())){
                            dataId=data.getDataId();
                        }
                        if(!CommonUtils.isEmpty(data.getOrderId())){
                            orderId=data.getOrderId();
                        }

                        // payType 0 goes to WeChat with P as JSON, and payType 1 goes to Alipay
                        // with P as the order string. An empty Alipay string disables submit
                        // instead of starting the SDK.
                        if (payType == 0) { // 微信支付
                            startWechatPay(data.getP());
                        } else if (payType == 1) { // 支付宝支付
                            String orderInfo = data.getP();
                            if(!CommonUtils.isEmpty(orderInfo)){
                                startAliPay(orderInfo);
                            }else{
                                CommonUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                            }
                        }
                        break;
                    case 1:
                        CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        CommonUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        CommonUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        showEnrollDialog(getString(R.string.goods_info_change), projectType);
                        break;
                    case 8:
                        CommonUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        CommonUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13:
                        // For codes 13 and 14, projectType chooses the wording. For example, 0
                        // gives the course text, 1 the project text, and any other value a generic
                        // text.
                        if (projectType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (projectType == 1) {
                            CommonUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14:
                        if (projectType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (projectType == 1) {
                            CommonUtils.showToast(this, getString(R.string.item_study_end));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    default:
                        CommonUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }
                // Runs after the switch, even when finish() was called. A non-zero msg leaves
                // submit disabled. msg 0 re-enables it unless it was Alipay with an empty P. For
                // example, msg 0 with payType 1 and an empty P has already been disabled above,
                // and this check keeps it disabled.
                if(data.getMsg()!=0){
                    tvSubmitPay.setEnabled(false);
                }else if(!(payType == 1 && CommonUtils.isEmpty(data.getP()))){
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // The retry tap on the net-failure view reloads the product by dataId, just as the first
        // load in onCreate does.
        loadOrderDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Choosing a row swaps the two check images and records the choice. Nothing is sent until
        // submit.
        switch (v.getId()) {
            default:
                break;
            case R.id.rl_ali_pay: // 选择阿里支付
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = 1;
                break;
            case R.id.rl_wechat_pay: // 选择微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = 2;
                break;
            case R.id.tv_submit_pay: // 提交支付订单
                // DoubleClickGuard drops rapid repeat taps, so one tap sends at most one pay
                // request. The WeChat path also checks that WeChat is installed before contacting
                // the server.
                if (!DoubleClickGuard.isDoubleClick()) {
                    if (selectedPayType == PAY_TYPE_ALIPAY) { // 支付宝支付
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (selectedPayType == PAY_TYPE_WECHAT) { // 微信支付
                        if (CommonUtils.isWeChatInstalled(this)) {
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.title_back:
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
        }
        // Runs for every click, including ids handled by the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs here and again in onNewIntent, so a WeChat callback that launched or
        // re-entered this activity is passed to onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            // The product id is read from the "dataID" extra. The style defaults to
            // LEARN_STYLE_ONE and openClassJumpTag defaults to -1 when the extras are absent.
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", LEARN_STYLE_ONE);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run before hideLoading and loadOrderDetail, because it adds the state
        // views into flNetState that those methods toggle.
        initView();

        bindClickListeners();
        hideLoading();

        loadOrderDetail(dataId);
    }

    /**
     * 加载订单详情数据
     */
    private void loadOrderDetail(final String orderId) {
        // The parameter receives dataId from every caller and fills the productDetailUrl format.
        // The response also supplies the order id and tenant id that later requests need.
        showLoading();
        RequestParams params = new RequestParams();
        String userToken = User.getInstance().getUserToken(this);
        httpClient.addHeader("u-token", userToken);

        httpClient.get(String.format(ApiUrls.getInstance().productDetailUrl(this),
                orderId), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Submit is re-enabled on any successful HTTP reply, before the body is
                    // checked for success.
                    tvSubmitPay.setEnabled(true);
                    String str = new String(responseBody);
                    OrderDetailBean newsBean = new Gson().fromJson(str, OrderDetailBean.class);
                    if (!newsBean.isSuccess()) {
                        return;
                    }

                    if (newsBean.getData() != null) {
                        OrderDetailBean.VoEntity vo = newsBean.getData().getVoEntity();
                        if (vo != null) {
                            String name = vo.getProductName();
                            // The order id is replaced only when the response has a non-empty one.
                            // tenantId and productType are overwritten every time, even with empty
                            // values.
                            if(!CommonUtils.isEmpty(vo.getOrderId())){
                                WXPayEntryActivity2.this.orderId=vo.getOrderId();
                            }
                            tenantId = vo.getTenantId();
                            String logo = vo.getLogo(); // 图片
                            String sellerName = vo.getSellerName(); // 机构
                            String daysExpire = vo.getDaysExpire(); // 课程 长期 几天内 指定日期有效
                            String salePrice = vo.getSalePrice() ; // 单价

                            int studyTimeConfig = vo.getStudyTimeConfig(); // 学习时限配置
                            productType = vo.getProductType();
                            tvName.setText(name);
                            tvOrg.setText(sellerName);
                            tvPrice.setText("¥" + salePrice);
                            tvConfirmPrice.setText("¥" + salePrice);
                            imageLoader.displayImage(logo, ivProduct, buildDisplayOptions(productType));

                            // The validity line appears only for productType 0 or 1.
                            // studyTimeConfig 0 means long-term, 1 fills daysExpire into the days
                            // template, 2 shows daysExpire as given, and any other value shows the
                            // unknown-limit text.
                            if (productType == 0 || productType == 1) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (studyTimeConfig == 0) {
                                    // 长期有效
                                    tvDate.setText(R.string.study_time_long_time_order);
                                } else if (studyTimeConfig == 1) {
                                    // 几天内有效
                                    tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                } else if (studyTimeConfig == 2) {
                                    // 指定日期有效
                                    tvDate.setText(daysExpire);
                                } else {
                                    // 时限未知
                                    tvDate.setText(R.string.study_time_known);
                                }
                            } else {
                                tvDate.setVisibility(View.GONE);
                            }
                            tvProductName.setText(name);
                            tvPriceV.setText("应缴金额：¥" + salePrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) return;
                // A failed load swaps in the net-failure view. Its retry tap calls
                // onNetRefreshClick.
                showNetErrorState();
            }
        });
    }

    /**
     * 显示报名对话框
     */
    private void showEnrollDialog(String message, int projectType) {
        // Any previous dialog is dismissed first, so only one stays on screen. The new one can
        // only be left through its button, which sets result code 25 and finishes, like the toast
        // cases.
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);
        String positiveBtnText;
        // The positive button reads "enroll again" for project types 0 and 1, and "close" for any
        // other type.
        if (projectType == 0) {
            positiveBtnText = getString(R.string.enroll_again);
        } else if (projectType == 1) {
            positiveBtnText = getString(R.string.enroll_again);
        } else {
            positiveBtnText = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(positiveBtnText, (dialog, which) -> {
            dialog.dismiss();
            setResult(25);
            finish();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        currentDialog = dialogBuilder.create(1);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    /**
     * 隐藏加载状态
     */
    private void hideLoading() {
        // Only the container is hidden; the visibility of each child stays as the last state set
        // it.
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示空数据状态
     */
    private void showEmptyState() {
        // Same pattern as showNetErrorState and showLoading, with only the empty view left
        // visible.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The WeChat row and its divider are hidden when CommonUtils.isEquals reports the two
        // literals equal. The same check further down controls the Alipay row.
        if (CommonUtils.isEquals("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }


        flNetState.setVisibility(View.GONE);
        // Inside the FrameLayout the children stack in the order they are added, so loadingView is
        // drawn on top when several are visible.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast requires rlHeader's parent to be a LinearLayout. The top margin pushes the
        // header below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);
        //展示样式
        if (productInfoStyleFlag == LEARN_STYLE_TWO) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        //刷新
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // Submit starts enabled. handlePayDetail disables it when the server blocks the order or
        // the Alipay payload is empty.
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isEquals("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the latest intent. handleIntent parses it and calls
        // onResp with the WeChat result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses whose type equals 5 trigger work here. The outcome is taken from the
        // server through checkOrderStatus, not from the response itself.
        if (resp.getType() == 5) {
            // 在这里先检查订单支付状态
            checkOrderStatus(orderId);
        }
    }

    /**
     * 支付结果处理Handler
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The result status is read from the SDK map, but checkOrderStatus runs
                    // whatever it says, so success, cancel and failure all end in the same server
                    // check.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    checkOrderStatus(orderId);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and loadOrderDetail shows progress in the flNetState
        // loading view instead.
        msrl.setRefreshing(false);

        loadOrderDetail(dataId);
    }
}
