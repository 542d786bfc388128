/*
 * Shows one person's archive. start packs the ids, display fields and a UserMenuRelationlistVo
 * into Intent extras, and initData reads them back with fallbacks and fills the header views.
 * initView then builds a single-tab pager whose tab is titled with that user's name and holds a
 * BaseInfoFragment for the user and tenant ids. initListeners wires the back button and the
 * organization name, each with an 800 ms repeat-click guard, and tapping the name opens
 * UserDetailsDialog. The fields are shared state between these steps, so initView needs initData
 * to have filled userId, tenantId and userName first.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.project.mediaplayer.UserDetailsDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.EmojiFilter
import app.util.StatusBarHelper

/**
 * 人员档案 activity
 */
class InfoArchiveActivity : CommonBaseActivity() {
    private var userId: String = ""
    private var tenantId: String = ""
    private var infoName: String = ""
    private var tenantName: String = ""
    private var education: String = ""
    private var itemName: String = ""
    private var userName: String = ""

    /**
     * Parcelable passed under EmojiFilter.KEY_DATA. Only its name is used, as the tab title.
     */
    private var selectedUser: UserMenuRelationlistVo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_archive)
    }


    /**
     * The dialog cannot be dismissed by touching outside it, and it is given an empty callback.
     */
    private fun showUserDetailsDialog(tenantName: String) {
        val userDetailsDialog = UserDetailsDialog(this, tenantName) { }
        userDetailsDialog.setCanceledOnTouchOutside(false)
        userDetailsDialog.show()
    }

    override fun initListeners() {
        val backIv = findViewById<ImageView>(R.id.backIv)
        // 800ms 内的重复点击不处理
        backIv.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click is handled only when more than 800 ms have passed since the last accepted
            // click stored on the view. For example, with the last click at 1000, a click at 1500
            // is dropped and one at 1900 is accepted.
            if (currentTimeMillis - backIv.getLastClickTime() > 800L || backIv is Checkable) {
                backIv.setLastClickTime(currentTimeMillis)
                finish()
            }
        }

        val tenantName = findViewById<TextView>(R.id.tvOrganizationName)
        tenantName.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tenantName.getLastClickTime() > 800L || tenantName is Checkable) {
                tenantName.setLastClickTime(currentTimeMillis)
                showUserDetailsDialog(this@InfoArchiveActivity.tenantName)
            }
        }

    }

    override fun initData() {
        // Ids fall back to an empty string when missing, while the display fields fall back to
        // "--" so the screen shows a placeholder.
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        infoName = intent.getStringExtra("infoName") ?: "--"
        tenantName = intent.getStringExtra("tenantName") ?: "--"
        education = intent.getStringExtra("education") ?: "--"
        // start may put itemName as null. getStringExtra then returns null and the title shows
        // "--".
        itemName = intent.getStringExtra("itemName") ?: "--"
        // Must use the same key that start writes. If it is absent, selectedUser is null and
        // userName becomes empty.
        selectedUser = intent.getParcelableExtra(EmojiFilter.KEY_DATA)
        userName = selectedUser?.name ?: ""

        findViewById<TextView>(R.id.titleTv).text = itemName
        findViewById<TextView>(R.id.tvArchiverName).text = infoName
        findViewById<TextView>(R.id.tvQualification).text = education
        findViewById<TextView>(R.id.tvOrganizationName).text = tenantName
    }

    override fun initView() {
        StatusBarHelper.adjustTitleBar(this, findViewById<ConstraintLayout>(R.id.clTitle))
        // 动态增加 Tab
        var titleList: MutableList<String> = arrayListOf()
        var fragmentList: MutableList<Fragment> = arrayListOf()
        // Titles and fragments are paired by index, so one entry is added to each list.
        titleList.add(userName)
        fragmentList.add(
            BaseInfoFragment.newInstance(
                userId, tenantId
            )
        )

        val adapter =
            InfoArchiveVpAdapter(supportFragmentManager, this, fragmentList, titleList)
        findViewById<ViewPager>(R.id.vpInfoArchives).adapter = adapter

        // setupWithViewPager builds the tabs from the pager adapter's page titles, so the adapter
        // must be set first.
        findViewById<TabLayout>(R.id.tabInfoArchives).setupWithViewPager(findViewById(R.id.vpInfoArchives))

    }

    private fun onReserved() {

    }


    companion object {


        fun start(
            context: Context,
            userId: String,
            tenantId: String,
            name: String,
            tenantName: String,
            education: String,
            itemName: String?,
            data: UserMenuRelationlistVo
        ) {
            // These extra keys must match the ones read in initData.
            val intent = Intent(context, InfoArchiveActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("tenantId", tenantId)
            intent.putExtra("infoName", name)
            intent.putExtra("tenantName", tenantName)
            intent.putExtra("education", education)
            intent.putExtra("itemName", itemName)
            intent.putExtra(EmojiFilter.KEY_DATA, data)
            context.startActivity(intent)
        }
    }

}
