package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.helper.PermissionHelper
import app.photo.SelectPicPopupWindow
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryCustomViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.StudyRecordCategoryViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.SubmitTrainExperienceViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.TrainUserInfoViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdateFileViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import crypto.Encryptor
import kotlinx.android.synthetic.main.activity_edit_train_experience.*
import java.util.Calendar

/**
 * 申报-基本信息-添加或者修改培训经历
 */
class EditTrainExperienceActivity : CommonBaseActivity() {

    /**
     * MODE_BASIC and CHANNEL_FLAG are values of the trainExperienceFlag extra. CHANNEL_FLAG marks
     * adding a new entry.
     */
    companion object {
        const val MODE_BASIC = 1

        const val CHANNEL_FLAG = 2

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
            // These extra keys must match the ones read in initView. trainExperienceId stays null
            // for a new entry.
            val intent = Intent(context, EditTrainExperienceActivity::class.java)
            intent.putExtra("trainExperienceId", trainExperienceId)
            intent.putExtra("trainExperienceFlag", trainExperienceFlag)
            intent.putExtra("trainExperienceDeclareId", declareId)
            intent.putExtra("trainExperienceDeclareName", declareName)
            intent.putExtra("trainExperienceDeclareType", declareType)
            context.startActivity(intent)
        }
    }

    private var TAG = "EditTrainExperienceActivity"
    private var picType: Int = CHANNEL_FLAG
    private var declareId: String? = null
    private var declareName: String? = null
    private var levelType = 1
    private var fileJsonList: MutableList<TrainExperienceDescResponseFileJson> = ArrayList()
    // 培训经历ID
    private var currentTrainId: String? = null
    private var picPaths: MutableList<String> = ArrayList()
    private var certificationPicAdapter: CertificationPicAdapter? = null
    private var annexAdapter: AnnexAdapter? = null
    private var studentUser: GetStudentInfoResponseUser? = null
    private lateinit var customAdapter: EditTrainExperienceCustomAdapter
    private lateinit var trainQualityAdapter: TrainQualityAdapter
    private var modeEngName: String? = null
    private var cachedUserId: String? = null
    private var contentDictId: String? = null
    private lateinit var selectPicPopupWindow: SelectPicPopupWindow
    private lateinit var loadingDialog: PermissionHelper
    private lateinit var yearList: MutableList<Int>
    private var categoryList: MutableList<StudyRecordCategoryResponseData> = ArrayList()
    private var dicsAllChildrenList: MutableList<DicsAllChildrenResponseData> = ArrayList()
    private var dicsAllChildrenListCopy: MutableList<DicsAllChildrenResponseData> = ArrayList()
    /**
     * Linked maps keep entries in insertion order.
     */
    private val paramMap: MutableMap<String, String> = LinkedHashMap()
    private var dicsResponseMap: MutableMap<String, DicsAllChildrenResponseBean> = LinkedHashMap()
    private var customIdMap: MutableMap<String, String> = LinkedHashMap()
    private var customNameMap: MutableMap<String, String> = LinkedHashMap()

    /**
     * The view models are created lazily and scoped to this activity, so one instance per type
     * serves all observers and requests here.
     */
    private val applyExperienceDescViewModel by lazy {
        ViewModelProvider(this).get(ApplyTrainExperienceDescViewModel::class.java)
    }
    private val applyCustomExperienceDescViewModel by lazy {
        ViewModelProvider(this).get(ApplyTrainCustomExperienceDescViewModel::class.java)
    }
    private val trainUserInfoViewModel by lazy {
        ViewModelProvider(this).get(TrainUserInfoViewModel::class.java)
    }
    private val dicsAllChildrenViewModel by lazy {
        ViewModelProvider(this).get(DicsAllChildrenViewModel::class.java)
    }
    private val studyRecordCategoryViewModel by lazy {
        ViewModelProvider(this).get(StudyRecordCategoryViewModel::class.java)
    }
    private val studyRecordCategoryCustomViewModel by lazy {
        ViewModelProvider(this).get(StudyRecordCategoryCustomViewModel::class.java)
    }
    private val submitTrainExperienceViewModel by lazy {
        ViewModelProvider(this).get(SubmitTrainExperienceViewModel::class.java)
    }
    private val updatePicViewModel by lazy {
        ViewModelProvider(this).get(UpdatePicViewModel::class.java)
    }
    private val updateFileViewModel by lazy {
        ViewModelProvider(this).get(UpdateFileViewModel::class.java)
    }

    override fun initData() {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        yearList = ArrayList()
        // Fifteen years in descending order, from five years ahead of the current year down to
        // nine years back. For a current year Y the list is Y+5, Y+4, … Y−9.
        for (index in 0 until 15) {
            yearList.add(currentYear + 5 - index)
        }
        // Each view model's common state is registered before its data is observed, so loading and
        // error states reach this screen for every request below.
        applyExperienceDescViewModel.commonState.register(this, this)
        applyExperienceDescViewModel.getDescData().observe(this) {
            bindTrainExperience(it)
        }

        applyCustomExperienceDescViewModel.commonState.register(this, this)
        applyCustomExperienceDescViewModel.observeCategory().observe(this) {
            handleCustomCategories(it)
        }
        applyCustomExperienceDescViewModel.observeDesc().observe(this) {
            bindCustomTrainExperience(it)
        }

        trainUserInfoViewModel.commonState.register(this, this)
        trainUserInfoViewModel.getUserInfoData().observe(this) {
            handleStudentInfo(it)
        }

        dicsAllChildrenViewModel.commonState.register(this, this)
        dicsAllChildrenViewModel.getDicsData().observe(this) {
            handleDicsChildren(it)
        }

        studyRecordCategoryViewModel.commonState.register(this, this)
        studyRecordCategoryViewModel.getResult().observe(this) {
            handleCategories(it)
        }

        studyRecordCategoryCustomViewModel.commonState.register(this, this)
        studyRecordCategoryCustomViewModel.getResult().observe(this) {
            handleCustomCategoryList(it)
        }

        submitTrainExperienceViewModel.commonState.register(this, this)
        submitTrainExperienceViewModel.getSubmitResult().observe(this) {
            onSubmitResponse(it)
        }

        updatePicViewModel.commonState.register(this, this)
        updatePicViewModel.getUploadResult().observe(this) {
            onPicUploaded(it)
        }

        updateFileViewModel.commonState.register(this, this)
        updateFileViewModel.getUploadResult().observe(this) {
            onFileUploaded(it)
        }
    }

    override fun initView() {
        setTouchEnabled(false)
        loadingDialog = PermissionHelper(this)
        try {
            // The extras are read before any adapter or request is set up, because levelType and
            // picType decide which views and requests follow. Absent extras fall back to
            // CHANNEL_FLAG and level type 1.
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

        initTitle(
            title = resources.getString(R.string.apply_info),
            rightText = "\u4fdd\u5b58",
            rightTextColor = resources.getColor(R.color.color_3e7efe),
            showRightImage = false,
            showRightText = true,
            onRightClick = {
                saveDraft(1)
            }
        )

        // Giving the title focus keeps an input field from holding focus when the screen opens.
        getBaseTitleTv().isFocusable = true
        getBaseTitleTv().isFocusableInTouchMode = true
        getBaseTitleTv().requestFocus()
        certificationPicAdapter = CertificationPicAdapter(this, picPaths, 2)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so certificate pictures scroll
        // sideways.
        rvPic.setLayoutManager(LinearLayoutManager(this, 0, false))
        rvPic.setAdapter(certificationPicAdapter)

        certificationPicAdapter!!.setOnItemClickListener(object :
            CertificationPicAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: String?, position: Int) {
                if (view == null) {
                    return
                }
                if (view.id == R.id.tv_delete_pic) {
                    // The path is removed by value, and the row is removed by the clicked
                    // position.
                    picPaths.remove(data)
                    certificationPicAdapter?.notifyItemRemoved(position)
                }
            }
        })

        trainQualityAdapter =
            TrainQualityAdapter(this, dicsAllChildrenListCopy, TrainQualityAdapter.FLAG.FIX)
        rvQuality.setLayoutManager(LinearLayoutManager(this))
        rvQuality.adapter = trainQualityAdapter
        trainQualityAdapter.setItemClickListener(object : TrainQualityAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: DicsAllChildrenResponseData?, position: Int) {
                // Each quality selection re-evaluates whether the form can be submitted.
                lbSubmit.setmBtnEnabled(isSubmittable())
            }
        })
        // levelType must already hold the extra here. The adapter receives it, and it picks which
        // of the two annex lists shows the attachments.
        annexAdapter = AnnexAdapter(this, fileJsonList, 2, levelType)
        if (levelType == 1) {
            rvAnnex.setLayoutManager(LinearLayoutManager(this))
            rvAnnex.setAdapter(annexAdapter)
        } else {
            rvCustomAnnex.setLayoutManager(LinearLayoutManager(this))
            rvCustomAnnex.setAdapter(annexAdapter)
        }
        annexAdapter?.setOnItemClickListener(object : AnnexAdapter.AnnexItemClickListener {
            override fun onItemClick(
                view: View?, data: TrainExperienceDescResponseFileJson?, position: Int
            ) {
                data ?: return
                when (view?.id) {
                    R.id.tv_delete_pic -> {
                        fileJsonList.remove(data)
                        annexAdapter?.notifyItemRemoved(position)
                        // Ten attachments is the limit at which the add button is hidden, so it
                        // becomes visible again once a deletion drops the count below ten.
                        if (fileJsonList.size < 10) {
                            ivCustomAddPhoto.visibility = View.VISIBLE
                        }
                    }
                    R.id.tv_check_file -> {
                        // A blank fileId gives nothing to fetch, so the user gets a toast instead
                        // of an open attempt.
                        if (data.fileId.isNullOrBlank()) {
                            CommonUtils.showToast(this@EditTrainExperienceActivity, "\u6587\u4ef6\u4e0d\u5b58\u5728")
                            return
                        }
                        val account = User.getInstance().getAccount(this@EditTrainExperienceActivity)
                        // The "id#account" string is encrypted and passed with the file id to
                        // build the download URL.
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

        trainUserInfoViewModel.requestTrainUserInfo(
            ApiUrls.getInstance().userInfoUrl(this),
            User.getInstance().getRootSelId(this)
        )
        val descUrl = ApiUrls.getInstance().trainExperienceDescUrl(this, currentTrainId)
        if (levelType == 1) {
            nsvEte.visibility = View.VISIBLE
            nsvEteTwo.visibility = View.GONE
            val categoriesUrl = ApiUrls.getInstance().studyRecordCategoryUrl(this)
            // CHANNEL_FLAG means a new entry and only needs the category list. Any other flag
            // means an existing entry, whose stored description is loaded along with the
            // categories.
            if (picType == CHANNEL_FLAG) {
                studyRecordCategoryViewModel.requestCategory(
                    categoriesUrl,
                    1,
                    User.getInstance().getRootSelId(this)
                )
            } else {
                // 修改时，会有历史的经验描述内容
                applyExperienceDescViewModel.requestTrainDesc(
                    descUrl,
                    categoriesUrl,
                    1,
                    User.getInstance().getRootSelId(this)
                )
            }
            // The submit button's enabled state is worked out with a different check for each
            // level type. It is set once here, before any response arrives.
            lbSubmit.setmBtnEnabled(isFormValid())
        } else {
            nsvEte.visibility = View.GONE
            nsvEteTwo.visibility = View.VISIBLE
            val customCategoriesUrl = ApiUrls.getInstance().studyRecordCategoryPlusUrl(this)
            if (picType == CHANNEL_FLAG) {
                // With no declareId the custom categories are never requested, and the custom form
                // stays empty.
                this.declareId?.let { pid ->
                    studyRecordCategoryCustomViewModel.requestCustomCategory(
                        customCategoriesUrl,
                        pid
                    )
                }
            } else {
                // 修改时，会有历史的经验描述内容
                this.declareId?.let { pid ->
                    applyCustomExperienceDescViewModel.loadDescriptions(
                        descUrl,
                        customCategoriesUrl,
                        pid
                    )
                }
            }
            lbSubmit.setmBtnEnabled(checkSubmitState())
        }
    }

    override fun showCustomLoading() {
        super.showCustomLoading()
        // The submit button also shows its loading state whenever the base loading indicator is
        // shown.
        lbSubmit.startLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Image or file picks come back through the popup window, which hands the chosen bitmap
        // and path to the upload.
        selectPicPopupWindow.onActivityResult(requestCode, resultCode, data) { bitmap, path ->
            uploadSelectedFile(bitmap, path)
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // A draft is saved on every back press, before deciding whether to leave or ask for
        // confirmation.
        saveDraft(isBack = true)
        // For MODE_BASIC, leaving without a prompt depends on whether anything changed from the
        // loaded entry. Otherwise it depends on whether any field has a value at all.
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
        setContentView(R.layout.activity_edit_train_experience)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup window's shared state is released once this screen is destroyed.
        SelectPicPopupWindow.release()
    }
}
