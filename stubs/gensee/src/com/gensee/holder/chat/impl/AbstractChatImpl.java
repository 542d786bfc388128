package com.gensee.holder.chat.impl;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.entity.chat.PublicMessage;
import com.gensee.routine.UserInfo;

/* Stand-in for the Gensee streaming SDK class AbstractChatImpl, which no registry serves: only the members the app calls. */
/* Receives the room's chat and keeps it in the MsgQueue. */
public abstract class AbstractChatImpl implements IChatCallBack {
    @Override
    public void onChatJoinConfirm(boolean confirm) { }

    @Override
    public void onChatWithPublic(UserInfo from, ChatMsg msg) {
        PublicMessage m = new PublicMessage();
        fill(m, from, msg);
        MsgQueue.getIns().addMsg(m);
    }

    @Override
    public void onChatWithPersion(UserInfo from, ChatMsg msg) {
        PrivateMessage m = new PrivateMessage();
        fill(m, from, msg);
        m.setReceiveUserId(msg.getReceiverId());
        MsgQueue.getIns().addMsg(m);
    }

    @Override
    public void onChatEnable(boolean enable) { }

    static void fill(AbsChatMessage m, UserInfo from, ChatMsg msg) {
        m.setId(msg.getId());
        m.setSendUserId(from.getId());
        m.setSendUserName(from.getName());
        m.setText(msg.getContent());
        m.setRich(msg.getRichText());
        m.setTime(msg.getTimeStamp());
    }

    public void release() { MsgQueue.getIns().release(); }
}
