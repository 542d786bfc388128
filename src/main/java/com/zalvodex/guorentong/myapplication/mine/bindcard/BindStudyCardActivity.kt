/*
 * Runs a two-step card binding screen: the user types a card number, the server verifies it, and
 * on success the screen switches to a summary from which the card is bound. The step indicator tsv
 * reports step changes to updateStepView, which swaps the edit or summary layout into nsv and
 * relabels the bottom button, while the step field decides what a button press does. Network calls
 * go through BindStudyCardViewModel, and initData subscribes to its LiveData results, which either
 * advance the step or open BindStudyResultActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.bindcard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toColoredSpannable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseBean
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseData
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import kotlinx.android.synthetic.main.activity_bind_study_card.*
import kotlinx.android.synthetic.main.view_bind_study_card_edit.*
import kotlinx.android.synthetic.main.view_bind_study_card_show.*

/**
 * @Description: 绑定学习卡
 */
class BindStudyCardActivity : CommonBaseActivity() {

    private lateinit var emojiFilter: EmojiInputFilter
    // 0 while entering and verifying the number, 1 once verification succeeded; read by the button
    // handler, updateButtonState and onBackPressed.
    private var step: Int = 0
    private var editView: View? = null
    private var showView: View? = null
    // Last verification payload; it supplies the project, class and type shown in the summary.
    private var verifyData: VerifyStudyCardResponseData? = null
    // Overwritten from the verification payload in updateStepView, and a missing type falls back
    // to 1.
    private var cardType: Int = 1  //1:学习卡，2 绑定项目卡
    private var projectId: String? = null
    // Assigned when the step-0 button is pressed, which always happens before step 1 can read it.
    private lateinit var cardNum: String

    // Created on first access and scoped to this activity, so it is retained across configuration
    // changes.
    private val mBindStudyCardViewModel: BindStudyCardViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[BindStudyCardViewModel::class.java]
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindStudyCardActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_study_card)
    }

    // Receives each step change from tsv. Both layouts are inflated in initView, and the let
    // blocks skip the swap if they are still null.
    private fun updateStepView(step: Int) {
        this.step = step
        if (step == 0) {
            loadingButtonBottom.setmBtnText(resources.getString(R.string.bind_card_study_verify))
            tvRemind.visibility = View.GONE
            editView?.let {
                nsv.removeAllViews()
                nsv.addView(editView)
            }
        } else {
            loadingButtonBottom.setmBtnText(resources.getString(R.string.bind_card_study_bind))
            tvRemind.visibility = View.VISIBLE
            showView?.let {
                nsv.removeAllViews()
                nsv.addView(showView)
                // Appends the success marker to the number and passes the text, color_08cc15 and
                // the marker to toColoredSpannable.
                val card =
                    toColoredSpannable(
                        "${cardNum}（验证成功）",
                        resources.getColor(R.color.color_08cc15),
                        "（验证成功）"
                    )
                tvCardNum.text = card
                // cardType and projectId are copied here because the step-1 button handler reads
                // those fields rather than verifyData.
                verifyData?.let {
                    tvProject.text = it.projectName
                    cardType = it.type ?: 1
                    projectId = it.projectId
                    if (it.type == 1) {
                        tvCardType.text = "项目学习卡"
                        tvClass.text = it.className
                        groupClass.visibility = View.VISIBLE
                    } else {
                        tvCardType.text = "项目报名卡"
                        groupClass.visibility = View.GONE
                    }
                }
            }
        }
    }

    // In step 0 the button is enabled only while the field has text. Whitespace-only text still
    // enables it, and the click handler then rejects it as blank.
    private fun updateButtonState(step: Int) {
        if (step == 0) {
            loadingButtonBottom.setmBtnEnabled(cetStudyCard.showText.orEmpty().isNotEmpty())
        } else {
            loadingButtonBottom.setmBtnEnabled(true)
        }
    }

    override fun onPageReady() {
        super.onPageReady()
        loadingButtonBottom.hideLoading()
    }

    override fun initListeners() {
        emojiFilter = EmojiInputFilter(this)
        cetStudyCard.etValue?.run {
            // Input passes through the emoji filter and is capped at 30 characters.
            filters = arrayOf<InputFilter>(emojiFilter, MaxLengthInputFilter(this@BindStudyCardActivity, 30))
        }
        cetStudyCard.clearTextListener = object : ClearEditText.ClearTextListener {
            override fun onClear() {
                cetStudyCard.etValue?.run {
                    setText(null)
                }
                cetStudyCard.tips = ""
            }
        }
        cetStudyCard.afterTextListener = object : ClearEditText.AfterTextListener {
            override fun afterTextChanged() {
                updateButtonState(step)
            }
        }
        tsv.setStepChangeListener { step -> updateStepView(step) }
        loadingButtonBottom.setOnLoadingClickListener {
            if (step == 0) {//第一步输入卡号并验证
                CommonUtils.setSoftInputVisible(cetStudyCard, false, this)
                cetStudyCard.showText
                cardNum = cetStudyCard.showText.orEmpty()
                // A blank number shows the input_card_num tip instead of calling the server.
                if (!cardNum.isBlank()) {
                    cetStudyCard.tipsVisibility = 1
                    val url = ApiUrls.getInstance().getVerifyStudyCard(this)
                    mBindStudyCardViewModel.verifyStudyCard(url, cardNum)
                } else {
                    cetStudyCard.tipsVisibility = View.VISIBLE
                    cetStudyCard.tips = getString(R.string.input_card_num)
                }
            } else if (step == 1) {//第二步  绑定卡/项目
                // Study cards bind by number alone. Any other type also needs the projectId from
                // verification; if projectId is null, the press does nothing.
                if (cardType == 1) {
                    val url = ApiUrls.getInstance().bindStudyCardUrl(this)
                    mBindStudyCardViewModel.bindStudyCard(url, cardNum)
                } else {
                    projectId?.run {
                        val url = ApiUrls.getInstance().bindProjectCardUrl(this@BindStudyCardActivity)
                        mBindStudyCardViewModel.bindProjectCard(url, cardNum, this)
                    }
                }
            }
        }
    }

    override fun initData() {
        // Forwards the view model's common state to this activity's handlers.
        mBindStudyCardViewModel.commonState.observeState(this, this)
        // Each observer ignores null values and routes one LiveData to a handler; results and
        // their error messages arrive on separate streams.
        mBindStudyCardViewModel.getVerifyResult().observe(this, Observer { result ->
            result?.let {
                handleVerifyResult(it)
            }
        })
        mBindStudyCardViewModel.getVerifyMessage().observe(this, Observer { result ->
            result?.let {
                showVerifyError(it)
            }
        })
        mBindStudyCardViewModel.getProjectBindResult().observe(this, Observer { result ->
            result?.let {
                handleStudyBindResult(it)
            }
        })
        mBindStudyCardViewModel.getProjectBindMessage().observe(this, Observer { result ->
            result?.let {
                showToastMessage(it)
            }
        })
        mBindStudyCardViewModel.getStudyBindResult().observe(this, Observer { result ->
            result?.let {
                handleProjectBindResult(it)
            }
        })
        mBindStudyCardViewModel.getStudyBindMessage().observe(this, Observer { result ->
            result?.let {
                showNotice(it)
            }
        })
    }

    override fun initView() {
        showTitleLayout(getString(R.string.bind_card_study), showLine = true)
        editView = LayoutInflater.from(this).inflate(R.layout.view_bind_study_card_edit, null)
        showView = LayoutInflater.from(this).inflate(R.layout.view_bind_study_card_show, null)
        // Starts at step 0 with the edit layout shown and the keyboard raised on the card field.
        tsv.setStep(0)
        tsv.setFirstText("验证卡号")
        tsv.setSecondText("确认绑定")
        nsv.removeAllViews()
        nsv.addView(editView)
        cetStudyCard.etValue?.run {
            requestFocus()
        }
        tvRemind.visibility = View.GONE
        CommonUtils.setSoftInputVisible(cetStudyCard.etValue, true, this)
    }

    // Mirrors the page loading indicator on the bottom button; onPageReady stops it again.
    override fun showCustomLoading() {
        super.showCustomLoading()
        loadingButtonBottom.startLoading()
    }

    // Code 2 means verified and moves tsv to step 1; any other code shows the server msg under the
    // field. A null payload or a null code leaves the screen unchanged.
    private fun handleVerifyResult(result: VerifyStudyCardResponseBean) {
        verifyData = result.data
        if (verifyData != null && verifyData!!.code != null) {
            if (verifyData!!.code == 2) {  //验证成功，执行绑定流程
                tsv.setStep(1)
            } else {
                cetStudyCard.tipsVisibility = View.VISIBLE
                cetStudyCard.tips = verifyData!!.msg
            }
        }
    }

    private fun showVerifyError(message: String) {
        CommonUtils.showToast(this, message)
    }

    private fun handleProjectBindResult(result: BindCardResponseBean) {
        // Only code 2 opens the result screen, using the projectId returned by the bind call;
        // otherwise the response msg is shown as a toast.
        if (result?.data?.code != null && result?.data?.code == 2) {//绑定项目卡
            BindStudyResultActivity.launch(this, result.data?.projectId, 1, false, 2)
        } else {
            CommonUtils.showToast(this, result?.data?.msg)
        }
    }

    private fun showToastMessage(message: String) {
        CommonUtils.showToast(this, message)
    }

    private fun handleStudyBindResult(result: BindCardResponseBean) {
        // Only code 3 opens the result screen, here with the projectId kept from verification.
        if (result?.data?.code != null && result?.data?.code == 3) {//绑定学习卡
            BindStudyResultActivity.launch(this, projectId, 1, false, 2)
        } else {
            CommonUtils.showToast(this, result?.data?.msg)
        }
    }

    private fun showNotice(message: String) {
        CommonUtils.showToast(this, message)
    }

    override fun onBack() {
        onBackPressed()
    }

    // Back from step 1 returns to the entry step instead of leaving. Step is reset directly, so a
    // second back exits.
    override fun onBackPressed() {
        if (step == 0) {
            super.onBackPressed()
        } else {
            tsv.setStep(0)
            step = 0
        }
    }

}
