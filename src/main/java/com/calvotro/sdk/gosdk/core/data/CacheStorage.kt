package com.calvotro.sdk.gosdk.core.data

import android.os.Parcelable
import android.util.LruCache

import timber.log.Timber

/**
 * A cache storage class that will provide methods to store and fetch from lru caches with expiry support
 * Eviction strategy is Least Recently Used and the default max size is
 * DEFAULT_MAX_CACHE_SIZE entries
 */
class CacheStorage(size: Int = DEFAULT_MAX_CACHE_SIZE) {
    /**
     * Size counts entries because sizeOf is not overridden. Each value pairs an expiry timestamp
     * in milliseconds with the stored object.
     */
    private val lruCache = LruCache<String, Pair<Long, Parcelable>>(size)

    companion object {
        private const val DEFAULT_MAX_CACHE_SIZE = 10 * 1024 * 1024
    }

    /**
     * Store into cache with expiry support
     */
    fun <T : Parcelable> storeInCache(key: String, anyObject: T, ttlInMilliSeconds: Long) {
        synchronized(lruCache) {
            // A negative TTL means never expire and is stored as Long.MAX_VALUE. A TTL of zero is
            // already expired on the next read.
            val calculatedExpiry = if (ttlInMilliSeconds < 0) Long.MAX_VALUE else ttlInMilliSeconds + System.currentTimeMillis()
            lruCache.put(key, calculatedExpiry to anyObject)
        }
    }

    /**
     * Retrieves from cache with expiry support
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> retrieveFromCache(key: String): T? {
        synchronized(lruCache) {
            return (lruCache[key])?.let {
                Timber.d(
                    "retrieving from cache $key, ${it.first} with current timestamp as ${
                        System.currentTimeMillis()
                    } : ${
                        it.first == Long.MAX_VALUE || (it.first > System.currentTimeMillis())
                    }"
                )
                (if (it.first == Long.MAX_VALUE || (it.first > System.currentTimeMillis())) it.second else null).also { parcelable ->
                    if (parcelable == null)
                        // Expired entries are removed on read. Matching is by substring, so other
                        // keys that contain this key are removed too.
                        evictFromCache(key)
                }
            } as T?
        }
    }

    /**
     * Evict pairs with keys with partial matching
     */
    fun evictFromCache(key: String) {
        synchronized(lruCache) {
            // Walks a snapshot of the keys so that removing entries does not change the map being
            // iterated.
            lruCache.snapshot().keys.filter {
                it.contains(key)
            }.forEach {
                Timber.d("Removing from cache $it")
                lruCache.remove(it)
            }
            Timber.d("Filtered snapshot result is ${lruCache.snapshot().keys}")
        }
    }

    /**
     * Clears all the caches
     */
    fun evictAll() {
        synchronized(lruCache) {
            lruCache.evictAll()
            Timber.d("Evicting all cache")
        }
    }
}
