/*
 * Builds one greenDAO session over a database. The constructor copies each of four DAO
 * configurations from a shared map, gives each copy its own identity scope of the requested type,
 * creates the matching DAO on that copy and registers it under its entity class. Callers reach the
 * DAOs through the public fields or the getters, and clear() empties the four identity scopes
 * without touching the database.
 */
package com.zalvodex.guorentong.myapplication.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final AddCommunicationDataBeanDao addCommunicationDataBeanDao;
    public final CommentDataBeanDao commentDataBeanDao;
    public final SearchHistoryBeanDao searchHistoryBeanDao;
    public final VideoPositionDao videoPositionDao;

    public final DaoConfig addCommunicationDataBeanDaoConfig;
    public final DaoConfig commentDataBeanDaoConfig;
    public final DaoConfig searchHistoryBeanDaoConfig;
    public final DaoConfig videoPositionDaoConfig;

    /**
     * The map must hold a config for all four DAO classes; a missing entry makes get() return null
     * and the clone() call throw. Cloning keeps each identity scope per session, so two sessions
     * built from one map do not share cached entities. Each config is scoped before its DAO is
     * created because the DAO is built on that config.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        addCommunicationDataBeanDaoConfig = daoConfigMap.get(AddCommunicationDataBeanDao.class).clone();
        addCommunicationDataBeanDaoConfig.initIdentityScope(type);

        commentDataBeanDaoConfig = daoConfigMap.get(CommentDataBeanDao.class).clone();
        commentDataBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        videoPositionDaoConfig = daoConfigMap.get(VideoPositionDao.class).clone();
        videoPositionDaoConfig.initIdentityScope(type);

        addCommunicationDataBeanDao = new AddCommunicationDataBeanDao(addCommunicationDataBeanDaoConfig, this);
        commentDataBeanDao = new CommentDataBeanDao(commentDataBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);
        videoPositionDao = new VideoPositionDao(videoPositionDaoConfig, this);
        // Registration maps each entity class to its DAO, so the inherited generic methods of
        // AbstractDaoSession can find the right DAO from an entity object.
        registerDao(AddCommunicationDataBean.class, addCommunicationDataBeanDao);
        registerDao(CommentDataBean.class, commentDataBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(VideoPosition.class, videoPositionDao);

    }

    /**
     * Only drops the cached entity objects; later loads rebuild them from database rows.
     */
    public void clear() {
        addCommunicationDataBeanDaoConfig.clearIdentityScope();
        commentDataBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
        videoPositionDaoConfig.clearIdentityScope();
    }

    public AddCommunicationDataBeanDao getAddCommunicationDataBeanDao() {
        return addCommunicationDataBeanDao;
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
