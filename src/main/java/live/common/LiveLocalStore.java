/*
 * Stores live-room vote state in SharedPreferences. The room id is kept in the "live" file and the
 * user id is read from the "login" file. Two Gson-encoded string sets record voted keys and
 * result-published keys. Each key has the form userId-roomId-voteId, built from the stored user
 * and room at call time, so ids recorded under one user or room do not match another. An add loads
 * the set, adds one key and writes the whole set back with commit. The instance keeps no state of
 * its own, so every call reads preferences again.
 */
package live.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

public class LiveLocalStore {

    public static final String KEY_LIVE_ROOM_ID = "liveRoomId";

    public static final String KEY_USER_ID = "id";

    public static final String KEY_VOTE_ID = "voteId";

    public static final String KEY_PUBLISH_RESULT_VOTE_ID = "publishResultVoteId";

    public static final String PREF_LIVE = "live";

    public static final String PREF_LOGIN = "login";

    /**
     * volatile, so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    public static volatile LiveLocalStore instance;

    public static LiveLocalStore getInstance() {

        // Double-checked locking: the unlocked check avoids synchronizing once the instance
        // exists. The check inside the lock stops two threads from both creating one.
        if (instance == null) {
            synchronized (LiveLocalStore.class) {
                if (instance == null) {
                    instance = new LiveLocalStore();
                }
            }
        }

        return instance;
    }

    public void addPublishResultVoteId(Context context, String voteId) {
        HashSet<String> set = getPublishResultVoteIds(context);
        String roomId = getLiveRoomId(context);
        // Adding a key that is already present leaves the set as it was, but the whole set is
        // still rewritten.
        set.add(getUserId(context) + "-" + roomId + "-" + voteId);
        savePublishResultVoteIds(context, set);
    }

    public void savePublishResultVoteIds(Context context, HashSet<String> set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LIVE, Context.MODE_PRIVATE);
        String result = new Gson().toJson(set);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEY_PUBLISH_RESULT_VOTE_ID, result);
        // commit writes synchronously and returns only after the write, unlike apply.
        edit.commit();
    }

    public void addVoteId(Context context, String voteId) {
        HashSet<String> set = getVoteIds(context);
        String roomId = getLiveRoomId(context);
        set.add(getUserId(context) + "-" + roomId + "-" + voteId);
        saveVoteIds(context, set);
    }

    public void saveVoteIds(Context context, HashSet<String> set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LIVE, Context.MODE_PRIVATE);
        String result = new Gson().toJson(set);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEY_VOTE_ID, result);
        edit.commit();
    }

    /**
     * Builds the same userId-roomId-id form that the add methods store, so callers can test
     * membership in getVoteIds or getPublishResultVoteIds. For example, user 7, room 12 and
     * question 3 give 7-12-3.
     */
    public String buildVoteKey(Context context, String questionId) {
        return getUserId(context) + "-" + getLiveRoomId(context) + "-" + questionId;
    }

    public String getLiveRoomId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LIVE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_LIVE_ROOM_ID, "");
    }

    public HashSet<String> getPublishResultVoteIds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LIVE, Context.MODE_PRIVATE);
        String ids = sharedPreferences.getString(KEY_PUBLISH_RESULT_VOTE_ID, "");
        HashSet<String> idList = new HashSet<>();
        // If nothing is stored, the result is an empty set. Stored JSON is decoded by Gson, and
        // the TypeToken keeps the String element type.
        if (!TextUtils.isEmpty(ids)) {
            idList = new Gson().fromJson(ids, new TypeToken<HashSet<String>>() {
            }.getType());
        }
        return idList;
    }

    public String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LOGIN, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_USER_ID, "");
    }

    public HashSet<String> getVoteIds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LIVE, Context.MODE_PRIVATE);
        String ids = sharedPreferences.getString(KEY_VOTE_ID, "");
        HashSet<String> idList = new HashSet<>();
        if (!TextUtils.isEmpty(ids)) {
            idList = new Gson().fromJson(ids, new TypeToken<HashSet<String>>() {
            }.getType());
        }
        return idList;
    }

    /**
     * Changing the room changes the prefix of keys built afterwards. Keys stored under the old
     * room stay in both sets.
     */
    public void setLiveRoomId(Context context, String id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_LIVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(KEY_LIVE_ROOM_ID, id);
        edit.commit();
    }
}
