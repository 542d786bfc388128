/*
 * Base for in-meeting screens other than InMeetingActivity itself. On a resume it appends a hidden
 * BreakoutTipMenuContainer to the layout root until one has been added. It also closes the screen
 * on finishUi and rebroadcasts configuration changes on the default EventBus.
 */
package com.huawei.hwmconf.presentation.view.activity;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hwmconf.presentation.view.InMeetingBaseView;
import com.huawei.hwmconf.presentation.view.component.breakout.BreakoutTipMenuContainer;
import com.huawei.hwmlogger.HCLog;

import org.greenrobot.eventbus.EventBus;

public class InMeetingBaseActivity extends ConfBaseActivity implements InMeetingBaseView {

    public static final String TAG = InMeetingBaseActivity.class.getSimpleName();

    /**
     * Set once the container is added, so later resumes do not append another one.
     */
    public boolean hasAddBreakoutEntrance;

    @Override
    public void onResume() {
        super.onResume();
        if (hasAddBreakoutEntrance) {
            return;
        }
        if (this instanceof InMeetingActivity) {
            HCLog.d(TAG, "is InMeetingActivity");
            return;
        }
        // The first child of the content frame is the layout root; if it is not a ViewGroup the
        // flag stays false and the next resume tries again.
        View childAt = ((ViewGroup) (findViewById(android.R.id.content))).getChildAt(0);
        if (childAt instanceof  ViewGroup) {
            LinearLayout breakoutTipMenuContainer = new BreakoutTipMenuContainer(this);
            breakoutTipMenuContainer.setVisibility(View.GONE);
            ((ViewGroup) childAt).addView(breakoutTipMenuContainer);
            hasAddBreakoutEntrance = true;
        } else {
            HCLog.e(TAG, "root view is not view group");
        }
    }


    @Override
    public void finishUi() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new configuration is handed to EventBus.getDefault().post after the base handling.
        EventBus.getDefault().post(newConfig);
    }

}
