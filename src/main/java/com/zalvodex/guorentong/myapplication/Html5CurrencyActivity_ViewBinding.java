/*
 * Binds nine fields of Html5CurrencyActivity to views found by id, under the window's decor view
 * unless a source view is given, and nulls them all on unbind. Fields typed as RelativeLayout,
 * TextView, MyWebView or FrameLayout are checked by findRequiredViewAsType, and the rest are bound
 * as plain View. A missing or mistyped view fails during binding with the quoted field name in the
 * message. A field name need not match its id; rootView, for example, is bound to rootViewid.
 */
package com.zalvodex.guorentong.myapplication;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class Html5CurrencyActivity_ViewBinding implements Unbinder {
    public Html5CurrencyActivity target;

    @UiThread
    public Html5CurrencyActivity_ViewBinding(Html5CurrencyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Html5CurrencyActivity_ViewBinding(Html5CurrencyActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
        target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
        target.html5CurrencyTop = Utils.findRequiredView(source, R.id.html5_currency_top, "field 'html5CurrencyTop'");
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.tvShare = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.ivH5Back = Utils.findRequiredView(source, R.id.iv_h5_back, "field 'ivH5Back'");
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Html5CurrencyActivity target = this.target;
        // The binder is single-use: target is cleared before the fields, so a second unbind throws
        // instead of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.titleNameTextView = null;
        target.title_backView = null;
        target.webView = null;
        target.html5CurrencyTop = null;
        target.rlTop = null;
        target.tvShare = null;
        target.ivH5Back = null;
        target.fragmentContainer = null;
    }
}
