/*
 * Maps SearchHistoryBean to rows of a SQLite table through greenDAO. createTable and dropTable
 * manage the table; bindValues puts an entity's id, name and type into statement slots 1 to 3, and
 * readEntity reads them back from cursor columns offset to offset+2. The column order in
 * Properties, the CREATE statement, the binds and the reads must all agree. The id is the key:
 * null before insert, and set to the new row id afterwards.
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
 * The greenDAO access to table "SEARCH_HISTORY_BEAN" of SearchHistoryBean (what greenDAO's generator writes for the
 * entity).
 */
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {
    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /** The columns, for the query builders. */
    public static class Properties {
        /**
         * Ordinal 0 matches bind slot 1 and cursor column offset; each Property's ordinal has to
         * stay in step with the CREATE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchName = new Property(1, String.class, "searchName", false, "SEARCH_NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
    }

    public SearchHistoryBeanDao(DaoConfig config) {
        super(config);
    }

    public SearchHistoryBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing; with false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets a row inserted with a null id get a fresh one; TYPE is NOT NULL
        // because type is an int that is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_BEAN\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"SEARCH_NAME\" TEXT ,\"TYPE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // Clearing first matters because a null id or name is simply not bound; without it a value
        // left from the previous entity would be written, while an unbound slot becomes NULL.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String searchName = entity.searchName;
        if (searchName != null) {
            stmt.bindString(2, searchName);
        }
        stmt.bindLong(3, entity.type);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Same binding as the DatabaseStatement variant above, for the platform's SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String searchName = entity.searchName;
        if (searchName != null) {
            stmt.bindString(2, searchName);
        }
        stmt.bindLong(3, entity.type);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of getLong's 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        SearchHistoryBean entity = new SearchHistoryBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        // Columns are read relative to offset, so the entity can start partway along a cursor's
        // columns.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.searchName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // getInt without a null check relies on the NOT NULL TYPE column.
        entity.type = cursor.getInt(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // Copies the new row id into the entity so a later update or delete finds the same row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryBean entity) {
        return entity == null ? null : entity.id;
    }

    @Override
    public boolean hasKey(SearchHistoryBean entity) {
        // True once the entity has an id, that is after insert or load.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows stored rows to be updated in place by key.
        return true;
    }
}
