package com.gensee.callback;

import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;

/* Stand-in for the Gensee streaming SDK type IHongbaoCallBack, which no registry serves: only the members the app calls. */
/* Red packets of the room: one is handed out, grabbed, and the grab lists are answered. */
public interface IHongbaoCallBack {
    void onHongbaoComingNotify(HongbaoInfo hongbaoInfo);
    /** The user's own grab: result 0 with the money taken, or an error result. */
    void onHongbaoGrabHongbao(int result, String strResult, int money);
    void onHongbaoGrabbedNotify(String hongbaoId, GrabInfo grabInfo, int type);
    void onGrabListUpdate(String hongbaoId, GrabInfo[] grabInfoList);
    void onHongbaoQuerySelfGrabList(UserGrabInfo[] grabInfos);
}
