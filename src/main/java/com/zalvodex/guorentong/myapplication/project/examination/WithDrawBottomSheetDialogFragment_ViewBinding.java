/*
 * Fills the six view fields of WithDrawBottomSheetDialogFragment, including the loading overlay
 * and its progress bar, from the inflated layout and clears them again. ButterKnife.bind creates
 * it in onCreateView, and the fragment calls unbind from onDestroyView.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

public class WithDrawBottomSheetDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as released.
   */
  public WithDrawBottomSheetDialogFragment target;

  @UiThread
  public WithDrawBottomSheetDialogFragment_ViewBinding(WithDrawBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. A missing view or a mismatched
    // type makes ButterKnife throw an error that names the field.
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvGiveUp = Utils.findRequiredViewAsType(source, R.id.tv_give_up, "field 'tvGiveUp'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.pbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'pbEmptyLoader'", CircularProgressBar.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawBottomSheetDialogFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind fail here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvGiveUp = null;
    target.tvWithdraw = null;
    target.pbEmptyLoader = null;
    target.rlLoading = null;
  }
}
