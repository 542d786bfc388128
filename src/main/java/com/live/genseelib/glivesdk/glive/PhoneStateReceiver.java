package com.live.genseelib.glivesdk.glive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.chat.manager.RtLiveRoom;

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

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            return;
        }
        a listener = RtLiveRoom.getInstance();
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            listener.a();
        } else {
            listener.b();
        }
    }
}
