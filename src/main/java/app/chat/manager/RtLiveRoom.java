/*
 * Wraps the RtSimpleImpl room SDK as one process-wide object that tracks a single live classroom
 * session: join state, the local user's role, audio/video device bits, publish status and per-room
 * settings. SDK callbacks such as onRoomJoin, onSettingSet, onRoomData and the audio, video and
 * LOD callbacks update the shared fields, then notify optional listener fields, numbered messages
 * to the Handler from init, RxBus events and WebcastPrefs. init supplies the Context and Handler
 * the callbacks rely on; with no Handler, every numbered message is dropped. leave and onRelease
 * call reset, which clears listeners and flags so the same instance can serve the next room.
 * avFlags, liveStatus, hostFlag and selfUser are plain fields read and written by callbacks and
 * query methods without locking.
 */
package app.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IVoteCallBack;
import com.gensee.common.RTSharedPref;
import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.LoginResEntity;
import com.gensee.pdu.PduDoc;
import com.gensee.room.RTRoom;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.LiveodItem;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ILocalVideoView;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.PhoneStateReceiver;
import com.live.genseelib.glivesdk.glive.live.BaseLiveActivity;
import com.live.genseelib.glivesdk.holder.watermark.WaterMarkType;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.event.HongbaoTracker;
import app.event.RxBus;
import app.event.RxEvents;
import app.live.room.RoomJoiner;
import app.live.room.RoomManager;
import app.live.watermark.IntEvent;
import app.live.watermark.SecondaryFlagEvent;
import app.live.watermark.WaterMarkTypeEvent;
import app.videogroup.VideoGroupManager;
import app.videogroup.VideosManager;
import app.webcast.WebcastPrefs;
import live.medal.PraiseCallbackDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Most overrides call the base RtSimpleImpl method first and then add behaviour.
 * onRoomBroadcastMsg, onRoomReconnecting and onSettingSet(String,int) call it last.
 * onSettingSet(String,String) and onJoin never call it, and onInit calls it only in some branches.
 */
public class RtLiveRoom extends RtSimpleImpl implements PhoneStateReceiver.a {
   /**
    * Bits of avFlags. The methods below test and set them with the literal values 1 to 128 rather
    * than these names, so a maintainer must search for the numbers as well as the names.
    */
   public static final int FLAG_AUDIO_JOINED = 1;
   public static final int FLAG_MIC_AVAILABLE = 2;
   public static final int FLAG_MIC_OPENED = 4;
   public static final int FLAG_MIC_PENDING = 8;
   public static final int FLAG_VIDEO_JOINED = 16;
   public static final int FLAG_VIDEO_STARTED = 32;
   public static final int FLAG_CAMERA_OPENED = 64;
   public static final int FLAG_LOD_CAMERA = 128;
   /**
    * Values of roomState, which the code also writes as literals: 2 when a join starts, 3 after a
    * successful onRoomJoin, 4 during onRoomReconnecting, and 1 after a failed join or in reset.
    */
   public static final int STATE_IDLE = 1;
   public static final int STATE_PREPARING = 1;
   public static final int STATE_JOINING = 2;
   public static final int STATE_JOINED = 3;
   public static final int STATE_RECONNECTING = 4;
   public static final int STATE_LEFT = 5;
   public static final int LIVE_NONE = 0;
   public static final int LIVE_PAUSED = 1;
   /**
    * liveStatus holds State's value from onRoomPublish and publishRoom (S_RUNNING 1, S_PAUSED 3);
    * 0 means not yet published.
    */
   public static final int LIVE_RUNNING = 3;
   /**
    * recordState receives State values in onRoomRecord, and scheduleRunningCheck compares it with
    * State.S_RUNNING.
    */
   public static final int RECORD_NONE = 0;
   public static final int RECORD_RUNNING = 1;
   public static final String LOG_TAG = "RTLive";
   /**
    * Written only by getInstance in this file. Callers reach the room through getInstance so that
    * every callback and query works on the same fields.
    */
   public static RtLiveRoom instance;
   /**
    * Wall-clock time, from System.currentTimeMillis, at which the mic was last reported open.
    * onAudioMicClosed sets it back to 0, so 0 means no open mic.
    */
   public long micOpenTime = 0L;
   /**
    * OR of the FLAG_ bits. For example, audio joined, mic available and mic open give 1|2|4 = 7. A
    * phone call then turns this into 11: bit 8 on, bit 4 off.
    */
   public int avFlags = 0;
   /**
    * Only bit 1 is used. It is set when a local roomPublish call succeeds, and while it is set,
    * onRoomPublish no longer schedules the record check. reset clears it to 0.
    */
   public int hongbaoFlags = 0;
   public int liveStatus = 0;
   public byte recordState = 0;
   /**
    * Starts at 1. It is read through getLiveStatus, isJoined (3) and isReconnecting (4), and also
    * by onAudioMicClosed.
    */
   public AtomicInteger roomState = new AtomicInteger(1);
   /**
    * Role bits from the training.user.my.role setting. isAudioJoined tests value 1, and
    * isOnlyAttendee tests values 1, 2 and 4.
    */
   public AtomicInteger userRole = new AtomicInteger(0);
   /**
    * Set when the mic closes while roomState is 4. It makes the next 3001 message carry false.
    * onAudioMicOpened sends !micStopped and then clears it, so the reopening after a reconnect
    * also reports false.
    */
   public AtomicBoolean micStopped = new AtomicBoolean(false);
   /**
    * Set from selfUser.IsHost() in onRoomJoin, cleared by onRoomUserUpdate when the local user
    * loses host status, and writable through setHostFlag. isHostRole returns this field, not the
    * user's current role.
    */
   public boolean hostFlag = false;
   public boolean hongbaoEnabled = false;
   /**
    * Written only through setCameraFlag. For a non-host it decides whether onBackgroundChange and
    * resumeSpeaker consult the background-play preference.
    */
   public AtomicBoolean cameraFlag = new AtomicBoolean(false);
   /**
    * Seeded from GenseeUtils.isInCall in init, set true by b() and false by a() and reset. While
    * it is true, resumeSpeaker does nothing.
    */
   public AtomicBoolean inCall = new AtomicBoolean(false);
   public String className = "";
   public String broadcastText = "";
   public Context context;
   /**
    * Mirrors the user.attendee.push setting. While true, countJoin counts each joining user and
    * notifyHostReady may post 1015. While false, the server's user.real.count value is applied
    * instead.
    */
   public boolean attendeePush = true;

   public boolean flashOn = false;
   /**
    * Records that the host's own video activation was deferred because a LOD was playing.
    * onLodPause or onLodStop then calls videoActive and clears it.
    */
   public boolean videoActivePending = false;
   public boolean lodStarted = false;
   /** Set while a shared screen (AS) plays, from onAsBegin to onAsEnd. */
   public boolean asStarted = false;
   /**
    * Set only for a host receiving the video.logo.data.png setting, and cleared by reset.
    */
   public boolean logoSet = false;
   public boolean barrageEnabled = true;
   /**
    * True when the local user holds the rostrum slot or counts as an asker, as computed in
    * updateRostrumState. isDocReady also needs a current document with pages.
    */
   public boolean docReady = false;
   public boolean dashangEnabled = false;
   public boolean payEnabled = false;
   /**
    * The local user as last reported by onRoomJoin or by onRoomUserUpdate for the same id. The
    * rejoin methods set it to null. reset keeps it, which leave depends on.
    */
   public UserInfo selfUser;
   public VideoRecordListener videoRecordListener;
   public Handler handler;
   public int attendeeCount;
   /**
    * Incremented by countJoin and raised to the server's user.real.count only when that value is
    * larger. The three join entry points zero it. getGiftCount returns it as text.
    */
   public long realUserCount;
   /**
    * null until a non-empty reward.range setting is parsed into amounts in fen. reset sets it back
    * to null.
    */
   public List<Integer> rewardRange = null;
   public HongbaoTracker hongbaoTracker = new HongbaoTracker();
   public PraiseCallbackDispatcher medalPraise;
   public RewardListener rewardListener;
   public RecordingListener recordingListener;
   public CameraListener cameraListener;
   public VideoListener videoListener;
   public StatusListener statusListener;
   public BarrageListener barrageListener;
   public SinkListener videoSink;
   public ReconnectListener reconnectListener;
   public FlagListener flagListener;
   public UpgradeListener upgradeListener;
   public RollcallListener rollcallListener;
   public LodListener lodListener;
   public LiveListener liveListener;
   public boolean hardwareDecode;
   /**
    * Created on the first addRosterListener call and set to null again by reset, so every loop
    * over it checks for null first.
    */
   public List<RosterListener> rosterListeners;
   public List<NetworkListener> networkListeners;
   public boolean replayMode;
   /**
    * User id from the room data key user.rostrum, where 0 means nobody holds the slot.
    * isHostOrAssistant and the medal and praise refresh methods read it.
    */
   public AtomicLong rostrumId = new AtomicLong(0L);
   /**
    * Id of the playing LOD item, recorded by onLodStart for stopLod. onLodPause and onLodStop set
    * it to "".
    */
   public String lodItemId;
   /**
    * Set by joinAfterInit. While it is true, onInit skips super.onInit, and rejoinWithLaunchCode
    * replays onInit(true) instead of joining again, clearing the flag first so that replay reaches
    * super.onInit.
    */
   public volatile boolean pendingJoinAfterInit = false;

   /**
    * Uses double-checked locking on the class, so concurrent first callers still get a single
    * instance, and logs its hash code once when it is created.
    */
   public static RtLiveRoom getInstance() {
      if (instance == null) {
         synchronized(RtLiveRoom.class) {
            if (instance == null) {
               instance = new RtLiveRoom();
               GenseeLog.d("RTLive", "getIns ins = " + instance.hashCode());
            }
         }
      }

      return instance;
   }

   private void setState(int state) {
      this.roomState.set(state);
   }

   /**
    * The argument is ignored: the request always asks for the "medal" list, capped at 50 entries,
    * with no callback.
    */
   public void requestMedalList(String var1) {
      this.getRtSdk().getPraiseRecvList("medal", 50, null);
   }

   public boolean isAsPlaying() {
      return this.asStarted;
   }

   public boolean isLodPlaying() {
      return this.lodStarted;
   }

   /**
    * Bit 32 is set by onVideoStart and cleared by onVideoEnd and by onRoomReconnecting.
    */
   public boolean isVideoStarted() {
      return (this.avFlags & 32) == 32;
   }

   /**
    * True only for a panelist who is neither host nor presenter and whose camera bit 64 is off.
    * isPresenterPanelist applies the same role test with the camera on, so for such a user exactly
    * one of the two is true.
    */
   public boolean isAudienceRole() {
      if (this.selfUser != null && !this.selfUser.IsHost() && !this.selfUser.IsPresentor() && this.selfUser.IsPanelist()) {
         if ((this.avFlags & 64) == 64) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   public boolean isHostRole() {
      return this.hostFlag;
   }

   public boolean isPresenter() {
      return this.selfUser != null && this.selfUser.IsPresentor();
   }

   public boolean isPresenterPanelist() {
      if (this.selfUser != null && !this.selfUser.IsHost() && !this.selfUser.IsPresentor() && this.selfUser.IsPanelist()) {
         if ((this.avFlags & 64) != 64) {
            return false;
         }

         return true;
      } else {
         return false;
      }
   }

   public boolean isPanelistRole() {
      return this.selfUser != null && this.selfUser.IsPanelist();
   }

   public boolean isHostUser() {
      return this.selfUser != null && this.selfUser.IsHost();
   }

   public int getAttendeeCount() {
      return this.attendeeCount;
   }

   public boolean isCameraOpened() {
      return (this.avFlags & 64) == 64;
   }

   public boolean isCameraClosed() {
      return (this.avFlags & 64) != 64;
   }

   public void setRecordingListener(RecordingListener recordingListener) {
      this.recordingListener = recordingListener;
   }

   public boolean isRostrumOpen() {
      return VideosManager.getInstance().isSelfRostrum();
   }

   /**
    * Empty text and the zero timer strings "00:00:00" and "00:00" are ignored and the previous
    * text is kept. Only clearBroadcast empties the field; reset leaves it as it is.
    */
   public void setBroadcastText(String var1) {
      if (!TextUtils.isEmpty(var1) && !var1.equals("00:00:00") && !var1.equals("00:00")) {
         this.broadcastText = var1;
      }
   }

   public String getBroadcastText() {
      return this.broadcastText;
   }

   public void clearBroadcast() {
      this.broadcastText = "";
   }

   public String getClassName() {
      return this.className;
   }

   public long getMicOpenTime() {
      return this.micOpenTime;
   }

   public boolean isBarrageEnabled() {
      return this.barrageEnabled;
   }

   public boolean isHongbaoEnabled() {
      return this.hongbaoEnabled;
   }

   /** Red packets are paid for: without the room's payment they are not offered. */
   public boolean isHongbaoHidden() {
      return !this.payEnabled;
   }

   public boolean isDashangEnabled() {
      return this.dashangEnabled;
   }

   public boolean isPayEnabled() {
      return this.payEnabled;
   }

   /**
    * Asks the doc module for the current document on every call. For example, docReady true with a
    * document of 0 pages still gives false.
    */
   public boolean isDocReady() {
      PduDoc var1 = this.getRtSdk().getDocModule().getCurrentDoc();
      return this.docReady && var1 != null && var1.getPageCount() > 0;
   }

   /**
    * Sends the listener the combined document check, not the docReady field alone.
    */
   public void refreshDocStatus() {
      if (this.recordingListener != null) {
         this.recordingListener.onRecordingToggle(this.isDocReady());
      }

   }

   public void setVideoListener(RtLiveRoom.VideoListener videoListener) {
      this.videoListener = videoListener;
   }

   public void setStatusListener(RtLiveRoom.StatusListener statusListener) {
      this.statusListener = statusListener;
   }

   public void setVideoSink(RtLiveRoom.SinkListener videoSink) {
      this.videoSink = videoSink;
   }

   public void setReconnectListener(RtLiveRoom.ReconnectListener reconnectListener) {
      this.reconnectListener = reconnectListener;
   }

   public void setFlagListener(RtLiveRoom.FlagListener flagListener) {
      this.flagListener = flagListener;
   }

   public void setUpgradeListener(RtLiveRoom.UpgradeListener upgradeListener) {
      this.upgradeListener = upgradeListener;
   }

   public void setRollcallListener(RtLiveRoom.RollcallListener rollcallListener) {
      this.rollcallListener = rollcallListener;
   }

   public void setLodListener(RtLiveRoom.LodListener lodListener) {
      this.lodListener = lodListener;
   }

   public void setLiveListener(RtLiveRoom.LiveListener liveListener) {
      this.liveListener = liveListener;
   }

   public void setVideoRecordListener(RtLiveRoom.VideoRecordListener videoRecordListener) {
      this.videoRecordListener = videoRecordListener;
   }

   /**
    * contains() relies on equals, so adding the same listener twice keeps a single entry and it is
    * notified once.
    */
   public void addRosterListener(RtLiveRoom.RosterListener var1) {
      if (this.rosterListeners == null) {
         this.rosterListeners = new ArrayList();
      }

      if (!this.rosterListeners.contains(var1)) {
         this.rosterListeners.add(var1);
      }

   }

   public void addNetworkListener(RtLiveRoom.NetworkListener var1) {
      if (this.networkListeners == null) {
         this.networkListeners = new ArrayList();
      }

      if (!this.networkListeners.contains(var1)) {
         this.networkListeners.add(var1);
      }

   }

   public boolean isReplay() {
      return this.replayMode;
   }

   public void setReplayMode(boolean replayMode) {
      this.replayMode = replayMode;
   }

   public boolean isHardwareDecode() {
      return this.hardwareDecode;
   }

   /**
    * Stores the choice, passes it to the SDK, and asks VideoGroupManager to refresh its snapshot.
    * onRoomJoin calls this with false for hosts and with the saved preference for everyone else.
    */
   public void setHardwareDecode(boolean var1) {
      this.hardwareDecode = var1;
      this.getRtSdk().setHardwareDecode(this.hardwareDecode);
      VideoGroupManager.getInstance().notifySnapshot();
   }

   public void setRewardListener(RtLiveRoom.RewardListener rewardListener) {
      this.rewardListener = rewardListener;
   }

   public List<Integer> getRewardRange() {
      return this.rewardRange;
   }

   public void setBarrageListener(RtLiveRoom.BarrageListener barrageListener) {
      this.barrageListener = barrageListener;
   }

   public String getGiftCount() {
      return this.realUserCount + "";
   }

   public void setCameraListener(RtLiveRoom.CameraListener cameraListener) {
      this.cameraListener = cameraListener;
   }

   public void setCameraFlag(boolean cameraFlag) {
      this.cameraFlag.set(cameraFlag);
   }

   /**
    * The value is handed to hongbaoTracker.setCount unchanged.
    */
   public void setRewardStep(int count) {
      this.hongbaoTracker.setCount(count);
   }

   public boolean isLogoSet() {
      return this.logoSet;
   }

   public boolean isFlashEnabled() {
      return this.flashOn;
   }

   public void setFlashOn(boolean flashOn) {
      this.flashOn = flashOn;
   }

   public void setMedalPraise(PraiseCallbackDispatcher medalPraise) {
      this.medalPraise = medalPraise;
   }

   public String getTrainingName() {
      return RTSharedPref.getIns().getString("training.user.my.name", "");
   }

   public boolean isTrainingClient() {
      return RTSharedPref.getIns().getInt("client.training.type", 0) == 1;
   }

   /**
    * Runs only while joined, and only when the praise.enable preference is 1 and the client type
    * is 1. It shows praise, passing whether the current rostrum user is host or assistant, and
    * then posts 1017.
    */
   private void refreshPraiseStatus() {
      if (this.isJoined()) {
         boolean var1 = RTSharedPref.getIns().getInt("praise.enable", 0) == 1;
         boolean var2 = this.isTrainingClient();
         if (var1 && var2) {
            this.hongbaoTracker.showPraise(var1, this.isHostOrAssistant());
            this.sendHandlerMessage(this.handler, 1017, null);
         }
      }

   }

   /**
    * Answers for the rostrum holder, not for the local user. It gives false when no one holds the
    * slot (id 0) or when UserManager does not know that id yet; otherwise it gives true when the
    * holder is host or assistant.
    */
   public boolean isHostOrAssistant() {
      long var1 = this.rostrumId.get();
      if (var1 == 0L) {
         return false;
      } else {
         UserInfo var3 = UserManager.getIns().getUserByUserId(var1);
         if (var3 == null) {
            return false;
         } else {
            return !var3.isHost() && !var3.isAssistant() ? false : true;
         }
      }
   }

   /**
    * When joined, medal.enable is 1 and the client type is 1, shows the medal UI. It enables it
    * only when someone holds the rostrum who is neither host nor assistant.
    */
   private void refreshMedalStatus() {
      if (this.isJoined()) {
         boolean var1 = RTSharedPref.getIns().getInt("medal.enable", 0) == 1;
         boolean var2 = this.isTrainingClient();
         if (var1 && var2) {
            this.hongbaoTracker.showMedal();
            if (this.rostrumId.get() != 0L && !this.isHostOrAssistant()) {
               this.hongbaoTracker.enableMedal();
            }
         }
      }

   }

   // 赞、奖杯
   private void initMedalAndPraise() {
      // Both calls need medalPraise to have been set through setMedalPraise. With both settings at
      // 1, the SDK receives two initMedalPraise calls, each naming one type and passing -2 in the
      // other slot, and only the medal branch requests the list.
      if (this.isJoined()) {
         int var1 = RTSharedPref.getIns().getInt("medal.enable", 0);
         int var2 = RTSharedPref.getIns().getInt("praise.enable", 0);
         if (var1 == 1 && this.medalPraise != null) {
            this.getRtSdk().initMedalPraise(this.medalPraise, PraiseCallbackDispatcher.MEDAL_TYPE, -2);
            this.requestMedalList("medal");
         }

         if (var2 == 1 && this.medalPraise != null) {
            this.getRtSdk().initMedalPraise(this.medalPraise, -2, PraiseCallbackDispatcher.PRAISE_TYPE);
         }
      }

   }

   /**
    * Posts 1015 with true only when the local user is host and attendeePush is on. It runs on join
    * and whenever user.attendee.push or client.training.type changes.
    */
   private void notifyHostReady() {
      if (this.selfUser != null) {
         if (this.selfUser.isHost()) {
            if (this.attendeePush) {
               this.sendHandlerMessage(this.handler, 1015, true);
            }
         }
      }
   }

   /**
    * The Q&A wrappers pass null as the SDK's result callback, so callers get no success or failure
    * report.
    */
   public void addQuestion(String question) {
      this.getRtSdk().qaAddQuestion(question, null);
   }

   public void addQaAnswer(String questionId, String answer) {
      this.getRtSdk().qaAddAnswer(questionId, answer, null);
   }

   public void publishQa(String questionId, boolean publish) {
      this.getRtSdk().qaPublish(questionId, publish, null);
   }

   public void setQaState(boolean autoDispatch, boolean autoPublish, boolean enable) {
      this.getRtSdk().qaSetState(autoDispatch, autoPublish, enable, null);
   }

   /**
    * Does nothing without a Handler. The runnable reads recordState when it runs one second later,
    * so an onRoomRecord(S_RUNNING) arriving in that second prevents a duplicate recordRoom call.
    */
   private void scheduleRunningCheck() {
      if (this.handler != null) {
         this.handler.postDelayed(new Runnable() {
            public void run() {
               if (RtLiveRoom.this.recordState != State.S_RUNNING.getValue()) {
                  RtLiveRoom.this.recordRoom(State.S_RUNNING.getValue());
               }

            }
         }, 1000L);
      }

   }

   /**
    * docReady becomes true when the rostrum slot holds the local id. Otherwise it follows
    * VideosManager.isSelfAsker, unless the asker.anno slot is exactly 0. For example, if another
    * user holds the rostrum and asker.anno is 0, the result is false even for an asker. The
    * listener is told only when the value actually changes.
    */
   private void updateRostrumState() {
      if (this.selfUser != null) {
         long var1 = VideosManager.getInstance().getRoleUserId("user.rostrum");
         long var3 = this.selfUser.getId();
         boolean var6;
         if (var1 == var3) {
            var6 = true;
         } else {
            var6 = false;
         }

         // an asker slot explicitly set to 0 means nobody may annotate as asker
         boolean var10 = VideosManager.getInstance().getRoleUserId("asker.anno") == null || VideosManager.getInstance().getRoleUserId("asker.anno").longValue() != 0L;
         boolean var5 = var6;
         if (!var6 && var10) {
            var5 = VideosManager.getInstance().isSelfAsker();
         }

         if (this.docReady != var5) {
            this.docReady = var5;
            if (this.recordingListener != null) {
               this.recordingListener.onRecordingToggle(this.isDocReady());
            }
         }
      }

   }

   /**
    * For example, liveStatus 0 with avFlags 17 (audio and video joined) gives visible true and a
    * third argument of false. avFlags 1 gives visible false and true, because video has not joined
    * yet.
    */
   private void notifyShowButtonState() {
      boolean var1 = false;
      boolean var2;
      // The start button is visible when live is none (0) or paused (3) and both audio-joined (1)
      // and video-joined (16) are set. The third argument is true while either of those bits is
      // missing.
      if ((this.liveStatus == 3 || this.liveStatus == 0) && (this.avFlags & 1) == 1 && (this.avFlags & 16) == 16) {
         var2 = true;
      } else {
         var2 = false;
      }

      if ((this.avFlags & 1) != 1 || (this.avFlags & 16) != 16) {
         var1 = true;
      }

      GenseeLog.i("RTLive", "processShowBtnStart bVisible=" + var2 + ",liveStatus=" + this.liveStatus + ",avFlag=" + this.avFlags + ",onVideoListener=" + this.videoListener);
      if (this.videoListener != null) {
         this.videoListener.onButtonState(this.liveStatus, var2, var1);
      }

   }

   /**
    * Checks the saved preview URL for either of the two training path fragments. With no saved
    * URL, the empty default matches neither.
    */
   public boolean isPreviewWebUrl() {
      String var1 = RTSharedPref.getIns().getString("url.for.preview.of.webplayer", "");
      return var1.contains("/training/site/s/") || var1.contains("/training/site/r/");
   }

   /**
    * A null Handler drops the message silently. A null payload sends an empty message; any other
    * value, including a boxed boolean or int, travels as Message.obj.
    */
   private void sendHandlerMessage(Handler handler, int what, Object obj) {
      if (handler != null) {
         if (obj == null) {
            handler.sendEmptyMessage(what);
         } else {
            handler.sendMessage(handler.obtainMessage(what, obj));
         }
      }

   }

   /**
    * True only when the RoleType helpers report attendee and neither host nor panelist for the
    * stored role bits.
    */
   private boolean isAttendeeRole() {
      int var1 = this.userRole.get();
      boolean var2;
      if (!RoleType.isHost(var1) && !RoleType.isPanelist(var1)) {
         var2 = true;
      } else {
         var2 = false;
      }

      return var2 && RoleType.isAttendee(var1);
   }

   private boolean isAudioJoined() {
      boolean var1;
      if ((this.userRole.get() & 1) == 1) {
         var1 = true;
      } else {
         var1 = false;
      }

      return var1;
   }

   /**
    * Role bits 4 alone give true. Bits 5 (1|4) or 6 (2|4) give false, because bit 1 or bit 2 is
    * also set.
    */
   private boolean isOnlyAttendee() {
      int var1 = this.userRole.get();
      return (var1 & 1) != 1 && (var1 & 2) != 2 && (var1 & 4) == 4;
   }

   /**
    * False unless the local user is known and is host. It also excludes the local id and the fixed
    * id 9151314442816847872, so non-hosts always get false.
    */
   public boolean isNotSelf(long var1) {
      return this.selfUser != null && this.selfUser.getId() != var1 && 9151314442816847872L != var1 && this.isHostUser();
   }

   public boolean isSelfUser(long userId) {
      return this.selfUser != null && this.selfUser.getId() == userId;
   }

   /**
    * False while selfUser is null. Otherwise it compares the local id with the SDK's currently
    * active video id.
    */
   public boolean isSelfVideoActive() {
      return this.selfUser != null && this.selfUser.getId() == this.getVideoActiveId();
   }

   /**
    * Bit 8 marks a mic closed by a phone call. & -9 clears just that bit, and openMic then asks
    * the SDK only if bit 4 is not already set.
    */
   private void resumeMicIfPending() {
      if ((this.avFlags & 8) == 8) {
         this.avFlags &= -9;
         this.openMic();
      }

   }

   /**
    * Refreshes the hongbao tracker and publishes the user on RxBus. Join, leave and update
    * callbacks all call this.
    */
   public void notifyUserChanged(UserInfo var1) {
      this.hongbaoTracker.onUserChanged();
      RxBus.getInstance().post(new RxEvents.UserChangedEvent(var1));
   }

   private void countJoin(UserInfo var1) {
      if (var1 != null && this.attendeePush) {
         ++this.realUserCount;
      }

   }

   /**
    * Returns the role key VideosManager holds for the user. Callers skip roomSetData when it is
    * "".
    */
   private String getRemark(long userId) {
      return VideosManager.getInstance().getRoleKeyForUser(userId);
   }

   /**
    * Drops VideosManager state and resets VideoGroupManager. Both leave and onRelease call this.
    */
   private void releaseCaches() {
      VideosManager.getInstance().destroy();
      VideoGroupManager.getInstance().reset();
   }

   public void setWaterMark(WaterMarkType waterMarkType) {
      RxBus.getInstance().post(new WaterMarkTypeEvent(waterMarkType));
   }

   public void queryBalance() {
      this.getRtSdk().hongbaoQueryBalance(null);
   }

   public void queryHongbaoList() {
      this.getRtSdk().hongbaoQueryList(null);
   }

   public void querySelfGrabList() {
      this.getRtSdk().hongbaoQuerySelfGrabList(null);
   }

   public void queryGrabList(String hongbaoId) {
      this.getRtSdk().hongbaoQueryGrabList(hongbaoId, null);
   }

   public void createRandomHongbao(int total, int count, int type, boolean forAll, String comment, OnTaskRet ret) {
      this.getRtSdk().hongbaoCreateRandom(total, count, type, forAll, comment, ret);
   }

   public void createHongbao(int total, int count, long userId, String userName, String comment, OnTaskRet ret) {
      this.getRtSdk().hongbaoCreateForSomeBody(total, count, userId, userName, comment, ret);
   }

   public void grabHongbao(String hongbaoId) {
      this.getRtSdk().hongbaoGrab(hongbaoId, null);
   }

   public void submitCard(int[] items, OnTaskRet ret) {
      this.getRtSdk().cardSubmit(items, ret);
   }

   /**
    * Builds a ChatMsg with type 2 and sets the receiver id before sending it. sendPublicChat uses
    * type 0 and no receiver.
    */
   public void sendPrivateChat(String var1, String var2, long var3, String var5, OnTaskRet var6) {
      ChatMsg var7 = new ChatMsg(var1, var2, 2, var5);
      var7.setReceiverId(var3);
      this.getRtSdk().chatWithPersion(var7, var6);
   }

   public void sendPublicChat(String content, String richText, String msgId, OnTaskRet ret) {
      this.getRtSdk().chatWithPublic(new ChatMsg(content, richText, 0, msgId), ret);
   }

   /**
    * Calls cameraListener without a null check, so a CameraListener must be registered first.
    * reset sets it to null.
    */
   public void notifyVideoReset() {
      this.cameraListener.onCameraReset();
   }

   /**
    * Reads strings through the Context from init, so init must have been called with a non-null
    * Context before this runs.
    */
   public void setQaEnabled(boolean var1) {
      String var2 = this.context.getResources().getString(R.string.gl_now_qa_disable);
      if (var1) {
         var2 = this.context.getResources().getString(R.string.gl_now_qa_enable);
      }

      if (this.liveListener != null) {
         this.liveListener.onBroadcast(var2);
      }

   }

   /**
    * Ids of 0 or below mean no active video, and no request is made for them.
    */
   private void activateVideo() {
      long var1 = this.getVideoActiveId();
      if (var1 > 0L) {
         this.getRtSdk().videoActive(var1, false, null);
      }

   }

   /**
    * Asks the SDK to open the camera only while camera bit 64 is clear.
    */
   public void openCameraIfAllowed() {
      if ((this.avFlags & 64) != 64) {
         this.getRtSdk().videoOpenCamera(null);
      }

   }

   /**
    * Any non-zero saved click status reopens that device. Unlike openMic and openCameraIfAllowed,
    * these calls go straight to the SDK without checking avFlags.
    */
   public void restoreLodStopCameraMicStatus() {
      if (WebcastPrefs.getInstance().getInt("KEY_CLICK_STATUS_IS_CAMERA_OPEN") != 0) {
         GenseeLog.i("RTLive", "restoreLodStopCameraMicStatus() videoOpenCamera called");
         this.getRtSdk().videoOpenCamera(null);
      }

      if (WebcastPrefs.getInstance().getInt("KEY_CLICK_STATUS_IS_MIC_OPEN") != 0) {
         GenseeLog.i("RTLive", "restoreLodStopCameraMicStatus() audioOpenMic called");
         this.getRtSdk().audioOpenMic(null);
      }

   }

   /**
    * During a call the speaker always closes. Outside a call, a host keeps it open, and a non-host
    * closes it only when cameraFlag is set and background play is turned off. onAudioSpeakerOpened
    * calls this again, so a speaker opened mid-call is closed once more.
    */
   public void onBackgroundChange() {
      if (this.inCall.get()) {
         this.closeSpeaker();
      } else if (!this.isHostRole()) {
         boolean var1 = WebcastPrefs.getInstance().getBooleanOrDefault("glive.enable.backgroud.play", true);
         if (this.cameraFlag.get() && !var1) {
            this.closeSpeaker();
         }
      }

   }

   /**
    * Mirrors onBackgroundChange. It does nothing during a call; otherwise it opens the speaker
    * unless a non-host has cameraFlag set with background play turned off.
    */
   public void resumeSpeaker() {
      if (!this.inCall.get()) {
         if (this.isHostRole()) {
            this.openSpeaker();
         } else if (this.cameraFlag.get()) {
            if (WebcastPrefs.getInstance().getBooleanOrDefault("glive.enable.backgroud.play", true)) {
               this.openSpeaker();
            }
         } else {
            this.openSpeaker();
         }
      }

   }

   // phone call ended
   @Override
   public void a() {
      // resumeMicIfPending runs first to reopen a mic closed by b(). inCall must be false before
      // resumeSpeaker, whose guard would otherwise skip reopening the speaker.
      this.resumeMicIfPending();
      this.inCall.set(false);
      this.resumeSpeaker();
   }

   // phone call started: close the mic and remember to reopen it afterwards
   @Override
   public void b() {
      // With the mic open (bit 4), (avFlags | 8) & -5 marks it pending and clears bit 4; for
      // example 7 becomes 11. inCall is set before onBackgroundChange so that the speaker closes
      // too.
      if ((this.avFlags & 4) == 4) {
         this.avFlags = (this.avFlags | 8) & -5;
         this.getRtSdk().audioCloseMic(null);
      }

      this.inCall.set(true);
      this.onBackgroundChange();
   }

   @Override
   public void OnUpgradeNotify(String var1) {
      // Empty notices are dropped; any other text goes to upgradeListener.
      if (this.upgradeListener != null && !"".equals(var1)) {
         this.upgradeListener.onUpgrade(var1);
      }

   }

   /**
    * Posts 5000 with no payload. Besides roll calls, lotteries, screen-share begin and end, and
    * the fixed-id video join and leave post it too.
    */
   public void notifyRollcallStart() {
      this.sendHandlerMessage(this.handler, 5000, null);
   }

   /**
    * A null Context keeps the previous Context and inCall value. The Handler is replaced even when
    * null, which silences every numbered message.
    */
   public void init(Context var1, Handler var2) {
      if (var1 != null) {
         this.context = var1;
         this.inCall.set(GenseeUtils.isInCall(var1));
      }

      this.handler = var2;
   }

   @Override
   public void onInit(boolean var1) {
      // On failure, only the base method runs. On success for a pure attendee, a local
      // onRoomJoin(1011, ...) stands in; since 1011 is non-zero, that path sets roomState to 1,
      // releases the SDK and posts 1000 with 1011. Other users get 1012, or 1018 plus a saved
      // 320x240 video size when role bit 1 is clear.
      if (!var1) {
         super.onInit(var1);
      } else if (var1 && this.isOnlyAttendee()) {
         this.onRoomJoin(1011, this.selfUser, false);
      } else {
         if (this.isAudioJoined()) {
            this.sendHandlerMessage(this.handler, 1012, var1);
         } else {
            this.sendHandlerMessage(this.handler, 1018, var1);
            RTSharedPref.getIns().putInt("save.video.width", 320);
            RTSharedPref.getIns().putInt("save.video.height", 240);
         }

         // While a joinAfterInit is pending, the base onInit is held back until
         // rejoinWithLaunchCode clears the flag and replays onInit(true).
         if (!this.pendingJoinAfterInit) {
            super.onInit(var1);
         }

      }
   }

   /**
    * Empty, so the base onJoin behaviour never runs for this room.
    */
   @Override
   public void onJoin(boolean var1) {
   }

   @Override
   public void onRoomJoin(int var1, UserInfo var2, boolean var3) {
      super.onRoomJoin(var1, var2, var3);
      GenseeLog.i("RTLive", "onRoomJoin result=" + var1 + ",self=" + var2 + ",svrFailover=" + var3 + ",roomHandler=" + this.handler);
      if (var1 == 0) {
         // roomState must be 3 before the medal and praise calls below, because each of them
         // returns early unless isJoined is true.
         this.setState(3);
      } else {
         this.setState(1);
      }

      this.selfUser = var2;
      if (var1 != 0) {
         this.getRtSdk().release(null);
      } else {
         if (var2 != null && var2.IsHost()) {
            this.hostFlag = true;
         } else {
            this.hostFlag = false;
         }

         // After a server failover, a non-host writes back the rostrum slot and its asker key if
         // it held them, so the room data points to the local user again.
         if (var3 && !this.hostFlag) {
            if (VideosManager.getInstance().getRoleUserId("user.rostrum") == var2.getId()) {
               this.getRtSdk().roomSetData("user.rostrum", var2.getId(), null);
            }

            if (VideosManager.getInstance().isSelfAsker()) {
               String var4 = this.getRemark(var2.getId());
               if (!"".equals(var4)) {
                  this.getRtSdk().roomSetData(var4, var2.getId(), null);
               }
            }
         }

         // A host claims the rostrum unless a LOD is available (token 2), queries the tip total,
         // may post 1015, and turns hardware decoding off. Others use the saved decode preference
         // and publish the two screen-recording settings on RxBus.
         if (this.hostFlag) {
            if (!this.isLodAvailable()) {
               this.getRtSdk().roomSetData("user.rostrum", getInstance().getSelfUser().getId(), null);
            }

            this.getRtSdk().tipQueryTotalAmount(null);
            this.notifyHostReady();
            this.setHardwareDecode(false);
         } else {
            this.setHardwareDecode(WebcastPrefs.getInstance().getBoolean("glive.pub.video.decode.type"));
            this.hongbaoTracker.setUser(var2 != null ? var2.getName() + "_" + var2.getUserId() : "");
            RxBus.getInstance().post(new SecondaryFlagEvent(RTSharedPref.getIns().getInt("anti.record.screen", 0) == 1));
            RxBus.getInstance().post(new IntEvent(RTSharedPref.getIns().getInt("anti.record.screen.level", 0)));
         }

         // A hand raised before the join or reconnect, saved as HAND_STATUS above 0, is raised
         // again on the SDK.
         if (WebcastPrefs.getInstance().getInt("HAND_STATUS") > 0) {
            getInstance().getRtSdk().roomHandup("", null);
         }

         this.initMedalAndPraise();
         this.refreshMedalStatus();
         this.refreshPraiseStatus();
      }

      this.sendHandlerMessage(this.handler, 1000, var1);
   }

   /**
    * Only the local user's hand-up and hand-down events reach the Handler, as 1004 and 1005.
    */
   @Override
   public void onRoomHandup(long var1, String var3) {
      if (this.selfUser != null && var1 == this.selfUser.getId()) {
         this.sendHandlerMessage(this.handler, 1004, null);
      }
   }

   @Override
   public void onRoomHanddown(long var1) {
      if (this.selfUser != null && var1 == this.selfUser.getId()) {
         this.sendHandlerMessage(this.handler, 1005, null);
      }
   }

   @Override
   public void onRoomReconnecting() {
      GenseeLog.i("RTLive", "onRoomReconnecting~~~~~");
      // A non-host holding the rostrum or an asker slot saves both devices as off (0). Everyone
      // else saves the current state, but a value already at 1 is never overwritten, so an "on"
      // survives repeated reconnects. onVideoCameraClosed and onAudioMicOpened later reset those
      // keys to 0.
      if (this.selfUser != null && !this.selfUser.isHost() && (VideosManager.getInstance().isSelfRostrum() || VideosManager.getInstance().isSelfAsker())) {
         WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", 0);
         WebcastPrefs.getInstance().saveInt("MIC_STATUS", 0);
      } else {
         if (WebcastPrefs.getInstance().getInt("CAMERA_STATUS") != 1) {
            WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", this.isCameraOpened() ? 1 : 0);
         }

         if (WebcastPrefs.getInstance().getInt("MIC_STATUS") != 1) {
            WebcastPrefs.getInstance().saveInt("MIC_STATUS", this.isMicOn() ? 1 : 0);
         }
      }
      if (this.flashOn) WebcastPrefs.getInstance().saveInt("FLASH_STATUS", 1);

      // Clears the video-started, audio-joined and video-joined bits (32, 1, 16), so the start
      // button and the speaker methods wait for fresh join confirmations.
      this.setState(4);
      this.avFlags &= -33;
      this.avFlags &= -2;
      this.avFlags &= -17;
      if (this.reconnectListener != null) {
         this.reconnectListener.onPause();
      }

      // The camera-closed handler runs locally to clear bit 64 and notify listeners, since the
      // camera is lost along with the connection.
      if ((this.avFlags & 64) == 64) {
         this.onVideoCameraClosed();
      }

      // docReady is reset without telling the recording listener. VideosManager drops every video,
      // and 1005 lowers any raised hand in the UI.
      this.docReady = false;
      VideosManager.getInstance().releaseAll();
      this.sendHandlerMessage(this.handler, 1009, null);
      this.sendHandlerMessage(this.handler, 1005, null);
      super.onRoomReconnecting();
   }

   @Override
   public void onRoomBroadcastMsg(String var1) {
      if (this.liveListener != null) {
         this.liveListener.onBroadcast(var1);
      }

      super.onRoomBroadcastMsg(var1);
   }

   @Override
   public void onRoomPublish(State var1) {
      // Stores the raw State value. If no local publish has succeeded yet and the value is 1 while
      // the local user is host, recording is started after one second unless it is already
      // running.
      this.liveStatus = var1.getValue();
      if ((this.hongbaoFlags & 1) != 1) {
         if (var1.getValue() == 1) {
            UserInfo var2 = this.getSelfUser();
            if (var2 != null && var2.IsHost()) {
               this.scheduleRunningCheck();
            }
         }
      }

      // Both the button state and message 1007 carry the new value, so publishRoom and this
      // callback update the UI the same way.
      this.notifyShowButtonState();
      this.sendHandlerMessage(this.handler, 1007, var1.getValue());
   }

   @Override
   public void onRoomRecord(State state) {
      this.recordState = state.getValue();
   }

   @Override
   public void onRoomRollcall(int var1) {
      this.notifyRollcallStart();
      if (this.rollcallListener != null) {
         this.rollcallListener.onRollcall(var1);
      }

   }

   @Override
   public void onRoomRollcallAck(long userId) {
      RxBus.getInstance().post(new RxEvents.StudentAckEvent(userId));
   }

   /**
    * Roster listeners receive UserManager's total count as text, not the joining user.
    */
   @Override
   public void onRoomUserJoin(UserInfo var1) {
      super.onRoomUserJoin(var1);
      if (this.rosterListeners != null && this.rosterListeners.size() > 0) {
         Iterator var2 = this.rosterListeners.iterator();

         while(var2.hasNext()) {
            ((RosterListener)var2.next()).onUserCountChanged(UserManager.getIns().getUserCount() + "");
         }
      }

      // A host re-grants the presenter role to itself whenever another user joins as presenter.
      this.countJoin(var1);
      if (this.selfUser != null && this.isHostRole() && var1.getId() != this.selfUser.getId() && var1.IsPresentor()) {
         GenseeLog.d("RTLIVe onRoomUserJoin roomGrantPresentor userId = " + this.selfUser.getId());
         this.getRtSdk().roomGrantPresentor(this.selfUser.getId(), null);
      }

      if (this.flagListener != null) {
         this.flagListener.onUserJoin(var1);
      }

      if (!this.isHostRole() && this.statusListener != null) {
         this.statusListener.onUserEnter(var1);
      }

      this.notifyUserChanged(var1);
      // The joining user may be the rostrum holder that isHostOrAssistant could not look up
      // before, so the praise, medal and tracker state are worked out again.
      if (this.rostrumId.get() == var1.getId()) {
         this.refreshPraiseStatus();
         this.refreshMedalStatus();
         this.hongbaoTracker.refresh();
      }
   }

   /**
    * Mirrors onRoomUserJoin but does not change realUserCount. The video record listener is also
    * told that this user's video is gone.
    */
   @Override
   public void onRoomUserLeave(UserInfo var1) {
      super.onRoomUserLeave(var1);
      if (this.flagListener != null) {
         this.flagListener.onUserLeave(var1);
      }

      if (this.rosterListeners != null && this.rosterListeners.size() > 0) {
         Iterator var2 = this.rosterListeners.iterator();

         while(var2.hasNext()) {
            ((RosterListener)var2.next()).onUserCountChanged(UserManager.getIns().getUserCount() + "");
         }
      }

      if (!this.isHostRole() && this.statusListener != null) {
         this.statusListener.onUserExit(var1);
      }

      this.notifyUserChanged(var1);
      if (this.videoRecordListener != null) {
         this.videoRecordListener.onUserLeaveVideo(var1.getId());
      }
   }

   @Override
   public void onRoomUserUpdate(UserInfo var1) {
      super.onRoomUserUpdate(var1);
      // 主讲人<-->观众身份转换
      if (var1 != null && this.selfUser != null && this.selfUser.getId() == var1.getId()) {
         if (this.hostFlag && this.selfUser.IsHost() && !var1.IsHost()) {
            this.hostFlag = false;
            if (this.selfUser.IsHost() && !var1.IsHost() && var1.IsPresentor()) {
               this.sendHandlerMessage(this.handler, 6005, 6007);
            } else if (this.selfUser.IsHost() && !var1.IsHost() && !var1.IsPresentor() && var1.IsPanelist()) {
               this.sendHandlerMessage(this.handler, 6005, 6001);
            } else if (!this.selfUser.IsHost() && this.selfUser.IsPresentor() && var1.IsHost()) {
               this.sendHandlerMessage(this.handler, 6005, 6000);
            } else if (!this.selfUser.IsHost() && !this.selfUser.IsPresentor() && this.selfUser.IsPanelist() && var1.IsHost()) {
               this.sendHandlerMessage(this.handler, 6005, 6002);
            } else if (!this.selfUser.IsHost() && !this.selfUser.IsPresentor() && this.selfUser.IsPanelist() && !var1.IsHost() && var1.IsPresentor()) {
               this.sendHandlerMessage(this.handler, 6005, 6003);
            } else if (!this.selfUser.IsHost() && this.selfUser.IsPresentor() && !var1.IsHost() && !var1.IsPresentor() && var1.IsPanelist()) {
               this.sendHandlerMessage(this.handler, 6005, 6004);
            }
         }

         this.selfUser = var1;
      }

      // For non-hosts, updates for any user are forwarded as onUserEnter, not only genuine joins.
      if (!this.isHostRole() && this.statusListener != null) {
         this.statusListener.onUserEnter(var1);
      }

      this.notifyUserChanged(var1);
   }

   @Override
   public void onVideoStart() {
      this.avFlags |= 32;
      this.sendHandlerMessage(this.handler, 2000, null);
   }

   @Override
   public void onVideoEnd() {
      this.avFlags &= -33;
      this.sendHandlerMessage(this.handler, 2001, null);
   }

   @Override
   public void onVideoJoin(UserInfo var1) {
      GenseeLog.i("RTLive", "onVideoJoin() called with: user = [" + var1 + "]");
      super.onVideoJoin(var1);
      // For a non-host whose own video is active, a join by the fixed id starts the sink and posts
      // 5000.
      if (var1 != null && 9151314442816847872L == var1.getId() && !this.hostFlag && this.isSelfVideoActive()) {
         if (this.videoSink != null) {
            this.videoSink.onSinkStart();
         }

         this.notifyRollcallStart();
      }

      // If the local user's video was last saved as active, its own video join reactivates it
      // right away. While a LOD plays, videoActivePending is set instead and the LOD pause or stop
      // does it. onVideoActived also runs locally so the UI follows.
      boolean var2 = WebcastPrefs.getInstance().getInt("VIDEO_SELF_ACTIVED") == 1;
      if (this.selfUser != null && this.selfUser.getId() == var1.getId() && var2) {
         GenseeLog.i("RTLive", "onVideoJoin bSelfActived = " + var2 + " bLodStart = " + this.lodStarted);
         if (this.lodStarted) {
            this.videoActivePending = true;
         } else {
            getInstance().getRtSdk().videoActive(this.selfUser.getId(), var2, null);
         }

         this.onVideoActived(var1, var2);
      }

      // Only a host sees non-asker remote videos through onUserPlay, because isNotSelf is false
      // for everyone else. VideosManager records every joining video.
      if (this.isNotSelf(var1.getId()) && !VideosManager.getInstance().isAskerUser(var1.getId())) {
         if (this.videoRecordListener != null) {
            this.videoRecordListener.onUserPlay(var1);
         }
      }

      VideosManager.getInstance().addVideo(var1);
   }

   @Override
   public void onVideoCameraOpened() {
      super.onVideoCameraOpened();
      GenseeLog.d("RTLive test video onVideoCameraOpened");
      // A host displays its preview and saves itself as active; 2003 and onVideoReady are held
      // back while a LOD plays. A non-host sets bit 64 before calling onVideoActived, because that
      // method posts an activation only when the camera bit is on.
      if (this.hostFlag) {
         this.displayVideo();
         WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", 1);
         this.avFlags |= 64;
         if (!this.lodStarted) {
            this.sendHandlerMessage(this.handler, 2003, null);
            if (this.videoListener != null) {
               this.videoListener.onVideoReady();
            }
         }
      } else {
         this.avFlags |= 64;
         if (this.isSelfVideoActive()) {
            this.onVideoActived(this.selfUser, true);
         }

         this.sendHandlerMessage(this.handler, 2003, null);
         // Askers do not reach cameraListener.onCameraOpened, although 2003 and the RxBus event
         // still fire for them.
         if (this.cameraListener != null && !VideosManager.getInstance().isSelfAsker()) {
            this.cameraListener.onCameraOpened();
         }

         RxBus.getInstance().post(new RxEvents.CameraOpenedEvent());
      }

      // A camera saved as "on" during a reconnect is marked 0 once it is open again, so it is not
      // reopened twice.
      WebcastPrefs.getInstance().saveInt("CAMERA_STATUS", 0);
   }

   @Override
   public void onVideoLeave(long var1) {
      GenseeLog.i("RTLive", "onVideoLeave() called with: userId = [" + var1 + "]");
      super.onVideoLeave(var1);
      // For the fixed id, a non-host whose video was saved as active stops the sink and posts
      // 5000. Otherwise a host drops a remote non-asker video from both the record listener and
      // the display.
      if (9151314442816847872L == var1) {
         boolean var4 = WebcastPrefs.getInstance().getInt("VIDEO_SELF_ACTIVED") == 1;
         if (!this.hostFlag && var4) {
            if (this.videoSink != null) {
               this.videoSink.onSinkStop();
            }

            this.notifyRollcallStart();
         }
      } else if (this.isHostUser() && this.isNotSelf(var1) && !VideosManager.getInstance().isAskerUser(var1)) {
         if (this.videoRecordListener != null) {
            this.videoRecordListener.onUserLeaveVideo(var1);
         }

         this.unDisplayVideo(var1);
      }

      VideosManager.getInstance().removeVideo(var1);
   }

   @Override
   public boolean displayVideo(long var1) {
      // The local user's own id is never passed to the base display and returns false, so the host
      // preview comes only from displayVideo().
      return this.selfUser != null && this.selfUser.getId() == var1 ? false : super.displayVideo(var1);
   }

   @Override
   public boolean unDisplayVideo(long var1) {
      // Asker videos stay displayed; the base call is skipped and false is returned.
      return VideosManager.getInstance().isAskerUser(var1) ? false : super.unDisplayVideo(var1);
   }

   @Override
   public void onSettingSet(String var1, int var2) {
      // Setting values of 1 mean on and anything else means off. The base class sees every key
      // after local handling.
      if ("training.user.my.role".equals(var1)) {
         this.userRole.set(var2);
      } else if ("chat.disable.attendee.private".equals(var1)) {
         // chat.disable.attendee.private 0 gives mode 101 to the live listener; any other value
         // gives 100.
         byte var3 = 100;
         if (var2 == 0) {
            var3 = 101;
         }

         if (this.liveListener != null) {
            this.liveListener.onModeSet(var3);
         }
      } else if ("hongbao.enable".equals(var1)) {
         this.hongbaoEnabled = var2 == 1;
      } else if ("user.attendee.push".equals(var1)) {
         this.attendeePush = var2 == 1;
         this.notifyHostReady();
      } else if ("user.real.count".equals(var1)) {
         // Applied only while attendeePush is off, and realUserCount only ever grows. For example,
         // with 40 counted and a reported 35, the count stays 40; with 50 reported, it becomes 50.
         if (!this.attendeePush) {
            if (this.rosterListeners != null && this.rosterListeners.size() > 0) {
               Iterator var6 = this.rosterListeners.iterator();

               while(var6.hasNext()) {
                  ((RosterListener)var6.next()).onUserCountChanged(UserManager.getIns().getUserCount() + "");
               }
            }

            if (this.realUserCount < (long)var2) {
               this.realUserCount = (long)var2;
            }
         }
      } else {
         boolean var4;
         if ("chat.barrage.enable".equals(var1)) {
            var4 = false;
            if (var2 == 1) {
               var4 = true;
            }

            this.barrageEnabled = var4;
            if (this.barrageListener != null) {
               this.barrageListener.onBarrageToggle(this.barrageEnabled);
            }
         } else if ("dashang.enable".equals(var1)) {
            var4 = false;
            if (var2 == 1) {
               var4 = true;
            }

            this.dashangEnabled = var4;
            if (this.rewardListener != null) {
               this.rewardListener.onRewardToggle(this.dashangEnabled);
            }
         } else if ("pay.ol.type.1.enable".equals(var1)) {
            var4 = false;
            if (var2 == 1) {
               var4 = true;
            }

            this.payEnabled = var4;
            if (this.rewardListener != null) {
               this.rewardListener.onQaToggle(this.payEnabled);
            }
         } else if ("medal.enable".equals(var1)) {
            // medal.enable and praise.enable refresh the visibility first and then register the
            // SDK dispatcher, and both still need the room to be joined.
            this.refreshMedalStatus();
            this.initMedalAndPraise();
         } else if ("praise.enable".equals(var1)) {
            this.refreshPraiseStatus();
            this.initMedalAndPraise();
         } else if ("client.training.type".equals(var1)) {
            this.refreshPraiseStatus();
            this.notifyHostReady();
         } else if ("anti.record.screen".equals(var1)) { // 屏幕录制
            RxBus.getInstance().post(new SecondaryFlagEvent(var2 == 1));
         } else if ("anti.record.screen.level".equals(var1)) { // 屏幕标识强度
            RxBus.getInstance().post(new IntEvent(var2));
         }
      }

      super.onSettingSet(var1, var2);
   }

   @Override
   public Context onGetContext() {
      return this.context;
   }

   /**
    * Clears every listener and SDK callback through getRtSdk, and returns the flags and states to
    * their starting values, but leaves barrageEnabled false rather than its initial true.
    * selfUser, context, handler, className and broadcastText are kept.
    */
   public void reset() {
      this.inCall.set(false);
      this.pendingJoinAfterInit = false;
      this.rostrumId.set(0L);
      this.setRecordingListener(null);
      this.setCameraListener(null);
      this.setVideoListener(null);
      this.setStatusListener(null);
      if (this.networkListeners != null) {
         Iterator var1 = this.networkListeners.iterator();

         while(var1.hasNext()) {
            RtLiveRoom.NetworkListener var2 = (RtLiveRoom.NetworkListener)var1.next();
         }

         this.networkListeners.clear();
         this.networkListeners = null;
      }

      this.setBarrageListener(null);
      this.setVideoSink(null);
      this.setReconnectListener(null);
      this.setFlagListener(null);
      this.setUpgradeListener(null);
      this.setRollcallListener(null);
      this.setLodListener(null);
      this.setLiveListener(null);
      if (this.rosterListeners != null) {
         Iterator var3 = this.rosterListeners.iterator();

         while(var3.hasNext()) {
            RtLiveRoom.RosterListener var4 = (RtLiveRoom.RosterListener)var3.next();
         }

         this.rosterListeners.clear();
         this.rosterListeners = null;
      }

      this.setChatCallback2(null);
      this.setQaCallback(null);
      this.setVoteCallback2(null);
      this.setHongbaoCallback2(null);
      this.setGSDocViewGx(null);
      this.hongbaoEnabled = false;
      this.barrageEnabled = false;
      this.attendeePush = true;
      this.hongbaoFlags = 0;
      this.avFlags = 0;
      this.hostFlag = false;
      this.docReady = false;
      this.dashangEnabled = false;
      this.payEnabled = false;
      this.micStopped.set(false);
      this.flashOn = false;
      this.videoActivePending = false;
      this.lodStarted = false;
      this.logoSet = false;
      this.avFlags &= -2;
      this.avFlags &= -17;
      this.setState(1);
      this.liveStatus = 0;
      this.recordState = 0;
      this.rewardRange = null;
      this.videoRecordListener = null;
   }

   @Override
   public void leave(boolean var1) {
      // reset runs before the slot release below. That works because reset keeps selfUser, whose
      // id decides which slots are written back as 0.
      if (this.rosterListeners != null) {
         this.rosterListeners.clear();
      }

      GenseeLog.d("RTLive test video leave");
      this.reset();
      if (this.selfUser != null) {
         // Asker and rostrum slots still pointing at the local user are set to 0 before caches are
         // released and super.leave is called.
         if (VideosManager.getInstance().isSelfAsker()) {
            String var2 = this.getRemark(this.selfUser.getId());
            if (!"".equals(var2)) {
               this.getRtSdk().roomSetData(var2, 0L, null);
            }
         }

         if (VideosManager.getInstance().getRoleUserId("user.rostrum") == this.selfUser.getId()) {
            this.getRtSdk().roomSetData("user.rostrum", 0L, null);
         }
      }

      this.releaseCaches();
      super.leave(var1);
   }

   @Override
   public void onLottery(byte var1, String var2) {
      this.notifyRollcallStart();
      if (this.lodListener != null) {
         this.lodListener.onLottery(var1, var2);
      }
   }

   @Override
   public void onNetworkReport(byte var1) {
      // Each registered listener receives the raw quality byte. Nothing happens before
      // addNetworkListener has been called or after reset.
      if (this.networkListeners != null && this.networkListeners.size() > 0) {
         for (RtLiveRoom.NetworkListener var2 : this.networkListeners) {
            var2.onNetworkReport(var1);
         }
      }

   }

   /**
    * Caches and state are cleared before 1008 is posted with the reason. The Handler survives
    * reset, so the message still arrives.
    */
   @Override
   public void onRelease(int var1) {
      GenseeLog.d("RTLive", "onRelease reason=" + var1);
      this.releaseCaches();
      this.reset();
      this.sendHandlerMessage(this.handler, 1008, var1);
   }

   /**
    * statusListener receives the frame bytes together with the first two int arguments after the
    * id.
    */
   @Override
   public void renderVideo(long var1, int var3, int var4, int var5, float var6, byte[] var7) {
      super.renderVideo(var1, var3, var4, var5, var6, var7);
      if (this.statusListener != null) {
         this.statusListener.onFrameRender(var7, var3, var4);
      }

   }

   /**
    * Frames reach videoRecordListener only when the client type is not 1, but VideosManager
    * receives every frame.
    */
   @Override
   public void onVideoDataRender(long var1, int var3, int var4, int var5, float var6, byte[] var7) {
      super.onVideoDataRender(var1, var3, var4, var5, var6, var7);
      if (this.videoRecordListener != null && !getInstance().isTrainingClient()) {
         this.videoRecordListener.onVideoFrame(var1, var3, var4, var7);
      }

      VideosManager.getInstance().onVideoFrame(var1, var3, var4, var5, var6, var7);
   }

   /**
    * Bit 64 is cleared first, so onVideoActived(self, false) posts 2005 with false; that branch
    * posts whenever activation is false.
    */
   @Override
   public void onVideoCameraClosed() {
      super.onVideoCameraClosed();
      this.avFlags &= -65;
      if (this.isSelfVideoActive()) {
         this.onVideoActived(this.selfUser, false);
      }

      if (!this.hostFlag && this.cameraListener != null) {
         this.cameraListener.onCameraClosed();
      }

      this.sendHandlerMessage(this.handler, 2002, null);
   }

   /**
    * Ignored for hosts and before selfUser exists. The local user's own activation is saved to
    * VIDEO_SELF_ACTIVED and posted as 2005, with a true activation held back until the camera bit
    * is set. Another user's activation while the local user was active resets the preference and
    * posts 2005 false.
    */
   @Override
   public void onVideoActived(UserInfo var1, boolean var2) {
      super.onVideoActived(var1, var2);
      GenseeLog.d("RTLive", "onVideoActived user = " + var1.getId() + " bActived = " + var2);
      if (this.selfUser != null) {
         if (!this.hostFlag) {
            if (this.selfUser.getId() == var1.getId()) {
               WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", var2 ? 1 : 0);
               if (!var2 || (this.avFlags & 64) == 64) {
                  this.sendHandlerMessage(this.handler, 2005, var2);
               }
            } else if (this.selfUser.getId() != var1.getId() && var2 && WebcastPrefs.getInstance().getInt("VIDEO_SELF_ACTIVED") == 1) {
               WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", 0);
               this.sendHandlerMessage(this.handler, 2005, false);
            }

         }
      }
   }

   @Override
   public void onVideoJoinConfirm(boolean var1) {
      super.onVideoJoinConfirm(var1);
      // Bit 16 is set only on success. Together with bit 1 from onAudioJoinConfirm, it makes the
      // start button visible.
      if (var1) {
         this.avFlags |= 16;
         this.notifyShowButtonState();
      }

   }

   @Override
   public void onChatMode(int var1) {
      super.onChatMode(var1);
      GenseeLog.i("RTLive", "onChatMode nChatMode:" + var1);
      if (this.liveListener != null) {
         // Only modes 0 and 1 produce a listener call; any other mode is only logged.
         if (var1 == 0) {
            this.liveListener.onChatModeChanged(var1, this.context.getResources().getString(R.string.gl_now_chat_disable));
         } else if (var1 == 1) {
            this.liveListener.onChatModeChanged(var1, this.context.getResources().getString(R.string.gl_now_chat_enable));
         }
      }

   }

   @Override
   public void onAsBegin(long var1) {
      // For a host, 8000 means another user started sharing and 8002 means the host itself did. A
      // non-host with its own video active starts the sink and posts 5000.
      super.onAsBegin(var1);
      this.asStarted = true;
      if (this.hostFlag && this.selfUser != null) {
         if (var1 != this.selfUser.getId()) {
            this.sendHandlerMessage(this.handler, 8000, null);
         }
      }

      if (!this.hostFlag && this.isSelfVideoActive()) {
         if (this.videoSink != null) {
            this.videoSink.onSinkBegin();
         }

         this.notifyRollcallStart();
      }

      if (this.hostFlag && this.selfUser != null) {
         if (var1 == this.selfUser.getId()) {
            this.sendHandlerMessage(this.handler, 8002, null);
         }
      }

   }

   @Override
   public void onAsEnd() {
      // Hosts always get 8001. A non-host with active video also ends the sink, posts 5000, and
      // sends 2005 with its current activation.
      super.onAsEnd();
      this.asStarted = false;
      if (this.hostFlag) {
         this.sendHandlerMessage(this.handler, 8001, null);
      }

      if (!this.hostFlag && this.isSelfVideoActive()) {
         if (this.videoSink != null) {
            this.videoSink.onAsEnd();
         }

         this.notifyRollcallStart();
         this.sendHandlerMessage(this.handler, 2005, this.isSelfVideoActive());
      }
   }

   @Override
   public void onAudioSpeakerOpened() {
      super.onAudioSpeakerOpened();
      this.onBackgroundChange();
   }

   @Override
   public void onAudioMicAvailable(boolean var1) {
      // A mic marked pending by a call is reopened only once both mic-available (2) and
      // audio-joined (1) are set. onAudioJoinConfirm checks the same pair, so whichever
      // confirmation arrives second reopens it.
      if (var1) {
         this.avFlags |= 2;
         if ((this.avFlags & 1) == 1) {
            this.resumeMicIfPending();
         }
      }

   }

   @Override
   public void onAudioJoinConfirm(boolean var1) {
      if (var1) {
         this.avFlags |= 1;
         if ((this.avFlags & 2) == 2) {
            this.resumeMicIfPending();
         }

         this.notifyShowButtonState();
      }

   }

   @Override
   public void onAudioMicOpened() {
      GenseeLog.i("RTLive", "onAudioMicOpened() called");
      // The open timestamp and bit 4 are set, then 3000 is posted with !micStopped before the flag
      // is cleared. The saved MIC_STATUS is reset to 0, like CAMERA_STATUS.
      this.avFlags |= 4;
      this.micOpenTime = System.currentTimeMillis();
      this.sendHandlerMessage(this.handler, 3000, !this.micStopped.get());
      this.micStopped.set(false);
      WebcastPrefs.getInstance().saveInt("MIC_STATUS", 0);
   }

   /**
    * Every speaker's level goes out on RxBus; only the local user's level also reaches the Handler
    * as 3002 and the sink.
    */
   @Override
   public void onAudioLevel(int var1, long var2) {
      RxBus.getInstance().post(new RxEvents.AudioLevelEvent(var1, var2));
      if (this.selfUser != null) {
         if (var2 == this.selfUser.getId()) {
            this.sendHandlerMessage(this.handler, 3002, var1);
            if (this.videoSink != null) {
               this.videoSink.onAudioLevel(var1);
            }
         }

      }
   }

   @Override
   public void onAudioMicClosed() {
      GenseeLog.d("RTLive", "onAudioMicClosed");
      // 3001 is posted only if the mic had been marked open. For example, a close during reconnect
      // (state 4) sets micStopped, so 3001 carries false. Bit 4 and micOpenTime are always
      // cleared.
      if ((this.avFlags & 4) == 4) {
         if (this.roomState.get() == 4) {
            this.micStopped.set(true);
         }

         this.sendHandlerMessage(this.handler, 3001, !this.micStopped.get());
      }

      this.avFlags &= -5;
      this.micOpenTime = 0L;
   }

   @Override
   public void onLiveInfo(LiveInfo var1) {
      super.onLiveInfo(var1);
      GenseeLog.i("RTLive", "LiveInfo=" + var1);
      this.sendHandlerMessage(this.handler, 1014, var1);
   }

   /**
    * getLiveStatus returns roomState, not liveStatus, so this reports the connection state 4.
    */
   public boolean isReconnecting() {
      return this.getLiveStatus() == 4;
   }

   public int getLiveStatus() {
      return this.roomState.get();
   }

   /**
    * Sets roomState back to 1 without touching any other field.
    */
   public void resetRoomState() {
      this.roomState.set(1);
   }

   /** The camera was on when the room last saved its devices' state. */
   public boolean isLocalVideoEnabled() {
      return WebcastPrefs.getInstance().getInt("CAMERA_STATUS") == 1;
   }

   /** Back in the foreground: the active video is shown again. */
   public void setRefreshVideo(boolean var1) {
      if (var1 && this.isJoined() && this.getVideoActiveId() != 0L) {
         this.displayVideo(this.getVideoActiveId());
      }
   }

   /** Back to LIVE_NONE once a host's finished live has been summed up. */
   public void resetLiveState() {
      this.liveStatus = LIVE_NONE;
   }

   /** True for 3, a paused live: its callers then offer and send the resume. */
   public boolean isLiveRunning() {
      return this.liveStatus == 3;
   }

   /**
    * Any published value, paused or running, counts as started; only 0 does not.
    */
   public boolean isLiveStarted() {
      return this.liveStatus != 0;
   }

   public void rollcallAck() {
      this.getRtSdk().roomRollcallAck(null);
   }

   @Override
   public void onLodStart(LiveodItem var1) {
      GenseeLog.i("RTLive", "onLodStart() called with: liveodItem = [" + var1 + "]");
      this.lodStarted = true;
      this.lodItemId = var1.getId();
      if (this.hostFlag) {
         this.sendHandlerMessage(this.handler, 7000, var1);
      } else if (this.selfUser != null && (this.avFlags & 64) == 64 && VideosManager.getInstance().getRoleUserId("user.rostrum") == this.selfUser.getId()) {
         this.avFlags |= 128;
         this.closeCamera();
      }

      super.onLodStart(var1);
   }

   @Override
   public void onLodPause(LiveodItem var1) {
      GenseeLog.i("RTLive", "onLodPause() called with: liveodItem = [" + var1 + "]");
      this.lodItemId = "";
      super.onLodPause(var1);
      this.lodStarted = false;
      if (!this.hostFlag) {
         if (this.selfUser != null && VideosManager.getInstance().getRoleUserId("user.rostrum") == this.selfUser.getId() && (this.avFlags & 128) == 128) {
            this.avFlags &= -129;
            WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", 1);
            this.openCameraIfAllowed();
         }
      } else {
         this.sendHandlerMessage(this.handler, 7001, var1);
         if (this.videoActivePending && this.selfUser != null) {
            getInstance().getRtSdk().videoActive(this.selfUser.getId(), true, null);
            this.videoActivePending = false;
         }
      }

   }

   @Override
   public void onLodStop(LiveodItem var1) {
      GenseeLog.i("RTLive", "onLodStop() called with: liveodItem = [" + var1 + "]");
      this.lodItemId = "";
      super.onLodStop(var1);
      this.lodStarted = false;
      if (!this.hostFlag) {
         if (this.selfUser != null && VideosManager.getInstance().getRoleUserId("user.rostrum") == this.selfUser.getId() && (this.avFlags & 128) == 128) {
            this.avFlags &= -129;
            WebcastPrefs.getInstance().saveInt("VIDEO_SELF_ACTIVED", 1);
            this.openCameraIfAllowed();
         }
      } else {
         this.getRtSdk().roomSetData("user.rostrum", getInstance().getSelfUser().getId(), null);
         this.sendHandlerMessage(this.handler, 7002, var1);
         if (this.videoActivePending && this.selfUser != null) {
            getInstance().getRtSdk().videoActive(this.selfUser.getId(), true, null);
            this.videoActivePending = false;
         }
      }

   }

   /**
    * Does nothing when no LOD item is recorded, which is the case after a pause or stop has
    * cleared the id.
    */
   public void stopLod() {
      if (!TextUtils.isEmpty(this.lodItemId)) {
         this.getRtSdk().lodStop(this.lodItemId, null);
      }

   }

   public long getRostrumId() {
      return this.rostrumId.get();
   }

   @Override
   public void onRoomData(String var1, long var2) {
      // Updates that arrive before the join succeeds are only logged, so their values are not
      // applied.
      if (!this.isJoined()) {
         GenseeLog.d("RTLive", "onRoomData key = " + var1 + "value = " + var2 + " isJoin = " + this.isJoined());
      } else {
         GenseeLog.d("RTLive", "onRoomData key = " + var1 + " value = " + var2);
         if (!this.isHostRole()) {
            VideosManager.getInstance().updateRole(var1, var2);
         } else {
            // A host who held the rostrum and sees it given to another id updates the role map and
            // posts 6005 with 6008.
            if ("user.rostrum".equals(var1) && this.selfUser != null && VideosManager.getInstance().getRoleUserId("user.rostrum") == this.selfUser.getId() && this.selfUser.getId() != var2) {
               VideosManager.getInstance().setRoleUser(var1, var2);
               this.sendHandlerMessage(this.handler, 6005, 6008);
            }
         }

         // The new holder id drives the tracker. With id 0 it is hidden. Otherwise it is hidden
         // when the holder is host or assistant with praise off, or a non-host holder with medal
         // off, or praise and medal both off. For example, praise 0 and medal 1 with an ordinary
         // holder refreshes the medal and stays shown.
         if ("user.rostrum".equals(var1)) {
            this.rostrumId.set(var2);
            this.hongbaoTracker.refresh();
            this.refreshPraiseStatus();
            if (var2 == 0L) {
               this.hongbaoTracker.hide();
            } else {
               boolean var4 = this.isHostOrAssistant();
               int var5 = RTSharedPref.getIns().getInt("praise.enable", 0);
               boolean var6 = false;
               int var7;
               if (var5 == 1) {
                  var7 = 1;
               } else {
                  var7 = 0;
               }

               if (RTSharedPref.getIns().getInt("medal.enable", 0) == 1) {
                  var6 = true;
               }

               if (this.rostrumId.get() > 0L && var6 && !var4) {
                  this.refreshMedalStatus();
               }

               if (var4 && var7 == 0 || this.rostrumId.get() > 0L && !var4 && !var6 || var7 == 0 && !var6) {
                  this.hongbaoTracker.hide();
               }
            }
         }

         // Every key, for hosts as well, is stored in VideosManager and docReady is recomputed.
         VideosManager.getInstance().setRoleUser(var1, var2);
         this.updateRostrumState();
      }

   }

   @Override
   public String onSettingQuery(String var1) {
      // Reports "phone" for app.platform and "" for any other key.
      return "app.platform".equals(var1) ? "phone" : "";
   }

   @Override
   public void onSettingSet(String var1, String var2) {
      // The subject and message 1006 are sent even for an empty name; className changes only for
      // non-empty text.
      if ("training.class.name".equals(var1)) {
         this.sendHandlerMessage(this.handler, 1006, var2);
         WebcastPrefs.getInstance().setSubject(var2);
         if (!TextUtils.isEmpty(var2)) {
            this.className = var2;
         }
      } else if ("video.logo.data.png".equals(var1)) {
         // Logo data is used only by hosts; other roles ignore it.
         if (this.isHostRole()) {
            this.logoSet = true;
            if (this.videoListener != null) {
               this.videoListener.onLogoSet(var2);
            }
         }
      } else if ("reward.range".equals(var1) && !TextUtils.isEmpty(var2)) {
         // Each comma-separated amount in 元 becomes its nearest fen. Example: "1,9.9" gives [100,
         // 990]. Entries that fail to parse are skipped, and an empty value keeps the previous
         // list.
         String[] var3 = var2.split(",");
         if (var3 != null && var3.length > 0) {
            this.rewardRange = new ArrayList();
            String[] var5 = var3;
            int var4 = var3.length;

            for(int var12 = 0; var12 < var4; ++var12) {
               String var6 = var5[var12];

               try {
                  this.rewardRange.add(Math.round(Float.valueOf(var6) * 100.0F));
               } catch (Exception var8) {
                  var8.printStackTrace();
               }
            }
         }
      }

   }

   public String getCurIdc() {
      return this.getRtSdk().getCurIDC();
   }

   public IDCInfo[] getIdcs() {
      return this.getRtSdk().getIDCs();
   }

   public void setIdc(String idc) {
      this.getRtSdk().setCurIDC(idc, null);
   }

   public void setQaCallback(IQACallback callback) {
      this.getRtSdk().setQACallback(callback);
   }

   public void setChatCallback2(IChatCallBack callback) {
      this.getRtSdk().setChatCallback(callback);
   }

   public void setVoteCallback2(IVoteCallBack callback) {
      this.getRtSdk().setVoteCallback(callback);
   }

   public void setHongbaoCallback2(IHongbaoCallBack callback) {
      this.getRtSdk().setHongbaoCallback(callback);
   }

   public void setHostFlag(boolean hostFlag) {
      this.hostFlag = hostFlag;
   }

   /**
    * The flag is set before joining so that the resulting onInit holds back the base call. Live
    * info is requested immediately afterwards.
    */
   public void joinAfterInit(String var1) {
      this.pendingJoinAfterInit = true;
      this.joinWithLaunchCode((Context)null, var1);
      this.getRtSdk().getLiveInfo();
   }

   /**
    * Each rejoin zeros realUserCount, marks roomState 2 and forgets selfUser. With a pending
    * joinAfterInit, no second join is sent; onInit(true) is replayed instead.
    */
   public void rejoinWithLaunchCode(String var1) {
      this.realUserCount = 0L;
      this.setState(2);
      this.selfUser = null;
      if (!this.pendingJoinAfterInit) {
         this.joinWithLaunchCode((Context)null, var1);
      } else {
         this.pendingJoinAfterInit = false;
         this.onInit(true);
      }

   }

   public void rejoinWithParam(String var1) {
      this.realUserCount = 0L;
      this.setState(2);
      this.selfUser = null;
      this.joinWithParam((Context)null, var1);
      this.getRtSdk().getLiveInfo();
   }

   @Override
   public void joinWithWebApi(LoginResEntity var1) {
      this.realUserCount = 0L;
      this.setState(2);
      this.selfUser = null;
      super.joinWithWebApi(var1);
      this.getRtSdk().getLiveInfo();
   }

   public boolean isJoined() {
      return this.getLiveStatus() == 3;
   }

   /**
    * Checks the routine's room token for 2, reading it twice (once for the log).
    */
   public boolean isLodAvailable() {
      GenseeLog.i("RTLive", new StringBuilder().append("isHaveLod:").append(RTRoom.getIns().getRoutine().roomDetectToken() == 2).toString());
      return RTRoom.getIns().getRoutine().roomDetectToken() == 2;
   }

   public UserInfo getSelfUser() {
      return this.selfUser;
   }

   public void setRoomData(String key, long value) {
      this.getRtSdk().roomSetData(key, value, null);
   }

   public List<UserInfo> listAllUsers() {
      return this.getRtSdk().getAllUsers();
   }

   public UserInfo findUser(long userId) {
      return this.getRtSdk().getUserById(userId);
   }

   public void publishRoom(byte var1) {
      // The first start (liveStatus 0 going to S_RUNNING) opens the mic. A successful SDK result
      // sets hongbaoFlags bit 1, which stops later onRoomPublish callbacks from scheduling the
      // record check.
      if (this.liveStatus == 0 && var1 == State.S_RUNNING.getValue()) {
         this.openMic();
      }

      this.getRtSdk().roomPublish(var1, new OnTaskRet() {
         public void onTaskRet(boolean var1, int var2, String var3) {
            if (var1) {
               RtLiveRoom.this.hongbaoFlags |= 1;
            }

         }
      });
      // These checks read liveStatus before the assignment below, so they test the state being
      // left: leaving 3 (paused) announces the resume, leaving 1 (running) the pause.
      if (this.isLiveStarted()) {
         if (this.isLiveRunning()) {
            getInstance().getRtSdk().roomNotifyBroadcastMsg(context.getString(R.string.gl_live_resume), true, null);

         } else {
            getInstance().getRtSdk().roomNotifyBroadcastMsg(context.getString(R.string.gl_live_pause), true, null);
         }
      }

      // liveStatus changes immediately without waiting for the SDK result; a later onRoomPublish
      // overwrites it with the server's value.
      this.liveStatus = var1;
      this.notifyShowButtonState();
      this.sendHandlerMessage(this.handler, 1007, var1);
   }

   public void recordRoom(byte state) {
      this.getRtSdk().roomRecord(state, null);
   }

   public void closeCamera() {
      this.getRtSdk().videoCloseCamera(null);
   }

   public boolean isMicDisabled() {
      return (this.avFlags & 4) != 4;
   }

   /**
    * A mic closed by a call (bit 8) still counts as on. For example, avFlags 11 during a call
    * gives true, so the reconnect logic saves MIC_STATUS 1.
    */
   public boolean isMicOn() {
      return (this.avFlags & 8) == 8 || (this.avFlags & 4) == 4;
   }

   public void closeMic() {
      this.getRtSdk().audioCloseMic(null);
   }

   /**
    * Speaker requests are sent only after audio join (bit 1). onRoomReconnecting clears that bit,
    * so they are ignored until the join is confirmed again.
    */
   public void closeSpeaker() {
      if ((this.avFlags & 1) == 1) {
         this.getRtSdk().audioCloseSpeaker(null);
      }

   }

   public void openSpeaker() {
      if ((this.avFlags & 1) == 1) {
         this.getRtSdk().audioOpenSpeaker(null);
      }

   }

   public void openMic() {
      if ((this.avFlags & 4) != 4) {
         this.getRtSdk().audioOpenMic(null);
      }

   }

   public void setLocalVideoView2(ILocalVideoView localVideoView) {
      this.getRtSdk().setLocalVideoView(localVideoView);
   }

   /**
    * A non-null Context must be a BaseLiveActivity, because failures are shown through it on the
    * UI thread. With null, a failure is only logged.
    */
   public void joinSdk(final Context var1, JoinParams var2) {
      GenseeLog.i("RTLive", "gLiveSDKJoin start~ joinParams=" + var2);
      RoomManager.showShare = var2.isShowShare();
      RoomJoiner var3 = new RoomJoiner();
      var3.join(var1, var2, new RoomJoiner.JoinCallback() {
         public void onFailed(final String var4) {
            GenseeLog.i("RTLive", "gLiveSDKJoin onErr msg=" + var4);
            if (var1 != null) {
               ((BaseActivity)var1).runOnUiThread(new Runnable() {
                  public void run() {
                     ((BaseLiveActivity)var1).showMessage(var4, ((BaseActivity)var1).getString(R.string.gl_i_known));
                  }
               });
            }

         }
      });
   }

   public interface UpgradeListener {
      void onUpgrade(String var1);
   }

   public interface ReconnectListener {
      void onPause();
   }

   public interface StatusListener {
      void onUserEnter(UserInfo var1);

      void onUserExit(UserInfo var1);

      void onFrameRender(byte[] var1, int var2, int var3);
   }

   public interface SinkListener {
      void onAudioLevel(int var1);

      void onSinkBegin();

      void onSinkStart();

      void onSinkStop();

      void onAsEnd();
   }

   public interface QaListener {
      void onMessage(String var1);
   }

   public interface CameraListener {
      void onCameraOpened();

      void onCameraClosed();

      void onCameraReset();
   }

   /**
    * onQaToggle receives payEnabled from the pay.ol.type.1.enable setting.
    */
   public interface RewardListener {
      void onRewardToggle(boolean var1);

      void onQaToggle(boolean var1);
   }

   public interface RecordingListener {
      void onRecordingToggle(boolean var1);
   }

   public interface BarrageListener {
      void onBarrageToggle(boolean var1);
   }

   public interface LodListener {
      void onLottery(byte var1, String var2);
   }

   public interface FlagListener {
      void onUserJoin(UserInfo var1);

      void onUserLeave(UserInfo var1);
   }

   public interface ClassEventListener {
      void onClassStart();

      void onClassEnd();

      void onClassPause();

      void onClassResume();

      void onClassError();

      void onClassUpdate();
   }

   public interface RollcallListener {
      void onRollcall(int var1);
   }

   public interface RosterListener {
      void onUserCountChanged(String var1);
   }

   public interface LiveListener {
      void onBroadcast(String var1);

      void onChatModeChanged(int var1, String var2);

      void onModeSet(int var1);

      void onSettingChanged(String var1);
   }

   public interface VideoListener {
      void onVideoReady();

      /**
       * Receives liveStatus, whether the start button should show, and whether the audio or video
       * join is still missing, as computed in notifyShowButtonState.
       */
      void onButtonState(int var1, boolean var2, boolean var3);

      void onLogoSet(String var1);
   }

   public interface NetworkListener {
      void onNetworkReport(byte var1);
   }

   /**
    * Used by hosts for remote videos, and fed frames only when the client type is not 1.
    */
   public interface VideoRecordListener {
      void onUserPlay(UserInfo var1);

      void onUserLeaveVideo(long var1);

      void onVideoFrame(long var1, int var3, int var4, byte[] var5);
   }
}
