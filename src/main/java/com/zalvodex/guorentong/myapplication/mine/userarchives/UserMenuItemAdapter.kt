/*
 * Shows UserMenuRelationlistVo entries as cells with a title and an icon loaded through
 * ImageLoader, and reports taps to one OnItemFixListener. Each bind fills a cell from datas and
 * attaches a debounced click handler that passes on the entry, its position and the adapter-wide
 * itemName. refreshData swaps in a copy of a new list and redraws every cell.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.util.ApiUrls

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class UserMenuItemAdapter(context: Context, datas: MutableList<UserMenuRelationlistVo>?,itemName:String) :
    RecyclerView.Adapter<UserMenuItemAdapter.PersonCenterUnitInfoViewHolder>() {
    var datas = datas
    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Must be set through setOnItemFixListener before the first tap, or reading this lateinit
     * field in the click handler throws.
     */
    private lateinit var onItemClickListener: OnItemFixListener
    var itemName=itemName
    interface OnItemFixListener {
        fun onItemClick(
            view: View?,
            vo: UserMenuRelationlistVo?,
            position: Int,
            itemName: String
        )
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemClickListener = onItemFixListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PersonCenterUnitInfoViewHolder {
        val itemView = inflater.inflate(R.layout.item_user_archives, parent, false)

        return PersonCenterUnitInfoViewHolder(itemView)
    }

    override fun onBindViewHolder(
       holder: PersonCenterUnitInfoViewHolder, i: Int
    ) {
        val itemView = holder.itemView
        // A null entry skips filling the cell, which then keeps its recycled text and image, but
        // the click handler is still attached and passes the null on.
        val vo = datas?.get(i)
        if (vo != null) {
            val title = vo.name
            var unitIcon = vo.iocUrl ?: ""

            // Relative paths get the file host prepended, e.g. "/icon/a.png" becomes
            // ApiUrls.fileHost + "/icon/a.png", while a full "http..." address is kept; a missing
            // iocUrl yields the host alone.
            unitIcon = if (unitIcon.startsWith("http")) unitIcon else ApiUrls.fileHost + unitIcon

            itemView.findViewById<TextView>(R.id.tvUnitInfo).text = title ?: ""

            ImageLoader.getInstance().loadImage(
                itemView.context,
                unitIcon,
                itemView.findViewById<ImageView>(R.id.ivUnitInfo),
                12
            )

        }
        val view=itemView.findViewById<LinearLayout>(R.id.rvll)
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Example: with the last accepted tap at 1000 ms, a tap at 1500 ms differs by 500
                // and is dropped, while one at 1900 ms passes and becomes the new reference.
                val curClickTime = System.currentTimeMillis()
                // Ignore repeated clicks within 800 ms
                if (curClickTime - view.getLastClickTime() > 800 || view is Checkable) {
                    view.setLastClickTime(curClickTime)
                    onItemClickListener.onItemClick(itemView.findViewById<LinearLayout>(R.id.rvll), vo, i, itemName)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    class PersonCenterUnitInfoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
    fun refreshData(data: MutableList<UserMenuRelationlistVo>) {
        /**
         * datas must be non-null here; the old list is emptied and then replaced by a copy, so
         * later edits to data do not reach the adapter.
         */
        datas!!.clear()
        datas=data.toMutableList()
        notifyDataSetChanged()
    }
}
