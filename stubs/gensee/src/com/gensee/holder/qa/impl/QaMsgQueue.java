package com.gensee.holder.qa.impl;

import android.content.Context;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.chat.impl.MsgQueue;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Gensee streaming SDK class QaMsgQueue, which no registry serves: only the members the app calls. */
/* The room's questions and answers, kept in memory, read in pages like MsgQueue. */
public class QaMsgQueue {
    private static final QaMsgQueue INS = new QaMsgQueue();
    private final List<RtQaMsg> msgs = new ArrayList<>();
    private int msgCount;
    private long readTime;
    private OnQaHolderListener listener;

    public static QaMsgQueue getIns() { return INS; }

    public void initMsgDb(Context context) { }

    public long getSelfUserId() {
        UserInfo self = UserManager.getIns().getMyUserInfo();
        return self == null ? -1 : self.getId();
    }

    public void setOnQaHolderListener(OnQaHolderListener l) { listener = l; }

    public synchronized void addQaMsgList(List<RtQaMsg> list) {
        for (RtQaMsg m : list) {
            for (int i = msgs.size() - 1; i >= 0; i--) {
                RtQaMsg old = msgs.get(i);
                if (old.getQuestId() != null && old.getQuestId().equals(m.getQuestId())
                        && (old.getAnswerId() == null || old.getAnswerId().equals(m.getAnswerId()) || m.getAnswerId() == null)) {
                    msgs.remove(i);
                }
            }
            msgs.add(m);
        }
        if (listener == null) return;
        if (isQaLatest()) {
            listener.onPullMsg(getLatestQaMsgsList(), true);
        } else {
            msgCount += list.size();
            listener.onNewMsgCount(msgCount);
        }
        listener.onPullSelfMsg(getSelfQaLatestMsg(getSelfUserId()), true);
    }

    public synchronized void addCancelMsg(RtQaMsg msg) { cancelQaMsg(msg.getQuestId(), false); }

    public synchronized void cancelQaMsg(String questionId, boolean removeAll) {
        for (int i = msgs.size() - 1; i >= 0; i--) if (questionId != null && questionId.equals(msgs.get(i).getQuestId())) msgs.remove(i);
        if (listener != null) {
            listener.onCancelMsg(getLatestQaMsgsList(), true);
            listener.onCancelSelfMsg(getSelfQaLatestMsg(getSelfUserId()), true);
        }
    }

    public synchronized List<RtQaMsg> getMsgList() { return new ArrayList<>(msgs); }
    public synchronized List<RtQaMsg> getLatestQaMsgsList() {
        return new ArrayList<>(msgs.subList(Math.max(0, msgs.size() - MsgQueue.PAGE), msgs.size()));
    }
    public synchronized List<RtQaMsg> getSelfQaLatestMsg(long self) {
        List<RtQaMsg> out = new ArrayList<>();
        for (RtQaMsg m : msgs) if (m.getQuestOwnerId() == self) out.add(m);
        return out;
    }
    public boolean isQaLatest() { return true; }
    public boolean isSelfQaLatest() { return true; }
    public synchronized int getMsgCount() { return msgCount; }
    public synchronized void setMsgCount(int count) { msgCount = count; }
    public synchronized void updateRtQaMsgReadFlag(long time) { readTime = time; }
    public synchronized void onMessageFresh() { msgCount = 0; if (listener != null) listener.refreshMsg(getLatestQaMsgsList(), true); }
    public synchronized void onMessageLoadMore() { if (listener != null) listener.onLoadMsg(getMsgList(), true); }
    public synchronized void onSelfMessageFresh(long self) { if (listener != null) listener.refreshSelfMsg(getSelfQaLatestMsg(self), true); }
    public synchronized void onSelfMessageLoadMore(long self) { if (listener != null) listener.onLoadSelfMsg(getSelfQaLatestMsg(self), true); }
    public void resetSelfList() { }
    public synchronized void clear() { msgs.clear(); msgCount = 0; if (listener != null) listener.clear(); }
    public synchronized void release() { clear(); listener = null; }
    public void closedb() { }

    public interface OnQaHolderListener {
        void onNewMsgCount(int count);
        void onPullMsg(List<RtQaMsg> msgs, boolean latest);
        void onLoadMsg(List<RtQaMsg> msgs, boolean latest);
        void onPullSelfMsg(List<RtQaMsg> msgs, boolean latest);
        void onLoadSelfMsg(List<RtQaMsg> msgs, boolean latest);
        void onCancelMsg(List<RtQaMsg> msgs, boolean latest);
        void onCancelSelfMsg(List<RtQaMsg> msgs, boolean latest);
        /** The whole list (or the user's own questions) afresh, from its latest page. */
        void refreshMsg(List<RtQaMsg> msgs, boolean latest);
        void refreshSelfMsg(List<RtQaMsg> msgs, boolean latest);
        /** The queue was emptied: what the holder cached goes too. */
        void clear();
        boolean isLvBottom();
        boolean isSelfLvBottom();
        long getSelfUserId();
    }
}
