package com.gensee.vod;

import android.content.Context;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.offline.OnHistoryErrCodeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the Gensee streaming SDK class VodSite, which no registry serves: only the members the app calls. */
/*
 * Resolves a recording from its InitParam. The site here is this stand-in: a recording must be
 * registered on it (registerVod, the site's own data) under its number.
 */
public class VodSite {
    public static final int ERR_DOMAIN = -100;
    public static final int ERR_PARAM = -107;
    public static final int ERR_VOD_NUM_UNEXIST = 15;
    private static final Map<String, VodObject> SITE = new HashMap<>();
    private OnVodListener listener;

    public VodSite(Context context) { }

    public static void init(Context context, Object callback) { }

    public static void registerVod(String number, VodObject vod) { SITE.put(number, vod); }

    public void setVodListener(OnVodListener listener) { this.listener = listener; }

    public void getVodObject(InitParam param) {
        if (param == null || param.getDomain() == null || param.getDomain().isEmpty()) {
            listener.onVodErr(ERR_DOMAIN);
            return;
        }
        if (param.getNumber() == null || param.getNumber().isEmpty()) {
            listener.onVodErr(ERR_PARAM);
            return;
        }
        VodObject vod = SITE.get(param.getNumber());
        if (vod == null) {
            listener.onVodErr(ERR_VOD_NUM_UNEXIST);
            return;
        }
        VodMr.getIns().putVodObj(vod);
        listener.onVodObject(vod.getVodId());
    }

    public void getQaHistory(String vodId, int page, OnHistoryErrCodeListener l) {
        if (listener != null) listener.onQaHistory(vodId, new ArrayList<QAMsg>(), page, true);
    }

    public interface OnVodListener {
        void onVodObject(String vodId);
        void onVodErr(int error);
        void onVodDetail(VodObject vod);
        void onChatHistory(String vodId, List<ChatMsg> msgs, int page, boolean last);
        void onQaHistory(String vodId, List<QAMsg> msgs, int page, boolean last);
    }
}
