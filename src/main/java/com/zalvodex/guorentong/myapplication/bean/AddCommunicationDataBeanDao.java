/*
 * Maps AddCommunicationDataBean drafts to rows of one SQLite table through greenDAO. The
 * bindValues pair writes a draft into a statement, the readEntity pair and readKey rebuild it from
 * a cursor, and updateKeyAfterInsert puts the new row id on the draft. The Properties ordinals,
 * the CREATE TABLE list, the 1-based bind indices and the 0-based cursor offsets all follow one
 * column order, so moving or adding a column means changing all four.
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
 * The table of unpublished post and diary drafts (AddCommunicationDataBean), one row a draft.
 */
public class AddCommunicationDataBeanDao extends AbstractDao<AddCommunicationDataBean, Long> {

    public static final String TABLENAME = "ADD_COMMUNICATION_DATA_BEAN";

    /** The columns, in the order of the table. */
    public static class Properties {
        /**
         * The true flag makes id the primary key, stored in SQLite's _id column; it is a boxed
         * Long so that null can mean not yet inserted.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public static final Property Type = new Property(4, int.class, "type", false, "TYPE");
        public static final Property CategoryId = new Property(5, String.class, "categoryId", false, "CATEGORY_ID");
        public static final Property ProjectId = new Property(6, String.class, "projectId", false, "PROJECT_ID");
        public static final Property SegmentId = new Property(7, String.class, "segmentId", false, "SEGMENT_ID");
        public static final Property ItemId = new Property(8, String.class, "itemId", false, "ITEM_ID");
    }

    public AddCommunicationDataBeanDao(DaoConfig config) {
        super(config);
    }

    public AddCommunicationDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, execSQL fails with an
        // SQL error when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ACCOUNT\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"CATEGORY_ID\" TEXT," +
                "\"PROJECT_ID\" TEXT," +
                "\"SEGMENT_ID\" TEXT," +
                "\"ITEM_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AddCommunicationDataBean entity) {
        // Clearing first means a field that is null now stays unbound and is saved as NULL,
        // instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
        // A null id is left unbound so that SQLite's AUTOINCREMENT assigns one.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        bindText(stmt, 2, entity.account);
        bindText(stmt, 3, entity.title);
        bindText(stmt, 4, entity.content);
        stmt.bindLong(5, entity.type);
        bindText(stmt, 6, entity.categoryId);
        bindText(stmt, 7, entity.projectId);
        bindText(stmt, 8, entity.segmentId);
        bindText(stmt, 9, entity.itemId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AddCommunicationDataBean entity) {
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // These are the same bindings as the other overload, done with arrays: text i goes to
        // index i + 2, so account, title and content land on 2, 3 and 4.
        String[] texts = {entity.account, entity.title, entity.content};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(5, entity.type);
        // Here the offset is 6, so categoryId (i = 0) binds to 6 and itemId (i = 3) binds to 9;
        // the array must follow the column order.
        String[] rest = {entity.categoryId, entity.projectId, entity.segmentId, entity.itemId};
        for (int i = 0; i < rest.length; i++) {
            if (rest[i] != null) {
                stmt.bindString(i + 6, rest[i]);
            }
        }
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor. It need not be 0 when the query
        // selects other columns first.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AddCommunicationDataBean readEntity(Cursor cursor, int offset) {
        // Reads the nine columns from offset to offset + 8 in table order. TYPE is read with
        // getInt and no null check because its column is NOT NULL.
        return new AddCommunicationDataBean(readKey(cursor, offset), text(cursor, offset + 1), text(cursor, offset + 2),
                text(cursor, offset + 3), cursor.getInt(offset + 4), text(cursor, offset + 5), text(cursor, offset + 6),
                text(cursor, offset + 7), text(cursor, offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, AddCommunicationDataBean entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor-based
        // readEntity, so the two must change together.
        entity.id = readKey(cursor, offset);
        entity.account = text(cursor, offset + 1);
        entity.title = text(cursor, offset + 2);
        entity.content = text(cursor, offset + 3);
        entity.type = cursor.getInt(offset + 4);
        entity.categoryId = text(cursor, offset + 5);
        entity.projectId = text(cursor, offset + 6);
        entity.segmentId = text(cursor, offset + 7);
        entity.itemId = text(cursor, offset + 8);
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(AddCommunicationDataBean entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets later updates and deletes of
        // this same object reach that row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(AddCommunicationDataBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(AddCommunicationDataBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
