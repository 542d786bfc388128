/*
 * Shows one offline course on a Baidu map and lets the user sign in or out when the device is
 * inside the course's sign-in circle. If an orgId extra is present, initData first requests the
 * enrolment check state, and applyCheckState then loads the course detail, asks for the project
 * entrance state, or shows an empty message with a learn or registration button. The loaded detail
 * fills the sign fields, starts a reverse geocode of the course point and redraws the button. The
 * geocode result draws the marker and circle and sets the circle centre that the location listener
 * tests each fix against. Sign requests go out directly, or after an EventBus event of type 62
 * when commentFlag is non-zero, and a successful sign reloads the detail.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.baidu.geofence.GeoFenceClient
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MyOffCourseDescCourseInfo
import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateBean
import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateData
import com.zalvodex.guorentong.myapplication.bean.OfflineCourseDescBean
import com.zalvodex.guorentong.myapplication.openProject.SelectClassActivity
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.OfflineCourseBottomDialogFragment
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.PermissionDialogs
import kotlinx.android.synthetic.main.activity_offline_course_desc.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The four click listener classes hold a reference to this activity and read its non-private
 * fields (coordinates, inCircle, sign flags and ids), so those fields must stay visible to the
 * package.
 */
@BindEventBus
class OfflineCourseDescActivity : CommonBaseActivity(), OnGetGeoCoderResultListener {

    /**
     * Parsed from the detail response; 0.0 when the server omits them, which onGetGeoCodeResult
     * treats as "no course point".
     */
    var courseLongitude = 0.0
    var courseLatitude = 0.0
    /**
     * Radius of the sign-in circle, used both for the drawn circle and for the containment test;
     * tvSignInRange shows it in metres, and a missing value gives 0.
     */
    var clockDistance = 0
    /**
     * Recomputed on every location fix and read by SignInClickListener to decide whether a tap may
     * sign.
     */
    var inCircle = false
    private lateinit var offlineCheckStateUrl: String
    private lateinit var offlineDetailUrl: String
    /**
     * These three ids are only overwritten when the check state reports system 1, and only
     * RegistrationClickListener's system-1 branch reads them.
     */
    internal var stateProjectId: String = ""
    internal var subProjectId: String = ""
    internal var rootSelId: String = ""
    /**
     * Stays -1 until a check state arrives, so a registration tap before then matches neither
     * branch and does nothing.
     */
    internal var systemType: Int = -1
    internal var orgId = ""
    internal var classIdList = ArrayList<String>()

    /**
     * NewInstanceFactory with this activity as owner keeps each view model for the activity's
     * lifetime; the lazy delegate creates it on first use in initData.
     */
    private val checkStateViewModel: OfflineCheckStateViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OfflineCheckStateViewModel::class.java)
    }

    private val courseViewModel: OfflineCourseViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OfflineCourseViewModel::class.java)
    }

    private val accountSignViewModel: OfflineAccountSignViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OfflineAccountSignViewModel::class.java)
    }

    private val projectIndexModel: ProjectIndexhandleModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ProjectIndexhandleModel::class.java)
    }

    /**
     * Decides what the page shows from the check state: classState 1 loads the course detail,
     * classState 0 shows the no-item message, and classState 2 either checks project entrance
     * (flag true) or shows a learn or registration button.
     */
    private fun applyCheckState(data: OfflineCheckStateData) {
        val flag = data.flag
        val projectState = data.courseState
        val itemState = data.projectState
        val projectRegistrationState = data.orgStudentState
        val attendanceRegistrationState = data.classState
        systemType = data.system
        classIdList = data.classIdList
        // Only system 1 carries the extra project ids needed for the dual-project registration
        // path.
        if (systemType == 1) {
            stateProjectId = data.projectId ?: ""
            rootSelId= data.rootSelId  ?: ""
            subProjectId = data.subProjectId ?: ""
        }
        when (attendanceRegistrationState) {
            0 -> {
                tv_to_learn.visibility = View.VISIBLE
                tv_to_registration.visibility = View.GONE
                showEmptyMessage(getString(R.string.no_item_scan))
            }

            1 -> {
                ll_no_item.visibility = View.GONE
                showTitleLayout("", showBack = false, showLine = false)
                courseViewModel.requestOfflineCourseDesc(offlineDetailUrl, courseId, projectId)
            }

            2 -> {
                // For example, projectState 1, itemState 2 and orgStudentState 0 make the
                // bracketed test false, so the learn button shows; with itemState 1 instead, the
                // registration button shows.
                if (flag) {
                    ll_no_item.visibility = View.GONE
                    showTitleLayout("", showBack = false, showLine = false)
                    val entranceUrl = String.format(
                        ApiUrls.getInstance().projectEnrollIndexHandleUrl(this),
                        projectId
                    )
                    projectIndexModel.requestStudyProjectEntranceState(
                        entranceUrl,
                        "13145854983311",
                        projectId
                    )
                } else {
                    if (projectState != 0 && itemState != 0 && (itemState != 2 || projectRegistrationState != 0)) {
                        tv_to_learn.visibility = View.GONE
                        tv_to_registration.visibility = View.VISIBLE
                    } else {
                        tv_to_learn.visibility = View.VISIBLE
                        tv_to_registration.visibility = View.GONE
                    }
                    showEmptyMessage(getString(R.string.no_item_student))
                }
            }
        }
    }

    /**
     * A null bean is ignored, so only a delivered response changes the layout.
     */
    private fun onCheckStateChanged(data: OfflineCheckStateBean?) {
        if (data == null) {
            return
        }
        applyCheckState(data.data)
    }

    /**
     * The message text is not shown; any non-null error replaces the page with the fixed
     * no-content string.
     */
    private fun onEmptyHintChanged(message: String?) {
        if (message == null) {
            return
        }
        tv_empty.text = getString(R.string.no_content_new)
        ll_no_item.visibility = View.VISIBLE
    }

    /**
     * Copies the course fields into activity state before drawing, because updateSignButton and
     * onSignClick read those fields, not the bean. Missing values default to "not signed" (1) for
     * sign states and 0 for times and flags.
     */
    private fun onCourseDetailLoaded(data: OfflineCourseDescBean?) {
        if (data == null) {
            return
        }
        courseLongitude = data.data.offlineCourse.longitude?.toDouble() ?: 0.0
        courseLatitude = data.data.offlineCourse.latitude?.toDouble() ?: 0.0
        // For example, a clockDistance of 50.0 becomes 50; toInt truncates any fraction.
        clockDistance = data.data.offlineCourse.clockDistance?.toInt() ?: 0
        offlineCourse = data.data.offlineCourse
        nowTime = data.data.now ?: 0
        signoutFlag = offlineCourse.signoutFlag?.toInt() ?: 0
        signoutState = offlineCourse.signoutState ?: 1
        signState = offlineCourse.signState ?: 1
        signinTimeBegin = offlineCourse.signinTimeBegin ?: 0
        signinTimeEnd = offlineCourse.signinTimeEnd ?: 0
        signoutTimeBegin = offlineCourse.signoutTimeBegin ?: 0
        signoutTimeEnd = offlineCourse.signoutTimeEnd ?: 0
        commentFlag = offlineCourse.commentFlag ?: 0
        // The geocode must be started after the coordinates above are stored, since reverseGeocode
        // reads courseLatitude and courseLongitude.
        reverseGeocode()
        bindCourseInfo()
    }

    /**
     * Only resultCode 0 counts as success. Any other code gives no toast and no reload here.
     */
    private fun onSignResult(data: ApiResponse?) {
        if (data == null) {
            return
        }
        if (data.resultCode == 0) {
            if (signAction == 0) {
                CommonUtils.toast(this, "签到成功")
            } else if (signoutFlag == 1 && signoutState == 1) {
                CommonUtils.toast(this, "签退成功")
            }
            // Reloading the detail refreshes signState and signoutState, which in turn redraws the
            // button through bindCourseInfo.
            courseViewModel.requestOfflineCourseDesc(offlineDetailUrl, courseId, projectId)
        }
    }

    private fun onSignToast(message: String?) {
        if (message == null) {
            return
        }
        CommonUtils.toast(this, message)
    }

    /**
     * Maps the entrance type to an action: 1 loads the detail, 3–5 hand off to
     * SelectClassActivity, and every other value shows a toast.
     */
    private fun onEntranceState(response: CheckStudyProjectEntranceStateResponse?) {
        if (response == null) {
            return
        }
        val data = response.data
        if (data == null) {
            showToast(getString(R.string.process_fault))
            return
        }
        when (data.type) {
            1 -> {
                courseViewModel.requestOfflineCourseDesc(offlineDetailUrl, courseId, projectId)
            }

            2 -> {
                showToast(getString(R.string.dont_join_item))
            }

            // All three types open class selection with the type as the tag; only type 4 adds the
            // ids needed to return to this course.
            3, 4, 5 -> {
                val intent = Intent(this, SelectClassActivity::class.java)
                intent.putExtra("selectClassTag", data.type)
                when (data.type) {
                    3 -> {
                        intent.putExtra(
                            "projectValue",
                            getString(R.string.no_create_class)
                        )
                    }
                    4 -> {
                        intent.putExtra("projectID", projectId.toLong())
                        intent.putExtra("isOfflineCourse", true)
                        intent.putStringArrayListExtra("classIdList",classIdList)
                        intent.putExtra("courseId",courseId)
                        intent.putExtra("orgId",orgId)
                        intent.putExtra("classID",classId)
                        LogUtils2.e("TAG","----111projectId----$projectId")
                    }
                    5 -> {
                        intent.putExtra("projectValue", getString(R.string.no_divide_class))
                    }
                }
                // This activity finishes after the hand-off, so any further flow continues from
                // SelectClassActivity.
                startActivity(intent)
                finish()
            }

            0 -> showToast(getString(R.string.process_fault))
            6 -> showToast("项目已删除")
            7 -> showToast("该项目未发布/已下架")
            9 -> showToast(getString(R.string.no_item_student))
            else -> showToast(getString(R.string.process_fault))
        }
    }

    /**
     * Draws the sign-in circle around the given point. It also switches the my-location layer to
     * NORMAL mode with the red icon, replacing the FOLLOWING mode set by initMapFollowMode
     * whenever this runs later.
     */
    private fun drawCourseCircle(latitude: Double, longitude: Double, radius: Int) {
        val courseLocation = LatLng(latitude, longitude)
        // A radius of 0, from a missing clockDistance, draws a circle with no visible area.
        val circleOptions = CircleOptions().center(courseLocation).radius(radius)
            .fillColor(resources.getColor(R.color.color_3d3b70ff)).stroke(
                Stroke(
                    1,
                    resources.getColor(R.color.color_3b70ff)
                )
            )
        baiduMap!!.addOverlay(circleOptions)
        val mLocationConfig = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL,
            false,
            BitmapDescriptorFactory.fromResource(com.zalvodex.guorentong.myapplication.R.drawable.map_location_red)
        )
        baiduMap!!.setMyLocationConfiguration(mLocationConfig)
    }

    private lateinit var offlineCourse: MyOffCourseDescCourseInfo

    /**
     * Receives fixes every second once startLocation runs. Each fix updates the device position,
     * the inCircle result and the blue dot.
     */
    inner class OfflineLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // Returns early when the map view cannot be found, so fixes arriving without the map
            // layout change no state.
            val bmapView = findViewById<MapView>(com.zalvodex.guorentong.myapplication.R.id.bmapView)
                ?: return
            deviceLatitude = location.latitude
            deviceLongitude = location.longitude
            accuracy = location.radius
            // The circle centre is the last geocode result, not the course fields directly; until
            // a geocode result arrives the centre is 0,0 and inCircle is practically always false.
            inCircle = SpatialRelationUtil.isCircleContainsPoint(
                LatLng(currentLatitude, currentLongitude),
                clockDistance,
                LatLng(deviceLatitude, deviceLongitude)
            )
            LogUtils2.e("OfflineCourseDescActivity", "circleContainsPoint---$inCircle")
            myLocationData = MyLocationData.Builder()
                .accuracy(location.radius)
                .direction(direction.toFloat())
                .latitude(location.latitude)
                .longitude(location.longitude).build()
            baiduMap?.setMyLocationData(myLocationData)
            // Only the first fix recentres the map at zoom 18, so later fixes move the dot without
            // fighting the user's panning.
            if (isFirstLocate) {
                isFirstLocate = false
                val ll = LatLng(location.latitude, location.longitude)
                val builder = MapStatus.Builder().target(ll).zoom(18f)
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            }
        }
    }

    /**
     * Centre of the sign-in test, set from the geocode results.
     */
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0

    private var deviceLatitude = 0.0
    private var deviceLongitude = 0.0
    private var direction = 0
    private var accuracy = 0f
    private var isFirstLocate = true
    private var myLocationData: MyLocationData? = null
    var geoFenceClient: GeoFenceClient? = null
    private lateinit var locationClient: LocationClient
    private val locationListener = OfflineLocationListener()
    private var baiduMap: BaiduMap? = null
    private var geoCoder: GeoCoder? = null

    /**
     * Reads the launch extras and wires all observers. Without orgId it skips the check state and
     * loads the course detail straight away.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initData() {
        orgId = intent.getStringExtra("orgId") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        projectId = intent.getStringExtra("projectId") ?: ""
        classId = intent.getStringExtra("classID") ?: ""
        offlineDetailUrl = ApiUrls.getInstance().offlineDetailUrl(this)
        offlineCheckStateUrl = ApiUrls.getInstance().offlineCheckStateUrl(this)
        checkStateViewModel.commonState.observeState(this, this)
        checkStateViewModel.getCheckState().observe(this) { onCheckStateChanged(it) }
        checkStateViewModel.getErrorMessage().observe(this) { onEmptyHintChanged(it) }
        // Launches through start() carry no orgId, so they always take this direct path.
        if (orgId.isEmpty()){
            ll_no_item.visibility = View.GONE
            courseViewModel.requestOfflineCourseDesc(offlineDetailUrl, courseId, projectId)
        }else{
            checkStateViewModel.requestOfflineCheckState(
                offlineCheckStateUrl,
                projectId,
                courseId,
                orgId,
                classId
            )
        }
        courseViewModel.commonState.observeState(this, this)
        courseViewModel.getCourseDesc().observe(this) { onCourseDetailLoaded(it) }
        courseViewModel.getErrorMessage().observe(this) { }
        accountSignViewModel.getAccountSign().observe(this) { onSignResult(it) }
        accountSignViewModel.getErrorMessage().observe(this) { onSignToast(it) }
        projectIndexModel.getEntranceState().observe(this) { onEntranceState(it) }
        projectIndexModel.getErrorMessage().observe(this) { }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        showTitleLayout("", showBack = false, showLine = false)
    }

    /**
     * Binds the map, asks for fine location if it is not yet granted, and starts locating or opens
     * system location settings. Then it attaches the debounced click listeners with an 800 ms gap.
     */
    override fun initListeners() {
        baiduMap = bmapView?.map
        baiduMap!!.isMyLocationEnabled = true
        locationClient = LocationClient(applicationContext)
        val locationPermissionList = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // The permission dialog only explains the request; locating still starts below right away,
        // and a later grant restarts it in onRequestPermissionsResult.
        if (locationPermissionList.isNotEmpty()) {
            PermissionDialogs.show(
                this,
                getString(R.string.location_permission_description),
                getString(R.string.location_permissions_description)
            ) { requestLocationPermissions(locationPermissionList) }
        }
        // If both GPS and network providers are off, the user is sent to settings and no location
        // client is started in this call.
        if (isLocationEnabled()) {
            startLocation()
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        llNavigation.setOnClickListener(OfflineNavigationClickListener(llNavigation, 800, this))
        tvPositive.setOnClickListener(SignInClickListener(tvPositive, 800, this))
        tv_to_learn.setOnClickListener(ToLearnClickListener(tv_to_learn, 800, this))
        tv_to_registration.setOnClickListener(
            RegistrationClickListener(
                tv_to_registration,
                800,
                this
            )
        )
    }

    /**
     * The map container is given the scroll view so it can coordinate touch scrolling between the
     * map and the page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zalvodex.guorentong.myapplication.R.layout.activity_offline_course_desc)
        bmapContainer.setScrollView(bMapScrollView)
    }

    private fun requestLocationPermissions(permissionList: ArrayList<String>) {
        ActivityCompat.requestPermissions(
            this,
            permissionList.toTypedArray(),
            1
        )
    }

    /**
     * Starts one-second, high-accuracy fixes in BD09 coordinates, the system Baidu map overlays
     * use, and then enables follow mode.
     */
    private fun startLocation() {
        // Registering here means a second call would register the same listener again, which is
        // why the permission callback unregisters it first.
        locationClient.registerLocationListener(locationListener)

        val option = LocationClientOption()
        option.locationMode =
            LocationClientOption.LocationMode.Hight_Accuracy
        option.setCoorType("bd09ll")
        option.setScanSpan(1000)
        option.isOpenGps = true
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        option.setEnableSimulateGps(false)
        option.setNeedNewVersionRgc(true)
        option.isOpenGps = true
        locationClient.locOption = option
        locationClient.start()
        baiduMap!!.isMyLocationEnabled = true
        initMapFollowMode()
    }

    /**
     * Puts the my-location layer in FOLLOWING mode with the default icon and resets the tilt to
     * flat.
     */
    private fun initMapFollowMode() {
        currentMode = MyLocationConfiguration.LocationMode.FOLLOWING
        baiduMap!!.setMyLocationConfiguration(
            MyLocationConfiguration(
                currentMode,
                true,
                null
            )
        )
        val builder = MapStatus.Builder()
        builder.overlook(0f)
        baiduMap!!.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(builder.build())
        )
    }

    lateinit var currentMode: MyLocationConfiguration.LocationMode
    // 0: sign in, 1: sign out
    var signAction = 0

    /**
     * Chooses between sign-in and sign-out with the same tests updateSignButton uses to label the
     * button, then submits. For example, signState 1 with nowTime 1000, signinTimeEnd 900,
     * signoutTimeBegin 950 and signoutFlag 1 gives a sign-out if signoutState is 1, and nothing
     * otherwise.
     */
    fun onSignClick() {
        if (signState == 1) {
            val signTimePassed = nowTime > signinTimeEnd
            val signoutWindowOpen = nowTime > signoutTimeBegin
            // Sign-out is only chosen once both the sign-in window has ended and the sign-out
            // window has opened; before that, a tap always signs in.
            if (
                signoutFlag == 1 && signTimePassed && signoutWindowOpen
            ) {
                if (signoutState == 1) {
                    signAction = 1
                    submitSign()
                }
            } else {
                signAction = 0
                submitSign()
            }
        } else {
            // After sign-in this branch does not check the sign-out start time; updateSignButton
            // disables the button in that case instead.
            if (signoutFlag == 1 && signoutState == 1) {
                signAction = 1
                submitSign()
            }
        }
    }

    /**
     * With commentFlag 0 the request goes out with empty option strings. Otherwise the bottom
     * dialog is shown, and the request is sent later from onEvent.
     */
    private fun submitSign() {
        if (commentFlag == 0) {
            val accountSignUrl = ApiUrls.getInstance().offlineAccountSignUrl(this)
            accountSignViewModel.requestOfflineAccountSign(accountSignUrl, courseId, signAction, "", "")
        } else {
            val dialog = OfflineCourseBottomDialogFragment.newInstance(signAction)
            dialog.show(supportFragmentManager, "Dialog")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 12 returning result 13 re-requests the check state so the page reflects a
            // completed registration or class choice.
            12 -> when (resultCode) {
                13 -> {
                    val accountSignUrl = offlineCheckStateUrl
                    checkStateViewModel.requestOfflineCheckState(
                        accountSignUrl,
                        projectId,
                        courseId,
                        orgId,
                        classId
                    )
                }
            }
        }
    }

    /**
     * signState and signoutState use 1 for "action still available" in both the button and the
     * click logic; the times are compared against the server's now value, not the device clock.
     */
    internal var signoutFlag = 0
    internal var signoutState = 1
    internal var signState = 1
    private var nowTime: Long = 0
    private var signinTimeBegin: Long = 0
    private var signinTimeEnd: Long = 0
    private var signoutTimeBegin: Long = 0
    private var signoutTimeEnd: Long = 0
    private var commentFlag = 0


    /**
     * True if either the GPS or the network provider is on.
     */
    private fun isLocationEnabled(): Boolean {
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProvider =
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        return gpsProvider || networkProvider
    }

    var courseId: String = ""
    var projectId: String = ""
    var classId: String = ""

    /**
     * Stops fixes, tears down the geocoder and any geofence, and releases the map view.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient.stop()
        baiduMap!!.isMyLocationEnabled = false
        geoCoder?.destroy()
        if (geoFenceClient != null) {
            geoFenceClient!!.removeGeoFence()
        }
        bmapView?.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<String>) {
        // Type 62 carries the option text for the pending action, placed in the sign-in or
        // sign-out slot by signAction. Type 67 re-requests the check state.
        if (message.eventType == 62) {
            var signinOption = ""
            var signoutOption = ""
            when (signAction) {
                0 -> {
                    signinOption = message.data
                    signoutOption = ""
                }

                1 -> {
                    signinOption = ""
                    signoutOption = message.data
                }
            }
            val url = ApiUrls.getInstance().offlineAccountSignUrl(this)
            accountSignViewModel.requestOfflineAccountSign(
                url,
                courseId,
                signAction,
                signinOption,
                signoutOption
            )

        } else if (message.eventType == 67) {
            val accountSignUrl = offlineCheckStateUrl
            checkStateViewModel.requestOfflineCheckState(
                accountSignUrl,
                projectId,
                courseId,
                orgId,
                classId
            )
        }
    }

    /**
     * Forward geocode callback. It draws the marker and circle only when the course coordinates
     * are 0.0, using the geocoded point as the centre instead.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            baiduMap?.clear()
            baiduMap?.addOverlay(
                MarkerOptions().position(
                    result.location
                ).icon(
                    BitmapDescriptorFactory.fromResource(
                        com.zalvodex.guorentong.myapplication.R.drawable.map_location_blue
                    )
                )
            )
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))
            currentLatitude = result.location.latitude
            currentLongitude = result.location.longitude
            if (this.courseLatitude == 0.0 || this.courseLongitude == 0.0) {
                drawCourseCircle(
                    result.location.latitude,
                    result.location.longitude,
                    clockDistance
                )
            }
            val strInfo = String.format(
                "纬度：%f 经度：%f",
                result.location.latitude, result.location.longitude
            )
        }
    }

    /**
     * Reverse geocode callback for the course point. It clears all overlays and then draws the
     * marker and the circle, so the circle must be drawn after clear.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        // A failed lookup leaves the map unchanged and currentLatitude at its old value, so
        // inCircle keeps testing against the previous centre.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show()
            return
        }
        baiduMap?.clear()
        baiduMap?.addOverlay(
            MarkerOptions().position(
                result.location
            ).icon(
                BitmapDescriptorFactory.fromResource(
                    com.zalvodex.guorentong.myapplication.R.drawable.map_location_blue
                )
            )
        )
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))
        // The circle uses the stored course coordinates while the test centre below uses the
        // geocode's location.
        drawCourseCircle(
            this.courseLatitude,
            this.courseLongitude,
            clockDistance
        )
        currentLatitude = result.location.latitude
        currentLongitude = result.location.longitude
        val strInfo = String.format(
            "纬度：%f 经度：%f",
            result.location.latitude, result.location.longitude
        )
    }

    /**
     * Only one geocoder is kept: the previous one is destroyed before a new request, so repeated
     * detail loads do not pile up live geocoders.
     */
    private fun reverseGeocode() {
        this.geoCoder?.destroy()
        val geoCoder = GeoCoder.newInstance()
        this.geoCoder = geoCoder
        geoCoder.setOnGetGeoCodeResultListener(this)
        val loc = LatLng(
            this.courseLatitude,
            this.courseLongitude
        )
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(loc))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun bindCourseInfo() {
        updateSignButton()
        tvTitle.text = offlineCourse.name ?: ""
        tvTeacherValue.text = offlineCourse.teachers ?: ""
        tvTeachTimeValue.text = offlineCourse.courseTime ?: ""

        // Progress is signed over total: 12 of 40 gives 0.3. A missing or zero total divides by 0,
        // giving Infinity or NaN, which takeIf turns into 0.
        pbSignInRate.setProgress(
            ((offlineCourse.signCount?.toFloat()
                ?: 0f) / (offlineCourse.accountAccount?.toFloat() ?: 0f)).takeIf { it.isFinite() } ?: 0f
        )
        tvSignInPercent.text =
            "${offlineCourse.signCount}/${offlineCourse.accountAccount}"
        tvSignInTime.text = offlineCourse.signTimeStr ?: "--"

        if (signoutFlag == 1) {
            tvSignOutTimeKey.visibility = View.VISIBLE
            tvSignOutTime.visibility = View.VISIBLE
            tvSignOutPercent.visibility = View.VISIBLE
            pbSignOutRate.visibility = View.VISIBLE
            tvSignOutKey.visibility = View.VISIBLE

            pbSignOutRate.setProgress(
                ((offlineCourse.signoutCount?.toFloat() ?: 0f) / (offlineCourse.accountAccount
                    ?.toFloat() ?: 0f)).takeIf { it.isFinite() } ?: 0f
            )
            tvSignOutPercent.text =
                "${offlineCourse.signoutCount}/${offlineCourse.accountAccount}"
            tvSignOutTime.text = offlineCourse.signoutTimeStr ?: "--"
        } else {
            tvSignOutTimeKey.visibility = View.GONE
            tvSignOutTime.visibility = View.GONE
            tvSignOutPercent.visibility = View.GONE
            pbSignOutRate.visibility = View.GONE
            tvSignOutKey.visibility = View.GONE
        }
        tvTeachPlace.text = offlineCourse.location ?: ""
        tvSignInRange.text = "${offlineCourse.clockDistance}米"

        val remark = ""
        if (!remark.isBlank()) {
            tvRemarksKey.visibility = View.VISIBLE
            tvRemarksValue.visibility = View.VISIBLE
            tvRemarksValue.text = remark
        } else {
            tvRemarksKey.visibility = View.GONE
            tvRemarksValue.visibility = View.GONE
        }
    }

    /**
     * Sets the sign button's text, enabled state and backgrounds from the sign fields, in the same
     * branch order onSignClick uses to pick the action.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun updateSignButton() {
        if (signState == 1) {
            val signTimePassed = nowTime > signinTimeEnd
            val signoutWindowOpen = nowTime > signoutTimeBegin
            if (signoutFlag == 1 && signTimePassed && signoutWindowOpen) {
                if (signoutState != 1) {
                    tvPositive.isEnabled = false
                    tvPositive.text = getString(R.string.checked_out)
                    rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                    tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
                } else {
                    tvPositive.isEnabled = true
                    tvPositive.text = getString(R.string.sign_out_now)
                    tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
                    rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)
                }
            } else {
                tvPositive.isEnabled = true
                tvPositive.text = getString(R.string.sign_in_now)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)
            }
        } else {
            // Once signed in, the button is disabled unless sign-out is enabled, not yet done and
            // its window has opened.
            if (signoutFlag == 0) {
                tvPositive.isEnabled = false
                tvPositive.text = getString(R.string.checked_in)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
            } else if (signoutState != 1) {
                tvPositive.isEnabled = false
                tvPositive.text = getString(R.string.checked_out)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
            } else if (nowTime > signoutTimeBegin) {
                tvPositive.isEnabled = true
                tvPositive.text = getString(R.string.sign_out_now)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
            } else {
                tvPositive.isEnabled = false
                tvPositive.text = getString(R.string.checked_in)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
            }
        }
    }

    /**
     * Shows the given message in the empty layout and resets the title bar.
     */
    private fun showEmptyMessage(message: String) {
        tv_empty.text = message
        ll_no_item.visibility = View.VISIBLE
        showTitleLayout("", showBack = false, showLine = false)
    }

    /**
     * The map view needs the activity's pause and resume forwarded to it.
     */
    override fun onPause() {
        super.onPause()
        val bmapView = findViewById<MapView>(com.zalvodex.guorentong.myapplication.R.id.bmapView)
        bmapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        val bmapView = findViewById<MapView>(com.zalvodex.guorentong.myapplication.R.id.bmapView)
        bmapView?.onResume()
    }

    /**
     * Request code 1 matches requestLocationPermissions. On a grant, locating is restarted and the
     * geocode reissued so the circle centre is refreshed.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Unregistering first keeps startLocation from registering the listener twice.
            locationClient.unRegisterLocationListener(locationListener)
            startLocation()
            reverseGeocode()
        } else if (requestCode == 1) {
            CommonUtils.toast(this, "当前应用缺少必要权限")
        }
    }

    /**
     * start() leaves out orgId and classID, so initData loads the detail directly; startWithOrg
     * goes through the check state first.
     */
    companion object OfflineCourseLauncher {
        fun start(context: Context, id: String, projectId: String) {
            val intent = Intent(context, OfflineCourseDescActivity::class.java)
            intent.putExtra("courseId", id)
            intent.putExtra("projectId", projectId)
            context.startActivity(intent)
        }
        fun startWithOrg(context: Context,  id: String,projectId: String, orgId: String,classId: String) {
            val intent = Intent(context, OfflineCourseDescActivity::class.java)
            intent.putExtra("orgId", orgId)
            intent.putExtra("courseId", id)
            intent.putExtra("projectId", projectId)
            intent.putExtra("classID", classId)
            context.startActivity(intent)
        }
    }
}
