/*
 * Finds each view that a studio row holder needs in the inflated row and stores it on the holder's
 * public fields. Unbind clears those fields again. The constructor has to run before the holder's
 * fields are read. Unbind works only once, because a second call finds target already null and
 * throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class OpenStudioIntermediary$OpenStudioViewHolder_ViewBinding implements Unbinder {
  public OpenStudioIntermediary.OpenStudioViewHolder target;

  @UiThread
  public OpenStudioIntermediary$OpenStudioViewHolder_ViewBinding(
      OpenStudioIntermediary.OpenStudioViewHolder target, View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivSupport = Utils.findRequiredViewAsType(source, R.id.iv_support, "field 'ivSupport'", ImageView.class);
    target.tvJoinInNum = Utils.findRequiredViewAsType(source, R.id.tv_join_in_num, "field 'tvJoinInNum'", TextView.class);
    target.tvSupportNum = Utils.findRequiredViewAsType(source, R.id.tv_support_num, "field 'tvSupportNum'", TextView.class);
    target.rlMainItem = Utils.findRequiredViewAsType(source, R.id.rl_main_item, "field 'rlMainItem'", RelativeLayout.class);
    // The title id comes from the cn.jzvd resource class rather than the app's own R, so the row
    // layout has to contain a view with that id or the required lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, cn.jzvd.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flSupport = Utils.findRequiredViewAsType(source, R.id.fl_support, "field 'flSupport'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenStudioIntermediary.OpenStudioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes any later unbind call hit the
    // check above.
    this.target = null;

    target.ivImage = null;
    target.ivSupport = null;
    target.tvJoinInNum = null;
    target.tvSupportNum = null;
    target.rlMainItem = null;
    target.tvTitle = null;
    target.flSupport = null;
  }
}
