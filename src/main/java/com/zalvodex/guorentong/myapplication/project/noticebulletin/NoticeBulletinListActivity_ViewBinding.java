/*
 * Assigns the activity's annotated view fields by looking up each id under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as the
 * root, so the activity's layout must already be set. unbind may run only once, and afterwards the
 * activity reads these fields as null.
 */
package com.zalvodex.guorentong.myapplication.project.noticebulletin;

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

public class NoticeBulletinListActivity_ViewBinding implements Unbinder {
  private NoticeBulletinListActivity target;

  @UiThread
  public NoticeBulletinListActivity_ViewBinding(NoticeBulletinListActivity target) {
    // Searches the whole window, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeBulletinListActivity_ViewBinding(NoticeBulletinListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing, and the typed form also throws if the view is of
    // another class. The quoted field name appears in that error.
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notice_bulletin_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notice_bulletin_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeBulletinListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.courseTitleTextView = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.mRlEmpty = null;
    target.mPbEmptyLoader = null;
    target.mTvEmpty = null;
    target.net_freshButton = null;
  }
}
