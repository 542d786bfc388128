package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * Edits a training record. Section visibility and labels come from the study-record category
 * response, and the pick lists come from per-parent dictionary responses cached in dicsBeanMap.
 */
class EditTrainExperienceActivity : CommonBaseActivity() {

    companion object {
        const val MODE_BASIC = 1
        const val CHANNEL_FLAG = 2
        @JvmStatic
        fun handleStudentInfo(activity: EditTrainExperienceActivity, response: GetStudentInfoResponse?) = with(activity) {
            // A null response leaves studentUser and every view as they were; only a non-null
            // response with null data clears studentUser.
            if (response == null) {
                return@with
            }
            // This is set before the mode check, so the non-basic adapter gets the same user
            // object.
            studentUser = response.data?.user
            studentUser?.let { user ->
                if (levelType == MODE_BASIC) {
                    // Blank or null values show "--". Gender is only checked for null, so a blank
                    // gender value is shown as it is.
                    findViewById<TextView>(R.id.tvNameValue).text = if (user.realname.isNullOrBlank()) "--" else user.realname
                    findViewById<TextView>(R.id.tvGenderValue).text = user.gender?.value ?: "--"
                    findViewById<TextView>(R.id.tvIdCardValue).text = if (user.identity.isNullOrBlank()) "--" else user.identity
                    findViewById<TextView>(R.id.tvDutiesValue).text = if (user.dutiesName.isNullOrBlank()) "--" else user.dutiesName
                    findViewById<TextView>(R.id.tvRankValue).text = if (user.rankName.isNullOrBlank()) "--" else user.rankName
                    findViewById<TextView>(R.id.tvUseLevelValue).text = if (user.categoryName.isNullOrBlank()) "--" else user.categoryName
                    findViewById<TextView>(R.id.tvWorkUnitValue).text = if (user.unitName.isNullOrBlank()) "--" else user.unitName
                    // declareName is whatever the activity holds when this response arrives, not a
                    // value from the response.
                    findViewById<TextView>(R.id.tvTypeValue).text = if (declareName.isNullOrBlank()) "--" else declareName
                } else {
                    // Outside MODE_BASIC the fields are rendered by the custom adapter, which must
                    // already be initialised because it is lateinit.
                    editTrainExperienceCustomAdapter.updateStudentInfo(studentUser, declareName)
                }
            }
        }

        @JvmStatic
        fun handleDicsChildren(activity: EditTrainExperienceActivity, bean: DicsAllChildrenResponseBean?) = with(activity) {
            if (bean == null) {
                return@with
            }
            // A missing pid is cached under "" and never matches a dict id, because blank ids are
            // never requested.
            val key = bean.pid ?: ""
            dicsBeanMap[key] = bean
            // Kotlin takes the first matching branch, so if cachedUserId ever equals
            // qualityDictId, the quality list is not rebuilt.
            when (key) {
                cachedUserId -> {
                    findViewById<View>(R.id.viewTrainChannelTwo).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTrainChannelTwo).visibility = View.VISIBLE
                }

                // The quality list is rebuilt from scratch and then marks the items already
                // chosen. For example, if dicItems holds dictIds a and c and the response has a,
                // b, c, then a and c end up selected and b does not. Items are only ever set true
                // here.
                qualityDictId -> {
                    dicsAllChildrenListCopy.clear()
                    bean.data?.let {
                        dicsAllChildrenListCopy.addAll(it)
                        dicsAllChildrenListCopy.forEach { bean ->
                            val id = bean.dictId
                            dicItems.forEach {
                                if (id == it.dictId) {
                                    bean.selected = true
                                }
                            }
                        }
                    }
                    trainQualityAdapter.notifyDataSetChanged()
                }

                else -> {
                    // Only flagged responses open a picker. Any other response just refreshes the
                    // cache entry above.
                    if (bean.clickFlag == true) {
                        showOptionsPicker(key)
                    }
                }
            }
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isFormValid())
        }

        @JvmStatic
        fun handleStudyCategories(activity: EditTrainExperienceActivity, bean: StudyRecordCategoryResponseBean?) = with(activity) {
            if (bean == null) {
                return@with
            }
            categories = bean.data ?: mutableListOf<StudyRecordCategoryResponseData>()
            if (categories.isNotEmpty()) {
                categories.forEach { item ->
                    when (item.code) {
                        "project_channel" -> {//计划课程渠道
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llTrainChannel).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llTrainChannel).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvTrainChannelTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvTrainChannelTag).visibility = View.VISIBLE
                            }
                            channelEngName = item.engName
                            channelDictId = item.dictId
                            // The section's dict id is stored on its value view, so the parent id
                            // travels with the view that shows the choice.
                            findViewById<TextView>(R.id.tvTrainChannelOneValue).tag = channelDictId
                            findViewById<TextView>(R.id.tvTrainChannelTitle).text = item.name
                        }

                        "project_content" -> {//考核内容
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llTrainContent).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llTrainContent).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvTrainContentTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvTrainContentTag).visibility = View.VISIBLE
                            }
                            contentEngName = item.engName
                            contentDictId = item.dictId
                            findViewById<TextView>(R.id.tvTrainContentValue).tag = contentDictId
                            findViewById<TextView>(R.id.tvTrainContentKey).text = item.name
                        }

                        "project_level" -> { //培训级别
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llLevel).visibility = View.GONE
                                // The level row is the only one with a separate divider, so the
                                // divider is hidden and shown with it.
                                findViewById<View>(R.id.viewLevel).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llLevel).visibility = View.VISIBLE
                                findViewById<View>(R.id.viewLevel).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvLevelTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvLevelTag).visibility = View.VISIBLE
                            }
                            levelEngName = item.engName
                            levelDictId = item.dictId
                            findViewById<TextView>(R.id.tvLevelValue).tag = levelDictId
                            findViewById<TextView>(R.id.tvLevelKey).text = item.name
                        }

                        "project_way" -> {
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llTrainFunction).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llTrainFunction).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvTrainFunctionTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvTrainFunctionTag).visibility = View.VISIBLE
                            }
                            functionEngName = item.engName
                            channelThreeName = item.dictId//机构职能
                            findViewById<TextView>(R.id.tvTrainFunctionValue).tag = channelThreeName
                            findViewById<TextView>(R.id.tvTrainFunctionKey).text = item.name
                        }

                        "project_nature" -> {//培训性质
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llTrainQuality).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llTrainQuality).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvTrainQualityTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvTrainQualityTag).visibility = View.VISIBLE
                            }
                            qualityEngName = item.engName
                            // No view tag here. The quality choices are a multi-select list filled
                            // in handleDicsChildren when this id's children arrive.
                            qualityDictId = item.dictId//课程性质
                            findViewById<TextView>(R.id.tvTrainQualityTitle).text = item.name
                        }

                        "project_mode" -> {//培训形式
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llForm).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llForm).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvFormTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvFormTag).visibility = View.VISIBLE
                            }
                            modeEngName = item.engName
                            modeDictId = item.dictId
                            findViewById<TextView>(R.id.tvFormValue).tag = modeDictId
                            findViewById<TextView>(R.id.tvFormKey).text = item.name
                        }

                        "project_type" -> {
                            if (item.isShow != 1) {
                                findViewById<LinearLayout>(R.id.llTrainCategory).visibility = View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.llTrainCategory).visibility = View.VISIBLE
                            }
                            if (item.isRequired != 1) {
                                findViewById<TextView>(R.id.tvTrainCategoryTag).visibility = View.INVISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvTrainCategoryTag).visibility = View.VISIBLE
                            }
                            categoryEngName = item.engName
                            categoryDictId = item.dictId
                            findViewById<TextView>(R.id.tvTrainCategoryValue).tag = categoryDictId
                            findViewById<TextView>(R.id.tvTrainCategoryKey).text = item.name
                        }
                    }
                }
                // After all sections are read, each section's child list is requested. Blank or
                // null ids are skipped, so no request goes out with an empty parent. The requests
                // only run when the category list is non-empty.
                modeDictId?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, modeDictId), modeDictId ?: "", false)
                    }
                }
                levelDictId?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, levelDictId), levelDictId ?: "", false)
                    }
                }
                channelThreeName?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, channelThreeName), channelThreeName ?: "", false)
                    }
                }
                categoryDictId?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, categoryDictId), categoryDictId ?: "", false)
                    }
                }
                contentDictId?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, contentDictId), contentDictId ?: "", false)
                    }
                }
                qualityDictId?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, qualityDictId), qualityDictId ?: "", false)
                    }
                }
                channelDictId?.let {
                    if (!it.isNullOrBlank()) {
                        dicsAllChildrenViewModel.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, channelDictId), channelDictId ?: "", false)
                    }
                }
            }
        }

        @JvmStatic
        fun handleCustomCategories(activity: EditTrainExperienceActivity, bean: StudyRecordCategoryCustomResponseBean?) = with(activity) {
            if (bean == null) {
                return@with
            }
            customCategories = bean.data ?: mutableListOf<StudyRecordCategoryCustomResponseData>()
            if (customCategories.isNotEmpty()) {
                editTrainExperienceCustomAdapter.resetDatas(customCategories)
                editTrainExperienceCustomAdapter.notifyDataSetChanged()
            } else {
                findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(validateForm())
            }
        }
    }

    private var channelEngName: String? = null//学习渠道
    private var levelEngName: String? = null//培训级别
    private var modeEngName: String? = null//培训形式
    private var functionEngName: String? = null//机构
    private var categoryEngName: String? = null//培训类别
    private var qualityEngName: String? = null//课程属性
    private var contentEngName: String? = null//考核内容
    private var categories: List<StudyRecordCategoryResponseData> = mutableListOf()
    private var customCategories: List<StudyRecordCategoryCustomResponseData> = mutableListOf()
    /**
     * These are the dict items already chosen. Matching against them is by dictId only.
     */
    private var dicItems = mutableListOf<DicsAllChildrenResponseData>()
    private var dicsAllChildrenListCopy = mutableListOf<DicsAllChildrenResponseData>()

    private val fieldValues = mutableMapOf<String, String>()//value name
    /**
     * The default is MODE_BASIC, so the fixed student-info views are filled unless another mode is
     * set.
     */
    private var levelType: Int = MODE_BASIC
    /**
     * Holds the latest response for each parent id. A later response with the same pid replaces
     * the earlier one.
     */
    private var dicsBeanMap = mutableMapOf<String, DicsAllChildrenResponseBean>()

    private var studentUser: GetStudentInfoResponseUser? = null
    private var cachedUserId: String? = null

    private var declareId: String? = null
    private var declareName: String? = null

    private var channelDictId: String? = null//学习渠道
    private var levelDictId: String? = null//培训级别
    private var modeDictId: String? = null//培训形式
    private var qualityDictId: String? = null//课程属性
    private var contentDictId: String? = null//考核内容
    private var categoryDictId: String? = null//培训类别
    private var channelThreeName: String? = null//机构

    /**
     * Both adapters are lateinit. A handler that reaches them before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trainQualityAdapter: TrainQualityAdapter

    private lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter

    /**
     * This is lazy so the ViewModelProvider is not built while the activity is being constructed.
     * It is created on first use and scoped to this activity.
     */
    private val dicsAllChildrenViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(this).get(DicsAllChildrenViewModel::class.java)
    }

}
