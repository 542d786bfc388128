/*
 * Stores CommentDataBean comment drafts in one SQLite table through greenDAO. The bindValues pair
 * writes a draft's six fields to statement indices 1 to 6, the readEntity pair reads them back
 * from cursor columns offset to offset + 5, and updateKeyAfterInsert puts the new row id on the
 * draft. The Properties ordinals, the CREATE TABLE list, the bind indices and the cursor offsets
 * follow one order (id, userName, replyId, content, type, level), and any column change must keep
 * that order in all of them.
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
 * The greenDAO access to table "COMMENT_DATA_BEAN" of CommentDataBean (what greenDAO's generator writes for the
 * entity).
 */
public class CommentDataBeanDao extends AbstractDao<CommentDataBean, Long> {
    public static final String TABLENAME = "COMMENT_DATA_BEAN";

    /** The columns, for the query builders. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property ReplyId = new Property(2, String.class, "replyId", false, "REPLY_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Level = new Property(5, String.class, "level", false, "LEVEL");
    }

    public CommentDataBeanDao(DaoConfig config) {
        super(config);
    }

    public CommentDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table name is written out here as well as in TABLENAME, so renaming the table means
        // changing both. AUTOINCREMENT keeps SQLite from reusing the ids of deleted drafts.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT_DATA_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"USER_NAME\" TEXT ,\"REPLY_ID\" TEXT ,\"CONTENT\" TEXT ,\"TYPE\" INTEGER NOT NULL ,\"LEVEL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT_DATA_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommentDataBean entity) {
        // Clearing first means a null field stays unbound and is saved as NULL, instead of keeping
        // a value bound for an earlier draft.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id is left unbound for SQLite to fill.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String replyId = entity.replyId;
        if (replyId != null) {
            stmt.bindString(3, replyId);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(4, content);
        }
        // type is a primitive int with a NOT NULL column, so it is bound even when it is 0.
        stmt.bindLong(5, entity.type);
        String level = entity.level;
        if (level != null) {
            stmt.bindString(6, level);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommentDataBean entity) {
        // These are the same bindings as the DatabaseStatement overload, for Android's own
        // statement type; a change to one must be made to the other.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(2, userName);
        }
        String replyId = entity.replyId;
        if (replyId != null) {
            stmt.bindString(3, replyId);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.type);
        String level = entity.level;
        if (level != null) {
            stmt.bindString(6, level);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CommentDataBean readEntity(Cursor cursor, int offset) {
        // The entity is built with the no-argument constructor and filled by the three-argument
        // readEntity, so the column mapping lives in one place.
        CommentDataBean entity = new CommentDataBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CommentDataBean entity, int offset) {
        // Each text column is checked with isNull so that NULL reads back as null. type is read
        // directly because its column cannot be NULL.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.userName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.replyId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.content = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.type = cursor.getInt(offset + 4);
        entity.level = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(CommentDataBean entity, long rowId) {
        // Writes SQLite's new row id back so that the same object can then be updated or deleted
        // by key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CommentDataBean entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(CommentDataBean entity) {
        // A draft made with the five-argument constructor has no id until it is inserted.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
