package com.gensee.callback;

import com.gensee.entity.PayInfo;
import com.gensee.entity.RewardResult;
import com.gensee.hongbao.TipInfo;

/* Stand-in for the Gensee streaming SDK type ITipInfoCallBack, which no registry serves: only the members the app calls. */
public interface ITipInfoCallBack {
    void onTipNotify(RewardResult tipResult, int total);
    void onTipQueryTopList(int offset, TipInfo[] tipInfos);
    void onTipQueryTotalAmount(int ret, int amount);
    /** A reward needs paying: the payment's details, for the host's payment to take over. */
    void onGotoPay(PayInfo payInfo);
}
