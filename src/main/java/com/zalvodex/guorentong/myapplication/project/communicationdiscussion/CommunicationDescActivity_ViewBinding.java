/*
 * Looks up the activity's views inside a source view, stores each one in the matching field of
 * CommunicationDescActivity, and sets those fields back to null in unbind. The one-argument
 * constructor searches the activity window's decor view, so it only succeeds after the content
 * layout has been set. Every lookup is required: a missing id, or a view of another class, throws
 * instead of leaving the field null. Once unbind has run, target is null and a second unbind
 * throws.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvodex.guorentong.myapplication.R;

public class CommunicationDescActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  public CommunicationDescActivity target;

  @UiThread
  public CommunicationDescActivity_ViewBinding(CommunicationDescActivity target) {
    // The decor view is the root of the window hierarchy, so the search also covers the layout
    // installed with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunicationDescActivity_ViewBinding(CommunicationDescActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is absent or the view is not of the
    // requested class; the description string names the field in that message, and the view is
    // cast to the requested class.
    target.llReplyFirstLevel = Utils.findRequiredViewAsType(source, R.id.llReplyFirstLevel, "field 'llReplyFirstLevel'", LinearLayout.class);
    target.ll_like_bottom = Utils.findRequiredViewAsType(source, R.id.ll_like_bottom, "field 'll_like_bottom'", LinearLayout.class);
    target.tvCommunicationTitle = Utils.findRequiredViewAsType(source, R.id.tv_communication_title, "field 'tvCommunicationTitle'", TextView.class);
    // This lookup and the one for tvTime use a literal numeric id rather than an R.id constant;
    // the view found there still has to be a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, 2131302234, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, 2131302426, "field 'tvTime'", TextView.class);
    target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'", TextView.class);
    target.tvLikeBottom = Utils.findRequiredViewAsType(source, R.id.tv_like_bottom, "field 'tvLikeBottom'", TextView.class);
    target.imgLikeBottom = Utils.findRequiredViewAsType(source, R.id.img_like_bottom, "field 'imgLikeBottom'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tv_file, "field 'tvFile'", TextView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    target.rlFile = Utils.findRequiredViewAsType(source, R.id.rl_file, "field 'rlFile'", RelativeLayout.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'flMain'", FrameLayout.class);
    target.layoutAbnormal = Utils.findRequiredViewAsType(source, R.id.layout_abnormal, "field 'layoutAbnormal'", RelativeLayout.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    target.tabLayoutDesc = Utils.findRequiredViewAsType(source, R.id.tabLayoutDesc, "field 'tabLayoutDesc'", SlidingTabLayout.class);
    target.vpDesc = Utils.findRequiredViewAsType(source, R.id.vpDesc, "field 'vpDesc'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target into a local and nulling the field first means a repeated unbind stops at the
    // check below instead of clearing the fields twice.
    CommunicationDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the activity's references to the old view hierarchy, so any code
    // that reads these fields after unbind gets null.
    target.llReplyFirstLevel = null;
    target.ll_like_bottom = null;
    target.tvCommunicationTitle = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvReplyCount = null;
    target.tvLikeBottom = null;
    target.imgLikeBottom = null;
    target.tvDesc = null;
    target.tvFile = null;
    target.mainContent = null;
    target.appBar = null;
    target.rvFile = null;
    target.rlFile = null;
    target.flMain = null;
    target.layoutAbnormal = null;
    target.tvAbnormal = null;
    target.tabLayoutDesc = null;
    target.vpDesc = null;
  }
}
