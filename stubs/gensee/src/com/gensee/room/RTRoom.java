package com.gensee.room;

import com.gensee.as.AsEventImpl;

/* Stand-in for the Gensee streaming SDK class RTRoom, which no registry serves: only the members the app calls. */
public class RTRoom {
    private static final RTRoom INS = new RTRoom();
    private final Routine routine = new Routine();
    private final AsEventImpl asEvent = new AsEventImpl();

    public static RTRoom getIns() { return INS; }

    public Routine getRoutine() { return routine; }

    private static com.gensee.callback.IVoteCallBack voteCallback;

    static void setVoteCallback(com.gensee.callback.IVoteCallBack cb) { voteCallback = cb; }

    public AsEventImpl getAsEvent() { return asEvent; }

    /** Log upload: the stand-in has no log server, so it reports that nothing was sent. */
    public String reportDiagonse(String description, boolean auto, boolean zip) { return null; }

    /** The room's own routine: the LOD (live on demand) token that a host hands out. */
    public static class Routine {
        private int token = 0;

        public int roomDetectToken() { return token; }

        public void setToken(int token) { this.token = token; }

        /** Sends the user's answers to the vote; the room takes them once. */
        public void voteSubmit(com.gensee.vote.VoteGroup group, com.gensee.taskret.OnTaskRet ret) {
            boolean ok = group != null && group.haveAnswer() && submitted.add(group.getM_strId());
            if (ok && voteCallback != null) voteCallback.onVoteSubmit(group);
            if (ret != null) ret.onTaskRet(ok, 0, ok ? "" : "vote not submitted");
        }

        private final java.util.Set<String> submitted = new java.util.HashSet<>();
    }
}
