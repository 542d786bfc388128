/*
 * Shows the teaching archives list with a header row, swipe-refresh and load-more hooks, and a
 * title bar that closes the screen. initView builds the adapter and attaches it to the refreshable
 * list. It then registers the refresh, load-more and item-click callbacks, each of which shows a
 * toast, and finally fills the adapter with four fixed strings. initListeners makes a tap on the
 * title finish the activity, with repeated taps filtered out.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_teaching_archives.*
import app.util.CommonUtils
import app.util.StatusBarHelper

/**
 * 教学档案 - 列表
 */
class TeachingArchivesActivity : CommonBaseActivity() {

    companion object {
        fun getLauncher(context: Context) {
            val intent = Intent(context, TeachingArchivesActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var archivesAdapter: TeachingArchivesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teaching_archives)
    }

    override fun initData() {

    }

    override fun initView() {
        StatusBarHelper.adaptTitleBar(this, clTitle)

        // RecyclerView 初始化
        archivesAdapter = TeachingArchivesAdapter(this, emptyList<String>().toMutableList())
        // The header view uses this layout, and the adapter's onBindHeader fills in its title.
        archivesAdapter.setHeaderLayoutId(R.layout.listen_evaluate_head_layout)
        srv_teaching_archives.setAdapter(archivesAdapter)

        srv_teaching_archives.setOnSwipeRefreshListener {
            CommonUtils.showToast(this@TeachingArchivesActivity, "111")
        }

        srv_teaching_archives.setOnLoadMoreListener { page, size ->
            CommonUtils.showToast(this@TeachingArchivesActivity, "222")
        }


        archivesAdapter.setItemClickListener(object : TeachingArchivesAdapter.OnItemClickListener {
            // item is the string bound to the tapped row, so tapping the first row shows "111".
            override fun onItemClick(view: View?, item: String?, position: Int) {
                CommonUtils.showToast(this@TeachingArchivesActivity, item)
            }
        })

        val arr = mutableListOf<String>()
        arr.add("111")
        arr.add("222")
        arr.add("333")
        arr.add("444")
        archivesAdapter.resetDatas(arr)
    }

    override fun initListeners() {
        val titleView = clTitle
        titleView.setOnClickListener {
            // 800 毫秒内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // A tap counts only when more than 800 ms have passed since the last accepted tap. For
            // example, if a tap is accepted at 1000, a tap at 1500 is dropped (500 ms) and one at
            // 1900 passes (900 ms). A Checkable view would skip this check.
            if (currentTimeMillis - titleView.getLastClickTime() > 800L || titleView is Checkable) {
                // The time is saved only for accepted taps, so the window is measured from the
                // last tap that went through.
                titleView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
    }

}
