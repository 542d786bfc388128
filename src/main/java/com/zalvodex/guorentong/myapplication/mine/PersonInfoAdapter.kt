/*
 * Binds a list of unit info beans to rows inflated from item_person_info, filling each row's title
 * text and icon, and passes row taps to an OnItemClickListener. The list held in datas decides
 * both the row count and what each row shows. refreshData swaps in a new copy of the list and
 * redraws every row. setOnItemClickListener has to be called before the first tap, because the
 * lateinit listener is used without a check.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class PersonInfoAdapter(context: Context, var datas: MutableList<UnitInfoListBean>?) : RecyclerView.Adapter<PersonInfoAdapter.PersonCenterUnitInfoViewHolder>() {

    class PersonCenterUnitInfoViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Set only through setOnItemClickListener; if a row is tapped before that call, reading this
     * uninitialised lateinit property throws.
     */
    private lateinit var onItemClickListener:OnItemClickListener

    override fun onBindViewHolder(holder: PersonCenterUnitInfoViewHolder, position: Int) {
        val itemView = holder.itemView
        // When datas is null, bean is null, so the row keeps whatever text and icon it had, and
        // the click still reports a null bean.
        val bean = datas?.get(position)
        bean?.let {
            val tvTitle: TextView = itemView.findViewById(R.id.tvUnitInfo)
            tvTitle.text = it.title
            ImageLoader.getInstance().loadResource(itemView.context, it.iconResId, itemView.findViewById(R.id.ivUnitInfo))
        }
        val layout:LinearLayout=itemView.findViewById(R.id.rvll)

        layout.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // The last time is the one recorded by setLastClickTime on this same layout. Example:
            // last click at 1000 ms and a new tap at 1500 gives 500, so the tap is dropped; a tap
            // at 1900 gives 900, so it fires. A Checkable layout always passes.
            if (currentTimeMillis - layout.getLastClickTime()  > 800 || layout is Checkable) {
                layout.setLastClickTime(currentTimeMillis);
                onItemClickListener.onItemClick(itemView.findViewById<LinearLayout>(R.id.rvll), bean, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCenterUnitInfoViewHolder {
        val view = inflater.inflate(R.layout.item_person_info, parent, false)
        return PersonCenterUnitInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return datas?.size ?: 0
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        this.onItemClickListener = onItemFixListener
    }

    fun refreshData(data:List<UnitInfoListBean>) {
        val newDatas = data.toMutableList()
        // Clearing before the swap empties the old list object as well, so any caller still
        // holding a reference to it sees it emptied.
        datas?.clear()
        datas= newDatas
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(view:View?,data: UnitInfoListBean?, position: Int)
    }
}
