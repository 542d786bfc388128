/*
 * Connects the six view fields of a ResearchResultDescActivity to views in its layout through
 * ButterKnife's Utils lookups. It releases them in unbind, which may run once after construction.
 */
package com.zalvodex.guorentong.myapplication.project.researchResult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ResearchResultDescActivity_ViewBinding implements Unbinder {
  public ResearchResultDescActivity target;

  @UiThread
  public ResearchResultDescActivity_ViewBinding(ResearchResultDescActivity target) {
    // Searches from the window's decor view, so views anywhere in the activity's window are
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResearchResultDescActivity_ViewBinding(ResearchResultDescActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view is not of
    // the given class. All six fields are typed views.
    target.tvResearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_research_title, "field 'tvResearchTitle'", TextView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvEnclosure = Utils.findRequiredViewAsType(source, R.id.tv_enclosure, "field 'tvEnclosure'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResearchResultDescActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above, and clearing the fields stops the
    // activity from holding on to its views.
    this.target = null;

    target.tvResearchTitle = null;
    target.ivFullScreen = null;
    target.tvAnswer = null;
    target.tvEnclosure = null;
    target.tvSubmit = null;
    target.tvTips = null;
  }
}
