/*
 * Shows an order confirmation screen: it loads a product's details over HTTP, lets the user choose
 * Alipay or WeChat Pay, asks the server to create the payment, and then checks the order status.
 * onCreate copies the intent extras into fields, sets up the views and starts loadOrderDetail,
 * whose response can replace orderId and sets tenantId and productType. onClick later passes those
 * fields to submitPayment. handlePayDetail either starts the chosen payment SDK or reacts to a
 * server code, usually by finishing with result 25. Both payment paths end in checkOrderStatus,
 * Alipay through the handler message and WeChat through onResp, and status 1 or 2 opens
 * OrderResultActivity.
 */
package com.zalvodex.guorentong.vocationedu.wxapi;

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

import java.util.Map;

import org.apache.http.Header;

import pay.PayResult;

/**
 * 订单确认界面
 */

public class WXPayEntryActivity2 extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Container for the empty, failure and loading views that initView adds; showNetErrorView,
     * showLoading, showEmptyView and hideLoading switch between them.
     */
    @BindView(R.id.fl_net_state)
    public FrameLayout flNetState;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.msrl)
    public MySwipeRefreshLayout msrl;
    @BindView(R.id.tv_submit_pay)
    public TextView tvSubmitPay;
    @BindView(R.id.rl_ali_pay)
    public RelativeLayout rlAliPay;
    @BindView(R.id.rl_wechat_pay)
    public RelativeLayout rlWechatPay;
    @BindView(R.id.iv_pay_ali)
    public ImageView ivPayAli;
    @BindView(R.id.iv_pay_wechat)
    public ImageView ivPayWechat;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.iv_product)
    public ImageView ivProduct;
    @BindView(R.id.tv_org)
    public TextView tvOrg;
    @BindView(R.id.tv_price)
    public TextView tvPrice;
    @BindView(R.id.tv_confirm_price)
    public TextView tvConfirmPrice;
    @BindView(R.id.ll_price)
    public LinearLayout llPrice;
    @BindView(R.id.view_alipay_line)
    public View viewAlipayLine;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.iv_wechat_pay_icon)
    public ImageView ivWechatPayIcon;
    @BindView(R.id.iv_ali_pay_icon)
    public ImageView ivAliPayIcon;
    @BindView(R.id.tv_product_name)
    public TextView tvProductName;// 商品标题
    @BindView(R.id.iv_product_v)
    public ImageView iv_product_v;// 商品图标
    @BindView(R.id.tvPriceV)
    public TextView tvPriceV;// 商品价格
    /**
     * Only one of rlHorizontal and rlVertical is visible, chosen in initView from
     * productInfoStyleFlag; loadOrderDetail fills the fields of both.
     */
    @BindView(R.id.rlHorizontal)
    public RelativeLayout rlHorizontal;// 横版的
    @BindView(R.id.rlVertical)
    public RelativeLayout rlVertical;// 竖版的
    @BindView(R.id.save_layout)
    public RelativeLayout saveLayout;
    @BindView(R.id.top_relative_login)
    public RelativeLayout topRelativeLogin;
    @BindView(R.id.right_top_textview)
    public TextView rightTopTextview;

    /**
     * Created in onCreate and used by onNewIntent and payWithWechat, so those only work after
     * onCreate has run.
     */
    public IWXAPI wxApi;
    /**
     * Holds the dialog currently on screen so that showEnrollDialog can dismiss it before building
     * a new one.
     */
    public CustomBVideoDialog dialog;
    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * Starts at -1, meaning no method is chosen, and the submit button then only shows a toast.
     * This value is not the one sent to the server: 1 becomes payType 1 and 2 becomes payType 0 in
     * onClick.
     */
    public int payMethod = -1;// 1表示支付宝支付，2表示微信支付
    /**
     * Starts from the "orderID" extra. loadOrderDetail and handlePayDetail replace it when the
     * server returns a non-empty id, and checkOrderStatus reads it after payment.
     */
    public String orderId;
    /**
     * Product id that fills both the detail URL and the pay URL; handlePayDetail can replace it
     * with the id the server returns.
     */
    public String dataId;
    public String tenantId;
    /**
     * Set from the detail response. It picks the image placeholder, whether the study period line
     * is shown, and the wording of several toasts and of the dialog button.
     */
    public int productType;
    /**
     * Any value other than VIEW_TYPE_VERTICAL shows the horizontal layout; a missing extra
     * defaults to VIEW_TYPE_DEFAULT.
     */
    public int productInfoStyleFlag;// 1默认，2竖版的
    public static final int VIEW_TYPE_DEFAULT = 1;
    public static final int VIEW_TYPE_VERTICAL = 2;
    /**
     * Defaults to -1 when the extra is missing and is passed unchanged to OrderResultActivity.
     */
    public int openClassJumpTag;// 跳转标记
    public String studioId;


    public static final int STATUS_PENDING = 1;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_CLOSED = 2;

    /**
     * Built with no Looper argument, so it attaches to the looper of the thread that creates the
     * activity, the main thread. This lets the Alipay worker thread hand its result back to code
     * that touches views.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, matching the message posted by payWithAlipay. The outcome
            // is asked of the server through checkOrderStatus rather than read from resultStatus.
            if (msg.what == 1) {
                @SuppressWarnings("unchecked")

                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                checkOrderStatus(orderId);
            }
        }
    };

    /**
     * type is the productType. 1 gets the project placeholder, 2 the certification placeholder,
     * and 0 or any other value the video placeholder, used both for an empty URL and for a failed
     * load. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions createImageOptions(int type) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true);

        if (type == 0) {
            options.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        } else if (type == 1) {
            options.showImageForEmptyUri(R.drawable.project_default)
                    .showImageOnFail(R.drawable.project_default);
        } else if (type == 2) {
            options.showImageForEmptyUri(R.drawable.certification_default)
                    .showImageOnFail(R.drawable.certification_default);
        } else {
            options.showImageForEmptyUri(cn.jzvd.R.drawable.play_video_default)
                    .showImageOnFail(cn.jzvd.R.drawable.play_video_default);
        }
        return options.build();
    }

    /**
     * Resolves the target activity class by name at runtime. It passes the style flag and the
     * "dataID" extra, and these keys must match the ones onCreate reads.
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

    /**
     * Retrying from the failure view reloads the product detail with the current dataId.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        loadOrderDetail(dataId);// 商品详情
    }

    /**
     * Each of the three show helpers makes the container visible with exactly one child visible;
     * hideLoading hides only the container and leaves the children's visibility as it was.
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

    private void hideLoading() {
        flNetState.setVisibility(View.GONE);
    }

    /**
     * 初始化信息设置
     */
    private void initView() {
        // For the "teach" and "minzheng" flavors, the WeChat row is hidden here and the Alipay row
        // further down. With both rows gone, nothing can set payMethod, so submitting only prompts
        // the user to choose a method.
        if (CommonUtils.isAppFlavor("teach", "minzheng")) {
            rlWechatPay.setVisibility(View.GONE);
            viewAlipayLine.setVisibility(View.GONE);
        } else {
            rlWechatPay.setVisibility(View.VISIBLE);
            viewAlipayLine.setVisibility(View.VISIBLE);
        }

        // The three state views are added once. Calling initView a second time would add views
        // that already have a parent, which Android rejects with an exception.
        flNetState.setVisibility(View.GONE);
        flNetState.addView(emptyView);
        flNetState.addView(netFailView);
        flNetState.addView(loadingView);

        // The cast requires the header's parent to be a LinearLayout. Setting the top margin to
        // the status bar height pushes the header down below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlHeader
                .getLayoutParams();
        layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(layoutParams);
        tvTitleName.setText(R.string.settle_account);

        if(productInfoStyleFlag == VIEW_TYPE_VERTICAL){
            rlVertical.setVisibility(View.VISIBLE);
            rlHorizontal.setVisibility(View.GONE);
        }else{
            rlHorizontal.setVisibility(View.VISIBLE);
            rlVertical.setVisibility(View.GONE);
        }
        // The refresh layout is wired only if it was bound; onRefresh uses msrl without a check.
        if (msrl != null) {
            msrl.setColorSchemeResources(R.color.colorPrimary);
            msrl.setOnRefreshListener(this);
        }

        tvSubmitPay.setEnabled(true);

        if (CommonUtils.isAppFlavor("teach", "minzheng")) {
            rlAliPay.setVisibility(View.GONE);
        } else {
            rlAliPay.setVisibility(View.VISIBLE);
        }


    }
    /**
     * 加载数据
     */
    private void loadOrderDetail(String dataId) {
        // showLoading shows the overlay. The failure callback swaps it for the retry view, and the
        // success callback hides it before parsing.
        showLoading();
        RequestParams params = new RequestParams();
        // The token header is set on the shared client before every request, so each call carries
        // the user's current token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        // String.format puts dataId into the product detail URL template.
        String url = String.format(ApiUrls.getInstance().productDetailUrl(this), dataId);
        httpClient.get(url, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Both callbacks skip view updates once the activity is finishing or destroyed,
                // because the response can arrive after the user has left.
                if (!isFinishing() && !isDestroyed()) {
                    showNetErrorView();
                }
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    // The overlay is hidden before parsing, so a response that fails or throws
                    // leaves the screen with no indicator and with the fields unchanged.
                    hideLoading();
                    try {
                        tvSubmitPay.setEnabled(true);
                        String json = new String(bytes);
                        Gson gson = new Gson();
                        OrderDetailBean orderDetailBean = gson.fromJson(json, OrderDetailBean.class);
                        if (!orderDetailBean.isSuccess()) {
                            return;
                        }
                        if (orderDetailBean.getData() != null) {
                            OrderDetailBean.VoEntity voEntity = orderDetailBean.getData().getVoEntity();
                            if (voEntity != null) {
                                String productName = voEntity.getProductName();// 商品名称
                                // An empty order id from the server keeps the orderId taken from
                                // the intent, so an existing order is not lost.
                                if (!CommonUtils.isEmpty(voEntity.getOrderId())) {
                                    orderId = voEntity.getOrderId(); // 订单Id
                                }
                                tenantId = voEntity.getTenantId();// 机构Id
                                String productUrl = voEntity.getLogo();// 商品图标Url
                                String sellerName = voEntity.getSellerName();// 机构名称
                                String daysExpire = voEntity.getDaysExpire();// 到期时间
                                String salePrice = voEntity.getSalePrice();// 商品价格
                                int studyTimeConfigInt = voEntity.getStudyTimeConfig();// 学习期限配置(0长期，1天数，2固定到期日，3未知)
                                productType = voEntity.getProductType();// 0是课程，1是项目,2是考证

                                tvName.setText(productName);
                                tvOrg.setText(sellerName);
                                tvPrice.setText("¥" + salePrice);
                                tvConfirmPrice.setText("¥" + salePrice);
                                imageLoader.displayImage(productUrl, ivProduct, createImageOptions(productType));

                                // The study period line appears only for productType 0 or 1. A
                                // studyTimeConfig of 0 gives the long-term text. 1 fills the days
                                // format with daysExpire, so "30" appears inside that string. 2
                                // shows daysExpire as it is, and any other value shows the unknown
                                // text.
                                if (productType == 0 || productType == 1) {
                                    tvDate.setVisibility(View.VISIBLE);
                                    if (studyTimeConfigInt == 0) {
                                        tvDate.setText(R.string.study_time_long_time_order);
                                    } else if (studyTimeConfigInt == 1) {
                                        tvDate.setText(String.format(getString(R.string.study_time_days_order), daysExpire));
                                    } else if (studyTimeConfigInt == 2) {
                                        tvDate.setText(daysExpire);
                                    } else {
                                        tvDate.setText(R.string.study_time_known);
                                    }
                                } else {
                                    tvDate.setVisibility(View.GONE);
                                }
                                // The vertical layout fields are filled as well, whichever layout
                                // is visible.
                                tvProductName.setText(productName);
                                tvPriceV.setText("应缴金额：¥" + salePrice);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // handleIntent runs on the launching intent so that a WeChat payment response carried by
        // that intent reaches onResp. Extras are then read before initView, because initView
        // depends on productInfoStyleFlag.
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxApi.handleIntent(getIntent(), this);

        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderID");
            productInfoStyleFlag = intent.getIntExtra("productInfoStyleFlag", VIEW_TYPE_DEFAULT);
            dataId = intent.getStringExtra("dataID");
            openClassJumpTag = intent.getIntExtra("openClassJumpTag", -1);
            studioId = intent.getStringExtra("studioId");
        }
        initView();
        bindClickListeners();
        // loadOrderDetail calls showLoading right after this, so the overlay ends up visible until
        // the response arrives.
        hideLoading();
        loadOrderDetail(dataId);// 商品详情
    }

    private void bindClickListeners() {
        llTitleBack.setOnClickListener(this);
        tvSubmitPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlWechatPay.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // DoubleClickGuard.isDoubleClick returns true for a tap that follows another too
                // quickly, and that tap is ignored.
                if (DoubleClickGuard.isDoubleClick()) break;
                finish();
                break;
            case R.id.tv_submit_pay:
                if (DoubleClickGuard.isDoubleClick()) break;
                // For Alipay, payMethod 1 is sent as payType 1. For WeChat, payMethod 2 is sent as
                // payType 0, and only if the WeChat app is installed.
                if (payMethod == 1) {
                    submitPayment(dataId, orderId, tenantId,     1,productType);
                } else if (payMethod == 2) {
                    if (CommonUtils.isWeChatInstalled(this)) {
                        submitPayment(dataId, orderId, tenantId,0,productType);
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat));
                    }
                } else {
                    CommonUtils.showToast(this, getString(R.string.select_pay_method));
                }
                break;
            case R.id.rl_ali_pay://阿里支付
                // The chosen row's icon gets the checked drawable and the other row's icon is
                // reset, so one method shows as selected.
                ivPayAli.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayWechat.setBackgroundResource(R.drawable.choose_course);
                payMethod = 1;
                break;
            case R.id.rl_wechat_pay://微信支付
                ivPayWechat.setBackgroundResource(com.live.genseelib.R.drawable.checked);
                ivPayAli.setBackgroundResource(R.drawable.choose_course);
                payMethod = 2;
                break;
        }
        // Runs after the switch for every click, including double taps that were ignored, so
        // analytics records each tap.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * 提交支付
     */
    private void submitPayment(String dataId, String orderId, String tenantId,final int payType,final int productType) {
        // The indicator shown here is dismissed in both callbacks below.
        showLoading2();
        RequestParams params = new RequestParams();
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        String payUrl = String.format(ApiUrls.getInstance().productsPayUrl(this), dataId);
        // payforType is the payType worked out in onClick; orderId and tenantId come from the
        // intent or from the detail response.
        params.put("payforType", payType);// 0微信支付，1支付宝支付
        params.put("orderId", orderId);
        params.put("tenantId", tenantId);
        httpClient.post(payUrl, params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        // If the failure carries no body, new String(null) throws
                        // NullPointerException. The catch turns that into the generic network
                        // error toast, while a parsable body shows the server's message.
                        String json = new String(bytes);
                        Gson gson = new Gson();
                        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                        if (!baseBean.isSuccess()) {
                            CommonUtils.showToast(WXPayEntryActivity2.this, baseBean.getMessage());
                        }
                    } catch (Exception e) {
                        CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.net_abnormal));
                    }
                }
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        // Any exception from handlePayDetail, such as malformed JSON, is only
                        // logged, and the screen stays as it is.
                        handlePayDetail(bytes, payType,productType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Parses the pay response and switches on the server's msg code. Code 0 starts the payment
     * SDK, code 6 opens a dialog, and every other code shows a toast, sets result 25 and finishes
     * the activity. A response with success false or no data does nothing.
     */
    private void handlePayDetail(final byte[] bytes,final int payType,final int productType) {
        String json = new String(bytes);
        Gson gson = new Gson();
        PayDetailFromProductBean payDetailFromProductBean = gson.fromJson(json, PayDetailFromProductBean.class);
        if (payDetailFromProductBean.isSuccess()) {
            PayDetailFromProductBean.DataBean dataBean = payDetailFromProductBean.getData();
            if (dataBean != null) {
                int msg = dataBean.getMsg();
                switch (msg) {
                    case 0:
                        // The ids the server returns replace the fields so that the status check
                        // after payment queries the order just created.
                        if (!CommonUtils.isEmpty(dataBean.getDataId())) {
                            dataId = dataBean.getDataId();
                        }
                        if (!CommonUtils.isEmpty(dataBean.getOrderId())) {
                            orderId = dataBean.getOrderId();
                        }
                        // P holds the payment payload: a JSON object of WeChat fields when payType
                        // is 0, or the Alipay order string when payType is 1.
                        if (payType == 0) {
                            payWithWechat(dataBean.getP());
                        } else if (payType == 1) {
                            final String payInfo = dataBean.getP();
                            // Empty Alipay data disables the submit button and returns before the
                            // enable step below, so the button stays disabled.
                            if(CommonUtils.isEmpty(payInfo)){
                                CommonUtils.showToast(WXPayEntryActivity2.this, "数据异常");
                                tvSubmitPay.setEnabled(false);
                                return;
                            }else{
                                payWithAlipay(payInfo);
                            }
                        }

                        break;
                    case 1: // 商品已下架或删除
                        CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete));
                        // 25 is the result code the calling activity receives for every early
                        // finish in this switch.
                        setResult(25);
                        finish();
                        break;
                    case 2: // 报名时间已结束
                        CommonUtils.showToast(this, getString(R.string.enroll_time_end));
                        setResult(25);
                        finish();
                        break;
                    case 3: // 报名人数已满
                        CommonUtils.showToast(this, getString(R.string.enroll_people_num_max));
                        setResult(25);
                        finish();
                        break;
                    case 4: // 项目已加入
                        CommonUtils.showToast(this, getString(R.string.project_joined_in));
                        setResult(25);
                        finish();
                        break;
                    case 5: // 课程已加入
                        CommonUtils.showToast(this, getString(R.string.course_joined_in));
                        setResult(25);
                        finish();
                        break;
                    // Code 6 does not finish at once; the activity finishes when the user presses
                    // the dialog button.
                    case 6: // 商品信息有变化
                        showEnrollDialog(getString(R.string.goods_info_change), productType);
                        break;
                    case 8: //订单无效
                        CommonUtils.showToast(this, getString(R.string.order_invalid));
                        setResult(25);
                        finish();
                        break;
                    case 9: //报名时间未开始
                        CommonUtils.showToast(this, getString(R.string.enroll_time_not_start));
                        setResult(25);
                        finish();
                        break;
                    case 10: //报名未开启
                        CommonUtils.showToast(this, getString(R.string.enroll_not_open));
                        setResult(25);
                        finish();
                        break;
                    case 11: //已支付成功
                        CommonUtils.showToast(this, getString(R.string.order_payed_success));
                        setResult(25);
                        finish();
                        break;
                    case 12: //订单无效,请重新购买
                        CommonUtils.showToast(this, getString(R.string.order_invalid_purchase_again));
                        setResult(25);
                        finish();
                        break;
                    case 13: // 机构学员已被删除
                        // The toast wording follows productType: 0 gets the course text, 1 the
                        // project text, and any other value a general one. Code 14 below uses the
                        // same split.
                        if (productType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_student_org_delete));
                        } else if(productType == 1) {
                            CommonUtils.showToast(this, getString(R.string.student_org_delete));
                        }else {
                            CommonUtils.showToast(this, getString(R.string.no_org_student));
                        }
                        setResult(25);
                        finish();
                        break;
                    case 14: // 学习期限已结束
                        if (productType == 0) {
                            CommonUtils.showToast(this, getString(R.string.course_study_end));
                        } else if(productType == 1) {
                            CommonUtils.showToast(this, getString(R.string.item_study_end));
                        }else {
                            CommonUtils.showToast(this, getString(R.string.thing_end));
                        }
                        setResult(25);
                        finish();
                        break;
                    // Covers code 7 and any code not listed, and treats it as a data error.
                    default:
                        CommonUtils.showToast(this, getString(R.string.data_error));
                        setResult(25);
                        finish();
                        break;
                }
                // Runs after every case. Code 0 re-enables the submit button unless the empty
                // Alipay data return above was taken, and any other code disables it, even while
                // the activity is finishing.
                if (msg != 0) {
                    tvSubmitPay.setEnabled(false);
                } else {
                    tvSubmitPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Any dialog already showing is dismissed first. productType 0 or 1 labels the single button
     * "enroll again" and other types "close", but the button always dismisses, sets result 25 and
     * finishes.
     */
    private void showEnrollDialog(String text, int productType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(text);
        String confirm = null;
        if (productType == 0) {
            confirm = getString(R.string.enroll_again);
        } else if (productType == 1){
            confirm = getString(R.string.enroll_again);
        }else {
            confirm = getString(R.string.close);
        }
        dialogBuilder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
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
        // With touches outside the dialog ignored, the button is the only way out, so the result
        // is always set.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 微信支付
     */
    private void payWithWechat(String p) {
        // Copies the server-signed WeChat fields into a PayReq and hands it to the WeChat app
        // through wxApi. The outcome comes back later through handleIntent to onResp.
        WxPayDataBean wechatPayDataBean = JsonUtils.fromJson(p, WxPayDataBean.class);
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = wechatPayDataBean.getPartnerid();
        request.prepayId = wechatPayDataBean.getPrepayid();
        request.timeStamp = wechatPayDataBean.getTimestamp();
        request.packageValue = wechatPayDataBean.getPackageX();
        request.sign = wechatPayDataBean.getSign();
        request.extData = "app data";
        request.nonceStr = wechatPayDataBean.getNoncestr();
        wxApi.sendReq(request);
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(final String p) {
        // payV2 blocks until the user finishes in Alipay, so it runs on a new thread. Its result
        // map is posted to handler with what = 1, which moves it back to the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WXPayEntryActivity2.this);
                Map<String, String> result = alipay.payV2(p, true);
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
     * Requests sent from WeChat to this app are ignored; only payment responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Any pay response, whatever its errCode, including a cancel, triggers a server status
        // check, so the server decides the result.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId);
        }
    }

    /**
     * 查询订单状态
     */
    private void checkOrderStatus(String orderID) {
        // Sends orderID as a query parameter together with the token header. A failed request only
        // dismisses the indicator, and the user stays on this screen.
        showLoading2();
        RequestParams params = new RequestParams();
        params.put("orderId", orderID);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().orderCheckUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                }
            }

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                if (!isFinishing() && !isDestroyed()) {
                    dismissLoading();
                    try {
                        String json = new String(bytes);
                        Gson gson = new Gson();
                        OrderCheckBean orderCheckBean = gson.fromJson(json, OrderCheckBean.class);
                        if (!orderCheckBean.isSuccess()) {
                            return;
                        }
                        OrderCheckBean.DataBean dataBean = orderCheckBean.getData();
                        if (dataBean != null) {
                            int status = dataBean.getStatus();
                            // Status 1 and 2 both open OrderResultActivity with the returned data
                            // id and type, and only status 1 also forwards studioId. Status 3
                            // shows an invalid-order toast, and any other value does nothing. This
                            // activity is not finished in any case.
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
                                case 3: //订单无效
                                    CommonUtils.showToast(WXPayEntryActivity2.this, getString(R.string.order_invalid));
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * setIntent makes later getIntent calls return the new intent, and handleIntent delivers a
     * WeChat pay response when an existing instance of this activity receives it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onRefresh() {
        msrl.setRefreshing(false);
        loadOrderDetail(dataId);// 商品详情
    }
}
