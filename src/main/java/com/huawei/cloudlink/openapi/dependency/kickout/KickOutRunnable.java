/*
 * Carries a LogoutCallback to a handler thread and, when run, gives that callback's stored state
 * to its handle's doAfterKickOut.
 */
package com.huawei.cloudlink.openapi.dependency.kickout;

public class KickOutRunnable implements Runnable {

    public final LogoutCallback callback;

    public KickOutRunnable(LogoutCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.handle.doAfterKickOut(callback.state);
    }
}
