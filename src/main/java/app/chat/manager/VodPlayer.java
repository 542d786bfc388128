/*
 * Wraps a Gensee VOD site lookup and a VODPlayer behind one object. init asks VodSite for the VOD
 * object, and onVodObject stores its id and publishes a share address and subject. startPlay or
 * restartPlay then attaches the stored views and starts playback with this object as the callback.
 * Player callbacks update the shared fields (playerState, playing, prePosition, seekPosition) and
 * forward to whichever optional listeners are set. onInit applies a pending seek, or the status
 * and position loaded by restoreState. A non-looping stop releases the player and replaces it with
 * a fresh VODPlayer.
 */
package app.chat.manager;

import android.content.Context;
import android.os.Bundle;

import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.entity.VodParam;
import com.gensee.entity.VodPlayParam;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.offline.OnHistoryErrCodeListener;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodMr;
import com.gensee.vod.VodSite;

import java.util.List;

import app.webcast.WebcastPrefs;

public class VodPlayer implements VodSite.OnVodListener, GSOLPlayer.OnOLPlayListener {
    public static final String KEY_PLAYER_STATUS = "VOD_SAVE_PLAYER_STATUS";
    public static final String KEY_PLAY_POSITION = "VOD_SAVE_PLAY_POSITION";
    public static final String KEY_PLAY_SPEED_RATE = "VOD_SAVE_PLAY_SPEED_RATE";
    public static final int STATE_PLAYING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_STOPPED = 2;
    public static final String TAG = "VodPlayerImp";
    public VODPlayer player;
    public VodSite vodSite;
    /**
     * Set true as soon as play is requested, before any callback, and false only on a non-looping
     * stop; togglePlayback and the seek methods check it so a second play is not started while the
     * state still reads STOPPED.
     */
    public boolean playing = false;
    public String vodId = "";
    /**
     * Starts as STATE_PLAYING before anything has played, so pause() and togglePlayback() act on a
     * fresh player as if it were playing.
     */
    public int playerState = STATE_PLAYING;
    public GSVideoView videoView;
    public GSDocViewGx docView;
    public PageSizeListener pageSizeListener;
    public VideoListener videoListener;
    public PlaybackListener playbackListener;
    public DocInfoListener docInfoListener;
    public ChatListener2 chatListener;
    public QaHistoryListener qaListener;
    public VodListener vodListener;
    /**
     * Target position for the next onInit when not restoring; onInit seeks there only when it is
     * above 0, and onPlayStop resets it to 0.
     */
    public int seekPosition = 0;
    /**
     * Holds the last play position, which the control bar sets on each onPosition tick, or the
     * last completed seek; reset to 0 on stop. saveState persists this value.
     */
    public int prePosition = 0;
    /**
     * Set only by pause() and cleared in onPlayResume, so resume() undoes a pause made through
     * pause() but not one made through togglePlayback().
     */
    public boolean pausedByUser = false;
    public PlaySpeed playSpeed = PlaySpeed.SPEED_NORMAL;
    /**
     * Filled by restoreState together with savedStatus and savedPosition, and consumed once by the
     * next onInit, which clears it.
     */
    public boolean restoringState = false;
    public int savedStatus = STATE_PLAYING;
    public int savedPosition = 0;
    public boolean videoStarted = false;
    public InitParam initParam;

    public interface VideoListener {
        void onVideoStart();

        void onReady();
    }

    public interface VodListener {
        void onPlayerReady();

        void onSubject(String subject);

        void onVodErr(int errCode);

        void onVodPrepare();
    }

    public interface PlaybackListener {
        void onResumed();

        void onPaused();

        void onStopped();

        void onSeekDone(int timestamp);

        void onPositionChanged(int position);

        void onDurationKnown(int totalDuration);

        void onPlayError(int errCode);

        void onSpeedChanged(PlaySpeed speed);
    }

    public interface ChatListener2 {
        void onChatMessages(List<ChatMsg> messages);
    }

    public interface DocInfoListener {
        void onDocInfos(List<DocInfo> docInfos);

        void onPageCount(int total);
    }

    public interface QaHistoryListener {
        void onQaHistoryLoaded(List<QAMsg> msgs, int pageIndex, boolean hasMore);
    }

    public interface PageSizeListener {
        void onPageSize2(int extra, int pageIndex, int totalPage);
    }

    /**
     * Sets the static GenseeConfig.isNeedChatMsg flag, shared by every instance, before creating
     * the first player.
     */
    public VodPlayer() {
        GenseeConfig.isNeedChatMsg = true;
        player = new VODPlayer();
    }

    /**
     * Does nothing until onVodObject has supplied a non-empty id; results arrive later through
     * onQaHistory.
     */
    public void loadQaHistory(int currentPage, OnHistoryErrCodeListener errCodeListener) {
        if (vodId != null && !"".equals(vodId)) {
            vodSite.getQaHistory(vodId, currentPage, errCodeListener);
        }
    }

    /**
     * Lookup is asynchronous: the id arrives in onVodObject, and failures arrive in onVodErr.
     */
    public void init(Context ctx, InitParam param) {
        initParam = param;
        VodSite.init(ctx, null);
        vodSite = new VodSite(ctx);
        vodSite.setVodListener(this);
        vodSite.getVodObject(param);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isVideoStarted() {
        return videoStarted;
    }

    /**
     * Must run before onInit to take effect there. The stored speed int is used as an index into
     * PlaySpeed.values(). A null bundle clears the restore flag, so onInit falls back to
     * seekPosition.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoringState = true;
            savedStatus = savedInstanceState.getInt(KEY_PLAYER_STATUS);
            savedPosition = savedInstanceState.getInt(KEY_PLAY_POSITION);
            playSpeed = PlaySpeed.values()[savedInstanceState.getInt(KEY_PLAY_SPEED_RATE)];
        } else {
            restoringState = false;
        }
    }

    public void resume() {
        if (pausedByUser) {
            player.resume();
        }
    }

    /**
     * Writes the same three keys restoreState reads: current state, last position and the speed's
     * getValue().
     */
    public void saveState(Bundle outState) {
        outState.putInt(KEY_PLAYER_STATUS, playerState);
        outState.putInt(KEY_PLAY_POSITION, prePosition);
        outState.putInt(KEY_PLAY_SPEED_RATE, playSpeed.getValue());
    }

    public void pause() {
        if (playerState == STATE_PLAYING) {
            pausedByUser = true;
            player.pause();
        }
    }

    /**
     * Only requests the change; playerState is updated later by onPlayPause or onPlayResume. When
     * the state reads STOPPED, a new play starts only if none is already pending.
     */
    public void togglePlayback() {
        if (playerState == STATE_PLAYING) {
            player.pause();
        } else if (playerState == STATE_PAUSED) {
            player.resume();
        } else if (playerState == STATE_STOPPED) {
            GenseeLog.d(TAG, "pause bOnPlaying = " + playing);
            if (!playing) {
                startPlay();
            }
        }
    }

    /**
     * Unlike startPlay, skips the empty-id check, the VodMr re-registration and the speed reset,
     * and sets playing before calling play.
     */
    public void restartPlay() {
        videoStarted = false;
        playing = true;
        player.setGSVideoView(videoView);
        player.setGSDocViewGx(docView);
        player.play(vodId, this, "", false);
    }

    /**
     * Resets the player to normal speed; onInit later re-applies the stored playSpeed through
     * setSpeed. With an empty id nothing happens and playing stays false.
     */
    private void startPlay() {
        videoStarted = false;
        if (!"".equals(vodId)) {
            VodMr.getIns().putVodObj(VodMr.getIns().getVodObjById(vodId));
            player.setGSVideoView(videoView);
            player.setGSDocViewGx(docView);
            player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
            player.play(vodId, this, "", false);
            playing = true;
        }
    }

    /**
     * stopPlayer runs first, and it skips stop when the state already reads STOPPED.
     */
    public void release() {
        stopPlayer();
        if (null != player) {
            player.release();
        }
    }

    /**
     * Always records the target. While paused, it also resumes so the jump plays. When stopped
     * with no play pending, it starts playback and lets onInit seek. For example, stopped,
     * seekTo(30000) sets seekPosition to 30000, then startPlay runs, then onInit calls
     * player.seekTo(30000).
     */
    public void seekTo(int timestamp) {
        if (player != null) {
            seekPosition = timestamp;
            if (playerState != STATE_STOPPED) {
                GenseeLog.d(TAG, "seekTo timeStamp = " + timestamp);
                player.seekTo(timestamp);
                if (playerState == STATE_PAUSED) {
                    player.resume();
                }
            } else if (!playing) {
                startPlay();
            }
        }
    }

    /**
     * Unlike seekTo, an active player only seeks: seekPosition is not updated and a paused player
     * stays paused. The target is stored only when a new play must be started.
     */
    public void seekToDeferred(int timeStamp) {
        if (player != null) {
            if (playerState != STATE_STOPPED) {
                player.seekTo(timeStamp);
            } else if (!playing) {
                seekPosition = timeStamp;
                startPlay();
            }
        }
    }

    private void stopPlayer() {
        if (player != null && playerState != STATE_STOPPED) {
            player.stop();
        }
    }

    /**
     * The view is kept so startPlay can attach it again after onPlayStop replaces the player.
     */
    public void setDocView(GSDocViewGx docView) {
        this.docView = docView;
        player.setGSDocViewGx(docView);
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onDocInfo(List<DocInfo> docInfos) {
        if (docInfoListener != null && docInfos != null) {
            docInfoListener.onDocInfos(docInfos);
        }
    }

    @Override
    public void onChat(List<ChatMsg> chatMsgs) {
        if (chatListener != null) {
            chatListener.onChatMessages(chatMsgs);
        }
    }

    @Override
    public void onCaching(boolean isCaching) {

    }

    @Override
    public void onError(int error) {
        GenseeLog.d(TAG, "onError() called with: errCode = [" + error + "]");
        if (null != playbackListener) {
            playbackListener.onPlayError(error);
        }
        // For error code 5, seek back to the last play position. When prePosition is 0, nothing
        // is retried.
        if (error == 5) {
            if (player != null && prePosition > 0) {
                GenseeLog.d(TAG, "onError prePosition = " + prePosition);
                player.seekTo(prePosition);
            }
        }
    }

    /**
     * Order matters: duration and ready listeners first, then setSpeed re-applies the stored
     * speed, then the position is restored. For example, restoring a paused state with
     * savedPosition 12000 seeks to 12000 and pauses. playerState becomes PAUSED only when
     * onPlayPause arrives.
     */
    @Override
    public void onInit(int code, boolean isVideo, int totalTime, List<DocInfo> docInfos) {
        GenseeLog.d(TAG, "onInit() called with: result = [" + code + "], haveVideo = [" + isVideo + "], duration = [" + totalTime + "], docInfos = [" + docInfos + "]");
        if (null != playbackListener) {
            playbackListener.onDurationKnown(totalTime);
        }
        if (vodListener != null) {
            vodListener.onPlayerReady();
        }
        // onReady fires only while no video frame has started, so a later onInit after video began
        // does not repeat it.
        if (!isVideoStarted() && videoListener != null) {
            videoListener.onReady();
        }
        setSpeed(playSpeed);
        if (!restoringState) {
            if (seekPosition > 0) {
                player.seekTo(seekPosition);
            }
            playerState = STATE_PLAYING;
        } else {
            if (savedStatus == STATE_PLAYING) {
                if (savedPosition > 0) {
                    player.seekTo(savedPosition);
                }
                playerState = STATE_PLAYING;
            } else if (savedStatus == STATE_PAUSED) {
                if (savedPosition > 0) {
                    player.seekTo(savedPosition);
                }
                player.pause();
            } else {
                player.stop();
                onPlayStop();
            }
            // Cleared so later onInit calls, for example after a loop restart, use seekPosition
            // instead of the saved values.
            restoringState = false;
        }
        if (docInfoListener != null && docInfos != null) {
            docInfoListener.onDocInfos(docInfos);
        }
    }

    @Override
    public void onLayoutSet(int width, int height) {

    }

    @Override
    public void onPageSize(int extra, int pageIndex, int totalPage) {
        if (null != pageSizeListener) {
            pageSizeListener.onPageSize2(extra, pageIndex, totalPage);
        }
        if (docInfoListener != null) {
            docInfoListener.onPageCount(totalPage);
        }
    }

    @Override
    public void onPlayPause() {
        GenseeLog.d(TAG, "onPlayPause: ");
        if (null != playbackListener) {
            playbackListener.onPaused();
        }
        // Listeners are notified before playerState changes, so during onPaused the state still
        // reads the previous value; onPlayResume follows the same order.
        playerState = STATE_PAUSED;
    }

    @Override
    public void onPlayResume() {
        GenseeLog.d(TAG, "onPlayPause: ");
        if (null != playbackListener) {
            playbackListener.onResumed();
        }
        playerState = STATE_PLAYING;
        pausedByUser = false;
    }

    /**
     * Both positions are reset before branching, so a loop starts from 0. On the non-looping path
     * the state is marked STOPPED before release(), so release skips player.stop(). The fresh
     * VODPlayer has no views until startPlay or restartPlay attaches them.
     */
    @Override
    public void onPlayStop() {
        GenseeLog.d(TAG, "onPlayStop: ");
        VodParam vodParam = VodMr.getIns().getVodObjById(vodId);
        boolean isLoop = vodParam != null && vodParam.isLoop();
        GenseeLog.d(TAG, "onPlayStop: loop = " + isLoop);
        seekPosition = 0;
        prePosition = 0;
        if (isLoop) {
            startPlay();
        } else {
            if (playbackListener != null) {
                playbackListener.onStopped();
            }
            playing = false;
            GenseeLog.d(TAG, "onPlayStop bOnPlaying = " + playing);
            playerState = STATE_STOPPED;
            release();
            player = new VODPlayer();
        }
    }

    @Override
    public void onPosition(int timestamp) {
        if (null != playbackListener) {
            playbackListener.onPositionChanged(timestamp);
        }
    }


    @Override
    public void onVideoSize(int width, int height, int extra) {

    }

    @Override
    public void onBroadCastMsg(List<BroadCastMsg> broadCastMsgs) {

    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> vodQaMsgs, int currentPage, boolean last) {
        if (qaListener != null) {
            qaListener.onQaHistoryLoaded(vodQaMsgs, currentPage, last);
        }
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> vodChatMsgs, int currentPage, boolean last) {

    }

    @Override
    public void onChatCensor(String msgId, String censorMsg) {

    }

    @Override
    public void onRecordInfo(long startTime, long recordTime, long pagebitSet) {

    }

    @Override
    public void onSeek(int timestamp) {
        GenseeLog.d(TAG, "onSeek: position = " + timestamp);
        if (null != playbackListener) {
            playbackListener.onSeekDone(timestamp);
        }
        // Stored after the listener runs; onError uses this position for its retry seek, and
        // saveState persists it.
        prePosition = timestamp;
    }

    @Override
    public void onVodDetail(VodObject vodObj) {

    }

    @Override
    public void onVideoStart() {
        videoStarted = true;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVodErr(int error) {
        if (vodListener != null) {
            vodListener.onVodErr(error);
        }
    }

    /**
     * The share address is built only for TRAINING and WEBCAST; other service types store an empty
     * string. The training form uses the param number, and the webcast form uses the received vod
     * id. The subject is stored and forwarded only when a vodListener is set.
     */
    @Override
    public void onVodObject(String vodId) {
        this.vodId = vodId;
        if (initParam != null) {
            // share address depends on the service type
            String url = "";
            if (initParam.getServiceType() == ServiceType.TRAINING) {
                url = String.format("http://%s/training/site/v/%s", initParam.getDomain(), initParam.getNumber());
            } else if (initParam.getServiceType() == ServiceType.WEBCAST) {
                url = String.format("http://%s/webcast/site/vod/play-%s", initParam.getDomain(), vodId);
            }
            WebcastPrefs.getInstance().setShareAddr(url);
        }
        if (vodListener != null) {
            vodListener.onVodPrepare();
            VodPlayParam param = VodMr.getIns().getVodObjById(vodId);
            if (param != null) {
                WebcastPrefs.getInstance().setSubject(param.getVodSubject());
                vodListener.onSubject(param.getVodSubject());
            }
        }
    }

    public void setVideoView(GSVideoView videoView) {
        this.videoView = videoView;
        player.setGSVideoView(videoView);
    }

    public void setDocInfoListener(DocInfoListener docInfoListener) {
        this.docInfoListener = docInfoListener;
    }

    public void setChatListener(ChatListener2 chatListener) {
        this.chatListener = chatListener;
    }

    public void setPageSizeListener(PageSizeListener pageSizeListener) {
        this.pageSizeListener = pageSizeListener;
    }

    public void setVodListener2(VodListener vodListener) {
        this.vodListener = vodListener;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setQaListener(QaHistoryListener qaListener) {
        this.qaListener = qaListener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setPrePosition(int prePosition) {
        this.prePosition = prePosition;
    }

    /**
     * Applies to the current player at once and is remembered, so onInit re-applies it after
     * startPlay resets the speed to normal.
     */
    public void setSpeed(PlaySpeed playSpeed) {
        this.playSpeed = playSpeed;
        player.setSpeed(playSpeed, null);
        if (playbackListener != null) {
            playbackListener.onSpeedChanged(this.playSpeed);
        }
    }
}
