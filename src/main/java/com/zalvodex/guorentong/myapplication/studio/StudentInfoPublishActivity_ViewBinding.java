/*
 * Binds the activity's web_publish view into its webPublish field and clears the field on unbind,
 * following the ButterKnife binder pattern. The one-argument constructor looks the view up in the
 * window's decor view.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class StudentInfoPublishActivity_ViewBinding implements Unbinder {
    public StudentInfoPublishActivity target;

    @UiThread
    public StudentInfoPublishActivity_ViewBinding(StudentInfoPublishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentInfoPublishActivity_ViewBinding(StudentInfoPublishActivity target, View source) {
        this.target = target;

        // ButterKnife throws if the layout has no view with this id, or if the view is not a
        // MyWebView.
        target.webPublish = Utils.findRequiredViewAsType(source, R.id.web_publish, "field 'webPublish'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentInfoPublishActivity target = this.target;
        // A binding can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webPublish = null;
    }
}
