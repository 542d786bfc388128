package com.gensee.voiceengine;


/* Stand-in for the Gensee streaming SDK class WebRtcAudioManager, which no registry serves: only the members the app calls. */
public class WebRtcAudioManager {
    private static RecordPermissionListener listener;

    public static void setRecordPermissionListener(RecordPermissionListener l) { listener = l; }

    public interface RecordPermissionListener {
        void onNoRecordPermission();
    }
}
