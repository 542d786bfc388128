/*
 * Loads an order's product summary, lets the user pay for it with Alipay or WeChat Pay, and then
 * asks the server for the order's status. onCreate reads the order and data ids from the launching
 * intent, registers with the WeChat SDK and calls loadOrderDetail, which fills both the horizontal
 * and the vertical summary views. When the user submits, submitPay asks the server for payment
 * parameters, and handlePayDetail either starts the chosen SDK payment or acts on a status code by
 * showing a toast and finishing. An Alipay result comes back through the main-thread handler and a
 * WeChat result through onResp; both then call checkOrderStatus. The fields orderId, dataId,
 * tenantId and productType are shared: they are filled from the intent and from server responses,
 * and later requests read them.
 */
package com.zalvodex.guorentong.eduparty.wxapi;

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

import util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import payment.PayResult;

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent delivers WeChat SDK callbacks to onReq
 * and onResp. The click listener serves the back button, the submit button and the two payment
 * rows, and the refresh listener serves pull-to-refresh on msrl.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Values of payMethod set by tapping a payment row. They are not the payType values sent to
     * the server: onClick maps PAY_ALIPAY to payType 1 and PAY_WECHAT to payType 0. PAY_ALIPAY is
     * also the Message.what that the Alipay worker thread posts to handler.
     */
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;
    public static final int LAYOUT_HORIZONTAL = 1;
    /**
     * initView compares productInfoStyleFlag only with STYLE_VERTICAL; any other value, including
     * the intent default of 1, shows the horizontal layout.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_VERTICAL = 2;
    /**
     * Holds the empty, network-failure and loading views that initView adds. showLoading,
     * showEmpty, showNetError and hideLoading switch between these states.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    /**
     * initView checks for null before wiring it, so a layout without this view still works.
     */
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;

    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;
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
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;

    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    /**
     * Created in onCreate and used again in onNewIntent and wechatPay, so onCreate must set it
     * before the others run.
     */
    public IWXAPI wxApi;
    /**
     * Starts from the "orderID" extra and is replaced by any non-empty order id from the detail or
     * pay-detail response. submitPay and checkOrderStatus send the latest value.
     */
    public String orderId;
    public int openClassJumpTag;
    /**
     * Starts from the "dataID" extra. It is formatted into the product detail URL, passed to
     * submitPay as the seller id, and replaced by a non-empty data id from the pay-detail
     * response.
     */
    public String dataId;
    public String studioId;
    /**
     * Stays -1 until a payment row is tapped; submitting while it is still -1 only shows the
     * select_pay_method toast.
     */
    public int payMethod = -1;
    /**
     * Set from the detail response. It chooses the placeholder image, whether the study-time line
     * is shown, and which texts the toasts and the tip dialog use.
     */
    public int productType;
    public CustomBVideoDialog.Builder tipDialogBuilder;
    public CustomBVideoDialog tipDialog;
    /**
     * Copied from the detail response without a null check and sent as the tenantId parameter of
     * submitPay.
     */
    public String tenantId;

    public int productInfoStyleFlag;

    /**
     * Builds Universal Image Loader options with memory and disk caching and RGB_565 bitmaps,
     * which use two bytes per pixel. Only the placeholder shown for an empty URI or a failed load
     * changes with whichKindImageView. Kind 1 uses project_default and kind 2 uses
     * certification_default; 0 and any other value use the video default. loadOrderDetail passes
     * productType, so a product of type 1 falls back to project_default.
     */
    private DisplayImageOptions createDisplayOptions(int whichKindImageView) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (whichKindImageView == 0) {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (whichKindImageView == 1) {
            builder.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (whichKindImageView == 2) {
            builder.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            builder.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return builder.build();
    }


    /**
     * Makes the overlay visible with only the failure view showing; loadOrderDetail calls it when
     * the detail request fails.
     */
    private void showNetError() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * map goes back as a Message with what = PAY_ALIPAY, and handler processes it on the thread
     * that created handler.
     */
    private void payWithAlipay(String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = PAY_ALIPAY;
                msg.obj = result;
                // The handler is the only route back to the activity; the worker thread touches no
                // views itself.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Posts the order to the pay URL, with sellerId formatted into the URL template. payType 1
     * asks for Alipay parameters and 0 for WeChat parameters, matching what handlePayDetail
     * expects. Loading is shown first and dismissed on both callbacks unless the activity is
     * already finishing or destroyed.
     */
    private void submitPay(String sellerId, String orderId, String tenantId, final int payType, final int productType) {
        showLoading2();
        RequestParams params = new RequestParams();
        // The user token is set on the shared client before every request, so the request always
        // carries the current value.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(WXPayEntryActivity2.this), sellerId);
        params.put("payforType", payType);///1为支付宝支付
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);///租户码
        httpClient.post(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Once the activity is finishing or destroyed, the callback returns at once and
                // touches no views or dialogs.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // handlePayDetail can throw while parsing; the catch turns any exception into
                    // a data_error toast.
                    handlePayDetail(responseBody, payType, productType);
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
                    // A failure with a null body makes new String throw, so the catch shows
                    // net_abnormal. A parsed body with isSuccess false shows the server's message,
                    // and a successful bean shows nothing.
                    String data = new String(responseBody);
                    BaseBean bean = new Gson().fromJson(data, BaseBean.class);
                    if (!bean.isSuccess()) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, bean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                }
            }
        });
    }

    /**
     * Parses the server's JSON string into WxPayDataBean and copies its fields into a PayReq. It
     * then hands the request to the WeChat app through wxApi; the result comes back later through
     * onResp.
     */
    private void wechatPay(String data) {
        WxPayDataBean payDataBean = JsonUtils.fromJson(data, WxPayDataBean.class);
        PayReq req = new PayReq();
        // Uses the same app id string that onCreate passes to createWXAPI and registerApp.
        req.appId = "WECHAT_APP_ID_PLACEHOLDER";
        req.partnerId = payDataBean.getPartnerid();
        req.prepayId = payDataBean.getPrepayid();
        req.timeStamp = payDataBean.getTimestamp();
        req.packageValue = payDataBean.getPackageX();
        req.sign = payDataBean.getSign();
        req.extData = "app data";
        req.nonceStr = payDataBean.getNoncestr();
        wxApi.sendReq(req);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    private void initListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Launches the activity whose class is looked up by name, passing the layout style flag and
     * the data id. No "orderID" extra is added, so orderId starts out null in onCreate until a
     * response supplies one.
     */
    public static void start(Context context, int productInfoStyleFlag, String dataID) {
        Intent starter = null;
        try {
            starter = new Intent(context, Class.forName("com.zalvodex.guorentong.myapplication.wxapi.WXPayEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        starter.putExtra("productInfoStyleFlag", productInfoStyleFlag);
        starter.putExtra("dataID", dataID);
        context.startActivity(starter);
    }

    // Receives the Alipay result and then checks the order status on the server
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Whatever the Alipay SDK reports, the outcome shown to the user comes from the server
        // check made with the current orderId. Messages with any other what value are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ALIPAY:
                    // The unchecked cast relies on msg.obj being the map returned by payV2 in
                    // payWithAlipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.parseResult();
                    payResult.getResult();
                    checkOrderStatus(orderId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the order's status and routes on it. Status 1 opens OrderResultActivity
     * with the data id, the data type, studioId and openClassJumpTag. Status 2 does the same
     * without studioId, and status 3 shows order_invalid. Any other status, an unsuccessful bean,
     * null data or a failed request only dismisses the loading indicator. This activity stays open
     * after it starts the result screen.
     */
    private void checkOrderStatus(String orderId) {
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(WXPayEntryActivity2.this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    String data = new String(responseBody);
                    Gson gson = new Gson();
                    OrderCheckBean bean = gson.fromJson(data, OrderCheckBean.class);
                    // Returns after loading has already been dismissed, so the screen is left
                    // usable with no message.
                    if (!bean.isSuccess()) {
                        return;
                    }
                    OrderCheckBean.DataBean dataBean = bean.getData();
                    if (dataBean != null) {
                        int status = dataBean.getStatus();
                        switch (status) {
                            case 1:
                                Intent intent1 = new Intent(WXPayEntryActivity2.this, OrderResultActivity.class);
                                intent1.putExtra("dataID", dataBean.getDataId());
                                intent1.putExtra("dataType", dataBean.getDataType());
                                intent1.putExtra("studioId", studioId);
                                intent1.putExtra("openClassJumpTag", openClassJumpTag);
                                startActivity(intent1);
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
                dismissLoading();
            }
        });
    }


    /**
     * Acts on the server's msg code for a pay request. For code 0 it saves any non-empty dataId
     * and orderId, then starts WeChat Pay for payType 0 or Alipay for payType 1, using the string
     * in p. Code 6 shows a dialog and the screen stays open. Each other code shows its toast,
     * returns result code 25 and finishes; for example, code 3 shows enroll_people_num_max, and
     * code 7, which has no case, falls to default with data_error. An unsuccessful bean or null
     * data changes nothing.
     */
    private void handlePayDetail(byte[] responseBody, int payType, int productType) {
        // Decoded with the platform default charset. A Gson failure here reaches the catch in
        // submitPay.
        String data = new String(responseBody);
        Gson gson = new Gson();
        PayDetailFromProductBean bean = gson.fromJson(data, PayDetailFromProductBean.class);
        if (bean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = bean.getData();
            if (dataBean != null) {
                int msg = dataBean.getMsg();
                switch (msg) {
                    case 0:
                        if (!CommonUtils.isEmpty(dataBean.getDataId())) {
                            dataId = dataBean.getDataId();
                        }
                        if (!CommonUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }
                        // payType 0 goes to wechatPay without checking p for emptiness; only the
                        // Alipay branch checks it.
                        if (payType == 0) {
                            wechatPay(dataBean.getP());
                        } else if (payType == 1) {
                            String payInfo = dataBean.getP();
                            if (!CommonUtils.isEmpty(payInfo)) {
                                payWithAlipay(payInfo);
                            } else {
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                // Returning here skips the final setEnabled(true), so the submit
                                // button stays disabled after an empty Alipay string.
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
                        // The only non-zero code that does not finish; the dialog button finishes
                        // later. Because msg is non-zero, the code below still disables submit
                        // while the dialog is open.
                        showTipDialog(getString(R.string.goods_info_change), productType);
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
                        // Which toast is shown depends on productType: 0, 1, or anything else.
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
                if (msg != 0) {
                    //所有其他状态都会跳转后退不应该再显示继续购买
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Shows the loading overlay and requests the product detail, with the given id formatted into
     * the URL; every caller passes dataId. On success it hides the overlay and enables submit
     * before parsing, so even an unsuccessful or unparseable response leaves submit enabled. On
     * failure the network-error overlay is shown.
     */
    private void loadOrderDetail(String orderID) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        String url = String.format(ApiUrls.getInstance().productDetailUrl(WXPayEntryActivity2.this), orderID);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                try {
                    tvSubmitPay.setEnabled(true);
                    String data = new String(responseBody);
                    Gson gson = new Gson();
                    OrderDetailBean bean = gson.fromJson(data, OrderDetailBean.class);
                    if (!bean.isSuccess()) {
                        return;
                    }
                    if (bean.getData() != null) {
                        OrderDetailBean.VoEntity vo = bean.getData().getVoEntity();
                        if (vo != null) {
                            String productName = vo.getProductName();
                            if (!CommonUtils.isEmpty(vo.getOrderId())) {
                                // orderId is replaced only by a non-empty value, so an intent
                                // value survives a response without one.
                                orderId = vo.getOrderId();
                            }
                            tenantId = vo.getTenantId();
                            String imageUrl = vo.getLogo();
                            String orgName = vo.getSellerName();
                            String studyTimeStr = vo.getDaysExpire();
                            String price = vo.getSalePrice();
                            int studyTimeConfig = vo.getStudyTimeConfig();
                            // Stored for later requests and used right away as the image
                            // placeholder kind.
                            productType = vo.getProductType();
                            tvName.setText(productName);
                            tvOrg.setText(orgName);
                            tvPrice.setText("¥" + price);
                            tvConfirmPrice.setText("¥" + price);
                            // Both summary layouts are filled whatever productInfoStyleFlag is, so
                            // switching the visible layout needs no reload.
                            imageLoader.displayImage(imageUrl, ivProduct, createDisplayOptions(productType));
                            // The study-time line appears only for types 0 and 1. Config 0 shows a
                            // fixed long-term text and 1 formats daysExpire into a template, so
                            // "30" fills the template's placeholder. Config 2 shows daysExpire as
                            // it is, and any other config shows study_time_known.
                            if (productType == 0 || productType == 1) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (studyTimeConfig == 0) {
                                    tvDate.setText(R.string.study_time_long_time_order);
                                } else if (studyTimeConfig == 1) {
                                    tvDate.setText(String.format(getString(R.string.study_time_days_order), studyTimeStr));
                                } else if (studyTimeConfig == 2) {
                                    tvDate.setText(studyTimeStr);
                                } else {
                                    tvDate.setText(R.string.study_time_known);
                                }
                            } else {
                                tvDate.setVisibility(View.GONE);
                            }
                            tvProductName.setText(productName);
                            // Fixed label text followed by the price, shown in the vertical
                            // layout.
                            tvPriceV.setText("应缴金额：¥" + price);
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
                showNetError();
            }
        });
    }


    /**
     * Retries the detail load with the current dataId after BaseActivity's own handling.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        loadOrderDetail(dataId);
    }

    /**
     * Dismisses any earlier dialog first, so at most one tip dialog from this method is showing.
     * The button text is enroll_again for types 0 and 1 and close otherwise, but every button
     * dismisses, returns result code 25 and finishes.
     */
    private void showTipDialog(String message, int productType) {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialogBuilder = new CustomBVideoDialog.Builder(WXPayEntryActivity2.this);
        tipDialogBuilder.setTitle(message);
        String btnText = "";
        if (productType == 0) {
            btnText = getString(R.string.enroll_again);
        } else if (productType == 1) {
            btnText = getString(R.string.enroll_again);
        } else {
            btnText = getString(R.string.close);
        }
        tipDialogBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
            }
        });
        tipDialog = tipDialogBuilder.create(1);
        // Touches outside the dialog do not close it, so it closes only through its button or by
        // other means.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.show();
    }

    /**
     * Hides the whole overlay and so all three state views at once.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * The back and submit taps go through DoubleClickGuard to ignore rapid repeats. The
     * payment-row taps are not guarded: they swap the two check images and set payMethod.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                if (!DoubleClickGuard.isDoubleClick()) {
                    finish();
                }
                break;
            case R.id.tv_submit_pay:
                if (!DoubleClickGuard.isDoubleClick()) {
                    if (payMethod == PAY_ALIPAY) {
                        // Alipay maps to payType 1, and dataId is passed as the seller id.
                        submitPay(dataId, orderId, tenantId, 1, productType);
                    } else if (payMethod == PAY_WECHAT) {
                        // WeChat Pay is requested only when the WeChat app is installed; otherwise
                        // a toast is shown and no request is sent.
                        boolean isInstall = CommonUtils.isWechatInstalled(WXPayEntryActivity2.this);
                        if (isInstall) {
                            submitPay(dataId, orderId, tenantId, 0, productType);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.select_pay_method));
                    }
                }
                break;
            case R.id.rl_ali_pay:
                // The checked drawable comes from another library's resources and the unchecked
                // one from this app's resources.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_ALIPAY;
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = PAY_WECHAT;
                break;
        }
    }


    /**
     * Order matters here. wxApi is created and given the launch intent before the extras are read,
     * and initView must add the state views to flNetState before any loading state is shown.
     * loadOrderDetail runs last, with the dataId just read. The defaults are style 1 (horizontal)
     * and openClassJumpTag -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        initListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }



    /**
     * When CommonUtils.matchesConfig("teach", "minzheng") is true, both payment rows and the
     * divider are hidden; otherwise all are visible. It also adds the state views to flNetState.
     * initView is called only from onCreate, and Android does not allow a view that already has a
     * parent to be added again.
     */
    private void initView() {
        if (CommonUtils.matchesConfig("teach", "minzheng")) {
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
        // The cast assumes rlHeader sits inside a LinearLayout; the top margin moves it below the
        // status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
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

        if (CommonUtils.matchesConfig("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One of the overlay's three exclusive states: only the loading view is visible.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * One of the overlay's three exclusive states: only the empty view is visible.
     */
    private void showEmpty() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * When the activity receives a new intent, such as WeChat returning to it, the intent replaces
     * the stored one and goes to the SDK so onResp can run.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    /**
     * Requests that WeChat starts are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Any pay response, whether success, cancel or error, leads to a server-side status check with
     * the current orderId. Other response types are ignored.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * Stops the swipe spinner at once and reloads; the overlay from loadOrderDetail shows progress
     * instead.
     */
    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
