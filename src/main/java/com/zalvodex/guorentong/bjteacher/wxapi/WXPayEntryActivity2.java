/*
 * Drives a checkout screen for one product: it loads the product's detail into either a horizontal
 * or a vertical summary, lets the user pick WeChat Pay or Alipay, and posts a pay request to the
 * server. When the server answers with message code 0, the returned payload is handed to the
 * chosen payment SDK. The Alipay result comes back through a Handler, and the WeChat result comes
 * back through onResp. Either way the server's order status is then queried, and that decides
 * whether the order result screen opens. Every other server code shows a toast and finishes with
 * result code 25, except code 6, which shows a dialog.
 */
package com.zalvodex.guorentong.bjteacher.wxapi;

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

import util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 * Serves as its own WeChat SDK event handler, so payment responses delivered by intent reach
 * onResp. It also handles clicks on the back, submit and payment rows, and pull-to-refresh on the
 * swipe layout.
 */
public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;



    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;


    /**
     * Sent as payforType when Alipay is chosen; WeChat is sent as the literal 0 from onClick.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    /**
     * The payMethod field uses the same values as these two constants (1 for Alipay, 2 for
     * WeChat), though onClick assigns them as literals.
     */
    public static final int PAY_METHOD_ALIPAY = 1;
    public static final int PAY_METHOD_WECHAT = 2;

    /**
     * Created and registered in onCreate; onNewIntent depends on it already existing.
     */
    public IWXAPI wxApi;
    /**
     * -1 means no row has been tapped yet; in that state submit only shows the select_pay_method
     * toast.
     */
    public int payMethod = -1;

    /**
     * Read from the intent with default -1 and forwarded unchanged to OrderResultActivity for
     * statuses 1 and 2.
     */
    public int openClassJumpTag;
    public String studioId;

    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;

    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;



    /**
     * Read from the intent with default 1; only the value 2 switches initView to the vertical
     * summary.
     */
    public int productInfoStyle; // 2 竖版，其他横版
    /**
     * Comes from the intent; handlePayDetail replaces it only with a non-empty id. It is used as
     * the product id in both the detail URL and the pay URL.
     */
    public String dataId;
    /**
     * Starts from the intent's orderID extra; loadOrderDetail and handlePayDetail replace it only
     * with non-empty values. queryOrderStatus uses whatever value is current.
     */
    public String orderId;
    /**
     * Overwritten on every successful detail load, even with null, and posted with each pay
     * request.
     */
    public String tenantId;
    public CustomBVideoDialog.Builder builder;
    public CustomBVideoDialog dialog;
    /**
     * Set from the detail response. It picks the placeholder image and whether the date row shows,
     * and onClick passes it to submitPayOrder as the style argument.
     */
    public int productType;

    @SuppressLint("HandlerLeak")
    public Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // msg.obj is the map returned by PayTask.payV2, placed there by startAlipay's
                // runnable.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.parse();
                payResult.checkStatus();
                // Whatever the parsed result says, the server is asked for the order status next.
                // So the next screen depends on the server record for the orderId stored by
                // handlePayDetail.
                queryOrderStatus(orderId);
            }
        }
    };


    /**
     * imageType is productType: 1 gives the project placeholder, 2 the certification placeholder,
     * and 0 or any other value the video placeholder. Every branch caches in memory and on disk
     * and decodes as RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions createDisplayOptions(int imageType) {
        DisplayImageOptions options;
        if (imageType == 0) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else if (imageType == 1) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else if (imageType == 2) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return options;
    }

    /**
     * The three state views live inside flNetState, added once in initView; this variant makes
     * only the network-failure view visible.
     */
    private void showErrorState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The retry action on the failure view reloads the product detail for the current dataId.
     */
    @Override
    public void onNetRefreshClick(View view) {
        super.onNetRefreshClick(view);
        loadOrderDetail(dataId);
    }


    /**
     * The message 'what' code that links startAlipay's worker thread to msgHandler; the two must
     * stay equal.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_AUTH_FLAG = 2;

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void startAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
        // posted to msgHandler so the order query and UI updates run back on the handler's thread.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                msgHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * POSTs payforType, orderId and tenantId to the pay URL, formatted with productId. On success
     * the body goes to handlePayDetail together with the same payMethod and style, so the response
     * is read as WeChat when the value is 0 and as Alipay when it is 1.
     */
    private void submitPayOrder(String productId, String orderId,String tenantId, int payMethod, int productInfoStyle) {
        showLoading2();
        RequestParams params = new RequestParams();
        // The token header is added to the shared client before each request, so every call
        // carries the current user's token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        String url = String.format(ApiUrls.getInstance().productsPayUrl(WXPayEntryActivity2.this), productId);
        params.put("payforType", payMethod);
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(url, params, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // Network callbacks can arrive after the screen has started closing; returning
                // early keeps the toast and loading calls off a dead activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoading();
                try {
                    // The failure body is read as a BaseBean to show the server's own message. A
                    // null body, non-JSON text or a null parse result throws inside the try and
                    // falls back to the net_abnormal toast.
                    String responseStr = new String(responseBody);
                    Gson gson = new Gson();
                    BaseBean baseBean = gson.fromJson(responseStr, BaseBean.class);
                    if (baseBean.isSuccess() == false) {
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
                    // A malformed success body only prints a stack trace; loading is already
                    // dismissed, and the submit button keeps its previous state.
                    handlePayDetail(responseBody, payMethod, productInfoStyle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Parses the server's 'p' payload into the signed WeChat fields and builds a PayReq. It uses
     * the same app id string that onCreate registers. The SDK's answer returns later through
     * onResp, not from sendReq.
     */
    private void startWechatPay(String payInfo) {
        WxPayDataBean wxPayBean = JsonUtils.fromJson(payInfo, WxPayDataBean.class);
        PayReq payReq = new PayReq();

        payReq.appId = "YOUR_WX_APP_ID";
        payReq.partnerId = wxPayBean.getPartnerid();
        payReq.prepayId = wxPayBean.getPrepayid();
        payReq.packageValue = wxPayBean.getPackageX();
        payReq.nonceStr = wxPayBean.getNoncestr();
        payReq.timeStamp = wxPayBean.getTimestamp();
        payReq.sign = wxPayBean.getSign();
        payReq.extData = "app data";
        wxApi.sendReq(payReq);
    }

    /**
     * Routes all four tappable views to onClick, which tells them apart by view id.
     */
    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    /**
     * Opens the activity named by the class-name string rather than this class. It passes
     * productInfoStyleFlag and dataID, the keys onCreate reads. No orderID is passed, so the
     * opened screen starts without an order id.
     */
    public static void start3(Context context, int productInfoStyleFlag, String dataId) {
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


    /**
     * Asks the server for the order's status. Status 1 or 2 opens OrderResultActivity with the
     * returned dataID and dataType; only status 1 also forwards studioId. Status 3 shows the
     * order_invalid toast. Any other status, null data or an unsuccessful response only dismisses
     * loading.
     */
    private void queryOrderStatus(String orderId) {
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(WXPayEntryActivity2.this), params,
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode,
                                          Header[] headers, byte[] responseBody, Throwable error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        // A failed status query only removes the loading indicator; the user stays
                        // on this screen with no message.
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                        String responseStr = null;
                        try {
                            responseStr = new String(responseBody);
                            Gson gson = new Gson();

                            OrderCheckBean orderCheckBean = gson.fromJson(responseStr, OrderCheckBean.class);
                            if (orderCheckBean.isSuccess() == false) {
                                return;
                            }
                            OrderCheckBean.DataBean data = orderCheckBean.getData();
                            if (data != null) {
                                int status = data.getStatus();
                                switch (status) {
                                    case 1:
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
                                    case 3: // 失效
                                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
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
     * Reads the pay response and switches on data.getMsg(). Code 0 stores the returned ids and
     * starts the SDK matching payforType. Code 6 opens showInvalidDialog. Every other listed code,
     * and the default, shows a toast, sets result 25 and finishes. An unsuccessful response or
     * null data returns without changing the button.
     */
    private void handlePayDetail(byte[] responseBody, int payforType, int productInfoStyle) {

        String responseStr = new String(responseBody);
        Gson gson = new Gson();

        PayDetailFromProductBean wxPayBean = gson.fromJson(responseStr, PayDetailFromProductBean.class);
        if (wxPayBean.isSuccess() == false) {
            return;
        }
        PayDetailFromProductBean.DataBean data = wxPayBean.getData();
        if (data != null) {
            int statusCode = data.getMsg();
            switch (statusCode) {
                case 0:
                    // Only non-empty ids replace the stored ones, so the values from the intent or
                    // the detail load survive an empty field. The new orderId is what the later
                    // status query uses.
                    if (CommonUtils.isEmpty(data.getDataId()) == false) {
                        dataId = data.getDataId();
                    }
                    if (CommonUtils.isEmpty(data.getOrderId()) == false) {
                        orderId = data.getOrderId();
                    }
                    // 0 selects WeChat and 1 selects Alipay; any other payforType starts nothing
                    // here.
                    if (payforType == 0) {
                        startWechatPay(data.getP());
                    } else if (payforType == 1) {
                        String alipayInfo = data.getP();
                        if (CommonUtils.isEmpty(alipayInfo) == false) {
                            startAlipay(alipayInfo);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                            // An empty Alipay payload leaves nothing to pay with, so submit is
                            // disabled; the block after the switch leaves it that way.
                            tvSubmitPay.setEnabled(false);
                        }
                    }
                    break;
                case 1:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.goods_undercarriage_delete));
                    setResult(25);
                    finish();
                    break;

                // Unlike the other non-zero codes, this one keeps the screen open until the
                // dialog's button finishes it.
                case 6: // 商品信息变更
                    showInvalidDialog(getString(R.string.goods_info_change), productInfoStyle);
                    break;
                case 5: // 已加入该课程
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 4:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.project_joined_in));
                    setResult(25);
                    finish();
                    break;
                case 3:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_people_num_max));
                    setResult(25);
                    finish();
                    break;
                case 2:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_end));
                    setResult(25);
                    finish();
                    break;
                case 10:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_not_open));
                    setResult(25);
                    finish();
                    break;
                case 9:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.enroll_time_not_start));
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
                case 13:
                    // Here productInfoStyle is whatever submitPayOrder received, which onClick
                    // fills with productType. Value 0 and value 1 each pick their own message, and
                    // anything else picks a third.
                    if (productInfoStyle == 0) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_student_org_delete));
                    } else if (productInfoStyle == 1) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.student_org_delete));
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_org_student));
                    }
                    setResult(25);
                    finish();
                    break;
                case 14:
                    if (productInfoStyle == 0) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.course_study_end));
                    } else if (productInfoStyle == 1) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.item_study_end));
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.thing_end));
                    }
                    setResult(25);
                    finish();
                    break;
                case 12:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid_purchase_again));
                    setResult(25);
                    finish();
                    break;
                // Any code not listed falls here. For example, msg 7 shows data_error and finishes
                // with 25.
                default:
                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.data_error));
                    setResult(25);
                    finish();
            }
            // Every non-zero code disables submit. Code 0 enables it unless this is Alipay with an
            // empty payload. For example, payforType 1 with p "" matches neither branch, so the
            // button stays disabled from the earlier branch.
            if (statusCode != 0) {
                tvSubmitPay.setEnabled(false);
            } else if (payforType != 1 || CommonUtils.isEmpty(data.getP()) == false) {
                tvSubmitPay.setEnabled(true);
            }
        }
    }

    /**
     * GETs the product detail URL formatted with productID and fills both summary layouts. It also
     * updates orderId, tenantId and productType, which later pay requests use.
     */
    private void loadOrderDetail(String productID) {
        showLoading();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(WXPayEntryActivity2.this));
        String orderDetailUrl = String.format(ApiUrls.getInstance().productDetailUrl(WXPayEntryActivity2.this), productID);
        httpClient.get(orderDetailUrl, params, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Unlike the success path, failure keeps the overlay and switches it to the retry
                // view instead of hiding it.
                showErrorState();
            }

            @Override
            public void onSuccess(int statusCode,
                                  Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                hideLoading();
                String responseStr = null;
                try {
                    // Submit is enabled before parsing, so it stays enabled even if the body turns
                    // out unsuccessful or malformed.
                    tvSubmitPay.setEnabled(true);

                    responseStr = new String(responseBody);
                    Gson gson = new Gson();

                    OrderDetailBean orderDetailBean = gson.fromJson(responseStr, OrderDetailBean.class);
                    if (orderDetailBean.isSuccess() == false) {
                        return;
                    }
                    if (orderDetailBean.getData() != null) {
                        OrderDetailBean.VoEntity vo = orderDetailBean.getData().getVoEntity();
                        if (vo != null) {

                            String productName = vo.getProductName();
                            // A blank order id in the detail keeps the one from the intent.
                            if (CommonUtils.isEmpty(vo.getOrderId()) == false) {
                                orderId = vo.getOrderId();
                            }
                            tenantId = vo.getTenantId();
                            String logo = vo.getLogo();
                            String sellerName = vo.getSellerName();
                            String daysExpire = vo.getDaysExpire();
                            String salePrice = vo.getSalePrice();
                            int studyTimeConfig = vo.getStudyTimeConfig();
                            productType = vo.getProductType();
                            tvName.setText(productName); // 商品名称
                            tvOrg.setText(sellerName); // 机构名称
                            // The sale price is shown exactly as the server sent it, after a
                            // currency sign, with no number formatting.
                            tvPrice.setText("¥" + salePrice);
                            tvConfirmPrice.setText("¥" + salePrice);
                            imageLoader.displayImage(logo, ivProduct, createDisplayOptions(productType));
                            // Only product types 0 and 1 show the study-period row.
                            // studyTimeConfig 0, 1 and 2 have their own text; any other value
                            // shows study_time_known.
                            if (productType == 0 || productType == 1) {
                                tvDate.setVisibility(View.VISIBLE);
                                if (studyTimeConfig == 0) { // 长期有效
                                    tvDate.setText(R.string.study_time_long_time_order);
                                } else if (studyTimeConfig == 1) { // 有效天数
                                    // daysExpire fills the format slot of study_time_days_order;
                                    // with config 2 it is shown raw instead.
                                    tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                } else if (studyTimeConfig == 2) {
                                    tvDate.setText(daysExpire);
                                } else {
                                    tvDate.setText(R.string.study_time_known);
                                }
                            } else {
                                tvDate.setVisibility(View.GONE);
                            }

                            // Both layouts are filled every time; initView has already chosen
                            // which one is visible.
                            tvProductName.setText(productName);
                            tvPriceV.setText("应缴金额：¥" + salePrice);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any earlier dialog is dismissed first, so only one is shown at a time. Styles 0 and 1 label
     * the button enroll_again and others close, but every label leads to the same action: result
     * 25 and finish.
     */
    private void showInvalidDialog(String message, int productInfoStyle) {
        if (dialog != null) {
            dialog.dismiss();
        }

        builder = new CustomBVideoDialog.Builder(this);
        builder.setTitle(message);
        String positiveButtonText = "";
        if (productInfoStyle == 0) {
            positiveButtonText = getString(R.string.enroll_again);
        } else if (productInfoStyle == 1) {
            positiveButtonText = getString(R.string.enroll_again);
        } else {
            positiveButtonText = getString(R.string.close);
        }
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(25);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog = builder.create(1);
        // Outside taps cannot dismiss it, so the button is the way out and the screen always
        // closes with result 25.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Hides the whole overlay, along with whichever state view was showing.
     */
    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * Full-screen loading state used by the detail load; the pay and status calls use showLoading2
     * and dismissLoading instead.
     */
    private void showLoading() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Shows only the empty view inside the overlay.
     */
    private void showEmptyState() {
        flNetState.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping a payment row moves the checked icon and sets payMethod. Submit is ignored on a
     * double click. Alipay posts PAY_TYPE_ALIPAY. WeChat posts 0, but only if WeChat is installed;
     * otherwise it shows a toast. With no method chosen it asks the user to pick one.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                if (DoubleClickGuard.isDoubleClick() == false) {
                    finish();
                }
                break;
            case R.id.rl_wechat_pay:
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
            case R.id.rl_ali_pay:
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            case R.id.tv_submit_pay:
                if (DoubleClickGuard.isDoubleClick() == false) {
                    if (payMethod == 1) {
                        submitPayOrder(dataId, orderId,tenantId, PAY_TYPE_ALIPAY, productType);
                    } else if (payMethod == 2) {
                        if (CommonUtils.isWeChatInstalled(WXPayEntryActivity2.this)) {
                            submitPayOrder(dataId,orderId, tenantId,0, productType);
                        } else {
                            CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.no_install_wechat));
                        }
                    } else {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.select_pay_method));
                    }
                }
                break;
            default:
                break;
        }
        // Runs after the switch, so every click, including ignored double clicks, is reported to
        // the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        // In this variant the WeChat row and its divider are hidden; the same check later hides
        // the Alipay row.
        if (CommonUtils.isVariant("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The overlay's three child views are added once here; the show and hide methods only
        // toggle their visibility afterwards.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // Pushes the header below the status bar. The cast requires the header's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);

        tvTitleName.setText(R.string.settle_account);
        // With the default style 1 the horizontal summary shows; only 2 selects the vertical one.
        if (productInfoStyle == 2) {
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        } else {
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }

        // Guards against a layout without the swipe view; refresh is wired only when it exists.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        // 设置按钮可点击
        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isVariant("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent is passed to the WeChat SDK before any setup, so a payment response that
        // launches this activity is dispatched to onResp. The app is then registered under the
        // same id that startWechatPay puts in its PayReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WX_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            // The key is orderID, while the product id comes under dataID; a missing extra leaves
            // orderId null until a response fills it.
            orderId = intent.getStringExtra("orderID");
            productInfoStyle = intent.getIntExtra("productInfoStyleFlag", 1);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        // initView must run before hideLoading and loadOrderDetail, because it adds the overlay
        // children that those methods toggle.
        initView();
        bindClickListeners();
        hideLoading();
        loadOrderDetail(dataId);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == 5) {
            queryOrderStatus(orderId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);
    }
}
