/*
 * Holds the load-more row of a list, a progress bar plus a status text, and updateState switches
 * its look among the finish, loading and error states. The three texts are fixed when the holder
 * is constructed. The layout must contain the ids progressbar and loadStateTv, because
 * findViewById runs in the property initialisers.
 */
package com.zalvodex.guorentong.myapplication.widget.recyclerview

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R

class FooterHolder(itemView: View, private val footerLoadingText: String = "加载中..",
                   private val footerFinishText: String = "没有更多了",
                   private val footerNetErrorText: String = "网络异常") : RecyclerView.ViewHolder(itemView) {
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progressbar)
    private val loadStateView: TextView = itemView.findViewById(R.id.loadStateTv)

    init {
        loadStateView.text = footerLoadingText
    }

    /**
     * size only matters for STATE_FINISH: a value of 9 keeps the row visible but hides the text,
     * while 10 shows it. Any value other than the three constants leaves the views unchanged.
     */
    fun updateState(state: Int, size: Int) {
        when (state) {
            STATE_FINISH -> {
                if (size < 10) {
                    itemView.visibility = View.VISIBLE
                    loadStateView.visibility = View.GONE
                } else {
                    itemView.visibility = View.VISIBLE
                    loadStateView.visibility = View.VISIBLE
                }
                progressBar.visibility = View.GONE
                loadStateView.text = footerFinishText
            }
            // Loading does not touch loadStateView's visibility, which stays as the previous state
            // left it.
            STATE_LOADING -> {
                itemView.visibility = View.VISIBLE
                progressBar.visibility = View.VISIBLE
                loadStateView.text = footerLoadingText
            }
            // The error text is set even though the whole row becomes GONE.
            STATE_ERROR -> {
                itemView.visibility = View.GONE
                progressBar.visibility = View.GONE
                loadStateView.text = footerNetErrorText
            }
        }
    }

    companion object {
        //没有更多
        const val STATE_FINISH = 1
        //加载中
        const val STATE_LOADING = 2
        //异常
        const val STATE_ERROR = 3
        private val defaultLayoutId = R.layout.common_item_load_more

        fun getDefaultLayoutId(): Int {
            return defaultLayoutId
        }
    }
}
