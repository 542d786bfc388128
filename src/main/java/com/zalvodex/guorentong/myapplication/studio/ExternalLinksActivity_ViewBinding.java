/*
 * Assigns the four annotated view fields of ExternalLinksActivity from a view hierarchy and clears
 * them again on unbind. Construct it only after the layout is set, since every lookup is required
 * to find its view. A binding can be unbound once.
 */
package com.zalvodex.guorentong.myapplication.studio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class ExternalLinksActivity_ViewBinding implements Unbinder {
  public ExternalLinksActivity target;

  @UiThread
  public ExternalLinksActivity_ViewBinding(ExternalLinksActivity target) {
    // Uses the window's decor view as the root, so the whole content tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExternalLinksActivity_ViewBinding(ExternalLinksActivity target, View source) {
    this.target = target;

    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
    target.urlOutsideTheChain = Utils.findRequiredViewAsType(source, R.id.url_outside_the_chain, "field 'urlOutsideTheChain'", TextView.class);
    target.copyOutsideTheChain = Utils.findRequiredViewAsType(source, R.id.copy_outside_the_chain, "field 'copyOutsideTheChain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExternalLinksActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleNameTextView = null;
    target.backView = null;
    target.urlOutsideTheChain = null;
    target.copyOutsideTheChain = null;
  }
}
