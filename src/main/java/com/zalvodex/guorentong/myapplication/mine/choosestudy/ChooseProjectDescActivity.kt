/*
 * Shows a project's description page in a WebView and manages the user's sign-up for the project's
 * sub-projects. Each time the page finishes loading, it requests the user's review/sign-up status
 * and the sign-up config; the status drives the bottom buttons, and the config decides whether a
 * sign-up must pass server validation first. The register button loads a paged enrollment list
 * into an overlay. The row actions in that list open the info screen, cancel a sign-up, validate
 * it or open the enroll form. Server replies come back through LiveData observers set in initData,
 * and EventBus messages and successful sign-ups or cancels reload the status and the list. In
 * offline-course mode, extra ids from the intent are passed to every screen this one opens.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.StatusBarHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseData
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseData
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseInfo
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetaiBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectEnrollListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseSignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.OrgOrStudentViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpCancelViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.project.TrainLearnDetailActivity
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.viewmodel.TrainLearnDetailModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.activity_choose_project_desc.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.LinkedHashMap

@BindEventBus
class ChooseProjectDescActivity : CommonBaseActivity() {
    /**
     * Each view model is created on first access through ViewModelProvider with
     * NewInstanceFactory. It is keyed by its class in this activity's ViewModelStore, so repeated
     * accesses return the same instance.
     */
    private val orgOrStudentViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(OrgOrStudentViewModel::class.java)
    }

    private val enrollListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ChooseProjectEnrollListViewModel::class.java)
    }

    private val signUpValidateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(SignUpValidateViewModel::class.java)
    }

    private val signUpCancelViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(SignUpCancelViewModel::class.java)
    }

    private val trainLearnDetailModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(TrainLearnDetailModel::class.java)
    }
    private val signUpViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ChooseSignUpViewModel::class.java)
    }
    private val signUpConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ChooseProjectSignupConfigViewModel::class.java)
    }

    /**
     * Key for every status, config, list, train-detail and H5 URL built here. In offline mode it
     * holds the "projectIdDual" extra, otherwise the "projectID" extra.
     */
    lateinit var projectID: String
    lateinit var projectIdDual: String
    lateinit var subProjectId: String

    /**
     * Assigned only when isOfflineCourse is true, from the "projectID" extra. Because it is
     * lateinit, it is read only inside offline branches; reading it otherwise would throw.
     */
    lateinit var projectIdDualOffline: String
    lateinit var courseId: String
    lateinit var orgId: String
    lateinit var classId: String
    /**
     * Both values are filled by onSignUpConfigLoaded. When enrollmentLimit is 1 or belongsToEnt is
     * true, the sign-up button on a row first calls the validation endpoint instead of opening the
     * enroll form directly.
     */
    var enrollmentLimit = 0
    var belongsToEnt = false
    var isOfflineCourse = false
    var classIdList: ArrayList<String>? = null
    /**
     * Copied from bean.extra.enable on every enrollment list load, and 0 when extra or enable is
     * absent.
     */
    var enrollmentEnable = 0

    private var count = 0
    private var descVpAdapter: ChooseDescVpAdapter? = null
    private var flag1 = false
    private var flag2 = false
    private var flag3 = false

    private var orgOrStudentInfo: OrgOrStudentResponseInfo? = null
    private var pendingId: Long? = null
    private var pendingTime: Long? = null
    /**
     * Replaced by a new dialog each time a row's refuse-reason view is tapped.
     */
    private var backReasonDialog: BackReasonBottomSheetDialogFragment2? = null

    /**
     * Holds the current cancel-confirmation dialog. showCancelSignUpDialog dismisses any earlier
     * one before building a new one, so at most one is shown by this code.
     */
    private var videoDialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null

    /**
     * Written on every row sign-up tap, before any request. onSignUpValidated reads it later, so
     * the enroll form opens for the last tapped row, not for the row in the validation reply.
     */
    var selectedSubId = ""
    private var enrollAdapter: ChooseProjectEnrollAdapter? = null
    /**
     * Filled in initData: the "rootSelId" extra if it is non-empty, otherwise the value stored on
     * User, otherwise "".
     */
    private var rootSelId = ""
    private var pendingKey = ""
    private val paramsMap = LinkedHashMap<String, String>()
    private val TAG = "ChooseProjectDescActivity"

    /**
     * Only inflates the layout. The setup happens in the initData, initView and initListeners
     * overrides, which initView needs to see after initData because loadProjectInfoWeb reads the
     * lateinit projectID.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_project_desc)
    }

    // Runs the block on click, ignoring clicks within 800 ms of the previous one unless the view is Checkable
    private fun View.click(block: () -> Unit) {
        setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - this@click.getLastClickTime() > 800L || this@click is Checkable) {
                this@click.setLastClickTime(currentTimeMillis)
                block()
            }
        }
    }

    /**
     * Routes a row click by the id of the child view tapped. A null view is ignored, and rows with
     * a null projectId or subid do nothing for the open and sign-up actions.
     */
    private fun onItemClick(view: View?, data: ChooseProjectEnrollListResponseData) {
        if (view == null) return
        when (view.id) {
            R.id.clItem -> {
                LogUtils2.e("onItemClick", "clItem")
                // The fifth argument is true when meProjectState is 1 or 2. The offline variant
                // passes this activity's stored ids instead of data.projectId.
                if (data.projectId != null && data.subid != null) {
                    if (isOfflineCourse) {
                        ChooseProjectInfoActivity.Companion
                            .startOffline(
                                this,
                                projectIdDualOffline,
                                data.subid,
                                rootSelId,
                                data.meProjectState == 1 || data.meProjectState == 2,
                                isOfflineCourse,
                                projectIdDual,
                                classIdList,
                                courseId,
                                orgId,
                                classId
                            )
                    } else {
                        ChooseProjectInfoActivity.Companion
                            .start(
                                this,
                                data.projectId,
                                data.subid,
                                rootSelId,
                                data.meProjectState == 1 || data.meProjectState == 2
                            )
                    }
                }

            }
            R.id.btnOperate -> {
                LogUtils2.e("onItemClick", "btnOperate")
                // Set before the null check, so a row with a null subid leaves selectedSubId as
                // "".
                selectedSubId = data.subid ?: ""
                if (data.projectId != null && data.subid != null) {
                    // state 5: nothing to do
                    if (data.meProjectState != 5) {
                        // Examples: state 6 opens the cancel dialog. State 3 with enrollmentLimit
                        // 1 calls validation, whose reply opens the form in onSignUpValidated.
                        // State 3 with limit 0 and belongsToEnt false opens the form at once.
                        if (data.meProjectState == 6) {
                            // state 6: ask whether to cancel the sign-up
                            showCancelSignUpDialog(data.projectId, data.subid)
                        } else if (enrollmentLimit == 1) {
                            signUpValidateViewModel.requestSignUpValidate(
                                ApiUrls.getInstance().chooseSignupValidateUrl(this),
                                data.projectId,
                                data.subid
                            )
                        } else if (belongsToEnt) {
                            signUpValidateViewModel.requestSignUpValidate(
                                ApiUrls.getInstance().chooseSignupValidateUrl(this),
                                data.projectId,
                                data.subid
                            )
                        } else {
                            if (isOfflineCourse)
                                ChooseStudyEnrollInfoActivity.Companion.startOffline(
                                    this,
                                    projectIdDualOffline,
                                    selectedSubId,
                                    rootSelId,
                                    isOfflineCourse,
                                    projectIdDual,
                                    classIdList,
                                    courseId,
                                    orgId,
                                    classId
                                )
                            else
                                ChooseStudyEnrollInfoActivity.Companion.start(
                                    this,
                                    projectID,
                                    selectedSubId,
                                    rootSelId
                                )
                        }
                    }
                }
            }
            R.id.tvRefuseReason -> {
                LogUtils2.e("onItemClick", "tvRefuseReason")
                // Shows the row's failReason in a bottom sheet.
                backReasonDialog = BackReasonBottomSheetDialogFragment2.createWithReason(data.failReason)
                backReasonDialog?.show(supportFragmentManager, "Dialog")
            }
        }
    }

    /**
     * Sets the register button, the enter button and their container from the status reply.
     * Example: optional [3], checkState 1 and signState 0 show the register button with the
     * checkState-1 suffix and hide the enter button and view_cdp. With optional null and signState
     * 2, the register button stays GONE while the enter button and the container show.
     */
    private fun updateCheckState(data: OrgOrStudentResponseData?) {
        if (data == null) return

        val optional = data.info?.optional
        // If userCheckInfo is missing, the method returns and keeps whatever visibility the views
        // already had.
        val userCheckInfo = data.userCheckInfo ?: return

        if (optional != null && optional.contains(3)) {
            LogUtils2.e(TAG, "checkState-----" + userCheckInfo.checkState)
            LogUtils2.e(TAG, "userCheckInfo.checkState-----" + userCheckInfo!!.checkState)
            // A checkState outside 0–3 keeps the previous label, but the button is still made
            // visible below.
            if (userCheckInfo!!.checkState == 0) {
                but_cpd.text = String.format(getString(R.string.select_project_registration), "")
            } else if (userCheckInfo!!.checkState == 1) {
                but_cpd.text = String.format(getString(R.string.select_project_registration), "(审核中)")
            } else if (userCheckInfo!!.checkState == 2) {
                but_cpd.text = String.format(getString(R.string.select_project_registration), "(报名成功)")
            } else if (userCheckInfo!!.checkState == 3) {
                but_cpd.text = String.format(getString(R.string.select_project_registration), "(审核不通过)")
            }
            but_cpd.visibility = View.VISIBLE
        } else {
            but_cpd.visibility = View.GONE
        }

        // Runs after the checkState branch, so any signState above 0 overwrites the label with the
        // same suffix used for checkState 2. A null signState counts as 0.
        if ((userCheckInfo?.signState ?: 0) > 0) {
            but_enter.visibility = View.VISIBLE
            but_cpd.text = String.format(getString(R.string.select_project_registration), "(报名成功)")
        } else {
            but_enter.visibility = View.GONE
        }

        // The divider shows only when optional contains 3 and signState is above 0, that is, when
        // both buttons are visible.
        if (optional != null && optional.contains(3)) {
            if ((userCheckInfo?.signState ?: 0) > 0) {
                view_cdp.visibility = View.VISIBLE
            } else {
                view_cdp.visibility = View.GONE
            }
        } else {
            view_cdp.visibility = View.GONE
        }

        // The button row is hidden only when neither button would be visible.
        if (!(optional != null && optional.contains(3)) && ((userCheckInfo?.signState
                ?: 0) <= 0)
        ) {
            ll_but_cpd.visibility = View.GONE
        } else {
            ll_but_cpd.visibility = View.VISIBLE
        }

    }

    private fun onOrgOrStudentLoaded(bean: OrgOrStudentResponseBean?) {
        if (bean == null) return
        updateCheckState(bean.data)
    }

    /**
     * After a toast, it reloads the status and the enrollment list. The list reply then reopens
     * the overlay through onEnrollListLoaded.
     */
    private fun onSignUpSuccess(bean: ChooseSignUpResponseBean?) {
        if (bean == null) return
        CommonUtils.showToast(this, "提交成功")
        orgOrStudentViewModel.requestOrgOrStudent(
            ApiUrls.getInstance().orgOrStudentUrl(this, projectID),
            rootSelId
        )
        enrollListViewModel.startLoad(ApiUrls.getInstance().chooseProjectEnrollListUrl(this), projectID, rootSelId)
    }

    private fun showToast4(s: String?) {
        if (s == null) return
        CommonUtils.showToast(this, s)
    }

    /**
     * A null data object keeps the earlier values. Missing fields inside it reset them to false
     * and 0.
     */
    private fun onSignUpConfigLoaded(bean: StudentSignUpConfigResponseBean?) {
        if (bean == null) return
        bean.data?.let {
            belongsToEnt = it.belongsToEnt ?: false
            enrollmentLimit = it.info?.enrollmentLimit ?: 0
        }
    }

    /**
     * Ends the spinner started by onRefreshEnrollList and binds the page through the view model,
     * which receives the offline flag and subProjectId. It then shows the overlay, so every
     * successful list load, including a reload after cancel or sign-up, opens it.
     */
    private fun onEnrollListLoaded(bean: ChooseProjectEnrollListResponseBean?) {
        if (bean == null) return
        refreshLayout.isRefreshing = false
        if (enrollAdapter != null) {
            enrollListViewModel.bindFilteredPage(
                rv,
                enrollAdapter!!,
                bean,
                isOfflineCourse,
                subProjectId
            )
        }
        enrollmentEnable = bean.extra?.enable ?: 0

        ll_project_enroll_dialog.visibility = View.VISIBLE
    }

    /**
     * Footer state 3 is set on every error. An empty message skips the toast.
     */
    private fun onEnrollListError(s: String?) {
        if (s == null) return
        enrollAdapter?.setFooterState(3)
        if (s.isNotEmpty()) CommonUtils.showToast(this, s)
    }

    /**
     * Any non-null validation reply hides the overlay and opens the enroll form for selectedSubId,
     * offline or online as isOfflineCourse says.
     */
    private fun onSignUpValidated(
        e1: ApiResponse?
    ) {
        if (e1 == null) return
        ll_project_enroll_dialog.visibility = View.GONE
        dismissProgress()
        if (isOfflineCourse) {
            ChooseStudyEnrollInfoActivity.Companion.startOffline(
                this,
                projectIdDualOffline,
                selectedSubId,
                rootSelId,
                isOfflineCourse,
                projectIdDual,
                classIdList,
                courseId,
                orgId,
                classId
            )
        } else {
            ChooseStudyEnrollInfoActivity.Companion.start(
                this,
                projectID,
                selectedSubId,
                rootSelId
            )
        }
    }

    /**
     * Reloads the status and the list, so the overlay reopens with the updated row states, then
     * confirms the cancel.
     */
    private fun onSignUpCanceled(
        e1: ApiResponse?
    ) {
        if (e1 == null) return
        orgOrStudentViewModel.requestOrgOrStudent(
            ApiUrls.getInstance().orgOrStudentUrl(this, projectID),
            rootSelId
        )
        enrollListViewModel.startLoad(ApiUrls.getInstance().chooseProjectEnrollListUrl(this), projectID, rootSelId)
        CommonUtils.showToast(this@ChooseProjectDescActivity, getString(R.string.choose_sign_up_cancel_success))
    }

    private fun onTrainDetailLoaded(
        bean: TrainLearnDetaiBean?
    ) {
        if (bean == null) return
        // Opens the training detail with this activity's projectID and the selId from the reply.
        TrainLearnDetailActivity.Companion.start(this, projectID, bean.data.detail.selId)
    }

    private fun showErrorToast(
        s: String?
    ) {
        if (s == null) return
        CommonUtils.showToast(this, s)
    }

    /**
     * The spinner set here is cleared in onEnrollListLoaded when the next page bean arrives.
     */
    private fun onRefreshEnrollList() {
        refreshLayout.isRefreshing = true
        enrollListViewModel.refresh()
    }

    private fun stopRefreshing() {
        // sr_cpd is the refresh layout around the WebView. It is checked for null because the
        // synthetic view lookup can return null.
        if (sr_cpd != null) { sr_cpd.isRefreshing = false }
    }

    /**
     * Confirming calls cancelSignUp with the row's ids, and the negative button only closes.
     * Touches outside are turned off so only a button closes the dialog.
     */
    private fun showCancelSignUpDialog(projectId: String, subid: String) {
        if (videoDialog != null) videoDialog!!.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setMessage(getString(R.string.confirm_cancel_choose_signup))
            setPositiveButton(getString(R.string.ok)) { di, _ -> cancelSignUp(projectId, subid, di) }
            setNegativeButton(getString(R.string.cancel)) { di, _ -> dismissDialog(di) }
        }
        videoDialog = dialogBuilder!!.create(0)?.apply {
            setCanceledOnTouchOutside(false)
        }
        videoDialog?.show()
    }

    /**
     * The dialog closes right after the request is sent. The reply is handled asynchronously in
     * onSignUpCanceled.
     */
    private fun cancelSignUp(projectId: String, subid: String, di: DialogInterface) {
        signUpCancelViewModel.requestSignUpCancel(
            ApiUrls.getInstance().chooseSignupCancelUrl(this),
            projectId,
            subid
        )
        di.dismiss()
    }

    private fun dismissDialog(di: DialogInterface) = di.dismiss()
    /**
     * The H5 URL is built from rootSelId and projectID. The status and config requests are not
     * made here but from the WebView client's onPageFinished, so pull-to-refresh and retry reach
     * them only through a finished page load.
     */
    private fun loadProjectInfoWeb() {
        stopRefreshing()
        val projectInfoH5Url = ApiUrls.getInstance().projectInfoH5Url(this, rootSelId, projectID)
        LogUtils2.e(TAG, "projectInfoH5Url---$projectInfoH5Url")
        mwv_cpd.loadPage(projectInfoH5Url)
    }

    override fun initListeners() {

        ivDescBack.click { onBackPressed() }
        // A logged-out user is sent to login. With an empty projectID no request is made.
        // Otherwise the list load opens the overlay when its reply arrives.
        but_cpd.click {
            if (!CommonUtils.isLogin(this)) {
                CommonUtils.getInstance().toLogin(this)
            } else if (projectID.isNullOrEmpty()) {
            } else {
                enrollListViewModel.startLoad(ApiUrls.getInstance().chooseProjectEnrollListUrl(this), projectID, rootSelId)
            }
        }

        // The reply goes to onTrainDetailLoaded, which opens the detail screen, and an error
        // message goes to showErrorToast.
        but_enter.click {
            trainLearnDetailModel.requestTrainLearnDetail(
                ApiUrls.getInstance().getTrainLearnDetailUrl(
                    this,
                    projectID
                )
            )
        }
        // The close icon and the dimmed background both only hide the overlay, with no request.
        ivClose.click { ll_project_enroll_dialog.visibility = View.GONE }
        bg_view.click { ll_project_enroll_dialog.visibility = View.GONE }
        // enrollAdapter is created in initView, so this listener attaches only if initView has
        // already run. The null-data guard keeps onItemClick non-null.
        enrollAdapter?.setOnItemClickListener(object : ChooseProjectEnrollAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: ChooseProjectEnrollListResponseData?, i: Int) {
                if (data == null) return
                this@ChooseProjectDescActivity.onItemClick(view, data)
            }
        })
        refreshLayout.setOnRefreshListener {
            onRefreshEnrollList()
        }
        // Paging: when scrolling stops and the list cannot scroll further down, the next page is
        // requested, unless the adapter footer is in state 1.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val adapter = enrollAdapter ?: return
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        if (adapter.getFooterState() == 1)
                            return
                        enrollListViewModel.loadNextPage()
                    }
                }
            }
        })
    }

    /**
     * Plays the slide-out animation, matching the slide-in used by the companion start methods.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    /**
     * Reads the launch extras. Missing strings become "", and classIdList may stay null.
     */
    override fun initData() {
        subProjectId = intent.getStringExtra("subProjectId") ?: ""
        isOfflineCourse = intent.getBooleanExtra("isOfflineCourse", false)

        // In offline mode the two id extras swap roles: projectID takes "projectIdDual", and
        // projectIdDualOffline takes "projectID".
        if (isOfflineCourse) {
            projectID = intent.getStringExtra("projectIdDual") ?: ""
            projectIdDualOffline = intent.getStringExtra("projectID") ?: ""
            projectIdDual = intent.getStringExtra("projectIdDual") ?: ""
        } else {
            projectID = intent.getStringExtra("projectID") ?: ""
        }

        classIdList = intent.getStringArrayListExtra("classIdList")

        courseId = intent.getStringExtra("courseId") ?: ""
        orgId = intent.getStringExtra("orgId") ?: ""
        classId = intent.getStringExtra("classID") ?: ""

        // Example: no "rootSelId" extra and a stored value of "a1" give "a1". Both missing, or a
        // null stored value, give "".
        val rootSelId1 = User.getInstance().getRootSelId(this)

        rootSelId = intent.getStringExtra("rootSelId") ?: ""
        if (rootSelId.isEmpty()) {
            rootSelId = if ((rootSelId1 != null && rootSelId1.isNotEmpty()))
                rootSelId1
            else ""
        }

        // Observers are registered for the lifetime of this activity. Only the status, list,
        // validation and cancel view models feed observeStates. The config, train-detail and
        // sign-up view models report only through their own LiveData.
        orgOrStudentViewModel.commonState.observeStates(this, this)
        orgOrStudentViewModel.getOrgOrStudent().observe(this) { bean: OrgOrStudentResponseBean ->
            onOrgOrStudentLoaded(bean)
        }

        signUpConfigViewModel.getSignupConfig().observe(this) { bean: StudentSignUpConfigResponseBean ->
            onSignUpConfigLoaded(bean)
        }

        enrollListViewModel.commonState.observeStates(this, this)
        enrollListViewModel.responseLiveData.observe(this) { bean: ChooseProjectEnrollListResponseBean ->
            onEnrollListLoaded(bean)
        }
        enrollListViewModel.errorLiveData.observe(this) { msg: String? -> onEnrollListError(msg) }

        signUpValidateViewModel.commonState.observeStates(this, this)
        signUpValidateViewModel.getValidateResult().observe(this) { e1: ApiResponse? ->
            onSignUpValidated(e1)
        }

        signUpCancelViewModel.commonState.observeStates(this, this)
        signUpCancelViewModel.getCancelResult().observe(this) { e1: ApiResponse? ->
            onSignUpCanceled(e1)
        }

        trainLearnDetailModel.getDetail().observe(this) { bean: TrainLearnDetaiBean? ->
            onTrainDetailLoaded(bean)
        }
        trainLearnDetailModel.getMessage11().observe(this) { msg -> showErrorToast(msg) }

        signUpViewModel.getSignUpResult().observe(this) { bean: ChooseSignUpResponseBean? ->
            onSignUpSuccess(bean)
        }
        signUpViewModel.getErrorMessage().observe(this) { s -> showToast4(s) }
    }

    override fun initView() {
        StatusBarHelper.setLightStatusBar(this, false)

        flag1 = false
        flag2 = false
        flag3 = false

        // onPageFinished runs for every finished load, so each reload of the H5 page sends both
        // the status and the config requests again.
        mwv_cpd.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                orgOrStudentViewModel.requestOrgOrStudent(
                    ApiUrls.getInstance().orgOrStudentUrl(this@ChooseProjectDescActivity, projectID),
                    rootSelId
                )
                signUpConfigViewModel.requestSignupConfig(
                    ApiUrls.getInstance().projectSignupConfigUrl(this@ChooseProjectDescActivity, projectID),
                    rootSelId
                )
            }
        }

        sr_cpd.setColorSchemeResources(R.color.colorPrimary)
        sr_cpd.setOnRefreshListener { loadProjectInfoWeb() }
        rv.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list, and the rows come from bindFilteredPage in
        // onEnrollListLoaded.
        enrollAdapter = ChooseProjectEnrollAdapter(this, mutableListOf())
        rv.adapter = enrollAdapter
        val decoration = LinearItemDecoration(this)
            .setColor(resources.getColor(R.color.color_eeeeee))
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
        decoration.setMargins(
            resources.getDimensionPixelSize(R.dimen.dp_11),
            resources.getDimensionPixelSize(R.dimen.dp_11)
        )
        decoration.setShowLastDivider(true)
        rv.addItemDecoration(decoration)
        refreshLayout.setColorSchemeResources(R.color.color_3e7efe)
        // With the layout disabled the user cannot pull to refresh the list. Its spinner is only
        // set from code.
        refreshLayout.isEnabled = false
        loadProjectInfoWeb()
    }

    /**
     * A retry reloads the H5 page, and its completion then reloads the status and config.
     */
    override fun onRetry() {
        super.onRetry()
        loadProjectInfoWeb()
    }

    /**
     * Back first closes the enrollment overlay if it is open. Only a second press returns result
     * 11 with the launching intent.
     */
    override fun onBackPressed() {
        if (ll_project_enroll_dialog.visibility == View.VISIBLE) {
            ll_project_enroll_dialog.visibility = View.GONE
            return
        }
        setResult(
            11,
            intent
        )
        super.onBackPressed()
    }

    /**
     * Event 10 closes an offline screen with result 13; online, it reloads the status and the
     * list. Event 67 reloads only the status, and only in offline mode. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        if (msg.eventType == 10) {
            if (isOfflineCourse) {
                setResult(13)
                finish()
            } else {
                orgOrStudentViewModel.requestOrgOrStudent(
                    ApiUrls.getInstance().orgOrStudentUrl(this, projectID),
                    rootSelId
                )
                enrollListViewModel.startLoad(ApiUrls.getInstance().chooseProjectEnrollListUrl(this), projectID, rootSelId)
            }
        } else if (msg.eventType == 67) {
            if (isOfflineCourse) {
                orgOrStudentViewModel.requestOrgOrStudent(
                    ApiUrls.getInstance().orgOrStudentUrl(this, projectID),
                    rootSelId
                )
            }
        }
    }

    /**
     * start and startWithRoot launch with request code 10 and online extras only. startDual
     * launches with request code 12 and all offline extras.
     */
    companion object {
        fun start(context: Activity, projectId: String) =
            Intent(context, ChooseProjectDescActivity::class.java).apply {
                putExtra("projectID", projectId)
            }.run {
                context.startActivityForResult(
                    this,
                    10
                )
                context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
            }

        fun startWithRoot(context: Activity, projectId: String, rootSelId: String) =
            Intent(context, ChooseProjectDescActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("rootSelId", rootSelId)
            }.run {
                context.startActivityForResult(
                    this,
                    10
                )
                context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
            }

        fun startDual(
            context: Activity,
            projectId: String,
            projectIdDual: String,
            subProjectId: String,
            rootSelId: String,
            isOfflineCourse: Boolean,
            classIdList: ArrayList<String>?,
            courseId: String,
            orgId: String,
            classId: String
        ) =
            Intent(context, ChooseProjectDescActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("projectIdDual", projectIdDual)
                putExtra("subProjectId", subProjectId)
                putExtra("rootSelId", rootSelId)
                putExtra("isOfflineCourse", isOfflineCourse)
                putExtra("courseId", courseId)
                putExtra("orgId", orgId)
                putExtra("classID", classId)
                // classIdList may be null, in which case initData reads it back as null.
                putStringArrayListExtra("classIdList", classIdList)
            }.run {
                context.startActivityForResult(
                    this,
                    12
                )
                context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
            }
    }
}
