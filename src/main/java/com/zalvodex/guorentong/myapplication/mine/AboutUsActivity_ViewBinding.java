/*
 * Binds the about screen's six annotated fields to views under the activity window or a given
 * root, and nulls them on unbind. settingTopLayout is not bound here; AboutUsActivity finds it
 * itself.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    public AboutUsActivity target;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // Uses the window's decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws, and the message names the field.
        target.titleNameTextView = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleNameTextView'", TextView.class);
        target.backView = Utils.findRequiredView(source, R.id.title_back, "field 'backView'");
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
        target.tvCopyRight = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tvCopyRight'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutUsActivity target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleNameTextView = null;
        target.backView = null;
        target.mTvAppName = null;
        target.mTvVersion = null;
        target.tvCopyRight = null;
        target.ivLogo = null;
    }
}
