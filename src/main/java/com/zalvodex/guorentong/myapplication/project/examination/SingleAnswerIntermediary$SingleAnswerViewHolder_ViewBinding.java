/*
 * Connects a SingleAnswerViewHolder to the three views inside one answer row, and later lets go of
 * them. The constructor fills the holder's fields from the row view and unbind clears them, so the
 * order is bind first, then unbind once.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.richtext.HtmlTextView;

public class SingleAnswerIntermediary$SingleAnswerViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    public SingleAnswerIntermediary.SingleAnswerViewHolder target;

    @UiThread
    public SingleAnswerIntermediary$SingleAnswerViewHolder_ViewBinding(SingleAnswerIntermediary.SingleAnswerViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class. A missing
        // or mistyped view throws, with the quoted field name in the message.
        target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
        target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
        target.tvQuestionDesc = Utils.findRequiredViewAsType(source, R.id.tv_question_desc, "field 'tvQuestionDesc'", HtmlTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleAnswerIntermediary.SingleAnswerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOption = null;
        target.llOption = null;
        target.tvQuestionDesc = null;
    }
}
