package com.welrolin.quba.greenDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The greenDAO master of the app's database: its schema and its sessions.
 */
public class TopicDaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    public TopicDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SearchTopicDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        SearchTopicDao.createTable(db, ifNotExists);
    }

    @Override
    public TopicDaoSession newSession() {
        return new TopicDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public TopicDaoSession newSession(IdentityScopeType type) {
        return new TopicDaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops and creates the tables when the schema version changes.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            SearchTopicDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
