package com.gensee.callback;

import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.GrabInfo;

/* Stand-in for the Gensee streaming SDK type IHongbaoCallBack, which no registry serves: only the members the app calls. */
public interface IHongbaoCallBack {
    void onHongbaoJoinConfirm(boolean confirm);
    void onHongbaoCreated(HongbaoInfo info);
    void onHongbaoGrabbed(String hongbaoId, int money, int result);
    void onHongbaoGrabList(String hongbaoId, GrabInfo[] grabs);
}
