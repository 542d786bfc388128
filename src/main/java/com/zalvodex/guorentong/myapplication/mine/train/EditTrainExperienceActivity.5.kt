package com.zalvodex.guorentong.myapplication.mine.train

import android.annotation.SuppressLint
import android.view.View
import androidx.activity.viewModels
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFlowApply
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import kotlinx.android.synthetic.main.activity_edit_train_experience.*

class EditTrainExperienceActivity : CommonBaseActivity() {

    var levelDictId: String? = null
    var modeDictId: String? = null//模式
    var train: TrainExperienceDescResponseTrain? = null
    var businessDictList: MutableList<DicsAllChildrenResponseData>? = null
    var flowApply: TrainExperienceDescResponseFlowApply? = null
    var channelEngName: String? = null
    var levelEngName: String? = null
    var modeEngName: String? = null
    var functionEngName: String? = null
    var categoryEngName: String? = null
    var qualityEngName: String? = null
    var contentEngName: String? = null
    var channelThreeName: String? = null
    lateinit var trainQualityAdapter: TrainQualityAdapter
    private var cachedUserId: String? = null
    var channelDictId: String? = null
    var qualityDictId: String? = null
    var contentDictId: String? = null
    var categoryDictId: String? = null
    var dicItems = mutableListOf<DicsAllChildrenResponseData>()
    var dicsAllChildrenListCopy = mutableListOf<DicsAllChildrenResponseData>()
    // Maps a section's dictId to the dictId of the chosen child. A null pid or dictId is stored as
    // an empty string.
    private val fieldValues = mutableMapOf<String, String>()
    var trainingRecordList = mutableListOf<TrainExperienceDescResponseTrainingRecord>()
    private var dicsBeanMap = mutableMapOf<String, DicsAllChildrenResponseBean>()
    private val applyExperienceDescVm by viewModels<ApplyExperienceDescViewModel>()
    private val customDescViewModelLazy by viewModels<DicsAllChildrenViewModel>()

    /**
     * 默认值操作
     */
    @SuppressLint("SetTextI18n")
    private fun bindTrainExperience(data: TrainExperienceDescResponseBean?) {
        if (data == null) {
            return
        }
        data.data?.apply {
            this@EditTrainExperienceActivity.flowApply = this.flowApply
            this@EditTrainExperienceActivity.businessDictList = this.dictBusinessList
            // A null record list becomes an empty list, so later code never needs a null check.
            this@EditTrainExperienceActivity.trainingRecordList = this.trainingRecordList?.toMutableList() ?: mutableListOf()
            this@EditTrainExperienceActivity.train = this.train
        } ?: return
        // fillForm runs before the dictId and engName fields below are refreshed from train, so it
        // sees the values left by any earlier bind.
        fillForm()
        modeDictId = train?.projectMode?.dictId
        levelDictId = train?.projectLevel?.dictId
        // channelThreeName holds the training-function dictId, not a name.
        channelThreeName = train?.projectFunction?.dictId
        categoryDictId = train?.projectCategory?.dictId
        contentDictId = train?.projectContent?.dictId
        qualityDictId = train?.projectQuality?.dictId
        channelDictId = train?.projectChannel?.dictId
        modeEngName = train?.projectMode?.engName
        levelEngName = train?.projectLevel?.engName
        functionEngName = train?.projectFunction?.engName
        categoryEngName = train?.projectCategory?.engName
        contentEngName = train?.projectContent?.engName
        qualityEngName = train?.projectQuality?.engName
        channelEngName = train?.projectChannel?.engName

        //模式是否显示
        if (train?.projectMode?.isShow== 1) {
            llForm.visibility = View.VISIBLE
        } else {
            llForm.visibility = View.GONE
        }
        //模式是否必填
        if (train?.projectMode?.isRequired == 1) {
            tvFormTag.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the required-mark's space, so labels stay aligned whether or not the
            // field is required.
            tvFormTag.visibility = View.INVISIBLE
        }
        tvFormValue.tag = modeDictId
        tvFormKey.text = train?.projectMode?.name

        //培训功能是否显示
        if (train?.projectFunction?.isShow == 1) {
            llTrainFunction.visibility = View.VISIBLE
        } else {
            llTrainFunction.visibility = View.GONE
        }
        //培训功能是否必填
        if (train?.projectFunction?.isRequired == 1) {
            tvTrainFunctionTag.visibility = View.VISIBLE
        } else {
            tvTrainFunctionTag.visibility = View.INVISIBLE
        }
        tvTrainFunctionValue.tag = channelThreeName
        tvTrainFunctionKey.text = train?.projectFunction?.name

        //培训类别显示
        if (train?.projectCategory?.isShow == 1) {
            llTrainCategory.visibility = View.VISIBLE
        } else {
            llTrainCategory.visibility = View.GONE
        }
        //培训类别是否必填
        if (train?.projectCategory?.isRequired == 1) {
            tvTrainCategoryTag.visibility = View.VISIBLE
        } else {
            tvTrainCategoryTag.visibility = View.INVISIBLE
        }
        tvTrainCategoryValue.tag = categoryDictId
        tvTrainCategoryKey.text = train?.projectCategory?.name

        //培训课程是否显示
        if (train?.projectQuality?.isShow == 1) {
            llTrainQuality.visibility = View.VISIBLE
        } else {
            llTrainQuality.visibility = View.GONE
        }
        //培训课程是否必填
        if (train?.projectQuality?.isRequired == 1) {
            tvTrainQualityTag.visibility = View.VISIBLE
        } else {
            tvTrainQualityTag.visibility = View.INVISIBLE
        }
        // Quality has no value tag. Its selections live in dicItems and are shown through
        // trainQualityAdapter.
        tvTrainQualityTitle.text = train?.projectQuality?.name

        //培训内容是否显示
        if (train?.projectContent?.isShow == 1) {
            llTrainContent.visibility = View.VISIBLE
        } else {
            llTrainContent.visibility = View.GONE
        }
        //培训内容是否必填
        if (train?.projectContent?.isRequired == 1) {
            tvTrainContentTag.visibility = View.VISIBLE
        } else {
            tvTrainContentTag.visibility = View.INVISIBLE
        }
        tvTrainContentValue.tag = contentDictId
        tvTrainContentKey.text = train?.projectContent?.name

        //培训渠道是否显示
        if (train?.projectChannel?.isShow == 1) {
            llTrainChannel.visibility = View.VISIBLE
        } else {
            llTrainChannel.visibility = View.GONE
        }
        //培训渠道是否必填
        if (train?.projectChannel?.isRequired == 1) {
            tvTrainChannelTag.visibility = View.VISIBLE
        } else {
            tvTrainChannelTag.visibility = View.INVISIBLE
        }
        tvTrainChannelOneValue.tag = channelDictId
        tvTrainChannelTitle.text = train?.projectChannel?.name

        //录取人员级别是否显示
        if (train?.projectLevel?.isShow == 1) {
            llLevel.visibility = View.VISIBLE
            viewLevel.visibility = View.VISIBLE
        } else {
            llLevel.visibility = View.GONE
            viewLevel.visibility = View.GONE
        }
        //录取人员级别是否必填
        if (train?.projectLevel?.isRequired == 1) {
            tvLevelTag.visibility = View.VISIBLE
        } else {
            tvLevelTag.visibility = View.INVISIBLE
        }
        tvLevelValue.tag = levelDictId
        tvLevelKey.text = train?.projectLevel?.name
        //遍历赋值
        dicsAllChildrenListCopy.clear()
        businessDictList?.let {
            if (it.isNotEmpty()) {
                // Entries are matched to a section by pid, and the first matching branch wins in
                // the order mode, level, quality, channel, category, content, function. An entry
                // with a null pid matches the first section whose id is also null.
                for (data in it) {
                    if (modeDictId == data.pid) {
                        tvFormValue.text = data.name ?: "--"
                        // fieldValues is keyed by the section's dictId, so a later entry with the
                        // same pid overwrites the earlier value; the shown text follows the same
                        // last-wins rule.
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (levelDictId == data.pid) {
                        tvLevelValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (qualityDictId == data.pid) {
                        // Quality is multi-select: every child of the quality id is marked
                        // selected and added, not just one.
                        data.isSelected = true
                        dicItems.add(data)
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (channelDictId == data.pid) {
                        tvTrainChannelOneValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        // cachedUserId holds the dictId of the chosen first-level channel.
                        cachedUserId = data.dictId
                        // Channel has two levels. The chosen first-level entry's dictId is the
                        // parent of the second-level choice, so the whole list is scanned again
                        // for that child. The second row is shown only if such a child exists.
                        businessDictList?.forEach { response2Data2 ->
                            if (cachedUserId == response2Data2.pid) {
                                tvTrainChannelTwoValue.text = response2Data2.name ?: "--"
                                // This tag holds the first-level channel dictId (the child's pid),
                                // not the child's own id.
                                tvTrainChannelTwoValue.tag = response2Data2.pid
                                fieldValues[response2Data2.pid ?: ""] = response2Data2.dictId ?: ""
                                llTrainChannelTwo.visibility = View.VISIBLE
                                viewTrainChannelTwo.visibility = View.VISIBLE
                            }
                        }
                        continue
                    } else if (categoryDictId == data.pid) {
                        tvTrainCategoryValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (contentDictId == data.pid) {
                        tvTrainContentValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (channelThreeName == data.pid) {
                        tvTrainFunctionValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                    }
                }
            }
        }
        // trainQualityAdapter must be initialised before this bind runs, or the lateinit access
        // throws. The refresh comes after dicItems is filled.
        trainQualityAdapter.notifyDataSetChanged()
        // Each non-blank section id fetches its children so the picker for that section has
        // options. Blank or null ids skip the request.
        if (!modeDictId.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, modeDictId), modeDictId ?: "", false)
        }
        if (!levelDictId.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, levelDictId), levelDictId ?: "", false)
        }
        if (!channelThreeName.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, channelThreeName), channelThreeName ?: "", false)
        }
        if (!categoryDictId.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, categoryDictId), categoryDictId ?: "", false)
        }
        if (!contentDictId.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, contentDictId), contentDictId ?: "", false)
        }
        if (!qualityDictId.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, qualityDictId), qualityDictId ?: "", false)
        }
        if (!channelDictId.isNullOrBlank()) {
            customDescViewModelLazy.loadDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, channelDictId), channelDictId ?: "", false)
        }
        // This is evaluated last, after fieldValues has been filled from the dictionary list.
        lbSubmit.setmBtnEnabled(isFormValid())
    }

    companion object {
        const val CHANNEL_FLAG = 2
    }
}
