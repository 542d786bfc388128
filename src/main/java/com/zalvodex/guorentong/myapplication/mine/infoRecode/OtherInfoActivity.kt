/*
 * Edits one business-info text field for a student and saves it. The field's data arrives as an
 * intent extra and fills an EditText, which gets an emoji filter and, when the field has a length
 * limit, a length filter. A text watcher keeps `content` current and greys the Save text while a
 * required field is blank. Save stores `content` in `answerMap` under `dictId` and submits it
 * through the view model; a non-null result shows a toast, sets result code 11 and finishes. Back
 * finishes directly only when the text still equals its initial value; otherwise it asks for
 * confirmation.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog

import app.util.ApiUrls
import app.util.CommonUtils

import app.api.ApiResponse

import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter

class OtherInfoActivity : CommonBaseActivity() {
    /**
     * The field being edited; when absent, the title falls back to a string resource, `dictId`
     * becomes empty and `required` becomes null.
     */
    private var businessInfo: BusinessInfoResponseData? = null
    /**
     * Text at opening, kept so that `onBackPressed` can detect unsaved edits.
     */
    private var initialContent: String? = null
    private lateinit var title:String
    /**
     * Current text, replaced by the watcher after every edit and sent on save.
     */
    private var content:String? = null
    private lateinit var lengthFilter: MaxLengthInputFilter
    private lateinit var emojiFilter:EmojiInputFilter
    private var dialog: CustomBVideoDialog? = null
    private lateinit var dialogBuilder: CustomBVideoDialog.Builder

    private val viewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(UpdateBusinessInfoViewModel::class.java)
    }

    /**
     * Read from the intent, or empty when the extra is missing.
     */
    private lateinit var studentId:String

    var dictChildrenMap: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()

    /**
     * Maps `dictId` to the entered text; the whole map is submitted, and each save overwrites the
     * same key.
     */
    private val answerMap: MutableMap<String, String?> = mutableMapOf()

    private var dictId: String = ""

    /**
     * A value of 1 means Save is refused while the text is blank; any other value, including null,
     * allows saving.
     */
    private var required:Int? = 0

    companion object Navigator {
        /**
         * Copies the list into an `ArrayList` because `putParcelableArrayListExtra` needs one; a
         * null list stays null.
         */
        fun start(
            context: AppCompatActivity,
            studentId:String,
            businessInfoListBean: List<BusinessInfoResponseData>?
        ) {
            val intent = Intent(context, OtherInfoActivity::class.java)
            intent.putExtra("studentId",studentId)
            intent.putParcelableArrayListExtra(
                "businessInfoListBean",
                businessInfoListBean?.let { ArrayList(it) }
            )
            context.startActivity(intent)
            context.overridePendingTransition(/* enterAnim = */ R.anim.slide_in_from_right, /* exitAnim = */
                R.anim.no_anim)
        }
        /**
         * Puts a single bean under "businessInfoBean", the key `initView` reads; after a
         * successful save the caller receives result code 11.
         */
        fun startForResult(
            context: AppCompatActivity,
            studentId:String,
            businessInfoListBean: BusinessInfoResponseData?,
            requestCode:Int
        ) {
            val intent = Intent(context, OtherInfoActivity::class.java)
            intent.putExtra("studentId",studentId)
            intent.putExtra(
                "businessInfoBean",
                businessInfoListBean
            )
            context.startActivityForResult(intent,requestCode)
            context.overridePendingTransition(/* enterAnim = */ R.anim.slide_in_from_right, /* exitAnim = */
                R.anim.no_anim)
        }
    }

    private fun handleSaveResult(result: ApiResponse?) {
        // A null result leaves the screen open with no message.
        if (result == null) {
            return
        }
        CommonUtils.showToast(this, "保存成功")
        setResult(11)
        finish()
    }

    /**
     * 展示返回确认框
     */
    private fun showBackConfirmDialog() {
        // Dismisses any earlier confirmation so that two dialogs never stack.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.confirm_choose_save_back))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
        }
        dialog = dialogBuilder.create(0)
        // Only the two buttons can close it: OK finishes without saving, Cancel keeps editing.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    override fun initListeners() {
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Recolours Save from the new text. For example, with `required` 1, clearing the text
            // turns Save grey, and typing "a" turns it blue. The colour is only a hint; the Save
            // click checks the same condition again.
            override fun afterTextChanged(s: Editable?) {
                content = s.toString()
                if(required == 1 && (content == null || content!!.isBlank())){
                    findViewById<TextView>(R.id.rightTv)
                        .setTextColor(resources.getColor(R.color.color_999999))
                }else{
                    findViewById<TextView>(R.id.rightTv)
                        .setTextColor(
                            resources.getColor(
                                R.color.color_ff3e7efe
                            )
                        )
                }
            }

        })
    }

    /**
     * Applies the slide-out animation on every exit path, including a finished save and the
     * dialog's OK button.
     */
    override fun finish() {
        super.finish()
        //退出进场不动，出场右出
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    override fun initData() {
        viewModel.commonState.observeState(this, this)
        // Saving ends only through this observer, which runs after `submitFieldMap` posts a
        // result.
        viewModel.getResult().observe(this) {result->
            handleSaveResult(result)
        }
    }

    override fun initView() {
        touchEnabled = false
        studentId = intent.getStringExtra("studentId") ?: ""
        businessInfo = intent.getParcelableExtra("businessInfoBean")
        title = businessInfo?.name ?: resources.getString(R.string.business_info_title)
        showTitleLayout(
            title,
            rightStr = "保存",
            rightTextColor = resources.getColor(R.color.color_ff3e7efe),
            rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            //必填空的话不处理
            if(required == 1 && (content == null || content!!.isBlank())){
                //不处理
            }else{
                // For example, with `dictId` "d1" and text "abc", the map sent is {"d1": "abc"}.
                answerMap[dictId] = content
                viewModel.submitFieldMap(ApiUrls.getInstance().updateBusinessUrl(this),studentId,answerMap)
            }
        }
        dictId = businessInfo?.dictId ?: ""
        initialContent = businessInfo?.contents
        // Starting `content` equal to the initial text lets Back finish directly when nothing was
        // edited.
        content = initialContent
        emojiFilter = EmojiInputFilter(this)
        required = businessInfo?.isRequired
        //edittext初始化
        //如果业务字典传的长度>0，则设置长度
        val length = businessInfo?.dictLength ?: 0
        val hint = if (length > 0) "最多输入${length}字" else ""
        findViewById<EditText>(R.id.etContent).hint = hint
        // The text is set before the filters below are installed, so those filters apply only to
        // later input.
        findViewById<EditText>(R.id.etContent).setText(initialContent)
        findViewById<EditText>(R.id.etContent).isFocusable = true
        findViewById<EditText>(R.id.etContent).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.etContent).requestFocus()
        if(length>0){
            lengthFilter = MaxLengthInputFilter(this, length,hint)
            findViewById<EditText>(R.id.etContent)
                .filters = arrayOf(emojiFilter,lengthFilter)
        }else{
            findViewById<EditText>(R.id.etContent)
                .filters = arrayOf(emojiFilter)
        }
        //加了必填，初始内容为空，禁止保存
        if(required == 1 &&(initialContent == null || initialContent!!.isBlank())){

            findViewById<TextView>(R.id.rightTv)
                .setTextColor(resources.getColor(R.color.color_999999))
        }else{
            findViewById<TextView>(R.id.rightTv)
                .setTextColor(
                    resources.getColor(
                        R.color.color_ff3e7efe
                    )
                )
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // This is a structural string comparison, so text that is deleted and then retyped to the
        // same value still finishes without a prompt.
        if(content == initialContent){
            finish()
        }else{
            showBackConfirmDialog()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_info)
    }
}
