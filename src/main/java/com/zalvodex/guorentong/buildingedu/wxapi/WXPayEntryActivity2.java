/*
 * Shows an order-confirmation screen for one product and takes its payment through either Alipay
 * or the WeChat SDK. On create it reads the product id, order id and display flags from the
 * launching intent, loads the product detail from the server, and fills in the price, seller and
 * study-period views. Tapping submit posts the order with the chosen pay type; the reply's msg
 * code either starts payment or shows a refusal and closes the page with result code 25. Both
 * payment paths end by querying the order status, which opens the result page on status 1 or 2.
 * The fields orderId, dataId, tenantId and productType are state that each network reply updates
 * and the next request reads.
 */
package com.zalvodex.guorentong.buildingedu.wxapi;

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

import pay.PayResult;

import java.util.Map;

/**
 * 确认订单
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Of these constants, this class compares only FLAG_FIVE, in initView, to pick the vertical
     * layout. FLAG_THREE is the intent default, so a missing flag gives 1 and the horizontal
     * layout.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_THREE = 1;
    public static final int FLAG_FOUR = 1;
    public static final int FLAG_FIVE = 2;

    /**
     * Created and registered in onCreate before anything else uses it; onNewIntent and
     * payWithWechat dereference it directly.
     */
    public IWXAPI wxApi;

    //用于支付流程，查看订单的状态
    public String orderId;
    //     1:支付宝支付2:微信支付
    public int payMethod = -1;
    //    页面显示样式
    public int productInfoStyleFlag;
    //    购买的产品信息Id
    public String dataId;
    //机构的ID
    public String tenantId;
    //    传给订单结果页面的跳转标记
    public int openClassJumpTag;
    /**
     * Read from the launching intent and forwarded to the result page only when the order check
     * reports status 1.
     */
    public String studioId;
    //    产品类型
    public int productType;

    /**
     * Rebuilt on each showEnrollDialog call, while dialog keeps the last dialog shown so that a
     * new one can dismiss it first.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    /**
     * Container that initView fills with the base class's empty, net-failure and loading views.
     * showLoading, showErrorView, showNoDataView and hideLoading switch which of them is visible.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;

    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    /**
     * Only one of rlVertical and rlHorizontal is shown, chosen once in initView from
     * productInfoStyleFlag.
     */
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there.
     * payWithAlipay's worker thread posts the Alipay result to it with what set to 1, which must
     * match the case below.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 支付宝支付结束后，查询订单状态
                    checkOrderStatus(orderId);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Uses RGB_565 with memory and disk caching. productType picks the placeholder for empty or
     * failed loads: 2 gives the certification image, 1 the project image, and 0 or any other value
     * the video default. For example, productType 5 falls to the last branch and shows the video
     * placeholder.
     */
    private DisplayImageOptions createDisplayOptions(int productType) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true);
//        普通课程展示课程样式
        if (productType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {
//            专辑课程展示专辑样式
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);

        } else if (productType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }

    /**
     * Shows the net-failure view and hides the rest; onNetRefreshClick, overridden below, reloads
     * the product detail from there.
     */
    private void showErrorView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread, and the result is
     * handed back to the main thread through handler.
     */
    private void payWithAlipay(final String payInfo) {
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                // what = 1 and obj = the result map are exactly what handleMessage reads back.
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
     * 使用url提交订单数据，获取支付相关信息
     *
     * @param productType 课程类型
     */

    private void submitOrder(String dataId, String orderId, String tenantId, final int payType, final int productType) {
        // Posts the order for dataId with pay type 0 for WeChat or 1 for Alipay (onClick converts
        // payMethod to this numbering) and hands a successful reply to handlePayDetail.
        showLoading2();
        RequestParams params = new RequestParams();
        // The token is added as a header on the shared httpClient, not on this request alone, so
        // later requests through that client carry it too.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        // The URL returned by ApiUrls is used as a format pattern with dataId as its argument; a
        // null dataId is formatted as the text null.
        String packageUrl = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        //        支付方式	0:微信支付1:支付宝支付
        params.put("payforType", payType);
        // orderId holds whichever value was set last: the intent extra, the detail reply or an
        // earlier submit reply.
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);

        httpClient.post(packageUrl, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                // Replies can arrive after the page is closing; returning early keeps a finishing
                // activity's views untouched, and the loading indicator is not dismissed in that
                // case.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                // Any exception from parsing or from the UI work in handlePayDetail is printed and
                // otherwise dropped, so the button keeps whatever state it had reached.
                try {
                    handlePayDetail(responseBody, payType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // A null body makes new String throw, and an empty body makes gson return null
                    // so that isSuccess throws; both end in the catch and show the generic network
                    // message.
                    String res = new String(responseBody);
                    Gson gson = new Gson();

                    BaseBean bean = gson.fromJson(res, BaseBean.class);
                    // A failure reply whose body still parses as success shows nothing.
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });

    }

    private void payWithWechat(String payInfo) {
        // payInfo is the P field of the submit reply. If the parse gives null, a toast is shown
        // and no request goes to WeChat.
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(payInfo, WxPayDataBean.class);
        if (wxPayDataBean == null) {
            CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
            return;
        }
        // Each PayReq field except the app id and extData is copied from the server's prepay data.
        // sendReq hands the request to the WeChat app, and the outcome comes back later through
        // onResp.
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

    //    事件点击监听
    private void bindClickListeners() {
        // All four views share this activity's onClick, which switches on the view id.
        llTitleBack.setOnClickListener(this);
//        提交订单
        tvSubmitPay.setOnClickListener(this);

//        支付宝支付
        rlAliPay.setOnClickListener(this);
//        微信支付
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 打开支付页面
     */
    public static void startPayActivity(Context context, int flag, String productId) {
        // Resolves the target activity by its fully qualified name at run time and sets only the
        // productInfoStyleFlag and dataID extras, the same keys this class's onCreate reads.
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", flag);
        intent.putExtra("dataID", productId);
        context.startActivity(intent);
    }

    /**
     * 每次支付之后，查看支付订单的状态，根据状态展示不同的页面
     *
     * @param orderId 订单ID
     */

    private void checkOrderStatus(String orderId) {
        // Asks the server for the order's status after either payment path returns. Statuses 1 and
        // 2 both open OrderResultActivity with the returned product id and type, but only status 1
        // also forwards studioId. Status 3 shows the invalid-order toast, and any other status
        // does nothing, leaving the user on this page.
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String checkUrl = ApiUrls.getInstance().orderCheckUrl(this);
        httpClient.get(checkUrl, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String res = new String(responseBody);
                    Gson gson = new Gson();

                    // A null body throws in new String, and an empty one makes gson return null
                    // and then throw on isSuccess; both are caught and printed.
                    OrderCheckBean bean = gson.fromJson(res, OrderCheckBean.class);
                    if (!bean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean data = bean.getData();
                    if (data != null) {
                        int status = data.getStatus();
                        switch (status) {
                            case 1:
                                // This page is not finished after the result page starts, so it
                                // stays underneath on the back stack.
                                Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent.putExtra("dataID", data.getDataId());
                                intent.putExtra("dataType", data.getDataType());
                                intent.putExtra("studioId", studioId);
                                intent.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent2 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent2.putExtra("dataID", data.getDataId());
                                intent2.putExtra("dataType", data.getDataType());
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
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                // A failed check only hides the loading indicator; the user gets no message and
                // stays on this page.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
            }
        });
    }

    /*支付信息*/
    private void handlePayDetail(byte[] responseBody, final int payType, final int productType) {
        // Parses the submit reply and acts on data.msg. Code 0 stores the returned dataId and
        // orderId (ignoring empty ones) and starts payment, 6 opens the enrollment-change dialog,
        // and every other code shows a toast, sets result 25 and finishes. Exceptions thrown here
        // are caught by submitOrder's onSuccess.
        String res = new String(responseBody);
        Gson gson = new Gson();

        PayDetailFromProductBean bean = gson.fromJson(res, PayDetailFromProductBean.class);
        // When success is false or data is null, nothing happens, and the submit button state is
        // left unchanged.
        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean data = bean.getData();
            if (data != null) {
//                        Msg	消息	0: 成功1:商品被下架或被删除2:报名时间已经结束3:报名人数爆满
//                  4:已参加的是专辑5:已经参加过该课程6:报名信息变更 8:订单无效 9:报名时间未开始 10:报名未开始
                int msg = data.getMsg();
                switch (msg) {
                    case 0:
//                                商品无问题
                        if (!CommonUtils.isEmpty(data.getDataId())) {
                            // Storing the ids here means a retried submit or a later status check
                            // uses the server's latest values instead of the intent's.
                            dataId = data.getDataId();
                        }
                        //每次提交订单成功，都需要更新此状态
                        if (!CommonUtils.isEmpty(data.getOrderId())) {
                            orderId = data.getOrderId();
                        }
                        //提交订单之后，直接执行支付操作
                        if (payType == 0) {
//                                    微信支付
                            payWithWechat(data.getP());
                        } else if (payType == 1) {
                            String payInfo = data.getP();
                            if (!CommonUtils.isEmpty(payInfo)) {
//                                        支付宝支付
                                payWithAlipay(payInfo);
                            } else {
//                                        支付信息为空
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                            }
                        }
                        break;
                    case 1:
                        //商品被下架或被删除
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        // Result code 25 is set on every refusal path here and by the dialog's
                        // button, so the caller sees one code for all of them.
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        //报名时间已经结束
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        //                                报名人数爆满
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        //已参加的是专辑
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        //已经参加过该课程
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
//                                报名信息变更
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    // Code 7 has no case and falls through to the default data-error branch, which
                    // also finishes.
                    case 8:
                        //订单无效
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        //报名时间未开始
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        //订购未开始
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        //已支付成功
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        //失败，无效订单，请重新购买
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    // Codes 13 and 14 pick their message by productType: 0, 1, or any other value.
                    case 13:
                        if (productType == 0) {
                            //                                已是机构学员，课程无法购买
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
                        if (productType == 0) {
                            //                                课程学习时间结束，课程无法购买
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
                // The submit button stays enabled only for msg 0 with usable Alipay info; after any
                // refusal it is disabled even though most of those cases also finish the page.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else if (payType != 1 || !CommonUtils.isEmpty(data.getP())) {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Fetches the product detail for dataId and fills the screen. On success it stores orderId
     * (when non-empty), tenantId and productType for the next submitOrder. On failure it shows the
     * net-failure view.
     */
    private void loadProductDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
//        直接使用产品信息id查看该产品的详细信息
        String productDetailUrl = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(productDetailUrl, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Hides the whole state layer before parsing, so the detail views are uncovered
                // even if parsing returns early.
                hideLoading();
                try {
                    // Set before parsing, so a reload re-enables a button that a refusal had
                    // disabled, even when the body then fails to parse.
                    tvSubmitPay.setEnabled(true);
                    String res = new String(responseBody);
                    Gson gson = new Gson();

                    OrderDetailBean bean = gson.fromJson(res, OrderDetailBean.class);
                    if (!bean.isSuccess()) {
                        return;
                    }
                    if (bean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity voEntity = bean.getData().getVoEntity();
                    if (voEntity == null) {
                        return;
                    }

                    String productName = voEntity.getProductName();
//                    本次课程支付产生的orderId
                    if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                        orderId = voEntity.getOrderId();
                    }
                    // Unlike orderId, tenantId is taken as returned, even when it is null or
                    // empty.
                    tenantId = voEntity.getTenantId();
                    String logo = voEntity.getLogo();
//                            卖家名称
                    String sellerName = voEntity.getSellerName();
//                            有效期
                    String daysExpire = voEntity.getDaysExpire();
                    //应付金额
                    String salePrice = voEntity.getSalePrice();
                    //学习时间的展示方式
                    int studyTimeConfig = voEntity.getStudyTimeConfig();
//                    产品类型
                    productType = voEntity.getProductType();

                    tvName.setText(productName);
                    tvOrg.setText(sellerName);
                    tvPrice.setText("¥" + salePrice);
                    tvConfirmPrice.setText("¥" + salePrice);

                    // productType was updated just above, so the placeholder matches this product
                    // rather than the previous one.
                    imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));

                    // Types 0 and 1 show the study period. studyTimeConfig 0 shows the long-term
                    // text, 1 formats daysExpire into the days text, 2 shows daysExpire as is, and
                    // any other value shows the fallback text. Other product types hide the date
                    // row.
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

                    tvProductName.setText(productName);
                    // Uses the same salePrice as the horizontal layout; a null salePrice shows as
                    // the text null after the currency sign.
                    tvPriceV.setText("应缴金额：" + "¥" + salePrice);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers,
                                  byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                showErrorView();
            }
        });
    }

    /**
     * 提示报名信息变更，关闭当前页面
     */
    private void showEnrollDialog(String message, final int productType) {
        // Dismissing any earlier dialog keeps at most one open at a time.
        if (dialog != null) {
            dialog.dismiss();
        }
//        设置主标题
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);

        String positiveBtnTxt;
        // Types 0 and 1 get the re-enroll label and other types the close label, but every label
        // leads to the same action.
        if (productType == 0) {
            positiveBtnTxt = getString(R.string.enroll_again);
        } else if (productType == 1) {
            positiveBtnTxt = getString(R.string.enroll_again);
        } else {
            positiveBtnTxt = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(positiveBtnTxt,
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // The parameter named dialog shadows the field, so this dismisses the
                        // dialog that was clicked. finish only schedules closing, so the tracking
                        // call after it still runs.
                        dialog.dismiss();
                        setResult(25);
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

        dialog = dialogBuilder.create(1);
        //点击外部不关闭
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hides the entire state layer instead of toggling its child views one by one.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    private void initView() {
        // The same variant check at the end of this method hides the Alipay row as well, so in
        // these variants neither payment row can be tapped and payMethod stays -1.
        if (CommonUtils.isBuildVariant("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
//            分割布局线
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        flNetState.setVisibility(View.GONE);
        // The base class's state views are added once here; adding a view that already has a
        // parent would throw, so initView must run only once per instance.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Requires rlHeader's parent to be a LinearLayout, or the cast throws. The top margin
        // equals the status-bar height so that the header sits below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
//        更新标题
        tvTitleName.setText(R.string.settle_account);

        // Only flag 2 selects the vertical layout; the default 1 and every other value use the
        // horizontal one.
        if (productInfoStyleFlag == FLAG_FIVE) {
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

//        按钮操作的初始化状态
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.isBuildVariant("teach", "minzheng")) {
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

    @SuppressWarnings("unused")
    private void showNoDataView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the base handling and then retries the detail load with the same dataId.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        loadProductDetail(dataId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * The two payment rows only record payMethod and swap the check icons; nothing is sent until
     * submit. Submit maps payMethod 1 to pay type 1 and payMethod 2 to pay type 0, the latter only
     * when WeChat is installed. Back and submit do nothing when DoubleClickGuard reports a repeat
     * tap.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!DoubleClickGuard.isDoubleClick()) {
                    if (payMethod == 1) {
                        //        支付宝支付
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == 2) {
                        if (CommonUtils.isWeChatInstalled(this)) {
                            //        微信支付
                            submitOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay:
//                    支付宝支付
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
        }
        // Runs for every click, including taps that the guard skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//        处理微信支付
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        if (intent != null) {
            // The extra keys are orderID and dataID. If they are missing, orderId and dataId stay
            // null, and the detail request is still sent with a null dataId.
            orderId = intent.getStringExtra("orderID");
//                页面显示类型
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", FLAG_THREE);
//                产品信息ID
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        //初始化头部view
        initView();

        bindClickListeners();
        hideLoading();

        // Runs after initView because showLoading toggles the state views that initView added to
        // flNetState.
        loadProductDetail(dataId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent keeps getIntent current, and handleIntent passes any SDK result in the new
        // intent on to onResp.
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; loadProductDetail shows its own loading layer instead.
        msrl.setRefreshing(false);
        loadProductDetail(dataId);
    }

    /**
     * Requests that the SDK passes in are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }
}
