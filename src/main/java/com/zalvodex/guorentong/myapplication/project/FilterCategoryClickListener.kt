/*
 * Opens the fragment's shared filter popup with the sort options when the category label is
 * tapped. A tap goes through only if more than intervalMillis have passed since the time stored on
 * the target view, or if that view is Checkable. A tap that goes through stores the current time.
 * Nothing opens while the fragment's filterPopup is null, which is the case before
 * setupFilterPopup runs and after onDestroyView. The analytics call runs on every tap, throttled
 * or not.
 */
package com.zalvodex.guorentong.myapplication.project

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.fragment_my_project_list.*

internal class FilterCategoryClickListener(
    private val targetView: android.view.View,
    private val intervalMillis: Long,
    private val fragment: MyProjectListFragment
) : android.view.View.OnClickListener {
    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    override fun onClick(view: android.view.View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - targetView.getLastClickTime() > intervalMillis
            || targetView is android.widget.Checkable
        ) {
            targetView.setLastClickTime(currentTimeMillis)
            val textView = targetView as android.widget.TextView
            val auxiliaryMainLayout =
                android.view.LayoutInflater.from(fragment.activity)
                    .inflate(R.layout.pup_selectlist, null)
            val auxiliarySubLayout =
                android.view.LayoutInflater.from(fragment.activity)
                    .inflate(R.layout.search_param_item, null)
            val popup = fragment.filterPopup
            if (popup != null) {
                // The "orderBy" tag is what the fragment's selection callback matches to update
                // categoryCode.
                popup.showWithAdapter(
                    app.util.CommonUtils.getScreenWidth(fragment.activity),
                    app.util.CommonUtils.getScreenHeight(fragment.activity),
                    app.adapter4.SearchListAdapter(
                        fragment.activity,
                        fragment.listBeans
                    ),
                    auxiliaryMainLayout,
                    auxiliarySubLayout,
                    fragment.rlFilter,
                    fragment.tvCategory,
                    "orderBy",
                    true
                )
            }
        }
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(
            view
        )
    }
}
