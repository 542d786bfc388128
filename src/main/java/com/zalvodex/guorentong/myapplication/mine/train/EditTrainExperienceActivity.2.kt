package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import ext.formatDate
import ext.formatTimestamp
import kotlinx.android.synthetic.main.activity_edit_train_experience.*
import app.photo.SelectPicPopupWindow
import app.util.ApiUrls
import util.hideKeyboard
import java.util.Date

class EditTrainExperienceActivity : CommonBaseActivity() {

    private var TAG = "EditTrainExperienceActivity"

    lateinit var yearList: List<Int>

    private var train: TrainExperienceDescResponseTrain? = null

    private var businessDictList: List<DicsAllChildrenResponseData>? = null

    private var id: String? = null

    private var contentDictId: String? = null

    private var pageTitle: String? = null

    private var res: String? = null

    private lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter

    private lateinit var selectPicPopupWindow: SelectPicPopupWindow

    private var customDataList: MutableList<StudyRecordCategoryCustomResponseData> = ArrayList()

    private var dictChildrenList: MutableList<DicsAllChildrenResponseData> = ArrayList()

    private val requestMap: MutableMap<String, String> = LinkedHashMap()

    private var submitType = 1

    private var dictBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = LinkedHashMap()

    // Values of the custom fields, keyed by their engName
    private var customValueMap: MutableMap<String, String> = LinkedHashMap()

    private val submitTrainExperienceViewModel: SubmitTrainExperienceViewModel by lazy {
        ViewModelProvider(this).get(SubmitTrainExperienceViewModel::class.java)
    }

    // pickType 111 sets the start of a time range, 222 its end; any other type is a single date
    private fun onTimePicked(view: View?, pickType: Int, data: StudyRecordCategoryCustomResponseData, index: Int, date: Date) {
        val time = date.formatDate()
        (view!! as TextView).text = time
        // A null view throws here, so callers must pass the row's time TextView.
        when (pickType) {
            111 -> {
                data.startTime = time
                customDataList[index].startTime = time
                if (!data.endTime.isNullOrEmpty()) {
                    // The range is stored only once both ends are set, as "start|end"; picking
                    // only a start leaves the engName key unset or holding the previous pair.
                    val value = time + "|" + data.endTime
                    data.engName?.let { customValueMap[it] = value }
                }
            }
            222 -> {
                data.endTime = time
                customDataList[index].endTime = time
                if (!data.startTime.isNullOrEmpty()) {
                    val value = data.startTime + "|" + time
                    data.engName?.let { customValueMap[it] = value }
                }
            }
            else -> {
                data.engName?.let { customValueMap[it] = time }
            }
        }
        // Redraws every row so the adapter shows the new start or end time.
        editTrainExperienceCustomAdapter.notifyDataSetChanged()
        // After a date pick, submit is enabled when any field has a value, unlike the year picker,
        // which checks the whole form.
        lbSubmit.setmBtnEnabled(hasAnyValue())
    }

    private fun showYearPicker() {
        // Hides the keyboard first so it does not stay open over the picker.
        clRoot.hideKeyboard(this)
        val pvOptions = OptionsPickerBuilder(this) { options1, _, _, v ->
            //返回的分别是三个级别的选中位置  
            tvYearValue.text = yearList[options1].toString()
            lbSubmit.setmBtnEnabled(isFormValid())
        }
            .setEllipsizeFlag(false)
            .build<Int>()
        pvOptions.setPicker(yearList)
        pvOptions.show()
    }

    private fun submitTrainExperience(map: Map<String, String>, saveType: Int) {
        val vm = submitTrainExperienceViewModel
        var url = if (saveType == 1) ApiUrls.getInstance().saveTrainExperienceUrl(this) else ApiUrls.getInstance().submitTrainExperienceUrl(this)
        val rootSelId = User.getInstance().getRootSelId(this)
        // saveType 1 posts to the save URL with flag 1; any other value posts to the submit URL
        // with flag 0.
        vm.requestSubmitTrainExperience(url, rootSelId, map, if (saveType == 1) 1 else 0)
    }

    private fun fillForm() {
        train?.let { item ->
            etProjectValue.setText(item.projectName)
            // A null or unparsable year becomes 0, and 0 leaves the field blank; for example "abc"
            // shows nothing.
            val yearNum = try {
                item.trainingYear?.toString()?.toInt() ?: 0
            } catch (e: Exception) { 0 }
            if (yearNum != 0) tvYearValue.text = yearNum.toString()
            tvStartTimeValue.text = item.trainingStartTime?.let { it.formatTimestamp() }
            tvEndTimeValue.text = item.trainingEndTime?.let { it.formatTimestamp() }
            etSponsorValue.setText(item.trainingWorkUnit)
            // Hours and score follow the same rule: a value of 0 is treated as absent and not
            // shown.
            val hourNum = try { item.studyHours?.toString()?.toInt() ?: 0 } catch (e: Exception) { 0 }
            if (hourNum != 0) etClassHourValue.setText(hourNum.toString())
            val scoreNum = try { item.studyScore?.toString()?.toInt() ?: 0 } catch (e: Exception) { 0 }
            if (scoreNum != 0) etClassScoreValue.setText(scoreNum.toString())
            etCertificateNumValue.setText(item.certificate?.certificateNumber)
            etTrainPlaceValue.setText(item.trainingPlace)
            tvCertificationTimeValue.text = item.certificate?.certificateTime?.let { it.formatTimestamp() }
            val content = item.remark
            // The remark editor is always shown when filling, even if the remark is null.
            tvRemarkContentEmpty.visibility = View.GONE
            etRemarkContent.visibility = View.VISIBLE
            etRemarkContent.setText(content)
            val fortmId = item.projectMode?.dictId
            val levelId = item.projectLevel?.dictId
            businessDictList?.let { list ->
                if (list.isNotEmpty()) {
                    // Every bean is checked and a later match overwrites an earlier one; the tag
                    // keeps the chosen dictId next to the shown name.
                    for (bean in list) {
                        if (fortmId == bean.pid) {
                            tvFormValue.text = bean.name
                            tvFormValue.tag = bean.dictId
                        } else if (levelId == bean.pid) {
                            tvLevelValue.text = bean.name
                            tvLevelValue.tag = bean.dictId
                        }
                    }
                }
            }
            refreshAnnexList()
            refreshPicList()
        }
    }

    companion object {
        const val CHANNEL_FLAG = 2
    }
}
