/*
 * Finds the eleven views that CommunicationDiscussActivity uses, either in its window's decor view
 * or in a given root, assigns them to the activity's fields, and nulls those fields again in
 * unbind. The one-argument constructor depends on the content layout already being in the window.
 * Every lookup is required and throws if its id is missing, and unbind throws
 * IllegalStateException once the bindings have been cleared.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;

public class CommunicationDiscussActivity_ViewBinding implements Unbinder {
  public CommunicationDiscussActivity target;

  @UiThread
  public CommunicationDiscussActivity_ViewBinding(CommunicationDiscussActivity target) {
    // Searches the whole window hierarchy, so this constructor works only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationDiscussActivity_ViewBinding(CommunicationDiscussActivity target, View source
      ) {
    this.target = target;

    // The view at this id must be a CustomProgressBar; any other class fails the typed lookup.
    target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
    target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
    target.tvFliterMenu = Utils.findRequiredViewAsType(source, R.id.tv_fliter_menu, "field 'tvFliterMenu'", TextView.class);
    target.rlFliterMenu = Utils.findRequiredViewAsType(source, R.id.rl_fliter_menu, "field 'rlFliterMenu'", RelativeLayout.class);
    // Uses the untyped lookup, so any View at this id is accepted and no class check is made.
    target.viewHeightLine = Utils.findRequiredView(source, R.id.view_height_line, "field 'viewHeightLine'");
    target.tvKey = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tvKey'", TextView.class);
    target.rvDiscuss = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'rvDiscuss'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunicationDiscussActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind fails at the check above instead of
    // clearing the fields a second time.
    this.target = null;

    target.pbRate = null;
    target.tvRate = null;
    target.ivAttention = null;
    target.tvRequire = null;
    target.tvFinish = null;
    target.tvAchieve = null;
    target.tvFliterMenu = null;
    target.rlFliterMenu = null;
    target.viewHeightLine = null;
    target.tvKey = null;
    target.rvDiscuss = null;
  }
}
