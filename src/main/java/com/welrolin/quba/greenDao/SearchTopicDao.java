package com.welrolin.quba.greenDao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.welrolin.quba.topic.search.SearchRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The topic search history: one SearchRecord a keyword, the keyword being the key.
 */
public class SearchTopicDao extends AbstractDao<SearchRecord, String> {

    public static final String TABLENAME = "SEARCH_RECORD";

    public static class Properties {
        public final static Property Keyword = new Property(0, String.class, "keyword", true, "KEYWORD");
        public final static Property SearchTime = new Property(1, long.class, "time", false, "SEARCH_TIME");
    }

    public SearchTopicDao(DaoConfig config, TopicDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"KEYWORD\" TEXT PRIMARY KEY NOT NULL, \"SEARCH_TIME\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, SearchRecord entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getKeyword());
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchRecord entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getKeyword());
        stmt.bindLong(2, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public SearchRecord readEntity(Cursor cursor, int offset) {
        return new SearchRecord(cursor.getString(offset), cursor.getLong(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, SearchRecord entity, int offset) {
        entity.setKeyword(cursor.getString(offset));
        entity.setTime(cursor.getLong(offset + 1));
    }

    @Override
    protected String updateKeyAfterInsert(SearchRecord entity, long rowId) {
        return entity.getKeyword();
    }

    @Override
    public String getKey(SearchRecord entity) {
        return entity == null ? null : entity.getKeyword();
    }

    @Override
    public boolean hasKey(SearchRecord entity) {
        return entity.getKeyword() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
