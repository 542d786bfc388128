package live.medal;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;

/**
 * The library praise callbacks without the praise type argument.
 */
public interface MedalPraiseListener {

    //点赞总量
    void onPraiseTotal(int result, int total);

    //接收点赞
    void onPraiseInfo(int i, PraiseUserInfo praiseUserInfo);

    void onPraiseRecvList(int result, PraiseInfo[] praises);

    void onPraiseNotify(int time, PraiseUserInfo praiseUserInfo, PraiseUserInfo praiseUserInfo2);


}
