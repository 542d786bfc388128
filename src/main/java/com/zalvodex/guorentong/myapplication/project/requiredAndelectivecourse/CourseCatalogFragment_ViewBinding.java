/*
 * Connects CourseCatalogFragment to its layout: the constructor finds the course_catalog_webview
 * view in source and stores it as a MyWebView in webView, throwing if it is missing or of another
 * type. unbind clears that field and the link to the fragment; a second call throws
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

public class CourseCatalogFragment_ViewBinding implements Unbinder {
    public CourseCatalogFragment target;

    @UiThread
    public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.course_catalog_webview, "field 'webView'", MyWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseCatalogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
    }
}
