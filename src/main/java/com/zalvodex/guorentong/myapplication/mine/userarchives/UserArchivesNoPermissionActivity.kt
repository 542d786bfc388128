/*
 * Shows a screen built from the activity_user_archives_no_permission layout, with an empty title
 * in the shared title bar. The start helper launches it from any Context, and it has no data
 * loading or listeners.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

class UserArchivesNoPermissionActivity :CommonBaseActivity() {
    companion object{
        fun start(context: Context){
            Intent(context,UserArchivesNoPermissionActivity::class.java).apply {
                context.startActivity(this)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_archives_no_permission)
    }

    override fun initData() {

    }

    override fun initListeners() {

    }

    override fun initView() {
        showTitleLayout("")
    }
}
