/*
 * Assigns the fragment's four layout views to its fields from a root view and clears them again.
 * The constructor looks up each id and throws if a view is missing or of the wrong type, naming
 * the field in the message; unbind nulls the same fields.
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

public class BillFinishFragment_ViewBinding implements Unbinder {
    private BillFinishFragment target;

    @UiThread
    public BillFinishFragment_ViewBinding(BillFinishFragment target, View source) {
        this.target = target;

        target.rvOrder = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rvOrder'", RecyclerView.class);
        target.srlOrder = Utils.findRequiredViewAsType(source, R.id.srl_order, "field 'srlOrder'", SwipeRefreshLayout.class);
        target.flNetState = Utils.findRequiredViewAsType(source, R.id.fl_net_state, "field 'flNetState'", FrameLayout.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.recycle_view_layoutid, "field 'll_content'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BillFinishFragment target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvOrder = null;
        target.srlOrder = null;
        target.flNetState = null;
        target.ll_content = null;
    }
}
