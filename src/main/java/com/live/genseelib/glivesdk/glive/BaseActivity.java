/*
 * Base screen for the SDK's activities. It registers itself with ActivityManager2 on creation and
 * deregisters in finish, logs lifecycle steps, and hands pause, resume and destroy to TraceGuard.
 * Every alert goes through showCustomDialog, which keeps one alert at a time in the dialog field.
 * enqueueMessage parks texts while that alert is up, and each button or cancel handler built there
 * calls continueMessageQueue to show the next one. A separate reusable progress dialog, status bar
 * colouring, activity launching and whole-app exit or relaunch helpers complete the class.
 */
package com.live.genseelib.glivesdk.glive;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.view.CustomDialog;
import com.live.genseelib.glivesdk.view.CustomProgressDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.TraceGuard;

import app.webcast.ActivityManager2;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;

public class BaseActivity extends AppCompatActivity {

    /**
     * Runtime class name, so log lines written here carry the name of the concrete subclass.
     */
    public String tag = getClass().getSimpleName();

    public PrimaryCallback primaryCallback;
    public SecondaryCallback secondaryCallback;
    public ResultCallback callback;

    /**
     * Holds only the most recent alert; showCustomDialog dismisses it before building a new one,
     * so at most one alert from this activity is on screen.
     */
    public CustomDialog dialog;
    public CustomProgressDialog progressDialog;
    public CustomDialog.DialogBuilder dialogBuilder;

    /**
     * Kept so stopLogService stops the service that startLogService started; while it is null,
     * stopLogService does nothing.
     */
    public Intent logIntent;

    public interface ResultCallback {
        void onSuccess();

        void onFail();
    }

    public interface PrimaryCallback extends ResultCallback {

    }

    public interface SecondaryCallback extends ResultCallback {

    }

    public PrimaryCallback getPrimaryCallback() {
        return primaryCallback;
    }

    public CustomDialog.DialogBuilder getDialogBuilder() {
        return dialogBuilder;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public SecondaryCallback getSecondaryCallback() {
        return secondaryCallback;
    }

    /**
     * enqueueMessage uses this to choose between showing a message at once and queueing it.
     */
    public boolean isDialogShowing(){
        return dialog != null && dialog.isShowing();
    }

    public void setPrimaryCallback(PrimaryCallback primaryCallback) {
        this.primaryCallback = primaryCallback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setSecondaryCallback(SecondaryCallback secondaryCallback) {
        this.secondaryCallback = secondaryCallback;
    }

    /**
     * The title argument becomes the message body and the dialog title stays empty; the single
     * button only dismisses, and the queue is then pumped by showCustomDialog's wrapper.
     */
    public void showMessage(String title, String btnText) {
        showDialog("", title, btnText, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
    }

    public void showMessageAndFinish(String title) {
        showTitledMessageAndFinish("", title);
    }

    /**
     * The button and a cancel both close the dialog and finish the activity, so the screen cannot
     * be kept after this message.
     */
    public void showTitledMessageAndFinish(String title, String msg) {
        showDialogWithCancel(title, msg, getString(R.string.gl_sure), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
                BaseActivity.this.finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, arg1);
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                arg0.dismiss();
                BaseActivity.this.finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fits a visible alert to the new screen width after a rotation; a hidden or absent
        // alert is left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.setDialogWidth(BaseActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in finish(); ActivityManager2 tracks this activity from here
        // until finish() is called.
        ActivityManager2.getInstance().addActivity(this);
        GenseeLog.i(tag, "onCreate: ");
    }

    @Override
    public void finish() {
        // Removal happens only here, not in onDestroy, so only activities that go through finish()
        // are dropped from ActivityManager2.
        ActivityManager2.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with scheduleBackgroundCheck in onPause and clearLastTask in onResume.
        TraceGuard.getInstance().stopLastTask();
        super.onDestroy();
        // Both the progress dialog and the alert held in dialog are dismissed here.
        dismissProgressDialog();
        dismissDialog();
        GenseeLog.i(tag, "onDestroy: ");
    }

    /**
     * Synchronized on this activity, the same lock as showNextPendingMessage, so adding to and
     * taking from pendingMessages do not interleave. While an alert is showing, the text waits in
     * a FIFO queue created on first use. Otherwise it is shown at once with the gl_i_known button
     * text.
     */
    public synchronized void enqueueMessage(String msg) {
        if (isDialogShowing()) {
            if (pendingMessages == null) {
                pendingMessages = new LinkedList<String>();
            }
            pendingMessages.offer(msg);
        } else {
            String btnText = getString(R.string.gl_i_known);
            showDialog("", msg, btnText, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
    }

    @Override
    public void onPause() {
        TraceGuard.getInstance().scheduleBackgroundCheck(this);
        super.onPause();
        GenseeLog.i(tag, "onPause: ");
    }

    @Override
    public void onResume() {
        TraceGuard.getInstance().clearLastTask();
        super.onResume();
        GenseeLog.i(tag, "onResume: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        GenseeLog.i(tag, "onStop: ");
    }

    /**
     * Chain showDialog → showDialogWithCancel → showDialogWithOptions → showCustomDialog; each
     * step fills the parts it leaves out with null or 0: no cancel listener, no negative button,
     * default colours.
     */
    public void showDialog(String title, String msg, String btnText, DialogInterface.OnClickListener onClick) {
        showDialogWithCancel(title, msg, btnText, onClick, null);
    }

    public void showDialogWithCancel(String title, String msg, String btnText, DialogInterface.OnClickListener onClick,
                                     DialogInterface.OnCancelListener cancelListener) {
        showDialogWithOptions(title, msg, btnText, onClick, null, null, cancelListener);
    }

    public void showDialogWithOptions(String title, String msg, String btnText, DialogInterface.OnClickListener onClick,
                                      String cancelBtnText, DialogInterface.OnClickListener cancelOnClick,
                                      DialogInterface.OnCancelListener cancelListener) {
        showCustomDialog(title, msg, btnText, 0, onClick, cancelBtnText, 0, cancelOnClick, cancelListener);
    }

    /**
     * Does nothing while the activity is finishing. onClick is called without a null check on
     * every positive press, and cancelOnClick likewise whenever a negative button exists, so a
     * caller that passes negative text must also pass its listener.
     */
    public void showCustomDialog(String title, String msg, String btnText, int btnColor,
                                 final DialogInterface.OnClickListener onClick,
                                 String cancelBtnText, int cancelBtnColor, DialogInterface.OnClickListener cancelOnClick,
                                 final DialogInterface.OnCancelListener cancelListener) {

        if (!isFinishing()) {
            // Closes any alert still showing before its reference is replaced, keeping the
            // one-alert rule the queue relies on.
            dismissDialog();
            dialogBuilder = new CustomDialog.DialogBuilder(BaseActivity.this);
            // A null or empty title leaves the builder's own title untouched.
            if (!"".equals(title) && title != null) {
                dialogBuilder.setTitle(title);
            }
            dialogBuilder.setMessage(msg);
            dialogBuilder.setPositiveButtonText("");
            dialogBuilder.setPositiveColor(btnColor);
            dialogBuilder.setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    // The caller's handler runs first, then the queue is pumped; if the handler
                    // did not dismiss this alert, the next queued message's showCustomDialog does.
                    onClick.onClick(dialog, which);
                    continueMessageQueue(BaseActivity.this);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            // The negative button is added only for non-empty text; otherwise the alert has just
            // the positive button.
            if (cancelBtnText != null && !"".equals(cancelBtnText)) {
                dialogBuilder.setNegativeButton(cancelBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        cancelOnClick.onClick(dialog, which);
                        continueMessageQueue(BaseActivity.this);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            }

            dialog = dialogBuilder.create();
            // Neither the back key nor an outside touch can cancel the alert, so the user has to
            // press a button.
            dialog.setCancelable(false);
            // The cancel wrapper also pumps the queue; it is installed only when a listener is
            // given.
            if (cancelListener != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelListener.onCancel(dialog);
                        continueMessageQueue(BaseActivity.this);
                    }
                });
            }
            dialog.show();
            // After show(), the window's width is set to the full display width in pixels.
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = display.getWidth();
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * FIFO of message texts waiting for the current alert to close; null until the first enqueue
     * while an alert is showing.
     */
    public Queue<String> pendingMessages;

    /**
     * Static entry used by the dialog handlers above; it forwards to the private method of the
     * given activity.
     */
    public static void continueMessageQueue(BaseActivity activity) {
        activity.showNextPendingMessage();
    }

    /**
     * Shows at most one message per call. The alert it shows routes its button back here, so three
     * queued texts appear one after another over three button presses. With a null or empty queue,
     * or a finishing activity, nothing is shown and any queued texts stay where they are.
     */
    private synchronized void showNextPendingMessage() {
        if (pendingMessages != null && pendingMessages.size() > 0 && !isFinishing()) {
            String msg = pendingMessages.poll();
            String btnText = getString(R.string.gl_i_known);
            showDialog("", msg, btnText, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }
    }

    public void startLoading() {
        showLoadingMessage("");
    }

    /**
     * Ids of 0 or below are ignored and no progress dialog appears.
     */
    public void showLoadingById(int id) {
        if (id > 0)
            showLoadingMessage(getString(id));
    }

    /**
     * The progress dialog is created once with the gl_Custom_Progress style and reused; an
     * existing one is dismissed first and then shown again with the new text.
     */
    public void showLoadingMessage(String msg) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        } else {
            progressDialog = new CustomProgressDialog(BaseActivity.this, R.style.gl_Custom_Progress);
        }

        progressDialog.showProgress(msg, false, null);
    }

    /**
     * 关闭等待框
     */
    public void hideLoading() {
        dismissProgressDialog();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void startActivityOfClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void startActivityWithExtras(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startLogService() {
        // Started rather than bound; a second call just replaces logIntent, and because a started
        // service runs as a single instance, one stopService call stops it.
        logIntent = new Intent(this, LogCatService.class);
        startService(logIntent);
    }

    public void stopLogService() {
        if (logIntent != null) {
            stopService(logIntent);
        }
    }

    /**
     * Finishes every tracked activity, clears the manager, then kills this process; System.exit
     * follows as a second way of ending it.
     */
    public void exitApp() {
        ActivityManager2.getInstance().finishAllActivities();
        ActivityManager2.release();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @SuppressLint("WrongConstant")
    public void relaunchMainTask() {
        // ActivityManager2 is emptied first. NEW_TASK with CLEAR_TASK then removes any activity
        // left in the task before TmpActivity starts it afresh.
        ActivityManager2.getInstance().finishAllActivities();
        ActivityManager2.release();
        Intent intent = new Intent(this, TmpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void restartApplication() {
        relaunchMainTask();
    }

    // Reads the system status bar height through reflection; 0 if unavailable
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's internal dimen id for status_bar_height by reflection and
            // converts it to pixels. Any failure along the way, such as a missing class, field or
            // resource, is caught and leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public boolean statusFlag = false;
    public boolean lightStatusBar = true;//状态栏图标颜色 true黑色，false白色

    /**
     * @param color 传递颜色值
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void applyStatusBarColor(int color) {
        // Lollipop and later tint the bar directly. KitKat instead makes the bar translucent and
        // inserts a coloured view, as tall as the status bar, as the first child of the content
        // view. Below KitKat no branch applies, and the icon step below needs M, so nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            //设置状态栏底色颜色
            ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
            View statusBarView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setBackgroundColor(color);
            if (decorView.getChildAt(0) != null) {
                // The existing first child is told to fit system windows, so its content is laid
                // out below the inserted bar view instead of under it.
                decorView.getChildAt(0).setFitsSystemWindows(true);
            }
            decorView.addView(statusBarView, 0, layoutParams);
        }
        //设置状态栏字体颜色
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && lightStatusBar == true) {
            // Switches the bar icons to dark on M and later when lightStatusBar is true; this call
            // replaces the whole visibility value, so the LAYOUT_STABLE flag set above no longer
            // applies.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
