package com.gensee.holder.qa.impl;

import com.gensee.callback.IQACallback;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Gensee streaming SDK class AbstractQaImpl, which no registry serves: only the members the app calls. */
/* Receives the room's questions and keeps them in the QaMsgQueue. */
public abstract class AbstractQaImpl implements IQACallback {
    @Override
    public void onQaJoinConfirm(int result) { }

    @Override
    public void onQaQuestion(QaQuestion question, int action) {
        RtQaMsg m = new RtQaMsg();
        m.setQuestId(question.getStrQuestionId());
        m.setQuestion(question.getStrQuestionContent());
        m.setQuestOwnerId(question.getLlQuestionOwnerId());
        m.setQuestOwnerName(question.getStrQuestionOwnerName());
        m.setQuestTimgstamp(question.getDwQuestionTime());
        QaAnswer a = question.getLatestAnswer();
        if (a != null) {
            m.setAnswerId(a.getStrAnswerId());
            m.setAnswer(a.getStrAnswerContent());
            m.setAnswerOwner(a.getStrAnswerOwnerName());
            m.setAnswerTimestamp(a.getDwAnswerTime());
        }
        addMsg(m);
    }

    /** Puts one message into the room's Q&A queue. */
    public void addMsg(RtQaMsg m) {
        List<RtQaMsg> list = new ArrayList<>();
        list.add(m);
        QaMsgQueue.getIns().addQaMsgList(list);
    }

    @Override
    public void onQaSettingUpdate(boolean autoDispatch, boolean autoPublish, boolean enable) { }

    public void release() { QaMsgQueue.getIns().release(); }
}
