/*
 * Wires the fields of CommunicationSecondReplyActivity to twelve views in its layout, and releases
 * them on unbind. The one-argument constructor looks views up under the activity window's decor
 * view, so the content view must be set first; the two-argument form accepts any root. Each found
 * view is assigned straight into the activity's field, and unbind clears them all once.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

public class CommunicationSecondReplyActivity_ViewBinding implements Unbinder {
    public CommunicationSecondReplyActivity target;

    @UiThread
    public CommunicationSecondReplyActivity_ViewBinding(CommunicationSecondReplyActivity target) {
        // Using the decor view as root means the search covers the whole window, not only the
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommunicationSecondReplyActivity_ViewBinding(CommunicationSecondReplyActivity target, View source) {
        this.target = target;

        // Every lookup is required and typed: a missing id or a wrong class throws, with the
        // quoted field text in the message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'",
                CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
                TextView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'",
                TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
                TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'",
                TextView.class);
        target.tvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tvReplyCount'",
                TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'",
                ImageView.class);
        target.rvReply = Utils.findRequiredViewAsType(source, R.id.rv_reply, "field 'rvReply'",
                RecyclerView.class);
        // The divider is only needed as a plain View, so no type check is made.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.viewHeader = Utils.findRequiredViewAsType(source, R.id.view_header, "field 'viewHeader'",
                RelativeLayout.class);
        target.flCommunicationContent = Utils.findRequiredViewAsType(source, R.id.fl_communication_content, "field 'flCommunicationContent'",
                FrameLayout.class);
        target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'",
                NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationSecondReplyActivity target = this.target;
        // Clearing target before nulling the fields makes a second unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.tvFloor = null;
        target.tvContent = null;
        target.tvTime = null;
        target.tvReplyCount = null;
        target.ivDelete = null;
        target.rvReply = null;
        target.viewLine = null;
        target.viewHeader = null;
        target.flCommunicationContent = null;
        target.nsv = null;
    }
}
