/*
 * Shows a user's archive section as tabs. The header shows the person's name, qualification and
 * organization, and each child menu of the passed menu relation becomes a tab backed by its own
 * CustomizeArchiveSubsetFragment. Callers open the screen through start, which packs every value
 * into Intent extras. initData unpacks them into fields and fills the header, and initView then
 * builds the pager from menuRelationChildren. Tapping the title bar closes the screen, and
 * repeated taps are ignored.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import androidx.fragment.app.Fragment
import app.util.EmojiFilter
import app.util.StatusBarHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.UserMenuChildren
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_customize_archive2.*

class CustomizeArchiveSubsetActivity : CommonBaseActivity() {

    companion object {
        /**
         * Extra keys here must match those read in initData; note that name travels as "infoName",
         * and the menu relation is sent as a Parcelable under EmojiFilter.EXTRA_MENU_RELATION.
         */
        fun start(
            context: Context,
            id: String,
            type: Int,
            userId: String,
            tenantId: String,
            name: String,
            tenantName: String,
            education: String,
            itemName: String,
            data: UserMenuRelationlistVo
        ) {
            val intent = Intent(context, CustomizeArchiveSubsetActivity::class.java)
            intent.putExtra("id", id)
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

    // Archive id and type are not shown on screen; they are only forwarded unchanged to every tab
    // fragment.
    private var archiveId = ""

    private var archiveType = 0

    /**
     * 用户id
     */
    private var userId = ""

    /**
     * 企业id
     */
    private var tenantId = ""

    /**
     * 人员姓名
     */
    private var archiverName = ""

    /**
     * 公司名称
     */
    private var organizationName = ""

    /**
     * 学历
     */
    private var qualification = ""

    /**
     * title名称
     */
    private var titleText = ""


    /**
     * 二级菜单
     */
    private var menuRelation: UserMenuRelationlistVo? = null

    /**
     * 三级菜单
     */
    private var menuRelationChildren: List<UserMenuChildren>? = null

    override fun initListeners() {
        val titleView = clTitle
        titleView.setOnClickListener {
            // 800ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // A tap counts only if more than 800 ms have passed since the last accepted one, e.g.
            // with taps at 0 and 500 ms only the first one finishes; a Checkable view skips this
            // check.
            if (currentTimeMillis - titleView.getLastClickTime() > 800L || titleView is Checkable) {
                titleView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
    }

    override fun initData() {
        // Missing ids default to an empty string, while missing display texts default to "--" so
        // that an absent value shows as "--".
        archiveId = intent.getStringExtra("id") ?: ""
        archiveType = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        archiverName = intent.getStringExtra("infoName") ?: "--"
        organizationName = intent.getStringExtra("tenantName") ?: "--"
        qualification = intent.getStringExtra("education") ?: "--"
        titleText = intent.getStringExtra("itemName") ?: "--"
        menuRelation = intent.getParcelableExtra(EmojiFilter.EXTRA_MENU_RELATION)
        // Null when the extra is absent or has no children; initView then builds no tabs and sets
        // no adapter.
        menuRelationChildren = menuRelation?.children
        tvArchiverName.text = archiverName
        tvQualification.text = qualification
        tvOrganizationName.text = organizationName
        titleTv.text = titleText
    }

    override fun initView() {
        StatusBarHelper.setStatusBarPadding(this, clTitle)
        // Relies on initData having already run, since it reads menuRelationChildren.
        menuRelationChildren?.also {
            val titleIndicator = mutableListOf<String>()
            val fragments = mutableListOf<Fragment>()
            // Tabs and fragments are appended in the same order, so tab i pairs with fragment i; a
            // child with a null name gets an empty tab title.
            for (children in it) {
                val name = children.name ?: ""
                titleIndicator.add(
                    name
                )
                // Every fragment gets the same archive, user, tenant and title values and differs
                // only in its child menu.
                val fragment =
                    CustomizeArchiveSubsetFragment.newInstance(
                        archiveId,
                        archiveType,
                        userId,
                        tenantId,
                        children,
                        titleText
                    )
                fragments.add(
                    fragment
                )
            }
            val infoArchiveVp =
                InfoArchiveVpAdapter(supportFragmentManager, this, fragments, titleIndicator)
            vpCustomizeArchive.adapter = infoArchiveVp
            // Links the tab strip to the pager so that tab selection and swipes stay in step.
            tabCustomizeArchive.setupWithViewPager(vpCustomizeArchive)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used in the init methods resolve against this layout.
        setContentView(R.layout.activity_customize_archive2)
    }
}
