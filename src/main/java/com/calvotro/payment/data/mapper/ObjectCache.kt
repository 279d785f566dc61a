/*
 * Process-wide LRU cache holding at most ten entries keyed by string; put returns the value it
 * replaced.
 */
package com.calvotro.payment.data.mapper

import android.util.LruCache

object ObjectCache {

    private val cache = LruCache<String, Any>(10)

    @JvmStatic
    fun put(key: String, value: Any): Any? {
        return cache.put(key, value)
    }

    @JvmStatic
    fun get(key: String): Any? {
        return cache.get(key)
    }
}
