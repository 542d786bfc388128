/*
 * Wraps the system DownloadManager. enqueueDownload submits an APK download and returns its id,
 * and the query methods take that id to read the row's local URI, its status or its content Uri.
 * getInstance lazily creates one process-wide instance, which reuses the DownloadManager obtained
 * at construction.
 */
package app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/*
下载工具类
 */
public class DownloadHelper {
    /**
     * volatile makes a fully constructed instance visible to other threads during the
     * double-checked locking in getInstance.
     */
    public static volatile DownloadHelper instance;
    public final DownloadManager downloadManager;
    public Context context;

    public DownloadHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the application context is kept, so an Activity passed in is not held by the
        // process-wide instance.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context passed on the very first call is used; later arguments are ignored once the
     * instance exists.
     */
    public static DownloadHelper getInstance(Context context) {
        // 双重检查锁定，只在必要时进行同步
        if (instance == null) {
            synchronized (DownloadHelper.class) {
                if (instance == null) {
                    instance = new DownloadHelper(context);
                }
            }
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    // 获取下载文件的本地URI
    public String getLocalUri(long downloadId) {
        //创建一个查询对象，并设置要过滤的下载任务ID
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        //调用downloadManager的query方法，传入查询对象，返回一个Cursor对象，用于遍历查询结果
        Cursor cursor = downloadManager.query(query);
        // Stays null when the cursor is null or no row matches the id; a missing column throws
        // from getColumnIndexOrThrow instead.
        String localUri = null;

        if (cursor != null) {
            try {
                // 如果可以移动到第一个结果
                if (cursor.moveToFirst()) {
                    // 获取文件的本地URI，并赋值给localUri变量
                    localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                }
            } finally {
                // 关闭cursor，释放资源
                cursor.close();
            }
        }
        return localUri;
    }

    // 获取下载任务的状态
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        // -1 is returned when there is no cursor or no matching row, a value outside the
        // DownloadManager STATUS_* constants.
        int status = -1;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                cursor.close();
            }
        }
        return status;
    }

    // 获取下载完成后的文件Uri
    public Uri getDownloadedFileUri(long downloadId) {
        return downloadManager.getUriForDownloadedFile(downloadId);
    }

    // 提交下载任务
    public long enqueueDownload(String downloadUrl, String title, String description, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));

        // The download runs only on Wi-Fi, and its system notification stays visible while running
        // and after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saved in the app-specific external Downloads directory with .apk appended, e.g. fileName
        // "update" becomes update.apk.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName + ".apk");
        request.setTitle(title);
        request.setDescription(description);

        // The returned id is the key that getLocalUri, getDownloadStatus and getDownloadedFileUri
        // expect.
        return downloadManager.enqueue(request);
    }
}
