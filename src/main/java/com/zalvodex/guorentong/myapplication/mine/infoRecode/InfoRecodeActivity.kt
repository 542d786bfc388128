/*
 * Shows a student's record on one scrolling page, with a tab strip kept in step with it. The view
 * model loads the record from two URLs. Each non-null response clears the content column and
 * rebuilds it in a fixed order: base info, business info, one section per other-info entry, then
 * attachments. Each section appends one TabBean as it adds its view, so tab index i matches child
 * i of the column. The tabs are then recreated: clicking a tab scrolls to its section, scrolling
 * selects the tab whose section covers the scroll offset, and a result code of 11 from an editor
 * reloads the page.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseFile
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponseUser
import com.zalvodex.guorentong.myapplication.bean.TabBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.InfoRecordViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.InfoShowViewGroup
import crypto.Encryptor
import app.util.text.formatTimestamp
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2

class InfoRecodeActivity : CommonBaseActivity(){

    /**
     * Latest student record from the response; studentId and the attachment list are both read
     * from it.
     */
    private var user : GetStudentInfoResponseUser? = null
    /**
     * Passed to the business and other-info editors; it falls back to an empty string when the
     * response has no user or the user has no studentId.
     */
    private var studentId : String = ""
    //基本信息字典
    private var genderDicItems: List<DicBean.DataBean>? = null
    private var nationDicItems: List<DicBean.DataBean>? = null
    private var politicalDicItems: List<DicBean.DataBean>? = null
    private var diplomaDicItems: List<DicBean.DataBean>? = null


    //业务信息
    private var businessInfos: List<BusinessInfoResponseData>? = null
    //附加信息
    private var files: List<GetStudentInfoResponseFile>? = null

    //其他信息
    private var otherInfos: List<BusinessInfoResponseData>? = null

    private var pendingBusinessInfos:List<BusinessInfoResponseData>?=null

    /**
     *     页面tab
     */
    private val tabs:MutableList<TabBean> = mutableListOf()

    /**
     * start opens the page with no extras; the page loads its own data in initView.
     */
    companion object Starter {
        const val BASE_INFO_KEY = "baseInfo"
         const val BUSINESS_INFO_KEY = "businessInfo"
         const val FILE_INFO_KEY = "fileInfo"
        fun start(context: Context) {
            context.startActivity(Intent(context, InfoRecodeActivity::class.java))
        }
    }


    /**
     * Rebuilds the tab strip from the tabs list and stores each tab's index in its tag, which the
     * tab click handlers later use to choose the section to scroll to.
     */
    private fun addTabs(){
        findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
        tabs.indices.forEach {
            val tab = findViewById<TabLayout>(R.id.tabLayout).newTab()
            tab.text = tabs[it].name
            tab.tag = it
            findViewById<TabLayout>(R.id.tabLayout).addTab(tab)
            // Tags column child i with the Int i so updateSelectedTab can find it with
            // findViewWithTag. This needs the column to hold at least as many children as there
            // are tabs, which holds because every section adds exactly one child for each TabBean
            // it adds.
            findViewById<LinearLayout>(R.id.llDesc).getChildAt(it).tag = it
        }
    }

    /**
     * 添加基本信息
     */
    private fun addBaseInfoSection(user: GetStudentInfoResponseUser?){
        // With a null user, neither a tab nor a view is added, so the later sections shift down
        // one index and still line up with their tabs.
        if (user != null){
            val viewGroup  = InfoShowViewGroup(this)
            val navBaseInfoTitle = layoutInflater.inflate(R.layout.view_base_info,null)
            viewGroup.setInfoContentView(navBaseInfoTitle)
            viewGroup.setEditViewVisibility(View.VISIBLE)
            viewGroup.visibility = View.VISIBLE
            // The tab is added inside the same branch that later adds the section view, so the tab
            // list and the column children stay paired.
            tabs.add(TabBean("基本信息"))
            // Each field below is written only when it has content; otherwise the TextView keeps
            // whatever text the layout gives it.
            if (user.realname!=null&&user.realname!!.isNotEmpty()){
                navBaseInfoTitle.findViewById<TextView>(R.id.tvNameValue).text = user.realname

            }
            // This branch only runs when the value is non-empty, so the elvis fallback after it is
            // never reached.
            if (user.gender?.value!=null&&user.gender?.value!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvGenderValue).text = user.gender?.value ?:"男"

            if (user.nation!=null&&user.nation!!.isNotEmpty()){
                navBaseInfoTitle.findViewById<TextView>(R.id.tvEthnicitiesValue).text = user.nation
            }

            if (user.politicalStatusName!=null&&user.politicalStatusName!!.isNotEmpty()){
                navBaseInfoTitle.findViewById<TextView>(R.id.tvPoliticalStatusValue).text = user.politicalStatusName
            }

            // The literal string "null" is treated like a missing ID number and is not shown.
            if (user.identity!=null&&user.identity!!.isNotEmpty()&&!user.identity.equals("null")){
                navBaseInfoTitle.findViewById<TextView>(R.id.tvIdNumValue).text = user.identity
            }

            // Only a positive timestamp is formatted; null, zero or negative values leave the
            // layout's text.
            if (user.birthday!=null&&user.birthday!!>0L)
                navBaseInfoTitle.findViewById<TextView>(R.id.tvBirthValue).text = user.birthday!!.formatTimestamp()

            if (user.categoryName!=null&&user.categoryName!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvBelongValue).text = user.categoryName

            if (user.unitName!=null&&user.unitName!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvCompanyValue).text = user.unitName

            if (user.dutiesName!=null&&user.dutiesName!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvPositionValue).text = user.dutiesName

            if (user.rankName!=null&&user.rankName!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvJobTitleValue).text = user.rankName

            if (user.diplomaName!=null&&user.diplomaName!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvDiplomaValue).text = user.diplomaName

            if (user.degreeName!=null&&user.degreeName!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvDegreeValue).text = user.degreeName

            if (user.mobile!=null&&user.mobile!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvMobileValue).text = user.mobile

            if (user.email!=null&&user.email!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvEmailValue).text = user.email

            if (user.postalAddress!=null&&user.postalAddress!!.isNotEmpty())
                navBaseInfoTitle.findViewById<TextView>(R.id.tvAddressValue).text = user.postalAddress

            viewGroup.setInfoTitle("基本信息")
            viewGroup.setEditViewVisibility(View.VISIBLE)
            viewGroup.setEditClickListener{
                LogUtils2.e("InfoRecodeActivity", "点击")
                // Opens the base-info editor with request code 10; onActivityResult only checks
                // for result code 11 to reload.
                BaseInfoActivity.startForResult(this, user, 10)
            }

            findViewById<LinearLayout>(R.id.llDesc).addView(viewGroup)
        }
    }

    /**
     * 添加业务信息
     */
    @SuppressLint("SetTextI18n")
    private fun addBusinessInfoSection(businessInfos: List<BusinessInfoResponseData>?){
        // A null or empty list adds no section and no tab.
        if (businessInfos != null&&businessInfos.isNotEmpty()) {
            val businessViewGroup = InfoShowViewGroup(this)
            tabs.add(TabBean("业务信息"))

            val  params = LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
            val businessLinearLayout = LinearLayout(this)
            businessLinearLayout.layoutParams = params
            businessLinearLayout.orientation = LinearLayout.VERTICAL
            businessInfos.indices.forEach {
                val businessInfo = businessInfos[it]
                val itemInfoItem = layoutInflater.inflate(R.layout.item_business_info, null)
                val itemTitle = itemInfoItem.findViewById<TextView>(R.id.tvTitle)
                val itemValue = itemInfoItem.findViewById<TextView>(R.id.tvValue)
                val itemLayout = itemInfoItem.findViewById<ConstraintLayout>(R.id.lottieLayout)
                val tvTitleSecond = itemInfoItem.findViewById<TextView>(R.id.tvTitleSecond)
                val tvValueSecond = itemInfoItem.findViewById<TextView>(R.id.tvValueSecond)
                // The label is the name followed by a full-width colon; a null name is rendered
                // through string concatenation rather than skipped.
                itemTitle.text = businessInfo.name+"："
                // For dictType 0, 1, 2, 4, 5, 6 or 7, a non-empty value is written into the value
                // view. Any other dictType, such as 3, leaves the value view with its layout text.
                when(businessInfo.dictType){
                    0->{
                        if (businessInfo.value != null&&businessInfo.value!!.isNotEmpty()){
                            itemValue.text = businessInfo.value
                        }
                    }
                    1,4,5->{
                        if (businessInfo.value != null&&businessInfo.value!!.isNotEmpty()){
                            itemValue.text = businessInfo.value
                        }
                    }
                    2,6->{
                        if (businessInfo.value != null&&businessInfo.value!!.isNotEmpty()){
                            itemValue.text = businessInfo.value
                        }
                    }
                    7->{
                        if (businessInfo.value != null&&businessInfo.value!!.isNotEmpty()){
                            itemValue.text = businessInfo.value
                        }
                    }

                }
                businessLinearLayout.addView(itemInfoItem)
            }


            businessViewGroup.setInfoTitle("业务信息")
            businessViewGroup.setInfoContentView(businessLinearLayout)
            businessViewGroup.setEditViewVisibility(View.VISIBLE)
            businessViewGroup.setEditClickListener {
                LogUtils2.e("InfoRecodeActivity", "点击")
                // Passes the whole business list to the editor, with request code 10.
                BusinessInfoActivity.launchForResult(this, studentId, businessInfos, 10)
            }
            findViewById<LinearLayout>(R.id.llDesc).addView(businessViewGroup)
        }
    }

    /**
     * 添加附加内容
     */
    private fun addFileInfoSection(files:List<GetStudentInfoResponseFile>?){
        // Attachments come from the user object, not from the response data directly, so a null
        // user also means no attachment section.
        if (files!=null&&files.isNotEmpty()){
            val fileViewGroup = InfoShowViewGroup(this)
            // Inserting at tabs.size is an append, so this tab follows every tab added before it.
            tabs.add(tabs.size,TabBean("其他"))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
            // Adds a top margin of the dp_6 dimension above the attachment list.
            params.setMargins(0, resources.getDimensionPixelSize(R.dimen.dp_6), 0, 0)
            val fileLinearLayout = LinearLayout(this)
            fileLinearLayout.layoutParams = params
            fileLinearLayout.orientation = LinearLayout.VERTICAL
            files.forEach { file ->
                val itemView = layoutInflater.inflate(R.layout.item_file_info, null)
                val tvImageTitle = itemView.findViewById<ImageView>(R.id.ivTitle)
                val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
                tvTitle.text = file.fileName
                // 800ms内的重复点击忽略
                itemView.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Clicks are handled only when more than 800 ms have passed since the last
                    // handled click on this row. For example, a click handled at t=1000 blocks one
                    // at t=1500 (500 ≤ 800) but allows one at t=1900 (900 > 800). A Checkable row
                    // view skips this check.
                    if (currentTimeMillis - itemView.getLastClickTime() > 800L || itemView is Checkable) {
                        itemView.setLastClickTime(currentTimeMillis)
                        if (!file.fileId.isNullOrBlank()) {
                            val account = User.getInstance().getAccount(this)
                            // Joins the current user's id and account with '#' before encrypting
                            // them.
                            val unEnText = "${User.getInstance().getId(this)}#$account"
                            // The encrypted text goes into the attachment URL together with the
                            // file id; CommonUtils then opens that URL.
                            val  desUrl = Encryptor.encrypt(unEnText, "<ENCRYPTION_KEY>"
                            )
                            CommonUtils.getInstance().openFile(this,ApiUrls.getInstance().fileUrl(this,file.fileId,desUrl))
                        } else {
                            CommonUtils.showToast(this, "文件不存在")
                        }
                    }
                }
                fileLinearLayout.addView(itemView)

            }

            fileViewGroup.setInfoTitle("其他")
            fileViewGroup.setTipsText("（编辑附件请在电脑端进行操作）")
            fileViewGroup.setInfoContentView(fileLinearLayout)
            // This section has no edit button; the tip text tells the user where attachments can
            // be edited.
            fileViewGroup.setEditViewVisibility(View.GONE)
            // Inserting at childCount appends, so the attachment section is the last child,
            // matching its tab being the last tab.
            findViewById<LinearLayout>(R.id.llDesc).addView(fileViewGroup,findViewById<LinearLayout>(R.id.llDesc).childCount)
        }
    }

    /**
     * 添加其他信息
     */
    private fun addOtherInfoSections(otherInfos:List<BusinessInfoResponseData>?){
        if (otherInfos!=null&&otherInfos.isNotEmpty()){
            // Each entry gets its own section and its own tab, so three entries add three sections
            // and three tabs.
            otherInfos.indices.forEach {
                val otherInfo = otherInfos[it]
                val otherInfoViewGroup  = InfoShowViewGroup(this)
                val llParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val otherInfoLlDesc = LinearLayout(this)
                otherInfoLlDesc.layoutParams = llParams
                otherInfoLlDesc.orientation = LinearLayout.VERTICAL
                val itemView = layoutInflater.inflate(R.layout.item_other_info, null)
                val tvOtherInfo = itemView.findViewById<TextView>(R.id.tvValue)
                // A non-empty value is shown left-aligned in dark text.
                if (otherInfo.value!=null&&otherInfo.value!!.isNotEmpty()){
                    tvOtherInfo.text = otherInfo.value
                    tvOtherInfo.setTextColor(resources.getColor(R.color.color_333333))
                    tvOtherInfo.gravity = Gravity.NO_GRAVITY
                }else{
                    tvOtherInfo.text ="暂无内容"
                    tvOtherInfo.gravity = Gravity.CENTER
                    tvOtherInfo.setTextColor(resources.getColor(R.color.color_999990))
                }
                otherInfoLlDesc.addView(itemView)

                // Only isRequired == 1 adds the required-field suffix to the section title; null
                // or any other number shows the plain name.
                if (otherInfo.isRequired!=null&&otherInfo.isRequired==1){
                    otherInfoViewGroup.setInfoTitle(otherInfo.name+" (此项为必填)")
                }else{
                    otherInfoViewGroup.setInfoTitle(otherInfo.name)
                }
                otherInfoViewGroup.setInfoContentView(otherInfoLlDesc)
                otherInfoViewGroup.setEditViewVisibility(View.VISIBLE)
                // A null name gives a tab with empty text, so the tab and section counts still
                // stay equal.
                tabs.add(TabBean(otherInfo.name ?: ""))
                otherInfoViewGroup.setEditClickListener {
                    LogUtils2.e("InfoRecodeActivity", "点击" + otherInfo.name)
                    // Each editor receives only its own entry, with request code 10.
                    OtherInfoActivity.startForResult(this, studentId, otherInfo, 10)
                }
                findViewById<LinearLayout>(R.id.llDesc).addView(otherInfoViewGroup)
            }
        }
    }

    /**
     * Created on first use and scoped to this activity. NewInstanceFactory builds
     * InfoRecordViewModel through a no-argument constructor.
     */
    private val viewModel: InfoRecordViewModel by lazy {
        ViewModelProvider(this,ViewModelProvider.NewInstanceFactory()).get(InfoRecordViewModel::class.java)
    }

    /**
     * 刷新tab及其选中状态和点击事件
     */
    private fun refreshContent() {
        // addTabs must run first, because it tags the column children that updateSelectedTab
        // searches for.
        addTabs()
        // The current scroll offset is captured now, but the tab is selected only after the
        // rebuilt column has been laid out and its children have real top and bottom values.
        registerLayoutListener(findViewById<NestedScrollView>(R.id.nsv).scrollY)
        bindTabClicks()
    }

    /**
     *     监听布局的加载,加载后按滚动位置选中tab
     */
    private fun registerLayoutListener(y: Int) {
        val llDesc = findViewById<LinearLayout>(R.id.llDesc)
        llDesc.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the selection runs once per rebuild and
                // later layout passes do not re-select tabs.
                llDesc.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateSelectedTab(y)
            }
        })
    }

    /**
     *     给Tab设置跳转到相应内容的监听事件
     */
    private fun bindTabClicks() {
        var i = 0
        val tabCount = findViewById<TabLayout>(R.id.tabLayout).tabCount
        while (true) {
            // getTabAt returns null past the last tab, which ends the loop.
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i) ?: break
            // Reads the tab's view through reflection, using a declared field named "view" on the
            // tab class. If the library class has no such field, getDeclaredField throws
            // NoSuchFieldException.
            val tabView = tab.javaClass.getDeclaredField("view")
            tabView.isAccessible = true
            val view = tabView[tab] as View
            view.tag = i
            // Scrolls the NestedScrollView to the top of the column child whose index matches the
            // tab's tag, which addTabs set.
            view.setOnClickListener {
                if (tab.tag is Int) {
                    val position = tab.tag as Int
                    findViewById<NestedScrollView>(R.id.nsv).smoothScrollTo(0, findViewById<LinearLayout>(R.id.llDesc).getChildAt(position).top)
                }
            }
            if (i == tabCount) {
                break
            } else {
                i++
            }
        }
    }


    /**
     * 跟随滚动改变tab选项卡，滚动到内容区域某部分，tab选项卡也跟着变
     */
    private fun updateSelectedTab(scrollY:Int) {
        // Selects the tab whose section contains the offset, using half-open ranges. For example,
        // with sections spanning 0–500, 500–1200 and 1200–1800, a scrollY of 700 selects tab 1,
        // and a scrollY of exactly 500 also selects tab 1, not tab 0.
        tabs.indices.forEach {
            // Finds the column child tagged with this index; addTabs must already have set the
            // tags, or the lookup yields no view.
            val view:View=findViewById<LinearLayout>(R.id.llDesc).findViewWithTag(it)

            if (scrollY>=view.top&&scrollY<view.bottom){
                if (findViewById<TabLayout>(R.id.tabLayout).getTabAt(it) != null) {
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(it)?.select()
                }
            }
        }
    }

    override fun initListeners() {
        // Re-runs the tab selection on every scroll change, using only the new vertical offset.
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener { v:NestedScrollView, scrollX:Int, scrollY:Int, oldScrollX:Int, oldScrollY:Int ->
            updateSelectedTab(scrollY)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun initData() {
        viewModel.commonState.bind(this, this)


        // Each emission fully replaces the cached lists and the rebuilt content; a null bean is
        // ignored and the current page stays as it is.
        viewModel.responseLiveData.observe(this){ bean ->
            if (bean == null) return@observe
            val data = bean.data
            user = data?.getStudentInfoUserResponse
            studentId = user?.studentId ?: ""
            businessInfos = data?.businessInfo
            otherInfos = data?.otherInfo
            files = user?.files
            // Clearing the tabs and the column before rebuilding keeps a reload from duplicating
            // sections or shifting tab indices.
            tabs.clear()
            findViewById<LinearLayout>(R.id.llDesc).removeAllViews()
            addBaseInfoSection(user)
            addBusinessInfoSection(businessInfos)
            addOtherInfoSections(otherInfos)
            addFileInfoSection(files)
            refreshContent()
        }

    }

    override fun initView() {
        showTitleLayout(resources.getString(
            R.string.apply_info_record), false, null, null, null, false, true
        )
        // Requests the record from the user-info URL and the info-record URL; the page is drawn
        // when responseLiveData emits.
        viewModel.loadInfoRecord(
            ApiUrls.getInstance().userInfoUrl(this), ApiUrls.getInstance().infoRecordUrl(
                this
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request whose result code is 11 triggers a full reload, whatever its request code;
        // other result codes leave the page unchanged.
        if (resultCode == 11) {
            viewModel.loadInfoRecord(ApiUrls.getInstance().userInfoUrl(this), ApiUrls.getInstance().infoRecordUrl(
                    this))
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity_info_record must contain the tabLayout, nsv and llDesc views that every other
        // method looks up by id.
        setContentView(R.layout.activity_info_record)

    }

}
