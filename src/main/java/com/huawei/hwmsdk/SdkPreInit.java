/*
 * Runs the one-time startup of the native conferencing SDK for an Android application through a
 * process-wide singleton. sdkPreInit fills in default folders and logger and thread handlers. It
 * then copies key files, loads native libraries, prepares the media engine, builds the parameter
 * object for PrivateNativeSDK.initPrivate, and wires up audio-routing, permission and log
 * callbacks. The client type derived from the app id is stored in a field that buildInitParam and
 * getCfgClientType read later, so it must be set before the parameter is built. Timed steps write
 * their millisecond durations into a seven-slot array, which is reported as a user-track event on
 * a background thread at the end.
 */
package com.huawei.hwmsdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.cloudlink.tup.SoInitUtils;
import com.huawei.cloudlink.tup.TupConfig;
import com.huawei.cloudlink.tup.callback.TupCallbackManager;
import com.huawei.hwmbiz.dynamicmodel.DynamicModelManager;
import com.huawei.hwmbiz.eventbus.AudioRouterRequestPermissionEvent;
import com.huawei.hwmconf.sdk.ConfConfig;
import com.huawei.hwmconf.sdk.model.device.RenderManager;
import com.huawei.hwmconf.sdk.util.ConfMsgHandler;
import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.constant.UTConstants;
import com.huawei.hwmfoundation.utils.AssetsUtil;
import com.huawei.hwmfoundation.utils.DevicePerformanceLevelUtil;
import com.huawei.hwmfoundation.utils.DeviceUtil;
import com.huawei.hwmfoundation.utils.FileUtil;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmfoundation.utils.PreferenceUtils;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmprivatesdk.PrivateNativeSDK;
import com.huawei.hwmsdk.applicationdi.AudioRouterLogger;
import com.huawei.hwmsdk.applicationdi.DefaultJavaLoggerHandler;
import com.huawei.hwmsdk.applicationdi.DefaultLoggerHandle;
import com.huawei.hwmsdk.applicationdi.DefaultThreadpoolHandle;
import com.huawei.hwmsdk.applicationdi.MmrHMELogger;
import com.huawei.hwmsdk.applicationdi.MobileMcuHMELogger;
import com.huawei.hwmsdk.applicationdi.SmartRoomsMcuHMELogger;
import com.huawei.hwmsdk.enums.AudioRouteType;
import com.huawei.hwmsdk.enums.ClientType;
import com.huawei.hwmsdk.enums.CpuLevel;
import com.huawei.hwmsdk.enums.DeviceFoldedStateType;
import com.huawei.hwmsdk.enums.DevicePerformanceLevel;
import com.huawei.hwmsdk.jni.callback.IHwmConfDeviceNotifyCallback;
import com.huawei.hwmsdk.jni.callback.IHwmPrivateJsonCallback;
import com.huawei.hwmsdk.model.param.AppInfoParam;
import com.huawei.hwmsdk.model.param.UtilSpecialParam;
import com.huawei.hwmsdk.model.result.AndroidAppAbilityPrivate;
import com.huawei.hwmsdk.model.result.AndroidAppInfoParamPrivate;
import com.huawei.hwrouter.audiorouter.AudioRouterChangeReceiver;
import com.huawei.hwrouter.audiorouter.HWAudioManager;
import com.huawei.hwrouter.audiorouter.IAudioRouterEventListener;
import com.huawei.imsdk.HwMClient;
import com.huawei.media.audio.AudioDeviceAndroid;
import com.huawei.media.data.OnLogPrintUIListener;
import com.huawei.media.data.TupLogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import video.BaseVideoHolder;

/**
 * Singleton holding SDK startup state; the state is written only by sdkPreInit and its private
 * helpers.
 */
public class SdkPreInit {
    public static final String TAG = SdkPreInit.class.getSimpleName();

    /**
     * Preference key looked up in the "mjet_preferences" store to fill the channel partner of the
     * init parameter; an empty string is used when nothing is stored.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";

    /**
     * Checked in the APK under the armeabi-v7a and arm64-v8a folders by hasRtcLib; its presence
     * chooses JNI type 0 for AudioDeviceAndroid, its absence JNI type 1.
     */
    public static final String RTC_LIB_NAME = "libmmr_sdk_platform_cpp.so";

    /**
     * Checked in the APK by hasSparkRtcLib; when present, loadSdkLibrary loads it by its short
     * name "rtc_sdk".
     */
    public static final String SPARK_RTC_LIB_NAME = "librtc_sdk.so";

    /**
     * Becomes true part-way through sdkPreInit, before the native steps run, so any later call
     * returns early even if one of those steps threw.
     */
    public boolean isInit = false;

    /**
     * Null until sdkPreInit has passed its argument checks.
     */
    public Application mApplication;

    /**
     * Null until sdkPreInit derives it from the app id; buildInitParam and getCfgClientType depend
     * on it being set.
     */
    public ClientType mClientType;

    /**
     * Nested holder class: the instance is created on the first getInstance call, and the JVM's
     * class-initialization rules make that creation happen once across threads.
     */
    public static class SdkPreInitHolder {
        public static final SdkPreInit INSTANCE = new SdkPreInit();
    }

    private SdkPreInit() {
        HCLog.i(TAG, " new SdkPreInit " + this);
    }

    public static SdkPreInit getInstance() {
        return SdkPreInitHolder.INSTANCE;
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isInit() {
        return isInit;
    }

    public ClientType getClientType() {
        return mClientType;
    }

    // 删除360模型文件，删除后再删除其所在目录
    private void delete360Model() {
        // Deletes only the first entry whose canonical path contains the model file name, then
        // stops scanning. The directory delete succeeds only if the directory is empty afterwards.
        // For example, with the bin file plus one other file present, the bin is removed but
        // deleting the directory returns false. Without a match, nothing is deleted.
        HCLog.i(TAG, "delete360Model in");
        File modelFile = new File(DynamicModelManager.getMMRVirtualBackgroundModelPath());
        if (modelFile.exists() && modelFile.isDirectory()) {
            File[] files = modelFile.listFiles();
            boolean canDeleteModelPath = false;
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null) {
                        try {
                            // getCanonicalPath can throw IOException; that entry is skipped and
                            // the loop moves on to the next file.
                            if (file.getCanonicalPath().contains("PS_D0_n_v6.t265.bin")) {
                                boolean resultDelete = file.delete();
                                HCLog.i(TAG, "delete 360 model result " + resultDelete);
                                canDeleteModelPath = true;
                                break;
                            }
                        } catch (IOException e) {
                            HCLog.e(TAG, "delete360Model IOException");
                        }
                    }
                }

                if (canDeleteModelPath) {
                    HCLog.i(TAG, "delete360Model try to delete");
                    boolean result = modelFile.delete();
                    HCLog.i(TAG, "delete360Model delete result " + result);
                }
            }
            HCLog.i(TAG, "delete360Model out");
        } else {
            HCLog.i(TAG, "no model path");
        }
    }

    /**
     * Reads mClientType, so setClientType must have run first. As a side effect it calls
     * delete360Model before passing that same model directory as the plugin path.
     */
    private AndroidAppInfoParamPrivate buildInitParam(Application application, AppInfoParam appInfoParam) {
        AndroidAppInfoParamPrivate initParam = new AndroidAppInfoParamPrivate();
        // Only a null app id falls back to Foundation's app id; an empty string is passed through
        // unchanged.
        if (appInfoParam.getAppId() == null) {
            initParam.setAppId(Foundation.getAppid());
        } else {
            initParam.setAppId(appInfoParam.getAppId());
        }
        // A null or empty Foundation version is replaced by "99.99.99", so the native side always
        // receives a non-empty version.
        initParam.setAppVersion(
            TextUtils.isEmpty(Foundation.getVersion()) ? "99.99.99" : Foundation.getVersion());
        initParam.setDeviceModel(Build.MODEL);
        initParam.setOsName("android");
        initParam.setClientType(mClientType);
        // Compares the caller's raw app id, not the fallback, so a null app id always yields false
        // here.
        initParam.setIsWelink("WeLink Meeting".equals(appInfoParam.getAppId()));
        initParam.setTerminalType(DeviceUtil.getTerminalType(TupConfig.getTvTerminalType()));
        initParam.setCfgClientType(getCfgClientType());
        initParam.setDeviceLevel(
            DevicePerformanceLevel.enumOf(DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(application)));
        AndroidAppAbilityPrivate androidAbility = new AndroidAppAbilityPrivate();
        // Pair-server and HD SVC support are enabled only for the SmartRooms client type; the
        // other abilities come straight from TupConfig.
        androidAbility.setSupportPairServer(initParam.getClientType() == ClientType.CLIENT_SAMRTROOMS);
        androidAbility.setSupportHdSvc(initParam.getClientType() == ClientType.CLIENT_SAMRTROOMS);
        androidAbility.setIdeaHubCodeTableType(TupConfig.getAndroidAppIdeaHubCodeTableType());
        androidAbility.setSupportEncodedStream(TupConfig.isEnableEncodedStream());
        androidAbility.setEnableCamera2(TupConfig.isEnableCamera2());
        initParam.setAndroidAbility(androidAbility);
        HCLog.i(TAG, " buildInitParam isSupportPairServer: " + androidAbility.getSupportPairServer());
        initParam.setEnableExternalCapture(TupConfig.isIsEnableExternalCapture());
        initParam.setBsmoudlePath(DynamicModelManager.getVirtualBackgroundModelPath());
        delete360Model();
        initParam.setVirtualBackgroundPluginModelPath(DynamicModelManager.getMMRVirtualBackgroundModelPath());
        initParam.setUserDataFolderPath(appInfoParam.getUserDataFolderPath());
        initParam.setLogFolderPath(appInfoParam.getLogFolderPath());
        initParam.setRingFolderPath(appInfoParam.getRingFolderPath());
        initParam.setDefaultAvatarFilePath(appInfoParam.getDefaultAvatarFilePath());
        // Utils.getApp relies on Utils.init, which sdkPreInit calls before building this
        // parameter.
        initParam.setChannelPartner(PreferenceUtils.read("mjet_preferences", CHANNEL_ID, "", Utils.getApp()));
        initParam.setLogKeepDays(Foundation.getLogKeepDays());
        return initParam;
    }

    /**
     * Exact, case-sensitive match on two app ids; any other value, including null, becomes pad or
     * phone depending on LayoutUtil.isTablet.
     */
    private ClientType getClientType(Application application, String appId) {
        if ("Huawei Meeting TV".equals(appId)) {
            return ClientType.CLIENT_TV;
        } else if ("HUAWEI CLOUD Meeting SmartRooms".equals(appId)) {
            return ClientType.CLIENT_SAMRTROOMS;
        }
        return LayoutUtil.isTablet(application) ? ClientType.CLIENT_ANDROID_PAD : ClientType.CLIENT_ANDROID;
    }

    /**
     * Maps the stored client type to a config string: TV and SmartRooms get their own values, and
     * both Android phone and pad share "cloudlink-android".
     */
    private String getCfgClientType() {
        if (mClientType == ClientType.CLIENT_TV) {
            return "huawei-vision";
        } else if (mClientType == ClientType.CLIENT_SAMRTROOMS) {
            return "cloudlink-smartrooms-android";
        } else {
            return "cloudlink-android";
        }
    }

    /**
     * Copies into the app file directory, the same directory sdkPreInit uses as the default log
     * and user-data folder.
     */
    private void copyKmcFile(Application application) {
        AssetsUtil.copyKmcFile(application, FileUtil.getFileDirPath(application));
    }

    /**
     * Installs a separate logger into each of the three video media packages.
     */
    private void injectHmeLog() {
        injectMobileMcuHmeLog();
        injectSmartRoomsMcuHmeLog();
        injectMmrHmeLog();
    }

    private void injectMmrHmeLog() {
        com.huawei.media.video.LogUtils.setLogger(new MmrHMELogger());
    }

    private void injectMobileMcuHmeLog() {
        com.huawei.media.mcuvideo.LogUtils.setLogger(new MobileMcuHMELogger());
    }

    private void injectSmartRoomsMcuHmeLog() {
        com.huawei.media.oldvideo.LogUtils.setLogger(new SmartRoomsMcuHMELogger());
    }

    //注入data conf日志
    private void injectDataConfLog() {
        // Error, warning and info messages from the data conference module are relogged under this
        // class's TAG, with the source tag placed in the message text.
        TupLogUtil.getInstance().setLogPrintListener(new OnLogPrintUIListener() {
            @Override
            public void e(String tag, String msg) {
                HCLog.e(TAG, "callback log " + tag + " : " + msg);
            }

            @Override
            public void w(String tag, String msg) {
                HCLog.w(TAG, "callback log " + tag + " : " + msg);
            }

            @Override
            public void i(String tag, String msg) {
                HCLog.i(TAG, "callback log " + tag + " : " + msg);
            }

            // Debug messages are discarded.
            @Override
            public void d(String tag, String msg) {
            }
        });
    }

    /**
     * Does nothing when TupConfig turns off conference chat. The IM log file is placed in the
     * caller's log folder, so that folder must already be set; a null folder would give the path
     * "null/ecs.txt".
     */
    public static void initImSdk(Application application, AppInfoParam appInfoParam) {
        HCLog.i(TAG, " start initImSdk ");
        if (!TupConfig.isNeedConfChat()) {
            HCLog.i(TAG, " no need conf chat ");
            return;
        }
        final String logPath = appInfoParam.getLogFolderPath() + "/ecs.txt";
        boolean isSuccess = HwMClient.getInstance().hwMInit(application, 4, logPath, false, 100);
        HCLog.i(TAG, " end initImSdk isSuccess: " + isSuccess);
    }

    /**
     * HME loggers are installed before the render mode is switched and the video holder is
     * prepared. When the old .so set is in use, prepareOldSo runs before prepare.
     */
    private void initMediaEngine(Application application) {
        HCLog.i(TAG, "start initMediaEngine ");
        injectHmeLog(); // 注入HME日志
        RenderManager.getIns().switchRenderMode(TupConfig.isIsEnableVO(), false, application);
        if (hasRtcLib(application)) {
            AudioDeviceAndroid.setJniType(0);
        } else {
            HCLog.i(TAG, "no rtc lib, do not init rtc");
            AudioDeviceAndroid.setJniType(1);
        }
        BaseVideoHolder videoHolder = new BaseVideoHolder(application);
        if (SoInitUtils.isUseOldSo(application)) {
            videoHolder.prepareOldSo();
        }
        videoHolder.prepare();
        AudioDeviceAndroid.setContext(application);
        HCLog.i(TAG, "end initMediaEngine ");
    }

    /**
     * Must run after initPrivate because it calls the private device manager. The folded state is
     * reported only on Matex devices: unfolded when the large screen is in use, otherwise folded.
     * PC freeform mode separately overrides the terminal type.
     */
    private void initPlatformType(Application application) {
        if (LayoutUtil.isMatex()) {
            if (LayoutUtil.isMatexLargeScreen(application)) {
                HCLog.i(TAG, "initConfSdk setDevFoldedState 0");
                PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(
                    DeviceFoldedStateType.DEVICE_FOLDED_STATE_UNFOLDED);
            } else {
                HCLog.i(TAG, "initConfSdk setDevFoldedState 1");
                PrivateNativeSDK.getPrivateDeviceMgrApi().setDeviceFoldedState(
                    DeviceFoldedStateType.DEVICE_FOLDED_STATE_FOLDED);
            }
        }
        if (LayoutUtil.isUsePcfreeform(application)) {
            PrivateNativeSDK.getPrivateDeviceMgrApi().setTerminalType(
                "android_pc_freeform");
        }
    }

    /**
     * Slot i of initTime maps to a fixed JSON key: slot 0 is copyKmc and slot 6 is
     * initDynamicModel, in step order. The task runs on Foundation's thread handle. The array is
     * read when the task runs, but sdkPreInit no longer writes to it by then. If put throws, the
     * partly filled JSON is still sent.
     */
    private void addInitUt(long[] initTime) {
        Foundation.getThreadHandle().start(() -> {
            UtilSpecialParam specialParam = new UtilSpecialParam();
            specialParam.setEventId(UTConstants.EventIdEnum.BIZ_API.getEventId());
            specialParam.setArg1("ut_event_biz_api");
            specialParam.setArg2("ut_event_common_android_native_sdk_init");
            JSONObject js = new JSONObject();
            try {
                js.put("copyKmc", initTime[0]);
                js.put("loadLib", initTime[1]);
                js.put("initEngine", initTime[2]);
                js.put("sdkInitPrivate", initTime[3]);
                js.put("switchAudioAutoRouter", initTime[4]);
                js.put("initImSdk", initTime[5]);
                js.put("initDynamicModel", initTime[6]);
            } catch (JSONException e) {
                HCLog.e(TAG, "[addInitUt] json exception");
            }
            specialParam.setArgs(js.toString());
            PrivateNativeSDK.getPrivateUtilsApi().addUserTrack(specialParam);
        });
    }

    /**
     * The logger is set before init so that init's own messages go through AudioRouterLogger. A
     * RuntimeException from init or from listener registration is only logged, and any listener
     * not yet added at that point stays unregistered.
     */
    private void initAudioManager(Application application) {
        HCLog.i(TAG, "start hwAudioManager");
        HWAudioManager.getInstance().setLogger(new AudioRouterLogger());
        try {
            HWAudioManager.getInstance().init(application, -1);
            HWAudioManager.getInstance()
                .addRouterChangeListener(
                    new AudioRouterChangeReceiver() {
                        @Override
                        public void onAudioRouterChanged(int audioRouterType) {
                            // On each route change, the native device manager is updated first,
                            // then the Java device callbacks are notified with the same route
                            // type.
                            PrivateNativeSDK.getPrivateDeviceMgrApi()
                                .setAudioRouteMode(AudioRouteType.enumOf(audioRouterType));
                            notifyAudioRouterChanged(audioRouterType);
                        }
                    });
            HWAudioManager.getInstance()
                .addPermissionListener(
                    new IAudioRouterEventListener() {
                        @Override
                        public void checkUserPermission(String permission) {
                            onAudioRouterCheckPermission(permission);
                        }
                    });
        } catch (RuntimeException e) {
            HCLog.e(TAG, "initAudioManager : " + e.toString());
        }
        HCLog.i(TAG, "end hwAudioManager");
    }

    //发起音频权限请求
    private void onAudioRouterCheckPermission(String permission) {
        // A permission already granted to this process is reported back to HWAudioManager at once.
        // Otherwise an EventBus event is posted so a subscriber can ask the user; the result is
        // not delivered from this method.
        if (PackageManager.PERMISSION_GRANTED
            == Utils.getApp()
            .checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())) {
            HWAudioManager.getInstance().onUserPermissionCheck(permission, PackageManager.PERMISSION_GRANTED);
        } else {
            EventBus.getDefault().post(new AudioRouterRequestPermissionEvent(permission));
        }
    }

    //回调音频路由变化信息
    private void notifyAudioRouterChanged(int curRoute) {
        // Reads the callback list kept by the public device manager API; a null or empty list
        // means no one is told. Otherwise every registered callback receives the same route enum.
        List<IHwmConfDeviceNotifyCallback> notifyCallbacks = NativeSDK.getDeviceMgrApi().mConfDeviceNotifyCallbacks;
        if (notifyCallbacks == null || notifyCallbacks.isEmpty()) {
            return;
        }

        HCLog.i(TAG, " onAudioRouterChanged curRoute: " + curRoute);
        for (IHwmConfDeviceNotifyCallback confDeviceNotifyCallback : notifyCallbacks) {
            confDeviceNotifyCallback.onAudioRouteChanged(AudioRouteType.enumOf(curRoute));
        }
    }

    /**
     * Picks one of two sets of native libraries depending on SoInitUtils.isUseOldSo; TupConf is
     * added to the old set only when screen sharing is needed. Only the rtc_sdk load catches
     * UnsatisfiedLinkError. A failure in any other load propagates out of sdkPreInit after isInit
     * is already true.
     */
    private void loadSdkLibrary(Application application) {
        HCLog.i(TAG, "start loadSdkLibrary ");
        if (SoInitUtils.isUseOldSo(application)) {
            System.loadLibrary("hwm_utils");
            System.loadLibrary("hwm_login");
            System.loadLibrary("hwm_conf");
            if (TupConfig.isNeedScreenShare()) {
                HCLog.i(TAG, " load TupConf lib start ");
                System.loadLibrary("TupConf");
                HCLog.i(TAG, " load TupConf lib end ");
            }
        } else {
            System.loadLibrary("hwm_sdk_ext");
            System.loadLibrary("mmr_sdk_platform_cpp");
        }
        if (hasSparkRtcLib(application)) {
            try {
                System.loadLibrary("rtc_sdk");
            } catch (UnsatisfiedLinkError e) {
                HCLog.i(TAG, "UnsatisfiedLink rtc_sdk lib");
            }
        }
        HCLog.i(TAG, "end loadSdkLibrary ");
    }

    /**
     * Opens the installed APK as a zip and checks only the two ARM ABI folders. An IOException
     * counts as the library being absent.
     */
    private boolean hasRtcLib(Application application) {
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        try (ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
            return zipFile.getEntry("lib" + "/" + "armeabi-v7a" + "/" + RTC_LIB_NAME) != null || zipFile.getEntry(
                    "lib" + "/" + "arm64-v8a" + "/" + RTC_LIB_NAME) != null;
        } catch (IOException e) {
            HCLog.e(TAG, "IOException");
        }
        return false;
    }

    /**
     * Same APK lookup as hasRtcLib, but for the Spark RTC library; it decides whether
     * loadSdkLibrary tries to load rtc_sdk.
     */
    private boolean hasSparkRtcLib(Application application) {
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        try (ZipFile zipFile = new ZipFile(applicationInfo.sourceDir)) {
            return zipFile.getEntry("lib" + "/" + "armeabi-v7a" + "/" + SPARK_RTC_LIB_NAME) != null || zipFile.getEntry(
                    "lib" + "/" + "arm64-v8a" + "/" + SPARK_RTC_LIB_NAME) != null;
        } catch (IOException e) {
            HCLog.e(TAG, "IOException");
        }
        return false;
    }

    private void setClientType(ClientType clientType) {
        mClientType = clientType;
    }

    /**
     * appInfoParam must be non-null, because it is dereferenced right after the application check.
     * A null application throws only on the first call; once isInit is true, every call returns
     * before any checks.
     */
    public void sdkPreInit(Application application, AppInfoParam appInfoParam) {
        if (isInit) {
            HCLog.i(TAG, " sdkPreInit already init ");
            return;
        }

        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }

        // Missing log and user-data folders default to the app file directory, and these defaults
        // are written back into the caller's appInfoParam.
        if (appInfoParam.getLogFolderPath() == null) {
            appInfoParam.setLogFolderPath(FileUtil.getFileDirPath(application));
        }

        if (appInfoParam.getUserDataFolderPath() == null) {
            appInfoParam.setUserDataFolderPath(FileUtil.getFileDirPath(application));
        }

        // Each handler is installed only when none has been set, so handlers supplied by the host
        // app before this call are kept.
        if (Foundation.getJavaLoggerHandler() == null) {
            Foundation.setJavaLoggerHandler(new DefaultJavaLoggerHandler(appInfoParam.getLogFolderPath()));
        }

        if (Foundation.getThreadHandle() == null) {
            Foundation.setThreadHandle(new DefaultThreadpoolHandle());
        }

        if (Foundation.getLogger() == null) {
            Foundation.setLogger(new DefaultLoggerHandle(appInfoParam.getLogFolderPath()));
        }
        HCLog.i(TAG, " start sdkPreInit ");

        // Utils must be initialized before buildInitParam, which reads the application through
        // Utils.getApp.
        Utils.init(application);
        ConfMsgHandler.getInstance().initUiRes();
        mApplication = application;
        // Marking init here, before the steps below, means a second call made while these steps
        // run or after one fails does not repeat them.
        isInit = true;
        setClientType(getClientType(application, appInfoParam.getAppId()));

        // Slots 0 to 6 record copyKmc, loadLib, initEngine, sdkInitPrivate, switchAudioAutoRouter,
        // initImSdk and initDynamicModel, each measured as the wall-clock difference around one
        // call.
        long[] initTime = new long[7];
        long start = System.currentTimeMillis();
        copyKmcFile(application); // 拷贝Kmc文件
        initTime[0] = System.currentTimeMillis() - start;
        start = System.currentTimeMillis();
        loadSdkLibrary(application); // 加载SDK库文件
        initTime[1] = System.currentTimeMillis() - start;
        start = System.currentTimeMillis();
        initMediaEngine(application); // 初始化音视频底层相关功能
        initTime[2] = System.currentTimeMillis() - start;
        // The data conference log path is set before initPrivate, under the same log folder, for
        // example logs/dataconf when the log folder is logs.
        ConfConfig.setDataConfLogPath(appInfoParam.getLogFolderPath() + "/dataconf"); //  data conf 日志目录设置 
        HCLog.i(TAG, "start sdk init ");
        // sdk适配层初始化
        AndroidAppInfoParamPrivate initParam = buildInitParam(application, appInfoParam);
        start = System.currentTimeMillis();
        PrivateNativeSDK.initPrivate(initParam);
        initTime[3] = System.currentTimeMillis() - start;
        // Registered after initPrivate. Each JSON event from the native layer is handed to
        // TupCallbackManager with its event type unchanged.
        PrivateNativeSDK.addPrivateJsonCallback(new IHwmPrivateJsonCallback() {
            @Override
            public void notifyMsgFunPtr(int eventType, String data) {
                TupCallbackManager.getInstance().trigeCallback(eventType, data);
            }
        });

        HCLog.i(TAG, "end sdk init ");
        initPlatformType(application);
        start = System.currentTimeMillis();
        // Native automatic audio routing is turned off here, and the time is recorded in slot 4;
        // HWAudioManager is set up right after.
        PrivateNativeSDK.getPrivateDeviceMgrApi().switchAudioAutoRouter(false);
        initTime[4] = System.currentTimeMillis() - start;
        initAudioManager(application);
        injectDataConfLog();
        start = System.currentTimeMillis();
        initImSdk(application, appInfoParam);
        initTime[5] = System.currentTimeMillis() - start;
        start = System.currentTimeMillis();
        DynamicModelManager.getInstance().init();
        initTime[6] = System.currentTimeMillis() - start;
        // The CPU level uses the same performance judgement that filled the device level in the
        // init parameter.
        PrivateNativeSDK.getPrivateDeviceMgrApi()
            .setCpuLevel(CpuLevel.enumOf(DevicePerformanceLevelUtil.judgeDevicePerformanceLevel(application)));
        HCLog.i(TAG, " end sdkPreInit ");
        // Reporting runs last, once all seven timing slots have been filled.
        addInitUt(initTime);
    }
}
