/*
 * Shows and edits the member's profile: avatar, user name, mobile number and an editable nickname
 * field. The views are first filled from the cached User singleton, then a profile request
 * refreshes both User and the views. The title bar's save action checks the field and submits it
 * through the real-name view model, closing the page on success. Tapping the avatar opens photo
 * selection; a returned path is uploaded, after which the profile is fetched again and the local
 * file is deleted. Going back compares the field with the last shown name and asks before
 * discarding edits.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.viewmodel.FixAvatarViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.FixRealNameViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.PersonInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.containsAltPattern
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import kotlinx.android.synthetic.main.activity_person_info.*
import java.io.File

class PersonInfoActivity: CommonBaseActivity() {

    /**
     * Progress dialog for avatar uploads, looked up by tag or created in showUploadingDialog and
     * reused by onPageReady and the upload failure path.
     */
    private var uploadingDialog: ImageUploadingDialogFragment? = null
    private var avatarBitmap: Bitmap? = null
    /**
     * Holds the current exit-confirmation dialog so it can be dismissed before a new one is built,
     * keeping only one on screen.
     */
    private var dialog: CustomBVideoDialog? = null
    private var nickname: String? = ""
    private var realName: String? = ""
    /**
     * Name last written into the nickname field from cached or fetched data; onBackPressed
     * compares the field against it to detect unsaved edits.
     */
    private var displayName: String? = ""
    private var avatarChanged = false
    /**
     * Path of the picked image; set from the selection result and deleted after the upload result
     * or message arrives.
     */
    private var imagePath = ""

    private lateinit var builder: CustomBVideoDialog.Builder

    /**
     * Each view model is built on first use through NewInstanceFactory and scoped to this
     * activity.
     */
    private val realNameViewModel by lazy {
        return@lazy ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(FixRealNameViewModel::class.java)
    }

    private val personInfoViewModel by lazy {
        return@lazy ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PersonInfoViewModel::class.java)
    }

    private val avatarViewModel by lazy {
        return@lazy ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(FixAvatarViewModel::class.java)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, PersonInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * An empty path creates no File, so nothing is touched; otherwise the file is deleted only if
     * it exists.
     */
    private fun deleteImageFile(imagePath: String) {
        var file: File? = null
        if (!TextUtils.isEmpty(imagePath)) {
            file = File(imagePath)
        }
        if (file?.exists() == true) {
            file.delete()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
    }

    override fun initListeners() {
        val mineView = findViewById<ConstraintLayout>(R.id.clAvatar)
        // An 800 ms window, so repeated avatar taps within it do not open a second photo picker.
        mineView.setOnClickListener(AvatarClickListener(mineView, 800, this))
    }

    override fun initData() {
        personInfoViewModel.commonState.observeState(this, this)
        // Profile result: a null result or missing memInfoVo leaves everything as is; otherwise
        // the data is stored in User, then the avatar and text views are refreshed.
        personInfoViewModel.resultLiveData.observe(this) {
            if(it == null) return@observe
            val data = it.data
            val memInfoVo = data?.memInfoVo
            if(memInfoVo != null) {
                val logoImage = memInfoVo.logoImage
                val name = memInfoVo.name
                nickname = memInfoVo.nickname
                realName = memInfoVo.realName
                val mobile = memInfoVo.mobile
                // Missing states default to 0 and a missing mobile flag to "0", so the number is
                // shown.
                val activeState = memInfoVo.activeState ?: 0
                val attestState = memInfoVo.attestState ?: 0
                val hideMobile = memInfoVo.mobileState ?: "0"
                val idCard = memInfoVo.idCard
                User.getInstance().storeUserDetail(
                    this,
                    logoImage,
                    name,
                    nickname,
                    realName,
                    mobile,
                    activeState,
                    hideMobile,
                    attestState,
                    idCard
                )
                ImageLoader.getInstance().loadImageFromStorage(
                    this,
                    logoImage,
                    findViewById<CircleImageView>(R.id.ivAvatar),
                    4
                )
                findViewById<TextView>(R.id.tvUserNameValue).text = name
                // Flag "1" hides the number behind "--"; any other value shows it.
                if(hideMobile == "1") {
                    findViewById<TextView>(R.id.tvMobileValue).text = "--"
                } else {
                    findViewById<TextView>(R.id.tvMobileValue).text = mobile
                }
                // Prefers nickname, then real name, then account name, treating blank as absent;
                // e.g. a blank nickname and realName "X" puts "X" in the field and makes it the
                // new baseline.
                displayName = if(!nickname.isNullOrBlank()) {
                    nickname
                } else if(!realName.isNullOrBlank()){
                    realName
                } else {
                    memInfoVo.name
                }
                findViewById<EditText>(R.id.etNickNameValue).setText(displayName)
            }
        }
        personInfoViewModel.messageLiveData.observe(this) {

        }
        realNameViewModel.commonState.observeState(this, this)
        // Save result: true shows a toast and closes the page, false shows a failure toast, and a
        // null flag does nothing.
        realNameViewModel.resultLiveData.observe(this) {
            if(it == null) return@observe
            val success = it.success
            if(success != null) {
                if(success) {
                    CommonUtils.showToast(this, "保存成功")
                    this.finish()
                } else {
                    CommonUtils.showToast(this, "修改失败")
                }
            }
        }
        realNameViewModel.messageLiveData.observe(this) {

        }
        avatarViewModel.commonState.observeState(this, this)
        // Upload result: success fetches the profile again so the new avatar reaches User and the
        // views; failure turns the uploading dialog into a failure message.
        avatarViewModel.resultLiveData.observe(this) {
            if(it == null) return@observe
            val success = it.success
            if(success != null) {
                if(success) {
                    // 刷新个人信息
                    personInfoViewModel.personInfo(ApiUrls.getInstance().memInfoUrl(this), BaseObserver.ERROR_MODEL.TOAST)
                    CommonUtils.showToast(this, this.resources.getString(R.string.mine_pic_success))
                } else {
                    uploadingDialog?.hideProgressWithMessage(R.string.mine_pic_fail)
                }
            }
            // Runs for success, failure and a null flag alike, so the picked file is never kept
            // after a result.
            deleteImageFile(imagePath)

        }
        // Any message from the avatar request is handled as a failed upload.
        avatarViewModel.messageLiveData.observe(this) {
            // 删除图片
            deleteImageFile(imagePath)
            CommonUtils.showToast(this, this.resources.getString(R.string.mine_pic_fail))
        }
        // Initial fetch; errors are reported as toasts per the TOAST mode.
        personInfoViewModel.personInfo(ApiUrls.getInstance().memInfoUrl(this), BaseObserver.ERROR_MODEL.TOAST)
    }

    override fun initView() {
        // The trailing lambda is the save action of the title bar.
        showTitleLayout(
            "个人信息", false,
            "保存",  resources.getColor(R.color.color_3e7efe), resources.getDimension(R.dimen.sp_14),false, true, null
        ) {
            // Save first rejects an empty field, then text matching containsAltPattern with the
            // emoji message; only other text is sent.
            if(etNickNameValue.text.toString().isEmpty()) {
                CommonUtils.showToast(this, "请输入姓名")
                return@showTitleLayout
            }
            val nickName = etNickNameValue.text.toString()
            if(nickName.containsAltPattern()) {
                CommonUtils.showToast(this, this.resources.getString(R.string.no_support_emoji))
            } else {
                realNameViewModel.fixRealName(ApiUrls.getInstance().updateMemInfoUrl(this), etNickNameValue.text.toString())
            }
        }
        touchEnabled = false
        bindRootClick()
        etNickNameValue.addClearWatcher(ivDeleteNickName) {
            updateNickname()
        }
        // Both filters run on every edit; the second is given the limit 15.
        etNickNameValue.filters = arrayOf<InputFilter>(EmojiInputFilter(this), MaxLengthInputFilter(this, 15))
        // Fills the page from cached User data; a fetched profile overwrites these values when it
        // arrives.
        val user = User.getInstance()
        val logoImage = user.getLogoImage()
        val mobile = user.getMobile()
        val nickName = user.getNickName()
        val name = user.getName()
        val hideMobile = user.getMobileState(this)
        ImageLoader.getInstance().loadImageFromStorage(this, logoImage, findViewById<CircleImageView>(R.id.ivAvatar), 4)
        findViewById<TextView>(R.id.tvUserNameValue).text = name
        if(hideMobile == "1") {
            findViewById<TextView>(R.id.tvMobileValue).text = "--"
        } else {
            findViewById<TextView>(R.id.tvMobileValue).text = mobile
        }
        // Seeds the baseline for unsaved-change detection with the cached nickname.
        displayName = nickName
        findViewById<EditText>(R.id.etNickNameValue).setText(nickName)
    }

    /**
     * Loading requests from the base class show the uploading dialog.
     */
    override fun showCustomLoading() {
        showUploadingDialog()
    }

    override fun onPageReady() {
        uploadingDialog?.let {
            it.dismiss()
            it.showProgressWithMessage(R.string.mine_pic_uploading)
        }
    }

    /**
     * 修改昵称
     */
    private fun updateNickname() {
        nickname.equals(etNickNameValue.text.toString())
    }

    /**
     * OK closes the page, Cancel only closes the dialog, and touching outside does not dismiss it.
     */
    private fun showExitConfirmDialog() {
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.no_save_tips))
        builder.setPositiveButton(getString(R.string.ok)) { dialog1, which ->
            dialog1.dismiss()
            finish()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog1, which ->
            dialog1.dismiss()
        }
        dialog = builder.create(0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    private fun showUploadingDialog() {
        // Reuses a dialog fragment already registered under the tag, so a second one is not
        // stacked.
        uploadingDialog = supportFragmentManager
            .findFragmentByTag(ImageUploadingDialogFragment.TAG)
                as ImageUploadingDialogFragment?

        if(uploadingDialog == null) {
            uploadingDialog = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading)
        }
        // Shows the dialog only when it is not already added to the fragment manager.
        if(uploadingDialog?.isAdded == false) { // 存在则不再重新弹出
            uploadingDialog!!.show(supportFragmentManager, ImageUploadingDialogFragment.TAG)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on result code rather than request code: 9 fetches the profile again, 110
        // carries the picked image path in the "path" extra and starts the upload, and any other
        // code is ignored.
        when(resultCode) {
            9 -> {
                personInfoViewModel.personInfo(ApiUrls.getInstance().memInfoUrl(this), BaseObserver.ERROR_MODEL.TOAST)
            }
            110 -> { // 头像选择页选择了图片，并返回了path
                avatarChanged = true
                imagePath = "${data!!.getStringExtra("path")}"
                uploadAvatar()
            }
        }
    }

    private fun uploadAvatar() {
        // Decodes the picked file, then uploads it by path to the head-image endpoint.
        avatarBitmap = BitmapFactory.decodeFile(imagePath, null)
        avatarViewModel.fixAvatar(ApiUrls.getInstance().updateHeadImageUrl(this), imagePath)
    }

    /**
     * The title-bar back action goes through the same unsaved-change check as system back.
     */
    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // 若修改了昵称，返回时弹出提示框让用户选择是否放弃修改
        val isNickNameNoChange = displayName.equals(etNickNameValue.text.toString())
        // E.g. baseline "A" and field "AB" shows the dialog; an untouched field leaves directly. A
        // null baseline never equals the field, so it always asks.
        if(!isNickNameNoChange) {
            showExitConfirmDialog()
        } else {
            super.onBackPressed()
        }
    }
}
