/*
 * Fills the eight view fields of LiveFragment from the root view a caller passes in, and clears
 * them again in unbind(). Unlike an activity binding, it has only the two-argument constructor, so
 * the caller always provides the root. Each lookup is required, so a missing id or a wrong view
 * type stops the bind.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;

public class LiveFragment_ViewBinding implements Unbinder {
    public LiveFragment target;

    @UiThread
    public LiveFragment_ViewBinding(LiveFragment target, View source) {
        this.target = target;

        // Bound as plain Views. LiveFragment still casts their layout params to
        // RelativeLayout.LayoutParams, so their parents must be RelativeLayouts.
        target.headerView = Utils.findRequiredView(source, R.id.live_top, "field 'headerView'");
        target.back_layout = Utils.findRequiredViewAsType(source, R.id.rela_background, "field 'back_layout'", RelativeLayout.class);
        target.popView = Utils.findRequiredView(source, R.id.main_live_title, "field 'popView'");
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.allLive_click_textView = Utils.findRequiredViewAsType(source, R.id.main_allLive_click_textView, "field 'allLive_click_textView'", TextView.class);
        target.mSlTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'mSlTab'", SlidingTabLayout.class);
        target.mMainVp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'mMainVp'", ViewPager.class);
    }

    /**
     * Throws if called twice. The stored target is dropped first, and each field set in the
     * constructor is then nulled.
     */
    @Override
    @CallSuper
    public void unbind() {
        LiveFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.back_layout = null;
        target.popView = null;
        target.backView = null;
        target.titleNameTextView = null;
        target.allLive_click_textView = null;
        target.mSlTab = null;
        target.mMainVp = null;
    }
}
