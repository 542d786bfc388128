/*
 * Lists the form entries saved under one archive menu item for a user in a tenant, and lets the
 * user add, open, edit, delete or drill into them. initData reads the launch extras and observes
 * three view models for detail, form list and delete; initView must run after it, because it
 * builds the adapter from isEmpty and starts the detail request. The loaded detail's form
 * structure is URL-encoded with the user, tenant and collection name into a query that the
 * form-page view model loads, and its results are bound into srvCustomizeArchive. A successful
 * delete, a pull refresh or EventBus event type 65 reloads the list.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import java.net.URLEncoder

import androidx.lifecycle.ViewModelProvider

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveDetailBean
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.UserMenuChildren
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.bean.UserSelData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.UserDetailsDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.api.ApiResponse
import app.api.PageResult
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EmojiFilter
import app.util.StatusBarHelper

import kotlinx.android.synthetic.main.activity_customize_archive.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 档案申报/定制表单页面
 * */
@BindEventBus
class CustomizeArchiveActivity : CommonBaseActivity() {
    /**
     * Scoped to this activity through ViewModelProvider with NewInstanceFactory, so the model is
     * built with its no-argument constructor on first access and the same instance is returned
     * while the activity's ViewModelStore lives.
     */
    private val mCustomizeArchiveDetailModel: CustomizeArchiveDetailModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CustomizeArchiveDetailModel::class.java)
    }

    private val mCustomizeArchiveFormPageViewModel: CustomizeArchiveFormPageViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CustomizeArchiveFormPageViewModel::class.java)
    }

    private val mCustomizeArchiveDeleteModel: CustomizeArchiveDeleteModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CustomizeArchiveDeleteModel::class.java)
    }
    /**
     * Assigned only in initView; onListError calls it, so a list error delivered before initView
     * runs would hit an uninitialized lateinit property.
     */
    private lateinit var mAdapter: CustomizeArchiveAdapter

    /**
     * Read from the launch intent and passed unchanged to every screen opened from here.
     */
    private var type = 0
    private var relationVo: UserMenuRelationlistVo? = null
    private var children: List<UserMenuChildren>? = null
    private var itemId = ""
    private var mgName = ""
    private var userId = ""
    private var tenantId = ""
    private var infoName = ""
    private var tenantName = ""
    private var education = ""
    private var archiveName = ""
    private var itemName = ""
    /**
     * True when the relation has no children (null or empty list); the adapter receives it once at
     * construction and never sees later changes.
     */
    private var isEmpty = true

    private var listUrl = ""
    private var deleteUrl = ""
    /**
     * Query string built in onDetailLoaded and kept so onRetry can resend the same form-page
     * request.
     */
    private var requestParams = ""
    //Dialog
    private var dialog: CustomBVideoDialog? = null
    /**
     * Replaced each time a confirm or rejection dialog is built; the created dialog is kept in
     * dialog so the next one can dismiss it.
     */
    private lateinit var  builder: CustomBVideoDialog.Builder


    //详情
    private var detailUrl = ""

    //表单
    private var formPageHtml = ""

    companion object {
        /**
         * Each extra key written here must match the key initData reads; itemName may be null, in
         * which case initData shows "--" as the title, and data travels as a Parcelable under
         * EmojiFilter.EXTRA_MENU_RELATION.
         */
        fun start(
            context: Context,
            type: Int,
            userId: String,
            tenantId: String,
            name: String,
            tenantName: String,
            education: String,
            itemName: String?,
            data: UserMenuRelationlistVo
        ) {
            val intent = Intent(context, CustomizeArchiveActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("userId", userId)
            intent.putExtra("tenantId", tenantId)
            intent.putExtra("infoName", name)
            intent.putExtra("tenantName", tenantName)
            intent.putExtra("education", education)
            intent.putExtra("itemName", itemName)
            intent.putExtra(EmojiFilter.EXTRA_MENU_RELATION, data)
            context.startActivity(intent)
        }
    }

    /**
     * Only inflates the layout; the synthetic view properties used elsewhere resolve against this
     * content view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_archive)
    }

    /**
     * 处理详情数据
     */
    private fun onDetailLoaded(data: CustomizeArchiveDetailBean?) {
        // A null response is ignored, and a missing customFormVo or formStructure yields an empty
        // configJson. Each value goes through URLEncoder with UTF-8, so a userId of "a b" is sent
        // as "a+b" and '&' or '=' inside the form structure cannot split the query.
        data?.let {
            val body = it.data
            val configJson = body?.customFormVo?.formStructure ?: ""
            requestParams = "userId=${URLEncoder.encode(userId, "UTF-8")}&tenantId=${URLEncoder.encode(tenantId, "UTF-8")}&collectionName=${URLEncoder.encode(mgName, "UTF-8")}&configJson=${URLEncoder.encode(configJson, "UTF-8")}"
            // Stored in formPageHtml so onRetry can reload the same address.
            formPageHtml = ApiUrls.getInstance().customizeArchiveFormPageUrl(this)
            mCustomizeArchiveFormPageViewModel.loadUrlWithData(formPageHtml,requestParams)
        }

    }

    private fun onDetailError(msg: String?) {
    }

    /**
     * 处理列表数据
     */
    private fun onListLoaded(result: PageResult<CustomizeArchiveFormPageItem>?) {
        // The refresh spinner is stopped only when a non-null result arrives; binding the page
        // into the list is left to the view model.
        result?.let {
            srvCustomizeArchive.setRefreshing(false)
            mCustomizeArchiveFormPageViewModel.bindListResult(srvCustomizeArchive, it)
        }
    }

    private fun onListError(msg: String?) {
        srvCustomizeArchive.setRefreshing(false)
        // Stops the spinner and puts the adapter footer into state 3 so paging shows the failed
        // load.
        mAdapter.setFooterState(3)
    }
    /**
     * 删除结果
     */
    private fun onDeleteResult(response: ApiResponse?){
        response?.let {
            // Only resultCode 0 counts as success; any other code, or a null response, leaves the
            // list unchanged without a message.
            if (it.resultCode==0){
                CommonUtils.showToast(this,"删除成功")
                mCustomizeArchiveFormPageViewModel.refreshPage();
            }
        }
    }
    private fun onDeleteError(msg: String?) {
    }
    /**
     * 成员选择
     */
    private fun showDetailDialog(tenantName: String) {
        // The dialog is local and not stored; its selection callback forwards the chosen
        // UserSelData to onUserSelected.
        val dialog = UserDetailsDialog(
            this,
            tenantName,
        ) { data ->
            onUserSelected(data)
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun onUserSelected(data: UserSelData) {

    }
    /**
     * 分页滚动
     */
    private fun onLoadMore(currentPage: Int, pageSize: Int) {
        // The page numbers reported by the scroll view are not used; the view model tracks which
        // page comes next.
        mCustomizeArchiveFormPageViewModel.loadNextPage();

    }

    private fun onRefresh() {
        mCustomizeArchiveFormPageViewModel.refreshPage();
    }
    /**
     * 确认删除
     */
    private fun showDeleteConfirm(str: String) {
        // Dismissing the previous dialog keeps at most one confirm or rejection dialog on screen.
        dialog?.dismiss()
        // 构建器（带标题、两个按钮）
        builder = CustomBVideoDialog.Builder(this).apply {
            setTitle(this@CustomizeArchiveActivity.getString(R.string.conmfirm_delete_tips1))
            // The positive button carries the cancel label and only closes the dialog; the delete
            // request is attached to the negative button labelled ok.
            setPositiveButton(this@CustomizeArchiveActivity.getString(R.string.cancel)) { dialogInterface, _ ->
                // 取消
                dialogInterface.dismiss()
            }
            setNegativeButton(this@CustomizeArchiveActivity.getString(R.string.ok)) { dialogInterface, _ ->
                // 确认删除操作
                val customizeArchiveDeletelUrl =
                    ApiUrls.getInstance().customizeArchiveDeleteUrl(this@CustomizeArchiveActivity)
                // Sends the entry id with the collection name and tenant; the outcome comes back
                // through the delete model's LiveData to onDeleteResult.
                mCustomizeArchiveDeleteModel.requestFormDelete(customizeArchiveDeletelUrl, str, mgName, tenantId)
                dialogInterface.dismiss()
            }
        }
        // The confirm dialog is created with variant 0, while the rejection dialog uses variant 1.
        dialog = builder.create(0)
        dialog?.setCanceledOnTouchOutside(false)
        // 显示对话框
        dialog?.show()
    }

    /**
     * 驳回原因弹窗
     */
    fun showRejectReasonDialog(str: String) {
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this).apply {
            setTitle("驳回原因").setMessage(str)
            setPositiveButton(this@CustomizeArchiveActivity.getString(R.string.knows)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }
        // Not cancelable by back press or outside touch, so only the acknowledge button closes it.
        dialog = builder.create(1)?.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    /**
     * pop删除编辑弹窗
     */
    private fun showPopupMenu(view: View?, item: CustomizeArchiveFormPageItem?) {
        val inflater: LayoutInflater = getLayoutInflater()
        val popupView=inflater.inflate(R.layout.customize_archive_popuwindow,null,false)
        // Sized to its content; the last constructor argument makes the window focusable.
        val popupWindow = PopupWindow(popupView, WRAP_CONTENT, WRAP_CONTENT, true)
        val llPopu:LinearLayout=popupView.findViewById(R.id.ll_popu)
        val tv_delete:TextView=popupView.findViewById(R.id.tv_delete)
        val tv_edit:TextView=popupView.findViewById(R.id.tv_edit)
        // Anchored directly below the tapped view with no offset.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.BOTTOM)
        tv_delete.setOnClickListener {
            // 800ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // Taps within 800 ms of the last accepted tap are dropped unless the view is
            // Checkable. With taps at 1000, 1500 and 1900 ms, the second is ignored (500 is not
            // over 800) and the third passes (900 over the recorded 1000).
            if (currentTimeMillis - tv_delete.getLastClickTime() > 800L || tv_delete is Checkable) {
                tv_delete.setLastClickTime(currentTimeMillis)
                // 在这里处理删除逻辑
                val id = item?.id ?: ""
                showDeleteConfirm(id)
                popupWindow.dismiss()
            }
        }
        tv_edit.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tv_edit.getLastClickTime() > 800L || tv_edit is Checkable) {
                tv_edit.setLastClickTime(currentTimeMillis)
                // 在这里处理编辑逻辑
                item?.let {
                    val id = item.id
                    //approvalStatus 审条进度
                    val approvalStatus = item.approvalStatus ?: ""
                    //REJECTED是驳回
                    val isRejected = approvalStatus == "REJECTED"
                    // The tenth argument is true here, as in the tv_edit branch of the list click.
                    // Opening an item from llItem passes false.
                    CustomizeArchiveDetailsWebActivity
                        .start(
                            this@CustomizeArchiveActivity,
                            "",
                            id,
                            type,
                            userId,
                            tenantId,
                            archiveName,
                            mgName,
                            itemId,
                            true,
                            false,
                            isRejected)
                }
                popupWindow.dismiss()
            }
        }

    }

    /**
     * All three listeners use the same 800 ms per-view click throttle as the popup menu.
     */
    override fun initListeners() {
        clTitle.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clTitle.getLastClickTime() > 800L || clTitle is Checkable) {
                clTitle.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        btCustomizeArchive.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - btCustomizeArchive.getLastClickTime() > 800L || btCustomizeArchive is Checkable) {
                btCustomizeArchive.setLastClickTime(currentTimeMillis)
                // Passes itemName, the screen title, and not archiveName, which the detail screens
                // receive.
                CustomizeArchiveDeclareWebActivity.start(this@CustomizeArchiveActivity,"",type,
                    userId,
                    tenantId,
                    itemName,
                    mgName,
                    itemId,
                    false)
            }
        }
        tvOrganizationName.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvOrganizationName.getLastClickTime() > 800L || tvOrganizationName is Checkable) {
                tvOrganizationName.setLastClickTime(currentTimeMillis)
                showDetailDialog(tenantName)
            }
        }
    }

    override fun initData() {
        type = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        // Display fields fall back to "--", while ids and names used in requests fall back to an
        // empty string.
        infoName = intent.getStringExtra("infoName") ?: "--"
        tenantName = intent.getStringExtra("tenantName") ?: "--"
        education = intent.getStringExtra("education") ?: "--"
        itemName = intent.getStringExtra("itemName") ?: "--"
        // archiveName, itemId, mgName and children below all come from this relation and become
        // empty or null when the extra is missing.
        relationVo = intent.getParcelableExtra(EmojiFilter.EXTRA_MENU_RELATION)
        archiveName = relationVo?.name ?: ""
        itemId = relationVo?.id ?: ""
        mgName = relationVo?.fromMgName ?: ""
        children = relationVo?.children
        isEmpty = children.isNullOrEmpty()
        tvArchiverName.text=infoName
        tvQualification.text=education
        tvOrganizationName.text=tenantName
        tvArchiveHeader.text=archiveName
        titleTv.text=itemName
        //详情
        mCustomizeArchiveDetailModel.commonState.bind(this, this)
        mCustomizeArchiveDetailModel.getDetailLiveData().observe(this) { data ->
            onDetailLoaded(data)
        }
        mCustomizeArchiveDetailModel.getMessageLiveData().observe(this) { msg ->
            onDetailError(msg)
        }
        //表单列表
        mCustomizeArchiveFormPageViewModel.setPageLimit(10)
        mCustomizeArchiveFormPageViewModel.resetFirstPage(0)
        mCustomizeArchiveFormPageViewModel.commonState.bind(this, this)
        mCustomizeArchiveFormPageViewModel.listResultData().observe(this) { list ->
            onListLoaded(list)
        }
        mCustomizeArchiveFormPageViewModel.errorMessageData().observe(this) { msg ->
            onListError(msg)
        }
        //删除
        mCustomizeArchiveDeleteModel.commonState.bind(this, this)
        mCustomizeArchiveDeleteModel.getResultLiveData().observe(this){
            response -> onDeleteResult(response)
        }
        mCustomizeArchiveDeleteModel.getMessageLiveData().observe(this) { msg ->
            onDeleteError(msg)
        }
    }

    override fun initView() {
        StatusBarHelper.fitTitleBar(this@CustomizeArchiveActivity, clTitle)
        // The placeholder image is drawn above the empty-state text at its intrinsic size.
        val drawable = resources.getDrawable(R.drawable.no_content_archives)
        tv_empty.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)

        // Starts with an empty list; rows are filled in later by the form-page view model through
        // srvCustomizeArchive.
        mAdapter = CustomizeArchiveAdapter(
            this@CustomizeArchiveActivity,
           ArrayList(),
           isEmpty)
        srvCustomizeArchive.setAdapter(mAdapter);
        srvCustomizeArchive.setOnLoadMoreListener { currentPage, pageSize ->
            onLoadMore(currentPage, pageSize)
        }
        srvCustomizeArchive.setOnSwipeRefreshListener { onRefresh() }

        mAdapter.setOnItemClickListener(object : CustomizeArchiveAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: CustomizeArchiveFormPageItem?, position: Int) {
                item?.let {
                    val id = item.id ?: ""
                    //approvalStatus 审条进度
                    val approvalStatus = item.approvalStatus ?: ""
                    //REJECTED是驳回
                    val isRejected = approvalStatus == "REJECTED"
                    // The adapter reports which child view was tapped, and its id selects the
                    // action; ids not listed here do nothing.
                    when (view?.id) {
                        R.id.llItem -> {
                            CustomizeArchiveDetailsWebActivity
                                .start(this@CustomizeArchiveActivity,
                                    "",
                                    id,
                                    type,
                                    userId,
                                    tenantId,
                                    archiveName,
                                    mgName,
                                    itemId,
                                    false,
                                    false,
                                    isRejected)

                        }
                        R.id.tvDelete -> {
                            showDeleteConfirm(id)
                        }
                        R.id.tvEdit -> {
                            CustomizeArchiveDetailsWebActivity
                                .start(this@CustomizeArchiveActivity,
                                    "",
                                    id,
                                    type,
                                    userId,
                                    tenantId,
                                    archiveName,
                                    mgName,
                                    itemId,
                                    true,
                                    false,
                                    isRejected)

                        }
                        R.id.tvEnter -> {
                            val selectRelationVo = relationVo
                            // Opening the subset screen is skipped when no relation was passed in,
                            // since it needs the whole relation object.
                            selectRelationVo?.let {
                                CustomizeArchiveSubsetActivity.start(this@CustomizeArchiveActivity,
                                    id,
                                    type,
                                    userId,
                                    tenantId,
                                    infoName,
                                    tenantName,
                                    education,
                                    archiveName,
                                    it)
                            }
                        }
                        // This id (tvCheck) opens the same read-only detail as llItem.
                        R.id.tvCheck -> {
                            CustomizeArchiveDetailsWebActivity
                                .start(this@CustomizeArchiveActivity,
                                    "",
                                    id,
                                    type,
                                    userId,
                                    tenantId,
                                    archiveName,
                                    mgName,
                                    itemId,
                                    false,
                                    false,
                                    isRejected)
                        }
                        R.id.tvMore -> {
                            showPopupMenu(view, item)

                        }
                        R.id.tvReason -> {
                            // A rejection with no approval comment shows "--" in the dialog.
                            showRejectReasonDialog(item.approvalComment ?: "--")
                        }
                    }
                }

            }
        })

        //请求详情url
        detailUrl = ApiUrls.getInstance().customizeArchiveDetailUrl(this)
        // Starts the chain: the detail response triggers the form-page load, which in turn fills
        // the list.
        mCustomizeArchiveDetailModel.requestCustomizeArchive(detailUrl,tenantId,itemId)
    }

    override fun onRetry() {
        super.onRetry();
        // Reloads the form page with the address and query saved by onDetailLoaded instead of
        // requesting the detail again.
        mCustomizeArchiveFormPageViewModel.loadUrlWithData(formPageHtml,requestParams)
    }

    /**
     * Delivered on the main thread, so the refresh below may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg:EventMessage<String>) {
        when(msg.eventType){
            65-> {
                // Skips the reload when the activity is already finishing or destroyed.
                if (!isFinishing() && !isDestroyed()){
                    mCustomizeArchiveFormPageViewModel.refreshPage()
                }
            }
        }
    }
    override fun onDestroy() {
        // The list view model's pending work is cleared only when the activity is destroyed.
        mCustomizeArchiveFormPageViewModel.clearDisposables()
        super.onDestroy()
    }
}
