/*
 * Shows a project's information as a web page in mwv. initData reads projectId and rootSelId from
 * the arguments, turning nulls into empty strings, and loads the page built from both.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.os.Bundle
import app.util.ApiUrls
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import kotlinx.android.synthetic.main.fragment_project_info.*

class ProjectInfoFragment: CommonBaseFragment() {

    companion object {
        /**
         * Either id may be null; initData reads it back as an empty string.
         */
        fun newInstance(projectId: String?= null, rootSelId: String?= null): ProjectInfoFragment {
            val args = Bundle()
            args.putString("projectId", projectId)
            args.putString("rootSelId", rootSelId)
            val fragment = ProjectInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var projectId = ""
    private var rootSelId = ""

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_project_info
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initData() {
        projectId = arguments?.getString("projectId")?:""
        rootSelId = arguments?.getString("rootSelId")?:""
        LogUtils2.e("initView","load");
        // Missing arguments reach projectInfoH5Url as empty strings, and the page is loaded again
        // each time initData runs.
        mwv.loadUrlWithUserInfo(ApiUrls.getInstance().projectInfoH5Url(activity, rootSelId, projectId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
