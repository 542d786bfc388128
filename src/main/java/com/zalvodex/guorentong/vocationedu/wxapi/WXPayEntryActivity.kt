/*
 * Runs the checkout screen for one order: it loads the order, shows its items and a pay-by
 * countdown, lists payment options, starts a WeChat, Alipay or web-page payment, then asks the
 * server whether the order is paid. Data flows from initView's order-detail request to
 * handleOrderDetail, which draws the items, starts the countdown and requests payment config for
 * the order's tenant. handlePaymentConfig fills the option list, the pay button requests pay info
 * or a jump URL, and handlePayInfo launches the chosen SDK. WeChat results arrive through onResp
 * and Alipay results through ActivityHandler; both, like onResume, end in checkOrder and
 * handleOrderCheck.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Checkable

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
import util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2
import text.toColoredSpannable
import payment.PayResultHelper

/**
 * Implements IWXAPIEventHandler so the WeChat SDK can hand pay results to onResp. The base class's
 * init hooks must run initData before initView, which reads orderId, and initView before
 * initListeners, which uses the lateinit payConfigAdapter.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Each view model is created lazily on first access with NewInstanceFactory and scoped to this
     * activity. The observers registered in initData and the requests fired later therefore reach
     * the same instance.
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
     * Set in initData. onNewIntent and startWechatPay use it, so neither may run before initData.
     */
    lateinit var wxApi: IWXAPI
    /**
     * Pay-type codes compared with selectedPayType: 1 picks Alipay, 0 picks WeChat, and any code
     * from 2 upward goes to the jump-URL flow in the pay button listener.
     */
    private val alipayType = 1
    private var wechatType = 0
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread in
     * startAlipayPay are handled on the main thread. It stays null until then.
     */
    private var handler: ActivityHandler? = null

    // 要购买的商品的id
    private var orderId: String? = null
    /**
     * Both come from the loaded order detail. orderNo is sent with the jump-URL request, and
     * tenantId gates the payment-config and pay-info requests, none of which are sent while it is
     * null.
     */
    private var orderNo: String? = null
    private var tenantId: String? = null
    // 统一支付类型标识，如果是-1就是没有可支付类型
    private var selectedPayType: Int = -1

    /**
     * Created in initView. initListeners and handlePaymentConfig both use it, so they need
     * initView to have run first.
     */
    lateinit var payConfigAdapter: PayConfigAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * 1 when the order has one item and 3 when it has several; set in updateCommodityLayout.
     */
    private var commodityLayoutType = 1
    /**
     * Becomes true when the countdown service reports the end, after which the pay button only
     * shows the expired toast. It stays false while no countdown service is bound to this screen.
     */
    private var countdownFinished = false
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds bindService's return value so that onDestroy unbinds only a connection this screen
     * made.
     */
    private var countDownServiceBound = false
    /**
     * Kept after handleOrderDetail so the item dialog opened from tvSpread can show the full list.
     */
    private var orderDetail: OrderDetailResponseOrder? = null

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Bound in bindCountdownService. Once connected, it registers a tick listener that repaints
     * the title and the pay button on each tick.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.TimerBinder).getService()
            countDownService?.setTickListener { millisUntilFinished, finished ->
                if (!isFinishing && !isDestroyed) {
                    countdownFinished = finished
                    if (finished) {
                        // At the end, the title shows a zero time in the highlight colour and the
                        // button gets the faded background. The button is not disabled here; the
                        // click listener checks countdownFinished instead.
                        baseTitleTv.setText(
                            toColoredSpannable(
                            "结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                        )
                        val drawable: Drawable =
                            resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(drawable)
                        LogUtils2.log("倒计时结束", "-----------")
                    } else {
                        // 正常显示倒计时
                        val drawable: Drawable =
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(drawable)
                        updateCountdownText(millisUntilFinished)
                    }
                }
            }
        }

        override fun onServiceDisconnected(arg0: ComponentName) {}
    }

    /**
     * Drops repeat clicks that come within interval ms of the last accepted one, keyed on the
     * lastClickTime stored for targetView; Checkable views are never throttled. With interval 800,
     * clicks at 1000 and 1500 ms are 500 apart, so the second is dropped, while a click at 1900 is
     * 900 after the first and is accepted.
     */
    inner class ThrottledClickListener(
        private val targetView: View, // 目标控件引用（用于时间存储）
        private val interval: Long,    // 时间间隔
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {
        override
        fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = targetView.lastClickTime

            if (currentTime - lastClickTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentTime
                // Only a TextView target acts, and only once the order detail has loaded with a
                // non-null item list. In that case every item opens in the bottom sheet.
                when (targetView) {
                    is TextView -> activity.orderDetail?.orderList?.let { orderList ->
                        activity.showCommodityDialog(orderList)
                    }
                }
            }
        }

    }

    companion object {
        /**
         * The what code of the Message that startAlipayPay sends and ActivityHandler matches.
         */
        const val MSG_PAY_RESULT = 1
    }

    /**
     * Called from handleOrderDetail with endTime minus newTime in milliseconds. A positive value
     * binds the ticking service and shows the time at once, so the title is right before the first
     * tick arrives. Zero or less only paints the faded background, and no countdown runs. The
     * button is enabled in both cases.
     */
    private fun startCountdown(countdownTime: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (countdownTime > 0) {
            // 启动倒计时
            val drawable: Drawable = resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(drawable)
            bindCountdownService(countdownTime, 1000)
            updateCountdownText(countdownTime)
        } else {
            // 订单已过期
            val drawable: Drawable = resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(drawable)
        }
    }

    private fun updateCountdownText(countdownTime: Long) {
        // Adds 500 ms before formatting, so 899_600 ms is passed as 900_100. The title then reads
        // "结算 " plus the time, with the time part given the highlight colour.
        val formattedTime = DateUtils.formatDuration(countdownTime + 500)
        baseTitleTv.text = formattedTime
        baseTitleTv.text = toColoredSpannable("结算 $formattedTime", resources.getColor(R.color.color_ff3200), formattedTime)
    }

    /**
     * 启动倒计时服务
     */
    private fun bindCountdownService(totalTime: Long, interval: Long) {
        // Skips binding when CommonUtils reports a CountDownTimerService already running. In that
        // case countDownServiceBound stays false and this screen receives no ticks.
        if (!CommonUtils.isServiceRunning(
                this@WXPayEntryActivity, CountDownTimerService::class.java.name
            )
        ) {
            val intent = Intent(this@WXPayEntryActivity, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalTime)
            intent.putExtra("countDownMillStep", interval)
            // BIND_AUTO_CREATE creates the service as part of binding, and the two extras give it
            // the total time and the step in milliseconds.
            countDownServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    private fun startAlipayPay(p: String?) {
        // payV2 waits for the Alipay flow to finish before returning its result map, so it runs on
        // a new thread. The map is handed back through handler as MSG_PAY_RESULT, and if handler
        // is null the result is dropped.
        val payRunnable = Runnable {
            val payTask = PayTask(this@WXPayEntryActivity)
            val result = payTask.payV2(p, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            handler?.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    private fun startWechatPay(p: String) {
        // p is the JSON text from the pay-info response. Its fields are copied into the PayReq,
        // and sendReq opens WeChat. The outcome comes back later through handleIntent and onResp,
        // not from this call.
        val payBean = JsonUtils.fromJson(p, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = payBean.partnerid
        req.prepayId = payBean.prepayid
        req.timeStamp = payBean.timestamp
        req.packageValue = payBean.packageX
        req.sign = payBean.sign
        req.extData = "app data" // optional
        req.nonceStr = payBean.noncestr
        wxApi.sendReq(req)
    }

    /**
     *   1 支持所有支付
     *   2 支持微信支付，不支持支付宝
     *   3 支持支付宝，不支持微信支付
     *   4 显示全部支付方式
     *   其他 隐藏支付区域
     */
    private fun mxEntryPageOnUserStatusRender(payMethod: Int) {
        // applyPayMethod passes 5 when the response has no code. That value lands in the else
        // branch and hides the button together with the payment area. Cases 1 and 4 set exactly
        // the same visibilities.
        when(payMethod) {
            1 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.VISIBLE)
            }
            2 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.GONE)
            }
            3 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineWechat).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.GONE)

                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.VISIBLE)
            }
            4 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.VISIBLE)
            }
            else -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
            }
        }
    }

    private fun updateCommodityLayout(order: OrderDetailResponseOrder?) {
        // A null order or empty list shows the empty view and leaves the price and order number
        // untouched. One item fills the single-item card, and two or more fill the horizontal logo
        // list. The count, the price ("0.00" when salePrice is null) and the order number ("--"
        // when null) are written in both cases.
        val orderList = order?.orderList
        if (!orderList.isNullOrEmpty()) {
            val orderSize = orderList.size
            if (orderSize == 1) {
                commodityLayoutType = 1
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).setVisibility(
                    View.VISIBLE
                )
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).setVisibility(View.GONE)
                bindCommodityItem(orderList[0])
            } else {
                commodityLayoutType = 3
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).setVisibility(
                    View.GONE
                )
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).setVisibility(View.VISIBLE)
                setupCommodityList(orderList)
            }
            // toColoredSpannable gets the full text, a colour and a part of that text, here the
            // item count.
            findViewById<TextView>(R.id.tvCommodityNum).text =
                toColoredSpannable("商品：${orderSize}件", resources.getColor(R.color.color_3e7efe), orderSize.toString())
            findViewById<TextView>(R.id.tvPayableAmount).text =
                toColoredSpannable(
                    "支付金额：￥${order?.salePrice ?: "0.00"}",
                    resources.getColor(R.color.color_ff3200),
                    "￥${order?.salePrice ?: "0.00"}"
                )
            findViewById<TextView>(R.id.tvOrderId).text = "订单号：${order?.orderNo ?: "--"}"
        } else {
            // 显示空视图
            showEmpty()
        }
    }

    /**
     * 显示商品弹窗
     */
    private fun showCommodityDialog(orderList: List<OrderDetailResponseOrderX>) {
        // The bottom sheet receives the whole item list and is shown under the fragment tag
        // "Dialog".
        val dialog = OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
        dialog.show(supportFragmentManager, "Dialog")
    }

    /**
     * 设置商品列表
     */
    private fun setupCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        // The list scrolls horizontally and is not reversed. The adapter gets a mutable copy of
        // the list.
        val layoutManager =
            LinearLayoutManager(this@WXPayEntryActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvCommodity).run { this.layoutManager = layoutManager }
        val adapter = CommodityLogoHAdapter(this@WXPayEntryActivity, orderList.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).run { this.adapter = adapter }
    }

    @SuppressLint("SetTextI18n")
    private fun bindCommodityItem(orderInfo: OrderDetailResponseOrderX) {
        // Fills the single-item card. productType picks the image source and whether a validity
        // line shows: 0 builds it from studyTimeConfig, 1 shows the project time, and 2, 3 and any
        // other value hide it. Type 3 uses a bundled drawable instead of the logo URL. A null logo
        // is passed as "--" and a null name as empty text.
        val productName = orderInfo.productName ?: ""
        when (orderInfo.productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    orderInfo.logo ?: "--",
                    findViewById(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                when (orderInfo.studyTimeConfig) {
                    0 -> findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    // studyTimeConfig 1 formats daysExpire into the days string. Config 2 shows a
                    // range where "A~B" becomes "A至B", and a null daysExpire is appended as the
                    // text "null".
                    1 -> findViewById<TextView>(R.id.tvValidPeriod).text =
                        java.lang.String.format(
                            resources.getString(R.string.study_time_days),
                            orderInfo.daysExpire
                        )
                    2 -> findViewById<TextView>(R.id.tvValidPeriod).text =
                        resources.getString(R.string.study_time_colon) + orderInfo.daysExpire?.replace("~", "至")
                    else -> findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    orderInfo.logo ?: "--",
                    findViewById(R.id.ivCommodity),
                    1
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // Uses the same range rewrite as studyTimeConfig 2, after a fixed label.
                findViewById<TextView>(R.id.tvValidPeriod).setText("项目时间：" + orderInfo.daysExpire?.replace("~", "至"))
            }
            2 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    orderInfo.logo ?: "--",
                    findViewById(R.id.ivCommodity),
                    6
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().loadResource(
                    this@WXPayEntryActivity,
                    R.drawable.party_fee_default, findViewById(R.id.ivCommodity)
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    orderInfo.logo ?: "--",
                    findViewById(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    private fun applyPayMethod(responseBean: PayMethodResponseBean?) {
        responseBean?.let { bean ->
            val payMethod = bean.data?.data?.payMethod ?: 5
            mxEntryPageOnUserStatusRender(payMethod)
        }
    }

    private fun hidePaymentViews(message: String?) {
        // Any non-null message, even an empty one, hides the method area and the pay button. A
        // null message leaves them as they are.
        if (message == null) return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
        findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)
    }

    private fun handleOrderDetail(responseBean: OrderDetailResponseBean?) {
        // Stores the order, orderNo and tenantId for later requests and draws the items. The
        // countdown starts only when both endTime and newTime are present. For example, endTime
        // 5_000_000 and newTime 4_100_000 give 900_000 ms, a 15-minute countdown.
        responseBean?.let { bean ->
            orderDetail = bean.data?.order
            orderNo = orderDetail?.orderNo
            tenantId = orderDetail?.tenantId
            updateCommodityLayout(orderDetail)
            val endTime = orderDetail?.endTime
            val newTime = orderDetail?.newTime
            if(endTime != null && newTime != null) {
                val countdownTime = endTime - newTime
                startCountdown(countdownTime)
            }
            // The payment-config request needs the tenant. With no tenantId, the payment area
            // stays hidden as initView left it.
            val finalTenantId = tenantId
            finalTenantId?.let {
                paymentConfigViewModel.requestPaymentConfig(
                    ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity),
                    it
                )
            }
        }
    }

    private fun handlePaymentConfig(responseBean: PaymentConfigResponseBean?) {
        // An empty or missing list hides the pay button and the method area. Otherwise both are
        // shown, the fixed WeChat and Alipay rows are hidden, and the adapter's rows take their
        // place. Each option's payforType later becomes selectedPayType.
        responseBean?.let { bean ->
            val list = bean.data?.data ?: emptyList()
            if (list.isEmpty()) {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
            } else {
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)

                findViewById<View>(R.id.viewLineWechat).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.GONE)

                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.GONE)
                payConfigAdapter.resetDatas(list.toMutableList())
            }
        }
    }

    private fun handlePayJumpUrl(responseBean: PayJumpUrlResponseBean?) {
        // A null URL does nothing. Otherwise the page opens in OtherPayActivity, and when the user
        // comes back, onResume checks the order.
        responseBean?.let { bean ->
            val url = bean.data.data
            url?.let{
                OtherPayActivity.open(this@WXPayEntryActivity, it, "支付")
            }
        }
    }

    /**
     * Does nothing while orderId is null; the response arrives at handleOrderCheck. It is called
     * from onResume, onResp and the Alipay result handler.
     */
    private fun checkOrder(orderId: String?) {
        orderId?.let {
            orderCheckViewModel.queryOrderCheck(
                ApiUrls.getInstance().getOrderCheckUrl(this@WXPayEntryActivity),
                it
            )
        }
    }

    private fun handleOrderCheck(responseBean: OrderCheckResponseBean?) {
        responseBean?.let { bean ->
            val status = bean.data.status
            // Status 1 and 2 both open OrderResultActivity in place of this screen (checkOrder also
            // runs in onResume, so a screen left open would open the result again on every
            // return), 3 shows a toast, and any other status does nothing.
            when(status) {
                1 -> {
                    val intent = Intent(
                        this@WXPayEntryActivity, OrderResultActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                }
                2 -> {
                    val intent = Intent(
                        this@WXPayEntryActivity, OrderResultActivity::class.java
                    )
                    startActivity(intent)
                    finish()
                }
                3 -> CommonUtils.showToast(
                    this@WXPayEntryActivity, getString(R.string.order_invalid)
                )
            }
        }
    }

    private fun handlePayInfo(responseBean: PayInfoResponseBean?) {
        // msg 0 lets payment start with the SDK that matches selectedPayType. WeChat starts only
        // when p is non-null, while Alipay is started even with a null p, and any other selected
        // type does nothing. Every other msg shows a toast, and codes not listed, such as 6, show
        // the generic data error.
        responseBean?.let { bean ->
            val resp = bean.data
            val msg = resp.msg
            when(msg) {
                0 -> {
                    val p = resp.p
                    if (selectedPayType == wechatType) {
                        p?.let { startWechatPay(it) }
                    } else if (selectedPayType == alipayType) {
                        startAlipayPay(p)
                    }
                }
                1 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.goods_undercarriage_delete))
                2 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_end))
                3 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_people_num_max))
                4 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.project_joined_in))
                5 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.course_joined_in))
                7 -> CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                8 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
                9 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_not_start))
                10 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_not_open))
                11 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_payed_success))
                12 -> CommonUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
                13 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_org_student))
                14 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.thing_end))
                15 -> CommonUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
                16 -> CommonUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
                17 -> CommonUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
                18 -> CommonUtils.showToast(this@WXPayEntryActivity, "订单已取消")
                98 -> CommonUtils.showToast(this@WXPayEntryActivity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                99 -> CommonUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
                else -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.data_error))
            }
        }
    }

    override fun initListeners() {
        // Tapping an option stores its payforType, or -1 when the item is null, and marks the row
        // selected by id and position. Nothing is paid until the button is pressed.
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?, payData: PaymentConfigDataX?, position: Int
            ) {
                LogUtils2.log("WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击")
                selectedPayType = payData?.payforType ?: -1
                payConfigAdapter.selectItem(payData?.id ?: "", position)
            }

        })

        // Blocked once countdownFinished is true. Type 0 needs WeChat installed and a tenantId,
        // and type 1 needs a tenantId. Types from 2 upward request a jump URL, sending empty
        // strings for a null orderId or orderNo. -1 and any other value ask the user to pick a
        // method. Results come back through handlePayInfo or handlePayJumpUrl.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            if (!countdownFinished) {
                LogUtils2.log("WXPayEntryActivity", "订单已过期自动关闭")
                val finalSelectedPayType = selectedPayType
                if (finalSelectedPayType == wechatType) {
                    if (CommonUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoWeChat(
                                ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                                0,
                                it,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        // 未安装微信
                        CommonUtils.showToast(
                            this@WXPayEntryActivity, getString(R.string.no_install_wechat)
                        )
                        return@setOnLoadingClickListener
                    }
                } else if(finalSelectedPayType == alipayType){
                    tenantId?.let {
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                            1,
                            it
                        )
                    }
                } else if(finalSelectedPayType in 2 until Int.MAX_VALUE) {
                    LogUtils2.log("WXPayEntryActivity", "其他支付：$selectedPayType")
                    payJumpUrlViewModel.requestPayJumpUrl2(
                        ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                        orderId ?: "",
                        orderNo ?: ""
                    )
                } else {
                    // 请选择支付方式
                    CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                    return@setOnLoadingClickListener
                }
            } else {
                // 订单已过期自动关闭
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }

        // Opens the full item list and ignores repeat taps that come within 800 ms.
        val spreadView = findViewById<TextView>(R.id.tvSpread)
        spreadView.setOnClickListener(ThrottledClickListener(
            targetView = spreadView,
            interval = 800,
            activity = this@WXPayEntryActivity
        ))
    }

    override fun initData() {
        // handleIntent forwards a WeChat result carried by the starting intent to onResp, and
        // registerApp registers the app id with WeChat before any PayReq is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this) // 处理Intent以进行可能的回调
        wxApi.registerApp("YOUR_WECHAT_APP_ID") // 注册app到微信
        // Must be set before initView, which queries the order with it.
        orderId = intent.getStringExtra("orderID")

        // Each view model's commonState is observed with this activity passed as both arguments.
        // Most message observers below have empty bodies, so those messages change nothing on
        // screen.
        payMethodViewModel.commonState.observeState(this,this)
        payMethodViewModel.response.observe(this) { responseBean -> applyPayMethod(responseBean) }
        payMethodViewModel.message.observe(this) { message -> hidePaymentViews(message) }

        orderDetailViewModel.commonState.observeState(this, this)
        orderDetailViewModel.orderDetail.observe(this) { bean -> handleOrderDetail(bean) }
        orderDetailViewModel.message.observe(this) { }

        paymentConfigViewModel.commonState.observeState(this, this)
        paymentConfigViewModel.response.observe(this) { responseBean -> handlePaymentConfig(responseBean) }
        paymentConfigViewModel.message.observe(this) { }

        payJumpUrlViewModel.commonState.observeState(this, this)
        payJumpUrlViewModel.response.observe(this) { responseBean -> handlePayJumpUrl(responseBean) }
        payJumpUrlViewModel.message.observe(this) { }

        orderCheckViewModel.commonState.observeState(this, this)
        orderCheckViewModel.orderCheck.observe(this) { bean -> handleOrderCheck(bean) }
        orderCheckViewModel.message.observe(this) { }

        payInfoViewModel.commonState.observeState(this, this)
        payInfoViewModel.response.observe(this) { bean -> handlePayInfo(bean) }
        payInfoViewModel.message.observe(this) { }
    }

    override fun initView() {
        initTitleBar("结算", showBottomLine = true, showRightView = false)
        // Skipped when no orderID extra was given, which leaves only the hidden payment area.
        orderId?.let {
            orderDetailViewModel.queryOrderDetail(
                ApiUrls.getInstance().getOrderDetailUrl(this@WXPayEntryActivity, orderId)
            )
        }
        // 订单状态请求完成后显示
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
        findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)

        // The adapter starts empty and is filled by handlePaymentConfig; rvPay uses a vertical
        // LinearLayoutManager.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).apply { adapter = payConfigAdapter }
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).apply { layoutManager = linearLayoutManager }
    }

    /**
     * Repeats the order-detail request. Unlike initView, it sends the request even when orderId is
     * null.
     */
    override fun onRetry() {
        super.onRetry()
        orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(this@WXPayEntryActivity, orderId)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Handler() takes the looper of the current thread, here the main thread, so
        // ActivityHandler's work runs on the UI thread.
        handler = ActivityHandler(this)
    }

    override fun onDestroy() {
        // Unbinds only when this screen bound the service.
        if (countDownServiceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any Alipay result message still queued, so ActivityHandler does not act on this
        // destroyed screen.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onResp(resp: BaseResp?) {
        // Only WeChat pay responses trigger a check. The order's status on the server, not resp's
        // error code, decides what happens next.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrder(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checks on every return to the screen, which covers coming back from WeChat, Alipay or
        // the jump-URL page.
        checkOrder(orderId)
    }

    override fun onReq(req: BaseReq?) {

    }

    override fun onNewIntent(intent: Intent?) {
        // When this activity is already open, WeChat delivers its result in a new intent.
        // setIntent keeps getIntent current, and handleIntent dispatches the result to onResp.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }


    /**
     * Whatever status the Alipay result map carries, the order is checked with the server, and the
     * server's answer decides where the screen goes.
     */
    class ActivityHandler(val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    val payResult =
                        PayResultHelper(msg.obj as Map<String?, String?>)

                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus

                    activity.checkOrder(activity.orderId)
                }
            }
        }
    }
}
