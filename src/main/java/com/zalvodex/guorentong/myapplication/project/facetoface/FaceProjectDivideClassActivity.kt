/*
 * Shows the face-to-face project class-division layout; only onCreate does anything, setting the
 * content view, while the base-class hooks for listeners, data and view are left empty.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

/**
 * 面授项目分班页面
 * */
class FaceProjectDivideClassActivity : CommonBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_divide_class)
    }

    override fun initListeners() {
    }

    override fun initData() {
    }

    override fun initView() {

    }
}
