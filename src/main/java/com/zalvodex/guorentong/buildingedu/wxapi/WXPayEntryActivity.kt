/*
 * Runs the checkout screen for one order and also receives WeChat Pay results, because it
 * implements IWXAPIEventHandler. initData reads the order id and wires the LiveData observers, and
 * initView asks for the order details. The detail reply fills the product area, starts a countdown
 * through a bound CountDownTimerService and requests the tenant's payment configuration, which
 * fills the list of methods. A tap on the pay button sends the chosen method to a pay-info or
 * jump-URL request, and the answer launches the WeChat SDK, Alipay's PayTask on a worker thread,
 * or OtherPayActivity. Every way back (onResp, the Alipay handler and onResume) ends in
 * checkOrder, whose status decides whether OrderResultActivity replaces this screen.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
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
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseData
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

import utils.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2
import span.toColoredSpannable

import pay.PayResult

import java.util.LinkedHashMap

/**
 * Holds per-order state that the handlers share: orderId comes from the launching intent, orderNo
 * and tenantId from the detail reply, selectedPayType from the payment list, and countDownFinished
 * from the timer service. Each network reply arrives through a ViewModel's LiveData and is handled
 * on the main thread.
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Created empty in initView and filled by handlePaymentConfigResult. initListeners reads it,
     * so initView has to run first or the lateinit access throws.
     */
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Set in initData. onNewIntent uses it as well, so initData must have run before a new intent
     * arrives.
     */
    private lateinit var api: IWXAPI
    /**
     * Set once onServiceConnected fires. It stays null when the service was already running,
     * because startCountDownService then binds nothing.
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * True only when bindService reported success. onDestroy decides on this flag alone whether to
     * unbind.
     */
    private var countDownServiceBound = false
    /**
     * The last order from handleOrderDetailResult. ThrottleClickListener reads its orderList to
     * fill the product dialog.
     */
    private var orderDetail: OrderDetailResponseOrder? = null
    /**
     * Turns true on the timer's final tick, and while it is true the pay button only shows the
     * expired toast. It stays false when no countdown was started.
     */
    private var countDownFinished: Boolean = false

    /**
     * -1 means no method has been chosen. It is set from the tapped config item's payforType and
     * compared in the pay click handler with weChatPayType (0), aliPayType (1) and the range 2 up
     * to Int.MAX_VALUE - 1.
     */
    private var selectedPayType: Int = -1
    private val aliPayType: Int = 1
    private var weChatPayType: Int = 0
    /**
     * updateOrderInfo sets this to 1 for one product and to 3 for several.
     */
    private var productLayoutType: Int = 1
    private var tenantId: String? = null
    private var orderNo: String? = null
    private var orderId: String? = null
    /**
     * Created in onCreate, which runs on the main thread, so Alipay results posted from the worker
     * thread are handled on the main thread.
     */
    private var payHandler: ActivityHandler? = null

    // 按 id 缓存已查找过的 View
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * SOURCE retention keeps the annotation out of the compiled class, so tools can check it but
     * it can never be read at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag


    // region 通过ViewModel委托提供
    private val payMethodViewModel: PayMethodViewModel by lazy {
        // Each of these ViewModels is built on first access with NewInstanceFactory, which needs a
        // no-argument constructor. It is kept in this activity's ViewModelStore, so later accesses
        // return the same instance.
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
    // endregion

    override fun onReq(baseReq: BaseReq?) {}

    /**
     * WeChat delivers the pay outcome here through handleIntent. The response's own error code is
     * not read; only the order check decides the result. resp must not be null or the !! throws,
     * and responses of any other type are ignored.
     */
    override fun onResp(resp: BaseResp?) {
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrder(orderId)
        }
    }

    /**
     * Drops every cached view, so the next findCachedView calls look each view up again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the view for id and remembers each non-null lookup. A miss is not cached, so an id
     * that is absent from the layout is searched again on every call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Called from the timer service's listener with the time left. It returns early once the
     * activity is finishing or destroyed, so a late tick touches no view.
     */
    private fun onCountDownTick(remainingMillis: Long, finished: Boolean) {
        if (isFinishing || isDestroyed) {
            return
        }
        // Recorded before the branch, so the pay click handler sees the expired state on the same
        // tick that paints the zeros.
        countDownFinished = finished
        if (finished) {
            baseTitleTv.text = toColoredSpannable(
                "结算 00:00:00",
                resources.getColor(R.color.color_ff3200),
                "00:00:00"
            )
            // The finished branch sets a different button background from the live branch. The
            // button stays enabled, so the countDownFinished check in the click handler is what
            // blocks payment.
            val drawable: Drawable = this.resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff)
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(drawable)

            LogUtils2.e("倒计时结束", "-----------")

        } else {
            val drawable: Drawable = this.resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(drawable)
            // On a live tick the active background is restored and the remaining time is shown in
            // the title.
            updateCountDownText(remainingMillis)
        }
    }

    // 定义 ServiceConnection
    private val serviceConnection = object : ServiceConnection {
        // Runs after bindService connects. Only from this point does onCountDownTick receive
        // ticks.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as CountDownTimerService.TimerBinder
            countDownService = binder.getService()
            // 注册监听回调
            countDownService?.setTickListener { millis, finished ->
                this@WXPayEntryActivity.onCountDownTick(millis, finished)
            }
        }

        // Nothing is reset here, so countDownService keeps its last reference after a disconnect.
        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    /**
     * Resets the title and enables the button, then branches on the remaining time. For example,
     * endTime 5,000,000 and newTime 4,100,000 give 900,000 ms, which starts the service with a
     * 1000 ms step and shows the time at once. Zero or a negative value starts no timer and only
     * sets the other background.
     */
    private fun startCountDown(_mills: Long) {
        baseTitleTv.text = "结算"
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnEnabled(true)
        if (_mills > 0) {
            val drawable: Drawable = this.resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe)
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(drawable)
            // 启动服务：传入总时长（毫秒）和步长
            startCountDownService(_mills, 1000L)
            // Paints the first value at once instead of waiting for the service's first tick.
            updateCountDownText(_mills)
        } else {
            val drawable: Drawable = this.resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).setmBtnBackground(drawable)
        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it must not run on the main thread. A
     * new plain thread is started for each attempt.
     */
    private fun startAliPay(orderInfo: String?) {
        val runnable = Runnable {
            payWithAliPayTask(orderInfo)
        }
        Thread(runnable).start()
    }


    /**
     * 真实支付操作，执行支付宝支付方法。
     *
     * @param orderInfo 服务器生成的该笔订单的参数
     */
    private fun payWithAliPayTask(orderInfo: String?) {
        val alipay = PayTask(
            this@WXPayEntryActivity
        )
        // The second argument, true, lets the SDK show its own loading indicator while it works.
        val resultMap = alipay.payV2(
            orderInfo,
            true
        )

        // The result map is posted as MSG_ALIPAY_RESULT to payHandler, whose handleMessage runs on
        // the main thread. If payHandler is null, the result is dropped.
        val msg = Message()
        msg.what = MSG_ALIPAY_RESULT
        msg.obj = resultMap
        payHandler?.sendMessage(msg)
    }

    /**
     * Parses the server's pay payload into WxPayDataBean and copies its fields into a PayReq.
     * sendReq hands the request to the WeChat app, which later reports back through onNewIntent
     * and onResp.
     */
    private fun startWeChatPay(orderInfo: String?) {
        val resp = JsonUtils.fromJson(
            orderInfo,
            WxPayDataBean::class.java
        )
        val payReq = PayReq()
        payReq.appId = "YOUR_WECHAT_APP_ID"
        payReq.partnerId = resp.partnerid
        payReq.prepayId = resp.prepayid
        payReq.timeStamp = resp.timestamp
        payReq.packageValue = resp.packageX
        payReq.sign = resp.sign
        // extData is passed through unchanged and comes back with the WeChat response.
        payReq.extData = "app data" // optional
        payReq.nonceStr = resp.noncestr
        api.sendReq(payReq)
    }

    /**
     * When the response carries no payMethod, the code falls back to 5. That value matches no
     * branch in updatePaymentMethodVisibility, so the pay button and method area are hidden.
     */
    private fun handlePayMethodResult(methodResult: PayMethodResponseBean?) {
        if (methodResult == null) return
        val payMethodCode: Int = methodResult.data?.data?.payMethod ?: 5
        updatePaymentMethodVisibility(payMethodCode)
    }

    /**
     * Runs for each message from payMethodViewModel. A null message leaves the views alone, and
     * any non-null message hides them.
     */
    private fun hidePaymentViews(errorMsg: String?) {
        if (errorMsg == null) return
        (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
    }

    private fun handleOrderCheckResult(orderCheck: OrderCheckResponseBean?) {
        if (orderCheck == null) return
        val payOrderStatus: Int? = orderCheck.data.status
        // Status 0 leaves the screen as it is. 1 and 2 both open OrderResultActivity with no
        // extras, in place of this screen, which checks the order again on every resume. 3 shows
        // a toast. A null status or any other value does nothing.
        if (payOrderStatus != null && payOrderStatus == 0) {
        } else if (payOrderStatus != null && payOrderStatus == 1) {
            val intent2: Intent =
                Intent(this, OrderResultActivity::class.java)
            this@WXPayEntryActivity.startActivity(intent2)
            finish()
        } else if (payOrderStatus != null && payOrderStatus == 2) {
            val intent2: Intent =
                Intent(this, OrderResultActivity::class.java)
            this@WXPayEntryActivity.startActivity(intent2)
            finish()
        } else if (payOrderStatus != null && payOrderStatus == 3) {
            CommonUtils.showToast(this, getString(R.string.order_invalid))
        }
    }

    /**
     * Only code 0 starts a payment, using the payload in p with the method picked at click time.
     * WeChat needs a non-null payload, Alipay passes the payload on even when it is null, and any
     * other selectedPayType does nothing. Each other listed code shows its own toast. A null code
     * or an unlisted value such as 6 shows the generic data error.
     */
    private fun handlePayInfoResult(prepayInfo: PayInfoResponseBean?) {
        if (prepayInfo == null) return
        val dataBean: PayInfoResponseData = prepayInfo.data
        // msg holds the numeric result code here, not text.
        val code: Int? = dataBean.msg
        if (code != null && code == 0) {
            //支持对应的支付方式，结果参数为发起支付需要的数据
            val payForOrder: String? = dataBean.p
            if (selectedPayType == weChatPayType) {
                // 支持微信支付
                if (payForOrder != null) {
                    startWeChatPay(payForOrder)
                }
            } else if (selectedPayType == aliPayType) {
                startAliPay(payForOrder)
            }
        } else if (code != null && code == 1) {
            CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
        } else if (code != null && code == 2) {
            CommonUtils.showToast(this, getString(R.string.enroll_time_end))
        } else if (code != null && code == 3) {
            CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
        } else if (code != null && code == 4) {
            CommonUtils.showToast(this, getString(R.string.project_joined_in))
        } else if (code != null && code == 5) {
            CommonUtils.showToast(this, getString(R.string.course_joined_in))
        } else if (code != null && code == 7) {
            CommonUtils.showToast(this, "订单已过期自动关闭")
        } else if (code != null && code == 8) {
            CommonUtils.showToast(this, getString(R.string.order_invalid))
        } else if (code != null && code == 9) {
            CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
        } else if (code != null && code == 10) {
            CommonUtils.showToast(this, getString(R.string.enroll_not_open))
        } else if (code != null && code == 11) {
            CommonUtils.showToast(this, getString(R.string.order_payed_success))
        } else if (code != null && code == 12) {
            CommonUtils.showToast(this, "订单已失效或不存在")
        } else if (code != null && code == 13) {
            CommonUtils.showToast(this, getString(R.string.no_org_student))
        } else if (code != null && code == 14) {
            CommonUtils.showToast(this, getString(R.string.thing_end))
        } else if (code != null && code == 15) {
            CommonUtils.showToast(this, "部分商品已失效")
        } else if (code != null && code == 16) {
            CommonUtils.showToast(this, "全部商品已失效")
        } else if (code != null && code == 17) {
            CommonUtils.showToast(this, "非同一机构商品")
        } else if (code != null && code == 18) {
            CommonUtils.showToast(this, "订单已取消")
        } else if (code != null && code == 99) {
            CommonUtils.showToast(this, "不支持该支付方式")
        } else if (code != null && code == 98) {
            CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
        } else {
            CommonUtils.showToast(this, getString(R.string.data_error))
        }
    }

    /**
     * Stores the order, its number and its tenant, then redraws the product area. It starts the
     * countdown only when both endTime and newTime are present, and requests the payment config
     * only when tenantId is present. Without a tenant, the payment views stay hidden as initView
     * left them.
     */
    private fun handleOrderDetailResult(orderDetail: OrderDetailResponseBean?) {
        if (orderDetail == null) return
        this@WXPayEntryActivity.orderDetail = orderDetail.data?.order
        orderNo = this@WXPayEntryActivity.orderDetail?.orderNo
        //机构id
        tenantId = this@WXPayEntryActivity.orderDetail?.tenantId
        // 更新订单信息展示
        updateOrderInfo(this@WXPayEntryActivity.orderDetail)

        val endTime: Long? = this@WXPayEntryActivity.orderDetail?.endTime
        val newTime: Long? = this@WXPayEntryActivity.orderDetail?.newTime

        if (endTime != null && newTime != null) {
            // The remaining milliseconds are the difference between two server-supplied times, so
            // the device clock plays no part in the starting value.
            val time: Long = endTime - newTime
            startCountDown(time)
        }
        // 请求该机构的支付配置
        tenantId?.let { tenant ->
            paymentConfigViewModel.requestPaymentConfig(
                ApiUrls.getInstance().getPaymentConfigUrl(this),
                tenant
            )
        }


    }

    /**
     * A null or empty list hides the pay button and the method area. Otherwise both are shown, but
     * the fixed WeChat and Alipay rows are hidden, which leaves the choice to the rvPay list whose
     * taps set selectedPayType.
     */
    private fun handlePaymentConfigResult(paymentConfig: PaymentConfigResponseBean?) {
        if (paymentConfig == null) return
        val configBeanList: List<PaymentConfigDataX> = paymentConfig.data?.data ?: emptyList()
        if (configBeanList.isEmpty()) {
            //没有数据、不显示支付方式
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
            (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
            (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE

            findCachedView(R.id.viewLineWechat)!!.visibility = View.GONE
            (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.GONE
            findCachedView(R.id.viewLineAliPay)!!.visibility = View.GONE
            (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.GONE
            // The list is copied before it is handed to the adapter.
            mAdapter.resetDatas(configBeanList.toList())
        }
    }

    /**
     * Opens OtherPayActivity with the returned URL, titled 支付. A null URL does nothing.
     */
    private fun handlePayJumpUrlResult(jumpUrl: PayJumpUrlResponseBean?) {
        if (jumpUrl == null) return
        val url = jumpUrl.data.data
        if (url != null) {
            OtherPayActivity.start(
                this@WXPayEntryActivity,
                url,
                "支付"
            )
        }
    }

    /**
     * Asks the server for the order's current status, and the reply goes to
     * handleOrderCheckResult. Without an orderId, nothing is sent.
     */
    private fun checkOrder(orderId: String?) {
        if (orderId != null) {
            orderCheckViewModel.queryOrderCheck(
                ApiUrls.getInstance().getOrderCheckUrl(this),
                orderId
            )
        }
    }

    /**
     * 显示多个商品列表
     */
    private fun showMultiProducts(products: List<OrderDetailResponseOrderX>) {
        // 使用RecyclerView水平显示商品
        (findCachedView(R.id.rvCommodity) as RecyclerView).layoutManager =
            LinearLayoutManager(this@WXPayEntryActivity, LinearLayoutManager.HORIZONTAL, false)
        // Each call sets a new horizontal layout manager and a new adapter, replacing the previous
        // ones.
        val adapter = CommodityLogoHAdapter(
            this,
            products.toList()
        )
        (findCachedView(R.id.rvCommodity) as RecyclerView).adapter = adapter

    }

    /**
     * Shows every product of the order in a bottom sheet added under the tag Dialog.
     */
    private fun showCommodityDialog(products: List<OrderDetailResponseOrderX>) {
        val bottomSheetDialog: OrderCommodityBottomSheetDialogFragment =
            OrderCommodityBottomSheetDialogFragment.newInstance(products)

        bottomSheetDialog.show(supportFragmentManager, "Dialog")
    }

    /**
     * Maps the pay method code onto the rows. Codes 1 and 4 show both WeChat and Alipay, 2 shows
     * only WeChat and 3 shows only Alipay, and each of these also shows the pay button and the
     * method area. Any other value hides the button and the area.
     */
    private fun updatePaymentMethodVisibility(method: Int) {
        //支付方式
        when (method) {
            4 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE

                findCachedView(R.id.viewLineWechat)!!.visibility = View.VISIBLE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                findCachedView(R.id.viewLineAliPay)!!.visibility = View.VISIBLE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            3 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE

                findCachedView(R.id.viewLineWechat)!!.visibility = View.GONE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.GONE
                findCachedView(R.id.viewLineAliPay)!!.visibility = View.VISIBLE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            2 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE

                findCachedView(R.id.viewLineWechat)!!.visibility = View.VISIBLE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                findCachedView(R.id.viewLineAliPay)!!.visibility = View.GONE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.GONE
            }
            1 -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.VISIBLE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.VISIBLE

                findCachedView(R.id.viewLineWechat)!!.visibility = View.VISIBLE
                (findCachedView(R.id.rlWechatPay) as RelativeLayout).visibility = View.VISIBLE
                findCachedView(R.id.viewLineAliPay)!!.visibility = View.VISIBLE
                (findCachedView(R.id.rlAliPay) as RelativeLayout).visibility = View.VISIBLE
            }
            else -> {
                (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
                (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
            }
        }
    }

    /**
     * 更新订单信息展示（兼容单条/多条数据）
     * @param orderDetailResponseOrder 订单详情实体
     */
    private fun updateOrderInfo(orderDetailResponseOrder: OrderDetailResponseOrder?) {
        // 先判空：防止orderDetailResponseOrder为null导致崩溃
        val orderList = orderDetailResponseOrder?.orderList
        // A null order, a null list or an empty list all show the empty state and return before
        // the count, amount and order number are written.
        if (orderList.isNullOrEmpty()) {
            // 显示空状态
            showEmpty()
            return
        }

        val orderListSize = orderList.size

        // 1. 判定布局类型
        when {
            // Exactly one item uses the single-product layout. Two or more use the horizontal logo
            // list.
            orderListSize == 1 -> {
                // 单个商品逻辑
                productLayoutType = 1
                (findCachedView(R.id.clSingleHProductsInfo) as ConstraintLayout).visibility = View.VISIBLE
                (findCachedView(R.id.clMultiProductsInfo) as ConstraintLayout).visibility = View.GONE
                // 绑定单商品数据
                bindSingleProduct(orderList.get(0))
            }
            else -> {
                // 多个商品逻辑
                productLayoutType = 3
                (findCachedView(R.id.clSingleHProductsInfo) as ConstraintLayout).visibility = View.GONE
                (findCachedView(R.id.clMultiProductsInfo) as ConstraintLayout).visibility = View.VISIBLE
                showMultiProducts(orderList)
            }
        }

        // 2. 更新公共展示数据
        // 商品数量展示
        (findCachedView(R.id.tvCommodityNum) as TextView).text = toColoredSpannable(
            "商品：${orderListSize}件",
            resources.getColor(R.color.color_3e7efe),
            orderListSize.toString()
        )

        // 支付金额展示（SpannableString高亮）
        val amountText = "支付金额：￥${orderDetailResponseOrder?.salePrice ?: "0.00"}"
        // Example: a salePrice of 12.50 gives 支付金额：￥12.50, with ￥12.50 passed as the part to
        // color. A null price shows 0.00 in both places.
        val spannableAmount = toColoredSpannable(
            amountText,
            resources.getColor(R.color.color_ff3200),
            "￥${orderDetailResponseOrder?.salePrice ?: "0.00"}"
        )
        (findCachedView(R.id.tvPayableAmount) as TextView).text = spannableAmount

        // 订单号展示
        (findCachedView(R.id.tvOrderId) as TextView).text = "订单号：${orderDetailResponseOrder?.orderNo ?: "--"}"
    }

    /**
     * Formats the time left plus 500 ms, so 59,600 ms remaining is formatted from 60,100 ms. The
     * result is written after 结算, with the time passed as the part to color.
     */
    private fun updateCountDownText(remainingMillis: Long) {
        val timeStr = DateUtils.formatDuration(remainingMillis + 500)
        baseTitleTv.text = timeStr
        baseTitleTv.text = toColoredSpannable(
            "结算 " + timeStr,
            resources.getColor(R.color.color_ff3200),
            timeStr
        )
    }

    /**
     * 绑定单个商品数据
     * @param orderItem 单商品数据
     */
    @SuppressLint("SetTextI18n")
    private fun bindSingleProduct(orderItem: OrderDetailResponseOrderX) {
        // 提取变量
        val productName = orderItem.productName ?: ""
        val productType = orderItem.productType
        val salePrice = orderItem.salePrice
        val logo = orderItem.logo
        val daysExpire = orderItem.daysExpire
        val studyTimeConfig = orderItem.studyTimeConfig // 学习时长类型

        // productType picks the image and the validity text. Type 3 uses a bundled drawable; 2 and
        // unknown types load the logo and hide the validity line. Type 1 shows the project period,
        // and type 0 shows the study period chosen by studyTimeConfig. A null logo is passed as
        // --.
        when {
            productType == 3 -> {
                ImageLoader.getInstance().displayImageRes(this@WXPayEntryActivity, R.drawable.party_fee_default, findCachedView(R.id.ivCommodity) as ImageView)
                (findCachedView(R.id.tvCommodityName) as TextView).text = productName
                (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.GONE
            }

            productType == 2 -> {
                ImageLoader.getInstance().displayImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 6)
                (findCachedView(R.id.tvCommodityName) as TextView).text = productName
                (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.GONE
            }

            productType == 1 -> {
                ImageLoader.getInstance()
                    .displayImage(
                        this@WXPayEntryActivity,
                        logo ?: "--",
                        findCachedView(R.id.ivCommodity) as ImageView,
                        1
                    )
                (findCachedView(R.id.tvCommodityName) as TextView).text = productName
                (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.VISIBLE
                // 有效期处理（将"~"替换为"至"）
                val validPeriod = if (daysExpire != null) {
                    // Example: A~B becomes A至B.
                    daysExpire.replace("~", "至")
                } else {
                    null
                }
                (findCachedView(R.id.tvValidPeriod) as TextView).text = "项目时间：$validPeriod"
            }

            productType == 0 -> {
                ImageLoader.getInstance().displayImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 0)
                (findCachedView(R.id.tvCommodityName) as TextView).text = productName
                (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.VISIBLE
                // 学习时长配置处理
                when (studyTimeConfig) {
                    0 -> { // 永久
                        (findCachedView(R.id.tvValidPeriod) as TextView).setText(R.string.study_time_long_time)
                    }
                    1 -> { // 指定天数
                        val format = resources.getString(R.string.study_time_days)
                        val daysText = String.format(format, daysExpire) // daysExpire可能为null，但format会处理
                        (findCachedView(R.id.tvValidPeriod) as TextView).text = daysText
                    }
                    // The fixed period is shown after the study_time_colon string, with ~ turned
                    // into 至.
                    2 -> { // 固定时间
                        val validPeriod = if (daysExpire != null) {
                            daysExpire.replace("~", "至")
                        } else {
                            null
                        }
                        (findCachedView(R.id.tvValidPeriod) as TextView).text = resources.getString(R.string.study_time_colon) + validPeriod
                    }
                    else -> { // 未知类型（兜底）
                        (findCachedView(R.id.tvValidPeriod) as TextView).setText(R.string.study_time_known)
                    }
                }
            }

            else -> {
                // 其他商品类型
                ImageLoader.getInstance().displayImage(this@WXPayEntryActivity, logo ?: "--", findCachedView(R.id.ivCommodity) as ImageView, 0)
                (findCachedView(R.id.tvCommodityName) as TextView).text = productName
                (findCachedView(R.id.tvValidPeriod) as TextView).visibility = View.GONE
            }
        }
    }

    /**
     * Only defers to the base class.
     */
    override fun showNetError() {
        super.showNetError()
    }

    /**
     * Does nothing when CommonUtils reports the service as already running. In that case the
     * running countdown is not restarted, and this screen neither binds to the service nor
     * registers a listener.
     */
    private fun startCountDownService(totalMills: Long, mStepMills: Long) {
        val isServiceRunning: Boolean =
            CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)
        if (isServiceRunning) return
        val intent: Intent = Intent(this, CountDownTimerService::class.java)
        // 传入总时长和步长
        intent.putExtra("totalMillSec", totalMills)
        // The total and the step reach the service as extras under these keys.
        intent.putExtra("countDownMillStep", mStepMills)
        // 绑定服务
        countDownServiceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * 点击防抖监听器
     */
    class ThrottleClickListener(
        private val clickView: View,  // 被点击的View
        private val intervalMillis: Long,  // 防抖间隔（毫秒）
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {

        /**
         * Accepts a click only when more than intervalMillis have passed since the time stored on
         * clickView, or always when the view is Checkable. With 800 ms, clicks at 1,000 and 1,500
         * ms keep only the first, while one at 1,900 ms passes because 900 > 800. An accepted
         * click opens the product dialog when the order has a list.
         */
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - clickView.getLastClickTime() > intervalMillis
                || clickView is Checkable
            ) {
                clickView.setLastClickTime(currentTime)
                // clickView must be a TextView, or this cast throws.
                val tv = clickView as TextView
                val listPlan = activity.orderDetail?.orderList

                if (listPlan != null) {
                    activity.showCommodityDialog(listPlan)
                }
            }
        }
    }



    /**
     * mAdapter must already exist, which initView ensures, and tvSpread must be a TextView in the
     * layout.
     */
    override fun initListeners() {

        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, dataBean: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:$position" + "被点击")
                // A null item or payforType falls back to -1, which the pay click treats as no
                // selection.
                selectedPayType = dataBean?.payforType ?: -1
                // The tapped row is marked as selected by its id. An item without an id is
                // selected under an empty string.
                mAdapter.selectItem(dataBean?.id ?: "", position)
            }
        })

        // 支付按钮点击
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).setOnLoadingClickListener { loadingButton ->
            // ======================== 判断订单是否过期 ===============================

            if (!countDownFinished) {
                LogUtils2.e("WXPayEntryActivity", "订单已过期自动关闭")
                // Dispatches on selectedPayType. 0 needs WeChat installed and 1 goes straight to
                // Alipay; both ask for pay info for the tenant with the matching type code, and a
                // tenantId that is still null sends nothing. Values from 2 upward, such as
                // payforType 5, request a jump URL. -1 or any other value asks the user to choose.
                if (selectedPayType == weChatPayType) {
                    // 支持微信支付
                    val isWeChatAvailable: Boolean = CommonUtils.isWeChatInstalled(this)
                    if (isWeChatAvailable) {
                        tenantId?.let { tenant ->
                            // 点击支付去请求该机构的支付信息
                            payInfoViewModel.requestPayInfoWeChat(
                                ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                                0,
                                tenant,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                    }
                } else if (selectedPayType == aliPayType) {
                    // 支持支付宝
                    tenantId?.let { tenant ->
                        // 点击支付去请求该机构的支付信息
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().getPayInfoUrl(this, orderId),
                            1,
                            tenant
                        )
                    }
                } else if (2 <= selectedPayType && selectedPayType < Int.MAX_VALUE) {
                    // 以下走 OtherPayActivity.class
                    LogUtils2.e("WXPayEntryActivity", "其他支付：$selectedPayType")
                    // A missing orderId or orderNo is sent as an empty string.
                    payJumpUrlViewModel.requestPayJumpUrl2(
                        ApiUrls.getInstance().getPayJumpUrlUrl(this),
                        orderId ?: "",
                        orderNo ?: ""
                    )
                } else {
                    // 以上未选择
                    CommonUtils.showToast(this, "请选择支付方式")
                }
            } else {
                // Reached once the timer has reported its final tick.
                CommonUtils.showToast(this, "订单已过期自动关闭")
            }
        }

        // Throttles clicks on the expand text, which opens the product sheet, to one per 800 ms.
        val tvSpread = findCachedView(R.id.tvSpread) as TextView
        tvSpread.setOnClickListener(
            ThrottleClickListener(
                tvSpread,
                800,
                this@WXPayEntryActivity
            )
        )
    }


    /**
     * 处理支付宝支付结果的 Handler
     */
    class ActivityHandler(private val activity: WXPayEntryActivity) : Handler() {
        /**
         * Handles only MSG_ALIPAY_RESULT, where obj is the map that payV2 returned.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_ALIPAY_RESULT) {
                val resultMap = msg.obj as Map<String?, String?>
                //                 resultStatus 判断结果码
                //                9000  处理成功
                //                4000	系统异常
                //                4001	数据格式不正确
                //                4003	该用户绑定的支付宝账户被冻结或不允许支付
                //                4004	该用户已解除绑定
                //                4005	绑定失败或没有绑定
                //                4006	订单支付失败
                //                4010	重新绑定账户
                //                6000	支付服务正在进行升级操作
                //                6001	用户中途取消
                //                6002	网络连接出错
                //                6004	支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
                //                9999	其它支付错误
                val payResult = PayResult(resultMap)
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.getResult()
                // The parsed values are not used. Any Alipay outcome leads to the same order
                // check, whose status decides what the screen does.
                payResult.getResultStatus()
                //当订单支付或订单关闭后，调用此接口判定该订单的支付状态
                activity.checkOrder(activity.orderId)
            }
        }
    }


    /**
     * Must run before initView, which reads orderId to query the order. handleIntent runs before
     * orderId is read, so an onResp fired from it sees orderId still null.
     */
    override fun initData() {

        // The WeChat API is created and registered under the same app id that startWeChatPay sets
        // on PayReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // 处理意图--------------------
        api.handleIntent(intent, this)
        // 注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID")


        // Read under the key orderID. Without it, no order detail or check request is ever sent.
        orderId = intent.getStringExtra("orderID")//可支付订单id

        // 获取支持哪几种支付
        payMethodViewModel.commonState.observeState(this, this)
        // Each LiveData handler runs on the main thread, and only while this activity is at least
        // started.
        payMethodViewModel.response.observe(this) { methodResult: PayMethodResponseBean? ->
            handlePayMethodResult(
                methodResult
            )
        }
        payMethodViewModel.message.observe(this) { errorMsg: String? ->
            hidePaymentViews(
                errorMsg
            )
        }

        orderDetailViewModel.commonState.observeState(this@WXPayEntryActivity, this)
        orderDetailViewModel.orderDetail.observe(this@WXPayEntryActivity) { orderDetail: OrderDetailResponseBean? ->
            handleOrderDetailResult(orderDetail)
        }
        // The error handlers for detail, config, jump URL, check and pay info are empty, so those
        // failures change nothing on screen. Only payMethodViewModel's message hides views.
        orderDetailViewModel.message.observe(this@WXPayEntryActivity) { onOrderDetailError(it) }

        paymentConfigViewModel.commonState.observeState(this@WXPayEntryActivity, this)
        paymentConfigViewModel.response.observe(this@WXPayEntryActivity) { paymentConfig: PaymentConfigResponseBean? ->
            handlePaymentConfigResult(paymentConfig)
        }
        paymentConfigViewModel.message.observe(this@WXPayEntryActivity) { onPaymentConfigError(it) }
        payJumpUrlViewModel.commonState.observeState(this@WXPayEntryActivity, this)
        payJumpUrlViewModel.response.observe(this@WXPayEntryActivity) { jumpUrl: PayJumpUrlResponseBean? ->
            handlePayJumpUrlResult(jumpUrl)
        }
        payJumpUrlViewModel.message.observe(this@WXPayEntryActivity) { onPayJumpUrlError(it) }

        orderCheckViewModel.commonState.observeState(this, this)
        orderCheckViewModel.orderCheck.observe(this@WXPayEntryActivity) { orderCheck: OrderCheckResponseBean? ->
            handleOrderCheckResult(orderCheck)
        }
        orderCheckViewModel.message.observe(this@WXPayEntryActivity) { onOrderCheckError(it) }

        payInfoViewModel.commonState.observeState(this@WXPayEntryActivity, this)
        payInfoViewModel.response.observe(this@WXPayEntryActivity) { prepayInfo: PayInfoResponseBean? ->
            handlePayInfoResult(prepayInfo)
        }
        payInfoViewModel.message.observe(this@WXPayEntryActivity) { onPayInfoError(it) }
    }

    /**
     * Queries the order detail when orderId is set. It then hides the pay button and method area
     * until a payment config or pay method reply shows them again.
     */
    override fun initView() {
        this@WXPayEntryActivity.initTitleBar("结算", false, null, null, null, true, false, null, null)
        // 1、查询订单详情
        if (orderId != null) {
            orderDetailViewModel.queryOrderDetail(
                ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
            )
        }
        (findCachedView(R.id.clPaymentMethod) as ConstraintLayout).visibility = View.GONE
        (findCachedView(R.id.loadingButtonPay) as LoadingButton).visibility = View.GONE
        // 支付方式--------
        mAdapter = PayConfigAdapter(
            this@WXPayEntryActivity,
            emptyList<PaymentConfigDataX>().toList()
        )
        (findCachedView(R.id.rvPay) as RecyclerView).adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this@WXPayEntryActivity)
        (findCachedView(R.id.rvPay) as RecyclerView).layoutManager = linearLayoutManager
    }


    /**
     * Repeats the detail request, whose reply starts the countdown and the payment config request
     * again.
     */
    override fun onRetry() {
        super.onRetry()
        // 1、查询订单详情
        orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        )
    }

    /**
     * The layout is set before payHandler is created, and the Handler is tied to the main looper
     * because onCreate runs on the main thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // 支付宝
        payHandler = ActivityHandler(this)
    }

    // 在Activity销毁时解除绑定
    override fun onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is only called when this screen bound the service.
        if (countDownServiceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Pending Alipay results are dropped on destroy, so ActivityHandler never checks the order
        // for a closed screen.
        payHandler?.removeCallbacksAndMessages(null)
    }

    // 处理新的意图--------------------
    override fun onNewIntent(intent: Intent?) {
        // WeChat returns its pay result by launching this activity again. The new intent replaces
        // the old one, and handleIntent parses it into onResp.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onResume() {
        super.onResume()
        // Checks the order on every resume, which covers coming back from WeChat, Alipay or
        // OtherPayActivity.
        checkOrder(orderId)
    }

    companion object {
        /**
         * The what code shared by payWithAliPayTask and ActivityHandler.
         */
        const val MSG_ALIPAY_RESULT = 1

        private fun onPaymentConfigError(it: String?) {
        }
        fun onPayJumpUrlError(it: String?) {
        }
        fun onOrderDetailError(it: String?) {

        }
        fun onOrderCheckError(it: String?) {
        }
        fun onPayInfoError(it: String?) {
        }
        fun doNothing() {

        }

    }

}
