/*
 * Makes each DAO available for injection by reading it from one of the two Room databases that
 * DatabaseModule provides.
 */
package com.calvotro.sdk.gosdk.core.data.di.modules

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkDatabase
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.CloverGOSdkQueueDatabase
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.QueueDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao
import dagger.Module
import dagger.Provides

@Module
class DaoModule {
    /**
     * None of these providers is scoped, so every injection calls the getter again. The database's
     * synchronized getters create each DAO once and then return that same instance.
     */
    @Provides
    fun employeeMerchantDao(db: CloverGOSdkDatabase): EmployeeMerchantDao = db.employeeMerchantDao

    @Provides
    fun keyValueDao(db: CloverGOSdkDatabase): KeyValueDao = db.keyValueDao

    @Provides
    fun merchantDao(db: CloverGOSdkDatabase): MerchantDao = db.merchantDao

    /**
     * QueueDao is the only DAO taken from the separate queue database. Every other DAO shares
     * CloverGOSdkDatabase, and with it one file and one transaction scope.
     */
    @Provides
    fun queueDao(queueDb: CloverGOSdkQueueDatabase): QueueDao = queueDb.queueDao

    @Provides
    fun readerCoreDataDao(db: CloverGOSdkDatabase): ReaderCoreDataDao = db.readerCoreDataDao

    @Provides
    fun readerDao(db: CloverGOSdkDatabase): ReaderDao = db.readerDao

    @Provides
    fun syncHistoryDao(db: CloverGOSdkDatabase): SyncHistoryDao = db.syncHistoryDao
}
