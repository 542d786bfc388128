/*
 * Runs a checkout screen for a single order, found by the "orderID" intent extra. The order detail
 * response fills in the product block, the payable amount and an expiry countdown, and its tenant
 * id drives a request for that tenant's payment options, which fill a selectable list. The pay
 * button asks the server for payment parameters for the chosen type, then hands them to the WeChat
 * SDK or the Alipay SDK, or opens a payment URL in another activity. After each WeChat callback,
 * each Alipay result and each resume, the order status is queried, and that query can replace this
 * screen with the result screen. The steps share fields: orderNo and tenantId come from the detail
 * response, selectedPayType from the list click and countdownFinished from the timer service.
 */
package com.zalvodex.guorentong.artteach.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.text.SpannableString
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

import alipay.PayResult

import utils.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2
import spans.toColoredSpannable

/**
 * The activity is its own IWXAPIEventHandler, so the WeChat SDK reports requests and responses
 * here whenever initData or onNewIntent passes an intent to api.handleIntent.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    /**
     * Created and registered in initData; onNewIntent and payWithWechat use it, so both need
     * initData to have run first.
     */
    private lateinit var api: IWXAPI

    /**
     * Set only in onServiceConnected. It stays null when startCountdownService finds the service
     * already running and skips binding.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds the return value of bindService, so onDestroy unbinds only a connection this instance
     * actually bound.
     */
    private var countDownServiceBound = false
    /**
     * Created in onCreate. The Alipay worker thread posts its result through it, so the order
     * check runs on the main thread. runAlipayPay drops the result if this is still null.
     */
    private var handler: PayResultHandler? = null
    /**
     * Copied from the order detail. The payment config request and both pay-info requests are sent
     * only while it is non-null.
     */
    private var tenantId: String? = null
    /**
     * Lateinit and created in initView. initListener registers a click listener on it, so initView
     * must run before initListener or the access throws.
     */
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * -1 means nothing is selected. The list click sets it from payforType: 0 goes to WeChat, 1 to
     * Alipay, and 2 or more to the jump-URL request.
     */
    private var selectedPayType = -1
    private val wechatPayType = 0 //微信
    private val aliPayType = 1//支付宝

    // 商品排版：1 单个，3 多个
    private var productLayoutMode = 1

    /**
     * Only onTick writes it. When the order detail gives no time left, no service is started, so
     * the flag keeps its false value.
     */
    private var countdownFinished = false // 倒计时是否结束
    /**
     * The spread-button listener reads its orderList to fill the product bottom sheet.
     */
    private var orderDetail: OrderDetailResponseOrder? = null
    /**
     * Read once from the intent in initData. While it is null, the detail query in initView and
     * every checkOrder call are skipped.
     */
    private var orderId: String? = null

    /**
     * Sent with the jump-URL request; an empty string goes instead when it is null.
     */
    private var orderNo: String? = null

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Vertical layout manager for the payment-option list rvPay.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Each view model below is created lazily through NewInstanceFactory, so its class needs a
     * no-argument constructor. Because the provider is scoped to this activity, every access
     * returns the same instance.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayMethodViewModel::class.java)
    }

    private val orderCheckViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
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

    override fun showNetError() {
        super.showNetError()
    }

    /**
     * 倒计时服务绑定
     */
    private val countDownServiceConnection = object : ServiceConnection {
        // The binder must be CountDownTimerService.TimerBinder or this cast throws. Each tick the
        // service sends is forwarded to onTick.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.TimerBinder).service
            countDownService?.setTickListener { remainingTime, isFinished ->
                onTick(remainingTime, isFinished)
            }
        }

        // countDownService keeps its last value when the service disconnects.
        override fun onServiceDisconnected(name: ComponentName) {}
    }

    /**
     * 监听倒计时状态
     * @param remainingTime
     * @param isFinished
     */
    private fun onTick(remainingTime: Long, isFinished: Boolean) {
        // Ticks can still arrive while the activity is finishing. Returning here avoids updating
        // views that are being torn down.
        if (isFinishing || isDestroyed) return
        countdownFinished = isFinished
        // On expiry the title shows a zero time with the time part in red. The button switches to
        // a faded background but is not disabled; the click handler blocks payment through
        // countdownFinished instead.
        if (isFinished) {
            // 倒计时已过期
            val resultStr: SpannableString = toColoredSpannable(
                "结算 00:00:00",
                resources.getColor(R.color.color_ff3200),
                "00:00:00"
            )
            baseTitleTv.text = resultStr
            // The faded background drawable is taken from another module's resource class.
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff
                )
            )
            LogUtils2.e("倒计时结束", "-----------")
        } else {
            // The active background is applied again on every tick, so the button returns to its
            // normal look after any earlier expiry styling.
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_3e7efe
                )
            )
            updateCountdownText(remainingTime)
        }
    }


   //根据剩余时间判断状态
    private fun showCountdown(leftTime: Long) {
        // Resets the title and enables the button before choosing a state. For example, leftTime =
        // 90000 starts the service with a 1000 ms step and shows the formatted 90 seconds right
        // away, without waiting for the first tick.
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (leftTime > 0) { // 倒计时进行中
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_3e7efe
                )
            )
            startCountdownService(leftTime, 1000L)
            updateCountdownText(leftTime)
        } else {
            // With no time left only the faded background is set; no service starts and no
            // countdown text is drawn.
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(
                    R.drawable.bg_rect_round_solid_6_663e7efe
                )
            )
        }
    }

    /**
     * 启动后台倒计时服务
     *
     * @param totalMillSec    总倒计时
     * @param stepMills    倒计时间隔
     */
    private fun startCountdownService(totalMillSec: Long, stepMills: Long) {
        // Binds only when CommonUtils reports the service as not running. If an earlier screen
        // left it running, this instance never binds, so no tick listener is set here and no ticks
        // arrive.
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java).apply {
                putExtra("totalMillSec", totalMillSec)
                putExtra("countDownMillStep", stepMills)
            }
            // BIND_AUTO_CREATE creates the service if needed. The total and step travel as intent
            // extras under the keys "totalMillSec" and "countDownMillStep".
            countDownServiceBound =
                bindService(intent, countDownServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    // 更新倒计时文本
    private fun updateCountdownText(remainingTime: Long) {
        // Half a second is added before formatting. For example, 59600 ms is passed as 60100 ms,
        // so a formatter that drops fractions shows the nearest whole second.
        val timeStr = DateUtils.formatDuration(remainingTime + 500)
        baseTitleTv.text = timeStr
        // Only the time part of "结算 <time>" is coloured red. This spannable replaces the plain
        // text set on the line above.
        val resultStr: SpannableString = toColoredSpannable(
            "结算 $timeStr",
            resources.getColor(R.color.color_ff3200),
            timeStr
        )
        baseTitleTv.text = resultStr
    }

    /**
     * 支付宝支付流程
     */
    private fun payWithAlipay(aliOrderInfo: String?) {
        // 调用支付宝支付
        Thread { runAlipayPay(aliOrderInfo) }.start()
    }

    /**
     * 调用支付宝支付
     */
    private fun runAlipayPay(aliOrderInfo: String?) {
        // payV2 blocks until the Alipay flow ends, which is why payWithAlipay runs it on a new
        // thread. The second argument asks the SDK to show its loading UI.
        val result =
            PayTask(this).payV2(aliOrderInfo, true)
        // The result map goes in obj under SDK_PAY_FLAG. PayResultHandler matches on that flag and
        // casts obj back to a map.
        val message = Message()
        message.what = SDK_PAY_FLAG
        message.obj = result
        handler?.sendMessage(message)
    }

    /**
     * - 微信支付流程
     */
    private fun payWithWechat(wxOrderInfo: String?) {
        // wxOrderInfo is the server's JSON payment parameters. Each field is copied into a PayReq,
        // with packageX filling packageValue.
        val wxPayDataBean = JsonUtils.fromJson(wxOrderInfo, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = wxPayDataBean.partnerid
        request.prepayId = wxPayDataBean.prepayid
        request.timeStamp = wxPayDataBean.timestamp
        request.packageValue = wxPayDataBean.packageX
        request.sign = wxPayDataBean.sign
        request.extData = "app data"
        request.nonceStr = wxPayDataBean.noncestr
        // sendReq opens WeChat. The payment result comes back later through handleIntent and then
        // onResp.
        api.sendReq(request)
    }

    /**
     * A null response is ignored.
     */
    private fun onPayMethodLoaded(payMethodResponseBean: PayMethodResponseBean?) {
        if (payMethodResponseBean == null) {
            return
        }
        val data = payMethodResponseBean.data
        // 根据支付方式决定按钮和方式显示逻辑
        val payMethod: Int = data?.data?.payMethod ?: 5
        updatePayMethodVisibility(payMethod)
    }

    /**
     * A null message is ignored. Any non-null message hides the whole payment area.
     */
    private fun onPayMethodError(msg: String?) {
        if (msg == null) {
            return
        }
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
        findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)
    }

    /**
     * Controls only the fixed WeChat and Alipay rows and their dividers, not the rvPay list.
     * Values 1 and 4 show both rows, 2 shows only WeChat, 3 shows only Alipay, and any other value
     * hides the button and the method container.
     */
    private fun updatePayMethodVisibility(payMethod: Int) {
        when (payMethod) {
            1 -> {
                // 应用内支付（微信+支付宝）
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.VISIBLE)
            }

            2 -> {
                // 仅显示微信支付
                findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.viewLineWechat).setVisibility(View.VISIBLE)
                findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.viewLineAliPay).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.GONE)
            }

            3 -> {
                // 仅显示支付宝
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

    /**
     * 根据返回码发起支付或提示错误
     *
     * @param payInfoResponseBean
     */
    private fun onPayInfoLoaded(payInfoResponseBean: PayInfoResponseBean?) {
        // data.msg is used as a result code. Code 0 means the server returned payment parameters
        // in data.p; every other code listed shows a matching toast, and unlisted codes such as 6
        // show the generic data-error toast.
        if (payInfoResponseBean == null) {
            return
        }
        val data = payInfoResponseBean.data
        val code = data.msg

        when (code) {
            0 -> {
                //成功
                val wxOrderInfo = data.p
                //选择的是微信支付
                if (selectedPayType == wechatPayType) {
                    if (wxOrderInfo != null) {
                        payWithWechat(wxOrderInfo)
                    }//选择的是支付宝支付
                } else if (selectedPayType == aliPayType) {
                    // For Alipay, p is the order string passed straight to payV2, even when it is
                    // null.
                    val aliOrderInfo = wxOrderInfo
                    payWithAlipay(aliOrderInfo)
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
                //课程已加入
                CommonUtils.showToast(this, getString(R.string.course_joined_in))
            }

            7 -> {
                //订单已关闭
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
                //订单已支付
                CommonUtils.showToast(this, getString(R.string.order_payed_success))
            }

            12 -> {
                // 订单已失效或不存在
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
                //订单已取消
                CommonUtils.showToast(this, "订单已取消")
            }

            99 -> {
                CommonUtils.showToast(this, "不支持该支付方式")
            }

            98 -> {
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
            }

            else -> {
                CommonUtils.showToast(this, getString(R.string.data_error))
            }
        }
    }

    private fun onOrderCheckError(msg: String?) {

    }

    /**
     * Statuses 1 and 2 both open OrderResultActivity in place of this screen, which checks the
     * order again on every resume, and 3 shows the invalid-order toast. Every
     * other status leaves the screen unchanged.
     */
    private fun onOrderChecked(orderCheckResponseBean: OrderCheckResponseBean?) {
        // A null response is ignored.
        if (orderCheckResponseBean == null) {
            return
        }
        val data = orderCheckResponseBean.data
        val status = data.status
        when (status) {
            1 -> {
                val intent = Intent(this, OrderResultActivity::class.java)
                startActivity(intent)
                // finish() runs after startActivity, so pressing back on the result screen does
                // not return to this checkout.
                finish()
            }

            2 -> {
                val intentOrderResult = Intent(this, OrderResultActivity::class.java)
                startActivity(intentOrderResult)
                finish()
            }

            3 -> {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
            }

            else -> {}
        }
    }


    private fun onOrderDetailError(msg: String?) {
    }

    /**
     * Storing orderNo and tenantId comes first, because the payment config request and later pay
     * requests read those fields.
     */
    private fun onOrderDetailLoaded(orderDetailResponseBean: OrderDetailResponseBean?) {
        if (orderDetailResponseBean == null) {
            return
        }
        val data = orderDetailResponseBean.data
        orderDetail = data?.order
        orderNo = orderDetail?.orderNo
        tenantId = orderDetail?.tenantId
        showOrderInfo(orderDetail)
        val newTime = orderDetail?.newTime
        val endTime = orderDetail?.endTime
        val leftTime: Long?
        if (endTime != null && newTime != null) {
            // Both times come from the server response, so the device clock does not change the
            // remaining time. For example, endTime 1000000 and newTime 940000 give 60000, which
            // showCountdown treats as 60 seconds.
            leftTime = endTime.minus(newTime)
            showCountdown(leftTime)
        }
        // Without a tenant id no payment config is requested. The button and method section then
        // stay hidden, as initView left them.
        if (tenantId != null) {
            paymentConfigViewModel.requestPaymentConfig(
                ApiUrls.getInstance().getPaymentConfigUrl(this),
                tenantId.toString()
            )
        }
    }

    private fun onPaymentConfigError(msg: String?) {

    }

    /**
     * A null response is ignored.
     */
    private fun onPaymentConfigLoaded(paymentConfigResponseBean: PaymentConfigResponseBean?) {
        if (paymentConfigResponseBean == null) {
            return
        }
        val paymentConfigData = paymentConfigResponseBean.data
        val paymentConfigDataX: List<PaymentConfigDataX> =
            paymentConfigData?.data ?: emptyList()
        // An empty or missing list hides the whole payment area.
        if (paymentConfigDataX.isNullOrEmpty()) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.VISIBLE)
            // With options present, the four fixed WeChat and Alipay views are hidden and the
            // adapter list is the only place to choose a payment type.
            findViewById<View>(R.id.viewLineWechat).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rlWechatPay).setVisibility(View.GONE)
            findViewById<View>(R.id.viewLineAliPay).setVisibility(View.GONE)
            findViewById<RelativeLayout>(R.id.rlAliPay).setVisibility(View.GONE)
            // The adapter receives a mutable copy, so the response list itself is not handed over.
            mAdapter.resetDatas(paymentConfigDataX.toMutableList())
        }
    }

    private fun onPayJumpUrlError(msg: String?) {

    }

    /**
     * A null response is ignored.
     */
    private fun onPayJumpUrlLoaded(payJumpUrlResponseBean: PayJumpUrlResponseBean?) {
        if (payJumpUrlResponseBean == null) {
            return
        }
        val payJumpUrlData = payJumpUrlResponseBean.data
        val payJumpUrl = payJumpUrlData.data
        // Only a non-null URL opens OtherPayActivity. When the user comes back, onResume triggers
        // the order check.
        if (payJumpUrl != null) {
            OtherPayActivity.start(this@WXPayEntryActivity, payJumpUrl, "支付")
        }
    }

    /**
     * Asks the server for the order status; onOrderChecked handles the reply. Skipped when there
     * is no order id.
     */
    private fun checkOrder(orderId: String?) {
        if (orderId == null) return
        orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this), orderId)
    }

    private fun onPayInfoError(msg: String?) {

    }

    // 显示多个商品的按钮式展示（2+个）
    private fun showMultiCommodities(orderDetailList: List<OrderDetailResponseOrderX>) {
        // A new horizontal layout manager and a new logo adapter are set on every call, replacing
        // any earlier ones.
        findViewById<RecyclerView>(R.id.rvCommodity).setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        val commodityLogoHAdapter =
            CommodityLogoHAdapter(this, orderDetailList.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).setAdapter(commodityLogoHAdapter)
    }

    //调用底部弹窗展示商品详情  orderDetail.orderList
    private fun showCommodityDialog(list: List<OrderDetailResponseOrderX>) {
        // The fragment tag "Dialog" is used with the activity's fragment manager, so each
        // throttled click adds its own sheet.
        val dialog = OrderCommodityBottomSheetDialogFragment.newInstance(list)
        dialog.show(supportFragmentManager, "Dialog")
    }

    @SuppressLint("SetTextI18n")
    private fun showOrderInfo(orderDetail: OrderDetailResponseOrder?) {
        // A missing order or an empty product list shows the empty state and returns, so the
        // product, amount and order-number views are left unchanged.
        val orderDetailList: List<OrderDetailResponseOrderX>? = orderDetail?.orderList
        if (orderDetail == null || orderDetailList.isNullOrEmpty()) {
            showEmpty()
            return
        }

        //商品排版
        val totalProductCount = orderDetailList.size
        // Exactly one product uses the single-product block; two or more use the horizontal logo
        // list. productLayoutMode records 1 or 3 to match.
        when (totalProductCount) {
            1 -> {
                //单个排版
                productLayoutMode = 1
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).setVisibility(View.VISIBLE)
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).setVisibility(View.GONE)
                bindSingleCommodity(orderDetailList[0])
            }

            else -> {
                productLayoutMode = 3
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).setVisibility(View.VISIBLE)
                showMultiCommodities(orderDetailList = orderDetailList)
            }
        }

        // 商品个数
        findViewById<TextView>(R.id.tvCommodityNum).setText(
            toColoredSpannable(
                "商品：" + totalProductCount + "件",
                resources.getColor(R.color.color_3e7efe),
                totalProductCount.toString()
            )
        )
        // 应付金额
        val payableAmount = "支付金额：￥" + (orderDetail.salePrice ?: "0.00")
        // For salePrice "99.00", the text is "支付金额：￥99.00" with "￥99.00" in red. A null price
        // shows "0.00".
        val spannableString: SpannableString = toColoredSpannable(
            payableAmount,
            resources.getColor(R.color.color_ff3200), "￥" + (orderDetail.salePrice ?: "0.00")
        )
        findViewById<TextView>(R.id.tvPayableAmount).text = spannableString
        // A null order number shows "--".
        findViewById<TextView>(R.id.tvOrderId).text =
            "订单号：" + (orderDetail.orderNo ?: "--")
    }

    @SuppressLint("SetTextI18n")
    private fun bindSingleCommodity(orderDetail: OrderDetailResponseOrderX) {
        // A null productName becomes an empty string. productType picks the image-loader argument
        // (0, 1 or 6) and decides whether the validity line is shown.
        val productName: String = orderDetail.productName ?: ""
        val productType = orderDetail.productType
        // 价格
        val salePrice = orderDetail.salePrice
        val logo: String? = orderDetail.logo
        val daysExpire: String? = orderDetail.daysExpire // 项目有效期
        val studyTimeConfig: Int? = orderDetail.studyTimeConfig // 课程配置有效期
        when (productType) {
            0 -> {
                // 课程
                ImageLoader.getInstance()
                    .loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 0)
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).setVisibility(View.VISIBLE)
                // studyTimeConfig 0 shows the long-term text, 1 fills daysExpire into the days
                // format, 2 shows a date range, and anything else, including null, shows the
                // unknown text.
                when (studyTimeConfig) {
                    0 -> findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    1 -> findViewById<TextView>(R.id.tvValidPeriod).setText(
                        String.format(resources.getString(R.string.study_time_days), daysExpire)
                    )

                    // A range "A~B" is shown as "A至B". A null daysExpire leaves only the label.
                    2 ->
                        findViewById<TextView>(R.id.tvValidPeriod).setText(
                            resources.getString(R.string.study_time_colon) + (if (daysExpire != null) daysExpire.replace(
                                "~",
                                "至"
                            ) else "")
                        )

                    else -> findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                }
            }

            1 -> {
                // 项目
                ImageLoader.getInstance()
                    .loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 1)
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).setVisibility(View.VISIBLE)
                // Projects always show their time range, using the same "~" to "至" replacement.
                // Null shows the bare label.
                findViewById<TextView>(R.id.tvValidPeriod).text = "项目时间：" + (if (daysExpire != null) daysExpire.replace(
                    "~",
                    "至"
                ) else "")
            }

            2 -> {
                ImageLoader.getInstance()
                    .loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 6)
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).setVisibility(View.GONE)
            }

            // This type ignores logo and always loads a bundled drawable.
            3 -> {
                // 党费
                ImageLoader.getInstance()
                    .loadResource(
                        this,
                        R.drawable.party_fee_default,
                        findViewById<ImageView>(R.id.ivCommodity)
                    )
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).setVisibility(View.GONE)
            }

            else -> {
                // Unknown product types load the logo like a course but hide the validity line.
                ImageLoader.getInstance()
                    .loadImage(this, logo ?: "--", findViewById<ImageView>(R.id.ivCommodity), 0)
                findViewById<TextView>(R.id.tvCommodityName).setText(productName)
                findViewById<TextView>(R.id.tvValidPeriod).setVisibility(View.GONE)
            }
        }

    }

    /**
     * Debounces the spread button using a last-click time stored per view through the util
     * functions. A click counts only if more than interval ms have passed, or if the view is
     * Checkable. For example, with 800 ms, clicks at 0 and 500 open one sheet, and a third click
     * at 1300 opens another.
     */
    private inner class ThrottleClickListener(
        private val view: View,
        private val interval: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val lastClick = getLastClickTime(view)
            if (now - lastClick > interval || view is Checkable) {
                setLastClickTime(view, now)
                val commodityDetails: List<OrderDetailResponseOrderX>? =
                    activity.orderDetail?.orderList
                // Nothing opens until the order detail has loaded and has an orderList.
                if (commodityDetails != null) {
                    //触发弹窗
                    activity.showCommodityDialog(commodityDetails)
                }
            }
        }
    }

    override fun initListener() {

        // A null item makes the selection -1, which the pay button treats as nothing chosen.
        // setSelected gets the item id, or an empty string, along with its position.
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                data: PaymentConfigDataX?,
                position: Int
            ) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                selectedPayType = data?.payforType ?: -1
                val payId: String = data?.id ?: ""
                mAdapter.setSelected(payId, position)
            }
        })

        // Payment goes ahead only while countdownFinished is false. Each branch also needs
        // tenantId, and does nothing when it is null.
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            if (!countdownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatPayType) {
                    //选择微信支付，检查是否安装微信应用
                    if (CommonUtils.isWeChatInstalled(this)) {
                        if (tenantId != null) {
                            // Code 0 in this request and code 1 in the Alipay request match the
                            // wechatPayType and aliPayType values.
                            payInfoViewModel.requestPayInfoWeChat(
                                ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                tenantId.toString(),
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {
                    //选择的是支付宝支付
                    if (tenantId != null) {
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            tenantId.toString()
                        )
                    }
                } else {

                    // This range covers every value of 2 or more except Int.MAX_VALUE itself. -1,
                    // the no-selection value, falls to the toast.
                    if (selectedPayType in 2 until Int.MAX_VALUE) {
                        LogUtils2.e("WXPayEntryActivity", "其他支付：" + selectedPayType)
                        payJumpUrlViewModel.requestPayJumpUrl2(
                            ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                            orderId ?: "",
                            orderNo ?: ""
                        )
                    } else {
                        CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                    }
                }
            } else {
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        findViewById<TextView>(R.id.tvSpread).setOnClickListener(
            ThrottleClickListener(
                findViewById<TextView>(R.id.tvSpread),
                800, // 防抖间隔（毫秒）
                this
            )
        )
    }

    /**
     * The launching intent goes to handleIntent before anything else, so a WeChat result delivered
     * at launch reaches onResp. Each view model then gets a state observer, with this activity as
     * owner and state handler, plus observers for its data and its message.
     */
    override fun initData() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)
        api.registerApp("YOUR_WECHAT_APP_ID")
        orderId = intent.getStringExtra("orderID")

        //支付配置信息
        payMethodViewModel.commonState.observeState(this, this)
        payMethodViewModel.response.observe(this) { payMethodResponseBean: PayMethodResponseBean? ->
            onPayMethodLoaded(payMethodResponseBean)
        }
        payMethodViewModel.message.observe(this) { msg: String? ->
            onPayMethodError(msg)
        }

        //订单详情信息
        orderDetailViewModel.commonState.observeState(this, this)
        orderDetailViewModel.orderDetail.observe(this) { orderDetailResponseBean: OrderDetailResponseBean? ->
            onOrderDetailLoaded(orderDetailResponseBean)
        }
        orderDetailViewModel.message.observe(this) { msg: String? ->
            onOrderDetailError(msg)
        }

        paymentConfigViewModel.commonState.observeState(this, this)
        paymentConfigViewModel.response.observe(this) { paymentConfigResponseBean: PaymentConfigResponseBean? ->
            onPaymentConfigLoaded(paymentConfigResponseBean)
        }
        paymentConfigViewModel.message.observe(this) { msg: String? ->
            onPaymentConfigError(msg)
        }

        // 支付jump
        payJumpUrlViewModel.commonState.observeState(this, this)
        payJumpUrlViewModel.response.observe(this) { payJumpUrlResponseBean: PayJumpUrlResponseBean? ->
            onPayJumpUrlLoaded(payJumpUrlResponseBean)
        }
        payJumpUrlViewModel.message.observe(this) { msg: String? ->
            onPayJumpUrlError(msg)
        }
        //订单状态查询
        orderCheckViewModel.commonState.observeState(this, this)
        orderCheckViewModel.orderCheck.observe(this) { orderCheckResponseBean: OrderCheckResponseBean? ->
            onOrderChecked(orderCheckResponseBean)
        }
        orderCheckViewModel.message.observe(this) { msg: String? ->
            onOrderCheckError(msg)
        }
        //支付信息
        payInfoViewModel.commonState.observeState(this, this)
        payInfoViewModel.response.observe(this) { payInfoResponseBean: PayInfoResponseBean? ->
            onPayInfoLoaded(payInfoResponseBean)
        }
        payInfoViewModel.message.observe(this) { msg: String? ->
            onPayInfoError(msg)
        }
    }


    /**
     * The payment area starts hidden and is shown only by onPaymentConfigLoaded or
     * updatePayMethodVisibility. The adapter starts empty until the config response fills it.
     */
    override fun initView() {
        setupTitleBar("结算", false, null, null, null, true, false, null, null)
        // The detail query is sent only if orderId is already set.
        if (orderId != null) orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        )
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).setVisibility(View.GONE)
        findViewById<LoadingButton>(R.id.loadingButtonPay).setVisibility(View.GONE)
        mAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toMutableList())
        findViewById<RecyclerView>(R.id.rvPay).setAdapter(mAdapter)
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).setLayoutManager(linearLayoutManager)
    }

    override fun onRetry() {
        super.onRetry()
        // Unlike initView, this passes orderId without a null check.
        orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The Alipay result handler is created here, before any pay button can be pressed.
        handler = PayResultHandler(this)
    }

    override fun onDestroy() {
        // The binding is released only when this instance bound it, because unbindService
        // on a connection that is not bound throws.
        if (countDownServiceConnection != null) {
            if (countDownServiceBound) unbindService(countDownServiceConnection)
        }
        super.onDestroy()
        // Clears queued Alipay results so none is handled after the activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent makes later getIntent calls see the intent WeChat sent back. handleIntent then
        // dispatches it to onReq or onResp.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}

    /**
     * Only type 5 responses trigger a check, and the check runs whatever the errCode, so the order
     * status always comes from the server. A null resp throws at the !! operator.
     */
    override fun onResp(resp: BaseResp?) {
        // 5：微信支付结果回调
        if (resp!!.type == 5) {
            checkOrder(orderId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, including after OtherPayActivity or WeChat. A WeChat
        // payment can therefore send one query from onResp and another from here.
        checkOrder(orderId)
    }

    companion object {
        /**
         * The what value that tells PayResultHandler a message carries an Alipay result.
         */
        const val SDK_PAY_FLAG = 1

        private fun doNothing() {
        }
    }

    // 支付宝支付结果回调，收到结果后查询订单状态
    private class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        /**
         * Holds a strong reference to the activity. The Handler() constructor binds to the looper
         * of the thread that created it, which is the main thread when onCreate creates it.
         */
        private var activity: WXPayEntryActivity

        init {
            this.activity = activity
        }

        /**
         * Whatever the Alipay result status, the outcome is taken from the server order check, not
         * from the SDK's result map.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    val resultInfo = payResult.result

                    this.activity.checkOrder(activity.orderId)
                }
            }
        }
    }

}
