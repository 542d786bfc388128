/*
 * Binds UnitInfoListBean items into rows that show a title, a resource icon and a flag that
 * appears only for the apply-teaching-activities entry. Each bind attaches a fresh
 * ItemViewClickListener with an 800 ms window to the row's rvll. That listener calls back into
 * onItemClickListener, which must be set through setOnItemFixListener before any row is tapped.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import kotlinx.android.synthetic.main.item_person_center_unit_info.view.*

class PersonCenterUnitInfoAdapter(context: Context, datas: MutableList<UnitInfoListBean>?) :
    RecyclerView.Adapter<PersonCenterUnitInfoAdapter.PersonCenterUnitInfoViewHolder>() {

    var unitInfoList: MutableList<UnitInfoListBean>? = datas

    val inflater: LayoutInflater = LayoutInflater.from(context)

    lateinit var onItemClickListener: OnItemClickListener
        private set

    override fun onBindViewHolder(holder: PersonCenterUnitInfoViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = unitInfoList?.get(position)
        // A null bean leaves the recycled row's old text, icon and flag in place, but the click
        // listener is still replaced.
        if (bean != null) {
            itemView.tvUnitInfo.text = bean.title
            ImageLoader.getInstance()
                .loadResource(itemView.context, bean.iconResId, itemView.ivUnitInfo)

            // The flag is chosen by matching the title text against the string resource, not by an
            // id.
            if (itemView.context.getString(R.string.apply_teaching_activities)
                    .equals(bean.title)
            ) {
                itemView.tvUnitInfoFlag.visibility = View.VISIBLE
            } else {
                itemView.tvUnitInfoFlag.visibility = View.INVISIBLE
            }
        }
        itemView.rvll.setOnClickListener(
            ItemViewClickListener(
                itemView.rvll,
                800L,
                this,
                itemView,
                bean,
                position
            )
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PersonCenterUnitInfoViewHolder {
        val itemView = inflater.inflate(R.layout.item_person_center_unit_info, parent, false)
        return PersonCenterUnitInfoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Returns 0 for both a null list and an empty one.
        return unitInfoList?.takeIf { it.isNotEmpty() }?.size ?: 0
    }

    fun setOnItemFixListener(onItemFixListener: OnItemClickListener) {
        this.onItemClickListener = onItemFixListener
    }

    fun refreshData(list: List<UnitInfoListBean>) {
        // This throws if the list is null. Clearing it also empties the list passed to the
        // constructor, since unitInfoList starts as that same object.
        unitInfoList!!.clear()
        this.unitInfoList = list.toMutableList()
        notifyDataSetChanged()
    }

    class PersonCenterUnitInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, bean: UnitInfoListBean?, position: Int)
    }

}
