/*
 * Fills rows of item_bussiness_info_layout from BusinessInfoResponseData items, writing each
 * item's name and value into two TextViews. It extends BaseFooterAdapter and passes false as its
 * third argument. It supplies the row holder through createItemViewHolder and the binding through
 * bindItem. A fix listener can be stored through setOnItemFixListener, and only one is kept at a
 * time.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class BussinessInfoListAdapter(private val context: Context, datas:MutableList<BusinessInfoResponseData>): BaseFooterAdapter<BusinessInfoResponseData>(context,datas,false){
    private  var itemFixListener:OnItemFixListener ?=null
    //修复Item回调

    interface OnItemFixListener{
        /**
         * The callback receives the row view, that row's data and its adapter position.
         */
        fun onItemFix(con:View?,data: BusinessInfoResponseData?,position: Int)
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener){
        // A new registration replaces any listener set earlier.
        this.itemFixListener = onItemFixListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = getInflater().inflate(R.layout.item_bussiness_info_layout, parent, false)
        return BussinessInfoListViewHolder(view)
    }

    /**
     * Views are looked up with findViewById on every bind because the holder keeps no references.
     * A null data leaves the name blank and shows the value as "--".
     */
    override fun bindItem(data: BusinessInfoResponseData?, viewHolder: RecyclerView.ViewHolder, position: Int) {
        val con = viewHolder.itemView
        val name = data?.name
        val value=data?.value
        con.findViewById<TextView>(R.id.tvName).text = name
        con.findViewById<TextView>(R.id.tvNameValue).text = value?:"--"
    }

    //列表项ViewHolder
    class BussinessInfoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

}
