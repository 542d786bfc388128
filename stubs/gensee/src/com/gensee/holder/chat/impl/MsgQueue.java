package com.gensee.holder.chat.impl;

import android.content.Context;
import com.gensee.entity.chat.AbsChatMessage;
import com.gensee.entity.chat.PrivateMessage;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Gensee streaming SDK class MsgQueue, which no registry serves: only the members the app calls. */
/*
 * The room's chat, kept in memory (the SDK keeps it in a database): the holders read pages of it.
 * "Fresh" gives the latest page, "load more" the page before the one shown; a new message goes to
 * the listeners at once while they show the latest page, and is counted as unread otherwise or while
 * the reader has scrolled up from the list's end.
 * The getters of a latest page hand it to the listener too: the app calls them and waits for it.
 */
public class MsgQueue {
    private static final MsgQueue INS = new MsgQueue();
    public static final int PAGE = 50;
    private final List<AbsChatMessage> msgs = new ArrayList<>();
    private int shownFrom;
    private int selfShownFrom;
    private int privateShownFrom;
    private int msgCount;
    private long readTime;
    private OnPublicChatHolderListener publicListener;
    private OnPrivateChatHolderListener privateListener;

    public static MsgQueue getIns() { return INS; }

    public void initMsgDb(Context context) { }

    public synchronized long getSelfUserId() {
        UserInfo self = UserManager.getIns().getMyUserInfo();
        return self == null ? -1 : self.getId();
    }

    public void setOnPublicChatHolderListener(OnPublicChatHolderListener l) { publicListener = l; }

    public void setOnPrivateChatHolderListener(OnPrivateChatHolderListener l) { privateListener = l; }

    public synchronized void addMsg(AbsChatMessage m) {
        msgs.add(m);
        if (m instanceof PrivateMessage) {
            if (privateListener != null && isPrivateLatest()) {
                long self = getSelfUserId();
                long other = m.getSendUserId() == self ? m.getReceiveUserId() : m.getSendUserId();
                getPrivateLatestMsg(self, other);
            }
            return;
        }
        if (publicListener == null) return;
        boolean unread = true;
        if (isPublicLatest()) {
            publicListener.refreshMsg(latestPage(), true);
            // The list keeps a reader who scrolled up where they read: the message counts as unread there.
            unread = !publicListener.isLvBottom();
        }
        if (unread) {
            msgCount++;
            publicListener.onNewMsgCount(msgCount);
        }
        if (m.getSendUserId() == getSelfUserId()) getSelfLatestMsg(m.getSendUserId());
    }

    private List<AbsChatMessage> publicList() {
        List<AbsChatMessage> out = new ArrayList<>();
        for (AbsChatMessage m : msgs) if (!(m instanceof PrivateMessage)) out.add(m);
        return out;
    }

    private List<AbsChatMessage> selfList(long self) {
        List<AbsChatMessage> out = new ArrayList<>();
        for (AbsChatMessage m : publicList()) if (m.getSendUserId() == self) out.add(m);
        return out;
    }

    private List<AbsChatMessage> privateList(long self, long other) {
        List<AbsChatMessage> out = new ArrayList<>();
        for (AbsChatMessage m : msgs) {
            if (m instanceof PrivateMessage && ((m.getSendUserId() == self && m.getReceiveUserId() == other)
                    || (m.getSendUserId() == other && m.getReceiveUserId() == self))) out.add(m);
        }
        return out;
    }

    private static List<AbsChatMessage> tail(List<AbsChatMessage> l, int from) {
        return new ArrayList<>(l.subList(Math.max(0, Math.min(from, l.size())), l.size()));
    }

    public synchronized List<AbsChatMessage> getMsgList() { return publicList(); }

    /** The app asks for the latest page to show the reader the newest: nothing is unread then, so the count goes to 0 and its tip hides. */
    public synchronized List<AbsChatMessage> getLatestMsgsList() {
        List<AbsChatMessage> l = latestPage();
        msgCount = 0;
        if (publicListener != null) {
            publicListener.refreshMsg(l, true);
            publicListener.onNewMsgCount(0);
        }
        return l;
    }

    private List<AbsChatMessage> latestPage() {
        List<AbsChatMessage> l = publicList();
        shownFrom = Math.max(0, l.size() - PAGE);
        return tail(l, shownFrom);
    }

    public synchronized List<AbsChatMessage> getSelfLatestMsg(long self) {
        List<AbsChatMessage> l = selfLatestPage(self);
        if (publicListener != null) publicListener.refreshSelfMsg(l, true);
        return l;
    }

    private List<AbsChatMessage> selfLatestPage(long self) {
        List<AbsChatMessage> l = selfList(self);
        selfShownFrom = Math.max(0, l.size() - PAGE);
        return tail(l, selfShownFrom);
    }

    public synchronized List<AbsChatMessage> getPrivateLatestMsg(long self, long other) {
        List<AbsChatMessage> l = privatePage(self, other);
        if (privateListener != null) privateListener.refreshMsg(l, true, other);
        return l;
    }

    private List<AbsChatMessage> privatePage(long self, long other) {
        List<AbsChatMessage> l = privateList(self, other);
        privateShownFrom = Math.max(0, l.size() - PAGE);
        return tail(l, privateShownFrom);
    }

    public synchronized boolean isPublicLatest() { return shownFrom >= Math.max(0, publicList().size() - PAGE - 1); }
    public synchronized boolean isSelfLatest() { return true; }
    public synchronized boolean isPrivateLatest() { return true; }

    public synchronized int getMsgCount() { return msgCount; }
    public synchronized void setMsgCount(int count) { msgCount = count; }
    public synchronized void updateRtChatMsgReadFlag(long time) { readTime = time; }

    public synchronized void onMessageFresh() {
        msgCount = 0;
        if (publicListener != null) publicListener.onPullMsg(latestPage(), true);
    }

    public synchronized void onMessageLoadMore() {
        List<AbsChatMessage> l = publicList();
        shownFrom = Math.max(0, shownFrom - PAGE);
        if (publicListener != null) publicListener.onLoadMsg(tail(l, shownFrom), shownFrom + PAGE >= l.size());
    }

    public synchronized void onSelfMessageFresh(long self) {
        if (publicListener != null) publicListener.onPullSelfMsg(selfLatestPage(self), true);
    }

    public synchronized void onSelfMessageLoadMore(long self) {
        List<AbsChatMessage> l = selfList(self);
        selfShownFrom = Math.max(0, selfShownFrom - PAGE);
        if (publicListener != null) publicListener.onLoadSelfMsg(tail(l, selfShownFrom), true);
    }

    public synchronized void onPrivateMessageFresh(long self, long other) {
        if (privateListener != null) privateListener.onPullMsg(privatePage(self, other), true, other);
    }

    public synchronized void onPrivateMessageLoadMore(long self, long other) {
        List<AbsChatMessage> l = privateList(self, other);
        privateShownFrom = Math.max(0, privateShownFrom - PAGE);
        if (privateListener != null) privateListener.onLoadMsg(tail(l, privateShownFrom), true, other);
    }

    public synchronized void resetSelfList() { selfShownFrom = 0; }
    public synchronized void resetToUserList() { privateShownFrom = 0; }

    public synchronized void clear() { msgs.clear(); msgCount = 0; shownFrom = 0; }

    public synchronized void release() {
        clear();
        publicListener = null;
        privateListener = null;
    }

    public void closedb() { }

    public interface OnPublicChatHolderListener {
        void onNewMsgCount(int count);
        void refreshMsg(List<AbsChatMessage> list, boolean latest);
        void onLoadMsg(List<AbsChatMessage> list, boolean latest);
        void onPullMsg(List<AbsChatMessage> list, boolean latest);
        void refreshSelfMsg(List<AbsChatMessage> list, boolean latest);
        void onLoadSelfMsg(List<AbsChatMessage> list, boolean latest);
        void onPullSelfMsg(List<AbsChatMessage> list, boolean latest);
        void onCancelMsg(List<AbsChatMessage> list, boolean latest);
        void onSelfCancelMsg(List<AbsChatMessage> list, boolean latest);
        boolean isLvBottom();
        boolean isSelfLvBottom();
    }

    public interface OnPrivateChatHolderListener {
        void refreshMsg(List<AbsChatMessage> list, boolean latest, long ownerId);
        void onPullMsg(List<AbsChatMessage> list, boolean latest, long ownerId);
        void onLoadMsg(List<AbsChatMessage> list, boolean latest, long ownerId);
        boolean isLvBottom();
    }
}
