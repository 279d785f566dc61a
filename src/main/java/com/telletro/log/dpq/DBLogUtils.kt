/*
 * Wraps the greenDAO log DAO to insert, delete and read log entities. Each call does nothing, or
 * returns an empty list, when its input is null or empty or when DBUtils has no session yet.
 */
package com.telletro.log.dpq

import com.telletro.log.data.LogEntity
import com.telletro.log.gen.LogEntityDao

object DBLogUtils {

    fun addLog(log: LogEntity?) {
        log ?: return
        DBUtils.daoSession?.logEntityDao?.run {
            insertOrReplace(log)
        }
    }

    fun addLogList(logList: List<LogEntity>?) {
        if (logList.isNullOrEmpty()) return
        DBUtils.daoSession?.logEntityDao?.run {
            insertOrReplaceInTx(logList)
        }
    }

    fun deleteLog(log: LogEntity?) {
        log ?: return
        DBUtils.daoSession?.logEntityDao?.run {
            delete(log)
        }
    }

    fun deleteLogList(logList: List<LogEntity>?) {
        if (logList.isNullOrEmpty()) return
        DBUtils.daoSession?.logEntityDao?.run {
            deleteInTx(logList)
        }
    }

    /**
     * 获取日志
     */
    fun getLogList(
        /**
         * 默认取10条
         */
        size: Int = 10
    ): MutableList<LogEntity> {
        if (size < 1) {
            return mutableListOf()
        }
        // Rows come back with the lowest ids first. For example, size 10 gives the first ten ids
        // stored. A missing session yields an empty list.
        return DBUtils.daoSession?.logEntityDao?.queryBuilder()
            ?.orderAsc(LogEntityDao.Properties.Id)
            ?.limit(size)
            ?.list() ?: mutableListOf()
    }
}
