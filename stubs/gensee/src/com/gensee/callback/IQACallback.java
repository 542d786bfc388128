package com.gensee.callback;

import com.gensee.qa.QaQuestion;

/* Stand-in for the Gensee streaming SDK type IQACallback, which no registry serves: only the members the app calls. */
public interface IQACallback {
    void onQaJoinConfirm(int result);
    void onQaQuestion(QaQuestion question, int action);
    void onQaSettingUpdate(boolean isAutoDispatchQuestion, boolean isAutoPublishQuestion, boolean isQAEnable);
}
