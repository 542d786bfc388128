/*
 * Runs the screen where a user spends credits at one merchant. initData loads the merchant's
 * credit balance, which caps what the amount field accepts. Submitting the amount returns an order
 * id and a QR code, which are shown in a dialog. A countdown then polls the order state, and the
 * result switches the page between the input form, a success panel and a failure panel. The shared
 * polling flag decides whether a state response is read as a payment outcome or as a fresh QR code
 * to show again.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CreditsMerchantStateBean
import com.zalvodex.guorentong.myapplication.bean.MerchantorderBalanceBean
import com.zalvodex.guorentong.myapplication.bean.UseCreditsBean
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.countdown.CountdownUtil
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

import app.util.ApiUrls
import app.util.Logger2
import app.text.RangeDecimalInputFilter

/**
 * describe:使用学分Activity
 */
class UsePointsActivity:CommonBaseActivity() {

    companion object {
        /**
         * The two extras are read back under the same keys in initData, and a missing extra
         * becomes an empty string there.
         */
        fun start(context: Context,businessId: String,businessName:String){
            val intent= Intent(context,UsePointsActivity::class.java).apply {
                putExtra("businessId",businessId)
                putExtra("businessName",businessName)
            }
            context.startActivity(intent)
        }
    }
    /**
     * Used as the tag for every Logger2 call in this screen.
     */
    val TAG: String = "UsePointsActivity"
    //我的学分
    private var credits="0"
    //商家id
    private var businessId=""
    //商家名称
    private var businessName=""
    //订单id
    private var orderId = ""
    // 使用学分
    private val useCreditsModel by lazy {
        // Each model is created lazily on first use and kept by this activity's ViewModelProvider,
        // so repeated access returns the same instance.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            UseCreditsModel::class.java)
    }
    // 正在查询商家订单余额
    private val merchantorderBalanceModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            MerchantorderBalanceModel::class.java)
    }
    // 轮询状态
    private val creditsMerchantStateModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            CreditsMerchantStateModel::class.java)
    }
    // 二维码弹窗
    private var qrCodeDialog: QRCodeDialog? = null
    private fun showQrCodeDialog(qrCode: String){
        // Dismisses any earlier dialog first, so at most one QR dialog is tracked and shown.
        qrCodeDialog?.dismiss()
        qrCodeDialog = QRCodeDialog(this,qrCode, object : QRCodeDialog.QrCodeCallback {
            override fun onDismiss() {
                // Closing the dialog stops the countdown, so no further state requests are made
                // from ticks.
                CountdownUtil.cancel()
            }

            override fun onRefresh() {
                CountdownUtil.cancel()
                // Clearing polling before the request makes onMerchantStateResult take its else
                // branch, which restarts the countdown and shows the returned QR code.
                polling=false
                val url=ApiUrls.getInstance().creditsMerchantStateUrl(this@UsePointsActivity)
                creditsMerchantStateModel.requestMerchantState(url,orderId)
            }
        })
        qrCodeDialog?.setCanceledOnTouchOutside(false)
        qrCodeDialog?.show()
    }
    // 更新余额
    private fun updateBalance(bean : MerchantorderBalanceBean?){
        // Nothing changes unless all three nested levels are non-null.
        bean?.data?.data?.let { data ->
            credits = data.balanceCredit.toString()
            findViewById<TextView>(R.id.tvMyPoints).text="我的学分："+credits
            findViewById<TextView>(R.id.tvMerchantName).text = data.merchantName ?: ""
            // The filter is rebuilt from the latest balance on each update. For example, a balance
            // of 250 builds RangeDecimalInputFilter(1, 250, 0), replacing any filters the field
            // had.
            val mInputFilter = RangeDecimalInputFilter(1, credits.toInt(),0)
            findViewById<EditText>(R.id.etPleaseEnterPoints).filters= arrayOf(mInputFilter as InputFilter)
        }
    }
    // 失败--刷新按钮--点击
    private fun onRefreshClick(v: View) {
        // Returns from the fail or complete panel to the amount input form without reloading the
        // balance.
        findViewById<LinearLayout>(R.id.llFail).visibility=View.GONE
        findViewById<LinearLayout>(R.id.llComplete).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility=View.VISIBLE
    }
    // 完成--点击
    private fun onCompleteClick(v: View) {
        finish()
    }
    // 取消--点击
    private fun onCancelClick(v: View) {
        finish()
    }
    // 获取使用学分的结果
    private fun onUseCreditsResult(bean: UseCreditsBean?){
        bean?.data?.let { data ->
            orderId = data.id
            startCountdown()
            qrCodeDialog?.updateRefreshVisibility(true)
            showQrCodeDialog(data.qrCode)
        }
    }
    // 获取使用学分的异常
    private fun onUseCreditsError(message : String?){
        // A null message is ignored.
        message?:return
        // Acts on the dialog currently shown, so the user cannot refresh it after a failed
        // request.
        qrCodeDialog?.updateRefreshVisibility(false)
    }
    // 获取支付的状态数据
    private fun onMerchantStateResult(bean: CreditsMerchantStateBean?){
        bean?.data?.let { data ->
            if(polling){
                val state = data.merchantOrder.state
                Logger2.e(TAG,"state----$state")
                when(state){
                    // State 1 leaves the dialog and the countdown running, so the next tick polls
                    // again.
                    1->{//正在付款
                    }
                    2->{//付款失败
                        qrCodeDialog?.dismiss()
                        CountdownUtil.cancel()
                        findViewById<LinearLayout>(R.id.llFail).visibility=View.VISIBLE
                        findViewById<LinearLayout>(R.id.llComplete).visibility=View.GONE
                        findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility=View.GONE
                    }
                    3->{//付款成功
                        findViewById<TextView>(R.id.tvCredit).text= data.merchantOrder.credit
                        qrCodeDialog?.dismiss()
                        CountdownUtil.cancel()
                        findViewById<LinearLayout>(R.id.llFail).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.llComplete).visibility=View.VISIBLE
                        findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility=View.GONE
                    }
                    4->{//付款失败
                        qrCodeDialog?.dismiss()
                        CountdownUtil.cancel()
                        findViewById<LinearLayout>(R.id.llFail).visibility=View.VISIBLE
                        findViewById<LinearLayout>(R.id.llComplete).visibility=View.GONE
                        findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility=View.GONE
                    }
                    else->{//默认
                        qrCodeDialog?.dismiss()
                        CountdownUtil.cancel()
                        findViewById<LinearLayout>(R.id.llFail).visibility=View.GONE
                        findViewById<LinearLayout>(R.id.llComplete).visibility=View.GONE
                        findViewById<RelativeLayout>(R.id.rlPleaseEnterPoints).visibility=View.VISIBLE
                    }
                }
            }else{
                // Reached after a refresh or after the countdown ends. The response carries a new
                // QR code, so the cycle restarts with a new dialog and countdown.
                val qrCode= data.merchantOrder.qrCode
                startCountdown()
                qrCodeDialog?.updateRefreshVisibility(true)
                showQrCodeDialog(qrCode)
            }
        }
    }
    // 获取支付的状态异常
    private fun onMerchantStateError(message : String?){
        message?:return
        qrCodeDialog?.updateRefreshVisibility(false)
    }

    // 申请使用学分
    private fun requestUseCredits(){
        val url=ApiUrls.getInstance().usingCreditsUrl(this)
        // Sends the trimmed amount text and the merchant id. The result arrives through the
        // observers registered in initView.
        useCreditsModel.requestUseCredits(url,findViewById<EditText>(R.id.etPleaseEnterPoints).text.toString().trim(),businessId)
    }
    //是否轮训
    private var polling = true
    // 启动倒数
    private fun startCountdown(seconds: Int = 180){
        // Cancels any running countdown first, so only one tick loop issues requests at a time.
        CountdownUtil.cancel()
        CountdownUtil.countSeconds(this, seconds, {
            // Only tick values divisible by 5 trigger a request. For example, 175 does (175 rem 5
            // is 0) and 174 does not, which keeps requests far fewer than ticks.
            if(0 == it.rem(5)){
                Logger2.e(TAG,"剩余时间：$it 秒")
                polling = true
                val url=ApiUrls.getInstance().creditsMerchantStateUrl(this)
                creditsMerchantStateModel.requestMerchantState(url,orderId)
            }
        }, {
            Logger2.e(TAG,"倒计时结束！")
            // When the countdown ends, polling is cleared before this last request, so its
            // response is handled as a fresh QR code rather than a payment outcome.
            polling = false
            val url=ApiUrls.getInstance().creditsMerchantStateUrl(this)
            creditsMerchantStateModel.requestMerchantState(url,orderId)
        })
    }
    override fun initListeners() {
        // The submit button is enabled only while the amount field has text, and it is rechecked
        // on each change that the clear watcher reports.
        findViewById<EditText>(R.id.etPleaseEnterPoints).addClearWatcher(findViewById(R.id.ivProjectClear)){
            val enable = findViewById<EditText>(R.id.etPleaseEnterPoints).text?.isNotEmpty() ?:false
            findViewById<LoadingButton>(R.id.lbCode).setmBtnEnabled(enable)
        }
        findViewById<LoadingButton>(R.id.lbCode).setOnLoadingClickListener {
            requestUseCredits()
        }
        findViewById<TextView>(R.id.tvComplete).setOnClickListener{ onCompleteClick(it) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvRefresh).setOnClickListener { onRefreshClick(it) }
    }

    override fun initData() {
        showTitleLayout(resources.getString(R.string.points_ues), showLine = true)
        businessId=intent.getStringExtra("businessId")?:""
        businessName=intent.getStringExtra("businessName")?:""
        findViewById<TextView>(R.id.tvMerchantName).text=businessName
        // Lets the balance model's shared state be observed by this activity.
        merchantorderBalanceModel.commonState.observeStates(this, this)
        merchantorderBalanceModel.run {
            merchant.observe(this@UsePointsActivity){ updateBalance(it) }
            // Messages from the balance request are observed but discarded.
            message.observe(this@UsePointsActivity){ ignoreResult(it) }
        }
        val url=ApiUrls.getInstance().merchantOrderBalanceUrl(this)
        // The balance is requested for the merchant id from the intent extras, which may be empty
        // if the extra was missing.
        merchantorderBalanceModel.requestMerchantorderBalance(url,businessId)
    }

    override fun initView() {
        // Both result observers are tied to this activity's lifecycle, so responses are delivered
        // only while it is active.
        useCreditsModel.getCreditsResult().observe(this){ onUseCreditsResult(it) }
        useCreditsModel.getErrorMessage().observe(this){ onUseCreditsError(it) }
        creditsMerchantStateModel.getMerchantStateLiveData().observe(this) { onMerchantStateResult(it) }
        creditsMerchantStateModel.getMessageLiveData().observe(this) { onMerchantStateError(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_points)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started by startCountdown, so its callbacks stop requesting state
        // for this screen after it is destroyed.
        CountdownUtil.cancel()
    }

    private fun ignoreResult(any: Any?) {
    }
}
