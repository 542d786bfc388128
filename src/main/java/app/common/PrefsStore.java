/*
 * Wraps a private SharedPreferences file for media settings. init must run before getInstance,
 * which returns null until then. The first init in a process writes -1 to the mic, camera and
 * self-video keys, replacing any stored values.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static final String PREF_NAME = "gensee_pref";
    public static final String KEY_MIC_STATUS = "MIC_STATUS";
    public static final String KEY_CAMERA_STATUS = "CAMERA_STATUS";
    public static final String KEY_VIDEO_SELF_ACTIVED = "VIDEO_SELF_ACTIVED";
    public static final String KEY_PUB_VIDEO_DECODE_TYPE = "PUB_VIDEO_DECODE_TYPE";
    public static final String KEY_VIDEO_RESOLUTION = "VIDEO_RESOLUTION";

    public static PrefsStore mInstance;
    public SharedPreferences mPrefs;

    public PrefsStore(Context ctx) {
        mPrefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance() {
        return mInstance;
    }

    public static void init(Context ctx) {
        synchronized (PrefsStore.class) {
            if (mInstance == null) {
                mInstance = new PrefsStore(ctx);
                mInstance.putInt(KEY_MIC_STATUS, -1);
                mInstance.putInt(KEY_CAMERA_STATUS, -1);
                mInstance.putInt(KEY_VIDEO_SELF_ACTIVED, -1);
            }
        }
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    /**
     * Returns -1 for a missing key, the same value init stores, so callers cannot tell the two
     * apart.
     */
    public int getInt(String key) {
        return mPrefs.getInt(key, -1);
    }

    public void putBoolean(String str, boolean z) {
        mPrefs.edit().putBoolean(str, z).commit();
    }

    /**
     * commit writes to disk synchronously on the calling thread.
     */
    public void putInt(String str, int i) {
        mPrefs.edit().putInt(str, i).commit();
    }

}
