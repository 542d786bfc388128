/*
 * Binds each comment row of the lesson comment list: author name, text, relative time and avatar.
 * The fragment feeds it the first page and adds later pages through `addData`.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LessonCommentBean;
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader;
import com.zalvodex.guorentong.myapplication.widget.CircleImageView;

import app.util.DateUtils;

import java.util.List;

public class LessonCommentAdapter extends BaseQuickAdapter<LessonCommentBean.DataBean.VoBean, BaseViewHolder> {

    public List<LessonCommentBean.DataBean.VoBean> items;


    public LessonCommentAdapter(@LayoutRes int layoutResId, @Nullable List<LessonCommentBean.DataBean.VoBean> data) {
        super(layoutResId, data);

    }

    /**
     * Called by the base adapter for each visible row. The reply time is boxed and formatted as a
     * relative time.
     */
    @Override
    public void convert(BaseViewHolder helper, LessonCommentBean.DataBean.VoBean item) {
        helper.setText(R.id.tv_nick_name, item.getMemberName())
                .setText(R.id.tv_comment, item.getContent())
                .setText(R.id.tv_time, DateUtils.formatRelativeTime(Long.valueOf(item.getReplyTime())));
        CircleImageView imageView = (CircleImageView) helper.convertView.findViewById(R.id.civ_head_portrait);
        // Loads the avatar URL into the circular image view of the row.
        ImageLoader.getInstance().loadImage(mContext, item.getLogoImage(), imageView, 3);
    }
}
