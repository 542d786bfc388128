/*
 * Stores webcast settings and one-time flags in a single private SharedPreferences file named by
 * PREF_NAME. init creates one shared instance from a Context and getInstance hands it out,
 * returning null until init has run. Each getter supplies its own default for missing keys, and
 * each write uses commit, which writes to storage before returning, with some setters passing
 * commit's success flag back. The last join parameters are kept as one JSON string under
 * KEY_JOIN_PARAM.
 */
package app.webcast;

import android.content.Context;
import android.content.SharedPreferences;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.entity.JoinParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Webcast 相关的一些属性保存
 */
public class WebcastPrefs {

    /**
     * Plain int codes 0, 1 and 2; STATUS_DEFAULT aliases STATUS_ON and STATUS_UNSET aliases
     * STATUS_NONE. getInt returns -1 for a missing key, not STATUS_UNSET, so a caller that wants 0
     * for an unwritten key must use getIntOrDefault(key, STATUS_UNSET).
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 2;

    public static final int STATUS_DEFAULT = STATUS_ON;

    public static final int STATUS_UNSET = STATUS_NONE;

    /**
     * The key strings are the names stored in the file; changing one leaves values saved under the
     * old name unread, and the getters fall back to their defaults.
     */
    public static final String KEY_VIDEO_DOWN_FIRST = "gensee.webcast.video.down.first";
    public static final String KEY_VIDEO_UP_FIRST = "gensee.webcast.video.up.first";
    public static final String KEY_VIDEO_HOR_FIRST = "gensee.webcast.video.hor.first";
    public static final String KEY_SHARE_ADDR = "gensee.webcast.shareaddr";

    /**
     * 是否第一次滚动文档
     */
    public static final String KEY_FIRST_DOC_SCROLL = "FIRST_DOC_SCROLL";
    /**
     * 从web端文档切换成app端再返回web...: 1.当收到文档推送后，提示用户切换至当前文档
     * 2.记录是否已经提示,每切换一个文档来初始化
     */
    public static final String KEY_FIRST_RECEIVE_DOC_SCROLL = "FIRST_RECEIVE_DOC_SCROLL";

    /**
     * 第一次抢红包？
     */
    public static final String KEY_FIRST_GET_HONGBAO = "FIRST_GET_HONGBAO";
    /**
     * 第一次是否显示讲师标签
     */
    public static final String KEY_FIRST_SHOW_LABEL_TIP = "FIRST_SHOW_LABEL_TIP";

    public static final String KEY_MIC_STATUS = "MIC_STATUS";

    public static final String KEY_CAMERA_STATUS = "CAMERA_STATUS";
    /**
     * 闪光灯状态
     */
    public static final String KEY_FLASH_STATUS = "FLASH_STATUS";

    public static final String KEY_VIDEO_SELF_ACTIVED = "VIDEO_SELF_ACTIVED";

    public static final String KEY_HAND_STATUS = "HAND_STATUS";

    public static final String KEY_FIRST_HARD_CODE_GUIDE = "first.hard.code.guide";
    public static final String KEY_HARD_ENCODE_PURE_VIDEO = "is.hard.encode.for.pure.video";
    public static final String KEY_QA_AUTO_PUBLISH = "KEY_QA_AUTO_PUBLISH";

    public static final String KEY_BACKGROUND_PLAY = "glive.enable.backgroud.play";
    public static final String KEY_PORTRAIT_UNCROP = "orientation.portrait.uncrop";

    /**
     * 弹幕的状态
     */
    public static final String KEY_DANMAKU_SHOW = "KEY_DANMAKU_IS_SHOW";
    /**
     * 美颜是否开启
     */
    public static final String KEY_BEAUTY_OPEN = "is.beauty.open";

    /**
     * app皮肤，值为true代表日间模式，false代表夜间模式
     */
    public static final String KEY_SKIN_IS_DAY = "key_skin_is_day";

    /*是否是点击摄像头开启状态*/
    public static final String KEY_CLICK_CAMERA_OPEN = "KEY_CLICK_STATUS_IS_CAMERA_OPEN";

    /*是否是点击麦克风开启状态*/
    public static final String KEY_CLICK_MIC_OPEN = "KEY_CLICK_STATUS_IS_MIC_OPEN";

    /*是否同意隐私协议*/
    public static final String KEY_PRIVACY_POLICY_AGREE = "KEY_PRIVACY_POLICY_AGREE";

    /*用户是否点击了直播活动的卡片*/
    public static final String KEY_FIRST_CLICK_LIVE_CARD = "KEY_FIRST_CLICK_LIVE_CARD";

    /**
     * Renaming the file makes every stored value unreachable, as a new empty file is opened.
     */
    public static final String PREF_NAME = "gensee_web_cast";

    public static final String KEY_SUBJECT = "glive.subject";
    /**
     * 最近一次join live 或者 record
     */
    public static final String KEY_JOIN_PARAM = "glive.join.param";
    /**
     * 用户(可能这是是推流端)选择的推流模式，video audio data ...
     */
    public static final String KEY_PUB_VIDEO_MODE = "glive.pub.video.mode";
    /**
     * 用户选择的视频质量，fhd hd std
     */
    public static final String KEY_PUB_VIDEO_QUALITY = "glive.pub.video.quality";
    /**
     * 用户选择的视频推流比例，4:3,16:9
     */
    public static final String KEY_PUB_VIDEO_RATIO = "glive.pub.video.ratio";
    /**
     * 用户选择的视频编码，soft h264...
     */
    public static final String KEY_PUB_VIDEO_ENCODE_TYPE = "glive.pub.video.encode.type";
    /*视频的解码类型*/
    public static final String KEY_PUB_VIDEO_DECODE_TYPE = "glive.pub.video.decode.type";


    public static final String KEY_WEBCAST_DOMAIN = "webcast.domain";

    public static final String KEY_WEBCAST_NUMBER = "webcast.number";

    public static final String KEY_SERVICE_TYPE = "service_type";
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_LOGIN_PWD = "login_pwd";
    public static final String KEY_LOGIN_DOMAIN = "login_domain";
    public static final String KEY_FIRST_ENTRY = "first_entry";
    public static final String KEY_DEVICE_UNIQUE_ID = "device_unique_id";
    public static final String KEY_USER_ENTITY = "user_entity";

    /**
     * Stays null until init is called; nothing creates it lazily.
     */
    public static WebcastPrefs instance;

    public SharedPreferences prefs;

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    public WebcastPrefs(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static WebcastPrefs getInstance() {
        return instance;
    }

    /**
     * The class lock and null check make the first call win: later calls, even with a different
     * Context, keep the existing instance.
     */
    public static void init(Context context) {
        synchronized (WebcastPrefs.class) {
            if (instance == null) {
                instance = new WebcastPrefs(context);
            }
        }
    }

    /**
     * Returns false as soon as a saved entry has the same live id and the same pub mode; an empty
     * array returns true. An entry that fails to parse is logged and skipped, not treated as a
     * match. Example: saved {A, mode 1} with join {A, mode 2} gives true, since both fields must
     * match.
     */
    private boolean isNewJoinParam(JSONArray savedParams, JoinParams join) {
        for (int i = 0; i < savedParams.length(); i++) {
            try {
                JoinParams existed = JoinParams.toObject(savedParams
                        .getJSONObject(i));
                if (existed.getLiveId().equals(join.getLiveId())
                        && existed.getPubMode() == join.getPubMode()) {
                    GenseeLog.d("join->have same joinParam saved,skip");

                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Writes false rather than removing the key, so isFirstGetHongbao's default of true no longer
     * applies after this call.
     */
    public void clearFirstGetHongbao() {
        prefs.edit().putBoolean(KEY_FIRST_GET_HONGBAO, false).commit();
    }

    /**
     * Same pattern for the hard-encode guide flag read by isFirstHardCodeGuide.
     */
    public void clearFirstHardCodeGuide() {
        prefs.edit().putBoolean(KEY_FIRST_HARD_CODE_GUIDE, false).commit();
    }

    /**
     * Returns a fresh editor; nothing is saved until the caller calls commit or apply on it.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * Missing keys read as false; use getBooleanOrDefault when another fallback is needed.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getDomain() {
        return prefs.getString(KEY_WEBCAST_DOMAIN, "");
    }

    /**
     * The three video-first flags default to true, and their getters and setters synchronize on
     * this instance.
     */
    public synchronized boolean isVideoDownFirst() {
        return prefs.getBoolean(KEY_VIDEO_DOWN_FIRST, true);
    }

    public synchronized boolean isVideoHorFirst() {
        return prefs.getBoolean(KEY_VIDEO_HOR_FIRST, true);
    }

    /**
     * Defaults to false, unlike isFirstReceiveDocScroll, which defaults to true.
     */
    public boolean isDocScrollFirst() {
        return prefs.getBoolean(KEY_FIRST_DOC_SCROLL, false);
    }

    public synchronized boolean isVideoUpFirst() {
        return prefs.getBoolean(KEY_VIDEO_UP_FIRST, true);
    }

    /**
     * Missing keys read as -1.
     */
    public int getInt(String key) {
        return prefs.getInt(key, -1);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * An unset key yields an empty string, and new JSONObject of an empty string throws
     * JSONException, so before the first saveJoinParams this returns null, as it does for a
     * malformed value.
     */
    public JoinParams getJoinParams() {
        String params = prefs.getString(KEY_JOIN_PARAM, "");

        try {
            JSONObject obj = new JSONObject(params);

            return JoinParams.toObject(obj);
        } catch (JSONException e) {
            GenseeLog.d("get saved joinParams error, maybe this is the first time to use");
            return null;
        }
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getWebcastNumber() {
        return prefs.getString(KEY_WEBCAST_NUMBER, "");
    }

    public String getShareAddr() {
        return prefs.getString(KEY_SHARE_ADDR, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getSubject() {
        return prefs.getString(KEY_SUBJECT, "");
    }

    /**
     * Defaults to false; markFirstClickLiveCard stores true, so true means the mark has been
     * written.
     */
    public boolean isFirstClickLiveCard() {
        return prefs.getBoolean(KEY_FIRST_CLICK_LIVE_CARD, false);
    }

    /**
     * Defaults to true until clearFirstGetHongbao stores false.
     */
    public boolean isFirstGetHongbao() {
        return prefs.getBoolean(KEY_FIRST_GET_HONGBAO, true);
    }

    public boolean isFirstHardCodeGuide() {
        return prefs.getBoolean(KEY_FIRST_HARD_CODE_GUIDE, true);
    }

    public boolean isFirstReceiveDocScroll() {
        return prefs.getBoolean(KEY_FIRST_RECEIVE_DOC_SCROLL, true);
    }

    /**
     * Commits synchronously and drops commit's success flag, unlike the setters that return it.
     */
    public void putBoolean2(String key, boolean b) {
        prefs.edit().putBoolean(key, b).commit();
    }

    /**
     * Returns commit's result: true once the value is written to storage.
     */
    public boolean setDomain(String domain) {
        return prefs.edit().putString(KEY_WEBCAST_DOMAIN, domain).commit();
    }

    public synchronized boolean setVideoDownFirst(boolean down) {
        return prefs.edit().putBoolean(KEY_VIDEO_DOWN_FIRST, down).commit();
    }

    public synchronized boolean setVideoHorFirst(boolean isHor) {
        return prefs.edit().putBoolean(KEY_VIDEO_HOR_FIRST, isHor).commit();
    }

    public void setDocScrollFirst(boolean isFirst) {
        prefs.edit().putBoolean(KEY_FIRST_DOC_SCROLL, isFirst).commit();
    }

    public synchronized boolean setVideoUpFirst(boolean isFirst) {
        return prefs.edit().putBoolean(KEY_VIDEO_UP_FIRST, isFirst).commit();
    }

    public void saveInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    /**
     * A null join is ignored and leaves the previous value; otherwise the single stored object is
     * replaced, so only the latest join is kept.
     */
    public void saveJoinParams(JoinParams join) {
        if (join != null) {
            prefs.edit()
                    .putString(KEY_JOIN_PARAM,
                            JoinParams.toJSON(join).toString()).commit();
        }
    }

    public boolean saveLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean setWebcastNumber(String number) {
        return prefs.edit().putString(KEY_WEBCAST_NUMBER, number).commit();
    }

    public void setReceiveDocScrollFirst(boolean isFirst) {
        prefs.edit().putBoolean(KEY_FIRST_RECEIVE_DOC_SCROLL, isFirst)
                .commit();
    }

    public boolean setShareAddr(String addr) {
        return prefs.edit().putString(KEY_SHARE_ADDR, addr).commit();
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void setSubject(String subject) {
        prefs.edit().putString(KEY_SUBJECT, subject).commit();
    }


    /**
     * Returns commit's result; after a successful write isFirstClickLiveCard reads true.
     */
    public boolean markFirstClickLiveCard() {
        return prefs.edit().putBoolean(KEY_FIRST_CLICK_LIVE_CARD, true).commit();
    }

}
