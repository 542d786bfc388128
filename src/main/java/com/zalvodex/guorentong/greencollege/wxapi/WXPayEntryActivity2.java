/*
 * Shows an order-confirmation screen for a course, project or other product, lets the user pick
 * Alipay or WeChat Pay, and carries the payment through to a server-side order check. onCreate
 * reads ids from the intent, sets up the views and calls loadOrderDetail, whose response fills the
 * product card and overwrites orderId, tenantId and productType. Tapping submit calls
 * submitPayOrder, and handlePayDetail then either starts a payment SDK with the returned payload
 * or explains why the order cannot go ahead and finishes with result code 25. Both payment paths
 * end in checkOrderStatus, Alipay through the handler message and WeChat through onResp, so both
 * rely on orderId already holding the server's value.
 */
package com.zalvodex.guorentong.greencollege.wxapi;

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

import org.apache.http.Header;

/**
 * 课程和项目订单页
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;

    /**
     * Values of productInfoStyleFlag; initView uses them to choose which of the two product-card
     * layouts is visible.
     */
    public static final int STYLE_VERTICAL = 1;
    public static final int STYLE_HORIZONTAL = 2;

    /**
     * Read from the intent with STYLE_VERTICAL as the default; a value of 2 shows rlVertical and
     * any other value shows rlHorizontal.
     */
    public int productInfoStyleFlag;

    /**
     * Used for two things: as the selectedPayMethod value for the Alipay row, and as Message.what
     * when the Alipay worker thread posts its result to handler.
     */
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 1;
    /**
     * selectedPayMethod value for the WeChat row; onClick turns it into payforType 0 for the
     * server.
     */
    public static final int PAY_METHOD_WECHAT = 2;
    /**
     * Stays -1 until a payment row is tapped, and the submit branch answers any value other than 1
     * or 2 with a "select a pay method" toast.
     */
    public int selectedPayMethod = -1;//默认未选择支付方式

    /**
     * 按产品类型生成图片显示配置
     */
    private DisplayImageOptions createDisplayOptions(int projectType) {
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888, and images are
        // cached both in memory and on disk.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // Picks the placeholder shown for an empty URI or a failed load from the product type: 1
        // gets the project image, 2 the certification image, and 0 or any other value the video
        // default.
        if (projectType == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (projectType == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (projectType == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        DisplayImageOptions options = builder.build();
        return options;
    }

    /**
     * orderId may arrive in the intent, but loadOrderDetail and the msg 0 branch of
     * handlePayDetail replace it whenever the server returns a non-empty id.
     */
    public String orderId;//订单id
    public String dataId;//课程或项目id
    public String tenantId;//租户id
    /**
     * Overwritten on every successful loadOrderDetail; besides 0 and 1, the code also branches on
     * 2 and on other values.
     */
    public int productType;//0：课程 1：项目

    /**
     * 唤起支付宝
     *
     * @param payInfo
     */
    private void startAlipay(final String payInfo) {
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread
        // and hands the result map to handler, which runs on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = PAY_ALIPAY;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 提交支付信息
     */
    private void submitPayOrder(String dataId, String orderId, String tenantId, int selectedPayMethod, int productType) {
        // The server picks the payment channel from payforType, which is 1 for Alipay and 0 for
        // WeChat; onClick maps the row selection to these values.
        showLoading2();
        RequestParams params = new RequestParams();
        // The user token is set on the shared client before each request, so every call uses the
        // current login.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().productsPayUrl(WXPayEntryActivity2.this);
        // The URL from ApiUrls holds a format placeholder that is filled with the product id.
        String format = String.format(url, dataId);
        params.put("payforType", selectedPayMethod);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);

        httpClient.post(format, params, new ResponseHandler() {
            @Override
            public void onResponseFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Responses can arrive after the user has left; returning early stops the callback
                // from touching dialogs or views of a finishing activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WXPayEntryActivity2.this.dismissLoading();
                try {
                    // The error body is read as a BaseBean and its message is shown only when
                    // success is false; a null or non-JSON body throws and falls through to the
                    // generic network toast.
                    String str = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(str, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WXPayEntryActivity2.this.dismissLoading();
                try {
                    // Any exception thrown while handling the pay detail is only printed, so a
                    // malformed body leaves the submit button in its previous state.
                    handlePayDetail(responseBody, selectedPayMethod, productType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Created in onCreate; onNewIntent and startWechatPay both use it, so neither may run before
     * onCreate.
     */
    public IWXAPI wxApi;
    /**
     * Comes from the intent with -1 as the default and is only passed on to OrderResultActivity.
     */
    public int openClassJumpTag;//公开课具体跳转类型
    public String studioId;

    /**
     * 调用微信支付
     */
    private void startWechatPay(String payInfo) {
        // payInfo is the JSON string the server sent as the pay detail's "p" field; its fields are
        // copied one by one into the WeChat PayReq.
        WxPayDataBean wxPayDataBean = JsonUtils.fromJson(payInfo, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wxPayDataBean.getPartnerid();
        request.prepayId = wxPayDataBean.getPrepayid();
        request.timeStamp = wxPayDataBean.getTimestamp();
        request.packageValue = wxPayDataBean.getPackageX();
        request.sign = wxPayDataBean.getSign();
        request.extData = "app data"; // optional
        request.nonceStr = wxPayDataBean.getNoncestr();
        // sendReq hands the request to the WeChat app; the outcome comes back later as an intent
        // that handleIntent routes to onResp.
        wxApi.sendReq(request);
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);

        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * 启动
     */
    public static void launch(Context mContext, int productInfoStyleFlag, String dataID) {
        // The target activity is looked up by class name and receives the style flag and product
        // id under the keys onCreate reads; no order id is passed, so orderId starts out null.
        Intent intent = null;
        try {
            intent = new Intent(mContext, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        intent.putExtra("dataID", dataID);
        mContext.startActivity(intent);
    }

    /**
     * 检查订单状态
     *
     * @param orderId
     */
    private void checkOrderStatus(String orderId) {
        // Queries the order's payment state after either SDK returns: status 1 and 2 both open
        // OrderResultActivity with the product id and type, and only status 1 also passes
        // studioId; status 3 shows an invalid-order toast and any other status does nothing.
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().orderCheckUrl(this);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onResponseFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed check only dismisses the loading dialog and leaves the user on this
                // screen with no message.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WXPayEntryActivity2.this.dismissLoading();
            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                WXPayEntryActivity2.this.dismissLoading();
                try {
                    String str = new String(responseBody);
                    OrderCheckBean orderCheckBean = new Gson().fromJson(str, OrderCheckBean.class);
                    // A response with success false is dropped without feedback, the same as a
                    // missing data object.
                    if (!orderCheckBean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                    if (dataBean != null) {
                        int orderStatus = dataBean.getStatus();
                        switch (orderStatus) {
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
     * The current dialog is kept so showInvalidDialog can dismiss it before building a new one,
     * which keeps them from stacking.
     */
    public CustomBVideoDialog.Builder dialogBuilder;
    public CustomBVideoDialog dialog;

    /**
     * type is the payforType sent to the server (0 WeChat, 1 Alipay), and productType picks the
     * wording of some messages; a response whose success flag is false changes nothing on screen.
     */
    private void handlePayDetail(byte[] responseBody, int type, int productType) {
        String str = new String(responseBody);
        PayDetailFromProductBean payDetailBean = new Gson().fromJson(str, PayDetailFromProductBean.class);
        if (payDetailBean.isSuccess()) {
            PayDetailFromProductBean.DataBean payDetailBeanData = payDetailBean.getData();
            if (payDetailBeanData != null) {
                // The server's msg code picks the outcome: 0 starts payment, 6 opens the
                // goods-changed dialog, and every other code, known or not, shows a toast, sets
                // result 25 and finishes. For example, msg 3 shows the enrollment-full toast and
                // closes the screen.
                int msg = payDetailBeanData.getMsg();
                switch (msg) {
                    case 12:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                        // Result code 25 is what the calling screen receives on every path where
                        // this order cannot be paid.
                        setResult(25);
                        finish();
                        break;
                    case 6:
                        showInvalidDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 1:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                        setResult(25);
                        finish();
                        break;
                    case 9:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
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
                    case 8:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 11:
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    // Adopts the ids the server returns when they are non-empty, so the later
                    // order-status check queries the order that was actually created.
                    case 0:
                        if (!CommonUtils.isEmptyString(payDetailBeanData.getDataId())) {
                            dataId = payDetailBeanData.getDataId();
                        }
                        if (!CommonUtils.isEmptyString(payDetailBeanData.getOrderId())) {
                            orderId = payDetailBeanData.getOrderId();
                        }
                        if (type == 0) {
                            startWechatPay(payDetailBeanData.getP());
                        } else if (type == 1) {
                            String p = payDetailBeanData.getP();
                            if (!CommonUtils.isEmptyString(p)) {
                                startAlipay(p);
                            } else {
                                CommonUtils.showToast(this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                            }
                        }
                        break;
                    case 13:
                        // Codes 13 and 14 word their toasts by productType: 0 course, 1 project,
                        // and any other value a generic message.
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
                // Runs after the switch even when finish() has been called, because finish() does
                // not return early. Only msg 0 leaves submit enabled, so after msg 6 the user can
                // only leave through the dialog.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }


    /**
     * Shows a title-only dialog whose single button, whatever its label, dismisses it, sets result
     * 25 and finishes the activity.
     */
    private void showInvalidDialog(String message, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(message);
        String confirm;
        // Products 0 and 1 get the "enroll again" label and every other type gets "close"; the
        // action behind the button is the same in each case.
        if (productType == 0) {
            confirm = getString(R.string.enroll_again);
        } else if (productType == 1) {
            confirm = getString(R.string.enroll_again);
        } else {
            confirm = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog1, int which) {
                dialog1.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog1, which);
            }
        });
        dialog = dialogBuilder.create(1);
        // A touch outside the dialog does not close it, so the user has to answer it through the
        // button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    /**
     * Fetches the product and order details for dataId and fills both product-card layouts,
     * because either one may be visible.
     */
    private void loadOrderDetail(String dataId) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String url = ApiUrls.getInstance().productDetailUrl(this);
        String format = String.format(url, dataId);
        httpClient.get(format, params, new ResponseHandler() {
            @Override
            public void onResponseFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Shows the network-failure view; onNetRefreshClick repeats this same request.
                showErrorState();
            }

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    // Submit is enabled as soon as any successful response arrives, before the
                    // body is checked.
                    tvSubmitPay.setEnabled(true);
                    String str = new String(responseBody);
                    OrderDetailBean orderDetailBean = new Gson().fromJson(str, OrderDetailBean.class);
                    if (!orderDetailBean.isSuccess()) {
                        return;
                    }
                    if (orderDetailBean.getData() == null) {
                        return;
                    }
                    OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                    if (voEntity != null) {
                        String productName = voEntity.getProductName();
                        String orId = voEntity.getOrderId();
                        // The order id is replaced only when the server sends one; tenantId and
                        // productType are always overwritten, even with empty values.
                        if (!CommonUtils.isEmptyString(orId)) {
                            orderId = orId;
                        }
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
                        imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));
                        // The study-period row appears only for types 0 and 1. studyTimeConfig 0
                        // means long-term, 1 fills the day-count template with daysExpire (for
                        // example "30"), 2 shows daysExpire as plain text, and any other value
                        // shows a fixed fallback string.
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
                        tvPriceV.setText("应缴金额：" + "¥" + salePrice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        // The "teach" and "minzheng" flavors hide the WeChat row and its divider here and the
        // Alipay row further down, so in those builds selectedPayMethod stays -1 and submit only
        // shows the select-method toast.
        if (CommonUtils.isFlavor("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The empty, failure and loading views share this container; the show and hide helpers
        // below switch which one is visible, so they must be added before loadOrderDetail runs.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // A top margin equal to the status-bar height keeps the header below the status bar; the
        // cast requires rlHeader's parent to be a LinearLayout.
        LinearLayout.LayoutParams linLp = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        linLp.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(linLp);
        tvTitleName.setText(R.string.settle_account);
        if (productInfoStyleFlag == STYLE_HORIZONTAL) {//竖着排版
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        // The swipe-to-refresh color and listener are set only when the view was bound.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }
        tvSubmitPay.setEnabled(true);
        if (CommonUtils.isFlavor("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyView() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole container, whichever child is visible inside it.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Retries the detail request for the same product id after a failure.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        loadOrderDetail(dataId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // DoubleClickGuard drops rapid repeat taps, so one tap on submit sends only one
                // pay request.
                if (!DoubleClickGuard.isDoubleClick()) {
                    this.finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!DoubleClickGuard.isDoubleClick()) {
                    // Selection 1 (Alipay) is sent as payforType 1 and selection 2 (WeChat) as
                    // payforType 0, the latter only when the WeChat app is installed.
                    if (selectedPayMethod == 1) {
                        submitPayOrder(dataId, orderId, tenantId, 1, productType);
                    } else if (selectedPayMethod == 2) {
                        //检测是否安装了微信
                        if (CommonUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                            submitPayOrder(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay:
                // Tapping a payment row only swaps the checked icons and records the choice;
                // nothing is sent until submit is tapped.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_ALIPAY;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                selectedPayMethod = PAY_METHOD_WECHAT;
                break;
            default:
                break;
        }
        // Each click, whatever its branch, is reported to the Sensors Data tracker at the end.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == PAY_ALIPAY) {
                // The Alipay result is parsed, but the next step does not depend on it: the order
                // state is always confirmed with the server using orderId.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.parseResult();
                payResult.checkResult();
                checkOrderStatus(orderId);
            }
        }
    };


    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and progress is shown instead by the overlay that
        // loadOrderDetail displays.
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API is created and fed the launching intent before anything else, so a
        // payment response delivered when this activity starts reaches onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            // Extras use the keys "orderID" and "dataID"; a missing extra leaves the field null
            // until the detail response supplies it.
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", STYLE_VERTICAL);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }

        // initView adds the state views and bindClickListeners wires the rows, both before
        // loadOrderDetail switches on the loading overlay.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }

    /**
     * When the activity is reused, WeChat's result intent arrives here; setIntent keeps getIntent
     * current and handleIntent sends the response on to onResp.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests started by WeChat are ignored; this screen only reacts to responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses count, and whatever their error code, the order's real state is
        // fetched from the server.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }
}
