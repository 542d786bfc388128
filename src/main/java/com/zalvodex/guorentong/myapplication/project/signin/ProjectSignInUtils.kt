/*
 * Drives a floating sign-in button on a ProjectActivity and keeps it in step with the server's
 * sign-in state. onCreate stores the activity, builds the float view and subscribes to the
 * LiveData of two view models. loadSignInRecord asks for the state, onSignInStateChanged copies
 * the punch fields and calls updateViewState, and bindView on the float item then opens the detail
 * page, shows GeneralSignInDialogFragment or submits directly. Results and errors come back
 * through the observers, which update the same fields and redraw. The instance is shared, so its
 * fields carry over between calls, and onCreate must run before any other call.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import app.api.ApiResponse
import app.ui.list.BaseListItem
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.ShadowDrawable
import app.util.text.formatTimestamp

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean
import com.zalvodex.guorentong.myapplication.project.ProjectActivity
import com.zalvodex.guorentong.myapplication.project.questionnaire.ProjectQuestionnaireUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserver
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.zalvodex.guorentong.myapplication.widget.floatbutton.widget.FloatViewLayout

import java.util.Date

/**
 * 项目签到通用状态管理（维护 ViewModel、悬浮按钮可见性、动画等逻辑）。
 */


@BindEventBus
class ProjectSignInUtils: FullLifecycleObserver {

    /**
     * Holds one lazily created instance, and getInstance6 returns that same object on every call.
     */
    companion object {
        val instanceHolder:Lazy<ProjectSignInUtils> = lazy {
            ProjectSignInUtils()
        }
        fun getInstance6():ProjectSignInUtils = instanceHolder.value

    }

    /**
     * The pulsing background animation. It is cancelled before a new one starts, when the static
     * style is applied, and in onDestroy.
     */
    private var animator: ValueAnimator? = null
    /**
     * Blocks a second direct submission from bindView until onSignInSuccess or onSignInError
     * clears it.
     */
    private var submitting = false
    /**
     * When true, loadSignInRecord returns at once. onFaceVerified sets it, and only onCreate or
     * onDestroy clear it, since loadSignInRecord never gets past its guard while it is set.
     */
    private var inquiring = false
    /**
     * Chooses the branch in bindView and updateViewState. With 0 the button is hidden and bindView
     * shows a project-ended toast.
     */
    private var signInType = 0
    private var orgId: String? = null
    private var classId: String? = null

    private var signInLayout:ConstraintLayout? = null

    private var projectId: String? = null
    private var floatView: View? = null
    private var tagLayout: ConstraintLayout? = null
    private var signInTagView: TextView? = null
    private var floatViewLayout: FloatViewLayout? = null
    /**
     * Only the value 2 routes sign-in through the dialog. Any other value submits directly from
     * bindView.
     */
    private var punchRule = 0
    /**
     * Picks the dialog mode passed to newInstance. Only 1 and 2 build a new dialog.
     */
    private var punchWay = 0
    /**
     * The value 1 makes the button visible for types 1 and 2. It is set to 0 when the server
     * replies that sign-in is not open.
     */
    private var punchState = 0
    /**
     * -1 until a state arrives and 1 once signed. A value of 0 with an open, dialog-rule project
     * makes onSignInStateChanged show the dialog.
     */
    private var stuPunchState = -1
    private var signInDialog: GeneralSignInDialogFragment? = null
    private var activity: ProjectActivity? = null
    private var questionnaireUtils: ProjectQuestionnaireUtils? = null
    private var lifecycleAdapter: FullLifecycleObserverAdapter? = null
    /**
     * Replaced by the server value, which may be null, and a null value stops showSignInDialog
     * from building a dialog.
     */
    private var workId: String? = ""

    /**
     * Both view models are resolved on first access through activity!!, so touching them before
     * onCreate has stored an activity throws.
     */
    private val signInViewModel: SignInViewModel by lazy {
        ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory()).get(
            SignInViewModel::class.java
        )
    }

    private val inquireSignInViewModel: InquireSignInViewModel by lazy {
        ViewModelProvider(activity!!, ViewModelProvider.NewInstanceFactory()).get(
            InquireSignInViewModel::class.java
        )
    }

    /**
     * The owner is cast to ProjectActivity, so any other owner throws ClassCastException.
     */
    override fun onCreate(owner: LifecycleOwner?) {
        val activity = owner as ProjectActivity
        this.activity = activity
        // The questionnaire helper and its adapter are created and added as an observer only while
        // either one is still null.
        if (questionnaireUtils == null || lifecycleAdapter == null) {
            questionnaireUtils = ProjectQuestionnaireUtils()
            lifecycleAdapter = FullLifecycleObserverAdapter(activity, questionnaireUtils!!)
            activity.getLifecycle().addObserver(lifecycleAdapter!!)
        }
        inquiring = false
        // The activity's layout must contain R.id.layoutFloat as a FloatViewLayout, or this cast
        // fails.
        floatViewLayout = activity.findViewById<View>(R.id.layoutFloat) as FloatViewLayout
        setupFloatView()

        // Each observer is tied to the activity, so it stops when that activity is destroyed.
        inquireSignInViewModel.signInState.observe(activity, {
            this@ProjectSignInUtils.onSignInStateChanged(activity, it)
        })
        inquireSignInViewModel.signInMessage.observe(activity,{
        })
        signInViewModel.getSignInResult().observe(activity, {
            this@ProjectSignInUtils.onSignInSuccess(activity, it)
        })
        signInViewModel.getSignInErrorMessage().observe(activity, {
            this@ProjectSignInUtils.onSignInError(activity, it)
        })
        // Face sign-in success and failure are handled as separate streams from the direct sign-in
        // results.
        signInViewModel.getFaceResult().observe(activity, {
            this@ProjectSignInUtils.onSignInCompleted(activity, it)
        })
        signInViewModel.getFaceErrorMessage().observe(activity, {
            this@ProjectSignInUtils.onSignInMessage(activity, it)
        })
    }

    override fun onResume(owner: LifecycleOwner?) {

    }

    override fun onPause(owner: LifecycleOwner?) {
    }

    override fun onStop(owner: LifecycleOwner?) {
    }

    /**
     * Cancelling stops the infinite animation from recoloring views after the activity is gone.
     */
    override fun onDestroy(owner: LifecycleOwner?) {
        inquiring = false
        if (animator != null) {
            animator!!.cancel()
        }
    }

    override fun onStart(owner: LifecycleOwner?) {
    }

    /**
     * 绑定签到参数
     */
    fun bindSignInParams(projectId:String, orgId:String, signInType:Int, classId:String){
        this.projectId = projectId
        this.orgId = orgId
        this.signInType = signInType
        this.classId = classId
    }

    /**
     * 加载签到记录
     */
    fun loadSignInRecord(){
        // A call with no activity, or while a face verification has set inquiring, sends nothing.
        if (this.activity == null || inquiring) {
            return
        }
        // A missing projectId is sent as "0", together with the current time formatted as a
        // timestamp.
        inquireSignInViewModel.requestSignInState(
            ApiUrls.getInstance().projectSignInRecordUrl(activity),
            projectId?:"0", Date().time.formatTimestamp(),0
        )
        // Because this line resets the flag right after the request, the guard above only holds
        // while onFaceVerified has set it.
        inquiring = false
    }

    /**
     * 设置悬浮按钮
     */
    private fun setupFloatView() {
        // With no float layout, no views are inflated, so updateViewState later changes nothing.
        if (floatViewLayout == null) {
            return
        }
        //前景悬浮view
        floatViewLayout!!.setmFloatView(object : BaseListItem() {

            /**
             * 设置悬浮按钮和显示按钮的文字
             */
            override fun getView(): View {
                // getView inflates the layout and caches the three inner views that
                // updateViewState and the style methods write to, then draws the current state at
                // once.
                floatView =
                    LayoutInflater.from(activity).inflate(R.layout.layout_float_view, null)
                signInLayout = floatView!!.findViewById(R.id.clFloat)
                signInTagView = floatView!!.findViewById(R.id.tvSignInTag)
                tagLayout = floatView!!.findViewById(R.id.floatView)
                updateViewState()
                return floatView!!
            }

            override fun getRowSpan(): Int {
                return -8
            }

            override fun getColumnSpan(): Int {
                return -13
            }

            override fun isSelectable(): Boolean {
                return false
            }

            // Example: type 1, punchState 1, stuPunchState 0, punchRule 2 shows the dialog, while
            // punchRule 1 sends a direct sign-in request. For type 1 with punchState other than 1,
            // nothing happens.
            override fun bindView(container: View) {
                when (signInType) {
                    1 -> if (punchState == 1) {
                        val isJumpToSingInActivity: Boolean = stuPunchState == 1
                        if (isJumpToSingInActivity) {
                            //跳转到签到详情页面
                            val id = projectId
                            val currentActivity = activity
                            if (id != null && currentActivity != null) {
                                ProjectSignInActivity.start(
                                    currentActivity,
                                    id,
                                    signInType,
                                    stuPunchState,
                                    orgId?:""
                                )
                            }
                        } else {
                            // The direct submission is only cleared by a non-null success or error
                            // result, so until then further calls return early.
                            if (punchRule == 2) {
                                //选择签到，弹出签到弹窗
                                showSignInDialog()
                            } else {
                                //直接提交签到时，不用跳转到签到界面
                                if (submitting) {
                                    return
                                }
                                submitting = true
                                signInViewModel.requestProjectSignIn(
                                    ApiUrls.getInstance().projectSignInUrl(activity),
                                    projectId ?: ""
                                )
                            }
                        }
                    }
                    // Type 2 always opens the detail page, whatever the punch state, as long as a
                    // projectId and an activity are present.
                    2 -> {
                        //跳转到签到详情页面
                        val id = projectId
                        val currentActivity = activity
                        if (id != null && currentActivity != null) {
                            ProjectSignInActivity.start(
                                currentActivity,
                                id,
                                signInType,
                                stuPunchState,
                                orgId?:""
                            )
                        }
                    }
                    // Any type other than 0, 1 or 2 does nothing here.
                    0 -> CommonUtils.showToast(activity, "项目已结束")
                }
            }
        })
    }

    /**
     * 更新签到悬浮按钮状态
     */
    private fun updateViewState() {
        // Before getView has inflated the views, the null-checked calls below change nothing.
        when (signInType) {
            0 -> signInLayout?.setVisibility(View.GONE)
            // Example: punchState 1 with stuPunchState 1 shows the signed label in the static
            // style, and stuPunchState 0 shows the sign-in label with the pulsing background.
            1 -> if (punchState == 1) {
                if (stuPunchState == 1) {
                    signInTagView?.setText("已签")
                    applyFloatStyle(tagLayout)
                } else {
                    signInTagView?.setText("签到")
                    applyBackgroundAnimation(signInLayout)
                }
                signInLayout?.setVisibility(View.VISIBLE)
            } else {
                signInLayout?.setVisibility(View.GONE)
            }
            // Type 2 and any unlisted type share the same rule, a static sign-in label that is
            // shown only while punchState is 1.
            2 -> if (punchState == 1) {
                signInTagView?.setText("签到")
                applyFloatStyle(tagLayout)
                signInLayout?.setVisibility(View.VISIBLE)
            } else {
                signInLayout?.setVisibility(View.GONE)
            }
            else -> if (punchState == 1) {
                signInTagView?.setText("签到")
                applyFloatStyle(tagLayout)
                signInLayout?.setVisibility(View.VISIBLE)
            } else {
                signInLayout?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Cancels the pulse first, so its update listener stops overwriting the background, then
     * clears the outer background and draws a white shadowed shape on the given layout. Nothing is
     * restyled while no activity is stored.
     */
    private fun applyFloatStyle(layout: View?) {
        if (animator != null) {
            animator!!.cancel()
        }
        val resources = this.activity?.resources
        if (resources != null) {
            signInLayout?.setBackgroundColor(resources.getColor(R.color.transparent))
            if (layout != null) {
                ShadowDrawable.applyShapedSolidShadow(
                    layout,
                    3,
                    resources.getColor(R.color.white),
                    8,
                    resources.getColor(R.color.color_1f000000),
                    10,
                    0, 0
                )
            }
        }
    }


    /**
     * 签到状态结果显示
     *
     * @param state
     */
    private fun onSignInStateChanged(
        lifecycleOwner: LifecycleOwner,
        state: ProjectSignInStateResponseBean?
    ) {
        // A null state leaves all fields and the button unchanged.
        if (state == null) {
            return
        }
        // Missing data falls back to -1 for stuPunchState and 0 for the other three fields, which
        // hides the button.
        stuPunchState = state.data?.stuPunchState?:-1
        punchState = state.data?.punchState?:0
        punchWay = state.data?.punchWay?:0
        punchRule = state.data?.punchRule?:0
        workId = state.data?.workId
        //根据当前状态更新悬浮按钮
        updateViewState()
        // The dialog opens only when punchState is 1, punchRule is 2, stuPunchState is 0 and
        // signInType is 1. Every other combination shows the questionnaire instead, for example
        // type 2 with the same values.
        if (punchState == 1 && punchRule == 2) {
            if (stuPunchState == 0) {
                if (signInType == 1) {
                    showSignInDialog()
                } else {
                    questionnaireUtils?.showQuestionnaire(
                        (lifecycleOwner as ProjectActivity), projectId, classId
                    )
                }
            } else {
                questionnaireUtils?.showQuestionnaire(
                    (lifecycleOwner as ProjectActivity), projectId, classId
                )
            }
        } else {
            questionnaireUtils?.showQuestionnaire(
                (lifecycleOwner as ProjectActivity), projectId, classId
            )
        }
    }

    /**
     * 签到成功
     *
     * @param response
     */
    private fun onSignInSuccess(lifecycleOwner: LifecycleOwner, response: ApiResponse?) {
        // A null result returns before submitting is cleared.
        if (response == null) {
            return
        }
        // Clearing the flag lets bindView submit again, and marking the user as signed switches
        // the button to the static signed style.
        submitting = false
        stuPunchState = 1
        //根据当前状态更新悬浮按钮
        updateViewState()
        CommonUtils.showToast(lifecycleOwner as Context, "今日签到成功")
    }

    /**
     * 签到错误提示
     *
     * @param message
     */
    private fun onSignInError(lifecycleOwner: LifecycleOwner, message: String?) {
        if (message == null) {
            return
        }
        // The message is also matched by handleSignInMessage, which may hide the button or change
        // the state.
        submitting = false
        CommonUtils.showToast(lifecycleOwner as Context, message)
        handleSignInMessage(message)
    }

    /**
     * face签到完成
     *
     * @param response
     */
    private fun onSignInCompleted(lifecycleOwner: LifecycleOwner, response: ApiResponse?) {
        // Face completion marks the user as signed but leaves submitting untouched.
        if (response == null) {
            return
        }
        stuPunchState = 1
        updateViewState()
        CommonUtils.showToast(lifecycleOwner as Context, "今日签到成功")
    }

    /**
     * 签到错误提示
     *
     * @param message
     */
    private fun onSignInMessage(lifecycleOwner: LifecycleOwner, message: String?) {
        if (message == null) {
            return
        }
        CommonUtils.showToast(lifecycleOwner as Context, message)
        handleSignInMessage(message)
    }

    private fun handleSignInMessage(message: String) {
        // Matches the exact server message text. Not-open sets punchState to 0 and already-signed
        // sets stuPunchState to 1, each followed by a redraw. Any other message only hides the
        // button, so a later updateViewState can show it again.
        if ("项目未开启签到" == message) {
            punchState = 0
            updateViewState()
        } else if ("今日已签到" == message) {
            stuPunchState = 1
            updateViewState()
        } else {
            //无法签到，隐藏悬浮按钮
            signInLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * Builds a fresh dialog for punchWay 1 or 2 when workId is present, attaches the result
     * listener and shows it.
     */
    private fun showSignInDialog() {
        //判断弹窗是否已经显示，如果已经显示则不再显示
        val isDismiss: Boolean = signInDialog == null || signInDialog!!.getDialog()
            ?.isShowing() == null || !signInDialog!!.getDialog()!!
            .isShowing()
        // isDismiss is true when there is no dialog, its inner dialog is null, or it is not
        // showing, so a dialog already on screen is never stacked.
        if (!isDismiss) {
            return
        }
        // For any punchWay other than 1 or 2 the field keeps its previous value, so an earlier
        // dialog gets the listener and is shown again.
        if (punchWay == 1) {
            signInDialog = if (workId == null){
                null
            }else{
                GeneralSignInDialogFragment.newInstance(1,
                    projectId ?: "",
                    orgId ?: "",
                    workId ?: "",
                    punchRule)
            }
        } else if (punchWay == 2) {
            signInDialog = if (workId == null){
                null
            }else{
                GeneralSignInDialogFragment.newInstance(2,
                    projectId ?: "",
                    orgId ?: "", workId ?: "",
                    punchRule)
            }
        }
        // The listener is set each time, so it refers to the current projectId and classId values.
        if (signInDialog != null) {
            signInDialog!!.signInListener = (object : GeneralSignInDialogFragment.SignInListener {
                override fun onResult(baseResponse: ApiResponse) {
                    // A successful sign-in marks the user as signed and redraws the button, then
                    // the questionnaire follows.
                    stuPunchState = 1
                    updateViewState()
                    LogUtils2.e("ProjectSignInUtils", "签到状态:success")
                    activity?.let {
                        questionnaireUtils?.showQuestionnaire(
                            it, projectId, classId
                        )
                    }
                }

                // A null message is ignored. Otherwise the button is hidden until the next redraw,
                // and the questionnaire still follows.
                override fun onMessage(message: String?) {
                    if (message == null) {
                        return
                    }
                    CommonUtils.showToast(activity, message)
                    LogUtils2.e("ProjectSignInUtils", "签到状态:failure")
                    signInLayout?.setVisibility(View.GONE)
                    activity?.let {
                        questionnaireUtils?.showQuestionnaire(
                            it, projectId, classId
                        )
                    }
                }

                // This blocks loadSignInRecord until onCreate or onDestroy resets the flag.
                override fun onFaceVerified() {
                    inquiring = true
                }
            })
        }
        // show needs the activity's fragment manager, so no dialog appears when no activity is
        // stored.
        val currentActivity = activity
        if (currentActivity != null) {
            signInDialog?.show(currentActivity.supportFragmentManager, "GeneralSignInDialogFragment")
        }
    }

    private fun applyBackgroundAnimation(layout: View?) {
        // With no activity stored, neither the backgrounds nor the pulse are applied.
        val activity = this.activity ?: return
        val resources = activity.resources
        if (resources != null) {
            signInLayout?.setBackground(resources.getDrawable(R.drawable.bg_round_solid_143b70ff))
            tagLayout?.setBackground(resources.getDrawable(R.drawable.bg_round_solid_ffffff))
        }
        // Cancelling the old animator keeps only one pulse running and recoloring the layout.
        animator?.cancel()
        animator = ValueAnimator.ofObject(
            ArgbEvaluator(), activity.resources.getColor(R.color.color_4d3b70ff),
            activity.resources.getColor(R.color.color_003b70ff)
        )
            .apply {
                // Each pass takes 1000 ms and reverses, so one full pulse between the two colors
                // lasts two seconds and repeats without end.
                duration = 1000
                setEvaluator(ArgbEvaluator())
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                addUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->
                    updateBackgroundColor(
                        layout,
                        animator
                    )
                })
            }
        animator!!.start()
    }

    /**
     * The ArgbEvaluator yields a packed color Int. Frames are skipped unless the layout's
     * background is a GradientDrawable, whose fill is recolored in place.
     */
    private fun updateBackgroundColor(layout: View?, animator: ValueAnimator) {
        val color = animator.animatedValue as Int
        if (layout != null && layout.getBackground() is GradientDrawable) {
            val background = layout.getBackground()
            val gradientDrawable = background as GradientDrawable
            gradientDrawable.setColor(color)
            layout.setBackground(gradientDrawable)
        }
    }

}
