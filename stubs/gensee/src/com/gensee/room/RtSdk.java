package com.gensee.room;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IHongbaoCallBack;
import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.callback.IQACallback;
import com.gensee.callback.ITipInfoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.Reward;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.TipInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.pdu.PduDoc;
import com.gensee.qa.QaAnswer;
import com.gensee.qa.QaQuestion;
import com.gensee.pdu.PduPage;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.ILocalVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/* Stand-in for the Gensee streaming SDK class RtSdk, which no registry serves: only the members the app calls. */
/*
 * The room itself, held in memory: who is in it, its settings and state, and the callbacks that
 * the app registers. A request from the app (chat, hand up, publish, ...) changes that state and
 * calls the callbacks back as the room would; what other participants do reaches the app through
 * the deliver* / userJoin / userLeave calls (a test drives them).
 */
public class RtSdk {
    public static final int JOIN_OK = 0;
    public static final int JOIN_ERR_PARAM = 6;

    private final RtSimpleImpl impl;
    private IChatCallBack chatCallback;
    private IQACallback qaCallback;
    private IVoteCallBack voteCallback;
    private IHongbaoCallBack hongbaoCallback;
    private IDocCallBack docCallback;
    private ITipInfoCallBack tipInfoCallback;
    private IMedalPraiseCallback medalPraiseCallback;
    private String param;
    private UserInfo self;
    private int chatMode = 0;
    private boolean hardwareDecode;
    private boolean joined;
    private String curIdc = "";
    private IDCInfo[] idcs = new IDCInfo[0];
    private LiveInfo liveInfo;
    private final java.util.Map<Long, TipInfo> paidTips = new java.util.LinkedHashMap<>();
    private final List<Reward> orders = new ArrayList<>();
    private final List<ChatMsg> publicChats = new ArrayList<>();
    private final List<ChatMsg> privateChats = new ArrayList<>();
    private final DocModule docModule = new DocModule();
    private int[] cardAnswer;
    private com.gensee.card.Card publishedCard;
    private final java.util.Set<Long> rollcallAcks = new java.util.HashSet<>();
    private final java.util.Map<String, QaQuestion> questions = new java.util.LinkedHashMap<>();
    private static long nextUserId = 1000;
    private long publishedMillis;
    private long runningSince = -1;
    private final List<String> broadcasts = new ArrayList<>();

    RtSdk(RtSimpleImpl impl) { this.impl = impl; }

    private static void ok(OnTaskRet ret) {
        if (ret != null) ret.onTaskRet(true, 0, "");
    }

    /** Init from the join parameter: it must name the room (ConfID=...). */
    void initWithParam(String param) {
        this.param = param;
        impl.onInit(param != null && param.contains("ConfID="));
    }

    static String field(String param, String key) {
        if (param == null) return "";
        int i = param.indexOf(key + "=");
        if (i < 0) return "";
        int end = param.indexOf('\n', i);
        return param.substring(i + key.length() + 1, end < 0 ? param.length() : end);
    }

    void join() {
        String uid = field(param, "UserID");
        long id = uid.isEmpty() ? ++nextUserId : Long.parseLong(uid);
        int role = "host".equals(field(param, "Role")) ? UserInfo.ROLE_HOST | UserInfo.ROLE_PRESENTOR : UserInfo.ROLE_ATTENDEE;
        self = new UserInfo(id, field(param, "NickName"), role);
        UserManager.getIns().setMyUserInfo(self);
        joined = true;
        publishedMillis = 0;
        runningSince = -1;
        paidTips.clear();
        orders.clear();
        impl.onJoin(true);
        impl.onRoomJoin(JOIN_OK, self, false);
        // the roster then tells the room of its members, the one who joined among them
        impl.onRoomUserJoin(self);
        // the room's audio and video modules then confirm the member, as the real room does
        impl.onAudioJoinConfirm(true);
        impl.onVideoJoinConfirm(true);
        // the room tells a joined user its settings, the subject that the site gave it among them
        String subject = field(param, "Subject");
        if (!subject.isEmpty()) {
            com.gensee.common.RTSharedPref.getIns().putString("training.class.name", subject);
            impl.onSettingSet("training.class.name", subject);
        }
        // and its tipping: whether it is on, its online payment, and the amounts it offers in yuan ("3,8.8,18")
        for (String setting : new String[] {"dashang.enable", "pay.ol.type.1.enable"}) {
            String value = field(param, setting);
            if (!value.isEmpty()) impl.onSettingSet(setting, Integer.parseInt(value));
        }
        String amounts = field(param, "reward.range");
        if (!amounts.isEmpty()) impl.onSettingSet("reward.range", amounts);
    }

    void leave(boolean end) { release(null); }

    /** The connection to the room drops and the SDK starts reconnecting. */
    public void reconnect() { impl.onRoomReconnecting(); }

    public boolean isJoined() { return joined; }
    public UserInfo getSelf() { return self; }
    public List<ChatMsg> getPublicChats() { return publicChats; }
    public List<ChatMsg> getPrivateChats() { return privateChats; }

    public void release(OnTaskRet ret) {
        if (joined) {
            joined = false;
            UserManager.getIns().clear();
            impl.onRelease(0);
        }
        ok(ret);
    }

    // callbacks the app registers
    public void setChatCallback(IChatCallBack cb) { chatCallback = cb; if (cb != null && joined) cb.onChatJoinConfirm(true); }
    public void setQACallback(IQACallback cb) { qaCallback = cb; if (cb != null && joined) cb.onQaJoinConfirm(0); }
    public void setVoteCallback(IVoteCallBack cb) { voteCallback = cb; RTRoom.setVoteCallback(cb); }
    public void setHongbaoCallback(IHongbaoCallBack cb) { hongbaoCallback = cb; }
    public void setDocCallback(IDocCallBack cb) { docCallback = cb; }
    public void setTipInfoCallback(ITipInfoCallBack cb) { tipInfoCallback = cb; }
    public void initMedalPraise(IMedalPraiseCallback cb, int medalType, int praiseType) { medalPraiseCallback = cb; }
    // users
    public List<UserInfo> getAllUsers() { return UserManager.getIns().getUserList(); }
    public UserInfo getUserById(long id) { return UserManager.getIns().getUserByUserId(id); }

    /** Another participant enters the room. */
    public void userJoin(UserInfo user) { impl.onRoomUserJoin(user); }

    public void userLeave(UserInfo user) { impl.onRoomUserLeave(user); }

    public void roomEjectUser(long userId, boolean forever, OnTaskRet ret) {
        UserInfo u = getUserById(userId);
        if (u != null) impl.onRoomUserLeave(u);
        ok(ret);
    }

    // chat
    public int getChatMode() { return chatMode; }
    public void setChatMode(int mode) {
        chatMode = mode;
        impl.onChatMode(mode);
        if (chatCallback != null) chatCallback.onChatEnable(mode != 0);
    }

    public void chatWithPublic(ChatMsg msg, OnTaskRet ret) {
        stamp(msg);
        publicChats.add(msg);
        ok(ret);
    }

    public void chatWithPersion(ChatMsg msg, OnTaskRet ret) {
        stamp(msg);
        privateChats.add(msg);
        ok(ret);
    }

    private void stamp(ChatMsg msg) {
        if (self != null) {
            msg.setSenderId(self.getId());
            msg.setSender(self.getName());
        }
    }

    public void chatEable(long userId, boolean enable, OnTaskRet ret) {
        UserInfo u = getUserById(userId);
        if (u != null) {
            u.setChatMute(!enable);
            impl.onRoomUserUpdate(u);
        }
        ok(ret);
    }

    /** A chat message from another participant: public when it has no receiver. */
    public void deliverChat(UserInfo from, ChatMsg msg) {
        msg.setSenderId(from.getId());
        msg.setSender(from.getName());
        if (chatCallback == null) return;
        if (msg.getReceiverId() == 0) {
            publicChats.add(msg);
            chatCallback.onChatWithPublic(from, msg);
        } else {
            chatCallback.onChatWithPersion(from, msg);
        }
    }

    // QA
    /** A question is stored by the room and comes back to the asker as added (action 0). */
    public void qaAddQuestion(String text, OnTaskRet ret) {
        ok(ret);
        ask(self, text);
    }

    /** A question asked by someone in the room (the member, or another attendee as a host sees it). */
    public QaQuestion ask(UserInfo from, String text) {
        QaQuestion q = new QaQuestion();
        q.setStrQuestionId(UUID.randomUUID().toString());
        q.setStrQuestionContent(text);
        q.setLlQuestionOwnerId(from == null ? 0 : from.getId());
        q.setStrQuestionOwnerName(from == null ? "" : from.getName());
        q.setDwQuestionTime((int) (System.currentTimeMillis() / 1000));
        q.setQaAnswerList(new ArrayList<QaAnswer>());
        questions.put(q.getStrQuestionId(), q);
        if (qaCallback != null) qaCallback.onQaQuestion(q, 0);
        return q;
    }

    public void qaAddAnswer(String questionId, String text, OnTaskRet ret) {
        boolean known = self != null && answer(self, questionId, text);
        if (ret != null) ret.onTaskRet(known, 0, known ? "" : "no such question");
    }

    /** An answer to a stored question: it reaches the askers as an update (action 1). */
    public boolean answer(UserInfo from, String questionId, String text) {
        QaQuestion q = questions.get(questionId);
        if (q == null) return false;
        QaAnswer a = new QaAnswer();
        a.setStrAnswerId(UUID.randomUUID().toString());
        a.setStrAnswerContent(text);
        a.setLlAnswerOwnerId(from.getId());
        a.setStrAnswerOwnerName(from.getName());
        a.setDwAnswerTime((int) (System.currentTimeMillis() / 1000));
        q.getQaAnswerList().add(a);
        q.setBPublished(true);
        if (qaCallback != null) qaCallback.onQaQuestion(q, 1);
        return true;
    }

    public List<QaQuestion> getQuestions() { return new ArrayList<>(questions.values()); }

    /**
     * The host publishes a stored question, or takes it back: the room hears it as an update
     * (action 1), or as withdrawn (action 3), which the audience's lists drop and the host's keep.
     */
    public void qaPublish(String questionId, boolean publish, OnTaskRet ret) {
        QaQuestion q = questions.get(questionId);
        if (ret != null) ret.onTaskRet(q != null, 0, q != null ? "" : "no such question");
        if (q == null) return;
        q.setBPublished(publish);
        if (qaCallback != null) qaCallback.onQaQuestion(q, publish ? 1 : 3);
    }
    public void qaSetState(boolean autoDispatch, boolean autoPublish, boolean enable, OnTaskRet ret) {
        if (qaCallback != null) qaCallback.onQaSettingUpdate(autoDispatch, autoPublish, enable);
        ok(ret);
    }

    // room state
    private byte publishedState;
    /** The state the room was last published in (a State value; 0 before the first publish). */
    public byte getPublishedState() { return publishedState; }
    public void roomPublish(byte state, OnTaskRet ret) {
        ok(ret);
        publishedState = state;
        // The live's running time adds up over its running spells; a pause or stop ends a spell.
        long now = android.os.SystemClock.elapsedRealtime();
        if (runningSince >= 0) {
            publishedMillis += now - runningSince;
        }
        runningSince = state == State.S_RUNNING.getValue() ? now : -1;
        // the room's answer reaches the app after the request has returned, as over the network,
        // and no longer once the app has left
        final State published = state(state);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (joined) impl.onRoomPublish(published);
        });
    }
    public void roomRecord(byte state, OnTaskRet ret) { ok(ret); impl.onRoomRecord(state(state)); }
    /** The seconds the live has been running. */
    public void roomPublishTime(OnTaskRet ret) {
        long millis = publishedMillis + (runningSince >= 0 ? android.os.SystemClock.elapsedRealtime() - runningSince : 0);
        if (ret != null) ret.onTaskRet(true, (int) (millis / 1000), "");
    }

    /** The room lets this user go without the app asking (reason 0: the live is over), as the SDK's release tells. */
    public void releasedByRoom(int reason) {
        if (joined) {
            joined = false;
            UserManager.getIns().clear();
            impl.onRelease(reason);
        }
    }

    private static State state(byte v) {
        for (State s : State.values()) if (s.getValue() == v) return s;
        return State.S_STOPPED;
    }

    public void roomSetData(String key, long value, OnTaskRet ret) { ok(ret); impl.onRoomData(key, value); }
    /** The room keeps a broadcast sent to be saved (getBroadcasts). */
    public void roomNotifyBroadcastMsg(String msg, boolean save, OnTaskRet ret) { ok(ret); if (save) broadcasts.add(msg); impl.onRoomBroadcastMsg(msg); }
    public List<String> getBroadcasts() { return broadcasts; }
    public void roomHandup(String data, OnTaskRet ret) { ok(ret); if (self != null) impl.onRoomHandup(self.getId(), data); }
    public void roomHanddown(boolean all, OnTaskRet ret) { ok(ret); if (self != null) impl.onRoomHanddown(self.getId()); }
    public void roomGrantPresentor(long userId, OnTaskRet ret) { ok(ret); }
    public void roomRollcall(int seconds, OnTaskRet ret) { ok(ret); }
    public void roomRollcallAck(OnTaskRet ret) { ok(ret); if (self != null) { rollcallAcks.add(self.getId()); impl.onRoomRollcallAck(self.getId()); } }
    /** The members who answered the roll call. */
    public java.util.Set<Long> getRollcallAcks() { return rollcallAcks; }
    public void roomSaveRollcallResult(OnTaskRet ret) { ok(ret); }

    /* What the room's host does, as the other members hear it. */
    public void hostRollcall(int timeoutSeconds) { impl.onRoomRollcall(timeoutSeconds); }
    public void hostLottery(byte cmd, String info) { impl.onLottery(cmd, info); }
    public void hostPublishVote(com.gensee.vote.VoteGroup group) { if (voteCallback != null) voteCallback.onVotePublish(group); }
    public void hostPublishCard(com.gensee.card.Card card) { publishedCard = card; cardAnswer = null; if (voteCallback != null) voteCallback.onCardPublish(card); }
    /** The host publishes the card's result: how many answered, each option's count, the right options (1) among them. */
    public void hostPublishCardResult(int... rightItemIds) {
        int[] ids = publishedCard.getItemIds();
        int[] counts = new int[ids.length];
        int[] right = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            for (int chosen : cardAnswer == null ? new int[0] : cardAnswer) if (chosen == ids[i]) counts[i]++;
            for (int r : rightItemIds) if (r == ids[i]) right[i] = 1;
        }
        if (voteCallback != null) voteCallback.onCardResultPublish(publishedCard.getType(), cardAnswer == null ? 0 : 1, counts, right);
    }
    /** The options this member last submitted on an answer card. */
    public int[] getCardAnswer() { return cardAnswer; }
    public void lodStop(String id, OnTaskRet ret) { ok(ret); }
    public void getLiveInfo() { if (liveInfo != null) impl.onLiveInfo(liveInfo); }
    // IDC
    public String getCurIDC() { return curIdc; }
    public IDCInfo[] getIDCs() { return idcs; }
    public void setIDCs(IDCInfo[] list) { idcs = list; }
    public void setCurIDC(String id, OnTaskRet ret) { curIdc = id; ok(ret); }

    // audio, video
    public void audioOpenMic(OnTaskRet ret) { ok(ret); impl.onAudioMicOpened(); }
    public void audioCloseMic(OnTaskRet ret) { ok(ret); impl.onAudioMicClosed(); }
    public void audioOpenSpeaker(OnTaskRet ret) { ok(ret); impl.onAudioSpeakerOpened(); }
    public void audioCloseSpeaker(OnTaskRet ret) { ok(ret); }
    public void openUserAudio(long userId, OnTaskRet ret) { ok(ret); }
    public void closeUserAudio(long userId, OnTaskRet ret) { ok(ret); }
    public void videoOpenCamera(OnTaskRet ret) { ok(ret); impl.onVideoCameraOpened(); }
    public void videoCloseCamera(OnTaskRet ret) { ok(ret); impl.onVideoCameraClosed(); }
    public void videoActive(long userId, boolean active, OnTaskRet ret) { ok(ret); impl.onVideoActived(getUserById(userId), active); }
    public void roomOpenUserVideo(long userId, OnTaskRet ret) { ok(ret); }
    public void roomCloseUserVideo(long userId, OnTaskRet ret) { ok(ret); }
    public boolean displayVideo(long userId, OnTaskRet ret) { ok(ret); return true; }
    public boolean unDisplayVideo(long userId, OnTaskRet ret) { ok(ret); return true; }
    public void setHardwareDecode(boolean hard) { hardwareDecode = hard; }
    public void setLocalVideoView(ILocalVideoView view) { }
    public void setGSDocViewGx(GSDocViewGx view) { }
    public void setAsHardEncode(boolean hard) { }
    public void asBegin(android.app.Activity activity) { }
    public void asEnd() { }
    public void asAddFloatWindowView(android.view.View view, android.view.WindowManager.LayoutParams params) { }

    // hongbao, tips, cards, praise
    public void hongbaoQueryBalance(OnTaskRet ret) { ok(ret); }
    public void hongbaoQueryList(OnTaskRet ret) { ok(ret); }

    /** A red packet of the room grabbed by nobody yet: its money, how many may grab, who gave it. */
    private static class Packet {
        HongbaoInfo info;
        int moneyLeft;
        int countLeft;
        long forUserId;
        final List<GrabInfo> grabs = new ArrayList<>();
    }

    private final java.util.Map<String, Packet> packets = new java.util.LinkedHashMap<>();
    private final java.util.Random random = new java.util.Random();
    public static final int GRAB_OK = 0;
    /* The grab results the red-packet panel tells apart. */
    public static final int GRAB_EMPTY = 10105;
    public static final int GRAB_AGAIN = 10104;
    public static final int GRAB_NOT_FOR_YOU = 10107;

    /** A red packet handed out to the room by a user (the host, or another participant). */
    public HongbaoInfo handOutHongbao(UserInfo from, int money, int count, int type, long forUserId, String comment) {
        Packet p = new Packet();
        p.info = new HongbaoInfo();
        p.info.setHongbaoId(UUID.randomUUID().toString());
        p.info.setUserId(from.getId());
        p.info.setUserName(from.getName());
        p.info.setMoney(money);
        p.info.setCount(count);
        p.info.setType(type);
        p.info.setComment(comment);
        p.moneyLeft = money;
        p.countLeft = count;
        p.forUserId = forUserId;
        packets.put(p.info.getHongbaoId(), p);
        // A packet for one member is announced to that member alone; its money is theirs at once,
        // and the room hears of their grab.
        if (hongbaoCallback != null && (forUserId == 0 || self != null && forUserId == self.getId())) {
            hongbaoCallback.onHongbaoComingNotify(p.info);
        }
        UserInfo to = forUserId == 0 ? null : getUserById(forUserId);
        if (to != null) {
            GrabInfo grab = take(p, to, p.moneyLeft);
            if (hongbaoCallback != null) hongbaoCallback.onHongbaoGrabbedNotify(p.info.getHongbaoId(), grab, type);
        }
        return p.info;
    }

    /** The user takes money from the packet; the packet's last share marks its best grab. */
    private GrabInfo take(Packet p, UserInfo user, int money) {
        p.moneyLeft -= money;
        p.countLeft--;
        GrabInfo grab = new GrabInfo();
        grab.setUserId(user.getId());
        grab.setUserName(user.getName());
        grab.setMoney(money);
        grab.setGrabTime(String.valueOf(System.currentTimeMillis() / 1000));
        p.grabs.add(grab);
        if (p.countLeft == 0) {
            GrabInfo best = p.grabs.get(0);
            for (GrabInfo g : p.grabs) if (g.getMoney() > best.getMoney()) best = g;
            best.setBest(true);
        }
        return grab;
    }

    public void hongbaoCreateRandom(int total, int count, int type, boolean forAll, String comment, OnTaskRet ret) {
        if (self != null) handOutHongbao(self, total, count, type, 0, comment);
        ok(ret);
    }

    public void hongbaoCreateForSomeBody(int total, int count, long userId, String userName, String comment, OnTaskRet ret) {
        if (self != null) handOutHongbao(self, total, count, 3, userId, comment);
        ok(ret);
    }

    /** The user grabs: the last grab takes what is left, the others a random share of at least 1. */
    public void hongbaoGrab(String id, OnTaskRet ret) {
        ok(ret);
        Packet p = packets.get(id);
        if (hongbaoCallback == null || self == null) return;
        if (p == null || p.countLeft == 0) {
            hongbaoCallback.onHongbaoGrabHongbao(GRAB_EMPTY, "empty", 0);
            return;
        }
        if (p.forUserId != 0 && p.forUserId != self.getId()) {
            hongbaoCallback.onHongbaoGrabHongbao(GRAB_NOT_FOR_YOU, "not for you", 0);
            return;
        }
        for (GrabInfo g : p.grabs) {
            if (g.getUserId() == self.getId()) {
                hongbaoCallback.onHongbaoGrabHongbao(GRAB_AGAIN, "grabbed", 0);
                return;
            }
        }
        int money = p.countLeft == 1 ? p.moneyLeft
                : 1 + random.nextInt(Math.max(1, p.moneyLeft - p.countLeft + 1));
        GrabInfo grab = take(p, self, money);
        hongbaoCallback.onHongbaoGrabHongbao(GRAB_OK, "", money);
        hongbaoCallback.onHongbaoGrabbedNotify(id, grab, p.info.getType());
    }

    public void hongbaoQueryGrabList(String id, OnTaskRet ret) {
        ok(ret);
        Packet p = packets.get(id);
        if (hongbaoCallback != null && p != null) hongbaoCallback.onGrabListUpdate(id, p.grabs.toArray(new GrabInfo[0]));
    }

    public void hongbaoQuerySelfGrabList(OnTaskRet ret) {
        ok(ret);
        if (hongbaoCallback == null || self == null) return;
        List<UserGrabInfo> mine = new ArrayList<>();
        for (Packet p : packets.values()) {
            for (GrabInfo g : p.grabs) {
                if (g.getUserId() == self.getId()) {
                    UserGrabInfo u = new UserGrabInfo();
                    u.setUserName(p.info.getUserName());
                    u.setMoney(g.getMoney());
                    u.setGrabTime(g.getGrabTime());
                    u.setBest(g.isBest());
                    mine.add(u);
                }
            }
        }
        hongbaoCallback.onHongbaoQuerySelfGrabList(mine.toArray(new UserGrabInfo[0]));
    }

    /** A member's tip asks the room for the order to pay, which the room keeps; nothing is counted until it is paid. */
    public boolean reward(Reward reward) {
        if (self == null) return false;
        orders.add(reward);
        if (tipInfoCallback != null) tipInfoCallback.onGotoPay(new com.gensee.entity.PayInfo());
        return true;
    }

    /** The orders this room's members asked for, oldest first. */
    public List<Reward> orders() { return orders; }

    /** A member's tip that has been paid (money in fen): counted in the totals and the top list, then told to the room. */
    public void deliverTip(UserInfo from, int money) {
        TipInfo sum = paidTips.computeIfAbsent(from.getId(), id -> new TipInfo());
        sum.setUserId(from.getId());
        sum.setUserName(from.getName());
        sum.setTotal(sum.getTotal() + money);
        if (tipInfoCallback == null) return;
        RewardResult r = new RewardResult();
        r.setName(from.getName());
        r.setUserId(from.getId());
        r.setTotal(money);
        tipInfoCallback.onTipNotify(r, tipTotal());
    }
    public void tipQueryTotalAmount(OnTaskRet ret) { ok(ret); if (tipInfoCallback != null) tipInfoCallback.onTipQueryTotalAmount(0, tipTotal()); }
    private int tipTotal() { return paidTips.values().stream().mapToInt(TipInfo::getTotal).sum(); }
    /** The tippers with the most paid, most first, at most count of them. */
    public void tipQueryTopList(int count, OnTaskRet ret) {
        ok(ret);
        List<TipInfo> top = new ArrayList<>(paidTips.values());
        top.sort((a, b) -> b.getTotal() - a.getTotal());
        if (tipInfoCallback != null) tipInfoCallback.onTipQueryTopList(0, top.subList(0, Math.min(count, top.size())).toArray(new TipInfo[0]));
    }
    public void cardSubmit(int[] items, OnTaskRet ret) {
        cardAnswer = items;
        ok(ret);
        if (voteCallback != null) voteCallback.onCardSubmit(self == null ? 0 : self.getId(), items);
    }
    public void getPraiseRecvList(String type, int count, OnTaskRet ret) { ok(ret); }

    /** A room setting the host turns on or off (medal.enable, praise.enable, ...): kept, then told to the room. */
    public void hostSetting(String key, int value) {
        com.gensee.common.RTSharedPref.getIns().putInt(key, value);
        impl.onSettingSet(key, value);
    }

    private final java.util.Map<Long, Integer> praisesReceived = new java.util.HashMap<>();

    /** One user praises another, or gives a medal (type "medal"): told to the room once it listens. */
    public void hostPraise(String type, UserInfo from, UserInfo to) {
        int recv = praisesReceived.merge(to.getId(), 1, Integer::sum);
        if (medalPraiseCallback != null) medalPraiseCallback.onPraiseNotify(type, recv, praiseUser(from, 0), praiseUser(to, recv), "");
    }

    private static com.gensee.praise.PraiseUserInfo praiseUser(UserInfo user, int recv) {
        com.gensee.praise.PraiseUserInfo info = new com.gensee.praise.PraiseUserInfo();
        info.setUserId(user.getId());
        info.setUserName(user.getName());
        info.setRecv(recv);
        return info;
    }

    public DocModule getDocModule() { return docModule; }

    /** The documents shared in the room. */
    public class DocModule {
        private final List<PduDoc> docs = new ArrayList<>();
        private PduDoc current;
        private int photoCount;

        public PduDoc getCurrentDoc() { return current; }
        public int getPhotoCount() { return photoCount; }

        public void openDoc(String name, byte[] data, int width, int height) {
            openDoc(name, 1);
        }

        /** A document of the given number of pages is shared in the room. */
        public void openDoc(String name, int pageCount) {
            PduDoc doc = new PduDoc();
            doc.setDocId(docs.size() + 1);
            doc.setDocName(name);
            doc.setDocType(typeOf(name));
            for (int i = 1; i <= pageCount; i++) doc.getPages().add(new PduPage(i));
            docs.add(doc);
            photoCount++;
            current = doc;
            if (docCallback != null) docCallback.onDocOpened(doc);
            // An opened document shows its first page to the room.
            gotoPage(doc.getPages().get(0), true, null);
        }

        /** The document's type, as the room numbers them, from its file name's extension. */
        private int typeOf(String name) {
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
            switch (extension) {
                case "ppt": return 1;
                case "doc": case "docx": return 2;
                case "txt": return 3;
                case "xls": case "xlsx": return 4;
                case "jpg": case "jpeg": return 5;
                case "png": return 6;
                case "pdf": return 7;
                case "pptx": return 10;
                default: return 9;
            }
        }

        public void docRemoteOpen(String path, String name, OnTaskRet ret) {
            openDoc(name, null, 0, 0);
            ok(ret);
        }

        public void docClose(int docId, boolean all, OnTaskRet ret) {
            for (int i = docs.size() - 1; i >= 0; i--) if (docs.get(i).getDocId() == docId) docs.remove(i);
            if (current != null && current.getDocId() == docId) current = docs.isEmpty() ? null : docs.get(docs.size() - 1);
            ok(ret);
            if (docCallback != null) docCallback.onDocClosed(docId);
        }

        public void gotoPage(PduPage page, boolean sync, OnTaskRet ret) {
            // A page of another shared document brings that document up.
            for (PduDoc doc : docs) {
                for (PduPage each : doc.getPages()) {
                    if (each == page) current = doc;
                }
            }
            if (current != null) {
                int idx = current.getPages().indexOf(page);
                if (idx >= 0) {
                    current.setCurrentPageIndex(idx);
                    if (docCallback != null) docCallback.onDocGotoPage(current.getDocId(), idx, current.getPageCount());
                }
            }
            ok(ret);
        }

        public void gotoAnimation(PduPage page, int step, boolean sync, OnTaskRet ret) {
            page.setAniStep(step);
            ok(ret);
        }
    }
}
