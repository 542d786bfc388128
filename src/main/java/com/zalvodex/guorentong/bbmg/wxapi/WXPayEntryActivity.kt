/*
 * Runs the checkout screen for one order and also receives WeChat pay results, since the WeChat
 * SDK delivers them to a WXPayEntryActivity in the app's wxapi package. The order id comes in as
 * an intent extra. The order detail response fills the product area, binds a countdown service for
 * the pay window and, when there is a tenant id, requests the payment config list shown in the
 * RecyclerView. Tapping pay follows the selected payforType: WeChat and Alipay fetch signed pay
 * info and launch their SDK, while values of 2 or more fetch a URL opened in another screen. The
 * server order check, run on resume, on a WeChat pay response and after Alipay returns, decides
 * whether the result screen opens.
 */
package com.zalvodex.guorentong.bbmg.wxapi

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
import android.widget.Checkable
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
import pay.PayResult
import spannable.toColoredSpannable
import util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2

class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Set by bindOrderProducts to 1 for a one-item order and 3 for several; the annotation has
     * SOURCE retention, so it is dropped at compile time.
     */
    @PayProductInfoStyleFlag
    private var productLayoutMode = 1
    /**
     * Set by the countdown service's tick callback; once true, the pay button shows the expired
     * toast instead of starting a payment.
     */
    private var isCountDownFinished = false
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds the bindService return value; it stays false when the service was already running and
     * no bind was attempted.
     */
    private var countDownServiceBound = false
    /**
     * Latest order from the detail response; the throttled product dialog reads its orderList.
     */
    private var order: OrderDetailResponseOrder? = null
    private lateinit var wxApi: IWXAPI
    /**
     * Read from the orderID extra in initData; while null, the detail query in initView and every
     * status check are skipped.
     */
    private var orderId: String? = null
    /**
     * Sent with orderId when asking for a jump URL, as an empty string if still null.
     */
    private var orderNo: String? = null
    /**
     * The payment config and the WeChat and Alipay pay info requests are only made when this is
     * non-null.
     */
    private var tenantId: String? = null
    /**
     * Compared with the chosen config item's payforType: 0 routes to WeChat and 1 to Alipay.
     */
    private val wechatPayType = 0
    private val aliPayType = 1
    /**
     * -1 means nothing has been picked, and the pay tap then asks for a choice; 2 or more takes
     * the jump-URL route.
     */
    private var selectedPayType = -1 // 当前选中的支付方式类型
    /**
     * Created in onCreate on the main thread, so Alipay results posted from the worker thread are
     * handled on the main thread.
     */
    private var payResultHandler: PayResultHandler? = null

    /**
     * Each ViewModel here is created on first use through NewInstanceFactory, which needs a public
     * no-argument constructor, and lives in this activity's ViewModelStore.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayMethodViewModel::class.java)
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(OrderCheckViewModel::class.java)
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderDetailViewModel::class.java)
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PaymentConfigViewModel::class.java)
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayJumpUrlViewModel::class.java)
    }
    private val payInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoViewModel::class.java)
    }
    /**
     * Built in initView; initListeners and onPaymentConfigLoaded use it, so reaching either before
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var payConfigAdapter: PayConfigAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // 初始化支付结果Handler
        payResultHandler = PayResultHandler(this)
    }

    override fun showNetError() {
        super.showNetError()
    }

    /**
     * leftTime is the remaining pay window in milliseconds. A positive value gives the full-colour
     * button, binds the countdown with a 1000 ms step and draws the time at once, without waiting
     * for the first tick. Zero or less only fades the button and starts no countdown, so
     * isCountDownFinished stays false.
     */
    private fun updatePayButtonForTime(leftTime: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (leftTime > 0) {
            val drawable: Drawable =
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                drawable
            )
            startCountDownService(leftTime, 1000)
            updateCountDownText(leftTime)
        } else {
            val drawable: Drawable =
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                drawable
            )
        }
    }

    /**
     * 调用服务绑定的方式
     */
    private val countDownServiceConnection: ServiceConnection =
        object : ServiceConnection {
            // Takes the service from its TimerBinder and registers a tick listener that receives
            // the remaining milliseconds and an end flag. Each normal tick keeps the button in
            // full colour and redraws the title time. The end tick freezes the title at 00:00:00
            // in red, fades the button and marks the order expired for the click handler.
            override fun onServiceConnected(
                name: ComponentName,
                service: IBinder
            ) {
                countDownService =
                    (service as CountDownTimerService.TimerBinder).service
                countDownService?.setTickListener { leftTime, end ->
                    // 检查Activity状态，防止activity已销毁后仍在更新UI
                    if (isFinishing || isDestroyed) {
                        return@setTickListener
                    }
                    isCountDownFinished = end
                    if (end) {
                        // 倒计时结束处理
                        baseTitleTv.text =
                            toColoredSpannable("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                        val drawable: Drawable =
                            resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                            drawable
                        )
                        LogUtils2.e("倒计时结束", "-----------")
                    } else {
                        val drawable: Drawable =
                            resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                            drawable
                        )
                        // 更新倒计时UI
                        updateCountDownText(leftTime)
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }

    override fun initListeners() {
        payConfigAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, date: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                // payforType of the tapped item becomes the pay route; a null item falls back to
                // -1.
                selectedPayType = date?.payforType ?: -1
                // A null item passes an empty id together with its position.
                payConfigAdapter.setSelectedId(date?.id ?: "", position)
            }
        })
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {

            // Expiry is checked first, so no pay request is sent once the countdown has reached
            // its end.
            if (isCountDownFinished) {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            } else {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                when (selectedPayType) {
                    wechatPayType -> {
                        // WeChat needs the app installed and a known tenant id; with a null tenant
                        // id the tap does nothing.
                        if (CommonUtils.isWeChatInstalled(this)) {
                            tenantId?.let {
                                payInfoViewModel.requestPayInfoWeChat(
                                    ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                                    0,
                                    it,
                                    "YOUR_WECHAT_APP_ID"
                                )
                            }
                        } else {
                            CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                        }
                    }

                    aliPayType -> {
                        // As with WeChat, a null tenant id makes the tap do nothing.
                        tenantId?.let {
                            payInfoViewModel.requestPayInfoAliPay(
                                ApiUrls.getInstance().getPayInfoUrl(this, orderId), 1, it
                            )
                        }
                    }

                    in 2 until Int.MAX_VALUE -> {
                        // Any configured type of 2 or more asks for a jump URL, and
                        // onPayJumpUrlLoaded opens it.
                        LogUtils2.e("WXPayEntryActivity", "其他支付：${selectedPayType}")
                        payJumpUrlViewModel.requestPayJumpUrl2(
                            ApiUrls.getInstance().getPayJumpUrlUrl(this),
                            orderId ?: "",
                            orderNo ?: ""
                        )
                    }

                    else -> {
                        // Reached for -1 and any other negative type.
                        CommonUtils.showToast(this, "请选择支付方式")
                    }
                }
            }
        }
        // Tapping the spread text opens the product list dialog at most once per 800 ms.
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(
            ThrottledClickListener(
                findViewById<TextView>(R.id.tvSpread), 800L, this
            )
        )
    }

    /**
     * Reloads the order detail, whose response in turn requests the payment config again.
     */
    override fun onRetry() {
        super.onRetry()
        orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(
                this,
                orderId
            ),

            )
    }

    override fun initView() {
        initTitleBar("结算", showBack = true, showRight = false)

        // The detail query is made only if orderId is already set when this runs.
        orderId?.let {
            orderDetailViewModel.queryOrderDetail(
                ApiUrls.getInstance().getOrderDetailUrl(
                    this,
                    it
                ),
            )
        }

        // 初始化UI为隐藏状态
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        // The payment area and button stay hidden until a pay-method or payment-config response
        // shows them.
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE

        // Starts empty; onPaymentConfigLoaded fills it through resetDatas.
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).adapter = payConfigAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * Creates and registers the WeChat API and passes it the launch intent, so a pay response that
     * starts this activity reaches onResp. It then reads the order id and routes each ViewModel's
     * data and message LiveData to its own handler, using this activity as lifecycle owner.
     */
    override fun initData() {
        //通过WXAPIFactory工厂获取IWXApI的示例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")

        wxApi.handleIntent(intent, this)
        //将用户设置的AppId对象注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")


        // Without this extra, orderId stays null for the life of the screen unless onNewIntent
        // delivers a new intent, and even then this line does not run again.
        orderId = intent.getStringExtra("orderID")

        // Every ViewModel below follows the same pattern: commonState is attached to this
        // activity, the response goes to an on…Loaded method and the message goes to an on…Error
        // method.
        payMethodViewModel.commonState.attach(this, this)
        payMethodViewModel.getResponse().observe(this) { data ->
            onPayMethodLoaded(data)
        }
        payMethodViewModel.getMessage().observe(this) { message ->
            onPayMethodError(message)
        }

        orderDetailViewModel.commonState.attach(this, this)
        orderDetailViewModel.getOrderDetail().observe(this) { data ->
            onOrderDetailLoaded(data)
        }
        orderDetailViewModel.getMessage().observe(this) { message ->
            onOrderDetailError(message)
        }

        paymentConfigViewModel.commonState.attach(this, this)
        paymentConfigViewModel.getResponse().observe(this) { data ->
            onPaymentConfigLoaded(data)
        }
        paymentConfigViewModel.getMessage().observe(this) { message ->
            onPaymentConfigError(message)
        }

        payJumpUrlViewModel.commonState.attach(this, this)
        payJumpUrlViewModel.getResponse().observe(this) { data ->
            onPayJumpUrlLoaded(data)
        }
        payJumpUrlViewModel.getMessage().observe(this) { message ->
            onPayJumpUrlError(message)
        }

        orderCheckViewModel.commonState.attach(this, this)
        orderCheckViewModel.getOrderCheck().observe(this) { data ->
            onOrderCheckLoaded(data)
        }
        orderCheckViewModel.getMessage().observe(this) { message ->
            onOrderCheckError(message)
        }

        payInfoViewModel.commonState.attach(this, this)
        payInfoViewModel.getResponse().observe(this) { data ->
            onPayInfoLoaded(data)
        }
        payInfoViewModel.getMessage().observe(this) { message ->
            onPayInfoError(message)
        }
    }

    /**
     * Binds the service with the total time and step as extras; it does not call startService, and
     * BIND_AUTO_CREATE creates the service on bind. If isServiceRunning already reports it,
     * nothing is bound and this screen registers no tick listener.
     */
    private fun startCountDownService(countDownTime: Long, countDownTimeStep: Long) {
        if (!CommonUtils.isServiceRunning(

                this, CountDownTimerService::class.java.name
            )
        ) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", countDownTime)
            intent.putExtra("countDownMillStep", countDownTimeStep)
            countDownServiceBound = bindService(intent, countDownServiceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * Adds 500 ms before formatting, so 59,600 ms left is formatted as 60,100 ms. The title
     * becomes 结算 followed by the time, with only the time coloured.
     */
    private fun updateCountDownText(leftTimeMillSec: Long) {
        val baseTime = 500L
        val totalCountDownTime = leftTimeMillSec + baseTime
        val text = DateUtils.formatDuration(totalCountDownTime)
        baseTitleTv.text = text
        baseTitleTv.text =
            toColoredSpannable("结算 $text", resources.getColor(R.color.color_ff3200), text)
    }

    /**
     * Unbinds only a connection made here, then drops pending handler messages, so an Alipay
     * result that arrives after destroy never triggers an order check.
     */
    override fun onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not registered,
        // so it is only called when this screen bound the service.
        if (countDownServiceBound) {
            unbindService(countDownServiceConnection)
        }
        super.onDestroy()
        // 移除待处理的消息
        payResultHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * setIntent keeps getIntent current. Passing the new intent to wxApi lets a WeChat response
     * delivered to this running activity reach onResp; this relies on initData having created
     * wxApi.
     */
    override fun onNewIntent(intent: Intent) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }


    /**
     * Only pay responses are acted on, and their error code is not read: the server order check
     * decides the outcome.
     */
    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * Runs on every resume, which covers coming back from WeChat, Alipay or the jump-URL page;
     * with a null orderId nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)
    }

    /**
     * Fills the single-product row by productType. 0 shows a study period chosen by
     * studyTimeConfig, 1 shows a project period, and 2, 3 and unknown types hide the period line.
     * 3 uses a fixed drawable instead of the logo. A null logo passes "--" to the image loader,
     * and a daysExpire such as "A~B" is shown as "A至B".
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(singleCommodity: OrderDetailResponseOrderX?) {
        val pName = singleCommodity?.productName ?: ""
        val type = singleCommodity?.productType
        val price = singleCommodity?.salePrice
        val logo = singleCommodity?.logo
        val daysExpire = singleCommodity?.daysExpire
        val studyTimeConfig = singleCommodity?.studyTimeConfig
        when (type) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo
                        ?: "--", findViewById(R.id.ivCommodity), 0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = pName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                when (studyTimeConfig) {
                    0 -> {
                        //无限时间
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            getString(R.string.study_time_long_time)
                    }

                    // daysExpire is placed into the study_time_days format string.
                    1 -> {
                        //指定天数
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            String.format(
                                getString(R.string.study_time_days),
                                daysExpire
                            )
                    }

                    2 -> {
                        //指定具体时间
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            getString(R.string.study_time_colon) + daysExpire?.replace("~", "至")
                    }

                    else -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            getString(R.string.study_time_known)
                    }
                }
            }

            1 -> {
                //项目
                ImageLoader.getInstance().loadImage(
                    this,
                    logo
                        ?: "--", findViewById(R.id.ivCommodity), 1
                )
                findViewById<TextView>(R.id.tvCommodityName).text = pName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValidPeriod).text =
                    "项目时间：" + daysExpire?.replace("~", "至")
            }

            2 -> {
                //虚拟商品
                ImageLoader.getInstance().loadImage(
                    this,
                    logo
                        ?: "--",
                    findViewById(R.id.ivCommodity),
                    6
                )
                findViewById<TextView>(R.id.tvCommodityName).text = pName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            3 -> {
                //党费
                ImageLoader.getInstance().loadDrawable(
                    this,
                    R.drawable.party_fee_default,
                    findViewById(R.id.ivCommodity)
                )
                findViewById<TextView>(R.id.tvCommodityName).text = pName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    logo
                        ?: "--", findViewById(R.id.ivCommodity), 0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = pName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }

    }

    /**
     * Shows the order's product logos in a horizontal list; each call builds a new layout manager
     * and adapter.
     */
    private fun showMultiProducts(commodityList: List<OrderDetailResponseOrderX>) {
        val horizontalLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager =
            horizontalLayoutManager
        val mHAdapter = CommodityLogoHAdapter(this, commodityList.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity)
            .adapter = mHAdapter
    }

    /**
     * Opens the product dialog only if more than intervalMillis has passed since the last recorded
     * click. With 800 ms, clicks at 1000 and 1500 open once, because 500 is not over 800, and a
     * click at 1900 opens again, because 900 is.
     */
    class ThrottledClickListener(
        private val targetView: View, // 需要做防抖处理的View
        private val intervalMillis: Long, // 防抖时间间隔，单位：毫秒
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = targetView.lastClickTime // 获取上次点击时间
            // 检查是否超过防抖时间间隔
            if (currentTime - lastClickTime > intervalMillis || targetView is Checkable) {
                targetView.lastClickTime = currentTime // 更新上次点击时间
                // A null order or orderList opens nothing.
                val orderCommodityList = activity.order?.orderList
                orderCommodityList?.let { activity.showCommodityDialog(it) }
            }
        }
    }

    /**
     * The fragment gets the full item list and is shown under the tag Dialog.
     */
    private fun showCommodityDialog(orderCommodityList: List<OrderDetailResponseOrderX>) {
        val dialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(orderCommodityList)
        dialogFragment.show(supportFragmentManager, "Dialog")
    }


    /**
     * A missing payMethod becomes 5, which hides the payment area; a value of 2, for example,
     * shows only the WeChat row.
     */
    fun onPayMethodLoaded(data: PayMethodResponseBean?) {
        if (data == null) return
        //1：穿透支付宝和微信支付，2：穿透微信支付，3：穿透支付宝支付。
        val payMethod = data.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * 1 and 4 produce the same layout, with both the WeChat and Alipay rows visible.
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
     * Any non-null error message hides both the payment area and the button.
     */
    fun onPayMethodError(message: String?) {
        if (message == null) return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
    }

    /**
     * Stores the order and its number and tenant, draws the products, then starts the pay-window
     * countdown when both times are present. It requests the payment config last, and only if
     * tenantId is set.
     */
    fun onOrderDetailLoaded(data: OrderDetailResponseBean?) {
        if (data == null) return
        order = data.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        bindOrderProducts(order)

        val endTime = order?.endTime
        val newTime = order?.newTime
        if (endTime != null && newTime != null) {
            // For example, endTime 1,800,000 and newTime 1,740,000 leave 60,000, which
            // updatePayButtonForTime treats as one minute of countdown.
            val timeDesc = endTime - newTime
            updatePayButtonForTime(timeDesc)
        }

        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(
                ApiUrls.getInstance().getPaymentConfigUrl(this),
                it
            )
        }
    }

    fun onOrderDetailError(message: String?) {}

    /**
     * A missing or empty list hides the pay area. Otherwise the button and area are shown, the
     * fixed WeChat and Alipay rows are hidden, and the adapter takes the list, so the choices come
     * only from the configured items.
     */
    fun onPaymentConfigLoaded(data: PaymentConfigResponseBean?) {
        if (data == null) return

        val payConfigList = data.data?.data
        if (payConfigList.isNullOrEmpty()) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            //支付配置不为空，显示支付控件，显示时看支付宝和微信支付的具体配置
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE

            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE

            payConfigAdapter.resetDatas(payConfigList.toMutableList())
        }

    }

    fun onPaymentConfigError(message: String?) {}

    /**
     * A null URL opens nothing; on return, onResume checks the order again.
     */
    fun onPayJumpUrlLoaded(data: PayJumpUrlResponseBean?) {
        if (data == null) return
        val url = data.data.data
        url?.let { it1 -> OtherPayActivity.start(this, it1, "支付") }
    }

    fun onPayJumpUrlError(message: String?) {}

    /**
     * Every response goes to onOrderCheckLoaded, whose status decides whether the result screen
     * opens.
     */
    private fun checkOrderStatus(orderId: String?) {
        if (orderId == null) return
        orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this), orderId)
    }

    fun onOrderCheckLoaded(data: OrderCheckResponseBean?) {
        if (data == null) return

        // Status 1 and 2 both open the result screen in place of this one, which checks the order
        // again on every resume, and 3 shows the invalid-order toast. Any other value leaves the
        // screen as it is, so the user can still pay.
        when (data.data.status) {
            1 -> {
                //成功显示成功支付的页面
                val intent = Intent(this, OrderResultActivity::class.java)
                startActivity(intent)
                finish()
            }

            2 -> {
                val intent = Intent(this, OrderResultActivity::class.java)
                startActivity(intent)
                finish()
            }

            3 -> CommonUtils.showToast(

                this, getString(R.string.order_invalid)
            )
        }
    }

    fun onOrderCheckError(message: String?) {}

    /**
     * msg 0 means the pay string p can be used, and it is sent to the SDK that matches
     * selectedPayType when the response arrives. Every other code only shows a toast. Codes not
     * listed, 6 among them, show data_error.
     */
    fun onPayInfoLoaded(data: PayInfoResponseBean?) {
        if (data == null) return
        when (data.data.msg) {
            0 -> {
                //正常
                val info = data.data.p
                if (selectedPayType == wechatPayType) {//微信支付
                    // With a null p, WeChat is not launched.
                    info?.let { launchWechatPay(it) }
                } else if (selectedPayType == aliPayType) {//支付宝
                    startAlipayThread(info)
                }
            }

            1 -> CommonUtils.showToast(
                this, getString(R.string.goods_undercarriage_delete)
            )

            2 -> CommonUtils.showToast(this, getString(R.string.enroll_time_end))
            3 -> CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
            4 -> CommonUtils.showToast(this, getString(R.string.project_joined_in))
            5 -> CommonUtils.showToast(this, getString(R.string.course_joined_in))
            7 -> CommonUtils.showToast(this, "订单已过期自动关闭")
            8 -> CommonUtils.showToast(this, getString(R.string.order_invalid))
            9 -> CommonUtils.showToast(
                this, getString(R.string.enroll_time_not_start)
            )

            10 -> CommonUtils.showToast(this, getString(R.string.enroll_not_open))
            11 -> CommonUtils.showToast(
                this, getString(R.string.order_payed_success)
            )
            12 -> CommonUtils.showToast(this, "订单已失效或不存在")
            13 -> CommonUtils.showToast(this, getString(R.string.no_org_student))
            14 -> CommonUtils.showToast(this, getString(R.string.thing_end))
            15 -> CommonUtils.showToast(this, "部分商品已失效")
            16 -> CommonUtils.showToast(this, "全部商品已失效")
            17 -> CommonUtils.showToast(this, "非同一机构商品")
            18 -> CommonUtils.showToast(this, "订单已取消")
            98 -> CommonUtils.showToast(
                this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付"
            )

            99 -> CommonUtils.showToast(this, "不支持该支付方式")
            else -> CommonUtils.showToast(this, getString(R.string.data_error))
        }
    }

    fun onPayInfoError(message: String?) {}

    /**
     * With a missing or empty orderList, the base empty state is shown and the footer is left
     * untouched. A single item uses the single-product row, and two or more use the logo list. The
     * footer shows the count, the price with a 0.00 fallback and the order number with a --
     * fallback.
     */
    private fun bindOrderProducts(orderDetail: OrderDetailResponseOrder?) {
        val orderCommodityList = orderDetail?.orderList
        if (orderCommodityList.isNullOrEmpty()) {
            showEmpty()
        } else {
            val size = orderCommodityList.size
            if (size == 1) {
                // 单个商品
                productLayoutMode = 1
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.GONE
                bindSingleProduct(orderCommodityList[0])
            } else {
                // 多个商品
                productLayoutMode = 3
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
                showMultiProducts(orderCommodityList)
            }

            // 底部，所有样式布局都一样
            findViewById<TextView>(R.id.tvCommodityNum).text =
                toColoredSpannable(
                    "商品：${size}件",
                    resources.getColor(R.color.color_3e7efe),
                    size.toString()
                )
            findViewById<TextView>(R.id.tvPayableAmount).text = toColoredSpannable(
                "支付金额：￥${orderDetail?.salePrice ?: "0.00"}",
                resources.getColor(R.color.color_ff3200),
                "￥${orderDetail?.salePrice ?: "0.00"}"
            )
            findViewById<TextView>(R.id.tvOrderId).text =
                "订单号：${orderDetail?.orderNo ?: "--"}"
        }
    }

    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class PayProductInfoStyleFlag

    /**
     * p is JSON parsed into WxPayDataBean, whose fields fill the PayReq. The app id matches the
     * one registered in initData. sendReq hands over to WeChat, and the outcome comes back through
     * onResp.
     */
    private fun launchWechatPay(p: String) {
        val weChatInfo: WxPayDataBean = JsonUtils.fromJson(p, WxPayDataBean::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = weChatInfo.getPartnerid()
        req.prepayId = weChatInfo.getPrepayid()
        req.timeStamp = weChatInfo.getTimestamp()
        req.packageValue = weChatInfo.getPackageX()
        req.sign = weChatInfo.getSign()
        req.extData = "app data"
        req.nonceStr = weChatInfo.getNoncestr()
        wxApi.sendReq(req)
    }


    /**
     * 支付宝支付业务
     */
    private fun startAlipayThread(payInfo: String?) {
        // PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread
        // instead of the main thread.
        val payRunnable = Runnable {
            runAlipayPay(payInfo)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }


    /**
     * 支付宝支付逻辑
     */
    fun runAlipayPay(payInfo: String?) {
        val alipay = PayTask(this)
        // The true argument asks the Alipay SDK to show its own loading indicator.
        val result: Map<String, String> = alipay.payV2(payInfo, true)
        // The result map is sent to the main-thread handler as msg.obj under REQUEST_PAY_RESULT.
        val msg = Message()
        msg.what = REQUEST_PAY_RESULT
        msg.obj = result
        payResultHandler?.sendMessage(msg)
    }

    /**
     * 异步返回的支付结果，需要处理
     */
    private class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val activity: WXPayEntryActivity = activity

        /**
         * Only REQUEST_PAY_RESULT is handled. The map is wrapped in PayResult, but the order
         * check, not resultStatus, decides what the screen does next.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                REQUEST_PAY_RESULT -> {
                    val resultObj = msg.obj as Map<*, *>
                    @Suppress("UNCHECKED_CAST") val resultMap = resultObj as Map<String, String>

                    val payResult = PayResult(resultMap)

                    payResult.result

                    payResult.resultStatus

                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }
    }

    /**
     * The message code that PayResultHandler uses to recognise Alipay results.
     */
    companion object {
        //  支付结果
        private const val REQUEST_PAY_RESULT = 1
    }
}
