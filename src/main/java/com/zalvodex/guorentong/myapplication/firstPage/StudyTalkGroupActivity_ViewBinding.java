/*
 * Connects the activity's eight @BindView fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root, while the two-argument form accepts any root. Each lookup is required and typed,
 * so a missing or mismatched view fails during binding rather than later.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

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

public class StudyTalkGroupActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  public StudyTalkGroupActivity target;

  @UiThread
  public StudyTalkGroupActivity_ViewBinding(StudyTalkGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyTalkGroupActivity_ViewBinding(StudyTalkGroupActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.courseTitleTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'courseTitleTextView'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.study_talk_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.study_talk_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.vg_empty_container, "field 'mRlEmpty'", RelativeLayout.class);
    target.mPbEmptyLoader = Utils.findRequiredViewAsType(source, R.id.pb_empty_loader, "field 'mPbEmptyLoader'", ProgressBar.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty_message, "field 'mTvEmpty'", TextView.class);
    target.net_freshButton = Utils.findRequiredViewAsType(source, R.id.net_fresh, "field 'net_freshButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTalkGroupActivity target = this.target;
    // A second unbind call throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    // From here on the view fields read as null, which the activity's null checks and delayed
    // runnable depend on.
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
