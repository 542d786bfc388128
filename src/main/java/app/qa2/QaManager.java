/*
 * Handles question callbacks and turns them into local messages and listener events. Setting
 * updates are kept in atomic flags. The voice-tag byte last seen for each question id is kept in
 * taggedAudioMap. QaPrefsCache marks each question and answer id once it is recorded, so repeated
 * callbacks add it to the message queue only once. sendQuestion goes to the room while the view is
 * visible, and becomes a local message otherwise. onPause clears the queue, its database and the
 * tags before telling the listeners. After a host's join confirmation, the first setting update
 * also pushes the saved auto-publish value.
 */
package app.qa2;

import com.gensee.callback.IQACallback;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.holder.qa.impl.AbstractQaImpl;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 问答管理，这里收敛统一问答管理，
 */
public class QaManager extends AbstractQaImpl implements IQACallback, VisibilityListener, RtLiveRoom.ReconnectListener {

    // 是否开启问答
    public AtomicBoolean enabled = new AtomicBoolean(true);
    // 是否通过服务器提问，随可见性变化
    public AtomicBoolean sendViaServer = new AtomicBoolean(true);
    /**
     * Set by onQaJoinConfirm for code 1 when the user is the host; the next onQaSettingUpdate
     * reads it and clears it.
     */
    public boolean joinConfirmed = false;
    // 是否自动分发
    public AtomicBoolean autoDispatch = new AtomicBoolean(false);
    // 是否自动生效
    public AtomicBoolean autoPublish = new AtomicBoolean(false);
    /**
     * Filled by updateQuestionState and read by getTaggedAudio and by the removal branch of
     * onQaQuestion; entries are dropped on removal, onPause and release.
     */
    public Map<String, Byte> taggedAudioMap = new HashMap<>();

    public QaListListener listListener;
    public QaResetListener resetListener;
    public QaEventListener eventListener;
    public QaVoiceListener voiceListener;

    /**
     * 本地模拟消息
     */
    public void addLocalMsg(String questId, String question, String questOwnerName, String answerId, String answer,
                            String answerOwner, long quesTime, long answerTime, long questOwnerId, boolean isReplay) {
            // Replayed messages are dropped; otherwise the message goes to the inherited queue
            // with the current time as its own timestamp, separate from the question and answer
            // times.
            if (!isReplay) {
                RtQaMsg msg = new RtQaMsg();
                msg.setAnswer(answer);
                msg.setAnswerId(answerId);
                msg.setAnswerOwner(answerOwner);
                msg.setAnswerTimestamp(answerTime);
                msg.setQuestId(questId);
                msg.setQuestion(question);
                msg.setQuestOwnerId(questOwnerId);
                msg.setQuestOwnerName(questOwnerName);
                msg.setQuestTimgstamp(quesTime);
                msg.setTimestamp(Calendar.getInstance().getTimeInMillis());
                addMsg(msg);
            }
    }

    public boolean isEnabled() {
        return enabled.get();
    }

    public byte getTaggedAudio(String questionId) {
        // An id with no entry, for example after onPause cleared the map, reads as 0, meaning no
        // voice state.
        return taggedAudioMap.get(questionId) == null ? 0 : taggedAudioMap.get(questionId);
    }

    public boolean isAutoDispatch() {
        return autoDispatch.get();
    }

    public boolean isAutoPublish() {
        return autoPublish.get();
    }


    /**
     * 发送问题：本地和在线分别处理
     */
    public void sendQuestion(String question) {

        // While question-and-answer is disabled the text is dropped. When not sending through the
        // server, the question gets a random id ending in "_self", an empty name and owner id -1
        // if there is no self user, and answer time 0.
        if (enabled.get()) {
            if (sendViaServer.get()) {
                RtLiveRoom.getInstance().addQuestion(question);
            } else {
                UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
                // 本地提问，生成questionId
                addLocalMsg(UUID.randomUUID().toString() + "_self", question, userInfo == null ? ""
                        : userInfo.getName(), "", "", "", Calendar.getInstance().getTimeInMillis(), 0,
                        userInfo == null ? -1 : userInfo.getId(), false);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Visibility alone decides the route sendQuestion takes for the next question.
        sendViaServer.set(isVisible);
    }

    @Override
    public void onPause() {
        // State is cleared before the listeners run, so any list refresh they trigger sees an
        // empty tag map.
        QaMsgQueue.getIns().release();
        QaMsgQueue.getIns().closedb();
        taggedAudioMap.clear();
        if (voiceListener != null) {
            voiceListener.onVoiceReplyStop();
        }
        if (listListener != null) {
            listListener.onListChanged();
        }
        if (resetListener != null) {
            resetListener.onReset();
        }
    }

    public void setResetListener(QaResetListener resetListener) {
        this.resetListener = resetListener;
    }

    public void setEventListener(QaEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setVoiceListener(QaVoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setListListener(QaListListener listListener) {
        this.listListener = listListener;
    }

    public void updateQuestionState(QaQuestion question) {
        // The tag is stored before the list refresh so a listener reading getTaggedAudio sees the
        // new value. Voice start is checked first, so a question that is both replying and replied
        // reports a start.
        taggedAudioMap.put(question.getStrQuestionId(), question.getTaggedAudio());
        if (listListener != null) {
            listListener.onListChanged();
        }
        if (voiceListener != null) {
            if (question.isNowReplyingByVoice()) {
                voiceListener.onVoiceReplyStart(question.getStrQuestionContent());

            } else if (question.isRepliedByVoice()) {
                voiceListener.onVoiceReplyStop();
            }
        }
    }

    @Override
    public void onQaJoinConfirm(int i) {
        if (i == 1 && RtLiveRoom.getInstance().isHostRole()) {
            joinConfirmed = true;
        }
    }

    @Override
    public void onQaQuestion(QaQuestion question, int action) {
        // Actions 0 to 2 continue to the shared handling below the switch, 6 and 7 only refresh
        // voice state, 3 removes the question, and any other action is ignored.
        switch (action) {
            case 0:
            case 1:
            case 2:
                break;

            case 6:
            case 7:
                updateQuestionState(question);
            return;

            case 3: {
                // A removed question that was tagged as replying by voice stops the voice listener
                // only if the question still reports that it is replying.
                Byte taggedAudio  = taggedAudioMap.get(question.getStrQuestionId());
                if (taggedAudio != null && taggedAudio > 0) {
                    // 4: 正在语音回复
                    if ((taggedAudio & 4) == 4) {
                        if (voiceListener != null && question.isNowReplyingByVoice()) {
                            voiceListener.onVoiceReplyStop();
                        }
                    }
                }
                taggedAudioMap.remove(question.getStrQuestionId());
                if (listListener != null) {
                    listListener.onListChanged();
                }
                UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
                boolean fromSelf;
                if (userInfo != null && userInfo.getId() == question.getLlQuestionOwnerId()) {
                    fromSelf = true;
                } else {
                    fromSelf = false;
                }
                // Emptying a cache entry lets the same id be recorded again by the empty-value
                // checks below; the owner's own question entry is kept.
                if (!fromSelf) {
                    // 清除问题的记录
                    QaPrefsCache.getInstance().putQuestionCache(question.getStrQuestionId(), "");
                }
                // 清除该问题下所有答案的记录
                for (QaAnswer ans : question.getQaAnswerList()) {
                    QaPrefsCache.getInstance().putAnswerCache(ans.getStrAnswerId(), "");
                }
                // The cancel message carries only the question id, owner id and question time;
                // every text field is empty and the answer time is 0.
                RtQaMsg msg = new RtQaMsg();
                msg.setAnswer("");
                msg.setAnswerId("");
                msg.setAnswerOwner("");
                msg.setAnswerTimestamp(0);
                msg.setQuestId(question.getStrQuestionId());
                msg.setQuestion("");
                msg.setQuestOwnerId(question.getLlQuestionOwnerId());
                msg.setQuestOwnerName("");
                msg.setQuestTimgstamp(question.getDwQuestionTime());
                msg.setTimestamp(Calendar.getInstance().getTimeInMillis());
                QaMsgQueue.getIns().addCancelMsg(msg);
                if (listListener != null) {
                    listListener.onQuestionRemoved(question.getStrQuestionId(), fromSelf);
                }
            }
            return;

            default:
                return;
        }

        // Without a self user, nothing is shown or recorded.
        UserInfo userInfo = RtLiveRoom.getInstance().getSelfUser();
        if (userInfo == null) {
            return;
        }

        // A new question (action 0) that is unpublished and asked by someone else is skipped
        // entirely; updates to it (actions 1 and 2) still pass.
        if (action == 0
                && !question.isbPublished()
                && question.getLlQuestionOwnerId() != userInfo.getId()) {
            return;
        }

        updateQuestionState(question);

        String quesId = question.getStrQuestionId();
        // An empty or missing cache value means the question was not yet recorded; the id itself
        // is stored as the marker.
        String qCache = QaPrefsCache.getInstance().getQuestionCache(quesId);
        if (qCache == null || "".equals(qCache)) {
            QaPrefsCache.getInstance().putQuestionCache(quesId, quesId);
            // 需要记录每条问题
            addLocalMsg(question.getStrQuestionId(), question.getStrQuestionContent(),
                    question.getStrQuestionOwnerName(), "", "",
                    "", question.getDwQuestionTime(), 0,
                    question.getLlQuestionOwnerId(), false);
        }
        boolean published = question.isbPublished();
        // Non-hosts see the question but none of its answers until it is published.
        if (!published && !RtLiveRoom.getInstance().isHostRole()) {
            return;
        }
        for (QaAnswer answer : question.getQaAnswerList()) {
            if (answer == null) {
                continue;
            }
            String answerId = answer.getStrAnswerId();
            String aCache = QaPrefsCache.getInstance().getAnswerCache(answerId);
            // Each answer id is recorded once; only those newly recorded answers can trigger
            // onNewAnswer.
            if (aCache == null || "".equals(aCache)) {
                QaPrefsCache.getInstance().putAnswerCache(answerId, answerId);
                // 需要记录每个answer记录
                addLocalMsg(question.getStrQuestionId(), question.getStrQuestionContent(),
                        question.getStrQuestionOwnerName(), answer.getStrAnswerId(), answer.getStrAnswerContent(),
                        answer.getStrAnswerOwnerName(), question.getDwQuestionTime(),
                        answer.getDwAnswerTime(), question.getLlQuestionOwnerId(), false);

                // Only the question's owner gets the new-answer event.
                if (userInfo == null || userInfo.getId() != question.getLlQuestionOwnerId()) {
                    continue;
                }
                if (eventListener != null && answer != null) {
                    eventListener.onNewAnswer(answer.getStrAnswerOwnerName());
                }
            }
        }
    }

    @Override
    public void onQaSettingUpdate(boolean dispatch, boolean publish, boolean isEnabled) {
        // The two auto flags are stored on every update. The enable change reaches the room and
        // the listener only when it differs from the previous value, so enabled must be set after
        // the comparison.
        autoDispatch.set(dispatch);
        autoPublish.set(publish);
        if (enabled.get() != isEnabled) {
            RtLiveRoom.getInstance().setQaEnabled(isEnabled);
            if (eventListener != null) {
                eventListener.onQaEnable(isEnabled);
            }
        }
        enabled.set(isEnabled);
        if (joinConfirmed) {
            boolean bTrue = WebcastPrefs.getInstance().getBoolean("KEY_QA_AUTO_PUBLISH");
            GenseeLog.d("qaSetState isAutoDispatchQuestion = " + dispatch + " isAutoPublishQuestion = " + publish + " bTrue = " + bTrue + " isQAEnable = " + isEnabled);
            if (publish != bTrue) {
                RtLiveRoom.getInstance().setQaState(dispatch, bTrue, isEnabled);
            }
            joinConfirmed = false;
        }
    }


    @Override
    public void release() {
        // Tags are cleared along with the inherited queue state.
        super.release();
        taggedAudioMap.clear();
    }

    public interface QaEventListener {
        void onNewAnswer(String name);

        void onQaEnable(boolean enable);

    }

    public interface QaResetListener {
        void onReset();

    }

    public interface QaVoiceListener {

        void onVoiceReplyStart(String content);

        void onVoiceReplyStop();

        void onQaTextChanged(String text);

    }

    public interface QaListListener {

        void onListChanged();

        void onQuestionRemoved(String questionId, boolean fromSelf);
    }

}
