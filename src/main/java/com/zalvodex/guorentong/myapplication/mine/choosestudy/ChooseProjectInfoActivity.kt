/*
 * Shows a training project's detail web page and an enroll button that opens
 * ChooseStudyEnrollInfoActivity. Launch extras are read in initView, which loads the page and
 * requests the project's signup config; the config response sets belongsToEnt. A tap on the button
 * either validates first through SignUpValidateViewModel, for enterprise students, or navigates at
 * once. In offline mode the IDs are rearranged and startOffline is used instead of start. Going
 * back posts an EventBus message of type 10, the same type onEvent handles by hiding the enroll
 * button.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.EventBusUtils
import app.util.LinkHandler
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignUpValidateViewModel
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import kotlinx.android.synthetic.main.activity_choose_project_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ChooseProjectInfoActivity : CommonBaseActivity() {

    /**
     * In offline mode this holds the projectIdDual extra, not the projectId extra, so the signup
     * config request always uses the dual ID.
     */
    private lateinit var projectId: String
    private lateinit var subid: String
    private lateinit var rootSelId: String
    private var belongsToEnt: Boolean = false
    /**
     * Nullable because the plain start path never puts this extra; it is only forwarded to the
     * offline enroll screen.
     */
    private var classIdList: ArrayList<String>? = null

    /*线下课参数*/
    private var isOfflineCourse: Boolean = false
    private lateinit var projectIdDual: String
    /**
     * Assigned only when isOfflineCourse is true, and read only in offline branches; reading it
     * otherwise would throw the lateinit exception.
     */
    private lateinit var offlineProjectId: String
    private lateinit var courseId: String
    private lateinit var orgId: String
    private lateinit var classId: String

    private var showEnrollBtn: Boolean = true

    /**
     * NewInstanceFactory builds the ViewModel by reflection, so it needs a no-argument
     * constructor.
     */
    private val projectSignupConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ChooseProjectSignupConfigViewModel::class.java)
    }

    private val signUpValidateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(SignUpValidateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_project_info)
    }

    override fun initListeners() {
        swv.setOnSwipeWebViewListener(object : SwipeWebView.SwipeListener {
            // Hands the intercepted link to LinkHandler together with the current detail page URL
            // built from subid.
            override fun onCustomAction(webView: WebView, interceptUrl: String?) {
                LogUtils2.e("ChooseProjectInfoActivity", "interceptUrl---$interceptUrl")
                val url = ApiUrls.getInstance().trainDetailH5Url(this@ChooseProjectInfoActivity, subid)
                LinkHandler.getInstance().handleLink(url, interceptUrl, this@ChooseProjectInfoActivity)
            }

            override fun onExternalUrl(webView: WebView, interceptUrl: String?) {
                LogUtils2.e("ChooseProjectInfoActivity", "interceptUrl---$interceptUrl")
            }

            override fun onTitleReceived(webView: WebView?, title: String?) {

            }

        })
        swv.setOnWebViewLoadingStateListener(object : SwipeWebView.LoadingStateListener {
            // Pull-to-refresh reloads the same subid detail page with user info attached.
            override fun onRefresh() {
                swv.loadUrlWithUserInfo(ApiUrls.getInstance().trainDetailH5Url(this@ChooseProjectInfoActivity, subid))
            }

            override fun onLoad() {

            }

            override fun showLoading() {

            }

            override fun hideLoading() {
            }

        })

        lbEnroll.setOnLoadingClickListener {
            // Enterprise students are validated first; navigation follows once the result arrives
            if (belongsToEnt) {
                signUpValidateViewModel.requestSignUpValidate(ApiUrls.getInstance().chooseSignupValidateUrl(this), projectId, subid, BaseObserver.ERROR_MODEL.NONE, BaseObserver.LOADING_STYLE.CUSTOMIZE)
            } else {
                // Offline mode passes offlineProjectId, which is the caller's original projectId,
                // rather than the swapped projectId.
                if (isOfflineCourse){
                    ChooseStudyEnrollInfoActivity.startOffline(this, offlineProjectId, subid, rootSelId, isOffline = isOfflineCourse,
                            projectIdDual = projectIdDual, classIdList = classIdList, courseId = courseId, orgId = orgId, classId = classId)
                } else {
                    ChooseStudyEnrollInfoActivity.start(this, projectId, subid, rootSelId)
                }
            }
        }
    }

    override fun onPageReady() {
        super.onPageReady()
        lbEnroll.hideLoading()
    }

    override fun initView() {
        isOfflineCourse = intent.getBooleanExtra("isOfflineCourse", false)
        if (isOfflineCourse) {
            // Example: an offline launch with projectId "A" and projectIdDual "B" gives projectId
            // "B" and offlineProjectId "A".
            projectId = intent.getStringExtra("projectIdDual") ?: ""
            offlineProjectId = intent.getStringExtra("projectId") ?: ""
            projectIdDual = intent.getStringExtra("projectIdDual") ?: ""
        } else {
            projectId = intent.getStringExtra("projectId") ?: ""
        }
        subid = intent.getStringExtra("subid") ?: ""
        // rootSelId falls back to "-1" when the extra is absent; projectId and subid fall back to
        // an empty string instead.
        rootSelId = intent.getStringExtra("rootSelId") ?: "-1"

        classIdList = intent.getStringArrayListExtra("classIdList")
        // Read again whatever the mode, so after a plain launch this is an empty string unless the
        // extra was supplied.
        projectIdDual = intent.getStringExtra("projectIdDual") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        orgId = intent.getStringExtra("orgId") ?: ""
        classId = intent.getStringExtra("classID") ?: ""

        showEnrollBtn = intent.getBooleanExtra("showEnrollBtn", true)

        showTitleLayout(resources.getString(R.string.training_program), showLine = true)
        // The response arrives through getSignupConfig, observed in initData, which updates
        // belongsToEnt.
        projectSignupConfigViewModel.requestSignupConfig(ApiUrls.getInstance().projectSignupConfigUrl(this, projectId), rootSelId)

        if (showEnrollBtn) {
            lbEnroll.visibility = View.VISIBLE
        } else {
            lbEnroll.visibility = View.GONE
        }

        swv.loadUrlWithUserInfo(ApiUrls.getInstance().trainDetailH5Url(this, subid))

        lbEnroll.setmBtnEnabled(true)
    }

    override fun initData() {
        // Routes the validation request's loading and error state to this activity.
        signUpValidateViewModel.commonState.observeState(this, this)
        signUpValidateViewModel.getValidateResult().observe(this, Observer {
            //验证成功
            navigateAfterValidate(it)
        })

        projectSignupConfigViewModel.getSignupConfig().observe(this, Observer {
            onSignUpConfigLoaded(it)
        })
    }

    /**
     * Navigates only on a non-null validation result, then dismisses the progress shown during the
     * request.
     */
    private fun navigateAfterValidate(it: Any?) {
        if (it != null) {
            if (isOfflineCourse){
                ChooseStudyEnrollInfoActivity.startOffline(this, offlineProjectId, subid, rootSelId, isOffline = isOfflineCourse,
                        projectIdDual = projectIdDual, classIdList = classIdList, courseId = courseId, orgId = orgId, classId = classId)
            } else {
                ChooseStudyEnrollInfoActivity.start(this, projectId, subid, rootSelId)
            }
            dismissProgress()
        }
    }

    /**
     * belongsToEnt stays false until this runs with non-null data, so a tap before the config
     * arrives takes the direct enroll path.
     */
    private fun onSignUpConfigLoaded(bean: StudentSignUpConfigResponseBean?) {
        if (bean != null) {
            bean.data?.apply {
                this@ChooseProjectInfoActivity.belongsToEnt = this.belongsToEnt ?: false
            }
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * Pairs with the slide-in animation used by start, so the page slides out to the right on
     * close.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    /**
     * Posts before the base handling so subscribers get the type-10 event while this screen is
     * still closing.
     */
    override fun onBackPressed() {
        EventBusUtils.postEvent(EventMessage<String>(10))
        super.onBackPressed()
    }

    /**
     * Also shows the button's own spinner; onPageReady calls hideLoading to end it.
     */
    override fun showCustomLoading() {
        super.showCustomLoading()
        lbEnroll.startLoading()
    }

    companion object {
        /**
         * The target screen's ID rules come from initView: without isOfflineCourse, projectId is
         * used as given.
         */
        fun start(context: Activity, projectId: String, subid: String, rootSelId: String, showEnrollBtn: Boolean = true) {
            val intent = Intent(context, ChooseProjectInfoActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("subid", subid)
            intent.putExtra("rootSelId", rootSelId)
            intent.putExtra("showEnrollBtn", showEnrollBtn)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)

        }

        /**
         * isOfflineCourse defaults to false, so a caller must pass true or initView treats the
         * launch as a normal one.
         */
        fun startOffline(
                context: Activity,
                projectId: String,
                subid: String,
                rootSelId: String,
                showEnrollBtn: Boolean = true,
                isOfflineCourse: Boolean = false,
                projectIdDual: String,
                classIdList: ArrayList<String>?,
                courseId: String,
                orgId: String,
                classId: String
        ) {
            val intent = Intent(context, ChooseProjectInfoActivity::class.java)
            intent.putExtra("projectId", projectId)
            intent.putExtra("subid", subid)
            intent.putExtra("rootSelId", rootSelId)
            intent.putExtra("showEnrollBtn", showEnrollBtn)
            intent.putExtra("isOfflineCourse", isOfflineCourse)
            intent.putExtra("projectIdDual", projectIdDual)
            intent.putStringArrayListExtra("classIdList", classIdList)
            intent.putExtra("courseId", courseId)
            intent.putExtra("orgId", orgId)
            // The key is "classID" with uppercase ID, matching the read in initView.
            intent.putExtra("classID", classId)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)

        }
    }

    /**
     * Type 10 hides the enroll button and clears showEnrollBtn; any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<String>) {
        if (eventMessage.eventType == 10) {
            showEnrollBtn = false
            lbEnroll.visibility = View.GONE
        }
    }
}
