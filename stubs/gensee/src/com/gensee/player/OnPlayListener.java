/*
 * Of these callbacks, Player here calls only onJoin (JOIN_OK or JOIN_ERR_PARAM), onMicNotify and
 * onCameraNotify (only while joined) and onLeave, always with 0.
 */
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;
import java.util.List;

/* Stand-in for the Gensee streaming SDK type OnPlayListener, which no registry serves: only the members the app calls. */
public interface OnPlayListener {
    void onAudioLevel(int level);
    void onCaching(boolean caching);
    void onCameraNotify(int status);
    void onDocSwitch(int docType, String docName);
    void onDoubleTeacherStatusChange(int status);
    void onErr(int errCode);
    void onFileShare(int cmd, String fileName, String fileUrl);
    void onFileShareDl(int ret, String fileUrl, String fileSavePath);
    void onGetUserInfo(UserInfo[] users);
    void onGotoPay(PayInfo payInfo);
    void onHongbaoEnable(boolean enable);
    void onIdcList(List<PingEntity> list);
    void onInvite(int type, boolean isOpen);
    void onJoin(int result);
    void onLeave(int reason);
    void onLiveInfo(LiveInfo liveInfo);
    void onLiveText(String language, String text);
    void onLottery(int cmd, String info);
    void onMedalPraise(MedalPraiseResult result);
    void onMicNotify(int notify);
    void onModuleFocus(int focus);
    void onPageSize(int pos, int width, int height);
    void onPublicMsg(BroadCastMsg msg);
    void onPublish(boolean isPlaying);
    void onReconnecting();
    void onRedBagTip(RewardResult rewardResult);
    void onRewordEnable(boolean enable, boolean payEnable);
    void onRollcall(int timeout);
    void onRosterTotal(int total);
    void onScreenStatus(boolean isAs);
    void onSubject(String subject);
    void onUserJoin(UserInfo user);
    void onUserLeave(UserInfo user);
    void onUserUpdate(UserInfo user);
    void onVideoBegin();
    void onVideoDataNotify();
    void onVideoEnd();
    void onVideoSize(int width, int height, boolean isAs);
}
