/*
 * Sends the user to a registration screen chosen by the activity's systemType. It passes the
 * project, class list, course, org and class ids so that screen can act on this course.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseProjectDescActivity
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

//报名
class RegistrationClickListener(
    private val target: View,
    private val minDoubleClickSpace: Long,
    private val activity: OfflineCourseDescActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps less than minDoubleClickSpace milliseconds after the last recorded one are dropped,
        // except on Checkable views.
        if (currentTimeMillis - getLastClickTime(target) > minDoubleClickSpace || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            // systemType comes from the check state and stays -1 until then; any value other than
            // 0 or 1 makes the tap do nothing.
            when (activity.systemType) {
                0 -> {
                    ProjectDetailH5Activity.startForResult(
                        activity, activity.projectId,
                        true,
                        activity.classIdList,
                        activity.courseId,
                        activity.orgId,
                        activity.classId
                    )
                }
                // Only this branch needs stateProjectId, subProjectId and rootSelId, which
                // applyCheckState fills only when system is 1.
                1 -> {
                    ChooseProjectDescActivity.startDual(
                        activity, activity.projectId,
                        activity.stateProjectId, activity.subProjectId, activity.rootSelId, true,
                        activity.classIdList,
                        activity.courseId,
                        activity.orgId,
                        activity.classId
                    )
                }
            }
        }
    }
}
