/*
 * Holds one shared Player and serves as both its play listener and its vote listener. A caller
 * gets the shared instance, sets a Context, and can build an InitParam with createInitParam. It
 * then calls join, which hands the context, the parameters and this object to the player, and
 * after that registers this object for vote events. setVideoView routes the player's video to a
 * given view. Every player and vote callback below only writes its own name to the log under TAG,
 * ignores its arguments and changes no state.
 */
package liveroom;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.media.IVideoIndication;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;

import app.util.LogUtils2;

import java.util.List;

public class GenseeLiveListener implements OnPlayListener, OnVoteListener {
    /**
     * Created by the first getInstance call and then returned to every later caller, so all
     * callers share one Player.
     */
    public static GenseeLiveListener instance;
    public final static String TAG = "GenseeUtils";
    /**
     * Created together with the listener and never replaced; join and setVideoView both act on
     * this same Player.
     */
    public final Player player = new Player();
    /**
     * Handed to player.join as it is, so setContext has to be called before join.
     */
    public Context context;

    public static GenseeLiveListener getInstance() {
        if (instance == null) {
            instance = new GenseeLiveListener();
        }
        return instance;
    }

    /**
     * Only builds the parameters; it neither stores them nor touches the player, so the result
     * still has to be passed to join.
     */
    public InitParam createInitParam(String domain, String number,
                                     String nickName, String joinPwd) {
        InitParam initParam = new InitParam();
        initParam.setDomain(domain);
        initParam.setNumber(number);
        initParam.setNickName(nickName);
        initParam.setJoinPwd(joinPwd);
        // The service type is always TRAINING on this path, whatever the caller wants; the four
        // strings are set as given.
        initParam.setServiceType(ServiceType.TRAINING);
        return initParam;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置参数，进入房间
     */
    public void join(InitParam initParam) {
        // A null parameter returns before the player is touched, so no vote listener is registered
        // either.
        if (initParam == null) {
            return;
        }
        // Passing this makes the player report its events to the overrides below; the vote
        // listener is registered only after join has been started.
        player.join(context, initParam, this);
        player.setOnVoteListener(this);
    }

    /**
     * Forwards the view straight to the shared Player; this object keeps no reference to it.
     */
    public void setVideoView(IVideoIndication videoIndication) {
        player.setGSVideoView(videoIndication);
    }

    /**
     * Each player callback from here on writes only its own name at error level under TAG;
     * arguments such as this audio level are dropped.
     */
    @Override
    public void onAudioLevel(int i) {
        LogUtils2.e(TAG, "onAudioLevel: ");
    }

    @Override
    public void onCaching(boolean b) {
        LogUtils2.e(TAG, "onCaching: ");
    }

    @Override
    public void onCameraNotify(int i) {
        LogUtils2.e(TAG, "onCameraNotify: ");
    }

    @Override
    public void onDocSwitch(int i, String s) {
        LogUtils2.e(TAG, "onDocSwitch: ");
    }

    @Override
    public void onDoubleTeacherStatusChange(int i) {
        LogUtils2.e(TAG, "onDoubleTeacherStatusChange: ");
    }

    /**
     * The error code is not written to the log; only the callback name appears.
     */
    @Override
    public void onErr(int i) {
        LogUtils2.e(TAG, "onErr: ");
    }

    @Override
    public void onFileShare(int i, String s, String s1) {
        LogUtils2.e(TAG, "onFileShare: ");
    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {
        LogUtils2.e(TAG, "onFileShareDl: ");
    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {
        LogUtils2.e(TAG, "onGetUserInfo: ");
    }

    @Override
    public void onGotoPay(PayInfo payInfo) {
        LogUtils2.e(TAG, "onGotoPay: ");
    }

    @Override
    public void onHongbaoEnable(boolean b) {
        LogUtils2.e(TAG, "onHongbaoEnable: ");
    }

    @Override
    public void onIdcList(List<PingEntity> list) {
        LogUtils2.e(TAG, "onIdcList: ");
    }

    @Override
    public void onInvite(int i, boolean b) {
        LogUtils2.e(TAG, "onInvite: ");
    }

    /**
     * The result code i is not logged, so every join outcome produces the same log line.
     */
    @Override
    public void onJoin(int i) {
        LogUtils2.e(TAG, "onJoin: ");

    }

    @Override
    public void onLeave(int i) {
        LogUtils2.e(TAG, "onLeave: ");
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {
        LogUtils2.e(TAG, "onLiveInfo: ");
    }

    @Override
    public void onLiveText(String s, String s1) {
        LogUtils2.e(TAG, "onLiveText: ");
    }

    @Override
    public void onLottery(int i, String s) {
        LogUtils2.e(TAG, "onLottery: ");
    }

    @Override
    public void onMedalPraise(MedalPraiseResult medalPraiseResult) {
        LogUtils2.e(TAG, "onMedalPraise: ");
    }

    @Override
    public void onMicNotify(int i) {
        LogUtils2.e(TAG, "onMicNotify: ");
    }

    @Override
    public void onModuleFocus(int i) {
        LogUtils2.e(TAG, "onModuleFocus: ");
    }

    @Override
    public void onPageSize(int i, int i1, int i2) {
        LogUtils2.e(TAG, "onPageSize: ");
    }

    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {
        LogUtils2.e(TAG, "onPublicMsg: ");
    }

    @Override
    public void onPublish(boolean b) {
        LogUtils2.e(TAG, "onPublish: ");
    }

    @Override
    public void onReconnecting() {
        LogUtils2.e(TAG, "onReconnecting: ");
    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {
        LogUtils2.e(TAG, "onRedBagTip: ");
    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {
        LogUtils2.e(TAG, "onRewordEnable: ");
    }

    @Override
    public void onRollcall(int i) {
        LogUtils2.e(TAG, "onRollcall: ");
    }

    @Override
    public void onRosterTotal(int i) {
        LogUtils2.e(TAG, "onRosterTotal: ");
    }

    @Override
    public void onScreenStatus(boolean b) {
        LogUtils2.e(TAG, "onScreenStatus: ");
    }

    @Override
    public void onSubject(String s) {
        LogUtils2.e(TAG, "onSubject: ");
    }

    @Override
    public void onThirdVote(String s) {
        LogUtils2.e(TAG, "onThirdVote: ");
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        LogUtils2.e(TAG, "onUserJoin: ");
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        LogUtils2.e(TAG, "onUserLeave: ");
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        LogUtils2.e(TAG, "onUserUpdate: ");
    }

    @Override
    public void onVideoBegin() {
        LogUtils2.e(TAG, "onVideoBegin: ");
    }

    @Override
    public void onVideoDataNotify() {
        LogUtils2.e(TAG, "onVideoDataNotify: ");
    }

    @Override
    public void onVideoEnd() {
        LogUtils2.e(TAG, "onVideoEnd: ");
    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {
        LogUtils2.e(TAG, "onVideoSize: ");
    }

    /**
     * The vote callbacks, registered in join through setOnVoteListener, follow the same log-only
     * pattern.
     */
    @Override
    public void onVotePostUrl(String s, long l) {
        LogUtils2.e(TAG, "onVotePostUrl: ");
    }

    @Override
    public void onVotePublish(VotePlayerGroup votePlayerGroup) {
        LogUtils2.e(TAG, "onVotePublish: ");
    }

    @Override
    public void onVotePublishResult(VotePlayerGroup votePlayerGroup) {
        LogUtils2.e(TAG, "onVotePublishResult: ");
    }

    @Override
    public void onVoteSubmitRet(int i) {
        LogUtils2.e(TAG, "onVoteSubmitRet: ");
    }
}
