package com.gensee.callback;

import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;

/* Stand-in for the Gensee streaming SDK type IChatCallBack, which no registry serves: only the members the app calls. */
public interface IChatCallBack {
    void onChatJoinConfirm(boolean confirm);
    void onChatWithPublic(UserInfo from, ChatMsg msg);
    void onChatWithPersion(UserInfo from, ChatMsg msg);
    void onChatEnable(boolean enable);
}
