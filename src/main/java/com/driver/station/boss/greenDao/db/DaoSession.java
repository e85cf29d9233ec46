/*
 * Builds the DAOs for one session from the configs a DaoMaster registered. Each config is cloned
 * and given its own identity scope, so entity caches are not shared with other sessions. Each DAO
 * is then created and registered against its entity class, and both DAOs work on the same database
 * passed to the constructor.
 */
package com.driver.station.boss.greenDao.db;

import com.driver.station.boss.db.UserInfo;
import com.driver.station.boss.db.entity.LastLocationPoiEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity for a DaoMaster's database.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig lastLocationPoiEntityDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final LastLocationPoiEntityDao lastLocationPoiEntityDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone leaves the master's shared config untouched; initIdentityScope then gives this
        // session its own entity cache of the requested type, or none.
        lastLocationPoiEntityDaoConfig = daoConfigMap.get(LastLocationPoiEntityDao.class).clone();
        lastLocationPoiEntityDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        // Created only after their configs are scoped, so each DAO uses this session's cache.
        lastLocationPoiEntityDao = new LastLocationPoiEntityDao(lastLocationPoiEntityDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic calls taking an entity find
        // the right one.
        registerDao(LastLocationPoiEntity.class, lastLocationPoiEntityDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    public LastLocationPoiEntityDao getLastLocationPoiEntityDao() {
        return lastLocationPoiEntityDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
