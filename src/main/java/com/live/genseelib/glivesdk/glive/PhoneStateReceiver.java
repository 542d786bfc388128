package com.live.genseelib.glivesdk.glive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Tells the live room about phone calls: a call that rings or is taken pauses the room's audio
 * (a.b()), and its end resumes it (a.a()).
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    public interface a {

        /** The call ended. */
        void a();

        /** A call rings or is taken. */
        void b();
    }

    private a listener;

    /** The room that pauses and resumes with the calls. */
    public void b(a listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null || listener == null) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.a();
        } else {
            listener.b();
        }
    }
}
