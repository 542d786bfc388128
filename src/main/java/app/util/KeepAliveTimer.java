/*
 * Process-wide singleton that calls OnTimeKeepListener on the UI thread of a stored Activity once
 * a minute through a java.util.Timer. start cancels any previous schedule and begins a new one.
 * The first tick only arms the task, so callbacks come at about 60 s, 120 s and so on. context and
 * listener are shared between callers and the timer thread under the class lock. Once the stored
 * Activity is gone, a tick clears both and does nothing.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class KeepAliveTimer {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance.
     */
    public static volatile KeepAliveTimer instance = null;
    public Context context;
    public Timer timer;
    public KeepAliveTimer.KeepAliveTask task;
    public KeepAliveTimer.OnTimeKeepListener listener;

    public KeepAliveTimer(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept until that Activity is finishing or destroyed;
     * after that the next caller's context replaces it.
     */
    public static KeepAliveTimer getInstance(Context context) {
        if (instance == null) {
            synchronized(KeepAliveTimer.class) {
                if (instance == null) {
                    instance = new KeepAliveTimer(context);
                }
            }
        }

        synchronized(KeepAliveTimer.class) {
            if (isGone(instance.context)) {
                instance.context = context;
            }
        }

        return instance;
    }

    private static boolean isGone(Context c) {
        return c == null || (c instanceof Activity
                && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()));
    }

    public void cancelTasks() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, which is why start builds a new one each
            // time.
            timer.cancel();
        }

        if (task != null) {
            task.cancel();
        }
    }

    public void stop() {
        cancelTasks();
    }

    public void setListener(KeepAliveTimer.OnTimeKeepListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancelTasks();
        timer = new Timer();
        task = new KeepAliveTimer.KeepAliveTask();
        timer.schedule(task, 0L, 60000L);
    }

    public class KeepAliveTask extends TimerTask {
        // 首次执行不回调，之后每次执行都回调
        public boolean initialized;

        public KeepAliveTask() {
            this.initialized = false;
        }

        @Override
        public void run() {
            try {
                // current is read under the lock and then cast to Activity; a context that is not
                // an Activity throws ClassCastException, which the catch logs.
                Context current;
                synchronized(KeepAliveTimer.class) {
                    current = KeepAliveTimer.this.context;
                    if (isGone(current)) {
                        // Ticks keep firing but return here until getInstance supplies a live
                        // context; the listener stays null until setListener is called again.
                        KeepAliveTimer.this.context = null;
                        KeepAliveTimer.this.listener = null;
                        return;
                    }
                }
                ((Activity)current).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (KeepAliveTimer.this.listener != null && KeepAliveTask.this.initialized) {
                            KeepAliveTimer.this.listener.onTimeKeep();
                        }

                        // Set on the UI thread after the first run, so the first tick never
                        // reaches the listener.
                        KeepAliveTask.this.initialized = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public interface OnTimeKeepListener {
        void onTimeKeep();
    }
}
