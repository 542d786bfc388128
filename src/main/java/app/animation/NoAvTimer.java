package app.animation;

import android.os.Handler;
import android.os.Looper;

/**
 * The wait for audio or video after a room is joined. While neither has come, the video holders
 * show loading; start() begins the wait (later calls leave a running wait alone), and when it runs
 * out the listener is asked to refresh its video state, which then finds isTimedOut() and shows
 * the audio container instead. release() ends the wait and forgets it.
 */
public class NoAvTimer {

    public static final long NO_AV_TIMEOUT_MS = 10000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public NoAvTimeoutListener listener;
    public boolean started;
    public boolean timedOut;

    public final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            if (listener != null) {
                listener.refreshVideoState();
            }
        }
    };

    public void setListener(NoAvTimeoutListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        timedOut = false;
        handler.postDelayed(timeout, NO_AV_TIMEOUT_MS);
    }

    /** True from start() until release(): only then does a timeout count. */
    public boolean isNeedNoAvTimer() {
        return started;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public synchronized void release() {
        handler.removeCallbacks(timeout);
        started = false;
        timedOut = false;
    }

    public interface NoAvTimeoutListener {
        void refreshVideoState();
    }
}
