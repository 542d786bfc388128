package com.gensee.player;

import android.content.Context;
import com.gensee.entity.InitParam;
import com.gensee.media.IVideoIndication;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ILocalVideoView;
import com.gensee.view.GSDocViewGx;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;
import com.live.genseelib.view.GSImplChatView;
import com.live.genseelib.view.GSImplQaView;

/* Stand-in for the Gensee streaming SDK class Player, which no registry serves: only the members the app calls. */
/* The watch-only player of a room: joins through the same in-memory room as RtSdk. */
public class Player {
    private OnPlayListener listener;
    private OnVoteListener voteListener;
    private boolean joined;
    private boolean videoOn = true;
    private boolean audioOn = true;
    private boolean micOpen;
    private boolean cameraOpen;
    private int acceptedInvites;
    private boolean rollCallAcked;
    private ILocalVideoView localVideoView;
    private GSImplChatView chatView;
    private GSImplQaView qaView;
    private final java.util.List<VotePlayerGroup> submittedVotes = new java.util.ArrayList<>();

    /** Device states handed to onMicNotify and onCameraNotify. */
    public static final int DEVICE_OPENED = 2;
    public static final int DEVICE_CLOSED = 3;

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.listener = listener;
        if (param == null || param.getDomain() == null || param.getDomain().isEmpty() || param.getNumber() == null || param.getNumber().isEmpty()) {
            listener.onJoin(JOIN_ERR_PARAM);
            return;
        }
        joined = true;
        listener.onJoin(JOIN_OK);
    }

    public static final int JOIN_OK = 6;
    public static final int JOIN_ERR_PARAM = 8;

    public void setOnVoteListener(OnVoteListener l) { voteListener = l; }
    public void setGSVideoView(IVideoIndication view) { }
    public void setGSDocViewGx(GSDocViewGx view) { }
    public void setGSChatView(GSImplChatView view) { chatView = view; }
    public void setGSQaView(GSImplQaView view) { qaView = view; }

    /** A public chat message of the room: shown in the bound chat view. */
    public void onChatMessage(String sender, String text) {
        if (chatView != null) chatView.onChatMessage(sender, text);
    }

    /** A question of the room, or its answer (answer null until given): shown in the bound Q&A view. */
    public void onQa(String questionId, String question, String answer) {
        if (qaView != null) qaView.onQa(questionId, question, answer);
    }
    /** The host publishes a vote to the room: it reaches the vote listener. */
    public void hostPublishVote(VotePlayerGroup group) { if (voteListener != null) voteListener.onVotePublish(group); }

    /** The member's answered vote: it reaches the room, which keeps it, only while joined. */
    public boolean voteSubmit(VotePlayerGroup group) {
        if (joined) submittedVotes.add(group);
        return joined;
    }

    public java.util.List<VotePlayerGroup> getSubmittedVotes() { return submittedVotes; }
    public void videoSet(boolean on) { videoOn = on; }
    public void handUp(boolean up, Object ret) { }
    public void audioSet(boolean on) { audioOn = on; }
    public void setLocalVideoView(ILocalVideoView view) { localVideoView = view; }

    /** Answers the host's audio (1), video (2) or both (3) invite; an accepted one is remembered. */
    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        acceptedInvites = accept ? acceptedInvites | type : acceptedInvites & ~type;
        done(ret, joined);
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        micOpen = open && joined;
        done(ret, joined);
        if (joined && listener != null) listener.onMicNotify(open ? DEVICE_OPENED : DEVICE_CLOSED);
    }

    public void openCamera(Context context, boolean open, OnTaskRet ret) {
        cameraOpen = open && joined && localVideoView != null;
        done(ret, joined);
        if (joined && listener != null) listener.onCameraNotify(cameraOpen ? DEVICE_OPENED : DEVICE_CLOSED);
    }

    /** Answers the host's roll call: it reaches the room only while joined. */
    public void rollCallAck(boolean submit, OnTaskRet ret) {
        if (joined) rollCallAcked = submit;
        done(ret, joined);
    }

    private static void done(OnTaskRet ret, boolean ok) {
        if (ret != null) ret.onTaskRet(ok, 0, ok ? "" : "not joined");
    }

    public boolean isMicOpen() { return micOpen; }
    public boolean isCameraOpen() { return cameraOpen; }
    public boolean isRollCallAcked() { return rollCallAcked; }
    public boolean isJoined() { return joined; }

    public void leave() {
        joined = false;
        micOpen = false;
        cameraOpen = false;
        if (listener != null) listener.onLeave(0);
    }

    public void release(Context context) { listener = null; voteListener = null; chatView = null; qaView = null; }
}
