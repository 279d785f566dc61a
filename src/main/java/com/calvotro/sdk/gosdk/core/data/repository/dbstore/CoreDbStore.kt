/*
 * Stores namespaced key-value pairs and per-category last-sync dates through two DAOs. Each method
 * runs its DAO call inside databaseCall with the injected dispatchers, first converting domain
 * keys and sync categories into their database forms. Reads map rows back to domain values, and
 * writes go through insertOrUpdate.
 */
package com.calvotro.sdk.gosdk.core.data.repository.dbstore

import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.KeyValueDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.dao.SyncHistoryDao
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.KeyValueDO
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.db.entity.SyncHistoryDO
import com.calvotro.sdk.gosdk.core.domain.model.CloverGoError
import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import com.calvotro.sdk.gosdk.core.domain.utils.CoroutineDispatchers
import com.calvotro.sdk.gosdk.core.domain.utils.databaseCall
import java.util.Date
import javax.inject.Inject

class CoreDbStore @Inject constructor(
    private val dispatchers: CoroutineDispatchers,
    private val keyValueDao: KeyValueDao,
    private val syncHistoryDao: SyncHistoryDao
) {
    /**
     * A missing row does not give null: the elvis operator turns it into a CloverGoError naming
     * the key, so callers must handle that error when a value may be absent.
     */
    suspend fun getKeyValue(namespace: String, key: KeyValue.Key): KeyValue {
        return databaseCall(dispatchers) {
            keyValueDao.getKeyValue(namespace, KeyValueDO.Key.fromDomainKey(key))?.toKeyValue()
                ?: throw CloverGoError(msg = "failed to load value for $key")
        }
    }

    /**
     * Only the key reaches the DAO, with no namespace, unlike the get and save methods.
     */
    suspend fun removeKey(key: KeyValue.Key) {
        databaseCall(dispatchers) {
            keyValueDao.removeKey(KeyValueDO.Key.fromDomainKey(key))
        }
    }

    suspend fun saveKeyValue(namespace: String, keyValue: KeyValue) {
        databaseCall(dispatchers) {
            keyValueDao.insertOrUpdate(
                KeyValueDO(namespace, KeyValueDO.Key.fromDomainKey(keyValue.key), keyValue.value)
            )
        }
    }

    /**
     * Gives null when the DAO finds no row for this namespace and category, for example before the
     * first save.
     */
    suspend fun getLastUpdatedSyncDate(namespace: String, category: SyncCategory): Date? {
        return databaseCall(dispatchers) {
            syncHistoryDao.getLastUpdated(
                namespace,
                SyncHistoryDO.SyncCategory.fromDomainSyncCategory(category)
            )?.lastUpdated
        }
    }

    suspend fun saveLastUpdatedSyncDate(
        namespace: String,
        category: SyncCategory,
        date: Date
    ) {
        // Stores the given date as it is, without comparing it to any date saved earlier.
        databaseCall(dispatchers) {
            syncHistoryDao.insertOrUpdate(
                SyncHistoryDO(
                    namespace,
                    SyncHistoryDO.SyncCategory.fromDomainSyncCategory(category),
                    date
                )
            )
        }
    }
}
