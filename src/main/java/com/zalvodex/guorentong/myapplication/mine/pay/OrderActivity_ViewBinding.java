/*
 * Fills OrderActivity's seven view fields by finding each id under a root view, and sets them back
 * to null on unbind. The one-argument constructor uses the activity window's decor view as the
 * root, so the content layout must already be set. Each required lookup throws if the id is absent
 * or the view is of another class.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zalvodex.guorentong.myapplication.R;

public class OrderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it, which marks this binding as spent.
     */
    public OrderActivity target;

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tvTitleName'", TextView.class);
        target.llTitleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'llTitleBack'", LinearLayout.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'tvRight'", TextView.class);
        target.rlSave = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'rlSave'", RelativeLayout.class);
        target.rlHeader = Utils.findRequiredViewAsType(source, R.id.setting_top, "field 'rlHeader'", RelativeLayout.class);
        target.slTab = Utils.findRequiredViewAsType(source, R.id.sl_tab, "field 'slTab'", SlidingTabLayout.class);
        target.vpOrder = Utils.findRequiredViewAsType(source, R.id.vp_order, "field 'vpOrder'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActivity target = this.target;
        // A second unbind hits this check and throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding keeps nothing of
        // the activity.
        this.target = null;

        target.tvTitleName = null;
        target.llTitleBack = null;
        target.tvRight = null;
        target.rlSave = null;
        target.rlHeader = null;
        target.slTab = null;
        target.vpOrder = null;
    }
}
