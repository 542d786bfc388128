/*
 * Drives the personal-center screen. It shows the member's profile, a grid of unit-scoped features
 * and a grid of account features, and keeps the current unit in step with the server. Each resume,
 * and each time the fragment is shown again, it asks view models for the unread count, member info
 * and joined units. The results come back to the handlers that initViews registers. Unit-grid taps
 * first ask ExistInUnitViewModel whether the learner still belongs to the stored unit, sending a
 * TYPE_ code that onExistInSelResult reads back from clickFlag to pick the screen to open. Unit
 * state is split between fields here and the User store.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.Manifest
import android.app.Dialog
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseData
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseBean
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseData
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.UserSelBean
import com.zalvodex.guorentong.myapplication.bean.UserSelData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.login.SecurityActivity
import com.zalvodex.guorentong.myapplication.mine.bindcard.BindStudyCardActivity
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseStudyEnrollListActivity
import com.zalvodex.guorentong.myapplication.mine.infoRecode.InfoRecodeActivity
import com.zalvodex.guorentong.myapplication.mine.managementend.MgtEndInstitutionsListActivity
import com.zalvodex.guorentong.myapplication.mine.meetingmine.MeetingListActivity
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.SystemMessageNoReadViewModel
import com.zalvodex.guorentong.myapplication.mine.party.PartyActivity
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFunctionViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.OrderActivity
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.points.MyPointsActivity
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyTimeRecordActivity
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesActivity
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesViewModel
import com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainListActivity
import com.zalvodex.guorentong.myapplication.mine.userarchives.ManagementInfoModel
import com.zalvodex.guorentong.myapplication.mine.userarchives.UserArchivesActivity
import com.zalvodex.guorentong.myapplication.mine.userarchives.UserSelViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ExistInUnitViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.JoinedUnitsViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.PersonInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.UserSelDialog
import com.zalvodex.guorentong.myapplication.util.DefinedActivity

import kotlinx.android.synthetic.main.fragment_person_center.*

import app.permission.PermissionHelper

class PersonCenterFragment : CommonBaseFragment() {
    /**
     * Set in initViews. The result handlers dereference it with !!, so a membership result
     * arriving before initViews has run would throw.
     */
    private var hostActivity: FragmentActivity? =null
    /**
     * Loaded from the User store in initData and in a successful TYPE_UNIT_CHECK. While it is
     * null, no party or teaching-activity request is made and the teaching-activities tile opens
     * nothing.
     */
    var unitCategoryId: String? = null
    /**
     * Last party-function payload. TYPE_PARTY opens PartyActivity only while this is non-null.
     */
    private var partyFunctionData: PartyFunctionResponseData? = null
    private var teachingActivitiesData: TeachingActivitiesResponseData? = null
    /**
     * requestStoragePermission does nothing while this is null.
     */
    var rxPermissions: PermissionHelper? = null
    var systemMessageData: SystemMessageNoReadResponseData? = null

    /**
     * Refreshed from the User store in initData and after a successful TYPE_UNIT_CHECK.
     */
    private var unitId: String? = null
    /**
     * Zero hides the certificate flag and any other value shows it. Missing values from the server
     * become 0.
     */
    private var attestState: Int = 0
    private var activeState: Int = 0
    /**
     * Assigned or read only from outside this class in the shown code.
     */
    var selectedJoinedUnit: JoinedUnitsResponseData? = null

    /**
     * Both adapters are created in initUnitInfoList and initPersonInfoList. The result handlers
     * and initListeners touch them, so those must not run before initViews.
     */
    private lateinit var personCenterUnitInfoAdapter: PersonCenterUnitInfoAdapter
    private lateinit var personInfoAdapter: PersonInfoAdapter
    // 加入的单位
    var joinedUnits: MutableList<JoinedUnitsResponseData>? = null

    val TAG: String = "MineFragment"
    /**
     * Set to the stored unit id whenever a membership check fails. The next joined-units result
     * drops that unit, so the failing unit is not picked again.
     */
    private var lastUnitId: String? = ""
    /**
     * Defaults to "0" when the server omits it. SecurityActivity receives it unchanged.
     */
    private var mobileState: String = "0"
    /**
     * A blank name means there is no current unit. onResume and onHiddenChanged only run the
     * membership check when it is non-blank.
     */
    var unitName: String = ""
    private var mobile: String = ""
    // 单位信息
    val unitInfoItems: MutableList<UnitInfoListBean> = mutableListOf()
    /**
     * Fixed at nine entries by initPersonInfoList. The click listener tells them apart only by
     * title.
     */
    val personInfoItems: MutableList<UnitInfoListBean> = mutableListOf()
    companion object {
        // Codes sent with existInUnit and echoed back in clickFlag. onResume and onHiddenChanged
        // pass the literal 0, which equals TYPE_NONE. TYPE_JOIN_UNIT has no branch in
        // onExistInSelResult and falls into its empty else.
        const val TYPE_NONE = 0
        const val TYPE_CHOOSE_STUDY_ENROLL = 1
        const val TYPE_INFO_RECORD = 2
        const val TYPE_STUDY_TIME = 3
        const val TYPE_TRAIN_EXPERIENCE = 4
        const val TYPE_JOIN_UNIT = 5
        const val TYPE_PARTY = 6
        const val TYPE_UNIT_CHECK = 7
    }

    /**
     * Each view model is created on first access with this fragment as owner. NewInstanceFactory
     * builds them through a no-argument constructor. Repeated accesses return the same instance
     * for the fragment's lifetime.
     */
    private val systemMessageVmLazy: SystemMessageNoReadViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[SystemMessageNoReadViewModel::class.java]
    }
    private val personInfoVmLazy: PersonInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PersonInfoViewModel::class.java]
    }
    private val joinedUnitsVmLazy: JoinedUnitsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[JoinedUnitsViewModel::class.java]
    }
    val existInUnitVmLazy: ExistInUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[ExistInUnitViewModel::class.java]
    }
    private val partyFunctionVmLazy: PartyFunctionViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[PartyFunctionViewModel::class.java]
    }
    private val teachingActivitiesVmLazy: TeachingActivitiesViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[TeachingActivitiesViewModel::class.java]
    }
    private val userSelVmLazy: UserSelViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[UserSelViewModel::class.java]
    }
    private val managementInfoModelLazy: ManagementInfoModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[ManagementInfoModel::class.java]
    }

    /**
     * Asks for the read-storage and camera permissions together. The combined answer goes to
     * onPermissionResult and a stream error goes to onPermissionError.
     */
    fun requestStoragePermission() {
        rxPermissions?.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )?.subscribe(::onPermissionResult) { e -> onPermissionError(e) }
    }

    /**
     * A true result starts the scan screen. Otherwise a toast asks the user to enable the
     * permission in system settings.
     */
    private fun onPermissionResult(aBoolean: Boolean) {
        if (aBoolean) {
            activity?.let { DefinedActivity.startScan(it) }
        } else {
            CommonUtils.showToast(
                activity,
                resources.getString(R.string.system_setting_open_permission)
            )
        }
    }

    private fun onPermissionError(e: Throwable) {
        LogUtils2.error("PersonCenterFragment", "accept: ${e.message}")
    }

    /**
     * Yields null when the bean or its data is null. When memInfoVo is null, nothing on screen or
     * in the store changes.
     */
    private fun onMemInfoLoaded(bean: MemInfoResponseBean?) = bean?.let { b ->
        LogUtils2.error("acorn", "mPersonInfoViewModel1")
        val data = b.data ?: return@let
        data.memInfoVo?.let { vo ->
            val logoImage = vo.logoImage
            val name = vo.name
            val realName = vo.realName
            val nickname = vo.nickname
            // These three fields and attestState get non-null defaults, so storeUserDetail and
            // later readers never see null for them.
            mobile = vo.mobile ?: ""
            activeState = vo.activeState ?: 0
            attestState = vo.attestState ?: 0
            mobileState = vo.mobileState ?: "0"
            val idCard = vo.idCard
            if (attestState == 0) {
                tvCertificateFlag.visibility = View.GONE
            } else {
                tvCertificateFlag.visibility = View.VISIBLE
            }
            // The whole profile is saved to the User store before the header is updated, so other
            // screens read the same values.
            User.instance.storeUserDetail(
                context, logoImage, name,
                nickname, realName, mobile, activeState, mobileState, attestState, idCard
            )
            // A null or whitespace-only nickname, for example "  ", falls back to the login name.
            if (nickname.isNullOrBlank()) {
                tvAccount.text = name
            } else {
                tvAccount.text = nickname
            }
            LogUtils2.error("acorn", "mPersonInfoViewModel2")
            ImageLoader.instance.loadFragmentImageFromStorage(
                this@PersonCenterFragment,
                logoImage,
                ivAvatar,
                4
            )
        }
    }

    /**
     * clickFlag says which request produced this result, and data is true when the learner belongs
     * to the stored unit. For the five feature codes, a false result shows a toast saying the
     * learner isn't in this unit and refetches joined units instead of opening anything.
     */
    private fun onExistInSelResult(b: ExistInSelResponseBean?) = b?.let { bean ->
        when (bean.clickFlag) {
            TYPE_CHOOSE_STUDY_ENROLL -> {
                if (bean.data) {
                    User.instance.getRootSelId(activity)
                    // context?.let only checks that the fragment is attached. hostActivity!! still
                    // throws if initViews never ran.
                    context?.let { ChooseStudyEnrollListActivity.start(hostActivity!!) }
                } else {
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                }
            }
            TYPE_INFO_RECORD -> {
                if (bean.data) {
                    context?.let { InfoRecodeActivity.start(hostActivity!!) }
                } else {
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                }
            }
            TYPE_STUDY_TIME -> {
                if (bean.data) {
                    context?.let { StudyTimeRecordActivity.start(hostActivity!!) }
                } else {
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                }
            }
            TYPE_TRAIN_EXPERIENCE -> {
                if (bean.data) {
                    // The stored root sel id is passed on to the training-declaration list.
                    val rootSelId = User.instance.getRootSelId(activity)
                    context?.let { DeclareTrainListActivity.start(hostActivity!!, rootSelId) }
                } else {
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                }
            }
            TYPE_PARTY -> {
                if (bean.data) {
                    // When partyFunctionData is still null, the tap succeeds but nothing opens.
                    context?.let {
                        partyFunctionData?.let { data -> PartyActivity.start(hostActivity!!, data) }
                    }
                } else {
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                }
            }
            // As in TYPE_NONE, a failed check here clears the stored unit and keeps its id in
            // lastUnitId.
            TYPE_UNIT_CHECK -> {
                // Example: joined units are [A, B] and the stored unit is A. A failing check sets
                // lastUnitId to A and empties the store. The refetch returns [A, B],
                // onJoinedUnitsLoaded drops A and, because the stored id is now blank, it stores B
                // as the current unit.
                if (!bean.data) {
                    unitName = ""
                    lastUnitId = User.instance.getUnitId(context)
                    User.instance.storeUnitId(context, "")
                    User.instance.storeUnitName(context, "")
                    User.instance.storeRootSelId(context, "")
                    User.instance.storeUnitCategoryId(context, "")
                    User.instance.storeUnitDomain(context, "")
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                } else {
                    // On success the unit fields are re-read from the store, since
                    // onJoinedUnitsLoaded may have written it without touching these fields.
                    unitId = User.instance.getUnitId(activity)
                    unitName = User.instance.getUnitName(activity)
                    unitCategoryId = User.instance.getUnitCategoryId(context)
                    // The party and teaching flags are requested only when a unit name and a
                    // category are both known. Their results add or remove grid tiles.
                    if (!unitName.isNullOrBlank()) {
                        tvUnit.text = "当前单位：$unitName"
                        unitCategoryId?.let {
                            LogUtils2.error(
                                "TAG",
                                "222unitPickerViewText---$unitName---selectCategoryId---$unitCategoryId"
                            )
                            partyFunctionVmLazy.requestPartyFunction(
                                ApiUrls.instance.partyFunctionUrl(context),
                                it
                            )
                            teachingActivitiesVmLazy.requestTeachingActivities(
                                ApiUrls.instance.teachingActivitiesFunctionUrl(context),
                                it
                            )
                        }
                    }
                }
            }
            // Unlike TYPE_UNIT_CHECK, this branch uses the field values already held and does not
            // re-read the store.
            TYPE_NONE -> {
                if (bean.data) {
                    tvUnit.text = "当前单位：$unitName"
                    unitCategoryId?.let {
                        LogUtils2.error(
                            "TAG",
                            "111unitPickerViewText---$unitName---selectCategoryId---$unitCategoryId"
                        )
                        partyFunctionVmLazy.requestPartyFunction(
                            ApiUrls.instance.partyFunctionUrl(context),
                            it
                        )
                        // 教务活动
                        teachingActivitiesVmLazy.requestTeachingActivities(
                            ApiUrls.instance.teachingActivitiesFunctionUrl(context),
                            it
                        )
                    }

                } else {
                    unitName = ""
                    lastUnitId = User.instance.getUnitId(context)
                    User.instance.storeUnitId(context, "")
                    User.instance.storeUnitName(context, "")
                    User.instance.storeRootSelId(context, "")
                    User.instance.storeUnitCategoryId(context, "")
                    User.instance.storeUnitDomain(context, "")
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                }
            }
            else -> {
            }
        }
    }

    /**
     * A null bean leaves everything as it was. A null data object stores null but leaves the
     * marker unchanged.
     */
    private fun onSystemMessageNoRead(b: SystemMessageNoReadResponseBean?) = b?.let { bean ->
        systemMessageData = bean.data
        systemMessageData?.let {
            // The marker hides only when count is present and at most zero. For example, 0 hides
            // it, 3 shows it, and a null count also shows it.
            if (it.count != null && it.count!! <= 0) {
                tvMarker.visibility = View.INVISIBLE
            } else {
                tvMarker.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The party tile is shown when either the dues or the life enable state equals 1, and removed
     * otherwise or when data is null. contains and remove work on a freshly built bean, so they
     * only match an existing tile if UnitInfoListBean equality compares by value.
     */
    private fun onPartyFunctionLoaded(data: PartyFunctionResponseBean?) = data?.let {
        partyFunctionData = it.data
        val partyBean = UnitInfoListBean(
            getString(R.string.apply_party_organization),
            R.drawable.ic_party
        )

        partyFunctionData?.let { data ->
            if (data.commyDuesEnableState == 1 || data.commyLifeEnableState == 1) {
                if (!unitInfoItems.contains(partyBean)) {
                    // With the five base tiles, the party tile goes at index 5, which is the end.
                    // If the teaching tile came first, the list has six tiles and the party tile
                    // lands just after it, before the join tile.
                    if (unitInfoItems.size < 5) {
                        unitInfoItems.add(partyBean)
                    } else {
                        unitInfoItems.add(5, partyBean)
                    }
                }
            } else {
                if (unitInfoItems.contains(partyBean)) {
                    unitInfoItems.remove(partyBean)
                }
            }
        } ?: kotlin.run {
            if (unitInfoItems.contains(partyBean)) {
                unitInfoItems.remove(partyBean)
            }
        }

        // The live list is passed on every call, so the adapter always sees the latest membership.
        personCenterUnitInfoAdapter.refreshData(unitInfoItems)
    }

    /**
     * Any error message hides the party tile. The content of the message is ignored.
     */
    private fun onPartyOrganizationStatus(message: String?) = message?.let {
        val partyBean = UnitInfoListBean(getString(R.string.apply_party_organization), R.drawable.ic_party)
        if (unitInfoItems.contains(partyBean)) {
            unitInfoItems.remove(partyBean)
        }
        personCenterUnitInfoAdapter.refreshData(unitInfoItems)
    }

    /**
     * The tile is shown only when teachingActivitiesEnableState equals 1, and removed when it
     * doesn't or when data is null.
     */
    private fun onTeachingActivitiesLoaded(data: TeachingActivitiesResponseBean?) = data?.let {
        teachingActivitiesData = it.data
        val teachingActivities = getString(R.string.apply_teaching_activities)
        val teachingActivitiesBean = UnitInfoListBean(teachingActivities, R.drawable.ic_teaching_activities)
        teachingActivitiesData?.let {data ->
            if (data.teachingActivitiesEnableState == 1) {
                if (!unitInfoItems.contains(teachingActivitiesBean)) {
                    // Example: base tiles [enroll, record, time, train, join] have size 5, so the
                    // teaching tile is inserted at index 4, before the join tile.
                    if (unitInfoItems.size < 4) {
                        unitInfoItems.add(teachingActivitiesBean)
                    } else {
                        unitInfoItems.add(4, teachingActivitiesBean)
                    }
                }
            } else {
                if (unitInfoItems.contains(teachingActivitiesBean)) {
                    unitInfoItems.remove(teachingActivitiesBean)
                }
            }
        } ?: kotlin.run {
            if (unitInfoItems.contains(teachingActivitiesBean)) {
                unitInfoItems.remove(teachingActivitiesBean)
            }
        }
        personCenterUnitInfoAdapter.refreshData(unitInfoItems)
    }

    /**
     * Any error message hides the teaching-activities tile.
     */
    private fun onTeachingActivitiesStatus(message: String?) = message?.let {
        val teachingActivitiesBean = UnitInfoListBean(getString(R.string.apply_teaching_activities), R.drawable.ic_teaching_activities)
        LogUtils2.error("TAG", "itemList====$unitInfoItems")
        if (unitInfoItems.contains(teachingActivitiesBean)) {
            unitInfoItems.remove(teachingActivitiesBean)
        }
        personCenterUnitInfoAdapter.refreshData(unitInfoItems)
    }

    /**
     * The identity list is copied with toList before it reaches the dialog.
     */
    private fun onUserSelLoaded(data: UserSelBean?) = data?.let {
        showUserSelDialog(it.data.toList())
    }

    private fun onPartyStatusMessage(message: String?) {
        if (message == null) return
    }

    private fun onUnitNameStatus(message: String?) {
        if (message == null) return
    }

    private fun onUserSelStatus(message: String?) {
        if (message == null) return
    }

    private fun onRequestSuccess(result: ApiResponse?) {
        result?.success
    }


    private fun onRequestComplete(result: ApiResponse?) {
        if (result == null) return
    }

    /**
     * For a non-empty list, the unit panel is shown. With no stored unit id, the first unit
     * becomes current. Otherwise the stored unit is checked with TYPE_UNIT_CHECK. A null or empty
     * list shows the apply-to-join panel and hides the unit features.
     */
    private fun onJoinedUnitsLoaded(b: JoinedUnitsResponseBean?) = b?.let { bean ->
        joinedUnits = bean.data?.toMutableList()
        joinedUnits?.let { units ->
            if (units.isNotEmpty()) {
                // Only one entry is removed. If the id appears more than once, the last match
                // wins. units is joinedUnits itself, so the help center, which reads joinedUnits,
                // loses it too.
                var deleteIndex = -1
                for (i in units.indices) {
                    val unit = units[i]
                    if (unit.unitId == lastUnitId) {
                        deleteIndex = i
                    }
                }
                if (deleteIndex >= 0) {
                    units.removeAt(deleteIndex)
                }
            }
        }
        joinedUnits?.let { units ->
            if (units.isNotEmpty()) {
                clUnit.visibility = View.VISIBLE
                clApplyJoinUnit.visibility = View.GONE
                clUnitInfo.visibility = View.VISIBLE
                LogUtils2.error("PersonCenterFragment", "initData: ${User.instance.getUnitId(context)}")
                val unitId = User.instance.getUnitId(context)
                // units[0] is safe here because this branch only runs for a non-empty list.
                if (unitId.isNullOrBlank()) {
                    tvUnit.text = "当前单位：${units[0].unitName}"
                    // The category is stored but this field is cleared. It is only filled again by
                    // initData or a successful TYPE_UNIT_CHECK, so no party or teaching request
                    // follows from this branch.
                    unitCategoryId = null
                    User.instance.storeRootSelId(context, units[0].rootSelId)
                    User.instance.storeUnitCategoryId(context, units[0].categoryId)
                    User.instance.storeUnitDomain(context, units[0].domain)
                    User.instance.storeUnitId(context, units[0].unitId)
                    User.instance.storeUnitName(context, units[0].unitName)
                } else {
                    // The stored id is checked as TYPE_UNIT_CHECK. A failure clears it and
                    // triggers another joined-units fetch, which then adopts the next unit.
                    existInUnitVmLazy.existInUnit(
                        ApiUrls.instance.existInUnitUrl(context),
                        User.instance.getUnitId(context),
                        TYPE_UNIT_CHECK
                    )
                }
            } else {
                clUnit.visibility = View.VISIBLE
                clApplyJoinUnit.visibility = View.VISIBLE
                clUnitInfo.visibility = View.GONE
            }
        } ?: kotlin.run {
            clUnit.visibility = View.VISIBLE
            clApplyJoinUnit.visibility = View.VISIBLE
            clUnitInfo.visibility = View.GONE
        }
    }

    /**
     * Any message from this view model, including null, hides the whole unit section.
     */
    private fun onJoinedUnitsEmpty(data: String?) {
        clUnit.visibility = View.GONE
    }

    /**
     * Builds the nine account tiles in a three-column grid, which gives three rows. The adapter
     * gets a copy of the list. The let-then-!! throws if the fragment has no activity.
     */
    private fun initPersonInfoList() {
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.shopping_cart),
                R.drawable.icon_shopping_cart
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.account_order),
                R.drawable.icon_order_account
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.apply_security),
                R.drawable.icon_fix_password
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.go_tie_the_card),
                R.drawable.icon_bind_study_card
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.meeting),
                R.drawable.icon_meeting_mine
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.user_profile),
                R.drawable.icon_user_profile
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.management_workbench),
                R.drawable.icon_management_workbench
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.setting),
                R.drawable.icon_setting
            )
        )
        personInfoItems.add(
            UnitInfoListBean(
                getString(R.string.help_center),
                R.drawable.icon_usual_problem
            )
        )
        // Three columns are used for both grids.
        rvPersonInfo.layoutManager = GridLayoutManager(activity, 3)
        personInfoAdapter = activity?.let { PersonInfoAdapter(it, personInfoItems.toMutableList()) }!!
        rvPersonInfo.adapter = personInfoAdapter
    }

    /**
     * Builds the five base unit tiles. The party and teaching tiles are only added later by the
     * flag handlers, which also rely on the adapter created here.
     */
    private fun initUnitInfoList() {
        unitInfoItems.add(
            UnitInfoListBean(
                getString(R.string.apply_choose_study_enroll),
                R.drawable.ic_choose_study_enroll
            )
        )
        unitInfoItems.add(
            UnitInfoListBean(
                getString(R.string.apply_info_record),
                R.drawable.ic_info_record
            )
        )
        unitInfoItems.add(
            UnitInfoListBean(
                getString(R.string.apply_study_time_record),
                R.drawable.ic_study_record
            )
        )
        unitInfoItems.add(
            UnitInfoListBean(
                getString(R.string.apply_train_experience),
                R.drawable.ic_declare_train_experience
            )
        )
        unitInfoItems.add(
            UnitInfoListBean(
                getString(R.string.apply_join_unit),
                R.drawable.ic_apply_join_unit
            )
        )
        // The points tile is built anyway so it can be matched and removed by equality.
        val myPoints = UnitInfoListBean(getString(R.string.my_points), R.drawable.icon_my_points)
        // Points are only listed in the "studyhome" build; this build is "teach"
        if ("teach" == "studyhome") {
            unitInfoItems.add(myPoints)
        } else {
            if (unitInfoItems.contains(myPoints)) {
                unitInfoItems.remove(myPoints)
            }
        }

        rvPersonCenterUnitInfo.layoutManager = GridLayoutManager(activity, 3)
        // The adapter starts from a copy, but later refreshData calls pass unitInfoItems directly.
        personCenterUnitInfoAdapter = activity?.let { PersonCenterUnitInfoAdapter(it, unitInfoItems.toMutableList()) }!!
        rvPersonCenterUnitInfo.adapter = personCenterUnitInfoAdapter
    }

    /**
     * Touching outside the dialog does not close it. Picking an entry opens UserArchivesActivity
     * with both the chosen identity and the full list.
     */
    private fun showUserSelDialog(userSelList: List<UserSelData>) {
        val dialog: Dialog? = activity?.let {
            UserSelDialog(it, userSelList) { data ->
                data.tenantName
                data.userId
                data.tenantId
                // it here is the host activity captured by the outer let, not the picked item.
                UserArchivesActivity.navigator.start(it, data, userSelList)
            }
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * The grids are built before any observer is registered, because several handlers call
     * refreshData on the unit adapter. Every observer uses the fragment itself as lifecycle owner,
     * not its view lifecycle.
     */
    override fun initViews() {
        hostActivity = activity
        initUnitInfoList()
        initPersonInfoList()

        // 获取个人信息
        personInfoVmLazy.commonState.observeStates(this, this)
        personInfoVmLazy.resultLiveData.observe(this) { this.onMemInfoLoaded(it) }
        personInfoVmLazy.messageLiveData.observe(this) { this.onPartyStatusMessage(it) }
        // 获取已加入单位列表
        joinedUnitsVmLazy.commonState.observeStates(this, this)
        joinedUnitsVmLazy.resultLiveData.observe(this) { onJoinedUnitsLoaded(it) }
        joinedUnitsVmLazy.messageLiveData.observe(this) { onJoinedUnitsEmpty(it) }
        // 判断学生是否在对应的单位
        existInUnitVmLazy.commonState.observeStates(this, this)
        existInUnitVmLazy.resultLiveData.observe(this) { onExistInSelResult(it) }
        existInUnitVmLazy.messageLiveData.observe(this) { onUnitNameStatus(it) }

        // 获取通知信息
        systemMessageVmLazy.noReadResult.observe(this) { this.onSystemMessageNoRead(it) }
        // 获取党建服务
        partyFunctionVmLazy.resultData.observe(this) { this.onPartyFunctionLoaded(it) }
        partyFunctionVmLazy.errorData.observe(this) { this.onPartyOrganizationStatus(it) }
        // 获取教务活动
        teachingActivitiesVmLazy.activitiesLiveData.observe(this) { this.onTeachingActivitiesLoaded(it) }
        teachingActivitiesVmLazy.messageLiveData.observe(this) { this.onTeachingActivitiesStatus(it) }
        // 获取我的身份
        userSelVmLazy.getSelBeanLiveData().observe(this) { onUserSelLoaded(it) }
        userSelVmLazy.getMessageLiveData().observe(this) { onUserSelStatus(it) }
        // 管理工作台
        managementInfoModelLazy.getInfoData().observe(this, ::onRequestSuccess)
        managementInfoModelLazy.getInfoData().observe(this, ::onRequestComplete)
    }

    /**
     * Runs the same refresh as onResume, but only when a user token exists, the fragment is added,
     * and it is becoming visible. Any exception thrown while issuing the requests is caught and
     * dropped.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val userToken = User.instance.getUserToken(activity)
        if (userToken.isNullOrBlank()) return
        try {
            if (isAdded && !hidden) {
                // 获取系统未读通知信息
                val rootSelId = User.instance.getRootSelId(MyApplication.instance)
                // The unread count is requested only when a root sel id is stored.
                if (!CommonUtils.isEmptyString(rootSelId)) {
                    systemMessageVmLazy.requestSystemMessageNoRead(ApiUrls.instance.systemMessageNoReadUrl(context))
                }
                // 获取个人信息
                personInfoVmLazy.personInfo(
                    ApiUrls.instance.memInfoUrl(context),
                    BaseObserver.ERROR_MODEL.NONE
                )
                // Joined units are refetched on every show. Their result may itself trigger a
                // TYPE_UNIT_CHECK.
                joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
                if (!unitName.isNullOrBlank()) {
                    val unitId = User.instance.getUnitId(activity)
                    if (!unitId.isNullOrBlank()) {
                        // The literal 0 equals TYPE_NONE, so the result refreshes the label and
                        // feature flags, or clears the unit on failure.
                        existInUnitVmLazy.existInUnit(
                            ApiUrls.instance.existInUnitUrl(context),
                            unitId,
                            0
                        )
                    }
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Without a stored user token, nothing is fetched. Otherwise the unread count, member info and
     * joined units are requested, and the stored unit is re-checked when a name is known.
     */
    override fun onResume() {
        super.onResume()
        val userToken = User.instance.getUserToken(activity)
        if (userToken.isNullOrBlank()) return
        // 获取系统未读通知信息
        val rootSelId = User.instance.getRootSelId(MyApplication.instance)
        if (!CommonUtils.isEmptyString(rootSelId)) {
            systemMessageVmLazy.requestSystemMessageNoRead(ApiUrls.instance.systemMessageNoReadUrl(context))
        }
        // 获取个人信息
        personInfoVmLazy.personInfo(
            ApiUrls.instance.memInfoUrl(context),
            BaseObserver.ERROR_MODEL.NONE
        )
        joinedUnitsVmLazy.joinedUnits(ApiUrls.instance.joinedUnitsUrl(context))
        // unitName is the field loaded in initData or after a successful check, not a fresh store
        // read.
        if (!unitName.isNullOrBlank()) {
            val unitId = User.instance.getUnitId(activity)
            LogUtils2.error("PersonCenterFragment", "onResume: $unitId")
            if (!unitId.isNullOrBlank()) {
                existInUnitVmLazy.existInUnit(
                    ApiUrls.instance.existInUnitUrl(context),
                    unitId,
                    0
                )
            }
        }
    }

    /**
     * Tiles are matched by their localized title. Four unit features and the party tile are routed
     * through a membership check with their TYPE_ code. The join, teaching and points tiles open
     * directly.
     */
    override fun initListeners() {
        clScan.setOnClickListener(PermissionClickListener(clScan, 800, this))
        llPersonInfo.setOnClickListener(PersonInfoClickListener(llPersonInfo, 800, this))
        llUnit.setOnClickListener(UnitPickerClickListener(llUnit, 800, this))
        clApplyJoinUnit.setOnClickListener(
            ApplyJoinClickListener(
                clApplyJoinUnit,
                800,
                this
            )
        )
        clMarker.setOnClickListener(NoticeClickListener(clMarker, 800, this))
        personCenterUnitInfoAdapter.setOnItemFixListener(object: PersonCenterUnitInfoAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, bean: UnitInfoListBean?, position: Int) {
                if (bean?.title == getString(R.string.apply_choose_study_enroll)) {
                    // The stored unit id is sent as is, even when blank. The result decides
                    // whether ChooseStudyEnrollListActivity opens.
                    existInUnitVmLazy.existInUnit(ApiUrls.instance.existInUnitUrl(context), User.instance.getUnitId(context), TYPE_CHOOSE_STUDY_ENROLL)
                } else if (bean?.title == getString(R.string.apply_info_record)) {
                    existInUnitVmLazy.existInUnit(ApiUrls.instance.existInUnitUrl(context), User.instance.getUnitId(context), TYPE_INFO_RECORD)
                } else if (bean?.title == getString(R.string.apply_study_time_record)) {
                    existInUnitVmLazy.existInUnit(ApiUrls.instance.existInUnitUrl(context), User.instance.getUnitId(context), TYPE_STUDY_TIME)
                } else if (bean?.title == getString(R.string.apply_train_experience)) {
                    existInUnitVmLazy.existInUnit(ApiUrls.instance.existInUnitUrl(context), User.instance.getUnitId(context), TYPE_TRAIN_EXPERIENCE)
                } else if (bean?.title == getString(R.string.apply_join_unit)) {
                    activity?.let { ApplyJoinUnitListActivity.start(it) }
                } else if (bean?.title == getString(R.string.apply_teaching_activities)) {
                    // Opens only when the fragment is attached and unitCategoryId is known.
                    context?.let { c ->
                        unitCategoryId?.let { categoryId ->
                            TeachingActivitiesActivity.start(c, categoryId)
                        }

                    }
                } else if (bean?.title == getString(R.string.apply_party_organization)) {
                    existInUnitVmLazy.existInUnit(ApiUrls.instance.existInUnitUrl(context), User.instance.getUnitId(context), TYPE_PARTY)
                } else if (bean?.title == getString(R.string.my_points)) {
                    activity?.let { MyPointsActivity.start(it) }
                }
            }

        })
        personInfoAdapter.setOnItemClickListener(object: PersonInfoAdapter.OnItemClickListener{
            override fun onItemClick(
                view: View?,
                bean: UnitInfoListBean?,
                position: Int
            ) {
                if (bean?.title == getString(R.string.shopping_cart)) {
                    activity?.let { ShoppingCartActivity.start(it) }
                } else if (bean?.title == getString(R.string.account_order)) {
                    OrderActivity.start(activity)
                } else if (bean?.title == getString(R.string.apply_security)) {
                    activity?.let { SecurityActivity.start(it, mobileState) }
                } else if (bean?.title == getString(R.string.go_tie_the_card)) {
                    activity?.let { BindStudyCardActivity.start(it) }
                } else if (bean?.title == getString(R.string.meeting)) {
                    activity?.let { MeetingListActivity.start(it) }
                } else if (bean?.title == getString(R.string.user_profile)) {
                    // The identity dialog only appears when the user-sel result arrives in
                    // onUserSelLoaded.
                    userSelVmLazy.requestUserSel(ApiUrls.instance.archivesUserSelUrl(context))
                } else if (bean?.title == getString(R.string.management_workbench)) {
                    activity?.let { MgtEndInstitutionsListActivity.launch(it) }
                } else if (bean?.title == getString(R.string.setting)) {
                    SettingActivity.start(activity, false)
                } else if (bean?.title == getString(R.string.help_center)) {
                    // Unit names are joined with commas, for example units A and B give "A,B". A
                    // null or empty joinedUnits list gives an empty string. Units dropped through
                    // lastUnitId are left out.
                    var joinUnits = ""
                    if (!joinedUnits.isNullOrEmpty()) {
                        var i = 0
                        for (unit in joinedUnits!!) {
                            if (i == 0) {
                                joinUnits += unit.unitName
                            } else {
                                joinUnits += ",${unit.unitName}"
                            }
                            i++
                        }
                    }
                    activity?.let { HelpCenterActivity.start(it, joinUnits) }
                }
            }

        })
    }

    /**
     * On Lollipop and later, nsvUnitPerson is clipped to a rounded rectangle whose radius comes
     * from R.dimen.dp_4. The unit label is filled from the User store so it shows before any
     * network result.
     */
    override fun initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nsvUnitPerson.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (outline != null && view != null) {
                        LogUtils2.error("PersonCenterFragment", "getOutline: left----${view.left}----top---${view.top}----right---${view.right}----bottom---${view.bottom}")
                        activity?.let { newitivity ->
                            val radius =  newitivity.resources?.getDimension(R.dimen.dp_4)
                            // The outline covers the view's full width and height starting at the
                            // origin. It is skipped when the activity is detached.
                            radius?.let {  outline?.setRoundRect(0,0, view.width, view.height, radius) }
                        }
                    }
                }
            }
            nsvUnitPerson.clipToOutline = true
        }
        // Hidden until onJoinedUnitsLoaded decides between the unit panel and the apply-to-join
        // panel.
        clUnit.visibility = View.GONE
        val infoLayoutParams = clInfo.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the header down by the status-bar height so it is not drawn under the bar.
        infoLayoutParams.topMargin = CommonUtils.getStatusBarHeight(activity)
        clInfo.layoutParams = infoLayoutParams
        // These fields seed the first TYPE_NONE membership check made from onResume.
        unitId = User.instance.getUnitId(activity)
        unitName = User.instance.getUnitName(activity)
        unitCategoryId = User.instance.getUnitCategoryId(context)
        if (!unitName.isNullOrBlank()) {
            tvUnit.text = "当前单位：$unitName"
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_person_center
    }

}
