/*
 * Requests the learning detail for the project id and selId given in the intent, and shows its
 * project and organiser names when it arrives. The detail is kept so the enter button can hand it
 * to enterTrainProject. Until a detail has arrived, or when a response carries none, the button
 * does nothing.
 */
package com.zalvodex.guorentong.myapplication.project

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.comment.enterTrainProject
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetail
import com.zalvodex.guorentong.myapplication.project.viewmodel.TrainLearnDetailModel

/**
 * The training project's learning detail: its name, organiser and unit, and an entry that hands
 * on to the project's own study screens through the entrance check.
 */
class TrainLearnDetailActivity : CommonBaseActivity() {

    private val detailModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TrainLearnDetailModel::class.java)
    }
    /**
     * Replaced by every response, so the button always passes the latest detail.
     */
    private var detail: TrainLearnDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_train_learn_detail)
    }

    override fun initView() {
        showTitleLayout(getString(R.string.train_learn_detail))
    }

    override fun initData() {
        detailModel.commonState.observeStates(this, this)
        detailModel.getDetail().observe(this) { bean ->
            detail = bean?.data?.detail
            detail?.let {
                findViewById<TextView>(R.id.tvProjectName).text = it.projectName
                findViewById<TextView>(R.id.tvOrgName).text = it.orgName
            }
        }
        detailModel.getMessage11().observe(this) { CommonUtils.showToast(this, it) }
        // The unit the member studies the project in goes along, so the detail is the member's own.
        val projectId = intent.getStringExtra(EXTRA_PROJECT_ID) ?: ""
        val selId = intent.getStringExtra(EXTRA_SEL_ID) ?: ""
        // For projectId "p1" and selId "s9", the request goes to the detail URL for "p1" followed
        // by "?selId=s9". A missing extra becomes an empty string.
        detailModel.requestTrainLearnDetail(ApiUrls.getInstance().getTrainLearnDetailUrl(this, projectId) + "?selId=" + selId)
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvEnterProject).setOnClickListener {
            detail?.let { enterTrainProject(this, it) }
        }
    }

    companion object {
        private const val EXTRA_PROJECT_ID = "projectId"
        private const val EXTRA_SEL_ID = "selId"

        /**
         * A null context opens nothing. A null selId is stored as a null extra and read back as an
         * empty string.
         */
        fun start(context: Context?, projectId: String, selId: String?) {
            context ?: return
            context.startActivity(Intent(context, TrainLearnDetailActivity::class.java)
                .putExtra(EXTRA_PROJECT_ID, projectId)
                .putExtra(EXTRA_SEL_ID, selId))
        }
    }
}
