/*
 * Edits a student's basic profile: the activity is opened with a student bean in the intent,
 * copies the bean's values into the views and into formValues, and lets the user change them
 * through text fields and pickers. formValues is the shared state. The picker listener classes in
 * this package write selections into it, and readNameInput copies the three text fields into it.
 * The same map is compared against the original bean to detect unsaved changes and is posted by
 * the save action. Duties and rank options are fetched through engNameViewModel, while the other
 * pickers read dictionary JSON files. initView must run before initListeners, because the name
 * field's emoji filter is created in initView.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.text.EmojiInputFilter
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DicJsonUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBaseInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.addClearWatcher

class BaseInfoActivity : CommonBaseActivity() {
    /**
     * Both launch helpers put the student under the extra key "userBean", which initView reads
     * back with getParcelableExtra. Both also play the slide-in animation that the overridden
     * finish reverses. startForResult lets the caller receive the result code 11 that
     * handleUpdateResponse sets after a save.
     */
    companion object Starter {
        // 无回调的启动方法
        fun start(context: Activity, user: GetStudentInfoResponseUser) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("userBean", user)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        // 带回调的启动方法
        fun startForResult(context: Activity, user: GetStudentInfoResponseUser, requestCode: Int) {
            val intent = Intent(context, BaseInfoActivity::class.java)
            intent.putExtra("userBean", user)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    /**
     * Created in initView and attached to the name field in initListeners, so initView has to run
     * first or the lateinit access throws.
     */
    private lateinit var emojiFilter: EmojiInputFilter

    var studentInfo: GetStudentInfoResponseUser? = null
    /**
     * Dictionary option lists; the matching click listeners reload each one from its JSON file on
     * every open, and the select listeners index into it by the picked position.
     */
    var diplomaList: List<DicBean.DataBean>? = null
    var politicalStatusList: List<DicBean.DataBean>? = null
    var ethnicityList: List<DicBean.DataBean>? = null
    var degreeList: List<DicBean.DataBean>? = null
    /**
     * Duties and rank options from engNameViewModel; while a list is null or empty, its click
     * listener requests it again instead of opening a picker.
     */
    var rankList: List<EngNameResponseData>? = null
    var dutiesList: List<EngNameResponseData>? = null
    /**
     * Copied from the clickFlag of the latest response for each list; when true,
     * handleEngNameResponse opens that picker as soon as the list is stored.
     */
    var rankClicked = false
    var dutiesClicked = false

    var realnameValue = ""
    var emailValue = ""
    var addressValue = ""

    /**
     * Passed with each requestEngName call and compared against a response's engName, which is how
     * handleEngNameResponse tells a duties list from a rank list.
     */
    val dutiesKey = "duties"
    val rankKey = "rank"

    // formId -> value
    val formValues: MutableMap<String, String> = mutableMapOf()

    /**
     * Copies the name text into formValues and then, through readEmailAndAddress, the email and
     * address text too. No watcher writes these keys as the user types, so this has to be called
     * before any check or submit that reads them.
     */
    private fun readNameInput() {
        formValues["realname"] = findViewById<EditText>(R.id.etNameValue).text.toString()

        readEmailAndAddress()
    }

    private fun readEmailAndAddress() {
        formValues["email"] = findViewById<EditText>(R.id.etEmailValue).text.toString()
        formValues["postalAddress"] = findViewById<EditText>(R.id.etAddressValue).text.toString()

    }

    // ViewModels use by lazy for auto initialization
    val engNameViewModel by lazy {
        // Not private because DutiesClickListener and RankClickListener call requestEngName on it;
        // NewInstanceFactory builds the view model through its no-argument constructor.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EngNameViewModel::class.java)
    }

    private val updateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdateBaseInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_info)
    }

    override fun initData() {
        // diploma / politicalStatus / ethnicities / degree 等字典数据
        diplomaList = DicJsonUtils.readDicList(this, "diploma.json")
        politicalStatusList = DicJsonUtils.readDicList(this, "politicalStatus.json")
        ethnicityList = DicJsonUtils.readDicList(this, "ethnicities.json")
        degreeList = DicJsonUtils.readDicList(this, "degree.json")

        // Both view models report their common state to this activity through observeState, and
        // the observers below handle the result payloads.
        engNameViewModel.commonState.observeState(this, this)

        engNameViewModel.getEngNameResult().observe(this) { resp ->
            handleEngNameResponse(resp)
        }

        updateViewModel.commonState.observeState(this, this)

        updateViewModel.responseLiveData.observe(this) { resp ->
            handleUpdateResponse(resp)
        }

        // Prefetches both option lists at start with false as the last argument. The click
        // listeners pass true when a list is still empty, and a picker opens only for a response
        // whose clickFlag is true.
        engNameViewModel.requestEngName(
            ApiUrls.getInstance().engNameUrl(this), dutiesKey,
            User.getInstance().getRootSelId(this), false
        )

        engNameViewModel.requestEngName(
            ApiUrls.getInstance().engNameUrl(this), rankKey,
            User.getInstance().getRootSelId(this), false
        )
    }

    //获取职位和职称的接口回调
    private fun handleEngNameResponse(data: EngNameResponseBean?) {
        // Null responses are ignored, and any engName other than dutiesKey is treated as the rank
        // list. A missing clickFlag counts as false, so the list is only stored and no picker
        // opens.
        if (data == null) return
        if (data.engName == dutiesKey) {
            dutiesList = data.data
            dutiesClicked = data.clickFlag ?: false
            if (dutiesClicked) showDutiesPicker()
        } else {
            rankList = data.data
            rankClicked = data.clickFlag ?: false
            if (rankClicked) showRankPicker()
        }
    }

    /**
     * Any non-null response counts as success: a toast, result code 11 for a startForResult
     * caller, then finish, which plays the slide-out animation.
     */
    private fun handleUpdateResponse(r: ApiResponse?) {
        if (r == null) return

        CommonUtils.showToast(this, "保存成功")

        setResult(11)

        finish()
    }

    /**
     * Compares each formValues entry with the original bean and returns true at the first
     * difference. The defaults used when the bean or a field is null ("" or -1) match the values
     * initView seeds into the map, so a field that was never set and never picked counts as
     * unchanged. Example: with gender null, origin -1 becomes "-1", which equals the seeded "-1".
     * Numeric originals are compared as text, so a picked id "3" equals an original 3.
     */
    private fun hasUnsavedChanges(): Boolean {
        // realname
        val originRealname = studentInfo?.realname ?: ""
        if (formValues["realname"] != originRealname)
            return true

        // gender
        val originGender = studentInfo?.gender?.code ?: -1
        if (formValues["gender"] != originGender.toString())
            return true

        // nation
        val originNation = studentInfo?.nation ?: ""
        if (formValues["nation"] != originNation)
            return true

        // politicalStatus
        val originPolitical = studentInfo?.politicalStatus ?: -1
        if (formValues["politicalStatus"] != originPolitical.toString())
            return true

        // duties
        val originDuties = studentInfo?.duties ?: ""
        if (formValues["duties"] != originDuties)
            return true

        // rank
        val originRank = studentInfo?.rank ?: ""
        if (formValues["rank"] != originRank)
            return true

        // diploma
        val originDiploma = studentInfo?.diploma ?: -1
        if (formValues["diploma"] != originDiploma.toString())
            return true

        // degree
        val originDegree = studentInfo?.degree ?: -1
        if (formValues["degree"] != originDegree.toString())
            return true

        // email
        val originEmail = studentInfo?.email ?: ""
        if (formValues["email"] != originEmail)
            return true

        // postalAddress
        val origin = studentInfo?.postalAddress ?: ""
        return formValues["postalAddress"] != origin
    }

    private lateinit var dialogBuilder: CustomBVideoDialog.Builder
    private var dialog: CustomBVideoDialog? = null
    /**
     * Reads the text fields first so their current text is compared. With nothing changed the
     * screen closes at once; otherwise the user is asked to confirm.
     */
    override fun onBackPressed() {
        readNameInput()
        if (!hasUnsavedChanges()) {
            finish()
        } else {
            showExitConfirmDialog()
        }
    }

    /**
     * Sends the base class's back action through the same unsaved-changes check.
     */
    override fun onBack() {
        onBackPressed()
    }

    private fun showExitConfirmDialog() {
        // Dismisses a dialog left from an earlier back press so that only one confirmation is
        // shown.
        if (dialog != null) {
            dialog!!.dismiss()
        }

        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setTitle(getString(R.string.confirm_choose_save_back))
            // Confirming leaves without saving, while cancelling only closes the dialog and keeps
            // the edits.
            setPositiveButton(getString(R.string.ok)) { di, which ->
                di.dismiss()
                finish()
                SensorsDataAutoTrackHelper.trackDialog(di, which)
            }
            setNegativeButton(getString(R.string.cancel)) { di, which ->
                di.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(di, which)
            }

            dialog = create(0)
            // Touching outside cannot dismiss it, so the user has to pick one of the two buttons.
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.show()
        }
    }

    override fun initView() {
        touchEnabled = false
        // get passed bean
        studentInfo = intent.getParcelableExtra("userBean")

        // The right-hand title text works as the save button. Its click rereads the text fields,
        // then validateFields returns a message. A non-empty message is shown as a toast and
        // blocks the submit; an empty one submits formValues for the bean's studentId, or "" when
        // the bean has none. The second argument tells validation whether the original name was
        // empty.
        showTitleLayout(
            resources.getString(R.string.base_info_title),
            rightStr = "保存",
            rightTextColor = resources.getColor(R.color.color_999999),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            rightClick = {

                readNameInput()
                val valid = updateViewModel.validateFields(formValues, studentInfo?.realname.isNullOrEmpty())

                if (valid.isNotEmpty()) {
                    CommonUtils.showToast(this, valid)
                } else {
                    // 提交
                    val studentId = studentInfo?.studentId ?: ""
                    updateViewModel.submitBaseInfo(ApiUrls.getInstance().updateBaseInfoUrl(this), studentId, formValues)
                }
            }
        )

        // Attest state 1 locks the name: the read-only TextView is shown in place of the EditText.
        val attestState = User.getInstance().getAttestState(this)

        // 初始化表单值（空字符串表示未选择）
        formValues["realname"] = ""
        // Seeds every key with its unset value, "-1" for numeric codes and "" for text. These must
        // stay in step with the defaults in hasUnsavedChanges, or an untouched form reports
        // changes.
        formValues["gender"] = "-1"
        formValues["nation"] = ""
        formValues["politicalStatus"] = "-1"
        formValues["duties"] = ""
        formValues["rank"] = ""
        formValues["diploma"] = "-1"
        formValues["degree"] = "-1"
        formValues["email"] = ""
        formValues["postalAddress"] = ""


        // 填充数据
        studentInfo?.let { s ->

            // realname EditText
            realnameValue = s.realname ?: ""
            // Both the editable and the read-only name views get the text, so either one can be
            // shown depending on attestState.
            findViewById<EditText>(R.id.etNameValue).setText(s.realname)

            findViewById<TextView>(R.id.tvNameValue).setText(s.realname)


            // A blank name leaves the seeded "" in place.
            if (!s.realname.isNullOrBlank()) {
                formValues["realname"] = s.realname ?: ""
            }

            if (attestState == 1) {
                // Removes focus, key input and clicks, so the name cannot be edited through this
                // field.
                findViewById<EditText>(R.id.etNameValue).apply {
                    isFocusableInTouchMode = false
                    setKeyListener(null)
                    isClickable = false
                    isFocusable = false
                }
                findViewById<ImageView>(R.id.ivNameClear).apply {
                    visibility = View.GONE
                }

                findViewById<EditText>(R.id.etNameValue).visibility = View.GONE
                findViewById<TextView>(R.id.tvNameValue).visibility = View.VISIBLE
            } else {
                findViewById<EditText>(R.id.etNameValue).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                // The clear icon starts hidden even though the field is editable.
                findViewById<ImageView>(R.id.ivNameClear).visibility = View.GONE
                findViewById<EditText>(R.id.etNameValue).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvNameValue).visibility = View.GONE
                // 显示键盘
                CommonUtils.showKeyboard(findViewById<EditText>(R.id.etNameValue), true, this)
            }

            // gender
            if (!s.gender?.value.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvGenderValue).text = s.gender?.value
                // The gender code comes from the shown text: "男" gives "1" and any other text
                // gives "0".
                val genderFormValue = if (findViewById<TextView>(R.id.tvGenderValue).text == "男") "1" else "0"
                formValues["gender"] = genderFormValue
            }

            // nation
            if (!s.nation.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvEthnicitiesValue).text = s.nation
                formValues["nation"] = s.nation ?: ""
            }
            // politicalStatus
            if (!s.politicalStatusName.isNullOrEmpty()) {
                // Each picker field here is filled only when its guarding field is non-empty, and
                // its code is stored as text; otherwise the seeded default stays.
                findViewById<TextView>(R.id.tvPoliticalValue).text = s.politicalStatusName
                formValues["politicalStatus"] = "" + s.politicalStatus
            }
            // duties
            if (!s.dutiesName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvPositionValue).text = s.dutiesName
                formValues["duties"] = "" + s.duties
            }
            // rank
            if (!s.rank.isNullOrEmpty()) {
                // Guarded by the rank code, while rankName is what gets displayed.
                findViewById<TextView>(R.id.tvJobTitleValue).text = s.rankName
                formValues["rank"] = "" + s.rank
            }
            // diploma
            if (!s.diplomaName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvDiplomaValue).text = s.diplomaName
                formValues["diploma"] = "" + s.diploma
            }
            // degree
            if (!s.degreeName.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tvDegreeValue).text = s.degreeName
                formValues["degree"] = "" + s.degree
            }
            // mobile
            if (!s.mobile.isNullOrEmpty()) {
                // Mobile is only displayed; it never enters formValues, so it is neither compared
                // nor submitted.
                findViewById<TextView>(R.id.tvMobileValue).text = s.mobile
            }

            // email
            if (!s.email.isNullOrEmpty()) {
                // Email and address fill their EditTexts as well as formValues, and readNameInput
                // later overwrites these map entries with whatever the fields hold.
                findViewById<EditText>(R.id.etEmailValue).setText(s.email ?: "")
                emailValue = s.email ?: ""
                formValues["email"] = "" + s.email
            }
            // postalAddress
            if (!s.postalAddress.isNullOrEmpty()) {
                findViewById<EditText>(R.id.etAddressValue).setText(s.postalAddress ?: "")
                addressValue = s.postalAddress ?: ""
                formValues["postalAddress"] = "" + s.postalAddress
            }

        }

        emojiFilter = EmojiInputFilter(this)

        // Sets the save button's starting state from the name that was just filled in.
        updateSaveButton()
    }

    /**
     * Enables save only when the name field holds non-blank text. Example: "" or "  " greys the
     * button with color_999999 and disables it, while any other text enables it with
     * color_ff3e7efe. This runs at the end of initView and from the callback passed to
     * addClearWatcher in initListeners.
     */
    private fun updateSaveButton() {
        readNameInput() // 每次需要验证时读取一次
        val nameValue = formValues["realname"]
        val saveButton = findViewById<TextView>(R.id.rightTv)

        if (nameValue.isNullOrBlank()) {
            // 禁用状态
            saveButton.setTextColor(resources.getColor(R.color.color_999999))
            saveButton.isEnabled = false
            saveButton.isClickable = false
        } else {
            // 启用状态
            saveButton.setTextColor(resources.getColor(R.color.color_ff3e7efe))
            saveButton.isEnabled = true
            saveButton.isClickable = true
        }
    }

    /**
     * Wires the name, email and address fields and the seven picker rows. Every row listener gets
     * the row view itself and a minimum gap of 800 ms between accepted clicks.
     */
    override fun initListeners() {
        // Only attest state 0 gets the clear watcher, emoji filter, focus and keyboard on the name
        // field; state 1 was locked in initView.
        if (User.getInstance().getAttestState(this) == 0) {
            findViewById<EditText>(R.id.etNameValue).addClearWatcher(findViewById<ImageView>(R.id.ivNameClear)) {
                updateSaveButton()
            }

            findViewById<EditText>(R.id.etNameValue).apply {
                // Sets the filter array to the emoji filter alone, replacing any filters the field
                // had.
                filters = arrayOf<InputFilter>(emojiFilter)
            }

            findViewById<EditText>(R.id.etNameValue).isFocusable = true
            findViewById<EditText>(R.id.etNameValue).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.etNameValue).requestFocus()

            CommonUtils.showKeyboard(findViewById<EditText>(R.id.etNameValue), true, this)
        }

        findViewById<EditText>(R.id.etEmailValue).addClearWatcher(findViewById<ImageView>(R.id.ivEmailClear))

        findViewById<EditText>(R.id.etAddressValue).addClearWatcher(findViewById<ImageView>(R.id.ivAddressClear))

        // 性别选择 listener
        findViewById<LinearLayout>(R.id.llGenderValue).setOnClickListener(GenderClickListener(findViewById<LinearLayout>(R.id.llGenderValue), 800, this))

        // diploma 点击
        findViewById<LinearLayout>(R.id.llDiplomaValue).setOnClickListener(DiplomaClickListener(findViewById<LinearLayout>(R.id.llDiplomaValue), 800, this))

        // degree 点击
        findViewById<LinearLayout>(R.id.llDegreeValue).setOnClickListener(DegreeClickListener(findViewById<LinearLayout>(R.id.llDegreeValue), 800, this))

        // ethnicity 点击
        findViewById<LinearLayout>(R.id.llEthnicitiesValue).setOnClickListener(EthnicityClickListener(findViewById<LinearLayout>(R.id.llEthnicitiesValue), 800, this))

        // political status 点击
        findViewById<LinearLayout>(R.id.llPoliticalValue).setOnClickListener(PoliticalStatusClickListener(findViewById<LinearLayout>(R.id.llPoliticalValue), 800, this))

        // position/duties picker via engName
        findViewById<LinearLayout>(R.id.llPositionValue).setOnClickListener(DutiesClickListener(findViewById<LinearLayout>(R.id.llPositionValue), 800, this))

        // rank (job title)
        findViewById<LinearLayout>(R.id.llJobTitleValue).setOnClickListener(RankClickListener(findViewById<LinearLayout>(R.id.llJobTitleValue), 800, this))
    }


    /**
     * Hides the keyboard, then opens the rank picker, or shows a toast when there are no options.
     * It is called from RankClickListener and from handleEngNameResponse.
     */
    fun showRankPicker() {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)


        if (rankList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")

            return
        }

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tvJobTitleValue).text = rankList!![options1].name
            // The display name is set even when the picked option has no id; in that case the
            // previous rank code stays in formValues.
            rankList!![options1].id?.let { formValues["rank"] = it }
        }).setEllipsizeFlag(false).build<Any>()

        pvOptions.setPicker(rankList)
        pvOptions.show()
    }

    /**
     * Same flow as showRankPicker, but for duties, writing the picked id under "duties".
     */
    fun showDutiesPicker() {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)


        if (dutiesList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")

            return
        }

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            findViewById<TextView>(R.id.tvPositionValue).text = dutiesList!![options1].name
            dutiesList!![options1].id?.let { formValues["duties"] = it }
        }).setEllipsizeFlag(false).build<Any>()


        pvOptions.setPicker(dutiesList)
        pvOptions.show()
    }

    /**
     * Every exit path (save, back, confirm) ends here, so the slide-out animation mirrors the
     * slide-in used by the start helpers.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }
}
