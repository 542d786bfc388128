/*
 * Connects a discussion-list row holder to the six text views in its row layout, and later
 * releases them. The constructor looks up each view by id under the given root and assigns it to
 * the holder's matching field. unbind then clears those fields, and it may run only once. The
 * holder's own constructor starts this through ButterKnife.bind, so binding happens once for each
 * created row.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.R;

public class CommunicationDiscussIntermediary$CommunicationDiscussViewHolder_ViewBinding implements Unbinder {

    public CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target;

    /**
     * Each lookup is required. A missing id, or a view of another type, fails with an exception
     * whose message carries the quoted field description, so the layout and the field types must
     * stay in step.
     */
    @UiThread
    public CommunicationDiscussIntermediary$CommunicationDiscussViewHolder_ViewBinding(CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_time, "field 'tvTime'",
                TextView.class);
        target.tvReplyeNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_replye_num, "field 'tvReplyeNum'",
                TextView.class);
        target.tvBrowseNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_browse_num, "field 'tvBrowseNum'",
                TextView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_like_num, "field 'tvLikeNum'",
                TextView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, com.zalvodex.guorentong.myapplication.R.id.tv_author, "field 'tvAuthor'",
                TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommunicationDiscussIntermediary.CommunicationDiscussViewHolder target = this.target;
        // Clearing target first makes unbind single-use; this check turns a repeated call into an
        // IllegalStateException rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the row views.
        target.tvTitle = null;
        target.tvTime = null;
        target.tvReplyeNum = null;
        target.tvBrowseNum = null;
        target.tvLikeNum = null;
        target.tvAuthor = null;
    }
}
