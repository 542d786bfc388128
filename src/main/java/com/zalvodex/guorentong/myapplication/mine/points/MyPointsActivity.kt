/*
 * Shows the user's points summary, a paged list of points records that can be filtered by task
 * type, and entry points to the points rules page and a QR-scan flow for spending points. Four
 * view models feed the screen. The type model's response builds the filter popup. A popup
 * selection rewrites taskIds and taskQuery, then reloads both the list and the summary. onResume
 * repeats the summary request and refreshes the list each time the screen comes back to the
 * foreground. Two observers write the same summary text views, so whichever response arrives last
 * is the one shown.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.permission.PermissionHelper
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.PermissionDialogs
import app.util.StatusBarHelper
import app.util.UserAgentUtils
import com.huawei.hms.ml.scan.HmsScan
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PointsListData
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean2
import com.zalvodex.guorentong.myapplication.bean.PointsTypeBean
import com.zalvodex.guorentong.myapplication.bean.PointsTypeDataX
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.DefinedActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import io.reactivex.rxjava3.functions.Consumer
import kotlin.math.abs
import ui.points.PointsTypePopup

/**
 * 我的积分
 */
class MyPointsActivity : CommonBaseActivity() {

    /**
     * 启动程序
     */
    companion object Launcher {
        /**
         * Takes no extras, so the screen derives everything from the stored User and ApiUrls once
         * it is created.
         */
        fun  start(context: Context){
            Intent(context, MyPointsActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

    /**
     * 积分列表适配器
     */
    private lateinit var pointsAdapter: PointsListAdapter

    private var tag:String = "MyPointsActivity"
    /**
     * Created lazily by UsePointsClickListener on the first tap of the use button;
     * requestScanPermissions does nothing while this is still null.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * 使用ViewModel管理数据
     */
    private val pointsDataViewModel: PointsDataViewModel by lazy {
        // NewInstanceFactory plus the activity as owner means each model is created once per
        // activity and kept across configuration changes, so its LiveData replays the last value
        // to the new observers.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PointsDataViewModel::class.java)
    }
    private val pointsData2ViewModel: PointsData2ViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PointsData2ViewModel::class.java)
    }
    private  val pointsListViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
        PointsListViewModel::class.java) }
    private val pointsTypeModel: PointsTypeModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(PointsTypeModel::class.java)
    }
    /**
     * Current list filter as a query string, shared by initView, the popup selection and onRetry
     * so a retry keeps the active filter.
     */
    private var taskQuery: String = ""
    private var userId: String = ""
    private var tenantId: String = ""
    /**
     * Comma-joined task ids of the selected type; empty means all types, and it is also sent with
     * every summary request.
     */
    private var taskIds: String = ""
    private var pointsText: String = "0"
    private var pointsListUrl:String = ""
    private var pointsData2Url:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_points)
    }

    /**
     * Depends on tenantId and userId set in initView; if they are still empty, the summary request
     * goes out with empty strings. Paired with clearDisposables in onStop, so the list is reloaded
     * from page one on every return to the screen.
     */
    override fun onResume() {
        super.onResume()
        pointsData2Url = ApiUrls.getInstance().pointsData2Url(this)
        pointsData2ViewModel.requestPointsData3(pointsData2Url, tenantId,userId, taskIds)
        pointsListViewModel.refreshPage()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Drops the list model's pending requests so responses for a stopped screen are not delivered;
     * onResume reloads afterwards.
     */
    override fun onStop() {
        super.onStop()
        pointsListViewModel.clearDisposables()
    }

    override fun initView() {
        setupTitleBar()
        val rootSeljId = User.getInstance().getRootSelId(MyApplication.instance)
        // The tenant sent in every list and summary request is fixed here, not read from the
        // user's selected unit.
        tenantId = "100"
        val selectedTenantId = User.getInstance().getUnitId(this)
        userId = User.getInstance().getId(MyApplication.getAppContext())
        // The points layout shows only when the selected unit id equals the root selection id; any
        // other unit sees the empty view, although the requests below still run.
        if (selectedTenantId == rootSeljId){
            findViewById<LinearLayout>(R.id.ll_emptyView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_points).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_emptyView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_points).visibility = View.GONE
        }
        LogUtils2.e(tag,"TenantId---$tenantId---userId---$userId")
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setTextContent(getString(R.string.no_points))
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setBackgroundColor(Color.TRANSPARENT)
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setEmptyViewPadding(0, 0, 0, 0)

        // Starts empty; rows come in through bindListResult in onListDataLoaded.
        pointsAdapter = PointsListAdapter(this, mutableListOf())
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setAdapter(pointsAdapter)

        pointsListUrl = ApiUrls.getInstance().pointsListUrl(this)
        // Same shape the "all types" popup entry produces: an empty task id list joins to "",
        // giving "tenantId=100&task_id=".
        taskQuery = "tenantId=${tenantId}&task_id="
        pointsListViewModel.loadUrlWithData(pointsListUrl,taskQuery)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Each observer is bound to this activity's lifecycle, so its updates reach the views only
        // while the screen is started.
        pointsDataViewModel.pointsData.observe(this){ pointsData ->
            updatePointsData(pointsData)
        }
        pointsDataViewModel.message3.observe(this){message ->
            ignorePointsMessage(message)
        }
        pointsData2ViewModel.pointsData.observe(this){ pointsData2 ->
            updatePoints2Data(pointsData2)
        }
        pointsData2ViewModel.message2.observe(this){message ->
            ignorePoints2Message(message)
        }
        pointsListViewModel.commonState.bind(this,this)
        pointsListViewModel.pageData.observe(this){ result ->
            onListDataLoaded(result)
        }
        pointsListViewModel.message4.observe(this){message ->
           onListLoadFailed(message)
        }
        pointsTypeModel.pointsType.observe(this){bean->
            onPointsTypesLoaded(bean)
        }
        pointsTypeModel.message5.observe(this){
            ignoreTypeMessage(it)
        }
        // Sent last so the filter popup is built only after the type list arrives; until then
        // ll_points_type has no click listener from this class.
        val pointsTypeUrl = ApiUrls.getInstance().pointsTypeUrl(this)
        pointsTypeModel.requestPointsType2(pointsTypeUrl)
    }

    @SuppressLint("SetTextI18n")
    private  fun updatePointsData(pointsData:PointsDataBean?){
        // A null bean or null data leaves the current texts unchanged; otherwise all four summary
        // views are overwritten.
        pointsData ?: return
        pointsData.data?.also {dataX ->
            pointsText = dataX.point_num.toString()
            findViewById<TextView>(R.id.tv_my_points).text = pointsText
            findViewById<TextView>(R.id.tv_earn_points_today).text = dataX.today_get_num.toString()
            findViewById<TextView>(R.id.tv_historical_points_earned).text = "历史总获取：${dataX.total_get_num}"
            findViewById<TextView>(R.id.tv_historical_consumption_points).text = "历史总消耗：${dataX.total_expend_num}"
        }
    }

    @SuppressLint("SetTextI18n")
    private  fun updatePoints2Data(pointsData2:PointsDataBean2?){
        pointsData2 ?: return
        // Only the first element of the response list is shown; any further entries are ignored.
        val firstData = pointsData2.data?.getOrNull(0)
        if (firstData != null){
            findViewById<TextView>(R.id.tv_my_points).text = firstData.balance_num.toString()
            findViewById<TextView>(R.id.tv_earn_points_today).text = firstData.today_get_num.toString()
            findViewById<TextView>(R.id.tv_historical_points_earned).text = "历史总获取：${firstData.total_get_num}"
            // The consumption total is shown without its sign, e.g. a total_expend_num of -35 is
            // displayed as "35".
            val expend = abs(firstData.total_expend_num)
            findViewById<TextView>(R.id.tv_historical_consumption_points).text = "历史总消耗：$expend"
        } else{
            findViewById<TextView>(R.id.tv_my_points).text = "0"
            findViewById<TextView>(R.id.tv_earn_points_today).text = "0"
            findViewById<TextView>(R.id.tv_historical_points_earned).text = "历史总获取：0"
            findViewById<TextView>(R.id.tv_historical_consumption_points).text = "历史总消耗：0"
        }
    }
    /**
     * These three handlers receive the models' error messages and deliberately show nothing, so a
     * failed summary or type request leaves the current texts as they are.
     */
    fun ignoreTypeMessage(message: String?) {
    }
    fun ignorePointsMessage(message: String?) {
    }
    fun ignorePoints2Message(message: String?) {
    }
    /**
     * A null page is ignored. Otherwise the pull-to-refresh spinner stops before the model hands
     * the page to the list, which covers both refresh and load-more results.
     */
    private fun onListDataLoaded(result: PageResult<PointsListData>?) {
        result ?: return
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setRefreshing(false)
        pointsListViewModel.bindListResult(findViewById<SwipeRecyclerView>(R.id.srv_my_points), result)
    }

    private fun onListLoadFailed(message:String?) {
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setRefreshing(false)
        // Stops the spinner and sets the adapter footer to state 3, without touching rows that are
        // already shown.
        pointsAdapter.setFooterState(3)
    }
    private fun onPointsTypesLoaded(bean: PointsTypeBean?) {
        bean ?: return
        // A null inner list is treated as empty, so the popup still opens with just the "all
        // types" entry.
        val typeDataList = bean.data.data ?: ArrayList()
        val allType = PointsTypeDataX(
            taskName = "全部类型",
            taskIds = listOf()
        )
        val finalList = typeDataList.toMutableList().apply {
            // Inserted at index 0 with an empty taskIds list, so picking it clears the filter.
            add(0, allType)
        }

        showPointsTypePopup(finalList)
    }

    /**
     * page and size from the view are not used; the view model keeps its own paging position.
     */
    private fun onLoadMore(page: Int, size: Int) {
        pointsListViewModel.loadNextPage()
    }

    private fun onSwipeRefresh() {
        pointsListViewModel.refreshPage()
    }
    /**
     * 显示积分类型选择弹窗
     */
    private fun showPointsTypePopup(pointsTypes: List<PointsTypeDataX>) {
        // The selection listener below replaces the previous one on each call, so only the latest
        // type list drives filtering.
        val pointsTypePopup = PointsTypePopup.Companion.getOrCreate(this, pointsTypes)
        pointsTypePopup.setListener(object : PointsTypePopup.PointsTypeSelectListener {
            override fun onPointsTypeSelected(selectedType: PointsTypeDataX) {
                findViewById<TextView>(R.id.tv_points_type).text = selectedType.taskName
                val taskIdss = selectedType.taskIds

                // For example, taskIds [3, 7] gives "3,7" and a query of
                // "tenantId=100&task_id=3,7". The list and the summary are both reloaded with this
                // filter.
                taskIds = taskIdss.joinToString(",")
                taskQuery = "tenantId=${tenantId}&task_id=$taskIds"
                pointsListViewModel.loadUrlWithData(pointsListUrl,taskQuery)
                pointsData2ViewModel.requestPointsData3(pointsData2Url, tenantId ,userId, taskIds)
            }
        })
        val layPoints = findViewById<LinearLayout>(R.id.ll_points_type)
        // The listener holds the popup built from this response, so tapping the filter row shows
        // the latest type list.
        layPoints.setOnClickListener(PointsTypeClickListener(layPoints, 800,pointsTypePopup,this))
    }
    private fun setupTitleBar() {
        StatusBarHelper.setFitsSystemWindows(this, false)

        StatusBarHelper.setTranslucentStatus(this)

        // Asks for dark status bar icons; if that returns false, the bar gets a fixed tinted color
        // instead.
        if (!StatusBarHelper.setStatusBarDarkTheme(this, true)) {
            StatusBarHelper.setStatusBarColor(this, 0x55000000)
        }

        // On API 23 and higher the layout is drawn under the status bar, which is why the title
        // bar's top margin is set to the status bar height below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        // 动态调整布局边距，确保标题栏正确显示在状态栏下方
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        // Only the top margin changes; the left, right and bottom margins are copied from the
        // existing params.
        val titleBar = findViewById<ConstraintLayout>(R.id.clTitle)
        val layoutParams = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            statusBarHeight,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
        titleBar.layoutParams = layoutParams
    }

    override fun initListeners() {
        // 上滑事件
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setOnLoadMoreListener { page, size ->
            onLoadMore(page, size)
        }

        // 下滑事件
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setOnSwipeRefreshListener {
            onSwipeRefresh()
        }
        // 返回按钮
        findViewById<ImageView>(R.id.backIv).setOnClickListener(BackClickListener(findViewById<ImageView>(R.id.backIv), 800,this))
        findViewById<ImageView>(R.id.backIvTwo).setOnClickListener(BackTwoClickListener(findViewById<ImageView>(R.id.backIvTwo), 800,this))
        // 积分说明
        findViewById<TextView>(R.id.tv_points_description).setOnClickListener(PointsRuleClickListener(findViewById<TextView>(R.id.tv_points_description), 800,this))
        // 积分申请
        findViewById<TextView>(R.id.tv_apply_points).setOnClickListener(ApplyPointsClickListener(findViewById<TextView>(R.id.tv_apply_points), 800,this))
        // 积分使用
        findViewById<Button>(R.id.butUse).setOnClickListener(UsePointsClickListener(findViewById<Button>(R.id.butUse), 800,this))
    }
    /**
     * 处理扫码权限结果
     */
    private fun onScanPermissionResult(result: Boolean) {
        // true starts the scan screen, whose result comes back through onActivityResult. false
        // only shows a toast asking the user to enable the permission in system settings.
        if (result) {
            DefinedActivity.startScan(this)
        } else {
            CommonUtils.showToast(this, resources.getString(R.string.system_setting_open_permission))
        }
    }

    /**
     * 处理权限请求错误 */
    private fun onPermissionError(throwable: Throwable) {
        LogUtils2.e("PersonCenterFragment", "accept: ${throwable.message}")
    }

    /**
     * 请求扫描二维码权限
     */
    private fun requestScanPermissions() {
        // Requests storage and camera together and gets one Boolean for both. Nothing happens
        // while permissionHelper is null.
        permissionHelper?.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            ?.subscribe(Consumer(::onScanPermissionResult), Consumer(::onPermissionError))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that are RESULT_OK, carry data, and match this request code are handled;
        // everything else is ignored.
        val REQUEST_CODE_SCAN_ONE = 0X111
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == REQUEST_CODE_SCAN_ONE) {
                val obj: HmsScan? = data.getParcelableExtra("scanResult")
                obj?.run {
                    val result :String? = originalValue
                    LogUtils2.e(tag, "onActivityResult: obj.originalValue:" + originalValue)
                    // An empty or missing scanned value ends handling silently, with no toast.
                    if (result.isNullOrEmpty()){
                        return
                    }

                    val uri = Uri.parse(result)
                    val host: String? = uri.host
                    val path: String? = uri.path
                    // Missing query parameters become empty strings, so UsePointsActivity always
                    // receives non-null values.
                    val businessId = uri.getQueryParameter("businessId") ?: ""
                    val businessName = uri.getQueryParameter("businessName") ?: ""

                    // The match is any path containing "credit-usage"; the host is read but not
                    // checked. A path ending in "/credit-usage" with businessId=12 opens
                    // UsePointsActivity with "12". Any other path, or a value with no path, shows
                    // the unrecognised-code toast.
                    if (path != null && path .contains("credit-usage")) {
                        return UsePointsActivity.start(this@MyPointsActivity,businessId,businessName)
                    } else {
                        CommonUtils.showToast(this@MyPointsActivity, "二维码无法识别")
                        return
                    }
                }

            }
        }
    }

    /**
     * Throttle rule shared by every listener here: a click runs only if more than intervalMillis
     * has passed since the view's last recorded click, or the view is Checkable. With 800 and a
     * last click at 1000, a tap at 1700 is dropped and a tap at 1900 runs. Every tap, dropped or
     * not, is still reported to the analytics helper.
     */
    class PointsTypeClickListener(
        private val clickView: View,
        private val intervalMillis: Long,
        private val popup: PointsTypePopup,
        private val activity: MyPointsActivity,
    ) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()

            if (currentTimeMillis - clickView.getLastClickTime() > intervalMillis || clickView is Checkable) {
                clickView.setLastClickTime(currentTimeMillis)

                val clickedView = clickView as LinearLayout
                popup.showAsDropDown(activity.findViewById<LinearLayout>(R.id.ll_points_type))
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
    /**
     * Apart from the throttle, the only action is a toast; it opens no other screen.
     */
    class ApplyPointsClickListener(
        private val clickView: View,
        private val intervalMillis: Long,
        private val activity: MyPointsActivity,

        ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clickView.getLastClickTime() > intervalMillis || clickView is Checkable) {
                clickView.setLastClickTime(currentTimeMillis)

                val clickedView = clickView as TextView

                CommonUtils.showToast(activity,"去使用")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
    /**
     * Opens the QR scan flow for spending points, checking the camera and storage permissions
     * first.
     */
    class UsePointsClickListener(
        private val clickView: View,
        private val intervalMillis: Long,
        private val host: MyPointsActivity
    ) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()

            if (currentTimeMillis - clickView.getLastClickTime() > intervalMillis || clickView is Checkable) {
                clickView.setLastClickTime(currentTimeMillis)

                val clickedButton = clickView as Button

                // The helper is created here and kept on the activity, so later taps and
                // requestScanPermissions use the same instance.
                if (host.permissionHelper == null) {
                    host.permissionHelper = PermissionHelper(host)
                }
                // If both permissions are already granted, the request goes ahead directly. The
                // early return comes right after tracking the click, so the analytics call at the
                // end of onClick runs only once per tap.
                if (
                    host.permissionHelper?.isGranted(Manifest.permission.CAMERA) == true &&
                    host.permissionHelper?.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) == true
                ) {

                    host.requestScanPermissions()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                } else {
                    // When either permission is missing, the explanation dialog is shown first;
                    // the actual request happens only through PermissionDialogCallback when its
                    // positive button is pressed.
                    PermissionDialogs.showPermissionDialog(
                        host,
                        host.getString(R.string.camera_permission_description),
                        host.getString(R.string.camera_permissions_description),
                        host.getString(R.string.storage_permission_description),
                        host.getString(R.string.storage_permissions_description),
                        PermissionDialogCallback(host) // 实现回调接口
                    )
                }

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
    /**
     * Links the dialog's positive button to the activity's permission request. Dismissing the
     * dialog any other way requests nothing.
     */
    class PermissionDialogCallback(private val activity: MyPointsActivity) :
        PermissionDialogs.PositiveButtonListener {
        override fun onPositiveButtonClick() {
            activity.requestScanPermissions()
        }
    }
    /**
     * Opens the rules page, passing a string resource id as an Int extra under "Events" rather
     * than the text itself.
     */
    class PointsRuleClickListener(
        private val clickView: View,
        private val intervalMillis: Long,
        private val activity: MyPointsActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clickView.getLastClickTime() > intervalMillis || clickView is Checkable) {
                clickView.setLastClickTime(currentTimeMillis)

                val clickedView = clickView as TextView
                Intent(activity, Html5CurrencyActivity::class.java).let {
                    it.putExtra("Events",R.string.integral_rule)
                    activity.startActivity(it)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
    /**
     * This back button and BackClickListener below have the same throttle and finish behaviour;
     * only the view they are attached to differs.
     */
    class BackTwoClickListener(
        private val clickView: View,
        private val intervalMillis: Long,
        private val activity: MyPointsActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            // 点击事件逻辑
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clickView.getLastClickTime() > intervalMillis || clickView is Checkable) {
                clickView.setLastClickTime(currentTimeMillis)

                val clickedView = clickView as ImageView
                activity.finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
    class BackClickListener(
        private val clickView: View,
        private val intervalMillis: Long,
        private val activity: MyPointsActivity
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clickView.getLastClickTime() > intervalMillis || clickView is Checkable) {
                clickView.setLastClickTime(currentTimeMillis)

                val clickedView = clickView as ImageView
                activity.finish()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Reloads the first page with the current taskQuery, so the selected type filter survives a
     * retry.
     */
    override fun onRetry() {
        super.onRetry()
        pointsListViewModel.loadUrlWithData(pointsListUrl,taskQuery)
    }
}
