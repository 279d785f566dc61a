/*
 * Base contract for every repository here: localized string lookup plus a keyed cache of
 * Parcelable objects.
 */
package com.calvotro.sdk.gosdk.core.domain.repository

import android.os.Parcelable
import java.util.concurrent.TimeUnit

interface Repository {
    fun getString(resId: Int, vararg formatArgs: Any?): String
    /**
     * ttl defaults to -1, measured in timeUnit.
     */
    fun <T: Parcelable> storeInCache(key: String, anyObject: T, ttl: Long = -1, timeUnit: TimeUnit = TimeUnit.MILLISECONDS)
    fun <T: Parcelable> retrieveFromCache(key: String): T?
    fun evictFromCache(key: String)
    fun evictAll()
}
