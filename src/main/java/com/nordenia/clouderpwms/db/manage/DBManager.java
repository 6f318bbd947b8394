/*
 * Holds one process-wide DaoSession over the wms.db file. getInstance creates the manager on first
 * call, and the constructor opens the database for writing and starts the session that all callers
 * then share.
 */
package com.nordenia.clouderpwms.db.manage;

import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.db.auto.DaoMaster;
import com.nordenia.clouderpwms.db.auto.DaoSession;

/**
 * The app's one greenDAO database ("wms.db"), opened on first use with the application context.
 */
public class DBManager {

    private static final String DB_NAME = "wms.db";

    /**
     * Marked volatile so that a thread seeing a non-null instance also sees its fully built
     * session.
     */
    private static volatile DBManager instance;

    private final DaoSession daoSession;

    private DBManager() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApplication.getContext(), DB_NAME);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    public static DBManager getInstance() {
        if (instance == null) {
            synchronized (DBManager.class) {
                // Checked again inside the lock so that two threads arriving together still create
                // only one manager and open the database only once.
                if (instance == null) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
