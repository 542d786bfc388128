/*
 * Checkout screen that loads one order, shows its products, amount and a countdown to the order's
 * end time, lists the payment options set up for the order's tenant, and starts the chosen
 * payment. initData reads the "orderID" extra, sets up the WeChat API and registers the observers.
 * The order-detail observer fills the product views, starts the countdown and then asks for the
 * payment config by tenantId. Tapping a config row stores its payforType, and the pay button picks
 * the WeChat, Alipay or web-page path from it. WeChat results come back through onResp, Alipay
 * results through PayResultHandler, and onResume also calls checkOrder; a status of 1 or 2 opens
 * OrderResultActivity and closes this screen.
 */
package com.zalvodex.guorentong.eduparty.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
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
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import payresult.PayResultUtils
import span.highlightText
import utils.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import utils.Logger2

/**
 * Implements IWXAPIEventHandler so that wxApi.handleIntent can pass WeChat responses in the launch
 * intent or a new intent to onReq and onResp.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag
    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Read from the "orderID" extra in initData. Every order request and status check is skipped
     * while it is null.
     */
    private var orderId: String? = null
    /**
     * Comes from the order detail response. Until it arrives, the WeChat and Alipay paths of the
     * pay button do nothing.
     */
    private var tenantId: String? = null
    private var orderNo: String? = null
    // 1：单个商品，3：多个商品
    private var productLayoutStyle: Int = 1
    /**
     * Each ViewModel is built lazily on first access through NewInstanceFactory and scoped to this
     * activity, so repeated access returns the same instance.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }

    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    /**
     * Set in initData. pay and onNewIntent use it and would throw if they ran before initData.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * 0：微信，1：支付宝，2 及以上：其他支付方式
     */
    private val wechatPayType = 0
    private val aliPayType = 1
    /**
     * -1 means nothing selected yet. A negative value reaches the "choose a payment method" toast
     * branch of the pay button.
     */
    private var selectedPayType = -1
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds bindService's return value, so onDestroy unbinds only after a bind that succeeded.
     */
    private var countDownServiceBound = false
    /**
     * When the timer service connects, installs a tick listener that takes the remaining time and
     * a finished flag. Ticks are ignored once the activity is finishing or destroyed, so views are
     * not touched after teardown.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.TimerBinder).service
            countDownService?.tickListener = { time, finish ->
                if (!isFinishing && !isDestroyed) {
                    // The pay button reads this flag to refuse payment after the countdown has run
                    // out.
                    countdownFinished = finish
                    if (finish) {
                        // When the countdown ends, the title shows a zero time in the highlight
                        // color and the pay button gets a different background. The button is not
                        // disabled here; countdownFinished blocks the click instead.
                        baseTitleTv.text = highlightText("结算 00:00:00",
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00")
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
                        Logger2.e("倒计时结束", "-----------")
                    } else {
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                        showCountDown(time)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }
    /**
     * Stays false unless the service reports finish. When the order's remaining time is zero or
     * negative, no timer is started, so payment stays allowed.
     */
    private var countdownFinished = false

    /**
     * Wires every ViewModel's loading state and result LiveData to this activity. Each success
     * observer ignores null values, and most error observers are empty, so failures only show
     * through the bound load state.
     */
    private fun initObservers() {
        this.payMethodViewModel.loadState().bind(this, this)
        this.payMethodViewModel.successData().observe(this) {
            if (it == null) return@observe
            // Falls back to 5 when the response has no payMethod, which reaches setPayMethod's
            // else branch and hides the pay button and method section.
            val payMethodType = if (it.data != null && it.data?.data?.payMethod != null) {
                it.data?.data?.payMethod!!
            } else {
                5
            }
            setPayMethod(payMethodType)
        }
        // A failed pay-method request hides the payment section and pay button so that no payment
        // can start.
        this.payMethodViewModel.errorMessage().observe(this, Observer {
            if (it == null) return@Observer
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        })

        orderDetailViewModel.loadState().bind(this, this)
        this.orderDetailViewModel.successData().observe(this) {
            if (it == null) return@observe
            // Stored for SpreadClickListener, which opens the product sheet from it later.
            orderDetail = it.data?.order
            orderNo = orderDetail?.orderNo
            tenantId = orderDetail?.tenantId

            showProductsInfo(orderDetail)

            // Remaining time is the server's end time minus the server's current time, so the
            // device clock does not matter. For example, 1_000_900_000 − 1_000_000_000 = 900_000
            // ms, a 15-minute countdown.
            val endTime = orderDetail?.endTime
            val currentTime = orderDetail?.newTime
            if (endTime != null && currentTime != null) {
                showTitleCountDownTime(endTime - currentTime)
            }

            // Payment config is keyed by tenant. Without a tenantId, the section hidden in
            // initView stays hidden.
            if (tenantId != null) {
                this.paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this),
                    tenantId!!)
            }
        }

        this.orderDetailViewModel.errorMessage().observe(this, Observer {
        })

        paymentConfigViewModel.loadState().bind(this, this)
        paymentConfigViewModel.successData().observe(this) {
            if (it == null) return@observe
            // A missing data list is treated as empty, which hides the pay button and the method
            // section.
            val list = it.data?.data ?: listOf()
            if (list.isEmpty()) {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                        View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                        View.GONE
            } else {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                        View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                        View.VISIBLE
                // With config rows present, the fixed WeChat and Alipay rows are hidden, so the
                // choices come only from payConfigAdapter.
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility =
                        View.GONE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                        View.GONE
                payConfigAdapter.setDatas(list.toMutableList())
            }
        }

        paymentConfigViewModel.errorMessage().observe(this) {
        }

        payJumpUrlViewModel.loadState().bind(this, this)
        payJumpUrlViewModel.successData().observe(this) { response ->
            if (response == null) return@observe
            // Opens the returned payment page in OtherPayActivity. A null URL is ignored, and the
            // order is re-checked when the user comes back through onResume.
            response.data.data?.let {
                OtherPayActivity.startPayWebPage(this,
                    it,
                    "支付")
            }
        }
        payJumpUrlViewModel.errorMessage().observe(this) {
        }

        orderCheckViewModel.loadState().bind(this, this)
        orderCheckViewModel.successData().observe(this) {
            it ?: return@observe
            // Status 0 leaves the screen as is, 1 and 2 both go to the result screen and close
            // this one, and 3 shows the invalid-order toast. Any other value is ignored.
            when (it.data.status) {
                0 -> {
                }

                1 -> {
                    startActivity(Intent(this@WXPayEntryActivity, OrderResultActivity::class.java))
                    finish()
                }

                2 -> {
                    startActivity(Intent(this@WXPayEntryActivity, OrderResultActivity::class.java))
                    finish()
                }

                3 -> {
                    CommonUtils.showToast(this, this.getString(R.string.order_invalid))
                }
            }
        }
        orderCheckViewModel.errorMessage().observe(this) {
        }

        payInfoViewModel.loadState().bind(this, this)
        payInfoViewModel.successData().observe(this) {
            it ?: return@observe
            val data = it.data
            // msg 0 means the server returned a payment payload in p. Every other code only shows
            // a matching toast, and unknown codes fall through to the generic data-error message.
            when (data.msg) {
                0 -> {
                    // selectedPayType is read when the response arrives, not when the request was
                    // made, so it decides which SDK gets p. A WeChat payload is only used when p
                    // is non-null.
                    if (selectedPayType == wechatPayType) {
                        data.p?.let { wxPayData -> this@WXPayEntryActivity.pay(wxPayData) }
                    } else if (selectedPayType == aliPayType) {
                        this@WXPayEntryActivity.pay2(data.p)
                    }
                }

                1 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.goods_undercarriage_delete))
                }

                2 -> {
                    CommonUtils.showToast(this, this.getString(R.string.enroll_time_end))
                }

                3 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.enroll_people_num_max))
                }

                4 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.project_joined_in))
                }

                5 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.course_joined_in))
                }

                7 -> {
                    CommonUtils.showToast(this, "订单已过期自动关闭")
                }

                8 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.order_invalid))
                }

                9 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.enroll_time_not_start))
                }

                10 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.enroll_not_open))
                }

                11 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.order_payed_success))
                }

                12 -> {
                    CommonUtils.showToast(this, "订单已失效或不存在")
                }

                13 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.no_org_student))
                }

                14 -> {
                    CommonUtils.showToast(this,
                        this.getString(R.string.thing_end))
                }

                15 -> {
                    CommonUtils.showToast(this, "部分商品已失效")
                }

                16 -> {
                    CommonUtils.showToast(this, "全部商品已失效")
                }

                17 -> {
                    //非同一机构商品
                    CommonUtils.showToast(this, "非同一机构商品")
                }
                18 -> {
                    //订单已取消
                    CommonUtils.showToast(this, "订单已取消")
                }

                98 -> {
                    //该内容不支持微信支付，请选择其他支付方式或前往PC端支付
                    CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")

                }
                99 -> {
                    //不支持该支付方式
                    CommonUtils.showToast(this, "不支持该支付方式")
                }
                else -> {
                    CommonUtils.showToast(this,
                        this@WXPayEntryActivity.getString(R.string.data_error))
                }
            }
        }
        payInfoViewModel.errorMessage().observe(this) {
        }

    }

    /**
     * Requests the order detail when orderId is already set. It hides the payment section and pay
     * button until config arrives, then attaches an empty vertical list that the config observer
     * fills.
     */
    override fun initView() {
        baseTitleBar("结算",
            showTitleTime = true,
            showRightIcon = false)
        orderId?.let {
            this.orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE

        payConfigAdapter = PayConfigAdapter(
            this,
            listOf<PaymentConfigDataX>().toMutableList()
        )
        (findViewById<RecyclerView>(R.id.rvPay)).adapter = payConfigAdapter

        linearLayoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.rvPay)).layoutManager = linearLayoutManager
    }

    override fun initListeners() {

        // Row clicks store the row's payforType (−1 when the row has no data) and mark the row
        // selected by id and position.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?,
                                     data: PaymentConfigDataX?,
                                     pos: Int) {
                Logger2.e("WXPayEntryActivity", "mAdapter:onItemClick:${pos}被点击")
                val selectedPayType = data?.payforType ?: -1
                this@WXPayEntryActivity.selectedPayType = selectedPayType
                payConfigAdapter.select(data?.id ?: "", pos)
            }
        })
        // Payment is allowed only before the countdown finishes. WeChat needs the app installed
        // and a tenantId, Alipay needs a tenantId, and types 2 through Int.MAX_VALUE − 1 request a
        // web payment URL. A type of exactly Int.MAX_VALUE or any negative value shows the
        // selection prompt.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            if (!this.countdownFinished) {
                Logger2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatPayType) {
                    if (CommonUtils.isWeChatInstalled(this)) {
                        // 微信支付
                        tenantId?.let { tenantIdNy ->
                            this.payInfoViewModel.requestWxPayInfo(ApiUrls.getInstance()
                                .getPayInfoUrl(this, orderId),
                                0,
                                tenantIdNy,
                                "YOUR_WECHAT_APP_ID")
                        }
                    } else {
                        CommonUtils.showToast(this, this.getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {
                    // 支付宝支付
                    tenantId?.let {
                        this.payInfoViewModel.requestAliPayInfo(ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            it)
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    Logger2.e("WXPayEntryActivity", "其他支付：${selectedPayType}")
                    // Missing orderId or orderNo values are sent as empty strings, not skipping
                    // the request.
                    this.payJumpUrlViewModel.requestPayJumpUrl(ApiUrls.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "",
                        orderNo ?: "")
                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // Tapping the product count opens the full product list, with repeated taps within 800 ms
        // ignored.
        val spreadClickListener = SpreadClickListener(findViewById<TextView>(R.id.tvSpread),
            800,
            this)
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(
            spreadClickListener)
    }

    /**
     * createWXAPI and registerApp use the same app id string as PayReq in pay. handleIntent lets a
     * WeChat response carried by the launch intent reach onResp. initObservers runs last, after
     * orderId is read.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        orderId = this.intent.getStringExtra("orderID")
        initObservers()
    }

    // 防止重复点击，800ms 内只响应一次
    private class SpreadClickListener(private val viewList: View,
                                      private val duration: Long,
                                      private val context: WXPayEntryActivity) :
            View.OnClickListener {
        /**
         * A click is accepted when more than duration ms have passed since the last accepted click
         * stored on the view, or when the view is Checkable. With an 800 ms duration, clicks at
         * 1000 and 1500 ms give 500 ≤ 800, so the second is ignored. A third at 1900 gives 900 >
         * 800 and is accepted, because ignored clicks do not update lastClickTime.
         */
        override fun onClick(v: View?) {
            val nowTime = System.currentTimeMillis()
            if (nowTime - viewList.lastClickTime > duration ||
                    viewList is Checkable) {
                viewList.lastClickTime = nowTime
                val view = viewList as TextView
                context.orderDetail?.orderList?.let { context.showCommodityBottomSheet(it) }
            }
            // Click tracking runs for every click, including ones the time check ignored.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Shows the products in a bottom sheet under the fragment tag "Dialog".
     */
    private fun showCommodityBottomSheet(commodityList: List<OrderDetailResponseOrderX>) {
        val bottomSheet =
                OrderCommodityBottomSheetDialogFragment.newInstance(commodityList)
        bottomSheet.show(supportFragmentManager, "Dialog")
    }

    override fun showNetError() {
        super.showNetError()

    }

    /**
     * A retry repeats only the order-detail request. Payment config follows from that response's
     * observer.
     */
    override fun onRetry() {
        super.onRetry()
        this.orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The no-argument Handler binds to the Looper of the thread that builds it, here the main
        // thread, so Alipay results posted from the worker thread are handled on the UI thread.
        payHandler = PayResultHandler(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the order each time the screen comes back to the front, for example after
        // returning from WeChat or the payment web page.
        checkOrder(orderId)
    }

    override fun onDestroy() {
        // Unbinding a connection that was never bound throws IllegalArgumentException, so unbind
        // only when this screen bound the timer service.
        if (countDownServiceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any Alipay result message still queued, so checkOrder is not run for this
        // destroyed screen.
        payHandler?.removeCallbacksAndMessages(null)

    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent makes later getIntent calls return the new intent, and handleIntent sends a
        // WeChat payment response in it to onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        // Any WeChat pay response, successful or not, only triggers a server status check. The
        // result is decided by the order-check observer, not by the SDK's response fields.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrder(orderId)
        }
    }

    private fun checkOrder(orderId: String?) {
        // Does nothing when orderId is null.
        orderId?.let { orderCheckViewModel.requestOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this), it) }
    }

    /**
     * Resets the title and enables the pay button. A positive remaining time starts the timer
     * service and shows the first value right away; zero or less only sets a different button
     * background and starts no timer.
     */
    private fun showTitleCountDownTime(currentCountTime: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (currentCountTime > 0) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                    resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            startCountDownTimer(currentCountTime, 1000L)
            showCountDown(currentCountTime)
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                    resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    private fun showCountDown(time: Long) {
        // Adds 500 ms before formatting, so a remainder of 899_600 ms is formatted as 900_100 ms.
        val countDownTimerInfo = DateUtils.formatCountDown(time + 500L)
        baseTitleTv.text = countDownTimerInfo
        baseTitleTv.text = highlightText("结算 ${countDownTimerInfo}",
            resources.getColor(R.color.color_ff3200),
            countDownTimerInfo)
    }

    /**
     * Binds only when no CountDownTimerService is already running. If one is running, no tick
     * listener is attached here, and the title and countdownFinished are not updated. c is the
     * total in ms and s the tick step, 1000 ms from showTitleCountDownTime.
     */
    private fun startCountDownTimer(c: Long, s: Long) {
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", c)
            intent.putExtra("countDownMillStep", s)
            countDownServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    private class PayResultHandler(private val activity: WXPayEntryActivity) :
            Handler() {
        override fun handleMessage(msg: Message) {
            // Only messages tagged SDK_PAY_FLAG by pay2 are handled. obj is the result map
            // returned by PayTask.payV2.
            if (msg.what == SDK_PAY_FLAG) {
                val resultObj = msg.obj
                val payResult =
                        PayResultUtils(resultObj as Map<String?, String?>)
                payResult.result
                payResult.resultStatus

                // 支付结束后重新查询订单状态
                activity.checkOrder(activity.orderId)
            }
        }
    }

    /**
     * Parses the server's JSON payload into WxPayDataBean and copies its fields into a PayReq.
     * sendReq hands it to the WeChat app, whose answer comes back through onNewIntent and onResp.
     */
    private fun pay(wxPayData: String) {
        val wxPayDataBean =
                JsonUtils.fromJson(wxPayData, WxPayDataBean::class.java)

        val req = PayReq()

        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxPayDataBean.partnerid
        req.prepayId = wxPayDataBean.prepayid
        req.timeStamp = wxPayDataBean.timestamp
        req.packageValue = wxPayDataBean.packageX

        req.sign = wxPayDataBean.sign
        req.extData = "app data"
        req.nonceStr = wxPayDataBean.noncestr
        wxApi.sendReq(req)

    }

    /**
     * Created in onCreate and cleared of messages in onDestroy.
     */
    private var payHandler: PayResultHandler? = null
    private var orderDetail: OrderDetailResponseOrder? = null
    /**
     * PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new background thread.
     * Its result map is posted to payHandler for handling on the main thread.
     */
    private fun pay2(payInfo: String?) {
        Runnable {

            val alipay = PayTask(this@WXPayEntryActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            payHandler?.sendMessage(msg)
        }.let {
            Thread(it).start()
        }
    }

    /**
     * 1 and 4 show both WeChat and Alipay rows, 2 shows WeChat only and 3 shows Alipay only. Any
     * other value, such as the fallback 5, hides the pay button and method section.
     */
    private fun setPayMethod(payMethodType: Int) {
        when (payMethodType) {
            1 -> {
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

            2 -> {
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

            3 -> {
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

            4 -> {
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

            else -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                        View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                        View.GONE
            }
        }
    }

    companion object {
        /**
         * The what value that ties pay2's message to PayResultHandler.
         */
        const val SDK_PAY_FLAG = 1
    }

    /**
     * A null or empty product list just shows the content and returns, leaving count, amount and
     * order number unset. One product uses the single layout; two or more use the horizontal
     * multi-product list.
     */
    private fun showProductsInfo(orderDetail: OrderDetailResponseOrder?) {
        val orderList = orderDetail?.orderList
        if (orderList.isNullOrEmpty()) {
            this@WXPayEntryActivity.showContent()
            return
        }
        val size = orderList.size
        if (size == 1) {
            productLayoutStyle = 1
            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                    View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                    View.GONE

            showSingleHProduct(orderList[0])
        } else {
            productLayoutStyle = 3
            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                    View.GONE
            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility =
                    View.VISIBLE

            showMultiProducts(orderList)
        }

        // Only the count is highlighted, for example "3" in a three-item order. A missing sale
        // price is shown as "0.00" and a missing order number as "--".
        findViewById<TextView>(R.id.tvCommodityNum).text = highlightText("商品：${size}件",
            resources.getColor(R.color.color_3e7efe),
            "${size}")
        findViewById<TextView>(R.id.tvPayableAmount).text = highlightText(
            "支付金额：￥${orderDetail?.salePrice ?: "0.00"}",
            resources.getColor(R.color.color_ff3200),
            "￥${orderDetail?.salePrice ?: "0.00"}"
        )
        findViewById<TextView>(R.id.tvOrderId).text =
                "订单号：${orderDetail?.orderNo ?: "--"}"
    }

    /**
     * Shows each product's logo in a horizontal list through CommodityLogoHAdapter.
     */
    private fun showMultiProducts(list: List<OrderDetailResponseOrderX>) {
        (findViewById<RecyclerView>(R.id.rvCommodity)).layoutManager =
                LinearLayoutManager(this,
                    RecyclerView.HORIZONTAL,
                    false)
        val rvAdapter =
                CommodityLogoHAdapter(
                    this,
                    list.toMutableList()
                )
        (findViewById<RecyclerView>(R.id.rvCommodity)).adapter = rvAdapter
    }

    /**
     * Fills the single-product card by productType. A null logo is passed as "--". Types 0 and 1
     * show a validity line, types 2, 3 and others hide it, and type 3 always uses a local default
     * image.
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleHProduct(single: OrderDetailResponseOrderX) {
        single.let {
            val productName = it.productName ?: ""
            val productType = it.productType
            val salePrice = it.salePrice
            val logo = it.logo
            val daysExpire = it.daysExpire
            val studyTimeConfig = it.studyTimeConfig
            when (productType) {
                0 -> {

                    ImageLoader.getInstance().loadImage(
                        this,
                        logo ?: "--",
                        findViewById<ImageView>(R.id.ivCommodity),
                        0
                    )

                    findViewById<TextView>(R.id.tvCommodityName).text = productName
                    findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                    // studyTimeConfig 0 shows a fixed long-term text, 1 formats daysExpire into a
                    // days string, and 2 shows daysExpire as a range with "~" replaced. Any other
                    // value shows the unknown text.
                    when (studyTimeConfig) {
                        0 -> {
                            findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                        }

                        1 -> {
                            findViewById<TextView>(R.id.tvValidPeriod).text =
                                    resources.getString(R.string.study_time_days)
                                        .format(daysExpire)
                        }

                        2 -> {

                            findViewById<TextView>(R.id.tvValidPeriod).text =
                                    resources.getString(R.string.study_time_colon) +
                                            (daysExpire?.replace("~", "至") ?: "")
                        }

                        else -> {
                            findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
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

                    findViewById<TextView>(R.id.tvCommodityName).text = productName
                    findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                    // For type 1, daysExpire is shown as a range with "~" replaced, and a null
                    // value leaves only the label.
                    findViewById<TextView>(R.id.tvValidPeriod).text =
                            "项目时间：${daysExpire?.replace("~", "至") ?: ""}"

                }

                2 -> {
                    ImageLoader.getInstance().loadImage(
                        this,
                        logo ?: "--",
                        findViewById<ImageView>(R.id.ivCommodity),
                        6
                    )

                    findViewById<TextView>(R.id.tvCommodityName).text = productName
                    findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE

                }

                3 -> {
                    ImageLoader.getInstance().loadImageRes(
                        this,
                        R.drawable.party_fee_default,
                        findViewById<ImageView>(R.id.ivCommodity)
                    )
                    findViewById<TextView>(R.id.tvCommodityName).text = productName
                    findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
                }

                else -> {
                    ImageLoader.getInstance().loadImage(
                        this,
                        logo ?: "--",
                        findViewById<ImageView>(R.id.ivCommodity),
                        0
                    )
                    findViewById<TextView>(R.id.tvCommodityName).text = productName
                    findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
                }
            }
        }
    }
}
