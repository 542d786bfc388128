package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import ext.formatTime
import app.text.MaxLengthInputFilter
import text.StringUtils
import app.util.CommonUtils
import app.util.LogUtils2

class EditTrainExperienceActivity : CommonBaseActivity() {


    companion object {
        const val CHANNEL_FLAG = 2
    }

    var train: TrainExperienceDescResponseTrain? = null
    var businessDictList: List<DicsAllChildrenResponseData>? = null
    var modeEngName: String? = null
    var customCategories: MutableList<StudyRecordCategoryCustomResponseData> = ArrayList()
    var dicItems: MutableList<DicsAllChildrenResponseData> = ArrayList()
    var dicsAllChildrenListCopy: MutableList<DicsAllChildrenResponseData> = ArrayList()

    var annexAdapter: AnnexAdapter? = null
    var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = ArrayList()
    var certificationPicAdapter: CertificationPicAdapter? = null
    lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter

    var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = LinkedHashMap()


    var cachedUserId: String? = null
    var customDictMap: MutableMap<String, String> = LinkedHashMap()
    // custom category values keyed by engName
    var customDictMap2: MutableMap<String, String> = LinkedHashMap()
    var picPaths: MutableList<String> = ArrayList()
    lateinit var dataLoader: MaxLengthInputFilter




    private fun onSubmitResponse(data: SubmitTrainExperienceResponseBean?) {
        // A null response leaves the screen open. Any non-null response closes it.
        if (data == null) return

        // A flag of 1 is reported as a save; every other flag is reported as a submit.
        if (data.flag == 1) {
            CommonUtils.showToast(this@EditTrainExperienceActivity, "保存成功")
        } else {
            CommonUtils.showToast(this@EditTrainExperienceActivity, "提交成功")
        }
        finish()
    }

    private fun onPicUploaded(data: UpdatePicResponseBean?) {
        if (data == null) return
        val picInfoData = data.data
        if (picInfoData == null) return
        val filePath = picInfoData.filePath ?: return
        picPaths!!.add(filePath)

        if (picPaths!!.isEmpty()) {
            findViewById<TextView>(R.id.tvPicTips).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.rvPic).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.rvPic).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvPicTips).setVisibility(View.VISIBLE)
        }
        certificationPicAdapter?.resetDatas(picPaths)
        LogUtils2.e("TAG", "imagePathList---" + picPaths)

        // The first picture triggers a full refresh; each later one only notifies an insert.
        if (picPaths!!.isNotEmpty() && picPaths!!.size == 1) {
            certificationPicAdapter?.notifyDataSetChanged()
        } else if (certificationPicAdapter != null) {
            certificationPicAdapter!!.notifyItemInserted(certificationPicAdapter!!.getDataCount())
        }
    }

    private fun onFileUploaded(data: UpdateFileResponseBean?) {
        if (data == null) return
        val fileInfoData = data.data
        if (fileInfoData == null) return
        // Only fileId and fileName come from the upload response; the remaining fields are filled
        // with 0 or empty strings.
        val fileJson = TrainExperienceDescResponseFileJson(0,"",fileInfoData.fileId,fileInfoData.fileName,"")

        fileJsonList!!.add(fileJson)

        if (fileJsonList!!.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvCustomAnnex).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.rvCustomAnnex).setVisibility(View.VISIBLE)
        }
        annexAdapter?.resetDatas(fileJsonList)
        LogUtils2.e("TAG", "fileJson---" + fileJsonList)


        // The first attachment triggers a full refresh; each later one only notifies an insert.
        if (fileJsonList!!.isNotEmpty() && fileJsonList!!.size == 1) {
            annexAdapter?.notifyDataSetChanged()
        } else if (annexAdapter != null) {
            annexAdapter!!.notifyItemInserted(annexAdapter!!.getDataCount())
        }

        // Attachments are capped at 10 through the add icon. With 9 files the icon stays visible,
        // and the 10th file hides it.
        if (fileJsonList!!.size < 10) {
            findViewById<ImageView>(R.id.ivCustomAddPhoto).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.ivCustomAddPhoto).setVisibility(View.GONE)
        }

    }

    private fun onCategoriesLoaded(event: StudyRecordCategoryCustomResponseBean?) {
        if (event == null) return

        val data = event.data
        // A response without data is treated as an empty category list, so the submit button state
        // is still refreshed.
        customCategories = data ?: ArrayList()

        if (customCategories.isNotEmpty()) {
            editTrainExperienceCustomAdapter.resetDatas(customCategories)
            editTrainExperienceCustomAdapter.notifyDataSetChanged()

            for (bean2 in customCategories) {
                val dictType = bean2.dictType
                // For dictType 0 the stored value is the selected dict id. Every other type stores
                // the typed contents. Entries whose engName or value is null are skipped, so they
                // never reach customDictMap2.
                if (  0 == dictType) {
                    val engName = bean2.engName
                    val singleSelectDictId = bean2.singleSelectDictId
                    if (engName != null && singleSelectDictId != null) {
                        customDictMap2!!.put(engName, singleSelectDictId)
                    }
                } else {
                    val engName2 = bean2.engName
                    val contents = bean2.contents
                    if (  engName2 != null && contents != null) {
                        customDictMap2!!.put(engName2, contents)
                    }
                }

                // The submit button's enabled state always follows checkAllFields, whether or not
                // categories were returned.
                findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(checkAllFields())
            }
        } else {
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(checkAllFields())
        }
    }

    private fun onTrainDescLoaded(data: TrainExperienceDescResponseBean?) {
        if (data == null) return
        val trainDescResponseData = data.data
        if (  trainDescResponseData == null) return

        var list = trainDescResponseData.train?.fileJson
        // The attachment list is replaced by the one from the loaded record. A missing list
        // becomes empty and hides the annex list.
        fileJsonList = if (  list != null) list else ArrayList()

        if (!fileJsonList!!.isEmpty()) {
            annexAdapter?.resetDatas(fileJsonList)
            annexAdapter?.notifyDataSetChanged()
            // This uses the same 10-file cap as onFileUploaded, so a record loaded with 10 or more
            // files shows no add icon.
            if (fileJsonList!!.size < 10) {
                findViewById<ImageView>(R.id.ivCustomAddPhoto).setVisibility(View.VISIBLE)
            } else {
                findViewById<ImageView>(R.id.ivCustomAddPhoto).setVisibility(View.GONE)
            }

            findViewById<RecyclerView>(R.id.rvCustomAnnex).setVisibility(View.VISIBLE)
        } else {
            findViewById<RecyclerView>(R.id.rvCustomAnnex).setVisibility(View.GONE)
        }
    }

    // Whether any entry other than saveType holds a non-empty value
    private fun hasAnyValue(): Boolean {
        // An empty map, or one holding only saveType, gives false.
        for ((key, value) in customDictMap!!) {
            if ("saveType" == key) {
                continue
            }
            if (  value.length > 0) {
                return true
            }
        }
        return false
    }

    // Whether any entered value differs from the saved training record
    private fun isModified(): Boolean {
        // Keys not listed below are ignored. Every listed key dereferences train with !!, so train
        // must be set before this runs whenever customDictMap holds such keys.
        for ((key, value) in customDictMap!!) {
            val contentsByEngname: String?
            when (key) {
                "certificateNumber" -> {
                    if (  value != train!!.certificate?.certificateNumber) {
                        return true
                    } else {
                        continue
                    }
                }
                "certificateTime" -> {
                    // The saved time is run through formatTime before comparing. A saved null
                    // compares as null, so any entered string, even an empty one, counts as
                    // changed.
                    contentsByEngname =
                        train!!.certificate?.certificateTime?.let { formatTime(it) }
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "certificateImagePath" -> {
                    if (  value != train!!.certificate?.certificateImagePath) {
                        return true
                    } else {
                        continue
                    }
                }
                "trainingPlace" -> {
                    if (  value != train!!.trainingPlace) {
                        return true
                    } else {
                        continue
                    }
                }
                "trainingWorkUnit" -> {
                    if (  value != train!!.trainingWorkUnit) {
                        return true
                    } else {
                        continue
                    }
                }
                "projectName" -> {
                    if (  value != train!!.projectName) {
                        return true
                    } else {
                        continue
                    }
                }
                "remark" -> {
                    if (  value != train!!.remark) {
                        return true
                    } else {
                        continue
                    }
                }
                "trainingType" -> {
                    run {
                        val b: List<DicsAllChildrenResponseData>? = businessDictList
                        // With a non-empty businessDictList, the value is unchanged only if it
                        // equals one of the dictIds. With no list, any non-blank value counts as a
                        // change.
                        if (b != null && !b.isEmpty()) {
                            var has = false
                            for (data in businessDictList!!) {
                                if (  value == data.dictId) {
                                    has = true
                                }
                            }
                            if (!has) {
                                return true
                            }
                        } else {
                            if (!StringUtils.isBlank(value)) {
                                return true
                            }
                        }
                    }
                }
                "trainingStartTime" -> {
                    contentsByEngname =
                        train!!.trainingStartTime?.let { formatTime(it) }
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "trainingEndTime" -> {
                    contentsByEngname =
                        train!!.trainingEndTime?.let { formatTime(it) }
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "businessDict" -> {
                    // The value is a comma-separated list of dict ids. It counts as unchanged only
                    // when it has exactly as many ids as businessDictList and contains every
                    // dictId in it. For example, "a,b" against entries a and b is unchanged, while
                    // "a" or "a,b,c" is changed. When businessDictList is null or empty, this key
                    // never reports a change.
                    var businessDictLengthWithoutDot = 0
                    var list: MutableList<String>? = null
                    if (  !StringUtils.isBlank(value)) {
                        list = value.split(",") as MutableList<String>
                        businessDictLengthWithoutDot = list.size
                    }
                    val a: List<DicsAllChildrenResponseData>? = businessDictList
                    if (a != null && !a.isEmpty()) {
                        if (  businessDictLengthWithoutDot != businessDictList!!.size) {
                            return true
                        } else {
                            for (data1 in businessDictList!!) {
                                val dicId = data1.dictId
                                if (  list != null) {
                                    val containsBusinessDict = list.contains(dicId)
                                    if (!containsBusinessDict) {
                                        return true
                                    }
                                }
                            }

                        }
                    }
                }
                "studyHours" -> {
                    // Numbers are compared as their toString text, so the entered text must match
                    // that exact form to count as unchanged.
                    val studyHours = train!!.studyHours
                    contentsByEngname = if (  studyHours != null) studyHours.toString() else null
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "studyScore" -> {
                    val studyScore = train!!.studyScore
                    contentsByEngname = if (  studyScore != null) studyScore.toString() else null
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "trainingYear" -> {
                    if (  value != train!!.trainingYear.toString()) {
                        return true
                    } else {
                        continue
                    }
                }
            }
        }
        return false
    }

    /**
     * The project name and the year are always required. Each of the other fields is required only
     * while both its row and its tag view are visible, so a hidden row never blocks the form.
     */
    private fun isFormValid(): Boolean {
        if (  StringUtils.isBlank(findViewById<EditText>(R.id.etProjectValue).getText().toString())) {
            return false
        }
        if (  StringUtils.isBlank(findViewById<TextView>(R.id.tvYearValue).getText().toString())) {
            return false
        }

        val trainedForm = findViewById<TextView>(R.id.tvFormValue).getText().toString()
        if (  StringUtils.isBlank(trainedForm)
            && findViewById<LinearLayout>(R.id.llForm).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvFormTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        val trainedLevel =
            findViewById<TextView>(R.id.tvLevelValue).getText().toString()
        if (  StringUtils.isBlank(trainedLevel)
            && findViewById<LinearLayout>(R.id.llLevel).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvLevelTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        val trainFunction =
            findViewById<TextView>(R.id.tvTrainFunctionValue).getText().toString()
        if (  StringUtils.isBlank(trainFunction)
            && findViewById<LinearLayout>(R.id.llTrainFunction).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainFunctionTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        val trainCategory =
            findViewById<TextView>(R.id.tvTrainCategoryValue).getText().toString()
        if (  StringUtils.isBlank(trainCategory)
            && findViewById<LinearLayout>(R.id.llTrainCategory).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainCategoryTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        val trainContent =
            findViewById<TextView>(R.id.tvTrainContentValue).getText().toString()
        if (  StringUtils.isBlank(trainContent)
            && findViewById<LinearLayout>(R.id.llTrainContent).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainContentTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        // stays true while no quality item is selected
        var flag = true
        // Any single selected item in dicsAllChildrenListCopy satisfies the quality field.
        for (data in dicsAllChildrenListCopy!!) {
            if (  data.selected) {
                flag = false
            }
        }
        if (flag
            && findViewById<LinearLayout>(R.id.llTrainQuality).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainQualityTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        val trainChannelOne =
            findViewById<TextView>(R.id.tvTrainChannelOneValue).getText().toString()
        // The channel needs both values filled; either one being blank fails the check while the
        // channel row and tag are visible.
        if (  StringUtils.isBlank(trainChannelOne)
            && findViewById<LinearLayout>(R.id.llTrainChannel).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainChannelTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        val trainChannelTwo =
            findViewById<TextView>(R.id.tvTrainChannelTwoValue).getText().toString()
        if (  StringUtils.isBlank(trainChannelTwo)
            && findViewById<LinearLayout>(R.id.llTrainChannel).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainChannelTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        // Once every earlier check passes, the start time, end time and class hours must all be
        // non-blank for the form to count as valid.
        if (  !StringUtils.isBlank(findViewById<TextView>(R.id.tvStartTimeValue).getText().toString()) && !StringUtils.isBlank(findViewById<TextView>(
                R.id.tvEndTimeValue
            ).getText().toString()) && !StringUtils.isBlank(findViewById<EditText>(R.id.etClassHourValue).getText()
                .toString())
        ) {
            return true
        }
        return false
    }
}
