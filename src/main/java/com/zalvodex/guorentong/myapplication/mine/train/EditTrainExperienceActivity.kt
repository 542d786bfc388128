package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.photo.SelectPicPopupWindow
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.util.ApiUrls
import app.util.CommonUtils
import extensions.formatDate
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseChildren
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFlowApply
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryCustomViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import java.util.Calendar
import java.util.Date
import permissions.PermissionHelper

class EditTrainExperienceActivity : CommonBaseActivity() {
  private var picType = 2

  private var TAG: String = "EditTrainExperienceActivity"
  private var currentTrainId: String? = null
  private var train: TrainExperienceDescResponseTrain? = null
  private var categories: List<StudyRecordCategoryResponseData> = arrayListOf()
  private var customCategories: kotlin.collections.List<com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData> = arrayListOf()
  private var dicItems: List<DicsAllChildrenResponseData> = arrayListOf()
  private var contentEngName: String? = null
  private var contentDictId: String? = null

  private var categoryEngName: String? = null
  private var  categoryDictId: String? = null

  private var functionEngName: String? = null

  private var qualityEngName: String? = null
  private var qualityDictId: String? = null

  private var modeEngName: String? = null
  private var modeDictId: String? = null

  private var levelEngName: String? = null
  private var levelDictId: String? = null

  private var channelEngName: String? = null
  private var channelDictId: String? = null

  private var declareId: String? = null
  private var declareName: String? = null

  private var levelType = 1
  private var categoryType = 1

  private var channelThreeName: String? = null

  private var businessDictList: List<DicsAllChildrenResponseData>? = null

  private var dicsAllChildrenListCopy: List<DicsAllChildrenResponseData> = arrayListOf()
  private val fieldValues: MutableMap<String, String> = mutableMapOf()

  private lateinit var yearList: List<Int>
  private var picPaths: List<String> = arrayListOf()
  private var annexAdapter: AnnexAdapter? = null
  private var certificationPicAdapter: CertificationPicAdapter? = null
  private var fileJsonList: List<TrainExperienceDescResponseFileJson?> = arrayListOf()
  private var trainingRecordList: List<TrainExperienceDescResponseTrainingRecord?> = arrayListOf()
  private var studentUser: GetStudentInfoResponseUser? = null
  private var flowApply: TrainExperienceDescResponseFlowApply? = null

  private var projectChannelTwoDictid: String? = null
  private var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()
  private lateinit var trainQualityAdapter: TrainQualityAdapter
  private var customDictMap: MutableMap<String, String> = mutableMapOf()
  private var customDictMap2: MutableMap<String, String> = mutableMapOf()
  /**
   * NewInstanceFactory needs a no-argument constructor. Passing the activity scopes each ViewModel
   * to it, so the instance survives configuration changes.
   */
  private val mApplyTrainExperienceDescViewModel by lazy<ApplyTrainExperienceDescViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      ApplyTrainExperienceDescViewModel::class.java)
  }

  private val mApplyTrainCustomExperienceDescViewModel by lazy<ApplyTrainCustomExperienceDescViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      ApplyTrainCustomExperienceDescViewModel::class.java)
  }


  private val mTrainUserInfoViewModel by lazy<TrainUserInfoViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      TrainUserInfoViewModel::class.java)
  }

  private val mDicsAllChildrenViewModel by lazy<DicsAllChildrenViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      DicsAllChildrenViewModel::class.java)
  }

  private val mStudyRecordCategoryViewModel by lazy<StudyRecordCategoryViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      StudyRecordCategoryViewModel::class.java)
  }
  private val mStudyRecordCategoryCustomViewModel by lazy<StudyRecordCategoryCustomViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      StudyRecordCategoryCustomViewModel::class.java)
  }
  private val mSubmitTrainExperienceViewModel by lazy<SubmitTrainExperienceViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      SubmitTrainExperienceViewModel::class.java)
  }

  private val mUpdatePicViewModel by lazy<UpdatePicViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      UpdatePicViewModel::class.java)
  }
  private val mUpdateFileViewModel by lazy<UpdateFileViewModel> {
    ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
      UpdateFileViewModel::class.java)
  }
  private lateinit var callback: SelectPicPopupWindow
  private lateinit var dataLoader: MaxLengthInputFilter
  private lateinit var emojiFilter: EmojiInputFilter
  private lateinit var loadingDialog: PermissionHelper
  private lateinit var length100Filter: MaxLengthInputFilter

  private lateinit var dialogBuilder: CustomBVideoDialog.Builder
  private var videoDialog: CustomBVideoDialog? = null
  private lateinit var customAdapter: EditTrainExperienceCustomAdapter

  // Shows the options of a custom category; an empty category only shows a hint.
  private fun showCustomOptionsPicker(data: StudyRecordCategoryCustomResponseData, tag: String?) {
    // Hide the keyboard first so it does not stay open over the picker.
    CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
    // A null or empty child list shows a toast instead of opening an empty picker.
    if (data.childrenList.isNullOrEmpty()) {
      CommonUtils.showToast(this, "暂无选项内容，不可点击")
    } else {
      // The same object is passed as both category and data, so the label and the map key come
      // from one category.
      val picker = OptionsPickerBuilder(this) { options1, options2, options3, v ->
        onCustomChildPicked(this, tag, data, data, options1, options2, options3, v)
      }.setEllipsizeFlag(false).build<StudyRecordCategoryCustomResponseChildren>()
      picker.setPicker(data.childrenList)
      picker.show()
    }
  }

  private fun showAnnexList() {
    // A null train or null fileJson becomes an empty list, which shows the empty hint instead of
    // the list.
    fileJsonList = train?.fileJson ?: arrayListOf()
    if (!fileJsonList.isNullOrEmpty()) {
      // If annexAdapter is still null, the list is not filled, but the visibility switch below
      // still runs.
      annexAdapter?.setList(fileJsonList)
      annexAdapter?.notifyDataSetChanged()
      findViewById<TextView>(R.id.tvAnnexEmpty).visibility = View.GONE
      findViewById<RecyclerView>(R.id.rvAnnex).visibility = View.VISIBLE
    } else {
      findViewById<TextView>(R.id.tvAnnexEmpty).visibility = View.VISIBLE
      findViewById<RecyclerView>(R.id.rvAnnex).visibility = View.GONE
    }
  }

  private fun showDatePicker(view: View?) {
    CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
    val picker = TimePickerBuilder(this) { date, v -> onDateSelected(view, this, date, v) }
      .setType(booleanArrayOf(true, true, true, false, false, false)).build()
    // Every opening starts at today, not at the date shown in the field.
    picker.setDate(Calendar.getInstance())
    picker.show()
  }

  private fun showCustomDatePicker(
    view: View,
    data: StudyRecordCategoryCustomResponseData,
    index: Int,
    extra: Int
  ) {
    CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
    val picker = TimePickerBuilder(this) { date, v ->
      onDatePicked(view, extra, data, this, index, date, v)
    }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
    // Like showDatePicker, this starts at today rather than at any value already chosen.
    picker.setDate(Calendar.getInstance())
    picker.show()
  }

  companion object {
    const val MODE_BASIC = 1
    const val CHANNEL_FLAG = 2

    /**
     * These static accessors let code outside the instance read private fields. Each returns
     * exactly the field in its body.
     */
    @JvmStatic
    fun getProjectChannelTwoDictid(activity: EditTrainExperienceActivity): String? {
      return activity.projectChannelTwoDictid
    }

    @JvmStatic
    fun onDicsChildPicked(
      activity: EditTrainExperienceActivity,
      viewTag: String,
      bean: DicsAllChildrenResponseBean,
      index: Int,
      extraIndex1: Int,
      extraIndex2: Int,
      activity2: View
    ) {
      val textView =
        activity.findViewById<ConstraintLayout>(R.id.clTrainInfo).findViewWithTag<TextView>(
          viewTag)
      // index comes from the picker's first column and selects from bean.data; a null data list
      // leaves the label null.
      textView.text = bean.data?.get(index)?.name
      // This lookup runs before the tag is changed below, so it finds the same view as the one
      // above.
      val textView2 =
        activity.findViewById<ConstraintLayout>(R.id.clTrainInfo).findViewWithTag<TextView>(
          viewTag)
      // After retagging with the pid, later lookups by the old viewTag no longer find this view.
      textView2.tag = bean.data?.get(index)?.pid
      // Keyed by the item's pid. A missing pid or dictId is stored as an empty string rather than
      // skipped.
      activity.fieldValues[bean.data?.get(index)?.pid ?: ""] = bean.data?.get(index)?.dictId ?: ""

      // Only a pick in the channel field resets the second-level channel. Other fields just store
      // their value.
      if (viewTag == activity.channelDictId) {
        activity.projectChannelTwoDictid = bean.data?.get(index)?.dictId
        // The old second-level label and its stored value are cleared before the new children are
        // requested. This stops a choice made under the previous parent from carrying over.
        activity.findViewById<TextView>(R.id.tvTrainChannelTwoValue).text = null
        // A null or blank id is not removed from fieldValues.
        activity.projectChannelTwoDictid?.takeIf { !it.isBlank() }?.let {
          activity.fieldValues.remove(it)
        }
        // The second-level field is tagged with the new parent id so its own picker can be matched
        // to this parent.
        activity.findViewById<TextView>(R.id.tvTrainChannelTwoValue).tag =
          activity.projectChannelTwoDictid
        activity.mDicsAllChildrenViewModel.requestDicsAllChildren(
          ApiUrls.getInstance()
            .getDicsAllChildrenUrl(activity, activity.projectChannelTwoDictid),
          activity.projectChannelTwoDictid ?: "", false
        )
      }
      // The submit button's enabled state is re-checked after every pick.
      activity.findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(activity.isFormValid())
    }

    @JvmStatic
    fun getProjectChannelOneDictid(activity: EditTrainExperienceActivity): String? {
      return activity.levelDictId
    }

    @JvmStatic
    fun getProjectChannelThreeDictid(activity: EditTrainExperienceActivity): String? {
      return activity.modeDictId
    }

    @JvmStatic
    fun onCustomChildPicked(
      activity: EditTrainExperienceActivity,
      tag: String?,
      category: StudyRecordCategoryCustomResponseData,
      data: StudyRecordCategoryCustomResponseData,
      index: Int,
      extraIndex1: Int,
      extraIndex2: Int,
      activity2: View
    ) {
      val textView2 =
        activity.findViewById<RecyclerView>(R.id.rlEte).findViewWithTag<TextView>(
          tag)
      textView2.text = category.childrenList?.get(index)?.name
      // customDictMap2 is written only when both engName and the child's dictId are non-null.
      // Otherwise the label changes but the map keeps its old value.
      data.engName?.let { key ->
        category.childrenList?.get(index)?.dictId?.let { value ->
          (activity.customDictMap2)[key] = value
        }
      }
      // Rebinds the whole custom list so the other rows reflect the pick.
      activity.customAdapter.notifyDataSetChanged()
      // Custom forms are checked with isCustomFormValid, not isFormValid.
      activity.findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(activity.isCustomFormValid())
    }

    @JvmStatic
    fun getChannelTwoName(activity: EditTrainExperienceActivity): String? {
      return activity.categoryDictId
    }

    @JvmStatic
    fun getChannelOneName(activity: EditTrainExperienceActivity): String? {
      return activity.contentDictId
    }

    @JvmStatic
    fun onDateSelected(
      view: View?,
      activity: EditTrainExperienceActivity,
      date: Date,
      activity2: View
    ) {
      (view!! as TextView).text = formatDate(date)
      // Runs after the text is set, so the check sees the new date.
      activity.findViewById<LoadingButton>(R.id.lbSubmit)
        .setmBtnEnabled(activity.isFormValid())
    }

    @JvmStatic
    fun getChannelThreeName(activity: EditTrainExperienceActivity): String? {
      return activity.channelThreeName
    }

    @JvmStatic
    fun getLoadingDialog(activity: EditTrainExperienceActivity): SelectPicPopupWindow {
      return activity.callback
    }
  }
}
