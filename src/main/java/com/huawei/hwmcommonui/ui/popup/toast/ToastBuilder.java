/*
 * Shows one custom-layout toast at a time through a single shared, lazily created instance.
 * Callers set text, duration, gravity and text-layout options through chained setters. showToast
 * then posts a main-thread task that cancels any toast still up, builds a new Toast whose view is
 * inflated from a layout, and shows it. Every setter writes to the shared instance, so settings
 * carry into later calls unless overwritten. An event-bus subscription tracks whether the app is
 * in the foreground, and a background toast is dropped unless a one-shot flag allows it; a delayed
 * task cancels each shown toast after 2000 or 3500 ms.
 */
package com.huawei.hwmcommonui.ui.popup.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.HwmContext;
import com.huawei.hwmfoundation.eventbus.ApplicationState;
import com.huawei.hwmfoundation.utils.rom.RomUtils;
import com.huawei.hwmlogger.HCLog;
import com.mapp.hccommonui.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToastBuilder {

    /**
     * Passing this as gravity leaves the Toast's own default position in place, because buildToast
     * only calls setGravity for other values.
     */
    public static final int DEFAULT_GRAVITY = -1;

    public static final String TAG = "ToastBuilder";

    /**
     * Set only inside the synchronized getInstance, so concurrent first calls still produce a
     * single instance.
     */
    public static volatile ToastBuilder instance;

    /**
     * Milliseconds before cancelTask runs for any non-zero duration, i.e. anything other than
     * Toast.LENGTH_SHORT (0).
     */
    public static final int LONG_DELAY = 3500;

    /**
     * Milliseconds before cancelTask runs when the duration is 0.
     */
    public static final int SHORT_DELAY = 2000;

    /**
     * Bound to the main looper, so cancelTask always runs on the UI thread.
     */
    public Handler myHandler;

    /**
     * Cancels and drops the current toast; showToast removes and re-posts it, so only the latest
     * toast's timer is pending.
     */
    public Runnable cancelTask;

    /**
     * Held weakly; once the context is collected, buildToast leaves mToast null and showToast
     * returns without showing.
     */
    public WeakReference<Context> mContextReference;

    public int mGravity;

    public int mDuration;

    public String mText;

    public Toast mToast;

    /**
     * A value of 0 or less leaves the TextView's maximum width untouched.
     */
    public volatile int mMaxTextWidth;

    public volatile boolean mIsSingleLine;

    /**
     * Null makes buildView fall back to ellipsizing at END.
     */
    public volatile TextUtils.TruncateAt mTruncateAt;

    /**
     * Updated from ApplicationState events; starts true so toasts can show before the first event
     * arrives.
     */
    public boolean isForeground;

    /**
     * One-shot permission: showToast resets it to false after any toast that passes the visibility
     * check.
     */
    public boolean isBackgroundShow;

    public ToastBuilder() {
        this.isForeground = true;
        this.isBackgroundShow = false;
        this.mText = "";
        this.mIsSingleLine = false;
        this.mGravity = Gravity.CENTER;
        this.mDuration = 0;
        myHandler = new Handler(Looper.getMainLooper());
        cancelTask = new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
            }
        };

        // register this instance with the event bus to receive application state events
        EventBus.getDefault().register(this);
    }

    public static synchronized ToastBuilder getInstance() {
        if (instance == null) {
            instance = new ToastBuilder();
        }
        return instance;
    }

    /**
     * hook toast, catch toast handler exception
     */
    public static void hook(Toast toast) {
        if (toast == null) {
            HCLog.i(TAG, "toast is null");
            return;
        }
        // On API 26 (O) and newer the toast's handler is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        // Replaces the handler inside Toast's private mTN object with a SafelyHandlerWrapper
        // around the original; if the reflection fails, for example because a field is missing,
        // the failure is logged and the toast keeps its original handler.
        try {
            Field sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            Field sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception e) {
            HCLog.i("ToastUtil", "toast hook handler exception = " + e.toString());
        }
    }

    /**
     * hook toast handler, catch toast handler exception
     */
    public static class SafelyHandlerWrapper extends Handler {

        public Handler impl;

        /**
         * The no-argument Handler constructor binds the wrapper to the calling thread's looper,
         * which here is the thread running showToast's task.
         */
        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        /**
         * Handler.dispatchMessage ends in handleMessage, which forwards to impl; an exception
         * thrown there is caught so it does not escape the looper.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                String message = "toast dispatch msg exception = " + e.toString();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    /**
     * Applies every text-layout option to the shared instance and shows the toast with the
     * application context.
     */
    public static void showToast(String text, int duration, int gravity, int maxTextWidth, boolean isSingleLine, TextUtils.TruncateAt truncateAt) {
        getInstance()
                .setmContextReference(Utils.getApp())
                .setMaxTextWidth(maxTextWidth)
                .setSingleLine(isSingleLine)
                .setTruncateAt(truncateAt)
                .setmText(text)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    /**
     * Resets single-line, truncation and max width to their defaults so options left by an earlier
     * call do not carry over.
     */
    public static void showToast(String message, int duration, int gravity) {
        getInstance()
                .setmContextReference(Utils.getApp())
                .setmText(message)
                .setSingleLine(false)
                .setTruncateAt(null)
                .setMaxTextWidth(0)
                .setmDuration(duration)
                .setmGravity(gravity)
                .showToast();
    }

    /**
     * The Toast itself uses the application context, while buildView inflates with the referenced
     * context. On a MIUI ROM the text argument is null instead of empty; in both cases the custom
     * view supplies the visible text.
     */
    private void buildToast() {
        if (mContextReference == null || mContextReference.get() == null) {
            return;
        }
        if (RomUtils.checkIsMiuiRom()) {
            mToast = Toast.makeText(mContextReference.get().getApplicationContext(), null, mDuration);
        } else {
            mToast = Toast.makeText(mContextReference.get().getApplicationContext(), "", mDuration);
        }
        buildView();
        // Offsets are always 0, so gravity alone positions the toast.
        if (mGravity != DEFAULT_GRAVITY) {
            mToast.setGravity(mGravity, 0, 0);
        }
    }

    /**
     * Called only from buildToast after mToast is assigned, so mToast is non-null at setView.
     */
    private void buildView() {
        if (mContextReference == null || mContextReference.get() == null) {
            HCLog.i(TAG, "mContextReference null " + mContextReference);
            return;
        }
        View view = LayoutInflater.from(mContextReference.get())
                .inflate(R.layout.hwmconf_toast_layout, null);
        TextView textView = view.findViewById(R.id.toast_text);
        if (mMaxTextWidth > 0) {
            textView.setMaxWidth(mMaxTextWidth);
        }
        if (mIsSingleLine) {
            textView.setSingleLine();
        } else {
            textView.setSingleLine(false);
        }
        if (mTruncateAt != null) {
            textView.setEllipsize(mTruncateAt);
        } else {
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        textView.setText(mText);
        mToast.setView(view);
    }

    public ToastBuilder setBackgroundShow(boolean isBackgroundShow) {
        this.isBackgroundShow = isBackgroundShow;
        return this;
    }

    public ToastBuilder setMaxTextWidth(int maxTextWidth) {
        this.mMaxTextWidth = maxTextWidth;
        return this;
    }

    public ToastBuilder setSingleLine(boolean isSingleLine) {
        this.mIsSingleLine = isSingleLine;
        return this;
    }

    public ToastBuilder setTruncateAt(TextUtils.TruncateAt truncateAt) {
        this.mTruncateAt = truncateAt;
        return this;
    }

    public ToastBuilder setmContextReference(Context context) {
        this.mContextReference = new WeakReference<>(context);
        return this;
    }

    public ToastBuilder setmDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public ToastBuilder setmGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public ToastBuilder setmText(String text) {
        this.mText = text;
        return this;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, where showToast also reads isForeground; any
     * state other than FOREGROUND counts as background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeApplicationState(ApplicationState foregroundEvent) {
        isForeground = (foregroundEvent.getState() == ApplicationState.State.FOREGROUND);
    }

    /**
     * The pending cancelTask is removed only when a toast exists; with no toast it would do
     * nothing anyway.
     */
    public void cancelToastMessage() {
        HwmContext.getInstance().runOnMainThread(() -> {
            if (null != mToast) {
                mToast.cancel();
                mToast = null;
                myHandler.removeCallbacks(cancelTask);
            }
        });
    }

    /**
     * Only the text and the background flag are set; duration, gravity and layout options are
     * whatever the last call left. For example, after showToast(msg, 1, Gravity.TOP) this toast
     * also stays 3500 ms at the top.
     */
    public void toast429() {
        HwmContext.getInstance().runOnMainThread(() -> setmContextReference(Utils.getApp())
                .setBackgroundShow(false)
                .setmText(Utils.getResContext().getString(com.huawei.cloudlink.permission.R.string.hwmconf_rtc_joinmeeting_error020))
                .showToast());
    }

    /**
     * All steps run in one main-thread task, so cancelling, building and scheduling cannot
     * interleave with another showToast.
     */
    public void showToast() {
        HwmContext.getInstance().runOnMainThread(() -> {
            myHandler.removeCallbacks(cancelTask);
            if (null != mToast) {
                mToast.cancel();
                mToast = null;
            }

            buildToast();
            hook(mToast);

            // The toast is built and hooked before this check, so a suppressed toast is simply
            // discarded. Example: isForeground false and isBackgroundShow false give mToast null
            // and no timer; after setBackgroundShow(true) one toast shows and the flag clears.
            if (mToast == null || (!isForeground && !isBackgroundShow)) {
                mToast = null;
                return;
            } else {
                isBackgroundShow = false;
            }

            try {
                mToast.show();
                // Example: mDuration 0 cancels after 2000 ms, and mDuration 1 cancels after 3500
                // ms.
                myHandler.postDelayed(cancelTask,
                        mDuration == 0 ? SHORT_DELAY : LONG_DELAY);
            } catch (WindowManager.InvalidDisplayException e) {
                HCLog.e(TAG, "showToast failed, add view InvalidDisplayException");
                if (mContextReference.get() != null) {
                    HCLog.e(TAG, "showToast failed class: " + mContextReference.get().getClass());
                }
            } catch (Exception e) {
                HCLog.e(TAG, "showToast failed");
            }
        });
    }
}
