package com.huawei.hwmchat.model;

import com.huawei.hwmmobileconfui.R;

/**
 * How new chat messages show in the meeting. The id is that of the setting's popup item, and it
 * is what the setting stores.
 */
public enum ChatMessageRemindType {
    BULLET_SCREEN(R.id.hwmconf_chat_bullet_screen),
    CHAT_BUBBLE(R.id.hwmconf_chat_bubble),
    NOT_REMIND(R.id.hwmconf_not_remind);

    private final int id;

    ChatMessageRemindType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
