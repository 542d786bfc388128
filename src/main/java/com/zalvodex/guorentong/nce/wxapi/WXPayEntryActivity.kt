/*
 * Drives an order checkout screen: it loads an order by the id passed in the intent, shows its
 * products, a countdown to the order's end time and the payment options offered for the order's
 * tenant, then starts a WeChat, Alipay or jump-URL payment. Control runs as a chain of ViewModel
 * responses. Order detail supplies orderNo, tenantId and the countdown, and then requests the
 * payment config, whose list fills the adapter; the pay button then requests pay info, whose
 * payload goes to the chosen SDK. The outcome of a payment is not taken from either SDK: the
 * WeChat callback, the Alipay result handler and every onResume ask the server for the order
 * status, and a paid status opens the result screen once. Views are looked up through an id cache,
 * and ticks from a bound countdown service set the flag that blocks paying once time runs out.
 */
package com.zalvodex.guorentong.nce.wxapi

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

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

import pay.PayResult

import spans.toColoredSpannable

import util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2

/**
 * Also acts as the WeChat SDK event handler, so WeChat pay responses reach onResp through the
 * intents this activity receives.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Message.what tag that payByAlipay puts on the Alipay result and PayResultHandler checks
         * before handling the message; both sides must use this same value.
         */
        const val SDK_PAY_FLAG = 1
    }

    // 支付方式
    private var wechatPayType = 0
    /**
     * These values are compared with payforType from the adapter items: 0 selects WeChat, 1
     * selects Alipay, and any value of 2 or more goes through the jump-URL flow in the pay button
     * handler.
     */
    private val alipayPayType = 1

    /**
     * Set up in initData; onNewIntent and payByWechat use it, so both rely on initData having run
     * first.
     */
    private lateinit var api: IWXAPI
    /**
     * Created in onCreate and cleared of pending messages in onDestroy; it carries the Alipay
     * result from the worker thread back to the main thread.
     */
    private var handler: PayResultHandler? = null
    /**
     * Read from the "orderID" extra in initData; when it is null, no order detail or status check
     * is ever requested.
     */
    private var orderId: String? = null
    private var orderNo: String? = null
    /**
     * Filled from the order detail; while it is null, no payment config is requested and the
     * WeChat and Alipay branches of the pay button do nothing.
     */
    private var tenantId: String? = null
    /**
     * Read by SpreadClickListener; before the order detail arrives it is null and the product
     * dialog does not open.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * -1 means nothing is selected; a pay click then falls to the branch that asks the user to
     * choose a method.
     */
    private var payType = -1

    private lateinit var mAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Set when the countdown service connects; onServiceDisconnected leaves it unchanged.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Becomes true only when a tick reports the countdown as finished, and then blocks the pay
     * button; if no countdown was started it stays false and paying is allowed.
     */
    private var countDownFinished = false
    /**
     * True only when bindService succeeded here, so onDestroy unbinds only a connection this
     * screen owns.
     */
    private var countDownBound = false
    /**
     * Guards the result screen so that repeated status checks reporting paid open it only once.
     */
    private var orderResultShown = false

    /**
     * Set to 1 for the single-product layout and 3 for the multi-product layout in
     * updateOrderInfo.
     */
    private var productLayoutStyle = 1

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Each ViewModel is created on first access and scoped to this activity, so it survives
     * configuration changes; NewInstanceFactory requires a no-argument constructor.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayMethodViewModel::class.java)
    }

    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderDetailViewModel::class.java)
    }

    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PaymentConfigViewModel::class.java)
    }

    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayJumpUrlViewModel::class.java)
    }

    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderCheckViewModel::class.java)
    }

    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoViewModel::class.java)
    }

    // 倒计时服务连接
    private var countDownConnection: ServiceConnection = object : ServiceConnection {
        // The binder is cast to the service's TimerBinder, so a binder of any other type makes the
        // cast throw; the tick listener is installed at once, so the first tick can already update
        // this screen.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.TimerBinder).service
            countDownService?.setTickListener { millisUntilFinished, isFinish ->
                if (!isFinishing && !isDestroyed) {
                    // Every tick writes the finished flag, so the pay button reads the latest
                    // state reported by the service.
                    countDownFinished = isFinish
                    if (isFinish) {
                        // On finish the title is fixed at all zeros, with the time part colored,
                        // instead of calling updateCountDownText.
                        baseTitleTv.text = "结算 00:00:00".toColoredSpannable(
                            resources.getColor(R.color.color_ff3200),
                            "00:00:00"
                        )
                        val btnPay =
                            findCachedView(R.id.loadingButtonPay) as LoadingButton
                        btnPay.setmBtnBackground(resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
                        LogUtils2.e("倒计时结束", "-----------")
                    } else {
                        val btnPay =
                            findCachedView(R.id.loadingButtonPay) as LoadingButton
                        btnPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                        // Running ticks restore the active button background each time and redraw
                        // the remaining time in the title.
                        updateCountDownText(millisUntilFinished)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    // 设置倒计时
    private fun setupCountDown(countDownTotalTime: Long) {
        // Resets the title and enables the button in both branches. Example: endTime 1,000,000
        // minus newTime 940,000 gives 60,000 ms, which starts the service with a 1,000 ms step and
        // shows the full minute at once; a total of 0 or less only sets a different button
        // background and never starts the countdown.
        baseTitleTv.text = "结算"
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnEnabled(true)
        if (countDownTotalTime > 0) {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            startCountDownService(countDownTotalTime, 1000)
            updateCountDownText(countDownTotalTime)
        } else {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    // 启动倒计时服务
    private fun startCountDownService(totalMillSec: Long, interval: Long) {
        // Binds only when the service is not already running; if it is, countDownBound stays false
        // and no ticks are wired to this screen.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java).apply {
                putExtra("totalMillSec", totalMillSec)
                putExtra("countDownMillStep", interval)
            }
            // BIND_AUTO_CREATE creates the service on bind, with the total time and the step
            // passed to it as extras.
            countDownBound = bindService(intent, countDownConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Adds nothing to the base behavior; it only delegates.
     */
    override fun showNetError() {
        super.showNetError()
    }

    /**
     * Uses mAdapter, which initView creates, so this must run after initView.
     */
    override fun initListeners() {
        // 支付方式点击
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // A null item or a null payforType leaves payType at -1, which counts as no
                // selection.
                payType = item?.payforType ?: -1
                val id = item?.id ?: ""
                // The adapter is told both the config id and the row position of the chosen entry.
                mAdapter.select(id, position)
            }
        })
        // 结算按钮
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setOnLoadingClickListener {
            // Paying is allowed while the countdown has not reported finished, including when no
            // countdown was started.
            if (!countDownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                // The branches are checked in order: the 0 and 1 fields first, then the range from
                // 2 upward; negative values such as -1 reach the else branch.
                when (payType) {
                    wechatPayType -> {
                        // WeChat pay requires the WeChat app; without it only a toast is shown and
                        // no request is sent.
                        if (CommonUtils.isWeChatInstalled(this)) {
                            // The pay info request needs the tenant from the order detail; the
                            // response is handled in onPayInfoResult.
                            tenantId?.let { id ->
                                val url = ApiUrls.getInstance().getPayInfoUrl(this, orderId)
                                payInfoViewModel.requestPayInfoWeChat(
                                    url, 0, id,
                                    "YOUR_WECHAT_APP_ID",
                                )
                            }
                        } else {
                            CommonUtils.showToast(
                                this,
                                this.getString(R.string.no_install_wechat)
                            )
                        }
                    }

                    // Alipay needs no installed-app check here; the request carries type 1 and is
                    // handled in onPayInfoResult.
                    alipayPayType -> {
                        tenantId?.let { id ->
                            val url = ApiUrls.getInstance().getPayInfoUrl(this, orderId)
                            payInfoViewModel.requestPayInfoAliPay(
                                url, 1, id
                            )
                        }
                    }

                    in 2 until Int.MAX_VALUE -> {   // 其他支付方式
                        LogUtils2.e("WXPayEntryActivity", "其他支付：$payType")
                        val url = ApiUrls.getInstance().getPayJumpUrlUrl(this)
                        // Null order id or number is sent as an empty string; the returned URL
                        // data opens OtherPayActivity in onPayJumpUrlResult.
                        payJumpUrlViewModel.requestPayJumpUrl2(
                            url,
                            orderId.orEmpty(),
                            orderNo.orEmpty()
                        )
                    }

                    else -> {
                        // Reached when no method is selected.
                        CommonUtils.showToast(this, "请选择支付方式")
                    }
                }
            } else {
                // Once the countdown has finished, every pay click only shows the expired-order
                // toast.
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }
        // 点击展开商品列表
        val spreadView = findCachedView(R.id.tvSpread) as TextView
        // Opens the product list dialog, with repeat taps within 800 ms ignored.
        spreadView.setOnClickListener(SpreadClickListener(spreadView, 800, this))
    }

    /**
     * The WeChat API is created and handleIntent runs before orderId is read, so a pay response
     * carried by the launch intent reaches checkOrderStatus with a null id and sends no request.
     */
    override fun initData() {
        // 微信 API 初始化
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
        api.registerApp("YOUR_WECHAT_APP_ID")
        // Must be set here, before initView, which uses it to request the order detail.
        orderId = intent.getStringExtra("orderID")
        // Each ViewModel's response feeds one handler below; only the pay-method message has a
        // visible effect, hiding the payment views.
        payMethodViewModel.commonState.bind(this, this)
        payMethodViewModel.response.observe(this) {
            onPayMethodLoaded(it)
        }
        payMethodViewModel.message.observe(this) { onPayViewsHidden(it) }

        orderDetailViewModel.commonState.bind(this, this)
        orderDetailViewModel.response.observe(this) { onOrderDetailResult(it) }
        orderDetailViewModel.message.observe(this) { ignoreOrderDetailMessage(it) }

        paymentConfigViewModel.commonState.bind(this, this)
        paymentConfigViewModel.response.observe(this) { onPaymentConfigResult(it) }
        paymentConfigViewModel.message.observe(this) { ignorePaymentConfigMessage(it) }

        payJumpUrlViewModel.commonState.bind(this, this)
        payJumpUrlViewModel.response.observe(this) { onPayJumpUrlResult(it) }
        payJumpUrlViewModel.message.observe(this) { ignorePayJumpUrlMessage(it) }

        orderCheckViewModel.commonState.bind(this, this)
        orderCheckViewModel.response.observe(this) { onOrderCheckResult(it) }
        orderCheckViewModel.message.observe(this) { ignoreOrderCheckMessage(it) }

        payInfoViewModel.commonState.bind(this, this)
        payInfoViewModel.response.observe(this) { onPayInfoResult(it) }
        payInfoViewModel.message.observe(this) { ignorePayInfoMessage(it) }
    }

    /**
     * Reads orderId, so initData must run first; the payment views stay hidden until the payment
     * config arrives, and the adapter starts with an empty list.
     */
    override fun initView() {
        initTitleBar("结算", showBackButton = true, showDivider = false)
        // 加载订单详情
        if (orderId != null) {
            val orderDetailUrl = ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
            orderDetailViewModel.queryOrderDetail(orderDetailUrl)
        }
        // 初始化支付方式相关控件不可见
        (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = false
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = false

        // 初始化 Adapter
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        (findCachedView(R.id.rvPay) as RecyclerView).adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rvPay) as RecyclerView).layoutManager = linearLayoutManager
    }

    /**
     * Requests the order detail again, which restarts the whole response chain from
     * onOrderDetailResult.
     */
    override fun onRetry() {
        super.onRetry()
        // 加载订单详情
        val orderDetailUrl = ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        orderDetailViewModel.queryOrderDetail(orderDetailUrl)
    }

    /**
     * The handler is built here on the main thread, so Alipay results posted to it are handled on
     * that thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = PayResultHandler(this)
    }

    /**
     * The bound flag ensures only a connection made by this screen is unbound.
     */
    override fun onDestroy() {
        // The unbind happens only when this screen bound the service.
        if (countDownConnection != null &&
            countDownBound
        ) {
            unbindService(countDownConnection)
            countDownBound = false
        }
        super.onDestroy()
        // Drops any Alipay result still queued, so handleMessage does not run on a destroyed
        // activity.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * setIntent makes later getIntent calls see the new intent; handleIntent passes a WeChat pay
     * response on to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    // 微信回调
    override fun onReq(req: BaseReq?) {
    }

    /**
     * Only pay responses count; the response's own code is not read, and the order status is
     * checked with the server instead.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * Checks again on every return to the screen, which covers coming back from WeChat, Alipay or
     * the jump-URL page.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)
    }

    /**
     * A null id sends nothing; otherwise the server's answer goes to onOrderCheckResult.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId?.let { id ->
            val checkUrl = ApiUrls.getInstance().getOrderCheckUrl(this)
            orderCheckViewModel.queryOrderCheck(checkUrl, id)
        }
    }

    // 支付宝支付结果处理
    private class PayResultHandler(
        private val activity: WXPayEntryActivity
    ) : Handler() {
        /**
         * The object is the map returned by payV2; its status and result strings are read without
         * being used, and the outcome comes from the server check.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val result = PayResult(msg.obj as Map<String?, String?>)
                result.getResultStatus()
                result.getResult()
                activity.checkOrderStatus(activity.orderId)
            }
        }
    }

    /**
     * These five handlers discard the message strings of their ViewModels.
     */
    private fun ignoreOrderCheckMessage(message: String?) {
        // 当前暂不处理，如需展示可在此处理
    }

    private fun ignorePayInfoMessage(message: String?) {
        // 当前暂不处理
    }

    private fun ignoreOrderDetailMessage(message: String?) {
        // 当前暂不处理
    }

    private fun ignorePaymentConfigMessage(message: String?) {
        // 当前暂不处理
    }

    private fun ignorePayJumpUrlMessage(message: String?) {
        // 当前暂不处理
    }

    /**
     * A missing nested payMethod defaults to 5, which falls into the branch that hides the payment
     * views.
     */
    private fun onPayMethodLoaded(response: PayMethodResponseBean?) {
        val data = response ?: return
        val payMethod = data.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * A null message changes nothing; any non-null message hides the method container and the pay
     * button.
     */
    private fun onPayViewsHidden(message: String?) {
        message ?: return
        (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = false
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = false
    }

    /**
     * Status 1 or 2 opens the result screen once; 3 shows the invalid-order toast; any other
     * status is ignored, so the check can repeat silently.
     */
    private fun onOrderCheckResult(response: OrderCheckResponseBean?) {
        val data = response ?: return
        when (data.data.status) {
            1, 2 -> {
                if (!orderResultShown) {
                    orderResultShown = true
                    startActivity(Intent(this, OrderResultActivity::class.java))
                }
            }
            3 -> {
                CommonUtils.showToast(this, this.getString(R.string.order_invalid))
            }
        }
    }

    /**
     * Only code 0 starts a payment, with p as the SDK payload; every other code listed here only
     * shows a toast.
     */
    private fun onPayInfoResult(response: PayInfoResponseBean?) {
        val data = response ?: return
        when (data.data.msg) {
            0 -> {
                // payType is read when the response arrives, so a selection changed after the
                // request decides which SDK gets the payload; for types of 2 or more nothing
                // happens.
                payType.let { type ->
                    (if (type == wechatPayType) {
                        // 微信支付
                        data.data.p?.let { payByWechat(it) }
                    } else if (type == alipayPayType) {
                        // 支付宝支付
                        payByAlipay(data.data.p)
                    } else {
                        // 其它支付
                    })
                }
            }
            1 -> {
                // 商品已下架或删除
                CommonUtils.showToast(this, this.getString(R.string.goods_undercarriage_delete))
            }
            2 -> {
                // 报名时间结束
                CommonUtils.showToast(this, this.getString(R.string.enroll_time_end))
            }
            3 -> {
                // 当前报名人数已达最大限制
                CommonUtils.showToast(this, this.getString(R.string.enroll_people_num_max))
            }
            4 -> {
                // 项目已加入
                CommonUtils.showToast(this, this.getString(R.string.project_joined_in))
            }
            5 -> {
                // 课程已加入
                CommonUtils.showToast(this, this.getString(R.string.course_joined_in))
            }
            7 -> {
                // 订单已过期自动关闭
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
            8 -> {
                // 订单已失效
                CommonUtils.showToast(this, this.getString(R.string.order_invalid))
            }
            9 -> {
                // 报名时间未开始
                CommonUtils.showToast(this, this.getString(R.string.enroll_time_not_start))
            }
            10 -> {
                // 报名未开启
                CommonUtils.showToast(this, this.getString(R.string.enroll_not_open))
            }
            11 -> {
                // 订单已支付成功
                CommonUtils.showToast(this, this.getString(R.string.order_payed_success))
            }
            12 -> {
                // 已失效或不存在
                CommonUtils.showToast(this, "订单已失效或不存在")
            }
            13 -> {
                // 非机构学员
                CommonUtils.showToast(this, this.getString(R.string.no_org_student))
            }
            14 -> {
                // 当前商品已失效
                CommonUtils.showToast(this, this.getString(R.string.thing_end))
            }
            15 -> {
                // 当前订单中部分商品已失效
                CommonUtils.showToast(this, "部分商品已失效")
            }
            16 -> {
                // 当前订单中全部商品已失效
                CommonUtils.showToast(this, "全部商品已失效")
            }
            17 -> {
                // 不同机构商品无法同时购买
                CommonUtils.showToast(this, "非同一机构商品")
            }
            18 -> {
                // 订单已取消
                CommonUtils.showToast(this, "订单已取消")
            }
            98 -> {
                // 微信支付提示
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            99 -> {
                // 不支持该支付方式
                CommonUtils.showToast(this, "不支持该支付方式")
            }
            else -> {
                // Codes not listed, such as 6, show the generic data-error message.
                CommonUtils.showToast(this, this.getString(R.string.data_error))
            }
        }
    }

    /**
     * Stores the order, number and tenant first, because the countdown, the product views and the
     * config request below all depend on them.
     */
    private fun onOrderDetailResult(response: OrderDetailResponseBean?) {
        val detail = response ?: return
        order = detail.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId

        updateOrderInfo(order)
        val endTime = order?.endTime
        val systemTime = order?.newTime
        if (endTime != null && systemTime != null) {
            // Example: endTime 5,000,000 and newTime 4,700,000 give 300,000 ms, a five-minute
            // countdown; if either time is null, no countdown is set and the title stays as
            // initView left it.
            val countDownTotalTime = endTime - systemTime
            setupCountDown(countDownTotalTime)
        }
        // The payment config is requested only for a known tenant; its list becomes the selectable
        // methods.
        tenantId?.let { id ->
            val configUrl = ApiUrls.getInstance().getPaymentConfigUrl(this)
            paymentConfigViewModel.requestPaymentConfig(configUrl, id)
        }
    }

    /**
     * A null data or a null list counts as empty and hides the pay button and the method
     * container.
     */
    private fun onPaymentConfigResult(response: PaymentConfigResponseBean?) {
        val data = response ?: return
        val payList = data.data?.data ?: emptyList()
        if (payList.isEmpty()) {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = false
            (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = false
        } else {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = true
            (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = true

            // The fixed WeChat and Alipay rows are hidden because the adapter list shows the
            // methods; if a pay-method response arrives later, updatePayMethodVisibility can show
            // them again.
            findCachedView(R.id.viewLineWechat)!!.isVisible = false
            (findCachedView(R.id.rlWechatPay) as RelativeLayout).isVisible = false

            findCachedView(R.id.viewLineAliPay)!!.isVisible = false
            (findCachedView(R.id.rlAliPay) as RelativeLayout).isVisible = false

            // Replaces the adapter's rows with a copy of the configured methods.
            mAdapter.resetDatas(payList.toMutableList())
        }
    }

    /**
     * A response without jump data does nothing; otherwise the page opens with the title "支付".
     */
    private fun onPayJumpUrlResult(response: PayJumpUrlResponseBean?) {
        val data = response ?: return
        val jumpData = data.data.data ?: return
        OtherPayActivity.start(this, jumpData, "支付")
    }

    // 根据支付方式调整界面显示
    private fun updatePayMethodVisibility(payMethod: Int) {
        // Cases 1 and 4 show the same views; the fallback branch hides only the container and the
        // button and leaves the row visibilities as they were.
        when (payMethod) {
            1 -> {
                // 微信、支付宝都显示
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = true
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = true

                findCachedView(R.id.viewLineWechat)!!.isVisible = true
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).isVisible = true

                findCachedView(R.id.viewLineAliPay)!!.isVisible = true
                (findCachedView(R.id.rlAliPay) as RelativeLayout).isVisible = true
            }
            2 -> {
                // 微信在线支付
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = true
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = true

                findCachedView(R.id.viewLineWechat)!!.isVisible = true
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).isVisible = true

                findCachedView(R.id.viewLineAliPay)!!.isVisible = false
                (findCachedView(R.id.rlAliPay) as RelativeLayout).isVisible = false
            }
            3 -> {
                // 支付宝在线支付
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = true
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = true

                findCachedView(R.id.viewLineWechat)!!.isVisible = false
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).isVisible = false

                findCachedView(R.id.viewLineAliPay)!!.isVisible = true
                (findCachedView(R.id.rlAliPay) as RelativeLayout).isVisible = true
            }
            4 -> {
                // 微信、支付宝全部显示
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = true
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = true

                findCachedView(R.id.viewLineWechat)!!.isVisible = true
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).isVisible = true

                findCachedView(R.id.viewLineAliPay)!!.isVisible = true
                (findCachedView(R.id.rlAliPay) as RelativeLayout).isVisible = true
            }
            else -> {
                // 当 payMethod 为 0、5 或其他情况时，均不展示支付方式
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).isVisible = false
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).isVisible = false
            }
        }
    }

    // 商品列表信息更新
    private fun updateOrderInfo(orderInfo: OrderDetailResponseOrder?) {
        // A null or empty product list shows the empty state, and the count, amount and order
        // number are not written.
        val orderList = orderInfo?.orderList
        if (!orderList.isNullOrEmpty()) {
            val count = orderList.size
            // Exactly one product uses the single-product card; two or more use the horizontal
            // logo list.
            if (count == 1) {
                productLayoutStyle = 1
                (findCachedView(R.id.clSingleHProductsInfo) as ConstraintLayout).isVisible = true
                (findCachedView(R.id.clMultiProductsInfo) as ConstraintLayout).isVisible = false
                bindProductInfo(orderList[0])
            } else {
                productLayoutStyle = 3
                (findCachedView(R.id.clSingleHProductsInfo) as ConstraintLayout).isVisible = false
                (findCachedView(R.id.clMultiProductsInfo) as ConstraintLayout).isVisible = true
                setupCommodityList(orderList)
            }
            (findCachedView(R.id.tvCommodityNum) as TextView).text =
                "商品：${count}件".toColoredSpannable(
                    resources.getColor(R.color.color_3e7efe),
                    count.toString()
                )
            (findCachedView(R.id.tvPayableAmount) as TextView).text =
                "支付金额：￥${orderInfo?.salePrice ?: "0.00"}".toColoredSpannable(
                    resources.getColor(R.color.color_ff3200),
                    "￥${orderInfo?.salePrice ?: "0.00"}"
                )
            (findCachedView(R.id.tvOrderId) as TextView).text =
                "订单号：${orderInfo?.orderNo ?: "--"}"
        } else {
            showEmpty()
        }
    }

    // 更新倒计时显示
    private fun updateCountDownText(millisUntilFinished: Long) {
        // Adds 500 ms before formatting, so a formatter that drops sub-second parts shows the
        // nearer second: 59,600 ms becomes 60,100 and shows as one minute rather than 59 seconds.
        val countDownFormatText = DateUtils.formatDuration(millisUntilFinished + 500)
        baseTitleTv.text = countDownFormatText
        baseTitleTv.text = "结算 $countDownFormatText".toColoredSpannable(
            resources.getColor(R.color.color_ff3200),
            countDownFormatText,
        )
    }

    // 商品列表弹框
    private fun showCommodityDialog(commodityList: List<OrderDetailResponseOrderX>) {
        // The fragment gets the full list and is shown with the tag "Dialog".
        OrderCommodityBottomSheetDialogFragment.newInstance(
            commodityList
        )
            .show(
                supportFragmentManager, "Dialog"
            )
    }

    // 多商品列表设置
    private fun setupCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        (findCachedView(R.id.rvCommodity) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // A new adapter and layout manager are set on each call, using a copy of the list.
        val multiCardImageAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        (findCachedView(R.id.rvCommodity) as RecyclerView).adapter = multiCardImageAdapter
    }

    // 绑定单商品信息
    @SuppressLint("SetTextI18n")
    private fun bindProductInfo(orderDetailResponseOrderX: OrderDetailResponseOrderX) {
        // Product type decides the image source and whether the validity line is shown; the name
        // falls back to an empty string.
        with(orderDetailResponseOrderX) {
            val name = productName ?: ""
            val type = productType
            val salePrice: String? = orderDetailResponseOrderX?.salePrice
            val productLogo: String? = orderDetailResponseOrderX?.logo
            val expirationTime = orderDetailResponseOrderX?.daysExpire
            val studyTimeConfig = orderDetailResponseOrderX?.studyTimeConfig

            when (type) {
                0 -> {
                    ImageLoader.getInstance().loadImage(
                        this@WXPayEntryActivity, productLogo ?: "--",
                        (findCachedView(R.id.ivCommodity) as ImageView), 0
                    )
                    (findCachedView(R.id.tvCommodityName) as TextView).text = name
                    (findCachedView(R.id.tvValidPeriod) as TextView).isVisible = true
                    // 设置学习时间提示
                    when (studyTimeConfig) {
                        // studyTimeConfig 0 shows the long-term text, 1 fills daysExpire into the
                        // days format, 2 prefixes the range with "~" replaced by "至", so "A~B"
                        // becomes "A至B", and any other value shows the fallback text.
                        0 -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).setText(
                                R.string.study_time_long_time
                            )
                        }
                        1 -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).text =
                                String.format(
                                    resources
                                        .getString(R.string.study_time_days),
                                    expirationTime
                                )
                        }
                        2 -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).text =
                                resources
                                    .getString(R.string.study_time_colon) + expirationTime?.replace(
                                    "~",
                                    "至"
                                )
                        }
                        else -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).setText(
                                R.string.study_time_known
                            )
                        }
                    }
                }
                // Type 1 always shows the range line; a null daysExpire makes the text end in
                // "null".
                1 -> {
                    ImageLoader.getInstance().loadImage(
                        this@WXPayEntryActivity,
                        productLogo ?: "--", (findCachedView(R.id.ivCommodity) as ImageView),
                        1
                    )
                    (findCachedView(R.id.tvCommodityName) as TextView).text = name
                    (findCachedView(R.id.tvValidPeriod) as TextView).isVisible = true
                    (findCachedView(R.id.tvValidPeriod) as TextView).text =
                        "项目时间：" + expirationTime?.replace("~", "至")
                }
                // Type 2 hides the validity line and shows only the logo and name.
                2 -> {
                    ImageLoader.getInstance().loadImage(
                        this@WXPayEntryActivity, productLogo ?: "--",
                        (findCachedView(R.id.ivCommodity) as ImageView), 6
                    )
                    (findCachedView(R.id.tvCommodityName) as TextView).text = name
                    (findCachedView(R.id.tvValidPeriod) as TextView).isVisible = false
                }
                // Type 3 ignores the logo field and loads a bundled drawable instead.
                3 -> {
                    ImageLoader.getInstance().loadImageRes(
                        this@WXPayEntryActivity,
                        R.drawable.party_fee_default,
                        (findCachedView(R.id.ivCommodity) as ImageView)
                    )
                    (findCachedView(R.id.tvCommodityName) as TextView).text = name
                    (findCachedView(R.id.tvValidPeriod) as TextView).isVisible = false
                }
                else -> {
                    // Unknown types load the logo like type 0 but hide the validity line.
                    ImageLoader.getInstance().loadImage(
                        this@WXPayEntryActivity, productLogo ?: "--",
                        (findCachedView(R.id.ivCommodity) as ImageView), 0
                    )
                    (findCachedView(R.id.tvCommodityName) as TextView).text = name
                    (findCachedView(R.id.tvValidPeriod) as TextView).isVisible = false
                }
            }
        }
    }

    // 支付宝支付
    private fun payByAlipay(payInfo: String?) {
        // payV2 blocks until Alipay returns, so it runs on a new thread and its result map is
        // posted to the main-thread handler.
        val runnable = Runnable {
            val payTask = PayTask(this)
            // The true argument asks the Alipay SDK to show its loading UI during the call.
            val result = payTask.payV2(payInfo, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            handler?.sendMessage(msg)
        }
        // 启动一个线程调用支付宝的支付接口
        Thread(runnable).start()
    }

    // 微信支付
    private fun payByWechat(payData: String) {
        // The p string is parsed as JSON into the WeChat fields; sendReq only hands the request to
        // WeChat, and the result comes back later through onResp.
        val wxPayInfo = JsonUtils.fromJson(payData, WxPayDataBean::class.java)
        val req = PayReq().apply {
            appId = "YOUR_WECHAT_APP_ID"
            partnerId = wxPayInfo.partnerid
            prepayId = wxPayInfo.prepayid
            timeStamp = wxPayInfo.timestamp
            packageValue = wxPayInfo.packageX
            sign = wxPayInfo.sign
            extData = "app data"
            nonceStr = wxPayInfo.noncestr
        }
        // The return value is not checked, so a failed send shows nothing here; onResume still
        // checks the status later.
        api.sendReq(req)
    }

    /**
     * Maps view ids to views found by findViewById; clearViewCache empties it.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A view that is found is cached for later lookups; a lookup that returns null is not cached,
     * so it is retried on the next call.
     */
    override fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    /////////////////商品列表点击防抖
    private class SpreadClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {
        /**
         * Example with the 800 ms interval: after a click at t, a tap at t+500 is ignored and one
         * at t+900 opens the dialog; views that implement Checkable skip the interval check.
         */
        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.getLastClickTime() > intervalMillis || target is Checkable) {
                // The click time is stored before the order check, so a tap made before the order
                // loads still starts a new interval.
                target.setLastClickTime(currentTimeMillis)
                val tv = target as TextView
                // Until the order detail has loaded, the tap does nothing.
                val orderList = activity.order?.orderList ?: return
                activity.showCommodityDialog(orderList)
            }

        }
    }

}
