/*
 * Shows a paged list of face-to-face course teachers for one class id passed in the arguments,
 * loading it through FaceCourseTeacherListViewModel. onStart reads the class id and requests the
 * list URL from ApiUrls. onStop clears the view model's disposables, and onRetry repeats the same
 * request. When a page arrives, each entry's description is measured against tvExpandDesc to fill
 * in its folded text, expanded text and expandFlag. The view model then binds the page into
 * rvFaceProjectTeacher, and swipe-to-refresh and load-more call back into the view model to fetch
 * again.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceCourseTeacherListViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.fragment_face_teacher_list.*
import app.util.ApiUrls
import app.util.Logger2

class FaceCourseTeacherListFragment : CommonBaseFragment() {
    /* 通过 ViewModelProvider 懒加载实例化 FaceCourseTeacherListViewModel 对象 */
    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FaceCourseTeacherListViewModel::class.java) }

    /**
     * Set in onStart from the arguments, and empty if the argument is missing; onRetry reuses
     * whatever value was stored there.
     */
    private var classesId = ""
    private lateinit var mAdapter: FaceCourseTeacherListAdapter

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_face_teacher_list
    }

    companion object {
        fun newInstance(classesId: String): FaceCourseTeacherListFragment {
            val arguments = Bundle()
            arguments.putString("classesId", classesId)
            val fragment = FaceCourseTeacherListFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun initListeners() {
    }

    override fun initData() {
        activity?.apply {
            mAdapter =
                FaceCourseTeacherListAdapter(
                    this,
                    emptyList<FaceProjectTeacherListResponseData>().toMutableList()
                )
            // Swipe refresh stays off until the first result arrives, when the observer in
            // initViews turns it back on.
            rvFaceProjectTeacher.setSwipeFlag(false)

            rvFaceProjectTeacher.setAdapter(mAdapter)
            val itemDecoration = LinearItemDecoration(this)
                .color(resources.getColor(R.color.color_d8d8d8))
                .dividerHeight(resources.getDimensionPixelSize(R.dimen.dp_0_5))
                .margins(
                    resources.getDimensionPixelSize(R.dimen.dp_16),
                    resources.getDimensionPixelSize(R.dimen.dp_16)
                )
                .setShowLastDivider(false)
            rvFaceProjectTeacher.addItemDecoration(itemDecoration)

            rvFaceProjectTeacher.setOnSwipeRefreshListener {
                viewModel.refreshPage()
            }
            // The item count and last visible position are ignored; the view model decides which
            // page comes next.
            rvFaceProjectTeacher.setOnLoadMoreListener { itemCount, lastVisibleItemPosition ->
                viewModel.loadNextPage()
            }
        }
    }

    override fun onRetry() {
        super.onRetry()
        val courseListUrl = ApiUrls.getInstance().faceProjectTeacherListUrl(activity)
        viewModel.loadUrlWithData(courseListUrl, classesId)
    }

    override fun initViews() {
        viewModel.commonState.observeState(this, this)
        viewModel.getTeacherListResult().observe(this, Observer {
            it?.apply {
                rvFaceProjectTeacher.setSwipeFlag(true)
                rvFaceProjectTeacher.setRefreshing(false)

                // Entries with a blank description get "--" and flag 0 and are never measured. The
                // others start with the full description as expanded text and flag 2, then
                // calculateFoldText replaces foldText and expandFlag with the measured result.
                it.list?.forEach {
                    val description = it.description
                    if (description.isNullOrBlank()) {
                        it.foldText = "--"
                        it.expandText = "--"
                        it.expandFlag = 0
                        return@forEach
                    }
                    it.foldText = "--"
                    it.expandText = description
                    it.expandFlag = 2
                    calculateFoldText(
                        tvExpandDesc,
                        description,
                        2,
                        it
                    )
                }

                viewModel.bindListResult(rvFaceProjectTeacher, it)


            }
        })
        viewModel.getTeacherListError().observe(this, Observer {
            rvFaceProjectTeacher.setRefreshing(false)
            // On a load error the spinner stops and the footer is set to state 3.
            mAdapter.setFooterState(3)
        })

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Because the load happens here and onStop clears the disposables, the list is requested
        // again each time the fragment starts.
        classesId = arguments?.getString("classesId") ?: ""
        val courseListUrl = ApiUrls.getInstance().faceProjectTeacherListUrl(activity)
        viewModel.loadUrlWithData(courseListUrl, classesId)
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearDisposables()
    }

    /**
     * 计算文字处理，需要折叠的计算
     */
    fun calculateFoldText(
        tv: TextView,
        source: String,
        maxLines: Int,
        item: FaceProjectTeacherListResponseData
    ) {
        // Trims the description one character at a time until the text plus the suffix fits within
        // maxLines lines at tvExpandDesc's width. Example with maxLines 2: a description wrapping
        // to three lines is shortened until text plus suffix takes two lines, then stored with
        // "..." and flag 2. A description that fits in two lines but overflows only with the
        // suffix is still trimmed in the loop, yet the final check on the plain source keeps the
        // full text and flag 0.
        var foldText = source
        val foolStr = "..." + "展开展开"
        var fullText = (source + foolStr)
        // Counted once before trimming, so both log lines report the untrimmed line count.
        val textLines = buildLayout(tv, fullText).getLineCount()
        while (buildLayout(tv, fullText).lineCount > maxLines) {
            foldText = foldText.substring(0, foldText.length - 1)
            Logger2.e(
                "FaceCourseTeacherListFragment",
                "caculateFoldText:111foldText:$foldText --------lineCount:$textLines"
            )
            fullText = foldText + foolStr
        }

        if (buildLayout(tv, source).lineCount > maxLines) {
            item.foldText = foldText + "..."
            item.expandFlag = 2
        } else {
            item.foldText = source
            item.expandFlag = 0
        }

        Logger2.e(
            "FaceCourseTeacherListFragment",
            "caculateFoldText:foldText:$foldText --------lineCount:$textLines"
        )
    }


    /**
     * Lays the text out with the TextView's paint, measured width, padding setting and line
     * spacing, so the line count follows that view's settings and current width.
     */
    private fun buildLayout(tvExpandDesc: TextView, text: String): Layout {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder
                .obtain(text, 0, text.length, tvExpandDesc.paint, tvExpandDesc.measuredWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(tvExpandDesc.includeFontPadding)
                .setLineSpacing(tvExpandDesc.lineSpacingExtra, tvExpandDesc.lineSpacingMultiplier)
                .build()
        } else {
            // The older constructor takes the spacing multiplier before the extra spacing, the
            // reverse order of setLineSpacing above.
            return StaticLayout(
                text, tvExpandDesc.paint, tvExpandDesc.measuredWidth,
                Layout.Alignment.ALIGN_NORMAL, tvExpandDesc.lineSpacingMultiplier,
                tvExpandDesc.lineSpacingExtra, tvExpandDesc.includeFontPadding
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
