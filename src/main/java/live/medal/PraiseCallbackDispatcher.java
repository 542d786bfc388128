/*
 * Receives praise callbacks from the Gensee SDK, logs each through GenseeLog and routes it by
 * praise type. The type "medal" goes to the medal listener and any other type to the praise
 * listener. The two listeners are set separately, and when the chosen one is null the event is
 * dropped. Each type check calls equals on the argument, so a null praise type throws
 * NullPointerException.
 */
package live.medal;

import com.gensee.callback.IMedalPraiseCallback;
import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.gensee.utils.GenseeLog;

import app.live.praise.PraiseManager;

public class PraiseCallbackDispatcher implements IMedalPraiseCallback {

    public static final String TAG = "MedalPraiseImpl";

    /** The praise types handed to RtSdk.initMedalPraise; -2 there means "not this one". */
    public static final int MEDAL_TYPE = 1;
    public static final int PRAISE_TYPE = 2;

    /**
     * Two different PraiseManager classes are used. This field holds the one from app.live.praise,
     * and medalListener holds the one from app.praise.
     */
    public PraiseManager praiseListener;

    public app.praise.PraiseManager medalListener;

    /**
     * 10 * 1000 gives 10000 ms. These fields are static and not final, so a change applies to
     * every instance.
     */
    public static int praiseIntervalMs = 10 * 1000;
    public static int praiseBatchSize = 10;


    public void setMedalListener(app.praise.PraiseManager listener) {
        this.medalListener = listener;
    }

    public void setPraiseListener(PraiseManager praiseListener) {
        this.praiseListener = praiseListener;
    }

    @Override
    public void onPraiseInfo(int result, String praiseType, PraiseUserInfo praiseUserInfo) {
        GenseeLog.d(TAG, "onPraiseInfo result = " + result + " praiseType = " + praiseType + " userInfo = " + praiseUserInfo);
        // Only the exact, case-sensitive string medal selects the medal branch. For example, Medal
        // or praise goes to praiseListener.
        if (praiseType.equals("medal")) {
            if (medalListener != null) {
                medalListener.onPraiseInfo(result, praiseUserInfo);
            }
        } else {
            if (praiseListener != null) {
                praiseListener.onPraiseInfo(result, praiseUserInfo);
            }
        }
    }

    @Override
    public void onPraiseNotify(String praiseType, int praiseNumber, PraiseUserInfo fromPraise, PraiseUserInfo toPraise, String source) {
        // praiseNumber is logged under the label time. It is forwarded together with the sender
        // and receiver, in that order.
        GenseeLog.d(TAG, "onPraiseNotify praiseType = " + praiseType + " time = " + praiseNumber + " senderInfo = " + fromPraise + " receiverInfo = " + toPraise);
        if (praiseType.equals("medal")) {
            if (medalListener != null) {
                medalListener.onPraiseNotify(praiseNumber, fromPraise, toPraise);
            }
        } else {
            if (praiseListener != null) {
                praiseListener.onPraiseNotify(praiseNumber, fromPraise, toPraise);
            }
        }
    }

    @Override
    public void onPraiseRecvList(int result, String praiseType, PraiseInfo[] faceType) {
        // The array is logged with its default toString, so the log shows an array reference
        // rather than its contents.
        GenseeLog.d(TAG, "onPraiseRecvList result = " + result + " praiseType = " + praiseType + " praises = " + faceType);
        if (praiseType.equals("medal")) {
            if (medalListener != null) {
                medalListener.onPraiseRecvList(result, faceType);
            }
        } else {
            if (praiseListener != null) {
                praiseListener.onPraiseRecvList(result, faceType);
            }
        }
    }

    @Override
    public void onPraiseTotal(int result, String praiseType, int total) {
        GenseeLog.d(TAG, "onPraiseTotal result = " + result + " praiseType = " + praiseType + " total = " + total);
        // Same routing as the other callbacks, with only result and total passed on.
        if (praiseType.equals("medal")) {
            if (medalListener != null) {
                medalListener.onPraiseTotal(result, total);
            }
        } else {
            if (praiseListener != null) {
                praiseListener.onPraiseTotal(result, total);
            }
        }
    }
}
