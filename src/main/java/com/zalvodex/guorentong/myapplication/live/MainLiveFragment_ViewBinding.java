/*
 * Connects MainLiveFragment's annotated view fields to views from the inflated layout, and
 * disconnects them again. The constructor looks up each id in the source view and assigns it to
 * the fragment. unbind clears the stored target and sets every bound field back to null, after
 * which the fragment's own null checks skip view work.
 */
package com.zalvodex.guorentong.myapplication.live;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class MainLiveFragment_ViewBinding implements Unbinder {
  public MainLiveFragment target;

  @UiThread
  public MainLiveFragment_ViewBinding(MainLiveFragment target, View source) {
    this.target = target;

    // A missing id throws, with the quoted field name in the message; the footer views are not
    // bound here because initFooterView finds them itself.
    target.recycle_view_Layout = Utils.findRequiredView(source, R.id.recycle_view_layoutid, "field 'recycle_view_Layout'");
    target.back_layout = Utils.findRequiredView(source, R.id.rela_background, "field 'back_layout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_lesson, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lesson, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_hint, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainLiveFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_view_Layout = null;
    target.back_layout = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
  }
}
