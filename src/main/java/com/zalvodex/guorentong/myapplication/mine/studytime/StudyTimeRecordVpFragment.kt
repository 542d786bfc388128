/*
 * Shows one declaration's study-time records as a list the user can refresh, page and filter.
 * newInstance stores declareId, declareType and declareName as arguments. initData reads them,
 * builds the adapter and sends the first list request. initData must run before initListeners and
 * before any observer fires, since those use the lateinit adapter. When declareType is 1, a header
 * is added and a record-info request and a dictionary request are also sent. If the dictionary's
 * "project_way" entry is shown, its children are fetched and merged into the shared
 * studyRecordInfo before the adapter gets it. Filter changes arrive as EventBus events of type 55.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.ApiUrls
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudyRecordFilterBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseInfo
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyDictSelListViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.studytime.viewmodel.StudyRecordListViewModel
import com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainExperienceActivity
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

@BindEventBus
class StudyTimeRecordVpFragment : CommonBaseFragment() {

  private val tag = "StudyTimeRecordVpFragment"

  /**
   * Starts as the current year from the default Calendar and is replaced on each filter event.
   */
  private var trainYear: String = java.util.Calendar.getInstance().get(Calendar.YEAR).toString()
  /**
   * Stays null until the first filter event, so the first request from initData sends null for
   * this and the next three fields.
   */
  private var startYear: String? = null
  private var endYear: String? = null
  private var searchStartTime: String? = null
  private var searchEndTime: String? = null
  /**
   * Set only in initData, so a filter event or click that arrives earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var declareId: String
  private lateinit var declareName: String
  /**
   * A value of 1 turns on the header layout and the record-info and dictionary requests; any other
   * value shows only the list.
   */
  private var declareType: Int = 2
  /**
   * Written by the record-info observer and read by the children observer; both feed the merged
   * value to the adapter.
   */
  private var studyRecordInfo: StudyRecordInfoResponseInfo? = null

  private lateinit var studyRecordListAdapter: StudyRecordListAdapter

  /**
   * 获取学时记录列表ViewModel
   */
  private val studyRecordListViewModel: StudyRecordListViewModel by lazy {
    // With NewInstanceFactory, the ViewModel is built through its no-arg constructor and kept in
    // this fragment's store, so lazy creates it on first access.
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
      .get(StudyRecordListViewModel::class.java)
  }

  /**
   * 获取Dicts所有子集ViewModel
   */
  private val dicsAllChildrenViewModel: DicsAllChildrenViewModel by lazy {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
      .get(DicsAllChildrenViewModel::class.java)
  }

  /**
   * 获取学时记录信息ViewModel
   */
  private val studyRecordInfoViewModel: StudyRecordInfoViewModel by lazy {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
      .get(StudyRecordInfoViewModel::class.java)
  }

  /**
   * 获取学时字典选择列表ViewModel
   */
  private val studyDictSelListViewModel: StudyDictSelListViewModel by lazy {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
      .get(StudyDictSelListViewModel::class.java)
  }

  /**
   * ThreadMode.MAIN delivers the event on the main thread, so it can touch the ViewModels and the
   * adapter.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun courseDetailEvent(msg: EventMessage<Any>) {
    when (msg.eventType) {
      55 -> {
        // 学时记录筛选条件
        val studyRecordFilterBean = msg.data as StudyRecordFilterBean
        LogUtils2.e(tag, "studyRecordFilterBean---${studyRecordFilterBean}")
        // Calling toString on a null field gives the text "null", so after a filter event these
        // fields hold that text, not null.
        trainYear = studyRecordFilterBean.trainYear.toString()
        startYear = studyRecordFilterBean.startYear.toString()
        endYear = studyRecordFilterBean.endYear.toString()
        searchStartTime = studyRecordFilterBean.searchStartTime.toString()
        searchEndTime = studyRecordFilterBean.searchEndTime.toString()

        val moreStudyRecordListUrl = ApiUrls.getInstance().studyRecordListUrl(activity)
        studyRecordListViewModel.requestRecords(
          moreStudyRecordListUrl,
          declareId, trainYear, startYear, endYear, searchStartTime, searchEndTime
        )
        // The record info depends on the years, so it is fetched again with the new filter; the
        // list request above also passes the search times.
        if (declareType == 1) {
          requestFilterData()
        }
      }
    }
  }


  override fun initViews() {
    studyRecordListViewModel.commonState.observeState(this, this)

    studyRecordListViewModel.listLiveData.observe(this) {
      // A null value is skipped, so the refresh spinner keeps running until real data arrives.
      if (it == null) {
        return@observe
      }
      (getCachedView(R.id.refreshLayout) as SwipeRefreshLayout).isRefreshing = false
      // The spinner is stopped before the adapter is updated, so it also stops when the page comes
      // back empty.
      studyRecordListViewModel.updateAdapter(studyRecordListAdapter, it)
    }
    // Any message, whatever its content, sets the same footer state.
    studyRecordListViewModel.messageLiveData.observe(this) {
      // 收到消息时更新列表底部状态
      studyRecordListAdapter.setFooterState(3)
    }

    studyRecordInfoViewModel.beanLiveData.observe(this) {
      if (it == null) return@observe
      it.data?.let { data ->
        studyRecordInfo = data.info
        // The children reply may arrive before the record info, so it is merged here as well as in
        // the children observer.
        dicsAllChildrenViewModel.beanLiveData.value?.data?.let { children -> studyRecordInfo?.data = children }
        LogUtils2.e(tag, "hours.toString()---${studyRecordInfo?.hours}")
        studyRecordListAdapter.setStudyRecordInfo(studyRecordInfo)
      }
    }

    studyDictSelListViewModel.beanLiveData.observe(this) {
      if (it == null) return@observe
      it.data?.forEach { studyDictSelData ->
        if (studyDictSelData.code == "project_way") {
          if (studyDictSelData.isShow == 1) {
            // 显示培训方式
            studyRecordListAdapter.setShowTrainingMethods(true)
            val dicsAllChildrenWithIdUrl =
              ApiUrls.getInstance()
                .dicsAllChildrenWithIdUrl(activity, studyDictSelData.dictId)
            dicsAllChildrenViewModel.requestAllChildren(dicsAllChildrenWithIdUrl)
          }
        }
      }
    }

    dicsAllChildrenViewModel.beanLiveData.observe(this) {
      if (it == null) return@observe

      // studyRecordInfo is set only by the record-info observer, so if this reply arrives first
      // the children list is applied there when the record info arrives.
      it.data?.let { children -> studyRecordInfo?.data = children }
      // The adapter is updated even when studyRecordInfo is still null, which happens when the
      // children reply comes first.
      studyRecordListAdapter.setStudyRecordInfo(studyRecordInfo)
    }
  }

  override fun onDestroy() {
    super.onDestroy()

    // In-flight list requests are dropped when the fragment is destroyed.
    studyRecordListViewModel.clearDisposables()
  }

  override fun initListeners() {
    studyRecordListAdapter.setOnItemClickListener(object : StudyRecordListAdapter.OnItemClickListener {
      override fun onItemClick(view: View?, data: StudyRecordListResponseData?, position: Int) {
        // The click does nothing if the fragment is detached or the row has no trainingAuditId.
        activity?.also { context ->
          data?.trainingAuditId?.also {
            DeclareTrainExperienceActivity.start(context,
              it, declareId, declareName,
              declareType)
          }
        }
      }
    })
  }

  override fun initData() {
    // The ?: fallbacks apply only when arguments is null. With a Bundle present, a missing int key
    // gives 0, not 2.
    declareId = arguments?.getString("declareId") ?: ""
    declareType = arguments?.getInt("declareType") ?: 2
    declareName = arguments?.getString("declareName") ?: ""

    // The cast throws if the host activity is not a CommonBaseActivity.
    studyRecordListAdapter = StudyRecordListAdapter(activity as CommonBaseActivity, mutableListOf(),
      declareType)
    if (declareType == 1) {
      studyRecordListAdapter.setHeaderLayoutId(R.layout.study_time_record_head_layout)
    }
    (getCachedView(R.id.svRecord) as SwipeRecyclerView).setAdapter(studyRecordListAdapter)

    // Rows are separated by a white divider 10dp high.
    val lid = LinearItemDecoration(activity)
      .setColor(resources.getColor(R.color.white))
      .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
    (getCachedView(R.id.svRecord) as SwipeRecyclerView).addItemDecoration(lid)

    (getCachedView(R.id.svRecord) as SwipeRecyclerView).setOnSwipeRefreshListener {
      // A swipe asks for refresh, and scrolling to the end asks for the next page; the filter is
      // not passed again here.
      studyRecordListViewModel.refresh()
    }
    (getCachedView(R.id.svRecord) as SwipeRecyclerView).setOnLoadMoreListener { _, _ ->
      studyRecordListViewModel.loadNextPage()
    }

    val moreStudyRecordListUrl = ApiUrls.getInstance().studyRecordListUrl(activity)
    studyRecordListViewModel.requestRecords(moreStudyRecordListUrl,
      declareId,
      trainYear,
      startYear,
      endYear,
      searchStartTime,
      searchEndTime)

    if (declareType == 1) {
      requestFilterData()
    }
  }

  /**
   * Sends trainYear, startYear and endYear but not the search times, then asks for the dictionary
   * list for the user's root selection id.
   */
  private fun requestFilterData() {
    val moreStudyRecordInfoUrl = ApiUrls.getInstance().studyRecordInfoUrl(activity)
    studyRecordInfoViewModel.requestRecordInfo(moreStudyRecordInfoUrl,
      trainYear,
      startYear,
      endYear)

    // 请求所需数据
    val studyRecordCategoryUrl = ApiUrls.getInstance().studyRecordCategoryUrl(activity)
    studyDictSelListViewModel.requestDictSelList(studyRecordCategoryUrl,
      User.getInstance().getRootSelId(activity))
  }

  /**
   * Sends the list request again with the current filter fields; the record info is not fetched
   * again.
   */
  override fun onRetry() {
    super.onRetry()

    val moreStudyRecordListUrl = ApiUrls.getInstance().studyRecordListUrl(activity)
    studyRecordListViewModel.requestRecords(moreStudyRecordListUrl,
      declareId, trainYear, startYear, endYear, searchStartTime, searchEndTime)
  }

  override fun getContentLayoutId() = R.layout.fragment_study_time_record_vp

  /**
   * The values travel in the arguments Bundle under the same keys that initData reads, so they
   * survive when the fragment is recreated.
   */
  companion object Factory {
    fun newInstance(declareId: String, declareType: Int,
                    declareName: String): StudyTimeRecordVpFragment {
      val args = Bundle()
      args.putString("declareId", declareId)
      args.putInt("declareType", declareType)
      args.putString("declareName", declareName)
      val fragment = StudyTimeRecordVpFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  private val viewCache = mutableMapOf<Int, View?>()
  /**
   * Only non-null lookups are cached, so a lookup made before the view exists is tried again on
   * the next call.
   */
  override fun getCachedView(viewId: Int): View? {
    var view: View? = viewCache[viewId]
    if (view == null) {
      view = this.view?.findViewById<View>(viewId)
      if (view != null) {
        viewCache[viewId] = view
      }
    }
    return view
  }

  /**
   * The cache is cleared with the view, so a new view after recreation is looked up fresh instead
   * of the old one being returned.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }
}
