/*
 * Takes the selected identity and the list of identities from the intent, loads the archive menus
 * for the selected identity, and shows them. Choosing another identity in the dialog replaces
 * selected and loads again. The menu list is shared with the adapter and refilled in place on each
 * result. A click on an entry goes through open, which picks the archive screen by the entry's
 * state and type.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.UserMenuData
import com.zalvodex.guorentong.myapplication.bean.UserMenuRelationlistVo
import com.zalvodex.guorentong.myapplication.bean.UserSelData
import com.zalvodex.guorentong.myapplication.project.mediaplayer.UserSelDialog
import kotlinx.android.synthetic.main.activity_user_archives.*

/**
 * 用户档案: the archive menus of the chosen identity (unit). Each menu entry opens its archive
 * screen by the entry's type; an entry that is switched off opens the no-permission screen.
 */
class UserArchivesActivity : CommonBaseActivity() {

    /** Opens the archives for one identity; the list lets the user switch identity here. */
    object navigator {
        /**
         * The identities are copied into an ArrayList because putParcelableArrayListExtra takes
         * only an ArrayList.
         */
        fun start(context: Context, selected: UserSelData, identities: List<UserSelData>) {
            val intent = Intent(context, UserArchivesActivity::class.java)
            intent.putExtra("selected", selected)
            intent.putParcelableArrayListExtra("identities", ArrayList(identities))
            context.startActivity(intent)
        }
    }

    // Exactly five types have their own screen. Any other type, including null, opens
    // CustomizeArchiveActivity with that type, or with 0 when it is null.
    companion object {
        // Menu entry types, as the archive menu of the platform gives them.
        const val TYPE_INFO = 1
        const val TYPE_TEACHING = 2
        const val TYPE_LISTEN_EVALUATE = 3
        const val TYPE_TRAINING_PROJECT = 4
        const val TYPE_CUSTOM_LIST = 5
    }

    private val menuViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UserMenuViewModel::class.java)
    }

    // While this is null, both loadMenus and open return without doing anything.
    private var selected: UserSelData? = null
    private var identities: List<UserSelData> = emptyList()
    // The adapter is given this same list instance, so it must be changed in place and never
    // reassigned.
    private val menus: MutableList<UserMenuData> = mutableListOf()
    private lateinit var menuAdapter: UserMenuListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_archives)
    }

    override fun initData() {
        // selected has to be read here before initView calls loadMenus. Otherwise loadMenus finds
        // it null and loads nothing.
        selected = intent.getParcelableExtra("selected")
        // If the list extra is missing, the list is empty and the switch button stays hidden.
        identities = intent.getParcelableArrayListExtra<UserSelData>("identities") ?: emptyList()
        menuViewModel.commonState.observeStates(this, this)
        // A null result or null list leaves the menus empty and shows tvEmpty.
        menuViewModel.getDataLiveData().observe(this, Observer { result ->
            menus.clear()
            result?.list?.let { menus.addAll(it) }
            menuAdapter.notifyDataSetChanged()
            tvEmpty.visibility = if (menus.isEmpty()) View.VISIBLE else View.GONE
        })
        menuViewModel.getMessageLiveData().observe(this, Observer { CommonUtils.showToast(this, it) })
    }

    override fun initView() {
        showTitleLayout(getString(R.string.user_archives), showLine = true)
        menuAdapter = UserMenuListAdapter(this, menus)
        rvMenu.layoutManager = LinearLayoutManager(this)
        rvMenu.adapter = menuAdapter
        loadMenus()
    }

    private fun loadMenus() {
        // The userId goes into the URL and the tenantId into the data string, as "tenantId=<id>".
        // A missing id becomes an empty string, and a missing tenant name is shown as "--".
        val user = selected ?: return
        tvTenantName.text = user.tenantName ?: "--"
        menuViewModel.loadUrlWithData(
            ApiUrls.getInstance().archivesUserMenuUrl(this, user.userId ?: ""),
            "tenantId=" + (user.tenantId ?: "")
        )
    }

    override fun initListeners() {
        // Another identity is offered only when there is more than one.
        tvSwitch.visibility = if (identities.size > 1) View.VISIBLE else View.GONE
        tvSwitch.setOnClickListener {
            // The identities list itself is left unchanged; only the selected identity and its
            // menus change.
            UserSelDialog(this, identities) { user ->
                selected = user
                loadMenus()
            }.show()
        }
        menuAdapter.setOnItemClickListener(object : UserMenuListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, vo: UserMenuRelationlistVo?, position: Int, itemName: String) {
                vo?.let { open(it, itemName) }
            }
        })
    }

    /** Opens the archive screen of one menu entry. */
    private fun open(vo: UserMenuRelationlistVo, itemName: String) {
        val user = selected ?: return
        // Any state other than 1, null included, opens the no-permission screen.
        if (vo.state != 1) {
            UserArchivesNoPermissionActivity.start(this)
            return
        }
        val userId = user.userId ?: ""
        val tenantId = user.tenantId ?: ""
        // The name is the signed-in user's real name, not one taken from the selected identity.
        // education is always "--".
        val name = User.getInstance().getRealName(this) ?: "--"
        val tenantName = user.tenantName ?: "--"
        val education = "--"
        when (vo.type) {
            TYPE_INFO -> InfoArchiveActivity.start(this, userId, tenantId, name, tenantName, education, itemName, vo)
            // The teaching and custom-list entries pass only this activity: no identity and no
            // entry.
            TYPE_TEACHING -> TeachingArchivesActivity.getLauncher(this)
            TYPE_LISTEN_EVALUATE -> ListenEvaluateArchivesActivity.start(this, userId, tenantId, name, tenantName, education, itemName, vo)
            // Here vo.type is always TYPE_TRAINING_PROJECT, that is 4.
            TYPE_TRAINING_PROJECT -> TrainingProjcetArchivesActivity.start(this, vo.type ?: 0, userId, tenantId, name, tenantName, education, itemName, vo)
            TYPE_CUSTOM_LIST -> CustomArchivessActivity.start(this)
            else -> CustomizeArchiveActivity.start(this, vo.type ?: 0, userId, tenantId, name, tenantName, education, itemName, vo)
        }
    }
}
