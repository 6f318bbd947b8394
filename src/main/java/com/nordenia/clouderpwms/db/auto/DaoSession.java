/*
 * Holds one DAO per table for a single session. Each DaoConfig from DaoMaster's map is cloned
 * before its identity scope is set, so every session gets its own entity cache. The DAOs built on
 * these clones are registered by entity class, letting AbstractDaoSession's generic calls find the
 * right DAO for an entity. clear() empties the caches of all four configs.
 */
package com.nordenia.clouderpwms.db.auto;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.db.model.Proficiency;
import com.nordenia.clouderpwms.db.model.ShelfDataTable;
import com.nordenia.clouderpwms.db.model.ShelfPtypeTransferRequestTableEntity;

import com.nordenia.clouderpwms.db.auto.ComHangeRecordEntityDao;
import com.nordenia.clouderpwms.db.auto.ProficiencyDao;
import com.nordenia.clouderpwms.db.auto.ShelfDataTableDao;
import com.nordenia.clouderpwms.db.auto.ShelfPtypeTransferRequestTableEntityDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig comHangeRecordEntityDaoConfig;
    private final DaoConfig proficiencyDaoConfig;
    private final DaoConfig shelfDataTableDaoConfig;
    private final DaoConfig shelfPtypeTransferRequestTableEntityDaoConfig;

    private final ComHangeRecordEntityDao comHangeRecordEntityDao;
    private final ProficiencyDao proficiencyDao;
    private final ShelfDataTableDao shelfDataTableDao;
    private final ShelfPtypeTransferRequestTableEntityDao shelfPtypeTransferRequestTableEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map's configs are shared by every session made from one DaoMaster; cloning gives
        // this session its own identity scope. Each of the four DAO classes must have been
        // registered in DaoMaster, or get returns null here.
        comHangeRecordEntityDaoConfig = daoConfigMap.get(ComHangeRecordEntityDao.class).clone();
        comHangeRecordEntityDaoConfig.initIdentityScope(type);

        proficiencyDaoConfig = daoConfigMap.get(ProficiencyDao.class).clone();
        proficiencyDaoConfig.initIdentityScope(type);

        shelfDataTableDaoConfig = daoConfigMap.get(ShelfDataTableDao.class).clone();
        shelfDataTableDaoConfig.initIdentityScope(type);

        shelfPtypeTransferRequestTableEntityDaoConfig = daoConfigMap.get(ShelfPtypeTransferRequestTableEntityDao.class).clone();
        shelfPtypeTransferRequestTableEntityDaoConfig.initIdentityScope(type);

        // Passing this lets each DAO reach its session; the configs are fully prepared before any
        // DAO is built.
        comHangeRecordEntityDao = new ComHangeRecordEntityDao(comHangeRecordEntityDaoConfig, this);
        proficiencyDao = new ProficiencyDao(proficiencyDaoConfig, this);
        shelfDataTableDao = new ShelfDataTableDao(shelfDataTableDaoConfig, this);
        shelfPtypeTransferRequestTableEntityDao = new ShelfPtypeTransferRequestTableEntityDao(shelfPtypeTransferRequestTableEntityDaoConfig, this);

        // Keyed by entity class: a session-level call such as insert(entity) uses the entity's
        // class to pick the DAO.
        registerDao(ComHangeRecordEntity.class, comHangeRecordEntityDao);
        registerDao(Proficiency.class, proficiencyDao);
        registerDao(ShelfDataTable.class, shelfDataTableDao);
        registerDao(ShelfPtypeTransferRequestTableEntity.class, shelfPtypeTransferRequestTableEntityDao);
    }
    
    public void clear() {
        // Afterwards, loading a key reads a new object from the database instead of returning an
        // instance cached earlier; objects already handed out are not changed.
        comHangeRecordEntityDaoConfig.clearIdentityScope();
        proficiencyDaoConfig.clearIdentityScope();
        shelfDataTableDaoConfig.clearIdentityScope();
        shelfPtypeTransferRequestTableEntityDaoConfig.clearIdentityScope();
    }

    public ComHangeRecordEntityDao getComHangeRecordEntityDao() {
        return comHangeRecordEntityDao;
    }

    public ProficiencyDao getProficiencyDao() {
        return proficiencyDao;
    }

    public ShelfDataTableDao getShelfDataTableDao() {
        return shelfDataTableDao;
    }

    public ShelfPtypeTransferRequestTableEntityDao getShelfPtypeTransferRequestTableEntityDao() {
        return shelfPtypeTransferRequestTableEntityDao;
    }

}
