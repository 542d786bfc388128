/*
 * Runs the order checkout screen: it loads the order named by the "orderID" intent extra, shows
 * its commodities, amount and a payment countdown, then starts a WeChat, Alipay or web-page
 * payment. Each server call has its own ViewModel, and initData wires each one's response and
 * message LiveData to a handler here. Data flows from the order detail to the payment config
 * (which needs the detail's tenantId), and from there to the pay info or jump URL when the pay
 * button is tapped. Both native payment paths, and every onResume, end in the same server-side
 * order check, and within this screen only that check's response opens the result page. The
 * countdown runs in a bound CountDownTimerService whose tick listener sets countdownFinished, the
 * flag the pay button reads.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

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
import payment.AliPayResult
import span.toColoredSpannable
import utils.ApiUrls
import utils.AppUtils
import app.util.JsonUtils
import utils.Logger2
import utils.TimeUtils

/**
 * 订单结算页：展示订单信息，支持微信、支付宝及其他支付方式
 */

class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Set when the service connects. It stays null when bindCountDownService skips binding because
     * the service is already running.
     */
    private var countDownService: CountDownTimerService?=null
    /**
     * Holds the return value of bindService, so onDestroy only unbinds a connection that this
     * screen actually made.
     */
    private var countDownServiceBound = false

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * All six ViewModels follow this pattern. Each is created lazily on first access through
     * NewInstanceFactory, which needs a no-argument constructor, and is scoped to this activity so
     * it survives configuration changes. Each exposes commonState, response and message, which
     * initData wires up.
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
     * Created in initData. onNewIntent and payWithWechat both use it, so neither may run before
     * initData has run.
     */
    private lateinit var wxApi: IWXAPI
    private lateinit var payAdapter: PayConfigAdapter
    /**
     * Payment code taken from the tapped config entry: -1 means nothing chosen, 0 is WeChat, 1 is
     * Alipay, and 2 or more is a web-page payment. It is read when the button is tapped and read
     * again when the pay-info response arrives.
     */
    private var selectedPayType: Int = -1
    /**
     * Created in onCreate on the main thread. Messages posted from the Alipay worker thread are
     * therefore handled on the main thread.
     */
    private var payHandler: PayResultHandler? = null
    /**
     * Read from the "orderID" extra in initData. Every order-detail, pay-info and order-check
     * request uses it, and checkOrderStatus does nothing while it is null.
     */
    private var orderId: String? = null
    /**
     * Both values come from the loaded order detail. While tenantId is null, neither the payment
     * config nor the pay info can be requested.
     */
    private var orderNo: String? = null
    private var tenantId: String? = null
    /**
     * Only the countdown tick listener sets this. While it is false, the pay button goes ahead and
     * sends payment requests.
     */
    private var countdownFinished: Boolean = false
    private var order: OrderDetailResponseOrder? = null
    /**
     * Compared with selectedPayType, so a config entry whose payforType is 0 takes the WeChat
     * branch.
     */
    private var wechatPayType = 0
    private val alipayPayType = 1
    private var layoutMode = 1
    private lateinit var linearLayoutManager:LinearLayoutManager

    /**
     * Passed to bindService. Its tick listener keeps the title, the button background and
     * countdownFinished in step with the service.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.TimerBinder).getService()
            // The listener can still fire while the activity is closing, so the guard stops it
            // from touching views that are going away.
            countDownService?.setTickListener { millisUntilFinished, isFinished ->
                if (isFinishing || isDestroyed) return@setTickListener
                countdownFinished = isFinished
                // On the final tick the title shows a zero time in red and the button gets the
                // dimmed background. The button is not disabled here; instead the click handler
                // refuses the tap because countdownFinished is now true.
                if (isFinished) {
                    //倒计时结束
                    baseTitleTv.text =
                        toColoredSpannable("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                    findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                        resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
                    Logger2.e("倒计时结束", "-----------")
                } else {
                    // Every tick before the last one restores the active background and redraws
                    // the remaining time.
                    findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                    showCountdown(millisUntilFinished)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * Hides the payment section and the pay button until onPaymentConfigLoaded receives at least
     * one entry. The order detail is only requested here if orderId is already set at this point.
     */
    override fun initView() {
        initTitleBar("结算", isTextRight = true, showDivider = false)
        if (orderId != null) {
            orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay) .visibility = View.GONE

        // The adapter starts empty, and onPaymentConfigLoaded fills it through resetDatas.
        payAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).adapter = payAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    override fun initListener() {
        // A tap records the entry's payforType as the chosen payment and marks the entry as
        // selected by its id and position.
        payAdapter.onItemClickListener = object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, config: PaymentConfigDataX?,position: Int) {
                Logger2.e("WXPayEntryActivity","mAdapter:onItemClick:$position被点击")
                // A null config or a null payforType gives -1, which makes the pay button show the
                // choose-a-method toast.
                selectedPayType = config?.payforType ?: -1
                payAdapter.selectItem(config?.id?:"",position)
            }
        }
        // Dispatches on selectedPayType while the countdown has not finished. For example, code 0
        // with WeChat installed and a tenantId set requests WeChat pay info, code 1 requests
        // Alipay pay info, code 5 requests a jump URL, and -1 shows the choose-a-method toast.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            if (!countdownFinished) {
                Logger2.e("WXPayEntryActivity", "订单已过期自动关闭")
                // The WeChat path needs the app installed and a non-null tenantId. A null tenantId
                // does nothing at all, with no toast.
                if (selectedPayType == wechatPayType) {
                    if (AppUtils.isWeChatInstalled(this)) {
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoWeChat(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 0, it, "YOUR_WECHAT_APP_ID")
                        }
                    } else {
                        AppUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == alipayPayType) {
                    // The Alipay path also needs tenantId. The SDK opens its own payment page, so
                    // no install check is made here.
                    tenantId?.let {
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1, it)
                    }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    // Reached for codes from 2 up to Int.MAX_VALUE - 1. Int.MAX_VALUE itself and
                    // any negative code fall through to the choose-a-method toast.
                    Logger2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    payJumpUrlViewModel.requestPayJumpUrl2(
                        ApiUrls.getInstance().getPayJumpUrlUrl(this), orderId ?: "", orderNo ?: ""
                    )
                } else {
                    AppUtils.showToast(this, "请选择支付方式")
                }
            } else {
                AppUtils.showToast(this, "订单已过期自动关闭")
            }

        }
        // The commodity-list link opens the bottom sheet, and repeat taps within 800 ms are
        // ignored.
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(SpreadClickListener(findViewById<TextView>(R.id.tvSpread),800,this))
    }

    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // When WeChat launches this activity to deliver a payment result, this call routes the
        // launching intent to onResp.
        wxApi.handleIntent(intent, this)
        // 将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        // orderId is only set at this point, so everything that needs it depends on initData
        // having run.
        orderId = intent.getStringExtra("orderID")

        // Each commonState is bound to this activity for its shared loading and error display,
        // before the two observers for that ViewModel are added.
        payMethodViewModel.commonState.bindView(this,this)
        payMethodViewModel.response.observe(this,Observer{onPayMethodLoaded(it)})
        payMethodViewModel.message.observe(this,Observer{onPayMethodHidden(it)})

        orderDetailViewModel.commonState.bindView(this,this)
        orderDetailViewModel.response.observe(this,Observer{onOrderDetailLoaded(it)})
        orderDetailViewModel.message.observe(this,Observer{onOrderDetailFailed(it)})

        paymentConfigViewModel.commonState.bindView(this,this)
        paymentConfigViewModel.response.observe(this,Observer{onPaymentConfigLoaded(it)})
        paymentConfigViewModel.message.observe(this,Observer{onPaymentConfigFailed(it)})

        payJumpUrlViewModel.commonState.bindView(this,this)
        payJumpUrlViewModel.response.observe(this,Observer{onPayJumpUrlLoaded(it)})
        payJumpUrlViewModel.message.observe(this,Observer{onPayJumpUrlFailed(it)})

        orderCheckViewModel.commonState.bindView(this,this)
        orderCheckViewModel.response.observe(this,Observer{onOrderChecked(it)})
        orderCheckViewModel.message.observe(this,Observer{onOrderCheckFailed(it)})

        payInfoViewModel.commonState.bindView(this,this)
        payInfoViewModel.response.observe(this,Observer{onPayInfoResult(it)})
        payInfoViewModel.message.observe(this,Observer{onPayInfoFailed(it)})
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The handler must exist before an Alipay payment starts, because doAlipayPay posts its
        // result to it.
        payHandler = PayResultHandler(this)
    }

    override fun onDestroy() {
        // Unbinds only when this screen bound the service. bindCountDownService skips binding
        // while it already runs, and unbindService throws for a connection never bound.
        if (serviceConnection!=null && countDownServiceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any Alipay results still queued, so they do not trigger an order check after this
        // screen is gone.
        payHandler?.removeCallbacksAndMessages(null)
    }
    override fun onRetry() {
        super.onRetry()
        // Retry repeats the order-detail request, which then restarts the config request and the
        // countdown.
        orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }
    /**
     * Stores the order and its orderNo and tenantId, renders the order, starts the countdown, and
     * then requests the payment config.
     */
    private fun onOrderDetailLoaded(it: OrderDetailResponseBean?) {
        it ?: return
        order = it.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId

        showOrderInfo(order)

        val expireTime = order?.endTime
        val beginTime = order?.newTime

        if (expireTime != null && beginTime != null) {
            // The difference is in milliseconds, as showCountdown treats it. For example, an
            // endTime of 1,800,000 and a newTime of 1,200,000 give 600,000 ms. If either value is
            // null, no countdown starts and countdownFinished stays false.
            val timeDiff = expireTime - beginTime
            startCountdown(timeDiff)
        }

        // The payment config request is chained here because it needs the tenantId from this
        // response.
        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this), it)
        }
    }

    private fun onOrderDetailFailed(it: String?) {}

    /**
     * Fills the header from the order's commodity list, choosing the single-item layout or the
     * multi-item layout.
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val commodityList = order?.orderList

        // A null or empty list shows the network-error state and returns before the count, amount
        // and order number are set.
        if (commodityList.isNullOrEmpty()) {
            showNetError()
            return
        }

        val commodityCount = commodityList.size

        // Exactly one commodity gets the detailed single layout. Two or more get a horizontal
        // strip of logos.
        if (commodityCount==1) {
            layoutMode = 1
            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.GONE
            showSingleCommodity(commodityList[0])
        } else {
            layoutMode = 3
            findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
            showMultiCommodities(commodityList)
        }

        findViewById<TextView>(R.id.tvCommodityNum).text =
            toColoredSpannable("商品：${commodityCount}件",resources.getColor(R.color.color_3e7efe),commodityCount.toString())

        // Colors only the amount part of the text. A missing salePrice is shown as "￥0.00".
        findViewById<TextView>(R.id.tvPayableAmount).text =
            toColoredSpannable("支付金额：￥${order?.salePrice?:"0.00"}",
                resources.getColor(R.color.color_ff3200),"￥${order?.salePrice?:"0.00"}")
        findViewById<TextView>(R.id.tvOrderId).text = "订单号：${order?.orderNo ?: "--"}"

    }

    /**
     * Picks the image source, the name and the validity line by productType. Types 0 and 1 show
     * the validity line, and types 2, 3 and unknown types hide it.
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleCommodity(commodity: OrderDetailResponseOrderX) {
        val productName = commodity.productName ?: ""
        val productType = commodity.productType
        val salePrice = commodity.salePrice
        val logo = commodity.logo
        val daysExpire = commodity.daysExpire
        val studyTimeConfig = commodity.studyTimeConfig

        when (productType) {
            0 -> {
                // The last argument to loadImage differs by type, with 0, 1 and 6 used in the
                // branches below.
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 0)
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // studyTimeConfig：0长期、1查看时长、2指定日期
                when (studyTimeConfig) {
                    0 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = String.format(
                            resources.getString(R.string.study_time_days),daysExpire
                        )
                    }
                    // Prefixes the study-time label and swaps "~" for "至", so "A~B" is shown as
                    // "A至B".
                    2 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                                resources.getString(R.string.study_time_colon) + daysExpire?.replace("~", "至")
                    }
                    else -> {
                        //未知
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 1)
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // Uses the same "~" to "至" swap on daysExpire, after a fixed label.
                findViewById<TextView>(R.id.tvValidPeriod).text = "项目时间：${daysExpire?.replace("~", "至")}"
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 6)
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            3 -> {
                // Type 3 ignores logo and always shows a bundled drawable.
                ImageLoader.getInstance().loadResource(this, R.drawable.party_fee_default, findViewById<ImageView>(R.id.ivCommodity))
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 0)
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * A new horizontal layout manager and adapter are set on each call, which replaces any earlier
     * list.
     */
    private fun showMultiCommodities(commodities: List<OrderDetailResponseOrderX>) {
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        val adapter = CommodityLogoHAdapter(this, commodities.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).adapter = adapter
    }

    /**
     * The returned config list drives both the visibility and the adapter contents.
     */
    private fun onPaymentConfigLoaded(it: PaymentConfigResponseBean?) {
        it ?: return

        // A null data object is treated the same as an empty list, which hides the pay button and
        // the payment section.
        val paymentConfigDataList = it.data?.data ?: emptyList()

        if (paymentConfigDataList.isEmpty()) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            return
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
        }

        //隐藏固定的微信、支付宝选项，改用配置列表
        findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
        findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE

        // Replaces the adapter contents with the new list. Until the user taps an entry,
        // selectedPayType keeps its old value.
        payAdapter.resetDatas(paymentConfigDataList.toMutableList())
    }

    private fun onPaymentConfigFailed(it: String?) {}

    /**
     * A non-null URL opens OtherPayActivity with the title "支付". A null URL does nothing.
     */
    private fun onPayJumpUrlLoaded(it: PayJumpUrlResponseBean?) {
        it ?: return
        it.data.data?.let {
            OtherPayActivity.start(this, it, "支付")
        }
    }

    private fun onPayJumpUrlFailed(it: String?) {}

    /**
     * A missing payMethod defaults to 5, which updatePayMethodVisibility treats as its else branch
     * and hides the pay section.
     */
    private fun onPayMethodLoaded(it: PayMethodResponseBean?) {
        it ?: return
        val payMethod = it.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * Any non-null message hides the payment section and the pay button.
     */
    private fun onPayMethodHidden(it: String?) {
        it ?: return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay) .visibility = View.GONE
    }

    private fun onOrderCheckFailed(it: String?) {}

    private fun onOrderChecked(it: OrderCheckResponseBean?) {
        it ?: return
        // 1 and 2 open the result page in place of this screen, which checks the order again on
        // every resume, and 3 shows the invalid-order toast. 0 and any other status leave the
        // screen as it is.
        when(it.data.status){
            0 ->{}
            1 ->{startActivity(Intent(this,OrderResultActivity::class.java)); finish()}
            2 ->{startActivity(Intent(this,OrderResultActivity::class.java)); finish()}
            3 -> {
                AppUtils.showToast(this,getString(R.string.order_invalid))
            }
        }
    }

    private fun onPayInfoFailed(it: String?) {}

    /**
     * Code 0 starts the SDK payment with the returned data, and every other code only shows a
     * message.
     */
    private fun onPayInfoResult(it: PayInfoResponseBean?) {
        it ?: return
        when (it.data.msg) {
            0 -> {
                //0：唤起支付
                val prepayKeyId = it.data.p
                // selectedPayType is read when the response arrives. If the selection changed
                // after the request was sent, this branch follows the new selection, and codes 2
                // and above do nothing here.
                when (selectedPayType) {
                    wechatPayType -> {
                        // WeChat needs non-null payment data to parse. Alipay is given the data
                        // even when it is null.
                        prepayKeyId?.let { payWithWechat(it) }
                    }
                    alipayPayType -> {
                        payWithAlipay(prepayKeyId)
                    }
                }
            }
            // Each listed code maps to one fixed message. Code 6, and any code not listed, falls
            // to the generic data-error message.
            1 -> AppUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            2 -> AppUtils.showToast(this, getString(R.string.enroll_time_end))
            3 -> AppUtils.showToast(this, getString(R.string.enroll_people_num_max))
            4 -> AppUtils.showToast(this, getString(R.string.project_joined_in))
            5 -> AppUtils.showToast(this, getString(R.string.course_joined_in))
            7 -> AppUtils.showToast(this, "订单已过期自动关闭")
            8 -> AppUtils.showToast(this, getString(R.string.order_invalid))
            9 -> AppUtils.showToast(this, getString(R.string.enroll_time_not_start))
            10 -> AppUtils.showToast(this, getString(R.string.enroll_not_open))
            11 -> AppUtils.showToast(this, getString(R.string.order_payed_success))
            12 -> AppUtils.showToast(this, "订单已失效或不存在")
            13 -> AppUtils.showToast(this, getString(R.string.no_org_student))
            14 -> AppUtils.showToast(this, getString(R.string.thing_end))
            15 -> AppUtils.showToast(this, "部分商品已失效")
            16 -> AppUtils.showToast(this, "全部商品已失效")
            17 -> AppUtils.showToast(this, "非同一机构商品")
            18 -> AppUtils.showToast(this, "订单已取消")
            98 -> AppUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            99 -> AppUtils.showToast(this, "不支持该支付方式")
            else -> AppUtils.showToast(this, getString(R.string.data_error))
        }
    }

    /**
     * Parses the JSON into WxPayDataBean and copies its fields into a PayReq. The outcome arrives
     * later through onResp, not from sendReq.
     */
    private fun payWithWechat(payAsJson: String) {
        val wxPayDataBean = JsonUtils.fromJson(payAsJson, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = wxPayDataBean.partnerid
        request.prepayId = wxPayDataBean.prepayid
        request.timeStamp = wxPayDataBean.timestamp
        request.packageValue = wxPayDataBean.packageX
        request.sign = wxPayDataBean.sign
        request.extData = "app data"
        request.nonceStr = wxPayDataBean.noncestr
        wxApi.sendReq(request)
    }
    /**
     * PayTask.payV2 blocks until Alipay returns, so it runs on a new thread rather than the main
     * thread.
     */
    private fun payWithAlipay(payAsJs: String?) {
        val runnable = Runnable { doAlipayPay(this, payAsJs) }
        Thread(runnable).start()
    }

    /**
     * Resets the title, enables the button, and starts the countdown service only when time
     * remains.
     */
    private fun startCountdown(timeDiff: Long) {
        baseTitleTv.text="结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay) .setmBtnEnabled(true)
        // A positive time gets the active background, binds the service with 1000 ms steps, and
        // shows the starting value right away. Zero or negative time only dims the background and
        // does not set countdownFinished.
        if (timeDiff > 0L) {
            //开始倒计时
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            bindCountDownService(timeDiff,1000)
            showCountdown(timeDiff)
        } else {
            //订单过期
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * Adds 500 ms before formatting, so 59,600 ms is passed to formatCountdown as 60,100. The
     * result is then shown as a red span after "结算".
     */
    private fun showCountdown(timeDiff: Long) {
        val timeDiffStr = TimeUtils.formatCountdown((timeDiff+500))
        baseTitleTv.text = timeDiffStr
        baseTitleTv.text =
            toColoredSpannable("结算 $timeDiffStr", resources.getColor(R.color.color_ff3200), timeDiffStr)
    }

    //处理支付宝支付结果，随后到服务端查询订单状态
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        /**
         * msg.obj must be the map that payV2 returned. Whatever status that map holds, the handler
         * asks the server for the order status.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    @Suppress("UNCHECKED_CAST")
                    val resultMap = msg.obj as Map<String?, String?>
                    val payResult = AliPayResult(resultMap)
                    val resultStatus = payResult.resultStatus
                    val resultDetail = payResult.result
                    //支付结果为成功或处理中，都需要到服务端再检查一下订单状态，不直接做支付成功的处理
                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }
    }

    // 防止重复点击，间隔内的点击被忽略
    private class SpreadClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {

        /**
         * Compares against the time stored on the wrapped view. With 800 ms, taps at 1,000 and
         * 1,500 ms let only the first through, while a tap at 1,900 ms passes. Checkable views
         * skip the interval check.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = view.getLastClickTime()
            if (currentTime - lastClickTime > delayMillis || view is Checkable) {
                view.setLastClickTime(currentTime)
                // The dialog opens only after the order detail has loaded. Until then, order is
                // null and the tap does nothing.
                val commodityList = activity.order?.orderList
                if (commodityList != null) {
                    activity.showCommodityDialog(commodityList)
                }
            }
        }
    }

    /**
     * Shows the full commodity list in a bottom sheet under the tag "Dialog".
     */
    private fun showCommodityDialog(commodityList: List<OrderDetailResponseOrderX>) {
        val bottomSheetDialog: OrderCommodityBottomSheetDialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(commodityList)
        bottomSheetDialog.show(supportFragmentManager, "Dialog")
    }

    /**
     * Runs on the worker thread started by payWithAlipay. The true flag lets the SDK show its
     * loading view while payV2 blocks.
     */
    private fun doAlipayPay(activity: WXPayEntryActivity, payAsJs: String?) {
        val alipay = PayTask(activity)
        val result = alipay.payV2(payAsJs, true)
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result
        // Hands the result map back to the main thread through payHandler.
        activity.payHandler?.sendMessage(msg)
    }

    private fun doNothing() {}

    override fun onReq(baseReq: BaseReq?) {
    }

    /**
     * Only the pay command type is handled, and errCode is not inspected. Success, failure and
     * cancel all lead to the same server check.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * setIntent makes later getIntent calls see the new intent. handleIntent routes a WeChat
     * result from it to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    /**
     * Does nothing when orderId is null. Otherwise onOrderChecked handles the reply.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId?.let { orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this), it) }
    }

    /**
     * Checks the order on every resume, including returns from WeChat, Alipay or the web-page
     * payment, so a completed payment moves on to the result page.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)
    }

    /**
     * Shows the fixed WeChat and Alipay rows by payMethod. 1 and 4 show both, 2 shows WeChat only,
     * and 3 shows Alipay only. Any other value, such as the default 5, hides the button and the
     * whole section.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            }
            3 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }
            else -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            }

        }
    }

    /**
     * Binds only when the service is not already running. In that case no tick listener is set
     * from this screen, and countdownFinished stays false.
     */
    private fun bindCountDownService(totalMillSec :Long,countDownMillStep :Long) {
        if (!AppUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec",totalMillSec)
            intent.putExtra("countDownMillStep",countDownMillStep)
            // Passes the total time and step as extras and starts the service on bind. The result
            // is recorded so onDestroy knows whether to unbind.
            countDownServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }
    companion object {
        /**
         * The message code that doAlipayPay sends and PayResultHandler matches.
         */
        const val MSG_PAY_RESULT = 1
    }

}
