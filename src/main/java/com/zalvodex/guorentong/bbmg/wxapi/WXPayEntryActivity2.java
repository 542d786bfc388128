/*
 * Shows a checkout screen for one product and takes the user through paying for it with Alipay or
 * WeChat Pay. On creation it reads the product and order ids from the launching intent, registers
 * with the WeChat SDK and loads the product detail. That detail fills the views and sets the
 * tenant id and product type that the pay request later sends. Pressing submit posts a pay
 * request; the reply either carries payment parameters that start the chosen SDK, or a status code
 * that ends the screen with a message. Both SDK paths finish by asking the server for the order
 * status, and a paid order opens the result screen.
 */
package com.zalvodex.guorentong.bbmg.wxapi;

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
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import app.pay.PayResult;

/**
 * Acts as the WeChat SDK event handler, the click listener for its own rows and buttons, and the
 * pull-to-refresh listener, so every callback runs through this one instance and shares its order
 * fields.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;//返回

    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;

    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tvDate)
    public TextView tvDate;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;

    /**
     * Read from the launching intent and forwarded to the result screen only when the order status
     * comes back as 1.
     */
    public String studioId;
    /**
     * Set from the product detail response and sent as a form parameter with the pay request.
     */
    public String tenantId;

    //handler回调
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is posted, by startAlipayPay, and msg.obj then holds the map returned by
            // payV2.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 支付结束后以服务端的订单状态为准
                checkOrderStatus(orderId);
            }
        }
    };
    /**
     * Local choice codes held in selectedPayType; they differ from the payforType codes sent to
     * the server, where Alipay is 1 and WeChat is 0.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PRODUCT_TYPE_COURSE = 1;
    /**
     * Values of productInfoStyleFlag; any value other than STYLE_VERTICAL, including the intent
     * default of 1, shows the horizontal product block.
     */
    public static final int STYLE_HORIZONTAL = 1;
    public static final int STYLE_VERTICAL = 2;

    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;

    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;

    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;

    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(2131302234)
    public TextView tvName;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;

    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    /**
     * Keep the last status dialog so showEnrollDialog can dismiss it before building a new one.
     */
    public CustomBVideoDialog.Builder mBuilder;
    public CustomBVideoDialog dialog;

    public IWXAPI api;
    /**
     * Starts as the intent's orderID extra and is replaced by any non-empty order id from the
     * product detail or a pay reply, so the final status check uses the server's latest id.
     */
    public String orderId;

    /**
     * Intent extra with default -1, forwarded unchanged to the result screen.
     */
    public int openClassJumpTag;
    /**
     * Product id formatted into the detail and pay URLs; a pay reply carrying a non-empty data id
     * replaces it.
     */
    public String dataId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;

    }

    //1支付宝，2微信
    public int selectedPayType = -1;
    /**
     * Set from the product detail; it picks the fallback image, whether the study date shows, the
     * dialog button text and the messages for codes 13 and 14, and is passed to handlePayDetail as
     * subType.
     */
    public int productType;
    /**
     * Read from the intent in onCreate before initView uses it to choose the layout block.
     */
    public int productInfoStyleFlag;

    /**
     * Builds image options whose fallback drawable for an empty URI or failed load depends on the
     * product type: 1 gives the project image, 2 the certification image, and 0 or any other value
     * the video image.
     */
    private DisplayImageOptions createDisplayOptions(int type) {
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving the decoded
        // bitmap's memory at the cost of transparency.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                // 设置图片的解码配置
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true);
        // For example productType 2 shows certification_default when the logo URL is empty or
        // fails to load.
        if (type == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();// 构建完成
    }

    /**
     * 加载失败显示网络连接错误界面
     */
    private void showNetErrorState() {
        // The state methods share one container and differ only in which child is visible;
        // hideLoading hides the container itself and leaves the children's visibility as it was.
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示数据为空的fl
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示loading状态的fl
     * 在请求网络的时候调用
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 隐藏netfl
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Retry from the error view reloads the same product detail, which shows the loading view
     * again and hides the container on success.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        loadOrderDetail(dataId);
    }

    /**
     * Must run after onCreate has read the intent, because it chooses the vertical or horizontal
     * block from productInfoStyleFlag.
     */
    private void initView() {
        if (CommonUtils.isEquals("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        // Adds the empty, failure and loading views to the state container once; Android rejects
        // adding a view that already has a parent, so this must not run twice.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // The cast requires the header's parent to be a LinearLayout; a top margin equal to the
        // status-bar height keeps the header below the status bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        lp.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(lp);
        tvTitleName.setText(R.string.settle_account);

        if (productInfoStyleFlag == STYLE_VERTICAL) {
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

        if (CommonUtils.isEquals("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Routes the back button, submit button and both pay rows to onClick; no other bound view gets
     * a listener here.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    public WXPayEntryActivity2() {
    }

    /**
     * Starts the activity looked up by fully qualified name at run time and passes the layout
     * style and product id under the keys onCreate reads; no order id is passed, so orderId starts
     * null until the detail or a pay reply supplies one.
     */
    public static void launchPayEntry(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String wxAppId = "WECHAT_APP_ID_PLACEHOLDER";
        // Creates the SDK client for the app id and lets it parse the launching intent, which
        // calls onReq or onResp on this activity when the intent carries a WeChat message.
        api = WXAPIFactory.createWXAPI(this, wxAppId);
        api.handleIntent(getIntent(), this);
        api.registerApp(wxAppId);

        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            // Defaults are style 1, the horizontal block, and jump tag -1 when these extras are
            // absent.
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView must follow the intent read because it depends on productInfoStyleFlag; the
        // detail load then fills the views and the fields the submit button needs.
        initView();
        bindClickListeners();
        hideLoading();

        loadOrderDetail(dataId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://退出
                // Back and submit are ignored whenever DoubleClickGuard reports a double click, so
                // a quick second tap does not send a second pay request.
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
            case R.id.rl_ali_pay:
                // Choosing a row swaps the two check images and records the choice; nothing is
                // sent until submit.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = PAY_TYPE_ALI;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = PAY_TYPE_WECHAT;
                break;
            case R.id.tv_submit_pay:
                if (!DoubleClickGuard.isDoubleClick()) {
                    // Maps the local choice to the server code: PAY_TYPE_ALI (1) is sent as
                    // payforType 1 and PAY_TYPE_WECHAT (2) as 0; with nothing chosen (-1) only a
                    // toast appears.
                    if (selectedPayType == PAY_TYPE_ALI) {//支付宝支付
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (selectedPayType == PAY_TYPE_WECHAT) {//微信支付
                        // WeChat is checked before the request so no order is submitted when the
                        // app is missing.
                        if (CommonUtils.isWechatInstalled(this)) {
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
    }

    /**
     * Runs the Alipay PayTask on a new thread because payV2 blocks until the payment UI closes,
     * then posts the result map to handler as message 1 so the status check runs on the main
     * thread.
     */
    private void startAlipayPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                // true asks the SDK to show its own loading indicator while it works.
                boolean isShowLoading = true;
                Map<String, String> result = alipay.payV2(payInfo, isShowLoading);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server's prepay fields from the JSON into a PayReq and hands it to the WeChat
     * app; the outcome arrives later through onResp, not from this call.
     */
    private void startWechatPay(String json) {
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(json, WxPayDataBean.class);
        final IWXAPI msgApi = api;
        PayReq request = new PayReq();
        String wxAppId = "WECHAT_APP_ID_PLACEHOLDER";
        // Uses the same app id literal that onCreate registered, so the request matches the
        // registered client.
        request.appId = wxAppId;
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data"; // optional
        request.nonceStr = wxPayDataBean.getNoncestr();
        msgApi.sendReq(request);
    }

    /**
     * 报名操作
     */
    private void submitOrder(final String dataId, String orderId, String tenantId, final int payType, final int subType) {
        // payType is the server code (0 WeChat, 1 Alipay) and subType is the product type; both
        // are final so the reply handler can pass them to handlePayDetail.
        showLoading2();
        RequestParams params = new RequestParams();
        String token = User.getInstance().getUserToken(this);
        httpClient.addHeader("u-token", token);

        // The product id goes into the URL and the pay type, order id and tenant id go as form
        // parameters, with the user token in the u-token header.
        String submitUrl = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        params.put("payforType", payType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(submitUrl, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Replies that arrive after the activity is finishing or destroyed are dropped so
                // no toast or view update touches a dead activity.
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                dismissLoading();

                try {
                    // A failed reply may still carry a JSON error body whose message is shown when
                    // success is false; an unreadable or null body throws and falls to the network
                    // error toast.
                    String json = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(json, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Any exception while parsing or acting on the reply, such as malformed JSON,
                    // becomes a data error toast.
                    handlePayDetail(responseBody, payType, subType);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }
        });
    }

    /**
     * 显示报名提示 dialog
     */
    private void showEnrollDialog(String msg, int productType) {
        // A previous dialog is dismissed first so at most one status dialog is on screen.
        if (dialog != null) {
            dialog.dismiss();
        }
        mBuilder = new CustomBVideoDialog.Builder(WXPayEntryActivity2.this);
        mBuilder.setTitle(msg);

        String buttonStr;
        // Product types 0 and 1 get the enroll-again label and any other type gets close; both
        // buttons behave the same.
        if (productType == 0) {
            buttonStr = getString(R.string.enroll_again);
        } else if (productType == 1) {
            buttonStr = getString(R.string.enroll_again);
        } else {
            buttonStr = getString(R.string.close);
        }

        mBuilder.setPositiveButton(buttonStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Result code 25 is the same one every terminal status in handlePayDetail returns
                // to the caller.
                setResult(25);
                finish();

            }
        });
        dialog = mBuilder.create(1);
        // Touching outside cannot dismiss it, so the user leaves only through the button, which
        // also closes the screen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 对支付调用详情接口返回的数据进行处理
     */
    private void handlePayDetail(byte[] responseBody, int payType, int subType) {
        // Does nothing when success is false or data is null, leaving the submit button as it was.
        String json = new String(responseBody);
        PayDetailFromProductBean payData = new Gson().fromJson(json, PayDetailFromProductBean.class);
        if (payData.isSuccess()) {
            PayDetailFromProductBean.DataBean data = payData.getData();
            if (data == null) {
                return;
            }
            // msg is the server's status code: 0 means pay now, 6 shows a dialog, and every other
            // code shows a toast, returns result 25 and finishes; a code with no case, such as 7,
            // gets the generic data error.
            int msg = data.getMsg();
            switch (msg) {
                case 0://调起支付
                    // Adopting the server's ids here means the later status check asks about the
                    // order this pay request created.
                    if (!CommonUtils.isEmpty(data.getDataId())) {
                        this.dataId = data.getDataId();
                    }
                    if (!CommonUtils.isEmpty(data.getOrderId())) {
                        this.orderId = data.getOrderId();
                    }

                    if (payType == 0) {//微信支付
                        // For WeChat p is a JSON object of prepay fields; for Alipay it is the
                        // order string handed straight to payV2.
                        startWechatPay(data.getP());
                    } else if (payType == 1) {//阿里支付
                        String p = data.getP();
                        if (!CommonUtils.isEmpty(p)) {
                            startAlipayPay(p);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                        }
                    }
                    break;
                case 1://已下架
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
                case 4://已报名 项目下
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 5://已报名 课程下
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 6://商品信息变更，不调起支付
                    showEnrollDialog(getString(R.string.goods_info_change), subType);
                    break;
                case 8:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                    setResult(25);
                    finish();
                    break;
                case 9://报名未开始
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                    setResult(25);
                    finish();
                    break;
                case 10://报名未开放
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 11:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                    setResult(25);
                    finish();
                    break;
                case 12://订单失效，重新购买
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                case 13://需要加入应用所在机构
                    // subType 0 gives the course message, 1 the project message and any other
                    // value the generic one; case 14 uses the same split.
                    if (subType == 0) {//课程
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                    } else if (subType == 1) {//项目
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                    } else {//应用
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                    }
                    setResult(25);
                    finish();
                    break;
                case 14:
                    if (subType == 0) {//课程
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                    } else if (subType == 1) {//项目
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                    } else {//应用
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
            // Only code 0 leaves submit enabled; after code 6 the screen stays open behind the
            // dialog with submit disabled.
            if (msg == 0) {
                tvSubmitPay.setEnabled(true);
            } else {
                tvSubmitPay.setEnabled(false);
            }
        }
    }

    /**
     * 验证订单状态
     */
    private void checkOrderStatus(String orderId) {
        // Asks the server for the order's state after either SDK returns, whatever the SDK itself
        // reported, with orderId as the only parameter.
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        String token = User.getInstance().getUserToken(this);
        httpClient.addHeader("u-token", token);
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                // On failure the loading indicator is only dismissed, leaving the user on the
                // checkout screen with no message.
                dismissLoading();
            }

            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                dismissLoading();

                try {
                    String json = new String(responseBody);
                    OrderCheckBean baseBean = new Gson().fromJson(json, OrderCheckBean.class);
                    if (baseBean.isSuccess()) {
                        OrderCheckBean.DataBean data = baseBean.getData();
                        if (data != null) {
                            // Statuses 1 and 2 both open the result screen with the product id and
                            // type, and 1 also passes studioId; 3 shows an invalid-order toast and
                            // any other status does nothing. This screen is not finished in any of
                            // these cases.
                            int status = data.getStatus();
                            if (status == 1) {
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                            } else if (status == 2) {
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                            } else if (status == 3) {
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests sent from WeChat need no handling; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(final BaseResp resp) {
        // Only pay responses trigger the check, and the error code is not read, so the server's
        // order state decides the outcome even for a cancelled payment.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * setIntent keeps getIntent current, and handleIntent lets the SDK deliver a pay response that
     * arrives while this activity is already running to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once because the state container shows its own loading view
        // during the reload.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    /**
     * 加载课程或者项目的详情
     */
    private void loadOrderDetail(String orderID) {
        // The parameter is the product id formatted into the detail URL; every caller passes
        // dataId.
        showLoading();
        final RequestParams params = new RequestParams();
        String token = User.getInstance().getUserToken(this);
        httpClient.addHeader("u-token", token);
        String requestUrl = String.format(ApiUrls.getInstance().productDetailUrl(this), orderID);
        httpClient.get(requestUrl, params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                hideLoading();

                try {
                    // Submit is re-enabled as soon as any successful reply arrives, before
                    // parsing, so a refresh undoes a disable left by an earlier pay reply.
                    tvSubmitPay.setEnabled(true);

                    String json = new String(responseBody);
                    OrderDetailBean baseBean = new Gson().fromJson(json, OrderDetailBean.class);
                    if (baseBean.isSuccess()) {
                        if (baseBean.getData() != null) {
                            OrderDetailBean.VoEntity data = baseBean.getData().getVoEntity();
                            if (data != null) {
                                String name = data.getProductName();
                                // A non-empty order id from the detail overrides the intent's,
                                // while tenantId and productType are overwritten whenever the
                                // entity is present.
                                if (!CommonUtils.isEmpty(data.getOrderId())) {
                                    orderId = data.getOrderId();
                                }
                                tenantId = data.getTenantId();
                                String headImg = data.getLogo();
                                String organizationName = data.getSellerName();
                                String daysExpire = data.getDaysExpire();
                                String price = data.getSalePrice();
                                int studyTimeConfig = data.getStudyTimeConfig();
                                productType = data.getProductType();

                                tvName.setText(name);
                                tvOrg.setText(organizationName);
                                // The price string is shown as received with the yuan sign in
                                // front, so "99.00" appears as ¥99.00.
                                tvPrice.setText("¥" + price);
                                tvConfirmPrice.setText("¥" + price);
                                imageLoader.displayImage(headImg, ivProduct, createDisplayOptions(productType));

                                // Only product types 0 and 1 show the study period: config 0 shows
                                // the long-term text, 1 inserts daysExpire into the days template,
                                // 2 shows daysExpire as given, and anything else shows
                                // study_time_known.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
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

                                // tvProductName and tvPriceV repeat the name and price in a second
                                // pair of views, the price with its amount-due label.
                                tvProductName.setText(name);
                                tvPriceV.setText("应缴金额：¥" + price);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing()) {
                    return;
                }
                if (isDestroyed()) {
                    return;
                }
                // Failure shows the network error view, whose retry goes through onNetRefreshClick
                // back to this method.
                showNetErrorState();
            }
        });
    }
}
