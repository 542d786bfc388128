/*
 * Asks the server whether a newer app version exists and drives the update flow that follows.
 * requestLatestVersion creates a new HTTP client, stores it in the static client field, sends the
 * installed version name and parses the reply into the static bean. If the reply has no vo, it
 * either shows a toast or moves on. Otherwise it notifies the listener and shows UpdateDialog.
 * Confirming the dialog goes through a Wi-Fi check, and possibly a warning dialog, to startUpdate,
 * which starts UpdateService or, if that throws, opens the download URL in a viewer. Cancelling,
 * or a failed request on the launch path, calls jumpByLoginState. For a logged-in user it checks
 * the token with the server through checkTokenValidity, which reuses the static client and so
 * depends on a version request having run first.
 */
package app.util;

import app.api.HttpClientManager;
import app.callback.ResponseHandler;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;
import com.zalvodex.guorentong.myapplication.util.net.NetStateManager;
import com.zalvodex.guorentong.myapplication.util.update.UpdateDialog;
import com.zalvodex.guorentong.myapplication.util.update.UpdateService;

import org.apache.http.Header;

public class UpdateChecker {

    /**
     * Assigned only in requestLatestVersion. checkTokenValidity uses it directly, so it is null
     * until a version request has been made.
     */
    public static AsyncHttpClient client;
    /**
     * Marked volatile for the double-checked locking in getInstance. peekInstance returns it
     * without creating it, so the dialog handlers that call peekInstance rely on getInstance
     * having run already.
     */
    public static volatile UpdateChecker instance = null;
    /**
     * Holds the last intent used to start UpdateService. stopUpdateService does nothing until a
     * download has been started by this instance.
     */
    public Intent serviceIntent;

    public UpdateListener listener;

    public interface UpdateListener {
        void onVersionChecked(VersionUpdateBean versionBean, int updateInstall, boolean ifFromMain);
        void onError();
    }

    /**
     * Holds the last parsed version reply. startDownload and startDownloadService read the
     * download data from here, not from their arguments, so it must be set before any download
     * starts.
     */
    public static VersionUpdateBean bean;

    public static VersionUpdateBean getBean() {
        return bean;
    }

    /**
     * Stores the value and returns that same value.
     */
    public static VersionUpdateBean setBean(VersionUpdateBean bean) {
        UpdateChecker.bean = bean;
        return bean;
    }

    public static UpdateChecker peekInstance() {
        return instance;
    }

    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    public UpdateDialog updateDialog;
    public static final String TAG = "e3";

    public CustomBVideoDialog dialog;

    public void checkUpdate(AppCompatActivity appCompatActivity, boolean isFromMain, CustomBVideoDialog loadingDialog) {
        requestLatestVersion(appCompatActivity, isFromMain, loadingDialog, 79);
    }

    private void showUpdateDialogInternal(AppCompatActivity appCompatActivity, VersionUpdateBean versionBean,
                                          CustomBVideoDialog loadingDialog, int updateInstall,
                                          boolean isFromMain) {
        // The old update dialog is dismissed only while the activity is not finishing, but the
        // field is replaced in either case.
        if (!appCompatActivity.isFinishing()) {
            if (updateDialog != null && updateDialog.getDialog() != null && updateDialog.getDialog().isShowing()) {
                updateDialog.dismiss();
            }
        }

        // 创建自定义更新对话框
        updateDialog = UpdateDialog.newInstance(versionBean.getData());

        // 设置监听器
        updateDialog.setOnUpdateDialogClickListener(new UpdateDialog.OnUpdateDialogClickListener() {

            @Override
            public void onConfirmClick(View view) {
                // 用户点击更新
                if (!isNetworkAvailable(appCompatActivity)) {
                    // Passes the static bean instead of versionBean. Both refer to the same object
                    // when this dialog comes from requestLatestVersion.
                    showNetworkWarning(appCompatActivity, getBean(), updateInstall, isFromMain);
                } else {
                    UpdateChecker.peekInstance().startUpdate(versionBean, appCompatActivity, updateInstall, isFromMain);
                }
                // Dismissed after either branch, so the warning dialog or the download carries on
                // without the update dialog.
                updateDialog.dismiss();
            }

            @Override
            public void onCancelClick(View view) {
                // 用户取消
                updateDialog.dismiss();
                // Only the launch path moves on to another screen; a manual check just closes the
                // dialog.
                if (isFromMain) {
                    jumpByLoginState(appCompatActivity);
                }

            }
        });

        updateDialog.show(appCompatActivity.getSupportFragmentManager(), "UpdateDialog");
    }

    /**
     * 判断当前是否连接WIFI网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when NetStateManager reports a connected Wi-Fi network. Mobile data
        // and no connection both return false. As a result, tapping update over mobile data shows
        // the network warning instead of downloading.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean flag; //网络状态标识
        if (NetStateManager.isConnected() && !NetStateManager.isWifi()) {  //移动网络
            flag = false;
        } else if (NetStateManager.isConnected() && NetStateManager.isWifi()) {  //WIFI网络
            flag = true;
        } else if (!NetStateManager.isConnected()) {  //无网络
            flag = false;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * @param activity 当前activity
     * @return 用于检测当前用户是否是登录状态
     */
    public static boolean isLoggedIn(Activity activity) {
        String userToken = null;
        userToken = User.getInstance().getUserToken(activity);
        // A null or empty token counts as logged out.
        return !TextUtils.isEmpty(userToken);
    }


    public static void jumpByLoginState(Activity activity) {
        boolean isLogin = isLoggedIn(activity);
        // The offline check comes before the login branch. With no network, nothing navigates and
        // the user stays on the current screen after the toast.
        if (!NetStateManager.isConnected()) {
            CommonUtils.showToast(activity, "网络请求失败，请检查网络设置");
            return;
        }
        if (isLogin) {
            // A logged-in user does not navigate here; what happens next depends on the server's
            // token check.
            checkTokenValidity(activity);
        } else {
            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one. After 1000 ms, a pending deep link (pendingUri) leads to login
            // selection and its absence leads to MainActivity. The activity is finished either
            // way.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final MyApplication application = ((MyApplication) activity.getApplication());
                    if (application.pendingUri != null) {
                        LoginUtilsKt.startLoginSelect(activity);
                        activity.finish();
                    } else {
                        MainActivity.start(activity);
                        activity.finish();
                    }
                }
            }, 1000);
        }
    }

    private void startDownloadService(Context context, String downloadURL, int updateInstall, boolean isFromMain) {
        // From API 23 on, storage permissions are granted at runtime, so startDownload checks them
        // first. It also takes the URL from the static bean instead of downloadURL. On older
        // versions the service starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startDownload(context, updateInstall, isFromMain);
        } else {
            serviceIntent = new Intent(context, UpdateService.class);
            Bundle b = new Bundle();
            b.putString("downloadURL", downloadURL);
            // bean, its data and its vo must all be non-null, or this throws. startUpdate catches
            // the exception and opens the URL in a viewer instead.
            b.putParcelable("downloadApp", bean.getData().getVo());
            b.putInt("forceType", updateInstall);
            b.putBoolean("ifFromMain", isFromMain);
            // All four extras travel nested in one Bundle under the key "update".
            serviceIntent.putExtra("update", b);
            context.startService(serviceIntent);
        }

    }

    public String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void startDownload(Context context, int updateInstall, boolean isFromMain) {
        // If either storage permission is missing, no download starts. The dialog's positive
        // button requests both permissions with request code 1, and that call requires context to
        // be an Activity.
        if (!hasPermissions(storagePermissions, context)) {
            // Permissions are not granted
            PermissionDialogs.showPermissionDialog(context, context.getString(R.string.storage_permission_description)
                    , context.getString(R.string.storage_permissions_description), new PermissionDialogs.PositiveButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            ActivityCompat.requestPermissions((Activity) context, storagePermissions, 1);
                        }
                    });
        } else {
            serviceIntent = new Intent(context, UpdateService.class);
            Bundle b = new Bundle();
            b.putString("downloadURL", getBean().getData().getVo().getDownloadUrl());
            b.putParcelable("downloadApp", getBean().getData().getVo());
            b.putInt("forceType", updateInstall);
            b.putBoolean("ifFromMain", isFromMain);
            serviceIntent.putExtra("update", b);
            // From API 26 on, background service starts are restricted, so the foreground variant
            // is used. A service started this way must then call startForeground promptly.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            context.startService(serviceIntent);
            } else {
                context.startForegroundService(serviceIntent);
            }
        }

    }

    public static void checkTokenValidity(Activity activity) {
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        client.addHeader("User-Agent", UserAgentUtils.getUserAgent(activity));
        client.addHeader("u-token", User.getInstance().getUserToken(activity));
        client.get(ApiUrls.getInstance().checkLoginStatusUrl(activity), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The reply is ignored once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        int resultCode = ResponseParser.getResultCode(new String(responseBody));
                        // A result code of 0 posts EventMessage 33 after 1 s. Any other code leads
                        // to signOutPerson with that code, and a body that fails to parse leads to
                        // signOutPerson with -1, both after 1 s.
                        if (resultCode == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBusUtils.postEvent(new EventMessage(33));
                                }
                            }, 1000);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    User.getInstance().signOutPerson(activity, resultCode);
                                }
                            }, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                User.getInstance().signOutPerson(activity, -1);
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Defaults to -1. Only a 400 reply with a non-empty body has its code parsed,
                    // so a 401 reply, for example, signs out with -1.
                    int resultCode = -1;
                    try {
                        if (responseBody != null && responseBody.length > 0) {
                            if (statusCode == 400) {
                                resultCode = ResponseParser.getResultCode(new String(responseBody));
                            }
                        }
                        int finalResultCode = resultCode;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                User.getInstance().signOutPerson(activity, finalResultCode);
                            }
                        }, 1000);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public void stopUpdateService(Context context) {
        if (serviceIntent != null) {
            context.stopService(serviceIntent);

        }
    }

    private boolean hasPermissions(String[] permissions, Context context) {
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
            // Returns false at the first permission that is not granted. An empty array returns
            // true.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestLatestVersion(AppCompatActivity appCompatActivity,
                                     boolean isFromMain, CustomBVideoDialog loadingDialog
            , int requestCode) {
        // Each request creates a new client and replaces the static one that checkTokenValidity
        // reuses.
        client = HttpClientManager.getInstance(appCompatActivity).createClient();
        if (!CommonUtils.isEmpty((""))) {
            client.addHeader("u-industryId", (""));
        } else {
            if (!CommonUtils.isEmpty((""))) {
                client.addHeader("u-industryId", (""));
            }
        }
        RequestParams params = new RequestParams();
        params.put("versionNum", CommonUtils.getVersionName(appCompatActivity));
        params.put("platformId", "YOUR_PLATFORM_ID");

        if (!CommonUtils.isEmpty((""))) {
            client.addHeader("u-industryId", (""));
        } else {
            if (!CommonUtils.isEmpty((""))) {
                client.addHeader("u-industryId", (""));
            }
        }

        client.get(ApiUrls.getInstance().versionUpdateUrl(appCompatActivity), params
                , new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // If the activity is gone, the reply is dropped and no dialog or
                        // navigation follows.
                        if (appCompatActivity.isDestroyed() || appCompatActivity.isFinishing()) {
                            return;
                        }
                        String response = new String(responseBody);
                        Gson gson = new Gson();
                        try {
                            // The reply is stored before it is checked, so the static bean
                            // reflects the latest reply even when that reply reports failure.
                            setBean(gson.fromJson(response, VersionUpdateBean.class));
                            if (getBean() != null) {
                                if (getBean().isSuccess()) {
                                    // A successful reply without vo means no update. A manual
                                    // check shows a toast; the launch path moves on by login
                                    // state.
                                    if (getBean().getData().getVo() == null) {
                                        if (!isFromMain) {
                                            CommonUtils.showToast(appCompatActivity, "当前已是最新版本");
                                        } else {
                                            jumpByLoginState(appCompatActivity);
                                        }
                                        return;
                                    }
                                    // This value goes to the listener and to the dialog, and later
                                    // becomes the forceType extra. showNetworkWarning handles the
                                    // value 0 separately.
                                    int updateInstall = getBean().getData().getVo().getUpdateInstall();
                                    // The listener is notified before the dialog shows, and the
                                    // dialog is shown whether or not a listener is set.
                                    if (listener != null) {
                                        listener.onVersionChecked(getBean(), updateInstall,
                                                isFromMain);
                                    }
                                    showUpdateDialogInternal(appCompatActivity, getBean(),
                                            loadingDialog, updateInstall, isFromMain);
                                } else {
                                    if (!isFromMain) {
                                        CommonUtils.showToast(appCompatActivity, "服务器出错");
                                    } else {
                                        CommonUtils.showToast(appCompatActivity, "服务器出错");
                                    }
                                }
                            } else {
                                if (!isFromMain) {
                                    CommonUtils.showToast(appCompatActivity, "服务器出错");
                                } else {
                                    CommonUtils.showToast(appCompatActivity, "服务器出错");
                                }
                            }
                        } catch (Exception e) {
                            // A parse error or missing data lands here. In this branch and the two
                            // failure branches above, the launch path shows a toast but does not
                            // navigate onward.
                            CommonUtils.showToast(appCompatActivity, "服务器出错");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (appCompatActivity.isDestroyed() || appCompatActivity.isFinishing()) {
                            return;
                        }
                        try {
                            CommonUtils.showToast(appCompatActivity, "网络异常");
                            // Unlike a server error, a network failure on the launch path still
                            // moves on through jumpByLoginState.
                            if (isFromMain) {
                                UpdateChecker.jumpByLoginState(appCompatActivity);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    public static void showNetworkWarning(Context context, VersionUpdateBean bean, int
            updateInstall, boolean isFromMain) {
        CustomBVideoDialog.Builder builder = new CustomBVideoDialog.Builder(context);
        builder.setTitle(context.getString(R.string.caution_net));
        // On the launch path, an updateInstall of 0 finishes the activity and kills the process,
        // while any other value moves on by login state. A manual check only closes the dialog.
        builder.setPositiveButton(context.getString(com.chinaums.pppay.R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isFromMain) {

                            if (updateInstall == 0) {
                                ((Activity) context).finish();
                                android.os.Process.killProcess(android.os.Process.myPid());
                            } else {
                                jumpByLoginState((Activity) context);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // The continue button starts the download over the current network anyway.
        builder.setNegativeButton(context.getString(R.string.go_on),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UpdateChecker.peekInstance().startUpdate(bean, context, updateInstall,
                                isFromMain);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // Only touches outside the dialog are disabled. The dialog stays cancelable, so the back
        // key can still close it without running either button.
        Dialog dialog = builder.create(0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void startUpdate(VersionUpdateBean bean,
                            Context context, int updateInstall, boolean isFromMain) {
        // The URL is read before the try block, so a bean with missing data or vo throws to the
        // caller instead of falling back to the viewer.
        String downloadURL = bean.getData().getVo().getDownloadUrl();
        try {
                startDownloadService(context, downloadURL,
                        updateInstall, isFromMain);
        } catch (Exception e) {
            // Any exception thrown while starting the download opens downloadURL with ACTION_VIEW
            // instead. If no app can handle that intent, startActivity throws out of this method.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downloadURL);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    public UpdateListener getListener() {
        return listener;
    }

    public void setListener(UpdateListener listener) {
        // The singleton holds a single listener, and each call replaces the previous one.
        this.listener = listener;
    }
}
