/*
 * Shows a project detail page with header fields and a tabbed pager of fragments, or an empty or
 * error message instead. The project data comes either as a Parcelable from the launching Intent
 * or from a request made through FaceProjectViewModel. Either way it is handed to renderProject,
 * which picks the tabs from the project's flags and selects the opening tab from the caller's
 * flag. A second view model loads required questionnaires and shows them in a blocking dialog. An
 * EventBus event removes the homework tab after the pager is built.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.comment.EnrollmentHelper
import app.util.ApiUrls
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceForceQuestionnaireListViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceProjectViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import kotlinx.android.synthetic.main.activity_face_project_desc.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 面授项目详情页
 * */
@BindEventBus
class FaceProjectDescActivity : CommonBaseActivity() {
    /**
     * Both launchers put the same extras under the same keys that initData reads back. Only
     * startWithFlag adds the flag extra.
     */
    companion object Factory{
        /**
         * No flag extra is written here, so initData falls back to 1 and the pager opens on the
         * first tab.
         */
        fun start(
            context: Context,
            faceProjectDescBean: FaceProjectDescBean?,
            errorMsg: String,
            projectId: String?,
            subId: String?,
            rootSelId: String?,
            faceTeachingEnableState: Int?,
            pageState: Int
        ) {
            // The sub id is stored under the lowercase key "subid", and initData reads it back
            // with the same key.
            context.startActivity(Intent(context, FaceProjectDescActivity::class.java).apply {
                this.putExtra("faceProjectDescBean", faceProjectDescBean)
                this.putExtra("errorMsg", errorMsg)
                this.putExtra("pageState", pageState)
                this.putExtra("projectId", projectId)
                this.putExtra("subid", subId)
                this.putExtra("rootSelId", rootSelId)
                this.putExtra("faceTeachingEnableState", faceTeachingEnableState)
            })
        }
        /**
         * The flag selects the opening tab in renderProject: 2 opens the second tab, TYPE_HOMEWORK
         * opens the homework tab, TYPE_QUESTIONNAIRE opens the questionnaire tab, and any other
         * value opens the first tab.
         */
        fun startWithFlag(
            context: Context,
            projectItemBean: FaceProjectDescBean?,
            errorMsg: String,
            projectId: String?,
            subId: String?,
            rootSelId: String?,
            faceTeachingEnableState: Int?,
            pageState: Int,
            flag:Int
        ) {
            context.startActivity(Intent(context, FaceProjectDescActivity::class.java).apply {
                this.putExtra("faceProjectDescBean", projectItemBean)
                this.putExtra("errorMsg", errorMsg)
                this.putExtra("pageState", pageState)
                this.putExtra("projectId", projectId)
                this.putExtra("subid", subId)
                this.putExtra("rootSelId", rootSelId)
                this.putExtra("faceTeachingEnableState", faceTeachingEnableState)
                this.putExtra("flag", flag)
            })
        }
        /**
         * TYPE_PAGE_ERROR is compared with pageState, while TYPE_HOMEWORK and TYPE_QUESTIONNAIRE
         * are compared with flag.
         */
        private const val TYPE_PAGE_DEFAULT = 1
        private const val TYPE_PAGE_ERROR = 2
        private const val TYPE_HOMEWORK = 3
        private const val TYPE_QUESTIONNAIRE = 4
    }
    /**
     * NewInstanceFactory builds the view model through its no-argument constructor and scopes it
     * to this activity.
     */
    private val mFaceProjectViewModel: FaceProjectViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[FaceProjectViewModel::class.java]
    }
    private val mFaceForceQuestionnaireListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[FaceForceQuestionnaireListViewModel::class.java]
    }
    private var projectDesc: FaceProjectDescBean? = null
    var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    private lateinit var faceProjectDescVpAdapter: FaceProjectDescVpAdapter
    private lateinit var f1: FaceMyCourseListFragment
    private lateinit var f2: FaceCourseTeacherListFragment
    private var certificateFragment: CertificateDownloadFragment?=null
    private var homeworkFragment: HomeworProjectkListFragment?=null
    private var questionnaireFragment: FaceQuestionnaireFragment?=null
    private var courseMaterialFragment: FaceCourseMeansListFragment?=null
    /**
     * Stays -1 until initData reads it, and only the value 1 lets the project content be shown.
     */
    private var teachingEnableState = -1
    private var forceQuestionnaireList: MutableList<FaceQuestionnaireListResponseData> = ArrayList()
    /**
     * listFragment and listTabs are parallel lists: the title at position i belongs to the
     * fragment at position i. Every add or remove must touch both lists.
     */
    lateinit var listFragment: MutableList<Fragment>
    lateinit var listTabs:MutableList<String>
    private var hasFile = true
    private var flag = 1
    private var hasTask = true
    private var hasQuestionnaire = true
    private var pageState: Int = TYPE_PAGE_DEFAULT
    private var errorMsg: String? = ""
    private var rootSelId = ""
    private var projectId = ""
    private var classesId = ""
    private var classesName = ""
    private lateinit var subid:String
    /**
     * Sends the same detail request again. The result reaches the page only through the
     * descLiveData observer that initData registers in its fetch branch.
     */
    override fun onRetry() {
        super.onRetry()
        val productDetailUrl = ApiUrls.getInstance().projectDetailUrl(this)
        mFaceProjectViewModel.requestFaceProject(productDetailUrl, subid)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_desc)
    }
    /**
     * A null result is ignored, so whatever the page currently shows stays as it is.
     */
    private fun onProjectDescLoaded(faceProjectDescBean: FaceProjectDescBean?){
        if(faceProjectDescBean == null){
            return
        }else{
            renderProject(faceProjectDescBean)
        }
    }
    private fun onEmptyMessageChanged(message: String?){
        if(message == null){
            return
        }
        tv_empty.text = message
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.no_content_two),null,null)
    }
    /**
     * Fills the header, then builds the pager pages in a fixed order: course, teacher, then
     * optional materials, homework, questionnaire and certificate tabs. After that it chooses the
     * tab mode and the opening tab.
     */
    private fun renderProject(faceProjectDescBean: FaceProjectDescBean) {
        val projectInfo = faceProjectDescBean.data?.projectInfo
        classesId = projectInfo?.classesId.orEmpty()
        classesName = projectInfo?.classesName.orEmpty()
        // If projectInfo is missing, the materials and homework tabs still appear, but the
        // questionnaire tab does not.
        hasTask = projectInfo?.hasTask ?: true
        hasFile = projectInfo?.hasFile ?: true
        hasQuestionnaire = projectInfo?.hasNaire ?: false
        tvTitle.text = projectInfo?.projectName ?: "--"
        tvTeacherValue.text = projectInfo?.classesName ?: "--"
        // A null or blank slogan shows "--".
        if (projectInfo?.classesSlogan.isNullOrBlank()) {
            tvTeachTimeValue.text = "--"
        } else {
            tvTeachTimeValue.text = projectInfo?.classesSlogan ?: "--"
        }
        tvSignInValue.text = "${projectInfo?.accountCount}人"
        listFragment = mutableListOf()
        listTabs = mutableListOf()
        // The course and teacher pages are always added first, so position 1 is always the teacher
        // tab, which is why flag 2 maps to index 1.
        f1 = FaceMyCourseListFragment.newInstance(
            classesId,
            projectId,
            subid,
            classesName
        )
        f2 = FaceCourseTeacherListFragment.newInstance(classesId)
        listFragment.add(f1)
        listTabs.add("我的课程")
        listFragment.add(f2)
        listTabs.add("授课教师")
        if (hasFile) {
            courseMaterialFragment =
                FaceCourseMeansListFragment.newInstance(classesId)
            listFragment.add(
                courseMaterialFragment!!
            )
            listTabs.add("课程资料")
        }
        if (hasTask) {
            homeworkFragment =
                HomeworProjectkListFragment.newInstance(
                    classesId,
                    projectInfo?.classesName ?: "",
                    subid
                )
            listFragment.add(
                homeworkFragment!!
            )
            listTabs.add("项目作业")
        }
        if (hasQuestionnaire) {
            questionnaireFragment =
                FaceQuestionnaireFragment.newInstance(classesId,projectInfo?.classesName?:"",subid,rootSelId,projectId)
            listFragment.add(
                questionnaireFragment!!
            )
            listTabs.add("问卷调查")
            // Required questionnaires are only looked up for projects that have a questionnaire
            // tab. Any result opens the dialog through onQuestionnaireListLoaded.
            mFaceForceQuestionnaireListViewModel.requestQuestionnaireList(
                ApiUrls.getInstance().faceForceQuestionnaireListUrl(this),
                classesId
            )
        }
        // Certificate states 0, 2 and 3 add no tab, while state 1 does. A missing projectInfo
        // gives 0, so the projectInfo!! below is only reached when projectInfo is present.
        val certificateType = projectInfo?.certificateState ?: 0
        if (certificateType != 3 && certificateType != 2 && certificateType != 0) {
            certificateFragment =
                CertificateDownloadFragment.newInstance(projectInfo!!,subid)
            listFragment.add(
                certificateFragment!!
            )
            listTabs.add("证书下载")
        }
        // Example: course, teacher, materials and homework make 4 tabs, which fit as FIXED. Adding
        // a questionnaire tab makes 5, which switches to SCROLLABLE.
        if (listTabs.size > 4) {
            slTab.tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            slTab.tabMode = TabLayout.MODE_FIXED
        }
        faceProjectDescVpAdapter =
            FaceProjectDescVpAdapter(
                supportFragmentManager,
                listFragment,
                this,
                listTabs
            )
        vpFaceInfo.adapter = faceProjectDescVpAdapter
        // Keeps two pages on each side of the current one alive instead of recreating them on
        // every swipe.
        vpFaceInfo.offscreenPageLimit = 2
        slTab.setupWithViewPager(vpFaceInfo)
        // Select the initial tab requested by the caller
        var index = 0
        when (flag) {
            2 -> {
                index = 1
            }
            TYPE_HOMEWORK -> {
                if (homeworkFragment != null) {
                    // The homework position depends on the tabs before it. With a materials tab it
                    // is 3, and without one it is 2.
                    index = listFragment.indexOf(homeworkFragment!!)
                }
            }
            TYPE_QUESTIONNAIRE -> {
                if (questionnaireFragment != null) {
                    index = listFragment.indexOf(questionnaireFragment!!)
                }
            }
        }
        vpFaceInfo.currentItem = index
    }
    /**
     * Reads every extra, falling back to empty strings or defaults, then either renders, fetches,
     * or shows the empty view.
     */
    override fun initData() {
        projectDesc = intent.getParcelableExtra("faceProjectDescBean")
        errorMsg = intent.getStringExtra("errorMsg")
        pageState = intent.getIntExtra("pageState", TYPE_PAGE_DEFAULT)
        projectId = intent.getStringExtra("projectId")?:""
        subid = intent.getStringExtra("subid")?:""
        rootSelId = intent.getStringExtra("rootSelId")?:""
        teachingEnableState = intent.getIntExtra("faceTeachingEnableState", -1)
        flag = intent.getIntExtra("flag",1)
        // Content is shown only when teaching is enabled (1) and the caller did not pass
        // TYPE_PAGE_ERROR. An Intent bean is rendered directly without any request.
        if(teachingEnableState==1 && pageState!=2){
            if(projectDesc != null){
                renderProject(projectDesc!!)
            }else{
                val productDetailUrl = ApiUrls.getInstance().projectDetailUrl(this)
                // These observers are registered only in the fetch branch, so load results and
                // empty messages are handled only when no bean was passed in.
                mFaceProjectViewModel.commonState.observeStates(this, this)
                mFaceProjectViewModel.descLiveData.observe(this){
                    onProjectDescLoaded(it)
                }
                mFaceProjectViewModel.messageLiveData.observe(this){
                    onEmptyMessageChanged(it)
                }
                mFaceProjectViewModel.requestFaceProject(productDetailUrl, subid)
            }
        }else{
            // The error page shows the caller's errorMsg, and any other disabled case shows the
            // "does not exist" text.
            showEmpty()
            if (pageState == TYPE_PAGE_ERROR) {
                tv_empty.text = errorMsg
            } else {
                tv_empty.text = getString(R.string.item_does_not_exist)
            }
            tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, resources.getDrawable(R.drawable.no_content_two),null,null)
        }
        // Registered in every branch, because onStart can also request the questionnaire list.
        mFaceForceQuestionnaireListViewModel.getListResult().observe(this) {
            onQuestionnaireListLoaded(it)
        }
    }
    /**
     * A null response, or an empty or null data list, opens no dialog.
     */
    private fun onQuestionnaireListLoaded(faceQuestionnaireListResponseBean: FaceQuestionnaireListResponseBean?) {
        if (faceQuestionnaireListResponseBean == null) {
            return
        }
        val data = faceQuestionnaireListResponseBean.data
        if (!data.isNullOrEmpty()) {
            forceQuestionnaireList = data as MutableList<FaceQuestionnaireListResponseData>
            showForceQuestionnaireDialog(forceQuestionnaireList)
        }
    }
    /**
     * Only the first questionnaire in the list is offered. Each call dismisses any earlier dialog
     * first, so repeated loads replace the dialog instead of stacking copies.
     */
    fun showForceQuestionnaireDialog(
        forceQuestionnaireList: List<FaceQuestionnaireListResponseData>
    ) {
        if (forceQuestionnaireList.isEmpty()) {
            return
        }
        val forceQuestionnaireBean = forceQuestionnaireList[0]
        val questionNaireName = forceQuestionnaireBean.naireName
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder!!.setTitle(questionNaireName)
            .setMessage("培训组织单位将此问卷设置为必需参与，\n您提交问卷后可继续学习")
        dialogBuilder!!.setPositiveButton("参与问卷调查") { dialogInterface, _ ->
            dialogInterface.dismiss()
            // Null ids from the bean are passed as empty strings, and projectId and rootSelId come
            // from the launching Intent.
            EnrollmentHelper.openSurvey(
                this@FaceProjectDescActivity,
                forceQuestionnaireBean.setNaireId?:"",
                projectId,
                rootSelId,
                forceQuestionnaireBean.targetId?:"",
                forceQuestionnaireBean.questionNaireId?:"",
                "",
                1
            )
        }
        // With both cancel paths turned off, the positive button is the only way to close the
        // dialog.
        dialog = dialogBuilder!!.create(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    /**
     * Shows the title layout with an empty title.
     */
    override fun initView() {
        showTitleLayout(
            "",
            false,
            null,
            null,
            null,
            false,
            false
        )
    }
    override fun initListeners() {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Event type 42 drops the homework page and its title from the pager and refreshes the
        // adapter.
        if (msg.eventType == 42){
            // listFragment exists only after renderProject has run, and homeworkFragment is null
            // when the project has no homework tab. Both checks stop the event from arriving
            // before the pager exists.
            if (::listFragment.isInitialized && !listFragment.isNullOrEmpty() && homeworkFragment != null) {
                // The fragment and its title are removed together to keep the two lists aligned.
                listFragment.remove(homeworkFragment!!)
                listTabs.remove("项目作业")
                // Refreshes the pager so the homework page and its tab disappear.
                faceProjectDescVpAdapter.notifyDataSetChanged()
            }
        }
    }
    override fun onStart() {
        super.onStart()
        // Asks for the required questionnaires each time the page starts again, so the dialog
        // returns after the user comes back, as long as the server still lists one. The same
        // conditions as initData's content branch apply.
        if(teachingEnableState == 1 && pageState!=2 && hasQuestionnaire)mFaceForceQuestionnaireListViewModel.requestQuestionnaireList(
            ApiUrls.getInstance().faceForceQuestionnaireListUrl(this),
            classesId
        )
    }
    override fun onDestroy() {
        // Dismisses the dialog so its window does not outlive the activity.
        dialog?.dismiss()
        // Pending work of the detail view model is cleared when the page is destroyed.
        mFaceProjectViewModel.clearDisposables()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
    }
}
