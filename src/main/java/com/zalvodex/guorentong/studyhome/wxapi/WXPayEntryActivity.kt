/*
 * Shows one order for payment and starts the chosen payment: it loads the order named by the
 * "orderID" intent extra, lists its items and payable amount, runs a countdown until the order
 * closes, and offers the payment methods from the tenant's payment configuration. initData
 * registers observers on six view models, and initView requests the order detail. That response
 * stores orderNo and tenantId, starts the countdown and requests the payment config. Clicking a
 * config row sets selectedPayType, and the pay button requests pay info, whose response launches
 * WeChat Pay or Alipay, or requests a jump URL for other types. After a WeChat or Alipay result,
 * and on every onResume, the order status is queried again. initData, which reads orderId, must
 * run before initView, and initView, which creates payConfigAdapter, must run before
 * initListeners.
 */
package com.zalvodex.guorentong.studyhome.wxapi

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
import kotlinx.android.synthetic.main.activity_pay.*
import payresult.PayResult
import spannable.toColoredSpannable
import util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import util.Logger2

/**
 * Implements IWXAPIEventHandler so that WeChat SDK responses passed to wxApi.handleIntent in
 * initData and onNewIntent arrive at onReq and onResp.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * The message code that carries Alipay's result map from the worker thread in startAliPay
         * to PayResultHandler.
         */
        const val MSG_PAY_RESULT = 1
    }

    /**
     * Created in onCreate and null before it; startAliPay posts through it, and onDestroy clears
     * its queue.
     */
    private var payHandler: PayResultHandler? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it; onCreate runs on
     * the main thread, so handleMessage runs there and may touch views and view models.
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PAY_RESULT -> {
                    // obj is the map returned by payTask.payV2; the cast is unchecked.
                    val resultInfo = msg.obj as Map<String?, String?>
                    val payResult = PayResult(resultInfo)
                    payResult.getResult()
                    payResult.getResultStatus()

                    // The order is queried again whatever Alipay returned, so the server's status,
                    // handled in onOrderCheckResponse, decides what the screen does next.
                    activity.checkOrderStatus(activity.orderId)
                }
            }
        }
    }


    /**
     * Compared with selectedPayType: 0 routes to WeChat, 1 to Alipay, 2 and above to a jump URL,
     * and the initial -1 means nothing has been chosen yet.
     */
    private val wechatPayType = 0
    private val alipayPayType = 1
    private var selectedPayType: Int = -1

    /**
     * Set in onOrderDetailResponse; DebouncedClickListener reads its orderList to fill the item
     * dialog.
     */
    private var orderDetail: OrderDetailResponseOrder? = null
    /**
     * Set when the countdown service connects.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds bindService's return value, so onDestroy unbinds only a connection that was actually
     * bound.
     */
    private var countDownServiceBound = false
    /**
     * Written on every tick by the service listener and true only after the final tick; once true,
     * the pay button shows the expiry toast instead of paying.
     */
    private var countDownFinished: Boolean = false


    /**
     * Each view model is created lazily on first use and scoped to this activity;
     * NewInstanceFactory requires a no-argument constructor. The five below follow the same
     * pattern.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[PayMethodViewModel::class.java]
    }
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[OrderCheckViewModel::class.java]
    }
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[OrderDetailViewModel::class.java]
    }
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[PaymentConfigViewModel::class.java]
    }
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[PayJumpUrlViewModel::class.java]
    }
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[PayInfoViewModel::class.java]
    }


    /**
     * orderId comes from the intent extra in initData; orderNo and tenantId come from the order
     * detail. While tenantId is null, neither the payment config nor the pay info is requested.
     */
    private var orderId: String? = null
    private var orderNo: String? = null
    private var tenantId: String? = null


    // 创建服务连接
    private var serviceConnection = object : ServiceConnection {
        // The binder cast works only for a service in this process that returns a TimerBinder. The
        // listener receives the remaining milliseconds and a finished flag on each step.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.TimerBinder
            countDownService = binder.getService()
            countDownService?.setTickListener { millisUntilFinished, onFinish ->
                if (!this@WXPayEntryActivity.isFinishing && !this@WXPayEntryActivity.isDestroyed) {
                    // Checked first because the service can keep ticking after this screen is
                    // finishing or destroyed.
                    countDownFinished = onFinish
                    if (onFinish) {
                        // 倒计时结束
                        baseTitleTv.text = toColoredSpannable(
                            "结算 " + "00:00:00",
                            resources.getColor(R.color.color_ff3200), // 高亮颜色
                            "00:00:00"
                        )
                        // On finish the button gets the faded background but stays enabled, so a
                        // later click reaches the countDownFinished check in initListeners.
                        val loadingButton = this@WXPayEntryActivity.findViewById<LoadingButton>(
                            R.id.loadingButtonPay
                        )
                        // This drawable comes from the genseelib module's R class, not from the
                        // app's R.
                        val bgDrawable =
                            this@WXPayEntryActivity.resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
                        loadingButton.setmBtnBackground(bgDrawable)
                        Logger2.e("倒计时结束", "-----------")
                    } else {
                        // Each running tick resets the normal background, then shows the remaining
                        // time in the title.
                        val loadingButton = this@WXPayEntryActivity.findViewById<LoadingButton>(
                            R.id.loadingButtonPay
                        )
                        val bgDrawable =
                            this@WXPayEntryActivity.resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
                        loadingButton.setmBtnBackground(bgDrawable)
                        updateCountDown(millisUntilFinished)
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // 服务断开连接
        }
    }

    /**
     * remainingTime is endTime minus newTime from the order detail. For example, 900000 ms left
     * starts a 15-minute countdown with 1000 ms steps. A zero or negative value binds no service
     * and only fades the button.
     */
    private fun initCountDown(remainingTime: Long) {
        baseTitleTv.text = "结算"
        // The button is enabled in both branches; expiry is enforced through countDownFinished
        // instead.
        loadingButtonPay.setmBtnEnabled(true)

        val countDownMillStep: Long = 1000L
        // 判断当前时间是否在截止报名时间之前
        if (remainingTime > 0) {
            val loadingButton = this@WXPayEntryActivity.findViewById<View>(
                R.id.loadingButtonPay
            ) as LoadingButton
            val bgDrawable =
                this@WXPayEntryActivity.resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            loadingButton.setmBtnBackground(bgDrawable)
            // Binds only if the service is not already running, so an earlier countdown keeps its
            // own total.
            bindCountDownService(
                totalMillSec = remainingTime,
                countDownMillStep
            )

            // Fills the title at once, before the first tick arrives from the service.
            updateCountDown(remainingTime)
        } else {
            val loadingButton = this@WXPayEntryActivity.findViewById<View>(
                R.id.loadingButtonPay
            ) as LoadingButton
            val bgDrawable =
                this@WXPayEntryActivity.resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            // The faded background marks an order with no time left.
            loadingButton.setmBtnBackground(bgDrawable)
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result returns
     * to the main thread through payHandler.
     */
    private fun startAliPay(result: String?) {
        Thread {
            val payTask = PayTask(this@WXPayEntryActivity)
            val orderInfo = result
            // orderInfo is the pay-info payload p; the second argument asks the SDK to show its
            // own loading view.
            val resultMap = payTask.payV2(orderInfo, true)
            val msg = Message()
            msg.what = MSG_PAY_RESULT
            msg.obj = resultMap
            payHandler?.sendMessage(msg)
        }.start()
    }

    /**
     * Created in initData; onNewIntent uses it as well, so it needs initData to have run first.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * The payload p is JSON with the fields of WxPayDataBean; those fields are copied into a
     * PayReq. sendReq hands the request to the WeChat app, and the result returns later through
     * onResp.
     */
    private fun startWeChatPay(result: String?) {
        val json = result
        val wxPayBean = JsonUtils.fromJson(json, WxPayDataBean::class.java)

        val payReq = PayReq()
        payReq.appId = "YOUR_WECHAT_APP_ID" // 应用ID
        payReq.partnerId = wxPayBean.partnerid // 商家ID
        payReq.prepayId = wxPayBean.prepayid // 预支付交易号
        payReq.timeStamp = wxPayBean.timestamp // 时间戳
        payReq.packageValue = wxPayBean.packageX // 扩展字段
        payReq.sign = wxPayBean.sign // 签名
        payReq.extData = "app data" // optional
        payReq.nonceStr = wxPayBean.noncestr
        wxApi.sendReq(payReq)
    }

    /**
     * A missing payMethod defaults to 5, which showPayMethods treats as no method and hides the
     * section and button.
     */
    private fun onPayMethodResponse(response: PayMethodResponseBean?) {
        if (response == null) return
        val payMethodBean = response.data
        val payway = payMethodBean?.data?.payMethod ?: 5
        showPayMethods(payway)
    }

    /**
     * Any non-null message hides the payment section and the pay button, so no payment can be
     * started.
     */
    private fun onPayMethodMessage(message: String?) {
        if (message == null) return
        val clPaymentMethod =
            this@WXPayEntryActivity.findViewById<View>(R.id.clPaymentMethod) as ConstraintLayout
        clPaymentMethod.visibility = View.GONE
        val loadingButtonPay =
            this@WXPayEntryActivity.findViewById<View>(R.id.loadingButtonPay) as LoadingButton
        loadingButtonPay.visibility = View.GONE
    }

    /**
     * Status 1 and 2 both open OrderResultActivity in place of this screen, and 3 shows
     * order_invalid. Status 0, null and any other value leave the screen unchanged. This runs
     * after every onResume, so a pending order does nothing visible.
     */
    private fun onOrderCheckResponse(response: OrderCheckResponseBean?) {
        if (response == null) return
        val data = response.data
        val status = data.status
        if (status == null || status != 0) {
            if (status != null && status == 1) {
                val intent = Intent(
                    this, OrderResultActivity::class
                    .java
                )
                startActivity(intent)
                finish()
                return
            }
            if (status != null && status == 2) {
                val intent = Intent(
                    this, OrderResultActivity::class
                    .java
                )
                startActivity(intent)
                finish()
                return
            } else if (status != null && status == 3) {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
                return
            }
            return
        }
    }

    /**
     * msg 0 is the only value that goes on to pay. Every other value, including null and codes not
     * listed, such as 6 or 50, shows a toast and returns. For example, 98 says the content cannot
     * be paid by WeChat. selectedPayType is read when the response arrives.
     */
    private fun onPayInfoResponse(response: PayInfoResponseBean?) {
        if (response == null) return
        val payInfoBean = response.data
        val msg = payInfoBean.msg
        if (msg == null || msg != 0) {
            if (msg != null && msg == 1) {
                CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
                return
            } else if (msg != null && msg == 2) {
                CommonUtils.showToast(this, getString(R.string.enroll_time_end))
                return
            } else if (msg != null && msg == 3) {
                CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
                return
            } else if (msg != null && msg == 4) {
                CommonUtils.showToast(this, getString(R.string.project_joined_in))
                return
            } else if (msg != null && msg == 5) {
                CommonUtils.showToast(this, getString(R.string.course_joined_in))
                return
            } else if (msg != null && msg == 7) {
                CommonUtils.showToast(this, "订单已过期自动关闭")
                return
            } else if (msg != null && msg == 8) {
                CommonUtils.showToast(this, getString(R.string.order_invalid))
                return
            } else if (msg != null && msg == 9) {
                CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
                return
            } else if (msg != null && msg == 10) {
                CommonUtils.showToast(this, getString(R.string.enroll_not_open))
                return
            } else if (msg != null && msg == 11) {
                CommonUtils.showToast(this, getString(R.string.order_payed_success))
                return
            } else if (msg != null && msg == 12) {
                CommonUtils.showToast(this, "订单已失效或不存在")
                return
            } else if (msg != null && msg == 13) {
                CommonUtils.showToast(this, getString(R.string.no_org_student))
                return
            } else if (msg != null && msg == 14) {
                CommonUtils.showToast(this, getString(R.string.thing_end))
                return
            } else if (msg != null && msg == 15) {
                CommonUtils.showToast(this, "部分商品已失效")
                return
            } else if (msg != null && msg == 16) {
                CommonUtils.showToast(this, "全部商品已失效")
                return
            } else if (msg != null && msg == 17) {
                CommonUtils.showToast(this, "非同一机构商品")
                return
            } else if (msg != null && msg == 18) {
                CommonUtils.showToast(this, "订单已取消")
                return
            } else if (msg != null && msg == 98) {
                CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                return
            } else if (msg != null && msg == 99) {
                CommonUtils.showToast(this, "不支持该支付方式")
                return
            } else {
                CommonUtils.showToast(this, getString(R.string.data_error))
                return
            }
        }
        // p is a JSON string for WeChat and an order string for Alipay; WeChat needs a non-null p,
        // while Alipay is passed p as it is.
        val p = payInfoBean.p
        if (selectedPayType == wechatPayType) {
            if (p != null) {
                startWeChatPay(p)
            }
        } else if (selectedPayType == alipayPayType) {
            startAliPay(p)
        }
    }

    /**
     * Saves orderNo and tenantId for later requests, renders the items, and starts the countdown
     * only when both endTime and newTime are present. The payment config request follows only when
     * tenantId is known.
     */
    private fun onOrderDetailResponse(response: OrderDetailResponseBean?) {
        if (response == null) return
        val orderBean = response.data
        orderDetail = orderBean?.order
        orderNo = orderDetail?.orderNo
        tenantId = orderDetail?.tenantId

        // 数据处理
        showOrderInfo(orderDetail)
        val endTime = orderDetail?.endTime
        val newTime = orderDetail?.newTime
        if (endTime != null && newTime != null) {
            initCountDown(endTime - newTime)
        }

        tenantId?.let { paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity), tenantId = it)
        }

    }

    /**
     * An empty or missing config hides the button and the section. Otherwise the fixed WeChat and
     * Alipay rows are hidden, and the methods come only from the adapter rows, each carrying a
     * payforType.
     */
    private fun onPaymentConfigResponse(response: PaymentConfigResponseBean?) {
        if (response == null) return
        val paymentConfigResponseBean = response.data
        val paymentConfigData = paymentConfigResponseBean?.data ?: emptyList()
        if (paymentConfigData.isEmpty()) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            // 微信支付和支付宝支付的行隐藏
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            payConfigAdapter.setDatas(paymentConfigData.toList())
        }
    }

    /**
     * A null URL does nothing; otherwise the URL opens in OtherPayActivity with the title "支付".
     * Returning from there triggers onResume and a status check.
     */
    private fun onPayJumpUrlResponse(response: PayJumpUrlResponseBean?) {
        if (response == null) return
        val payJumpUrlResponseBean = response.data
        val msg = payJumpUrlResponseBean.data
        if (msg == null) return
        OtherPayActivity.start(this, msg, "支付")
        return
    }

    /**
     * With no orderId no request is made. It is called from onResume, onResp and PayResultHandler,
     * and onOrderCheckResponse handles the answer.
     */
    private fun checkOrderStatus(orderId: String?) {
        if (orderId == null) return
        orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this@WXPayEntryActivity), orderId)
    }

    /**
     * Shows the item logos in a horizontal list; the item count and amount are set by
     * showOrderInfo.
     */
    private fun showMultiCommodity(commodityInfo: List<OrderDetailResponseOrderX>) {
        rvCommodity.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val logoHAdapter =
            CommodityLogoHAdapter(this@WXPayEntryActivity, commodityInfo.toList())
        rvCommodity.adapter = logoHAdapter
    }

    /**
     * Opens a bottom sheet listing every item in the order, under the fragment tag "Dialog".
     */
    private fun openCommodityDialog(order: List<OrderDetailResponseOrderX>) {
        val dialog = OrderCommodityBottomSheetDialogFragment.newInstance(order)
        dialog.show(supportFragmentManager, "Dialog") // 显示
        return
    }

    /**
     * Values 1 and 4 show both WeChat and Alipay, 2 shows only WeChat, 3 shows only Alipay, and
     * any other value hides the whole section and the pay button.
     */
    private fun showPayMethods(payway: Int) {
        when (payway) {
            1 -> {
                // 微信支付和支付宝支付显示
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }

            2 -> {
                // 微信支付显示
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                // 支付宝支付隐藏
                findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            }

            3 -> {
                // 微信支付隐藏
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
                // 支付宝支付显示
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }

            4 -> {
                // 微信支付和支付宝支付显示
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
            }

            else -> {
                // 微信支付和支付宝支付隐藏
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Drops a click that comes within threshold ms of the last accepted click on the same view,
     * unless the view is Checkable. With 800 ms, if the last accepted click was at 1000, a click
     * at 1500 is dropped (500 ≤ 800) and one at 1900 is accepted (900 > 800). Dropped clicks do
     * not update the stored time.
     */
    class DebouncedClickListener(
        private val view: View,
        private val threshold: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - getLastClickTime(view) > threshold || view is Checkable) {
                setLastClickTime(view, currentClickTime)
                // Nothing opens while orderDetail or its orderList is null.
                activity.orderDetail?.orderList?.let {
                    activity.openCommodityDialog(it)
                }
            }
        }
    }

    /**
     * A null or empty item list shows the empty view. One item uses the single-item layout and two
     * or more use the logo list. Nulls fall back to "0.00" for the amount and "--" for the number
     * shown; the local orderId holds orderNo, not the orderId field.
     */
    private fun showOrderInfo(orderInfo: OrderDetailResponseOrder?) {
        val commodityInfo = orderInfo?.orderList

        when (commodityInfo?.isNotEmpty()) {
            true -> {
                when (commodityInfo.size) {
                    1 -> {
                        productLayoutType = 1

                        findViewById<View>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
                        findViewById<View>(R.id.clMultiProductsInfo).visibility = View.GONE
                        //展示一个商品
                        showSingleCommodity(commodityInfo[0])
                    }

                    else -> {
                        productLayoutType = 3

                        findViewById<View>(R.id.clSingleHProductsInfo).visibility = View.GONE
                        findViewById<View>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
                        //展示多个商品
                        showMultiCommodity(commodityInfo)
                    }
                }

                // quantity counts the items in the order, whatever their individual amounts.
                val quantity = commodityInfo.size
                val commodityNum = findViewById<TextView>(R.id.tvCommodityNum)

                val commodityQuantityStyle = "商品：" + "$quantity" + "件"
                val s =
                    toColoredSpannable(commodityQuantityStyle, resources.getColor(R.color.color_3e7efe), "" + quantity)
                commodityNum.text = s

                val payableAmount = orderInfo.salePrice

                val tvPayableAmount = findViewById<TextView>(R.id.tvPayableAmount)

                val payableStyle = "支付金额：￥" + (payableAmount ?: "0.00")
                val spannableString = toColoredSpannable(
                    payableStyle,
                    resources.getColor(R.color.color_ff3200), // 高亮颜色
                    "￥" + (payableAmount ?: "0.00")
                )
                tvPayableAmount.text = spannableString


                val orderId = orderInfo.orderNo
                val tvOrderId = findViewById<TextView>(R.id.tvOrderId)
                tvOrderId.text = "订单号：${orderId ?: "--"}"
            }

            else -> {
                showEmptyView()
            }
        }
    }

    /**
     * Adding 500 ms before formatting moves a value like 4600 ms to 5100 ms, so any whole-second
     * truncation inside formatDuration shows 5 s rather than 4 s.
     */
    private fun updateCountDown(remainingTime: Long) {
        // 格式化剩余时间
        val formatDuration = DateUtils.formatDuration(remainingTime + 500)
        baseTitleTv.text = formatDuration
        val tvNewReceiveAction = "结算 " + formatDuration
        baseTitleTv.text = toColoredSpannable(
            tvNewReceiveAction,
            resources.getColor(R.color.color_ff3200), // 高亮颜色
            formatDuration
        )
    }

    /**
     * These five handlers are registered as the message observers in initData; with empty bodies,
     * a failure message from those requests leaves the screen unchanged.
     */
    private fun onOrderCheckError(message: String?) {

    }

    private fun onPayInfoError(message: String?) {

    }

    private fun onOrderDetailError(message: String?) {

    }

    private fun onPaymentConfigError(message: String?) {

    }

    private fun onPayJumpUrlError(message: String?) {

    }

    private var productLayoutType = 1
    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class PayProductInfoStyleFlag

    /**
     * Chooses the image, name and validity line by productType: 0 shows a validity by
     * studyTimeConfig, 1 shows the project time, 3 uses a local default image, and 2 and any other
     * type hide the validity. In the period texts, a range "a~b" is shown as "a至b".
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleCommodity(orderInfo: OrderDetailResponseOrderX) {
        val productName = orderInfo.productName ?: ""
        val productType = orderInfo.productType
        val salePrice = orderInfo.salePrice
        val logoUrl = orderInfo.logo
        val validPeriod = orderInfo.daysExpire
        val studyTimeCategory = orderInfo.studyTimeConfig

        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // 当类型为0（课程）时，有效期取值studyTimeCategory：0永久  1N天  2时间段
                when (studyTimeCategory) {
                    0 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    }

                    // daysExpire is formatted into the study_time_days string as the day count.
                    1 -> {
                        // 有效期   x天
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            String.format(
                                resources.getString(R.string.study_time_days),
                                validPeriod
                            )
                    }

                    2 -> {
                        // 有效期   起始时间-结束时间
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            resources.getString(R.string.study_time_colon) + validPeriod?.replace(
                                "~",
                                "至"
                            )
                    }

                    else -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                    }
                }
            }

            1 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    1
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvValidPeriod).text = "项目时间：" + validPeriod?.replace(
                    "~",
                    "至"
                )
            }

            2 -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    6
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            3 -> {
                ImageLoader.getInstance().loadResImage(
                    this@WXPayEntryActivity,
                    R.drawable.party_fee_default,
                    findViewById<ImageView>(R.id.ivCommodity)
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }

            else -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById<ImageView>(R.id.ivCommodity),
                    0
                )
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }


    /**
     * The handler is created here so that Alipay results can be posted back to the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)
    }

    // 创建PayConfigAdapter对象
    private lateinit var payConfigAdapter: PayConfigAdapter

    /**
     * Set in initView as a vertical manager for the payment config list.
     */
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Uses payConfigAdapter, which initView assigns, so calling this before initView throws
     * because the lateinit property is not yet set.
     */
    override fun initListeners() {
        payConfigAdapter.setItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                item: PaymentConfigDataX?,
                position: Int
            ) {
                Logger2.e(
                    "WXPayEntryActivity",
                    "mAdapter:onItemClick:" + position + "被点击"
                )

                // A row with a null item or payforType resets the choice to -1, which makes the
                // pay button ask for a method.
                selectedPayType = item?.payforType ?: -1
                payConfigAdapter.selectItem(item?.id ?: "", position)
            }
        })

        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener {
            // Nothing is paid once the countdown has finished. WeChat also needs the app
            // installed, and WeChat and Alipay both need a known tenantId, otherwise the click
            // does nothing.
            if (!countDownFinished) {
                // 提交下单
                Logger2.e("WXPayEntryActivity", "订单已过期自动关闭")
                if (selectedPayType == wechatPayType) {
                    if (CommonUtils.isWxAppInstalled(this@WXPayEntryActivity)) {
                        tenantId?.let { it1 -> payInfoViewModel.requestPayInfoWeChat(
                            ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), payforType = 0, tenantId = it1,
                            appId = "YOUR_WECHAT_APP_ID"
                        )
                        }

                    } else {
                        CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == alipayPayType) {
                    tenantId?.let { it1 -> payInfoViewModel.requestPayInfoAliPay(
                        ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), payforType = 1, tenantId = it1 )
                    }

                } else {
                    // until excludes its end, so 2 through Int.MAX_VALUE - 1 request a jump URL.
                    // For example, 5 goes to the jump URL, while -1 or Int.MAX_VALUE shows the
                    // prompt to choose a method.
                    if (selectedPayType in 2 until Int.MAX_VALUE) {
                        Logger2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                        payJumpUrlViewModel.requestPayJumpUrl2(ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                            orderId ?: "", orderNo ?: "")

                    } else {
                        CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                    }
                }

            } else {
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }

        findViewById<TextView>(R.id.tvSpread).apply {
            // The 800 ms threshold stops a double tap from opening the item dialog twice.
            setOnClickListener(DebouncedClickListener(this, 800, this@WXPayEntryActivity))
        }
    }

    /**
     * createWXAPI, handleIntent and registerApp all run before orderId is read. handleIntent sends
     * any WeChat response in the starting intent to onResp. Observers are registered here, before
     * initView sends the first request.
     */
    override fun initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        orderId = intent.getStringExtra("orderID")

        payMethodViewModel.commonState.observeState(this, this)
        payMethodViewModel.response.observe(this, Observer { response -> onPayMethodResponse(response) })
        payMethodViewModel.message.observe(this, Observer { message -> onPayMethodMessage(message) })

        orderDetailViewModel.commonState.observeState(this, this)
        orderDetailViewModel.response.observe(this, Observer { response -> onOrderDetailResponse(response) })
        orderDetailViewModel.message.observe(this, ::onOrderDetailError)

        paymentConfigViewModel.commonState.observeState(this, this)
        paymentConfigViewModel.response.observe(this, Observer { response -> onPaymentConfigResponse(response) })
        paymentConfigViewModel.message.observe(this, ::onPaymentConfigError)

        payJumpUrlViewModel.commonState.observeState(this, this)
        payJumpUrlViewModel.response.observe(this, Observer { response -> onPayJumpUrlResponse(response) })
        payJumpUrlViewModel.message.observe(this, ::onPayJumpUrlError)

        orderCheckViewModel.commonState.observeState(this, this)
        orderCheckViewModel.response.observe(this, Observer { response -> onOrderCheckResponse(response) })
        orderCheckViewModel.message.observe(this, ::onOrderCheckError)

        payInfoViewModel.commonState.observeState(this, this)
        payInfoViewModel.response.observe(this, Observer { response -> onPayInfoResponse(response) })
        payInfoViewModel.message.observe(this, ::onPayInfoError)

    }

    /**
     * Requests the order detail only when orderId is set. The payment section stays hidden until
     * onPaymentConfigResponse decides, and the adapter starts empty so it can be attached to the
     * list before data arrives.
     */
    override fun initView() {
        initTitleBar("结算", showTitleLine = true, showRightText = false)

        orderId?.let {
            orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
        }

        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
        // 创建PayConfigAdapter对象
        payConfigAdapter = PayConfigAdapter(this, emptyList<PaymentConfigDataX>().toList())

        // 设置适配器给RecyclerView
        findViewById<RecyclerView>(R.id.rvPay).adapter = payConfigAdapter

        // 创建LinearLayoutManager对象，设置布局方向为垂直方向
        linearLayoutManager = LinearLayoutManager(this@WXPayEntryActivity)

        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * Repeats the order detail request, which again leads to the countdown and the payment config
     * request.
     */
    override fun onRetry() {
        super.onRetry()
        orderDetailViewModel.requestOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this, orderId))
    }

    override fun showNetError() {
        super.showNetError()
    }

    override fun onDestroy() {
        // 在需要解绑服务的地方调用unbindService()方法

        if (serviceConnection != null && countDownServiceBound) {
            // Unbinds only when this screen bound the service. bindCountDownService skips
            // binding when it is already running, so this connection may never have been bound.
            unbindService(serviceConnection)
        }
        super.onDestroy()

        // Removes any queued Alipay result, so no status query starts from a message still waiting
        // after this point.
        payHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the total and the step travel as the intent
     * extras totalMillSec and countDownMillStep.
     */
    private fun bindCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        if (!CommonUtils.isServiceRunning(this@WXPayEntryActivity, CountDownTimerService::class.java.getName())) {
            val intent = Intent(this@WXPayEntryActivity, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            countDownServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    /**
     * setIntent makes later getIntent calls return the new intent, and handleIntent sends any
     * WeChat response it carries to onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    /**
     * resp!! throws on a null response. Only pay responses lead to a status query, and errCode is
     * not read; the server's order status decides the outcome.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) { // 支付通知
            checkOrderStatus(orderId)
        }
    }

    /**
     * Runs on every resume, including the first one and the return from Alipay or
     * OtherPayActivity, so a completed payment is detected even when no SDK callback arrives.
     */
    override fun onResume() {
        super.onResume()
        checkOrderStatus(orderId)

    }
}
