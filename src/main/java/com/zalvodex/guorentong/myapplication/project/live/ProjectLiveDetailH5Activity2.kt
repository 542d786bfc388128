package com.zalvodex.guorentong.myapplication.project.live

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gensee.common.ServiceType
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.BuildConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.account.setRegistrationSource
import com.zalvodex.guorentong.myapplication.project.LiveActivity
import com.zalvodex.guorentong.myapplication.project.NewLiveActivity

import kotlinx.android.synthetic.main.activity_project_live_h5_2.*

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LinkHandler
import app.util.LogUtils2

import liveroom.LiveRoomLauncher

import sns.ShareManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class ProjectLiveDetailH5Activity2: CommonBaseActivity(), SwipeRefreshLayout.OnRefreshListener{


    /**
     * Built lazily with NewInstanceFactory, so it is not created until initData first subscribes
     * to liveInfo.
     */
    private val liveInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LiveInfoViewModel::class.java)
    }
    /**
     * Stays non-null: initData turns a missing extra into "", and the liveInfo observer stops when
     * it is blank.
     */
    var liveId=""
    /**
     * Only set in the fromTag 56 branch of setupWebView, so NewLiveActivity.launch gets null in
     * other cases.
     */
    var projectId:String?= null
    var itemId:String?= null
    private var shareUrl:String ?= null
    private var pageUrl:String?= null
    var liveOrg:String?=null
    var liveImg:String?= null
    var liveName:String?=null
    /**
     * Overwritten by the liveType query parameter of a clickToLiving link, falling back to
     * modeZero; the liveInfo observer uses it to choose the launcher and its 1/0 flag.
     */
    private var liveType="0"
    // 7 shows the loading view when a page starts loading; 8 is set by pull-to-refresh
    private var loadStatus=7


    private var shareOrg:String?=null

        /**
         * These mode strings are passed as the mode or viewType argument to ApiUrls and both
         * ViewModels.
         */
        private val modeZero="0"

        private val modeOne="1"

        private val modeTwo="2"

        private val modeThree="3"
        private val modeFour="4"
        private val statusReady=1
        private val statusOther=2

        /**
         * The field starts at 56, but initData reads the extra with a default of 57, so an intent
         * without fromTag ends up on the 57 paths.
         */
        private var fromTag=56

        /**
         * Set per fromTag in setupWebView and sent with every live-info and record-URL request.
         */
        private var viewType=modeOne

        /**
         * Lazy like liveInfoViewModel; its recordUrl LiveData is observed in initData.
         */
        private val recordUrlViewModel by lazy {
            ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LiveRecordUrlViewModel::class.java)
        }


    /**
     * Both onBackPressed and onDestroy call releaseWebView, so this flag makes the teardown run at
     * most once.
     */
    private var webViewReleased = false

    /**
     * Detaches the chrome client, turns off JavaScript, clears the cache including disk files (the
     * true argument) and destroys the view, in that order.
     */
    private fun releaseWebView() {
        if (webMain != null && !webViewReleased) {
            webViewReleased = true
            webMain.webChromeClient = null
            webMain.settings.javaScriptEnabled = false
            webMain.clearCache(true)
            webMain.destroy()
        }
    }


    /**
     * Releases the WebView before the base back handling runs, so it is torn down before the
     * activity finishes.
     */
    override fun onBackPressed() {
        releaseWebView()
        super.onBackPressed()
    }

    /**
     * Only inflates the layout; data, view and listener setup are in the initData, initView and
     * initListeners overrides.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_live_h5_2)
    }

    /**
     * Runs on the main thread because the handler touches webMain directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // Only event type 35 is handled: it reapplies the WebView headers and reloads pageUrl.
        // Other event types are ignored.
        when (msg.eventType) {
            35 ->{
                // Each loadUrl in this class is followed by JSHookAop.loadUrl with the same URL,
                // so the analytics JS bridge hook sees every load.
                webMain.initHeaders(this)
                webMain.loadUrl(pageUrl?:"")
                JSHookAop.loadUrl(webMain, pageUrl?:"")
            }
        }
    }

    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    override fun initData() {
        intent.run {
            liveId = getStringExtra("liveId")?:""

            itemId = getStringExtra("itemId")

            liveOrg = getStringExtra("liveOrg")
            liveName = getStringExtra("liveName")
            liveImg = getStringExtra("liveImg")
            fromTag = getIntExtra("fromTag",57)
            shareOrg=liveOrg
        }

        // A blank or null record URL shows a toast; otherwise the URL starts LiveActivity together
        // with liveId, itemId and fromTag.
        recordUrlViewModel.recordUrl.observe(this){
            if (it.isNullOrBlank()) {
                CommonUtils.showToast(this, getString(R.string.video_no_exist))
            } else {

                LiveActivity.start(this, it, liveId, itemId, fromTag, 69)
            }
        }

        //直播信息
        liveInfoViewModel.liveInfo.observe(this){bean->
            if (bean==null) {
                return@observe
            }

            // Each guard below ends the callback silently, so a launch only happens when vo, its
            // domain, liveId and clientpass, the activity's liveId and the domain's authority are
            // all present.
            val vo = bean.data.vo
            if(vo==null){
                return@observe
            }

            val liveImgUrl = vo.domain
            if (liveImgUrl.isNullOrBlank()) {
                return@observe

            }

            val liveNameTemp = vo.liveId
            if (liveNameTemp.isNullOrBlank()) {
                return@observe

            }

            val liveOrgTemp = vo.clientpass
            if (liveOrgTemp.isNullOrBlank()) {
                return@observe
            }



            if (liveId.isBlank())
                return@observe

            // Uri authority is host plus any port; a domain string with no scheme has no authority
            // and stops the callback here.
            var serverUrl= Uri.parse(liveImgUrl).authority
            if (serverUrl.isNullOrBlank())
                return@observe

            // For fromTag 57, LiveRoomLauncher always runs with ServiceType.TRAINING; the last
            // flag is 0 only when liveType is "0".
            if(fromTag==57) {

                val p=Uri.parse(pageUrl)
                LiveRoomLauncher.startLiveFromParams(this,
                    serverUrl, ServiceType.TRAINING,
                    vo.userName,vo.clientpass,vo.liveId,
                    vo.liveUserId, null,
                    true
                    ,if (liveType!=modeZero) 1 else 0)
            }else{

                val p=Uri.parse(pageUrl)
                // liveUserId is parsed to Long, and -1 is kept when it is null or not numeric. The
                // launch sits in finally, so it happens even when parsing throws.
                if(liveType==modeZero){
                    var liveUserIdLong=-1L
                    try {
                        liveUserIdLong = vo.liveUserId?.toLong() ?: -1L
                        LogUtils2.e("ProjectLiveDetailH5Activity2","liveUserIdLong:"+liveUserIdLong)
                    }catch (e: Exception){e.printStackTrace()
                    }finally {
                        NewLiveActivity.launch(
                            this,
                            serverUrl,
                            vo.liveId,
                            vo.clientpass,
                            liveId,
                            projectId, modeOne, itemId, 1,liveUserIdLong
                        )
                    }
                }else{
                    // Here the flag comes from the liveType parameter inside pageUrl, not from the
                    // field; a missing parameter gives null, which is not "0", so the flag is 1.
                    LiveRoomLauncher.startLiveFromParams(this,
                        serverUrl, ServiceType.TRAINING,
                        vo.userName,vo.clientpass,vo.liveId,
                        vo.liveUserId, null,
                        true
                        ,if (p.getQueryParameter("liveType")!=modeZero) 1 else 0)
                }


            }

        }

    }

    override fun initView() {

        // Share button for the title bar; tapping it loads liveImg and then shares shareUrl with
        // liveName and liveOrg.
        val rightView=ImageView(this)
        rightView.setImageDrawable(rightView.resources.getDrawable(R.drawable.share))

        showTitleLayout(titleStr=null,false,null,null,null,true,false,rightView,{
            ShareManager.getInstance().loadImageForShare(
                this,
                this,
                liveImg,
                ShareManager.TYPE_LIVE, shareUrl , liveName, liveOrg)
        })

        // The fromTag block below sets flRight in every branch, so its result is the visibility
        // that remains.
        if(BuildConfig.FLAVOR=="parentsnetschool"){
            flRight.visibility=View.GONE
        } else{
            flRight.visibility=View.VISIBLE
        }



        // Sharing is hidden for fromTag 56, and for any other tag whenever liveName or liveOrg is
        // blank.
        if(fromTag==56){
            flRight.visibility=View.GONE
        }else{
            if(liveName.isNullOrBlank()){
                flRight.visibility=View.GONE
            }else{
                if(liveOrg.isNullOrBlank()){
                    flRight.visibility=View.GONE
                }else{
                    flRight.visibility=View.VISIBLE
                }
            }
        }

        // Pull-to-refresh calls onRefresh on this activity.
        srlWeb.setColorSchemeResources(R.color.colorPrimary)
        srlWeb.setOnRefreshListener(this)
        setupWebView()
    }

    /**
     * Setting loadStatus back to 7 makes onPageStarted show the loading view again for the retried
     * load.
     */
    override fun onRetry() {
        super.onRetry()
        loadStatus=7
        webMain.loadUrl(pageUrl?:"")
        JSHookAop.loadUrl(webMain, pageUrl?:"")
    }

    override fun initListeners() {

    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        // JavaScript is needed for the page's haleyaction links; all file-URL access is turned
        // off.
        webMain.settings.javaScriptEnabled = true
        webMain.settings.allowFileAccess = false
        webMain.settings.allowFileAccessFromFileURLs = false
        webMain.settings.allowUniversalAccessFromFileURLs = false
        webMain.progressbarVisible = false
        // At 100% progress the swipe spinner stops and content is shown; onPageFinished also shows
        // content.
        webMain.setMyOnProgressChangListener { webView, progress ->
            if (progress == 100) {
                srlWeb.isRefreshing = false
                showContentState()
            }
        }

        webMain.webViewClient = object : WebViewClient() {


            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Any certificate error cancels the load instead of going on with it.
                handler.cancel()
            }

            // String overload used on older platforms. Blocked URLs are dropped, haleyaction links
            // go to handleUrlAction, and http(s) URLs containing /o/tplay go to LinkHandler with
            // pageUrl as the first argument. Other http(s) URLs reload in this WebView, and every
            // other scheme is dropped. It returns true in every case.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils2.e("ProjectLiveDetailH5Activity2","url:$url")
                if (CommonUtils.isBlockedUrl(url)) {
                    return true
                }
                if (url.startsWith("haleyaction://")) {
                    handleUrlAction(url)
                    return true
                }
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    if(url.contains("/o/tplay")){
                        LinkHandler.getInstance().handleLink(pageUrl, url, this@ProjectLiveDetailH5Activity2)
                    }else{
                        view.loadUrl(url)
                        JSHookAop.loadUrl(view, url)
                    }
                    return true
                } else {
                    return true
                }

            }

            // Request overload: the routing is the same as the string version, and it also always
            // returns true, so the WebView never navigates on its own.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    LogUtils2.e("ProjectLiveDetailH5Activity2","url:$url")
                    if (CommonUtils.isBlockedUrl(url)) {
                        return true
                    }
                    if (url.startsWith("haleyaction://")) {
                        handleUrlAction(url)
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if(url.contains("/o/tplay")){
                            LinkHandler.getInstance().handleLink(pageUrl, url, this@ProjectLiveDetailH5Activity2)
                        }else{
                            view.loadUrl(url)
                            JSHookAop.loadUrl(view, url)
                        }
                    }
                }
                return true
            }



            // The loading view appears only while loadStatus is 7. After a pull-to-refresh it
            // stays 8 until onRetry, so later in-page navigations skip it too.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if(loadStatus==7) {
                    showLoading4()
                }
            }

            // The error callbacks only call super and do not change the visible state.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showContentState()

            }




            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

        }

        // fromTag 56 uses modeOne for both the page and the share URL, and adds the project ID and
        // itemId as query parameters. A null itemId is written as the text null by the string
        // template.
        when(fromTag){
            56->{
                viewType=modeOne
                projectId = User.getInstance().getProjectID(this).toString()
                pageUrl = ApiUrls.getInstance().liveDescUrl(this,liveId,
                    modeOne, "", "13145854983311","")
                pageUrl ="$pageUrl&sourceId=${User.getInstance().getProjectID(this)}&itemId=$itemId"
                shareUrl = ApiUrls.getInstance().liveDescShareH5V2Url(
                    this
                    ,liveId,
                    modeOne, "", "13145854983311","")
            }
            // fromTag 80 loads the page with modeFour but builds the share URL with modeTwo.
            80 ->{
                viewType=modeFour
                pageUrl = ApiUrls.getInstance().liveDescUrl(this,liveId,
                    modeFour, "", "13145854983311","")
                shareUrl = ApiUrls.getInstance().liveDescShareH5V2Url(
                    this
                    , liveId,
                    modeTwo, "", "13145854983311","")
            }
            else->{
                // Every other fromTag uses modeTwo for the page, the share URL and viewType.
                viewType=modeTwo
                pageUrl = ApiUrls.getInstance().liveDescUrl(this,liveId,
                    modeTwo, "", "13145854983311","")
                shareUrl = ApiUrls.getInstance().liveDescShareH5V2Url(
                    this
                    , liveId,
                    modeTwo, "", "13145854983311","")
            }
        }
        // This reads fromTag, liveId and itemId, so the intent extras must already be copied into
        // the fields before setupWebView runs.
        webMain.loadUrl(pageUrl?:"")
        JSHookAop.loadUrl(webMain, pageUrl?:"")
        loadStatus=7
    }

    /**
     * fromTag picks the URL branch, the share-button rule and the launch path; the other extras
     * may be null.
     */
    companion object Launcher {
        fun startActivity(
            context: Context,
            liveId: String?,
            segId: String?,
            itemId: String?,
            liveImg:String?,
            liveName:String?,
            liveOrg:String?,
            fromTag: Int
        ) {
            val intent = Intent(context, ProjectLiveDetailH5Activity2::class.java).apply {
                putExtra("liveId", liveId)
                putExtra("segId", segId)
                putExtra("itemId", itemId)
                putExtra("liveImg", liveImg)
                putExtra("liveName", liveName)
                putExtra("liveOrg", liveOrg)
                putExtra("fromTag", fromTag)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Dispatches on the action name that LinkHandler takes from the haleyaction URL; unknown
     * actions go back to LinkHandler.
     */
    private fun handleUrlAction(url: String) {
        when (LinkHandler.getInstance().getAction(url)) {
            "clickNoLogin" -> {
                // The registration source is stored before the login screen opens, so the sign-up
                // can be tied to this page.
                saveRegistrationSource(url,liveId)
                CommonUtils.getInstance().toLogin(this)
            }
            "clickRecordId"->{
                // Plays a recording from the recordId in the action's query; the result arrives
                // through the recordUrl observer.
                val query=LinkHandler.getInstance().getActionQuery(url)
                val record= LinkHandler.getInstance().getValueAfterKey(query,"recordId")
                requestRecordUrl(record)
            }
            "clickToLiving"->{
                val query=LinkHandler.getInstance().getActionQuery(url)
                val uri = Uri.parse(url)
                val identity=uri.getQueryParameter("identity")
                val recordId=uri.getQueryParameter("recordId")
                // Stores liveType before any request, because the liveInfo observer reads it later
                // when the response arrives.
                liveType = uri.getQueryParameter("liveType")?: modeZero
                val isPlay=liveType==modeOne
                // Every isPlay and fromTag branch uses the same rule. Identity "0" opens
                // LiveActivity with no URL. Any other identity requests live info when recordId is
                // blank, otherwise the record URL. For example, liveType "1" with identity "1" and
                // no recordId calls requestLiveInfo, and the observer then starts LiveRoomLauncher
                // with flag 1.
                if(!isPlay){
                    if(identity=="0"){
                        LiveActivity.start(this,null,liveId,itemId,fromTag, 70)
                    }else if(identity=="1"){
                        if(recordId.isNullOrBlank()){
                            requestLiveInfo()
                        }else{
                            requestRecordUrl(recordId)
                        }

                    }else {
                        if(recordId.isNullOrBlank())
                        requestLiveInfo()
                        else
                            requestRecordUrl(recordId)
                    }
                }else{
                    if(fromTag==57){
                        if(identity=="0"){
                            LiveActivity.start(this,null,liveId,itemId,fromTag, 70)
                        }else if(identity=="1"){
                            if(recordId.isNullOrBlank()){
                                requestLiveInfo()
                            }else{
                                requestRecordUrl(recordId)
                            }
                        }else {
                            if(recordId.isNullOrBlank())
                                requestLiveInfo()
                            else
                                requestRecordUrl(recordId)
                        }
                    }else{
                        if(identity=="0"){
                            LiveActivity.start(this,null,liveId,itemId,fromTag, 70)
                        }else if(identity=="1"){
                            if(recordId.isNullOrBlank()){
                                requestLiveInfo()
                            }else{
                                requestRecordUrl(recordId)
                            }
                        }else {
                            if(recordId.isNullOrBlank())
                                requestLiveInfo()
                            else
                                requestRecordUrl(recordId)
                        }
                    }
                }

            }
            "error" -> {
                // A page error hides the share button only for fromTag 57 or 66.
                if(fromTag==57||fromTag==66){
                    flRight.visibility=View.GONE
                }
            }
            else -> LinkHandler.getInstance().handleLink(pageUrl, url, this)
        }
    }

    /**
     * The source ID is the project ID for fromTag 56 and liveId for other tags; the response goes
     * to the liveInfo observer in initData.
     */
    private fun requestLiveInfo(){

        liveInfoViewModel.requestLiveInfoUrl(ApiUrls.getInstance().liveInfoUrl(this,liveId),
            viewType, null,if(fromTag==56)"${User.getInstance().getProjectID(this)}" else liveId)
    }
    private fun requestRecordUrl(recordId: String){
        // Uses the same per-fromTag source ID as requestLiveInfo, together with the record ID from
        // the link.
        val url = ApiUrls.getInstance().livePlayUrl(this, liveId)
        recordUrlViewModel.requestLiveRecordUrl(url,viewType, recordId =recordId,sourceId = if(fromTag==56)"${User.getInstance().getProjectID(this)}" else liveId)
    }


    /**
     * A resourcesId in the link's query wins over the passed sourceId. The inner sourceId shadows
     * the parameter, so the bean's sourceId comes only from the query and is null when that
     * parameter is missing.
     */
    private fun saveRegistrationSource(schema: String, sourceId: String?){
        val sourceBean = RegistrationSourceBean().apply {

            setRegistType("2")
            setAppType(CommonUtils.getAppType(this@ProjectLiveDetailH5Activity2))
            accessUrl = pageUrl
            val uri= Uri.parse(schema)
            val resourcesId = uri.getQueryParameter("resourcesId") ?: sourceId
            val sourceId = uri.getQueryParameter("sourceId")

            setResourcesId(resourcesId)
            this.sourceId = sourceId

        }

       setRegistrationSource(sourceBean)
    }

    /**
     * loadStatus 8 keeps the loading view hidden, so only the swipe spinner shows until progress
     * reaches 100.
     */
    override fun onRefresh() {
        loadStatus=8
        webMain.loadUrl(pageUrl?:"")
        JSHookAop.loadUrl(webMain, pageUrl?:"")
    }
}
