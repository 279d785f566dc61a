/*
 * Holds the one greenDAO session for the log database, which initDb creates once. Each read of
 * daoSession first clears the session's identity cache, so queries reload entities from the
 * database.
 */
package com.telletro.log.dpq

import android.content.Context

import com.telletro.log.gen.DaoMaster
import com.telletro.log.gen.DaoSession

object DBUtils {
    private var _daoSession: DaoSession? = null
    val daoSession: DaoSession?
        get() {
            _daoSession?.clear()
            return _daoSession
        }

    /**
     * 数据库操作，初始化db
     */
    fun initDb(context: Context) {
        if (daoSession != null) {
            return
        }

        val daoMaster = DaoMaster(DBHelper(context).writableDatabase)
        _daoSession = daoMaster.newSession()
    }
}
