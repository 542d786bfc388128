/*
 * Shows the signed-in user's total study hours and score, with one pager tab per declare type
 * below them. initView sends two requests through the ViewModels: the totals for trainYear, and
 * the declare-type list for the user's root id. The observers in initData write the totals into
 * two text views and turn the type list into fragments and styled tabs. The filter button opens
 * StudyRecordFilterActivity with the current filter values. The chosen filter comes back as
 * EventBus message type 55, which replaces the stored fields and requests the totals again.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyRecordFilterBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeclareTypeListModel
import kotlinx.android.synthetic.main.activity_study_time_record.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.ApiUrls
import app.util.Logger2
import java.util.Calendar

@BindEventBus
class StudyTimeRecordActivity : CommonBaseActivity() {
    private var startYear: String? = null
    private var endYear: String? = null
    private var searchStartTime: String? = null
    private var searchEndTime: String? = null
    private var logTag = "StudyTimeRecordActivity"
    /**
     * Defaults to the current calendar year, so the first totals request uses this year with no
     * start or end year.
     */
    private var trainYear: String = Calendar.getInstance().get(Calendar.YEAR).toString()

    /**
     * Both ViewModels are built lazily with NewInstanceFactory, which needs a no-argument
     * constructor. Because they are scoped to this activity, the observers and the request calls
     * share one instance.
     */
    private val declareTypeListModel: DeclareTypeListModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(DeclareTypeListModel::class.java)
    }


    private val studyRecordInfoViewModel: StudyRecordInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            StudyRecordInfoViewModel::class.java
        )
    }

    // EventBus回传的消息处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(msg: EventMessage<Any>) {
        // Only event type 55 is handled and any other message is ignored. Its data is cast
        // straight to StudyRecordFilterBean.
        if (msg.eventType == 55) {
            //学习记录过滤条件
            val studyRecordFilterBean = msg.data as StudyRecordFilterBean
            Logger2.e(logTag, "studyRecordFilterBean---$studyRecordFilterBean")
            trainYear = studyRecordFilterBean.trainYear.toString()
            startYear = studyRecordFilterBean.startYear.toString()
            endYear = studyRecordFilterBean.endYear.toString()
            searchStartTime = studyRecordFilterBean.searchStartTime.toString()
            searchEndTime = studyRecordFilterBean.searchEndTime.toString()
            // Only trainYear, startYear and endYear go into the request. The search start and end
            // times are kept only so the next filter screen opens with them filled in.
            var studyRecordInfoUrl = ApiUrls.getInstance().studyRecordInfoUrl(this)
            studyRecordInfoViewModel.requestRecordInfo(
                studyRecordInfoUrl,
                trainYear,
                startYear,
                endYear
            )
        }
    }

    override fun initData() {
        // A null result is skipped. Otherwise the list inside it rebuilds the pager and tabs.
        declareTypeListModel.resultLiveData.observe(this) { resultData ->
            resultData ?: return@observe
            updateTabView(resultData.data)
        }

        // Hour and score are written separately, each only when present. A missing value leaves
        // the view's previous text in place.
        studyRecordInfoViewModel.beanLiveData.observe(this) {
            val studyRecordHourAndScore = it ?: return@observe
            val info = studyRecordHourAndScore.data?.info
            info?.hour?.let { it1 ->
                this.findViewById<TextView>(R.id.tvAllStudyTimeValue).setText(it1.toInt().toString())
            }
            info?.score?.let { it1 ->
                this.findViewById<TextView>(R.id.tvAllStudyScoreValue).setText(it1.toInt().toString())
            }
        }
    }

    override fun initListeners() {
    }

    override fun initView() {
        showTitleLayout(
            resources.getString(R.string.apply_study_time_record),
            false,
            null,
            null,
            null,
            false,
            true,
            LayoutInflater.from(this).inflate(R.layout.filter_click_view, null)
        ) {
            // Hands over the current year and search window so the filter screen starts from what
            // is already applied.
            StudyRecordFilterActivity.start(this, trainYear, searchStartTime, searchEndTime)
        }
        // The first load sends null start and end years, because nothing has come back from the
        // filter yet.
        var studyRecordInfoUrl = ApiUrls.getInstance().studyRecordInfoUrl(this)
        studyRecordInfoViewModel.requestRecordInfo(
            studyRecordInfoUrl,
            trainYear,
            startYear,
            endYear
        )

        requestData()
    }

    private fun requestData() {
        val declareTypeListUrl = ApiUrls.getInstance().declareTypeListUrl(this)
        declareTypeListModel.requestDeclareTypeList(
            declareTypeListUrl,
            User.getInstance().getRootSelId(this)
        )
    }

    /**
     * A null or empty list returns early and leaves any existing pager and tabs untouched.
     */
    private fun updateTabView(resultData: List<DeclareTypeListData>?) {
        if (resultData == null || resultData.isEmpty()) {
            return
        }
        val titleList = mutableListOf<String>()
        val fragmentList = mutableListOf<Fragment>()
        for (i in resultData.indices) {
            val name = resultData[i].name
            val aliasName = resultData[i].aliasName
            // The alias wins when it is non-empty, otherwise the name is used. The same text
            // serves as the tab title and is passed into the fragment.
            val tabName = if (aliasName.isNullOrEmpty()) name else aliasName
            titleList.add(tabName)
            fragmentList.add(
                StudyTimeRecordVpFragment.newInstance(
                    resultData[i].id,
                    resultData[i].type,
                    tabName
                )
            )
        }
        val studyTimeRecordVpAdapter =
            StudyTimeRecordVpAdapter(supportFragmentManager, this, fragmentList, titleList)
        vpStudyTimeRecord.adapter = studyTimeRecordVpAdapter

        // setupWithViewPager creates the tabs from the adapter's titles, so the custom tab views
        // can only be set after this call.
        tabLayout.setupWithViewPager(vpStudyTimeRecord)
        // Keeps up to 20 pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        vpStudyTimeRecord.offscreenPageLimit = 20

        // 自定义tab
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tabAt = tabLayout.getTabAt(i)
            if (tabAt != null) {
                tabAt.setCustomView(R.layout.widget_choose_icon_tab_bg)
                val customTabView =
                    tabAt.customView!!.findViewById<TextView>(R.id.tabText)
                customTabView.text = titleList[i]
                // The first tab is given the selected look by hand. The listener is added later
                // and does not fire for the tab that starts out selected.
                if (i == 0) {
                    val tabText =
                        tabAt.customView?.findViewById<LinearLayout>(R.id.tabBackground)
                    tabText?.setBackgroundResource(R.drawable.bg_rect_round_solid_2_3b70ff_ebf2fe)
                    tabText?.findViewById<TextView>(R.id.tabText)
                        ?.setTextColor(ContextCompat.getColor(this, R.color.color_3e7efe))
                }
            }
        }
        //监听tab切换，设置字体颜色
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val background =
                    tab?.customView?.findViewById<LinearLayout>(R.id.tabBackground)
                background?.setBackgroundResource(R.drawable.bg_rect_round_solid_2_3b70ff_ebf2fe)
                val tabText =
                    background?.findViewById<TextView>(R.id.tabText)
                tabText?.setTextColor(
                    ContextCompat.getColor(
                        this@StudyTimeRecordActivity,
                        R.color.color_3e7efe
                    )
                )
                // Copies the selected tab's title into the header text. On first load this header
                // is not set from the first tab.
                findViewById<TextView>(R.id.tvStudyTimeRecord).text = tabText?.text

            }

            // Restores the unselected background and text colour, so only one tab shows the
            // highlight at a time.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val background =
                    tab?.customView?.findViewById<LinearLayout>(R.id.tabBackground)
                background?.setBackgroundResource(R.drawable.bg_rect_round_solid_2_7785ab)
                val tabText = background?.findViewById<TextView>(R.id.tabText)
                tabText?.setTextColor(
                    ContextCompat.getColor(
                        this@StudyTimeRecordActivity,
                        R.color.color_374069
                    )
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_time_record)
    }

    companion object {
        /**
         * Starts the screen with no extras, so every filter begins at its default value.
         */
        fun start(context: Context) {
            val intent = Intent(context, StudyTimeRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
