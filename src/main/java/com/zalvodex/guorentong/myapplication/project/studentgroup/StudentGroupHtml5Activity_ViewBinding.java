/*
 * Implements Butterknife's Unbinder for StudentGroupHtml5Activity. The constructor finds each view
 * by id, casts it to its field's type and stores it in the activity's public fields, and unbind
 * nulls those same fields. topLayout and the other plain fields are never touched here.
 * findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the field, when
 * a view is missing or has the wrong type.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class StudentGroupHtml5Activity_ViewBinding implements Unbinder {
  public StudentGroupHtml5Activity target;

  @UiThread
  public StudentGroupHtml5Activity_ViewBinding(StudentGroupHtml5Activity target) {
    // Uses the window's decor view as the lookup root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentGroupHtml5Activity_ViewBinding(StudentGroupHtml5Activity target, View source) {
    this.target = target;

    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editTextLayoutID, "field 'editLayout'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootViewid, "field 'rootView'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editTextid, "field 'editText'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", Button.class);
    target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
    // title_backView is a plain View, so it is found without a type cast.
    target.title_backView = Utils.findRequiredView(source, R.id.title_back, "field 'title_backView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.html5_currency_webview, "field 'webView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentGroupHtml5Activity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editLayout = null;
    target.rootView = null;
    target.editText = null;
    target.sendButton = null;
    target.titleNameTextView = null;
    target.title_backView = null;
    target.webView = null;
  }
}
