/*
 * Runs the chat panel's in-app upgrade flow. A room upgrade notice queues an UpgradePrompt, whose
 * dialog either dismisses or calls startUpgrade. startUpgrade shows a loading message, then
 * fetchStream opens the URL on a new thread, and downloadApk writes the stream to webcast.apk on
 * that same thread. The resulting path is posted back, where the loading message is dismissed and
 * either the failure notice or the package installer is shown.
 */
package app.chat.panel;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.view.UpgradeDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.chat.manager.RtLiveRoom;
import app.webcast.WebcastConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Receives upgrade notices as an RtLiveRoom.UpgradeListener, and holds the one
 * UpgradeStateListener that every dialog in this class reports to.
 */
public class UpgradeView extends BaseView implements
        RtLiveRoom.UpgradeListener {
    /**
     * Optional. It is set through setListener, read through getListener and checked for null
     * before each call, so leaving it unset only silences the callbacks.
     */
    public UpgradeStateListener listener;

    public UpgradeView(View view, Object obj) {
        super(view, obj);
    }

    @Override
    public void onBindViews(Object obj) {

    }

    @Override
    public void onPreInit(Object obj) {

    }

    @Override
    public void onUpgrade(String downLoadUrl) {
        // The URL stays in the prompt and is used only if the user picks the download button. An
        // empty URL still shows the dialog and fails later in startUpgrade.
        post(new UpgradePrompt(this, downLoadUrl));
    }

    /**
     * Builds a non-cancellable UpgradeDialog. message1 goes to setMessage2 and message2 to
     * setMessage, and cl1 always goes to the positive button. cl2 is attached only when
     * negativeText is non-empty.
     */
    public void showUpgradeDialog(
            String title,
            String message1,
            String message2,
            String positiveText,
            DialogInterface.OnClickListener cl1,
            String negativeText,
            DialogInterface.OnClickListener cl2
    ) {
        UpgradeDialog.Builder b = new UpgradeDialog.Builder(getContext());
        if (!"".equals(title) && title != null) {
            b.setTitle(title);
        }

        b.setMessage2(message1);
        b.setMessage(message2);
        b.setPositiveButton(positiveText, cl1);

        if (negativeText != null && !"".equals(negativeText)) {
            b.setNegativeButton(negativeText, cl2);
        }

        Dialog gensee_dialog = b.create();
        // The back key and outside taps cannot close it, so the user has to press a button.
        gensee_dialog.setCancelable(false);
        gensee_dialog.show();
    }

    /**
     * getContext() must be a BaseActivity, because both showing and dismissing the loading message
     * cast to it.
     */
    public void startUpgrade(String downLoadUrl) {
        // An empty URL skips the network and shows the failure notice at once.
        if (StringUtil.isEmpty(downLoadUrl)) {
            showUpgradeFailed();
        } else {
            ((BaseActivity) getContext()).showLoadingMessage(
                    getString(R.string.gl_upgrading)
            );
            downloadApk(
                    downLoadUrl,
                    new DownloadCallback() {
                        @Override
                        public void onDownloaded(final String path) {
                            // onDownloaded is called on the thread started by fetchStream, so the
                            // dialog and installer work is queued through post.
                            post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            ((BaseActivity) getContext()).dismissProgressDialog();
                                            // A null path covers every failure, from a missing
                                            // stream to a write error, and leads to the failure
                                            // notice.
                                            if (StringUtil.isEmpty(path)) {
                                                failUpgrade(UpgradeView.this);
                                            } else {
                                                installFromFile(UpgradeView.this, new File(path));
                                                // This fires right after the installer activity is
                                                // started, not after installation completes.
                                                if (getListener(UpgradeView.this) != null) {
                                                    getListener(UpgradeView.this).onUpgradeReady();
                                                }
                                            }
                                        }
                                    }
                            );
                        }
                    }
            );
        }
    }

    // Saves the downloaded stream as webcast.apk; the callback gets its path, or null on failure.
    private void downloadApk(String downLoadUrl, final DownloadCallback callback) {
        fetchStream(
                downLoadUrl,
                new StreamCallback() {
                    @Override
                    public void onStreamReady(InputStream in) {
                        if (callback != null) {
                            if (in == null) {
                                callback.onDownloaded(null);
                            } else {
                                // If the folder still does not exist, opening the output stream
                                // below throws and the callback gets a null path.
                                File downloadDir = new File(WebcastConfig.apkDir);
                                if (!downloadDir.exists()) {
                                    downloadDir.mkdirs();
                                }

                                // Because the name is fixed, each download replaces the previous
                                // file; FileOutputStream truncates it before writing.
                                File apkFile = new File(downloadDir, "webcast.apk");
                                if (!apkFile.exists()) {
                                    try {
                                        apkFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                FileOutputStream out = null;
                                // Stays null unless the copy loop runs to the end of the stream,
                                // so the callback sees a path only for a fully read response.
                                String path = null;

                                try {
                                    out = new FileOutputStream(apkFile);
                                    byte[] buf = new byte[512];

                                    int read;
                                    // read returns -1 at the end of the stream, and each pass
                                    // writes only the bytes actually read. For example, a
                                    // 1200-byte body could arrive as 512, 512 and 176.
                                    while ((read = in.read(buf)) > 0) {
                                        out.write(buf, 0, read);
                                    }
                                    path = apkFile.getPath();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (out != null) {
                                        try {
                                            out.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Because this runs in finally, the callback fires once on
                                    // every outcome, and only after the output is closed.
                                    callback.onDownloaded(path);
                                }
                            }
                        }
                    }
                }
        );
    }

    // Opens the URL on a background thread and hands the response stream (null on failure) to the callback.
    private void fetchStream(final String url, final StreamCallback callback) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream in = null;

                try {
                    URL address = new URL(url);
                    conn = (HttpURLConnection) address.openConnection();
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Charset", "utf-8");
                    // Both timeouts are 10000 ms (10 s). The read timeout also governs the later
                    // reads done in downloadApk.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    in = conn.getInputStream();
                } catch (UnknownHostException e) {
                    // Every catch here only logs, which leaves in null so that the callback sees
                    // the failure.
                    GenseeLog.e(e);
                } catch (FileNotFoundException e) {
                    GenseeLog.e(e);
                } catch (SocketTimeoutException e) {
                    GenseeLog.e(e);
                } catch (Exception e) {
                    GenseeLog.e(e);
                } finally {
                    if (callback != null) {
                        // The callback has to consume the stream on this thread before returning,
                        // because the connection is disconnected and the stream closed right
                        // after.
                        callback.onStreamReady(in);
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
        })).start();
    }

    /**
     * These static wrappers let code holding an UpgradeView reach the private showUpgradeFailed
     * and installApk.
     */
    public static void failUpgrade(UpgradeView upgradeView) {
        upgradeView.showUpgradeFailed();
    }

    private void showUpgradeFailed() {
        showErrorDialog(R.string.gl_upgrade_fail);
    }

    public static void installFromFile(UpgradeView upgradeView, File apkFile) {
        upgradeView.installApk(apkFile);
    }

    public static UpgradeStateListener getListener(UpgradeView upgradeView) {
        return upgradeView.listener;
    }

    /**
     * Opens the package installer through a VIEW intent with the APK MIME type and a file URI.
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    @SuppressLint("WrongConstant")
    private void installApk(File apkFile) {
        GenseeLog.d(" installApkFile " + apkFile.getName());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
        );
        getContext().startActivity(intent);
    }

    private void showErrorDialog(int errorMsgId) {
        // An id of 0 shows nothing, since 0 is never a valid Android resource id.
        if (errorMsgId != 0) {
            Context context = getContext();
            ((BaseActivity) getContext()).showDialog(
                    "",
                    context.getString(errorMsgId),
                    context.getString(R.string.gl_i_known),
                    new DialogInterface.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the failure notice counts as a dismissal, just like the
                            // cancel button in UpgradeCancelListener.
                            dialog.dismiss();
                            if (UpgradeView.getListener(UpgradeView.this) != null) {
                                getListener(UpgradeView.this).onDismiss();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }
            );
        }
    }

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }

    /**
     * The stream may be null, and it is valid only until onStreamReady returns.
     */
    public interface StreamCallback {
        void onStreamReady(InputStream in);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only reports the click to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * onDismiss follows the cancel button or the failure notice; onUpgradeReady follows a started
     * install.
     */
    public interface UpgradeStateListener {
        void onDismiss();

        void onUpgradeReady();
    }

    /** The activities' name for the same listener. */
    public interface UpgradeListener extends UpgradeStateListener {
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setListener(UpgradeStateListener listener) {
        this.listener = listener;
    }

}
