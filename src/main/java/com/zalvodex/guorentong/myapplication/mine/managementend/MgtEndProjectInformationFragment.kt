/*
 * Shows one management-side project's details. newInstance stores orgId and projectId as
 * arguments, and initViews reads them back, builds a request URL with ApiUrls and asks the
 * ViewModel for the detail. When the detail LiveData emits, bindProject turns each project field
 * into display text, falling back to "暂无" or "未知". It also shows or hides the push-app, budget and
 * attachment rows and renders the content as HTML. The attachment RecyclerView and its adapter are
 * set up in initData, bindProject swaps in the project's files, and tapping a row's preview icon
 * opens that file's URL.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectDatailsFile
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectDatailsProject
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import app.util.ApiUrls
import app.util.CommonUtils

class MgtEndProjectInformationFragment : CommonBaseFragment() {

    /**
     * initViews reads the arguments back under the same "orgId" and "projectId" keys, so a key
     * renamed here must be renamed there too.
     */
    companion object Factory {
        fun newInstance( orgId: String, projectId: String
        ): MgtEndProjectInformationFragment {
            val bundle = Bundle().apply {
                putString("orgId", orgId)
                putString("projectId", projectId)
            }
            return MgtEndProjectInformationFragment().apply {
                arguments = bundle
            }
        }
    }
    /**
     * Both ids stay empty until initViews copies them from the arguments; a missing argument also
     * leaves them empty.
     */
    private var orgId: String = ""
    private var projectId: String = ""
    /**
     * Stays null if activity is null when initData runs, which is why every use goes through a
     * safe call.
     */
    private var annexAdapter: MgtEndAnnexAdapter? = null
    /**
     * Replaced by project.files each time bindProject runs.
     */
    private var annexFiles: List<MgtEndProjectDatailsFile> = mutableListOf()//绑定附件的数据源

    // 延迟初始化ViewModel
    private val viewModel: MgtEndProjectDatailsViewMode by lazy {
        // NewInstanceFactory builds the ViewModel through its no-argument constructor, scoped to
        // this fragment.
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[MgtEndProjectDatailsViewMode::class.java]
    }

    //绑定数据
    private fun bindProject(project: MgtEndProjectDatailsProject?, financialState: Int) {
        // With a null project the views keep whatever they showed before.
        if (project == null) return

        project.name

        // Service names are joined with a space, so services A and B show as "A B"; a null or
        // empty list shows "暂无".
        val serviceName=project.serviceList?.let{ it.toList().takeIf { it.isNotEmpty() }?.joinToString(" "){it.name} } ?:"暂无"



        // Level paths are joined with ">" and no spaces, e.g. ["X","Y"] gives "X>Y", unlike the "
        // > " used for category nodes below.
        val levelNodeValue = project.levelNode?.paths?.toList()?.takeIf { it.isNotEmpty() }
            ?.joinToString(">") ?: "暂无"

        // Each node's paths are joined with " > " and the nodes with a single space; a node whose
        // paths are null adds an empty string.
        val categoryNodesValue = project.categoryNodes?.toList()?.takeIf { it.isNotEmpty() }?.joinToString(" ") { node ->
            node.paths?.joinToString(" > ") ?: ""
        } ?: "暂无"

        // Only the codes "1", "2" and "3" map to a label; any other value, including null, shows
        // "未知".
        val trainTypes = project.trainTypes as String?
        val trainTypesStr = when (trainTypes) {
            "1" -> "网络培训"
            "2" -> "线下培训"
            "3" -> "线上线下混合"
            else -> "未知"
        }

        // Each comma becomes two spaces, so "a,b" shows as "a  b"; a null or blank result shows
        // "暂无".
        val keywordsValue = project.keyWords?.let { kw ->
            val s = kw.replace(",", "  ")
            orDefault(s, "暂无")
        } ?: "暂无"
        val projectYearValue = orDefault(project.projectYear.toString(), "暂无")
        val contentValue = orDefault(project.content, "暂无")
        annexFiles = project.files
        // Only 0 and 1 have labels; any other organizationType shows "未知" and also hides the
        // push-app row below.
        val organizationTypeStr = when (project.organizationType) {
            0 -> "公开项目"
            1 -> "内部项目"
            else -> "未知"
        }

        // The push-app row is shown only for public projects (0); pushApp 1 gets the selected
        // icon, any other value the not-selected one.
        if (project.organizationType == 0) {
            if (project.pushApp == 1) {
                // 推送app
                val tvPushApp = requireView().findViewById<TextView>(R.id.tvPushApp)
                tvPushApp.setBackgroundResource(R.drawable.icon_mgt_end_selected)

            } else {
                // 未推送app
                val tvPushApp = requireView().findViewById<TextView>(R.id.tvPushApp)
                tvPushApp.setBackgroundResource(R.drawable.icon_mgt_end_not_selected)
            }
            val llPushApp = requireView().findViewById<LinearLayout>(R.id.llPushApp)
            llPushApp.visibility = View.VISIBLE
        } else {
            val llPushApp = requireView().findViewById<LinearLayout>(R.id.llPushApp)
            llPushApp.visibility = View.GONE
        }

        // A budgetFlag other than 0 or 1 keeps "未知".
        var budgetFlagStr = "未知"
        when (project.budgetFlag) {
            0 -> budgetFlagStr = "未开启"
            1 -> budgetFlagStr = "已开启"
        }

        // The attachment list is visible only when files exist; the adapter gets a copy of the
        // list and then redraws all rows.
        if (annexFiles != null && annexFiles.isNotEmpty()) {
            annexAdapter?.resetDatas(annexFiles.toMutableList())
            annexAdapter?.notifyDataSetChanged()
            val rvCustomAnnexDte = requireView().findViewById<RecyclerView>(R.id.rvCustomAnnexDte)
            rvCustomAnnexDte.visibility = View.VISIBLE
        } else {
            val rvCustomAnnexDte = requireView().findViewById<RecyclerView>(R.id.rvCustomAnnexDte)
            rvCustomAnnexDte.visibility = View.GONE
        }

        // The budget row is shown only when financialState is exactly 1; any other value hides it.
        if (financialState == 1) {
            val tvBudgetFlag = requireView().findViewById<TextView>(R.id.tvBudgetFlag)
            tvBudgetFlag.text = budgetFlagStr
            val llBudgetFlag = requireView().findViewById<LinearLayout>(R.id.llBudgetFlag)
            llBudgetFlag.visibility = View.VISIBLE
        } else {
            val llBudgetFlag = requireView().findViewById<LinearLayout>(R.id.llBudgetFlag)
            llBudgetFlag.visibility = View.GONE
        }




        requireView().findViewById<TextView>(R.id.tvServiceName).text = serviceName
        requireView().findViewById<TextView>(R.id.tvLevelNode).text = levelNodeValue
        requireView().findViewById<TextView>(R.id.tvCategoryNodesName).text = categoryNodesValue
        requireView().findViewById<TextView>(R.id.tvTrainTypes).text = trainTypesStr
        requireView().findViewById<TextView>(R.id.tvKeywords).text = keywordsValue

        requireView().findViewById<TextView>(R.id.tvProjectYear).text = projectYearValue
        requireView().findViewById<TextView>(R.id.tvOrganizationType).text = organizationTypeStr


        val tvContent = requireView().findViewById<MyWebView>(R.id.tvContent)
        // The content is loaded as HTML with a null base URL, so relative links in it have no base
        // to resolve against.
        tvContent.loadDataWithBaseURL(null, contentValue, "text/html", "UTF-8", null); JSHookAop.loadDataWithBaseURL(tvContent, null, contentValue, "text/html", "UTF-8", null)

    }

    // 为空或空白时返回默认值
    fun orDefault(value: String?, default: String): String {
        // Blank means empty or whitespace-only: null and "  " give the default, while " a " is
        // returned untrimmed.
        return value?.takeIf { !it.isBlank() } ?: default
    }

    override fun initViews() {
        // 获取传递的参数
        val bundle = requireArguments()
        orgId = bundle.getString("orgId") ?: ""
        projectId = bundle.getString("projectId") ?: ""

        // 观察ViewModel的数据
        viewModel.commonState.observeState(this, this)
        // Observers are tied to the fragment's lifecycle; a null bean is ignored and the views are
        // left as they were.
        viewModel.getDetailLiveData().observe(this) { bean ->
            bean?.let {
                bindProject(it.data.project,it.data.financialState)
            }
        }
        // Messages are observed but nothing is done with them.
        viewModel.getMessageLiveData().observe(this) { }
        // 请求数据
        val url = ApiUrls.getInstance().mgtEndProjectUrl(activity, projectId)
        // The detail is requested every time initViews runs.
        viewModel.requestDetail(url, orgId)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun initData() {
        // The adapter starts from the list held at this moment; later data arrives only through
        // resetDatas in bindProject.
        annexAdapter = activity?.let{ MgtEndAnnexAdapter(it,annexFiles as MutableList<MgtEndProjectDatailsFile>) }
        requireView().findViewById<RecyclerView>(R.id.rvCustomAnnexDte).layoutManager =
            LinearLayoutManager(
                activity
            )
        requireView().findViewById<RecyclerView>(R.id.rvCustomAnnexDte).adapter = annexAdapter
        annexAdapter?.setOnItemClickListener(object : MgtEndAnnexAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: MgtEndProjectDatailsFile?, position: Int) {
                item?.let {
                    // Only taps on the row's view-details button act. Other child views are ignored.
                    when (view?.id ) {
                        R.id.ivPreview ->{
                            item?.let{
                                val pdfUrl= it.fileUrl
                                // A null or blank fileUrl shows a toast instead of opening
                                // anything.
                                if (pdfUrl.isNullOrBlank()){
                                    CommonUtils.showToast(activity,"文件不存在");
                                }else{
                                    CommonUtils.getInstance()
                                        .openFile(activity,pdfUrl);
                                }

                            }

                        }
                    }




                }
            }

        })
    }


    override fun initListeners() {
        // 可以在这里添加额外的监听器，如果需要
    }

    /**
     * This layout must contain every view id looked up above, or findViewById returns null and the
     * calls on it throw.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_mgt_end_project_information
    }
}
