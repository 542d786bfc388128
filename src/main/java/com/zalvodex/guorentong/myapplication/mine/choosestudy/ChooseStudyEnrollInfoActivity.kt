/*
 * Collects the personal and business details a user must enter before signing up for a project,
 * checks them and submits them. Intent extras give the project and selection ids. The project's
 * signup config then decides which fixed rows (ids "1" to "14") and which server-defined business
 * fields show up. Network results come back through LiveData observers registered in initData,
 * which fill the lists, the adapter and the text views, and each change re-runs isRequiredFilled
 * to enable or disable the confirm button. On submit, collectAndValidate fills fieldMap and
 * businessDictMap in a fixed order, and both are sent through ChooseSignUpViewModel. Back
 * navigation first checks whether anything was entered and asks before leaving.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseData
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentChildren
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentListBean
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseProjectSignupConfigViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.ChooseSignUpViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.SignupconfigSstudentListViewModel
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.TrainRoleOrSubjectViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.LogUtils2
import app.util.text.extractBirthdate
import app.util.text.formatDate
import app.util.text.formatTimestamp
import app.util.text.isValidEmail
import app.util.text.isValidIdCard
import app.util.text.isValidName

import app.comment.enterOfflineProject
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter

import kotlinx.android.synthetic.main.activity_choose_study_enroll_info.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.Calendar

/**
 * 选学报名填写信息页面
 */
@BindEventBus
class ChooseStudyEnrollInfoActivity : CommonBaseActivity(){

    /**
     * All view models here come from a NewInstanceFactory scoped to this activity, so they live
     * until the activity is finished. This one loads the project signup config that drives which
     * fields are shown.
     */
    private val chooseProjectViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChooseProjectSignupConfigViewModel::class.java)
    }

    // 民族字典
    var nationDicList: List<DicBean.DataBean>? = null

    // 学位字典
    var degreeDicList: List<DicBean.DataBean>? = null

    // 学历字典
    var diplomaDicList: List<DicBean.DataBean>? = null

    // 政治面貌字典
    var politicalDicList: List<DicBean.DataBean>? = null

    /** Where the degree, diploma, political-status and ethnicity lists come from. */
    val businessDictDaoHelper: BusinessDictDaoHelper? by lazy { BusinessDictDaoHelper(this) }

    // 出生日期
    lateinit var birthStr: String

    // 身份证号码
    lateinit var idCardNum: String

    // 项目id
    lateinit var projectId: String
    /**
     * Set only in offline mode, from the "projectId" extra. navigateAfterSignUp reads it, and that
     * is also only reached in offline mode, so the lateinit is always initialised before use.
     */
    lateinit var projectIdForSubmit: String
    /**
     * Set only in offline mode and not read in this class.
     */
    lateinit var projectIdDual: String

    private val trainRoleViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TrainRoleOrSubjectViewModel::class.java) }

    /**
     * Becomes true once onTrainOptionsLoaded receives a non-empty role list for roleType.
     */
    var trainRoleChecked = false//默认不勾选

    private val chooseSignUpViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ChooseSignUpViewModel::class.java) }

    var trainSubjectChecked = false


    /**
     * Read from User in initView. fillUserInfo uses it to lock the name and ID inputs when it is
     * 1.
     */
    var attestState = 0 //0=未认证，1=认证

    /**
     * Set from the signup config. It decides whether the unit comes from the user's profile (true)
     * or is picked by the user, and which signup URL the confirm button posts to.
     */
    var belongsToEnt = false // 是否隶属机构

    /**
     * Dictionary ids split from the config's requiredBusinessFields. onSignupFieldsLoaded keeps
     * only list items whose dictId appears here; while it is null no item is kept.
     */
    var requiredFieldIds : List<String>?=null

    var adapter: ClooseStudyEnrollInfoAdapter?= null

    /**
     * Last user object from the student-info response; it is stored but not read elsewhere in this
     * class.
     */
    var user: GetStudentInfoResponseUser?=null


    /**
     * Kept so that showBackConfirmDialog can dismiss an earlier dialog before it builds a new one.
     */
    var dialog: CustomBVideoDialog?=null
    lateinit var dialogBuilder : CustomBVideoDialog.Builder

    var jobTitleList: List<EngNameResponseData>? = null

    // 职务字典
    var positionList: List<EngNameResponseData>? = null
    /**
     * Read from the "subid" extra and sent as the "subid" form field on submit.
     */
    lateinit var subId:String
    lateinit var rootSelId:String
    //这几个参数用于离线直录播课程报名后直接进入项目详情
    lateinit var courseId:String
    lateinit var orgId:String
    lateinit var classId:String
    //是否是直录播课程标志
    var offlineCourse = false
    //直录播参数
    var classIdList: ArrayList<String>? = null

    /**
     * Both starters put their ids into extras under fixed keys, which initData reads back under
     * the same names. Each plays a slide-in-from-right transition, and finish plays the matching
     * slide-out.
     */
    companion object {

        /**
         * 启动报名信息页
         */
        fun start(context: Activity, projectId:String, subid: String,rootSelId: String) {
            // Plain project entry: offline mode stays false, so initData uses "projectId" for both
            // the requests and the submit.
            val intent = Intent(context, ChooseStudyEnrollInfoActivity::class.java).apply {
                putExtra("projectId",projectId)
                putExtra("subid",subid)
                putExtra("rootSelId",rootSelId)
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /**
         * Offline course entry. Besides the project ids it carries the class list and course, org
         * and class ids that navigateAfterSignUp passes to enterOfflineProject after a successful
         * signup.
         */
        fun startOffline(
            context: Activity,
            projectId:String,
            subid: String,
            rootSelId: String,
            isOffline:Boolean = false,
            projectIdDual: String,
            classIdList: ArrayList<String>?,
            courseId:String,
            orgId:String,
            classId: String
        ) {
            val intent = Intent(context, ChooseStudyEnrollInfoActivity::class.java).apply {
                putExtra("projectId",projectId)
                putExtra("subid",subid)
                putExtra("rootSelId",rootSelId)
                putExtra("isOfflineCourse",isOffline)
                putExtra("projectIdDual", projectIdDual)
                putStringArrayListExtra("classIdList", classIdList)
                putExtra("courseId",courseId)
                putExtra("orgId",orgId)
                // The key is "classID" with a capital ID, and initData reads the same spelling.
                putExtra("classID",classId)
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    /**
     * Only inflates the layout; the requests and listeners are set up in the initData, initView
     * and initListeners overrides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_study_enroll_info)
    }

    /**
     * Repeats the opening requests: the signup config, both train lists (roleType and subjectType
     * share one URL and differ by type) and a silent duties prefetch (clickFlag false, so no
     * picker opens).
     */
    override fun onRetry() {
        super.onRetry()
        //调用接口
        chooseProjectViewModel.requestSignupConfig(
            ApiUrls.getInstance().projectSignupConfigUrl(this, projectId),
            rootSelId)
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId), rootSelId,roleType)
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId), rootSelId,subjectType)
        engNameViewModel.requestEngName(
            ApiUrls.getInstance().engNameUrl(this),
            dutiesKey,
            rootSelId,
            false)
    }

    /**
     * Mirrors the base loading state on the confirm button, so its spinner runs while any observed
     * view model reports loading.
     */
    override fun showLoading() {
        super.showLoading()
        lbConfirm.startLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
        lbConfirm.hideLoading()
    }

    /**
     * Runs on the main thread because it updates views. Only events of type 59 are handled: the
     * unit's name fills tvUnitValue, its id becomes the "unitCategoryId" form field, and the
     * button state is refreshed because the unit is always required.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(msg: EventMessage<UnitListData>) {

        if (msg.eventType == 59) {
            val data = msg.data as UnitListData
            tvUnitValue.setText(data.partName)
            fieldMap["unitCategoryId"]=data.id
            lbConfirm.setmBtnEnabled(isRequiredFilled())
        }
    }


    /**
     * Each clear-watcher re-checks isRequiredFilled on every text change, so the confirm button
     * follows the inputs as the user types. The name input gets focus and the keyboard at start.
     */
    override fun initListeners() {
        // 监听器
        etNameValue.addClearWatcher(ivNameClear) { lbConfirm.setmBtnEnabled(isRequiredFilled()) }
        etIDValue.addClearWatcher(ivIDValue) { lbConfirm.setmBtnEnabled(isRequiredFilled()) }
        etEmailValue.addClearWatcher(ivEmailClear) { lbConfirm.setmBtnEnabled(isRequiredFilled()) }
        etAddressValue.addClearWatcher(ivAddressClear) { lbConfirm.setmBtnEnabled(isRequiredFilled()) }
        // 初始化时
        etNameValue.setFocusable(true)
        etNameValue.setFocusableInTouchMode(true)
        etNameValue.requestFocus()
        CommonUtils.showKeyboard(etNameValue, true, this)
        // Every picker row uses a SingleClickListener subclass with an 800 ms window, so a second
        // tap within 800 ms of the last accepted tap does nothing and cannot open a second picker.
        llGenderValue.setOnClickListener(
            GenderPickerClickListener(
                llGenderValue, 800L,this
            )
        )
        llTrainRoleValue.setOnClickListener(ListPickerClickListener(llTrainRoleValue,800L,this))
        llTrainSubjectValue.setOnClickListener(SecondListPickerClickListener(llTrainSubjectValue,800L,this))
        llDiplomaValue.setOnClickListener(DiplomaPickerClickListener(llDiplomaValue,800L,this))
        llDegreeValue.setOnClickListener(DegreePickerClickListener(llDegreeValue,800L,this))
        llEthnicitiesValue.setOnClickListener(EthnicityPickerClickListener(llEthnicitiesValue,800L,this))
        llPoliticalValue.setOnClickListener(PoliticalStatusPickerClickListener(llPoliticalValue,800L,this))
        llPositionValue.setOnClickListener(EngNameSubmitClickListener(llPositionValue,800L,this))
        llJobTitleValue.setOnClickListener(OtherNameSubmitClickListener(llJobTitleValue,800L,this))
        tvBirthValue.setOnClickListener(BirthPickerClickListener(tvBirthValue,800L,this))

        lbConfirm.setOnLoadingClickListener {
            // collectAndValidate both shows the first error and writes the checked values into
            // fieldMap and businessDictMap, so the ids and the JSON of businessDictMap are added
            // only after it returns true. Example: with businessDictMap {"a":"", "b":"12"}, the
            // form gets businessDict = {"a":"","b":"12"} as a string.
            if (collectAndValidate()) {
                fieldMap["projectId"] = projectId
                fieldMap["subid"] = subId
                fieldMap["businessDict"] = Gson().toJson(businessDictMap)
                LogUtils2.e("ChooseStudyEnrollInfoActivity", "fieldMap---$fieldMap")
                //提交
                val url = if (belongsToEnt) {
                    ApiUrls.getInstance().chooseSignUpUrl(this)
                } else {
                    ApiUrls.getInstance().chooseSignUpNonPlatformStudentsUrl(this)
                }
                // The result comes back through onSignUpSubmitted.
                chooseSignUpViewModel.requestChooseSignUp(url,rootSelId,fieldMap)
            }
        }
        // adapter is created in initView, so this listener is only attached if initView has
        // already run; otherwise the safe call skips it and list edits are never reported. The
        // type argument is the field's dictType as used elsewhere in this class.
        adapter?.setOnItemFixListener(object : ClooseStudyEnrollInfoAdapter.OnItemFixListener{
            @RequiresApi(26)
            override fun onValueChanged(
                view: View?,
                s: String?,
                listBean: SignupconfigSstudentData?,
                position: Int,
                type: Int
            ) {
                // A null item has no dictId to store a value under, so it is ignored.
                if (listBean == null) return
                // Type 0 is the cascaded dictionary choice. The tapped view's id tells whether the
                // first-level or second-level box was tapped.
                when (type) {
                    0 -> {
                        if (view!= null) {
                            when (view.id) {
                                R.id.cetSelect -> {
                                    // The first level picks from the item's own children; the
                                    // second level uses secondList, which onChildDicLoaded fills
                                    // after a first choice is made.
                                    showChildPicker(view, listBean, listBean.childrenList,1)
                                }

                                R.id.cetSecondSelect -> {
                                    showDicPicker(view, listBean, listBean.secondList,2)
                                }
                            }
                        }
                    }
                    // Text and number fields keep the raw text. The text goes into businessDictMap
                    // at once, and type 5 is range-checked only at submit.
                    1, 4, 5 -> {
                        listBean.value = s
                        if (s != null)
                        businessDictMap[listBean.dictId] = s
                        lbConfirm.setmBtnEnabled(isRequiredFilled())
                        LogUtils2.e("TAG", "$signupFields")

                    }
                    // Single-date fields open a date picker with the default flag -1, which stores
                    // one date as the value.
                    2, 6 -> {
                        //日期选择
                        if (view != null) {
                            showDatePicker(view,listBean)
                        }
                    }
                    // Type 7 is a date range. The first box passes flag 1 (start) and the second
                    // flag 2 (end) to showDatePicker.
                    7 -> {
                        if (view != null) {
                            when (view.id) {
                                R.id.cetCascadeFirstSelect -> {
                                    showDatePicker(view,listBean,1)
                                }

                                R.id.cetCascadeSecondSelect -> {
                                    showDatePicker(view,listBean,2)
                                }
                            }
                        }
                    }
                }
            }
            // Left empty; this class only reacts to per-item changes.
            override fun onDataChanged(
                listBean: SignupconfigSstudentData?,
                position: Int,
                itemList: MutableList<SignupconfigSstudentData>?
            ) {

            }

        })
    }
    // 报名配置字段id列表（服务器下发配置）
    private val fieldIds = mutableListOf<String>()
    // 用户输入值，点击提交后收集并填充到这里
    val fieldMap = mutableMapOf<String, String>()
    // 业务字典id和值的映射
    val businessDictMap = mutableMapOf<String, String>()

    /**
     * Turns the config's comma list into visible fixed rows. visibleIds keeps the order of
     * allFieldIds, not the config order. Example: "2,1" gives visibleIds ["1","2"], so the name is
     * checked before gender. An empty string splits to [""], which matches no id and no group.
     */
    private fun applyRequiredFields(requiredFields: String) {
        val requiredFieldIds = requiredFields.split(",")
        fieldIds.addAll(requiredFieldIds)
        // The nested loop adds an id once per matching entry in fieldIds, so a repeated id in the
        // config is added to visibleIds twice. The checks only run twice on it.
        for (all in allFieldIds) {
            for (idLet in fieldIds) {
                if (all == idLet) {
                    visibleIds.add(all)
                }
            }
        }
        // fillUserInfo has already hidden every group, so only the ids listed here become visible;
        // unknown ids map to null and are skipped.
        if (fieldIds.isNotEmpty()) {
            for (id in fieldIds) {
                val group: Group? = when (id) {
                    "1" -> groupName
                    "2" -> groupGender
                    "3" -> groupBirth
                    "4" -> groupDiploma
                    "5" -> groupId
                    "6" -> {
                        // Position ("6") and job title ("7") lists are prefetched with clickFlag
                        // false, so onEngNameLoaded stores the list without opening a picker.
                        engNameViewModel.requestEngName(
                            ApiUrls.getInstance().engNameUrl(this),
                            dutiesKey,
                            rootSelId,
                            false)

                        groupPosition
                    }

                    "7" ->{
                        engNameViewModel.requestEngName(
                            ApiUrls.getInstance().engNameUrl(this),
                            rankKey,
                            rootSelId,
                            false)
                        groupJobTitle
                    }

                    "8" -> groupDegree
                    "9" -> groupAddress
                    "10" -> groupEthnicities
                    "11" -> groupPolitical
                    "12" -> groupEmail
                    else -> null
                }
                // 统一处理可见性
                group?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Set in initView before use; one instance is shared by all four text inputs.
     */
    lateinit var emojiFilter: EmojiInputFilter
    /**
     * Type codes sent with the role-or-subject request. onTrainOptionsLoaded compares
     * response.type with roleType to tell the two replies apart.
     */
    private val roleType = 1
    private val subjectType =2
    /**
     * Also used as the fieldMap keys for the chosen position and job title ids, and compared with
     * response.engName in onEngNameLoaded.
     */
    val dutiesKey ="duties" //职务
    val rankKey = "rank" //职称
    /**
     * Filled by onTrainOptionsLoaded; ListPickerClickListener shows its items and stores the
     * chosen id as "dicRoleId".
     */
    var trainRoleList: List<RoleOrSubjectResponseData>? = null
    // 参训学科字典
    var trainSubjectList: List<RoleOrSubjectResponseData>? = null
     /**
      * Fixed-row ids that are shown and therefore checked by isRequiredFilled and
      * collectAndValidate. It is filled by applyRequiredFields plus "13" or "14" from
      * onTrainOptionsLoaded.
      */
     val visibleIds = mutableListOf<String>()
    /**
     * Server-defined business fields that passed the filter in onSignupFieldsLoaded. The adapter
     * shows this same list, and pickers change its items in place before calling resetDatas.
     */
    private var signupFields = mutableListOf<SignupconfigSstudentData>()

    // 所有业务字段的固定 id/tag 列表
    private val allFieldIds = listOf(
        "1","5","3","2","4","8",
        "10","11","6","7","13",
        "14","12","9"
    )

    /**
     * Hides every optional row so that only applyRequiredFields and onTrainOptionsLoaded can show
     * them again.
     */
    private fun fillUserInfo(){
        groupName.visibility = View.GONE
        groupGender.visibility = View.GONE
        groupBirth.visibility = View.GONE
        groupDiploma.visibility = View.GONE
        groupId.visibility = View.GONE
        groupPosition.visibility = View.GONE
        groupJobTitle.visibility = View.GONE
        groupDegree.visibility = View.GONE
        groupAddress.visibility = View.GONE
        groupEthnicities.visibility = View.GONE
        groupPolitical.visibility = View.GONE
        groupEmail.visibility = View.GONE
        llTrainRole.visibility = View.GONE
        llTrainSubject.visibility = View.GONE
        // Name and ID number stay editable only while attestState is 0; any other value locks
        // them.
        if (attestState == 0) {
            //未认证，实名姓名和身份证号可填
            etNameValue.isEnabled = true
            etIDValue.isEnabled = true
        } else {
            //已认证，实名姓名和身份证号不可填
            etNameValue.isEnabled = false
            etIDValue.isEnabled = false
        }
        // idCardNum and birthStr are set in initData, which must run before this as they are
        // lateinit.
        etNameValue.setText(User.getInstance().getRealName(this))
        etIDValue.setText(idCardNum)
        tvBirthValue.setText(birthStr)
    }

    /**
     * Called once the business field list has settled: directly when the config has no business
     * fields, otherwise after the list or its error arrives. The profile request therefore comes
     * after signupFields is filled, which lets onStudentInfoLoaded prefill them.
     */
    private fun setupUnitField() {
        // 隶属机构时单位由用户信息带出，不可点击选择
        if (belongsToEnt) {
            // The unit name then arrives with the profile in onStudentInfoLoaded, and the row
            // cannot be tapped.
            trainUserInfoViewModel.requestTrainUserInfo(ApiUrls.getInstance().userInfoUrl(this),rootSelId)
            imgUnit.visibility = View.GONE
            tvUnitValue.isClickable = false
        } else {
            imgUnit.visibility = View.VISIBLE
            tvUnitValue.isClickable = true
            tvUnitValue.setOnClickListener(
                ProjectUnitClickListener(
                    tvUnitValue, 800L,this
                )
            )
        }
    }

    /**
     * Loads the second-level options for a cascaded field. Results go to onChildDicLoaded, matched
     * by the response pid.
     */
    private val dicsChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DicsAllChildrenViewModel::class.java)
    }
    /**
     * Confirming discards the form and closes the page.
     */
    private fun onBackConfirmed(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
        finish()
    }

    private fun onBackCancelled(dialogInterface: DialogInterface?, which: Int) {
        dialogInterface?.dismiss()
    }
    /**
     * Builds a new dialog on each call and dismisses any earlier one first, so repeated back
     * presses do not stack dialogs.
     */
    private fun showBackConfirmDialog() {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.confirm_choose_signup_back))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialogInterface, which -> onBackConfirmed(dialogInterface, which) }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialogInterface, which -> onBackCancelled(dialogInterface, which) }
        dialog = dialogBuilder.create(0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Called by onEngNameLoaded when a tap-triggered job title request returns. An empty or
     * missing list shows a toast instead.
     */
    fun showJobTitlePicker() {
        CommonUtils.hideKeyboard(clRoot,this)
        if (jobTitleList == null || jobTitleList!!.isEmpty()) {
            CommonUtils.showToast(this,"暂无选项内容，不可点击")
        } else {
            val builder = OptionsPickerBuilder(
                this
            ) { options1, options2, options3, v ->
                tvJobTitleValue.setText(jobTitleList!![options1].name)
                // The label is always shown, but the id is stored under rankKey only when the
                // option has one.
                jobTitleList!![options1].id?.let {
                    fieldMap[rankKey]= it
                }
                lbConfirm.setmBtnEnabled(isRequiredFilled())
            }
                .setEllipsizeFlag(false)
            val pvOptions = builder.build<Any>()
            pvOptions.setPicker(jobTitleList)
            pvOptions.show()
        }
    }

    /**
     * First level of a cascaded field. The option list comes from the adapter item's childrenList.
     */
    private fun showChildPicker(view: View, data: SignupconfigSstudentData, dataList: List<SignupconfigSstudentChildren>?, flag:Int = 1) {
        CommonUtils.hideKeyboard(clRoot,this)
        if (dataList == null || dataList.isEmpty()) {
            CommonUtils.showToast(this,"暂无选项内容，不可点击")
        } else {
            val builder = OptionsPickerBuilder(
                this
            ) { options1, options2, options3, v ->
                if (view is ClearEditText) {
                    val itemDicId = dataList[options1].dictId
                    val name = dataList[options1].name
                    // A changed first choice drops the earlier one and its second-level choice
                    if (data.firstValueId != itemDicId) {
                        // Removes the old first and second ids from businessDictMap so they are
                        // not submitted along with the new choice, and resets the adapter so the
                        // cleared second box is redrawn.
                        data.firstValueId?.let { businessDictMap.remove(it) }
                        data.secondValueId?.let { businessDictMap.remove(it) }
                        data.secondValue = null
                        data.secondValueId = null
                        data.secondList = emptyList()
                        adapter?.resetDatas(signupFields)
                    }
                    data.firstValue = name
                    data.firstValueId = itemDicId
                    view.setShowText(name) // 展示给用户看
                    // A chosen node is stored with an empty value, meaning only its key is sent.
                    // The children request passes the chosen option's pid, and onChildDicLoaded
                    // attaches the result to the field whose dictId equals that pid.
                    businessDictMap[itemDicId]=""
                    //查询当前itemDicId的二级选项
                    dicsChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this,itemDicId),dataList[options1].pid,false)
                    lbConfirm.setmBtnEnabled(isRequiredFilled())
                    LogUtils2.e("TAG","$signupFields")
                }
            }
                .setEllipsizeFlag(false)
            val pvOptions = builder.build<SignupconfigSstudentChildren>()
            pvOptions.setPicker(dataList)
            pvOptions.show()
        }
    }

    /**
     * Same flow as showJobTitlePicker, but for positions; the chosen id is stored under dutiesKey.
     */
    fun showPositionPicker() {
        CommonUtils.hideKeyboard(clRoot,this)
        if (positionList == null || positionList!!.isEmpty()) {
            CommonUtils.showToast(this,"暂无选项内容，不可点击")
        } else {
            val builder = OptionsPickerBuilder(
                this
            ) { options1, options2, options3, v ->
                tvPositionValue.setText(positionList!![options1].name)
                positionList!![options1].id?.let {
                    fieldMap[dutiesKey]= it
                }
                lbConfirm.setmBtnEnabled(isRequiredFilled())
            }
                .setEllipsizeFlag(false)
            val pvOptions = builder.build<Any>()
            pvOptions.setPicker(positionList)
            pvOptions.show()
        }
    }

    /**
     * Second level of a cascaded field; its options are the secondList loaded by onChildDicLoaded.
     */
    private fun showDicPicker(view: View, data: SignupconfigSstudentData, dataList: List<DicsAllChildrenResponseData>?, flag:Int = 1) {
        CommonUtils.hideKeyboard(clRoot,this)
        if (dataList == null || dataList.isEmpty()) {
            CommonUtils.showToast(this,"暂无选项内容，不可点击")
        } else {
            val builder = OptionsPickerBuilder(
                this
            ) { options1, options2, options3, v ->
                if (view is ClearEditText) {
                    val itemDicId = dataList[options1].dictId
                    val name = dataList[options1].name
                    data.secondValue = name
                    data.secondValueId = itemDicId
                    view.setShowText(dataList[options1].name) // 展示给用户看
                    // Replacing an earlier second choice only overwrites the item's fields; the
                    // old id stays in businessDictMap unless showChildPicker clears it after a new
                    // first choice.
                    itemDicId?.let { businessDictMap[it]="" }
                    lbConfirm.setmBtnEnabled(isRequiredFilled())
                    LogUtils2.e("TAG","$signupFields")
                }
            }
                .setEllipsizeFlag(false)
            val pvOptions = builder.build<DicsAllChildrenResponseData>()
            pvOptions.setPicker(dataList)
            pvOptions.show()
        }
    }
    // 格式验证 dicFormat: 0 为整数， 非0 为小数位个数
    private fun matchesDecimal(input: String, decimalPlaces: Int): Boolean {
        // Digits, then an optional dot with up to decimalPlaces digits. With 2: "3.14" and "3."
        // match, "3.141" does not. With 0 only a trailing dot is allowed, so "3." passes and "3.5"
        // fails. A sign or a leading dot never matches.
        val pattern = "^\\d+(\\.\\d{0,$decimalPlaces})?$" // 动态构造正则表达式
        val regex = Regex(pattern)
        return regex.matches(input)
    }
    // 判断各填报项是否填写完整
    fun isRequiredFilled(): Boolean {
        // Silent version of collectAndValidate used to enable the confirm button: it shows no
        // toast and writes nothing. The unit is always required, while the fixed rows are required
        // only when listed in visibleIds.
        if (tvUnitValue.text.toString().isEmpty()) return false // 单位必填
        // Ids outside "1" to "14" have no branch and never block.
        for (id in visibleIds) {
            when (id) {
                "1" -> if (etNameValue.text.toString().isBlank()) return false // 真实姓名
                "2" -> if (tvGenderValue.text.isBlank()) return false
                "3" -> if (tvBirthValue.text.toString().isBlank()) return false
                "4" -> if (tvDiplomaValue.text.isBlank()) return false
                "5" -> if (etIDValue.text.toString().isBlank()) return false
                "6" -> if (tvPositionValue.text.isBlank()) return false
                "7" -> if (tvJobTitleValue.text.isBlank()) return false
                "8" -> if (tvDegreeValue.text.isBlank()) return false
                "9" -> if (etAddressValue.text.toString().isBlank()) return false
                "10" -> if (tvEthnicitiesValue.text.isBlank()) return false
                "11" -> if (tvPoliticalValue.text.isBlank()) return false
                "12" -> if (etEmailValue.text.toString().isBlank()) return false
                "13" -> if (tvTrainRoleValue.text.isBlank()) return false
                "14" -> if (tvTrainSubjectValue.text.isBlank()) return false
            }
        }

        // Only business fields with isRequired == 1 can block. Number range and decimal rules are
        // not checked here, so the button may enable for a value that collectAndValidate then
        // rejects.
        if (signupFields.size>0){
            for (item in signupFields){
                if (item.isRequired == 1){
                    // A cascaded field needs a first choice. It needs a second choice only if that
                    // first choice loaded a non-empty secondList, so a leaf option completes the
                    // field.
                    if (item.dictType == 0) { // 三级联动
                        if (item.firstValue.isNullOrBlank()) {
                            return false
                        }
                        item.secondList?.let {
                            if (it.isNotEmpty()) {
                                if (item.secondValueId.isNullOrBlank()) {
                                    return false
                                }
                            }
                        }
                    }else{
                        if (item.value.isNullOrBlank()) {
                            return false
                        }
                    }
                }

            }
        }
        return true
    }

    // 所有业务字段均已填写时返回 true
    private fun allSignupValuesFilled(): Boolean {
        signupFields.forEach { field ->
            if (field.value.isNullOrBlank()) return false
        }
        return true
    }

    // 返回时判断是否未填写或修改过信息，是则可直接退出
    private fun isFormUntouched():Boolean{
        // Returns true when nothing counts as entered: fieldMap is empty, or its only non-empty
        // entry is a realname equal to the stored real name. Pickers write into fieldMap as soon
        // as a choice is made, so any picked value counts as entered.
        val fieldMapSize = fieldMap.size
        val visibleIdsList = visibleIds
        val visibleIdsSize = if (attestState==1) {
                visibleIdsList.remove("1")
                visibleIdsList.remove("5")
                visibleIdsList.size
            }else{
                visibleIdsList.size
            }

        // Nothing typed or picked, so the page can close without asking.
        if (fieldMapSize == 0){ //没填
            return true
        }else{
            // Example: fieldMap {"realname": stored name, "email": ""} returns true, while
            // {"gender": "1"} returns false.
            for ((k, v) in fieldMap) {
                if (k == "realname") {
                    if (v != User.getInstance().getRealName(this)) {
                        //用户填修改了实名姓名
                        return false
                    }
                } else {
                    if (v.length > 0){
                        //用户填写其他信息
                        return false
                    }
                }
            }
            return true
        }
    }

    /**
     * 按顺序收集并校验表单
     * @return 所有字段都合规返回 true，否则返回 false
     */
    private fun collectAndValidate(): Boolean {
        // Checks run in a fixed order: unit first, then visibleIds in allFieldIds order, then
        // business fields in list order. It stops at the first failure with a toast, and values
        // checked before that failure stay in fieldMap.
        if (tvUnitValue.text.toString().isEmpty()) {
            CommonUtils.showToast(this,"请填写单位")
            return false
        }
        // Picker rows (4, 6, 7, 8, 10, 11, 13, 14) are only checked for text here, because their
        // ids were already stored in fieldMap when picked.
        for (fieldId in visibleIds) {
            when (fieldId) {
                "1" -> {
                    val name = etNameValue.text.toString()
                    if (name.isBlank()) {
                        CommonUtils.showToast(this,"请填写姓名")
                        return false
                    }else if(name.count() <= 15 && isValidName(name)){
                        // Accepts up to 15 characters that pass isValidName; initView's input
                        // filter already limits the field to 15.
                        fieldMap["realname"] = name
                    }else{
                        CommonUtils.showToast(this,"姓名最多输入15个字，可输入汉字、字母、数字")
                        return false
                    }
                }
                "2" -> {
                    if (tvGenderValue.text.isBlank()) {
                        CommonUtils.showToast(this,"请选择性别")
                        return false
                    }else{
                        // Gender is stored again from the visible label, so a value filled by the
                        // profile response, which skips the picker, is also submitted.
                        setGender(tvGenderValue.text.toString())
                    }
                }
                "3" -> {
                    val birth = tvBirthValue.text.toString()
                    if (birth.isBlank()) {
                        CommonUtils.showToast(this,"请选择出生日期")
                        return false
                    }else{
                        fieldMap["dob"] = birth
                    }
                }
                "4" -> if (tvDiplomaValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择学历")
                    return false
                }
                "5" -> {
                    val idCard = etIDValue.text.toString()
                    if (idCard.isBlank()){
                        CommonUtils.showToast(this,"请填身份证号")
                        return false
                    }else if(!isValidIdCard(idCard)){
                        CommonUtils.showToast(this,"请输入正确的身份证号")
                        return false
                    }else{
                        fieldMap["idCard"] = idCard
                    }
                }
                "6" -> if (tvPositionValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择职务")
                    return false
                }
                "7" -> if (tvJobTitleValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择职称")
                    return false
                }
                "8" -> if (tvDegreeValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择学位")
                    return false
                }
                "9" -> {
                    val addr = etAddressValue.text.toString()
                    if (addr.isBlank()) {
                        CommonUtils.showToast(this,"请填写通讯地址")
                        return false
                    }else if (addr.length <= 100){
                        fieldMap["postalAddress"] = etAddressValue.text.toString()
                    }else{
                        CommonUtils.showToast(this,"通讯地址最多100个字")
                        return false
                    }
                }
                "10" -> if (tvEthnicitiesValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择民族")
                    return false
                }
                "11" -> if (tvPoliticalValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择政治面貌")
                    return false
                }
                "12" -> {
                    val mail = etEmailValue.text.toString()
                    if (mail.isBlank()) {
                        CommonUtils.showToast(this,"请填写邮箱")
                        return false
                    }else if (mail.length <= 50 && isValidEmail(mail)) {
                        fieldMap["email"] = etEmailValue.text.toString()
                    }else{
                        CommonUtils.showToast(this,"邮箱格式不正确")
                        return false
                    }
                }
                "13" -> if (tvTrainRoleValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择参训角色")
                    return false
                }
                "14" -> if (tvTrainSubjectValue.text.isBlank()) {
                    CommonUtils.showToast(this,"请选择参训学科")
                    return false
                }
            }
        }
        // Business fields with dictType 0, 1, 2, 4, 5, 6 and 7 are handled; any other type is
        // neither checked nor stored.
        if (signupFields.size>0){
            for (item in signupFields){
                when (item.dictType) {
                    0 -> { // 三级联动
                        // 验证第一、第二级
                        if (item.isRequired == 1) {   // 必填校验
                            if (item.firstValueId.isNullOrBlank()) {
                                CommonUtils.showToast(this,"请选择${item.name}")
                                return false
                            }
                            item.secondList?.let {
                                if (it.isNotEmpty()) {
                                    if (item.secondValueId.isNullOrBlank()) {
                                        CommonUtils.showToast(this,"请选择${item.name}")
                                        return false
                                    }
                                }
                            }
                        }
                        // 保存到业务字典（仅保存用户实际选中的子节点）
                        item.firstValueId?.let { businessDictMap[it]="" }
                        // Optional cascaded fields still store whatever was chosen. The value is
                        // empty, so only the keys carry the choice.
                        item.secondValueId?.let { businessDictMap[it]="" }
                    }
                    1, 4 -> { // 文本必填校验
                        if (item.isRequired == 1) {   // 必填校验
                            if (item.value.isNullOrBlank()) {
                                CommonUtils.showToast(this,"必填项不能为空")
                                return false
                            }
                        }
                        // Optional text is stored only when non-null, so an untouched optional
                        // field sends nothing.
                        item.value?.let { businessDictMap.put(item.dictId, it) }
                    }
                    5 -> { // 数字必填校验范围
                        // The upper bound comes from dictLength and dicFormat gives the allowed
                        // decimal places. Example: min 0, max 100, dicFormat 1: "12.5" passes,
                        // "12.55" fails the pattern, "150" fails the range, and "abc" ends in the
                        // NumberFormatException branch.
                        val min: Int = item.minValue
                        val dicFormat: Int = item.dicFormat
                        val max: Int = item.dictLength
                        if (item.value.isNullOrBlank()) {
                            if(item.isRequired==1){
                                CommonUtils.showToast(this,"必填项不能为空")
                                return false
                            }
                        }else{
                            try {
                                val inputNumber = item.value!!.toDouble()// 尝试将输入转换为数字
                                // Both bounds are inclusive, so with min 0 and max 100 the values
                                // "0" and "100" both pass.
                                if (inputNumber < min || inputNumber > max || !matchesDecimal(item.value!!, dicFormat)) {
                                    if (dicFormat==0) {
                                        // 输入数字不在范围内
                                        CommonUtils.showToast(this,"${item.name}：请输入${min}至${max}的数")
                                    }else{
                                        // 输入数字不在范围内或小数位过多
                                        CommonUtils.showToast(this,"${item.name}：请输入${min}至${max}的数，最多${dicFormat}位小数")
                                    }
                                    return false
                                }
                            } catch (e: NumberFormatException) {
                                CommonUtils.showToast(this,"${item.name}：输入的不是有效数字")
                                return false
                            }
                        }
                        item.value?.let { businessDictMap[item.dictId]=it }
                    }
                    2 ,6-> { // 日期必填校验
                        if (item.isRequired == 1) {   // 必填校验
                            if (item.value.isNullOrBlank()) {
                                CommonUtils.showToast(this,"请选择${item.name}")
                                return false
                            }
                        }
                        // Dates are stored as the text showDatePicker wrote, without reparsing.
                        item.value?.let { businessDictMap.put(item.dictId, it) }
                    }
                    7 ->{
                        if (item.isRequired == 1) { // 必填校验
                            if (item.value.isNullOrBlank()) {
                                CommonUtils.showToast(this,"请选择${item.name}")
                                return false
                            }
                        }
                        // For ranges the value is the "start/end" text built by showDatePicker or
                        // by the profile prefill, with "--" for a missing side.
                        item.value?.let { businessDictMap.put(item.dictId, it) }
                    }
                    else -> Unit
                }

            }

        }

        return true
    }
    //点击返回时收集已填写的信息，用于判断是否填写过
    private fun collectFieldsForBack() {
        // Copies only the typed text inputs (name, ID, address, email) into fieldMap, so
        // isFormUntouched can see them. Picker values are already there, and blank inputs add
        // nothing.
        for (fieldId in fieldIds) {
            when (fieldId) {
                "1" -> {
                    val name = etNameValue.text.toString()
                    if (!name.isBlank()) {
                        fieldMap["realname"] = name
                    }
                }
                "5" -> {
                    val idCard = etIDValue.text.toString()
                    if (!idCard.isBlank()) {
                        fieldMap["idCard"] = idCard
                    }
                }
                "9" -> {
                    val addr = etAddressValue.text.toString()
                    if (!addr.isBlank()) {
                        fieldMap["postalAddress"] = addr
                    }
                }
                "12" -> {
                    val mail = etEmailValue.text.toString()
                    if (!mail.isBlank()) {
                        fieldMap["email"] = mail
                    }
                }
            }
        }
    }

    fun setGender(it: String) {
        // Each call replaces the stored code, so a changed pick is what the form sends.
        // Any label other than "男" maps to "0". The gender picker offers only "男" (stored as "1")
        // and "女" (stored as "0").
        val genderId = if (it == "男") "1" else "0"
        fieldMap["gender"] = genderId
    }

    /**
     * Only a non-blank value is written, so an empty profile value never clears what the user
     * already typed.
     */
    fun setEditTextIfNotEmpty(editText: EditText, value: String?) {
        if (!value.isNullOrBlank()) {
            editText.setText(value)
        }
    }

    fun setTextIfNotEmpty(editText: TextView, value: String?) {
        if (!value.isNullOrBlank()) {
            editText.text = value
        }
    }

    private val trainUserInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            TrainUserInfoViewModel::class.java
        )
    }
    private val signupListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            SignupconfigSstudentListViewModel::class.java
        )
    }
    /**
     * Public because EngNameSubmitClickListener and OtherNameSubmitClickListener call it through
     * the activity reference.
     */
    val engNameViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            EngNameViewModel::class.java
        )
    }
    /**
     * Copied from the latest duties response. It is true only for requests sent by a tap, which is
     * when the picker should open.
     */
    private var positionClickFlag = false

    private var jobTitleClickFlag = false

    /**
     * projectId is lateinit and set in initData, so initData must run first for these requests to
     * work.
     */
    override fun initView() {
        //报名
        val title = resources.getString(R.string.enroll)
        showTitleLayout(title)
        // Read before fillUserInfo, which decides from it whether the name and ID inputs are
        // locked.
        attestState = User.getInstance().getAttestState(this)
        touchEnabled = false
        // 初始化时
        baseTitleTv.setFocusable(true)
        baseTitleTv.setFocusableInTouchMode(true)
        baseTitleTv.requestFocus()
        //填充个人信息
        fillUserInfo()
        // 添加表情过滤和长度限制
        emojiFilter = EmojiInputFilter(this)
        // Caps match what collectAndValidate accepts: name 15, email 50, address 100. The ID cap
        // of 18 is the length of the ID number format checked by isValidIdCard.
        etNameValue.filters = arrayOf<InputFilter>(emojiFilter, MaxLengthInputFilter(this,15))
        etIDValue.filters = arrayOf<InputFilter>(emojiFilter, MaxLengthInputFilter(this,18))
        etEmailValue.filters = arrayOf<InputFilter>(emojiFilter, MaxLengthInputFilter(this,50))
        etAddressValue.filters = arrayOf<InputFilter>(emojiFilter, MaxLengthInputFilter(this,100))

        // Role and subject requests are sent one after another on the same view model; each reply
        // carries its type, so the order of arrival does not matter.
        chooseProjectViewModel.requestSignupConfig(ApiUrls.getInstance().projectSignupConfigUrl(this, projectId), rootSelId)
        //trainRole
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId), rootSelId,roleType)
        trainRoleViewModel.requestRoleOrSubject(ApiUrls.getInstance().getChooseRoleOrSubjectUrl(this, projectId), rootSelId,subjectType)
        // 根据必填项设置提交按钮状态
        lbConfirm.setmBtnEnabled(isRequiredFilled())

        // The adapter gets the same signupFields list object, so adding items and calling
        // resetDatas is enough to refresh it.
        adapter= ClooseStudyEnrollInfoAdapter(this,signupFields)
        rlView.setLayoutManager(LinearLayoutManager(this))
        rlView.setAdapter(adapter)
    }

    override fun initData() {
        // In offline mode the requests use the "projectIdDual" extra as projectId, while
        // "projectId" is kept separately in projectIdForSubmit for navigation after signup.
        offlineCourse = intent.getBooleanExtra("isOfflineCourse", false)
        if (offlineCourse){
            projectId = intent.getStringExtra("projectIdDual")?:""
            projectIdForSubmit = intent.getStringExtra("projectId")?:""
            projectIdDual = intent.getStringExtra("projectIdDual")?: ""
        }else{
            projectId = intent.getStringExtra("projectId")?:""
        }
        subId = intent.getStringExtra("subid")?: ""
        rootSelId = intent.getStringExtra("rootSelId")?:""
        classIdList = intent.getStringArrayListExtra("classIdList")
        //这几个参数用于离线直录播课程报名后直接进入项目详情
        courseId =intent.getStringExtra("courseId")?:""
        orgId =intent.getStringExtra("orgId")?:""
        classId = intent.getStringExtra("classID")?: ""
        // The birth date shown at start is taken from the stored ID number. A missing ID becomes
        // "" before extraction.
        idCardNum = User.getInstance().getIdCard(this) ?: ""
        birthStr = extractBirthdate(idCardNum)
        // Each view model's common state goes to this activity, which ties its loading to
        // showLoading and hideLoading; each result goes to one handler below.
        chooseProjectViewModel.commonState.observeState(this, this)
        chooseProjectViewModel.getSignupConfig().observe(this) { response ->
            onSignUpConfigLoaded(response)
        }
        trainRoleViewModel.commonState.observeState(this, this)
        trainRoleViewModel.getRoleOrSubjectResult().observe(this) { response ->
            onTrainOptionsLoaded(response)
        }
        engNameViewModel.commonState.observeState(this, this)
        engNameViewModel.getEngNameResult().observe(this) { response -> onEngNameLoaded(response) }
        chooseSignUpViewModel.commonState.observeState(this, this)
        chooseSignUpViewModel.getSignUpResult().observe(this) { response ->
            onSignUpSubmitted(response)
        }

        trainUserInfoViewModel.commonState.observeState(this, this)
        trainUserInfoViewModel.getUserInfoData().observe(this) { response ->
            onStudentInfoLoaded(response)
        }

        signupListViewModel.commonState.observeState(this, this)
        signupListViewModel.getStudentList().observe(this) { response ->
            onSignupFieldsLoaded(response)
        }
        signupListViewModel.getErrorMessage().observe(this) { response ->
            onSignupListUpdated(response)
        }
        dicsChildrenViewModel.commonState.observeState(this, this)
        dicsChildrenViewModel.responseLiveData.observe(this) { response ->
             onChildDicLoaded(response)
        }
    }

    /**
     * Order matters here: requiredFieldIds must be set before the business list request returns,
     * because onSignupFieldsLoaded filters by it.
     */
    private fun onSignUpConfigLoaded(response: StudentSignUpConfigResponseBean?) {
        if (response == null) return
        response.data?.let { data ->
            belongsToEnt = data.belongsToEnt ?: false
            val info = data.info
            val businessFields = info?.requiredBusinessFields
            // With no business fields there is nothing to wait for, so the unit row is set up at
            // once. Otherwise setupUnitField waits for the list or its error.
            if (businessFields.isNullOrEmpty()) {
                setupUnitField()
            } else {
                // Example: "a,b" gives ["a","b"]; list items with other dictIds are dropped.
                this.requiredFieldIds = businessFields.split(",").toMutableList()
                signupListViewModel.requestSignupconfigStudentList(ApiUrls.getInstance().dictSelBusinessListUrl(this),rootSelId)
            }
            // Missing requiredFields becomes "", which shows no fixed row.
            applyRequiredFields(info?.requiredFields?:"")
            lbConfirm.setmBtnEnabled(isRequiredFilled())
        }
    }

    /**
     * Keeps items whose dictId is in requiredFieldIds and whose isShow is 1, in server order.
     * Items are appended, so a second response adds duplicates to the list.
     */
    private fun onSignupFieldsLoaded(response: SignupconfigSstudentListBean?) {
        if (response == null) return
        for (item in response.data) {
            val dictId = item.dictId
            // A null requiredFieldIds keeps nothing.
            val isIdVisible = requiredFieldIds?.contains(dictId) ?: false
            if (isIdVisible) {
                if (item.isShow == 1) {
                    signupFields.add(item)
                }
            }
        }
        // Setting up the unit here comes after signupFields is filled, so a profile request sent
        // by setupUnitField can prefill these fields.
        adapter?.resetDatas(signupFields)
        setupUnitField()
    }

    // 业务字段列表请求返回错误信息时，仍初始化单位字段
    private fun onSignupListUpdated(response: String?) {
        // An error message from the business list still needs the unit row set up; otherwise the
        // unit stays blank and the form cannot be submitted.
        if (response == null) return
        setupUnitField()
    }

    /**
     * Prefills the form from the user's profile and stored dictionary entries. Each text is
     * written only when the profile value is non-blank. Only fields already in signupFields get
     * prefilled, which is why setupUnitField is called after that list is built.
     */
    private fun onStudentInfoLoaded(response: GetStudentInfoResponse?) {
        if (response == null) return
        val student = response.data?.user
        user = student
        if (student != null) {
            // These may overwrite the locally stored name and ID number set by fillUserInfo.
            setEditTextIfNotEmpty(etNameValue,student.realname)
            setEditTextIfNotEmpty(etIDValue,student.identity)
            setEditTextIfNotEmpty(etEmailValue,student.email)
            setEditTextIfNotEmpty(etAddressValue,student.postalAddress)
            setTextIfNotEmpty(tvGenderValue,student.gender?.value)
            setTextIfNotEmpty(tvDiplomaValue,student.diplomaName)
            setTextIfNotEmpty(tvDegreeValue,student.degreeName)
            setTextIfNotEmpty(tvEthnicitiesValue,student.nation)
            setTextIfNotEmpty(tvPoliticalValue,student.politicalStatusName)
            //职务和职称部分
            setTextIfNotEmpty(tvPositionValue,student.dutiesName)
            setTextIfNotEmpty(tvJobTitleValue,student.rankName)
            setTextIfNotEmpty(tvUnitValue,student.unitName)
            //信息其他部分填充
            if (signupFields.isNotEmpty()){
                student.studentDicts?.let { studentDicts ->
                    if (studentDicts.isNotEmpty()){
                        // Entries are looked up by dictId for plain values. dicChildMap is built
                        // but not read.
                        val dicMap = studentDicts.associateBy { dict -> dict.dictId }
                        val dicChildMap = studentDicts.groupBy { dict -> dict.pid }
                        signupFields.forEach { item->
                            LogUtils2.e("TAG----",item.name)
                            val itemDic = dicMap[item.dictId]
                            when (item.dictType) {
                                // For a cascaded field, the stored entry whose pid is the field's
                                // dictId becomes the first choice, and an entry whose pid is that
                                // choice's dictId becomes the second. If several match, the last
                                // one wins. The children request makes the second-level picker
                                // usable for editing.
                                0 -> { // 三级联动
                                    studentDicts.forEach {child->
                                        if (item.dictId == child.pid) {
                                            item.firstValue = child.name
                                            item.firstValueId = child.dictId
                                            //二级
                                            studentDicts.forEach {childTwo->
                                                if (child.dictId == childTwo.pid) {
                                                    item.secondValue = childTwo.name
                                                    item.secondValueId = childTwo.dictId
                                                }
                                            }
                                            // 查询当前选项的二级选项
                                            dicsChildrenViewModel.requestDicsAllChildren(
                                                ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this,child.dictId),
                                                child.pid,
                                                false
                                            )
                                        }
                                    }
                                }
                                // Text and number fields take the stored contents as they are.
                                1,4,5 -> { //文本
                                    itemDic?.let { entry -> item.value = entry.contents }
                                }
                                2,6 ->{//日期
                                    // Dates arrive as timestamps and are formatted to the same
                                    // text form the date picker writes.
                                    itemDic?.let { entry -> item.value = entry.dateTime?.formatTimestamp() }
                                }
                                7 ->{
                                    // Range example: start and end both present gives "start/end".
                                    // With the end missing, an optional field gets "start/--",
                                    // while a required field keeps no value, so isRequiredFilled
                                    // still reports it as empty.
                                    itemDic?.let { entry ->
                                        item.firstValue = entry.dateTime?.formatTimestamp()
                                        item.secondValue = entry.endTime?.formatTimestamp()
                                        val begin = entry.dateTime?.formatTimestamp()?:"--"
                                        val end = entry.endTime?.formatTimestamp()?:"--"
                                        if (item.isRequired == 1) {
                                            if (entry.dateTime?.formatTimestamp() != null && entry.endTime?.formatTimestamp() != null){
                                                val dateText = begin+"/"+ end
                                                item.value = dateText
                                            }
                                        }else {
                                            val dateText = begin+"/"+ end
                                            item.value = dateText
                                        }

                                    }
                                }

                                else ->{}
                            }
                        }

                    }
                }
            }
            // Redraws the list after the in-place changes above. The birthday is set only for a
            // positive timestamp, so a zero or missing one keeps the date taken from the ID
            // number.
            adapter?.resetDatas(signupFields)
            val birthday = student.birthday
            if (birthday != null && birthday >0){
                setTextIfNotEmpty(tvBirthValue,birthday.formatTimestamp())
            }
            lbConfirm.setmBtnEnabled(isRequiredFilled())
        }

    }

    // 处理参训角色/学科选项
    private fun onTrainOptionsLoaded(response: RoleOrSubjectResponseBean?) {
        // Shows the role or subject row only when its list is non-empty, and adds "13" or "14" to
        // visibleIds so that the row becomes required.
        if (response == null) return
        val typeFieldId = response.type
        // A null type becomes -1 and is treated as the subject reply, like any type other than
        // roleType.
        if (typeFieldId?:-1 == roleType) {
            trainRoleList=response.data
            if (trainRoleList.isNullOrEmpty()) {
                llTrainRole.visibility = View.GONE
                trainRoleChecked = false
            }else{
                llTrainRole.visibility = View.VISIBLE
                trainRoleChecked = true
                // A second non-empty reply, for example after onRetry, adds the id again. The
                // checks then just test the same row twice.
                fieldIds.add("13")
                visibleIds.add("13")
            }
        }else {
            trainSubjectList = response.data
            if (trainSubjectList.isNullOrEmpty()) {
                llTrainSubject.visibility = View.GONE
                trainSubjectChecked = false
            }else{
                llTrainSubject.visibility = View.VISIBLE
                trainSubjectChecked = true
                fieldIds.add("14")
                visibleIds.add("14")
            }
        }
        lbConfirm.setmBtnEnabled(isRequiredFilled())
    }

    // 处理业务字典子项
    private fun onChildDicLoaded(response: DicsAllChildrenResponseBean?) {
        // An empty or missing list leaves secondList unchanged, so a leaf first choice leaves the
        // second box without options and isRequiredFilled does not demand it.
        if (response == null) return
        val dicId = response.pid?:""
        val bool = !response.data.isNullOrEmpty()
        signupFields.forEach { item->
            if (item.dictId == dicId) {
                // Matches the field by the response pid, which the requests in showChildPicker and
                // onStudentInfoLoaded pass as the parent id.
                if (bool) {
                    item.secondList = response.data
                    adapter?.resetDatas(signupFields)
                }
            }
        }
    }

    // 处理职务/职称选项
    private fun onEngNameLoaded(response: EngNameResponseBean?) {
        // The response's engName tells duties from rank. Null or any other value counts as rank,
        // so the job-title list is filled.
        if (response == null) return
        val isDuties = response.engName?:"" == dutiesKey
        if (isDuties) {
            positionList = response.data
            // A prefetch stores the list silently. A tap-triggered request opens the matching
            // picker once the list arrives.
            positionClickFlag = response.clickFlag?:false
            if (positionClickFlag) showPositionPicker()
        } else {
            jobTitleList = response.data
            jobTitleClickFlag = response.clickFlag?:false
            if (jobTitleClickFlag) showJobTitlePicker()
        }
    }

    // 处理提交结果
    private fun onSignUpSubmitted(response: ChooseSignUpResponseBean?) {
        // Any non-null response is treated as success here.
        if (response == null) return
        CommonUtils.showToast(this,"提交成功")
        if (offlineCourse) {
            // Offline sign-ups wait 500 ms on the main thread, which leaves time for the toast,
            // then open the project via navigateAfterSignUp. This page is not finished on this
            // branch.
            Handler(Looper.getMainLooper()).postDelayed({ navigateAfterSignUp() },500)
        } else {
            // Normal sign-ups post an event of type 10 for other screens and then close this page.
            EventBusUtils.postEvent(EventMessage<Any>(10))
            // 关闭报名页
            finish()
        }
    }

    /**
     * Uses projectIdForSubmit and the ids from startOffline; only called in offline mode, where
     * those were all set.
     */
    private fun navigateAfterSignUp() {
        enterOfflineProject(
            this,
            projectIdForSubmit,
            offlineCourse,
            classIdList,
            courseId,
            orgId,
            classId
        )
    }

    // 出生日期选择，范围从 1900 年至今
    fun showBirthPicker() {
        // The range ends at the current date, so a future birth date cannot be chosen. Only year,
        // month and day columns are shown.
        CommonUtils.hideKeyboard(clRoot,this)
        val startDate = Calendar.getInstance()
        startDate.set(1900, 1, 1)
        // Picking a date replaces the shown birth date; collectAndValidate later reads that text
        // as "dob".
        val pvTime: TimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tvBirthValue.setText(date.formatDate())
            lbConfirm.setmBtnEnabled(isRequiredFilled())
        })
            .setRangDate(startDate, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    /**
     * flag -1 stores a single date. Flag 1 and flag 2 set the start and end of a range, and the
     * stored value is "start/end" with "--" standing for a side not yet chosen.
     */
    private fun showDatePicker(view: View, listBean: SignupconfigSstudentData, flag:Int = -1) {
        CommonUtils.hideKeyboard(clRoot,this)
        val pvTime: TimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val raw = date.formatDate()
            if (view is ClearEditText) {
                when (flag) {
                    // A new start with no end is stored as "start/--" only when the field is
                    // optional. A required field keeps no value until both sides exist.
                    1 -> {
                        listBean.firstValue = raw
                        if (listBean.secondValue.isNullOrEmpty()){
                            if (listBean.isRequired ==0) {
                                val dateText = raw +"/"+ "--"
                                listBean.value = dateText
                                listBean.dictId?.let { businessDictMap[it]=dateText }
                            }
                        }else{
                            // 计算两日期的毫秒差
                            val diffMs = CommonUtils.toMillis(raw) - CommonUtils.toMillis(listBean.secondValue)
                            // A positive difference means the start is after the end. Example:
                            // start at day 10 and end at day 5 gives a positive difference, so the
                            // toast shows and the callback returns without updating the box text
                            // or the value.
                            if (diffMs>0){
                                showToast("结束时间必须大于或等于开始时间")
                                return@OnTimeSelectListener
                            }
                            val dateText = raw +"/"+  listBean.secondValue
                            listBean.value = dateText
                            listBean.dictId?.let { businessDictMap[it]=dateText }
                        }
                    }
                    // Mirror of the start case: with a start present the end is checked against
                    // it, and with no start an optional field gets "--/end".
                    2 ->{
                        listBean.secondValue = raw
                        if (!listBean.firstValue.isNullOrEmpty()){
                            // Equal dates pass, since only a start later than the end is rejected.
                            if (CommonUtils.toMillis(listBean.firstValue) > CommonUtils.toMillis(raw)){
                                showToast("结束时间必须大于或等于开始时间")
                                return@OnTimeSelectListener
                            }
                            val dateText = listBean.firstValue +"/"+  raw
                            listBean.dictId?.let {
                                listBean.value = dateText
                                businessDictMap[it]=dateText
                            }
                        }else{
                            if (listBean.isRequired ==0) {
                                val dateText = "--"+"/"+  raw
                                listBean.value =dateText
                                listBean.dictId?.let { businessDictMap[it]=dateText }
                            }
                        }

                    }
                    else -> {
                        // Single dates are stored under the field's dictId both on the item and in
                        // businessDictMap.
                        listBean.value = raw
                        businessDictMap[listBean.dictId]=raw
                    }
                }
                view.setShowText(raw)
                lbConfirm.setmBtnEnabled(isRequiredFilled())
                LogUtils2.e("TAG",signupFields.toString())
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    /**
     * 限制点击事件的工具类，拦截短时间内的重复点击。
     * 子类重写 [doOnClick] 处理点击逻辑。
     */
    abstract class SingleClickListener protected constructor(
        private val view: View,
        private val delayMillis: Long
    ) :
        View.OnClickListener {
        /**
         * Time of the last click that was handled; ignored clicks do not move it.
         */
        private var mLastClickTime: Long = 0
        private var awaitingFirstClick = true // 第一次点击直接响应

        /**
         * Example with 800 ms: a click at 1000 runs, at 1500 it is ignored (500 < 800), and at
         * 1900 it runs again (900 from the last handled click).
         */
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()

            // 如果是第一次点击，直接执行点击事件并重置 awaitingFirstClick 标志
            if (awaitingFirstClick) {
                awaitingFirstClick = false
                mLastClickTime = currentTime
                doOnClick(v)
                return
            }

            // 在延迟时间内不处理点击事件
            if (currentTime - mLastClickTime < delayMillis) {
                // Clicks inside the window are dropped; they are not queued.
                return
            }

            mLastClickTime = currentTime // 更新上次点击时间
            doOnClick(v) // 处理点击逻辑
        }

        // 抽象方法，用于处理实际的点击逻辑
        protected abstract fun doOnClick(view: View)
    }

    /**
     * 点击性别pickerview
     */
    class GenderPickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {
        /**
         * Fixed two options, so the empty check below never fires. setGender maps the picked label
         * to the stored code.
         */
        private val data: MutableList<String> = mutableListOf("男","女")
        override fun doOnClick(view: View) {
            CommonUtils.hideKeyboard(activity.clRoot,activity)
            if (data.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvGenderValue.setText(data[options1]) // 展示给用户看
                    //存入服务器字段0：女，1：男
                    activity.setGender(data[options1])
                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<String>()
                pvOptions.setPicker(data)
                pvOptions.show()
            }
        }
    }

    /**
     * 参训角色pickerview
     */
    class ListPickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {

        /**
         * Uses the list loaded by onTrainOptionsLoaded; if the list is missing or empty, the user
         * only sees a toast.
         */
        override fun doOnClick(view: View) {
            if (activity.trainRoleList == null || activity.trainRoleList!!.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvTrainRoleValue.setText(activity.trainRoleList!![options1].name) // 展示给用户看
                    activity.trainRoleList!![options1].id?.let {
                        // Stored under "dicRoleId" only when the option has an id; the label is
                        // shown either way.
                        activity.fieldMap["dicRoleId"]= it
                    }

                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<Any>()
                pvOptions.setPicker(activity.trainRoleList)
                pvOptions.show()
            }
        }
    }

    /**
     * 参训学科pickerview
     */
    class SecondListPickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {

        /**
         * Same as the role picker, but for trainSubjectList, stored under "dicStudentId".
         */
        override fun doOnClick(view: View) {
            if (activity.trainSubjectList == null || activity.trainSubjectList!!.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvTrainSubjectValue.setText(activity.trainSubjectList!![options1].name) // 展示给用户看
                    activity.trainSubjectList!![options1].id?.let {
                        activity.fieldMap["dicStudentId"]= it
                    }

                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<Any>()
                pvOptions.setPicker(activity.trainSubjectList)
                pvOptions.show()
            }
        }
    }
    /**
     * 最高学历pickerview
     */
    class DiplomaPickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {

        override fun doOnClick(view: View) {
            // The list is read again from businessDictDaoHelper on every tap before the picker
            // opens, so it reflects the current stored dictionary. The chosen option's value
            // field, not its name, is stored as "diplomaId".
            activity.diplomaDicList = activity.businessDictDaoHelper?.getDicList(Constants.DIC_DEGREE)
            if (activity.diplomaDicList == null || activity.diplomaDicList!!.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                CommonUtils.hideKeyboard(activity.clRoot,activity)
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvDiplomaValue.setText(activity.diplomaDicList!![options1].name) // 展示给用户看
                    activity.diplomaDicList!![options1].value?.let {
                        activity.fieldMap["diplomaId"]= it
                    }
                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<Any>()
                pvOptions.setPicker(activity.diplomaDicList)
                pvOptions.show()
            }
        }
    }
    /**
     * 学位pickerview
     */
    class DegreePickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {

        override fun doOnClick(view: View) {
            // Loaded with Constants.DIC_SCXL on each tap; the chosen value is stored as "degree".
            activity.degreeDicList = activity.businessDictDaoHelper?.getDicList(Constants.DIC_SCXL) //学士，硕士，博士
            if (activity.degreeDicList == null || activity.degreeDicList!!.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                CommonUtils.hideKeyboard(activity.clRoot,activity)
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvDegreeValue.setText(activity.degreeDicList!![options1].name) // 展示给用户看
                    activity.degreeDicList!![options1].value?.let {
                        activity.fieldMap["degree"]= it
                    }
                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<Any>()
                pvOptions.setPicker(activity.degreeDicList)
                pvOptions.show()
            }
        }
    }
    /**
     * 政治面貌pickerview
     */
    class PoliticalStatusPickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {
        override fun doOnClick(view: View) {
            // Loaded with Constants.DIC_POLITICS on each tap; the chosen value is stored as
            // "political".
            activity.politicalDicList = activity.businessDictDaoHelper?.getDicList(Constants.DIC_POLITICS) //群众，团员，党员
            if (activity.politicalDicList == null || activity.politicalDicList!!.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                CommonUtils.hideKeyboard(activity.clRoot,activity)
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvPoliticalValue.setText(activity.politicalDicList!![options1].name) // 展示给用户看
                    activity.politicalDicList!![options1].value?.let {
                        activity.fieldMap["political"]= it
                    }
                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<Any>()
                pvOptions.setPicker(activity.politicalDicList)
                pvOptions.show()
            }
        }
    }
    /**
     * 民族pickerview
     */
    class EthnicityPickerClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis) {
        override fun doOnClick(view: View) {
            // Loaded with Constants.DIC_NATION on each tap; the chosen value is stored as
            // "nationId".
            activity.nationDicList = activity.businessDictDaoHelper?.getDicList(Constants.DIC_NATION)
            if (activity.nationDicList == null || activity.nationDicList!!.isEmpty()) {
                CommonUtils.showToast(activity, "暂无选项内容，不可点击")
            } else {
                CommonUtils.hideKeyboard(activity.clRoot,activity)
                val builder = OptionsPickerBuilder(
                    activity
                ) { options1, _, _, _ ->
                    activity.tvEthnicitiesValue.setText(activity.nationDicList!![options1].name) // 展示给用户看
                    activity.nationDicList!![options1].value?.let {
                        activity.fieldMap["nationId"]= it
                    }
                    activity.lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
                }
                    .setEllipsizeFlag(false)
                val pvOptions = builder.build<Any>()
                pvOptions.setPicker(activity.nationDicList)
                pvOptions.show()
            }
        }
    }
    /**
     * 职务pickerview
     */
    class EngNameSubmitClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis){
        override fun doOnClick(view: View) {
            // Does not open a picker itself. It requests the duties list with clickFlag true, and
            // onEngNameLoaded opens showPositionPicker when the reply arrives.
            activity.engNameViewModel.requestEngName(ApiUrls.getInstance().engNameUrl(activity), activity.dutiesKey,activity.rootSelId,true)
        }

    }
    /**
     * 职称pickerview
     */
    class OtherNameSubmitClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis){
        override fun doOnClick(view: View) {
            // Same as the position row, but requests rankKey, so the reply opens
            // showJobTitlePicker.
            activity.engNameViewModel.requestEngName(ApiUrls.getInstance().engNameUrl(activity), activity.rankKey,activity.rootSelId,true)
        }

    }

    /**
     * 出生日期pickerview
     */
    class BirthPickerClickListener(
        private val birthView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(birthView, delayMillis){
        override fun doOnClick(view: View) {
            // The 800 ms click window also guards against opening two date pickers.
            activity.showBirthPicker()
        }

    }

    /**
     * 所在单位选择
     */
    class ProjectUnitClickListener(
        private val genderView: View,
        private val delayMillis: Long,
        private val activity: ChooseStudyEnrollInfoActivity
    ):
        SingleClickListener(genderView, delayMillis){
        override fun doOnClick(view: View) {
            // Opens unit selection only for users not bound to an organisation; setupUnitField
            // attaches this listener just in that case.
            SelectUnitActivity.start(activity, "")
        }

    }

    /**
     * The title bar's back action follows the same check as the system back button.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * Text inputs are copied into fieldMap first, so isFormUntouched sees typed text as well as
     * picked values. Leaving with unsaved input needs confirming in the dialog.
     */
    override fun onBackPressed() {
        collectFieldsForBack()
        if(isFormUntouched()) {
            super.onBackPressed()
        }else{
            showBackConfirmDialog()
        }
    }

    /**
     * Every way of closing the page, including the dialog's confirm and a normal sign-up, plays
     * the slide-out-to-right animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }
}
