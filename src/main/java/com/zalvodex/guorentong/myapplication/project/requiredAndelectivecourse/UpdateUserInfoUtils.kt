/*
 * Reports a learning-page tracking event with the current user's account, display name, phone
 * number, course name and class id through BpsTracker. The class is reached through a lazily
 * created shared instance. uploadUserInfo acts as the gate: it reports only when projectMark is
 * empty and an activity is given.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.app.Activity
import app.bps.AppIdConfig
import app.bps.tracking.BpsTracker
import com.zalvodex.guorentong.myapplication.bean.User

/**
 * desc：更新用户信息工具类
 */
class UpdateUserInfoUtils {
    companion object {
        private const val TAG = "UpdateUserInfoUtils"
        private const val EMPTY = ""
        private const val LEARN_PAGE = "learn_page"

        @Volatile
        private var INSTANCE: UpdateUserInfoUtils? = null

        @JvmStatic
        fun getInstance(): UpdateUserInfoUtils = INSTANCE ?: synchronized(this) {
            INSTANCE ?: UpdateUserInfoUtils().also {
                INSTANCE = it
            }
        }
    }

    /**
     * 上报用户学习信息
     * @param activity 当前页面
     * @param projectId 班级id
     * @param courseName 课程名称
     */
    fun uploadCourseUserInfo(
        activity: Activity,
        projectId: String,
        courseName: String,
    ) {
        BpsTracker.getInstance().run {
            // The tracker is initialised on every call, before the event is tracked.
            init(activity, AppIdConfig("", false))
            var account = User.getInstance().getAccount(activity)
            var stuName = User.getInstance().getNickName(activity)
            var realName = User.getInstance().getRealName(activity)
            // The display name falls back from nickname to real name to account. For example, a
            // blank nickname and a blank real name give the account.
            if (stuName.isNullOrBlank()) { //没有昵称
                stuName = if (realName.isNullOrBlank()) { //没有真实姓名
                    account //用账号
                } else {
                    realName
                }
            }
            // The account, not a numeric id, is sent as userId, and the phone number is read fresh
            // at this point.
            trackEvent(this@UpdateUserInfoUtils, LEARN_PAGE, object : HashMap<String, Any?>() {
                init {
                    put("userId", account)
                    put("userName", stuName)
                    put("phoneNumber", User.getInstance().getMobile(activity))
                    put("courseName", courseName)
                    put("classNo", projectId)
                }
            })
        }
    }

    /**
     * 自选课程
     * 开始学习时上报信息
     */
    fun uploadUserInfo(
        activity: Activity? = null,
        projectMark: String,
        projectId: String = EMPTY,
        courseName: String = EMPTY,
    ) {
        // Any other projectMark, or a null activity, results in no report.
        if (projectMark == "") {
            activity?.let {
                uploadCourseUserInfo(it, projectId, courseName)
            }
        }
    }
}
