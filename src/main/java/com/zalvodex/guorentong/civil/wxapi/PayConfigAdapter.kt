/*
 * Binds payment options into a RecyclerView list with footer support, drawing each option's logo,
 * name and a checked or unchecked marker. The marker follows selectedIndex, which setSelected
 * updates before redrawing every row. Row taps pass a per-view debounce before reaching the
 * listener set through setOnItemClickListener.
 */
package com.zalvodex.guorentong.civil.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(
	context: CommonBaseActivity,
	datas: MutableList<PaymentConfigDataX>
) : BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {
	private var context: CommonBaseActivity


	init {
		this.context = context
	}

	override fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		val itemView = inflater.inflate(R.layout.item_pay_config, parent, false)
		return PayConfigViewHolder(itemView)
	}

	class PayConfigViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)

	override fun bindItem(item: PaymentConfigDataX?, holder: ViewHolder, position: Int) {
		if (holder is PayConfigViewHolder) {
			val itemView = holder.itemView
			// A null item falls back to empty strings for both the logo URL and the name.
			ImageLoader.getInstance()
				.loadImage(
					context,
					item?.mtLogoUrl ?: "",
					itemView.findViewById<ImageView>(R.id.ivPayIcon),
					9
				)
			itemView.findViewById<TextView>(R.id.tvPayName).text = item?.payforName ?: ""
			// Rows are recycled, so both branches must set the marker; otherwise a reused view
			// could keep a stale check.
			if (selectedIndex == position) {
				itemView.findViewById<ImageView>(R.id.ivPay)
					.setBackgroundResource(R.drawable.checked)
			} else {
				itemView.findViewById<ImageView>(R.id.ivPay)
					.setBackgroundResource(R.drawable.choose_course)
			}
			val payLayout = itemView.findViewById<RelativeLayout>(R.id.rlPay)
			payLayout.setOnClickListener(object :
				View.OnClickListener {
				override fun onClick(view: View?) {
					val current = System.currentTimeMillis()
					val last = payLayout.getLastClickTime()
					// Taps within 800 ms of the last accepted one are dropped: accepted at 1000, a
					// tap at 1500 (gap 500) is ignored and one at 1900 (gap 900) passes, because
					// ignored taps never update the stored time. A Checkable layout skips the
					// debounce.
					if ((current - last) > 800 || payLayout is Checkable) {
						payLayout.setLastClickTime(current)
						// The position passed on is the one captured when this row was bound.
						itemClickListener?.onItemClick(
							itemView.findViewById<RelativeLayout>(R.id.rlPay),
							item,
							position
						)

					}
				}
			})
		}
	}

	/**
	 * -1 matches no row, so nothing shows as checked until setSelected is called.
	 */
	var selectedIndex = -1
	var selectedId = ""
	fun setSelected(id: String, index: Int) {
		selectedId = id
		selectedIndex = index
		// A full refresh redraws the previously checked row as unchecked, not only the new one.
		notifyDataSetChanged()
	}

	interface OnItemClickListener {
		fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
	}

	/**
	 * Stays null until set, and taps then reach no listener.
	 */
	private var itemClickListener: OnItemClickListener? = null
	fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
		itemClickListener = onItemClickListener
	}
}
