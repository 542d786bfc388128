/*
 * Connects CourseAiEasyLearnFragment to its layout: the constructor finds the mwv_ai_easy view in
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

public class CourseAiEasyLearnFragment_ViewBinding implements Unbinder {
    public CourseAiEasyLearnFragment target;

    @UiThread
    public CourseAiEasyLearnFragment_ViewBinding(CourseAiEasyLearnFragment target, View source) {
        this.target = target;

        target.mwv_ai_easy = Utils.findRequiredViewAsType(source, R.id.mwv_ai_easy, "field 'mwv_ai_easy'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseAiEasyLearnFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mwv_ai_easy = null;
    }
}
