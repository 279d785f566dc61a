/*
 * Sets up a greenDAO session for the log table. The constructor copies the LogEntityDao
 * configuration and gives the copy an identity scope of the requested type. It then builds the DAO
 * on that copy and registers it under LogEntity, so the session's generic calls reach it. clear()
 * empties the entities that this scope has cached.
 */
package com.telletro.log.gen;

import com.telletro.log.data.LogEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logEntityDaoConfig;
    private final LogEntityDao logEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config in the map can be shared with other sessions, so the clone keeps this
        // session's identity scope to itself.
        logEntityDaoConfig = daoConfigMap.get(LogEntityDao.class).clone();
        logEntityDaoConfig.initIdentityScope(type);
        logEntityDao = new LogEntityDao(logEntityDaoConfig, this);
        registerDao(LogEntity.class, logEntityDao);
    }

    public void clear() {
        logEntityDaoConfig.clearIdentityScope();
    }

    public LogEntityDao getLogEntityDao() {
        return logEntityDao;
    }
}
