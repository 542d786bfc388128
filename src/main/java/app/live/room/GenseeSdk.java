/*
 * Static entry points for starting the SDK and entering rooms. Initialization checks the
 * Application and delegates to ShareManager. joinRoom moves to the UI thread and hands the
 * parameters to RoomManager.jumpToRoom. watchLive builds watch-mode parameters before going
 * through joinRoom. The session id and server domain are read back from WebcastPrefs, where
 * RoomJoiner stores the share address after a join initializes.
 */
package app.live.room;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.config.PublishVideoQuality;
import com.live.genseelib.glivesdk.config.PublishVideoRatio;

import app.webcast.ShareManager;
import app.webcast.WebcastPrefs;
import publish.PublishVideoConfig;
import live.common.ToastHelper;

public class GenseeSdk {

    public static String getSessionId() {
        return WebcastPrefs.getInstance().getSubject();
    }

    public static String getServerDomain() {
        // Returns the share address that RoomJoiner.onInited writes; before any join it holds
        // whatever WebcastPrefs already had.
        return WebcastPrefs.getInstance().getShareAddr();
    }

    /**
     * 初始化mini SDK
     *
     * @param app app
     */
    public static void init(Application app) {
        // Same as initWithCallback without a startup callback.
        initWithCallback(app, null);
    }

    /**
     * 初始化mini SDK
     *
     * @param app app
     * @param starter 启动回调
     */
    public static void initWithCallback(Application app, SdkStarter starter) {
        // Fails fast with a NullPointerException instead of passing a null Application on to
        // ShareManager.
        if (app == null) {
            throw new NullPointerException("初始化MiniSDK的application不能为空!");
        }
        ShareManager.initSdk(app, starter);
    }

    /**
     * 直播加入方法，在UI线程中跳转至直播间
     *
     * @param activity   activity
     * @param initParam  加入参数对象，为加入直播间提供必须的参数
     * @param gsLiveConfig 直播配置
     */
    public static void joinRoom(final Activity activity, final InitParam initParam, final GSLiveConfig gsLiveConfig) {
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                RoomManager.jumpToRoom(activity, initParam, gsLiveConfig);
            }
        });
    }

    /**
     * 观看模式进入直播间
     *
     * @param activity    当前所前界面activity
     * @param domain      域名地址
     * @param serviceType 服务类型,webcast为ServiceType.WEBCAST,
     *                    培训为ServiceType.TRAINING
     * @param nickName    昵称
     * @param joinPwd     密码
     * @param number      编号
     */
    public static void watchLive(final Activity activity, final String domain,
                                 final ServiceType serviceType, final String nickName,
                                 final String joinPwd, final String number) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing or empty room number shows a toast and aborts before any parameters
                // are built.
                if (TextUtils.isEmpty(number)) {
                    ToastHelper.getInstance(activity).showToast("参数异常");
                    return;
                }
                InitParam initParam = new InitParam();
                initParam.setDomain(domain);
                initParam.setNumber(number);
                initParam.setNickName(nickName);
                initParam.setJoinPwd(joinPwd);
                initParam.setServiceType(serviceType);
                GSLiveConfig gsliveConfig = new GSLiveConfig();
                // Watch mode still carries an enabled 16:9 high-quality publish config, which
                // jumpToRoom saves into WebcastPrefs.
                gsliveConfig.setLiveMode(LiveMode.WATCH);
                gsliveConfig.setPublishVideoConfig(new PublishVideoConfig()
                        .setEnabled(true)
                        .setRatio(PublishVideoRatio.RATIO_16_9)
                        .setQuality(PublishVideoQuality.QUALITY_HIGH));
                // joinRoom posts to the UI thread again; since this code already runs there,
                // runOnUiThread executes it immediately.
                joinRoom(activity, initParam, gsliveConfig);
            }
        });

    }
}
