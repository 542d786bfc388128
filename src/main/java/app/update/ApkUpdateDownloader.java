/*
 * Downloads an update APK through the Aria download engine, shows its progress in a status-bar
 * notification and hands the finished file to the installer. startUpdate must run first. It
 * creates the notification builder and manager, resolves the target path in the media directory,
 * removes any old file and task record, and creates the Aria task. Aria then calls back into this
 * listener. onTaskStart, onTaskRunning and onTaskComplete update the same notification id 1 and
 * post appInfo on the event bus with codes 4, 5 and 6. Completion launches the install and
 * unregisters the listener.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.jzvd.R;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTaskListener;
import com.arialyy.aria.core.task.DownloadTask;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.DownloadAppInfo;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.VersionUpdateBean;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.FileUtils;
import app.util.Logger2;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;

import update.ApkInstaller;

public class ApkUpdateDownloader  implements DownloadTaskListener {
    public static final String TAG = ApkUpdateDownloader.class.getSimpleName();
    public Intent broadcastIntent;
    public NotificationManager notificationManager;
    /**
     * Shared by startUpdate and the Aria callbacks, so every callback that touches it relies on
     * startUpdate having run first; reusing it keeps progress and completion on notification id 1.
     */
    public NotificationCompat.Builder notificationBuilder;
    public RemoteViews remoteViews;
    public String apkName = "";
    public final CompositeDisposable disposables;
    public Handler handler;
    /**
     * One mutable record for the current download; the same instance is posted with every event,
     * so subscribers hold a reference to an object that later callbacks keep changing.
     */
    public final DownloadAppInfo appInfo;
    public Context context;


    /**
     * Registering in the constructor means Aria callbacks reach this object from construction
     * until onTaskComplete or unregister removes it.
     */
    public ApkUpdateDownloader(Context context, CompositeDisposable disposables, Handler handler) {
        this.disposables = disposables;
        this.handler = handler;
        this.context = context;
        // Aria.download(this)代表要控制下载的任务是由这个类控制，如果想移除监听，调用unregister()，一般接口类控制下载可以写在Activity/Fragment的onCreate()方法中
        // register()是向Aria的下载系统中添加这个回调监听
        Aria.download(this).register();

        appInfo = new DownloadAppInfo();
    }


    /**
     * Expects a download URL whose last path segment is the APK file name; for example, a URL
     * ending in /dl/app.apk yields app.apk.
     */
    public void startUpdate(VersionUpdateBean.DataBean.VoBean data) {
        String url = data.getDownloadUrl();
        broadcastIntent = new Intent(DownloadActions.START_DOWNLOAD_ACTION);
        broadcastIntent.putExtra("progress", 0);
        broadcastIntent.putExtra("downloadLength", 0);
        //广播只在我们的程序里接收
        broadcastIntent.setPackage(CommonUtils.getPackageName(context));
        // Only receivers in this package that hold the named permission get the start broadcast.
        context.sendBroadcast(broadcastIntent, "broadcast.permission");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Bitmap bm = BitmapFactory.decodeResource(context.getResources(), com.zalvodex.guorentong.myapplication.R.drawable.logo);
        // On API 26 and later a channel is required and the notification is posted through
        // startForeground, so the context must then be a Service or the cast fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//
            NotificationChannel mNotificationChannel = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.enableLights(false); //LED灯
            mNotificationChannel.enableVibration(false);//震动
            mNotificationChannel.setSound(null, null);//禁用音效
            notificationManager.createNotificationChannel(mNotificationChannel);
            //2 建立通知构造者，第二个参数为频道id，必须和创建的通知的频道id一致
            notificationBuilder = new NotificationCompat.Builder(context, "1");
            notificationBuilder.setSmallIcon(com.zalvodex.guorentong.myapplication.R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(bm)
                    .setTicker("正在下载")
                    .setContentTitle(context.getString(com.umeng.umzid.R.string.app_name))
                    .setAutoCancel(true)
                    .setOngoing(false).build();
            ((Service) context).startForeground(1, notificationBuilder.build());
        } else {
            notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(com.zalvodex.guorentong.myapplication.R.drawable.ic_notifications_black_24dp)
                    .setTicker("正在下载")
                    .setLargeIcon(bm)
                    .setContentTitle(context.getString(com.umeng.umzid.R.string.app_name))
                    .setAutoCancel(true);
            // Older versions post the same id 1 directly without a foreground service; later
            // progress updates replace it by reusing that id.
            notificationManager.notify(1, notificationBuilder.build());
        }

        // Takes the text after the last slash; a URL with no slash gives the whole URL, since
        // lastIndexOf returns -1 and substring then starts at 0.
        apkName = url.substring(url.lastIndexOf("/") + 1);

        Logger2.e("appname", "apkName------" + apkName);

        // Initialises the media directory before the path is built from it, so finalPath points
        // inside that directory.
        FileUtils.initMediaDir(context);
        String finalPath = FileUtils.getFileInMediaDir(apkName).getAbsolutePath();
        try {
            // A leftover APK with the same name is removed before the new download; a failure is
            // only printed and the update continues.
            if (FileUtils.isPathExists(FileUtils.mediaDirPath)) {
                //执行删除APK文件操作
                FileUtils.deleteFile(finalPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        appInfo.setVersionCode(data.getVersionNum());
        appInfo.setVersionName(data.getVersionName());
        appInfo.setLocalPath(finalPath);
        appInfo.setPath(url);

        //删除下载任务记录
        try {
            // Clears any stored task record for this path so the task below is created fresh;
            // failures are printed and ignored.
            Aria.get(context).delRecord(1, finalPath, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // create() hands the task to Aria; progress then arrives through the DownloadTaskListener
        // callbacks below.
        Aria.download(this)
                .load(url)
                .setFilePath(finalPath)
                .create();
        // Posts the zero-progress state with code 4 right away; onTaskStart posts the same code
        // again when Aria begins.
        appInfo.setProgress(0);
        EventBusUtils.postEvent(new EventMessage<>(4, appInfo));
    }

    // 更新下载通知的UI界面
    private void showProgressNotification(long finalProgress, long total) {
        // Builds a separate ongoing notification with a custom progress layout, keyed by the
        // layout resource id rather than 1, so it does not replace the main download notification.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        remoteViews = new RemoteViews(context.getPackageName(), com.zalvodex.guorentong.myapplication.R.layout.common_progress_dialog);
        remoteViews.setProgressBar(com.zalvodex.guorentong.myapplication.R.id.progress, (int) finalProgress, (int) total, true);
        notificationBuilder.setOngoing(true);
        Notification notification = notificationBuilder.build();
        notification.contentView = remoteViews;
        notificationManager.notify(com.zalvodex.guorentong.myapplication.R.layout.common_progress_dialog, notification);
    }

    /**
     * 任务预加载
     */
    @Override
    public void onTaskPre(DownloadTask task) {

    }

    /**
     * 任务开始回调
     */
    @Override
    public void onTaskStart(DownloadTask task) {
        Logger2.e(TAG, "onTaskStart");
        appInfo.setProgress(0);
        EventBusUtils.postEvent(new EventMessage<>(4, appInfo));
    }

    /**
     * 任务开始恢复，非重新开始
     */
    @Override
    public void onTaskResume(DownloadTask task) {

    }

    /**
     * 不支持断点时回调
     */
    @Override
    public void onNoSupportBreakPoint(DownloadTask task) {

    }

    /**
     * 下载进度回调
     */
    @Override
    public void onTaskRunning(DownloadTask task) {
        long len = task.getFileSize();
        // Percentage from bytes: 3,500,000 of 10,000,000 gives 350,000,000 / 10,000,000 = 35. The
        // multiplication happens in long before the division, so truncation only drops the
        // fraction.
        int downloadProgress = (int) (task.getCurrentProgress() * 100 / len);
        Logger2.e(TAG, "onTaskRunning: " + "downloadProgress" + "---" + downloadProgress + "---" + "---" + "---" + "filePath===" + task.getFilePath());

        //update notification
        notificationBuilder.setContentText("下载进度：" + downloadProgress + "%");
        // Determinate bar out of 100 using the same percentage; notify with id 1 replaces the
        // existing notification instead of adding one.
        notificationBuilder.setProgress(100, (int) (100 * task.getCurrentProgress() / len), false);
        notificationManager.notify(1, notificationBuilder.build());

        appInfo.setProgress((int) (100 * task.getCurrentProgress() / len));
        EventBusUtils.postEvent(new EventMessage<>(5, appInfo));
    }

    /**
     * 任务停止回调
     */
    @Override
    public void onTaskStop(DownloadTask task) {
    }

    /**
     * 任务取消回调
     */
    @Override
    public void onTaskCancel(DownloadTask task) {

    }

    /**
     * 任务下载失败回调
     */
    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        // Only a toast is shown; the notification keeps its last progress state and the listener
        // stays registered.
        CommonUtils.showToast(MyApplication.getInstance(), "升级失败");
    }

    /**
     * 任务在队列里的等待回调
     */
    @Override
    public void onWait(DownloadTask task) {

    }

    /**
     * 任务开始预处理
     *
     * @param task
     */
    @Override
    public void onPre(DownloadTask task) {

    }

    /**
     * 任务完成回调
     */
    @Override
    public void onTaskComplete(DownloadTask task) {
        Logger2.e(TAG, "onTaskComplete: " + task.getDownloadEntity().getFileName() + "，下载完成");

        //update notification
        notificationBuilder.setProgress(100, 100, false);
        notificationBuilder.setContentText("已经下载完成");

        // 点击通知打开安装页面
        Intent installApkIntent = new ApkInstaller(context).getInstallIntent(new File(task.getFilePath()));
        // Tapping the finished notification opens the installer for the path Aria reports, while
        // the direct install below uses the path stored in appInfo.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, installApkIntent, 0);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(1, notificationBuilder.build());

        appInfo.setProgress(1.0F);

        //安装
        new ApkInstaller(MyApplication.getInstance()).install(new File(appInfo.getLocalPath()));
        //下载完成
        EventBusUtils.postEvent(new EventMessage<>(6, appInfo));
        // startUpdate does not register again, so later downloads through this instance get no
        // callbacks.
        Aria.download(this).unRegister();
    }


    /**
     * 解除Aria的回调注册
     */
    public void unregister() {
        // Detaches the listener without waiting for completion; after this, no Aria callbacks
        // reach this object.
        Aria.download(this).unRegister();
    }


}
