/*
 * Shows one archive category's list of form entries and lets the user open, edit, delete or
 * declare them. initViews reads the arguments that newInstance packed and attaches every observer.
 * initData then builds the adapter and sends the category detail request. Each detail response
 * yields the form structure, from which requestParams is built and the paged list is loaded into
 * the swipe list. Swipe-refresh, load-more, a successful delete and event type 65 all reload the
 * list through formPageModel. Each dialog this fragment shows first dismisses the previous one
 * held in dialog.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.UserMenuChildren
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.URLEncoder

@BindEventBus
class CustomizeArchiveSubsetFragment : CommonBaseFragment(){
    var formPid = "" //档案id
    var itemId = "" //档案分类的id
    var itemTitle = "" //档案分类的标题
    /**
     * Collection name taken from the menu item; it is sent as collectionName in the list request
     * and with every delete, and passed on to the detail and declare screens.
     */
    var fromMgName: String = ""
    /**
     * Not used for logic here; it is only passed through to the detail and declare screens.
     */
    var type = 0
    var userId: String = ""
    var tenantId: String = ""
    var menuItem: UserMenuChildren? = null

    /**
     * Title handed to the declare screen; it falls back to "--" rather than empty when the
     * argument is missing.
     */
    var itemName: String = ""
    var detailUrl: String = ""
    var formTitle: String = ""
    var formDesc: String = ""
    var formRemark: String = ""
    /**
     * Rebuilt on each detail response and reused as-is by onRetry.
     */
    var requestParams: String = ""
    var formPageUrl: String = "" //表单页面地址

    /**
     * Assigned in initData; the list error observer in initViews sets its footer, so a list error
     * must not arrive before initData has run.
     */
    lateinit var mAdapter: CustomizeArchiveSubsetAdapter

    /**
     * 定制档案是否可编辑：true 可编辑  false  查看
     */
    var editable = true
    /**
     * The only dialog handle kept here; showDeleteDialog and showRejectReason dismiss it before
     * replacing it, so their dialogs never stack.
     */
    var dialog: CustomBVideoDialog? = null
    /**
     * Reassigned for every dialog; it is not reused between dialogs.
     */
    lateinit var builder: CustomBVideoDialog.Builder

    /**
     * All three view models are created on first access with the no-argument factory and scoped to
     * this fragment, so they are cleared together with it.
     */
    private val detailModel: CustomizeArchiveDetailModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(CustomizeArchiveDetailModel::class.java)
    }

    private val formPageModel: CustomizeArchiveFormPageViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(CustomizeArchiveFormPageViewModel::class.java)
    }

    private val deleteModel: CustomizeArchiveDeleteModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(CustomizeArchiveDeleteModel::class.java)
    }

    companion object {

        /**
         * The bundle keys here must match the ones initViews reads back.
         */
        fun newInstance( id : String, type: Int, userId: String, tenantId: String,item: UserMenuChildren, itemName: String): CustomizeArchiveSubsetFragment {

            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putInt("type", type)
            bundle.putString("userId", userId)
            bundle.putString("tenantId", tenantId)
            bundle.putParcelable("UserMenuChildren",item)
            bundle.putString("itemName",itemName)
            val fragment = CustomizeArchiveSubsetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        val bundle: Bundle? = arguments
        this.formPid = bundle?.getString("id").orEmpty()
        // getInt already yields 0 for a missing key, so the ?: 0 only matters when there is no
        // bundle at all.
        this.type = bundle?.getInt("type") ?: 0
        this.userId = bundle?.getString("userId").orEmpty()
        this.tenantId = bundle?.getString("tenantId").orEmpty()
        this.menuItem = bundle?.getParcelable("UserMenuChildren")
        this.itemName = bundle?.getString("itemName") ?: "--"
        // This is the category id, not an entry id; it goes into the detail request and is passed
        // to the detail screens.
        itemId = menuItem?.id.orEmpty()
        fromMgName = menuItem?.fromMgName.orEmpty()
        itemTitle = menuItem?.name.orEmpty()

        detailModel.commonState.observeStates(this, this)
        // Each non-null detail response rebuilds requestParams and starts the list load, so the
        // list never loads before some detail has arrived.
        detailModel.getDetailLiveData().observe(this) { bean ->
            if (bean == null) {
                return@observe
            }
            // Any null link in the chain gives an empty string, which is then sent as an empty
            // configJson.
            val customForm = bean.data?.customFormVo?.formStructure.orEmpty()
            // Query-string body, for example
            // "userId=u1&formPid=p1&tenantId=t1&collectionName=c1&configJson=%7B...%7D". The values
            // are URL-encoded, as the form page model decodes them.
            requestParams = "userId=${URLEncoder.encode(userId, "UTF-8")}&formPid=${URLEncoder.encode(formPid, "UTF-8")}&" +
                    "tenantId=${URLEncoder.encode(tenantId, "UTF-8")}&collectionName=${URLEncoder.encode(fromMgName, "UTF-8")}&" +
                    "configJson=${URLEncoder.encode(customForm, "UTF-8")}"
            // Kept in a field so onRetry can repeat the same list request.
            formPageUrl = ApiUrls.getInstance().customizeArchiveFormPageUrl(activity)
            formPageModel.loadUrlWithData(formPageUrl, requestParams)
        }
        detailModel.getMessageLiveData().observe(this) { message ->
        }
        // Paging is set up here, before initData sends the detail request that leads to the first
        // list load.
        formPageModel.setPageLimit(10)
        formPageModel.resetFirstPage(0)
        formPageModel.commonState.observeStates(this, this)
        formPageModel.listResultData().observe(this) { pageResult ->
            if (pageResult == null) {
                return@observe
            }
            // The pull-to-refresh spinner is stopped before the page and the list view go to
            // bindListResult.
            requireView().findViewById<SwipeRecyclerView>(R.id.srvCustomizeArchive).setRefreshing(false)
            val rv = requireView().findViewById<SwipeRecyclerView>(R.id.srvCustomizeArchive)
            formPageModel.bindListResult(rv, pageResult)
        }
        // On a list error the spinner is also stopped and footer state 3 is set on the adapter.
        formPageModel.errorMessageData().observe(this) { message ->
            requireView().findViewById<SwipeRecyclerView>(R.id.srvCustomizeArchive).setRefreshing(false)
            mAdapter.setFooterState(3)
        }

        deleteModel.commonState.observeStates(this, this)
        // Only resultCode 0 counts as a successful delete: it shows a toast and reloads the list.
        // Any other code leaves the list as it is.
        deleteModel.getResultLiveData().observe(this) { bean ->
            if (bean == null) {
                return@observe
            }
            val success = bean?.isSuccess == true
            val result = bean?.resultCode == 0
            //删除成功
            if (bean?.resultCode == 0) {
                CommonUtils.showToast(activity, "删除成功")
                formPageModel.refreshPage()

            }
        }
        deleteModel.getMessageLiveData().observe(this) { message ->
        }
    }

    /**
     * Outstanding list requests are cancelled only when the fragment is destroyed.
     */
    override fun onDestroy() {
        formPageModel.clearDisposables()
        super.onDestroy()
    }

    override fun onRetry() {
        super.onRetry()
        // Until the detail response has set requestParams, the detail is requested again, and that
        // response reloads the list. Otherwise the form page list is reloaded directly.
        if (requestParams.isEmpty()) {
            detailModel.requestCustomizeArchive(detailUrl, tenantId, itemId)
        } else {
            formPageModel.loadUrlWithData(formPageUrl, requestParams)
        }
    }

    override fun initData() {
        // The adapter starts with an empty mutable list. editable is read only here, so changing
        // it later does not reach this adapter.
        mAdapter = CustomizeArchiveSubsetAdapter(activity!!, emptyList<CustomizeArchiveFormPageItem>().toMutableList(),
            editable)
        requireView().findViewById<SwipeRecyclerView>(R.id.srvCustomizeArchive).setAdapter(mAdapter)
        // The listener's offset and visibleCount are not used; loadNextPage takes no arguments.
        requireView().findViewById<SwipeRecyclerView>(R.id.srvCustomizeArchive).setOnLoadMoreListener { offset, visibleCount ->
            formPageModel.loadNextPage()
        }
        requireView().findViewById<SwipeRecyclerView>(R.id.srvCustomizeArchive).setOnSwipeRefreshListener {
            formPageModel.refreshPage()
        }
        mAdapter.setOnItemClickListener(object : CustomizeArchiveSubsetAdapter.OnItemClickListener {
            override fun onItemClick(v: View?, data: CustomizeArchiveFormPageItem?, pos: Int) {
                // Dispatch is by the id of the clicked child. tvEdit and llItem open the same
                // detail screen and differ only in the tenth argument: true for tvEdit, false for
                // llItem. Any other id is ignored.
                when(v?.id){
                    R.id.tvDelete -> {
                        if (data != null) {
                            // This local shadows the fragment's category itemId. Here it is the
                            // entry id that the delete request sends.
                            val itemId = data.id.orEmpty()
                            showDeleteDialog(itemId)
                        }
                    }
                    R.id.tvEdit -> {
                        if (data != null) {
                            val id = data.id
                            CustomizeArchiveDetailsWebActivity.start(activity!!, formPid, id, type, userId,
                                tenantId, itemTitle, fromMgName, itemId, true,true, false)
                        }
                    }
                    R.id.llItem ->{
                        if (data != null) {
                            val id = data.id
                            CustomizeArchiveDetailsWebActivity.start(activity!!, formPid, id, type, userId,
                                tenantId, itemTitle, fromMgName, itemId, false,true, false)
                        }
                    }
                    else ->{

                    }
                }
            }
        })
        // The detail request goes out only after the adapter and listeners are in place, so its
        // response loads the list into a ready view.
        detailUrl = ApiUrls.getInstance().customizeArchiveDetailUrl(activity)
        detailModel.requestCustomizeArchive(detailUrl, tenantId, itemId)
    }

    override fun initListeners() {
        // The declare button ignores repeat clicks within 800 ms of the last accepted one.
        requireView().findViewById<Button>(R.id.btCustomizeArchive).setOnClickListener(DeclareClickListener((requireView().findViewById<Button>(R.id.btCustomizeArchive)),
            800,this))
    }

    /**
     * 展示删除弹窗
     */
    internal fun showDeleteDialog(str:String) {
        // Any earlier dialog is closed before the confirmation is built.
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(activity)
        builder.setTitle(getString(R.string.conmfirm_delete_tips1))
        // The positive slot carries Cancel and the negative slot carries OK. Only OK sends the
        // delete, with str as the entry id plus fromMgName and tenantId.
        builder.setPositiveButton(getString(R.string.cancel)){dialog,which ->
            dialog.dismiss()
        }
        builder.setNegativeButton(getString(R.string.ok)){dialog,which ->
            val customizeArchiveDeletelUrl = ApiUrls.getInstance().customizeArchiveDeleteUrl(activity)
            deleteModel.requestFormDelete(customizeArchiveDeletelUrl,str, fromMgName, tenantId)
            dialog.dismiss()
        }
        dialog = builder.create(0)
        // Touching outside does not close the confirmation; only its buttons do.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Shows str as a reject reason in a dialog that can be closed only with its button, since both
     * outside touches and back are turned off.
     */
    fun showRejectReason(str : String){
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(activity)
        builder.setTitle("驳回原因") .setMessage(str)
        builder.setPositiveButton(getString(R.string.knows)){dialog, which -> dialog.dismiss()}
        dialog = builder.create(1)
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.setCancelable(false)
            dialog!!.show()
        }
    }

    /**
     * Opens a dropdown under v with delete and edit actions for item. Each action's listener
     * closes popuWindow once it accepts a click.
     */
    private fun showPopupMenu(v : View, item: CustomizeArchiveFormPageItem){
        val contentView = layoutInflater.inflate(R.layout.customize_archive_popuwindow, null, false)
        val popuWindow = PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, true)

        val ll_popu = contentView.findViewById<LinearLayout>(R.id.ll_popu)
        val tv_delete = contentView.findViewById<TextView>(R.id.tv_delete)
        val tv_edit = contentView.findViewById<TextView>(R.id.tv_edit)

        popuWindow.showAsDropDown(v, 0, 0, Gravity.BOTTOM)

        tv_delete.setOnClickListener(DeleteClickListener(tv_delete,800,item,this,popuWindow))
        tv_edit.setOnClickListener(EditClickListener(tv_edit,800,item,popuWindow,this))
    }

    /**
     * Runs on the main thread. Event type 65 reloads the list, and isAdded skips the reload while
     * the fragment is not attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>){
        val type = msg.getEventType()
        when (type) {
            65 -> {
                if (isAdded) {
                    formPageModel.refreshPage()
                }
            }
            else->{}
        }
    }

    /**
     * This layout must contain srvCustomizeArchive and btCustomizeArchive, which the methods above
     * look up.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_customize_archive_subset
    }
}
