/*
 * Shows an order confirmation screen for one product, lets the user pick Alipay or WeChat Pay, and
 * takes the order through payment. loadOrderDetail fetches the product for dataId and fills the
 * shared fields orderId, tenantId and productType. submitOrder later reads those fields, and
 * handlePayDetail then launches the chosen payment SDK. Both payment paths end in
 * checkOrderStatus: Alipay through a payHandler message, and WeChat through onResp, which
 * handleIntent dispatches. The product detail has to load before submitting, or tenantId stays
 * null and productType stays 0. Server result codes either open OrderResultActivity or show a
 * toast and close the screen with result code 25.
 */
package com.zalvodex.guorentong.studyhome.wxapi;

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

import app.callback.ResponseHandler;
import util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 * 商品详情-立即报名
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;

    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;

    @BindView(R.id.title_name)
    public TextView tvTitleName;

    @BindView(R.id.iv_product)
    public ImageView ivProduct;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;//垂直布局的控件

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;//垂直布局的控件

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_product_name)
    public TextView tvProductName;

    @BindView(R.id.tv_org)
    public TextView tvOrg;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.tv_price)
    public TextView tvPrice;

    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;

    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;

    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.ll_price)
    public LinearLayout llPrice;

    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    /**
     * rlHorizontal and rlVertical are alternative product layouts; initView makes exactly one of
     * them visible, according to productInfoStyleFlag.
     */
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    //微信API
    public IWXAPI wxApi;

    /**
     * These are the values of productInfoStyleFlag read from the intent. Any value other than
     * STYLE_VERTICAL, including a missing extra, shows the horizontal layout.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;


    public int productInfoStyleFlag;//商品详情样式标记;

    /**
     * These constants only record which row the user tapped. They are not the payforType codes
     * sent to the server: PAY_TYPE_ALI is submitted as 1 and PAY_TYPE_WECHAT as 0.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WECHAT = 2;

    /**
     * -1 means no method has been chosen yet; pressing submit in that state only shows the
     * select_pay_method toast.
     */
    public int payMethod = -1;//支付方式 1:支付宝支付 2:微信支付

    public String dataId;
    /**
     * Starts as the intent extra "orderID". It is replaced by a non-empty orderId from the detail
     * or pay response, and checkOrderStatus reads whatever value it holds when a payment returns.
     */
    public String orderId;
    /**
     * Set only by a successful detail load; it stays null if the user submits before that response
     * arrives.
     */
    public String tenantId;

    /**
     * Filled from the detail response. It selects the placeholder image and the wording of the
     * code 13, 13/14 and 6 messages, and it is 0 until the detail arrives.
     */
    public int productType;//产品类型


    /**
     * Forwarded only to the result screen for order status 1; status 2 omits it.
     */
    public String studioId;

    /**
     * Created as a field initializer, so the handler is bound to the looper of the thread that
     * builds the activity (the main thread). Its handleMessage can therefore touch views and start
     * requests even though the Alipay SDK returns on a worker thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the Map returned by payV2. resultStatus and resultInfo are read
                    // but not acted on: success, cancel and failure all lead to the same server
                    // query, so the server's order status alone decides what happens next.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息;
                    String resultStatus = payResult.getResultStatus();//返回码;

                    //向后台查询支付订单状态;
                    checkOrderStatus(orderId);

                    break;

                }
            }

        }
    };

    /**
     * type is the productType: 0, 1 and 2 each pick their own placeholder for an empty or failed
     * URI, and any other value falls back to the video default. RGB_565 stores 2 bytes per pixel
     * instead of the 4 bytes of ARGB_8888, and the images are cached both in memory and on disk.
     */
    private DisplayImageOptions getImageOptions(int type) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        if (type == 0) {
            builder.showImageForEmptyUri(R.drawable.play_video_default)
                    .showImageOnFail(R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(R.drawable.play_video_default)
                    .showImageOnFail(R.drawable.play_video_default);

        }
        return builder.build();
    }

    //显示网络无法连接界面
    private void showNetErrorState() {
        // The three child views are added to flNetState in initView, so these show methods depend
        // on initView having run. Each method sets all three children so that only one state is
        // visible at a time.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    //显示空界面
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    //显示加载中界面
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    //隐藏所有异常界面
    private void hideLoading() {
        // Only the container is hidden and the children keep their visibility; the next show call
        // resets every child anyway.
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Used as the what tag of the Alipay result message; payHandler ignores any other value.
     */
    public static final int SDK_PAY_FLAG = 1;


    /**
     * payV2 blocks until the Alipay screen closes, so it runs on a new thread. The result map is
     * handed back to the main thread through payHandler, which then starts checkOrderStatus.
     */
    private void payWithAlipay(final String data) {
        final String orderInfo = data;   // 订单信息
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 立即报名
     *
     * @param dataId
     * @param orderId
     * @param tenantId
     * @param payType  支付方式 0微信 1支付宝
     * @param type     产品类型
     */
    private void submitOrder(String dataId, String orderId, String tenantId, final int payType, final int type) {
        // showLoading2 is a loading indicator separate from the flNetState overlay, and both
        // callbacks dismiss it. payType is the server code (0 WeChat, 1 Alipay), and type is the
        // productType passed on to handlePayDetail for message selection.
        showLoading2();
        RequestParams params = new RequestParams();
        // The token header is set on the shared client before every request, so each call uses the
        // current user token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // dataId is substituted into the product pay URL template; the order and tenant go as form
        // parameters.
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);


        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Responses that arrive after the activity is closing are dropped, so no views or
                // dialogs are touched on a dead screen.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoading();
                try {
                    // Any exception from parsing or from launching a payment SDK is only printed;
                    // the screen stays as it is and the submit button keeps its current state.
                    handlePayDetail(responseBody, payType, type);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoading();
                try {
                    // A failure body is parsed as a BaseBean so the server's own message can be
                    // shown. If the body is null or not JSON, the exception falls through to the
                    // generic net_abnormal toast, and a body that parses with isSuccess true shows
                    // nothing.
                    String result = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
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
     * Read from the intent with a default of -1, and passed through unchanged to
     * OrderResultActivity for status 1 and 2.
     */
    public int openClassJumpTag;//跳转标识

    /**
     * p is a JSON string from the pay response; its fields are copied one to one into a PayReq.
     * sendReq opens WeChat, and the outcome comes back later through handleIntent and onResp, not
     * through this method.
     */
    private void sendWechatPay(String p) {
        WxPayDataBean wxPayData = JsonUtils.fromJson(p, WxPayDataBean.class);//解析出微信支付所需要的数据
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayData.getPartnerid();
        request.prepayId = wxPayData.getPrepayid();
        request.timeStamp = wxPayData.getTimestamp();
        request.packageValue = wxPayData.getPackageX();
        request.sign = wxPayData.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayData.getNoncestr();

        wxApi.sendReq(request);//拉起微信支付
    }

    /**
     * The pay rows keep their listeners even when initView hides them, but a hidden row cannot be
     * tapped.
     */
    private void initListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // The retry action on the error overlay reloads the product detail for the same dataId.
        loadOrderDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tapping a pay row only swaps the two check icons and records payMethod; nothing is sent
        // until tv_submit_pay is pressed.
        switch (v.getId()) {
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_ALI;
                break;

            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_TYPE_WECHAT;
                break;

            case R.id.tv_submit_pay:
                // Rapid repeated taps are ignored, so one press does not submit the order twice.
                if (!DoubleClickGuard.isDoubleClick()) {
                    if (payMethod == PAY_TYPE_ALI) {//支付宝支付

                        //支付方式 1 支付宝
                        submitOrder(dataId, this.orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_TYPE_WECHAT) {//微信支付
                        // Before any request, the WeChat path checks that WeChat is installed; if
                        // it is not, only a toast is shown and no order is submitted.
                        boolean isWechatInstalled = CommonUtils.isWeChatInstalled(this);
                        if (isWechatInstalled) {
                            //支付方式 0 微信
                            submitOrder(dataId, this.orderId, tenantId, 0, productType);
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
        // Runs after the switch for every click, including ignored double clicks and views with no
        // case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //微信AppID
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent hands the launching intent to the SDK, which calls onReq or onResp on this
        // activity when the intent carries a WeChat message.
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        // Extras: "orderID", "dataID" and "studioId" may be null; productInfoStyleFlag defaults to
        // STYLE_HORIZONTAL and openClassJumpTag to -1.
        if (intent != null) {
            //拿到订单ID
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_HORIZONTAL);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must run after productInfoStyleFlag is read, because it picks the layout from
        // that value. It must also run before loadOrderDetail, because showLoading expects the
        // state views to be inside flNetState already.
        initView();
        initListeners();

        // loadOrderDetail immediately calls showLoading, so the overlay ends up visible while the
        // first request runs.
        hideLoading();
        loadOrderDetail(dataId);

    }

    @Override
    public void onNewIntent(Intent intent) {
        // When WeChat returns to an existing instance, setIntent makes later getIntent calls see
        // the new intent. handleIntent then dispatches the pay result to onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void initView() {
        // When this config matches, the WeChat row and its divider are hidden, and further down
        // the Alipay row is hidden too. With both rows gone, payMethod stays -1 and submit only
        // shows the select toast.
        if (CommonUtils.matchesConfig("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        //将三种布局状态加进去，showLoading等方法直接调用
        flNetState.setVisibility(View.GONE);
        // The three state views are added here once; the show and hide methods above only change
        // their visibility.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);


        //适配沉浸式状态栏
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        // The header gets a top margin equal to the status bar height so it sits below a
        // translucent status bar. The cast requires the header's parent to be a LinearLayout.
        headerParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(headerParams);

        tvTitleName.setText(R.string.settle_account);
        if (productInfoStyleFlag == STYLE_VERTICAL) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        // Pull to refresh is wired only when the layout contains msrl.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // Submit starts enabled. handlePayDetail disables it for any nonzero code or for empty
        // Alipay data, and a successful detail load enables it again.
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.matchesConfig("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Incoming WeChat requests are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }


    //微信支付结果回调
    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled, and errCode is not checked. A cancelled WeChat payment
        // also queries the server, which decides the order's state.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);

        }
    }

    /**
     * Queries the order's payment status by orderId. Status 1 and 2 both open OrderResultActivity
     * with dataID, dataType and openClassJumpTag; only 1 also passes studioId. Status 3 shows
     * order_invalid, and any other status does nothing. This activity stays open after starting
     * the result screen.
     */
    private void checkOrderStatus(String orderId) {
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new ResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                dismissLoading();
                try {
                    String result = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(result, OrderCheckBean.class);
                    // A response with isSuccess false ends here without any message to the user.
                    if (!orderCheckBean.isSuccess()) {

                        return;
                    }

                    OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                    if (dataBean != null) {
                        int status = dataBean.getStatus();
                        switch (status) {
                            case 1:
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", dataBean.getDataId());
                                intent.putExtra("dataType", dataBean.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;

                            case 2:
                                Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent2.putExtra("dataID", dataBean.getDataId());
                                intent2.putExtra("dataType", dataBean.getDataType());
                                intent2.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent2);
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
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A failed status query only removes the loading indicator; the user gets no
                // message and can press submit again.
                dismissLoading();
            }
        });
    }

    /**
     * 启动微信支付界面
     */
    public static void start5(Context context, int productInfoStyle, String dataId) {

        // The target activity is looked up by its class name string at run time, so the compiler
        // cannot check that name. The two extras use the same keys that onCreate reads.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        intent.putExtra("productInfoStyleFlag", productInfoStyle);
        intent.putExtra("dataID", dataId);

        context.startActivity(intent);

    }

    /**
     * Handles the server's answer to a pay submission, keyed on dataBean.getMsg(). Code 0 goes on
     * to payment. Code 6 shows the retry dialog. Every other code, including unknown ones, shows a
     * toast, sets result 25 and finishes. For example, code 3 shows enroll_people_num_max, returns
     * 25 to the caller, finishes, and disables submit.
     */
    private void handlePayDetail(byte[] response, int payType, int type) {
        String result = new String(response);

        PayDetailFromProductBean payDetailFromProviderBean = new Gson().fromJson(result, PayDetailFromProductBean.class);
        // An unsuccessful body or missing data returns before the final button update, so the
        // button keeps its state and no toast appears.
        if (!payDetailFromProviderBean.isSuccess()) {
            return;
        }

        PayDetailFromProductBean.DataBean dataBean = payDetailFromProviderBean.getData();
        if (dataBean == null) {
            return;
        }

        int msg = dataBean.getMsg();

        switch (msg) {
            case 0:
                // Each id is replaced only when the response carries a non-empty value, so the ids
                // from the intent or detail load survive when the response leaves them out.
                if (!CommonUtils.isEmpty(dataBean.getDataId())) {
                    dataId = dataBean.getDataId();
                }
                if (!CommonUtils.isEmpty(dataBean.getOrderId())) {
                    orderId = dataBean.getOrderId();
                }

                // payType here is the server code passed by onClick: 0 sends the WeChat request,
                // and 1 starts the Alipay thread.
                if (payType == 0) {//微信支付
                    sendWechatPay(dataBean.getP());
                } else if (payType == 1) {//支付宝支付
                    String alipayData = dataBean.getP();
                    if (!CommonUtils.isEmpty(alipayData)) {
                        payWithAlipay(alipayData);
                    } else {
                        // This return skips the enable step after the switch, so the button stays
                        // disabled even though msg is 0.
                        CommonUtils.showToast(this, "数据异常");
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
                // message is declared in this case but assigned in cases 13 and 14, which works
                // because the whole switch body is one scope in Java.
                String message;

                // Unlike the other error codes, this one keeps the activity open until the dialog
                // button is pressed, while the code after the switch still disables submit.
                showRetryDialog(getString(R.string.goods_info_change), type);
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
                // The message depends on productType: 0 uses the course string, 1 the student_org
                // string, and any other value the generic no_org_student string. Case 14 picks its
                // string the same way.
                if (type == 0) {
                    message = getString(R.string.course_student_org_delete);
                    CommonUtils.showToast(WXPayEntryActivity2.this, message);
                } else if (type == 1) {
                    message = getString(R.string.student_org_delete);
                    CommonUtils.showToast(WXPayEntryActivity2.this, message);
                } else {
                    message = getString(R.string.no_org_student);
                    CommonUtils.showToast(WXPayEntryActivity2.this, message);
                }
                setResult(25);
                finish();
                break;
            case 14:
                if (type == 0) {
                    message = getString(R.string.course_study_end);
                    CommonUtils.showToast(WXPayEntryActivity2.this, message);
                } else if (type == 1) {
                    message = getString(R.string.item_study_end);
                    CommonUtils.showToast(WXPayEntryActivity2.this, message);
                } else {
                    message = getString(R.string.thing_end);
                    CommonUtils.showToast(WXPayEntryActivity2.this, message);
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

        // Submit is re-enabled only when the server accepted the order (msg 0); every refusal
        // leaves it disabled.
        if (msg != 0) {
            tvSubmitPay.setEnabled(false);
        } else {
            tvSubmitPay.setEnabled(true);
        }
    }

    /**
     * Fetches the product and order detail for dataId. Besides filling the UI, it sets orderId
     * (when non-empty), tenantId and productType, which submitOrder needs later. It is called
     * again from pull to refresh and from the network retry.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();

        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The overlay is hidden before parsing, so an unsuccessful or malformed body
                // leaves a blank page rather than the loading view.
                hideLoading();
                try {
                    // Submit is enabled on any successful HTTP response, before the body is
                    // checked, which undoes a disable left over from an earlier refusal.
                    tvSubmitPay.setEnabled(true);
                    String result = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(result, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }

                    if (orderDetailBean.getData() == null) {
                        return;
                    }

                    OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                    if (voEntity == null) {
                        return;
                    }

                    String productName = voEntity.getProductName();
                    // An empty orderId in the detail keeps the one passed through the intent.
                    if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                        orderId = voEntity.getOrderId();
                    }
                    tenantId = voEntity.getTenantId();
                    String logo = voEntity.getLogo();

                    String orgName = voEntity.getSellerName();
                    String daysExpire = voEntity.getDaysExpire();
                    String productPrice = voEntity.getSalePrice();

                    int studyTimeConfig = voEntity.getStudyTimeConfig();

                    productType = voEntity.getProductType();

                    tvName.setText(productName);
                    tvOrg.setText(orgName);
                    // The price string from the server is shown as is, with only the currency sign
                    // added.
                    tvPrice.setText("¥" + productPrice);
                    tvConfirmPrice.setText("¥" + productPrice);

                    // productType selects the placeholder image, using the mapping in
                    // getImageOptions.
                    imageLoader.displayImage(logo, ivProduct, getImageOptions(productType));


                    // A study period is shown only for product types 0 and 1. studyTimeConfig 0
                    // shows the long-term text, 1 formats daysExpire into the days string (for
                    // example "30" fills study_time_days_order), 2 shows daysExpire as a date, and
                    // any other value shows study_time_known.
                    if (productType == 0 || productType == 1) {
                        tvDate.setVisibility(View.VISIBLE);

                        if (studyTimeConfig == 0)//长期有效
                        {
                            tvDate.setText(R.string.study_time_long_time_order);
                        } else if (studyTimeConfig == 1)//指定天数
                        {
                            tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                        } else if (studyTimeConfig == 2)//指定日期
                        {
                            tvDate.setText(daysExpire);
                        } else
                        {
                            tvDate.setText(R.string.study_time_known);
                        }
                    } else {
                        tvDate.setVisibility(View.GONE);
                    }

                    // Both the horizontal and vertical views are filled every time, so switching
                    // layouts would need no further data.
                    tvProductName.setText(productName);
                    //显示应缴金额
                    tvPriceV.setText("应缴金额：¥" + productPrice);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A network failure replaces the content with the error overlay; its retry goes
                // through onNetRefreshClick.
                showNetErrorState();
            }
        });
    }

    /**
     * 提示重报对话框
     */
    public CustomBVideoDialog dialog;
    /**
     * The dialog is kept in a field so a second code 6 response dismisses the old dialog before
     * showing a new one.
     */
    public CustomBVideoDialog.Builder dialogBuilder;

    /**
     * Types 0 and 1 label the button enroll_again and every other type uses close, but the action
     * is the same: dismiss, set result 25 and finish. Touches outside the dialog do not close it,
     * so the button is the usual way out.
     */
    private void showRetryDialog(String message, final int type) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);


        String buttonName;
        if (type == 0)
        {
            buttonName = getString(R.string.enroll_again);
        } else if (type == 1)
        {
            buttonName = getString(R.string.enroll_again);
        } else
        {
            buttonName = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; loadOrderDetail shows its own loading overlay
        // instead.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
