/*
 * Stores and looks up the last playback position for each video id in a greenDAO-managed SQLite
 * database named by DB_NAME. Each public method gets a database from the shared helper, opens a
 * fresh DaoMaster and DaoSession on it, runs one operation on the VideoPosition DAO and closes the
 * helper again, so no connection stays open between calls. savePosition is the upsert entry point:
 * it reads any existing row through getPositionByVideoId, then updates it or falls back to
 * insertPosition.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvodex.guorentong.myapplication.bean.DaoMaster;
import com.zalvodex.guorentong.myapplication.bean.DaoSession;
import com.zalvodex.guorentong.myapplication.bean.VideoPosition;
import com.zalvodex.guorentong.myapplication.bean.VideoPositionDao;

import app.util.LogUtils2;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class VideoPositionDbManager {

    public final static String DB_NAME = "grt_training_db";
    /**
     * Created in the constructor and reused; closeHelper closes it but keeps the reference, so the
     * next getReadableDb or getWritableDb reopens the database through the same helper.
     */
    public DaoMaster.DevOpenHelper dbHelper;
    public Context context;

    public VideoPositionDbManager(Context context) {
        this.context = context;
        dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
    }

    private void closeHelper(){
        if (dbHelper!=null){
            dbHelper.close();
        }
    }

    private SQLiteDatabase getReadableDb(){
        if (dbHelper == null) {
            dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return dbHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb(){
        if (dbHelper == null) {
            dbHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * Deletes every stored position.
     */
    public void clearAll(){
        DaoMaster master = new DaoMaster(getWritableDb());
        DaoSession session = master.newSession();
        VideoPositionDao dao = session.getVideoPositionDao();
        dao.deleteAll();
        closeHelper();
    }

    public void deleteByVideoId(VideoPosition videoPosition){
        DaoMaster master = new DaoMaster(getWritableDb());
        DaoSession session = master.newSession();
        VideoPositionDao dao = session.getVideoPositionDao();
        QueryBuilder<VideoPosition> builder = dao.queryBuilder();
        // Matches only on the videoId of the given entity and removes every row with that id; the
        // rest of the entity is ignored.
        DeleteQuery<VideoPosition> query = builder.where(VideoPositionDao.Properties.VideoId.eq(videoPosition.videoId)).buildDelete();
        // Deletes in SQL without detaching cached entities; the session is dropped right after, so
        // nothing reads its cache.
        query.executeDeleteWithoutDetachingEntities();
        closeHelper();
    }


    public void insertPosition(VideoPosition videoPosition){
        DaoMaster master = new DaoMaster(getWritableDb());
        DaoSession session = master.newSession();
        VideoPositionDao dao = session.getVideoPositionDao();
        // The null check only guards the log line.
        if(videoPosition != null){
            LogUtils2.e("VideoPositionDbManager","insert:"+videoPosition.videoId+",position:"+videoPosition.position);
        }
        dao.insert(videoPosition);
        closeHelper();
    }

    public VideoPosition getPositionByVideoId(String videoId){
        DaoMaster master = new DaoMaster(getReadableDb());
        DaoSession session = master.newSession();
        VideoPositionDao dao = session.getVideoPositionDao();
        QueryBuilder<VideoPosition> queryBuilder = dao.queryBuilder();
        // Returns null when no row has this id, which savePosition uses to choose between update
        // and insert.
        VideoPosition videoPosition = queryBuilder.where(VideoPositionDao.Properties.VideoId.eq(videoId)).unique();
        closeHelper();
        return videoPosition;
    }

    /**
     * videoPosition must be non-null, since its videoId is read first. Example: saving video "a"
     * at 5000 when a row for "a" holds 1200 changes that row to 5000; with no row for "a", the
     * argument is inserted.
     */
    public void savePosition(VideoPosition videoPosition){
        VideoPosition old = getPositionByVideoId(videoPosition.videoId);
        if(old != null){
            // Only position is copied onto the stored row; other fields of the argument are not
            // written.
            old.position = videoPosition.position;
            DaoMaster master = new DaoMaster(getWritableDb());
            DaoSession session = master.newSession();
            VideoPositionDao dao = session.getVideoPositionDao();
            LogUtils2.e("VideoPositionDbManager","update old:"+old.videoId+",position:"+old.position);
            dao.update(old);
            closeHelper();
        } else {
            LogUtils2.e("VideoPositionDbManager","update:"+videoPosition.videoId+",position:"+videoPosition.position);
            insertPosition(videoPosition);
        }
    }

}
