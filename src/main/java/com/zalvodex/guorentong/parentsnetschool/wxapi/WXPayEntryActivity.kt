/*
 * Runs the checkout for one order and also receives WeChat pay callbacks. The order id from the
 * launching intent drives an order-detail query. The detail fills in the goods summary, starts a
 * countdown held by a bound timer service, and requests the tenant's payment configs, which fill
 * the pay-type list. Tapping pay requests pay info for the chosen type. From there WeChat gets a
 * PayReq, Alipay runs PayTask on a worker thread and posts back through a Handler, and any other
 * type opens a jump URL. The outcome is never read from the SDK callbacks: the order status is
 * queried on every resume, on each WeChat pay response and after Alipay returns.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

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
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

import app.pay.PayResult
import app.util.CommonUtils
import app.util.ApiUrls
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2
import app.util.text.colorFul

/**
 * 订单结算页面，同时接收微信支付回调；支付结果通过查询订单状态确认
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    /**
     * Each view model is built lazily with NewInstanceFactory and scoped to this activity. The
     * first access, normally in initData where its loading state and success and fail LiveData are
     * wired, creates it.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }
    /**
     * Set only in initData. onNewIntent and startWechatPay read it, so both need initData to have
     * run first.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * Read from the "orderID" extra in initData. While it is null, no order detail is queried by
     * initView and checkOrderFromResult does nothing.
     */
    private var orderId: String? = null
    /**
     * Comes from the loaded order. It gates the payment-config request and both the WeChat and
     * Alipay pay-info requests, so while it is null those steps are skipped silently.
     */
    private var tenantId: String? = null

    companion object {
        /**
         * The what code that startAliPay tags its result message with. PayResultHandler acts only
         * on messages carrying it.
         */
        const val PAY_RESULT_MSG = 1
    }

    /**
     * Created in onCreate on the main thread. Its pending messages are dropped in onDestroy, so an
     * Alipay result arriving after that triggers no order check.
     */
    private var payHandler: PayResultHandler? = null

    /**
     * SOURCE retention keeps this marker out of the compiled classes; it exists only for
     * source-level checks.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Resource id to view, filled lazily by findCachedView. LinkedHashMap keeps the ids in lookup
     * order.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * -1 means nothing is selected. Item clicks set it from payforType: 0 is WeChat, 1 is Alipay,
     * 2 and up go to the jump-URL flow, and anything else makes the pay button show the
     * choose-a-method toast.
     */
    private var selectedPayType = -1
    private var payTypeWechat = 0
    private val payTypeAlipay = 1

    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Set by bindOrderInfo: 1 when the order has exactly one product, 3 when it has more.
     */
    private var commodityLayoutType = 1
    private var order: OrderDetailResponseOrder? = null
    private var orderNo: String? = null
    /**
     * Turns true once the timer service reports that it has finished. After that the pay button
     * shows the expired toast instead of paying. It stays false when no countdown was started, so
     * an order without end times can still be paid.
     */
    private var countDownFinished = false
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds the result of bindService, so onDestroy unbinds only a connection that this screen
     * actually opened.
     */
    private var countDownServiceBound = false
    /**
     * On connect, the binder is cast to the service's TimerBinder and a tick listener is attached.
     * Each tick passes the remaining milliseconds and a finished flag.
     */
    private val countDownConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
            val timerBinder = serviceBinder as CountDownTimerService.TimerBinder
            countDownService = timerBinder.service
            countDownService?.setTickListener { remainMillSec: Long, finished: Boolean ->

                if (!isFinishing && !isDestroyed) {
                    countDownFinished = finished
                    if (finished) {
                        // At the end, the title shows a zeroed clock with the digits highlighted
                        // and the pay button takes a different background. The tap handler then
                        // refuses to pay because of countDownFinished.
                        baseTitleTv.text = "结算 00:00:00".colorFul(resources.getColor(R.color.color_ff3200), "00:00:00")
                        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(
                            resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
                        LogUtils2.log("倒计时结束", "-----------")
                    } else {
                        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                        // While time remains, the normal button background is restored and the
                        // title is redrawn with the remaining time on every tick.
                        updateCountDownText(remainMillSec)
                    }
                }
            }
        }

        // Disconnection leaves countDownService and the bound flag as they were.
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * Returns the cached view if there is one. Otherwise it calls findViewById and caches only a
     * non-null result, so a missing id is looked up again on each call.
     */
    override fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: findViewById<View>(resId)?.also {
            viewCache[resId] = it
        }
    }

    /**
     * After this, every lookup goes back to findViewById and refills the cache.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Creating the handler here, on the main thread, ties it to the main Looper, so Alipay
        // results posted from the worker thread are handled on the UI thread.
        payHandler = PayResultHandler(this)
    }

    /**
     * The payment section and pay button start hidden and appear only when the payment configs or
     * the pay-method response allow it. The order-detail query runs only if orderId is already
     * set.
     */
    override fun initView() {
        initViewHead("结算", showBackButton = true, showDivider = false)
        orderId?.let { orderId ->
            orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().orderDetail1Url(this, orderId))
        }
        (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
        // The adapter starts empty and handlePaymentConfigResponse fills it. initListeners
        // registers on this adapter, so it needs initView to have run first.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        (findCachedView(R.id.rvPay) as RecyclerView).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        (findCachedView(R.id.rvPay) as RecyclerView).layoutManager = linearLayoutManager
    }

    override fun initData() {
        // handleIntent lets the SDK inspect the launching intent. When WeChat starts this activity
        // with a pay result, onResp is called.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        // Every view model below follows the same pattern: its loading state is bound to this
        // screen, and its success and fail LiveData go to a handler pair.
        orderId = intent.getStringExtra("orderID")
        payMethodViewModel.loadingState().bind(this, this)
        payMethodViewModel.successLiveData().observe(this, ::handlePayMethodResponse)
        payMethodViewModel.failLiveData().observe(this, ::onPayMethodResponse)

        orderDetailViewModel.loadingState().bind(this, this)
        orderDetailViewModel.successLiveData().observe(this, ::handleOrderDetailResponse)
        orderDetailViewModel.failLiveData().observe(this, ::onOrderDetailFailed)

        paymentConfigViewModel.loadingState().bind(this, this)
        paymentConfigViewModel.successLiveData().observe(this, ::handlePaymentConfigResponse)
        paymentConfigViewModel.failLiveData().observe(this, ::onPaymentConfigFailed)

        payJumpUrlViewModel.loadingState().bind(this, this)
        payJumpUrlViewModel.successLiveData().observe(this, ::handlePayJumpUrlResponse)
        payJumpUrlViewModel.failLiveData().observe(this, ::onPayJumpUrlFailed)

        orderCheckViewModel.loadingState().bind(this, this)
        orderCheckViewModel.successLiveData().observe(this, ::handleOrderCheckResponse)
        orderCheckViewModel.failLiveData().observe(this, ::onOrderCheckFailed)

        payInfoViewModel.loadingState().bind(this, this)
        payInfoViewModel.successLiveData().observe(this, ::handlePayInfoResponse)
        payInfoViewModel.failLiveData().observe(this, ::onPayInfoFailed)
    }

    /**
     * A null response is ignored. A missing payMethod defaults to 5, which falls into the else
     * branch of updatePaymentVisibility and hides the pay button and the payment section.
     */
    private fun handlePayMethodResponse(responseBean: PayMethodResponseBean?) {
        (responseBean ?: return).apply {
            val payMethod = data?.data?.payMethod ?: 5
            updatePaymentVisibility(payMethod)
        }
    }

    /**
     * A null message is ignored. Any other failure hides the payment section and the pay button,
     * so payment cannot start.
     */
    private fun onPayMethodResponse(failMessage: String?) {
        failMessage ?: return
        (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
    }

    /**
     * 1、4：显示微信和支付宝
     * 2：仅显示微信
     * 3：仅显示支付宝
     * 其他：隐藏支付
     */
    private fun updatePaymentVisibility(payMethod: Int) {
        // Cases 1 and 4 produce the same layout. Each case sets both the pay button and the
        // section container, so calling this again fully replaces an earlier choice.
        when (payMethod) {
            1 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineWechat) as View).visibility = View.VISIBLE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineAliPay) as View).visibility = View.VISIBLE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            2 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineWechat) as View).visibility = View.VISIBLE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineAliPay) as View).visibility = View.GONE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.GONE
            }
            3 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineWechat) as View).visibility = View.GONE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.GONE
                (findCachedView(R.id.viewLineAliPay) as View).visibility = View.VISIBLE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            4 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineWechat) as View).visibility = View.VISIBLE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineAliPay) as View).visibility = View.VISIBLE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            else -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Stores the order, its number and its tenant for the later pay requests, then binds the
     * summary, starts the countdown if possible and asks for the tenant's payment configs.
     */
    private fun handleOrderDetailResponse(responseBean: OrderDetailResponseBean?) {
        (responseBean ?: return).data?.order.let { detailOrder ->
            order = detailOrder
            orderNo = detailOrder?.orderNo
            tenantId = order?.tenantId
            bindOrderInfo(order)
            val endTime = order?.endTime
            val newTime = order?.newTime
            // Both times must be present. Otherwise initCountDown is skipped, and the button keeps
            // the background it already had.
            if (endTime != null && newTime != null) {
                // The remaining time is the difference, passed on as milliseconds. For example,
                // endTime 1_000_000 and newTime 940_000 give 60_000 ms, a one-minute countdown.
                val countDown = endTime - newTime
                initCountDown(countDown)
            }
            tenantId?.let {
                paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().payConfigUrl(this@WXPayEntryActivity), it)
            }
        }
    }

    /**
     * Only the null check runs, so after a failure the payment section stays hidden.
     */
    private fun onOrderDetailFailed(failMessage: String?) {
        failMessage ?: return
    }

    /**
     * Resets the title and enables the pay button. A positive count starts the timer and shows the
     * time at once. Zero or a negative value, for example an already expired order, only sets the
     * faded background and starts no timer.
     */
    private fun initCountDown(countDown: Long) {
        baseTitleTv.text = "结算"
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnEnabled(true)
        if (countDown > 0) {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            // The service ticks every 1000 ms. The text is drawn here right away so that the title
            // does not wait for the first tick.
            startCountDown(countDown, 1000L)
            updateCountDownText(countDown)
        } else {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    private fun startCountDown(totalMillSec: Long, countDownMillStep: Long) {
        // Binding is skipped when a service of this class is already running. In that case
        // countDownServiceBound stays false and no tick listener from this screen is attached.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            // BIND_AUTO_CREATE creates the service if needed. The total and the step travel as
            // intent extras.
            countDownServiceBound = bindService(intent, countDownConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * An empty or missing list hides payment entirely. Otherwise the section is shown, the four
     * fixed WeChat and Alipay rows are hidden, and the choices come only from the adapter's list.
     */
    private fun handlePaymentConfigResponse(responseBean: PaymentConfigResponseBean?) {
        (responseBean ?: return).run {
            val payConfigs = data?.data ?: emptyList()
            if (payConfigs.isEmpty()) {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
            } else {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.viewLineWechat) as View).visibility = View.GONE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.GONE
                (findCachedView(R.id.viewLineAliPay) as View).visibility = View.GONE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.GONE
                // Replaces the adapter's data with a mutable copy of the configs.
                payConfigAdapter.resetDatas(payConfigs.toMutableList())
            }
        }
    }

    private fun onPaymentConfigFailed(failMessage: String?) {
        failMessage ?: return
    }

    /**
     * A non-null URL opens OtherPayActivity with the title "支付". The order status is then
     * rechecked when this screen resumes.
     */
    private fun handlePayJumpUrlResponse(responseBean: PayJumpUrlResponseBean?) {
        (responseBean ?: return).apply {
            val jumpUrl = data.data
            if (jumpUrl != null) {
                OtherPayActivity.start(this@WXPayEntryActivity, jumpUrl, "支付")
            }
        }
    }

    private fun onPayJumpUrlFailed(failMessage: String?) {
        failMessage ?: return
    }

    /**
     * Queries the order detail again for the current orderId after the base class's retry
     * handling.
     */
    override fun onRetry() {
        super.onRetry()
        orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().orderDetail1Url(this, orderId))
    }

    /**
     * The new intent replaces the stored one before the SDK reads it, so a callback that reuses
     * this activity still reaches onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}

    /**
     * 支付回调
     *
     */
    override fun onResp(baseResp: BaseResp?) {
        // Only pay-type responses start a check. The response's own result is not read, so
        // success, cancel and failure are all settled by the order status from the server.
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderFromResult(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume checks the order, which covers returning from WeChat, Alipay or the
        // jump-URL page.
        checkOrderFromResult(orderId)
    }

    override fun onDestroy() {
        // Unbinds only when this screen bound the service: binding is skipped while it runs.
        if (countDownServiceBound) {
            unbindService(countDownConnection)
        }
        super.onDestroy()
        // This runs after super.onDestroy. Any Alipay result still queued is dropped here.
        payHandler?.removeCallbacksAndMessages(null)
    }

    override fun initListeners() {
        // A click stores payforType, or -1 if it is null, and marks the row selected by config id,
        // using an empty id when there is none.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtils2.log("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                selectedPayType = data?.payforType ?: -1
                payConfigAdapter.setSelected(data?.id ?: "", position)
            }
        })

        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setOnLoadingClickListener {
            // Paying is allowed only while the countdown has not finished.
            if (!countDownFinished) {
                LogUtils2.log("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == payTypeWechat) {
                    // WeChat needs the app installed. Pay info is then requested with type 0 and
                    // the app id, and nothing is sent while tenantId is null.
                    if (CommonUtils.isWxInstalled(this)) {
                        tenantId?.let { tenantId ->
                            payInfoViewModel.requestPayInfoWeChat(
                                ApiUrls.getInstance().payInfo1Url(this@WXPayEntryActivity, orderId), 0, tenantId, "YOUR_WECHAT_APP_ID")
                        }
                    } else {
                        CommonUtils.showToast(this,
                            getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == payTypeAlipay) {
                    // Alipay pay info uses type 1 and likewise needs a tenantId.
                    tenantId?.let { tenantId ->
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().payInfo1Url(this@WXPayEntryActivity, orderId), 1, tenantId)
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    LogUtils2.log("WXPayEntryActivity", "其他支付：" + selectedPayType)
                    // A null id or order number is sent as an empty string.
                    payJumpUrlViewModel.requestPayJumpUrl2(ApiUrls.getInstance().payJumpUrl(this@WXPayEntryActivity), orderId ?: "", orderNo ?: "")
                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // Taps are debounced at 800 ms through the lastClickTime extension. For example, taps at
        // 1000 and 1500 ms open the dialog once, because 500 ≤ 800. A Checkable view bypasses the
        // debounce.
        val spreadView = findCachedView(R.id.tvSpread) as TextView
        spreadView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - spreadView.lastClickTime > 800 || spreadView is Checkable) {
                spreadView.lastClickTime = currentTimeMillis
                // Nothing opens until the order detail, and with it the product list, has been
                // loaded.
                order?.apply {
                    orderList?.let { orderList ->
                        showCommodityDialog(orderList)
                    }
                }
            }
        }
    }

    /**
     * A null response or a null status is ignored.
     */
    private fun handleOrderCheckResponse(responseBean: OrderCheckResponseBean?) {
        (responseBean ?: return).run {
            data.status?.let { orderStatus ->
                when (orderStatus) {
                    // Status 1 or 2 opens the result page in place of this one, which checks the
                    // order again on every resume, and 3 shows the invalid-order toast. Any other
                    // status leaves the user on this page.
                    1, 2 -> {
                        startActivity(Intent(this@WXPayEntryActivity,
                            OrderResultActivity::class.java))
                        finish()
                    }
                    3 -> {
                        CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
                    }
                    else -> {}
                }
            }
        }
    }

    private fun onOrderCheckFailed(failMessage: String?) {
        failMessage ?: return
    }

    /**
     * msg 0 means payment may proceed with the payload p. Every other known code only shows its
     * toast, and unknown codes show the data-error toast.
     */
    private fun handlePayInfoResponse(responseBean: PayInfoResponseBean?) {
        (responseBean ?: return).run {
            when (data.msg) {
                0 -> {
                    val p = data.p
                    // The branch follows the current selection. A selection of 2 or more does
                    // nothing here, since that flow uses the jump URL instead.
                    when (selectedPayType) {
                        payTypeWechat -> {
                            // WeChat needs a non-null payload because it is parsed as JSON. Alipay
                            // receives p as-is as its order string.
                            p?.let { p ->
                                startWechatPay(p)
                            }
                        }
                        payTypeAlipay -> {
                            startAliPay(p)
                        }
                    }
                }
                1 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.goods_undercarriage_delete))
                }
                2 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_end))
                }
                3 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_people_num_max))
                }
                4 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.project_joined_in))
                }
                5 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.course_joined_in))
                }
                7 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                }
                8 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
                }
                9 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity,
                        getString(R.string.enroll_time_not_start))
                }
                10 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_not_open))
                }
                11 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_payed_success))
                }
                12 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
                }
                13 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_org_student))
                }
                14 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.thing_end))
                }
                15 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
                }
                16 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
                }
                17 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
                }
                18 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "订单已取消")
                }
                98 -> {
                    CommonUtils.showToast(
                        this@WXPayEntryActivity,
                        "该内容不支持微信支付，请选择其他支付方式或前往PC端支付"
                    )
                }
                99 -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
                }
                else -> {
                    CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.data_error))
                }
            }
        }
    }

    private fun onPayInfoFailed(failMessage: String?) {
        failMessage ?: return
    }

    /**
     * Does nothing for a null id. Otherwise it queries the order status, and
     * handleOrderCheckResponse decides whether to leave the page.
     */
    private fun checkOrderFromResult(orderId: String?) {
        orderId?.let { orderId ->
            orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderId)
        }
    }

    /**
     * payV2 blocks until Alipay returns, so it runs on its own thread. The result map is posted to
     * payHandler, which handles it on the main thread.
     */
    private fun startAliPay(orderInfo: String?) {
        val payThread = Thread {
            val payTask = PayTask(this@WXPayEntryActivity)
            val result = payTask.payV2(orderInfo, true)
            val msg = Message().apply {
                what = PAY_RESULT_MSG
                obj = result
            }
            payHandler?.sendMessage(msg)
        }
        payThread.start()
    }

    /**
     * Parses the payload into WxPayDataBean and copies its fields into a PayReq. The result comes
     * back later through onResp, or the status is checked again in onResume.
     */
    private fun startWechatPay(p: String) {
        JsonUtils.fromJson(p, WxPayDataBean::class.java).apply {
            val request = PayReq().also {
                it.appId = "YOUR_WECHAT_APP_ID"
                it.partnerId = partnerid
                it.prepayId = prepayid
                it.timeStamp = timestamp
                it.packageValue = packageX
                it.sign = sign
                it.extData = "app data"
                it.nonceStr = noncestr
            }
            wxApi.sendReq(request)
        }
    }

    /**
     * Holds the activity directly. For PAY_RESULT_MSG it wraps the result map in PayResult and
     * then rechecks the order, so the order status, not the Alipay result, decides what happens
     * next.
     */
    class PayResultHandler(val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                PAY_RESULT_MSG -> {
                    val payResult = PayResult(msg.obj as Map<String?, String?>).apply {
                        result
                        resultStatus
                    }
                    activity.checkOrderFromResult(activity.orderId)
                }
            }
        }
    }

    /**
     * Shows the product logos in a horizontal list, with a new layout manager and adapter on each
     * call.
     */
    private fun showMultipleCommodities(products: List<OrderDetailResponseOrderX>) {
        (findCachedView(R.id.rvCommodity) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = CommodityLogoHAdapter(this, products.toMutableList())
        (findCachedView(R.id.rvCommodity) as RecyclerView).adapter = adapter
    }

    /**
     * Opens a bottom sheet listing every product, under the fragment tag "Dialog".
     */
    private fun showCommodityDialog(products: List<OrderDetailResponseOrderX>) {
        val dialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(products)
        dialogFragment.show(supportFragmentManager, "Dialog")
    }

    /**
     * No products shows the empty view. One product uses the single layout and more than one uses
     * the logo strip. For example, 3 products set type 3 and show "商品：3件" with the 3 highlighted.
     * A missing price shows as 0.00 and a missing order number as "--".
     */
    private fun bindOrderInfo(order: OrderDetailResponseOrder?) {
        val productInfo = order?.orderList
        if (productInfo.isNullOrEmpty()) {
            showEmptyView()
        } else {
            productInfo.size.also { commodityNum ->

                productInfo.run {
                    if (commodityNum == 1) {
                        commodityLayoutType = 1
                        (findCachedView(R.id.clSingleHProductsInfo) as ConstraintLayout).visibility =
                            View.VISIBLE
                        (findCachedView(R.id.clMultiProductsInfo) as ConstraintLayout).visibility =
                            View.GONE
                        bindSingleCommodity(this[0])
                    } else {
                        commodityLayoutType = 3
                        (findCachedView(R.id.clSingleHProductsInfo) as ConstraintLayout).visibility =
                            View.GONE
                        (findCachedView(R.id.clMultiProductsInfo) as ConstraintLayout).visibility =
                            View.VISIBLE
                        showMultipleCommodities(this)
                    }
                }
                (findCachedView(R.id.tvCommodityNum) as TextView).text = "商品：${commodityNum}件".colorFul(
                    resources.getColor(R.color.color_3e7efe),
                    commodityNum.toString())
                val totalFee = "支付金额：￥${order?.salePrice ?: "0.00"}".colorFul(
                    resources.getColor(R.color.color_ff3200),
                    "￥${order?.salePrice ?: "0.00"}")
                (findCachedView(R.id.tvPayableAmount) as TextView).text = totalFee
                (findCachedView(R.id.tvOrderId) as TextView).text = "订单号：${order?.orderNo ?: "--"}"
            }
        }
    }

    /**
     * 一件订单
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleCommodity(productInfo: OrderDetailResponseOrderX) {
        // productType picks the image-loader mode and whether a validity line is shown. Type 3
        // always uses the local default drawable instead of the logo.
        productInfo.run {
            val commodityName = productName ?: ""
            val type = productType
            val price = salePrice
            val logo = logo
            val expireType = daysExpire
            val timeType = studyTimeConfig
            when (type) {
                0 -> {
                    ImageLoader.getInstance()
                        .loadImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 0)
                    (findCachedView(R.id.tvCommodityName) as TextView).text = commodityName
                    (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.VISIBLE
                    // The study-time config picks the validity text: 0 is long-term, 1 puts
                    // daysExpire into the days string, and 2 shows a date range with "~" replaced
                    // by "至".
                    when (timeType) {
                        0 -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).setText(R.string.study_time_long_time)
                        }
                        1 -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).text = resources.getString(R.string.study_time_days).format(expireType)
                        }
                        2 -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).text = resources.getString(R.string.study_time_colon) + expireType?.replace("~", "至")
                        }
                        else -> {
                            (findCachedView(R.id.tvValidPeriod) as TextView).setText(R.string.study_time_known)
                        }
                    }
                }
                1 -> {
                    ImageLoader.getInstance()
                        .loadImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 1)
                    (findCachedView(R.id.tvCommodityName) as TextView).text = commodityName
                    (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.VISIBLE
                    (findCachedView(R.id.tvValidPeriod) as TextView).text = "项目时间：" + expireType?.replace("~", "至")
                }
                2 -> {
                    ImageLoader.getInstance()
                        .loadImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 6)
                    (findCachedView(R.id.tvCommodityName) as TextView).text = commodityName
                    (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.GONE
                }
                3 -> {
                    ImageLoader.getInstance().loadResource(
                        this@WXPayEntryActivity,
                        R.drawable.party_fee_default,
                        findCachedView(R.id.ivCommodity) as ImageView
                    )
                    (findCachedView(R.id.tvCommodityName) as TextView).text = commodityName
                    (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.GONE
                }
                else -> {
                    ImageLoader.getInstance()
                        .loadImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 0)
                    (findCachedView(R.id.tvCommodityName) as TextView).text = commodityName
                    (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Half a second is added before formatting. For example, 59_600 ms is passed to formatDuration
     * as 60_100. The title ends up with the highlighted span.
     */
    private fun updateCountDownText(remainMillSec: Long) {
        val formattedTime = DateUtils.formatDuration(remainMillSec + 500L)
        baseTitleTv.text = formattedTime
        val coloredSpan = "结算 $formattedTime".colorFul(resources.getColor(R.color.color_ff3200), formattedTime)
        baseTitleTv.text = coloredSpan
    }
}
