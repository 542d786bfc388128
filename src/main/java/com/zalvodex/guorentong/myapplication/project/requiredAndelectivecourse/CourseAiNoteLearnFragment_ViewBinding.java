/*
 * Connects CourseAiNoteLearnFragment to its layout: the constructor finds the mwv_ai_note view in
 * source and stores it as a MyWebView in the fragment's field, throwing if it is missing or of
 * another type. unbind clears that field and the link to the fragment; a second call throws
 * IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CourseAiNoteLearnFragment_ViewBinding implements Unbinder {
    public CourseAiNoteLearnFragment target;

    @UiThread
    public CourseAiNoteLearnFragment_ViewBinding(CourseAiNoteLearnFragment target, View source) {
        this.target = target;

        target.mwv_ai_note = Utils.findRequiredViewAsType(source, R.id.mwv_ai_note, "field 'mwv_ai_note'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseAiNoteLearnFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mwv_ai_note = null;
    }
}
