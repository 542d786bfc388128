/*
 * Saves and reads one int per video in the private VideoProgress preferences file, under the key
 * prefix_name; for example, prefix "course" and name "v1" give the key "course_v1".
 */
package app.videoutil;

import android.content.Context;
import android.content.SharedPreferences;

public class ProgressStore {
    public static final String PREFS_NAME = "VideoProgress";

    /**
     * Returns -1 when nothing has been saved under that key.
     */
    public static int getProgress(String name, String prefix, Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0).getInt(prefix + "_" + name, -1);
    }

    public static void saveProgress(String name, String prefix, int progress, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putInt(prefix + "_" + name, progress);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }
}
