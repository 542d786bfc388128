package com.gensee.room;

import android.content.Context;

import com.gensee.entity.LiveInfo;
import com.gensee.entity.LoginResEntity;
import com.gensee.media.IVideoIndication;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.user.UserManager;
import com.gensee.view.GSDocViewGx;

/* Stand-in for the Gensee streaming SDK class RtSimpleImpl, which no registry serves: only the members the app calls. */
/*
 * The room session: it owns the RtSdk, starts the join (init, then join) and receives the room's
 * callbacks. The app subclasses it and overrides the callbacks it needs.
 */
public class RtSimpleImpl {
    private RtSdk rtSdk;
    private long videoActiveId;
    private IVideoIndication videoView;

    public RtSdk getRtSdk() {
        if (rtSdk == null) {
            rtSdk = new RtSdk(this);
        }
        return rtSdk;
    }

    public Context onGetContext() { return null; }

    public void setChatCallback(com.gensee.callback.IChatCallBack cb) { getRtSdk().setChatCallback(cb); }

    public void setVoteCallback(com.gensee.callback.IVoteCallBack cb) { getRtSdk().setVoteCallback(cb); }

    public String onSettingQuery(String key) { return ""; }

    /** Joins with the join parameter (invite text) the site handed out after init. */
    public void joinWithParam(Context context, String param) {
        getRtSdk().initWithParam(param);
    }

    public void joinWithLaunchCode(Context context, String launchCode) {
        getRtSdk().initWithParam(launchCode);
    }

    public void joinWithWebApi(LoginResEntity entity) {
        getRtSdk().initWithParam(entity == null ? null : entity.getWebcastId());
    }

    /** Init done: a good init joins the room; a failed one ends in onRoomJoin with an error. */
    public void onInit(boolean ok) {
        if (ok) {
            getRtSdk().join();
        } else {
            onRoomJoin(RtSdk.JOIN_ERR_PARAM, null, false);
        }
    }

    public void onJoin(boolean ok) { }

    public void onRoomJoin(int result, UserInfo self, boolean svrFailover) { }

    public void leave(boolean end) {
        getRtSdk().leave(end);
    }

    public void onRelease(int reason) { }

    public long getVideoActiveId() { return videoActiveId; }

    public void setGSDocViewGx(GSDocViewGx docView) { getRtSdk().setGSDocViewGx(docView); }

    /** Shows the user's own camera in the room (the local preview). */
    /** Shows the active video in the view set by setVideoView. */
    public void displayVideo() { displayVideo(videoActiveId); }

    public void unDisplayVideo() { unDisplayVideo(videoActiveId); }

    public void setVideoView(IVideoIndication view) { videoView = view; }

    public boolean displayVideo(long userId) { return getRtSdk().displayVideo(userId, null); }

    public boolean unDisplayVideo(long userId) { return getRtSdk().unDisplayVideo(userId, null); }

    public void OnUpgradeNotify(String url) { }
    public void onAsBegin(long userId) { }
    public void onAsEnd() { }
    public void onAudioJoinConfirm(boolean ok) { }
    public void onAudioLevel(int level, long userId) { }
    public void onAudioMicAvailable(boolean available) { }
    public void onAudioMicClosed() { }
    public void onAudioMicOpened() { }
    public void onAudioSpeakerOpened() { }
    public void onChatMode(int mode) { }
    public void onLiveInfo(LiveInfo info) { }
    public void onLodPause(LiveodItem item) { }
    public void onLodStart(LiveodItem item) { }
    public void onLodStop(LiveodItem item) { }
    public void onLottery(byte cmd, String info) { }
    public void onNetworkReport(byte level) { }
    public void onRoomBroadcastMsg(String msg) { }
    public void onRoomData(String key, long value) { }
    public void onRoomHanddown(long userId) { }
    public void onRoomHandup(long userId, String data) { }
    public void onRoomPublish(State state) { }
    public void onRoomReconnecting() { }
    public void onRoomRecord(State state) { }
    public void onRoomRollcall(int timeout) { }
    public void onRoomRollcallAck(long userId) { }
    public void onRoomUserJoin(UserInfo user) { UserManager.getIns().addUser(user); }
    public void onRoomUserLeave(UserInfo user) { UserManager.getIns().removeUser(user.getId()); }
    public void onRoomUserUpdate(UserInfo user) { UserManager.getIns().addUser(user); }
    public void onSettingSet(String key, String value) { }
    public void onSettingSet(String key, int value) { }
    public void onVideoActived(UserInfo user, boolean active) {
        if (user != null) {
            videoActiveId = active ? user.getId() : (videoActiveId == user.getId() ? 0 : videoActiveId);
        }
    }
    public void onVideoCameraClosed() { }
    public void onVideoCameraOpened() { }
    /** A frame of the shown video: drawn in the view set by setVideoView. */
    public void onVideoDataRender(long userId, int width, int height, int frameFormat, float displayRatio, byte[] data) {
        if (videoView != null) {
            videoView.onReceiveFrame(data, width, height);
        }
    }
    public void onVideoEnd() { }
    public void onVideoJoin(UserInfo user) { }
    public void onVideoJoinConfirm(boolean ok) { }
    public void onVideoLeave(long userId) { }
    public void onVideoStart() { }
    public void renderVideo(long userId, int width, int height, int frameFormat, float displayRatio, byte[] data) { }
}
