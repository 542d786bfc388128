/*
 * Lets the user enter or view the name for a project certificate and submit it, either as a new
 * application or as an update, depending on the certificateType extra that start passes in.
 * initView reads that type and prefills the name field from the stored real name. When the
 * attestation state is 0 and the type is update, it also asks CertificateInfoViewModel for the
 * existing certificate name. initData wires the LiveData observers that receive those results.
 * Tapping the title-bar action validates the name and hands it to ProjectCertificationViewModel; a
 * response with resultCode 0 posts event 60, shows a toast and closes the page, and leaving with a
 * non-empty field needs confirmation.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CertificateInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import kotlinx.android.synthetic.main.activity_personal_information.*
import app.util.text.containsAltPattern
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils

class PersonalInformationActivity : CommonBaseActivity() {

    /**
     * Assigned in showExitConfirmDialog before any use, so reading it before the first back
     * confirmation would throw.
     */
    lateinit var builder: CustomBVideoDialog.Builder
    /**
     * Kept so a repeated back press can dismiss the earlier confirmation dialog before building a
     * new one.
     */
    var dialog: CustomBVideoDialog? = null
      var requestUrl :String? = ""
    private var projectId = ""
    private var classId = ""
    /**
     * initView overwrites this from the intent, also falling back to TYPE_APPLY when the extra is
     * missing.
     */
    private var certificateType = TYPE_APPLY;
    /**
     * Created lazily with NewInstanceFactory, so the ViewModel needs a no-argument constructor;
     * ViewModelProvider(this) scopes it to this activity.
     */
    private val projectCertificationViewModel: ProjectCertificationViewModel by lazy {
        val factory = ViewModelProvider.NewInstanceFactory()
        ViewModelProvider(this, factory).get(ProjectCertificationViewModel::class.java)
    }
    private val certificateInfoViewModel : CertificateInfoViewModel by lazy {
        val factory = ViewModelProvider.NewInstanceFactory()
        ViewModelProvider(this, factory).get(CertificateInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_information)
    }

    override fun initData() {
        // Missing extras become empty strings because the request methods take non-null String
        // parameters.
        projectId = intent.getStringExtra("projectID") ?:""
        classId = intent.getStringExtra("classID") ?:""
        // All four observers are bound to this activity's lifecycle, so they stop receiving values
        // once it is destroyed.
        projectCertificationViewModel.result.observe(this, {

                onSubmitResult(it)

        })
        projectCertificationViewModel.message.observe(this, {
            onStateLoaded(it)

        })
        certificateInfoViewModel.info.observe(this,{
            onCertificateInfoLoaded(it)

        })
        certificateInfoViewModel.message.observe(this,{
            onMessageLoaded(it)

        })
    }

    private fun onStateLoaded(it: String?) {
        // Skips null and empty text, including the empty string the ViewModel posts when no error
        // text can be derived.
        if (it.isNullOrEmpty().not()) {
            CommonUtils.showToast(this, it)
        }
    }
    private fun onMessageLoaded(it: String?) {
    }

    private fun onCertificateInfoLoaded(it: CertificateInfoResponseBean?) {
        if (it==null) return
         var name = it.data?.studentName
        //名字为空时不设置，页面不显示null
        if (name.isNullOrEmpty().not()) {
            etNameValue.setText(name)
        }

    }

    private fun onSubmitResult(response: ApiResponse?) {
        if (response == null) return
        response.success
        // Only resultCode 0 counts as success; any other code leaves the page open with the
        // entered name intact.
        if (response.resultCode == 0) {
            EventBusUtils.postEvent(EventMessage<Any>(60))
            CommonUtils.showToast(this, "提交成功")
            finish()
        }
    }

    override fun initView() {
        // The submit handler and the update branch below both depend on this value, so it is read
        // before either is set up.
        certificateType = intent.getIntExtra("certificateType", TYPE_APPLY)
        val sp14 = resources.getDimension(R.dimen.sp_14);
        showTitleLayout(
            "个人信息",
            false,
            "提交",
            resources.getColor(R.color.color_3e7efe),
            sp14,
            false,
            true,
            null
        ) {
            // An empty name or one matching containsAltPattern shows a toast and returns from the
            // lambda without sending a request.
            if (TextUtils.isEmpty(etNameValue.text.toString())) {
               CommonUtils.showToast(this,"请输入姓名" )
                return@showTitleLayout
            }
            if(etNameValue.text.toString().containsAltPattern()){
                CommonUtils.showToast(this, resources.getString(R.string.no_support_emoji))
                return@showTitleLayout

            }
            val orgId = User.getInstance().getProjectOrgId(this)
            // Both branches send the same organization, project, class and name; only the endpoint
            // differs.
            if (certificateType== TYPE_APPLY){
                 val applyForCertificateUrl = ApiUrls.getInstance().getApplyForCertificateUrl(this)
                projectCertificationViewModel.requestProjectCertification(applyForCertificateUrl,orgId,projectId,classId,etNameValue.text.toString())
            }else {
                val updateCertificateInfo = ApiUrls.getInstance().getUpdateCertificateInfoUrl(this)
                projectCertificationViewModel.requestProjectCertification(updateCertificateInfo,orgId,projectId,classId,etNameValue.text.toString())
            }

        }
        etNameValue.addClearWatcher(ivDeleteName) {
            sendNameUpdate()
        }
        // The filters are installed before the stored real name is set, so setText also passes
        // that name through the emoji filter and the 15 limit.
        etNameValue.filters = arrayOf(EmojiInputFilter(this), MaxLengthInputFilter(this, 15))
        var realName = User.getInstance().getSpRealName(this)
        etNameValue.setText(realName)
        // State 0 keeps the name editable; any other value disables the field, hides the clear
        // button and greys the row.
        if (User.getInstance().getAttestState(this) == 0) {
            //姓名可以编辑
            etNameValue.isEnabled = true
            // Only the update flow fetches existing certificate info; a non-empty studentName from
            // it replaces the prefilled real name in onCertificateInfoLoaded.
            if (certificateType== TYPE_UPDATE) {
                                val orgId = User.getInstance().getProjectOrgId(this)
                val certificateInfoUrl = ApiUrls.getInstance().getCertificateInfoUrl(this)
                certificateInfoViewModel.requestCertificateInfo(certificateInfoUrl,orgId,projectId,classId)
            }

            clCertificationName.setBackgroundColor(resources.getColor(R.color.white))


        } else {
            //姓名不可以编辑
            etNameValue.isEnabled = false
            ivDeleteName.visibility = View.GONE

            clCertificationName.setBackgroundColor(resources.getColor(R.color.gray_f5))
        }

    }

    private fun sendNameUpdate() {
        requestUrl.equals(etNameValue.text.toString(), ignoreCase = false)

    }


    override fun initListeners() {

    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // An empty field exits at once; any text, even one character, requires confirming through
        // the dialog.
        if (TextUtils.isEmpty(etNameValue.text.toString())) {
            exitPage()
        }else {
            showExitConfirmDialog()
        }

    }

    private fun showExitConfirmDialog() {
        // Dismisses a dialog left from an earlier back press so two confirmations never stack.
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.confirm_choose_save_back))
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { dialog, _ ->
            //确认退出
            dialog.dismiss()
            exitPage()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            //取消
            dialog.dismiss()
        }
        dialog = builder.create(0)
        // Touching outside does not close it, so the user must choose one of the two buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    private fun exitPage() {
        // If the application tracks any activities, all of them are finished rather than only this
        // page; a null or empty list falls back to finish().
        val activities = (application as MyApplication).activities
        if (activities.isNullOrEmpty()) {
            finish()
        } else {
            (application as MyApplication).finishAllActivities()
        }
    }
    /**
     * start writes the same extra keys that initData and initView read, and TYPE_APPLY or
     * TYPE_UPDATE is the expected certificateType.
     */
    companion object Navigator {
        const val TYPE_APPLY = 1
        const val TYPE_UPDATE=2
        @JvmStatic
        fun start(context: Context, projectId: String, classId: String,certificateType: Int) {
            val intent = Intent(context, PersonalInformationActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classID", classId)
            intent.putExtra("certificateType",certificateType)
            context.startActivity(intent)
        }

    }

}
