/*
 * Routes a join request to the matching live or replay screen. jumpToRoom sends VOD requests to
 * jumpToVod. Otherwise it copies InitParam into JoinParams, maps the live mode to a pub mode and
 * saves the publish video settings in WebcastPrefs. jumpToLiveRoom then reads those settings back,
 * writes the video size and ratio to RTSharedPref, picks the activity and passes the parameters as
 * extras. Because jumpToRoom writes the quality and ratio preferences before calling
 * jumpToLiveRoom, that call sees the config just saved.
 */
package app.live.room;

import launch.LaunchState;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gensee.common.RTSharedPref;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import app.webcast.WebcastPrefs;
import publish.PublishVideoConfig;

/**
 * 加入Room相关主要类
 * 跳转至直播，录播页面
 */
public class RoomManager {
    public static final String TAG = "GSRoomManager";
    public static boolean ready = false;
    /**
     * Read by jumpToRoom as the VOD share flag; it is false unless set elsewhere.
     */
    public static boolean showShare;

    /**
     * 跳转直播地址
     *
     * @param context           context
     * @param startType         启动类型
     * @param pubMode           推流模式，0为观看
     * @param launchCode        launchCode
     * @param liveRoomLoginData 登录直播间所需的直播参数
     * @param joinParams        直播间加入参数
     * @param isFinish          是否finish该Activity
     */
    public static void jumpToLiveRoom(Activity context, String startType,
                                      int pubMode, String launchCode,
                                      LoginResEntity liveRoomLoginData,
                                      JoinParams joinParams, boolean isFinish) {
        // sdkStart is true only when the start type equals the value that jumpToRoom passes.
        LaunchState.sdkStart = "APP_GSLIVE_SDK_START".equals(startType);
        int docRatio = 0;
        boolean isPublishMode = pubMode != 0;
        Intent intent = new Intent();
        Class<?> clz = LiveAcitivity.class;
        // Pub modes 1 and 2 pick the pure-video and portrait screens, and watching on a pad picks
        // the pad receiver. Everything else, including pub mode 3 and watching on a phone, uses
        // LiveAcitivity.
        if (pubMode == 1) {
            clz = PureVideoLiveActivity.class;
        } else if (pubMode == 2) {
            clz = PortraitLiveActivity.class;
        } else if (!isPublishMode && GenseeUtils.isPad(context)) {
            clz = PadReceiverActivity.class;
        }
        int height = 240;
        int width = 320;
        if (pubMode != 0) {
            // Quality defaults to 1 when unset: 0 gives 960x720, 2 keeps 320x240, and any other
            // value, 1 included, gives 640x480.
            int videoQuantity = WebcastPrefs.getInstance().getIntOrDefault("glive.pub.video.quality", 1);
            if (videoQuantity == 0) {
                width = 960;
                height = 720;
            } else if (videoQuantity != 2) {
                height = 480;
                width = 640;
            }
            RTSharedPref.getIns().putInt("save.video.width", width);
            RTSharedPref.getIns().putInt("save.video.height", height);
            // Ratio preference 1, the default, sets docRatio to 1, which the log labels 4:3; any
            // other value keeps 0, logged as 16:9.
            if (1 == WebcastPrefs.getInstance().getIntOrDefault("glive.pub.video.ratio", 1)) {
                docRatio = 1;
            }
            RTSharedPref.getIns().putInt("KEY_VIDEO_DOC_RATIO", docRatio);
            GenseeLog.i(TAG, "jumpToLiveRoom w=" + width + ",h=" + height + ",ratio=" + (docRatio != 0 ? "4:3" : "16:9"));
        } else {
            // Watch mode stores a fixed 320x240 and does not write KEY_VIDEO_DOC_RATIO.
            RTSharedPref.getIns().putInt("save.video.width", 320);
            RTSharedPref.getIns().putInt("save.video.height", 240);
        }

        intent.setClass(context, clz);

        Bundle bundle = new Bundle();
        // The publish flag is true for every pub mode except 0.
        bundle.putBoolean("APP_PUB_DEF_PUBLISH", isPublishMode);
        bundle.putString("APP_START_TYPE", startType);
        bundle.putSerializable("APP_LAUNCH_CODE", launchCode);
        bundle.putSerializable("APP_LAUNCH_ENTITY", liveRoomLoginData);
        bundle.putSerializable("APP_INIT_PARAMS", joinParams);

        context.startActivity(intent.putExtras(bundle));
        if (isFinish) {
            context.finish();
        }
    }


    public static void jumpToRoom(Activity activity, InitParam initParam, GSLiveConfig gsLiveConfig) {
        GenseeLog.i(TAG, "jumpToRoom gsLiveConfig=" + gsLiveConfig);
        // VOD requests skip JoinParams entirely and go to the replay screen with the static
        // showShare flag.
        if (gsLiveConfig.getLiveMode() == LiveMode.VOD) {
            jumpToVod(activity, initParam, showShare);
        } else {
            JoinParams joinParams = new JoinParams();
            joinParams.setDomain(initParam.getDomain());
            joinParams.setName(initParam.getNickName());
            joinParams.setNumber(initParam.getNumber());
            joinParams.setLiveId(initParam.getLiveId());
            joinParams.setLoginAccount(initParam.getLoginAccount());
            joinParams.setLoginPwd(initParam.getLoginPwd());
            joinParams.setPwd(initParam.getJoinPwd());
            joinParams.setK(initParam.getK());
            joinParams.setUserId(initParam.getUserId());
            // 1: training, 0: webcast
            joinParams.setAppServiceType(initParam.getServiceType().equals(ServiceType.TRAINING) ? 1 : 0);
            LiveMode mode = gsLiveConfig.getLiveMode();
            // A mode not listed below leaves pubType at 0, so it enters as a watcher. For example,
            // PUBLISH_VIDEO_DOC gives 3, which opens LiveAcitivity with the publish flag set.
            int pubType = 0;
            if (mode == LiveMode.WATCH) {
                pubType = 0;
            } else if (mode == LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE) {
                pubType = 1;
            } else if (mode == LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT) {
                pubType = 2;
            } else if (mode == LiveMode.PUBLISH_VIDEO_DOC) {
                pubType = 3;
            }
            joinParams.setPubMode(pubType);

            PublishVideoConfig videoConfig = gsLiveConfig.getPublishVideoConfig();
            // The enum ordinals are saved, so the numeric checks jumpToLiveRoom makes on these
            // keys follow the enum declaration order.
            if (videoConfig != null) {
                int quality = videoConfig.quality.ordinal();
                WebcastPrefs.getInstance().saveInt("glive.pub.video.quality", quality);
                int ratio = videoConfig.ratio.ordinal();
                WebcastPrefs.getInstance().saveInt("glive.pub.video.ratio", ratio);
                WebcastPrefs.getInstance().putBoolean2("glive.pub.video.encode.type", videoConfig.getEncodeType());
            }
            // No launch code or login entity is passed, and the calling activity stays open.
            jumpToLiveRoom(activity, "APP_GSLIVE_SDK_START", pubType, "", null, joinParams, false);
        }
    }

    /**
     * 跳转录播地址
     *
     * @param activity activity
     * @param joinParamsHttp 加入参数
     * @param showShare 是否显示分享
     */
    public static void jumpToVod(Activity activity, InitParam joinParamsHttp, boolean showShare) {
        // Unlike live joins, no video size or ratio preferences are written before the replay
        // screen starts.
        Intent intent = new Intent(activity, VodActivity.class);
        intent.putExtra("VOD_JOIN_PARAM", joinParamsHttp);
        intent.putExtra("VOD_SHOW_SHARE", showShare);
        activity.startActivity(intent);
    }
}
