/*
 * Runs a three-step screen for joining a unit. The user enters a unit code, the page looks up that
 * unit and shows it beside the user's stored name, mobile and ID card, and then the user submits a
 * join request, after which the page closes itself. One integer step decides two things: what the
 * shared LoadingButton does on click, and which of the three showXxxStep layouts is visible.
 * Requests go through two activity-scoped view models. Their LiveData results come back into
 * companion functions that take the activity as an argument and change its private state. Views
 * are found through an id cache instead of repeated findViewById calls.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.isValidFormatSix
import app.util.text.toColoredSpannable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ApplyJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.UnitInfoViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

class ApplyJoinUnitActivity : CommonBaseActivity() {

    /**
     * Current step, one of the STEP_ constants. The click listener and onBackPressed branch on it,
     * so it must agree with whichever showXxxStep method last ran.
     */
    private var step = 0
    /**
     * Id from the last code lookup. It stays null until a result with data arrives, and while it
     * is null the submit branch of the click listener sends nothing.
     */
    private var unitId: String? = null
    /**
     * Filled from the lookup result and shown in tvUnitValue. It starts as an empty string, not
     * null.
     */
    private var unitName: String? = ""
    /**
     * Copied from etCode on every verify click; this is the value the unit info request sends.
     */
    private var inputCode = ""
    /**
     * Carries the delayed finish posted by showReviewStep. onBackPressed empties its queue so that
     * a pending finish is dropped.
     */
    private val finishHandler = Handler()

    /**
     * Built on first use with NewInstanceFactory, which needs a no-argument constructor. The
     * provider is keyed to this activity, so later calls return the same instance.
     */
    private val unitInfoViewModel: UnitInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UnitInfoViewModel::class.java)
    }

    /**
     * Built the same way as unitInfoViewModel and used only for the join submission.
     */
    private val applyJoinUnitViewModel: ApplyJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ApplyJoinUnitViewModel::class.java)
    }

    companion object {

        // Steps of the join flow: enter unit code, confirm and submit, waiting for review
        const val STEP_FIRST = 0
        const val STEP_SECOND = 1
        const val STEP_REVIEW = 2


        /**
         * Starts the screen with a plain intent and no extras, so it always opens at code entry.
         */
        fun start(context: Context) {
            val intent = Intent(context, ApplyJoinUnitActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Called by the delayed callback that showReviewStep posts.
         */
        fun finishActivity(activity: ApplyJoinUnitActivity) {
            activity.finish()
        }

        /**
         * Handles a unit info result. A null result is ignored. Otherwise the error tip is hidden,
         * its text is reset, and the page moves to STEP_SECOND even when data is null; unitId then
         * stays null and a later submit click does nothing.
         */
        fun onUnitInfoLoaded(activity: ApplyJoinUnitActivity, unitInfoResponseBean: UnitInfoResponseBean?) {
            unitInfoResponseBean ?: return
            activity.findCachedView(R.id.tvAbnormalTips)!!.visibility = View.GONE
            (activity.findCachedView(R.id.tvAbnormalTips) as TextView).text = activity.getString(R.string.input_right_unit_code)
            // Cleared before data is read, so an id from an earlier lookup can never be submitted
            // for a new code.
            activity.unitId = null
            activity.step = STEP_SECOND
            activity.showStep(activity.step)

            unitInfoResponseBean.data?.let { it ->
                activity.unitName = it.unitName
                activity.unitId = it.unitId

                (activity.findCachedView(R.id.tvUnitValue) as TextView).text = activity.unitName

                // A missing or blank value, such as a null name or one made of spaces, is shown as
                // --. The ID card below follows the same rule.
                val userName = User.getInstance().getRealName(activity)
                if (userName == null || userName.isBlank()) {
                    (activity.findCachedView(R.id.tvNameValue) as TextView).text = "--"
                } else {
                    (activity.findCachedView(R.id.tvNameValue) as TextView).text = userName
                }

                // Mobile state "0" is the only value that fills in the number and enables
                // submitting. Any other value shows --, a toast, and a disabled button.
                if (User.getInstance().getMobileState(activity) == "0") {
                    (activity.findCachedView(R.id.tvMobileValue) as TextView).text = User.getInstance().getMobile(activity)
                    (activity.findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnEnabled(true)
                } else {
                    (activity.findCachedView(R.id.tvMobileValue) as TextView).text = "--"
                    CommonUtils.showToast(activity, "请前往个人绑定手机，才能申请加入单位")
                    (activity.findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnEnabled(false)

                }

                val idCardStr = User.getInstance().getIdCard(activity)
                if (idCardStr == null || idCardStr.isBlank()) {
                    (activity.findCachedView(R.id.tvIdCardValue) as TextView).text = "--"
                } else {
                    (activity.findCachedView(R.id.tvIdCardValue) as TextView).text = idCardStr
                }
            }
        }

        /**
         * The tip is made visible even when message is null, in which case its text is cleared.
         */
        fun showUnitInfoError(activity: ApplyJoinUnitActivity, message: String?) {
            activity.findCachedView(R.id.tvAbnormalTips)!!.visibility = View.VISIBLE
            (activity.findCachedView(R.id.tvAbnormalTips) as TextView).text = message
        }

        /**
         * Ignores a null response. Otherwise it moves to STEP_REVIEW, whose layout method also
         * schedules the page to close.
         */
        fun onApplySuccess(activity: ApplyJoinUnitActivity, response: ApplyJoinUnitResponseBean?) {
            response ?: return
            CommonUtils.showToast(activity, "提交成功，请等待单位审核。")
            activity.step = STEP_REVIEW
            activity.showStep(activity.step)
        }

        /**
         * A null message shows nothing; any other message appears as a long toast.
         */
        fun showApplyError(activity: ApplyJoinUnitActivity, message: String?) {
            message ?: return
            CommonUtils.showToastWithDuration(activity, message, Toast.LENGTH_LONG)
        }

        /**
         * These accessors let the listener lambdas reach private state through the companion
         * object.
         */
        fun getInputCode(activity: ApplyJoinUnitActivity) = activity.inputCode

        fun applyJoinViewModelOf(activity: ApplyJoinUnitActivity) = activity.applyJoinUnitViewModel

        fun unitInfoViewModelOf(activity: ApplyJoinUnitActivity) = activity.unitInfoViewModel

        fun getStep(activity: ApplyJoinUnitActivity) = activity.step

        fun getUnitIdOf(activity: ApplyJoinUnitActivity): String? = activity.unitId

        fun setInputCode(activity: ApplyJoinUnitActivity, code: String) {
            activity.inputCode = code
        }

        /**
         * Thin wrapper that lets the text watcher reach the private updateSubmitButton.
         */
        private fun refreshSubmitButton(activity: ApplyJoinUnitActivity, step: Int) {
            activity.updateSubmitButton(step)
        }
    }

    /**
     * Builds the code label from two strings, with the tips part colored by toColoredSpannable. It
     * hides the error tip and starts the page at code entry.
     */
    override fun initView() {
        showTitleLayout(getString(R.string.apply_join_unit), showLine = false, showBack = true)
        findCachedView(R.id.tvAbnormalTips)!!.visibility = View.GONE
        val title = getString(R.string.unit_code_title)
        val completeStr = toColoredSpannable(title, resources.getColor(R.color.color_999999), getString(R.string.unit_code_tips))
        (findCachedView(R.id.tvUnitCodeTitle) as TextView).text = completeStr
        step = STEP_FIRST
        showStep(step)
    }

    /**
     * Stops the button spinner that showCustomLoading started.
     */
    override fun onPageReady() {
        super.onPageReady()
        (findCachedView(R.id.loadingButtonVerify) as LoadingButton).hideLoading()
    }

    override fun initListeners() {
        val codeEditText = findCachedView(R.id.etCode) as EditText
        val codeClearView = findCachedView(R.id.ivCodeClear) as ImageView

        // Runs on each change to etCode, so at code entry the button tracks whether the field has
        // any text.
        codeEditText.addClearWatcher(codeClearView) {
            refreshSubmitButton(this, getStep(this))
        }

        (findCachedView(R.id.loadingButtonVerify) as LoadingButton).setOnLoadingClickListener {
            // STEP_REVIEW has no branch, so clicks made while waiting for review do nothing.
            val step = getStep(this)

            when (step) {
                // The keyboard is hidden before the code is checked. The text is stored first, so the
                // request sends exactly the text that passed isValidFormatSix.
                STEP_FIRST -> {
                    CommonUtils.toggleKeyboard(findCachedView(R.id.etCode) as EditText, false, this)
                    setInputCode(this, (findCachedView(R.id.etCode) as EditText).text.toString())
                    // For example, a code that fails isValidFormatSix sends no request and shows
                    // the input_right_unit_code tip instead.
                    if ((findCachedView(R.id.etCode) as EditText).text.toString().isValidFormatSix()) {
                        findCachedView(R.id.tvAbnormalTips)!!.visibility = View.GONE
                        // The result comes back through resultLiveData to onUnitInfoLoaded, and
                        // failures come through messageLiveData to showUnitInfoError.
                        unitInfoViewModelOf(this).unitInfo(ApiUrls.getInstance().unitInfoUrl(this), getInputCode(this))
                    } else {
                        findCachedView(R.id.tvAbnormalTips)!!.visibility = View.VISIBLE
                        (findCachedView(R.id.tvAbnormalTips) as TextView).text = getString(R.string.input_right_unit_code)
                    }
                }
                STEP_SECOND -> {
                    // Leaves the click lambda when no unit has been resolved yet.
                    val unitId = getUnitIdOf(this) ?: return@setOnLoadingClickListener
                    // Success arrives at onApplySuccess and errors at showApplyError.
                    applyJoinViewModelOf(this).requestApplyJoinUnit(ApiUrls.getInstance().applyJoinUnitUrl(this), unitId)
                }
            }
        }
    }

    /**
     * Observers use this activity as lifecycle owner, so LiveData delivers results only while the
     * page is at least started.
     */
    override fun initData() {
        unitInfoViewModel.commonState.observeState(this, this)
        unitInfoViewModel.resultLiveData.observe(this) { response -> onUnitInfoLoaded(this, response) }
        unitInfoViewModel.messageLiveData.observe(this) { message -> showUnitInfoError(this, message) }

        applyJoinUnitViewModel.commonState.observeState(this, this)
        applyJoinUnitViewModel.joinResultLiveData.observe(this) { response -> onApplySuccess(this, response) }
        applyJoinUnitViewModel.messageLiveData.observe(this) { message -> showApplyError(this, message) }
    }

    /**
     * At code entry, empty text disables the button and any character enables it. In every other
     * step the button is enabled without conditions.
     */
    private fun updateSubmitButton(step: Int) {
        when (step) {
            STEP_FIRST -> {
                (findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnEnabled((findCachedView(R.id.etCode) as EditText).text.isNotEmpty())
            }
            else -> {
                (findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnEnabled(true)
            }
        }
    }

    /**
     * A value outside the three constants leaves the layout unchanged.
     */
    private fun showStep(step: Int) {
        when (step) {
            STEP_FIRST -> showFirstStep()
            STEP_SECOND -> showSecondStep()
            STEP_REVIEW -> showReviewStep()
        }
    }

    /**
     * Code entry layout: tvFirst shows in the active first circle, viewFirst and viewSecond are
     * visible and viewAll is hidden, the second circle is grey, and only clFirst is shown.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showFirstStep() {
        findCachedView(R.id.flFirst)!!.background = resources.getDrawable(R.drawable.circle_3e7efe)
        findCachedView(R.id.tvFirst)!!.visibility = View.VISIBLE
        findCachedView(R.id.ivFirst)!!.visibility = View.GONE

        (findCachedView(R.id.tvTestCode) as TextView).setTextColor(resources.getColor(R.color.color_3e7efe))

        findCachedView(R.id.viewFirst)!!.visibility = View.VISIBLE
        findCachedView(R.id.viewSecond)!!.visibility = View.VISIBLE
        findCachedView(R.id.viewAll)!!.visibility = View.INVISIBLE

        findCachedView(R.id.viewFirst)!!.background = resources.getDrawable(R.drawable.rect_4d83ef)
        findCachedView(R.id.viewSecond)!!.background = resources.getDrawable(R.drawable.rect_e9e9e9)

        findCachedView(R.id.flSecond)!!.background = resources.getDrawable(R.drawable.circle_e9e9e9)
        findCachedView(R.id.tvSecond)!!.visibility = View.VISIBLE
        findCachedView(R.id.ivSecond)!!.visibility = View.GONE

        (findCachedView(R.id.tvSubmitExam) as TextView).setTextColor(resources.getColor(R.color.color_e9e9e9))
        (findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnText(resources.getString(R.string.join_unit_verify))
        findCachedView(R.id.clFirst)!!.visibility = View.VISIBLE
        findCachedView(R.id.clSecond)!!.visibility = View.GONE
        findCachedView(R.id.tvReview)!!.visibility = View.GONE
    }

    /**
     * Confirm layout: ivFirst replaces tvFirst, viewAll replaces viewFirst and viewSecond, the
     * second circle becomes active, clSecond and tvReview appear, and the button shows the submit
     * text.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showSecondStep() {
        findCachedView(R.id.flFirst)!!.background = resources.getDrawable(R.drawable.circle_3e7efe)
        findCachedView(R.id.tvFirst)!!.visibility = View.GONE
        findCachedView(R.id.ivFirst)!!.visibility = View.VISIBLE

        (findCachedView(R.id.tvTestCode) as TextView).setTextColor(resources.getColor(R.color.color_3e7efe))

        findCachedView(R.id.viewFirst)!!.visibility = View.INVISIBLE
        findCachedView(R.id.viewSecond)!!.visibility = View.INVISIBLE
        findCachedView(R.id.viewAll)!!.visibility = View.VISIBLE

        findCachedView(R.id.viewFirst)!!.background = resources.getDrawable(R.drawable.rect_4d83ef)
        findCachedView(R.id.viewSecond)!!.background = resources.getDrawable(R.drawable.rect_4d83ef)

        findCachedView(R.id.flSecond)!!.background = resources.getDrawable(R.drawable.circle_1155de)
        findCachedView(R.id.tvSecond)!!.visibility = View.VISIBLE
        findCachedView(R.id.ivSecond)!!.visibility = View.GONE

        (findCachedView(R.id.tvSubmitExam) as TextView).setTextColor(resources.getColor(R.color.color_3e7efe))
        (findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnText(resources.getString(R.string.join_unit_submit_apply))
        findCachedView(R.id.clFirst)!!.visibility = View.GONE
        findCachedView(R.id.clSecond)!!.visibility = View.VISIBLE
        findCachedView(R.id.tvReview)!!.visibility = View.VISIBLE
    }

    /**
     * Matches the confirm layout except that ivSecond also replaces tvSecond; it then schedules
     * the page to finish.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showReviewStep() {
        findCachedView(R.id.flFirst)!!.background = resources.getDrawable(R.drawable.circle_3e7efe)
        findCachedView(R.id.tvFirst)!!.visibility = View.GONE
        findCachedView(R.id.ivFirst)!!.visibility = View.VISIBLE

        (findCachedView(R.id.tvTestCode) as TextView).setTextColor(resources.getColor(R.color.color_3e7efe))

        findCachedView(R.id.viewFirst)!!.visibility = View.INVISIBLE
        findCachedView(R.id.viewSecond)!!.visibility = View.INVISIBLE
        findCachedView(R.id.viewAll)!!.visibility = View.VISIBLE

        findCachedView(R.id.viewFirst)!!.background = resources.getDrawable(R.drawable.rect_4d83ef)
        findCachedView(R.id.viewSecond)!!.background = resources.getDrawable(R.drawable.rect_4d83ef)

        findCachedView(R.id.flSecond)!!.background = resources.getDrawable(R.drawable.circle_1155de)
        findCachedView(R.id.tvSecond)!!.visibility = View.GONE
        findCachedView(R.id.ivSecond)!!.visibility = View.VISIBLE

        (findCachedView(R.id.tvSubmitExam) as TextView).setTextColor(resources.getColor(R.color.color_3e7efe))
        (findCachedView(R.id.loadingButtonVerify) as LoadingButton).setmBtnText(resources.getString(R.string.join_unit_submit_apply))
        findCachedView(R.id.clFirst)!!.visibility = View.GONE
        findCachedView(R.id.clSecond)!!.visibility = View.VISIBLE
        findCachedView(R.id.tvReview)!!.visibility = View.VISIBLE

        // Close the page shortly after the application has been submitted
        finishHandler.postDelayed({
            // Finishes 3500 ms after the review step is shown. Going back to code entry cancels
            // the posted callback.
            finishActivity(this)
        }, 3500)
    }

    /**
     * Runs on every stop, not only on destroy, so both view models clear the work they track
     * whenever the page leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        unitInfoViewModel.clearDisposables()
        applyJoinUnitViewModel.clearDisposables()
    }

    /**
     * Adds a spinner on the button to the base loading; onPageReady stops it.
     */
    override fun showCustomLoading() {
        super.showCustomLoading()
        (findCachedView(R.id.loadingButtonVerify) as LoadingButton).startLoading()
    }

    /**
     * The toolbar back button follows the same step logic as the system back key.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * Back leaves the page only at code entry; from later steps it returns to code entry instead.
     * The etCode text and unitId are kept, and the next verify click runs a new lookup that clears
     * unitId.
     */
    override fun onBackPressed() {
        if (step == STEP_FIRST) {
            super.onBackPressed()
        } else {
            finishHandler.removeCallbacksAndMessages(null)
            showFirstStep()
            step = STEP_FIRST
        }
    }

    // Views already looked up by id
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Empties the cache, so the next lookups call findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Only views that are found get cached. A missing id returns null and is looked up again on
     * the next call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

/**
 * Sets the layout that every findCachedView lookup searches.
 */
override fun onCreate(savedInstanceState: Bundle?) {
super.onCreate(savedInstanceState)
setContentView(R.layout.activity_apply_join_unit)
}

}
