/*
 * Binds the five views of a second-level reply row to its holder's fields, and clears them on
 * unbind. Lookups run under the row's root view when the holder calls ButterKnife.bind. Each
 * lookup is required, so a missing id or a wrong view type fails with an exception naming the
 * field. unbind may run only once: the target reference is cleared first, and a second call throws
 * IllegalStateException.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvodex.guorentong.myapplication.R;

public class CommunicationSecondReplyIntermediary$DiscussReplyViewHolder_ViewBinding implements Unbinder {

    public CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target;

    @UiThread
    public CommunicationSecondReplyIntermediary$DiscussReplyViewHolder_ViewBinding(CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
                TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'",
                TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'",
                TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'",
                ImageView.class);
        target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationSecondReplyIntermediary.DiscussReplyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the fields drops the holder's references to the row views.
        target.tvName = null;
        target.tvTime = null;
        target.tvContent = null;
        target.ivDelete = null;
        target.tvFloor = null;
    }
}
