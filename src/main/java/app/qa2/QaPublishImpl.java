/*
 * Overrides the question callback to keep an ordered questionList, and does not call the base
 * class handling. For actions 0 to 3, the question is appended, or it replaces its existing entry
 * found by indexOf. The listener then receives the whole list. The question's owner gets one
 * onNewAnswer per answer beyond the count already notified for that question id, and the count is
 * kept in notifiedAnswerCounts.
 */
package app.qa2;

import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;

import app.chat.manager.RtLiveRoom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QaPublishImpl extends QaManager {

    public static final String TAG = "QaPublishImpl";


    public QaListChangeListener listChangeListener;
    //问题和答案的集合
    public List<QaQuestion> questionList = new Vector<>();
    //按问题id记录已通知的答案数（questionList会被监听者就地排序）
    private final Map<String, Integer> notifiedAnswerCounts = new HashMap<>();

    public QaPublishImpl() {

    }


    public void setListChangeListener(QaListChangeListener listChangeListener) {
        this.listChangeListener = listChangeListener;
    }

    @Override
    public void onQaQuestion(QaQuestion question, int action) {
        GenseeLog.i(TAG, "onQaQuestion state:" + action + " time = " + question.getDwQuestionTime());
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
                UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
                if (userInfo == null) {
                    return;
                }
                // Inserting at the index and then removing the next slot replaces the entry in
                // place. Example: a match at index 2 puts the new object at 2, shifts the old one
                // to 3 and removes it, so the order is kept.
                int index = questionList.indexOf(question);
                if (index == -1) {
                    questionList.add(question);
                } else {
                    questionList.add(index, question);
                    questionList.remove(index + 1);
                }
                if (listChangeListener != null) {
                    listChangeListener.onQuestionListChanged(questionList);
                }
                // The number of answers already notified is recorded per question, so the owner
                // is notified once per answer.
                Integer seen = notifiedAnswerCounts.get(question.getStrQuestionId());
                // position counts every answer, including null ones. Example: with 2 already
                // notified and 3 answers now, only the third is announced and 3 is stored.
                int position = 0;
                for (QaAnswer answer : question.getQaAnswerList()) {
                    if (position++ < (seen == null ? 0 : seen) || answer == null) {
                        continue;
                    }
                    if (userInfo != null && userInfo.getId() == question.getLlQuestionOwnerId()) {
                        if (eventListener != null && answer != null) {
                            eventListener.onNewAnswer(answer.getStrAnswerOwnerName());
                        }
                    }
                }
                // The stored count follows the current list length, so a shorter list lowers it
                // and later answers past that point are announced again.
                notifiedAnswerCounts.put(question.getStrQuestionId(), position);
                break;
            default:
                break;
        }
    }

    public interface QaListChangeListener {
        void onQuestionListChanged(List<QaQuestion> questionList);

    }


}
