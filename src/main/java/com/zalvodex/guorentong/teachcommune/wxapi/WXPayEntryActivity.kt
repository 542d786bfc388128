/*
 * Runs a checkout screen for one order and receives WeChat SDK responses. It reads the order id
 * from the launch intent and loads the order detail. From that it shows the products, starts a
 * countdown bound to a service, and requests the tenant's payment configs. When the user picks a
 * config and taps pay, it requests pay info and then launches the WeChat SDK or Alipay (on a
 * worker thread), or fetches a URL for a web pay page. Every return path leads to queryOrderCheck:
 * WeChat responses through onResp, Alipay results through PayResultHandler, and onResume. A check
 * with status 1 or 2 replaces this screen with the result page.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2
import text.SpanUtils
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
import pay.PayResult

/**
 * Implementing IWXAPIEventHandler lets api.handleIntent, called from initData and onNewIntent,
 * deliver WeChat requests and responses to onReq and onResp on this instance.
 */
class WXPayEntryActivity : CommonBaseActivity() , IWXAPIEventHandler {


    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Created in initView with an empty list and filled by handlePaymentConfig; initListeners and
     * handlePaymentConfig both need it already initialised, or the lateinit access throws.
     */
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Copied from the order detail. While it is null, no payment config request is sent, and
     * tapping pay with WeChat or Alipay selected does nothing.
     */
    private var tenantId : String? =null

    /**
     * Created and registered in initData; startWechatPay and onNewIntent rely on it being
     * initialised by then.
     */
    private lateinit var api: IWXAPI

    /** 网络请求  */
    /** 支付方式设置 */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        // Each view model is created on first access and scoped to this activity through
        // ViewModelProvider, so every observer and request for that view model goes to the same
        // instance.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayMethodViewModel::class.java
        )
    }

    /** 订单校验  */
    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderCheckViewModel::class.java
        )
    }

    /** 订单详情  */
    private val orderDetailViewModel: OrderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OrderDetailViewModel::class.java
        )
    }

    /** 支持的支付方式  */
    private val paymentConfigViewModel: PaymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PaymentConfigViewModel::class.java
        )
    }

    /** 获取订单支付地址  */
    private val payJumpUrlViewModel: PayJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PayJumpUrlViewModel::class.java
        )
    }

    /** 支付信息获取  */
    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PayInfoViewModel::class.java)
    }


    /**
     * 是否倒计时结束标志
     */
    private var isCountDownFinished = false

    /**
     * 倒计时服务
     */
    private var countDownService: CountDownTimerService? = null
    /**
     * Holds what bindService returned; onDestroy unbinds only when this is true.
     */
    private var countDownServiceBound = false

    /**
     * 倒计时服务连接
     */
    private val serviceConnection : ServiceConnection = object: ServiceConnection{
        // The tick listener is attached only once the binder arrives, so the first visible time
        // comes from updateCountDown in setupCountDown, not from the service.
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            countDownService = (iBinder as CountDownTimerService.TimerBinder).service
            countDownService?.setTickListener { millisUntilFinished, isFinished ->
                onCountDownTick(
                    millisUntilFinished,
                    isFinished
                )
            }

        }

        // countDownService keeps its last reference after a disconnect; nothing is cleared here.
        override fun onServiceDisconnected(componentName: ComponentName) {}
    }

    /**
     * 倒计时回调
     */
    private fun onCountDownTick(millisUntilFinished: Long, finished: Boolean) {
        // Ticks come from the service and can arrive while the activity is closing, so view
        // updates are skipped then.
        if (isFinishing || isDestroyed) return
        // The pay button listener reads this flag; once a tick reports finished, every pay tap
        // shows the expired-order toast instead of requesting payment.
        isCountDownFinished = finished
        if (finished) {
            // On finish the title is frozen at zero with the time part coloured, and the button
            // gets the dimmed background; the click itself still reaches the listener, which
            // checks isCountDownFinished.
            baseTitleTv.text =
                SpanUtils.toColoredSpannable(
                    "结算 00:00:00",
                    resources.getColor(R.color.color_ff3200),
                    "00:00:00"

                )
            //倒计时结束
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(com.live.genseelib.R.drawable.bg_rect_round_solid_6_663b70ff))
            LogUtils2.e("倒计时结束", "-----------")
        } else {
            // Each unfinished tick reapplies the active background and redraws the title from the
            // remaining milliseconds.
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            //更新倒计时
            updateCountDown(millisUntilFinished)
        }
    }

    /**
     * 订单号
     */
    private var orderNo :String ? =null
    /**
     * 选中的支付方式
     */
    private var selectedPayType = -1
    /**
     * selectedPayType is compared with these codes: 1 goes to Alipay, 0 to WeChat, 2 and above to
     * the jump URL flow, and the initial -1 means nothing is selected.
     */
    private val alipayPayType  = 1
    private var wechatPayType = 0
    /**
     * 订单详情
     */
    private var orderDetail :   OrderDetailResponseOrder? =null
    /**
     * 商品展示模式
     *      1   单个商品显示
     *      3   多个商品显示
     */
    private var productLayoutMode = 1


    /**
     * @describe 5.1  设置倒计时
     */
    private fun setupCountDown(totalMillSec: Long) {
        // The button is enabled whatever the remaining time. A positive value, e.g. endTime
        // 1_000_000 minus newTime 940_000 = 60_000 ms, starts the service with a 1000 ms step;
        // zero or less only sets the dimmed background and leaves isCountDownFinished false.
        baseTitleTv.text = "结算"
        findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnEnabled(true)
        if (totalMillSec > 0L) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            // 启动倒计时服务
            startCountDownService(totalMillSec, 1000L)
            //第一次进入页面显示当前剩余时间
            updateCountDown(totalMillSec)
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).setmBtnBackground(
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }


    /**
     * @describe 5.2  支付宝拉起支付
     */
    private fun startAlipay(payInfo: String?) {
        // payV2 blocks until Alipay returns, so it runs on a new thread; the result comes back to
        // the main thread through payHandler.
        Thread { payWithAlipay(payInfo) }.start()
    }

    private fun payWithAlipay(payInfo: String?) {
        // The true argument asks the Alipay SDK to show its loading UI. The result map travels as
        // msg.obj, and nothing is sent if payHandler is still null.
        val payTask = PayTask(this)
        val result = payTask.payV2(payInfo, (true))
        val msg = Message()
        msg.what = MSG_PAY_RESULT
        msg.obj = result  //Map<String, String>
        this.payHandler?.sendMessage(msg)
    }

    /**
     * @describe 5.3  微信拉起支付
     */
    private fun startWechatPay(payInfo: String) {
        //转换成对象
        val wxPayDataBean = JsonUtils.fromJson<WxPayDataBean>(payInfo, WxPayDataBean::class.java)
        // The pay request is built from the server's JSON payload parsed into WxPayDataBean, one
        // field each, with packageX feeding packageValue. The outcome later arrives in onResp.
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxPayDataBean.partnerid
        req.prepayId = wxPayDataBean.prepayid
        req.timeStamp = wxPayDataBean.timestamp
        req.packageValue = wxPayDataBean.packageX
        req.sign = wxPayDataBean.sign
        req.extData = "app data" // 自定义字符串信息
        req.nonceStr = wxPayDataBean.noncestr
        api.sendReq(req)
    }

    /**
     * @describe 5.4  处理支付方式回调
     */
    private fun handlePayMethod(dataBean: PayMethodResponseBean?) {
        // Any missing level in the response defaults the method to 5, which applyPayMethod treats
        // as unsupported, hiding the pay button and the method panel.
        if (null==dataBean) return
        val payMethod = dataBean.data?.data?.payMethod?:5
        applyPayMethod(payMethod)
    }

    /**
     * @describe 5.5  处理获取支付方式错误回调
     */
    private fun hidePayViews(errorMsg: String?) {
        // A null message leaves the views as they are; any non-null message hides both the method
        // panel and the pay button.
        if (null==errorMsg) return
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =  View.GONE
    }

    /**
     * @describe 5.6 订单结果回调
     */
    private fun handleOrderCheck(dataBean: OrderCheckResponseBean?) {
        if (null==dataBean) return
        // Status 1 and 2 both open the result page in place of this screen, which checks the
        // order again on every resume, and 3 shows the invalid-order toast. Any other value does
        // nothing.
        val status = dataBean.data.status
        when (status) {
            1,
            2 -> {
                startActivity(
                    Intent(
                        this@WXPayEntryActivity,
                        OrderResultActivity::class.java
                    )
                )
                finish()
            }
            3 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
        }
    }

    /**
     * @describe 5.7 支付信息回调
     */
    private fun handlePayInfo(dataBean: PayInfoResponseBean?) {
        // The msg field of the response carries the result code and p carries the payload for the
        // SDK. Only code 0 goes on to launch a payment.
        if (null==dataBean) return
        val data = dataBean.data
        val code = data.msg
        if (code == 0) {
            val payInfo = data.p
            // selectedPayType is read when the response arrives, so the SDK launched follows the
            // selection at that moment. WeChat needs a non-null payload, while Alipay is started
            // even with null.
            if (selectedPayType == wechatPayType) {
                if (null!=payInfo)  startWechatPay(payInfo)
            } else if (selectedPayType == alipayPayType) {
                startAlipay(payInfo)
            }
        } else {
            // Each known failure code maps to one toast; any code without a branch, e.g. 6, falls
            // to the generic data-error toast.
            when (code) {
                1 -> CommonUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.goods_undercarriage_delete)
                )
                2 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_end))
                3 -> CommonUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.enroll_people_num_max)
                )
                4 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.project_joined_in))
                5 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.course_joined_in))
                7 -> CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
                8 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
                9 -> CommonUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.enroll_time_not_start)
                )
                10 -> CommonUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.enroll_not_open)
                )
                11 -> CommonUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.order_payed_success)
                )
                12 -> CommonUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")
                13 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_org_student))
                14 -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.thing_end))
                15 -> CommonUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")
                16 -> CommonUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")
                17 -> CommonUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")
                18 -> CommonUtils.showToast(this@WXPayEntryActivity, "订单已取消")
                98 -> CommonUtils.showToast(this@WXPayEntryActivity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                99 -> CommonUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
                else -> CommonUtils.showToast(
                    this@WXPayEntryActivity,
                    getString(R.string.data_error)
                )  //数据错误
            }
        }
    }
    
    /**
     * @describe 5.8 处理订单详情回调
     */
    private fun handleOrderDetail(dataBean: OrderDetailResponseBean?) {
        if (null==dataBean) return
        // Every detail response, including one after onReload, overwrites orderDetail, orderNo and
        // tenantId before anything else reads them.
        orderDetail = dataBean.data?.order
        orderNo = orderDetail?.orderNo
        tenantId = orderDetail?.tenantId
        showOrderInfo(orderDetail)
        //启动倒计时
        val endTime = orderDetail?.endTime
        val newTime = orderDetail?.newTime

        // The countdown starts only when both times are present. Their difference is the remaining
        // time in milliseconds, so a negative result takes the expired branch of setupCountDown.
        if (null!=endTime&&null!=newTime){
            val countdownMillSec = endTime - newTime
            setupCountDown(countdownMillSec)
        }
        //加载支持的支付方式
        val tenant = tenantId
        // Copying the mutable tenantId into a local val makes the null check hold for the request
        // call.
        if (null!=tenant) {
            val url = ApiUrls.getInstance().getPaymentConfigUrl(this)
            paymentConfigViewModel.requestPaymentConfig(url, tenant)
        }
    }
    /**
     * @describe 5.9 支付配置回调
     */
    private fun handlePaymentConfig(dataBean: PaymentConfigResponseBean?) {
        if (null==dataBean) return
        // A null data list counts as empty and hides the pay button and method panel. Otherwise
        // the fixed WeChat and Alipay rows are hidden and the adapter list takes their place.
        // applyPayMethod sets the same views, so whichever response is handled last decides what
        // is shown.
        val paymentConfigs :List<PaymentConfigDataX> = dataBean.data?.data ?: emptyList()
        if (paymentConfigs.isEmpty()) {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        } else {
            findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
            mAdapter.resetDatas(paymentConfigs.toMutableList())
        }

    }

    /**
     * @describe 5.10 支付跳转回调
     */
    private fun handlePayJumpUrl(dataBean: PayJumpUrlResponseBean?) {
        if (null==dataBean) return
        // A null URL does nothing; otherwise the web pay page opens, and the check in onResume
        // picks up the result when the user comes back.
        val targetUrl = dataBean.data.data
        if(null!=targetUrl)OtherPayActivity.start(this, targetUrl, "支付")
    }

    /**
     * @describe 5.11   订单结果查询
     */
    private fun queryOrderCheck(orderId :String?,){
        // Shared by onResume, onResp and PayResultHandler; without an order id no check is sent.
        if (null==orderId) return
        val url = ApiUrls.getInstance().getOrderCheckUrl(this)
        orderCheckViewModel.queryOrderCheck(url,orderId)
    }

    /**
     * @describe 5.12  展示多商品列表
     */
    private fun showCommodityList(productList: List<OrderDetailResponseOrderX>){
        //多商品使用列表展示
        findViewById<RecyclerView>(R.id.rvCommodity).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The logos scroll horizontally in one row; a fresh adapter is installed on each call.
        val commodityLogoHAdapter = CommodityLogoHAdapter(this,productList.toMutableList())
        findViewById<RecyclerView>(R.id.rvCommodity).adapter = commodityLogoHAdapter
    }

    /**
     * @describe 5.13  展示多商品弹窗
     */
    private fun showCommodityDialog(productList: List<OrderDetailResponseOrderX>){
        //多商品使用弹窗展示
        val commodityDialog = OrderCommodityBottomSheetDialogFragment.newInstance(productList)
        // Each call shows a new dialog instance under the same tag.
        commodityDialog.show(supportFragmentManager, "Dialog")
    }

    /**
     * @describe 5.14  支持的支付方式回调
     */
    private fun applyPayMethod(payType: Int) {
        // Codes 1 and 4 both show both rows, 2 shows WeChat only and 3 shows Alipay only; any
        // other code, such as the default 5, hides the pay button and the method panel.
        when (payType) {
            2 ->{
                    findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewLineWechat).visibility= View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewLineAliPay).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.GONE
                }
            3 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility =
                    View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.GONE
            }

            //支持微信和支付宝
            4 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineAliPay).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlAliPay).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLineWechat).visibility= View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlWechatPay).visibility = View.VISIBLE
            }
            else -> {
                findViewById<LoadingButton>(R.id.loadingButtonPay).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
            }
        }
    }


    /**
     * @describe 5.15  多商品查看点击回调
     */
    class ThrottledClickListener(
        private val target: View,
        private val interval: Long,
        private val activity: WXPayEntryActivity
    ) : View.OnClickListener {

        /**
         * The click passes if more than interval ms have gone by since the last click recorded for
         * target, or if target is Checkable. With interval 800, a click at 1300 after one at 1000
         * is dropped because 300 ≤ 800.
         */
        override fun onClick(view: View) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - getLastClickTime(target) > interval
                || target is Checkable
            ) {
                setLastClickTime(target, currentTime)
                val tvSpread = this.target as TextView
                // Nested classes can read the outer class's private fields. The dialog opens only
                // when both the order and its product list are non-null; an empty list still opens
                // it.
                val order = activity.orderDetail
                if (null!=order){
                    val productList = order.orderList
                    if (null!=productList) {
                        //多商品使用弹窗展示
                        activity.showCommodityDialog(productList)
                    }
                }
            }
        }
    }
    /**
     * @describe 5.16  展示商品信息
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        // A null order or an empty product list shows the empty state and skips every label. One
        // product uses the single layout (mode 1); two or more use the horizontal list (mode 3).
        val productList = order?.orderList
        if (productList.isNullOrEmpty()){
            showEmpty()
        }else{
            val productCount = productList.size

            if (productCount==1){
                //单个商品横向显示
                productLayoutMode = 1
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.GONE
                showSingleProduct(productList[0])
            } else{
                //多个商品列表显示
                productLayoutMode = 3
                findViewById<ConstraintLayout>(R.id.clSingleHProductsInfo).visibility =
                    View.GONE
                findViewById<ConstraintLayout>(R.id.clMultiProductsInfo).visibility = View.VISIBLE
                showCommodityList(productList)
            }

            //商品总计
            findViewById<TextView>(R.id.tvCommodityNum).text = SpanUtils.toColoredSpannable(
                "商品：${productCount}件",
                resources.getColor(R.color.color_3e7efe),
                productCount.toString()
            )
            //支付金额
            findViewById<TextView>(R.id.tvPayableAmount).text = SpanUtils.toColoredSpannable(
                "支付金额：￥${order?.salePrice ?: "0.00"}",
                resources.getColor(R.color.color_ff3200),
                "￥${order?.salePrice ?: "0.00"}"
            )
            //订单号
            findViewById<TextView>(R.id.tvOrderId).text = "订单号：${order?.orderNo ?: "--"}"
        }
    }

    /**
     * @describe 5.17  更新倒计时
     */
    private fun updateCountDown(totalMillSec: Long) {
        // Half a second is added before formatting, so a tick that arrives slightly early, e.g.
        // 59_600 ms, is formatted from 60_100 ms.
        val countdownMillSec = totalMillSec + 500
        val simpleStartTime = DateUtils.formatDuration(countdownMillSec)
        baseTitleTv.text = simpleStartTime
        baseTitleTv.text =
            SpanUtils.toColoredSpannable(
                "结算 $simpleStartTime",
                resources.getColor(R.color.color_ff3200),
                simpleStartTime
            )
    }


    /**
     * @describe 5.18  展示单个商品信息
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(product: OrderDetailResponseOrderX) {
        //查询数据
        val productName = product.productName ?: ""  //商品名称
        // productType picks the layout: 0 shows a validity line chosen by studyTimeConfig, 1 shows
        // a project time range, 2 and 3 hide the validity line, and 3 uses a bundled drawable
        // instead of the logo URL.
        val productType = product.productType
        val price = product.salePrice
        val logoUrl = product.logo
        //有效期
        val toDate = product.daysExpire

        val studyTimeConfigType = product.studyTimeConfig

        when (productType) {
            0 -> {
                ImageLoader.getInstance().loadImage(this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById(R.id.ivCommodity),0)
                findViewById<TextView>(R.id.tvCommodityName).text = productName

                //显示有效期
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE

                // Config 0 shows the permanent text, 1 fills the day count from daysExpire into
                // the format string, 2 shows daysExpire as a range with "~" replaced by "至", and
                // any other value shows the fallback text.
                when (studyTimeConfigType) {
                    0 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text =
                            String.format(
                                resources.getString(R.string.study_time_days),
                                toDate
                            )
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tvValidPeriod).text = resources.getString(R.string.study_time_colon) +
                                toDate?.replace("~",
                                    "至")
                    }
                    else -> findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                }
            }
            //项目
            1 -> {
                ImageLoader.getInstance().loadImage(this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById(R.id.ivCommodity),1)
                findViewById<TextView>(R.id.tvCommodityName).text = productName

                //显示项目有效期
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.VISIBLE
                // Ranges arrive joined by "~", which is swapped for "至" before display.
                findViewById<TextView>(R.id.tvValidPeriod).text =
                    "项目时间：" + toDate?.replace("~", "至")
            }
            2 -> {
                ImageLoader.getInstance().loadImage(this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById(R.id.ivCommodity),6)
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                //隐藏有效期
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            //党费
            3 -> {
                ImageLoader.getInstance().loadResource(this@WXPayEntryActivity,
                    R.drawable.party_fee_default,
                    findViewById(R.id.ivCommodity))
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                //隐藏有效期
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this@WXPayEntryActivity,
                    logoUrl ?: "--",
                    findViewById(R.id.ivCommodity),0)
                findViewById<TextView>(R.id.tvCommodityName).text = productName
                //隐藏有效期
                findViewById<TextView>(R.id.tvValidPeriod).visibility = View.GONE
            }
        }
    }

    /**
     * @describe 5.19   启动倒计时服务
     */
    private fun startCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // The service is bound only if no instance is already running. Otherwise this screen
        // attaches no tick listener and countDownServiceBound keeps its earlier value.
        if (!CommonUtils.isServiceRunning(
                this,
                CountDownTimerService::class.java.name
            )
        ) {
            val intent = Intent(this, CountDownTimerService::class.java)
            // The total and the step travel as extras; BIND_AUTO_CREATE creates the service if
            // needed, and the boolean result records whether binding succeeded.
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            countDownServiceBound = bindService(
                intent,
                serviceConnection,
                BIND_AUTO_CREATE
            )
        }
    }


    /**
     * 支付宝支付结果处理
     */
    class PayResultHandler(private val activity: WXPayEntryActivity) : Handler() {
        /**
         * Only MSG_PAY_RESULT messages are handled. Whatever the Alipay status, the order is
         * checked with the server, and that check decides what happens next.
         */
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_PAY_RESULT) {
                @Suppress("UNCHECKED_CAST") val payResult = PayResult(msg.obj as Map<String?, String?>)

                val resultInfo = payResult.resultJson
                val resultStatus = payResult.resultStatus

                //查询订单结果
                activity.queryOrderCheck(activity.orderId)
            }
        }
    }

    /**
     * Created in onCreate; its pending messages are removed in onDestroy.
     */
    private var payHandler: PayResultHandler? = null

    @Retention(
        AnnotationRetention.SOURCE
    )
    annotation class PayProductInfoStyleFlag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
         // The handler must exist before any Alipay payment starts, because payWithAlipay posts
         // through it.
         payHandler= PayResultHandler(this)

    }

    /**
     * @describe  6.12    初始化界面
     */
    override fun initView() {

        // The pay panel stays hidden until a payment config or pay method response shows it. The
        // detail request is sent here only if orderId has already been set.
        initTitle(
            titleStr = "结算",
            showBack = true,
            showRightIcon = false
        )
        //查询数据
        if (null != orderId) {
            val url = ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
            orderDetailViewModel.queryOrderDetail(url)
        }

        //默认隐藏
        findViewById<ConstraintLayout>(R.id.clPaymentMethod).visibility = View.GONE
        findViewById<LoadingButton>(R.id.loadingButtonPay).visibility =  View.GONE

        //支付方式列表
        mAdapter = PayConfigAdapter(this,ArrayList())
        // The adapter must be created here, before initListeners attaches the item click listener
        // to it.
        findViewById<RecyclerView>(R.id.rvPay).adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvPay).layoutManager = linearLayoutManager
    }

    /**
     * @describe  6.13    设置界面点击回调
     */
    override fun initListeners() {
        //支付方式列表点击
        mAdapter.setOnItemClickListener(object: PayConfigAdapter.OnItemClickListener {
            // The selected code comes from the config's payforType, or -1 if the item is null;
            // setSelected gets the config id, or an empty string, along with the position.
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity","mAdapter:onItemClick:${position}被点击")
                selectedPayType = data?.payforType ?: -1
                val configId = data?.id ?: ""
                mAdapter.setSelected(configId,position)
            }
        })

        //去支付
        findViewById<LoadingButton>(R.id.loadingButtonPay).setOnLoadingClickListener(){
            // Payment can be requested whenever the countdown has not reported finished, including
            // before any countdown has started.
            if (!isCountDownFinished) {
                LogUtils2.e("WXPayEntryActivity","订单已过期自动关闭")
                when {
                    selectedPayType == wechatPayType -> {
                        // WeChat must be installed on the device and tenantId set; the pay info
                        // request passes type 0 for WeChat, while Alipay below passes type 1.
                        if (CommonUtils.isWeChatInstalled(this)) {
                            if(null!=tenantId){
                                val url = ApiUrls.getInstance().getPayInfoUrl(this,orderId)
                                payInfoViewModel.requestPayInfoWeChat(url,0,tenantId!!,"YOUR_WECHAT_APP_ID")
                            }
                        } else {
                            CommonUtils.showToast(
                                this@WXPayEntryActivity,
                                getString(R.string.no_install_wechat)
                            )
                        }
                    }
                    selectedPayType == alipayPayType -> {
                        if (null!=tenantId){
                            val url = ApiUrls.getInstance().getPayInfoUrl(this,orderId)
                            payInfoViewModel.requestPayInfoAliPay(url,1,tenantId!!)
                        }
                    }
                    // The range excludes Int.MAX_VALUE itself, so that value and any negative
                    // selection fall to the "choose a method" toast.
                    selectedPayType in 2 until Int.MAX_VALUE ->{ //其他支付方式
                        LogUtils2.e("WXPayEntryActivity","其他支付：${selectedPayType}")
                        val url = ApiUrls.getInstance().getPayJumpUrlUrl(this)
                        // Missing ids are sent as empty strings, not skipped.
                        payJumpUrlViewModel.requestPayJumpUrl2(url,orderId?:"",orderNo?:"")
                    }
                    else -> CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                }
            } else {
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }

        //多商品查看
        findViewById<TextView>(R.id.tvSpread).let {
            // Taps on the spread label are throttled to one per 800 ms.
            it.setOnClickListener(ThrottledClickListener(it, 800L,this))
        }
    }

    /**
     * @describe  6.14    获取数据并展示
     */
    override fun initData() {

        /**
         * 微信支付结果监听
         */
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Passing the launch intent to the SDK delivers a WeChat response carried by that intent
        // to onResp.
        api.handleIntent(intent, this@WXPayEntryActivity)
        api.registerApp("YOUR_WECHAT_APP_ID")
        //订单id
        orderId = intent.getStringExtra("orderID")
        //网络监听
        payMethodViewModel.getLoadState().bindLoading(this, this)
        payMethodViewModel.getSuccessData().observe(this) { dataBean ->
            handlePayMethod(dataBean)
        }
        payMethodViewModel.getErrorMsg().observe(this) { errorMsg ->
            hidePayViews(errorMsg)
        }
        orderDetailViewModel.getLoadState().bindLoading(this, this)
        orderDetailViewModel.getSuccessData().observe(this) { dataBean ->
            handleOrderDetail(dataBean)
        }
        orderDetailViewModel.getErrorMsg().observe(this) { errorMsg ->
            onOrderDetailMessage(errorMsg)
        }
        paymentConfigViewModel.getLoadState().bindLoading(this, this)
        paymentConfigViewModel.getSuccessData().observe(this) { dataBean ->
            handlePaymentConfig(
                dataBean
            )
        }
        paymentConfigViewModel.getErrorMsg().observe(this) { errorMsg ->
            onPaymentConfigMessage(errorMsg)
        }
        payJumpUrlViewModel.getLoadState().bindLoading(this, this)
        payJumpUrlViewModel.getSuccessData().observe(this) { dataBean ->
            handlePayJumpUrl(dataBean)
        }
        payJumpUrlViewModel.getErrorMsg().observe(this) { errorMsg -> onPayJumpMessage(errorMsg) }
        orderCheckViewModel.getLoadState().bindLoading(this,this)
        orderCheckViewModel.getSuccessData().observe(this) { dataBean -> handleOrderCheck(dataBean) }
        orderCheckViewModel.getErrorMsg().observe(this) { errorMsg -> onOrderCheckMessage(errorMsg) }
        payInfoViewModel.getLoadState().bindLoading(this,this)
        payInfoViewModel.getSuccessData().observe(this) { dataBean ->handlePayInfo(dataBean) }
        payInfoViewModel.getErrorMsg().observe(this) { errorMsg -> onPayInfoMessage(errorMsg) }
    }

    /**
     * 网络请求错误
     */
    private fun onOrderCheckMessage(errorMsg :String?){

    }
    private fun onPayInfoMessage(errorMsg :String?){

    }

    private fun onOrderDetailMessage(errorMsg :String?){

    }
    private fun onPaymentConfigMessage(errorMsg :String?){

    }
    
    private fun onPayJumpMessage(errorMsg :String?){

    }

    override fun showNetError() {
        super.showNetError()
    }

    /**
     * 重新加载订单详情
     */
    override fun onReload() {
        // Refetching the detail runs the whole handleOrderDetail flow again: labels, countdown
        // setup and the payment config request.
        super.onReload()
        val url = ApiUrls.getInstance().getOrderDetailUrl(this, orderId)
        orderDetailViewModel.queryOrderDetail(url)
    }

    override fun onDestroy() {
        //结束倒计时服务
        if (countDownServiceBound) {
            // Unbinding happens before super.onDestroy, and only when this screen bound the service.
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Drops any queued Alipay result so PayResultHandler does not start an order check after
        // the activity is destroyed.
        payHandler?.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent?) {
        // setIntent makes later getIntent calls return the new intent; handleIntent routes a
        // WeChat result it carries to onResp.
        setIntent(intent)
        api .handleIntent(intent, this)
    }

    // 微信发送的请求将回调到onReq方法
    override fun onReq(req: BaseReq?) {
    }

    // 微信请求响应回调
    override fun onResp(resp: BaseResp?) {
        //支付回调后查询订单结果
        if (resp!!.type== 5){
            // Only responses with type 5 start an order check; every other response type is
            // ignored.
            queryOrderCheck(orderId)
        }
    }



    /**
     * @describe  7.1   从微信页面返回后处理支付结果(网络回调)
     */

    override fun onResume() {
        // This runs on every resume, including the return from WeChat, Alipay or the web pay page,
        // so a finished payment is picked up even without an SDK callback. A check that returns
        // status 1 or 2 opens OrderResultActivity in place of this screen.
        super.onResume()
        //查询订单结果
       queryOrderCheck(orderId)
    }

    //6.4成员变量
    /**
     * 订单id
     */
    private var orderId :String ? =null

    companion object {
        /**
         * The what-code that payWithAlipay sets and PayResultHandler matches on.
         */
        const val MSG_PAY_RESULT = 1
    }
}
