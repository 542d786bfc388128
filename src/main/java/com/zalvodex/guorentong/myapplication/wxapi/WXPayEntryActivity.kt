/*
 * Drives the checkout screen for one order and is also the activity the WeChat SDK reports pay
 * results to. The order id from the launching intent loads the order detail. The detail fills the
 * product views, starts a bound countdown service for the remaining pay time, and then loads the
 * payment options for the order's tenant into a list adapter. Pressing pay turns the selected
 * option into a pay-info request, and the reply launches the WeChat or Alipay SDK, or for type-4
 * channels hands JSON to a callback registry or the UnionPay helper. WeChat callbacks, Alipay
 * handler messages and every resume trigger a server order check, and paid statuses replace this
 * screen with the result screen.
 */
package com.zalvodex.guorentong.myapplication.wxapi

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
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrder
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.bean.WxPayDataBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.CommodityLogoHAdapter
import com.zalvodex.guorentong.myapplication.mine.pay.OrderCommodityBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.OrderDetailViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayInfoUpqpViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayJumpUrlViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PayMethodViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.PaymentConfigViewModel
import com.zalvodex.guorentong.myapplication.project.examination.CountDownTimerService
import com.zalvodex.guorentong.myapplication.project.mediaplayer.PayModifyDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_pay.*
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2
import app.util.text.toColoredSpannable
import app.wxcallback.CallbackRegistry
import app.wxcallback.MessageEvent
import unionpay.UnionPayUtils
import pay.PayResult
import org.json.JSONException
import org.json.JSONObject
import java.net.URISyntaxException

/**
 *
 * desc   : 支付结算页
 *
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {


    /**
     * Compared with payMethodType, which comes from the selected option's payforType; value 4
     * means the list shows channel entries and payChannel decides which app is launched.
     */
    private val payTypeWeChat = 0              //微信支付 wxpay
    private val payTypeAliPay = 1              //支付宝支付 alipay
    private val payTypeUnionPay = 4            //银联支付 upqppay

    /**
     * Compared with payChannel, taken from an option's ctype or from the order's cType, and only
     * read in the type-4 pay-info reply.
     */
    private val channelWeChat=1     //支付渠道：微信
    private val channelAliPay=2     //支付渠道：支付宝
    private val channelUnionPay=3   //支付渠道：银联

    /**
     * Set by bindOrderDetail from the item count and read by the order-check observer to choose
     * which id and mode the result screen receives.
     */
    private var productLayout = 1//商品展示样式：1 只显示一个商品，3 显示商品列表

    /**
     * Read once from the "orderID" extra in initData; while null, queryOrderCheck does nothing and
     * initView sends no detail request.
     */
    private var orderId: String? = null
    /**
     * Created in onCreate, so it handles messages on the main thread even when the Alipay worker
     * thread posts them.
     */
    private var payResultHandler: PayResultHandler? = null

    private lateinit var api: IWXAPI                       //微信支付调用api

    companion object {
        const val REQUEST_CODE = 1
    }

    private lateinit var linearLayoutManager: LinearLayoutManager

    private var tenantId: String? = null
    private var tradePrice: String? = null

    /**
     * Set by the countdown tick listener; while true, pressing pay only shows the expired-order
     * toast.
     */
    private var countDownFinished = false

    private var countDownService: CountDownTimerService? = null
    /**
     * Holds the return value of bindService, so onDestroy unbinds only a connection that was
     * actually bound.
     */
    private var countDownServiceBound = false

    private var orderDetail: OrderDetailResponseOrder? = null

    /**
     * The order's channel type; when the payment config has a type-4 option it preselects this
     * channel in the adapter.
     */
    private var cType: Int? = null

    // 选中的微信APPID
    private var wxAppId: String? = null
    // 是否允许修改支付金额
    private var allowCustomPrice: Int = 0

    // 支付方式 0微信 1支付宝
    private var payMethodType: Int = -1

    // 支付渠道
    private var payChannel: Int = -1

    // 可修改支付金额最小值
    private var minPrice: String = "0.00"

    // 可修改支付金额最大值
    private var maxPrice: String = "0.00"

    //订单原价
    private var salePrice: String = ""

    //订单支付金额
    private var payableAmount: String = ""

    //订单流水号
    private var orderNo: String? = null

    //订单流水号
    private var resultOrderNo: String = ""

    /**
     * Name of the selected option, used only in the unsupported-method toast.
     */
    private var payforName: String = ""


    /**
     * Each view model is created on first use through NewInstanceFactory, which needs a public
     * no-argument constructor, and is then kept per activity by ViewModelProvider.
     */
    private val payMethodViewModel: PayMethodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayMethodViewModel::class.java)
    }

    private val orderCheckViewModel: OrderCheckViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrderCheckViewModel::class.java)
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

    private val payInfoViewModel: PayInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoViewModel::class.java)
    }

    private val payInfoUpqpViewModel: PayInfoUpqpViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(PayInfoUpqpViewModel::class.java)
    }

    private var immediatePayment: Boolean = false
    private lateinit var mAdapter: PayConfigAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The handler must exist before an Alipay thread can post to it; the nullable field means
        // a post with no handler is skipped.
        payResultHandler = PayResultHandler(this)
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    override fun onDestroy() {
        // unbindService throws for a connection that was never bound, so it is only called when
        // this screen bound the countdown service.
        if (serviceConnection != null && countDownServiceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Pending Alipay result messages are dropped, so none reaches the handler after the screen
        // is destroyed.
        payResultHandler?.removeCallbacksAndMessages(null)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent, and handleIntent lets the
        // WeChat SDK decode it and call onResp or onReq on this activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    //微信支付结果回调
    override fun onResp(resp: BaseResp?) {
        // Only pay responses are acted on, and the response's error code is not read, because the
        // server order check decides what happens next.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            queryOrderCheck(orderId)
        }
    }

    override fun onReq(req: BaseReq?) {
        //请求回调，可不加
    }

    override fun onResume() {
        super.onResume()
        // Checking on every resume covers returns from payment apps that do not call back here;
        // when orderId is still null the check is skipped.
        queryOrderCheck(orderId)
    }

    /**
     * Receives the Alipay result map that startAliPay posts with what = 1 and ignores every other
     * what value. It keeps a direct reference to the activity and reads its private orderId.
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        val activity: WXPayEntryActivity = activity
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    // The parsed PayResult is only read (result, status). The order status
                    // is then taken from the server check, whatever the local result says.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    payResult.getResult()
                    payResult.getResultStatus()
                    activity.queryOrderCheck(activity.orderId)
                }
                else -> {}
            }
        }

    }

    /**
     * Null ids are ignored, so callers can pass orderId before it is known; the reply arrives in
     * the orderCheck observer registered in initData.
     */
    private fun queryOrderCheck(orderId: String?) {
        orderId ?: return
        orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().orderCheckUrl(this), orderId)
    }

    override fun showNetError() = super.showNetError()

    /**
     * Uses mAdapter, which is assigned in initView, so initView must have run before this method.
     */
    override fun initListeners() {

        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, item: PaymentConfigDataX?, pos: Int) {
                LogUtils2.log("WXPayEntryActivity", "mAdapter:onItemClick:$pos"+"被点击")
                // 设置选中状态
                payMethodType = item?.payforType ?: -1
                payChannel = item?.ctype ?: -1
                wxAppId = item?.wxAppId
                payforName=item?.payforName?:""

                // A null id is passed as an empty string, together with the clicked position.
                mAdapter.setSelection(item?.id ?: "", pos)
            }
        })

        loadingButtonPay.setOnLoadingClickListener {
            // The amount comes from the displayed text, so a value entered in the modify dialog is
            // what gets paid; for example, after the dialog shows 50.00 the request carries 50.00
            // rather than the original price.
            payAmount = tvPayableAmount.text.toString()

            if (countDownFinished) {
                CommonUtils.showToast(this, "订单已过期自动关闭")
                return@setOnLoadingClickListener
            }

            LogUtils2.log("WXPayEntryActivity","提交订单")
            // payMethodType 0微信  1支付宝
            if (payMethodType == payTypeWeChat ) {//微信
               if (CommonUtils.isWeChatInstalled(this)) {
                    // Without a tenantId, which is only filled once the order detail arrives, the
                    // press sends nothing and shows no message.
                    tenantId?.let {
                        payInfoViewModel.requestPayInfoWeChat(
                            ApiUrls.getInstance().payInfo1Url(this, orderId),
                            payMethodType,
                            it,
                            "YOUR_WECHAT_APP_ID",
                            payAmount
                        )
                    }
                } else {
                    CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                }

            } else if (payMethodType == payTypeAliPay) {//支付宝
                if (CommonUtils.isAlipayInstalled(this)) {
                    tenantId?.let {
                        payInfoViewModel.requestPayInfoAliPay(
                            ApiUrls.getInstance().payInfo1Url(this, orderId),
                            payMethodType,
                            it,
                            payAmount
                        )
                    }
                } else {
                    CommonUtils.showToast(this, getString(R.string.no_install_alipay))
                }
            } else if (payMethodType == payTypeUnionPay) {//银联
                // No app-installed check is made here; each channel checks for its app when the
                // reply comes back.
                tenantId?.let {
                    payInfoUpqpViewModel.requestPayInfoUpqp(
                        ApiUrls.getInstance().payInfo1Url(this, orderId),
                        payMethodType,
                        payChannel,
                        it,
                        payAmount
                    )
                }
            }else if(payMethodType in 2 until Int.MAX_VALUE){
                LogUtils2.log("WXPayEntryActivity","其他支付："+payMethodType)
                CommonUtils.showToast(this, "该内容不支持"+payforName+"支付，请选择其他支付方式或前往PC端支付")
            } else {
                CommonUtils.showToast(this, "请选择支付方式")
            }
        }

        // 查看订单商品列表，800毫秒内的重复点击忽略
        tvSpread.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: clicks at 1000 ms and 1500 ms are 500 ms apart, which is not over 800, so
            // the second click is ignored unless the view is Checkable.
            if (currentTimeMillis - tvSpread.getLastClickTime() > 800 || tvSpread is Checkable) {
                tvSpread.setLastClickTime(currentTimeMillis)
                // Nothing opens until the order detail has supplied an item list.
                orderDetail?.orderList?.let {
                    showOrderCommodityDialog(it)
                }
            }
        }

        // 可修改金额点击，800毫秒内的重复点击忽略
        tvModifyAmount.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvModifyAmount.getLastClickTime() > 800 || tvModifyAmount is Checkable) {
                tvModifyAmount.setLastClickTime(currentTimeMillis)
                showModifyAmountDialog()
            }
        }

    }


    /**
     * Creates the WeChat API and registers every observer. The orderId read here is what initView
     * needs to request the detail, and api must exist before onNewIntent calls it.
     */
    override fun initData() {

        //注册下微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        // Passes the launching intent to the SDK, so a WeChat callback that starts this activity
        // fresh still reaches onResp.
        api.handleIntent(intent, this)
        api.registerApp("YOUR_WECHAT_APP_ID")

        orderId = intent.getStringExtra("orderID")
        immediatePayment = intent.getBooleanExtra("immediatePaymentState", false)


        payMethodViewModel.commonState.observeState(this, this)
        //成功后刷新页面
        payMethodViewModel.response.observe(this, Observer {

            if (it == null) {
                return@Observer
            }
            // A missing payMethod counts as 5, which hides the method panel and the pay button;
            // codes 1 and 4 show both app rows, 2 shows only WeChat and 3 shows only Alipay.
            val payMethod = it.data?.data?.payMethod ?: 5
            when (payMethod) {
                1 -> {
                    loadingButtonPay.visibility = View.VISIBLE
                    clPaymentMethod.visibility = View.VISIBLE
                    viewLineWechat.visibility = View.VISIBLE
                    rlWechatPay.visibility = View.VISIBLE
                    viewLineAliPay.visibility = View.VISIBLE
                    rlAliPay.visibility = View.VISIBLE
                }
                2 -> {
                    loadingButtonPay.visibility = View.VISIBLE
                    clPaymentMethod.visibility = View.VISIBLE
                    viewLineWechat.visibility = View.VISIBLE
                    rlWechatPay.visibility = View.VISIBLE
                    viewLineAliPay.visibility = View.GONE
                    rlAliPay.visibility = View.GONE
                }
                3 -> {
                    loadingButtonPay.visibility = View.VISIBLE
                    clPaymentMethod.visibility = View.VISIBLE
                    viewLineWechat.visibility = View.GONE
                    rlWechatPay.visibility = View.GONE
                    viewLineAliPay.visibility = View.VISIBLE
                    rlAliPay.visibility = View.VISIBLE
                }
                4 -> {
                    loadingButtonPay.visibility = View.VISIBLE
                    clPaymentMethod.visibility = View.VISIBLE
                    viewLineWechat.visibility = View.VISIBLE
                    rlWechatPay.visibility = View.VISIBLE
                    viewLineAliPay.visibility = View.VISIBLE
                    rlAliPay.visibility = View.VISIBLE
                }
                else -> {
                    loadingButtonPay.visibility = View.GONE
                    clPaymentMethod.visibility = View.GONE

                }
            }

        })

        payMethodViewModel.message.observe(this, Observer {
            if (it == null) {
                return@Observer
            }

            // Any message from this view model hides the method panel and the pay button.
            clPaymentMethod.visibility = View.GONE
            loadingButtonPay.visibility = View.GONE

        })

        orderDetailViewModel.commonState.observeState(this,this)
        orderDetailViewModel.orderDetail.observe(this, Observer {

            if (it == null) {
                return@Observer
            }

            // All derived fields are copied before bindOrderDetail and the config request read
            // them; cType in particular must be set before the config reply arrives so the channel
            // can be preselected.
            orderDetail=it.data?.order
            orderNo = it.data?.order?.orderNo
            // resultOrderNo keeps a non-null copy for the multi-item result screen, with an absent
            // number becoming an empty string.
            resultOrderNo = orderNo ?: ""
            tenantId=orderDetail?.tenantId
            tradePrice=orderDetail?.tradePrice
            cType=orderDetail?.cType

            bindOrderDetail(orderDetail,tradePrice)


            val endTime = it.data?.order?.endTime
            val nowTime = it.data?.order?.newTime
            if (endTime != null && nowTime != null) {
                // Remaining time in milliseconds as the server reports it; for example, end
                // 1,800,000 and now 1,200,000 leave 600,000 ms, a ten-minute countdown. No
                // countdown starts if either value is missing.
                val countDownTimerMill = endTime - nowTime
                startCountDown(countDownTimerMill)
            }

            // Payment options depend on the tenant, so they are requested only after the detail
            // supplies a tenantId.
            tenantId?.let { tenantId ->
                paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().payConfigUrl(this), tenantId)
            }

        })
        orderDetailViewModel.message.observe(this, Observer { })

        paymentConfigViewModel.commonState.observeState(this,this)
        paymentConfigViewModel.response.observe(this, Observer {

            if (it == null) {
                return@Observer
            }

            val paymentConfigDataBeanX = it.data

            val dataDTOS = paymentConfigDataBeanX?.data?: listOf()

            // With no options, the pay button and the method panel stay hidden.
            if (dataDTOS.isEmpty()) {
                loadingButtonPay.visibility = View.GONE
                clPaymentMethod.visibility = View.GONE
            } else {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE

                // The fixed WeChat and Alipay rows are hidden because the options are shown
                // through the adapter list instead.
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE

                // The adapter is reset once per item, so the last item decides what it ends up
                // showing: the cdata channel list if its payforType is 4, otherwise the full
                // option list. For example, options of types 0 then 4 leave the cdata list.
                for (item in dataDTOS) {
                    if (item.payforType != 4) {
                        mAdapter.resetDatas(dataDTOS.toMutableList())
                    } else {
                        val cdataBeans: List<PaymentConfigDataX> =
                            paymentConfigDataBeanX?.cdata?: listOf()

                        // With an order cType, the type-4 path preselects that channel:
                        // payMethodType becomes 4, payChannel becomes cType, and wxAppId comes
                        // from the first cdata entry with that ctype or stays null.
                        cType?.let {
                            payMethodType = 4
                            payChannel = it
                            wxAppId = cdataBeans.firstOrNull { c -> c.ctype == it }?.wxAppId
                            mAdapter.setSelectedType(it)

                        }

                        mAdapter.resetDatas(cdataBeans.toMutableList())
                    }
                }
            }


        })
        paymentConfigViewModel.message.observe(this, Observer { })

        payJumpUrlViewModel.commonState.observeState(this,this)
        payJumpUrlViewModel.response.observe(this, Observer {

            if (it == null) {
                return@Observer
            }

            // A null payload opens nothing.
            val ccBean = it.data.data
            ccBean?.let {
                OtherPayActivity.start(this, ccBean, "支付")
            }

        })
        payJumpUrlViewModel.message.observe(this, Observer { })

        orderCheckViewModel.commonState.observeState(this,this)
        orderCheckViewModel.orderCheck.observe(this, Observer {

            if (it == null) return@Observer

            val status = it.data.status
            val orderList = orderDetail?.orderList
            var prodType = -1
            var dataId = ""

            // The single-item result screen needs the first item's id and product type; when
            // orderDetail or its list is still missing, the defaults -1 and an empty string are
            // used.
            if (orderList?.size != null && orderList.isNotEmpty()) {
                val orderListItemBean = orderList[0]
                prodType = orderListItemBean.productType?:-1
                dataId = orderListItemBean.dataId.orEmpty()
            }

            // Status 0 does nothing. 1 and 2 open the result screen in place of this one (back from it
            // would resume this screen, whose check opens the result again), and 3 shows a toast. For
            // status 1, a single-item order must have a non-empty list. Status 2 does not check
            // this.
            when (status) {
                0 -> {
                }
                1 -> {
                    if (productLayout == 3) {
                        //有多个商品
                        OrderResultActivity.start(
                            this,
                            resultOrderNo,
                            2,
                            -1
                        )
                        finish()
                    } else if (orderList?.isNotEmpty() == true) {
                        OrderResultActivity.start(this,dataId,1,prodType)
                        finish()
                    }
                }
                2 -> {
                    if (productLayout == 3) {
                        //有多个商品
                        OrderResultActivity.start(
                            this,
                            resultOrderNo,
                            2,
                            -1
                        )
                    } else {
                        OrderResultActivity.start(this,dataId,1,prodType)
                    }
                    finish()
                }
                3 -> {
                    CommonUtils.showToast(this, getString(R.string.order_invalid))
                }
            }

        })
        orderCheckViewModel.message.observe(this, Observer { })

        payInfoViewModel.commonState.observeState(this,this)
        payInfoViewModel.response.observe(this, Observer {

            if (it == null) {
                return@Observer
            }

            val payInfoDataBean = it.data
            val msg = payInfoDataBean.msg
            // msg 0 means the server returned payment data p; any other code is shown as a toast.
            if (msg == 0) {
                val p = payInfoDataBean.p

                // The reply is routed by the method selected now, so a selection changed between
                // request and reply changes the route.
                if (payMethodType == payTypeWeChat ) {  //微信
                    if (p != null) {
                        startWeChatPay(p)
                    }
                } else if (payMethodType == payTypeAliPay) {//支付宝
                    // p is passed to the Alipay SDK as it is, even when null.
                    startAliPay(p)
                }
            } else {
                // Codes 1 to 5, 7 to 18, 98 and 99 each map to a message; any other code, 6
                // included, shows the generic data error.
                when (msg) {
                    1 -> CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
                    2 -> CommonUtils.showToast(this, getString(R.string.enroll_time_end))
                    3 -> CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
                    4 -> CommonUtils.showToast(this, getString(R.string.project_joined_in))
                    5 -> CommonUtils.showToast(this, getString(R.string.course_joined_in))
                    7 -> CommonUtils.showToast(this, "订单已过期自动关闭")
                    8 -> CommonUtils.showToast(this, getString(R.string.order_invalid))

                    9 -> CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
                    10 -> CommonUtils.showToast(this, getString(R.string.enroll_not_open))

                    11 -> CommonUtils.showToast(this, getString(R.string.order_payed_success))

                    12 -> CommonUtils.showToast(this, "订单已失效或不存在")
                    13 -> CommonUtils.showToast(this, getString(R.string.no_org_student))
                    14 -> CommonUtils.showToast(this, getString(R.string.thing_end))
                    15 -> CommonUtils.showToast(this, "部分商品已失效")
                    16 -> CommonUtils.showToast(this, "全部商品已失效")
                    17 -> CommonUtils.showToast(this, "非同一机构商品")
                    18 -> CommonUtils.showToast(this, "订单已取消")
                    98 -> CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                    99 -> CommonUtils.showToast(this, "不支持该支付方式")
                    else -> CommonUtils.showToast(this, getString(R.string.data_error))
                }
            }

        })
        payInfoViewModel.message.observe(this, Observer { })

        payInfoUpqpViewModel.commonState.observeState(this,this)
        payInfoUpqpViewModel.response.observe(this, Observer {

            if (it == null) {
                return@Observer
            }

            val payInfoUpqpDataBean = it.data
            val msg = payInfoUpqpDataBean.msg
            // msg 0 carries an appPayRequest that is serialized with Gson and handed to the app
            // for payChannel; every launch path and every missing-app path closes this screen.
            if (msg == 0) {//支付
                val p = payInfoUpqpDataBean.p
                val appPayRequest = p.appPayRequest
                val json: String

                if (payChannel == channelWeChat) {    //微信支付
                    // An empty app id from the server is replaced with wxAppId from the selected
                    // channel, which must then be non-null, or the !! throws.
                    if (appPayRequest.appid.isNullOrEmpty()) {
                        appPayRequest.appid=wxAppId!!
                    }
                    json = Gson().toJson(appPayRequest)
                    if (CommonUtils.isWeChatInstalled(this)) {  //判断是否安装了微信
                        launchWeChatPay(json)
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_wechat))
                        finish()
                    }

                } else if (payChannel == channelAliPay) {  //支付宝支付
                    json = Gson().toJson(appPayRequest)
                    if (CommonUtils.isAlipayInstalled(this)) {  //判断是否安装了支付宝
                        startAppSchemePay(json)
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_alipay))
                        finish()
                    }
                } else if (payChannel == channelUnionPay) { //银联支付
                    json = Gson().toJson(appPayRequest)
                    if (CommonUtils.isUnionPayInstalled(this)) {    //判断是否安装了银联
                        startUnionPay(json)
                    } else {
                        CommonUtils.showToast(this, getString(R.string.no_install_uppay))
                        finish()
                    }
                }

            } else {
                // The same code table as the first-step pay-info reply.
                when (msg) {
                    1 -> CommonUtils.showToast(this, getString(R.string.goods_undercarriage_delete))
                    2 -> CommonUtils.showToast(this, getString(R.string.enroll_time_end))
                    3 -> CommonUtils.showToast(this, getString(R.string.enroll_people_num_max))
                    4 -> CommonUtils.showToast(this, getString(R.string.project_joined_in))
                    5 -> CommonUtils.showToast(this, getString(R.string.course_joined_in))
                    7 -> CommonUtils.showToast(this, "订单已过期自动关闭")
                    8 -> CommonUtils.showToast(this, getString(R.string.order_invalid))

                    9 -> CommonUtils.showToast(this, getString(R.string.enroll_time_not_start))
                    10 -> CommonUtils.showToast(this, getString(R.string.enroll_not_open))

                    11 -> CommonUtils.showToast(this, getString(R.string.order_payed_success))

                    12 -> CommonUtils.showToast(this, "订单已失效或不存在")
                    13 -> CommonUtils.showToast(this, getString(R.string.no_org_student))
                    14 -> CommonUtils.showToast(this, getString(R.string.thing_end))
                    15 -> CommonUtils.showToast(this, "部分商品已失效")
                    16 -> CommonUtils.showToast(this, "全部商品已失效")
                    17 -> CommonUtils.showToast(this, "非同一机构商品")
                    18 -> CommonUtils.showToast(this, "订单已取消")
                    98 -> CommonUtils.showToast(this, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")
                    99 -> CommonUtils.showToast(this, "不支持该支付方式")
                    else -> CommonUtils.showToast(this, getString(R.string.data_error))
                }
            }

        })
        payInfoUpqpViewModel.message.observe(this, Observer { })

    }


    /**
     * Sends the detail request only when orderId is already set, hides the method panel and pay
     * button until options arrive, and builds the payment list.
     */
    override fun initView() {

        showTitleLayout("结算", false, null, null, null, true, false, null, null)

        orderId?.let { orderId ->
            orderDetailViewModel.queryOrderDetail(
                ApiUrls.getInstance().orderDetail1Url(
                    this,
                    orderId
                )
            )
        }

        //至初始状态，隐藏 “支付方式” , "立即支付"
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        // mAdapter is lateinit; initListeners and the config observer both rely on it being
        // assigned here.
        mAdapter = PayConfigAdapter(this, mutableListOf())
        rvPay.adapter = mAdapter
        linearLayoutManager = LinearLayoutManager(this)
        rvPay.layoutManager = linearLayoutManager
    }

    override fun onRetry() {
        super.onRetry()

        // Repeats the detail request; the detail observer then redoes binding, the countdown and
        // config loading.
        orderDetailViewModel.queryOrderDetail(
            ApiUrls.getInstance().orderDetail1Url(
                this,
                orderId
            )
        )
    }

    /**
     * Reads "pay_result" from the returned extras and maps success, fail and cancel, ignoring
     * case, to a long toast; any other value shows an empty toast, and a result without data is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理返回结果
        if (data == null) {
            return
        }
        // 获取返回的数据
        val bundle=data.extras!!

        val result = bundle.getString("pay_result")

        // 显示支付结果
        val text = if (result.equals("success", true)) {
            "云闪付支付成功"
        } else if (result.equals("fail", true))  {
            "云闪付支付失败！"
        } else if (result.equals("cancel", true)) {
            "用户取消了云闪付支付"
        } else {
            ""
        }
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }


    /**
     * 启动支付宝支付
     */
    private fun startAliPay(orderInfo: String?) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread; the result map
        // is posted to PayResultHandler as what = 1, which starts the server check on the main
        // thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            payResultHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 启动微信支付
     *
     * @param json json
     */
    private fun startWeChatPay(json: String) {
        // Builds a PayReq field by field from the server JSON, with the app id fixed rather than
        // read from the JSON; the SDK answer comes back through onResp once WeChat returns to this
        // activity.
        val wxPayBean = JsonUtils.fromJson(json, WxPayDataBean::class.java)
        val payReq = PayReq()
        payReq.appId = "YOUR_WECHAT_APP_ID"
        payReq.partnerId = wxPayBean.partnerid
        payReq.prepayId = wxPayBean.prepayid
        payReq.timeStamp = wxPayBean.timestamp
        payReq.packageValue = wxPayBean.packageX
        payReq.sign = wxPayBean.sign
        payReq.extData = "app data"
        payReq.nonceStr = wxPayBean.noncestr
        api.sendReq(payReq)
    }

    /**
     * 支付宝AppScheme支付
     */
    @Throws(URISyntaxException::class)
    private fun startAppSchemePay(json: String) {
        var json=json
        val callbackModel = MessageEvent()

        // The event carries this type code and the JSON; CallbackRegistry delivers it, and the
        // screen closes without waiting for any result.
        callbackModel.type = "03"

        // Only an exactly empty appScheme value is filled in; for example, "appScheme":"" gets the
        // fixed iOS and Android scheme, while any other appScheme value passes unchanged.
        if (json.contains("\"appScheme\":\"\"")) {
            json = json.replace(
                "\"appScheme\":\"\"",
                "\"appScheme\":\"iOS:qmfpppay;Android:qmfpppay\""
            )
        }
        callbackModel.data = json

        CallbackRegistry.from(this).send(callbackModel)
        finish()
    }

    /**
     * 微信AppScheme支付
     */
    private fun launchWeChatPay(json: String) {
        // The same hand-off as startAppSchemePay, with a different type code and no rewriting of
        // the JSON.
        val callbackModel = MessageEvent()
        callbackModel.type = "05"
        callbackModel.data = json

        CallbackRegistry.from(this).send(callbackModel)

        finish()
    }

    /**
     * 启动银联支付
     */
    private fun startUnionPay(unionPayData: String) {
        // The transaction number comes from the "tn" field; invalid JSON or a missing tn raises
        // JSONException, which is caught, and a fixed string is used instead.
        var tn = ""
        try {
            val jsonObject = JSONObject(unionPayData)
            tn = jsonObject.getString("tn")

        } catch (e: JSONException) {
            e.printStackTrace()
            tn = "空"
        }

        // The screen closes right after the UnionPay flow is started.
        UnionPayUtils.startPay(this, null, null, tn, "00")
        finish()
    }

    /**
     * Attaches the tick callback once bound; the binder is cast to TimerBinder, so the bound
     * service must be CountDownTimerService.
     */
    private var serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            countDownService = (service as CountDownTimerService.TimerBinder).getService()

            countDownService?.setTickListener { millisUntilFinished, isFinished ->
                if (isFinishing || isDestroyed)
                    return@setTickListener

                countDownFinished = isFinished

                // On finish the title shows 00:00:00 in the highlight colour and the button gets
                // the dimmed background; the button stays enabled, and the pay click checks
                // countDownFinished instead.
                if (isFinished) {
                    baseTitleTv.text = toColoredSpannable("结算 00:00:00", resources.getColor(R.color.color_ff3200), "00:00:00")
                    loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))

                    LogUtils2.log("倒计时结束", "-----------")
                } else {
                    loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                    updateCountDownText(millisUntilFinished)
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }

    }

    /**
     * 开启自定义的倒计时服务
     */
    private fun startCountDownService(millisInFuture: Long, countDownInterval: Long) {
        // An already running service is not bound again, so this screen then gets no tick listener
        // and countDownServiceBound stays false.
        val serviceRunning = CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)

        if (!serviceRunning) {
            val intent = Intent(this@WXPayEntryActivity, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", millisInFuture)
            intent.putExtra("countDownMillStep", countDownInterval)
            // BIND_AUTO_CREATE creates the service if needed, and the bind result is kept for
            // onDestroy.
            countDownServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)

        }
    }

    private fun updateCountDownText(millisUntilFinished: Long) {

        // 500 ms is added before formatting, so 59,600 ms is formatted as 60,100 ms; only the
        // timer part of the title is coloured.
        val timerStr: String = DateUtils.formatDuration(millisUntilFinished + 500)
        baseTitleTv.text = timerStr
        baseTitleTv.text = toColoredSpannable("结算 $timerStr", resources.getColor(R.color.color_ff3200), timerStr)

    }


    // 开始倒计时
    private fun startCountDown(countDownTimerMill: Long) {
        baseTitleTv.text = "结算"
        loadingButtonPay.setmBtnEnabled(true)
        // 开始倒计时
        if (countDownTimerMill > 0) {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            //开始倒计时服务
            startCountDownService(countDownTimerMill, 1000)
            updateCountDownText(countDownTimerMill)
        } else {
            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))
        }
    }

    /**
     * A missing or empty item list shows the empty state and returns before any amount or order
     * number is shown.
     */
    private fun bindOrderDetail(orderDetail: OrderDetailResponseOrder?, payAmount:String?) {

        val orderList = orderDetail?.orderList

        if (orderList.isNullOrEmpty()) {
            showEmpty()
            return
        }

        val packageCount: Int = orderList.size
        // One item shows the detailed single view and sets productLayout to 1; two or more show
        // the horizontal logo list and set it to 3.
        if (packageCount == 1) {
            productLayout = 1

            clSingleHProductsInfo.visibility = View.VISIBLE
            clMultiProductsInfo.visibility = View.GONE

            bindProduct(orderList[0])
        } else {
            productLayout = 3

            clSingleHProductsInfo.visibility = View.GONE
            clMultiProductsInfo.visibility = View.VISIBLE

            showCommodityList(orderList)
        }

        tvCommodityNum.text = toColoredSpannable("商品：x$packageCount", resources.getColor(R.color.color_333333), "x$packageCount")

        // The trade price is used when present; if it is null or empty the sale price is used, and
        // "0" if that is missing too. Example: a null trade price and a sale price of 99.00 give
        // 99.00.
        payableAmount=if (payAmount.isNullOrEmpty()) {
            orderDetail.salePrice?:"0"
        } else {
            payAmount
        }

        tvPayableAmount.text = payableAmount

        tvOrderId.text = orderDetail.orderNo ?: "--"
    }

    @SuppressLint("SetTextI18n")
    private fun bindProduct(bean: OrderDetailResponseOrderX?) {
        val productName = bean?.productName.orEmpty()
        val productType = bean?.productType
        val logo = bean?.logo
        val daysExpire = bean?.daysExpire
        val studyTimeConfig = bean?.studyTimeConfig

        // These fields feed the modify-amount dialog and are only set for single-item orders, so
        // multi-item orders keep the defaults.
        allowCustomPrice= bean?.allowCustomPrice?:0
        minPrice=bean?.minPrice?:"0.00"
        maxPrice=bean?.maxPrice?:"0.00"
        salePrice=bean?.salePrice?:""

        if (allowCustomPrice==1) {
            tvModifyAmount.visibility=View.VISIBLE
        }else{
            tvModifyAmount.visibility=View.GONE
        }


        // Product type selects the image source and whether a validity line appears: 0 and 1 show
        // it, every other type hides it.
        when (productType) {
            0 -> {
                //课程
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)

                tvCommodityName.text = productName

                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriodName.visibility = View.VISIBLE

                when (studyTimeConfig) {
                    0 -> tvValidPeriod.setText(R.string.study_time_long_time)
                    1 -> tvValidPeriod.text = String.format(resources.getString(R.string.study_time_days), daysExpire)
                    // A range such as A~B is shown as A至B after the prefix; a null daysExpire
                    // leaves only the prefix.
                    2 -> tvValidPeriod.text = resources.getString(R.string.study_time_colon) + daysExpire?.let { it.replace("~", "至") }.orEmpty()
                    else -> tvValidPeriod.setText(R.string.study_time_known)
                }
            }
            1 -> {
                //项目
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 1)

                tvCommodityName.text = productName

                tvValidPeriod.visibility = View.VISIBLE
                tvValidPeriod.text = "项目时间：" + daysExpire?.let { it.replace("~", "至") }.orEmpty()

                tvValidPeriodName.visibility = View.VISIBLE

            }
            2 -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 6)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
                tvValidPeriodName.visibility = View.GONE
            }
            3 -> {
                ImageLoader.getInstance().loadResource(this, R.drawable.party_fee_default, ivCommodity)
                tvCommodityName.text = productName
                //党费没有有效期限
                tvValidPeriod.visibility = View.GONE
                tvValidPeriodName.visibility = View.GONE
            }
            else -> {
                ImageLoader.getInstance().loadImage(this, logo ?: "--", ivCommodity, 0)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
                tvValidPeriodName.visibility = View.GONE
            }
        }
    }

    /**
     * 提交支付时的金额
     */
    private var payAmount:String?=null

    /**
     * The dialog starts from payableAmount within the min and max bounds. Its result only replaces
     * the displayed amount, with null giving 0.00, and payableAmount itself is unchanged, so
     * reopening starts from the original value.
     */
    private fun showModifyAmountDialog() {
        PayModifyDialog(this, "修改支付金额", payableAmount, minPrice, maxPrice){

                tvPayableAmount.text=it?:"0.00"

        }.apply {
            setCanceledOnTouchOutside(false)
            show()
        }

    }

    private fun showOrderCommodityDialog(commodityList: List<OrderDetailResponseOrderX>) {
        // The bottom sheet receives a mutable copy of the item list.
        OrderCommodityBottomSheetDialogFragment.newInstance(commodityList.toMutableList())
                .show(supportFragmentManager, "Dialog")
    }

    private fun showCommodityList(commodityList: List<OrderDetailResponseOrderX>) {
        // Items are shown as a horizontal logo strip, and the full list opens from tvSpread.
        rvCommodity.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val commodityLogoHAdapter = CommodityLogoHAdapter(this,commodityList.toMutableList() )
        rvCommodity.adapter = commodityLogoHAdapter
    }
}
