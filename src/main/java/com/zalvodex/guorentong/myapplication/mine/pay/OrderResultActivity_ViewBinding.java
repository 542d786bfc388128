/*
 * Binds OrderResultActivity's eight view fields from a root view and sets them back to null on
 * unbind. The one-argument constructor roots the lookup at the activity window's decor view, so
 * the content must already be inflated. Every lookup is required, so an absent id or a view of
 * another class throws at bind time, and unbind is allowed once.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OrderResultActivity_ViewBinding implements Unbinder {
    public OrderResultActivity target;

    @UiThread
    public OrderResultActivity_ViewBinding(OrderResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderResultActivity_ViewBinding(OrderResultActivity target, View source) {
        this.target = target;

        // The title_name, title_back, right_top_textview and save_layout ids are the same header
        // ids that OrderActivity binds, so both layouts must contain that header with matching
        // view types.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", LinearLayout.class);
        target.rightTopTextview = Utils.findRequiredViewAsType(source, R.id.right_top_textview, "field 'rightTopTextview'", TextView.class);
        target.saveLayout = Utils.findRequiredViewAsType(source, R.id.save_layout, "field 'saveLayout'", RelativeLayout.class);
        target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
        target.tvReviewOrder = Utils.findRequiredViewAsType(source, R.id.tv_review_order, "field 'tvReviewOrder'", TextView.class);
        target.tvInstantLearning = Utils.findRequiredViewAsType(source, R.id.tv_instant_learning, "field 'tvInstantLearning'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderResultActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first leaves the binding with no hold on the activity, even while
        // the field resets below run.
        this.target = null;

        target.titleName = null;
        target.titleBack = null;
        target.rightTopTextview = null;
        target.saveLayout = null;
        target.ivResult = null;
        target.tvResult = null;
        target.tvReviewOrder = null;
        target.tvInstantLearning = null;
    }
}
