/*
 * Runs an order confirmation screen, then hands payment to the WeChat or Alipay SDK and checks the
 * outcome with the server. onCreate reads the order extras and calls loadOrderDetail, which fills
 * both product cards and stores orderId, tenantId and productType. The submit button calls
 * submitOrder; its reply goes to handlePayDetail, which either starts payWithWechat or
 * payWithAlipay or shows a server error code and closes with result 25. The WeChat result comes
 * back through onResp and the Alipay result through messageHandler, and both call fetchOrderStatus
 * with the current orderId. tenantId and productType are set only by a successful detail load, so
 * paying relies on that load having finished.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi;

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

import app.util.CommonUtils;
import util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import payment.PayResult;

@SuppressWarnings("Duplicates")
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate; onNewIntent, onCreate's handleIntent and payWithWechat all use it, so
     * none of them can run before onCreate sets it.
     */
    public IWXAPI api;

    /**
     * Values the screen stores in selectedPayMethod. They differ from the payforType sent to the
     * server (Alipay 1, WeChat 0), and onClick converts between them.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    /**
     * Same value as the msg.what that payWithAlipay posts and messageHandler checks, though both
     * of those use the literal 1.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * initView compares productInfoStyleFlag with the literal 2 for the vertical card. Any other
     * value, including the default 1, gives the horizontal card.
     */
    public static final int PRODUCT_STYLE_HORIZONTAL = 1;
    public static final int PRODUCT_STYLE_VERTICAL = 2;

    /**
     * loadOrderDetail fills both product cards, the horizontal one (ivProduct, tvName, tvOrg,
     * tvDate, tvPrice) and the vertical one (iv_product_v, tvProductName, tvPriceV). initView
     * makes only one of rlHorizontal and rlVertical visible.
     */
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    /**
     * initView adds emptyView, netFailView and loadingView to this container. showLoading,
     * showNetErrorState and showEmptyState each make one of them visible, and hideLoading hides
     * the whole container.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    /**
     * initView gives this header a top margin equal to the status bar height.
     */
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    /**
     * First read from the "orderID" extra, which launch does not set. It is then replaced by the
     * order id from the detail or pay reply, but only when that id is not empty. fetchOrderStatus
     * reads whichever value is current.
     */
    public String orderId;
    public String dataId;
    /**
     * Set only by loadOrderDetail and sent as-is by submitOrder, so it stays null if the detail
     * request has not succeeded.
     */
    public String tenantId;
    public int productInfoStyleFlag;
    public String studioId;
    /**
     * Defaults to -1 when the extra is missing. It is passed on unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;
    /**
     * Taken from the detail reply. Per the code's own comments, 0 means course and 1 means
     * project. It selects the study-time text, the placeholder image, the error toasts and the
     * dialog button label.
     */
    public int productType;
    /**
     * -1 means no row has been chosen yet, and then submit only shows the select_pay_method toast.
     */
    public int selectedPayMethod = -1;

    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        // Sends the detail request again with the same dataId after a network failure.
        loadOrderDetail(dataId);
    }

    /**
     * Builds the Intent from a class name string, not from this class. The extra keys
     * "productInfoStyleFlag" and "dataID" match the keys onCreate reads; no "orderID" extra is
     * set, so orderId comes from the detail reply.
     */
    public static void launch(Context context, int productInfoStyleFlag, String dataId) {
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
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one. handleIntent then
        // passes any WeChat payload to onResp or onReq.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any pay response triggers the server check, whatever its error code. The server decides
        // which result the user sees.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            fetchOrderStatus(orderId);
        }
    }
    @Override
    public void onReq(BaseReq baseReq) {
    }
    /**
     * 支付后查询后台订单状态，根据状态跳转到订单结果页或提示订单失效
     * @param orderId 订单id
     */
    private void fetchOrderStatus(String orderId) {
        // Shows a blocking loading dialog, not the inline loading view. Both callbacks close it
        // through dismissLoading.
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId",orderId);
        // The user token is added as a header on the shared client before every request in this
        // class.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().getOrderCheckUrl(this), params, new ResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Stops here if the activity is finishing or destroyed, so no dialog or view of a
                // closing activity is touched. A failed check just closes the spinner without a
                // message.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String resultString = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(resultString, OrderCheckBean.class);
                    // Acts on three status values. 1 opens OrderResultActivity with studioId, 2
                    // opens it without studioId, and 3 shows order_invalid. Any other status, an
                    // unsuccessful reply, null data or a parse error leaves the screen unchanged.
                    if (orderCheckBean.isSuccess()) {
                        OrderCheckBean.DataBean data = orderCheckBean.getData();
                        if (data != null) {
                            switch(data.getStatus()){
                                case 1:
                                    Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent1.putExtra("dataID", data.getDataId());
                                    intent1.putExtra("dataType", data.getDataType());
                                    intent1.putExtra("studioId", studioId);
                                    intent1.putExtra("openClassJumpTag", openClassJumpTag);
                                    startActivity(intent1);
                                    break;
                                case 2:
                                    Intent intent = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                    intent.putExtra("dataID", data.getDataId());
                                    intent.putExtra("dataType",data.getDataType());
                                    intent.putExtra("openClassJumpTag",openClassJumpTag);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ali_pay:
                // 选择支付宝
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_ALI;
                break;
            case R.id.rl_wechat_pay:
                // 选择微信
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_TYPE_WECHAT;
                break;
            case R.id.title_back:
                // DoubleClickGuard ignores a second tap that comes too soon, so back and submit
                // fire only once.
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!DoubleClickGuard.isDoubleClick()) {
                    // PAY_TYPE_ALI becomes payforType 1 and PAY_TYPE_WECHAT becomes 0. WeChat is
                    // offered only if the app is installed; otherwise the no_install_wechat toast
                    // is shown.
                    if (selectedPayMethod == PAY_TYPE_ALI) {
                        // 支付宝支付
                        submitOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (selectedPayMethod == PAY_TYPE_WECHAT) {
                        if (CommonUtils.isWeChatInstalled(this)) {
                            // 微信支付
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
        // Runs after the switch for every click, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent runs on the launch intent before the extras are read, so a pay response
        // that started this activity reaches onResp right away.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        api.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            // Keys match those written by launch and by OrderResultActivity's callers. A missing
            // int extra gives 1 for the style flag and -1 for the jump tag.
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag",-1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView must run before loadOrderDetail, because it adds the state views to flNetState
        // that showLoading then toggles.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void loadOrderDetail(String dataId) {
        // Uses the inline loading view inside flNetState, not the loading dialog used for payment
        // calls.
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // String.format puts dataId into the detail URL template.
        httpClient.get(String.format(ApiUrls.getInstance().getOrderDetailUrl(this), dataId), params, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Shows the network error view; onNetRefreshClick retries from there.
                showNetErrorState();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Re-enables submit on every successful reply, even one whose body later fails
                    // to parse, which clears a disable left by an earlier pay attempt.
                    tvSubmitPay.setEnabled(true);
                    String result = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(result, OrderDetailBean.class);
                    if (orderDetailBean.isSuccess()) {
                        if (orderDetailBean.getData() != null) {
                            OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                            if (voEntity != null) {
                                String name = voEntity.getProductName();
                                // Keeps the intent's orderId when the server returns an empty one.
                                if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId();
                                }
                                tenantId = voEntity.getTenantId();
                                String imgUrl = voEntity.getLogo();
                                String org = voEntity.getSellerName();
                                String date = voEntity.getDaysExpire();
                                String price = voEntity.getSalePrice();
                                int studyTimeConfig = voEntity.getStudyTimeConfig();
                                // Stored in the field so submitOrder and handlePayDetail later use
                                // the server's product type.
                                productType = voEntity.getProductType();
                                tvName.setText(name);
                                tvOrg.setText(org);
                                // The price string is shown exactly as sent, with a yuan sign in
                                // front. For example, "99.00" becomes "¥99.00".
                                tvPrice.setText("¥" + price);
                                tvConfirmPrice.setText("¥" + price);
                                imageLoader.displayImage(imgUrl, ivProduct, createImageOptions(productType));
                                imageLoader.displayImage(imgUrl, iv_product_v, createImageOptions(productType));
                                // The study-time line appears only for types 0 and 1. For example,
                                // config 1 with daysExpire "30" formats "30" into
                                // study_time_days_order. Config 0 shows the long-term text, 2
                                // shows the raw date, and any other value shows study_time_known.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfig == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfig == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), date));
                                    } else if (studyTimeConfig == 2){
                                        tvDate.setText(date);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                tvProductName.setText(name);
                                // Label for the vertical card, "amount due" followed by the price.
                                tvPriceV.setText("应缴金额：¥" + price);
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
     * 下单
     *
     * @param dataId    产品id
     * @param orderId   订单id
     * @param tenantId  租户id
     * @param payforType 支付方式 支付宝1，微信0
     * @param productType 订单类型
     */
    private void submitOrder(String dataId, String orderId, String tenantId, int payforType, int productType) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // dataId goes into the URL path, while payforType, orderId and tenantId are sent as POST
        // form parameters.
        String url = String.format(ApiUrls.getInstance().getPayOrderUrl(this), dataId);
        params.put("payforType", payforType);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                // Tries to read a server message from the error body. If the body cannot be read
                // or parsed, the generic net_abnormal toast is shown instead.
                try {
                    String result = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // Any exception from handlePayDetail, such as bad JSON in the pay data,
                    // becomes a data_error toast.
                    handlePayDetail(responseBody, payforType, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                }
            }
        });
    }

    private void handlePayDetail(byte[] responseBody, int payforType, int productType) {
        String result = new String(responseBody);
        PayDetailFromProductBean payDetailBean = new Gson().fromJson(result, PayDetailFromProductBean.class);
        // If the reply is not successful or has no data, nothing is shown and the submit button
        // keeps its current state.
        if (payDetailBean.isSuccess()) {
            PayDetailFromProductBean.DataBean payDataBean = payDetailBean.getData();
            if (payDataBean != null) {
                // 0 means the order was placed and can be paid. The numbers 1 to 14 are error
                // codes, each mapped to a toast, and 7 or any unknown code falls to default.
                int msg = payDataBean.getMsg();
                switch (msg) {
                    case 0:
                        // 成功
                        if (!CommonUtils.isEmpty(payDataBean.getDataId())) {
                            dataId = payDataBean.getDataId();
                        }
                        if (!CommonUtils.isEmpty(payDataBean.getOrderId())) {
                            orderId = payDataBean.getOrderId();
                        }
                        // The "p" field holds the SDK payload: WeChat pay parameters as JSON, or
                        // the Alipay order string.
                        if (payforType == 0) {
                            // 微信支付
                            payWithWechat(payDataBean.getP());
                        } else if (payforType == 1) {
                            // 支付宝支付
                            String aliPayDataOrder = payDataBean.getP();
                            if (!CommonUtils.isEmpty(aliPayDataOrder)) {
                                payWithAlipay(aliPayDataOrder);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                // Returns before the enable step at the end, so submit stays
                                // disabled until a later detail load turns it back on.
                                tvSubmitPay.setEnabled(false);
                                return;
                            }
                        }
                        break;
                    case 1:
                        // 商品已下架或已删除
                        CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // Result code 25 tells the caller the purchase cannot go on; the activity
                        // then closes.
                        setResult(25);
                        finish();
                        break;
                    case 2:
                        // 活动报名结束
                        CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3:
                        // 活动报名人数超过最大限制
                        CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4:
                        // 项目已加入
                        CommonUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5:
                        // 课程已加入
                        CommonUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        // 由于商品信息发生更改，请重新加入学习
                        String message = getString(R.string.goods_info_change);
                        // Unlike the other error codes, the activity does not close here; the
                        // dialog's button sets result 25 and finishes.
                        showEnrollDialog(message, productType);
                        break;
                    case 8:
                        // 由于订单有误，请重新购买
                        CommonUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        // 报名时间未开始
                        CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10:
                        // 暂未开启报名，请稍后再试
                        CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        // 订单已支付成功
                        CommonUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12:
                        // 由于订单有误，请重新购买
                        CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13:
                        // 学员不在该机构
                        if (productType == 0) {
                            // 课程
                            CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if (productType == 1) {
                            // 项目
                            CommonUtils.showToast(this, getString(R.string.student_org_delete));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14:
                        // 商品已结束学习
                        if (productType == 0) {
                            // 课程
                            CommonUtils.showToast(this, getString(R.string.course_study_end));
                        } else if (productType == 1) {
                            // 项目
                            CommonUtils.showToast(this, getString(R.string.item_study_end));
                        } else {
                            CommonUtils.showToast(this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    default:
                        // 数据错误
                        CommonUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                }
                // Submit stays enabled only after code 0. For the other codes the activity is
                // already closing, or the code-6 dialog is open.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 微信支付
     *
     * @param data 数据
     */
    private void payWithWechat(String data) {
        // Copies the server's prepay fields into a PayReq. sendReq passes it to the WeChat app,
        // and the result comes back through onNewIntent and onResp.
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(data, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wxPayDataBean.getNoncestr();
        api.sendReq(request);
    }

    /**
     * 支付宝支付
     *
     * @param data 数据
     */
    private void payWithAlipay(final String data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map is
        // posted with what 1 to messageHandler, which runs on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(data, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        // 在子线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every Alipay result, whatever its status, leads to the server status check, and the
            // server's answer decides what is shown.
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResultStatus(); // 返回码
                payResult.getResult(); // 返回信息
                // 支付结束后查询订单状态
                fetchOrderStatus(orderId);
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void initView() {
        // For this app variant both the WeChat row (with its divider) and, further down, the
        // Alipay row are hidden.
        if (CommonUtils.isAppVariant("teach","minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }
        flNetState.setVisibility(View.GONE);
        // emptyView, netFailView and loadingView come from the base activity. The container stays
        // GONE until one of the show methods runs.
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);
        // The cast assumes the header's parent is a LinearLayout; any other parent would throw a
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        params.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(params);
        tvTitleName.setText(R.string.settle_account);
        if (productInfoStyleFlag == 2) {
            // 竖向布局
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            // 横向布局
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        // The swipe refresh layout is checked for null before setup, but onRefresh uses it
        // directly.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.isAppVariant("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once, because loadOrderDetail shows its own inline loading
        // view.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @SuppressLint("SetTextI18n")
    private void showEnrollDialog(String message, int productType) {
        // Closes any earlier dialog before the shared fields are replaced, so only one stays open.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);
        String btnText;
        // Course and project get the enroll_again label, and every other type gets close. Whatever
        // the label, the button dismisses the dialog, sets result 25 and finishes.
        if (productType == 0) {
            // 课程
            btnText =getString(R.string.enroll_again);
        } else if (productType == 1) {
            // 项目
            btnText =getString(R.string.enroll_again);
        } else {
            btnText = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {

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
        // A touch outside the dialog does not close it, so the user has to press the button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    private DisplayImageOptions createImageOptions(int productType) {
        // Bitmaps are decoded as RGB_565 and cached in memory and on disk. The placeholder for an
        // empty or failed URL depends on the type: 1 gets project_default, 2 gets
        // certification_default, and 0 or any other value gets play_video_default.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true);
        if (productType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (productType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default).showImageOnFail(R.drawable.project_default);
        } else if (productType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default).showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default).showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }

        return builder.build();
    }
    /**
     * Shows only the loading view inside the state container.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showNetErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole container, and so all three state views, without changing which child was
     * last visible.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

}
