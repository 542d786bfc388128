/*
 * Shows a screen of custom archive entries in a swipe list with a header row and fills it with
 * four fixed strings when the view is set up. The adapter reports taps on a row and on its reason,
 * modify and delete controls back to this screen, which picks an action from the id of the tapped
 * view. Tapping the delete control opens a confirmation dialog, and tapping the title bar closes
 * the screen. Refresh and load-more callbacks only show a message for now.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

import app.util.CommonUtils
import app.util.StatusBarHelper

/**
 * 自定义档案
 *
 */
class CustomArchivessActivity : CommonBaseActivity() {

    /**
     * Created in initView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var archivesAdapter: CustomArchivessAdapter
    /**
     * A new builder replaces this on every showDeleteDialog call.
     */
    private lateinit var dialogBuilder: CustomBVideoDialog.Builder
    /**
     * Keeps the last dialog shown so the next delete can dismiss it first; null until the first
     * delete.
     */
    private var deleteDialog: CustomBVideoDialog? = null


    companion object {
        /**
         * Plain explicit intent with no extras, so the screen needs no arguments to start.
         */
        fun start(mContext: Context) {
            mContext.startActivity(
                Intent(
                    mContext, CustomArchivessActivity::class.java
                )
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_archivess)
    }

    override fun initView() {


        StatusBarHelper.fitStatusBar(this, findViewById<ConstraintLayout>(R.id.clTitle))

        // Starts empty; the rows come from resetDatas at the end of this method.
        archivesAdapter = CustomArchivessAdapter(this, emptyList<String>().toMutableList())
        archivesAdapter.setHeaderLayoutId(R.layout.listen_evaluate_head_layout)
        findViewById<SwipeRecyclerView>(R.id.srv_custom).setAdapter(archivesAdapter)

        findViewById<SwipeRecyclerView>(R.id.srv_custom).setOnSwipeRefreshListener {

            onSwipeRefresh()
        }
        // page and pageSize are passed in but not used by onLoadMore yet.
        findViewById<SwipeRecyclerView>(R.id.srv_custom).setOnLoadMoreListener { page, pageSize ->
            onLoadMore(page, pageSize)
        }
        // The adapter passes the child view that was tapped, so its id decides the action; ids not
        // listed here do nothing.
        archivesAdapter.setOnItemClickListener(object : CustomArchivessAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: String?, position: Int) {
                when (view?.id) {
                    R.id.llItem -> {
                        CommonUtils.showMessage(this@CustomArchivessActivity, item)
                    }

                    R.id.tvReason -> {
                        CommonUtils.showMessage(this@CustomArchivessActivity, "${item}---原因")
                    }

                    R.id.tvModify -> {
                        CommonUtils.showMessage(this@CustomArchivessActivity, "${item}---修改")
                    }

                    // A null item opens no dialog; the string itself is passed on as the id to
                    // delete.
                    R.id.tvDelete -> {
                        item?.let { showDeleteDialog(it) }
                    }
                }
            }
        })
        // Four fixed entries; the adapter gives positions 0 to 2 a status tag and shows position 3
        // as plain text.
        val resultList: MutableList<String> =
                    listOf("自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程自定义课程111", "自定义课程222", "自定义课程333", "自定义课程444").toMutableList()
        archivesAdapter.resetDatas(resultList)

    }

    override fun initListeners() {
        val view = findViewById<ConstraintLayout>(R.id.clTitle)
        // Ignores repeat taps within 800 ms: a tap stored at t=1000 blocks one at 1500 (gap 500)
        // but lets one at 1900 close the screen (gap 900).
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val time = System.currentTimeMillis()
                if (time - view.getLastClickTime() > 800L || (view is Checkable)) {
                    view.setLastClickTime(time)
                    finish()
                }

                // Tracking runs on every tap, including taps the time check ignored.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

    }

    override fun initData() {

    }


    private fun onSwipeRefresh() {
        CommonUtils.showMessage(this@CustomArchivessActivity, "111")
    }

    private fun onLoadMore(page: Int, pageSize: Int) {
        CommonUtils.showMessage(this@CustomArchivessActivity, "222")
    }


    /**
     * 删除对话框
     */

    private fun showDeleteDialog(id: String) {
        // Dismissing before the field is replaced keeps an older dialog from staying on screen
        // with no reference left to close it.
        deleteDialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this@CustomArchivessActivity)
        dialogBuilder.setTitle(getString(R.string.conmfirm_delete_tips1))
        dialogBuilder.setPositiveButton(getString(R.string.ok), { dialog, which ->
            run {
                dialog.dismiss()
                // The message uses the id captured when the dialog was built, not a value read
                // later.
                CommonUtils.showMessage(this, id)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        })
        dialogBuilder.setNegativeButton(getString(R.string.cancel), { dialog, which ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
        deleteDialog = dialogBuilder.create(0)
        // Taps outside the dialog do not close it, so the user has to choose one of the two
        // buttons.
        deleteDialog?.setCanceledOnTouchOutside(false)
        deleteDialog?.show()
    }

}
