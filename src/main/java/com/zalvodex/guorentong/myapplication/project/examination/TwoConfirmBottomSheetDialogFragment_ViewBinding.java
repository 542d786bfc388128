/*
 * Fills the six view fields of TwoConfirmBottomSheetDialogFragment from its inflated layout and
 * clears them again. ButterKnife.bind creates this object in the fragment's onCreateView, and the
 * fragment calls unbind from onDestroyView.
 */
package com.zalvodex.guorentong.myapplication.project.examination;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class TwoConfirmBottomSheetDialogFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the binding as released.
   */
  public TwoConfirmBottomSheetDialogFragment target;

  @UiThread
  public TwoConfirmBottomSheetDialogFragment_ViewBinding(TwoConfirmBottomSheetDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. A missing view or a wrong type
    // makes ButterKnife throw, and the quoted text names the field.
    target.tvFamousRemark = Utils.findRequiredViewAsType(source, R.id.tv_famous_remark, "field 'tvFamousRemark'", TextView.class);
    target.rlFamousRemark = Utils.findRequiredViewAsType(source, R.id.rl_famous_remark, "field 'rlFamousRemark'", RelativeLayout.class);
    target.tvGoOn = Utils.findRequiredViewAsType(source, R.id.tv_go_on, "field 'tvGoOn'", TextView.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llBottomTips = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tips, "field 'llBottomTips'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoConfirmBottomSheetDialogFragment target = this.target;
    // Because target is cleared before the fields, a repeated unbind fails here rather than
    // nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFamousRemark = null;
    target.rlFamousRemark = null;
    target.tvGoOn = null;
    target.tvWithdraw = null;
    target.tvTips = null;
    target.llBottomTips = null;
  }
}
