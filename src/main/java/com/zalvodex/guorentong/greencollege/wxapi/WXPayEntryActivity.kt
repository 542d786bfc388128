/*
 * Runs the checkout screen for one order and also serves as the WeChat SDK callback target: it
 * implements IWXAPIEventHandler and hands incoming intents to the WeChat API. The order id from
 * the launching intent starts a chain of view-model requests. Order detail fills the product area,
 * binds a countdown through CountDownTimerService and, when a tenant id came back, loads the
 * payment options shown by PayConfigAdapter. The pay button sends a request chosen by the selected
 * payforType: a successful pay-info reply launches the WeChat or Alipay SDK, and other types get a
 * jump URL opened in OtherPayActivity. The SDK paths and every onResume end in an order check,
 * where status 1 or 2 replaces this screen with OrderResultActivity; fields such as orderId,
 * tenantId, selectedPayType and countdownFinished are shared by the lifecycle methods, the
 * listeners and the companion's extension callbacks.
 */
package com.zalvodex.guorentong.greencollege.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import util.LogUtils
import app.util.text.TextUtilsKt
import pay.PayResult
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.CommodityLogoHAdapter
import com.zalvodex.guorentong.myapplication.mine.pay.OrderCommodityBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderDetailViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayJumpUrlViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayMethodViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PaymentConfigViewModel
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Created and registered with APP_ID in initData; onNewIntent also calls it, so initData must
     * have run before a new intent is handled.
     */
    private lateinit var api: IWXAPI

    /**
     * 商品信息布局样式
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Compared with selectedPayType on the pay button and in onPayInfoResult; the same value 0 is
     * the literal passed to requestPayInfoWeChat.
     */
    private var payTypeWechat = 0//微信支付
    /**
     * Compared with selectedPayType in the same two places; the value 1 is the literal passed to
     * requestPayInfoAliPay.
     */
    private val payTypeAlipay = 1//支付宝支付

    /**
     * Read from the launching intent's "orderID" extra in initData; initView and queryOrderCheck
     * skip their requests when it is null.
     */
    private var orderId: String? = null//订单号
    /**
     * Copied from the order detail and sent with orderId when asking for a jump URL, where null
     * becomes an empty string.
     */
    private var orderNo: String? = null//订单号
    /**
     * Replaced by each order-detail response; the spread button reads its orderList to fill the
     * bottom sheet.
     */
    private var order: OrderDetailResponseOrder? = null//商品信息
    /**
     * Holds the payforType of the adapter row last clicked. -1 means nothing chosen and makes the
     * pay button show the choose-a-method toast, values 2 and above take the jump-URL path, and
     * the value is read again when a pay-info reply arrives.
     */
    private var selectedPayType: Int = -1//支付类型，支付宝1，微信0
    /**
     * Changed only by the countdown tick listener; while false the pay button proceeds, once true
     * it shows the expired toast.
     */
    private var countdownFinished = false//倒计时是否结束

    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Copied from the order detail; while it is null neither the payment configuration nor any
     * WeChat or Alipay pay-info request is sent.
     */
    private var tenantId:String?=null

    /**
     * Set when the service connects; onServiceDisconnected does not clear it.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * True only after bindService reported success; it stays false when the service was already
     * running and no bind was attempted.
     */
    private var isServiceBound = false
    /**
     * Created in onCreate; receives the Alipay result message from the worker thread and is
     * emptied of pending messages in onDestroy.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Set to 1 for a single product and 3 for several in bindOrderInfo.
     */
    private var layoutStyle: Int = 1
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Each view model is created lazily on first use and scoped to this activity;
     * NewInstanceFactory builds it by reflection, so the class needs a public no-argument
     * constructor.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }

    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }

    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }

    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }

    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayInfoViewModel::class.java
        )
    }


    /**
     * Uses mAdapter, so initView must already have created it; otherwise the lateinit access
     * throws.
     */
    override fun initListeners() {
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                // 获取被点击项的数据
                LogUtils.e("WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击")
                // A null item leaves -1, which the pay button treats as no selection. The adapter
                // gets the row's id, or an empty string when it is null, plus the position so it
                // can mark the chosen row.
                selectedPayType = item?.payforType ?: -1
                mAdapter.selectItem(item?.id ?: "", position)
            }
        })
        // The pay button branches on selectedPayType. Example: payforType 0 sends a WeChat
        // pay-info request only when WeChat is installed and tenantId is set, payforType 1 sends
        // the Alipay one, and payforType 3 falls in 2 until Int.MAX_VALUE and asks for a jump URL
        // instead.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            // countdownFinished stays false until the tick listener reports the end, so payment is
            // allowed before any tick arrives.
            if (!countdownFinished) {
                LogUtils.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == payTypeWechat) {
                    if (CommonUtils.isWeChatInstalled(this)) {
                        // With a null tenantId the request is skipped without any message to the
                        // user.
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoWeChat(
                                ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                it,
                                APP_ID
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))

                    }
                } else if (selectedPayType == payTypeAlipay) {
                    tenantId?.let {
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            it
                        )
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    LogUtils.e(
                        "WXPayEntryActivity",
                        "其他支付：" + selectedPayType
                    )
                    // until excludes its upper bound, so this range covers 2 to Int.MAX_VALUE - 1.
                    // A null orderId or orderNo is sent as an empty string.
                    payJumpUrlViewModel.requestPayJumpUrl2(
                        ApiUrls.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "", orderNo ?: ""
                    )
                } else {
                    // Reached with the initial -1 or any other negative value.
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                // Shown once the countdown service has reported that it finished.
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // Opens the product bottom sheet; the listener drops taps that come within 800 ms of the
        // previous accepted one.
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(
            ThrottledClickListener(
                findViewById(R.id.tvSpread),
                800,
                this,
            )
        )

    }

    /**
     * 避免频繁点击
     * target:目标View
     * intervalMillis:间隔
     * */
    private class ThrottledClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: WXPayEntryActivity,
    ) : View.OnClickListener {
        /**
         * The last accepted time is stored on the target view through the getLastClickTime and
         * setLastClickTime extensions. Example with 800 ms: after a tap accepted at 1000, a tap at
         * 1700 gives 700, which is not more than 800, so it is ignored; a tap at 1900 gives 900
         * and passes. A Checkable target always passes.
         */
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            if (now - target.getLastClickTime() > intervalMillis || target is Checkable) {
                //点击时间间隔超过intervalMillis或view是checkable时允许点击
                target.setLastClickTime(now)
                // target must be a TextView here, or this cast throws ClassCastException.
                target as TextView
                // Nothing opens while the order detail has not arrived or has no orderList.
                activity.order?.orderList?.let { activity.showCommodityList(it) }
            }
        }
    }

    /**
     * Each view model's response and message streams get an observer tied to this activity's
     * lifecycle. The observer lambdas do not rebind this, so every companion extension receives
     * this activity both as receiver and as its activity argument.
     */
    override fun initData() {
        api = WXAPIFactory.createWXAPI(this, APP_ID)
        // The launching intent goes through handleIntent so that, when WeChat starts this activity
        // with a pay result, the result reaches onResp.
        api.handleIntent(intent, this)
            //支付注册到微信对应的AppId
        api.registerApp(APP_ID)

        // initView, onResume, onRetry and the pay button all depend on this value.
        orderId = intent.getStringExtra("orderID")
        payMethodViewModel.commonState.observeState(this, this)
        payMethodViewModel.response.observe(this)
        {
            onPayMethodLoaded(this, it)
        }

        // Any non-null message hides the payment panel and the pay button.
        payMethodViewModel.message.observe(this)
        {
            onPaymentMethodHidden(this, it)
        }

        orderDetailViewModel.commonState.observeState(this, this)
        orderDetailViewModel.response.observe(this)
        {
            onOrderDetailResult(this, it)
        }

        orderDetailViewModel.message.observe(this)
        {
            onOrderDetailError(it)
        }

        paymentConfigViewModel.commonState.observeState(this, this)
        paymentConfigViewModel.response.observe(this)
        {
            onPaymentConfigResult(this, it)
        }

        paymentConfigViewModel.message.observe(this)
        {
            onPaymentConfigError(it)
        }

        payJumpUrlViewModel.commonState.observeState(this, this)
        payJumpUrlViewModel.response.observe(this)
        {
            onPayJumpUrlResult(this, it)
        }

        payJumpUrlViewModel.message.observe(this)
        {
            onPayJumpUrlError(it)
        }

        orderCheckViewModel.commonState.observeState(this, this)
        orderCheckViewModel.response.observe(this)
        {
            onOrderCheckResult(this, it)
        }
        orderCheckViewModel.message.observe(this)
        {
            onOrderCheckError(it)
        }

        payInfoViewModel.commonState.observeState(this, this)
        payInfoViewModel.response.observe(this)
        {
            onPayInfoResult(this, it)
        }
        payInfoViewModel.message.observe(this)
        {
            onPayInfoError(it)
        }

    }

    /**
     * The payment panel and pay button start hidden and are shown only by the payment-config or
     * pay-method callbacks; the adapter starts empty and is filled later by resetDatas.
     */
    override fun initView() {
        initTitleBar(
            "结算",
            showBack = true,
            showLine = false
        )
        // Order detail is the first request of the chain; nothing is requested when orderId is
        // null.
        orderId?.let {
            orderDetailViewModel.queryOrderDetail(
                ApiUrls.getInstance().getOrderDetailUrl(this, it)
            )
        }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
            View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        // Must exist before initListeners attaches its item click listener.
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager

    }

    /**
     * Sends the order detail request again; unlike initView it does not check orderId for null
     * first.
     */
    override fun onRetry() {
        super.onRetry()
        orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Created on the main thread, so the no-argument Handler constructor attaches it to the
        // main looper and Alipay results are handled on the UI thread.
        payHandler = PayResultHandler(this)
    }

    override fun onDestroy() {
        // The unbind is attempted only when this activity bound the service and
        // CountDownTimerService is reported as running.
        if (isServiceBound && CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name,
            )
        ) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Clearing the queue keeps a late Alipay result from calling queryOrderCheck on the
        // destroyed activity.
        payHandler?.removeCallbacksAndMessages(null) // 取消所有未执行的消息
    }

    /**
     * 该方法在这里是为了解决：Activity 接收新的 Intent 时能够实时分析该 Intent
     *
     * */
    override fun onNewIntent(intent: Intent?) {
        // setIntent makes getIntent return the newest intent; handleIntent then forwards any
        // WeChat result it carries to onResp.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**支付完成后微信朝该方法发送回调消息*/
    override fun onResp(baseResp: BaseResp?) {
        // baseResp is assumed non-null and !! throws otherwise. Only pay responses are handled,
        // and errCode is not read: the server-side order check decides the outcome, whether the
        // user paid or cancelled.
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderCheck(orderId)
        }
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume also covers the return from an external payment app; status 1
        // or 2 then replaces this screen.
        queryOrderCheck(orderId)
    }

    /**根据剩余支付时间设置倒计时功能*/
    private fun setupCountdown(countTime: Long) {
        // The pay button is enabled in both branches and only its background differs. With
        // countTime 0 or less no service is bound, so countdownFinished keeps its current value.
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (countTime > 0) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            )
            // Binds with a 1000 ms step and draws the text at once, so the title shows the
            // remaining time before the first tick.
            bindCountdownService(countTime, 1000L)
            refreshCountdownText(countTime)
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            )
        }

    }

    /**查询支付结果*/
    private fun queryOrderCheck(orderId: String?) {
        // A null id skips the check without any message.
        if (orderId != null) {
            orderCheckViewModel.queryOrderCheck(
                ApiUrls.getInstance().getOrderCheckUrl(this),
                orderId
            )
        }
    }

    /**启动支付宝支付*/
    private fun startAlipayPay(orderInfo: String?) {
        // payV2 blocks until Alipay returns, so it runs on a new thread; the result map is passed
        // to payHandler, which handles it on the main thread.
        val payRunnable = Runnable {
            val aliPay = PayTask(this)
            // 调用支付接口，获取支付结果
            val result: Map<String, String> = aliPay.payV2(orderInfo, true)
            val msg = Message()
            // what = 1 must equal payResultWhat, or PayResultHandler ignores the message.
            msg.what = 1
            msg.obj = result
            // payHandler is null only before onCreate has run.
            payHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**启动微信支付*/
    private fun startWechatPay(result: String?) {
        // result is the pay-info reply's p string, parsed as JSON into WxPayDataBean, and its
        // fields are copied one by one, with packageX feeding packageValue. appId is the same
        // APP_ID registered in initData. sendReq hands the request to WeChat, and the outcome
        // returns through handleIntent and onResp.
        val data = JsonUtils.fromJson(result, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = APP_ID
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.timeStamp = data.timestamp
        req.packageValue = data.packageX
        req.sign = data.sign
        req.extData = "app data"
        req.nonceStr = data.noncestr
        api.sendReq(req)
    }



    /**展示多商品购买列表*/
    private fun showMultiCommodities(list: List<OrderDetailResponseOrderX>) {
        // Several products show their logos in a horizontal list; the adapter receives a mutable
        // copy of the list.
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvCommodity).adapter =
            CommodityLogoHAdapter(this, list.toMutableList())
    }

    /**底部弹窗形式显示商品信息列表*/
    private fun showCommodityList(list: List<OrderDetailResponseOrderX>) {
        // Each accepted tap creates and shows a new fragment tagged "Dialog"; the 800 ms throttle
        // limits duplicates from quick taps.
        val bottomSheetDialogFragment = OrderCommodityBottomSheetDialogFragment.newInstance(list)
        bottomSheetDialogFragment.show(
            supportFragmentManager,
            "Dialog"
        )
    }

    /**
     * 显示支付方式，1-微信支付+支付宝，2-微信支付
     * 3-支付宝，4-微信支付+支付宝，5-关闭列表
     *  */
    private fun updatePayMethodVisibility(style: Int) {
        // Styles 1 and 4 set the same views. Any other value, including the default 5 used when
        // payMethod is missing, hides only the button and the panel and leaves the WeChat and
        // Alipay rows as they were.
        when (style) {
            1 -> { //1-微信支付+支付宝
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                    View.VISIBLE
            }

            2 -> {//2-微信支付
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                    View.GONE
            }

            3 -> {//3-支付宝
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility =
                    View.GONE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                    View.VISIBLE
            }

            4 -> {//4-微信支付+支付宝
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                    View.VISIBLE
            }

            else -> { //5-关闭列表
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.GONE
            }
        }
    }


    /**根据商品数量显示不同的布局*/
    private fun bindOrderInfo(orderInfo: OrderDetailResponseOrder?) {
        // Example: an order with three items takes the multi-product layout, sets layoutStyle 3
        // and shows "商品：3件"; one item takes the single layout with layoutStyle 1. A null order or
        // an empty orderList calls showEmpty and leaves the text views untouched.
        val orderList = orderInfo?.orderList
        if (orderInfo != null && !orderList.isNullOrEmpty()) {
            if (orderList.size == 1) {
                layoutStyle = 1
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                    View.GONE
                bindSingleProduct(orderList[0])
            }else{
                layoutStyle = 3
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                    View.VISIBLE
                showMultiCommodities(orderList)
            }
            // The count string is also passed as the part of the text to colour.
            findViewById<TextView>(R.id.tvCommodityNum).text =
                TextUtilsKt.toColoredSpannable(
                    "商品：${orderList.size}件",
                    resources.getColor(R.color.color_3e7efe), orderList.size.toString()
                )
            // A missing salePrice shows "0.00"; the same "￥"-prefixed amount is passed for
            // colouring, so it matches the text exactly.
            val n = "支付金额：￥${orderInfo.salePrice ?: "0.00"}"
            findViewById<TextView>(R.id.tvPayableAmount).text =
                TextUtilsKt.toColoredSpannable(n, resources.getColor(R.color.color_ff3200), "￥${orderInfo.salePrice ?: "0.00"}")
            findViewById<TextView>(R.id.tvOrderId).text =
                "订单号：${orderInfo.orderNo ?: "--"}"

        } else {
            showEmpty()
        }
    }

    /**更新剩余支付时间的展示*/
    private fun refreshCountdownText(countTime: Long) {
        // Adds 500 ms to countTime before formatting; the formatted time is appended after "结算 "
        // and is also passed as the part to colour.
        val text = DateUtils.formatDuration(countTime + 500)
        baseTitleTv.text = text
        baseTitleTv.text = TextUtilsKt.toColoredSpannable(
            "结算 $text", resources.getColor(
                R.color.color_ff3200
            ), text
        )
    }

    /**单个商品，更新商品的基本信息*/
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(product: OrderDetailResponseOrderX) {
        // Falls back to an empty title when productName is null.
        val title = product.productName ?: ""
        /**0-服务包，1-项目，2-课程，3-党建学习费*/
        val style = product.productType
        product.salePrice
        val logo = product.logo
        val validPeriod = product.daysExpire
        val learnModel = product.studyTimeConfig
        // Branches on productType. 0 shows a validity line chosen by studyTimeConfig and 1 shows a
        // project period. 2 and 3 hide the line, and 3 also loads a local drawable in place of the
        // logo. Unknown types load the logo and hide the line.
        when (style) {
            0 -> {
                // A null logo is passed to the loader as "--".
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = title
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // studyTimeConfig picks the validity text: 0 a fixed string, 1 daysExpire
                // formatted into study_time_days, 2 daysExpire shown as a range, anything else the
                // study_time_known string.
                when (learnModel) {
                    0 -> {//0-长期,1-天数,2-时间戳
                        findViewById<TextView>(R.id.tvValidPeriod).setText(
                            R.string.study_time_long_time
                        )
                    }

                    1 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            String.format(
                                resources.getString(R.string.study_time_days),
                                validPeriod
                            )
                    }

                    2 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + (validPeriod?.let {
                                // A range "A~B" is shown as "A至B"; a null daysExpire leaves only
                                // the label.
                                it.replace(
                                    "~",
                                    "至"
                                )
                            } ?: "")
                    }

                    else -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(
                            R.string.study_time_known
                        )
                    }
                }
            }

            1 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    1
                )
                findViewById<TextView>(R.id.tvCommodityName).text = title
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValidPeriod).text =
                    "项目时间：" + (validPeriod?.let {
                        it.replace(
                            "~",
                            "至"
                        )
                    } ?: "")
            }

            2 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    6
                )
                findViewById<TextView>(R.id.tvCommodityName).text = title
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance().loadResImage(
                    this,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(R.id.ivCommodity)
                )
                findViewById<TextView>(R.id.tvCommodityName).text = title
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = title
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**绑定倒计时Service*/
    private fun bindCountdownService(totalMillisecond: Long, stepMillisecond: Long) {
        // Binds only when the service is not already running; otherwise isServiceBound and the
        // tick listener stay unchanged, so this activity gets no ticks from that timer. Values are
        // in milliseconds: a total of 1,800,000 with a step of 1000 asks for a 30-minute countdown
        // in one-second steps.
        if (!CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name,
            )
        ) {
            val bindService = Intent(this, CountDownTimerService::class.java)
            bindService.putExtra("totalMillSec", totalMillisecond)
            bindService.putExtra("countDownMillStep", stepMillisecond)
            // BIND_AUTO_CREATE creates the service if needed; the boolean from bindService becomes
            // isServiceBound.
            isServiceBound = bindService(bindService, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * The same object must be passed to both bindService and unbindService.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The cast expects CountDownTimerService to return its TimerBinder from onBind; any
            // other binder throws ClassCastException.
            val binder: CountDownTimerService.TimerBinder =
                service as CountDownTimerService.TimerBinder
            countDownService = binder.getService()
            // Ticks that arrive while the activity is finishing or destroyed are ignored. Each
            // tick stores finished in countdownFinished, which gates the pay button.
            countDownService?.setTickListener { value, finished ->
                if (isFinishing || isDestroyed) return@setTickListener
                countdownFinished = finished
                if (finished) {
                    // At the end the title is fixed at 00:00:00, and the button takes a background
                    // drawable from the com.live.genseelib resources.
                    baseTitleTv.text = TextUtilsKt.toColoredSpannable(
                        "结算 00:00:00", resources.getColor(
                            R.color.color_ff3200
                        ), "00:00:00"
                    )
                    findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                    )
                    LogUtils.e("倒计时结束", "-----------")
                } else {
                    findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                    )
                    refreshCountdownText(value)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    override fun showNetError() {
        super.showNetError()
    }

    /**
     * Holds a strong reference to the activity; onDestroy clears pending messages so none are
     * handled after destruction.
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            // Only messages whose what equals payResultWhat are handled.
            if (msg.what == payResultWhat) {
                @Suppress("UNCHECKED_CAST")
                val result = msg.obj as Map<String?, String?>
                // The Alipay result is wrapped in PayResult, but the outcome is left to
                // queryOrderCheck, which asks the server.
                val info = PayResult(result)
                info.getResultStatus()
                info.getResult()
                activity.queryOrderCheck(activity.orderId)
            }
        }
    }

    companion object {
        /**
         * Must match the what value set in startAlipayPay.
         */
        const val payResultWhat = 1

        //微信开放平台AppId
        private const val APP_ID = "YOUR_WECHAT_APP_ID"

        /**支付方式列表加载完成*/
        private fun WXPayEntryActivity.onPayMethodLoaded(
            activity: WXPayEntryActivity,
            response: PayMethodResponseBean?,
        ) {
            if (response == null) return
            // A missing payMethod defaults to 5, which hides the button and the panel.
            val style = response.data?.data?.payMethod ?: 5
            activity.updatePayMethodVisibility(style)
        }

        /**支付方式列表隐藏*/
        private fun WXPayEntryActivity.onPaymentMethodHidden(
            activity: WXPayEntryActivity,
            message: String?,
        ) {
            if (message == null) return
            // Receiver and activity are the same object, so both findViewById calls reach the same
            // views.
            activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        }

        /**回调支付订单查询结果*/
         private fun WXPayEntryActivity.onOrderCheckResult(
            activity: WXPayEntryActivity,
            response: OrderCheckResponseBean?,
        ) {
            if (response == null) return
            // Status 1 or 2 opens the order result page in place of this screen, which checks the
            // order again on every resume, and status 3 shows the invalid-order toast. Any other
            // status, or a missing one, leaves the screen as it is.
            when (response.data?.status) {
                1, 2 -> {
                    activity.startActivity(
                        Intent(activity, OrderResultActivity::class.java)
                    )
                    // finish removes this screen, so going back from the result page does not
                    // return here.
                    activity.finish()
                }

                3 -> CommonUtils.showToast(activity, activity.getString(R.string.order_invalid))
            }
        }

        /**回调支付订单查询结果*/
        private fun WXPayEntryActivity.onOrderCheckError(message: String?) {}

        /**回调支付结果*/
        private fun WXPayEntryActivity.onPayInfoResult(
            activity: WXPayEntryActivity,
            response: PayInfoResponseBean?,
        ) {
            if (response == null) return
            // msg 0 means the reply carries payment data in p, and every other code shows a toast.
            // Example: msg 6 is not listed and shows data_error.
            when (response.data.msg) {
                0->
                {
                val result = response.data.p
                // selectedPayType is read when the reply arrives, not when the button was pressed,
                // so a selection changed in between decides which SDK runs; types 2 and above do
                // nothing here.
                when(activity.selectedPayType){
                    activity.payTypeWechat->{//微信支付
                        // WeChat needs a non-null p, while Alipay is given p even when it is null.
                        result?.let {
                            activity.startWechatPay(result)
                        }
                    }
                    activity.payTypeAlipay->{//支付宝支付
                        activity.startAlipayPay(result)
                    }
                }
            }
              1 -> { CommonUtils.showToast(activity, activity.getString(R.string.goods_undercarriage_delete))}
              2 -> { CommonUtils.showToast(activity, activity.getString(R.string.enroll_time_end))}
              3 -> { CommonUtils.showToast(activity, activity.getString(R.string.enroll_people_num_max))}
              4 -> { CommonUtils.showToast(activity, activity.getString(R.string.project_joined_in))}
              5 -> { CommonUtils.showToast(activity, activity.getString(R.string.course_joined_in))}
               7 -> { CommonUtils.showToast(activity, "订单已过期自动关闭")}
              8 -> { CommonUtils.showToast(activity, activity.getString(R.string.order_invalid))}
              9 -> { CommonUtils.showToast(activity, activity.getString(R.string.enroll_time_not_start))}
              10 -> { CommonUtils.showToast(activity, activity.getString(R.string.enroll_not_open))}
              11 -> { CommonUtils.showToast(activity, activity.getString(R.string.order_payed_success))}
              12 -> { CommonUtils.showToast(activity, "订单已失效或不存在")}
              13 -> { CommonUtils.showToast(activity, activity.getString(R.string.no_org_student))}
              14 -> { CommonUtils.showToast(activity, activity.getString(R.string.thing_end))}
              15 -> { CommonUtils.showToast(activity, "部分商品已失效")}
              16 -> { CommonUtils.showToast(activity, "全部商品已失效")}
              17 -> { CommonUtils.showToast(activity, "非同一机构商品")}
              18 -> { CommonUtils.showToast(activity, "订单已取消")}
              98 -> { CommonUtils.showToast(activity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")}
              99 -> { CommonUtils.showToast(activity, "不支持该支付方式")}
            else -> {CommonUtils.showToast(activity, activity.getString(R.string.data_error))}
        }
        }

        /**回调支付结果*/
        private fun WXPayEntryActivity.onPayInfoError(message: String?) {}

        /**回调订单详情*/
        private fun WXPayEntryActivity.onOrderDetailResult(
            activity: WXPayEntryActivity,
            response: OrderDetailResponseBean?,
        ) {
            if (response == null) return
            // Every detail response replaces order, orderNo and tenantId, so a retry refreshes
            // them.
            activity.order = response.data?.order
            activity.orderNo = activity.order?.orderNo
            activity.tenantId = activity.order?.tenantId
            activity.bindOrderInfo(activity.order)
            val endTime = activity.order?.endTime
            val nowTime = activity.order?.newTime
            // Both times must be present. Example: an endTime 1,800,000 above newTime gives
            // setupCountdown(1800000), a 30-minute countdown in milliseconds.
            if (endTime != null && nowTime != null) {
                activity.setupCountdown(endTime - nowTime)
            }
            // Payment options are requested only after the detail supplies a tenant id.
            activity.tenantId?.let {
                activity.paymentConfigViewModel.requestPaymentConfig(
                    ApiUrls.getInstance().getPaymentConfigUrl(activity),
                    it
                )
            }
        }


        /**回调订单详情*/
        private fun WXPayEntryActivity.onOrderDetailError(message: String?) {

        }

        /**回调支付列表*/
         private fun WXPayEntryActivity.onPaymentConfigResult(
            activity: WXPayEntryActivity,
            response: PaymentConfigResponseBean?,
        ) {
            if (response == null) return
            val list: List<PaymentConfigDataX> = response.data?.data ?: emptyList()
            // An empty or missing list hides the pay button and the panel.
            if (list.isEmpty()) {
                activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            } else {
                activity.findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                activity.findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                // The fixed WeChat and Alipay rows are hidden because the options now come from
                // the adapter list; selectedPayType is not reset when the list is replaced.
                activity.findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE//微信支付
                activity.findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE//支付宝
                activity.mAdapter.resetDatas(list.toMutableList())
            }
        }

        /**回调支付列表*/
        private fun WXPayEntryActivity.onPaymentConfigError(message: String?) {

        }

        private  fun WXPayEntryActivity.onPayJumpUrlResult(activity: WXPayEntryActivity,
                                       response: PayJumpUrlResponseBean?){
            if (response==null)return
            val result = response.data.data
            // A null data.data opens nothing; otherwise OtherPayActivity is started with that
            // value and the title "支付".
            result?.let {
                OtherPayActivity.start(activity,it,"支付")
            }
        }
        private  fun WXPayEntryActivity.onPayJumpUrlError(message: String?){

        }
    }
}
