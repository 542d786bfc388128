/*
 * Connects the course-and-test activity's progress bar, rate and requirement texts, attention
 * icon, course list, module label and filter menu to its fields, looking each one up by id. The
 * one-argument constructor uses the activity's decor view as the search root, so the content view
 * must already be set. unbind nulls the same fields after clearing its own target, so it works
 * once and throws on a second call.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class CourseAndTestActivity_ViewBinding implements Unbinder {
    public CourseAndTestActivity target;

    @UiThread
    public CourseAndTestActivity_ViewBinding(CourseAndTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseAndTestActivity_ViewBinding(CourseAndTestActivity target, View source) {
        this.target = target;

        // Lookups run in order, and the first missing or mistyped view throws; fields bound before
        // it keep their values.
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.rvCourseAndTest = Utils.findRequiredViewAsType(source, R.id.rvCourseAndTest, "field 'rvCourseAndTest'", RecyclerView.class);
        target.tvModule = Utils.findRequiredViewAsType(source, R.id.tv_module, "field 'tvModule'", TextView.class);
        target.llFilterMenu = Utils.findRequiredViewAsType(source, R.id.ll_filter_menu, "field 'llFilterMenu'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseAndTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field the constructor set, so the activity no longer holds these views after
        // unbinding.
        target.pbRate = null;
        target.tvRate = null;
        target.ivAttention = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.tvAchieve = null;
        target.rvCourseAndTest = null;
        target.tvModule = null;
        target.llFilterMenu = null;
    }
}
