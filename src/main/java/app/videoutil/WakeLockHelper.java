/*
 * Wraps one wake lock that keeps the screen fully on and turns it on when acquired. Repeated
 * acquire or release calls do nothing if the lock is already in that state.
 */
package app.videoutil;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockHelper {
    public static final String TAG = "vc.k";
    public Context context;
    public PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context) {
        this.context = context;
        // The lock is created once, here, and is tagged with TAG.
        this.wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
    }

    public void acquire() {
        PowerManager.WakeLock lock = this.wakeLock;
        if (lock != null && !lock.isHeld()) {
            // With reference counting off, a single release frees the lock however often acquire
            // ran. No timeout is given, so the lock stays held until release is called.
            this.wakeLock.setReferenceCounted(false);
            this.wakeLock.acquire();
        }
    }

    public void release() {
        PowerManager.WakeLock lock = this.wakeLock;
        if (lock != null && lock.isHeld()) {
            this.wakeLock.release();
        }
    }
}
