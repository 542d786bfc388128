/*
 * Lets the user add or edit one training-experience record and either save it as a draft or submit
 * it. The layout depends on the declare type from the intent: a fixed form whose rows are
 * configured by study-record categories and dictionary lookups, or a custom list of category
 * fields rendered by EditTrainExperienceCustomAdapter. initView reads the intent extras, wires the
 * adapters and fires the first requests, while initData routes each view model's LiveData result
 * to a handler. Category results trigger per-dictionary child requests whose responses are cached
 * in dicsBeanMap and feed the option pickers. Picked values accumulate in fieldValues for the
 * fixed form (keyed by parent dict id) or in customDictMap2 for the custom form (keyed by
 * engName), and saveTrainExperience turns them plus the text fields into customDictMap before
 * posting it. Back navigation rebuilds that map without sending it, to decide whether to ask
 * before leaving.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo.SelectPicPopupWindow
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.text.PositiveIntegerTextWatcher
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.text.formatDate
import app.util.text.formatTimestamp
import app.util.text.parseDateToMillis
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseChildren
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFlowApply
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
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
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import crypto.Encryptor
import kotlinx.android.synthetic.main.activity_edit_train_experience.*
import org.json.JSONArray
import org.json.JSONObject
import com.google.gson.Gson
import org.apache.commons.lang3.StringUtils
import java.util.Calendar
import java.util.Date
import app.permission.PermissionHelper

/**
 * 申报-基本信息-添加或者修改培训经历
 */
class EditTrainExperienceActivity : CommonBaseActivity() {
  /**
   * Read from the trainExperienceFlag extra and defaulting to CHANNEL_FLAG. With CHANNEL_FLAG,
   * initView requests only the category configuration; any other value also loads the saved
   * record. onBackPressed compares it with MODE_BASIC to choose between isModified and
   * hasAnyValue, and initRecyclerView hands it to EditTrainExperienceCustomAdapter once.
   */
  private var picType: Int = CHANNEL_FLAG

  private var TAG: String = "EditTrainExperienceActivity"
  /**
   * Record id from the trainExperienceId extra. It goes into the description URL and is sent as
   * the id entry, which saveTrainExperience sets to an empty string when this is blank.
   */
  private var currentTrainId: String? = null
  /**
   * Saved record from the description response, assigned only in bindTrainExperience. fillForm,
   * refreshPicList and isModified read their values from it.
   */
  private var train: TrainExperienceDescResponseTrain? = null
  private var categories: List<StudyRecordCategoryResponseData> = arrayListOf()
  /**
   * Custom field definitions for the non-fixed layout. On each load the adapter receives a new
   * list made by toMutableList, which holds the same element objects. onTimePicked and
   * validateForm read and write startTime and endTime on those objects.
   */
  private var customCategories: List<StudyRecordCategoryCustomResponseData> = arrayListOf()
  /**
   * Saved quality selections gathered by bindTrainExperience. When the quality dictionary arrives,
   * handleDicsChildren marks every child with a matching dictId as selected. Items are only added
   * here, never removed.
   */
  private var dicItems: MutableList<DicsAllChildrenResponseData> = arrayListOf()
  /**
   * Each EngName/DictId pair below belongs to one fixed-form category. The dict id is the parent
   * key for dictionary requests, row tags and fieldValues, and the engName labels that category's
   * entry in the businessDict JSON. Pairs are filled by handleStudyCategories for a new record, or
   * by bindTrainExperience from a saved one.
   */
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

  /**
   * Declaration id from the intent. It is sent as reportType and used as the pid of the custom
   * category request, so without it the custom layout requests nothing.
   */
  private var declareId: String? = null
  /**
   * Declaration name, shown in the fixed header or passed to the custom adapter by
   * handleStudentInfo.
   */
  private var declareName: String? = null

  /**
   * 1 selects the fixed form (nsvEte, isFormValid, customDictMap); any other value selects the
   * custom list (nsvEteTwo, validateForm, customDictMap2). Read from the
   * trainExperienceDeclareType extra.
   */
  private var levelType = 1
  /**
   * Set only through setSaveType and read by uploadSelectedFile to choose the upload request.
   */
  private var categoryType = 1

  /**
   * Holds the dict id of the function (project_way) category, the partner of functionEngName. It
   * tags tvTrainFunctionValue and keys that category's dictionary request.
   */
  private var channelThreeName: String? = null

  /**
   * Saved dictionary selections from the record. Each item's pid is the dict id of the category it
   * answers, which is how bindTrainExperience and fillForm route it to a row.
   */
  private var businessDictList: List<DicsAllChildrenResponseData>? = null

  /**
   * Children of the quality category, shared as the same list instance with trainQualityAdapter.
   * It is only cleared and refilled in place, so the adapter keeps seeing it. Items whose selected
   * flag is set become businessDict entries and satisfy the quality check in isFormValid.
   */
  private var dicsAllChildrenListCopy: MutableList<DicsAllChildrenResponseData> = arrayListOf()
  /**
   * Maps a category's dict id to the dictId of the child chosen for it. A fixed-form row's tag
   * holds the category dict id, so saveTrainExperience looks up the choice by tag. Example:
   * tvFormValue is tagged M and child M1 is picked, so fieldValues[M] = M1 and M1 is sent as
   * content.
   */
  private val fieldValues: MutableMap<String, String> = mutableMapOf()

  /**
   * Fifteen selectable years filled by initData, newest first: for current year Y the list runs
   * from Y+5 down to Y-9.
   */
  private lateinit var yearList: MutableList<Int>
  /**
   * Uploaded certificate image paths, shown by certificationPicAdapter and joined with commas into
   * certificateImagePath on save. refreshPicList replaces the list object and resets the adapter
   * data, while uploads and deletions change it in place.
   */
  private var picPaths: MutableList<String> = arrayListOf()
  private var annexAdapter: AnnexAdapter? = null
  private var certificationPicAdapter: CertificationPicAdapter? = null
  /**
   * Attachment entries shown by annexAdapter and serialized with Gson into fileJson in the custom
   * layout. The add button is shown while fewer than ten entries exist.
   */
  private var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = arrayListOf()
  private var trainingRecordList: MutableList<TrainExperienceDescResponseTrainingRecord> = arrayListOf()
  private var studentUser: GetStudentInfoResponseUser? = null
  private var flowApply: TrainExperienceDescResponseFlowApply? = null

  /**
   * dictId of the chosen first-level channel item, set by onDicsChildPicked. It is the parent id
   * whose children feed the second-level channel picker, and it is the tag of
   * tvTrainChannelTwoValue.
   */
  private var projectChannelTwoDictid: String? = null
  /**
   * Cache of dictionary responses keyed by their pid, with the empty string when pid is absent. A
   * later response for the same pid replaces the entry. showOptionsPicker opens only for ids found
   * here.
   */
  private var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()
  private lateinit var trainQualityAdapter: TrainQualityAdapter
  /**
   * Request parameters built by saveTrainExperience. Besides being sent, this map is what
   * isModified and, in the fixed form, hasAnyValue inspect, so a saveTrainExperience pass must
   * rebuild it before those checks.
   */
  private var customDictMap: MutableMap<String, String> = mutableMapOf()
  /**
   * Custom-layout values keyed by a field's engName: a chosen child dictId, typed text, a
   * formatted number, a date, or a range written as start|end. Entries are overwritten, never
   * removed, and validateForm reads required values from here.
   */
  private var customDictMap2: MutableMap<String, String> = mutableMapOf()
  /**
   * dictId of the saved first-level channel choice, set in bindTrainExperience. When the
   * dictionary with this id as pid arrives, handleDicsChildren reveals the second-level channel
   * row.
   */
  private var cachedUserId: String? = null
  /**
   * Each view model is created on first use by NewInstanceFactory in this activity's scope.
   * initData subscribes to it, and the request calls in this class start its loads.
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
  /**
   * onActivityResult forwards results to it and hands the returned bitmap and path to
   * uploadSelectedFile, so it must be assigned before any result arrives. onDestroy resets the
   * class-level state of SelectPicPopupWindow.
   */
  lateinit var selectPicPopupWindow: SelectPicPopupWindow
  private lateinit var dataLoader: MaxLengthInputFilter
  private lateinit var emojiFilter: EmojiInputFilter
  private lateinit var loadingDialog: PermissionHelper
  private lateinit var length100Filter: MaxLengthInputFilter
  private lateinit var length50Filter: MaxLengthInputFilter

  /**
   * Builder and dialog for the leave confirmation. showBackConfirmDialog dismisses any dialog
   * still held in videoDialog before creating a new one, so this screen shows at most one at a
   * time.
   */
  private lateinit var dialogBuilder: CustomBVideoDialog.Builder
  private var videoDialog: CustomBVideoDialog? = null
  /**
   * Adapter of the custom-layout list, created in initRecyclerView. It must exist before
   * onTimePicked, onCategoriesLoaded or handleStudentInfo runs in custom mode, since they use it
   * without a check.
   */
  private lateinit var editTrainExperienceCustomAdapter: EditTrainExperienceCustomAdapter

  // Shows the options of a custom category; an empty category only shows a hint.
  private fun showCustomOptionsPicker(data: StudyRecordCategoryCustomResponseData, tag: String?) {
    // Closes the soft keyboard under clRoot before the picker appears.
    CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
    if (data.childrenList.isNullOrEmpty()) {
      CommonUtils.showToast(this, "暂无选项内容，不可点击")
    } else {
      // The same row object is passed as both category and data, so the picked child's name and
      // dictId are read from, and written back to, this one row. The tag is what
      // onCustomChildPicked uses to find the row's TextView.
      val picker = OptionsPickerBuilder(this) { options1, options2, options3, v ->
        onCustomChildPicked(this, tag, data, data, options1, options2, options3, v)
      }.setEllipsizeFlag(false).build<StudyRecordCategoryCustomResponseChildren>()
      picker.setPicker(data.childrenList)
      picker.show()
    }
  }

  /**
   * Rebuilds fileJsonList from the saved record's file list, dropping null entries, and hands the
   * new list to annexAdapter, which was created with the earlier list object. An empty list shows
   * the empty hint and hides rvAnnex.
   */
  private fun showAnnexList() {
    fileJsonList = train?.fileJson?.filterNotNull()?.toMutableList() ?: arrayListOf()
    if (!fileJsonList.isNullOrEmpty()) {
      annexAdapter?.setDatas(fileJsonList)
      annexAdapter?.notifyDataSetChanged()
      findViewById<TextView>(R.id.tvAnnexEmpty).visibility = View.GONE
      findViewById<RecyclerView>(R.id.rvAnnex).visibility = View.VISIBLE
    } else {
      findViewById<TextView>(R.id.tvAnnexEmpty).visibility = View.VISIBLE
      findViewById<RecyclerView>(R.id.rvAnnex).visibility = View.GONE
    }
  }

  /**
   * Year-month-day picker starting at today. onDateSelected writes the formatted date into the
   * clicked view, which must be a non-null TextView, and recomputes the submit button with
   * isFormValid.
   */
  private fun showDatePicker(view: View?) {
    CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
    val picker = TimePickerBuilder(this) { date, v -> onDateSelected(view, this, date, v) }
      .setType(booleanArrayOf(true, true, true, false, false, false)).build()
    picker.setDate(Calendar.getInstance())
    picker.show()
  }

  /**
   * Same picker as showDatePicker, but extra is handed on as pickType and index is the row
   * position; onTimePicked uses both to decide where the date goes.
   */
  private fun showCustomDatePicker(
    view: View?,
    data: StudyRecordCategoryCustomResponseData,
    index: Int,
    extra: Int
  ) {
    CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
    val picker = TimePickerBuilder(this) { date, v ->
      onTimePicked(view, extra, data, index, date)
    }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
    picker.setDate(Calendar.getInstance())
    picker.show()
  }

  // Read by the dictionary click listeners.
  val projectChannelOneDictid: String? get() = channelDictId
  /**
   * projectTrainFunctionDictid returns channelThreeName, which holds the dict id of the function
   * category.
   */
  val projectLevelDictid: String? get() = levelDictId
  val projectModeDictid: String? get() = modeDictId
  val projectTrainCategoryDictid: String? get() = categoryDictId
  val projectTrainContentDictid: String? get() = contentDictId
  val projectTrainFunctionDictid: String? get() = channelThreeName

  /**
   * Parent id for the second-level channel dictionary; it stays null until a first-level channel
   * is picked.
   */
  fun getProjectChannelTwoDictid(): String? = projectChannelTwoDictid

  fun getDicsBeanMap(): MutableMap<String, DicsAllChildrenResponseBean> = dicsBeanMap

  fun getDicsViewModel(): DicsAllChildrenViewModel = mDicsAllChildrenViewModel

  fun getCertificatePaths(): MutableList<String> = picPaths

  /**
   * Stores type in categoryType, which the next uploadSelectedFile call reads.
   */
  fun setSaveType(type: Int) {
    categoryType = type
  }

  // A dictionary whose children are already cached opens its picker at once.
  fun showMessage(dictId: String) = showOptionsPicker(dictId)

  /**
   * Opens the date picker for the given view, which must be a TextView.
   */
  fun onViewClicked(view: View?) = showDatePicker(view)

    // pickType 111 sets the start of a time range, 222 its end; any other type is a single date
    private fun onTimePicked(view: View?, pickType: Int, data: StudyRecordCategoryCustomResponseData, index: Int, date: Date) {
        // Example: with endTime B already set, picking start A through case 111 stores A|B under
        // the field's engName. While only one end of the range is set, nothing is stored, so
        // customDictMap2 keeps whatever value it held before.
        val time = date.formatDate()
        (view!! as TextView).text = time
        when (pickType) {
            111 -> {
                // Both the row object handed over by the adapter and the entry of customCategories
                // at index get the new date.
                data.startTime = time
                customCategories[index].startTime = time
                if (!data.endTime.isNullOrEmpty()) {
                    val value = time + "|" + data.endTime
                    data.engName?.let { customDictMap2[it] = value }
                }
            }
            222 -> {
                data.endTime = time
                customCategories[index].endTime = time
                if (!data.startTime.isNullOrEmpty()) {
                    val value = data.startTime + "|" + time
                    data.engName?.let { customDictMap2[it] = value }
                }
            }
            else -> {
                data.engName?.let { customDictMap2[it] = time }
            }
        }
        // Redraws the list so the row shows its new date, then rechecks the submit button with
        // hasAnyValue, which in this layout needs only one non-empty custom value.
        editTrainExperienceCustomAdapter.notifyDataSetChanged()
        lbSubmit.setmBtnEnabled(hasAnyValue())
    }

    /**
     * Year picker for the fixed form over yearList. options1 is the index of the chosen year, and
     * isFormValid reruns because the year is a required field.
     */
    fun openYearPicker() {
        CommonUtils.hideKeyboard(clRoot, this)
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

    /**
     * saveType 1 posts to the save URL with flag 1; any other value posts to the submit URL with
     * flag 0. onSubmitResponse shows the save message when the response flag is 1.
     */
    private fun submitTrainExperience(map: Map<String, String>, saveType: Int) {
        val vm = mSubmitTrainExperienceViewModel
        var url = if (saveType == 1) ApiUrls.getInstance().saveTrainExperienceUrl(this) else ApiUrls.getInstance().submitTrainExperienceUrl(this)
        val rootSelId = User.getInstance().getRootSelId(this)
        // toMutableMap makes a copy, so later changes to customDictMap do not reach this request.
        vm.requestSubmitTrainExperience(url, rootSelId, map.toMutableMap(), if (saveType == 1) 1 else 0)
    }

    /**
     * Copies the saved record's plain fields into the fixed form, then refreshes attachments and
     * certificate images from the same record.
     */
    private fun fillForm() {
        train?.let { item ->
            etProjectValue.setText(item.projectName)
            // Year, hours and score are parsed from their string forms. A missing, non-numeric or
            // zero value leaves the field empty, so a stored 0 shows as blank.
            val yearNum = try {
                item.trainingYear?.toString()?.toInt() ?: 0
            } catch (e: Exception) { 0 }
            if (yearNum != 0) tvYearValue.text = yearNum.toString()
            // Timestamps are formatted for display; a null timestamp sets the text to null, which
            // clears the view.
            tvStartTimeValue.text = item.trainingStartTime?.let { it.formatTimestamp() }
            tvEndTimeValue.text = item.trainingEndTime?.let { it.formatTimestamp() }
            etSponsorValue.setText(item.trainingWorkUnit)
            val hourNum = try { item.studyHours?.toString()?.toInt() ?: 0 } catch (e: Exception) { 0 }
            if (hourNum != 0) etClassHourValue.setText(hourNum.toString())
            val scoreNum = try { item.studyScore?.toString()?.toInt() ?: 0 } catch (e: Exception) { 0 }
            if (scoreNum != 0) etClassScoreValue.setText(scoreNum.toString())
            etCertificateNumValue.setText(item.certificate?.certificateNumber)
            etTrainPlaceValue.setText(item.trainingPlace)
            tvCertificationTimeValue.text = item.certificate?.certificateTime?.let { it.formatTimestamp() }
            val content = item.remark
            // The remark editor is shown in every case, even when the saved remark is empty.
            tvRemarkContentEmpty.visibility = View.GONE
            etRemarkContent.visibility = View.VISIBLE
            etRemarkContent.setText(content)
            val fortmId = item.projectMode?.dictId
            val levelId = item.projectLevel?.dictId
            // Shows saved mode and level choices by matching each item's pid to the category dict
            // id. The tags set here are child dictIds, but bindTrainExperience replaces both with
            // the category ids right after fillForm returns.
            businessDictList?.let { list ->
                if (list.isNotEmpty()) {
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
            // refreshPicList replaces picPaths with the saved paths, dropping any earlier entries.
            showAnnexList()
            refreshPicList()
        }
    }

    // saveType 为 0 时校验必填项
    private fun saveTrainExperience(saveType: Int, weightIsShow:Boolean) {
        // Each pass starts empty, so a value cleared since an earlier pass is not sent again.
        customDictMap.clear()
        // id and reportType are always put, as empty strings when unknown.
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

        // Fixed-form branch. Each required check runs only when saveType is 0; it shows a toast,
        // scrolls nsvEte to the row and returns without sending. saveType 1 skips these checks,
        // and weightIsShow is not consulted until the end.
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
            // Every chosen dictionary value is added to this array as content, engName and
            // description; the array's string form becomes businessDict.
            val jsonArray = JSONArray()
            var jsonObject:JSONObject
            if (tvFormValue.text.toString().isNotBlank()) {
                searchBeanForm = tvFormValue.text.toString()
                // The row tag holds the category dict id, which keys fieldValues; the cast needs a
                // non-null String tag.
                val trainingFormDictId = tvFormValue.tag as String
                // searchBeanForm is replaced by the chosen child's dictId, so trainingType carries
                // that id rather than the displayed name.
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
                // The level entry sends the chosen child's dictId as content with levelEngName;
                // the level gets no separate map key.
                val trainingLevelDictId = tvLevelValue.tag as String
                val engName = fieldValues[trainingLevelDictId]
                jsonObject = JSONObject()
                jsonObject.put("content", engName)
                jsonObject.put("engName", levelEngName)
                jsonObject.put("description",  tvLevelKey.text)
                jsonArray.put(jsonObject)
            } else {
                if (saveType == 0 && llLevel.visibility == View.VISIBLE && tvLevelTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvLevelKey.text}")
                    nsvEte.smoothScrollTo(0, llLevel.top)
                    return
                }
            }

           // The sponsor text is sent as trainingWorkUnit.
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
            // Every selected quality child becomes its own entry, using its own dictId and
            // engName, while description is the shared row title. With two selected, two entries
            // are added and contentSize is 2.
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
            // Quality is required only when nothing is selected and both the row and its star are
            // visible.
            if (contentSize == 0 && saveType == 0) {
                if (llTrainQuality.visibility == View.VISIBLE && tvTrainQualityTag.visibility == View.VISIBLE)  {
                    CommonUtils.showToast(this, "请选择${tvTrainQualityTitle.text}")
                    nsvEte.smoothScrollTo(0, llTrainQuality.top)
                    return
                }
            }
            // First-level channel: content is the fieldValues entry under the row tag, which is
            // the channel category id.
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
            // Second-level channel: its tag is the chosen first-level dictId, so fieldValues
            // yields the second-level choice. Both channel entries use channelEngName and the
            // channel title.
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
            // Missing dates count as 0 ms. This order check runs for both save types, so with a
            // start date but no end date, endTime stays 0 and the pass stops here even when saving
            // a draft.
            var startTime = 0L
            if (searchBeanStartTime != null) {
                startTime = searchBeanStartTime.parseDateToMillis()
            }
            var endTime = 0L
            if (searchBeanEndTime != null) {
                endTime = searchBeanEndTime.parseDateToMillis()
            }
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
            // Paths are joined with commas in list order: [a, b] gives a,b. An empty list leaves
            // the string empty, so no certificateImagePath is sent.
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

            val searchBeanRemark = if (etRemarkContent.text.toString().isNotBlank()) {
                etRemarkContent.text.toString()
            } else {
                ""
            }

            // For a draft (saveType 1), blank core fields are still sent as empty strings; for a
            // submit they cannot be blank here because validation has already returned. The
            // optional fields below are put only when non-blank.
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

            val  jsonString = jsonArray.toString()
            LogUtils2.e("TAG", "jsonString-----$jsonString")

            // An empty JSONArray prints as [], so businessDict is put on every pass of this branch
            // that gets this far.
            if(jsonString.isNotBlank()) {
                customDictMap["businessDict"] = jsonString
            }

        } else {
            // 等级类型为自定义型
            if (!weightIsShow && !validateForm(true)) {
                // Unlike the fixed form, this branch validates drafts as well. validateForm(true)
                // shows the toast, and setRequiredCheck(true) has the adapter mark required rows.
                // A back-press pass (weightIsShow) skips validation.
                editTrainExperienceCustomAdapter.setRequiredCheck(true)
                return
            }

            // fileJson carries the whole attachment list as Gson JSON; a draft with no attachments
            // sends an empty string.
            if (fileJsonList.isNotEmpty()) {
                val fileListJson = Gson().toJson(fileJsonList)
                customDictMap["fileJson"] = fileListJson
            } else {
                if (saveType == 1) customDictMap["fileJson"] = ""
            }
            val jsonArray = JSONArray()
            var jsonObject:JSONObject
            // Each custom value becomes an object with content and engName but no description, in
            // customDictMap2's insertion order.
            for (entry in customDictMap2.entries) {
                    val key = entry.key
                    val value = entry.value
                    jsonObject = JSONObject()
                    jsonObject.put("content", value)
                    jsonObject.put("engName", key)
                    jsonArray.put(jsonObject)
            }
            val jsonArrayCustom = jsonArray.toString()
            if(jsonArrayCustom.isNotBlank()) {
                customDictMap["businessDict"] = jsonArrayCustom
            } else {
                customDictMap["businessDict"] = ""
            }

            LogUtils2.e(TAG, "---jsonArrayCustom----$jsonArrayCustom")
        }

        // With weightIsShow true, the map is left built but not sent; this is how onBackPressed
        // gets a fresh customDictMap to compare. saveType is added last, and hasAnyValue skips it.
        if (!weightIsShow) {
            customDictMap["saveType"] = saveType.toString()
            // 提交
            submitTrainExperience(customDictMap, saveType)
        }
    }

    /**
     * The adapter starts with the current customCategories (empty until categories load) and
     * picType, and its first row uses the given header layout.
     */
    private fun initRecyclerView(){
        editTrainExperienceCustomAdapter =  EditTrainExperienceCustomAdapter(this,
            customCategories,
            picType)
        editTrainExperienceCustomAdapter.setHeaderLayoutId(R.layout.edit_train_experience_head_layout)

        findViewById<RecyclerView>(R.id.rlEte).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlEte).adapter = editTrainExperienceCustomAdapter
        editTrainExperienceCustomAdapter.setOnItemFixListener(object : EditTrainExperienceCustomAdapter.OnItemFixListener{
            // Value-storing cases 1, 4 and 5 update fieldValues and refresh the submit button.
            // Cases 6, 111 and 222 go to showCustomDatePicker, case 0 goes to applyRecordTime, and any
            // other code is ignored.
            override fun onItemFix(view: View?, value: String?,data: StudyRecordCategoryCustomResponseData?,
                                   position: Int, case: Int) {
                // Callbacks without a row object are ignored.
                if (data ==null) return
                LogUtils2.e(TAG,"点击")
                when(case){
                    1->{
                        // Case 1 stores the raw value under the field's engName; a null value or a
                        // null engName stores nothing.
                        data.engName?.let { if (value != null) customDictMap2.put(it, value) }
                        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
                    }
                    4->{
                        data.engName?.let { eng ->
                            if (value != null) customDictMap2.put(eng, value)
                        }
                        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
                    }
                    5->{// value is formatted by the field's dictFormat before it is stored
                        data.engName?.let { eng ->
                            if (value != null) {
                                // dictFormat is turned into an Int, with 0 when missing, and
                                // passed to CommonUtils.formatDecimal along with the value.
                                val formatDecimal = CommonUtils.formatDecimal(value,data.dictFormat?.toInt()?:0)
                                customDictMap2.put(eng, formatDecimal)
                            }
                        }
                        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
                    }
                    6->{

                        // The case code is passed on unchanged so showCustomDatePicker can tell which
                        // action fired.
                        showCustomDatePicker(view,data,position,6)
                    }
                    0->{
                        // The row's dictId is passed as the tag that onCustomChildPicked uses to
                        // find the row's TextView.
                        showCustomOptionsPicker(data,data.dictId)

                    }
                    111->{
                        showCustomDatePicker(view,data,position,111)
                    }
                    222->{
                        showCustomDatePicker(view,data,position,222)
                    }
                }
            }

        })

        // Initial state: hasAnyValue is false while the map it reads is still empty.
        findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(hasAnyValue())
    }

    /**
     * 默认值操作
     */
    @SuppressLint("SetTextI18n")
    private fun bindTrainExperience(data: TrainExperienceDescResponseBean?) {
        if (data == null) {
            return
        }
        // apply returns its receiver, so the elvis return fires only when the response has no data
        // block. Otherwise the record, its saved dictionary list, training records and flow info
        // are stored first.
        data.data?.apply {
            this@EditTrainExperienceActivity.flowApply = this.flowApply
            this@EditTrainExperienceActivity.businessDictList = this.dictBusinessList
            this@EditTrainExperienceActivity.trainingRecordList = this.trainingRecordList?.toMutableList() ?: mutableListOf()
            this@EditTrainExperienceActivity.train = this.train
        } ?: return
        // fillForm reads train directly, so it can run before the category ids below are copied.
        fillForm()
        // Category ids and engNames now come from the saved record, replacing any values
        // handleStudyCategories set.
        modeDictId = train?.projectMode?.dictId
        levelDictId = train?.projectLevel?.dictId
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
            // A hidden row is GONE, which makes isFormValid and the save checks skip it. A
            // non-required row's star is INVISIBLE, and those checks need the star to be VISIBLE.
            llForm.visibility = View.VISIBLE
        } else {
            llForm.visibility = View.GONE
        }
        //模式是否必填
        if (train?.projectMode?.isRequired == 1) {
            tvFormTag.visibility = View.VISIBLE
        } else {
            tvFormTag.visibility = View.INVISIBLE
        }
        // The tag is reset to the category dict id, the key saveTrainExperience uses in
        // fieldValues.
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
        // Each saved item is routed by its pid to the first matching category, in the order mode,
        // level, quality, channel, category, content, function. Example: an item whose pid equals
        // channelDictId with dictId C1 sets the first channel text and fieldValues[channelDictId]
        // = C1. Any saved item whose pid is C1 then fills and shows the second channel row.
        businessDictList?.let {
            if (it.isNotEmpty()) {
                for (data in it) {
                    if (modeDictId == data.pid) {
                        tvFormValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (levelDictId == data.pid) {
                        tvLevelValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (qualityDictId == data.pid) {
                        // Quality choices wait in dicItems until handleDicsChildren receives the
                        // quality dictionary and marks them.
                        data.selected = true
                        dicItems.add(data)
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        continue
                    } else if (channelDictId == data.pid) {
                        tvTrainChannelOneValue.text = data.name ?: "--"
                        fieldValues[data.pid ?: ""] = data.dictId ?: ""
                        cachedUserId = data.dictId
                        businessDictList?.forEach { response2Data2 ->
                            if (cachedUserId == response2Data2.pid) {
                                tvTrainChannelTwoValue.text = response2Data2.name ?: "--"
                                // The second row's tag is the first-level dictId, the same key its
                                // value is stored under in fieldValues.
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
        trainQualityAdapter.notifyDataSetChanged()
        // Requests the children of every known category, each with false as the last argument.
        // handleDicsChildren caches each response and opens a picker only for one whose clickFlag
        // is true.
        if (!modeDictId.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, modeDictId), modeDictId ?: "", false)
        }
        if (!levelDictId.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, levelDictId), levelDictId ?: "", false)
        }
        if (!channelThreeName.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, channelThreeName), channelThreeName ?: "", false)
        }
        if (!categoryDictId.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, categoryDictId), categoryDictId ?: "", false)
        }
        if (!contentDictId.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, contentDictId), contentDictId ?: "", false)
        }
        if (!qualityDictId.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, qualityDictId), qualityDictId ?: "", false)
        }
        if (!channelDictId.isNullOrBlank()) {
            mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@EditTrainExperienceActivity, channelDictId), channelDictId ?: "", false)
        }
        // Sets the button from isFormValid, which now sees the filled fields.
        lbSubmit.setmBtnEnabled(isFormValid())
    }

    /**
     * Both outcomes close the screen; only the toast differs by flag.
     */
    private fun onSubmitResponse(data: SubmitTrainExperienceResponseBean?) {
        if (data == null) return

        if (data.flag == 1) {
            CommonUtils.showToast(this@EditTrainExperienceActivity, "保存成功")
        } else {
            CommonUtils.showToast(this@EditTrainExperienceActivity, "提交成功")
        }
        finish()
    }

    /**
     * Handles a finished picture upload; a response without data or filePath is ignored.
     */
    private fun onPicUploaded(data: UpdatePicResponseBean?) {
        if (data == null) return
        val picInfoData = data.data
        if (picInfoData == null) return
        val filePath = picInfoData.filePath ?: return
        // The returned filePath is appended to picPaths, which is then pushed to
        // certificationPicAdapter with resetDatas.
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

        // When this is the first path, the adapter is fully refreshed; otherwise one insertion is
        // announced at the position getDataCount reports.
        if (picPaths!!.isNotEmpty() && picPaths!!.size == 1) {
            certificationPicAdapter?.notifyDataSetChanged()
        } else if (certificationPicAdapter != null) {
            certificationPicAdapter!!.notifyItemInserted(certificationPicAdapter!!.getDataCount())
        }
    }

    /**
     * Handles a finished file upload by appending a new attachment entry.
     */
    private fun onFileUploaded(data: UpdateFileResponseBean?) {
        if (data == null) return
        val fileInfoData = data.data
        if (fileInfoData == null) return
        // Only fileId and fileName come from the upload; the other fields are 0 or empty strings.
        val fileJson = TrainExperienceDescResponseFileJson(0,"",fileInfoData.fileId,fileInfoData.fileName,"")

        fileJsonList!!.add(fileJson)

        if (fileJsonList!!.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvCustomAnnex).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.rvCustomAnnex).setVisibility(View.VISIBLE)
        }
        annexAdapter?.resetDatas(fileJsonList)
        LogUtils2.e("TAG", "fileJson---" + fileJsonList)


        if (fileJsonList!!.isNotEmpty() && fileJsonList!!.size == 1) {
            annexAdapter?.notifyDataSetChanged()
        } else if (annexAdapter != null) {
            annexAdapter!!.notifyItemInserted(annexAdapter!!.getDataCount())
        }

        // The add button hides at ten entries: the tenth upload hides it, and a deletion back to
        // nine shows it again.
        if (fileJsonList!!.size < 10) {
            findViewById<ImageView>(R.id.ivCustomAddPhoto).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.ivCustomAddPhoto).setVisibility(View.GONE)
        }

    }

    /**
     * Loads the custom field definitions into the list and seeds their saved values.
     */
    private fun onCategoriesLoaded(event: StudyRecordCategoryCustomResponseBean?) {
        if (event == null) return

        val data = event.data
        // A null data block becomes an empty list. The adapter gets a new list holding the same
        // element objects as customCategories.
        customCategories = data ?: ArrayList()

        if (customCategories.isNotEmpty()) {
            editTrainExperienceCustomAdapter.resetDatas(customCategories.toMutableList())
            editTrainExperienceCustomAdapter.notifyDataSetChanged()

            // Seeds customDictMap2 from saved values. dictType 0 rows store singleSelectDictId,
            // every other type stores contents, and rows missing either engName or the value are
            // skipped.
            for (bean2 in customCategories) {
                val dictType = bean2.dictType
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

                // validateForm runs after each row is seeded, so the run after the last row
                // decides the final button state.
                findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(validateForm())
            }
        } else {
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(validateForm())
        }
    }

    private fun onTrainDescLoaded(data: TrainExperienceDescResponseBean?) {
        if (data == null) return
        val trainDescResponseData = data.data
        if (  trainDescResponseData == null) return

        // Only the attachment list is taken from the custom description. It replaces fileJsonList,
        // and the add button follows the ten-entry limit.
        var list = trainDescResponseData.train?.fileJson
        fileJsonList = if (  list != null) list.filterNotNull().toMutableList() else ArrayList()

        if (!fileJsonList!!.isEmpty()) {
            annexAdapter?.resetDatas(fileJsonList)
            annexAdapter?.notifyDataSetChanged()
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

    // Whether any entry other than saveType holds a non-empty value: of the custom fields, or in
    // the fixed form (levelType 1) of the map that a save pass fills
    private fun hasAnyValue(): Boolean {
        // The fixed form reads customDictMap, which holds only what the last saveTrainExperience
        // pass left in it. The custom form reads customDictMap2, which picks update directly.
        for ((key, value) in if (levelType == 1) customDictMap else customDictMap2) {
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
        // Compares each key present in customDictMap with the record; keys without a branch here,
        // such as id and reportType, are ignored. Optional fields left blank are not put into the
        // map, so clearing one of them is not compared.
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
                    // Dates are compared in the same formatted form that fillForm displays.
                    contentsByEngname =
                        train!!.certificate?.certificateTime?.let { it.formatTimestamp() }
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
                    // trainingType counts as changed when it matches no dictId in the saved
                    // business list; with no saved list, any non-blank value counts as changed.
                    run {
                        val b: List<DicsAllChildrenResponseData>? = businessDictList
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
                        train!!.trainingStartTime?.let { it.formatTimestamp() }
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "trainingEndTime" -> {
                    contentsByEngname =
                        train!!.trainingEndTime?.let { it.formatTimestamp() }
                    if (  value != contentsByEngname) {
                        return true
                    } else {
                        continue
                    }
                }
                "businessDict" -> {
                    // The value is split on commas. It counts as changed when the piece count
                    // differs from the size of the saved list, or when a saved dictId is not among
                    // the pieces. With no saved list, this key never reports a change.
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
                    // Numbers are compared through their toString form, so the entered text must
                    // equal that form exactly.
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
     * Readiness check of the fixed form, used to enable the submit button. It reads the views
     * directly, so it reflects what is shown rather than customDictMap.
     */
    private fun isFormValid(): Boolean {
        // Project name and year are required in every configuration.
        if (  StringUtils.isBlank(findViewById<EditText>(R.id.etProjectValue).getText().toString())) {
            return false
        }
        if (  StringUtils.isBlank(findViewById<TextView>(R.id.tvYearValue).getText().toString())) {
            return false
        }

        val trainedForm = findViewById<TextView>(R.id.tvFormValue).getText().toString()
        // Each dictionary row blocks the form only when its value is blank and both the row and
        // its required star are visible.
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
        if (  StringUtils.isBlank(trainChannelOne)
            && findViewById<LinearLayout>(R.id.llTrainChannel).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainChannelTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        // The second-level channel is required under the first channel row's visibility and star.
        val trainChannelTwo =
            findViewById<TextView>(R.id.tvTrainChannelTwoValue).getText().toString()
        if (  StringUtils.isBlank(trainChannelTwo)
            && findViewById<LinearLayout>(R.id.llTrainChannel).getVisibility() == View.VISIBLE
            && findViewById<TextView>(R.id.tvTrainChannelTag).getVisibility() == View.VISIBLE
        ) {
            return false
        }
        // Start date, end date and class hours must all be filled. Their order is checked in
        // saveTrainExperience, not here.
        if (  !StringUtils.isBlank(findViewById<TextView>(R.id.tvStartTimeValue).getText().toString()) && !StringUtils.isBlank(findViewById<TextView>(
                R.id.tvEndTimeValue
            ).getText().toString()) && !StringUtils.isBlank(findViewById<EditText>(R.id.etClassHourValue).getText()
                .toString())
        ) {
            return true
        }
        return false
    }

    private fun validateForm(isPop: Boolean = false): Boolean {
        try {

            // Checks each custom field in list order and returns at the first failure; with isPop
            // true, a toast names the failure. Required values are read from customDictMap2 by
            // engName, so a required row with no engName fails.
            for (data in customCategories) {
                val isRequired = data.isRequired
                if (isRequired == 1) {
                    customDictMap2[data.engName].isNullOrEmpty().run {
                        if (this) {
                            if (isPop) {
                                CommonUtils.showToast(
                                    this@EditTrainExperienceActivity,
                                    getString(R.string.required_fields_cannot_be_empty)
                                )
                            }
                            return false
                        }
                    }
                }

                // Date ranges (dictType 7) are checked on the row's own startTime and endTime
                // rather than on customDictMap2.
                val startTime = data.startTime
                val endTime = data.endTime
                val dictType = data.dictType
                if (dictType == 7) {
                    // Both dates must be filled in, or neither
                    if (startTime.isNullOrEmpty() != endTime.isNullOrEmpty()) {
                        if (isPop) {
                            CommonUtils.showToast(
                                this@EditTrainExperienceActivity,
                                getString(R.string.no_empty)
                            )
                        }
                        return false
                    }

                    // Example: a start of A with an end earlier than A fails, while equal dates
                    // pass.
                    val startMillis =
                        if (startTime == null) 0L else startTime.parseDateToMillis()
                    val endMillis = if (endTime == null) 0L else endTime.parseDateToMillis()
                    if (endMillis < startMillis) {
                        if (isPop) {
                            CommonUtils.showToast(
                                this@EditTrainExperienceActivity,
                                getString(R.string.not_startDate_endDate)
                            )
                        }
                        return false
                    }
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    override fun onPageReady() {
        super.onPageReady()

        // Ends the button's loading state once the base page reports ready; showCustomLoading
        // starts it.
        lbSubmit.hideLoading()
    }

    override fun initListeners() {

        // Each watched text change re-evaluates isFormValid; the remark field has no such
        // listener.
        val textListener = {
            lbSubmit.setmBtnEnabled(isFormValid())
        }

        etProjectValue.addClearWatcher(ivProjectClear, onChanged = textListener)

        etSponsorValue.addClearWatcher(ivSponsorClear, onChanged = textListener)

        etClassHourValue.addClearWatcher(ivClassHourClear, onChanged = textListener)

        etClassScoreValue.addClearWatcher(ivClassScoreClear, onChanged = textListener)

        etCertificateNumValue.addClearWatcher(ivCertificateNumClear, onChanged = textListener)

        etTrainPlaceValue.addClearWatcher(ivTrainPlaceClear, onChanged = textListener)

        // Each row click listener is built from its row view, 800L and this activity.
        llFormValue.setOnClickListener(ProjectModeDictClickListener(llFormValue, 800L, this))

        // Project name, sponsor, place and remark get the emoji filter plus a length cap: 100 for
        // project name and place, 50 for sponsor, 200 for remark. Assigning filters replaces any
        // set before.
        emojiFilter = EmojiInputFilter(this@EditTrainExperienceActivity)
        val maxLengthInputFilter100 = MaxLengthInputFilter(
            this@EditTrainExperienceActivity,
            100,
            "最多输入100字"
        )

        length100Filter = maxLengthInputFilter100
        val maxLengthInputFilter50 = MaxLengthInputFilter(
            this@EditTrainExperienceActivity,
            50,
            "最多输入50字"
        )
        length50Filter = maxLengthInputFilter50

        etProjectValue.filters =
            arrayOf<InputFilter>(emojiFilter, maxLengthInputFilter100)

        etSponsorValue.filters =
            arrayOf<InputFilter>(
                emojiFilter,
                maxLengthInputFilter50
            )

        etTrainPlaceValue.filters =
            arrayOf<InputFilter>(emojiFilter, maxLengthInputFilter100)

        etRemarkContent.filters = arrayOf<InputFilter>(emojiFilter,
            MaxLengthInputFilter(
                this@EditTrainExperienceActivity,
                200,
                "最多输入200字"
            )
        )

        // Hours and score are limited to positive integers by PositiveIntegerTextWatcher.
        etClassHourValue.addTextChangedListener(PositiveIntegerTextWatcher(etClassHourValue))

        etClassScoreValue.addTextChangedListener(PositiveIntegerTextWatcher(etClassScoreValue))

        llLevelValue.setOnClickListener(ProjectLevelDictClickListener(llLevelValue, 800L, this))

        llTrainFunctionValue.setOnClickListener(
            TrainFunctionDictClickListener(
                llTrainFunctionValue, 800L, this
            )
        )

        llTrainCategoryValue.setOnClickListener(
            TrainCategoryDictClickListener(llTrainCategoryValue, 800L, this)
        )

        llTrainContentValue.setOnClickListener(
            TrainContentDictClickListener(
                llTrainContentValue, 800L, this
            )
        )

        llTrainChannelOneValue.setOnClickListener(ChannelOneDictClickListener(llTrainChannelOneValue, 800L, this))

        llTrainChannelTwoValue.setOnClickListener(ChannelTwoClickListener(llTrainChannelTwoValue, 800L, this))

        llStartTimeValue.setOnClickListener(
            StartTimeClickListener(
                llStartTimeValue,
                800L,
                this
            )

        )


        llEndTimeValue.setOnClickListener(
            EndTimeClickListener(
                llEndTimeValue,
                800L,
                this
            )

        )

        llCertificationTimeValue.setOnClickListener(
            CertificationTimeClickListener(
                llCertificationTimeValue,
                800L,
                this
            )
        )

        llYearValue.setOnClickListener(
            PickerClickListener(
                llYearValue,
                800L,
                this
            )
        )

        // The bottom button always submits (saveType 0) with validation; the title's right text
        // saves a draft instead.
        lbSubmit.setOnLoadingClickListener {
            saveTrainExperience(0, false)
        }

        tvUpdatePic.setOnClickListener(UploadFilesClickListener(tvUpdatePic, 800L, this))


        ivCustomAddPhoto.setOnClickListener(UploadPicClickListener(ivCustomAddPhoto, 800L, this))
    }



    private fun showBackConfirmDialog() {

        // Any dialog left from an earlier back press is dismissed before a new one is built.
        videoDialog?.dismiss()

        dialogBuilder = CustomBVideoDialog.Builder(this)

        dialogBuilder.apply {
            setTitle(getString(R.string.confirm_choose_save_back))
            setPositiveButton(getString(R.string.ok)) { dialog, which ->
                onBackConfirmed(dialog, which)
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                onBackCancelled(dialog, which)
            }

        }
        videoDialog = dialogBuilder.create(0)
        // Touching outside does not close it. Leaving needs the positive button, while the
        // negative button only dismisses the dialog.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }




    private fun refreshPicList() {
        // Splits the saved comma-joined paths after trimming: a,b gives two entries and a null
        // path gives an empty list. An empty path gives one empty entry, which the blank check
        // below keeps off screen.
        picPaths = train!!.certificate?.certificateImagePath?.trim()?.split(",").orEmpty().toMutableList()
            .toMutableList()
        val certificateImagePath = train!!.certificate?.certificateImagePath?.trim()

        if (!certificateImagePath.isNullOrBlank()
            && picPaths.isNotEmpty()
        ) {
            rvPic.apply {
                visibility = View.VISIBLE
            }
            tvPicTips.apply {
                visibility = View.VISIBLE
            }

            // picPaths is a new list object here, so the adapter is reset to it before refreshing.
            certificationPicAdapter?.resetDatas(picPaths)
            certificationPicAdapter?.notifyDataSetChanged()

        } else {
            tvPicTips.visibility = View.VISIBLE
            rvPic.visibility = View.GONE

        }


    }

    /**
     * Opens a picker only for a dictionary already in dicsBeanMap. An uncached id does nothing,
     * while a cached but empty one shows a toast.
     */
    private fun showOptionsPicker(dictId: String) {
        CommonUtils.hideKeyboard(clRoot, this@EditTrainExperienceActivity)
        val bean = dicsBeanMap[dictId]

        if (bean != null) {

            if (!bean.data.isNullOrEmpty()) {

                // dictId is passed on as the view tag, which onDicsChildPicked uses to find the
                // row to fill.
                val optionsPickerView =
                    OptionsPickerBuilder(this) { options1, options2, options3, v ->
                        onDicsChildPicked(this, dictId, bean, options1, options2, options3, v)

                    }.setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()

                optionsPickerView.setPicker(bean.data)

                optionsPickerView.show()

            } else {
                CommonUtils.showToast(
                    this@EditTrainExperienceActivity,
                    "暂无选项内容，不可点击"
                )
            }
        }


    }


    private fun uploadSelectedFile(bitmap: Bitmap, path: String) {

        LogUtils2.e("editTrain", path)
        // Both requests send the account, user id and local path; results come back through
        // onPicUploaded or onFileUploaded.
        val account = User.getInstance().getAccount(this)

        val userId = User.getInstance().getId(this)
        // 1 uploads a picture, anything else uploads a file
        if (categoryType == 1) {

            mUpdatePicViewModel.requestUpdatePic(
                ApiUrls.getInstance().updatePicUrl(this),
                account,
                userId,
                path
            )

        } else {

            mUpdateFileViewModel.requestUpdateFile(
                ApiUrls.getInstance().updateFileUrl(this),
                account,
                userId,
                path
            )
        }
    }

    override fun initData() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        yearList = ArrayList()
        for (index in 0 until 15) {
            yearList.add(currentYear + 5 - index)
        }
        // Every view model's common state is observed by this activity, and each result LiveData
        // is routed to its handler. Both custom-category sources end in onCategoriesLoaded.
        mApplyTrainExperienceDescViewModel.commonState.observeStates(this, this)
        mApplyTrainExperienceDescViewModel.getResult().observe(this) {
            bindTrainExperience(it)
        }

        mApplyTrainCustomExperienceDescViewModel.commonState.observeStates(this, this)
        mApplyTrainCustomExperienceDescViewModel.observeCategory().observe(this) {
            onCategoriesLoaded(it)
        }
        mApplyTrainCustomExperienceDescViewModel.observeDesc().observe(this) {
            onTrainDescLoaded(it)
        }

        mTrainUserInfoViewModel.commonState.observeStates(this, this)
        mTrainUserInfoViewModel.getUserInfoData().observe(this) {
            handleStudentInfo(this, it)
        }

        mDicsAllChildrenViewModel.commonState.observeStates(this, this)
        mDicsAllChildrenViewModel.responseLiveData.observe(this) {
            handleDicsChildren(this, it)
        }

        mStudyRecordCategoryViewModel.commonState.observeStates(this, this)
        mStudyRecordCategoryViewModel.getResult().observe(this) {
            handleStudyCategories(this, it)
        }

        mStudyRecordCategoryCustomViewModel.commonState.observeStates(this, this)
        mStudyRecordCategoryCustomViewModel.getResult().observe(this) {
            onCategoriesLoaded(it)
        }

        mSubmitTrainExperienceViewModel.commonState.observeStates(this, this)
        mSubmitTrainExperienceViewModel.getResponseData().observe(this) {
            onSubmitResponse(it)
        }

        mUpdatePicViewModel.commonState.observeStates(this, this)
        mUpdatePicViewModel.getUploadResponse().observe(this) {
            onPicUploaded(it)
        }

        mUpdateFileViewModel.commonState.observeStates(this, this)
        mUpdateFileViewModel.getUploadResponse().observe(this) {
            onFileUploaded(it)
        }
    }

    override fun initView() {
        touchEnabled = false
        loadingDialog = PermissionHelper(this)
        try {
            // Reads the launch extras. A failure while reading them calls finish, which does not
            // return, so the setup below still runs.
            this.currentTrainId = intent.getStringExtra("trainExperienceId")
            this.picType =
                intent.getIntExtra("trainExperienceFlag", CHANNEL_FLAG)
            this.declareId = intent.getStringExtra("trainExperienceDeclareId")
            this.declareName = intent.getStringExtra("trainExperienceDeclareName")
            this.levelType =
                intent.getIntExtra("trainExperienceDeclareType", 1)
            LogUtils2.e(
                TAG,
                "declareId---" + declareId + "----" + "declareName---" + declareName + "---trainExperienceFlag---" + "trainExperienceFlag" + picType
            )
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        showTitleLayout(
            titleStr = resources.getString(R.string.apply_info),
            rightStr = "\u4fdd\u5b58",
            rightTextColor = resources.getColor(R.color.color_3e7efe),
            rightClick = {
                saveTrainExperience(1, false)
            }
        )

        // Initial focus goes to the title view rather than to an input field.
        baseTitleTv.isFocusable = true
        baseTitleTv.isFocusableInTouchMode = true
        baseTitleTv.requestFocus()
        // The image adapter starts with the current picPaths list. A delete tap removes the first
        // equal path and announces the removal at the tapped position.
        certificationPicAdapter = CertificationPicAdapter(this, picPaths, 2)
        rvPic.setLayoutManager(LinearLayoutManager(this, 0, false))
        rvPic.setAdapter(certificationPicAdapter)

        certificationPicAdapter!!.setOnItemClickListener(object :
            CertificationPicAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: String?, position: Int) {
                if (view == null) {
                    return
                }
                if (view.id == R.id.ivDelete) {
                    picPaths.remove(data)
                    certificationPicAdapter?.notifyItemRemoved(position)
                }
            }
        })

        // The quality adapter shares dicsAllChildrenListCopy, and any tap on it rechecks
        // isFormValid.
        trainQualityAdapter =
            TrainQualityAdapter(this, dicsAllChildrenListCopy, TrainQualityAdapter.FLAG.FIX)
        rvQuality.setLayoutManager(LinearLayoutManager(this))
        rvQuality.adapter = trainQualityAdapter
        trainQualityAdapter.setItemClickListener(object : TrainQualityAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: DicsAllChildrenResponseData?, position: Int) {
                lbSubmit.setmBtnEnabled(isFormValid())
            }
        })
        // One attachment adapter serves both layouts: it is attached to rvAnnex in the fixed form
        // and to rvCustomAnnex otherwise.
        annexAdapter = AnnexAdapter(this, fileJsonList, 2, levelType)
        if (levelType == 1) {
            rvAnnex.setLayoutManager(LinearLayoutManager(this))
            rvAnnex.setAdapter(annexAdapter)
        } else {
            rvCustomAnnex.setLayoutManager(LinearLayoutManager(this))
            rvCustomAnnex.setAdapter(annexAdapter)
        }
        annexAdapter?.setItemClickListener(object : AnnexAdapter.AnnexItemClickListener {
            override fun onItemClick(
                view: View?, data: TrainExperienceDescResponseFileJson?, position: Int
            ) {
                data ?: return
                when (view?.id) {
                    R.id.ivDelete -> {
                        fileJsonList.remove(data)
                        annexAdapter?.notifyItemRemoved(position)
                        // Dropping below ten entries shows the add button again.
                        if (fileJsonList.size < 10) {
                            ivCustomAddPhoto.visibility = View.VISIBLE
                        }
                    }
                    R.id.tvTitle -> {
                        // Opening an attachment needs a fileId; without one, a toast is shown.
                        if (data.fileId.isNullOrBlank()) {
                            CommonUtils.showToast(this@EditTrainExperienceActivity, "\u6587\u4ef6\u4e0d\u5b58\u5728")
                            return
                        }
                        val account = User.getInstance().getAccount(this@EditTrainExperienceActivity)
                        // The user id and account, joined with #, are encrypted with Encryptor.
                        // The result and the fileId build the file URL, which CommonUtils opens.
                        val userProductNumber = "${User.getInstance().getId(this@EditTrainExperienceActivity)}#$account"
                        val userNumber = Encryptor.encrypt(userProductNumber, "supports-center:")
                        val url =
                            ApiUrls.getInstance().fileUrl(this@EditTrainExperienceActivity, data.fileId, userNumber)
                        CommonUtils.getInstance().openFile(this@EditTrainExperienceActivity, url)
                    }
                }
            }
        })
        initRecyclerView()

        // Student info is requested in both layouts; handleStudentInfo decides where it is shown.
        mTrainUserInfoViewModel.requestTrainUserInfo(
            ApiUrls.getInstance().userInfoUrl(this),
            User.getInstance().getRootSelId(this)
        )
        val descUrl = ApiUrls.getInstance().trainExperienceDescUrl(this, currentTrainId)
        // Fixed form: a CHANNEL_FLAG record loads only the category configuration, and any other
        // flag fetches the description together with the categories in one request. The custom
        // form does the same with the custom-category URL, but only when declareId is known.
        if (levelType == 1) {
            nsvEte.visibility = View.VISIBLE
            nsvEteTwo.visibility = View.GONE
            val categoriesUrl = ApiUrls.getInstance().studyRecordCategoryUrl(this)
            if (picType == CHANNEL_FLAG) {
                mStudyRecordCategoryViewModel.requestCategory(
                    categoriesUrl,
                    1,
                    User.getInstance().getRootSelId(this)
                )
            } else {
                // 修改时，会有历史的经验描述内容
                mApplyTrainExperienceDescViewModel.requestTrainDesc(
                    descUrl,
                    categoriesUrl,
                    1,
                    User.getInstance().getRootSelId(this)
                )
            }
            // This button state reflects only what is already on screen; the handlers recompute it
            // when data arrives.
            lbSubmit.setmBtnEnabled(isFormValid())
        } else {
            nsvEte.visibility = View.GONE
            nsvEteTwo.visibility = View.VISIBLE
            val customCategoriesUrl = ApiUrls.getInstance().studyRecordCategoryPlusUrl(this)
            if (picType == CHANNEL_FLAG) {
                this.declareId?.let { pid ->
                    mStudyRecordCategoryCustomViewModel.requestCustomCategory(
                        customCategoriesUrl,
                        pid
                    )
                }
            } else {
                // 修改时，会有历史的经验描述内容
                this.declareId?.let { pid ->
                    mApplyTrainCustomExperienceDescViewModel.loadDescriptions(
                        descUrl,
                        customCategoriesUrl,
                        pid
                    )
                }
            }
            lbSubmit.setmBtnEnabled(validateForm())
        }
    }

    override fun showCustomLoading() {
        super.showCustomLoading()
        // Loading is shown on the submit button itself; onPageReady hides it.
        lbSubmit.startLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        selectPicPopupWindow.onActivityResult(requestCode, resultCode, data) { bitmap, path ->
            uploadSelectedFile(bitmap, path)
        }
    }

    override fun onBack() {
        // Back from the title bar follows the same path as the system back key.
        onBackPressed()
    }

    override fun onBackPressed() {
        // A non-sending draft pass first rebuilds customDictMap. The MODE_BASIC flag then compares
        // with the saved record, while any other flag only asks whether something was entered.
        // Either way, a change shows the confirmation dialog instead of leaving.
        saveTrainExperience(1, true)
        if (picType == MODE_BASIC) {
            if (!isModified()) {
                super.onBackPressed()
            } else {
                showBackConfirmDialog()
            }
        } else {
            if (!hasAnyValue()) {
                super.onBackPressed()
            } else {
                showBackConfirmDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the layout whose synthetic view references the rest of the class uses.
        setContentView(R.layout.activity_edit_train_experience)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears SelectPicPopupWindow's class-level state when the screen is destroyed.
        SelectPicPopupWindow.reset()
    }

  companion object {
    /**
     * Both constants are compared with picType, and MODE_BASIC is also compared with levelType in
     * handleStudentInfo.
     */
    const val MODE_BASIC = 1
    /**
     * CHANNEL_FLAG is the default picType; with it, no saved record is loaded.
     */
    const val CHANNEL_FLAG = 2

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
      activity2: View?
    ) {
      // The row is found inside clTrainInfo by its tag, which must equal viewTag, the category
      // dict id; with no such TextView the lookup returns null and the assignment fails. The new
      // tag is the child's pid, which equals viewTag for that dictionary, so the row stays
      // findable on the next pick.
      val textView =
        activity.findViewById<ConstraintLayout>(R.id.clTrainInfo).findViewWithTag<TextView>(
          viewTag)
      textView.text = bean.data?.get(index)?.name
      val textView2 =
        activity.findViewById<ConstraintLayout>(R.id.clTrainInfo).findViewWithTag<TextView>(
          viewTag)
      textView2.tag = bean.data?.get(index)?.pid
      // Example: picking the child with pid M and dictId M1 sets fieldValues[M] = M1.
      activity.fieldValues[bean.data?.get(index)?.pid ?: ""] = bean.data?.get(index)?.dictId ?: ""

      // Picking a first-level channel clears the second-level text and makes the chosen dictId the
      // new parent and tag of the second row. It also removes any value stored under that id and
      // requests its children, which arrive in handleDicsChildren.
      if (viewTag == activity.channelDictId) {
        activity.projectChannelTwoDictid = bean.data?.get(index)?.dictId
        activity.findViewById<TextView>(R.id.tvTrainChannelTwoValue).text = null
        activity.projectChannelTwoDictid?.takeIf { !it.isBlank() }?.let {
          activity.fieldValues.remove(it)
        }
        activity.findViewById<TextView>(R.id.tvTrainChannelTwoValue).tag =
          activity.projectChannelTwoDictid
        activity.mDicsAllChildrenViewModel.requestDicsAllChildren(
          ApiUrls.getInstance()
            .dicsAllChildrenWithIdUrl(activity, activity.projectChannelTwoDictid),
          activity.projectChannelTwoDictid ?: "", false
        )
      }
      // For a channel change, the blank second level keeps the button disabled while the channel
      // row and its star are visible.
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
      activity2: View?
    ) {
      // The row's TextView is looked up by tag inside rlEte. It must be bound on screen, or
      // findViewWithTag returns null and the assignment fails.
      val textView2 =
        activity.findViewById<RecyclerView>(R.id.rlEte).findViewWithTag<TextView>(
          tag)
      textView2.text = category.childrenList?.get(index)?.name
      // the row keeps the pick, which the rebind below shows instead of the saved choice
      data.contents = category.childrenList?.get(index)?.name
      // customDictMap2 gets the child's dictId, not its name, under the row's engName; a missing
      // engName or dictId stores nothing.
      data.engName?.let { key ->
        category.childrenList?.get(index)?.dictId?.let { value ->
          (activity.customDictMap2)[key] = value
        }
      }
      activity.editTrainExperienceCustomAdapter.notifyDataSetChanged()
      // validateForm runs without toasts, only to refresh the button.
      activity.findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(activity.validateForm())
    }

    @JvmStatic
    fun getChannelTwoName(activity: EditTrainExperienceActivity): String? {
      return activity.categoryDictId
    }

    @JvmStatic
    fun getChannelOneName(activity: EditTrainExperienceActivity): String? {
      return activity.contentDictId
    }

    /**
     * Writes the formatted date into the tapped view, which must be a TextView, and rechecks the
     * fixed-form button.
     */
    @JvmStatic
    fun onDateSelected(
      view: View?,
      activity: EditTrainExperienceActivity,
      date: Date,
      activity2: View?
    ) {
      (view!! as TextView).text = date.formatDate()
      activity.findViewById<LoadingButton>(R.id.lbSubmit)
        .setmBtnEnabled(activity.isFormValid())
    }

    @JvmStatic
    fun getChannelThreeName(activity: EditTrainExperienceActivity): String? {
      return activity.channelThreeName
    }

    @JvmStatic
    fun getLoadingDialog(activity: EditTrainExperienceActivity): SelectPicPopupWindow {
      return activity.selectPicPopupWindow
    }
        @JvmStatic
        fun handleStudentInfo(activity: EditTrainExperienceActivity, response: GetStudentInfoResponse?) = with(activity) {
            if (response == null) {
                return@with
            }
            // The user is kept in studentUser. The fixed form fills its header labels, with -- for
            // blank values, while any other levelType hands the user and declareName to the custom
            // adapter.
            studentUser = response.data?.user
            studentUser?.let { user ->
                if (levelType == MODE_BASIC) {
                    findViewById<TextView>(R.id.tvNameValue).text = if (user.realname.isNullOrBlank()) "--" else user.realname
                    findViewById<TextView>(R.id.tvGenderValue).text = user.gender?.value ?: "--"
                    findViewById<TextView>(R.id.tvIdCardValue).text = if (user.identity.isNullOrBlank()) "--" else user.identity
                    findViewById<TextView>(R.id.tvDutiesValue).text = if (user.dutiesName.isNullOrBlank()) "--" else user.dutiesName
                    findViewById<TextView>(R.id.tvRankValue).text = if (user.rankName.isNullOrBlank()) "--" else user.rankName
                    findViewById<TextView>(R.id.tvUseLevelValue).text = if (user.categoryName.isNullOrBlank()) "--" else user.categoryName
                    findViewById<TextView>(R.id.tvWorkUnitValue).text = if (user.unitName.isNullOrBlank()) "--" else user.unitName
                    findViewById<TextView>(R.id.tvTypeValue).text = if (declareName.isNullOrBlank()) "--" else declareName
                } else {
                    editTrainExperienceCustomAdapter.updateStudentInfo(studentUser, declareName)
                }
            }
        }

        @JvmStatic
        fun handleDicsChildren(activity: EditTrainExperienceActivity, bean: DicsAllChildrenResponseBean?) = with(activity) {
            if (bean == null) {
                return@with
            }
            // A response without a pid is cached under the empty string.
            val key = bean.pid ?: ""
            dicsBeanMap[key] = bean
            // The first matching branch wins. The saved first-level channel reveals the second
            // channel row, the quality dictionary rebuilds the quality list, and any other
            // dictionary opens its picker only when clickFlag is true.
            when (key) {
                cachedUserId -> {
                    findViewById<View>(R.id.viewTrainChannelTwo).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llTrainChannelTwo).visibility = View.VISIBLE
                }

                qualityDictId -> {
                    // The shared list is cleared and refilled in place, then items matching a
                    // saved choice in dicItems are marked selected.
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
                    if (bean.clickFlag == true) {
                        showOptionsPicker(key)
                    }
                }
            }
            // Every non-null response ends with a fresh isFormValid check.
            findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(isFormValid())
        }

        @JvmStatic
        fun handleStudyCategories(activity: EditTrainExperienceActivity, bean: StudyRecordCategoryResponseBean?) = with(activity) {
            if (bean == null) {
                return@with
            }
            // Each known category code configures one fixed row: visibility from isShow, the
            // required star from isRequired, engName, dictId, the label and, except for the
            // quality row, the value tag. project_way drives the function row, project_nature the
            // quality row, project_mode the form row and project_type the category row; unknown
            // codes are ignored.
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
                // Then requests the children of every category that has a dict id;
                // handleDicsChildren caches and routes the responses.
                modeDictId?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, modeDictId), modeDictId ?: "", false)
                    }
                }
                levelDictId?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, levelDictId), levelDictId ?: "", false)
                    }
                }
                channelThreeName?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, channelThreeName), channelThreeName ?: "", false)
                    }
                }
                categoryDictId?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, categoryDictId), categoryDictId ?: "", false)
                    }
                }
                contentDictId?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, contentDictId), contentDictId ?: "", false)
                    }
                }
                qualityDictId?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, qualityDictId), qualityDictId ?: "", false)
                    }
                }
                channelDictId?.let {
                    if (!it.isNullOrBlank()) {
                        mDicsAllChildrenViewModel.requestDicsAllChildren(ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, channelDictId), channelDictId ?: "", false)
                    }
                }
            }
        }

        @JvmStatic
        fun handleCustomCategories(activity: EditTrainExperienceActivity, bean: StudyRecordCategoryCustomResponseBean?) = with(activity) {
            if (bean == null) {
                return@with
            }
            // Unlike onCategoriesLoaded, this does not seed customDictMap2, and it rechecks the
            // button only when the list is empty.
            customCategories = bean.data ?: mutableListOf<StudyRecordCategoryCustomResponseData>()
            if (customCategories.isNotEmpty()) {
                editTrainExperienceCustomAdapter.resetDatas(customCategories.toMutableList())
                editTrainExperienceCustomAdapter.notifyDataSetChanged()
            } else {
                findViewById<LoadingButton>(R.id.lbSubmit).setmBtnEnabled(validateForm())
            }
        }

        /**
         * 启动方法入口
         */
        fun start(
            context: Context,
            declareId: String,
            declareName: String,
            declareType: Int,
            trainExperienceId: String? = null,
            trainExperienceFlag: Int
        ) {
            // Launches the editor with the five extras initView reads; trainExperienceId may be
            // null.
            val intent = Intent(context, EditTrainExperienceActivity::class.java)
            intent.putExtra("trainExperienceId", trainExperienceId)
            intent.putExtra("trainExperienceFlag", trainExperienceFlag)
            intent.putExtra("trainExperienceDeclareId", declareId)
            intent.putExtra("trainExperienceDeclareName", declareName)
            intent.putExtra("trainExperienceDeclareType", declareType)
            context.startActivity(intent)
        }
  }
}

private fun EditTrainExperienceActivity.onBackConfirmed(
    dialog: DialogInterface,
    which: Int
) {
    // Closes the dialog and the screen, then reports the button click to SensorsData's auto-track
    // helper.
    dialog.dismiss()
    finish()
    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
}

private fun onBackCancelled(
    dialog: DialogInterface,
    which: Int
) {
    // Only closes the dialog and reports the click; the screen stays open.
    dialog.dismiss()
    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
}
