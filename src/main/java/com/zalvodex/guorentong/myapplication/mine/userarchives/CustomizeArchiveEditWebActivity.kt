/*
 * Holds the id, user and tenant of an archive for editing, received through its launcher. The
 * companion launcher packs the three values as extras under matching keys. initData reads them
 * back as strings, and missing extras become empty strings. Only the layout is set here; initView
 * and initListeners do nothing, and no code in this class reads the stored values after initData.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

class CustomizeArchiveEditWebActivity : CommonBaseActivity() {
    var id = ""
    var userId = ""
    var tenantId = ""
    companion object ArchiveEditLauncher {
        fun start(
            context: Context,
            id: String,
            userId: String,
            tenantId: String
        ) {
            val intent = Intent(context, CustomizeArchiveEditWebActivity::class.java).apply {
                putExtra("id", id)
                putExtra("userId", userId)
                putExtra("tenantId", tenantId)
            }
            context.startActivity(intent)
        }
    }
    override fun initData() {
        id = if (intent.getStringExtra("id")==null) "" else intent.getStringExtra("id")!!
        userId = if (intent.getStringExtra("userId")==null) "" else intent.getStringExtra("userId")!!
        tenantId = if (intent.getStringExtra("tenantId")==null) "" else intent.getStringExtra("tenantId")!!

    }

    override fun initView() {
    }


    override fun initListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_archive_edit_web)
    }

}
