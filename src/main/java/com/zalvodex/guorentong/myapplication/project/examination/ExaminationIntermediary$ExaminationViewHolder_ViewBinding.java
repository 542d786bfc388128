/*
 * Binds the view fields of an ExaminationIntermediary.ExaminationViewHolder to child views found
 * by resource id inside one item view, and releases them again on unbind. The constructor fills
 * every field and keeps the holder in a public field. unbind clears that field before nulling the
 * view fields, so a second unbind call throws instead of silently clearing twice.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

/**
 * One instance serves exactly one holder; it implements Unbinder so whoever created it can release
 * the view references later.
 */
public class ExaminationIntermediary$ExaminationViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ExaminationIntermediary$ExaminationViewHolder_ViewBinding(ExaminationIntermediary.ExaminationViewHolder holder, View view) {
        // The holder is stored before the lookups so that unbind can find it later, and so a null
        // value can mark the binding as already released.
        this.holder = holder;

        // Each lookup fails if the id is missing or the view has another type; the quoted field
        // name is the label put in that failure message. The title id comes from cn.jzvd.R while
        // the rest come from the app's R class, matching the @BindView ids declared on the holder.
        holder.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        holder.tvBigOperator = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_big_operator, "field 'tvBigOperator'", TextView.class);
        holder.tvTime = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_time, "field 'tvTime'", TextView.class);
        holder.tvState = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_state, "field 'tvState'", TextView.class);
        holder.llTime = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.ll_time, "field 'llTime'", LinearLayout.class);
        holder.tvLimitTime = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_limit_time, "field 'tvLimitTime'", TextView.class);
        holder.tvExamTime = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_exam_time, "field 'tvExamTime'", TextView.class);
        holder.ivExamTime = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.iv_exam_time, "field 'ivExamTime'", ImageView.class);
        holder.tvTotalScore = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
        holder.tvPassScore = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_pass_score, "field 'tvPassScore'", TextView.class);
        holder.tvFinalScore = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.tv_final_score, "field 'tvFinalScore'", TextView.class);
        holder.llExamTime = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.ll_exam_time, "field 'llExamTime'", LinearLayout.class);
        holder.llScore = Utils.findRequiredViewAsType(view, com.zalvodex.guorentong.myapplication.R.id.ll_score, "field 'llScore'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local so the field can be cleared first and the view fields
        // still reached through the local.
        ExaminationIntermediary.ExaminationViewHolder holder = this.holder;
        if (holder == null) {
            // A null holder means unbind has already run, so repeated calls fail fast rather than
            // touching a released holder.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Every bound field is set back to null so the holder no longer keeps the item's child
        // views reachable.
        holder.tvTitle = null;
        holder.tvBigOperator = null;
        holder.tvTime = null;
        holder.tvState = null;
        holder.llTime = null;
        holder.tvLimitTime = null;
        holder.tvExamTime = null;
        holder.ivExamTime = null;
        holder.tvTotalScore = null;
        holder.tvPassScore = null;
        holder.tvFinalScore = null;
        holder.llExamTime = null;
        holder.llScore = null;
    }

    /**
     * Non-null from construction until unbind runs; null afterwards is the sign that the bindings
     * were cleared.
     */
    public ExaminationIntermediary.ExaminationViewHolder holder;
}
