package app.communication;

import android.content.Context;

import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBean;
import com.zalvodex.guorentong.myapplication.bean.AddCommunicationDataBeanDao;
import com.zalvodex.guorentong.myapplication.bean.DaoMaster;
import com.zalvodex.guorentong.myapplication.bean.DaoSession;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * Keeps the drafts of unpublished posts (type 47) and diaries (type 44) in the app's database, one
 * set per account, project, item and segment. The publish screens store a draft when they pause and
 * restore the last one when they resume; logging out clears them all.
 */
public class CommunicationPresenter {
    private static final String DB_NAME = "communication-drafts.db";
    private static DaoSession sharedSession;

    private final Context context;
    private AddCommunicationDataBeanDao dao;

    /** The screens make one in a field initialiser, before their Context is attached: it is read when first used. */
    public CommunicationPresenter(Context context) {
        this.context = context;
    }

    private AddCommunicationDataBeanDao dao() {
        if (dao == null) {
            dao = session(context).getAddCommunicationDataBeanDao();
        }
        return dao;
    }

    private static synchronized DaoSession session(Context context) {
        if (sharedSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
            sharedSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return sharedSession;
    }

    public void insertDraft(AddCommunicationDataBean draft) {
        dao().insert(draft);
    }

    public void saveDraftRecord(AddCommunicationDataBean draft) {
        insertDraft(draft);
    }

    /** The drafts of one account for a project item, oldest first. */
    public List<AddCommunicationDataBean> queryDrafts(String account, String projectId, String itemId, String segmentId, int type) {
        QueryBuilder<AddCommunicationDataBean> query = dao().queryBuilder().where(
                AddCommunicationDataBeanDao.Properties.Account.eq(account),
                AddCommunicationDataBeanDao.Properties.ProjectId.eq(projectId),
                AddCommunicationDataBeanDao.Properties.ItemId.eq(itemId),
                AddCommunicationDataBeanDao.Properties.SegmentId.eq(segmentId),
                AddCommunicationDataBeanDao.Properties.Type.eq(type));
        return query.orderAsc(AddCommunicationDataBeanDao.Properties.Id).list();
    }

    public List<AddCommunicationDataBean> loadDrafts(String account, String projectId, String itemId, String segmentId, int type) {
        return queryDrafts(account, projectId, itemId, segmentId, type);
    }

    /** Removes the drafts of a project item of the given type, whoever wrote them on this device. */
    public void deleteDrafts(int type, String projectId, String itemId, String segmentId) {
        dao().queryBuilder().where(
                AddCommunicationDataBeanDao.Properties.Type.eq(type),
                AddCommunicationDataBeanDao.Properties.ProjectId.eq(projectId),
                AddCommunicationDataBeanDao.Properties.ItemId.eq(itemId),
                AddCommunicationDataBeanDao.Properties.SegmentId.eq(segmentId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void syncDraftRecord(int type, String projectId, String itemId, String segmentId) {
        deleteDrafts(type, projectId, itemId, segmentId);
    }

    /** Removes every draft. */
    public void clear() {
        dao().deleteAll();
    }
}
