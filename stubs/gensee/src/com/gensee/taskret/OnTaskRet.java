package com.gensee.taskret;

/* Stand-in for the Gensee streaming SDK class OnTaskRet, which no registry serves: only the members the app calls. */
public interface OnTaskRet {
    void onTaskRet(boolean ret, int id, String desc);
}
