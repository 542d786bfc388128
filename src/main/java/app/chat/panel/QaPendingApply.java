/*
 * Runnable posted by QaRefreshTask that stores the task's answer text in the holder's pendingQa
 * when layout-mode bit 1 is set, the mode is not Q&A, or auto-send is paused, so resumeAutoSend
 * can show it later.
 */
package app.chat.panel;

import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;

/**
 * 记录待提示的问答回复
 */
public class QaPendingApply implements Runnable {

    public final QaRefreshTask qaRefreshTask;

    public QaPendingApply(QaRefreshTask qaRefreshTask) {
        this.qaRefreshTask = qaRefreshTask;
    }

    @Override
    public void run() {
        if ((((BaseLiveActivity) qaRefreshTask.holder.getContext2()).getLayoutMode() & 1) != 1) {
            if (qaRefreshTask.holder.mode != ChatInputHolder.MODE_QA || !qaRefreshTask.holder.autoSend) {
                qaRefreshTask.holder.pendingQa = qaRefreshTask.text;
            }
        } else {
            qaRefreshTask.holder.pendingQa = qaRefreshTask.text;
        }
    }
}
