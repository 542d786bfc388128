/*
 * Assigns OrderFragment's four view fields from a root view supplied by the caller, normally the
 * fragment's inflated view, and sets them to null in unbind. There is no single-argument form, and
 * each lookup is required, so a missing id or a mismatched type fails at bind time.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OrderFragment_ViewBinding implements Unbinder {
    public OrderFragment target;

    @UiThread
    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
        target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
        target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
        // The field rl_content is tied to the recycle_view_layoutid id; the names differ, so a
        // rename on either side must keep this pairing.
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'rl_content'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFragment target = this.target;
        // Unbind may run only once; a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOrder = null;
        target.srlOrder = null;
        target.flNetState = null;
        target.rl_content = null;
    }
}
