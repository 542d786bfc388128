/*
 * Drives the floating questionnaire entry on a fragment. As a lifecycle observer, it binds the
 * float views and click listeners on start. It then loads an information list whose first item
 * supplies the questionnaire URL, and opens that URL in a web activity once the answer-state
 * request succeeds. getInstance8 hands out one shared instance, so the fragment, activity and view
 * fields belong to whichever fragment started last. ViewModels are looked up from the held
 * fragment on each access, so onStart must run before any of them is used.
 */
package com.zalvodex.guorentong.myapplication.study

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.Logger2
import com.zalvodex.guorentong.myapplication.BaseLoadingFragment
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import kotlin.LazyThreadSafetyMode

@BindEventBus
class QuestionnaireUtils : FullLifecycleObserver {

    /**
     * Looked up from the current fragment on each use. Onstart must already have set fragment, or the !!
     * throws. The ViewModel is scoped to the fragment currently held.
     */
    private val informationListViewModel: InformationListViewModel
        get() = ViewModelProvider(this.fragment!!,ViewModelProvider.NewInstanceFactory()).get(InformationListViewModel::class.java)

    /**
     * This needs a held fragment just as the ViewModel above does. OpenQuestionnaireClickListener
     * reads it on every accepted tap.
     */
    internal val answerQuestionnaireStateViewModel: AnswerQuestionnaireStateViewModel
        get() = ViewModelProvider(this.fragment!!,ViewModelProvider.NewInstanceFactory()).get(AnswerQuestionnaireStateViewModel::class.java)

    private var fragment: Fragment?=null
    internal var activity: FragmentActivity?=null

    private var floatView: View?=null
    private var layoutFloat: ConstraintLayout?=null
    internal var floatLayout: ConstraintLayout?=null
    private var closeButton: ImageView?=null

    /**
     * Set from the first list item and given user query parameters in onInformationListLoaded. The
     * open listener builds a fallback if it is still null or empty, and openQuestionnaireWeb
     * launches it.
     */
    internal var questionnaireUrl:String?=null
    /**
     * Kept when the activity or its resources are null in onStart.
     */
    private var appName = "示例学堂云"

    override fun onCreate(owner: LifecycleOwner?) {

    }

    override fun onStart(owner: LifecycleOwner?) {
        // Any owner that is not a BaseLoadingFragment makes this cast throw.
        this.fragment = owner as BaseLoadingFragment
        this.activity = this.fragment!!.activity
        appName = this.activity?.resources?.getString(R.string.app_name) ?: "示例学堂云"
        Logger2.e("QuestionnaireUtils","onStart")
        layoutFloat = (owner.rootView.findViewById(R.id.layoutFloat))
        floatLayout = (owner.rootView.findViewById(R.id.clFloat))
        closeButton = (owner.rootView.findViewById(R.id.ivClose))

        // The argument is evaluated only when the safe call found the view, so the !! here cannot
        // see null.
        floatLayout?.setOnClickListener(OpenQuestionnaireClickListener(floatLayout!!,800,this))
        closeButton?.setOnClickListener(CloseFloatClickListener(closeButton!!,800,this))

        // The observers are bound to owner and stop with it, and each onStart adds a new set.
        this.informationListViewModel.informationList.observe(owner){ response ->
            this.onInformationListLoaded(response)
        }

        this.informationListViewModel.errorMessage.observe(owner) { message ->
            this.onInformationError(message)
        }

        this.answerQuestionnaireStateViewModel.answerResult.observeEvent(owner) { response ->
            this.openQuestionnaireWeb(response)
        }

        this.answerQuestionnaireStateViewModel.errorMessage.observeEvent(owner) { message ->
            this.openUrl(message)
        }

        // Requested after the observers are attached, so the result reaches
        // onInformationListLoaded.
        this.requestInformationList()
    }

    override fun onResume(owner: LifecycleOwner?) {
    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        // The identity check leaves the references of a newer fragment in place when an older
        // owner is destroyed, since the instance is shared.
        if (owner === this.fragment) {
            this.fragment = null
            this.activity = null
            floatView = null
            layoutFloat = null
            floatLayout = null
            closeButton = null
        }
    }

    /**
     * A null bean changes nothing. An empty list or a blank first URL hides the box. Otherwise
     * visibility follows flagF, and user parameters are appended to the URL even while the box is
     * hidden.
     */
    private fun onInformationListLoaded(data: InformationListResponseBean?) {
        if (data == null) {
            return;
        }

        var list = data.data?.list
        if (list == null || list.isEmpty()) {
            floatLayout?.visibility = View.GONE
            return;
        }

        // Only the first item is used, and any others are ignored.
        questionnaireUrl = list[0].titleurl

        if ((questionnaireUrl == null) || (questionnaireUrl!!.isBlank())) { // url无效则不显示浮框
            floatLayout?.visibility = View.GONE
            return;
        }

        val mAppliction: MyApplication = this.activity?.application as MyApplication
        if (mAppliction.flagF) {// 是否展示浮框
            floatLayout?.visibility = View.VISIBLE
        } else {
            floatLayout?.visibility = View.GONE
        }

        val questionnaire = "userId=" + User.getInstance().getId(this.activity) +
                "&realName=" + Uri.encode(User.getInstance().getRealName(this.activity)) +
                "&dept=" + "示例学堂_App_Android_" + Uri.encode(this.appName)
        // A URL with no query gets "?userId=…", while one that already has a query gets
        // "&userId=…".
        if (questionnaireUrl!!.contains("?")) {
            questionnaireUrl += "&" + questionnaire
        } else {
            questionnaireUrl += "?" + questionnaire
        }
    }

    /**
     * A null message leaves the box as it is.
     */
    private fun onInformationError(message: String?) {
        if (message == null) {
            return
        }
        floatLayout?.visibility = View.GONE
    }

    /**
     * The response body is not inspected: any non-null result opens the current questionnaireUrl.
     */
    private fun openQuestionnaireWeb(result: ApiResponse?) {
        if (result == null) {
            return
        }

        Html5CurrencyActivity.launchWithUrl(
            this.activity,
            R.string.questionnaire_2022,
            questionnaireUrl
        )
    }

    /**
     * Despite the name, this only shows the error text through CommonUtils.showMessage.
     */
    private fun openUrl(message: String?) {
        if (message == null) {
            return
        }

        CommonUtils.showMessage(this.activity, message)
    }

    /**
     * The constant arguments are passed unchanged, and only the first returned item is read later.
     */
    private fun requestInformationList() {
        this.informationListViewModel.requestInformationList(
            ApiUrls.getInstance().informationUrl(this.activity),
            "d2ViX2FwcF9jbXNfbmV3cw==",
            "7C63C2BCA488D23C83E46C3BBC995B9C",
            1,
            1,
            1,
            1
        )
    }

    companion object {
        /**
         * SYNCHRONIZED mode makes concurrent first calls share a single instance.
         */
        private val instance: Lazy<QuestionnaireUtils> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            QuestionnaireUtils()
        }

        fun getInstance8(): QuestionnaireUtils {
            return instance.value
        }
    }
}
