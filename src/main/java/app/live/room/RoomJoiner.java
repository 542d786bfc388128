/*
 * Starts a room join through RtComp and handles its callbacks. join records the params and
 * callback, configures the site for attendee-only or host-only entry, and begins initialization.
 * Errors are mapped to messages for the JoinCallback. A successful init stores a share address in
 * WebcastPrefs and rejoins RtLiveRoom with the invite message. join must run before onInited,
 * which reads the stored params.
 */
package app.live.room;

import android.content.Context;

import com.gensee.entity.InitParam;
import com.gensee.net.AbsRoomSite;
import com.gensee.net.RtComp;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.entity.JoinParams;

import app.chat.manager.RtLiveRoom;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

/**
 * 加入直播帮助类
 */
public class RoomJoiner implements RtComp.Callback {

    public JoinCallback     callback;
    public JoinParams       joinParams;

    public void join(Context context, JoinParams joinParams, JoinCallback callback) {
        this.callback = callback;
        this.joinParams = joinParams;
        AbsRoomSite site = new RtComp(context, RoomJoiner.this);
        InitParam initParam = joinParams.convertToInitParam();
        // Pub mode 0 is watching, so the site admits attendees only; every other mode joins as
        // host only.
        if (joinParams.getPubMode() == 0) {
            site.setbAttendeeOnly(true);
            site.setHostJoinOnly(false);
        } else {
            site.setbAttendeeOnly(false);
            site.setHostJoinOnly(true);
        }
        site.initWithGensee(initParam);
    }

    @Override
    public void onErr(int errCode) {
        GenseeLog.w("join onErr errCode=" + errCode);
        if (callback != null){
            String msg = ShareManager.getErrorMessage(errCode);
            callback.onFailed(msg);
        }
    }

    @Override
    public void onInited(String inviteMsg) {
        String shareAddr = "";
        // 0: webcast, 1: training
        if (joinParams.getAppServiceType() == 0){
            // inviteMsg is expected to hold "ConfID=" followed by a value that ends in a newline
            // or at the end of the text.
            // The text between them becomes the webcast id.
            String confId = "";
            if (inviteMsg != null){
                int start = inviteMsg.indexOf("ConfID=");
                if (start >= 0) {
                    // Adding 7 skips the marker itself; for text containing ConfID=abc followed by
                    // a newline and more lines, confId becomes abc.
                    confId = inviteMsg.substring(start + 7);
                    int end = confId.indexOf('\n');
                    if (end >= 0) {
                        confId = confId.substring(0, end);
                    }
                }
            }
            shareAddr = String.format("http://%s/webcast/site/entry/join-%s", joinParams.getDomain(), confId);
        } else if (joinParams.getAppServiceType() == 1){
            shareAddr = String.format("http://%s/training/site/s/%s", joinParams.getDomain(), joinParams.getNumber());
        }

        // Service types other than 0 and 1 leave the address empty, so a previously stored share
        // address is kept.
        if (!shareAddr.equals("")){
            WebcastPrefs.getInstance().setShareAddr(shareAddr);
        }
        // The rejoin runs whatever the service type, even if no address was built.
        RtLiveRoom.getInstance().rejoinWithParam(inviteMsg);
    }

    public interface JoinCallback {

        void onFailed(String msg);
    }
}
