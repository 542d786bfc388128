/*
 * Keeps one process-wide timer that calls a listener on the UI thread once a minute after start,
 * skipping the run that fires at once. getInstance builds the shared instance with double-checked
 * locking on a volatile field and keeps the context from the first call. That context must be an
 * Activity, since each tick posts through runOnUiThread. start and stop both cancel the current
 * timer and task, and start then schedules a fresh task.
 */
package app.session.timer;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class TimeKeeper {

    public static volatile TimeKeeper instance;
    public Timer timer;
    public TimeKeepTask keepTask;

    public OnTimeKeepListener listener;

    public Context context;

    public interface OnTimeKeepListener {
        void onTimeKeep();
    }

    public TimeKeeper(Context context) {
        this.context = context;
    }

    public static TimeKeeper getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeKeeper.class) {
                if (instance == null)
                    instance = new TimeKeeper(context);
            }
        }
        return instance;
    }

    public void cancelTimers() {
        if (timer != null) {
            timer.cancel();
        }
        if (keepTask != null)
            keepTask.cancel();
    }

    public void stop() {
        cancelTimers();
    }

    public void setListener(OnTimeKeepListener listener) {
        this.listener = listener;
    }

    public void start() {
        cancelTimers();
        timer = new Timer();
        keepTask = new TimeKeepTask();
        // Delay 0 and period 60000 ms mean runs at 0, 60 s, 120 s and so on. The first run only
        // sets the flag, so the listener first fires at 60 s.
        timer.schedule(keepTask, 0, 60000);
    }

    public class TimeKeepTask extends TimerTask {

        /**
         * Belongs to each task, so every start begins with a silent first run; the listener is
         * called only once this is true.
         */
        public boolean skipFirstRun = false;

        @Override
        public void run() {
            // Any exception from the cast or post is caught and printed, so it never escapes into
            // the Timer thread and stops later runs.
            try {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && skipFirstRun)
                            listener.onTimeKeep();

                        skipFirstRun = true;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
