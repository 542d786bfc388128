package com.zalvodex.guorentong.myapplication.mine.train

import android.graphics.Bitmap
import android.content.DialogInterface
import android.text.InputFilter
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.addClearWatcher

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import time.toMillis
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.text.PositiveIntegerTextWatcher

import kotlinx.android.synthetic.main.activity_edit_train_experience.*
import org.koin.androidx.viewmodel.ext.android.viewModel

// Activity that validates the training form, shows the picker and
// back-confirm dialogs, refreshes the certificate picture list and handles uploads.
class EditTrainExperienceActivity : CommonBaseActivity() {

    private val applyExperienceDescVm by viewModel<DicsAllChildrenViewModel> ()
    var train: TrainExperienceDescResponseTrain? = null
    private var currentTrainId: String? = null

    private var modeEngName: String? = null
    /**
     * Returns false at the first failing rule. isPop only decides whether a toast explains the
     * failure, so the same check can silently drive button state or loudly guard a submit.
     */
    private fun validateForm(isPop: Boolean = false): Boolean {
        try {

            // A required custom field passes only when customDictMap2 holds a non-empty value
            // under its engName. A missing key fails the same way as an empty string.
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

                val startTime = data.startTime
                val endTime = data.endTime
                val dictType = data.dictType
                // Only dictType 7 entries carry a date range. Other types are checked for
                // requiredness alone.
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

                    // A null date counts as 0L, so two null dates compare 0 to 0 and pass.
                    val startMillis =
                        if (startTime == null) 0L else startTime.toMillis()
                    val endMillis = if (endTime == null) 0L else endTime.toMillis()
                    // Only a strictly earlier end fails, so a range that starts and ends on the
                    // same date is accepted.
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


    private lateinit var trainQualityAdapter: TrainQualityAdapter


    override fun onPageReady() {
        super.onPageReady()

        lbSubmit.hideLoading()
    }

    var annexAdapter: AnnexAdapter? = null

    var certificationPicAdapter: CertificationPicAdapter? = null

    override fun initListeners() {

        // Re-evaluates whether submit is allowed after every edit or clear, so the button state
        // follows the fields as they are typed.
        val textListener = {
            lbSubmit.setmBtnEnabled(isSubmittable())
        }

        etProjectValue.addClearWatcher(ivProjectClear, listener = textListener)

        etSponsorValue.addClearWatcher(ivSponsorClear, listener = textListener)

        etClassHourValue.addClearWatcher(ivClassHourClear, listener = textListener)

        etClassScoreValue.addClearWatcher(ivClassScoreClear, listener = textListener)

        etCertificateNumValue.addClearWatcher(ivCertificateNumClear, listener = textListener)

        etTrainPlaceValue.addClearWatcher(ivTrainPlaceClear, listener = textListener)

        llFormValue.setOnClickListener(ProjectModeDictClickListener(llFormValue, 800L, this))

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

        // Input filters run in array order, so emoji are removed before the length limit is
        // counted.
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

        // Class hours and score share the same positive-integer watcher, on top of the clear
        // watchers added above.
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

        // Submits with argument 0.
        lbSubmit.setOnLoadingClickListener {
            submit(0)
        }

        tvUpdatePic.setOnClickListener(UploadFilesClickListener(tvUpdatePic, 800L, this))


        ivCustomAddPhoto.setOnClickListener(UploadPicClickListener(ivCustomAddPhoto, 800L, this))
    }

    var cachedUserId: String? = null

    var TAG = "EditTrainExperienceActivity"


    private var categories: List<StudyRecordCategoryResponseData> = arrayListOf()

    private var customCategories: List<StudyRecordCategoryCustomResponseData> = arrayListOf()

    private var dicsAll: List<DicsAllChildrenResponseData> = arrayListOf()

    private val customDictMap = mutableMapOf<String, String>()

    private var customDictMap2: MutableMap<String, String> = mutableMapOf()

    private var categoryType = 1

    private var picPaths: MutableList<String> = arrayListOf()

    private var fileJsonList: List<TrainExperienceDescResponseFileJson> = arrayListOf()

    private var dicsBeanMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()


    private lateinit var length100Filter: MaxLengthInputFilter
    private lateinit var emojiFilter: EmojiInputFilter
    private lateinit var length50Filter: MaxLengthInputFilter

    private var channelDictId: String? = null
    private lateinit var builder: CustomBVideoDialog.Builder
    private var videoDialog: CustomBVideoDialog? = null


    private fun showBackConfirmDialog() {

        // Dismisses any dialog still held in videoDialog before building a new one, so repeated
        // back presses never stack confirm dialogs.
        videoDialog?.dismiss()

        builder = CustomBVideoDialog.Builder(this)

        builder.apply {
            setTitle(getString(R.string.confirm_choose_save_back))
            setPositiveButton(getString(R.string.ok)) { dialog, which ->
                onBackConfirmed(dialog, which)
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                onBackCancelled(dialog, which)
            }

        }
        videoDialog = builder.create(0)
        // Touching outside does not close the dialog, so it ends only through one of the two
        // buttons.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }


    private val updateFileVm by viewModel<UpdateFileViewModel>()

    private val submitExperienceVm by viewModel<UpdatePicViewModel>()

    private fun refreshPicList() {
        // Paths are stored as one comma-separated string, e.g. "a.jpg,b.jpg" becomes two entries.
        // Only the whole string is trimmed, so spaces after a comma stay in the next path. Throws
        // if train has not been set.
        picPaths = train!!.certificate?.certificateImagePath?.trim()?.split(",").orEmpty()
            .toMutableList()
        val certificateImagePath = train!!.certificate?.certificateImagePath?.trim()

        // The blank check is needed because splitting an empty string yields one empty entry, so
        // picPaths alone is never empty when the path is present.
        if (!certificateImagePath.isNullOrBlank()
            && picPaths.isNotEmpty()
        ) {
            rvPic.apply {
                visibility = View.VISIBLE
            }
            tvPicTips.apply {
                visibility = View.VISIBLE
            }

            certificationPicAdapter?.resetDatas(picPaths)
            certificationPicAdapter?.notifyDataSetChanged()

        } else {
            // The tip text is visible in both branches; only the picture list is hidden when there
            // are no paths.
            tvPicTips.visibility = View.VISIBLE
            rvPic.visibility = View.GONE

        }


    }

    private fun showOptionsPicker(dictId: String) {
        CommonUtils.hideKeyboard(clRoot, this@EditTrainExperienceActivity)
        val bean = dicsBeanMap[dictId]

        // An unknown dictId does nothing at all, with no picker and no toast.
        if (bean != null) {

            // A known dictionary with no children shows a toast instead of an empty picker.
            if (!bean.data.isNullOrEmpty()) {

                val optionsPickerView =
                    OptionsPickerBuilder(this) { options1, options2, options3, v ->
                        onDicsChildPicked(dictId, bean, options1, options2, options3, v)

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
        val account = User.getInstance().getAccount(this)

        val userId = User.getInstance().getId(this)
        // 1 uploads a picture, anything else uploads a file
        if (categoryType == 1) {

            submitExperienceVm.requestUpdatePic(
                ApiUrls.getInstance().getUpdatePicUrl(this),
                account,
                userId,
                path
            )

        } else {

            updateFileVm.requestUpdateFile(
                ApiUrls.getInstance().getUpdateFileUrl(this),
                account,
                userId,
                path
            )
        }
    }


}

private fun EditTrainExperienceActivity.onBackConfirmed(
    dialog: DialogInterface,
    which: Int
) {
    // The dialog is dismissed before finish so it is not left attached to a finishing activity.
    // Tracking runs last, after both.
    dialog.dismiss()
    finish()
    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
}

private fun onBackCancelled(
    dialog: DialogInterface,
    which: Int
) {
    dialog.dismiss()
    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
}
