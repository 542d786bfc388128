/*
 * Shows menu groups, each with a name and a nested three-column grid of its entries, on top of
 * BaseFooterAdapter. bindItem creates a new UserMenuItemAdapter for every bound group and passes
 * the group name as its itemName. It then relays the inner taps, along with that name, to this
 * adapter's OnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UserMenuData
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class UserMenuListAdapter(context: Context, datas: MutableList<UserMenuData>?) :
    BaseFooterAdapter<UserMenuData>(context, datas, false) {

    /**
     * Must be assigned via setOnItemClickListener before any grid cell is tapped, since the relay
     * reads it without a check.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    private val context: Context

    /**
     * Reassigned on every bind, so it refers only to the grid adapter of the most recently bound
     * group.
     */
    private lateinit var mUserArchivesAdapter: UserMenuItemAdapter

    init {
        this.context = context
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = inflater.inflate(R.layout.item_user_menu_layout, parent, false)
        return AnnexViewHolder(rootView)
    }

    override fun bindItem(data: UserMenuData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnnexViewHolder) {
            val itemView = holder.itemView
            val title = data?.name ?: ""

            itemView.findViewById<TextView>(
                R.id.tvName
            ).setText(title)
            val rlist = data?.relationlistVoList

            itemView.findViewById<RecyclerView>(R.id.rvItemMenu)
                .layoutManager = GridLayoutManager(context, 3)


            // rlist is copied with toMutableList, so the inner adapter's refreshData never clears
            // the group's own list; a null relationlistVoList gives an empty grid.
            mUserArchivesAdapter = UserMenuItemAdapter(context,rlist?.toMutableList(),title)
            itemView.findViewById<RecyclerView>(R.id.rvItemMenu)
                .setAdapter(mUserArchivesAdapter)

            mUserArchivesAdapter.setOnItemFixListener(object : UserMenuItemAdapter.OnItemFixListener {
                override fun onItemClick(
                    view: View?,
                    vo: UserMenuRelationlistVo?,
                    position: Int,
                    itemName:String
                ) {
                    // Taps on null entries stop here and never reach the outer listener.
                    if (vo == null) {
                        return
                    }
                    onItemClickListener.onItemClick(
                        itemView.findViewById<LinearLayout>(R.id.rvll),
                        vo,
                        position,
                        itemName
                    )
                }
            })


        }
    }

    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, vo: UserMenuRelationlistVo?, position: Int, title: String)
    }

    override fun resetDatas(list: MutableList<UserMenuData>?) {
        setDatas(list)
    }
}
