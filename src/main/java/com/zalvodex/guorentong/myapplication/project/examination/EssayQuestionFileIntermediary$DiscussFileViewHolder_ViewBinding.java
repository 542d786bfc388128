/*
 * ButterKnife binding for DiscussFileViewHolder: the constructor finds the required tv_file
 * TextView in the row view and stores it in the holder's tvFile field. unbind clears that field
 * and drops the target, and calling it a second time throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class EssayQuestionFileIntermediary$DiscussFileViewHolder_ViewBinding implements Unbinder {
    public EssayQuestionFileIntermediary.DiscussFileViewHolder target;

    @UiThread
    public EssayQuestionFileIntermediary$DiscussFileViewHolder_ViewBinding(EssayQuestionFileIntermediary.DiscussFileViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a TextView; the quoted
        // field name is used in that error message.
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EssayQuestionFileIntermediary.DiscussFileViewHolder target = this.target;
        // A null target means unbind already ran, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFile = null;
    }
}
