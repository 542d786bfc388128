/*
 * initData reads the item id from the intent and registers the observers, initListeners sends the
 * request, and showDescription draws the response. Because the request uses the id read in
 * initData, initData has to run before initListeners.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OfflineAssessmentDescriptionBean

/**
 * Shows the description of an examination item's offline assessment: its remark and the names of
 * its attached files, as the server answers for the item id it was started with.
 */
class OfflineAssessmentDescriptionActivity : CommonBaseActivity() {

    private val viewModel: OfflineAssessmentDescriptionViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OfflineAssessmentDescriptionViewModel::class.java)
    }

    /**
     * Stays null when the intent carries no "itemId" extra, and is then sent as null.
     */
    private var itemId: String? = null

    companion object {
        fun start(context: Context, itemId: String) {
            context.startActivity(Intent(context, OfflineAssessmentDescriptionActivity::class.java).putExtra("itemId", itemId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_assessment_description)
    }

    override fun initData() {
        itemId = intent.getStringExtra("itemId")
        viewModel.commonState.observeStates(this, this)
        viewModel.getAssessmentDescription().observe(this) { showDescription(it) }
        // Null or empty error messages are not shown.
        viewModel.getErrorMessage().observe(this) { if (!it.isNullOrEmpty()) showToast(it) }
    }

    override fun initView() {
        showTitleLayout(getString(R.string.offline_assessment_title))
    }

    override fun initListeners() {
        viewModel.requestOfflineAssessmentDescription(ApiUrls.getInstance().offlineAssessmentDescriptionUrl(this), itemId)
    }

    private fun showDescription(bean: OfflineAssessmentDescriptionBean) {
        findViewById<TextView>(R.id.tvAssessmentRemark).text = bean.data.remark
        val files = findViewById<LinearLayout>(R.id.llAssessmentFiles)
        // The old rows are cleared first, so a repeated response replaces the file list instead of
        // adding to it. Each file name gets one plain TextView.
        files.removeAllViews()
        for (file in bean.data.files) {
            files.addView(TextView(this).apply { text = file.fileName })
        }
    }
}
