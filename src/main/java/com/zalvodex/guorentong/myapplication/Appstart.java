/*
 * Runs the app's splash screen: it gates startup on a stored privacy consent flag, then sets up
 * SDKs and starts an update check, and finally hands control to a pending launch URI or to
 * MainActivity. onStart drives the flow: it either installs a finished APK download or calls
 * checkPrivacyConsent, which runs init plus runUpdateCheck or shows the SecretDialog whose confirm
 * does the same. Download state arrives as main-thread EventBus events in onEvent, which set
 * updateActive, localApkPath and downloadComplete for the next onStart. The launch URI is captured
 * in onCreate and onNewIntent, mirrored into MyApplication.pendingUri, and consumed by
 * routeLaunch, which is reached from the merchant LiveData observer or from event type 33.
 */
package com.zalvodex.guorentong.myapplication;

import app.callback.ResponseHandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatformConfig;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.DownloadAppInfo;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.points.MainMerchantActivity;
import com.zalvodex.guorentong.myapplication.mine.points.MerchantManagerModel;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.update.CommonProgressDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateProgressDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;
import com.umeng.commonsdk.UMConfigure;

import app.util.CommonUtils;
import app.util.UserAgentUtils;
import app.util.ApiUrls;
import app.util.UpdateChecker;
import app.util.RegionUtils;
import app.util.FileUtils;
import app.util.WebLaunchUtils;
import app.util.SensorsAnalyticsHelper;
import app.util.ResponseParser;
import app.util.ActivityHelper;
import app.util.LogUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import update.ApkInstaller;

@BindEventBus
public class Appstart extends BaseActivity implements UpdateChecker.UpdateListener {
    /**
     * Set to true by every download event (types 4, 5 and 6) and never reset here, so once a
     * download has begun, later onStart calls skip runUpdateCheck instead of starting a second
     * check.
     */
    public boolean updateActive = false;
    @BindView(R.id.iv_splash)
    public ImageView ivSplash;
    /**
     * Saved by onVersionChecked together with forceType and ifFromMain; onRequestPermissionsResult
     * reads all three to build the UpdateService extras, and returns early while this is still
     * null.
     */
    public VersionUpdateBean versionUpdateBean;
    public int forceType;
    public boolean ifFromMain;
    public CommonProgressDialog progressDialog;
    public int downloadProgress;
    public int downloadTotal;
    public String downloadMessage;

    /**
     * Assigned this in onCreate; used as the Context for starting activities and the update
     * service and for reading the user token.
     */
    public AppCompatActivity activity;
    public MerchantManagerModel merchantModel;
    public UpdateProgressDialog updateProgressDialog;
    public CustomBVideoDialog.Builder videoDialogBuilder;
    public CustomBVideoDialog videoDialog;

    public static AppCompatActivity getHostActivity(Appstart instance) {
        return instance.activity;
    }

    /**
     * Registered in onCreate for the three apk.service.* actions and unregistered in onDestroy;
     * onReceive forwards each broadcast to the push tracking helper before checking the action.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("apk.service.start.download") || intent.getAction().equals("apk.service.downloading")) {

            } else if (intent.getAction().equals("apk.service.finish.download")) {

            }
        }
    }

    public DownloadReceiver downloadReceiver;
    /**
     * 78 while a launch URI is pending and 79 otherwise; storeLaunchIntent and routeLaunch keep it
     * in step with launchIntentData, and runUpdateCheck passes it on to UpdateChecker.
     */
    public int launchFlag = 79;
    public static void routeLaunchFor(Appstart instance) {
        instance.routeLaunch();
    }
    public Uri launchIntentData;
    /**
     * Called from onCreate and from onNewIntent, so a link delivered to an already running splash
     * replaces the earlier one. Writing the same URI into MyApplication.pendingUri lets code
     * outside this activity see the pending link; an intent without data clears it and sets
     * launchFlag back to 79.
     */
    private void storeLaunchIntent(Intent intent) {
        launchIntentData = intent.getData();
        ((MyApplication) getApplication()).pendingUri = launchIntentData;
        if (launchIntentData != null) {
            LogUtils2.e("AppStart", "webLaunchActivityIntentData:" + launchIntentData.toString());
        } else {
            LogUtils2.e("AppStart", "webLaunchActivityIntentData:");
        }
        if (launchIntentData != null) {
            launchFlag = 78;
        } else {
            launchFlag = 79;
        }
    }

    /**
     * With a pending URI, it hands the URI to WebLaunchUtils and then clears the field, pendingUri
     * and launchFlag, so a repeated call (for example a second type 33 event) opens MainActivity
     * instead of replaying the link; this branch leaves the splash open. Without a URI, it opens
     * MainActivity with a fade-out animation and finishes the splash.
     */
    private void routeLaunch() {
        if (launchIntentData != null) {
            LogUtils2.e("AppStart", "launchFlag" + launchFlag + "---intentData:" + launchIntentData.toString());
            WebLaunchUtils instance = WebLaunchUtils.getInstance(this);
            instance.handleUri(launchIntentData);
            launchIntentData = null;
            ((MyApplication) getApplication()).pendingUri = launchIntentData;
            launchFlag = 79;
        } else {
            LogUtils2.e("AppStart", "launchFlag" + launchFlag);
            Intent restartMainIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(restartMainIntent);
            activity.overridePendingTransition(-1, R.anim.fade_out);
            activity.finish();
        }
    }

    public static void runUpdateCheckFor(Appstart instance) {
        instance.runUpdateCheck();
    }

    /**
     * The answer comes back through onVersionChecked on the UpdateChecker singleton's listener,
     * which is cleared again in onDestroy.
     */
    private void runUpdateCheck() {
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.requestLatestVersion(activity, true, videoDialog, launchFlag);
        checker.setListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.appstart_layout;
    }


    private boolean isLoggedIn() {
        return !TextUtils.isEmpty(User.getInstance().getUserToken(activity));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RegionUtils.INSTANCE.clearAreas();
        // When this activity is not the task root and was started by the launcher's MAIN intent,
        // the app's task already holds other activities, so the splash closes at once. The early
        // return skips the receiver registration, which is why onDestroy null-checks
        // downloadReceiver.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.appstart_layout);
        ButterKnife.bind(this);
        ivSplash.setScaleType(ImageView.ScaleType.FIT_CENTER);
        activity = Appstart.this;
        downloadReceiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("apk.service.start.download");
        filter.addAction("apk.service.finish.download");
        filter.addAction("apk.service.downloading");
        registerReceiver(downloadReceiver, filter);
        // The URI is stored before the merchant observer is attached, so a routeLaunch triggered
        // by that observer already sees the pending link.
        storeLaunchIntent(getIntent());
        observeMerchantData();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityHelper.onActivityStarted(this);
        CommonUtils.checkOnStart();
        // Installs only when event 6 recorded a path, marked the download complete, and the file
        // still exists. Clearing localApkPath makes the install run once. Every other start,
        // including a return from the settings screen or an agreement page, repeats the consent
        // and update check.
        if (localApkPath != null && downloadComplete && FileUtils.isPathExists(localApkPath)) {
            ApkInstaller installer = new ApkInstaller(this);
            installer.install(new File(localApkPath));
            localApkPath = null;
        } else {
            checkPrivacyConsent();
        }
    }

    private void checkPrivacyConsent() {
        // The flag becomes true once onConfirm stores it, so after the first consent each start
        // goes straight to init.
        if (User.getInstance().getSecretFlag(this)) {
            init();
            if (!updateActive) {
                runUpdateCheck();
            }
        } else {
            // Mode 1 is passed unchanged to SecretDialog.Builder.setMode.
            showSecretDialog(this, 1);
        }
    }

    /**
     * Runs only after consent, either from checkPrivacyConsent on each start or from the dialog's
     * onConfirm. It configures the share SDK, then MyApplication.initSdks, then the analytics
     * helper.
     */
    private void init() {
        PlatformConfig platformConfig = new PlatformConfig();
        platformConfig.setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        JShareInterface.init(getApplicationContext(), platformConfig);
        ((MyApplication) getApplication()).initSdks();
        SensorsAnalyticsHelper.getInstance().init(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeLaunchIntent(intent);
    }

    private void observeMerchantData() {
        // The provider is scoped to this activity, so the same MerchantManagerModel instance is
        // returned again if the activity is recreated.
        merchantModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(MerchantManagerModel.class);
        // A null bean is ignored. A non-empty list opens MainMerchantActivity with that list. A
        // null or empty list falls back to routeLaunch. For example, two entries open the merchant
        // screen, while data of null gives size 0 and routes to the link or to MainActivity.
        merchantModel.getMerchant().observe(this, merchantManagerBean -> {
            if (merchantManagerBean != null) {
                List<MerchantManagerData> list = merchantManagerBean.getData();
                int size = 0;
                if (list != null) {
                    size = list.size();
                }
                if (size > 0) {
                    LogUtils2.e("TAG", "merchantManagerBean---" + list.toString());
                    MainMerchantActivity.Launcher.start(getHostActivity(Appstart.this), list);
                } else {
                    routeLaunchFor(Appstart.this);
                }
            }
        });
        merchantModel.getMessage().observe(this, errorMsg -> {
        });
    }

    private void requestStartupConfig() {
        String code = "13145854983311";
        RequestParams params = new RequestParams();
        params.put("platformId", code);
        httpClient.addHeader("User-Agent", UserAgentUtils.getUserAgent(activity));
        String uToken = User.getInstance().getUserToken(activity);
        httpClient.addHeader("u-token", uToken);
        httpClient.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new ResponseHandler() {

            @Override
            public void onResponseSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    int code = -1;

                        code = ResponseParser.getResultCode(new String(responseBody));
                    if (code == 0) {
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Appstart.this, MainActivity.class);
                                        Appstart.this.startActivity(intent);
                                        Appstart.this.overridePendingTransition(-1, R.anim.fade_out);
                                        Appstart.this.finish();
                                    }
                                }, 1000);
                    } else {
                        final int finalErrorCode = code;
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        User.getInstance().signOutPerson(Appstart.this, finalErrorCode);
                                    }
                                }, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseFailure(int statusCode, Header[] headers, byte[] responseBody,
                             Throwable error) {
                int errorCode = -1;
                try {
                if (responseBody != null && responseBody.length > 0) {
                        if (statusCode == 400) {
                            errorCode = ResponseParser.getResultCode(new String(responseBody));
                        }

                }
                final int finalErrorCode = errorCode;
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                User.getInstance().signOutPerson(Appstart.this, finalErrorCode);
                            }
                        }, 1000);}catch (Exception e){

                }
            }
        });
    }

    public String localApkPath;

    @Override
    public void onDestroy() {
        // The null check covers the early finish in onCreate, where no receiver was registered;
        // unregistering a receiver that was never registered would throw.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        // Detaches this activity from the UpdateChecker singleton so a late version result cannot
        // call back into a destroyed screen.
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.setListener(null);

        super.onDestroy();
    }

    public boolean downloadComplete = false;

    /**
     * Delivered on the main thread because of ThreadMode.MAIN, so dialog updates here need no
     * posting. Type 4 resets the download state and shows the progress dialog, type 5 reports
     * progress, type 6 records the finished file, and type 33 routes the launch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<DownloadAppInfo> eve) {
        if (eve.getEventType() == 5) {
            updateActive = true;
            DownloadAppInfo appInfo = eve.getData();
            float progress = appInfo.getProgress();
            LogUtils2.e("DownFileHelper", "onEvent: progress:" + progress);
            downloadComplete = false;
            // Progress is shown only while the dialog is visible. The float is truncated, so 42.7
            // shows as 42, and zero or a negative value shows 0.
            if (updateProgressDialog != null && updateProgressDialog.isVisible()) {
                if (progress > 0.0F) {
                    updateProgressDialog.setProgress((int) progress);
                } else {
                    updateProgressDialog.setProgress(0);
                }
            }
        } else if (eve.getEventType() == 6) {
            updateActive = true;
            DownloadAppInfo appInfo = eve.getData();
            localApkPath = appInfo.getLocalPath();
            // No install happens here; the APK is installed in the next onStart, which checks this
            // flag and the file on disk.
            downloadComplete = true;
            LogUtils2.e("update", "qweqwe---------");
            if (updateProgressDialog != null) {
                updateProgressDialog.setProgress(100);
            }
        } else if (eve.getEventType() == 4) {
            updateActive = true;
            downloadComplete = false;
            localApkPath = null;
            updateProgressDialog = UpdateProgressDialog.newInstance();
            updateProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");
        } else if (eve.getEventType() == 33) {
            LogUtils2.e("appstart", "launchFlag=" + launchFlag);
            routeLaunch();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays, so index i of each describes the same
        // permission.
        List<String> deniedPermissionList = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permissions[i]);
            }
        }
        // An empty permissions array also counts as all granted. The service receives one Bundle
        // under "update" holding the download URL, the parcelable version object, forceType and
        // ifFromMain.
        if (deniedPermissionList.size() == 0) {
            Intent serviceIntent = new Intent(activity, UpdateService.class);
            Bundle bundle = new Bundle();
            if (versionUpdateBean == null) {
                return;
            }
            bundle.putString("downloadURL", versionUpdateBean.getData().getVo().getDownloadUrl());
            bundle.putParcelable("downloadApp", versionUpdateBean.getData().getVo());

            bundle.putInt("forceType", forceType);
            bundle.putBoolean("ifFromMain", ifFromMain);
            serviceIntent.putExtra("update", bundle);
            activity.startService(serviceIntent);
        } else {
            // Any single denial routes the user to the settings prompt instead of downloading.
            showAuthorizeDialog();
        }
    }

    public void showAuthorizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.authorize_msg);
        builder.setPositiveButton(R.string.handle_authorize, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI is formed by prefixing the package name with the package_header
                // string, so the settings page opens on this app's details.
                intent.setData(Uri.parse(getString(R.string.package_header) + getPackageName()));
                // These flags keep the settings screen out of the back stack and the recents list.
                // When the user returns, onStart runs again.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.cancle, null);
        builder.show();
    }

    public SecretDialog secretDialog;

    public static SecretDialog getSecretDialog(Appstart instance) {
        return instance.secretDialog;
    }

    public static void initAppServicesFor(Appstart instance){
        instance.init();
    }

    /**
     * A previous dialog is dismissed first, because onStart can call this on every start while
     * consent is missing. The dialog cannot be cancelled, so the user must confirm, cancel, or
     * open one of the two documents.
     */
    public void showSecretDialog(final Context context, int isForce) {
        if (secretDialog != null) {
            secretDialog.dismiss();
        }
        SecretDialog.Builder builder = new SecretDialog.Builder(context);
        String msg = String.format(getString(R.string.secret_tips_1), getString(R.string.app_name));
        builder.setMessage(msg);
        builder.setMode(isForce);
        secretDialog = builder.create();
        builder.setCallback(new SecretDialog.ButtonCallback() {
            @Override
            public void onAction(int events) {
                getSecretDialog(Appstart.this).dismiss();
                // Events 4 and 3 open the agreement or the privacy page by passing a string
                // resource id, with request code 31. Because the dialog is dismissed first and the
                // flag is still false, the onStart that follows the return shows it again.
                if (events == 4) {
                    Intent intent = new Intent(context, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.server_agreement);
                    startActivityForResult(intent, 31);
                } else if (events == 3) {
                    Intent intent = new Intent(context, Html5CurrencyActivity.class);
                    intent.putExtra("Events", R.string.privacy_policy);
                    startActivityForResult(intent, 31);
                }
            }

            @Override
            public void onConfirm() {
                getSecretDialog(Appstart.this).dismiss();
                User.getInstance().storeSecretFlag(Appstart.this, true);
                initAppServicesFor(Appstart.this);
                UMConfigure.init(Appstart.this, "YOUR_UMENG_APP_KEY", "release", UMConfigure.DEVICE_TYPE_PHONE, null);
                runUpdateCheckFor(Appstart.this);
            }

            @Override
            public void doCancel() {
                // Declining ends the whole process rather than just finishing the activity, so no
                // later screen runs without consent.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        secretDialog.setCanceledOnTouchOutside(false);
        secretDialog.setCancelable(false);
        secretDialog.show();
    }

    private void showLoginOutdatedDialog(Context context) {
        if (videoDialog != null) {
            videoDialog.dismiss();
        }
        videoDialogBuilder = new CustomBVideoDialog.Builder(context);
        videoDialogBuilder.setTitle(R.string.my_login_outdate);
        videoDialogBuilder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        videoDialogBuilder.setNegativeButton(getString(R.string.update_immediately), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                runUpdateCheckFor(Appstart.this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        videoDialog = videoDialogBuilder.create(1);
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.show();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onVersionChecked(VersionUpdateBean versionUpdateBean, int forceType, boolean isShow) {
        this.versionUpdateBean = versionUpdateBean;
        this.forceType = forceType;
        this.ifFromMain = isShow;
    }
}
