/*
 * Shows one course's details with a map of its check-in area, and lets the user sign in or out
 * only while their live location is inside that area. initData loads the course through
 * MyCourseViewModel, and onCourseInfoLoaded stores its coordinates, radius and sign flags before
 * starting a reverse geocode. That result marks the map, draws the circle and sets the centre used
 * for range checks. LocationReceiver recomputes inRange on each fix. The sign button uses
 * signState, signOutFlag and signoutState to choose sign-in or sign-out, and a successful sign
 * reloads the course so the button and counts refresh.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Checkable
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
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescCourseInfo
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.AccountSignViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.MyCourseViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.api.ApiResponse
import app.navigation.MapNavPopup
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.PermissionDialogs
import app.util.text.buildTagSpan

import kotlinx.android.synthetic.main.activity_my_course_desc.*

class MyCourseDescActivity : CommonBaseActivity(), OnGetGeoCoderResultListener {

    // Last fix handed to the map's location layer; rebuilt by LocationReceiver on every update.
    private var locationData: MyLocationData? = null

    private var geoFenceClient: GeoFenceClient? = null

    // Created in initListeners and stopped in onDestroy, so onDestroy relies on initListeners
    // having run first.
    private lateinit var mLocClient: LocationClient

    private  val locationReceiver = LocationReceiver()

    // Taken from bmapView in initListeners; the non-null assertions elsewhere depend on that
    // having happened.
    private var baiduMap:BaiduMap? = null

    private lateinit var mCurrentMode: MyLocationConfiguration.LocationMode

    // 1 means the course also needs a sign-out, which shows the sign-out rows and allows a second
    // sign action; 0 hides them.
    private var signOutFlag:Int = 0

    private val myCourseViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(MyCourseViewModel::class.java)
    }

    private val accountSignViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AccountSignViewModel::class.java)
    }

    private lateinit var courseInfo: MyCourseDescCourseInfo

    // Course coordinates from the server, 0.0 when absent; used for the range circle, the reverse
    // geocode and the navigation popup.
    var longitude = 0.0

    var latitude = 0.0
    // Radius in metres for the circle, the range test and the range label; 0 when the server gives
    // none.
    var clockDistance = 0

    // Set only by LocationReceiver; the sign button reads it to choose between signing and showing
    // the out-of-range hint.
    var inRange = false


    // Centre used for the range test, copied from the geocode result; it stays 0.0 until a result
    // arrives.
    private var geocodedLatitude = 0.0
    private var geocodedLongitude = 0.0
    private var currentLatitude = 0.0
    private var currentLongitude = 0.0
    private var direction = 0

    private var radius = 0f

    // 1 means sign-out is still pending; other values show the checked-out state once sign-in is
    // done.
    private var signoutState = 1

    // 1 means the user has not signed in yet, so the button offers sign-in; any other value moves
    // on to the sign-out rules.
    private var signState = 1

    private var classCourseId = ""

    // Ensures only the first fix zooms the map, so later fixes do not undo the user's own zoom.
    private var firstLocate = true

    private var geoCoder: GeoCoder? = null

    // Adds a filled circle of clockDistance metres around the given point, then switches the
    // location layer to NORMAL mode with the red icon, replacing the FOLLOWING setup from
    // setFollowMode.
    private fun showRangeCircle(latitude: Double,longitude: Double,clockDistance: Int) {
        val center = LatLng(latitude, longitude)
        val circleOptions = CircleOptions().center(center)
            .radius(clockDistance)
            .fillColor(resources.getColor(R.color.color_3d3b70ff))
            .stroke(Stroke(1, resources.getColor(R.color.color_3b70ff)))
        baiduMap!!.addOverlay(circleOptions)
        val mode = MyLocationConfiguration.LocationMode.NORMAL
        val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_location_red);
        baiduMap!!.setMyLocationConfiguration(MyLocationConfiguration(mode,false,descriptor))
    }

    // Missing coordinates and radius become 0, and missing states become 1, so an incomplete
    // record still offers sign-in. The geocode is started before the UI refresh and its result
    // arrives later through onGetReverseGeoCodeResult.
    private fun onCourseInfoLoaded(bean: MyCourseDescBean?) {
        if (bean == null) return
        val course = bean.data.courseInfo
        longitude = course.lng?.toDouble() ?: 0.0
        latitude = course.lat?.toDouble() ?: 0.0
        clockDistance = course.clockDistance ?: 0
        courseInfo = bean.data.courseInfo
        signOutFlag = (courseInfo.signoutFlag ?: 0)
        signoutState = (courseInfo.signoutState ?: 1)
        signState = (courseInfo.signState ?: 1)
        requestReverseGeocode()
        refreshCourseDetails()
    }

    // The toast reads the states from before the reload, so it names the action just taken. For
    // example, with signState 1 it reports sign-in success, and the refetch then brings the new
    // state. A non-zero resultCode is ignored here.
    private fun onSignResult(productDetailUrl: String, result: ApiResponse?) {
        if (result == null) return
        if (result.resultCode == 0) {
            if (signState == 1) {
                CommonUtils.showToast(this, "签到成功")
            } else if ((signOutFlag == 1) && (signoutState == 1)) {
                CommonUtils.showToast(this, "签退成功")
            }
            myCourseViewModel.requestMyCourseInfo(productDetailUrl,classCourseId)
        }
    }

    private fun noOpObserver(message: String?) {}

    private fun showToastMessage(message: String?) {
        if (message == null) return
        CommonUtils.showToast(this, message)
    }

    // Asks for a high-accuracy fix every 1000 ms in bd09ll coordinates, which the map's LatLng
    // uses. The Wi-Fi cache timeout is 5*60*1000 = 300000 ms. Each fix goes to locationReceiver,
    // and the map's location layer is switched on so the fixes are drawn.
    private fun startLocation() {
        mLocClient.registerLocationListener(locationReceiver)
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll")
        option.setScanSpan(1000)
        option.setOpenGps(true)
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        option.setWifiCacheTimeOut(5 * 60 * 1000)
        option.setEnableSimulateGps(false)
        option.setNeedNewVersionRgc(true)
        // Repeats the GPS setting made above; the option ends the same either way.
        option.setOpenGps(true)
        mLocClient.setLocOption(option)
        mLocClient.start()
        baiduMap!!.setMyLocationEnabled(true);
        setFollowMode()
    }

    private fun requestLocationPermissions(permissions: ArrayList<String>) {
        // Request code 1 is what onRequestPermissionsResult expects to reach its granted branch.
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), 1)
    }

    // Sends type 0 to sign in while signState is 1, or type 1 to sign out once signed in when
    // sign-out is required and still pending; otherwise it sends nothing.
    private fun doSignIn() {
        val productAccountSignUrl = ApiUrls.getInstance().accountSignUrl(this)
        if (signState == 1) {
           accountSignViewModel.requestAccountSignIn(productAccountSignUrl,classCourseId,0)
        } else if ((signOutFlag == 1) && (signoutState == 1)) {
            accountSignViewModel.requestAccountSignIn(productAccountSignUrl,classCourseId,1)
        }
    }

    // Treats location as available when either the GPS or the network provider is on.
    private fun isLocationEnabled(): Boolean {
        val service = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        val networkEnabled =  service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled
    }

    // getDrawable(Int) needs API 21. The button is disabled after sign-in when no sign-out is
    // needed, or after sign-out is done; otherwise it offers sign-in, or sign-out after sign-in.
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun updateSignButton() {
        if (signState != 1) {
            if (signOutFlag == 0) {
                tvPositive.isEnabled = false
                tvPositive.text = getString(R.string.checked_in)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
            } else if (signoutState != 1) {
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
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun refreshCourseDetails() {
        updateSignButton()
        tvTitle.text = courseInfo.courseName ?: ""
        tvTeacherValue.text = courseInfo.teacherName ?: ""
        tvTeachTimeValue.text = "${courseInfo.startTimeStr ?: ""}至${courseInfo.endTimeStr ?: ""}"
        // Sign-in ratio is signCount over accountAccount, for example 12 of 40 gives 0.3; a zero
        // or missing total gives 0 so the bar never divides by zero.
        pbSignInRate.setProgress(
            (courseInfo.accountAccount?.toFloat() ?: 0f).let { total ->
                if (total == 0f) 0f else (courseInfo.signCount?.toFloat() ?: 0f) / total
            }
        )
        tvSignInPercent.text = "${courseInfo.signCount}/${courseInfo.accountAccount}"
        tvSignInTime.text = courseInfo.signTimeStr ?: "--"

        // The sign-out rows appear only for courses that require sign-out, using the same ratio
        // rule with signoutCount.
        if (signOutFlag == 1) {
            tvSignOutTimeKey.visibility = View.VISIBLE
            tvSignOutTime.visibility = View.VISIBLE
            tvSignOutPercent.visibility = View.VISIBLE
            pbSignOutRate.visibility = View.VISIBLE
            tvSignOutKey.visibility = View.VISIBLE
            pbSignOutRate.setProgress(
                (courseInfo.accountAccount?.toFloat() ?: 0f).let { total ->
                    if (total == 0f) 0f else (courseInfo.signoutCount?.toFloat() ?: 0f) / total
                }
            )
            tvSignOutPercent.text = "${courseInfo.signoutCount}/${courseInfo.accountAccount}"
            tvSignOutTime.text = courseInfo.signoutTimeStr ?: "--"
        } else {
            tvSignOutPercent.visibility = View.GONE
            pbSignOutRate.visibility = View.GONE
            tvSignOutTimeKey.visibility = View.GONE
            tvSignOutTime.visibility = View.GONE
            tvSignOutKey.visibility = View.GONE
        }

        tvTeachPlace.text = courseInfo.location ?: ""
        tvSignInRange.text = "${courseInfo.clockDistance}米"
        // The remark rows are hidden when the remark is null, empty or only whitespace.
        if (courseInfo.remark.isNullOrBlank()) {
            tvRemarksKey.visibility = View.GONE
            tvRemarksValue.visibility = View.GONE
        } else {
            tvRemarksKey.visibility = View.VISIBLE
            tvRemarksValue.visibility = View.VISIBLE
            tvRemarksValue.text = courseInfo.remark
        }

        // The title carries a state tag; it stays empty when the course has no name
        when (courseInfo.courseState) {
            0 -> {
                tvTitle.setText(courseInfo.courseName)
            }
            1 -> {
                val span = courseInfo.courseName?.let {
                    it.buildTagSpan(
                        context = this,
                        tagString = resources.getString(R.string.project_not_started),
                        bgColor = resources.getColor(R.color.color_3e7efe),
                        tagColor = resources.getColor(R.color.white),
                        tagHeight = resources.getDimension(R.dimen.sp_16)
                    )
                }
                tvTitle.text = span
            }
            2 -> {
                val span = courseInfo.courseName?.let {
                    it.buildTagSpan(
                        context = this,
                        tagString = resources.getString(R.string.project_going),
                        bgColor = resources.getColor(R.color.color_66D99F),
                        tagColor = resources.getColor(R.color.white),
                        tagHeight = resources.getDimension(R.dimen.sp_16)
                    )
                }
                tvTitle.text = span
            }
            3 -> {
                val span = courseInfo.courseName?.let {
                    it.buildTagSpan(
                        context = this,
                        tagString = resources.getString(R.string.project_end),
                        bgColor = resources.getColor(R.color.gray_99),
                        tagColor = resources.getColor(R.color.white),
                        tagHeight = resources.getDimension(R.dimen.sp_16)
                    )
                }
                tvTitle.text = span
            }
        }
    }

    // FOLLOWING mode keeps the map centred on the user, and overlook 0 shows the map flat.
    private fun setFollowMode() {
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING
        baiduMap!!.setMyLocationConfiguration(MyLocationConfiguration(mCurrentMode,true,null));
        val builder = MapStatus.Builder();
        builder.overlook(0f)
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    // Location permission is only requested after the explanatory dialog is confirmed, but the
    // location-service check and startLocation still run right away. If neither provider is on,
    // the system location settings open in a new task.
    override fun initListeners() {
        baiduMap = bmapView?.getMap()
        baiduMap!!.setMyLocationEnabled(true)
        mLocClient = LocationClient(applicationContext)
        val permissionList = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionList.isNotEmpty()) {
            PermissionDialogs.showPermissionDialog(
                this,
                getString(R.string.location_permission_description),
                getString(R.string.location_permissions_description)
            ) {
                requestLocationPermissions(permissionList)
            }
        }
        if (isLocationEnabled()) {
            startLocation()
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        // Clicks within 800 ms of the previous one are ignored
        val navigationView = llNavigation
        navigationView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the delay check, so every click on it is handled.
            if (currentTimeMillis - navigationView.getLastClickTime() > 800L || navigationView is Checkable) {
                navigationView.setLastClickTime(currentTimeMillis)
                val mapNavPopup = MapNavPopup.factory.getOrCreate(this)
                // Navigation targets the course coordinates, not the geocoded centre or the user's
                // position.
                mapNavPopup.setLocation(latitude.toString(), longitude.toString())
                mapNavPopup.showAtBottom(clHead,Gravity.BOTTOM)
            }
        }
        val positiveView = tvPositive
        positiveView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - positiveView.getLastClickTime() > 800L || positiveView is Checkable) {
                positiveView.setLastClickTime(currentTimeMillis)
                // Sign-in still depends on the latest fix; with no fix yet, inRange stays false.
                if (inRange) {
                   doSignIn()
                } else {
                    val hint: String = if (signState == 1) {
                        "您不在签到范围"
                    } else if ((signOutFlag == 1) && (signoutState == 1)) {
                        "您不在签退范围"
                    } else {
                        // When neither sign-in nor sign-out is available, an out-of-range click
                        // shows no hint.
                        return@setOnClickListener
                    }
                    CommonUtils.showToast(this, hint)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initData() {
        // The id comes from Launcher.launch; a missing extra becomes an empty string and is still
        // sent with requests.
        classCourseId = intent.getStringExtra("classCourseId") ?: ""
        val productDetailUrl = ApiUrls.getInstance().detailUrl(this)
        // Observers are registered before the first request so its result reaches
        // onCourseInfoLoaded. Course errors are ignored, while sign errors are shown as toasts.
        myCourseViewModel.commonState.bind(this, this)
        myCourseViewModel.getCourseDesc().observe(this) {onCourseInfoLoaded(it)}
        myCourseViewModel.getCourseError().observe(this, this::noOpObserver)
        myCourseViewModel.requestMyCourseInfo(productDetailUrl,classCourseId)
        // The detail URL is captured here so a successful sign can reload the same course.
        accountSignViewModel.getSignResult().observe(this) {onSignResult(productDetailUrl,it)}
        accountSignViewModel.getSignError().observe(this, this::showToastMessage)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        showTitleLayout("")
    }

    companion object Launcher {

        /**
         * Puts the id under the classCourseId key, which initData reads back.
         */
        fun launch(context: Context, id: String) {
            val intent = Intent(context,MyCourseDescActivity::class.java);
            intent.putExtra("classCourseId",id)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course_desc)
        // The map container is given the scroll view that holds it.
        bmapContainer.setScrollView(bMapScrollView)
    }

    // The location client, location layer, geocoder and map view are released here. The geocoder
    // reference is cleared so a later requestReverseGeocode call does not destroy it twice.
    override fun onDestroy() {
        super.onDestroy()
        mLocClient.stop()
        baiduMap!!.setMyLocationEnabled(false);
        geoFenceClient?.removeGeoFence()
        geoCoder?.destroy()
        geoCoder = null
        bmapView?.onDestroy()
    }

    // Places the marker and centre at the returned location. The circle is drawn there only when
    // one of the course coordinates is 0.0, since in that case they cannot serve as its centre.
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        if ((result == null ) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            return
        }
        // Clearing first removes earlier markers and circles, so repeated results do not stack
        // overlays.
        baiduMap?.clear()
        baiduMap?.addOverlay(
            MarkerOptions().position(result.location).icon(
                BitmapDescriptorFactory.fromResource(
                    R.drawable.map_location_blue
                )
            )
        );
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))
        geocodedLatitude = result.location.latitude
        geocodedLongitude = result.location.longitude
        if ((latitude == 0.0) || (longitude == 0.0)) {
            showRangeCircle(result.location.latitude,result.location.longitude,clockDistance)
        }
        String.format(
            "纬度：%f 经度：%f",
            result.location.latitude,
            result.location.longitude
        )
    }

    // A failed or empty result shows a toast and leaves the map and range centre unchanged.
    // Otherwise the marker goes at the geocoded point, the circle at the course coordinates, and
    // the geocoded point becomes the centre that LocationReceiver tests against.
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if ((result == null ) || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
            Toast.makeText(this, "抱歉，未能找到结果",Toast.LENGTH_LONG).show()
            return
        }
        baiduMap?.clear()
        baiduMap?.addOverlay(
            MarkerOptions().position(result.location).icon(
                BitmapDescriptorFactory.fromResource(
                    R.drawable.map_location_blue))
        );
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))
        showRangeCircle(latitude,longitude,clockDistance)
        geocodedLatitude = result.location.latitude
        geocodedLongitude = result.location.longitude
        String.format(
            "纬度：%f 经度：%f",
            result.location.latitude,
            result.location.longitude
        )
    }

    // Destroys any previous geocoder before making a new one, so only one request's listener stays
    // live. It geocodes the current latitude and longitude, which are still 0.0 if no course has
    // loaded, as can happen when permission is granted early.
    private  fun requestReverseGeocode() {
        this.geoCoder?.destroy()
        val geoCoder = GeoCoder.newInstance()
        this.geoCoder = geoCoder
        geoCoder.setOnGetGeoCodeResultListener(this)
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(LatLng(latitude,longitude)))
    }

    override fun onPause() {
        super.onPause()
        bmapView?.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any denial, an empty result or request code 0 falls through to the missing-permission
        // toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 from requestLocationPermissions lands in this branch when granted, which restarts
        // location and the geocode.
        if (requestCode != 0 && grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startLocation()
            requestReverseGeocode()
        } else {
            CommonUtils.showToast(this, "当前应用缺少必要权限")
        }
    }

    // Retrying reloads the course, which again runs the geocode and the UI refresh through
    // onCourseInfoLoaded.
    override fun onRetry() {
        super.onRetry()
        val productDetailUrl = ApiUrls.getInstance().detailUrl(this)
        myCourseViewModel.requestMyCourseInfo(productDetailUrl,classCourseId)
    }

    // Baidu's MapView must get the activity's resume and pause calls to manage its rendering.
    override fun onResume() {
        super.onResume()
        bmapView?.onResume()
    }

    inner class LocationReceiver : BDAbstractLocationListener() {

        /**
         * Fixes after the map view is gone are dropped. The range test checks whether the fix lies
         * within clockDistance metres of the geocoded centre. For example, with a 100 m radius, a
         * fix 80 m away sets inRange true and one 120 m away sets it false.
         */
        override fun onReceiveLocation(location: BDLocation) {
            if (bmapView == null) {
                return
            }
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            radius = location.getRadius();
            inRange = SpatialRelationUtil.isCircleContainsPoint(
                LatLng(geocodedLatitude,geocodedLongitude),
                clockDistance,
                LatLng(currentLatitude,currentLongitude)
            )
            locationData = MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction.toFloat()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap?.setMyLocationData(locationData)
            if (firstLocate) {
                firstLocate = false
                // Only the first fix moves the camera to the user at zoom 18; later fixes just
                // update the location dot.
                val ll = LatLng(location.getLatitude(), location.getLongitude());
                val builder = MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
            }
        }
    }
}
