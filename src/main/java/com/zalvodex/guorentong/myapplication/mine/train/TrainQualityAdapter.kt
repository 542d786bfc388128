/*
 * Lists dictionary child entries by name in a RecyclerView with a footer base adapter. In FIX mode
 * each row shows a select icon and toggles the entry's selected flag on click; in LOOK mode the
 * icon is hidden and no row listener is set here. The selection state lives on the data objects
 * themselves, so a toggle changes the passed-in items and survives rebinding. After a toggle every
 * row is redrawn and the optional item listener is told which row changed.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class TrainQualityAdapter(context: CommonBaseActivity, datas: List<DicsAllChildrenResponseData>?, flag: FLAG) :
    BaseFooterAdapter<DicsAllChildrenResponseData>(context, datas, false) {

    private var onItemClickListener: OnItemClickListener? = null
    private var context: CommonBaseActivity = context;
    /**
     * The mode is fixed at construction, so every row of one adapter uses the same branch in
     * bindItem.
     */
    private var flag: FLAG = flag

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_train_quality, parent, false);
        return TrainQualityViewHolder(view)
    }

    override fun bindItem(dataList: DicsAllChildrenResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrainQualityViewHolder) {
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tvText).text = dataList?.name
            if (flag == FLAG.FIX) {

                itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.VISIBLE
                // A null item is drawn as unselected.
                if (dataList != null && dataList.selected) {

                    itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_train_experience_select)
                } else {

                    itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_train_experience_unselect)
                }
                // A new listener is attached on every bind and captures this bind's item and
                // position.
                itemView.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(p0: View?) {
                        val current = System.currentTimeMillis()
                        // Rows use a fixed 800 ms debounce on the row view itself.
                        if (current - itemView.getLastClickTime() > 800 || itemView is Checkable) {
                            itemView.setLastClickTime(current)
                            // For a null item the safe-call skips the assignment, yet the item
                            // listener below is still called with null.
                            dataList?.selected = dataList != null && !dataList.selected
                            // Redrawing every row makes the icon match the new flag, and rebinding
                            // attaches fresh listeners.
                            notifyDataSetChanged()
                            // The listener sees the item after its flag has already been flipped.
                            onItemClickListener?.onItemClick(itemView, dataList, position)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(p0)
                    }
                })
            } else {
                // This branch sets no click listener.
                itemView.findViewById<ImageView>(R.id.ivSelect).visibility = View.GONE
            }


        }
    }


    class TrainQualityViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only FIX mode calls this, after the selection toggle.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: DicsAllChildrenResponseData?, position: Int)
    }

    public fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    enum class FLAG {
        FIX,
        LOOK
    }
}
