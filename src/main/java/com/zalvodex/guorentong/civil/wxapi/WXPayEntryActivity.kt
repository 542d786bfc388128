/*
 * Runs checkout for one order and also receives WeChat Pay results as the IWXAPIEventHandler.
 * initData registers observers on six view models, and initView requests the order detail, whose
 * handler stores orderNo and tenantId, draws the products, starts the countdown and requests the
 * payment configurations for the tenant. The pay button routes by payType: WeChat and Alipay fetch
 * signed order info and launch the SDK, while types 2 and up fetch a jump URL for
 * OtherPayActivity. WeChat results come back through onResp, Alipay results through
 * PayResultHandler, and returns to the screen through onResume, and each of these calls
 * checkOrderStatus. handleOrderCheck then replaces this screen with OrderResultActivity when the
 * status is 1 or 2.
 */
package com.zalvodex.guorentong.civil.wxapi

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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import alipay.PayResult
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
import kotlinx.android.synthetic.main.activity_pay.*
import spans.toColoredSpannable
import utils.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.JsonUtils
import app.util.LogUtils2

/**
 * 支付界面
 */
class WXPayEntryActivity : CommonBaseActivity(), IWXAPIEventHandler {


    /**
     * Each view model is built lazily on first access with NewInstanceFactory, so its class needs
     * a no-argument constructor. The provider scopes it to this activity, so later accesses return
     * the same instance.
     */
    private val payMethodViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayMethodViewModel::class.java]
    }
    private val orderCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderCheckViewModel::class.java]
    }
    private val orderDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[OrderDetailViewModel::class.java]
    }
    private val paymentConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PaymentConfigViewModel::class.java]
    }
    private val payJumpUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayJumpUrlViewModel::class.java]
    }
    /**
     * Supplies the signed order info that handlePayInfo turns into a WeChat or Alipay launch.
     * Within this class it is requested only from the pay button handler.
     */
    private val payInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PayInfoViewModel::class.java]
    }

    // 商品信息布局类型：1 单个横排；3 多个横排
    @Retention(AnnotationRetention.SOURCE)
    annotation class PayProductInfoStyleFlag

    /**
     * Set from the order detail response and sent with the jump URL request. An empty string is
     * sent while it is still null.
     */
    private var orderNo: String? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Created in initView and used by initListeners and handlePaymentConfig, so neither of those
     * may run before initView has set it.
     */
    private lateinit var mAdapter: PayConfigAdapter
    /**
     * Stays null until the order detail arrives. The WeChat, Alipay and payment config requests
     * are skipped while it is null, so a tap on pay before then makes no request for those two
     * types.
     */
    private var tenantId: String? = null
    /**
     * Written only by the countdown tick listener. While it is false the pay button proceeds, and
     * once it is true the button only shows the expired toast. A zero or negative duration binds
     * no service, so the flag stays false in that case.
     */
    private var countDownFinished = false

    private var countDownService: CountDownTimerService? = null
    /**
     * Holds what bindService returned, and onDestroy uses it to decide whether to unbind.
     */
    private var countDownServiceBound = false

    /**
     * Read by the tvSpread click handler to open the product dialog. It is null until the order
     * detail arrives, so an earlier tap does nothing.
     */
    private var order: OrderDetailResponseOrder? = null

    // 支付方式
    private var payType = -1
    /**
     * payType is compared against these values: 0 is WeChat, 1 is Alipay, 2 and above use the jump
     * URL flow, and the starting value -1 means nothing is selected.
     */
    private var wechatPayType = 0
    private val aliPayType = 1

    // 商品信息布局样式
    @PayProductInfoStyleFlag
    private var productLayoutStyle = 1

    /**
     * Read from the orderID intent extra in initData. The detail, pay info, jump URL and status
     * requests all use it, and checkOrderStatus does nothing while it is null.
     */
    private var orderId: String? = null

    /**
     * Created in onCreate and cleared of pending messages in onDestroy. startAlipay posts to it
     * from its worker thread.
     */
    private var payHandler: PayResultHandler? = null

    // IWXAPI 是第三方app和微信通信的openapi接口
    private lateinit var wxApi: IWXAPI

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread. Because
     * onCreate builds it on the main thread, handleMessage runs there and may touch views. It
     * keeps a strong reference to the activity.
     */
    class PayResultHandler(activity: WXPayEntryActivity) : Handler() {
        private val mActivity: WXPayEntryActivity = activity
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {

                    // payV2 returns a map of strings, which is cast back here. Parsing the result
                    // does not decide what happens next, because the outcome is always taken from
                    // the server status query.
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String?, String?>
                    val payResult = PayResult(map)

                    payResult.parseResult()
                    payResult.checkResult()
                    mActivity.checkOrderStatus(mActivity.orderId)
                }

            }
        }
    }

    /**
     * Asks the server for the order status, and the answer reaches handleOrderCheck through the
     * orderCheck LiveData. It is called from onResume, onResp and the Alipay handler, so one order
     * can be checked several times in a row.
     */
    private fun checkOrderStatus(orderId: String?) {
        orderId?.let { orderCheckViewModel.queryOrderCheck(ApiUrls.getInstance().getOrderCheckUrl(this@WXPayEntryActivity), it) }
    }

    companion object {
        /**
         * Message.what tag that links startAlipay to PayResultHandler.
         */
        const val SDK_PAY_FLAG = 1
    }

    override fun showNetError() {
        super.showNetError()
    }

    /**
     * The duration is in milliseconds, because it is passed on as totalMillSec. If it is positive,
     * a service that ticks every 1000 ms is bound and the title shows the time at once. Otherwise
     * only the faded background is set.
     */
    private fun showCountDown(duration: Long) {
        getBaseTitleTv().text = "结算"
        loadingButtonPay.setmBtnEnabled(true)

        if (duration > 0) {

            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
            bindCountDownService(duration, 1000)
            updateCountDownText(duration)

        } else {

            loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe))

        }

    }

    /**
     * Binds only when no CountDownTimerService is running, checked by class name. If one is
     * already running, for example one started elsewhere, no bind happens, countDownServiceBound
     * keeps its value and this screen receives no ticks.
     */
    private fun bindCountDownService(totalMillSec: Long, countDownMillStep: Long) {
        // 是否正常运行了，已经运行不再重新启动。
        if (!CommonUtils.isServiceRunning(this, CountDownTimerService::class.java.name)) {
            val intent = Intent(this, CountDownTimerService::class.java)
            intent.putExtra("totalMillSec", totalMillSec)
            intent.putExtra("countDownMillStep", countDownMillStep)
            // The extras travel with the bind intent, and BIND_AUTO_CREATE creates the service if
            // it does not exist yet.
            countDownServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE)
        }
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast requires the service to return a CountDownTimerService.TimerBinder from
            // binding, or it throws ClassCastException.
            countDownService = (service as CountDownTimerService.TimerBinder).service
            // Ticks can arrive after the activity starts closing, so views are touched only while
            // it is neither finishing nor destroyed.
            countDownService?.setTickListener { remaining, isFinished ->
                if (!isFinishing && !isDestroyed) {
                    countDownFinished = isFinished
                    if (isFinished) {
                        // When the count ends, the title shows zero time with the digits colored
                        // and the button gets the faded background. The button still accepts taps,
                        // but countDownFinished now makes it show the expired toast.
                        getBaseTitleTv().text =
                            "结算 00:00:00".toColoredSpannable(resources.getColor(R.color.color_ff3200), "00:00:00")
                        loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_663b70ff))
                        LogUtils2.e("倒计时结束", "-----------")
                    } else {
                        loadingButtonPay.setmBtnBackground(resources.getDrawable(R.drawable.bg_rect_round_solid_6_3e7efe))
                        updateCountDownText(remaining, )
                    }
                }
            }
        }

        // Nothing is cleared here, so countDownService keeps its last reference after a
        // disconnect.
        override fun onServiceDisconnected(arg0: ComponentName) {
        }
    }


    /**
     * 开启支付宝付款
     *
     * @param orderInfo 服务端获取
     */
    private fun startAlipay(orderInfo: String?) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. Its
        // result map is posted to PayResultHandler, which handles it on the main thread.
        val payRunnable = Runnable {
            val alipay = PayTask(this@WXPayEntryActivity)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            // If payHandler is null, the result is dropped without notice.
            payHandler?.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Adds 500 ms before formatting, so 59,600 ms remaining is formatted from 60,100.
     */
    private fun updateCountDownText(remaining: Long, ) {
        val showTime: String =
            DateUtils.formatDuration(remaining + 500)
        getBaseTitleTv().text = showTime
        getBaseTitleTv().text = ("结算 $showTime".toColoredSpannable(resources.getColor(R.color.color_ff3200), showTime))

    }

    /**
     * payHandler is created here, on the main thread, so that its Handler is tied to the main
     * looper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        payHandler = PayResultHandler(this)

    }

    /**
     * Registers the adapter item handler, the pay button handler and the product dialog handler.
     * mAdapter must already exist, which initView ensures.
     */
    override fun initListeners() {
        // 支付配置列表点击事件
        mAdapter.setOnItemClickListener(object : PayConfigAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int) {
                LogUtils2.e("WXPayEntryActivity", "mAdapter:onItemClick:" + position + "被点击")
                // 根据id设置选中项
                payType = data?.payforType ?: -1
                // Null data gives payType -1, which the pay button treats as no selection. A null
                // id selects by the empty string.
                val id = data?.id ?: ""
                mAdapter.setSelected(id, position)
            }

        })

        // 结算
        loadingButtonPay.setOnLoadingClickListener{
            // 订单未过期
            if(!countDownFinished){
                LogUtils2.e("WXPayEntryActivity","订单已过期自动关闭")
                // 微信支付
                if (payType == wechatPayType) {
                    // Without WeChat installed, only a toast appears and no request is made.
                    if (CommonUtils.isWeChatInstalled(this@WXPayEntryActivity)) {
                        tenantId?.let {
                            // The 0 here, like the 1 in the Alipay call, equals the local payType
                            // constant. The server's answer arrives in handlePayInfo.
                            payInfoViewModel.requestPayInfoWeChat(
                                ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId),
                                0,it,
                                "YOUR_WECHAT_APP_ID"
                            )
                        }

                    } else {
                        CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_install_wechat))
                    }
                }
                // 支付宝支付
                else if (payType == aliPayType) {
                    tenantId?.let { payInfoViewModel.requestPayInfoAliPay(ApiUrls.getInstance().getPayInfoUrl(this@WXPayEntryActivity, orderId), 1, it) }
                }
                // 其他支付
                else if (payType in 2 until Int.MAX_VALUE) {
                    // The range in the condition is 2 until Int.MAX_VALUE, which excludes
                    // Int.MAX_VALUE itself, so that one value falls through to the no-selection
                    // toast. The answer to this request arrives in handlePayJumpUrl.
                    LogUtils2.e("WXPayEntryActivity", "其他支付：$payType")
                    payJumpUrlViewModel.requestPayJumpUrl2(ApiUrls.getInstance().getPayJumpUrlUrl(this@WXPayEntryActivity),
                        orderId ?: "", orderNo ?:"")
                }
                // 未选择支付方式
                else {
                    CommonUtils.showToast(this@WXPayEntryActivity, "请选择支付方式")
                }
            }
            // 订单过期
            else
            {
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")
            }
        }

        // 防止快速重复点击
        val spreadView = tvSpread
        // Debounced by 800 ms against the last click time stored on the view. For example, taps at
        // 1000 ms and 1500 ms are 500 ms apart, so the second is ignored. A Checkable view skips
        // the debounce.
        spreadView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - spreadView.getLastClickTime() > 800L || spreadView is Checkable) {
                spreadView.setLastClickTime(currentTimeMillis)
                order?.let { it1 ->
                    it1.orderList?.let { orderList ->
                        showCommodityDialog(orderList)
                    }
                }
            }
        }
    }


    /**
     * When WeChat hands a pay result back to this activity, handleIntent decodes the intent and
     * calls onResp on this handler. setIntent keeps getIntent pointing at the newest intent.
     */
    override fun onNewIntent(intent: Intent?) {
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    // 微信发送的请求将回调到onReq方法
    override fun onReq(baseReq: BaseReq?) {}

    /**
     * 支付结果回调
     */
    override fun onResp(resp: BaseResp?) {
        // Only pay responses start a status check, and errCode is not read. The !! throws if the
        // SDK passes null.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            checkOrderStatus(orderId)
        }
    }

    /**
     * Creates the WeChat API and registers the app ID, lets a launch intent carrying a WeChat
     * result reach onResp, and reads orderId. Then it attaches observers, each owned by this
     * activity, so they stop when it is destroyed.
     */
    override fun initData() {
        // 初始化微信api
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.handleIntent(intent, this)
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")

        // 获取传递过来的orderId
        orderId = intent.getStringExtra("orderID")


        // 支付配置
        payMethodViewModel.getCommonState().observeState(this, this)
        // No request to payMethodViewModel appears in this class, so these observers only react to
        // values it emits.
        payMethodViewModel.response.observe(this) {
            handlePayMethod(it)
        }
        payMethodViewModel.message.observe(this) {
            // Any non-null error message from the pay method request hides the payment area.
            hidePaymentViews(it)
        }

        // 订单详情
        orderDetailViewModel.getCommonState().observeState(this, this)
        orderDetailViewModel.orderDetail.observe(this) {
            handleOrderDetail(it)
        }
        orderDetailViewModel.message.observe(this) {
            onOrderDetailError(it)
        }

        // 支付方式
        paymentConfigViewModel.getCommonState().observeState(this, this)
        paymentConfigViewModel.response.observe(this) {
            handlePaymentConfig(it)
        }
        paymentConfigViewModel.message.observe(this) {
            onPaymentConfigError(it)
        }

        // 支付跳转链接
        payJumpUrlViewModel.getCommonState().observeState(this, this)
        payJumpUrlViewModel.response.observe(this) {
            handlePayJumpUrl(it)
        }
        payJumpUrlViewModel.message.observe(this) {
            onPayJumpUrlError(it)
        }

        // 查询订单状态
        orderCheckViewModel.getCommonState().observeState(this, this)
        orderCheckViewModel.orderCheck.observe(this) {
            handleOrderCheck(it)
        }
        orderCheckViewModel.message.observe(this) {
            onOrderCheckError(it)
        }

        // 结算时订单信息获取
        payInfoViewModel.getCommonState().observeState(this, this)
        payInfoViewModel.response.observe(this) {
            handlePayInfo(it)
        }
        payInfoViewModel.message.observe(this) {
            onPayInfoError(it)
        }

    }

    /**
     * 处理结算时订单信息
     */
    private fun handlePayInfo(response: PayInfoResponseBean?) {
        if (response == null) return
        val msg = response.data.msg
        val orderInfo = response.data.p
        // msg 0 means payment may start. Each other known code shows its own toast, and any
        // unknown code shows the generic data error.
        when (msg) {
            0 // == 0  可以支付
            -> {
                // For WeChat, a null p is skipped. For Alipay, it is passed to payV2 as it is.
                if (payType == wechatPayType) {
                    // 进入微信支付
                    orderInfo?.let { startWechatPay(it) }
                } else if (payType == aliPayType) {
                    // 进入支付宝支付
                    startAlipay(orderInfo)
                }
            }
            1 //1 已删除(已下架)
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.goods_undercarriage_delete))

            2// 2 报名时间结束
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_end))

            3 //3 报名人数最大的商品
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_people_num_max))

            4 //4 已参加项目
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.project_joined_in))

            5 // 5 已参加课程包
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.course_joined_in))

            7 // 7 订单号过期自动关闭
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已过期自动关闭")

            8 //8 订单号失效或者不存在
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))

            9 //9 报名时间未开始
            -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_time_not_start))

            10 //10 当前购买的内容未开放
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.enroll_not_open))

            11 //11 已支付成功
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_payed_success))

            12 //12已失效  (不存在)
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已失效或不存在")

            13 //13该报名人不是当前机构学员
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.no_org_student))

            14 //14该商品已下课
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.thing_end))

            15 //该订单中部分商品已失效
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, "部分商品已失效")

            16 //该订单中全部商品已失效
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, "全部商品已失效")

            17 //该订单中非同一机构商品
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, "非同一机构商品")

            18 //该订单已经取消
            ->
                CommonUtils.showToast(this@WXPayEntryActivity, "订单已取消")

            98 //该内容不支持微信支付
            -> CommonUtils.showToast(this@WXPayEntryActivity, "该内容不支持微信支付，请选择其他支付方式或前往PC端支付")

            99 //不支持该支付方式
            -> CommonUtils.showToast(this@WXPayEntryActivity, "不支持该支付方式")
            else -> CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.data_error))
        }
    }

    private fun onPayInfoError(message: String?) {

    }

    /**
     * 处理支付跳转链接信息
     */
    private fun handlePayJumpUrl(response: PayJumpUrlResponseBean?) {
        // A null URL opens nothing. Otherwise OtherPayActivity opens with the title 支付, and the
        // status check on the next resume picks up the result.
        if (response == null) return

        // 跳转支付页面
        response.data.data?.let {
            OtherPayActivity.start(this@WXPayEntryActivity,
                it, "支付")
        }
    }

    private fun onPayJumpUrlError(message: String?) {

    }

    /**
     * 处理支付配置数据
     */
    private fun handlePaymentConfig(response: PaymentConfigResponseBean?) {
        // A null data or list counts as empty and hides the button and the payment area. Otherwise
        // the fixed WeChat and Alipay rows are hidden in favor of the server list in mAdapter,
        // which overrides what updatePaymentMethodVisibility had shown.
        if (response == null) return
        val list = response.data?.data ?: emptyList()
        if (list.isEmpty()) {
            loadingButtonPay.visibility = View.GONE
            clPaymentMethod.visibility = View.GONE
        } else {
            loadingButtonPay.visibility = View.VISIBLE
            clPaymentMethod.visibility = View.VISIBLE
            viewLineWechat.visibility = View.GONE
            rlWechatPay.visibility = View.GONE
            viewLineAliPay.visibility = View.GONE
            rlAliPay.visibility = View.GONE

            mAdapter.resetDatas(list.toMutableList())
        }
    }


    private fun onPaymentConfigError(message: String?) {

    }

    /**
     * 处理查询订单状态的返回
     */
    private fun handleOrderCheck(response: OrderCheckResponseBean?) {
        if (response == null) return
        val status = response.data.status
        when (status) {
            // Success and failure both open OrderResultActivity in place of this screen, which is
            // checked again from onResp and on every resume. Status 3 shows a toast, and any other
            // status is ignored.
            1 // 1：支付成功，跳转结果页
            -> {
                startActivity(Intent(this@WXPayEntryActivity, OrderResultActivity::class.java))
                finish()
            }
            2 // 2：支付失败，跳转结果页
            -> {
                startActivity(Intent(this@WXPayEntryActivity, OrderResultActivity::class.java))
                finish()
            }
            3 // 3：订单状态异常，提示
            -> {
                CommonUtils.showToast(this@WXPayEntryActivity, getString(R.string.order_invalid))
            }
        }
    }

    private fun onOrderCheckError(message: String?) {
    }

    /**
     * 处理订单详情数据
     */
    private fun handleOrderDetail(response: OrderDetailResponseBean?) {
        // tenantId is stored before the payment config request that needs it. The countdown is
        // endTime minus newTime, both from the server, so the device clock plays no part. For
        // example, 5,000,000 minus 4,100,000 gives 900,000 ms, fifteen minutes. If either value is
        // null, no countdown starts.
        if (response == null) return

        order = response.data?.order
        orderNo = order?.orderNo
        tenantId = order?.tenantId
        showOrderInfo(order)
        val duration = order?.endTime
        val timeCurrent = order?.newTime
        if (duration != null && timeCurrent != null) {
            showCountDown( duration - timeCurrent)
        }

        tenantId?.let {
            paymentConfigViewModel.requestPaymentConfig(ApiUrls.getInstance().getPaymentConfigUrl(this@WXPayEntryActivity), it)
        }

    }

    private fun onOrderDetailError(message: String?) {

    }

    /**
     * 处理支付方式，默认为5，不支持的方式隐藏支付按钮
     */
    fun handlePayMethod(response: PayMethodResponseBean?) {
        // A missing payMethod defaults to 5, which hits the else branch of
        // updatePaymentMethodVisibility and hides the payment area.
        if (response == null) return
        val payDefault = response.data?.data?.payMethod ?: 5
        updatePaymentMethodVisibility(payDefault)
    }

    /**
     * A null message leaves the views as they are.
     */
    fun hidePaymentViews(message: String?) {
        if (message == null) return
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility=View.GONE
    }



    private fun updatePaymentMethodVisibility(method: Int) {
        // 1 and 4 show both rows, 2 shows WeChat only, 3 shows Alipay only, and any other value
        // hides the button and the whole area. The else branch leaves the row visibilities as they
        // were.
        when (method) {
            1 // 显示微信和支付宝
            -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            2 // 只显示微信
            -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.VISIBLE
                rlWechatPay.visibility = View.VISIBLE
                viewLineAliPay.visibility = View.GONE
                rlAliPay.visibility = View.GONE
            }
            3 // 只显示支付宝
            -> {
                loadingButtonPay.visibility = View.VISIBLE
                clPaymentMethod.visibility = View.VISIBLE
                viewLineWechat.visibility = View.GONE
                rlWechatPay.visibility = View.GONE
                viewLineAliPay.visibility = View.VISIBLE
                rlAliPay.visibility = View.VISIBLE
            }
            4 // 显示微信和支付宝
            -> {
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
    }

    /**
     * 显示订单信息
     */
    private fun showOrderInfo(order: OrderDetailResponseOrder?) {
        val orderList = order?.orderList
        // An empty or null list shows the base empty state and leaves the count, amount and order
        // number texts unset.
        if (orderList.isNullOrEmpty()) {
            showEmpty()
        } else {
            val size = orderList.size
            // Exactly one product uses the single horizontal layout, style 1. Two or more use the
            // scrolling logo list, style 3.
            if (size == 1) {
                productLayoutStyle = 1
                clSingleHProductsInfo.visibility = View.VISIBLE
                clMultiProductsInfo.visibility = View.GONE
                showSingleProduct(orderList[0])
            } else {
                productLayoutStyle = 3
                clSingleHProductsInfo.visibility = View.GONE
                clMultiProductsInfo.visibility = View.VISIBLE
                showMultiProducts(orderList)

            }
            tvCommodityNum.text =
                ("商品：${size}件".toColoredSpannable(resources.getColor(R.color.color_3e7efe), size.toString()))
            // A null salePrice shows 0.00. The whole amount, including the ￥ sign, is colored.
            tvPayableAmount.text =
                ("支付金额：￥${order?.salePrice ?: "0.00"}".toColoredSpannable(resources.getColor(R.color.color_ff3200),
                    "￥${order?.salePrice ?: "0.00"}"))
            tvOrderId.text = ("订单号：${order?.orderNo ?: "--"}")
        }
    }

    /**
     * 显示多个商品布局
     */
    private fun showMultiProducts(orderList: List<OrderDetailResponseOrderX>) {
        // A new layout manager and adapter are attached each time an order detail with several
        // products arrives.
        rvCommodity.layoutManager = LinearLayoutManager(this@WXPayEntryActivity, RecyclerView.HORIZONTAL, false)
        val commodityLogoHAdapter = CommodityLogoHAdapter(this@WXPayEntryActivity, orderList.toMutableList())
        rvCommodity.adapter = commodityLogoHAdapter
    }

    /**
     * 显示弹出商品列表
     */
    private fun showCommodityDialog(
        orderList: List<OrderDetailResponseOrderX>,
    ) {
        // Each tap that passes the debounce shows a new dialog under the tag Dialog.
        OrderCommodityBottomSheetDialogFragment.newInstance(orderList)
            .show(supportFragmentManager, "Dialog")
    }

    /**
     * 显示单个商品：0 项目 /  1 课程 / 2 报告 / 3 党费
     * studyTimeConfig	0 永久有效 1 自购买起 2 时间范围
     * daysExpire	有效期
     */
    @SuppressLint("SetTextI18n")
    private fun showSingleProduct(commodity: OrderDetailResponseOrderX) {
        // The product type picks the placeholder code passed to loadImage and decides whether the
        // validity line appears. Only projects and courses show that line.
        val productName = commodity.productName ?: ""
        val type = commodity.productType
        val productPrice = commodity.salePrice
        val productLogoUrl = commodity.logo
        var validPeriod = commodity.daysExpire
        var studyTimeConfig = commodity.studyTimeConfig

        when (type) {
            0 //0 项目
            -> {
                // 班级logo
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    productLogoUrl ?: "--",
                    ivCommodity,
                    0
                )
                // 项目全称
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // For projects, 1 formats daysExpire into study_time_days, and 2 treats daysExpire
                // as a range, so A~B becomes A至B.
                when (studyTimeConfig) {
                    0 //永久有效
                    -> tvValidPeriod.setText(R.string.study_time_long_time)
                    1 //自购买起
                    ->
                        tvValidPeriod.text = String.format(resources.getString(R.string.study_time_days), validPeriod)
                    2 //时间范围内
                    -> tvValidPeriod.text =
                        resources.getString(R.string.study_time_colon) + validPeriod?.replace("~", "至")
                    else -> tvValidPeriod.setText(R.string.study_time_known)
                }

            }
            1 //1 课程
            -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    productLogoUrl ?: "--",
                    ivCommodity,
                    1
                )
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.VISIBLE
                // Courses always treat daysExpire as a range, and a null value is concatenated as
                // the text null.
                tvValidPeriod.text = "项目时间：" + validPeriod?.replace("~", "至")

            }
            2 //2 报告
            -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    productLogoUrl ?: "--",
                    ivCommodity,
                    6
                )
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE

            }
            3 //3 党费
            -> {
                // Party fees use a bundled drawable in place of the logo URL.
                ImageLoader.getInstance().loadResource(this@WXPayEntryActivity,
                    R.drawable.party_fee_default,
                    ivCommodity)
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
            else
            -> {
                ImageLoader.getInstance().loadImage(
                    this@WXPayEntryActivity,
                    productLogoUrl ?: "--",
                    ivCommodity,
                    0
                )
                tvCommodityName.text = productName
                tvValidPeriod.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which covers coming back from OtherPayActivity or a payment app
        // without a callback.
        checkOrderStatus(orderId)
    }


    private fun startWechatPay(orderInfo: String) {
        // orderInfo is JSON holding WeChat's pay fields. Every field comes from the server payload
        // except appId and extData, which are set here. sendReq switches to WeChat, and the result
        // comes back through onNewIntent and onResp.
        val payData = JsonUtils.fromJson(orderInfo, WxPayDataBean::class.java)
        val request = PayReq()
        request.appId = "YOUR_WECHAT_APP_ID"
        request.partnerId = payData.partnerid
        request.prepayId = payData.prepayid
        request.timeStamp = payData.timestamp
        request.packageValue = payData.packageX
        request.sign = payData.sign
        request.extData = "app data"
        request.nonceStr = payData.noncestr
        wxApi.sendReq(request)
    }


    override fun onDestroy() {
        // unbindService throws IllegalArgumentException for a connection that is not bound, so it
        // is called only when this screen bound the countdown service.
        if (countDownServiceBound) {
            unbindService(serviceConnection)
        }
        super.onDestroy()
        // Removes Alipay results still queued, so that PayResultHandler does not act on them after
        // destruction.
        if (payHandler != null) {
            payHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Hides the payment area until a payment configuration arrives, and sets up mAdapter for it.
     * The detail request uses the orderId read in initData, so it is skipped when that is null.
     */
    override fun initView() {
        // 设置标题栏
        setupTitleBar("结算", isWhiteRightText = true, haveRightText = false)

        // 显示订单详情
        orderId?.let { orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this@WXPayEntryActivity, it)) }

        // 初始隐藏支付配置布局
        clPaymentMethod.visibility = View.GONE
        loadingButtonPay.visibility = View.GONE

        // 初始化支付配置Adapter
        mAdapter = PayConfigAdapter(this@WXPayEntryActivity, mutableListOf())
        rvPay.adapter = mAdapter

        linearLayoutManager = LinearLayoutManager(this@WXPayEntryActivity)
        rvPay.layoutManager = linearLayoutManager
    }


    override fun onRetry() {
        super.onRetry()
        // Unlike initView, this passes orderId to getOrderDetailUrl even when it is null.
        orderDetailViewModel.queryOrderDetail(ApiUrls.getInstance().getOrderDetailUrl(this@WXPayEntryActivity, orderId))
    }



}
