/*
 * Binds enrollment-project rows in a RecyclerView list built on BaseFooterAdapter. Each row shows
 * name, organization, training mode, headcount and unit quota, then picks its action button and
 * status label from a numeric state code. The operate button, the refuse-reason text and the whole
 * row each get a throttled click listener. All three forward to the single OnItemClickListener
 * stored on the adapter, passing the clicked view, the bound item and its position.
 * setOnItemClickListener must run before the first click, because every listener reads that
 * lateinit field.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.util.text.toColoredSpannable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * The same adapter instance is handed to every listener it creates, so they all share one
 * callback. The context is kept as a property; inflation goes through the inherited inflater.
 */
class ChooseProjectEnrollAdapter(
    private val context: Context,
    datas: MutableList<ChooseProjectEnrollListResponseData>
) : BaseFooterAdapter<ChooseProjectEnrollListResponseData>(context, datas,false) {

    /**
     * Being lateinit, reading this before setOnItemClickListener throws
     * UninitializedPropertyAccessException, so any click that passes the throttle before a
     * listener is set fails.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * One callback serves all three click sources, so the receiver tells them apart by the view it
     * is given (a Button, a TextView or a ConstraintLayout).
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Rows are recycled, so every view touched here is rewritten on each bind. A null or unlisted
     * meProjectState matches no when branch. In that case the button and status views keep
     * whatever the previous binding of this view left.
     */
    override fun bindItem(
        item: ChooseProjectEnrollListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Holders of any other type get no binding here.
        if(holder is  ChooseProjectEnrollViewHolder){
            holder.itemView.apply {
                findViewById<TextView>(R.id.tvName).text = item?.projectSubName
                findViewById<TextView>(R.id.tvOrgName).text = item?.orgName
                // The safe call guards a null dicts, and firstOrNull covers an empty list, so
                // both show the placeholder.
                findViewById<TextView>(R.id.tvTrainMode).text = item?.dicts?.firstOrNull()?.name ?: "--"
                // Both counts are nullable. A null realUserCount is interpolated as the text
                // "null", and that same text is passed to toColoredSpannable.
                val totalNum = item?.maxCount
                val realUserCount = item?.realUserCount
                // A missing maxCount means no cap is shown. For example, realUserCount 12 gives
                // "12/不限", while 12 with maxCount 30 gives "12/30". Both pass the color resource
                // and the count's text to toColoredSpannable.
                if (totalNum == null) {
                    val string1 = "$realUserCount/不限"
                    val string =
                        string1.toColoredSpannable(resources.getColor(R.color.color_3e7efe), realUserCount.toString())
                    findViewById<TextView>(R.id.tvPercent).text = string
                } else {
                    val string1 = "$realUserCount/$totalNum"
                    val string2 = string1.toColoredSpannable(
                        resources.getColor(R.color.color_3e7efe),
                        realUserCount.toString()
                    )
                    findViewById<TextView>(R.id.tvPercent).text = string2
                }

                // The unit-quota pair is shown only when allotNum is present. For example,
                // unitSignNum 3 and allotNum 10 give "3/10" and make tvView and tvUnitQuota
                // visible. A null allotNum hides both views through the run branch.
                val allotNum = item?.allotNum
                val unitSignNum = item?.unitSignNum
                allotNum?.let {
                    val string1 = "$unitSignNum/$allotNum"
                    val string2 = string1.toColoredSpannable(
                        resources.getColor(R.color.color_3e7efe),
                        unitSignNum.toString()
                    )
                    findViewById<TextView>(R.id.tvUnitQuota).text = string2
                    findViewById<TextView>(R.id.tvView).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvUnitQuota).visibility = View.VISIBLE
                } ?: run {
                    findViewById<TextView>(R.id.tvView).visibility = View.GONE
                    findViewById<TextView>(R.id.tvUnitQuota).visibility = View.GONE
                }
                // The button is shown only for states 1, 2 and 6, labelled 报名, 再次报名 and 取消报名. The
                // other states show a status text whose color marks failure, a neutral state,
                // success or pending. States 0, 2 and 10 are the only ones where tvRefuseReason
                // can appear.
                when (item?.meProjectState) {
                    0 -> { //审核不通过 0
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_e2241d))
                        // let is called without a safe call, so the block also runs for a null
                        // failReason. The null-or-blank test inside is what hides the reason link
                        // in that case.
                        item?.failReason.let {
                            if (it == null || it.isBlank()) {
                                findViewById<TextView>(R.id.tvRefuseReason).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.tvRefuseReason).visibility =
                                    View.VISIBLE
                            }
                        }

                        findViewById<TextView>(R.id.tvState).text = "审核不通过"
                        // The link's text is always the fixed label 原因. failReason itself only
                        // decides whether the link is visible; it is not displayed here.
                        findViewById<TextView>(R.id.tvRefuseReason).text = "原因"
                    }
                    1 -> { //未报名 1
                        findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btnOperate).text = "报名"
                        // State 1 hides only the llState container and leaves tvState and
                        // tvRefuseReason as they were. They stay unseen because their parent is
                        // gone.
                        findViewById<LinearLayout>(R.id.llState).visibility = View.GONE
                    }
                    // This branch matches state 0 except that the button stays visible as a
                    // re-enroll action.
                    2 -> { //审核不通过可继续报名 2
                        findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btnOperate).text = "再次报名"
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_e2241d))
                        item?.failReason.let {
                            if (it == null || it.isBlank()) {
                                findViewById<TextView>(R.id.tvRefuseReason).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.tvRefuseReason).visibility =
                                    View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.tvState).text = "审核不通过"
                        findViewById<TextView>(R.id.tvRefuseReason).text = "原因"

                    }
                    // Every branch from here on hides the reason link explicitly, since a recycled
                    // view may still show it from a failure state.
                    3 -> { //报名未开始 3
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).text = "报名未开始"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_999999))
                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    }
                    4 -> { //报名已结束
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).text = "报名已结束"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_999999))

                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    }
                    5 -> { //审核通过
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).text = "审核通过"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_08cc15))

                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    }
                    // The pending state is the only one whose button cancels, and it is the only
                    // one using the orange status color.
                    6 -> { //审核中
                        findViewById<Button>(R.id.btnOperate).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btnOperate).text = "取消报名"
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                        findViewById<TextView>(R.id.tvState).text = "审核中"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_ff8c00))
                    }
                    7 -> { //报名成功
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).text = "报名成功"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_999999))
                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    }
                    8 -> { //已报名其他 8
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).text = "已报名其他"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_999999))
                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                    }
                    9 -> { //审核失败，不允许报名所有
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvRefuseReason).visibility = View.GONE
                        findViewById<TextView>(R.id.tvState).text = "审核失败，不允许报名所有"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_e2241d))
                    }
                    // State 10 has the same result as state 0 even though the text and color are
                    // set in a different order. Neither branch touches btnOperate's text because
                    // the button is hidden.
                    10 -> { //审核不通过 10
                        findViewById<Button>(R.id.btnOperate).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llState).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvState).visibility = View.VISIBLE
                        item?.failReason.let {
                            if (it == null || it.isBlank()) {
                                findViewById<TextView>(R.id.tvRefuseReason).visibility =
                                    View.GONE
                            } else {
                                findViewById<TextView>(R.id.tvRefuseReason).visibility =
                                    View.VISIBLE
                            }
                        }
                        findViewById<TextView>(R.id.tvState).text = "审核不通过"
                        findViewById<TextView>(R.id.tvRefuseReason).text = "原因"
                        findViewById<TextView>(R.id.tvState).setTextColor(resources.getColor(R.color.color_e2241d))
                    }
                }

                // New listeners are built on every bind, each with an 800 ms throttle. They
                // capture this bind's item and position, so a later bind of the same view replaces
                // them with the new row's values.
                findViewById<Button>(R.id.btnOperate).let { it.setOnClickListener(OperateClickListener(it,800,this@ChooseProjectEnrollAdapter,item,position)) }
                findViewById<TextView>(R.id.tvRefuseReason).let { it.setOnClickListener(RefuseReasonClickListener(it,800,this@ChooseProjectEnrollAdapter,item,position)) }
                // A click anywhere on the row container reports the container itself as the view.
                findViewById<ConstraintLayout>(R.id.clItem).let { it.setOnClickListener(ItemClickListener(it,800,this@ChooseProjectEnrollAdapter,item,position)) }
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout's params are resolved against it.
        return ChooseProjectEnrollViewHolder(inflater.inflate(R.layout.item_choose_project_enroll,parent,false))
    }

    /**
     * The holder carries no cached views, so bindItem looks each view up by id on every bind.
     */
    class ChooseProjectEnrollViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * view is the clicked view, never null as called in this file. data and position are the
     * values captured when the row was last bound.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: ChooseProjectEnrollListResponseData?,
            position: Int
        )
    }

    /**
     * onClick ignores its argument and reports the captured target instead.
     */
    class OperateClickListener(
        private val target: View,
        private val throttleMillis: Long,
        private val adapter: ChooseProjectEnrollAdapter,
        private val item: ChooseProjectEnrollListResponseData?,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val clickTime = System.currentTimeMillis()
            // A click passes when more than throttleMillis has elapsed since the time recorded
            // through the target's getLastClickTime, or when the target is Checkable. With an 800
            // ms throttle and a last click at 1000, a click at 1500 (500 elapsed) is dropped,
            // while one at 1900 (900 elapsed) passes. A dropped click does not update the stored
            // time, so the window is measured from the last accepted click.
            if (clickTime - target.getLastClickTime() > throttleMillis || target is Checkable) {
                target.setLastClickTime(clickTime)
                // The cast to Button succeeds because bindItem only ever builds this listener
                // around btnOperate.
                adapter.onItemClickListener.onItemClick(target as Button,item,position)
            }
        }
    }

    /**
     * Applies the same throttle rule as OperateClickListener, but to the refuse-reason text.
     */
    class RefuseReasonClickListener(
        private val target: View,
        private val throttleMillis: Long,
        private val adapter: ChooseProjectEnrollAdapter,
        private val item: ChooseProjectEnrollListResponseData?,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val clickTime = System.currentTimeMillis()
            if (clickTime - target.getLastClickTime() > throttleMillis || target is Checkable) {
                target.setLastClickTime(clickTime)
                // Receivers get the TextView, which marks this as a reason tap rather than an
                // operate tap.
                adapter.onItemClickListener.onItemClick(target as TextView ,item,position)
            }
        }
    }

    /**
     * Applies the same throttle rule to the whole row. Its timestamp is recorded on the row view,
     * separate from those kept for the button and the reason text.
     */
    class ItemClickListener(
        private val target: View,
        private val throttleMillis: Long,
        private val adapter: ChooseProjectEnrollAdapter,
        private val item: ChooseProjectEnrollListResponseData?,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val clickTime = System.currentTimeMillis()
            if (clickTime - target.getLastClickTime() > throttleMillis || target is Checkable) {
                target.setLastClickTime(clickTime)
                // The cast holds because bindItem passes clItem, which is looked up as a
                // ConstraintLayout.
                adapter.onItemClickListener.onItemClick(target as ConstraintLayout ,item,position)
            }
        }
    }
}
