/*
 * Implements the Repository cache operations by forwarding each one to the CacheStorage given to
 * the constructor. Subclasses use the cache only through these methods, because the storage field
 * is private.
 */
package com.calvotro.sdk.gosdk.core.data.repository

import android.os.Parcelable
import com.calvotro.sdk.gosdk.core.data.CacheStorage
import com.calvotro.sdk.gosdk.core.domain.repository.Repository
import java.util.concurrent.TimeUnit

/**
 * A base cache implementation of domain Repository interface delegating all the
 * cache operations to CacheStorage
 */
abstract class CacheRepositoryImpl(
    private val cacheStorage: CacheStorage,
) : Repository {
    override fun <T : Parcelable> retrieveFromCache(key: String): T? = cacheStorage.retrieveFromCache(key)

    /**
     * Converts the caller's ttl and unit to milliseconds before delegating, so a ttl of 5 with
     * TimeUnit.MINUTES reaches CacheStorage as 300000.
     */
    override fun <T : Parcelable> storeInCache(
        key: String,
        anyObject: T,
        ttl: Long,
        timeUnit: TimeUnit,
    ) = cacheStorage.storeInCache(key, anyObject, timeUnit.toMillis(ttl))

    override fun evictFromCache(key: String) = cacheStorage.evictFromCache(key)

    override fun evictAll() = cacheStorage.evictAll()
}
