/*
 * Builds the greenDAO schema for the local database and hands out sessions over it. Each DAO class
 * is named in three lists, the table creation, the table drop and the constructor's registration,
 * so a new table must be added to all three. The open helpers create the tables when the database
 * file is new, and DevOpenHelper drops and recreates them when SCHEMA_VERSION rises, which
 * discards every saved row.
 */
package com.zalvodex.guorentong.myapplication.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The entry of the app's local greenDAO database: the schema (post and diary drafts, comment
 * drafts, search history, video positions) and the sessions that reach its tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helpers; raising it sends an existing database
     * through onUpgrade the next time it opens.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AddCommunicationDataBeanDao.createTable(db, ifNotExists);
        CommentDataBeanDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        VideoPositionDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AddCommunicationDataBeanDao.dropTable(db, ifExists);
        CommentDataBeanDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        VideoPositionDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass adds that DAO's configuration to daoConfigMap, which newSession
        // passes to every DaoSession it builds.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddCommunicationDataBeanDao.class);
        registerDaoClass(CommentDataBeanDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(VideoPositionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // IdentityScopeType.Session keeps one object per row key within the session, so loading
        // the same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first use. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a new database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates the tables when the schema version changes. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true so that a table absent from the old database does not make the drop
            // fail before onCreate rebuilds all tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
