package app.animation;

import android.content.Context;

import com.gensee.utils.GenseeLog;

import java.io.File;
import java.io.IOException;

/**
 * Copies the app's logcat into a file in the cache folder while LogCatService runs, so that a
 * diagnosis can be sent with it.
 */
public class LogCatManager {

    private static LogCatManager instance;
    private final File logFile;
    private Process process;

    private LogCatManager(Context context) {
        logFile = new File(context.getCacheDir(), "glive_logcat.txt");
    }

    public static synchronized LogCatManager getInstance(Context context) {
        if (instance == null) {
            instance = new LogCatManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void start() {
        if (process != null) {
            return;
        }
        try {
            process = new ProcessBuilder("logcat", "-f", logFile.getAbsolutePath()).start();
        } catch (IOException e) {
            GenseeLog.e(e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
