/*
 * Binds the detail page's eight views from a root view onto the activity's fields and clears them
 * again in unbind. The one-argument constructor uses the window's decor view as the root, so the
 * layout must already be set for the lookups to succeed. The two-argument form accepts any root
 * that holds these ids.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class CCLiveDetailActivity_ViewBinding implements Unbinder {
  public CCLiveDetailActivity target;

  @UiThread
  public CCLiveDetailActivity_ViewBinding(CCLiveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CCLiveDetailActivity_ViewBinding(CCLiveDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the root or the view has another type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    // The back view is fetched untyped because its field is a plain View.
    target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.headerTitleView = Utils.findRequiredViewAsType(source, R.id.html5_currency_top, "field 'headerTitleView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CCLiveDetailActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eight fields are nulled, so the activity no longer holds the view tree through them.
    target.rootView = null;
    target.titleNameTextView = null;
    target.title_backView = null;
    target.webView = null;
    target.rlEmpty = null;
    target.fragmentContainer = null;
    target.rlTop = null;
    target.headerTitleView = null;
  }
}
