/*
 * Shows the confirmation screen for redeeming credits against a merchant order and submits the
 * accept request. The launching intent carries a merchant path URL and a merchant list. initData
 * copies them into fields, and initView then parses the path, so initView relies on initData
 * having run first. A debounced click on the redeem button passes the path's merchantOrderId, the
 * first merchant's id and the remarks text to the view model. Results come back through two
 * LiveData streams observed in initView: onAcceptResult chooses a success or failure screen from
 * the returned state, and onErrorMessage shows any error text.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData
import com.zalvodex.guorentong.myapplication.bean.MerchantorderAcceptBean
import android.widget.Checkable

class RedemptionDetailsActivity : CommonBaseActivity() {
    private var tag: String = "RedemptionDetailsActivity"
    private var merchantPath: String? = null
    private var merchantList: List<MerchantManagerData>? = null
    /**
     * Stays "0" when the path has no "num" parameter; the value shown here is also the one handed
     * to the success screen.
     */
    private var credit: String="0"
    /**
     * Created on first access; NewInstanceFactory needs the model to have a no-argument
     * constructor.
     */
    private val mMerchantorderAcceptModel: MerchantorderAcceptModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            MerchantorderAcceptModel::class.java
        )
    }

    companion object Launcher{
        fun start(context: Context, merchantList: List<MerchantManagerData>?,merchantPath: String){
            val intent = Intent(context, RedemptionDetailsActivity::class.java)
            intent.putExtra("merchantPath", merchantPath)
            // The list travels as a parcelable ArrayList extra, so it is copied into one; a null
            // list is passed on as null.
            intent.putParcelableArrayListExtra("MerchantManagerData",merchantList?.let { ArrayList(it) })
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redemption_details)
    }

    override fun initData() {
        showTitleLayout("兑换详情", false, showLine = false)
        // These keys must match the ones written in start, or both fields read back as null.
        merchantPath = intent.getStringExtra("merchantPath");
        merchantList = intent.getParcelableArrayListExtra("MerchantManagerData")
    }

    override fun initView() {
        val uri = Uri.parse(merchantPath)
        // For a path ending in "?num=50&merchantOrderId=7", credit becomes "50"; without "num" the
        // previous value is kept.
        credit =uri.getQueryParameter("num") ?: credit
        findViewById<TextView>(R.id.tvCredit).text=credit
        // Both observers use the activity as lifecycle owner, so results are only delivered while
        // it is at least started.
        mMerchantorderAcceptModel.merchant.observe(this){
            onAcceptResult(it)
        }
        mMerchantorderAcceptModel.message.observe(this) {
            onErrorMessage(it)
        }
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvRedemption).setOnClickListener(
            DebouncedClickListener(findViewById<TextView>(R.id.tvRedemption), 800L,this@RedemptionDetailsActivity)
        )
    }

    // Ignores clicks that follow the previous one within thresholdMillis, except on checkable views.
    private class DebouncedClickListener(
        private val targetView: View,
        private val thresholdMillis: Long,
        private val activity: RedemptionDetailsActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // With an 800 ms threshold and a last click at 1000, a click at 1700 (gap 700) is
            // dropped and one at 1900 (gap 900) goes through; checkable views are never debounced.
            if (now - targetView.getLastClickTime() > thresholdMillis
                || targetView is Checkable) {
                targetView.setLastClickTime(now)
                val currentMerchantList = activity.merchantList
                // A null or empty list sends nothing, but the click time has already been stored,
                // so it still counts toward the debounce.
                if (currentMerchantList!=null&&currentMerchantList.isNotEmpty()) {
                    val etRemarks=activity.findViewById<EditText>(R.id.etRemarks).text
                    // Only the first merchant is used, and its id is sent in the amount position
                    // of the request.
                    val merchantData=currentMerchantList[0]
                    val amount=merchantData?.id
                    // Read from the same path as credit; it is null when the parameter is missing.
                    val merchantOrderId=Uri.parse(activity.merchantPath).getQueryParameter("merchantOrderId")
                    val merchantorderAcceptUrl = ApiUrls.getInstance().merchantOrderAcceptUrl(activity)
                    activity.mMerchantorderAcceptModel.requestMerchantorderAccept(merchantorderAcceptUrl, merchantOrderId,amount,etRemarks.toString())
                }

            }
        }
    }
    /**
     * A null response or a state of null or 1 leaves the screen open; 3 leads to the success
     * screen with the shown credit; 2, 4 and any other value lead to the failure screen.
     */
    fun onAcceptResult(merchantManagerData:MerchantorderAcceptBean?){
        if (merchantManagerData==null) return
        val data=merchantManagerData.data
        when(data?.state){
            null->{
            }
            1->{
            }
            2->{
                finish()
                CreditDeductionFailedActivity.start(this)
            }
            3->{
                finish()
                CreditDeductionSuccessActivity.start(this,credit)
            }
            4->{
                finish()
                CreditDeductionFailedActivity.start(this)
            }
            else->{
                finish()
                CreditDeductionFailedActivity.start(this)
            }
        }
    }
    fun onErrorMessage(message:String?){
        // A null message is ignored; every other value, including an empty one, is shown.
        if (message==null) return
        CommonUtils.showMessage(this,message)
    }
}
