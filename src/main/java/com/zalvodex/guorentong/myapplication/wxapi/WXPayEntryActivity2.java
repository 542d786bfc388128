/*
 * Shows a checkout screen for one product, loads its details from the server, lets the user pick
 * Alipay or WeChat, and submits the order to get payment parameters. loadOrderDetail fills the
 * views and sets orderId, tenantId and productType, which submitOrder then sends. handlePayDetail
 * either hands the returned pay info to the Alipay SDK on a background thread or to the WeChat
 * API, or shows the server's refusal and closes with result code 25. Both payment paths end in
 * checkOrderStatus: Alipay through the handler message, and WeChat through onResp, which arrives
 * via handleIntent in onCreate or onNewIntent. orderId is shared state that the intent, the detail
 * response and the pay response can each overwrite.
 */
package com.zalvodex.guorentong.myapplication.wxapi;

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

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 * @Description : 选择订单
 */

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Value of studyTimeConfig for which loadOrderDetail shows the server's expiry text as it is,
     * with no format string around it.
     */
    public static final int STUDY_TIME_UNLIMITED = 2;
    @BindView(R.id.setting_top)//主布局
    public RelativeLayout rlHeader;
    @BindView(R.id.title_name)//title标题
    public TextView tvTitleName;
    @BindView(R.id.title_back)//title左边按钮
    public LinearLayout llTitleBack;
    @BindView(R.id.right_top_textview)//title右边文字
    public TextView rightTopTextview;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.tv_submit_pay)//底部布局
    public TextView tvSubmitPay;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_price)//价格
    public TextView tvPrice;
    @BindView(R.id.tv_confirm_price)//确认价格
    public TextView tvConfirmPrice;
    @BindView(R.id.save_layout)//传统支付
    public RelativeLayout saveLayout;
    @BindView(R.id.iv_pay_ali)//传统支付---》支付宝选中状态
    public ImageView ivPayAli;
    @BindView(R.id.iv_ali_pay_icon)//传统支付---》支付宝支付图标
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_wechat)//传统支付---》微信选中状态
    public ImageView ivPayWechat;
    @BindView(R.id.iv_wechat_pay_icon)//传统支付---》微信支付图标
    public ImageView ivWechatPayIcon;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;//支付宝支付
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;//微信支付


    //关于课程的布局
    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_date)
    public TextView tvDate;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    /**
     * initView picks the vertical layout only when productInfoStyleFlag is 2; any other value,
     * including this 1, which is also the intent default, gives the horizontal layout.
     */
    public static final int STYLE_HORIZONTAL = 1;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;

    @BindView(R.id.tv_product_name)
    public TextView tvProductName;

    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    /**
     * Created and registered in onCreate. startWechatPay uses it to send the pay request, and
     * onCreate and onNewIntent use it to route WeChat callbacks to onResp.
     */
    public IWXAPI wxApi;
    public int productInfoStyleFlag;

    public int productType;//产品类型，0课程1项目2证书
    /**
     * orderId starts from the intent and is replaced by any non-empty order id from the detail or
     * pay response; checkOrderStatus queries it after either payment. dataId is formatted into the
     * detail and pay URLs. tenantId comes only from the detail response.
     */
    public String orderId, dataId, tenantId;

    /**
     * Read from the intent with default -1 and forwarded unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;

    /**
     * Forwarded to OrderResultActivity only when the checked order status is 1.
     */
    public String studioId;
    /**
     * Rebuilt on each showEnrollDialog call; the previous dialog is dismissed first, so at most
     * one is on screen.
     */
    public CustomBVideoDialog.Builder enrollDialogBuilder;
    public CustomBVideoDialog enrollDialog;

    //支付宝
    public static final int PAY_TYPE_ALIPAY = 1;
    //    微信
    public static final int PAY_TYPE_WECHAT = 2;
    //支付方式
    public int selectedPayMethod = -1;

    /**
     * Builds image options for the product logo. Type 0 or any unknown value falls back to
     * play_video_default, 1 to project_default and 2 to certification_default, both for an empty
     * URI and for a failed load. RGB_565 stores two bytes per pixel instead of four, and images
     * are cached in memory and on disk.
     */
    private DisplayImageOptions createDisplayOptions(int type) {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * The flNetState overlay shows exactly one of the three state views that initView added to it.
     * showLoading and showEmptyView below follow the same pattern, while hideLoading hides the
     * whole overlay.
     */
    private void showNetErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The Message.what value that startAliPay posts and the handler matches.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the thread that constructs the activity. The result posted from the Alipay worker
     * thread is therefore handled on that thread, which then starts the network check and touches
     * views.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG is handled; messages with any other what value are ignored.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // 支付宝支付结束后向服务端查询订单状态
                    checkOrderStatus(orderId);
                    break;
                }
            }
        }
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its second argument,
     * true, asks the SDK to show its own loading UI. The result map goes back to the main thread
     * through the handler.
     */
    private void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts to productsPayUrl formatted with dataId. It sends payforType (0 for WeChat,
     * PAY_TYPE_ALIPAY for Alipay, as onClick passes them), orderId and tenantId. The success body
     * goes to handlePayDetail with the same payType and productType.
     */
    private void submitOrder(String dataId, String orderID, String tenantId, final int payType, final int productType) {
        showLoading2();

        RequestParams requestParams = new RequestParams();
        // The user's token header is added to the shared client before every request this screen
        // makes.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String url = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);

        requestParams.put("payforType", payType);
        requestParams.put("orderId", orderID);
        requestParams.put("tenantId", tenantId);

        httpClient.post(url, requestParams, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Callbacks can arrive after the user has left the screen. Returning here keeps
                // them from touching views or starting a payment on a finishing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Any exception from parsing or inside handlePayDetail, such as a null field,
                    // becomes a data_error toast instead of a crash.
                    handlePayDetail(response, payType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // A null body throws here and, like unparsable JSON, ends in the net_abnormal
                    // toast. A parsed body that reports success shows nothing.
                    String json = new String(responseBody);
                    BaseBean bean = new Gson().fromJson(json, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    //跳转到微信支付
    private void startWechatPay(String p) {
        // p is the pay data JSON from the server. Its fields are copied into PayReq, and sendReq
        // hands the request to WeChat. The outcome comes back later through onResp, not as a
        // return value.
        WxPayDataBean wxPayDataBeans = JsonUtils.fromJson(p, WxPayDataBean.class);

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBeans.getPartnerid();
        request.prepayId = wxPayDataBeans.getPrepayid();
        request.timeStamp = wxPayDataBeans.getTimestamp();
        request.packageValue = wxPayDataBeans.getPackageX();
        request.sign = wxPayDataBeans.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBeans.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * All four views share this activity's onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    private void initView() {
        // The WeChat row with its divider, and further down the Alipay row, are shown or hidden by
        // the same CommonUtils.isEqual check on two fixed strings.
        if (CommonUtils.isEqual("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The overlay starts hidden. Its three state views are added to it here, and Android
        // refuses to add a view that already has a parent, so initView must run only once per
        // activity.
        flNetState.setVisibility(View.GONE);


        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // Pushes the header down by the status bar height. The cast requires rlHeader's parent to
        // be a LinearLayout.
        LinearLayout.LayoutParams mPoP = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        mPoP.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(mPoP);

//        title
        tvTitleName.setText(R.string.settle_account);
        // productInfoStyleFlag is read from the intent in onCreate before initView runs. An intent
        // without it defaults to 1, which gives the horizontal layout.
        if (productInfoStyleFlag == 2) {//垂直
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {//水平
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        // Submit starts enabled. The pay response can later turn it off through handlePayDetail,
        // and a successful detail load turns it back on.
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isEqual("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Opens the activity class found by the name WXPayEntryActivity, putting only the
     * productInfoStyleFlag and dataID extras into the intent.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context,
                    Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    /**
     * Asks orderCheckUrl for the status of order id. Status 1 and status 2 both open
     * OrderResultActivity with the returned dataId and dataType, and only status 1 adds studioId.
     * Status 3 shows order_invalid. Any other status, a null data object or a failed response
     * leaves the screen as it is. This activity is not finished here, so leaving the result screen
     * returns to it.
     */
    private void checkOrderStatus(String id) {
        showLoading2();
        RequestParams requestParams = new RequestParams();

        requestParams.put("orderId", id);

        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), requestParams, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();

                try {
                    // Parse errors are only logged, and the user sees no message.
                    String json = new String(responseBody);
                    OrderCheckBean bean = new Gson().fromJson(json, OrderCheckBean.class);
                    if (bean.isSuccess()) {
                        OrderCheckBean.DataBean dataBean = bean.getData();
                        if (dataBean != null) {
                            int orderStatus = dataBean.getStatus();
                            if (orderStatus == 1) {
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", dataBean.getDataId());
                                intent.putExtra("dataType", dataBean.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                            } else if (orderStatus == 2) {
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", dataBean.getDataId());
                                intent.putExtra("dataType", dataBean.getDataType());
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                            } else if (orderStatus == 3) {
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                            }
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
                // A failed check only removes the loading dialog; no message is shown.
                dismissLoading();
            }
        });
    }

    /**
     * Requests coming from WeChat are not handled; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 微信支付回调
        if (resp.getType() == 5) {
            // Only responses of type 5 trigger the check, and other types are ignored. The payment
            // outcome is taken from the server's order status, not from the response's own fields.
            checkOrderStatus(orderId);
        }
    }

    /**
     * Parses the pay response. A body whose success flag is false, or whose data is null, does
     * nothing and leaves the button state unchanged. Otherwise msg picks the outcome: 0 starts
     * payment, 6 shows the changed-goods dialog, and every other value shows a reason and finishes
     * the activity with result code 25.
     */
    private void handlePayDetail(byte[] response, int payType, int productType) {
        String json = new String(response);
        PayDetailFromProductBean bean = new Gson().fromJson(json, PayDetailFromProductBean.class);
        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = bean.getData();
            if (data != null) {
                int result = data.getMsg();
                switch (result) {
                    case 0:
                        // Only non-empty ids replace the stored ones. A response that leaves them
                        // out keeps the values from the intent or the detail load.
                        if (!CommonUtils.isEmpty(data.getDataId())) {
                            dataId = data.getDataId();
                        }
                        if (!CommonUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }

                        // payType 0 is what onClick sends for WeChat. The WeChat branch passes p
                        // on even when it is empty, while the Alipay branch refuses an empty p.
                        if (payType == 0) {
                            startWechatPay(data.getP());
                        } else if (payType == PAY_TYPE_ALIPAY) {
                            String p = data.getP();
                            if (!CommonUtils.isEmpty(p)) {
                                startAliPay(p);
                            } else {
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
                        //商品信息已修改，警告用户是否继续购买
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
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
                        // The message depends on productType: 0 and 1 each have their own string,
                        // and any other value gets no_org_student.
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
                    case 14:
                        // The same productType split as code 13, with one message for 0, one for
                        // 1, and one for any other value.
                        if (productType == 0) {//课程
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                        } else if (productType == 1) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                        } else {//证书
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    // Covers 7, negative values and anything above 14, all of which close the
                    // screen with data_error.
                    default:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }
                // After the switch, the submit button stays enabled only for msg 0 (an Alipay order
                // without pay info returned above with it turned off).
                if (result != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * The intent extras are read before initView, which needs productInfoStyleFlag. handleIntent
     * passes any WeChat response carried by the launch intent to onResp. Missing extras leave
     * orderId, dataId and studioId null and set openClassJumpTag to -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        hideLoading();//隐藏网络请求view
        // The detail load fills the views and supplies tenantId and productType for submitOrder.
        loadOrderDetail(dataId);

    }

    /**
     * Loads the product detail for dataId and fills both the horizontal and vertical views, only
     * one of which is visible. It updates orderId when the returned id is non-empty and always
     * overwrites tenantId and productType. A false success flag or an exception shows the net
     * error view. A null data object or null entity leaves the overlay hidden and the views
     * unfilled.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams requestParams = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String url = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);

        httpClient.get(url, requestParams, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Re-enabled on every successful response, even one whose body then fails to
                    // parse.
                    tvSubmitPay.setEnabled(true);
                    String json = new String(response);
                    OrderDetailBean bean = new Gson().fromJson(json, OrderDetailBean.class);
                    if (bean.isSuccess()) {
                        if (bean.getData() != null) {
                            OrderDetailBean.VoEntity info = bean.getData().getVoEntity();
                            if (info != null) {
                                String name = info.getProductName();

                                if (!CommonUtils.isEmpty(info.getOrderId())) {
                                    orderId = info.getOrderId();
                                }
                                // Overwritten even with null, so a later submitOrder sends
                                // whatever this response held.
                                tenantId = info.getTenantId();
                                String logo = info.getLogo();
                                String org = info.getSellerName();
                                String date = info.getDaysExpire();
                                String price = info.getSalePrice();
                                int studyTimeConfig = info.getStudyTimeConfig();


                                productType = info.getProductType();
                                tvName.setText(name);
                                tvOrg.setText(org);
                                // The price string is shown verbatim after the yuan sign, with no
                                // number formatting.
                                tvPrice.setText("¥" + price);
                                tvConfirmPrice.setText("¥" + price);
                                // Both images use options chosen by productType; for example,
                                // productType 2 falls back to certification_default on a missing
                                // or failed logo.
                                imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));
                                imageLoader.displayImage(logo, iv_product_v, createDisplayOptions(productType));
                                // The date row is shown only for product types 0 and 1.
                                // studyTimeConfig 0 shows a fixed string, 1 formats date into
                                // study_time_days_order, 2 shows date raw, and any other value
                                // shows study_time_known.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order),
                                                date));
                                    } else if (studyTimeConfig == STUDY_TIME_UNLIMITED) {
                                        tvDate.setText(date);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }

                                tvProductName.setText(name);
                                tvPriceV.setText("应缴金额：¥" + price);
                            }
                        }

                    } else {
                        showNetErrorView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNetErrorView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showNetErrorView();
            }
        });
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Shows a modal that cannot be dismissed by touching outside it. Its single button reads
     * enroll_again for product types 0 and 1 and close for anything else. Either way, the button
     * closes the dialog and finishes the activity with result 25.
     */
    private void showEnrollDialog(String title, int productType) {
        if (enrollDialog != null) {
            enrollDialog.dismiss();
        }
        enrollDialogBuilder = new CustomBVideoDialog.Builder(WXPayEntryActivity2.this);
        enrollDialogBuilder.setTitle(title);

        String positiveText = "";
        if (productType == 0) {
            positiveText = getString(R.string.enroll_again);
        } else if (productType == 1) {
            positiveText = getString(R.string.enroll_again);
        } else {
            positiveText = getString(R.string.close);
        }

        enrollDialogBuilder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(25);
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        enrollDialog = enrollDialogBuilder.create(1);
        enrollDialog.setCanceledOnTouchOutside(false);
        enrollDialog.show();
    }

    /**
     * The swipe spinner is stopped at once; the reload's progress is shown by the flNetState
     * overlay instead.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * setIntent makes later getIntent calls return the new intent, and handleIntent passes any
     * WeChat payment response in it to onResp. orderId is not re-read here, so the check uses the
     * order already held by this screen.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://title返回按钮
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
            // Selecting a row only records the method and swaps the check images; nothing is sent
            // until submit.
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_ALIPAY;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.tv_submit_pay://提交支付
                if (!DoubleClickGuard.isDoubleClick()) {
                    // Alipay is sent as payforType PAY_TYPE_ALIPAY (1) and WeChat as 0, not
                    // PAY_TYPE_WECHAT; handlePayDetail relies on the same mapping. With no
                    // selection (-1), only a toast is shown.
                    if (selectedPayMethod == PAY_TYPE_ALIPAY) {
                        submitOrder(dataId, orderId, tenantId, PAY_TYPE_ALIPAY, productType);
                    } else if (selectedPayMethod == PAY_TYPE_WECHAT) {
                        // WeChat pay needs the WeChat app, so without it no order is submitted.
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
            default:
                break;
        }
        // Click tracking runs for every click, including ones ignored by DoubleClickGuard.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Retrying from the network error view reloads the detail for the same dataId.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        loadOrderDetail(dataId);
    }
}
