/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_pay:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_pay

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.R

/**
 * Turns the views of layout activity_pay that the code reads into extension properties on
 * Activity. Every getter calls findViewById on each access and casts its result to the declared
 * type. No value is cached between reads, so the properties carry no state. They return the views
 * only once the activity's content view holds these ids.
 */
val Activity.tvOrderId: TextView get() = findViewById(R.id.tvOrderId)
val Activity.clSingleHProductsInfo: ConstraintLayout get() = findViewById(R.id.clSingleHProductsInfo)
val Activity.ivCommodity: ImageView get() = findViewById(R.id.ivCommodity)
val Activity.tvCommodityName: TextView get() = findViewById(R.id.tvCommodityName)
val Activity.tvValidPeriodName: TextView get() = findViewById(R.id.tvValidPeriodName)
val Activity.tvValidPeriod: TextView get() = findViewById(R.id.tvValidPeriod)
val Activity.clMultiProductsInfo: ConstraintLayout get() = findViewById(R.id.clMultiProductsInfo)
/**
 * rvCommodity and rvPay are two separate RecyclerView ids in the same layout.
 */
val Activity.rvCommodity: RecyclerView get() = findViewById(R.id.rvCommodity)
val Activity.tvCommodityNum: TextView get() = findViewById(R.id.tvCommodityNum)
val Activity.tvSpread: TextView get() = findViewById(R.id.tvSpread)
val Activity.tvPayableAmount: TextView get() = findViewById(R.id.tvPayableAmount)
val Activity.tvModifyAmount: TextView get() = findViewById(R.id.tvModifyAmount)
val Activity.clPaymentMethod: ConstraintLayout get() = findViewById(R.id.clPaymentMethod)
val Activity.rlWechatPay: RelativeLayout get() = findViewById(R.id.rlWechatPay)
val Activity.viewLineWechat: View get() = findViewById(R.id.viewLineWechat)
val Activity.rlAliPay: RelativeLayout get() = findViewById(R.id.rlAliPay)
val Activity.viewLineAliPay: View get() = findViewById(R.id.viewLineAliPay)
val Activity.rvPay: RecyclerView get() = findViewById(R.id.rvPay)
/**
 * ivCommodity, tvModifyAmount and loadingButtonPay share their R.id values with the properties of
 * the same names in package activity_request_refund.
 */
val Activity.loadingButtonPay: LoadingButton get() = findViewById(R.id.loadingButtonPay)
