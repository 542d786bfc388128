/*
 * Stores string markers for question and answer ids in a private SharedPreferences file. Keys get
 * the suffix "_questionid" or "_answerid", so the same id can carry a question marker and an
 * answer marker without a clash. init must run before getInstance, which otherwise returns null.
 * All reads and writes are synchronized, and writes use commit, so they finish before returning.
 */
package app.qa2;

import android.content.Context;
import android.content.SharedPreferences;

public class QaPrefsCache {
    public static final String PREFS_NAME = "qa_gensee_web_cast";
    public SharedPreferences prefs;

    public static QaPrefsCache instance;

    public QaPrefsCache(Context context) {

        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }


    public static QaPrefsCache getInstance() {
        return instance;
    }

    /**
     * The first context wins; later calls keep the existing instance.
     */
    public static void init(Context context) {
        synchronized (QaPrefsCache.class) {
            if (instance == null) {
                instance = new QaPrefsCache(context);
            }
        }
    }


    /**
     * Missing keys read as an empty string, which callers treat as not recorded.
     */
    public synchronized String getQuestionCache(String key) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key + "_questionid", "");

    }

    public synchronized String getAnswerCache(String key) {
        if (prefs == null) {
            return "";
        }
        return prefs.getString(key + "_answerid", "");
    }

    /**
     * Returns false when there are no prefs; otherwise it returns the result of commit.
     */
    public synchronized boolean putQuestionCache(String key, String value) {
        if (prefs == null) {
            return false;
        }
        return prefs.edit().putString(key + "_questionid", value).commit();
    }

    public synchronized boolean putAnswerCache(String key, String value) {
        if (prefs == null) {
            return false;
        }
        return prefs.edit().putString(key + "_answerid", value).commit();
    }

    public synchronized void clearAll() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
    }
}
