/*
 * Runs a checkout screen for one product: it loads the product's details, lets the user choose
 * Alipay or WeChat Pay, asks the server for signed payment data and hands it to the matching SDK,
 * then queries the order status and opens the result page. Control runs from onCreate through
 * loadOrderDetail, onClick, submitPayOrder and handlePayDetail to payByWechat or payByAlipay. The
 * WeChat result comes back through onResp and the Alipay result through handler, and both end in
 * checkOrderStatus. Server responses and clicks overwrite the shared fields orderId, dataId,
 * tenantId, productType and selectedPayType, so a later step always works with the newest values.
 */
package com.zalvodex.guorentong.nce.wxapi;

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
 * 支付回调类
 * 字段说明
 * 返回1 表示该课/项目已下架或者已删除
 * 返回2 表示该课/项目已截止报名
 * 返回3 表示该课/项目已超过最大报名人数
 * 返回4 表示该项目已报名
 * 返回5 表示该课程已报名
 * 返回6 表示商品信息发生改变
 * 返回8 表示订单已失效
 * 返回9 表示报名还未开始
 * 返回10 表示报名未开放
 * 返回11 表示订单已经支付成功
 * 返回12 表示订单已失效，需重新购买
 * 返回13 表示您已不是该机构的学员，无法购买
 * 返回14 已超过学习期限
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Views bound to the layout from getLayoutId. The rlHorizontal and rlVertical groups hold two
     * versions of the product summary, and only one of them is made visible, chosen by
     * productInfoStyleFlag.
     */
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_date)
    public TextView tvDate;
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
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.tvProductName)
    public TextView tvProductName;
    /**
     * Pull-to-refresh container. initView null-checks it before use, so the layout may leave it
     * out.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    /**
     * Created and registered in onCreate. It turns incoming intents into onReq or onResp calls and
     * sends PayReq objects to WeChat.
     */
    public IWXAPI wxApi;
    public static final int STYLE_HORIZONTAL = 0x01; // 横向风格
    public static final int STYLE_VERTICAL = 0x02;// 纵向风格
    public int productInfoStyleFlag; // 订单信息布局风格
    public String dataId;
    /**
     * Values for selectedPayType only. submitPayOrder expects a different code, so onClick
     * converts them: PAY_TYPE_ALIPAY (1) is sent as payforType 1 and PAY_TYPE_WECHAT (2) as
     * payforType 0.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    /**
     * Seeded from the "orderID" extra. loadOrderDetail and handlePayDetail replace it only when
     * the server returns a non-empty value, and checkOrderStatus uses it after either SDK
     * finishes.
     */
    public String orderId;
    /**
     * Set from the product detail response and used as 0 for a course, 1 for a project and
     * anything else for other products. Until that response arrives it stays 0.
     */
    public int productType;
    /**
     * Always overwritten by each successful detail load, even with null. It is then sent as the
     * tenantId parameter when a payment is submitted.
     */
    public String tenantId;
    public int selectedPayType = -1;// 默认未选择支付方式
    /**
     * Kept so showEnrollDialog can dismiss an earlier dialog before building a new one. This stops
     * stacked dialogs when the server reports changed goods more than once.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;
    /**
     * Copied from the launching intent, with -1 as the default, and passed unchanged to
     * OrderResultActivity in both success branches of checkOrderStatus.
     */
    public int openClassJumpTag;
    public String studioId;

    /**
     * Picks the placeholder image shown for an empty URI or a failed load. The choice follows the
     * product type: 0 gives the video default, 1 the project default and 2 the certification
     * default. Any other value falls back to the video default. Every case keeps RGB_565 bitmaps
     * with memory and disk caching on.
     */
    private DisplayImageOptions createImageOptions(int dataType) {
        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565) // 图片方案
                .cacheInMemory(true).cacheOnDisk(true);

        if (dataType == 0) {
            displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable
                    .play_video_default);
        } else if (dataType == 1) {
            displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable
                    .project_default);
        } else if (dataType == 2) {
            displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R
                    .drawable.certification_default);
        } else {
            displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.play_video_default).showImageOnFail(R.drawable
                    .play_video_default);
        }
        return displayImageOptionsBuilder.build();
    }


    /**
     * Starts the activity class named by the string, loaded through reflection, and puts the
     * layout style and product id in the extras. The keys match what onCreate reads
     * ("productInfoStyleFlag" and "dataID"), but no "orderID" extra is added, so the order id
     * starts out null.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // 标明订单的布局风格
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataId);
        context.startActivity(intent);
    }

    /**
     * Only a response whose type is 5 starts a status check. The SDK result code is not read, so
     * success, cancel and failure all end in the same server query.
     */
    @Override
    public void onResp(BaseResp resp) {
        // 微信支付结果回调
        if (resp.getType() == 5) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * 检验订单状态
     */
    private void checkOrderStatus(String orderId) {
        showLoading2();
        // 查看订单详情
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        // 添加用户标识
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int paramInt, Header[] headers, byte[] paramArrayOfByte,
                                         Throwable paramThrowable) {
                // Each callback returns early once the activity is finishing or destroyed, so a
                // late response never touches views or starts activities for a closed screen.
                if (isFinishing() || isDestroyed()){
                    return;
                }
                dismissLoading();
            }

            @Override
            public void onRequestSuccess(int paramInt, Header[] headers, byte[] paramArrayOfByte) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                dismissLoading();
                try {
                    String jsonString = new String(paramArrayOfByte);
                    OrderCheckBean checkBean = new Gson().fromJson(jsonString, OrderCheckBean.class);
                    // Any response that is unsuccessful, has null data or has a status other than
                    // 1, 2 or 3 is dropped with no message to the user. Parse errors are caught
                    // and only logged.
                    if (!checkBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean checkBeanData = checkBean.getData();
                    if (checkBeanData != null) {
                        int status = checkBeanData.getStatus();
                        switch (status) {
                            // Statuses 1 and 2 both open OrderResultActivity with the server's
                            // dataId and dataType. Only status 1 also passes studioId.
                            case 1: // 跳转到结果页面
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", checkBeanData.getDataId());
                                intent.putExtra("dataType", checkBeanData.getDataType());
                                intent.putExtra("studioId",studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent2.putExtra("dataID", checkBeanData.getDataId());
                                intent2.putExtra("dataType", checkBeanData.getDataType());
                                intent2.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent2);
                                break;
                            case 3:
                                CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string
                                        .order_invalid)); // 订单失效
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API object must exist before handleIntent, because the intent that launched
        // this activity may itself carry a WeChat callback.
        wxApi = WXAPIFactory.createWXAPI(this, "your_wechat_app_id");
        wxApi.handleIntent(getIntent(), this);

        wxApi.registerApp("your_wechat_app_id");

        // Extras are read before initView, because initView picks the horizontal or vertical
        // layout from productInfoStyleFlag. A missing style extra defaults to STYLE_HORIZONTAL.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_HORIZONTAL);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1); // 初始化参数变量
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // Hides the state frame, and loadOrderDetail right after shows it again in its loading
        // state.
        hideLoading();
        loadOrderDetail(dataId);
    }

    private void initView() {
        // The same configuration check that hides WeChat Pay and its divider here also hides the
        // Alipay row further down. When it matches, both pay rows are gone and submitting can only
        // show the "select pay method" toast.
        if (CommonUtils.matchesAppConfig("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        // The shared success, error and loading views are placed in one frame. The showLoading,
        // showErrorState and showSuccessState methods switch between them by setting their
        // visibility.
        flNetState.addView(successView); // 添加一个成功的View
        flNetState.addView(errorView); // 添加一个错误的View
        flNetState.addView(loadingView); // 添加一个加载中的View

        // Pushes the header down by the status bar height. The cast assumes the header's parent is
        // a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);

        if (productInfoStyleFlag == STYLE_VERTICAL) {
            // 纵向布局
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            // 横向布局
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        tvSubmitPay.setEnabled(true);

        if (CommonUtils.matchesAppConfig("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 下拉刷新，重新加载订单信息
    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once, because progress is shown by the loading frame that
        // loadOrderDetail turns on.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 展示订单相关信息
     */
    private void loadOrderDetail(String productId) {
        showLoading();

        String url = String.format(ApiUrls.getInstance().productDetailUrl(this),
                productId);
        // 查看订单详情
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int paramInt, Header[] headers, byte[] paramArrayOfByte,
                                         Throwable paramThrowable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showErrorState();
            }

            @Override
            public void onRequestSuccess(int paramInt, Header[] headers, byte[] paramArrayOfByte) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                // Hides the whole state frame first; a body that fails to parse or reports
                // failure then shows the error state.
                hideLoading();
                try {
                    // Re-enables submit on every successful reply, which undoes a disable left by
                    // an earlier refused payment once the user refreshes.
                    tvSubmitPay.setEnabled(true);

                    String jsonString = new String(paramArrayOfByte);

                    OrderDetailBean orderDetailBean = new Gson().fromJson(jsonString, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        showErrorState();
                        return;
                    }
                    if (orderDetailBean.getData() == null) {
                        showErrorState();
                        return;
                    }
                    OrderDetailBean.VoEntity vo = orderDetailBean.getData().getVoEntity();
                    if (vo == null) {
                        showErrorState();
                        return;
                    }
                    String productName = vo.getProductName();
                    // An empty server orderId keeps the id passed in through the intent, so a
                    // reload never clears a known order.
                    if (!CommonUtils.isEmpty(vo.getOrderId())) {
                        orderId = vo.getOrderId();
                    }
                    tenantId = vo.getTenantId();
                    String productLogoPath = vo.getLogo();
                    String orgName = vo.getSellerName();
                    // 有效期限
                    String daysExpire = vo.getDaysExpire();
                    String price = vo.getSalePrice();
                    int studyTimeConfig = vo.getStudyTimeConfig();

                    productType = vo.getProductType(); // 0：课程 1：项目 2：认证

                    tvName.setText(productName);
                    tvOrg.setText(orgName);
                    tvPrice.setText("¥" + price);
                    tvConfirmPrice.setText("¥" + price);
                    imageLoader.displayImage(productLogoPath,
                            ivProduct, createImageOptions(productType));

                    // 学习期限仅针对课程和项目展示
                    if (productType == 0 || productType == 1) {
                        tvDate.setVisibility(View.VISIBLE);
                        // 设置学习期限
                        if (studyTimeConfig == 0) {
                            tvDate.setText(R.string.study_time_long_time_order);  // 长期有效
                        } else if (studyTimeConfig == 1) {
                            tvDate.setText(String.format(getString(R.string
                                    .study_time_days_order), daysExpire));
                        } else if (studyTimeConfig == 2) {
                            tvDate.setText(daysExpire);
                        } else {
                            tvDate.setText(R.string.study_time_known);
                        }
                    } else {
                        tvDate.setVisibility(View.GONE);
                    }
                    tvProductName.setText(productName);
                    tvPriceV.setText("应缴金额：¥" + price);
                }catch (Exception e){
                    e.printStackTrace();
                    showErrorState();
                }
            }
        });
    }

    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // 网络刷新点击
        loadOrderDetail(dataId);
    }

    private void showSuccessState() {
        flNetState.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * 微信支付
     */
    private void payByWechat(String payData) {
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(payData, WxPayDataBean.class);
        if (wxPayDataBean == null) {
            CommonUtils.showToast(this, "数据异常");
            return;
        }

        PayReq mPayReq = new PayReq();

        mPayReq.appId = "your_wechat_app_id";

        mPayReq.partnerId = wxPayDataBean.getPartnerid(); // 商户号
        mPayReq.prepayId = wxPayDataBean.getPrepayid(); // 预支付交易会话ID
        mPayReq.timeStamp = wxPayDataBean.getTimestamp(); // 时间戳
        mPayReq.packageValue = wxPayDataBean.getPackageX(); // 扩展字段
        mPayReq.sign = wxPayDataBean.getSign(); // 签名
        mPayReq.extData = "app data"; // optional
        mPayReq.nonceStr = wxPayDataBean.getNoncestr(); // 随机字符串

        wxApi.sendReq(mPayReq);
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 1;// PAY_ALIPAY_SDK
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /*
     *提交订单支付请求
     */
    private void submitPayOrder(String productId, String orderId,
                                String tenantId, final int payforType, final int productType) {
        showLoading2();
        String url = String.format(ApiUrls.getInstance().productsPayUrl(this),
                productId);

        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        params.put("payforType", payforType); // 0为微信支付，1为支付宝支付
        params.put("orderId", orderId); // 订单ID
        params.put("tenantId", tenantId); // 租户ID
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onRequestFailure(int paramInt, Header[] headers, byte[] paramArrayOfByte,
                                         Throwable paramThrowable) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                dismissLoading();
                // 弹出提示,需要包含服务器响应的message提示
                // 有错误信息且调用失败状态码进行展示，否则展示下面固定的message
                try {
                    String jsonString = new String(paramArrayOfByte);

                    BaseBean baseBean = new Gson().fromJson(jsonString, BaseBean.class);

                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                        return;
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, WXPayEntryActivity2.this
                            .getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onRequestSuccess(int paramInt, Header[] headers, byte[] paramArrayOfByte) {
                if (isFinishing() || isDestroyed()){
                    return;
                }
                dismissLoading();
                try {
                    // Errors thrown inside handlePayDetail, including a body Gson cannot parse,
                    // are caught here and only logged. In that case the user sees no message.
                    handlePayDetail(paramArrayOfByte, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回1 表示该课/项目已下架或者已删除
     * 返回2 表示该课/项目已截止报名
     * 返回3 表示该课/项目已超过最大报名人数
     * 返回4 表示该项目已报名
     * 返回5 表示该课程已报名
     * 返回6 表示商品信息发生改变
     * 返回8 表示订单已失效
     * 返回9 表示报名还未开始
     * 返回10 表示报名未开放
     * 返回11 表示订单已经支付成功
     * 返回12 表示订单已失效，需重新购买
     * 返回13 表示您已不是该机构的学员，无法购买
     * 返回14 已超过学习期限
     */
    private void handlePayDetail(byte[] paramArrayOfByte, int payFlag, int productType) {
        String jsonString = new String(paramArrayOfByte);

        PayDetailFromProductBean payInfoBean = new Gson().fromJson(jsonString, PayDetailFromProductBean.class);

        if (!payInfoBean.isSuccess()) {
            return;
        }
        PayDetailFromProductBean.DataBean payDataBean = payInfoBean.getData();
        if (payDataBean != null) {
            int msg = payDataBean.getMsg(); // =0：正常购买
            switch (msg) {
                case 0:
                    // 购买
                    if (!CommonUtils.isEmpty(payDataBean.getDataId())) {
                        dataId = payDataBean.getDataId();
                    }
                    if (!CommonUtils.isEmpty(payDataBean.getOrderId())) {
                        orderId = payDataBean.getOrderId();
                    }
                    // payFlag is the payforType from submitPayOrder, not selectedPayType. Here 0
                    // means WeChat, 1 means Alipay, and any other value starts no payment.
                    if (payFlag == 0) {
                        // 微信支付，进去后执行支付
                        // JSON解析支付数据
                        String payData = payDataBean.getP();
                        payByWechat(payData);
                    } else if (payFlag == 1) {
                        // 支付宝
                        String payData = payDataBean.getP();
                        // 进行支付
                        if (!CommonUtils.isEmpty(payData)) {
                            payByAlipay(payData);
                        } else {
                            CommonUtils.showToast(this, "数据异常");
                            tvSubmitPay.setEnabled(false);
                        }
                    }
                    break;
                case 1:
                    CommonUtils.showToast(this, getString(R.string
                            .goods_undercarriage_delete));
                    setResult(25);
                    finish();
                    break;
                case 2:
                    CommonUtils.showToast(this, getString(R.string
                            .enroll_time_end));
                    setResult(25);
                    finish();
                    break;
                case 3:
                    CommonUtils.showToast(this, getString(R.string
                            .enroll_people_num_max));

                    setResult(25);
                    finish();
                    break;
                case 4:
                    CommonUtils.showToast(this, getString(R.string
                            .project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 5:
                    CommonUtils.showToast(this, getString(R.string
                            .course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 6:
                    showEnrollDialog(getString(R.string
                            .goods_info_change), productType);
                    break;
                case 8:
                    CommonUtils.showToast(this, getString(R.string
                            .order_invalid));
                    setResult(25);
                    finish();
                    break;
                case 9:
                    CommonUtils.showToast(this, getString(R.string
                            .enroll_time_not_start));
                    setResult(25);
                    finish();
                    break;
                case 10:
                    CommonUtils.showToast(this, getString(R.string
                            .enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 11:
                    CommonUtils.showToast(this, getString(R.string
                            .order_payed_success));
                    setResult(25);
                    finish();
                    break;
                case 12:
                    CommonUtils.showToast(this, getString(R.string
                            .order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                case 13:
                    if (productType == 0) {//课程
                        CommonUtils.showToast(this, getString(R.string
                                .course_student_org_delete));
                    } else if (productType == 1) {//项目
                        CommonUtils.showToast(this, getString(R.string
                                .student_org_delete));
                    } else { // 其他
                        CommonUtils.showToast(this, getString(R.string
                                .no_org_student));
                    }

                    setResult(25);
                    finish();
                    break;
                case 14:
                    if (productType == 0) {//课程
                        CommonUtils.showToast(this, getString(R.string
                                .course_study_end));
                    } else if (productType == 1) {//项目
                        CommonUtils.showToast(this, getString(R.string
                                .item_study_end));
                    } else { // 其他
                        CommonUtils.showToast(this, getString(R.string
                                .thing_end));
                    }

                    setResult(25);
                    finish();
                    break;
                default:
                    CommonUtils.showToast(this, getString(R.string
                            .data_error));
                    setResult(25);
                    finish();
                    break;
            }
            // After any non-zero code, submit stays disabled, which blocks a second attempt while
            // the activity finishes or the dialog is open. Code 0 re-enables it, though the
            // empty-Alipay-payload branch has already disabled it.
            if (msg != 0) {
                tvSubmitPay.setEnabled(false);
            } else {
                tvSubmitPay.setEnabled(true);
            }
        }
    }

    /**
     * Shows a modal dialog that cannot be closed by an outside touch. Only the button label
     * depends on the product type: courses and projects show the enroll-again text and anything
     * else shows close. Every path through its one button sets result 25 and finishes.
     */
    private void showEnrollDialog(String msg, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(
                this);
        dialogBuilder.setTitle(msg);
        String text = "";
        if (productType == 0) {
            // 课程
            text = getString(R.string.enroll_again);
        } else if (productType == 1) {
            // 项目
            text = getString(R.string.enroll_again);
        } else {
            text = getString(R.string.close);
        }

        dialogBuilder.setPositiveButton(text,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(25);
                        finish();
                    }
                });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static final int PAY_ALIPAY_SDK = 1;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ALIPAY_SDK: { // 支付宝支付结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    // 对同步返回结果进行处理
                    payResult.getResult();

                    payResult.getResultStatus();

                    // 成功或者失败需要在后续进行查询状态操作
                    checkOrderStatus(orderId);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Back and submit both ignore taps that DoubleClickGuard reports as repeats. For
                // submit this prevents two payment requests from one quick double tap.
                if (DoubleClickGuard.isDoubleClick()){
                    return;
                }
                finish();
                break;
            case R.id.tv_submit_pay: // 提交支付请求
                if (DoubleClickGuard.isDoubleClick()){
                    return;
                }
                if (selectedPayType == PAY_TYPE_ALIPAY) {// 选择了支付宝支付
                    submitPayOrder(dataId, orderId, tenantId, 1, productType);
                } else if (selectedPayType == PAY_TYPE_WECHAT) {
                    // 需要判断当前是否安装微信，没有安装微信则进行提示
                    if (CommonUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                        submitPayOrder(dataId, orderId, tenantId, 0, productType);
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string
                                .no_install_wechat));
                    }
                } else { // 为未选择支付方式
                    CommonUtils.showToast(this, getString(R.string
                            .select_pay_method));
                }
                break;
            case R.id.rl_ali_pay: // 选择支付宝支付
                // Choosing a row swaps the checked and unchecked icons and records the choice.
                // Nothing is sent until submit is tapped, and the choice can be changed any number
                // of times.
                ivPayAli.setBackgroundResource(R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = PAY_TYPE_ALIPAY;
                break;
            case R.id.rl_wechat_pay: // 选择微信支付
                ivPayWechat.setBackgroundResource(R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayType = PAY_TYPE_WECHAT;
                break;
            default:
                break;
        }
    }
}
