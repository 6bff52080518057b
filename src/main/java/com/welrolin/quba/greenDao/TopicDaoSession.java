package com.welrolin.quba.greenDao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

/**
 * The greenDAO session of the app's database.
 */
public class TopicDaoSession extends AbstractDaoSession {

    private final SearchTopicDao searchTopicDao;

    public TopicDaoSession(Database db, IdentityScopeType type,
                           Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig config = daoConfigMap.get(SearchTopicDao.class).clone();
        config.initIdentityScope(type);
        searchTopicDao = new SearchTopicDao(config, this);
        registerDao(com.welrolin.quba.topic.search.SearchRecord.class, searchTopicDao);
    }

    public SearchTopicDao getSearchTopicDao() {
        return searchTopicDao;
    }
}
