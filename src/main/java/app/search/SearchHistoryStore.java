/*
 * Reads and writes search-history rows through greenDAO on a local SQLite database file. Every
 * public method gets a database from the shared DevOpenHelper, wraps it in a new DaoMaster and
 * DaoSession, runs one query, insert or delete, and then closes the helper. Closing does not null
 * the field, so later calls reuse the same helper, and it reopens the database on the next
 * getReadableDatabase or getWritableDatabase. The read methods return at most ten rows, highest id
 * first.
 */
package app.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvodex.guorentong.myapplication.bean.DaoMaster;
import com.zalvodex.guorentong.myapplication.bean.DaoSession;
import com.zalvodex.guorentong.myapplication.bean.SearchHistoryBean;
import com.zalvodex.guorentong.myapplication.bean.SearchHistoryBeanDao;

import java.util.List;

public class SearchHistoryStore {
    public static final String DB_NAME = "grt_training_db";
    public Context context;

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes, so
     * stored history does not survive a schema upgrade.
     */
    public DaoMaster.DevOpenHelper dbHelper;

    public SearchHistoryStore(Context context) {
        this.context = context;
        dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
    }

    private void closeHelper() {
        if (null != dbHelper) {
            dbHelper.close();
        }
    }

    /**
     * Both database getters recreate the helper only if the field is null. closeHelper leaves it
     * set, so this branch runs only if the public field was cleared from outside.
     */
    private SQLiteDatabase readableDatabase() {
        if (null == dbHelper) {
            dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return dbHelper.getReadableDatabase();
    }

    private SQLiteDatabase writableDatabase() {
        if (null == dbHelper) {
            dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Deletes every row whose type equals the argument; a type with no rows deletes nothing.
     */
    public void deleteByType(int type){
        DaoMaster daoMaster = new DaoMaster(writableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchHistoryBeanDao searchHistoryBeanDao = daoSession.getSearchHistoryBeanDao();
        searchHistoryBeanDao
                .queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        closeHelper();
    }

    public void deleteByName(String name){
        DaoMaster daoMaster = new DaoMaster(writableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchHistoryBeanDao searchHistoryBeanDao = daoSession.getSearchHistoryBeanDao();
        searchHistoryBeanDao
                .queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchName.eq(name))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        closeHelper();
    }

    public void deleteByNameAndType(String name, int type){
        DaoMaster daoMaster = new DaoMaster(writableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchHistoryBeanDao searchHistoryBeanDao = daoSession.getSearchHistoryBeanDao();
        searchHistoryBeanDao
                .queryBuilder()
                .where(SearchHistoryBeanDao.Properties.SearchName.eq(name))
                .where(SearchHistoryBeanDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        closeHelper();
    }

    /**
     * 清空表
     */
    public void clearAll(){
        DaoMaster daoMaster = new DaoMaster(writableDatabase()); //获取DaoMaster
        DaoSession daoSession = daoMaster.newSession(); //使用新的session区分每次操作，或者使用daoMaster的session
        SearchHistoryBeanDao searchHistoryBeanDao = daoSession.getSearchHistoryBeanDao(); //获取相应实体类的dao
        // Removes every row of the search-history table, whatever its type.
        searchHistoryBeanDao.deleteAll(); //删除表中所有数据
        closeHelper();
    }

    /**
     * 保存搜索记录
     */
    public void saveHistory(SearchHistoryBean bean){
        DaoMaster daoMaster = new DaoMaster(writableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        SearchHistoryBeanDao searchHistoryBeanDao = daoSession.getSearchHistoryBeanDao();
        // The recent-history reads sort by Id descending, so they treat a row with a higher id as
        // a newer search.
        searchHistoryBeanDao.insert(bean);
        closeHelper();
    }

    /**
     * 获取最多 10 条最近的历史搜索记录
     */
    public List<SearchHistoryBean> getRecentHistory(){
        DaoMaster read = new DaoMaster(readableDatabase());
        DaoSession session = read.newSession();
        SearchHistoryBeanDao dao = session.getSearchHistoryBeanDao();
        List<SearchHistoryBean> list = dao.queryBuilder()
                .orderDesc(SearchHistoryBeanDao.Properties.Id)
                .limit(10)
                .list();
        // Closing after list() is fine because list() has already loaded the rows into objects.
        closeHelper();
        return list;
    }

    /**
     * 根据条件获取最多 10 条最近的历史搜索记录
     */
    public List<SearchHistoryBean> getRecentHistoryByType(int type){
        DaoMaster read = new DaoMaster(readableDatabase());
        DaoSession session = read.newSession();
        SearchHistoryBeanDao dao = session.getSearchHistoryBeanDao();
        List<SearchHistoryBean> list = dao.queryBuilder()
                .where(SearchHistoryBeanDao.Properties.Type.eq(type))
                .orderDesc(SearchHistoryBeanDao.Properties.Id)
                .limit(10)
                .list();
        closeHelper();
        return list;
    }

}
