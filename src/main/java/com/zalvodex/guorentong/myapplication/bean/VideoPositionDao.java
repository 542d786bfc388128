/*
 * Maps VideoPosition objects to rows of VIDEO_POSITION and back, keyed by the Long id in column
 * _id. createTable and dropTable shape the table, bindValues fills statements for writes, readKey
 * and readEntity read rows, and updateKeyAfterInsert hands the new row id back to the object. All
 * of them rely on one column order (_id, VIDEO_ID, POSITION), which matches the Property ordinals
 * 0 to 2, so a column change has to be made in every method.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The greenDAO access to table "VIDEO_POSITION" of VideoPosition (what greenDAO's generator writes for the
 * entity).
 */
public class VideoPositionDao extends AbstractDao<VideoPosition, Long> {
    public static final String TABLENAME = "VIDEO_POSITION";

    /** The columns, for the query builders. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VideoId = new Property(1, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Position = new Property(2, int.class, "position", false, "POSITION");
    }

    public VideoPositionDao(DaoConfig config) {
        super(config);
    }

    public VideoPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so it can run on
        // a database that already has the table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_POSITION\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"VIDEO_ID\" TEXT ,\"POSITION\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_POSITION\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoPosition entity) {
        // Clearing first matters because the statement is reused: a null id or videoId skips its
        // bind, and without the clear the previous entity's value would stay in that slot.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves the slot NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoId = entity.videoId;
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.position);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoPosition entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String videoId = entity.videoId;
        if (videoId != null) {
            stmt.bindString(2, videoId);
        }
        stmt.bindLong(3, entity.position);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public VideoPosition readEntity(Cursor cursor, int offset) {
        VideoPosition entity = new VideoPosition();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoPosition entity, int offset) {
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.videoId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // POSITION is NOT NULL and is always bound, so it is read without a null check.
        entity.position = cursor.getInt(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoPosition entity, long rowId) {
        // Writes the row id from the insert back into the entity, so hasKey is then true.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(VideoPosition entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(VideoPosition entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
