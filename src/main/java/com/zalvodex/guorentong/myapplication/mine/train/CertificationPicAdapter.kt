/*
 * Binds a list of stored image paths into certification picture tiles. Each tile loads its image
 * through ImageLoader and opens PhotoActivity when tapped. The constructor drops null paths and
 * keeps the flag in mode, which bindItem reads to hide the delete icon when it is 1. Taps on the
 * delete icon go to the listener set with setOnItemClickListener, along with the path and
 * position. resetDatas swaps the list through the base class.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.ApiUrls

import java.io.File

/**
 * Null entries are filtered out before the list reaches BaseFooterAdapter, so only non-null paths
 * are bound; a null list is passed on as null.
 */
class CertificationPicAdapter(context: CommonBaseActivity,datas:List<String?>?,flag:Int) : BaseFooterAdapter<String>(context,datas?.filterNotNull(),false) {


    var itemClickListener: OnItemClickListener? = null
    /**
     * A value of 1 is the non-editing mode and hides the delete icon; bindItem does not touch the
     * icon's visibility for any other value.
     */
    var mode = 1
    var activity: CommonBaseActivity

    init {
        this.activity = context
        mode=flag
    }


    override fun bindItem(data: String?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CertificationPicViewHolder) {
            var itemView = holder.itemView
            ImageLoader.getInstance().loadImageFromStorage(activity,data,itemView.findViewById(R.id.ivPic),1)
            // The outer tiles get dp_8 of extra padding on their outer edge: position 0 on the
            // left, the last data position on the right, and every other tile gets none. With
            // exactly one item only the position 0 branch runs, so that tile gets left padding
            // alone.
            if (position == 0) {
                itemView.findViewById<ConstraintLayout>(R.id.cl)
                    .setPadding(activity.resources.getDimensionPixelOffset(R.dimen.dp_8),0,0,0)
            } else if (position == getDataCount()-1)
                itemView.findViewById<ConstraintLayout>(R.id.cl)
                    .setPadding(0,0,activity.resources.getDimensionPixelOffset(R.dimen.dp_8),0)
            else
                itemView.findViewById<ConstraintLayout>(R.id.cl)
                    .setPadding(0,0,0,0)
            val ivDelete = itemView.findViewById<ImageView>(R.id.ivDelete)
            if (mode == 1) {//不编辑模式
                ivDelete.visibility = View.GONE
            }
            // Ignores repeated clicks within 800 ms
            ivDelete.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                // A click passes only if more than 800 ms have passed since the stored time. For
                // example, with the last click at 1000, a click at 1500 gives 500 and is dropped,
                // while one at 1900 gives 900 and passes. A Checkable view always passes.
                if (currentTimeMillis - ivDelete.getLastClickTime() > 800L || ivDelete is Checkable) {
                    // The time is stamped before the listener is called, so a second tap inside
                    // the window is measured against this one.
                    ivDelete.setLastClickTime(currentTimeMillis)
                    //单击事件
                    if (null!= itemClickListener)itemClickListener!!.onItemClick(ivDelete, data, position)
                }
            }

            val ivPic = itemView.findViewById<ImageView>(R.id.ivPic)
            // Ignores repeated clicks within 800 ms
            ivPic.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ivPic.getLastClickTime() > 800L || ivPic is Checkable) {
                    // The photo URL is storageHost, then the platform path separator, then the
                    // stored path; on Android, pics/a.jpg becomes storageHost/pics/a.jpg.
                    ivPic.setLastClickTime(currentTimeMillis)
                    //单击事件
                    PhotoActivity.start(activity,ApiUrls.storageHost+File.separator+data)
                    // Swaps the default transition into the newly started activity for the
                    // platform fade in and fade out animations.
                    activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
                }
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: String?, pos: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var itemView = inflater.inflate(R.layout.item_certification_pic,parent,false)
        return CertificationPicViewHolder(itemView)
    }


    class CertificationPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
    companion object{
        const val TYPE_ITEM = 1
        const val TYPE_ADD = 2
    }

    /**
     * Passes the new list straight to the base class's setDatas.
     */
    override fun resetDatas(datas: MutableList<String>?) {
        setDatas(datas)
    }


}
