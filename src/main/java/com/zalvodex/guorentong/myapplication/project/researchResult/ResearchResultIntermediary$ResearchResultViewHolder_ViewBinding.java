/*
 * Finds the nine views of one result row inside a given item view by resource ID and stores them
 * in the matching fields of the holder. The constructor fills every field. unbind nulls them again
 * and may be called only once per binding. The title ID comes from cn.jzvd.R, as in the holder's
 * own @BindView annotation, while the other IDs come from the application's R class.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class ResearchResultIntermediary$ResearchResultViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until unbind. A null value marks the bindings as cleared, so a second
     * unbind fails fast.
     */
    public ResearchResultIntermediary.ResearchResultViewHolder target;

    @UiThread
    public ResearchResultIntermediary$ResearchResultViewHolder_ViewBinding(ResearchResultIntermediary.ResearchResultViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is absent from source or the view has another
        // type. The quoted field name appears in that error, so a layout without any of these IDs
        // fails here at construction.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTotalScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_score, "field 'tvScore'", TextView.class);
        target.llScore = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_score, "field 'llScore'", LinearLayout.class);
        target.tvSmallOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_small_operator, "field 'tvSmallOperator'", TextView.class);
        target.tvBigOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_big_operator, "field 'tvBigOperator'", TextView.class);
        target.llOperator = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.ll_operator, "field 'llOperator'", LinearLayout.class);
        target.tvSubmitTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_submit_time, "field 'tvSubmitTime'", TextView.class);
        target.tvReviewTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_review_time, "field 'tvReviewTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResearchResultIntermediary.ResearchResultViewHolder target = this.target;
        // Reads and clears target before touching fields, so repeated unbind calls raise
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases each view reference held by the holder, so a detached holder no longer keeps
        // the row's views reachable.
        target.tvTitle = null;
        target.tvTotalScore = null;
        target.tvScore = null;
        target.llScore = null;
        target.tvSmallOperator = null;
        target.tvBigOperator = null;
        target.llOperator = null;
        target.tvSubmitTime = null;
        target.tvReviewTime = null;
    }
}
