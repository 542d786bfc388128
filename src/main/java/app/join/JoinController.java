/*
 * Joins a live webcast or training session and decodes scanned join links. join() copies
 * JoinParams into an InitParam and starts an RtComp subclass. Its access and login results become
 * JoinCallback calls: login needed, watchword needed, join, or login success. Errors and init
 * results reach the same callback through onErr and onInited. prepare() and start() read the
 * joinParams that join() stored, so joinParams must be set before they run. parseScanMessage()
 * pulls the domain and number out of scanned text, for webcast links optionally through an HTTP
 * post, and reports them through ScanCallback.
 */
package app.join;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gensee.common.ServiceType;
import com.gensee.entity.AccessResEntity;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import com.gensee.net.AbsHttpAction;
import com.gensee.net.AbsRoomSite;
import com.gensee.net.RtComp;
import com.gensee.net.StringRes;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.ErrorActivity;
import app.live.room.RoomManager;
import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	this is for join the live,
 *
 */
public class JoinController implements RtComp.Callback {

    public static final String LOG_TAG = "Join";

    /**
     * The callers in join() pass the access subject as vodId and the access result's webcast id as
     * joinPwd; onLoginSuccess comes from onLoginEnd or onInited, and onError from onErr.
     */
    public interface JoinCallback {
        void onNeedLogin(String vodId, String liveId, int liveType, String domain, String joinPwd, boolean jpz);
        void onNeedWatchword(String vodId, String liveId, int liveType, String domain, String joinPwd);
        void onJoin(String vodId, String liveId, int liveType, String domain, String joinPwd);
        void onLoginSuccess(String url, LoginResEntity loginResEntity);
        void onError(int errId);
    }

    /**
     * Values for the type argument of ScanCallback.onScanResult.
     */
    public static final String WEBCAST_TYPE = "webcast";
    public static final String TRAINING_TYPE = "training";

    /**
     * The domain and number may be empty strings when the text is not recognised or the lookup
     * fails.
     */
    public interface ScanCallback {
        void onScanResult(String type, String domain, String number);
    }

    /**
     * Every notifying site checks this for null, so results are dropped while it is unset.
     */
    public JoinCallback joinCallback;
    /**
     * Stored by join() and read later by prepare(), reportJoin() and the access callback; it stays
     * null until join() runs or it is assigned directly.
     */
    public JoinParams joinParams;
    public ScanCallback scanCallback;

    /**
     * Maps null to an empty string so that buildQuery can pass a value to URLEncoder.encode.
     */
    private String nonNull(String src) {
        return src == null ? "" : src;
    }

    /**
     * Joins key=value pairs with '&' and URL-encodes the values but not the keys. It returns null
     * for a null or empty map. Pair order follows the map's iteration, which a HashMap leaves
     * unspecified. Example: {type=1} gives "type=1".
     */
    private String buildQuery(Map<String, String> params) {
        if (params == null || params.size() <= 0) {
            return null;
        }

        StringBuffer requestParams = new StringBuffer();
        Set<Map.Entry<String, String>> set = params.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            requestParams.append(entry.getKey()).append("=").append(URLEncoder.encode(nonNull(entry.getValue()))).append("&");
        }
        // The map is non-empty here, so the loop left one trailing '&' to remove.
        requestParams.deleteCharAt(requestParams.length() - 1);

        return requestParams.toString();
    }

    /**
     * Saves the current joinParams in WebcastPrefs; prepare() calls this after launching the room.
     */
    private void reportJoin() {
        WebcastPrefs webcastPrefs = WebcastPrefs.getInstance();
        webcastPrefs.saveJoinParams(joinParams);
    }

    /**
     * Opens ErrorActivity with msg under the extra key, then finishes the calling activity, so the
     * caller's screen closes.
     */
    private void showErrorPage(Activity activity, String msg){
        Intent intent = new Intent(activity, ErrorActivity.class);
        intent.putExtra("glive.err.act.intent.msg", msg);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Code -108 opens the error page with the third-party auth text. Other codes show a
     * ShareManager message, and for those the cast needs activity to be a BaseActivity, or it
     * throws ClassCastException.
     */
    public void showError(Activity activity,  int errCode) {
        if (errCode == -108) {
            showErrorPage(activity ,
                    activity.getString(R.string.gl_join_webcast_err_third_auth));
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.showMessage(ShareManager.getErrorMessage(errCode),
                activity.getResources().getString(R.string.gl_i_known));
    }

    /**
     * Works like showError, but code 5 also opens the error page, with an empty message. Other
     * codes show a dialog whose button runs callback.
     */
    public void showErrorWithDialog(final Activity activity, int errCode, DialogInterface.OnClickListener callback) {
        if (errCode == 5) {
            showErrorPage(activity, "");
            return;
        }

        if (errCode == -108) {
            showErrorPage(activity ,
                    activity.getString(R.string.gl_join_webcast_err_third_auth));
            return;
        }

        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.showDialog("", ShareManager.getErrorMessage(errCode),
                activity.getResources().getString(R.string.gl_i_known), callback);
    }

    /**
     * Stores joinParams, builds an RtComp tied to this controller and starts it with
     * initWithGensee. Results come back through the overridden methods below and through onErr and
     * onInited.
     */
    public void join(JoinParams joinParams, final Activity activity) {
        this.joinParams = joinParams;
        final AbsRoomSite joiner = new RtComp(activity, JoinController.this) {

            @Override
            public boolean onAccessResult(AccessResEntity entity) {
                // A null entity is left to RtComp's own handling.
                if (entity == null) {
                    return super.onAccessResult(entity);
                }
                String subject = entity.getSubject();
                // The subject is saved for every non-null entity before branching.
                WebcastPrefs.getInstance().setSubject(subject);
                // This reads the field, not the method parameter, so a later join() call changes
                // which params this callback sees.
                JoinParams current = JoinController.this.joinParams;
                // A login tag of "1" is checked before the watchword. The watchword flag is then
                // passed as jpz, true when it is "1". Returning true in each branch skips the
                // superclass handling.
                if ("1".equals(entity.getLoginTag())) {
                    if (joinCallback != null) {
                        joinCallback.onNeedLogin(subject, current.getNumber(), current.getAppServiceType(),
                                current.getDomain(), entity.getWebcastId(), "1".equals(entity.getWatchword()));
                    }
                    return true;
                } else if ("1".equals(entity.getWatchword())) {
                    if (joinCallback != null) {
                        joinCallback.onNeedWatchword(subject, current.getNumber(), current.getAppServiceType(),
                                current.getDomain(), entity.getWebcastId());
                    }
                    return true;
                } else if (!"1".equals(entity.getWatchword() )) {
                    if (joinCallback != null) {
                        joinCallback.onJoin(subject, current.getNumber(), current.getAppServiceType(),
                                current.getDomain(), entity.getWebcastId());
                    }
                    return true;
                }
                return super.onAccessResult(entity);
            }

            @Override
            public void onLoginEnd(LoginResEntity loginResEntity) {
                // A login result with a non-empty client API counts as success and is reported
                // with a null url. Anything else, null included, falls back to RtComp's handling.
                if(loginResEntity != null && !StringUtil.isEmpty(loginResEntity.getClientApi())) {
                    if (joinCallback != null) {
                        joinCallback.onLoginSuccess(null,loginResEntity);
                    }
                } else {
                    super.onLoginEnd(loginResEntity);
                }
            }
        };
        InitParam initParam = new InitParam();
        initParam.setDomain(joinParams.getDomain());
        // Join type 0 names the session by number; any other value names it by live id.
        if(joinParams.getJoinType() == 0) {
            initParam.setNumber(joinParams.getNumber());
        } else {
            initParam.setLiveId(joinParams.getLiveId());
        }
        initParam.setNickName(joinParams.getName());
        initParam.setJoinPwd(joinParams.getPwd());
        initParam.setLoginAccount(joinParams.getLoginAccount());
        initParam.setLoginPwd(joinParams.getLoginPwd());
        // Service type 0 maps to WEBCAST and any other value to TRAINING, whereas prepare() treats
        // only 1 as training.
        initParam.setServiceType(joinParams.getAppServiceType() == 0 ? ServiceType.WEBCAST : ServiceType.TRAINING);

        // Pub mode 0 joins as attendee only and clears the join password unless a watchword is
        // needed. Any other value joins as host only.
        if (joinParams.getPubMode() == 0) {
            joiner.setbAttendeeOnly(true);
            joiner.setHostJoinOnly(false);
            if (!joinParams.isNeedWatchWord()) {
                initParam.setJoinPwd("");
            }
        } else {
            joiner.setbAttendeeOnly(false);
            joiner.setHostJoinOnly(true);
        }
        // Called last, so the attendee and host flags set above are already on joiner.
        joiner.initWithGensee(initParam);
    }

    /**
     * Same as prepare with toStart true: it saves the share address, opens the live room and
     * records the join.
     */
    public void start(Activity activity, String url, LoginResEntity loginResEntity) {
        prepare(activity, url, loginResEntity, true);
    }

    /**
     * Builds the share address from joinParams and saves it when non-empty; with toStart it also
     * launches the room. joinParams must be non-null, or a NullPointerException follows.
     */
    public void prepare(Activity activity, String url, LoginResEntity loginResEntity, boolean toStart) {
        String shareAddr = "";
        if (joinParams.getAppServiceType() == 0) {
            String webcastId = "";

            if (url != null) {
                // The webcast id is the text after "ConfID=" up to the next newline. Example:
                // "ConfID=123\nX" gives "123".
                String webcastIdTmp = url.substring(url.indexOf("ConfID=") + 7);
                webcastId = webcastIdTmp.substring(0, webcastIdTmp.indexOf('\n'));
            } else if (loginResEntity != null) {
                webcastId = loginResEntity.getWebcastId();
            }
            final String webcast_way = "http://%s/webcast/site/entry/join-%s";
            // The webcast share address is the domain followed by a join path that ends in the
            // webcast id.
            shareAddr = String.format(webcast_way, joinParams.getDomain(), webcastId);
        } else if (joinParams.getAppServiceType() == 1) {
            final String traning_way = "http://%s/training/site/s/%s";
            // Training uses the session number from joinParams in place of an id.
            shareAddr = String.format(traning_way, joinParams.getDomain(), joinParams.getNumber());
        }
        // Any other service type leaves shareAddr empty and the saved address unchanged.
        if (!"".equals(shareAddr)) {
            WebcastPrefs.getInstance().setShareAddr(shareAddr);
        }
        if (toStart) {
            RoomManager.jumpToLiveRoom(activity, "APP_DESKTOP_START", joinParams.getPubMode(), url, loginResEntity, joinParams, true);
            reportJoin();
        }
    }

    /**
     * Parses with lookup on, so webcast links go through the HTTP post.
     */
    public void parseScan(String msg) {
        parseScanMessage(msg, true);
    }

    /**
     * Recognises webcast entry and training paths in msg and cuts out the host. isLogin decides
     * whether webcast links are resolved by an HTTP post or reported with the raw config id. msg
     * must not be null.
     */
    public void parseScanMessage(String msg, boolean isLogin) {
        GenseeLog.d(LOG_TAG, "parseScanMessage msg = " + msg);

        // Text containing none of the three paths is reported as a webcast with an empty domain
        // and number.
        if (!msg.contains("/webcast/site/entry/") && !msg.contains("/training/site/r/")
                && !msg.contains("/training/site/s/")) {
            if (scanCallback != null) {
                scanCallback.onScanResult(WEBCAST_TYPE, "", "");//not Gensee Cast
            }
            return;
        }

        // This is the default start offset for when Uri finds no scheme; with a scheme, the offset
        // is the scheme length plus three.
        int nStartIndex = 7;
        int nParamsIndex = msg.length();

        String scheme = Uri.parse(msg).getScheme();
        if (scheme != null && scheme.length() > 0) {
            // Example: the scheme "https" gives 8, the index just past the separator.
            nStartIndex = scheme.length() + 3;// 3 is length of ://
        }

        // Any query string is left out; without a '?' the rest of msg is used.
        int nEndIndex = msg.indexOf('?');
        if (nEndIndex >= 0) {
            nParamsIndex = nEndIndex;
        }
        // A '?' at or before the host start leaves no host part, so nothing is reported and
        // scanCallback is not called.
        if (nParamsIndex <= nStartIndex) {
            GenseeLog.d("parseScanMessage invalid nParamsIndex = " + nParamsIndex + "" + nStartIndex);
            return;
        }

        String start = msg.substring(nStartIndex, nParamsIndex);
        // The host is the text before the first '/'.
        int end = start.indexOf("/");
        String domain = start.substring(0, end);

        // A port after ':' is dropped. Example: "host:8080" becomes "host".
        String[] dos = domain.split(":");
        if (dos != null && dos.length > 0) {
            domain = dos[0];
        }

        if (msg.contains("/webcast/site/entry/")) {
            // The config id is the last path segment after its first '-'. Example: "join-abc"
            // gives "abc". A segment without '-' is kept whole, because indexOf returns -1 and
            // substring starts at 0.
            int index = start.lastIndexOf("/");
            String configId = start.substring(index + 1);
            index = configId.indexOf("-");
            configId = configId.substring(index + 1, configId.length());
            if (isLogin) {
                // The request fields type, configId and domain are encoded by buildQuery.
                Map<String, String> params = new HashMap<String, String>();

                params.put("type", "1");
                params.put("configId", configId != null ? configId.trim() : "");
                String[] domainParts = domain.split(":");
                params.put("domain", domainParts != null && domainParts.length > 0 ? dos[0] : domain);
                final String scan_way = "http://%s";
                // The post goes to the root of the port-stripped host.
                String url = String.format(scan_way, domain) + "";
                // A final copy, so that the anonymous callbacks can report the domain.
                final String url_params = domain;

                // An anonymous AbsHttpAction whose post forwards to doPostRequest; null goes to
                // its constructor.
                new AbsHttpAction(null) {
                    public void post(String url, String params, StringRes stringRes) {
                        doPostRequest(url, params, stringRes);
                    }
                }.post(url, buildQuery(params), new StringRes() {
                    @Override
                    public void onConnectError(int statusCode, String reason) {

                        if (scanCallback != null) {
                            scanCallback.onScanResult(WEBCAST_TYPE, url_params, "");
                        }
                    }

                    @Override
                    public void onRes(String res) {
                        // number stays empty unless result is SUCCESS in either case. The webcast
                        // object is read before result is checked, so a missing key throws
                        // JSONException, and the catch path also reports the empty number.
                        String number = "";
                        try {
                            JSONObject jsonResult = new JSONObject(res);
                            String ret = jsonResult.getString("result");
                            JSONObject obj = jsonResult.getJSONObject("webcast");
                            if ("SUCCESS".equals(ret) || "success".equals(ret)) {
                                number = obj.optString("code");
                            }
                            if (scanCallback != null) {
                                scanCallback.onScanResult(WEBCAST_TYPE, url_params, number);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            GenseeLog.w("Join", "JSONException e=" + e);
                            if (scanCallback != null) {
                                scanCallback.onScanResult(WEBCAST_TYPE, url_params, number);
                            }
                        }
                    }
                });
            } else {
                // Without lookup, the raw config id is reported as the number.
                if (scanCallback != null) {
                    scanCallback.onScanResult(WEBCAST_TYPE, domain, configId);
                }
            }
        } else if (msg.contains("/training/site/r/") || msg.contains("/training/site/s/")) {
            // For training links the last path segment, trimmed, becomes the number. Example: a
            // path ending "/s/123" gives "123".
            int index = start.lastIndexOf("/");
            String number = start.substring(index + 1);
            if (scanCallback != null) {
                scanCallback.onScanResult(TRAINING_TYPE, domain, number != null ? number.trim() : "");
            }
        }
    }

    public void setJoinCallback(JoinCallback callback) {
        this.joinCallback = callback;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * RtComp errors are passed to joinCallback unchanged.
     */
    @Override
    public void onErr(int errId) {
        if (joinCallback != null) {
            joinCallback.onError(errId);
        }
    }

    /**
     * The configId goes in the url slot of onLoginSuccess, and the login entity is null.
     */
    @Override
    public void onInited(String configId) {
        if (joinCallback != null) {
            joinCallback.onLoginSuccess(configId, null);
        }
    }
}
