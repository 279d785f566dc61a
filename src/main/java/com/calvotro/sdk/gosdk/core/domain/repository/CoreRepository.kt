/*
 * Declares core data operations: a backend health ping wrapped in Result, namespaced key-value
 * storage, and per-category last-sync dates.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

import com.calvotro.sdk.gosdk.core.domain.model.KeyValue
import com.calvotro.sdk.gosdk.core.domain.model.PingResult
import com.calvotro.sdk.gosdk.core.domain.model.SyncCategory
import java.util.Date

interface CoreRepository: Repository {
    suspend fun pingBackendHealth(): Result<PingResult>
    /**
     * removeKey below takes no namespace, unlike the get and save calls.
     */
    suspend fun getKeyValue(namespace: String, key: KeyValue.Key): KeyValue?
    suspend fun removeKey(key: KeyValue.Key)
    suspend fun saveKeyValue(namespace: String, keyValue: KeyValue)
    /**
     * The return is nullable, so callers must handle a missing date.
     */
    suspend fun getLastUpdatedSyncDate(namespace: String, category: SyncCategory): Date?
    suspend fun saveLastUpdatedSyncDate(namespace: String, category: SyncCategory, date: Date)

    /**
     * Not suspending, unlike the other operations here.
     */
    fun saveAuthServerUrl(url: String)
}
