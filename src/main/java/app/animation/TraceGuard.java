/*
 * Watches the running process for an attached debugger or tracer and terminates the process when
 * one is found. It also schedules delayed "moved to background" toasts that can be withdrawn
 * before they appear. A lazily created instance holds a Timer and a list of pending toast tasks:
 * scheduleBackgroundCheck appends to the list, stopLastTask and clearLastTask withdraw the newest
 * entry, and a task removes itself after showing. The toast methods do nothing until enable has
 * been called. Each call to startGuard starts another polling thread.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.widget.Toast;

import com.gensee.utils.GenseeLog;
import com.live.genseelib.glivesdk.util.GenseeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TraceGuard {
    public Timer timer = null;
    /**
     * Entries are kept oldest first, and only the last entry is ever withdrawn.
     */
    public List<BackgroundToastTask> pendingTasks = null;
    public boolean enabled = false;
    public static TraceGuard instance = null;

    public TraceGuard() {
        pendingTasks = new ArrayList<>();
        timer = new Timer();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static TraceGuard getInstance() {
        if (instance == null) {
            instance = new TraceGuard();
        }
        return instance;
    }

    // A non-zero TracerPid in the process status means a tracer is attached.
    private boolean isTracerPresent() {
        // The status file of the current process has a line such as "TracerPid:\t<pid>"; splitting
        // it on the colon and trimming the second part yields the pid.
        String statusFile = String.format(Locale.US, "/proc/%d/status", android.os.Process.myPid());
        File file = new File(statusFile);
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] parts = line.split(":");
                    // For example, "TracerPid:\t0" parses to 0, so scanning continues, while a
                    // non-zero pid returns true. Any read or parse error is caught and treated as
                    // no tracer.
                    if (parts.length == 2 && Integer.parseInt(parts[1].trim()) != 0) {
                        return true;
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void enable() {
        enabled = true;
    }

    public void startGuard(Application application) {
        // A debuggable build ends the process at once, before the watcher thread starts.
        if (isDebuggable(application)) {
            System.exit(0);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms for the life of the process. An interrupt is only printed,
                // and the loop keeps going.
                while (true) {
                    try {
                        Thread.sleep(100);
                        if (Debug.isDebuggerConnected()) {
                            GenseeLog.e("APP isDebuggerConnected ,so exit!");
                            System.exit(0);
                        }
                        if (TraceGuard.this.isTracerPresent()) {
                            GenseeLog.e("APP isUnderTraced ,so exit!");
                            System.exit(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();
        // This synchronous check ends the process if a tracer is already present at startup,
        // without waiting for the first poll.
        if(isTracerPresent()){
            GenseeLog.e("APP isUnderTraced ,so exit!");
            System.exit(0);
        }
    }

    public boolean isDebuggable(Application application) {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void stopLastTask() {
        // The flag must be cleared because the task stays scheduled on the timer; removing it from
        // the list alone would not stop the toast.
        if (!enabled || pendingTasks.size() <= 0) return;
        pendingTasks.get(pendingTasks.size() - 1).setShouldShow(false);
        pendingTasks.remove(pendingTasks.size() - 1);
    }

    public void scheduleBackgroundCheck(Activity activity) {
        if (!enabled) return;
        BackgroundToastTask task = new BackgroundToastTask(activity);
        pendingTasks.add(task);
        // The task fires once, after 720 ms, on the timer thread. A withdrawal within that window
        // suppresses the toast.
        timer.schedule(task, 720);
    }

    public void clearLastTask() {
        // This performs the same steps as stopLastTask.
        if (!enabled || pendingTasks.size() <= 0) return;
        pendingTasks.get(pendingTasks.size() - 1).setShouldShow(false);
        pendingTasks.remove(pendingTasks.size() - 1);
    }

    /**
     * It is declared as an inner class so the task can reach the outer pendingTasks list.
     */
    public class BackgroundToastTask extends TimerTask {
        public Activity activity;
        public boolean shouldShow = true;

        public BackgroundToastTask(Activity activity) {
            this.activity = activity;
        }

        public void setShouldShow(boolean shouldShow) {
            this.shouldShow = shouldShow;
        }

        @Override
        public void run() {
            // The timer thread cannot touch the UI, so the flag is read inside the posted
            // runnable. A withdrawal that lands before that runnable runs still suppresses the
            // toast.
            activity.runOnUiThread(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (shouldShow) {
                        Toast.makeText(activity, GenseeUtils.getAppName(activity) + "切换至后台运行", Toast.LENGTH_LONG).show();
                        // The task removes itself only after showing; a withdrawn task has already
                        // been removed by stopLastTask or clearLastTask.
                        pendingTasks.remove(BackgroundToastTask.this);
                    }
                }
            });
        }
    }
}
