/*
 * Runs the checkout screen for one order, identified by an id taken from the launching intent. The
 * order-detail response fills in the products, the total and the order number. It also starts a
 * settlement countdown through a bound timer service and triggers the request for the tenant's
 * payment configurations. The pay button asks the server for WeChat or Alipay pay data, or for a
 * jump URL for other payment types. WeChat results return through onResp and Alipay results
 * through ResultHandler on the main thread, and both end in a server order-status check, which
 * onResume also runs.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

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
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.Logger2
import app.util.text.toColoredSpannable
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
import payment.PayResult

class WXPayEntryActivity() : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Set only by onCountDownTick; while true, the pay button shows the expired toast instead of
     * paying. It starts false, so payment is allowed before the first tick and whenever no
     * countdown service was bound.
     */
    private var countDownFinished: Boolean = false
    /**
     * Compared against selectedPayType; 0 matches the pay type argument that the WeChat pay info
     * request sends.
     */
    private var wechatPayType: Int = 0

    companion object {
        /**
         * The what code of the Message that the Alipay worker thread posts to ResultHandler.
         */
        const val MSG_PAY_RESULT: Int = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag


    /**
     * Created in onCreate and emptied of pending messages in onDestroy; while null, the safe call
     * drops an Alipay result.
     */
    private var handler: ResultHandler? = null

    /**
     * Read from the "orderID" intent extra in initData. It feeds the detail, pay info, jump URL
     * and status-check requests; while null, checkOrderStatus returns early and initView sends no
     * detail request.
     */
    private var orderId: String? = null
    /**
     * The latest order from the detail response; DebouncedClickListener also reads it to open the
     * product list.
     */
    private var order: OrderDetailResponseOrder? = null
    /**
     * Copied from the order; the payment-config and pay info requests are skipped while it is
     * null.
     */
    private var tenantId: String? = null
    private var orderNo: String? = null
    /**
     * Built in initView; initListeners registers the item click on it, so initListeners has to run
     * after initView or the lateinit access throws.
     */
    private lateinit var adapter: PayConfigAdapter
    /**
     * -1 means nothing chosen. Otherwise it holds the payforType of the clicked config: 0 is
     * WeChat, 1 is Alipay, 2 and above use the jump URL, and anything else gets the "choose a
     * method" toast.
     */
    private var selectedPayType: Int = -1
    private val aliPayType = 1

    /**
     * Set to 3 by updateOrderInfo when the order has two or more products.
     */
    private var productLayoutType: Int = 1 //默认单商品横板布局

    private var countDownService: CountDownTimerService? = null   // 将在onServiceConnected中通过binder获得

    /**
     * Holds what bindService returned, so onDestroy unbinds only a binding that succeeded; it is
     * reset after unbinding.
     */
    private var countDownServiceBound: Boolean = false

    /**
     * Created in initData; payWithWechat and onNewIntent use it, so both need initData to have run
     * first.
     */
    private lateinit var wxApi: IWXAPI


    /**
     * The service's tick listener calls this; ticks that arrive after the activity is finishing or
     * destroyed are ignored, since its views may be gone. On the final tick, the title is pinned
     * to a red 00:00:00 and the button gets the dimmed background. The button stays enabled, and a
     * tap then shows the expired toast. Each earlier tick restores the normal background and
     * redraws the remaining time.
     */
    private fun onCountDownTick(remainingMillis: Long, finished: Boolean) {
        if (isFinishing || isDestroyed)
            return

        countDownFinished = finished
        if (finished) {
            baseTitleTv.text = "结算 00:00:00".toColoredSpannable(resources.getColor(R.color.color_ff3200), "00:00:00")
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
            Logger2.e("倒计时结束", "-----------")
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            updateCountDownText(remainingMillis)
        }
    }

    /**
     * A null order, or a null or empty product list, shows the empty state. Exactly one product
     * fills the single card, and two or more fill the horizontal logo strip. The count is colored
     * inside its text, so 3 products give "商品：3件" with "3" in blue. A missing sale price shows
     * 0.00 and a missing order number shows "--".
     */
    private fun updateOrderInfo(order: OrderDetailResponseOrder?) {

        val products = order?.orderList
        if (order == null || products == null || products.isEmpty()) {
            showEmpty()
        } else {
            when (products.size) {
                1 -> {
                    productLayoutType = 1
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.GONE
                    bindCommodity(products[0])
                }
                else -> {
                    productLayoutType = 3
                    findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
                    showMultiCommodities(products)
                }
            }
            findViewById<TextView>(R.id.tvCommodityNum).text = "商品：${products.size}件"
                    .toColoredSpannable(resources.getColor(R.color.color_3e7efe), products.size.toString())
            val paySum = "支付金额：￥".plus(order.salePrice ?: "0.00")
                    .toColoredSpannable(resources.getColor(R.color.color_ff3200), "￥".plus(order.salePrice ?: "0.00"))
            findViewById<TextView>(R.id.tvPayableAmount).text = paySum
            findViewById<TextView>(R.id.tvOrderId).text = "订单号：".plus(order.orderNo ?: "--")
        }
    }

    /**
     * The argument is the remaining milliseconds, not an absolute end time; 500 ms is added to it
     * before formatting. The title shows "结算 " followed by the formatted time, with only the time
     * in red.
     */
    private fun updateCountDownText(endTime: Long) {
        val time = DateUtils.formatCountDownTime(endTime + 500)
        baseTitleTv.text = time
        baseTitleTv.text = "结算 $time".toColoredSpannable(resources.getColor(R.color.color_ff3200), time)
    }

    /**
     * time is the server's endTime minus its newTime, so the device clock plays no part. The
     * button is enabled in both branches. A positive time binds the service with a 1000 ms step
     * and draws the first value at once, without waiting for a tick. Zero or less gets the dimmed
     * background, and no service is bound, so no ticks follow.
     */
    private fun startCountDown(time: Long) {
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (time > 0) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            bindCountDownService(time, 1000)
            updateCountDownText(time)
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted to handler as MSG_PAY_RESULT, so the follow-up work runs on the main thread.
     */
    private fun payWithAlipay(payInfo: String?) {
        val alipayRunnable = Runnable {
            val alipay = PayTask(this@WXPayEntryActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = result
            handler?.sendMessage(msg)
        }

        val alipayThread = Thread(alipayRunnable)
        alipayThread.start()
    }

    /**
     * payInfo is the JSON payload from the pay info response. Its fields are copied into a PayReq,
     * and sendReq hands the request to WeChat, which reports back through onResp.
     */
    private fun payWithWechat(payInfo: String) {
        val wxPayDataBean = JsonUtils.fromJson(payInfo, WxPayDataBean::class.java)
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
     * Each view model is created lazily on first access with NewInstanceFactory, which requires a
     * no-argument constructor. It is scoped to this activity, so the same instance survives
     * configuration changes.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayMethodViewModel::class.java)
    }

    /**
     * A null response is ignored. A missing payMethod defaults to 5, which lands in the else
     * branch of updatePayMethodVisibility and hides the pay section and button.
     */
    private fun onPayMethodLoaded(payMethodResponseBean: PayMethodResponseBean?) {
        if (payMethodResponseBean == null) return
        val payMethod = payMethodResponseBean.data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * Any non-null message hides both the payment section and the pay button.
     */
    private fun onPaymentMethodHidden(empty: String?) {
        if (empty == null) return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
    }


    /**
     * No request is sent when there is no order id; the result arrives in onOrderCheckResult.
     */
    private fun checkOrderStatus(bizOrderSn: String?) {
        bizOrderSn ?: return
        orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this), bizOrderSn)
    }

    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderCheckViewModel::class.java)
    }

    private fun onOrderCheckResult(orderCheckResponseBean: OrderCheckResponseBean?) {
        if (orderCheckResponseBean == null) return
        // Statuses 1 and 2 open the result screen in place of this one, which checks the order
        // again on every resume, and 3 shows the invalid-order toast. Any other status does
        // nothing.
        when (orderCheckResponseBean.data.status) {
            1, 2 -> {
                // finish() after startActivity removes this screen from the back stack, so back
                // does not return to the checkout.
                val intent = Intent(this, OrderResultActivity::class.java)
                startActivity(intent)
                finish()
            }
            3 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }

        }
    }

    /**
     * msg 0 means success, and p carries the payload. The branch follows selectedPayType at the
     * moment the response arrives. WeChat needs a non-null payload, while Alipay receives it as it
     * is. Every other code maps to a toast; for example, 6 is not listed and, like any unknown
     * code, shows the data-error toast.
     */
    private fun onPayInfoResult(payInfoResponseBean: PayInfoResponseBean?) {
        if (payInfoResponseBean == null) return
        val payData = payInfoResponseBean.data
        when (payData.msg) {
            0 -> {
                val payInfo = payData.p
                if (selectedPayType == wechatPayType) {
                    // 微信支付
                    if (payInfo != null) {
                        payWithWechat(payInfo)
                    }
                } else if (selectedPayType == aliPayType) {
                    // 支付宝支付
                    payWithAlipay(payInfo)
                }
            }
            1 -> {
                CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
            }
            2 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_time_end))
            }
            3 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
            }
            4 -> {
                CommonUtils.showToast(this, getString(R.string.project_joined_in))
            }
            5 -> {
                CommonUtils.showToast(this, getString(R.string.course_joined_in))

            }
            7 -> {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
            8 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }
            9 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
            }
            10 -> {
                CommonUtils.showToast(this, getString(R.string.enroll_not_open))
            }
            11 -> {
                CommonUtils.showToast(this, getString(R.string.order_payed_success))
            }
            12 -> {
                CommonUtils.showToast(this, "订单已失效或不存在")
            }
            13 -> {
                CommonUtils.showToast(this, getString(R.string.no_org_student))
            }
            14 -> {
                CommonUtils.showToast(this, getString(R.string.thing_end))
            }
            15 -> {
                CommonUtils.showToast(this, "部分商品已失效")
            }
            16 -> {
                CommonUtils.showToast(this, "全部商品已失效")
            }
            17 -> {
                CommonUtils.showToast(this, "非同一机构商品")
            }
            18 -> {
                CommonUtils.showToast(this, "订单已取消")
            }
            98 -> {
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }
            99 -> {
                CommonUtils.showToast(this, "不支持该支付方式")
            }
            else -> {
                CommonUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }

    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrderDetailViewModel::class.java)
    }

    /**
     * Stores order, orderNo and tenantId before rendering, because later handlers read them. The
     * countdown starts only when both times are present; for example, endTime 5,000,000 and
     * newTime 4,100,000 give 900,000 ms, which is 15 minutes. The payment-config request follows
     * only if tenantId is set.
     */
    private fun onOrderDetailResult(orderDetailResponseBean: OrderDetailResponseBean?) {
        if (orderDetailResponseBean == null) return

        val orderData = orderDetailResponseBean.data
        order = orderData?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        updateOrderInfo(order)

        val endTime = order?.endTime
        val nowTime = order?.newTime

        if (endTime != null && nowTime != null) {
            startCountDown(endTime - nowTime)
        }

        tenantId?.let { paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this), it) }
    }

    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PaymentConfigViewModel::class.java)
    }

    /**
     * Assigned in initView as the vertical layout manager of the payment list.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * A missing or empty config list hides the button and the section. Otherwise the section is
     * shown, the fixed WeChat and Alipay rows are hidden, and the list goes to the adapter.
     * Whichever of this method and updatePayMethodVisibility runs last decides whether those fixed
     * rows are visible.
     */
    private fun onPaymentConfigResult(paymentConfigResponseBean: PaymentConfigResponseBean?) {
        if (paymentConfigResponseBean == null) return
        val paymentConfigResponseBeanData = paymentConfigResponseBean.data
        val payConfigList = paymentConfigResponseBeanData?.data ?: emptyList()
        val noPayEvent = payConfigList.isEmpty()

        if (noPayEvent) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE

        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            adapter.resetDatas(payConfigList.toMutableList())

        }
    }

    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayJumpUrlViewModel::class.java)
    }

    /**
     * A non-null URL opens OtherPayActivity with the title "支付"; a null one does nothing.
     */
    private fun onPayJumpUrlResult(payJumpUrlResponseBean: PayJumpUrlResponseBean?) {
        if (payJumpUrlResponseBean == null) return
        val payJumpUrlData = payJumpUrlResponseBean.data

        payJumpUrlData.data?.let {
            OtherPayActivity.starter.start(this, it, "支付")
        }

    }

    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }

    private fun onOrderCheckEmpty(empty: String?) {
    }

    private fun onPayInfoEmpty(empty: String?) {
    }

    private fun onOrderDetailEmpty(empty: String?) {
    }

    private fun onPayJumpUrlEmpty(empty: String?) {
    }

    private fun onPaymentConfigEmpty(empty: String?) {
    }

    override fun showNetError() {
        super.showNetError()
    }

    /**
     * onServiceConnected casts the binder to TimerBinder and forwards every tick to
     * onCountDownTick. A disconnect leaves countDownService as it was.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {

        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.TimerBinder
            countDownService = binder.getService()
            countDownService?.setTickListener { remainingMillis: Long, finished: Boolean -> onCountDownTick(remainingMillis, finished) }//通过binder监听倒计时变化
        }
    }

    override fun initListeners() {
        // A click stores the row's payforType and marks it selected. Missing data gives -1 and an
        // empty id.
        adapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                Logger2.e("WXPayEntryActivity", "mAdapter:onItemClick:${position}被点击")
                selectedPayType = data?.payforType ?: -1
                val code = data?.id ?: ""
                adapter.setSelected(code, position)

            }
        })

        // Dispatch follows selectedPayType. WeChat also needs the WeChat app to be installed, and
        // both WeChat and Alipay silently do nothing while tenantId is null.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {

            if (!countDownFinished) {
                Logger2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatPayType) {
                    //微信支付
                    if (CommonUtils.isWeChatInstalled(this)) {
                        tenantId?.let { payInfoViewModel.requestPayInfoWeChat(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 0, it, "YOUR_WECHAT_APP_ID") }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {
                    //支付宝支付
                    tenantId?.let { payInfoViewModel.requestPayInfoAliPay(ApiUrls.getInstance().getPayInfoUrl(this, orderId), 1, it) }
                } else if (selectedPayType in 2 until Int.MAX_VALUE) {
                    //其他支付

                    Logger2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    payJumpUrlViewModel.requestPayJumpUrl2(ApiUrls.getInstance().getPayJumpUrlUrl(this), this.orderId
                            ?: "",
                        this.orderNo ?: "")

                } else {
                    CommonUtils.showToast(this, "请选择支付方式")
                }

            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }

        }
        // Opens the product bottom sheet, with taps less than 800 ms apart ignored.
        findViewById<TextView>(R.id.tvSpread).setOnClickListener(DebouncedClickListener(findViewById<TextView>(R.id.tvSpread), 800, this@WXPayEntryActivity))
    }

    /**
     * Keeps the last click time on targetView itself through the getLastClickTime and
     * setLastClickTime extensions. A click passes when more than debounceMillis have elapsed, or
     * always when targetView is Checkable. With 800 ms and a last click at 1000, a click at 1500
     * is ignored and the stored time stays 1000; a click at 1900 passes, since 900 > 800.
     */
    class DebouncedClickListener(private val targetView: View, // 目标View
        private val debounceMillis: Long, // 最小间隔时间（毫秒）
        private val activity: WXPayEntryActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // 检查时间间隔或 Checkable 状态
            if (currentTime - targetView.getLastClickTime() > debounceMillis
                || targetView is android.widget.Checkable) {
                targetView.setLastClickTime(currentTime)
                activity.order?.orderList?.let {
                    activity.showCommodityList(it)
                }
            }
        }

    }

    /**
     * handleIntent is given the launch intent so that, if WeChat started this activity with a pay
     * response, onResp receives it. The observers use this activity as lifecycle owner, so
     * LiveData delivers only while it is started and drops them on destroy.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")

        payMethodViewModel.commonState.observeState(this, this)
        payMethodViewModel.response.observe(this) { payMethodResponseBean -> onPayMethodLoaded(payMethodResponseBean) }
        payMethodViewModel.message.observe(this) { message -> onPaymentMethodHidden(message) }


        orderDetailViewModel.commonState.observeState(this, this)
        orderDetailViewModel.response.observe(this) { orderDetailResponseBean -> onOrderDetailResult(orderDetailResponseBean) }
        orderDetailViewModel.message.observe(this) { message -> onOrderDetailEmpty(message) }

        paymentConfigViewModel.commonState.observeState(this, this)
        paymentConfigViewModel.response.observe(this) { paymentConfigResponseBean -> onPaymentConfigResult(paymentConfigResponseBean) }
        paymentConfigViewModel.message.observe(this) { message -> onPaymentConfigEmpty(message) }

        payJumpUrlViewModel.commonState.observeState(this, this)
        payJumpUrlViewModel.response.observe(this) { payJumpUrlResponseBean -> onPayJumpUrlResult(payJumpUrlResponseBean) }
        payJumpUrlViewModel.message.observe(this) { message -> onPayJumpUrlEmpty(message) }

        orderCheckViewModel.commonState.observeState(this, this)
        orderCheckViewModel.response.observe(this) { orderCheckResponseBean -> onOrderCheckResult(orderCheckResponseBean) }
        orderCheckViewModel.message.observe(this) { message -> onOrderCheckEmpty(message) }

        payInfoViewModel.commonState.observeState(this, this)
        payInfoViewModel.response.observe(this) { payInfoResponseBean -> onPayInfoResult(payInfoResponseBean) }
        payInfoViewModel.message.observe(this) { message -> onPayInfoEmpty(message) }
    }

    /**
     * The detail request needs orderId, which initData sets. The pay section and button stay
     * hidden until a payment response shows them. The adapter starts empty and is filled by
     * onPaymentConfigResult.
     */
    override fun initView() {
        setTitleBar("结算", showBackButton = true, showDivider = false)
        orderId?.let { orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, it)) }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        adapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).adapter = adapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager

    }

    /**
     * Unlike initView, this sends the detail request even when orderId is null.
     */
    override fun onRetry() {
        super.onRetry()
        orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    /**
     * The layout must be set before the findViewById calls in the other methods. ResultHandler is
     * created here on the main thread, so Alipay results are handled on that thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        handler = ResultHandler(this)

    }

    /**
     * Builds a new horizontal logo adapter over a copy of the product list on each call.
     */
    private fun showMultiCommodities(orderList: List<OrderDetailResponseOrderX>) {
        val commodityLogoAdapter = CommodityLogoHAdapter(this, orderList.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvCommodity).adapter = commodityLogoAdapter
    }

    private fun showCommodityList(orderList: List<OrderDetailResponseOrderX>) {
        val factory = OrderCommodityBottomSheetDialogFragment.factory
        val fragment = factory.newInstance(orderList)
        fragment.show(this.supportFragmentManager, "Dialog")
    }

    /**
     * Pending Alipay result messages are removed, so none reaches the handler after destroy.
     */
    override fun onDestroy() {
        // The service is unbound only if this activity bound it.
        if (countDownServiceBound) {
            unbindService(serviceConnection)
            countDownServiceBound = false
        }
        super.onDestroy()
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * The no-argument Handler constructor uses the looper of the creating thread, which is the
     * main thread, since onCreate creates it. On MSG_PAY_RESULT, the order's status comes from the
     * server check, not from the Alipay result map.
     */
    class ResultHandler(private val activity: WXPayEntryActivity) : Handler() {

        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {

                    val rawResult = msg.obj as Map<String?, String?>
                    val payResult = PayResult(rawResult)
                    payResult.getResultInfo()
                    payResult.getResultStatus()
                    activity.checkOrderStatus(activity.orderId)
                }

                else -> {}
            }
        }
    }

    /**
     * 1 and 4 show both the WeChat and Alipay rows, 2 shows WeChat only, and 3 shows Alipay only.
     * Any other value, including the default of 5, hides the pay button and the section.
     */
    private fun updatePayMethodVisibility(payMethodBean: Int) {
        when (payMethodBean) {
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
     * productType 0 picks its validity text from studyTimeConfig. 2 shows a range with "~" turned
     * into "至", so "a~b" becomes "a至b"; 1 shows a day count, 0 shows long-term, and any other
     * value shows the fallback string. Type 1 shows the project time range. Types 2, 3 and others
     * hide the validity line, and type 3 uses a fixed drawable instead of the logo. A null logo is
     * passed as "--".
     */
    @SuppressLint("SetTextI18n")
    private fun bindCommodity(commodity: OrderDetailResponseOrderX) {
        val commodityTitle = commodity.productName ?: ""
        val productType = commodity.productType
        val price = commodity.salePrice
        val logo = commodity.logo
        val isLongTime = commodity.studyTimeConfig
        val studyTimeLength = commodity.daysExpire

        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(R.id.ivCommodity), 0)
                findViewById<TextView>(R.id.tvCommodityName).text = commodityTitle
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                when (isLongTime) {
                    2 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = getString(R.string.study_time_colon) + studyTimeLength?.replace("~", "至")
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = String.format(resources.getString(R.string.study_time_days), studyTimeLength)
                    }
                    0 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }
            1 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(R.id.ivCommodity), 1)
                findViewById<TextView>(R.id.tvCommodityName).text = commodityTitle
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValidPeriod).text = "项目时间：" + studyTimeLength?.replace("~", "至")
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(R.id.ivCommodity), 6)
                findViewById<TextView>(R.id.tvCommodityName).text = commodityTitle
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance().loadResource(this, R.drawable.party_fee_default,
                    findViewById<ImageView>(R.id.ivCommodity))
                findViewById<TextView>(R.id.tvCommodityName).text = commodityTitle
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--",
                    findViewById(R.id.ivCommodity), 0)
                findViewById<TextView>(R.id.tvCommodityName).text = commodityTitle
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }

    }

    /**
     * Does nothing if a CountDownTimerService is already running. In that case there is no binding
     * and no ticks, and countDownServiceBound keeps its value. The total and the step are passed
     * as intent extras, and BIND_AUTO_CREATE starts the service when it binds.
     */
    private fun bindCountDownService(totalMills: Long, timeCalStep: Long) {
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMills)
            intent.putExtra("countDownMillStep", timeCalStep)
            countDownServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * setIntent makes later intent reads see the new intent. WeChat delivers its result to an
     * already running instance this way, and handleIntent routes it to onReq or onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    /**
     * The response is taken as non-null. Every pay-type response triggers a server status check,
     * whatever its error code.
     */
    override fun onResp(baseResp: BaseResp?) {
        if (baseResp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * The status is rechecked on every resume, for example after returning from OtherPayActivity
     * or the payment apps.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)
    }
}
