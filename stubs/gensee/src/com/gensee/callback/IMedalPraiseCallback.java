package com.gensee.callback;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;

/* Stand-in for the Gensee streaming SDK type IMedalPraiseCallback, which no registry serves: only the members the app calls. */
public interface IMedalPraiseCallback {
    void onPraiseInfo(int result, String praiseType, PraiseUserInfo praiseUserInfo);
    void onPraiseNotify(String praiseType, int praiseNumber, PraiseUserInfo fromPraise, PraiseUserInfo toPraise, String source);
    void onPraiseRecvList(int result, String praiseType, PraiseInfo[] infos);
    void onPraiseTotal(int result, String praiseType, int total);
}
