/*
 * Serves CoreRepository as an injected singleton by routing key-value and sync-date persistence to
 * CoreDbStore, the backend health check to CoreCloudStore, and the auth server URL to the
 * inherited preferenceUtil. Only the health check touches the cache, storing a successful ping
 * result under a fixed key. Because preferenceUtil is field-injected, saveAuthServerUrl works only
 * after injection has completed.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.data.repository.cloud.CoreCloudStore
import com.calvotro.sdk.gosdk.core.data.repository.dbstore.CoreDbStore
import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.model.PingResult
import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import com.calvotro.sdk.gosdk.core.domain.repository.CoreRepository
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A base implementation of domain CoreRepository interface.
 */

@Singleton
class CoreRepositoryImpl
@Inject constructor(
    cacheStorage: CacheStorage,
    private val cloudStore: CoreCloudStore,
    private val dbStore: CoreDbStore

) : BaseRepositoryImpl(cacheStorage),
    CoreRepository {

    override suspend fun saveKeyValue(namespace: String, keyValue: KeyValue) {
        dbStore.saveKeyValue(namespace, keyValue)
    }

    override suspend fun getKeyValue(namespace: String, key: KeyValue.Key): KeyValue? {
        return dbStore.getKeyValue(namespace, key)
    }

    override suspend fun removeKey(key: KeyValue.Key) {
        dbStore.removeKey(key)
    }

    // A failed result goes back to the caller unchanged and leaves any earlier cached ping result
    // in place. getOrThrow cannot throw here, because isSuccess was checked first.
    override suspend fun pingBackendHealth(): Result<PingResult> {
        val result = cloudStore.pingBackendHealth()
        if (result.isSuccess) {
            storeInCache("ping_result", result.getOrThrow())
        }
        return result
    }

    override fun saveAuthServerUrl(url: String) {
        preferenceUtil.saveString(
            "PREF_AUTH_SERVER_URL",
            url,
        )
    }

    // Passes namespace and category together to the database store, so the caller must give the
    // same pair when reading the date back.
    override suspend fun saveLastUpdatedSyncDate(namespace: String, category: SyncCategory, date: Date) {
        return dbStore.saveLastUpdatedSyncDate(namespace, category, date)
    }

    override suspend fun getLastUpdatedSyncDate(namespace: String, category: SyncCategory): Date? {
        return dbStore.getLastUpdatedSyncDate(namespace, category)
    }
}
