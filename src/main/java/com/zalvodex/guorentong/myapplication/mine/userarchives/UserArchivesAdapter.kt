/*
 * Backs a RecyclerView list of unit entries, each row showing a title and an icon resource taken
 * from UnitInfoListBean. The list is held in units, which is set by the constructor and replaced
 * by refreshData. Clicks on a row's rvll layout are throttled, then passed to the listener given
 * to setOnItemFixListener.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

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

class UserArchivesAdapter(context: Context, datas: MutableList<UnitInfoListBean>?) :
    RecyclerView.Adapter<UserArchivesAdapter.PersonCenterUnitInfoViewHolder>() {
    var units: MutableList<UnitInfoListBean>? = null
    val inflater: LayoutInflater
    /**
     * setOnItemFixListener must be called before the first accepted click; otherwise the click
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    interface OnItemClickListener {
        fun onItemClick(view: View?, recommend: UnitInfoListBean?, position: Int)
    }

    fun setOnItemFixListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }


    override fun onBindViewHolder(holder: PersonCenterUnitInfoViewHolder, position: Int) {
        val itemView = holder.itemView
        // If the item is null, the recycled row keeps the text and icon it was last bound with,
        // yet a click still reports the null bean.
        val bean = units?.get(position)
        bean?.let {
            itemView.findViewById<TextView>(R.id.tvUnitInfo).text = it.title
            it.iconResId.let { it1 ->ImageLoader.getInstance().loadResource(itemView.context, it1, itemView.findViewById(R.id.ivUnitInfo)) }
        }
        val rvll = itemView.findViewById<LinearLayout>(R.id.rvll)
        rvll.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - rvll.getLastClickTime() > 800L || rvll is Checkable) {
                rvll.setLastClickTime(currentTimeMillis)
                onItemClickListener.onItemClick(itemView.findViewById<LinearLayout>(R.id.rvll), bean, position)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCenterUnitInfoViewHolder {
        val view = inflater.inflate(R.layout.item_user_archives, parent, false)
        return PersonCenterUnitInfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        // An unset list counts as empty.
        return units?.size ?: 0
    }
    fun refreshData(data: List<UnitInfoListBean>) {
        // units must be non-null here. The old list is cleared, then replaced by a new copy of
        // data, so later changes to data do not reach the adapter.
        units!!.clear()
        units = data.toMutableList()
        notifyDataSetChanged()
    }
    class PersonCenterUnitInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        inflater = LayoutInflater.from(context)
        units = datas
    }
}
