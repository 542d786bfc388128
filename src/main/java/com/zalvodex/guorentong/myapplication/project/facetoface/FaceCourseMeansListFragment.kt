/*
 * Shows a paged, pull-to-refresh list of course materials for one class. newInstance puts
 * classesId in the arguments, and onStart reads it and asks the view model to load from the
 * material-list URL; onRetry repeats that load. initData creates the adapter and wires the
 * SwipeRecyclerView's refresh, load-more and end-of-data callbacks to the view model. initViews
 * observes the view model's result and error LiveData, and their handlers stop the spinner and
 * pass pages on to bindListResult or update the footer. onStop clears the view model's
 * disposables, so each onStart loads again. computeFoldText measures text against a TextView to
 * store a truncated version on an item.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceCourseMeansListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.api.PageResult
import app.util.ApiUrls
import app.util.LogUtils2

class FaceCourseMeansListFragment:CommonBaseFragment() {

    companion object{
        /**
         * classesId travels in the arguments Bundle, so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(classesId: String): FaceCourseMeansListFragment {
            val args = Bundle().apply {
                putString("classesId", classesId)
            }
            val fragment = FaceCourseMeansListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * NewInstanceFactory builds the view model through a no-argument constructor, scoped to this
     * fragment.
     */
    private val viewModel: FaceCourseMeansListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(FaceCourseMeansListViewModel::class.java)
    }

    private lateinit var mAdapter: FaceCourseMeansListAdapter
    /**
     * Empty until onStart reads the argument; onRetry reuses whatever onStart stored.
     */
    private var classesId = ""

    override fun getContentLayoutId(): Int = R.layout.fragment_face_course_means_list

    override fun initViews() {
        viewModel.commonState.observeStates(this, this)
        viewModel.getMeansListResult().observe(this){ result->
            handleListResult(result)
        }
        viewModel.getMeansListError().observe(this){ msg->
            handleListError(msg)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun handleListResult(result: PageResult<FaceProjectCourseMeansListData>?) {
        // A null result is ignored, leaving the spinner and swipe state as they were.
        if (result == null) return
        // Re-enables the swipe that initData turned off, so pull-to-refresh works only after the
        // first result arrives.
        requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setSwipeFlag(true)
        requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setRefreshing(false)
        result.list
        viewModel.bindListResult(
            requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans), result)
    }

    override fun onStart() {
        super.onStart()
        classesId = arguments?.getString("classesId")?:""
        val url = ApiUrls.getInstance().faceProjectCourseMeansListUrl(activity)
        // onStop clears the disposables, so loading here restarts the request each time the
        // fragment becomes visible again.
        viewModel.loadUrlWithData(url, classesId)
    }

    private fun handleListError(msg: String?) {
        requireView().findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setRefreshing(false)
        // mAdapter is lateinit and set only when initData found an attached activity, so an error
        // before then throws.
        mAdapter.setFooterState(3)
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearDisposables()
    }

    override fun initListeners() {

    }

    override fun initData() {
        // Nothing is wired if the fragment has no activity yet; the recycler is found through the
        // activity's view hierarchy.
        activity?.let {context->
            mAdapter = FaceCourseMeansListAdapter(context, mutableListOf<FaceProjectCourseMeansListData>())
            context.findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setSwipeFlag(false)
            context.findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setAdapter(mAdapter)
            val decoration = LinearItemDecoration(context)
                .setDividerColor(context.resources.getColor(R.color.color_d8d8d8))
                .setDividerHeight(context.resources.getDimensionPixelSize(R.dimen.dp_0_5))
                .setMargins(context.resources.getDimensionPixelSize(R.dimen.dp_16),context.resources.getDimensionPixelSize(R.dimen.dp_16))
                .setShowLastDivider(false)
            // isListEmpty decides when load-more stops, refresh goes to refreshPage, and load-more
            // goes to loadNextPage without the page numbers the recycler supplies.
            context.findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setOnJudgeLoadMoreFinishCondition(::isListEmpty)
            context.findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setOnSwipeRefreshListener(::refreshData)
            context.findViewById<SwipeRecyclerView>(R.id.rvFaceProjectCourseMeans).setOnLoadMoreListener(::loadMoreData)
        }
    }

    override fun onRetry() {
        super.onRetry()
        val url = ApiUrls.getInstance().faceProjectCourseMeansListUrl(activity)
        viewModel.loadUrlWithData(url, classesId)
    }

    /**
     * pageSize is ignored, so only a null or empty page ends paging; a page of 3 items with
     * pageSize 10 still allows another load.
     */
    private fun isListEmpty(list: List<*>?, pageSize: Int): Boolean {
        return list == null || list.isEmpty()
    }

    private fun refreshData(){
        viewModel.refreshPage()
    }

    private fun loadMoreData(page:Int, pageSize: Int) {
        viewModel.loadNextPage()
    }

    /**
     * Same measurement as the adapter's helper, with a String receiver; width comes from
     * measuredWidth, so tv must be measured first.
     */
    private fun String.buildStaticLayout(tv: TextView): Layout {
        val staticLayout:Layout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(this, 0, this.length, tv.paint, tv.measuredWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(tv.includeFontPadding)
                .setLineSpacing(tv.lineSpacingExtra, tv.lineSpacingMultiplier)
                .build()
        } else {
            StaticLayout(
                this, tv.paint, tv.measuredWidth,
                Layout.Alignment.ALIGN_NORMAL, tv.lineSpacingMultiplier,
                tv.lineSpacingExtra, tv.includeFontPadding
            )
        }
        return staticLayout
    }

    /**
     * Finds how much of originalText fits in maxLine lines with the expand suffix after it, then
     * stores the result and a flag on item. For example, with maxLine 2 and text that wraps to 4
     * lines, characters come off the end until text plus suffix takes 2 lines. That shortened text
     * plus "..." is stored with expandFlag 2.
     */
    fun computeFoldText(tv: TextView, originalText:String, maxLine: Int, item:FaceProjectTeacherListResponseData) {
        val expandStr = "...展开展开"
        var foldText = originalText
        var tempText = foldText + expandStr
        // Measured once before any trimming, so both log lines report the untrimmed line count.
        val lineCounts = tempText.buildStaticLayout(tv).lineCount
        // Trim one character at a time until the text plus the expand suffix fits in maxLine lines
        while (tempText.buildStaticLayout(tv).lineCount > maxLine){
            foldText = foldText.substring(0, foldText.length - 1)
            LogUtils2.e("FaceCourseTeacherListFragment", "caculateFoldText:111foldText:"+ foldText+" --------lineCount:"+lineCounts)
            tempText = foldText + expandStr
        }
        // The decision uses the original text without the suffix, so text that fills exactly
        // maxLine lines keeps its full form and flag 0, even if the loop trimmed it to make room
        // for the suffix.
        if(originalText.buildStaticLayout(tv).lineCount > maxLine){
            item.foldText = (foldText + "...")
            item.expandFlag = 2
        }else{
            item.foldText = originalText
            item.expandFlag = 0
        }
        LogUtils2.e("FaceCourseTeacherListFragment", "caculateFoldText:foldText:"+ foldText+" --------lineCount:"+lineCounts)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
