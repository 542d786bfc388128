/*
 * Shows a paged list of questionnaires for one class and opens the chosen survey or shows a toast
 * about its answer window. Constructor arguments from newInstance are read in initViews, where
 * they are turned into the request query string. Each onStart loads the list through the view
 * model, and onStop clears its disposables. Results come back through LiveData into onListLoaded
 * or onLoadError, which drive the SwipeRecyclerView and the adapter. The adapter is created in
 * initData, and initListeners needs it to exist already.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.comment.EnrollmentHelper
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceQuestionnaireListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

class FaceQuestionnaireFragment : CommonBaseFragment() {
    /**
     * Memo of views found by id under this fragment's root view. It is emptied in onDestroyView so
     * it never holds views from a destroyed view hierarchy.
     */
    private val viewCache131 = mutableMapOf<Int, View>()
    private var subId = ""
    private var selId = ""
    /**
     * Assigned only in initData. Using it earlier, as initListeners does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FaceQuestionnaireListAdapter
    private var classId: String = ""
    private var className: String = ""
    private var projectId: String = ""
    /**
     * Query string built once in initViews and reused by onStart and onRetry.
     */
    private var requestParams = ""
    private var listUrl = ""

    /**
     * Scoped to this fragment through the NewInstanceFactory, so the same instance lives across
     * view recreation.
     */
    private val mFaceQuestionnaireListViewModel: FaceQuestionnaireListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(FaceQuestionnaireListViewModel::class.java)
    }

    companion object {
        private const val ARG_CLASSES_ID = "classesId"
        private const val ARG_CLASS_NAME = "className"
        private const val ARG_PROJECT_ID = "projectId"
        private const val ARG_SUB_ID = "subid"
        private const val ARG_SEL_ID = "selId"

        /**
         * Parameters travel through the arguments Bundle so they survive fragment recreation.
         * initViews reads them back, and a missing key becomes an empty string.
         */
        fun newInstance(
            classesId: String,
            className: String,
            subid: String,
            selId: String,
            projectId: String
        ): FaceQuestionnaireFragment =
            FaceQuestionnaireFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CLASSES_ID, classesId)
                    putString(ARG_CLASS_NAME, className)
                    putString(ARG_SUB_ID, subid)
                    putString(ARG_PROJECT_ID, projectId)
                    putString(ARG_SEL_ID, selId)
                }
            }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_face_questionnaire_list
    }

    override fun initViews() {
        classId = arguments?.getString(ARG_CLASSES_ID) ?: ""
        className = arguments?.getString(ARG_CLASS_NAME) ?: ""
        projectId = arguments?.getString(ARG_PROJECT_ID) ?: ""
        subId = arguments?.getString(ARG_SUB_ID) ?: ""
        selId = arguments?.getString(ARG_SEL_ID) ?: ""
        // The projectId query parameter is filled from subId, not from projectId. For example,
        // classId "c1", member "m9" and subId "s3" give "classId=c1&memberId=m9&projectId=s3".
        requestParams = StringBuilder().also {
            it.append("classId=$classId")
            it.append("&memberId=${User.getInstance().getId(context)}")
            it.append("&projectId=${subId}")
        }.toString()
        mFaceQuestionnaireListViewModel.commonState.observeStates(this, this)
        // Observed with viewLifecycleOwner so callbacks stop when the view is destroyed.
        mFaceQuestionnaireListViewModel.listLiveData.observe(viewLifecycleOwner) { result ->
            onListLoaded(result)
        }
        mFaceQuestionnaireListViewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
            onLoadError(message)
        }
    }

    override fun onResume() {

        super.onResume()

    }

    override fun onStart() {
        super.onStart()
        // This only updates the field; requestParams was already built in initViews and keeps the
        // earlier classId.
        classId = arguments?.getString(ARG_CLASSES_ID) ?: ""
        listUrl = ApiUrls.getInstance().faceQuestionnaireListUrl(activity)
        // The list is reloaded from the first request on every start, for example after returning
        // from the survey screen.
        mFaceQuestionnaireListViewModel.loadUrlWithData(listUrl, requestParams)
    }

    override fun onStop() {
        super.onStop()
        // Drops in-flight requests so no result arrives while the fragment is stopped.
        mFaceQuestionnaireListViewModel.clearDisposables()
    }

    override fun initListeners() {
        mAdapter.setOnItemClickListener(object : FaceQuestionnaireListAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                data: FaceQuestionnaireListResponseData?,
                pos: Int
            ) {
                // Only taps on the answer-sheet button are handled; other view ids fall through.
                when (view?.id) {
                    R.id.tvAnswerSheet -> {
                        // 点题区域，跳问卷
                        data?.let {
                            // An answered questionnaire always opens in "view" mode, whatever its
                            // answerState.
                            if (data.answerFlag){
                                //已点题（答过卷）
                                EnrollmentHelper.openSurvey(
                                    activity as CommonBaseActivity,
                                    data.setNaireId?:"",//调查问卷id
                                    projectId,//项目id
                                    selId,
                                    it.targetId ?:"",
                                    it.questionNaireId ?: "",//问卷id
                                    "view",
                                    2 // 面授是2
                                )
                            }else{
                                //未点题
                                when(it.answerState){
                                    // Unanswered: answerState 0 and 2 only show a toast, 1 opens
                                    // the survey in answer mode, and any other value does nothing.
                                    0 ->{
                                        CommonUtils.showToast(context, "答卷时间未开始" )
                                    }
                                    1 ->{
                                        //进行中
                                        EnrollmentHelper.openSurvey(
                                            activity as CommonBaseActivity,
                                            data.setNaireId?:"",//调查问卷id
                                            projectId,//项目id
                                            selId,
                                            it.targetId ?:"",
                                            it.questionNaireId ?: "",//问卷id
                                            "",
                                            2 // 面授是2
                                        )
                                    }
                                    2 ->{
                                        CommonUtils.showToast(context, "答卷时间已结束" )
                                    }
                                    else ->{
                                    }
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    override fun initData() {
        activity?.also {
            mAdapter = FaceQuestionnaireListAdapter(it, emptyList<FaceQuestionnaireListResponseData>().toMutableList())
            // Swipe-to-refresh stays disabled until the first page arrives in onListLoaded.
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire).setSwipeFlag(false)
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire).setAdapter(mAdapter)
            val colorDivider = it.resources.getColor(R.color.color_d8d8d8)
            val height = it.resources.getDimensionPixelSize(R.dimen.dp_0_5)
            val linearItemDecoration =
                LinearItemDecoration(it).setColor(colorDivider).setSize(height)
                    .setDrawLastDivider(false)
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire).addItemDecoration(linearItemDecoration)
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire).setOnSwipeRefreshListener {
                mFaceQuestionnaireListViewModel.refreshPage()
            }
            // The page and pageSize arguments are ignored; the view model tracks paging itself.
            it.findViewById<SwipeRecyclerView>(R.id.rvFaceQuestionnaire).setOnLoadMoreListener { page, pageSize ->
                mFaceQuestionnaireListViewModel.loadNextPage()
            }

        }
    }

    override fun onRetry() {
        super.onRetry()
        // Retries the same URL and parameters that onStart used.
        mFaceQuestionnaireListViewModel.loadUrlWithData(listUrl, requestParams)
    }

    override fun clearViewCache() {
        viewCache131.clear()
    }

    override fun getCachedView(id: Int): View? {
        viewCache131[id]?.let { return it }
        return view?.findViewById<View>(id)?.also { viewCache131[id] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun onListLoaded(result: PageResult<FaceQuestionnaireListResponseData>?) {
        // A null result is ignored and leaves the refresh indicator as it was.
        result ?: return
        (getCachedView(R.id.rvFaceQuestionnaire) as SwipeRecyclerView).setSwipeFlag(true)
        (getCachedView(R.id.rvFaceQuestionnaire) as SwipeRecyclerView).setRefreshing(false)
        // The view model applies the page to the list; the swipe flag and refresh state are set
        // first.
        mFaceQuestionnaireListViewModel.bindListResult(getCachedView(R.id.rvFaceQuestionnaire) as SwipeRecyclerView, result)
    }

    private fun onLoadError(message: String?) {
        (getCachedView(R.id.rvFaceQuestionnaire) as SwipeRecyclerView).setRefreshing(false)
        // A failure on page 1 replaces the screen with the network error view. A failure on a
        // later page only changes the footer state and keeps the rows already shown.
        if (mFaceQuestionnaireListViewModel.currentPage == 1) {
            showNetError()
        } else {
            mAdapter.setFooterState(3)
        }
    }
}
