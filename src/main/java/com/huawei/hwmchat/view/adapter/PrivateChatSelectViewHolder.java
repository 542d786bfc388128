/*
 * Holds the views of one private chat selection row, found once by id in the constructor so
 * binding only sets their state. Each row has two alternative parts, containerView and
 * everyOneView, and the adapters show one and hide the other according to whether the item is the
 * "everyone" entry.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwmmobileconfui.R;

public class PrivateChatSelectViewHolder extends RecyclerView.ViewHolder {
    /**
     * 头像
     */
    public ImageView avatarImg;

    /**
     * 昵称
     */
    public TextView displayName;

    /**
     * 描述内容
     */
    public TextView description;
    /**
     * 对外标识
     */
    public TextView external;

    /**
     * 选中标记
     */
    public ImageView selectedIv;

    /**
     * @所有人
     */
    public TextView everyOneView;

    /**
     * 设备类型
     */
    public ImageView deviceType;

    /**
     * 内容容器
     */
    public View containerView;

    public PrivateChatSelectViewHolder(View itemView) {
        super(itemView);
        this.avatarImg = itemView.findViewById(R.id.private_chat_avatar);
        this.displayName = itemView.findViewById(R.id.private_chat_displayname);
        this.description = itemView.findViewById(R.id.participant_description);
        this.external = itemView.findViewById(R.id.private_chat_external);
        this.selectedIv = itemView.findViewById(R.id.private_chat_selected);
        this.everyOneView = itemView.findViewById(R.id.private_chat_everyone);
        this.deviceType = itemView.findViewById(R.id.audience_device);
        this.containerView = itemView.findViewById(R.id.audience_center_container);
    }
}
