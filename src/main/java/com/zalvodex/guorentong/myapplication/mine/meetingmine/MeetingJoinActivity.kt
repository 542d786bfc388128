/*
 * Lets a user join a video meeting: they type a meeting ID and a display name, choose whether
 * camera and microphone start on, then enter a password in a dialog. Confirming the password asks
 * HwMeetingLoginInfoViewModel for login info. Its LiveData observer in initData then either joins
 * at once through MeetingSdkManager or first initialises the SDK and joins from the success
 * callback. meetingId, meetingName and meetingPassword are written by the click handlers and read
 * later by that observer, and the two checkboxes are read at join time rather than when ticked.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.meeting.MeetingSdkManager
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.PermissionDialogs
import app.util.StatusBarHelper
import com.huawei.hwmsdk.enums.SDKERR
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HwMeetingLoginInfoViewModel
import io.reactivex.rxjava3.functions.Consumer
import app.permission.PermissionHelper

class MeetingJoinActivity : CommonBaseActivity()  {
    /**
     * Both permission request methods read this, so the row click handlers assign it before either
     * request runs.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Set by the password dialog. The login-info observer reads it together with meetingId and
     * meetingName when joining.
     */
    var meetingPassword: String = ""
    var meetingId: String = ""
    var meetingName: String = ""

    val cameraPermission: String = "android.permission.CAMERA"

    val microphonePermission: String = "android.permission.RECORD_AUDIO"

    val cameraRequestCode: Int = 1
    val microphoneRequestCode: Int = 2

    /**
     * Created on first access. NewInstanceFactory builds the view model through its no-argument
     * constructor, and ViewModelProvider keeps one instance for this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(HwMeetingLoginInfoViewModel::class.java)
    }

    companion object {
        /**
         * Starts the screen with no extras, so every meeting value comes from user input.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context, MeetingJoinActivity::class.java
                )
            )
        }
    }

    /**
     * A grant ticks radiobutton1, the box later read as the camera-on setting. A denial shows a
     * toast pointing to system settings and leaves the box unticked, and an error is only logged.
     */
    private fun requestCameraPermission() {
        permissionHelper?.requestPermission(cameraPermission)?.subscribe({ aBoolean ->
            if (aBoolean) {
                findViewById<CheckBox>(R.id.radiobutton1).isChecked = true
            } else {
                CommonUtils.showToast(
                    this,
                    resources.getString(R.string.system_setting_open_permission)
                )
            }
        }, { throwable ->
            LogUtils2.logError(
                "SelectPhotoActivity", "accept: " + throwable.message
            )
        })
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.backIv)!!.setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btnConfirmMeeting)!!.setOnClickListener {//确认
            finish()
        }
        // An empty ID or an empty name shows a toast and stops, so the password dialog opens only
        // when both are filled.
        findViewById<Button>(R.id.btnAddMeeting)!!.setOnClickListener {
            //加入会议
            CommonUtils.toggleSoftInput(findViewById(R.id.etMeetingName), false, this)

            meetingId = findViewById<EditText>(R.id.etMeetingID).text.toString()
            meetingName = findViewById<EditText>(R.id.etMeetingName).text.toString()

            if (meetingId.isEmpty()) {
                CommonUtils.showToast(this, "请输入会议ID")
                return@setOnClickListener
            }
            if (meetingName.isEmpty()) {
                CommonUtils.showToast(this, "请输入姓名")
                return@setOnClickListener
            }
            showPasswordDialog()
        }

        // Tapping a ticked box simply unticks it with no permission call. An unticked box becomes
        // ticked only through the permission result.
        findViewById<LinearLayout>(R.id.ll_camera_checkbox).setOnClickListener {
            if (findViewById<CheckBox>(R.id.radiobutton2).isChecked) {
                findViewById<CheckBox>(R.id.radiobutton2).isChecked =
                    (!findViewById<CheckBox>(R.id.radiobutton2).isChecked)
            } else {
                permissionHelper = PermissionHelper(this)
                // If the microphone permission is already held, the request goes out at once.
                // Otherwise a rationale dialog is shown first and the request runs from its
                // callback.
                if (permissionHelper!!.hasPermission(microphonePermission)) {
                    requestMicrophonePermission()
                } else {
                    PermissionDialogs.showRationale(
                        this,
                        getString(R.string.microphone_permission_description),
                        getString(R.string.microphone_permissions_description)

                    ) {
                        requestMicrophonePermission()
                    }
                }

            }
        }
        // Same pattern as the row above, here for radiobutton1 and the camera permission.
        findViewById<LinearLayout>(R.id.ll_microphone_checkbox).setOnClickListener {
            if (findViewById<CheckBox>(R.id.radiobutton1).isChecked) {
                findViewById<CheckBox>(R.id.radiobutton1).isChecked =
                    (!findViewById<CheckBox>(R.id.radiobutton1).isChecked)
            } else {
                permissionHelper = PermissionHelper(this)
                if (permissionHelper!!.hasPermission(cameraPermission)) {
                    requestCameraPermission()
                } else {
                    PermissionDialogs.showRationale(
                        this,
                        getString(R.string.camera_permission_description),
                        getString(R.string.camera_permissions_description)
                    ) {
                        requestCameraPermission()
                    }
                }

            }
        }
    }

    /**
     * The password is read only when the positive button is pressed. If it is empty, the handler
     * returns without a login request, and the dialog still closes because AlertDialog dismisses
     * itself on button clicks, so the user must tap join again.
     */
    private fun showPasswordDialog() {
        val builder = AlertDialog.Builder(this)
        val view =
            layoutInflater.inflate(R.layout.meeting_password_dialog_layout, null)
        builder.setView(view)
        builder.setTitle("会议密码")
        builder.setPositiveButton("确定") { di, i ->
            meetingPassword = view.findViewById<EditText>(R.id.editText).text.toString()
            if (this@MeetingJoinActivity.meetingPassword.isEmpty()) {
                return@setPositiveButton
            }
            // The result is not handled here. It arrives through getLoginInfo in initData, which
            // joins using the fields set before this call.
            viewModel.requestHwMeetingLogin(ApiUrls.getInstance().hwMeetingLoginInfoUrl(this))
        }
        builder.setNegativeButton("取消") { di, i ->
            di.dismiss()
        }

        builder.create().show()
    }

    /**
     * Mirrors requestCameraPermission for the microphone: a grant ticks radiobutton2, the box
     * later read as the mic-on setting, and a denial shows the settings toast.
     */
    private fun requestMicrophonePermission() {
        permissionHelper!!.requestPermission(microphonePermission)
            .subscribe(Consumer { aBoolean ->
                LogUtils2.logError(
                    "SelectPhotoActivity",
                    "accept:aBoolean： " + aBoolean
                )
                if (aBoolean) {
                    findViewById<CheckBox>(R.id.radiobutton2).isChecked = true
                } else {
                    CommonUtils.showToast(
                        this,
                        resources.getString(R.string.system_setting_open_permission)
                    )
                }
            }, Consumer { throwable ->
                LogUtils2.logError(
                    "SelectPhotoActivity",
                    "accept: " + throwable.message
                )
            })
    }

    override fun initData() {
        viewModel.commonState.observeState(this, this)

        // Runs each time login info is posted. A null response, null data or null appId returns
        // silently, without showing progress or joining.
        viewModel.getLoginInfo().observe(this, Observer {
            it?.let { it ->
                //初始化会议SDK
                val data = it.data ?: return@Observer
                val appId = data.appId ?: return@Observer

                showProgress()
                // skipSecret lives on the application and is set true after a successful SDK init
                // and false after a failed one. While it is true, later joins skip init; on that
                // path progress is shown and dismissed at once.
                if ((application as MyApplication).skipSecret) {//如果是登录成功跳过初始化会议sdk
                    dismissProgress()
                    // User name and the camera and mic flags are set before loginAndJoinConf so
                    // that the join uses them.
                    MeetingSdkManager.getInstance().setUserName(meetingName)
                    MeetingSdkManager.getInstance().setCameraOnValue(findViewById<CheckBox>(R.id.radiobutton1).isChecked)
                    MeetingSdkManager.getInstance().setMicOnValue(findViewById<CheckBox>(R.id.radiobutton2).isChecked)
                    MeetingSdkManager.getInstance()
                        .loginAndJoinConf(this, data, meetingId, meetingPassword)
                } else {
                    MeetingSdkManager.getInstance().initSdkWithToolbar(application,this, appId,object :
                        MeetingSdkManager.SdkInitCallback {
                        // The flag is set before posting, so the next join already takes the skip
                        // path. runOnUiThread puts the progress dismissal and view reads on the
                        // main thread.
                        override fun onSuccess2(result: Int?) {
                            (application as MyApplication).skipSecret = true
                            runOnUiThread {
                                onInitSucceeded(this@MeetingJoinActivity, data)
                            }
                        }

                        // Resetting the flag makes the next join attempt init again, and the SDK
                        // error description is shown in a toast.
                        override fun onFailed(sdkerr: SDKERR) {
                            (application as MyApplication).skipSecret = false
                            runOnUiThread {
                                onInitFailed(this@MeetingJoinActivity, sdkerr)
                            }
                        }

                        private fun onInitFailed(activity: MeetingJoinActivity, sdkerr: SDKERR) {
                            // 主线程执行
                            activity.dismissProgress()
                            CommonUtils.showToast(activity, sdkerr.description)
                        }

                        // Inside the anonymous callback, this is the callback object, so the
                        // activity is passed in to reach its fields and views. The steps match the
                        // skip path above.
                        private fun onInitSucceeded(
                            activity: MeetingJoinActivity,
                            it: AppAuthTokenResponseData
                        ) {

                            activity.dismissProgress()
                            MeetingSdkManager.getInstance()
                                .setUserName(activity.meetingName)
                            MeetingSdkManager.getInstance()
                                .setCameraOnValue(
                                    activity.findViewById<CheckBox>(R.id.radiobutton1).isChecked
                                )
                            MeetingSdkManager.getInstance()
                                .setMicOnValue(
                                    activity.findViewById<CheckBox>(R.id.radiobutton2).isChecked
                                )
                            MeetingSdkManager.getInstance()
                                .loginAndJoinConf(
                                    activity,
                                    it,
                                    activity.meetingId,
                                    activity.meetingPassword
                                )
                        }
                    })
                }
            }
        })

        viewModel.getLoginError().observe(this, Observer {
            //登录失败回调

        })
    }

    override fun initView() {
        initStatusBarPadding()
    }

    /**
     * Lets the layout draw under a transparent status bar, then pushes the title bar down by the
     * status bar height so that it stays uncovered.
     */
    private fun initStatusBarPadding() {
        StatusBarHelper.setTransparentStatusBar(this, false)
        StatusBarHelper.setLightStatusBar(this)
        if (!StatusBarHelper.isStatusBarSupported(this, true)) {
            StatusBarHelper.setStatusBarColor(this, 0x55000000.toInt())
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        //动态获取状态栏高度
        var statusBarHeight = StatusBarHelper.getStatusBarHeight(this)


        val layoutParams: ViewGroup.MarginLayoutParams =
            findViewById<ConstraintLayout>(R.id.clTitle).layoutParams as ViewGroup.MarginLayoutParams

        // Only the top margin changes. With a status bar height of 72 px and a title margin of 0,
        // the top margin becomes 72 while left, right and bottom keep their values.
        layoutParams.setMargins(
            layoutParams.leftMargin,
            statusBarHeight,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        );

        // Assigning layoutParams back requests a new layout pass with the new margin.
        findViewById<ConstraintLayout>(R.id.clTitle).layoutParams = layoutParams

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_join)
    }

    /**
     * Each time the screen becomes visible, focus goes to the meeting ID field and the keyboard is
     * shown.
     */
    override fun onStart() {
        super.onStart()
        findViewById<EditText>(R.id.etMeetingID).isFocusable = true
        findViewById<EditText>(R.id.etMeetingID).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etMeetingID).requestFocus()
        CommonUtils.toggleSoftInput(findViewById(R.id.etMeetingID), true, this)
    }

    /**
     * Clearing both inputs means a return to this screen starts with an empty form, while the
     * meetingId and meetingName fields keep their last values.
     */
    override fun onStop() {
        super.onStop()

        findViewById<EditText>(R.id.etMeetingID).setText(null)
        findViewById<EditText>(R.id.etMeetingName).setText(null)
    }
}
