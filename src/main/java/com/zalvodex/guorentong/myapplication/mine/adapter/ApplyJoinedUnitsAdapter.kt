/*
 * Displays a user's applications to join units as a RecyclerView list on top of BaseFooterAdapter.
 * bindItem fills each row from an ApplyJoinedUnitsResponseData. It sets the unit name, the apply
 * time, the unit code and a status label whose text, colour and visibility depend on the status
 * code. Only rejected rows show the back-reason link and the delete icon. Tapping the back-reason
 * link opens a bottom sheet with the audit reason through the host activity's fragment manager.
 * Tapping delete goes to the listener given to setOnItemClickListener, which must be set before
 * any delete tap.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.text.formatTimestamp

import kotlinx.android.synthetic.main.item_join_unit.view.*

class ApplyJoinedUnitsAdapter(context: CommonBaseActivity, datas: MutableList<ApplyJoinedUnitsResponseData>) : BaseFooterAdapter<ApplyJoinedUnitsResponseData>(context, datas, true) {

    // Kept as the concrete activity so the click handler can reach supportFragmentManager to show
    // the reason dialog.
    private var activity = context
    // lateinit: a delete tap before setOnItemClickListener is called throws
    // UninitializedPropertyAccessException.
    private lateinit var onItemClickListener: ApplyJoinedUnitsItemClickListener

    // view is the delete icon and pos is the position captured when the row was bound.
    interface ApplyJoinedUnitsItemClickListener {
        fun onItemClick(view: View?, item: ApplyJoinedUnitsResponseData?, pos: Int)
    }

    fun setOnItemClickListener(onItemClickListener: ApplyJoinedUnitsItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = inflater.inflate(R.layout.item_join_unit, parent, false)
        return ApplyJoinedUnitsViewHolder(view)
    }

    // item may be null, so every field falls back to a placeholder such as "--" instead of
    // failing.
    override fun bindItem(item: ApplyJoinedUnitsResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ApplyJoinedUnitsViewHolder) {

            holder.itemView.tvUnitName.text = item?.unitName ?: holder.itemView.context.getString(R.string.unit_code)
            // The format string receives one argument: the formatted timestamp, or "--" when the
            // item or applyTime is null.
            holder.itemView.tvApplyTime.text = String.format(holder.itemView.context.getString(R.string.unit_apply_time_colon), item?.applyTime?.formatTimestamp() ?: "--")
            holder.itemView.tvUnitCode.text = String.format(holder.itemView.context.getString(R.string.unit_code_colon), item?.unitCode ?: "--")

            // A null item, status or code falls to the else branch. Every branch sets all
            // visibilities because rows are reused, so a skipped assignment would carry over the
            // previous row's state.
            when (item?.status?.code) {
                // 审核中
                0 -> {
                    holder.itemView.tvApplyState.visibility = View.VISIBLE
                    holder.itemView.tvApplyState.text = "审核中"
                    holder.itemView.tvApplyState.setTextColor(holder.itemView.resources.getColor(R.color.color_ff8c00))
                    holder.itemView.tvBackReason.visibility = View.GONE
                    holder.itemView.ivDelete.visibility = View.GONE
                }
                // 已通过
                1 -> {
                    holder.itemView.tvApplyState.visibility = View.VISIBLE
                    holder.itemView.tvApplyState.text = "已通过"
                    holder.itemView.tvApplyState.setTextColor(holder.itemView.resources.getColor(R.color.color_08cc15))
                    holder.itemView.tvBackReason.visibility = View.GONE
                    holder.itemView.ivDelete.visibility = View.GONE
                }
                // 未通过
                2 -> {
                    // Only status 2 exposes the back-reason text and the delete icon.
                    holder.itemView.tvApplyState.visibility = View.VISIBLE
                    holder.itemView.tvApplyState.text = "未通过"
                    holder.itemView.tvApplyState.setTextColor(holder.itemView.resources.getColor(R.color.color_ff3200))
                    holder.itemView.tvBackReason.visibility = View.VISIBLE
                    holder.itemView.ivDelete.visibility = View.VISIBLE
                }

                else -> {
                    // Unknown codes hide the label entirely rather than showing stale text.
                    holder.itemView.tvApplyState.visibility = View.GONE
                    holder.itemView.tvBackReason.visibility = View.GONE
                    holder.itemView.ivDelete.visibility = View.GONE
                }
            }

            val backReasonView = holder.itemView.tvBackReason
            // The listener is reassigned on every bind so that it captures this row's current
            // item.
            backReasonView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // Debounce: with a last click at 1000 ms, a tap at 1500 ms (500 ms gap) is ignored
                // and a tap at 1900 ms (900 ms gap) passes. Checkable views skip the check.
                if (currentTimeMillis - backReasonView.getLastClickTime() > 800L || backReasonView is Checkable) {
                    backReasonView.setLastClickTime(currentTimeMillis)
                    // auditReason may be null here; it is passed to createWithReason as is.
                    BackReasonBottomSheetDialogFragment2.createWithReason(item?.auditReason).show(activity.supportFragmentManager, "Dialog")
                }
            }

            val itemView = holder.itemView
            val deleteView = holder.itemView.ivDelete
            deleteView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - deleteView.getLastClickTime() > 800L || deleteView is Checkable) {
                    deleteView.setLastClickTime(currentTimeMillis)
                    // Sends the position from bind time, not one re-read when the click happens.
                    onItemClickListener.onItemClick(itemView.ivDelete, item, position)
                }
            }
        }
    }

    // Holds no fields; row views are reached through synthetic properties on itemView.
    class ApplyJoinedUnitsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
