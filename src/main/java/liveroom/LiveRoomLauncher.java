/*
 * Turns join parameters into an Intent that opens the matching live or playback screen.
 * startLiveFromParams builds an InitParam and a watch-mode GSLiveConfig. launchRoom and
 * launchRoomOnUiThread move the work onto the UI thread. jumpToRoom then either opens the VOD
 * screen or converts the InitParam into JoinParams together with a publish mode. Before it calls
 * jumpToLiveRoom, jumpToRoom saves the publish video settings in WebcastPrefs. jumpToLiveRoom
 * reads those settings back to pick the video size, chooses the activity class, and starts that
 * activity with the parameters as extras.
 */
package liveroom;

import launch.LaunchState;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gensee.common.RTSharedPref;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.config.GSLiveConfig;
import com.live.genseelib.glivesdk.config.LiveMode;
import com.live.genseelib.glivesdk.config.PublishVideoQuality;
import com.live.genseelib.glivesdk.config.PublishVideoRatio;
import com.live.genseelib.glivesdk.entity.JoinParams;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.glive.live.PortraitLiveActivity;
import com.live.genseelib.glivesdk.glive.live.PureVideoLiveActivity;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;
import com.live.genseelib.glivesdk.glive.vod.VodActivity;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.zalvodex.guorentong.myapplication.util.live.TimingLiveActivity;

import app.live.room.RoomManager;
import app.util.LogUtils2;
import app.webcast.WebcastPrefs;
import live.common.ToastHelper;
import publish.PublishVideoConfig;

/**
 *
 * Description:直播房间创建器
 */
public class LiveRoomLauncher {

    /**
     * Passes null businessData and false businessState, so jumpToLiveRoom always takes the
     * non-timed branch from here.
     */
    public static void launchRoom(Activity activity, InitParam initParam,
                                  GSLiveConfig gsLiveConfig , int liveType) {
        launchRoomOnUiThread(activity, initParam, gsLiveConfig,null,false, liveType);
    }

    /**
     * Every launch route passes through here; Activity.runOnUiThread runs jumpToRoom at once when
     * the caller is already on the UI thread, and posts it otherwise.
     */
    public static void launchRoomOnUiThread(
            final Activity activity, final InitParam initParam,
            final GSLiveConfig gsLiveConfig,final String businessData, final boolean businessState, final int liveType) {
        // 在UI主线程运行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jumpToRoom(activity, initParam, gsLiveConfig,businessData,businessState, liveType);
            }
        });
    }

    /**
     * 通过参数启动直播
     */
    public static void startLiveFromParams(final Activity activity, final String domain,
                                           final ServiceType serviceType, final String nickName,
                                           final String joinPwd , final String number,
                                           final String userId,
                                           final String businessData, final boolean businessState,
                                           final int liveType) {
        // All the work, including the empty-number check and its toast, runs on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty number stops here with a toast, and no room is launched.
                if (TextUtils.isEmpty(number)) {
                    ToastHelper.getInstance(activity).showToast("参数异常");
                    return;
                }
                InitParam initParam = new InitParam();
                initParam.setDomain(domain);
                initParam.setNumber(number);
                initParam.setNickName(nickName);
                initParam.setJoinPwd(joinPwd);
                // A userId that is not a valid long, such as "abc", is only printed and left
                // unset; the launch still goes ahead.
                try {
                    if(!TextUtils.isEmpty(userId)){
                        initParam.setUserId(Long.parseLong(userId));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                initParam.setServiceType(serviceType);

                GSLiveConfig gsLiveConfig = new GSLiveConfig();
                // Watch mode makes jumpToRoom compute pubMode 0, yet jumpToRoom still saves the
                // publish settings below to WebcastPrefs.
                gsLiveConfig.setLiveMode(LiveMode.WATCH);
                PublishVideoConfig publishVideoConfig = new PublishVideoConfig();
                // Soft encoding, 16:9 and high quality; jumpToRoom stores the ordinals of these
                // enums, not the config object.
                publishVideoConfig.setSoftEncode(true)
                        .setRatio(PublishVideoRatio.RATIO_16_9)
                        .setQuality(PublishVideoQuality.QUALITY_HIGH);
                gsLiveConfig.setPublishVideoConfig(publishVideoConfig);
                launchRoomOnUiThread(activity, initParam, gsLiveConfig,businessData, businessState, liveType);
            }
        });
    }


    /**
     * 启动对应类型的直播间页面
     */
    public static void jumpToLiveRoom(Activity activity, String appStartType,
                                      int pubMode, String launchCode, LoginResEntity launchEntity, JoinParams initParams, boolean isFinishCur,
                                      final String businessData, final boolean businessState) {
        // Sets a shared static flag, true only for this exact start type, which jumpToRoom always
        // passes.
        LaunchState.sdkStart = "APP_GSLIVE_SDK_START".equals(appStartType);
        boolean defPublish = false;
        // Any nonzero publish mode counts as publishing. This flag also decides whether the tablet
        // screen can be chosen, and it is sent as APP_PUB_DEF_PUBLISH.
        if (pubMode != 0) {
            defPublish = true;
        }
        Intent intent= new Intent();
        //直播间
        Class<?> startClass = null;
        // Both branches pick the screen the same way and differ only in the default: the timed
        // screen when businessState is true, the ordinary live screen otherwise.
        if(businessState){  //businessState == true 为定时直播
            startClass = TimingLiveActivity.class;
            // pubMode 1 and 2 override the default. The tablet receiver is chosen only for pubMode
            // 0 on a pad. pubMode 3 keeps the default, so pubMode 3 with businessState false opens
            // LiveAcitivity.
            if (pubMode == 1) {// 纯视频跳转处理
                startClass = PureVideoLiveActivity.class;
            } else if (pubMode == 2) {// 纯视频跳转处理
                startClass = PortraitLiveActivity.class;
            } else if (!defPublish && GenseeUtils.isPad(activity)) {
                startClass = PadReceiverActivity.class;
            }
        }else{
            startClass = LiveAcitivity.class;
            if (pubMode == 1) {// 纯视频跳转处理
                startClass = PureVideoLiveActivity.class;
            } else if (pubMode == 2) {// 纯视频跳转处理
                startClass = PortraitLiveActivity.class;
            } else if (!defPublish && GenseeUtils.isPad(activity)) {
                startClass = PadReceiverActivity.class;
            }
        }


        // Rooms that do not publish keep 320x240; publishing rooms replace these values from the
        // stored quality.
        int w = 320;
        int h = 240;
        int r = 0;// ratio
        if (pubMode != 0) {
            // Reads the ordinal saved by jumpToRoom, with a default of 1: 0 gives 960x720, 1 gives
            // 640x480, 2 gives 320x240, and any other value gives 640x480.
            int quality = WebcastPrefs.getInstance().getIntOrDefault("glive.pub.video.quality", 1);
            switch (quality) {
                case 0:
                    w = 960;
                    h = 720;
                    break;
                case 1:
                    w = 640;
                    h = 480;
                    break;
                case 2:
                    w = 320;
                    h = 240;
                    break;
                default:
                    w = 640;
                    h = 480;
                    break;
            }

            RTSharedPref.getIns().putInt("save.video.width", w);
            RTSharedPref.getIns().putInt("save.video.height", h);

            // Only a stored 1 stays 1; a stored 0, 2 or any other value becomes 0. With the
            // default of 1 the result is 1, which the log below prints as 4:3.
            r = WebcastPrefs.getInstance().getIntOrDefault("glive.pub.video.ratio", 1);
            // ratio default 4:3
            r = r == 1 ? 1 : 0;

            // Width, height and ratio are written to RTSharedPref rather than put in the intent,
            // so the started screen has to read them from there.
            RTSharedPref.getIns().putInt("KEY_VIDEO_DOC_RATIO", r);

            GenseeLog.i("GSRoomManager", "jumpToLiveRoom"
                    + " w=" + w
                    + ",h=" + h
                    + ",ratio=" + (r == 0 ? "16:9" : "4:3")
            );
        } else {
            // Without publishing, 320x240 is still written and overwrites any size saved by an
            // earlier publishing launch; the ratio key keeps its old value.
            RTSharedPref.getIns().putInt("save.video.width", w);
            RTSharedPref.getIns().putInt("save.video.height", h);
        }
        intent.setClass(activity, startClass);
        Bundle b = new Bundle();
        // The launch code and entity are stored as Serializable even when they are an empty string
        // and null, which is what jumpToRoom passes.
        b.putBoolean("APP_PUB_DEF_PUBLISH", defPublish);
        b.putString("APP_START_TYPE", appStartType);
        b.putSerializable("APP_LAUNCH_CODE", launchCode);
        b.putSerializable("APP_LAUNCH_ENTITY", launchEntity);
        b.putSerializable("APP_INIT_PARAMS", initParams);
        intent.putExtras(b);
        intent.putExtra("businessState",businessState);
        // businessData goes along only with timed launches; businessState itself is always sent.
        if(businessState){
            intent.putExtra("businessData",businessData);
        }

        activity.startActivity(intent);
        // The current activity is finished only after the new one has been requested.
        if (isFinishCur) {
            activity.finish();
        }
    }

    /**
     * gsLiveConfig must be non-null, and outside VOD the InitParam's service type must be too,
     * because methods are called on both.
     */
    public static void jumpToRoom(Activity activity, InitParam initParam,
                                  GSLiveConfig gsLiveConfig,final String businessData, final boolean businessState, int liveType) {
        LogUtils2.e("GSRoomManager", "jumpToRoom gsLiveConfig=" + gsLiveConfig);
        // VOD skips all publish handling and opens the playback screen, using the share flag from
        // RoomManager.
        if (gsLiveConfig.getLiveMode() == LiveMode.VOD) {
            openVodRoom(activity, initParam, RoomManager.showShare);
        } else {
            // Copies the InitParam field by field into JoinParams, the object the live screens
            // receive as APP_INIT_PARAMS.
            JoinParams initParams = new JoinParams();
            initParams.setDomain(initParam.getDomain());
            initParams.setName(initParam.getNickName());
            initParams.setNumber(initParam.getNumber());
            initParams.setLiveId(initParam.getLiveId());
            initParams.setLoginAccount(initParam.getLoginAccount());
            initParams.setLoginPwd(initParam.getLoginPwd());
            initParams.setPwd(initParam.getJoinPwd());
            initParams.setK(initParam.getK());
            initParams.setUserId(initParam.getUserId());
            // 培训为1，其他为0
            initParams.setAppServiceType(initParam.getServiceType().equals(ServiceType.TRAINING) ?
                    1 : 0);
            // liveType is not read here; it only travels inside JoinParams.
            initParams.setLiveType(liveType);

            // default pub mode
            LiveMode tmpMode = gsLiveConfig.getLiveMode();
            int pubMode = 0; // 默认不发布
            // Mode to pubMode: WATCH gives 0, PUBLISH_PURE_VIDEO_LANDSCAPE 1,
            // PUBLISH_PURE_VIDEO_PORTRAIT 2, PUBLISH_VIDEO_DOC 3, and any other mode 0.
            if (tmpMode != LiveMode.WATCH) {
                if (tmpMode == LiveMode.PUBLISH_PURE_VIDEO_LANDSCAPE) {
                    pubMode = 1;
                } else if (tmpMode == LiveMode.PUBLISH_PURE_VIDEO_PORTRAIT) {
                    pubMode = 2;
                } else if (tmpMode == LiveMode.PUBLISH_VIDEO_DOC) {
                    pubMode = 3;
                }
            }
            initParams.setPubMode(pubMode);

            // 保存发布的视频设置
            PublishVideoConfig videoConfig = gsLiveConfig.getPublishVideoConfig();
            // This saving must happen before jumpToLiveRoom, which reads these keys back. Without
            // a config, the values saved earlier, or the defaults, are used.
            if (videoConfig != null) {
                // Values are stored as enum ordinals, so reordering PublishVideoQuality or
                // PublishVideoRatio changes the size or ratio that jumpToLiveRoom derives.
                int quality = videoConfig.quality.ordinal();
                WebcastPrefs.getInstance().saveInt("glive.pub.video.quality", quality);

                int ratio = videoConfig.ratio.ordinal();
                WebcastPrefs.getInstance().saveInt("glive.pub.video.ratio", ratio);

                boolean softCodec = videoConfig.isSoftEncode();
                WebcastPrefs.getInstance().putBoolean2("glive.pub.video.encode.type", softCodec);
            }
            // Always uses the SDK start type with an empty launch code and no login entity, and
            // leaves the calling activity open.
            jumpToLiveRoom(activity, "APP_GSLIVE_SDK_START", pubMode, "",
                    null, initParams, false,businessData, businessState);
        }
    }

    /**
     * 打开点播活动页面
     */
    public static void openVodRoom(Activity curActivity, InitParam joinVodParam,
                                   boolean showShare) {
        // The InitParam itself goes into the intent as VOD_JOIN_PARAM; no JoinParams conversion
        // happens on this path.
        Intent intent = new Intent(curActivity, VodActivity.class);
        intent.putExtra("VOD_JOIN_PARAM", joinVodParam);
        intent.putExtra("VOD_SHOW_SHARE", showShare);
        curActivity.startActivity(intent);
    }
}
