/*
 * Syncs the locally saved auto-publish setting to the room after a host joins. Once the join is
 * confirmed with code 1 for a host, the next setting update compares the room's auto-publish flag
 * with the saved "KEY_QA_AUTO_PUBLISH" value. If they differ, it sends the saved value to the
 * room. The flag is then cleared, so later updates are ignored until another confirmation.
 */
package app.qa2;

import com.gensee.callback.IQACallback;
import com.gensee.qa.QaQuestion;
import com.gensee.utils.GenseeLog;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastPrefs;

/**
 * 主持人加入问答后，首次收到设置更新时，按本地保存的自动发布设置同步问答状态
 */
public class QaAutoPublishHandler implements IQACallback {

    public boolean joinConfirmed = false;


    @Override
    public void onQaJoinConfirm(int i) {
        if (i == 1 && RtLiveRoom.getInstance().isHostRole()) {
            joinConfirmed = true;
        }
    }
    @Override
    public void onQaSettingUpdate(boolean isAutoDispatchQuestion, boolean isAutoPublishQuestion, boolean isQAEnable) {
        if (joinConfirmed) {
            boolean bTrue = WebcastPrefs.getInstance().getBoolean("KEY_QA_AUTO_PUBLISH");
            GenseeLog.d("qaSetState isAutoDispatchQuestion = " + isAutoDispatchQuestion + " isAutoPublishQuestion = " + isAutoPublishQuestion + " bTrue = " + bTrue + " isQAEnable = " + isQAEnable);
            // Only the publish flag is replaced by the saved value; the dispatch and enable values
            // just received are sent back unchanged.
            if (isAutoPublishQuestion != bTrue) {
                RtLiveRoom.getInstance().setQaState(isAutoDispatchQuestion, bTrue, isQAEnable);
            }
            joinConfirmed = false;
        }
    }

    @Override
    public void onQaQuestion(QaQuestion question, int action) {

    }

}
