package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import com.google.gson.Gson
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import app.util.CommonUtils
import app.util.LogUtils2
import datetime.toTimeMillis
import kotlinx.android.synthetic.main.activity_edit_train_experience.*
import org.json.JSONArray
import org.json.JSONObject

class EditTrainExperienceActivity : CommonBaseActivity() {
    /**
     * Maps a dict id taken from a value view's tag to the value sent as "content" in businessDict.
     */
    private val fieldValues = mutableMapOf<String, String>()

    // 等级类型为自定义所用字段
    private lateinit var customAdapter: EditTrainExperienceCustomAdapter

    /**
     * Only items with selected set are sent, one businessDict entry each.
     */
    private var dicsAllChildrenListCopy = mutableListOf<DicsAllChildrenResponseData>()
    private var currentTrainId:String? = null
    private var declareId: String? = null
    private var selectedValue: String? = null
    private var modeEngName: String? = null
    private var levelEngName: String? = null
    private var functionEngName: String? = null
    private var categoryEngName: String? = null
    private var contentEngName: String? = null
    private var channelEngName: String? = null
    private var levelType = 1
    private var TAG = "EditTrainExperienceActivity"
    private var picPaths = mutableListOf<String>()
    private var fileJsonList = mutableListOf<TrainExperienceDescResponseFileJson>()
    /**
     * Keys are only added or overwritten here, never removed, so an optional key set by an earlier
     * call keeps its old value if that field is blank now.
     */
    private var customDictMap  = mutableMapOf<String, String>()

    /**
     * Custom-type fields keyed by engName. Each entry becomes one businessDict object.
     */
    private var customDictMap2 = mutableMapOf<String, String>()

    // saveType 为 0 时校验必填项
    private fun saveTrainExperience(saveType: Int, weightIsShow:Boolean) {
        // id and reportType are always present, with "" when unknown.
        if (!currentTrainId.isNullOrBlank()) {
            customDictMap["id"] = currentTrainId!!
        } else {
            customDictMap["id"] = ""
        }

        if (!declareId.isNullOrBlank()) {
            customDictMap["reportType"] = declareId!!
        } else {
            customDictMap["reportType"] = ""
        }

        // levelType 1 reads the fixed form fields. Any other value takes the custom branch, which
        // uses customAdapter and customDictMap2 instead.
        if (levelType == 1) {
            var searchBeanProjectName:String? = null
            // 等级类型非自定义型
            if (etProjectValue.text.toString().isNotBlank()) {
                searchBeanProjectName = etProjectValue.text.toString()
            } else {
                if (saveType == 0 ) {
                    CommonUtils.showToast(this, getString(R.string.please_input_project_name))
                    nsvEte.smoothScrollTo(0, llProject.top)
                    return
                }
            }
            var searchBeanYear:String? = null
            if (tvYearValue.text.toString().isNotBlank()) {
                searchBeanYear = tvYearValue.text.toString()
            } else {
                if (saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_year))
                    nsvEte.smoothScrollTo(0, llYear.top)
                    return
                }
            }
            var searchBeanForm:String? = null
            val jsonArray = JSONArray()
            var jsonObject:JSONObject
            if (tvFormValue.text.toString().isNotBlank()) {
                searchBeanForm = tvFormValue.text.toString()
                // The tag must hold the dict id as a String. A null or non-String tag makes this
                // cast throw, so every filled value view needs its tag set when a value is picked.
                val trainingFormDictId = tvFormValue.tag as String
                // searchBeanForm is replaced by the fieldValues entry for the tag's id. If the id
                // has no entry it becomes null, trainingType is left unset (or "" for saveType 1),
                // and org.json drops "content" from this object because put with a null value
                // removes the key.
                searchBeanForm = fieldValues[trainingFormDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", searchBeanForm)
                jsonObject.put("engName", modeEngName)
                jsonObject.put("description",  tvFormKey.text)
                jsonArray.put(jsonObject)
            } else {
                // 本身是必填才判断
                if (saveType == 0 && tvFormTag.visibility == View.VISIBLE )  {
                    CommonUtils.showToast(this, "请选择${tvFormKey.text}")
                    nsvEte.smoothScrollTo(0, llForm.top)
                    return
                }
            }
            var searchBeanLevel:String? = null
            // 等级 levelDictId
            if (tvLevelValue.text.toString().isNotBlank()) {
                searchBeanLevel = tvLevelValue.text.toString()
                val trainingLevelDictId = tvLevelValue.tag as String
                val engName = fieldValues[trainingLevelDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engName)
                jsonObject.put("engName", levelEngName)
                jsonObject.put("description",  tvLevelKey.text)
                jsonArray.put(jsonObject)
            } else {
                // Hidden rows and rows without a visible required marker are never enforced.
                if (saveType == 0 && llLevel.visibility == View.VISIBLE && tvLevelTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvLevelKey.text}")
                    nsvEte.smoothScrollTo(0, llLevel.top)
                    return
                }
            }

           var searchBeanEndorsement:String? = null
            if (etSponsorValue.text.toString().isNotBlank()) {
                searchBeanEndorsement = etSponsorValue.text.toString()
            }

            var searchBeanFunction:String? = null
            if (tvTrainFunctionValue.text.toString().isNotBlank()) {
                searchBeanFunction = tvTrainFunctionValue.text.toString()
                val trainingFunctionDictId = tvTrainFunctionValue.tag as String
                val engNameFunction = fieldValues[trainingFunctionDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engNameFunction)
                jsonObject.put("engName", functionEngName)
                jsonObject.put("description",  tvTrainFunctionKey.text)
                jsonArray.put(jsonObject)
            } else {
                if (saveType == 0 && llTrainFunction.visibility == View.VISIBLE && tvTrainFunctionTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvTrainFunctionKey.text}")
                    nsvEte.smoothScrollTo(0, llTrainFunction.top)
                    return
                }
            }
            if (tvTrainCategoryValue.text.toString().isNotBlank()) {
                searchBeanFunction = tvTrainCategoryValue.text.toString()
                val dictsChildrenDictId = tvTrainCategoryValue.tag as String
                val engNameClass = fieldValues[dictsChildrenDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engNameClass)
                jsonObject.put("engName", categoryEngName)
                jsonObject.put("description",  tvTrainCategoryKey.text)
                jsonArray.put(jsonObject)
            } else {
                if (saveType == 0 && llTrainCategory.visibility == View.VISIBLE && tvTrainCategoryTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvTrainCategoryKey.text}")
                    nsvEte.smoothScrollTo(0, llTrainCategory.top)
                    return
                }
            }

            if (tvTrainContentValue.text.toString().isNotBlank()) {
                searchBeanFunction = tvTrainContentValue.text.toString()
                val trainingContentDictId = tvTrainContentValue.tag as String
                val engName = fieldValues[trainingContentDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engName)
                jsonObject.put("engName", contentEngName)
                jsonObject.put("description",  tvTrainContentKey.text)
                jsonArray.put(jsonObject)
            } else {
                if (saveType == 0 && llTrainContent.visibility == View.VISIBLE && tvTrainContentTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvTrainContentKey.text}")
                    nsvEte.smoothScrollTo(0, llTrainContent.top)
                    return
                }
            }

            // !!!list集合中有几个dicsId就循环for几次
            var contentSize = 0
            // Each selected item adds its own entry, all sharing tvTrainQualityTitle as
            // description. Three selections give three objects in businessDict.
            for (index in dicsAllChildrenListCopy) {
                if (index.selected) {
                    val dictsId = index.dictId
                    val engNameThree = index.engName
                    jsonObject = JSONObject()
                    jsonObject.put("content", dictsId)
                    jsonObject.put("engName", engNameThree)
                    jsonObject.put("description",  tvTrainQualityTitle.text)
                    jsonArray.put(jsonObject)
                    contentSize++ // 选中了几个++
                }
            }
            // Required only when nothing is selected and both the row and its required marker are
            // visible.
            if (contentSize == 0 && saveType == 0) {
                if (llTrainQuality.visibility == View.VISIBLE && tvTrainQualityTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvTrainQualityTitle.text}")
                    nsvEte.smoothScrollTo(0, llTrainQuality.top)
                    return
                }
            }
            if (tvTrainChannelOneValue.text.toString().isNotBlank()) {
                searchBeanFunction = tvTrainChannelOneValue.text.toString()
                val trainingCategoryDictId = tvTrainChannelOneValue.tag as String
                val engName = fieldValues[trainingCategoryDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engName)
                jsonObject.put("engName", channelEngName)
                jsonObject.put("description",  tvTrainChannelTitle.text)
                jsonArray.put(jsonObject)
            } else {
                if (saveType == 0 && llTrainChannel.visibility == View.VISIBLE && tvTrainChannelTag.visibility == View.VISIBLE) {
                    CommonUtils.showToast(this, "请选择${tvTrainChannelTitle.text}")
                    nsvEte.smoothScrollTo(0, llTrainContent.top)
                    return
                }
            }
            // Both channel values use channelEngName and the same description, so the server gets
            // two entries under one engName, and each is checked as required on its own.
            if (tvTrainChannelTwoValue.text.toString().isNotBlank()) {
                searchBeanFunction = tvTrainChannelTwoValue.text.toString()
                val trainingCategoryDictId = tvTrainChannelTwoValue.tag as String
                val engName = fieldValues[trainingCategoryDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engName)
                jsonObject.put("engName", channelEngName)
                jsonObject.put("description",  tvTrainChannelTitle.text)
                jsonArray.put(jsonObject)
            } else {
                if (saveType == 0 && llTrainChannel.visibility == View.VISIBLE && tvTrainChannelTag.visibility == View.VISIBLE) {
                    CommonUtils.showToast(this, "请选择${tvTrainChannelTitle.text}")
                    nsvEte.smoothScrollTo(0, llTrainContent.top)
                    return
                }
            }
            // 非必传
            var searchBeanTrainPlace = ""
            if (etTrainPlaceValue.text.toString().isNotBlank()) {
                searchBeanTrainPlace = etTrainPlaceValue.text.toString()
            }

            var searchBeanStartTime:String? = null
            if (tvStartTimeValue.text.toString().isNotBlank()) {
                searchBeanStartTime = tvStartTimeValue.text.toString()
            } else {
                if (saveType == 0 ) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_start_time))
                    nsvEte.smoothScrollTo(0, llStartTime.top)
                    return
                }
            }
            var searchBeanEndTime:String? = null
            if (tvEndTimeValue.text.toString().isNotBlank()) {
                searchBeanEndTime = tvEndTimeValue.text.toString()
            } else {
                if (saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_select_train_end_time))
                    nsvEte.smoothScrollTo(0, llEndTime.top)
                    return
                }
            }
            // toTimeMillis is called only on non-null text taken from the time views.
            var startTime = 0L
            if (searchBeanStartTime != null) {
                startTime = searchBeanStartTime.toTimeMillis()
            }
            var endTime = 0L
            if (searchBeanEndTime != null) {
                endTime = searchBeanEndTime.toTimeMillis()
            }
            // An unset time counts as 0L. This check runs for both save types, so a draft with a
            // start time but no end time is rejected: endTime 0 is less than any real startTime.
            if (endTime < startTime) {
                CommonUtils.showToast(this, getString(R.string.not_startDate_endDate))
                nsvEte.smoothScrollTo(0, llStartTime.top)
                return
            }

            var searchBeanClassHour:String? = null
            if (etClassHourValue.text.toString().isNotBlank()) {
                searchBeanClassHour = etClassHourValue.text.toString()
            } else {
                if (saveType == 0) {
                    CommonUtils.showToast(this, getString(R.string.please_input_train_study_hour))
                    nsvEte.smoothScrollTo(0, llClassHour.top)
                    return
                }
            }

            var searchBeanClassScoreValue:String? = null
            if (etClassScoreValue.text.toString().isNotBlank()) {
                searchBeanClassScoreValue = etClassScoreValue.text.toString()
            }

            var searchBeanCertificateNumValue:String? = null
            if (etCertificateNumValue.text.toString().isNotBlank()) {
                searchBeanCertificateNumValue = etCertificateNumValue.text.toString()
            }
            var searchBeanCertificationTimeValue:String? = null
            if (tvCertificationTimeValue.text.toString().isNotBlank()) {
                searchBeanCertificationTimeValue = tvCertificationTimeValue.text.toString()
            }

            // all 图片
            var searchBeanCertificateImage = ""
            // Joins the paths with commas in list order, e.g. ["a.jpg", "b.jpg"] gives
            // "a.jpg,b.jpg". An empty list leaves "" and certificateImagePath is not set.
            picPaths.apply {
                if (isNotEmpty()) {
                    for (item in withIndex()) {
                        val index = item.index
                        val path = item.value
                        if (index == 0) {
                            searchBeanCertificateImage = path
                        } else {
                            searchBeanCertificateImage = "${searchBeanCertificateImage},${path}"
                        }
                    }
                }
            }

            // An empty remark is never sent, because the key is skipped below when blank.
            val searchBeanRemark = if (etRemarkContent.text.toString().isNotBlank()) {
                etRemarkContent.text.toString()
            } else {
                ""
            }

            // Required keys get "" on saveType 1 when blank. On saveType 0 a blank value would
            // already have returned, except where the check depends on visibility.
            if (searchBeanProjectName.isNullOrBlank()) {
                if (saveType == 1) customDictMap["projectName"] = ""
            } else {
                customDictMap["projectName"] = searchBeanProjectName
            }
            if (searchBeanEndorsement.isNullOrBlank()) {
                if (saveType == 1) customDictMap["trainingWorkUnit"] = ""
            } else {
                customDictMap["trainingWorkUnit"] = searchBeanEndorsement
            }
            if (searchBeanYear.isNullOrBlank()) {
                if (saveType == 1) customDictMap["trainingYear"] = ""
            } else {
                customDictMap["trainingYear"] = searchBeanYear
            }
            if (searchBeanStartTime.isNullOrBlank()) {
                if (saveType == 1) customDictMap["trainingStartTime"] = ""
            } else {
                customDictMap["trainingStartTime"] = searchBeanStartTime
            }
            if (searchBeanEndTime.isNullOrBlank()) {
                if (saveType == 1) customDictMap["trainingEndTime"] = ""
            } else {
                customDictMap["trainingEndTime"] = searchBeanEndTime
            }
            if (searchBeanClassHour.isNullOrBlank()) {
                if (saveType == 1) customDictMap["studyHours"] = ""
            } else {
                customDictMap["studyHours"] = searchBeanClassHour
            }
            // Optional keys are written only when non-blank, even for saveType 1.
            if (!searchBeanClassScoreValue.isNullOrBlank()) {
                customDictMap["studyScore"] = searchBeanClassScoreValue
            }
            if (searchBeanTrainPlace.isNotBlank()) {
                customDictMap["trainingPlace"] = searchBeanTrainPlace
            }
            if (searchBeanRemark.isNotBlank()) {
                customDictMap["remark"] = searchBeanRemark
            }
            if (!searchBeanCertificateNumValue.isNullOrBlank()) {
                customDictMap["certificateNumber"] = searchBeanCertificateNumValue
            }
            if (!searchBeanCertificationTimeValue.isNullOrBlank()) {
                customDictMap["certificateTime"] = searchBeanCertificationTimeValue
            }

            if (searchBeanForm.isNullOrBlank()) {
                if (saveType == 1) customDictMap["trainingType"] = ""
            } else {
                customDictMap["trainingType"] = searchBeanForm
            }

            if (searchBeanCertificateImage.isNotBlank()) {
                customDictMap["certificateImagePath"] = searchBeanCertificateImage
            }

            // An empty JSONArray serializes as "[]", not as a blank string, so businessDict is
            // written even when no dictionary field is filled.
            val  jsonString = jsonArray.toString()
            LogUtils2.e("TAG", "jsonString-----$jsonString")

            if(jsonString.isNotBlank()) {
                customDictMap["businessDict"] = jsonString
            }

        } else {
            // 等级类型为自定义型
            if (!weightIsShow && !validateForm(true)) {
                customAdapter.required = true
                return
            }

            // The file list is sent as one Gson JSON string under fileJson. When the list is empty
            // the key is cleared only for saveType 1.
            if (fileJsonList.isNotEmpty()) {
                val fileListJson = Gson().toJson(fileJsonList)
                customDictMap["fileJson"] = fileListJson
            } else {
                if (saveType == 1) customDictMap["fileJson"] = ""
            }
            val jsonArray = JSONArray()
            var jsonObject:JSONObject
            // Each customDictMap2 entry becomes {content: value, engName: key} with no
            // description. mutableMapOf keeps insertion order, so entries go out in the order they
            // were added.
            for (entry in customDictMap2.entries) {
                    val key = entry.key
                    val value = entry.value
                    jsonObject = JSONObject()
                    jsonObject.put("content", value)
                    jsonObject.put("engName", key)
                    jsonArray.put(jsonObject)
            }
            val jsonArrayCustom = jsonArray.toString()
            // customDictMap2 may be empty, which still yields "[]".
            if(jsonArrayCustom.isNotBlank()) {
                customDictMap["businessDict"] = jsonArrayCustom
            } else {
                customDictMap["businessDict"] = ""
            }

            LogUtils2.e(TAG, "---jsonArrayCustom----$jsonArrayCustom")
        }

        // saveType is sent as the string "0" or "1".
        if (!weightIsShow) {
            customDictMap["saveType"] = saveType.toString()
            // 提交
            submitTrainExperience(customDictMap, saveType)
        }
    }

}
