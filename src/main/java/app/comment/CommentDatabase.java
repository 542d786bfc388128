/*
 * Stores reply drafts in a local SQLite database through generated DAO classes, keyed by user
 * name, type and reply id. Each public method opens the database through the shared helper, runs
 * one query, insert or delete in a fresh DAO session, and closes the helper before returning, so
 * no connection stays open between calls.
 */
package app.comment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBeanDao;
import com.zalvodex.guorentong.myapplication.bean.DaoMaster;

import java.util.List;

public class CommentDatabase {
    public static final String DB_NAME = "grt_training_db";
    public Context context;
    public DaoMaster.DevOpenHelper dbHelper;

    public CommentDatabase(Context context) {
        this.context = context;
        dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
    }

    /**
     * Recreates the helper only if it is null; after closeHelper the same helper object reopens
     * the database on the next get call.
     */
    private SQLiteDatabase getReadableDb() {
        if (dbHelper == null) {
            dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
        return readableDatabase;
    }

    private SQLiteDatabase getWritableDb() {
        if (dbHelper == null) {
            dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        return writableDatabase;
    }

    /**
     * 关闭数据库连接
     */
    private void closeHelper() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Deletes all rows whose reply id equals str and whose type equals i, for every user, as one
     * SQL delete.
     */
    public void deleteByReplyIdAndType(String str, int i) {
        new DaoMaster(getWritableDb()).
                newSession().
                getCommentDataBeanDao().
                queryBuilder().
                where(CommentDataBeanDao.Properties.ReplyId.eq(str)).
                where(CommentDataBeanDao.Properties.Type.eq(i)).
                buildDelete().executeDeleteWithoutDetachingEntities();
        closeHelper();
    }

    public void clearAll() {
        new DaoMaster(getWritableDb()).newSession().getCommentDataBeanDao().deleteAll();
        closeHelper();
    }

    public void insertComment(CommentDataBean commentDataBean) {
        new DaoMaster(getWritableDb()).newSession().getCommentDataBeanDao().insert(commentDataBean);
        closeHelper();
    }

    /**
     * Returns every row matching all three values; the list is fully read before closeHelper runs,
     * so it stays usable after the connection closes.
     */
    public List<CommentDataBean> queryComments(String userName, int type, String replyId) {
        List<CommentDataBean> list = new DaoMaster(getReadableDb()).
                newSession().
                getCommentDataBeanDao().
                queryBuilder().
                where(CommentDataBeanDao.Properties.UserName.eq(userName)).
                where(CommentDataBeanDao.Properties.Type.eq(type)).
                where(CommentDataBeanDao.Properties.ReplyId.eq(replyId)).list();
        closeHelper();
        return list;
    }
}
