package com.zalvodex.guorentong.myapplication.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * One session of the local database: a DAO per table, sharing the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig commentDataBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;
    private final DaoConfig videoPositionDaoConfig;

    private final CommentDataBeanDao commentDataBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final VideoPositionDao videoPositionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        commentDataBeanDaoConfig = daoConfigMap.get(CommentDataBeanDao.class).clone();
        commentDataBeanDaoConfig.initIdentityScope(type);
        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);
        videoPositionDaoConfig = daoConfigMap.get(VideoPositionDao.class).clone();
        videoPositionDaoConfig.initIdentityScope(type);

        commentDataBeanDao = new CommentDataBeanDao(commentDataBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        videoPositionDao = new VideoPositionDao(videoPositionDaoConfig, this);

        registerDao(CommentDataBean.class, commentDataBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(VideoPosition.class, videoPositionDao);
    }

    public void clear() {
        commentDataBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
        videoPositionDaoConfig.clearIdentityScope();
    }

    public CommentDataBeanDao getCommentDataBeanDao() {
        return commentDataBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public VideoPositionDao getVideoPositionDao() {
        return videoPositionDao;
    }
}
