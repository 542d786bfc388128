/*
 * Handles one new Q&A answer on the holder's queue: it first posts a QaPendingApply to record the
 * text for later, then, in Q&A mode only, posts message 40002 for an immediate reply tip unless
 * the relevant list already shows the newest item at its bottom. A positive self user id picks the
 * self-only checks, otherwise the public ones.
 */
package app.chat.panel;

import com.gensee.holder.qa.impl.QaMsgQueue;

// 问答推送任务
public class QaRefreshTask implements Runnable {
    public final ChatInputHolder holder;
    public final String text;

    public QaRefreshTask(ChatInputHolder holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        holder.post(new QaPendingApply(this));

        if (holder.mode == ChatInputHolder.MODE_QA) {
            if (QaMsgQueue.getIns().getSelfUserId() > 0) {
                // 当前是问答模式，是否自己待回复的新问答，是否在最新
                if (!QaMsgQueue.getIns().isSelfQaLatest() || holder.qaListener == null ||
                        !holder.qaListener.isSelfLvBottom()) {

                    holder.removeMessages(40002);
                    holder.postMessage(40002, text);
                }
            } else {
                // 当前是问答模式，是否公有问答，是否在最新
                if (!QaMsgQueue.getIns().isQaLatest() || holder.qaListener == null ||
                        !holder.qaListener.isLvBottom()) {

                    holder.removeMessages(40002);
                    holder.postMessage(40002, text);
                }
            }
        }
    }
}
