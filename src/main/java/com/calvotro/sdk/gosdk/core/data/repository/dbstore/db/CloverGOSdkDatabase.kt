/*
 * Declares the main Room database as an abstract RoomDatabase that exposes six DAO accessors,
 * along with constants for its schema version and file name.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore.db

import androidx.room.RoomDatabase
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.EmployeeMerchantDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.MerchantDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderCoreDataDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.ReaderDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao

abstract class CloverGOSdkDatabase : RoomDatabase() {
    /**
     * Every DAO is an abstract property, so a concrete subclass must supply each one.
     */
    abstract val keyValueDao: KeyValueDao
    abstract val merchantDao: MerchantDao
    abstract val readerDao: ReaderDao
    abstract val readerCoreDataDao: ReaderCoreDataDao
    abstract val syncHistoryDao: SyncHistoryDao
    abstract val employeeMerchantDao: EmployeeMerchantDao

    companion object {
        /**
         * These are compile-time constants on the companion, so callers can read them without a
         * database instance.
         */
        const val DB_VERSION = 1
        const val DB_NAME = "CloverGOSdkDatabase.db"
    }
}
