package app.communication;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The drafts of journal (type 44) and discussion (type 47) entries, kept on the device until the
 * entry is published; clear() wipes them, as leaving a project does.
 */
public class CommunicationPresenter {
    private static final String PREFS = "communication_drafts";
    private static final String KEY = "drafts";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CommunicationPresenter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The account's drafts of that type for the project, segment and item, oldest first. */
    public List<AddCommunicationDataBean> queryDrafts(String account, String projectId, String itemId, String segmentId, int type) {
        List<AddCommunicationDataBean> out = new ArrayList<>();
        for (AddCommunicationDataBean d : all()) {
            if (d.type == type && eq(d.account, account) && matches(d, projectId, itemId, segmentId)) {
                out.add(d);
            }
        }
        return out;
    }

    public List<AddCommunicationDataBean> loadDrafts(String account, String projectId, String itemId, String segmentId, int type) {
        return queryDrafts(account, projectId, itemId, segmentId, type);
    }

    /** Adds a draft; the latest of a place is the one restored. */
    public void insertDraft(AddCommunicationDataBean draft) {
        List<AddCommunicationDataBean> drafts = all();
        drafts.add(draft);
        save(drafts);
    }

    /** Keeps only this draft for its place: earlier ones of the same place are replaced. */
    public void saveDraftRecord(AddCommunicationDataBean draft) {
        deleteDrafts(draft.type, draft.projectId, draft.itemId, draft.segmentId);
        insertDraft(draft);
    }

    /** Removes the drafts of that type for the project, segment and item. */
    public void deleteDrafts(int type, String projectId, String itemId, String segmentId) {
        List<AddCommunicationDataBean> drafts = all();
        Iterator<AddCommunicationDataBean> it = drafts.iterator();
        while (it.hasNext()) {
            AddCommunicationDataBean d = it.next();
            if (d.type == type && matches(d, projectId, itemId, segmentId)) {
                it.remove();
            }
        }
        save(drafts);
    }

    /** Drops the place's drafts before the current text is saved again. */
    public void syncDraftRecord(int type, String projectId, String itemId, String segmentId) {
        deleteDrafts(type, projectId, itemId, segmentId);
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    private List<AddCommunicationDataBean> all() {
        List<AddCommunicationDataBean> drafts = gson.fromJson(prefs.getString(KEY, "[]"),
                new TypeToken<List<AddCommunicationDataBean>>() {
                }.getType());
        return drafts == null ? new ArrayList<>() : drafts;
    }

    private void save(List<AddCommunicationDataBean> drafts) {
        prefs.edit().putString(KEY, gson.toJson(drafts)).commit();
    }

    private static boolean matches(AddCommunicationDataBean d, String projectId, String itemId, String segmentId) {
        return eq(d.projectId, projectId) && eq(d.itemId, itemId) && eq(d.segmentId, segmentId);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
