/*
 * Binds the activity's eight view fields to views found in a root view, and clears them again. The
 * one-argument constructor uses the window's decor view as that root. findRequiredViewAsType looks
 * up each id and casts the result to the given class. unbind nulls the target and every bound
 * field, and a second call throws IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.offlineandresourcesshare;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

public class OfflineAndResourceShareActivity_ViewBinding implements Unbinder {
    public OfflineAndResourceShareActivity target;

    @UiThread
    public OfflineAndResourceShareActivity_ViewBinding(OfflineAndResourceShareActivity target) {
        // The decor view holds the whole window, so every id in the content layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfflineAndResourceShareActivity_ViewBinding(OfflineAndResourceShareActivity target, View source) {
        this.target = target;

        target.do_atpc_change_textview = Utils.findRequiredViewAsType(source, R.id.do_atpc_change_textview, "field 'do_atpc_change_textview'", TextView.class);
        target.offlineWebView = Utils.findRequiredViewAsType(source, R.id.offlineactivity_webview, "field 'offlineWebView'", MyWebView.class);
        target.tvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tvRate'", TextView.class);
        target.tvAchieve = Utils.findRequiredViewAsType(source, R.id.tv_achieve, "field 'tvAchieve'", TextView.class);
        target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        target.pbRate = Utils.findRequiredViewAsType(source, R.id.pb_rate, "field 'pbRate'", CustomProgressBar.class);
        target.ivAttention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'ivAttention'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineAndResourceShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind call fail at the check above.
        this.target = null;

        target.do_atpc_change_textview = null;
        target.offlineWebView = null;
        target.tvRate = null;
        target.tvAchieve = null;
        target.tvRequire = null;
        target.tvFinish = null;
        target.pbRate = null;
        target.ivAttention = null;
    }
}
